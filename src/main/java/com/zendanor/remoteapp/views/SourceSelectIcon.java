/*
 * Shows the current input source of one zone as an icon and upper-cased name, and lets the user
 * pick another source from a popup list. A tap starts SourceListAsyncTask, which builds the
 * filtered source list off the UI thread; its listener then builds the dialog, and a chosen item
 * is reported through OnStateListener. setCurrentFunc does nothing until
 * refresh(DlnaManagerCommon) has supplied a manager with a renderer. The function it last accepted
 * is kept and replayed on each refresh. An overlay mode swaps the normal icon and name for other
 * ones and turns taps into closing the home screen's overlay control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.AsyncTaskExecutorService;
import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.ShortcutListAdapter;
import com.zendanor.remoteapp.adapter.ShortcutListMultiAdapter;
import com.zendanor.remoteapp.service.DeletedSourceList;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Icon view whose state is the zone, the last shown function, the pause flag and the overlay flag,
 * all changed only through the methods below.
 */
public class SourceSelectIcon extends CommonRelativeLayout {

    /**
     * Popup built anew each time a source list finishes loading; any earlier one is dismissed
     * before a new load starts.
     */
    private PopupListDialog mFuncSelect;
    private DlnaManagerCommon mDlnaManagerCommon;

    private OnStateListener mListener;
    /**
     * Set by onPaused and cleared by refresh; while true, taps on list items are ignored.
     */
    private boolean mIsPaused = false;
    /**
     * True between showOverlaySource and removeOverlaySource; decides what a tap on the icon does.
     */
    private boolean mIsShowOverlaySource;

    /**
     * Zone whose sources are shown; defaults to 1, while rename and delete data is always read
     * from zone 1's status.
     */
    private int mZone = 1;
    /**
     * Last function passed to setCurrentFunc that got past its renderer and null checks; null
     * until then, and the list cannot be opened while it is null.
     */
    private String mCurrentFunc = null;

    private RelativeLayout mSourceImageLayout = null;
    private ImageView mSourceImage = null;
    private TextView mSourceName = null;

    private RelativeLayout mOverlaySourceImageLayout = null;
    private ImageView mOverlaySourceImage = null;
    private TextView mOverlaySourceName = null;

    /**
     * This constructor binds no views or click listener here; that happens only once
     * onFinishInflateEx runs.
     */
    public SourceSelectIcon(Context context) {
        super(context);
    }

    /**
     * Views are bound here and again in onFinishInflateEx; a second pass repeats the lookups and
     * replaces the click listener.
     */
    public SourceSelectIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SourceSelectIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        initViews();
    }

    /**
     * Connects the background list task to this view: shows progress on start and turns the result
     * into the popup on finish.
     */
    private class SourceListAsyncTaskListener implements SourceListAsyncTask.onListener {
        @Override
        public void onStart() {
            showProgress();
        }

        @Override
        public void onFinish(RendererInfo r, List<ShortcutInfo> sil, boolean hasFavoriteStation) {
            // Looks up the zone's current source so the adapter can mark it in the list.
            String currentFunc = mCurrentFunc;
            ShortcutInfo ci = r.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, currentFunc);

            // A list that has favourite stations uses the layout without dividers and the multi
            // adapter; otherwise the plain layout and adapter are used.
            int listLayoutId = hasFavoriteStation ? R.layout.list_popup_nodivider : R.layout.list_popup;
            mFuncSelect = new PopupListDialog(getContext(), R.style.AnimDialogBgDim, listLayoutId);
            mFuncSelect.setValiableSizeTitle(true);

            // InsetsのAttachを行う
            View dialogContent = mFuncSelect.findViewById(android.R.id.content);

            mFuncSelect.applyDialogSystemInsets(dialogContent);

            String title = getResources().getString(R.string.wd_brand_management_select_source_input);

            mFuncSelect.setTitle(title);

            if(hasFavoriteStation) {
                ShortcutListMultiAdapter adapter = new ShortcutListMultiAdapter(getContext(),
                                                                                sil,
                                                                                ci,
                                                                                r);
                mFuncSelect.setArrayAdapter(adapter);
            } else {
                ShortcutListAdapter adapter = new ShortcutListAdapter(getContext(),
                                                                      sil,
                                                                      ci,
                                                                      r);
                mFuncSelect.setArrayAdapter(adapter);
            }

            // Listeners go on before show so that both dismissal and item taps are handled from
            // the first frame.
            setSourceSelectDialogListeners();
            dismissProgress(true);
            mFuncSelect.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
            // The icon stays selected while the popup is open; LocalDismissListener clears it
            // again.
            SourceSelectIcon.this.setSelected(true);
        }

        @Override
        public void onInputsourceExist(boolean inputsourceExist) {
            // do nothing
        }
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, which is why the overlay
     * methods check the views for null.
     */
    private void initViews() {
        mSourceImageLayout = (RelativeLayout) findViewById(R.id.source_icon_button);
        mSourceImage = (ImageView) findViewById(R.id.source_icon);
        mSourceName = (TextView) findViewById(R.id.source_text);

        mOverlaySourceImageLayout = (RelativeLayout) findViewById(R.id.overlay_source_icon_button);
        mOverlaySourceImage = (ImageView) findViewById(R.id.overlay_source_icon);
        mOverlaySourceName = (TextView) findViewById(R.id.overlay_source_text);

        setOnClickListener(new LocalOnClickListener());
    }

    /**
     * Keeps the manager so that later setCurrentFunc and list loads can reach its renderer, then
     * redraws the stored function.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);

        mDlnaManagerCommon = dlnaManager;

        refresh();
    }

    /**
     * Clears the pause flag and redraws with the stored function; has no effect until a manager
     * with a renderer and a non-null function exist.
     */
    public void refresh() {
        mIsPaused = false;
        setCurrentFunc(mCurrentFunc);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
    }

    protected boolean isPaused()
    {
        return mIsPaused;
    }

    public void setZone(int zone) {
        mZone = zone;
    }

    /**
     * Both ids are resource ids: iconId is a drawable and srcName is a string whose display form
     * is shown upper-cased in place of the normal name. The flag is set even if the views are
     * missing.
     */
    public void showOverlaySource(int iconId, int srcName) {
        if (mSourceImage != null && mOverlaySourceImage != null) {
            // Switch to overlay
            mOverlaySourceImage.setImageResource(iconId);
            mOverlaySourceImageLayout.setVisibility(View.VISIBLE);
            mSourceImageLayout.setVisibility(View.GONE);
        }

        if (mSourceName != null && mOverlaySourceName != null) {

            String dispString = ShortcutInfo.getExchangedDispName(getContext(), getContext().getString(srcName)).toUpperCase();

            mOverlaySourceName.setText(dispString);
            mOverlaySourceName.setVisibility(View.VISIBLE);
            mSourceName.setVisibility(View.GONE);
        }
        mIsShowOverlaySource = true;
    }

    /**
     * Restores the normal icon and name, and resets the hidden overlay views to a neutral drawable
     * and the text SOURCE.
     */
    public void removeOverlaySource() {
        if (mSourceImage != null && mOverlaySourceImage != null) {
            // Back to normal
            mSourceImageLayout.setVisibility(View.VISIBLE);
            mOverlaySourceImage.setImageResource(R.drawable.button_tapped_non);
            mOverlaySourceImageLayout.setVisibility(View.GONE);
        }

        if (mSourceName != null && mOverlaySourceName != null) {
            // Back to normal
            mSourceName.setVisibility(View.VISIBLE);
            mOverlaySourceName.setText("SOURCE");
            mOverlaySourceName.setVisibility(View.GONE);
        }
        mIsShowOverlaySource = false;
    }

    public boolean getIsShowOverlaySource() {
        return mIsShowOverlaySource;
    }

    /**
     * Redraws icon and name for the given function. It returns early, leaving mCurrentFunc
     * unchanged, when there is no renderer or the function is null.
     */
    public void setCurrentFunc(String currentFunc) {
        LogUtil.d("Zone="+mZone + " function=" + currentFunc);

        RendererInfo renderer = null;
        if(mDlnaManagerCommon != null) {
             renderer = mDlnaManagerCommon.getRenderer();
        }
        if (renderer == null)
            return;
        if (currentFunc == null)
            return;
        boolean isOnLineMusic = false;
        // NONE on one of the three listed model names marks the online music case, which later
        // gets its own icon in place of the shortcut's.
        if (currentFunc.equals("NONE")) {
            String modelName = renderer.getModelName();
            LogUtil.d("modelName =" + modelName);
            if (modelName.equalsIgnoreCase("M-CR610")
                    || modelName.equalsIgnoreCase("M-CR510")
                    || modelName.equalsIgnoreCase("NA-11S1")) {
                isOnLineMusic = true;
            }
        }
        mCurrentFunc = currentFunc;
        ShortcutInfo si = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE,
                currentFunc);

        InputSourceShortcutInfo isi = null;
        String dispName;
        String defaultName;
        if (si instanceof InputSourceShortcutInfo) {
            // For input sources, rename and delete flags come from zone 1's status whatever mZone
            // is; without that status nothing is drawn.
            ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
            if (mainZoneStatus == null) {
                LogUtil.w("MainZoneStatus is null");
                return;
            }
            String[] defaultNames = mainZoneStatus.getDefaultNames();
            String[] renamedFunctions = mainZoneStatus.getRenamedFunctions();
            boolean[] deletedStatuses = mainZoneStatus.getDeletedStatuses();
            if (si instanceof InputSourceShortcutInfo) {
                isi = (InputSourceShortcutInfo) si;
                // Copies the flags of the first entry whose default name matches the function
                // name, ignoring case; with no match, the shortcut keeps its flags.
                for (int i = 0; i < defaultNames.length; i++) {
                    if (isi.getFunctionName().equalsIgnoreCase(defaultNames[i])) {
                        isi.setIsDeletedFunction(deletedStatuses[i]);
                        isi.setRenamedFunction(renamedFunctions[i]);
                        break;
                    }
                }
            }
            isi = (InputSourceShortcutInfo) si;
            String sourceListName = isi.getSourceListName();
            // The display name comes from the source list name and the default name from the
            // shortcut's default, both passed through getExchangedDispName.
            dispName = ShortcutInfo.getExchangedDispName(getContext(), sourceListName);
            defaultName = isi.getDefaultName();
            defaultName = ShortcutInfo.getExchangedDispName(getContext(), defaultName);
        } else {
            dispName = si.getShortcutDispName();
            // A single space for non-input shortcuts so that the 8K and AUX checks below can never
            // match them.
            defaultName = " ";
        }
        dispName = dispName.toUpperCase();
        mSourceName.setText(dispName);

        // Sources whose default name is 8K or AUX get fixed replacement icon ids, the same ones
        // the list task gives them.
        if (defaultName.equalsIgnoreCase("8K")) {
            si.replaceIconId(46);
        }

        if(defaultName.equalsIgnoreCase("AUX")) {
            si.replaceIconId(10);
        }

        // A source shortcut is drawn with zone 1's input source shortcut instead of its own, so
        // only the image changes; the text set above stays.
        ShortcutInfo mainSI = HomeStatusHolder.getInputSourceShortcutInfo(1, renderer);
        if (si.isSourceShortcut()) {
            si = mainSI;
        }

        int drawableId = si.getNormalImageId();
        if (!isOnLineMusic) {
            // NETWORK uses a dedicated drawable on renderers where isLEGOAVR is true, and its
            // normal image on other renderers.
            if (si.getFunctionName().equals("NETWORK")) {
                if (renderer.isLEGOAVR()) {
                    drawableId = R.drawable.button_source_heos;
                }
            }
            mSourceImage.setImageResource(drawableId);
        } else {
            mSourceImage.setImageResource(R.drawable.source_online_music);
        }

        // Hide the overlay control on the home screen
        EventRelayListener.getHomeScreen().removeOverlayControl();
    }

    private class LocalOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);

            // With the overlay showing, a tap only closes the overlay control and does not open
            // the list.
            if(!getIsShowOverlaySource()) {
                dispFuncSelectList();
            } else { // hide overlay
                EventRelayListener.getHomeScreen().removeOverlayControl();
            }
        }
    }

    /**
     * Starts a new list load for the current zone. The early exits clear HomeStatusHolder's
     * function-executing flag.
     */
    private void dispFuncSelectList() {
        if (mCurrentFunc == null) {
            LogUtil.w("func is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
        if(mFuncSelect != null) {
            // Dismissing first keeps at most one popup on screen, since onFinish creates a new
            // one.
            mFuncSelect.dismiss();
        }
        RendererInfo r = mDlnaManagerCommon.getRenderer();
        if (r == null) {
            LogUtil.w("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
        // A new task per tap; the ZoneType argument is accepted by the constructor but not stored.
        mSourceSelectListTask = new SourceListAsyncTask(getContext(), r, ZoneInfo.ZoneType.SINGLE, mZone);
        mSourceSelectListTask.setListener(new SourceListAsyncTaskListener());
        mSourceSelectListTask.execute();
    }

    class LocalFuncItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.d("position=" + position);
            // Taps while paused do nothing and leave the popup open.
            if(isPaused()) return;

            // Dismissal comes before the callback, which also clears the icon's selected state via
            // LocalDismissListener.
            mFuncSelect.dismiss();

            ShortcutInfo si = (ShortcutInfo) parent.getItemAtPosition(position);

            // The analytics event is sent only when a listener is set, with the function name as
            // its label and value 0.
            if (mListener != null) {
                String funcName = si.getFunctionName();
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Source Select", funcName, 0);
                mListener.onFuncSelected(si);
            }
        }

    }

    private void setSourceSelectDialogListeners() {
        if(mFuncSelect == null) return;

        mFuncSelect.setOnDismissListener(new LocalDismissListener());
        mFuncSelect.setListItemClickListener(new LocalFuncItemClickListener());
    }

    private class LocalDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            SourceSelectIcon.this.setSelected(false);
        }
    };

    interface OnStateListener {

        void onFuncSelected(ShortcutInfo si);
    }


    private SourceListAsyncTask mSourceSelectListTask = null;

    /**
     * Builds the zone's selectable source list on a background thread, running onStart before and
     * onFinish after the work. Sources are merged with zone-level rename and delete flags, then
     * trimmed by the deleted-source lists and the all-zone-stereo state.
     */
    public static class SourceListAsyncTask extends AsyncTaskExecutorService<Void, Void, List<ShortcutInfo>> {
        /**
         * Use value for a deleted-source entry that still allows the source; any other value
         * removes the matching source.
         */
        private static final int DELETEDSOURCE_USE_OK = 1;
        private static final boolean DEBUG = true;

        interface onListener {
            void onStart();
            void onFinish(RendererInfo rendererInfo, List<ShortcutInfo> result, boolean hasFavoriteStation);
            void onInputsourceExist(boolean inputsurceExist);
        }
        private HomeControl mControl = null;
        private Context mContext = null;
        private int mZone;
        private RendererInfo mRendererInfo = null;
        /**
         * Passed to onFinish to choose between the two list layouts and adapters.
         */
        private boolean mHasFavoriteStation = false;
        private onListener mListener = null;

        public SourceListAsyncTask(Context context, RendererInfo rendererInfo, ZoneInfo.ZoneType type, int zone) {
            mContext = context;
            // The HomeControl is taken from HomeStatusHolder when the task is built and used for
            // every status query in doInBackground.
            mControl = HomeStatusHolder.getHomeControl();
            mRendererInfo = rendererInfo;
            mZone = zone;
        }

        public void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected List<ShortcutInfo> doInBackground(Void params) {
            List<ShortcutInfo> src = new ArrayList<>();
            SourceListStatus sourcelistStatus = mControl.getSourceListStatus();
            List<InputSourceShortcutInfo> allSrc = null;
            // Without source list status, the fallback keeps each renderer source not flagged as
            // deleted, with no NETWORK or zone rules. The deleted-list and stereo filters below
            // still apply.
            if (sourcelistStatus != null) {
                String[] defaultNames = sourcelistStatus.getDefaultNames();
                String[] renamedFunctions = sourcelistStatus.getRenamedFunctions();
                boolean[] deletedStatuses = sourcelistStatus.getDeletedStatuses();
                LogUtil.d("From ZoneStatus ...");
                for (int i = 0; i < defaultNames.length; i++) {
                    LogUtil.d("No." + i);
                    LogUtil.d("      DefaultName : " + defaultNames[i]);
                    LogUtil.d("   RenameFunction : " + renamedFunctions[i]);
                    LogUtil.d("   DeletedStatuse : " + deletedStatuses[i]);
                }
                allSrc = mRendererInfo.getInputSourceList(mZone);
                LogUtil.d("MS sources-size: " + allSrc.size());
                for (InputSourceShortcutInfo isi : allSrc) {
                    String funcName = isi.getFunctionName();
                    LogUtil.d("MS funcName: " + funcName+isi.getDefaultName());

                    // The 8K and AUX icon overrides are applied before NONE is skipped, so even
                    // skipped entries get them.
                    if(isi.getDefaultName().equalsIgnoreCase("AUX")) {
                        isi.replaceIconId(10);
                    }

                    if(isi.getDefaultName().equalsIgnoreCase("8k")) {
                        isi.replaceIconId(46);
                    }

                    if(isi.getFunctionName().equalsIgnoreCase("NONE")) {
                        continue;
                    }
                    LogUtil.d("FunctionName : " + funcName);
                    LogUtil.d("=>From RendererInfo ...");
                    LogUtil.d("        DefaultName : " + isi.getDefaultName());
                    if (mListener != null) {
                        mListener.onInputsourceExist(true);
                    }
                    // Copies the rename and delete flags of the first default name that matches
                    // the function name. For the LID_OFF_TARGET function, every earlier
                    // non-matching entry resets its renamed name to the exchanged display name.
                    for (int i = 0; i < defaultNames.length; i++) {

                        if (funcName.equalsIgnoreCase(defaultNames[i])) {
                            isi.setIsDeletedFunction(deletedStatuses[i]);
                            isi.setRenamedFunction(renamedFunctions[i]);
                            LogUtil.d("=>From ZoneStatus ...");
                            LogUtil.d("        DefaultName : " + defaultNames[i]);
                            LogUtil.d("     RenameFunction : " + renamedFunctions[i]);
                            LogUtil.d("     DeletedStatuse : " + deletedStatuses[i]);
                            break;
                        } else {
                            if ("LID_OFF_TARGET"
                                    .equalsIgnoreCase(isi.getFunctionName()) == true) {
                                isi.setRenamedFunction(isi.exchangeDispName(mContext));
                            }
                        }
                    }
                    // A non-deleted source is kept, except that NETWORK is kept only on renderers
                    // where isLEGOAVR is true.
                    if (isi.getIsDeletedFunction() == false) {
                        if (isi.getFunctionName().equals("NETWORK")) {
                            if (mRendererInfo.isLEGOAVR()) {
                                src.add(isi);
                            }
                        } else {
                            src.add(isi);
                        }
                    } else {
                        // A deleted source is kept only in zones other than 1, and only when its
                        // function is SOURCE.
                        if (mZone != 1) {
                            if ("SOURCE"
                                    .equalsIgnoreCase(isi.getFunctionName())) {
                                LogUtil.d("deletedstatus but add : " + isi.getFunctionName());
                                if (isi.getFunctionName().equals("NETWORK")) {
                                    if (mRendererInfo.isLEGOAVR()) {
                                        src.add(isi);
                                    }
                                } else {
                                    src.add(isi);
                                }

                            }
                        }
                    }
                }
            } else {
                List<InputSourceShortcutInfo> notSystemSrcList = mRendererInfo
                        .getInputSourceList(mZone);
                for (InputSourceShortcutInfo isi : notSystemSrcList) {
                    if (isi.getIsDeletedFunction() == false) {
                        src.add(isi);
                    }
                }
            }

            // Deleted source check
            if (mRendererInfo.isAvailableGetDeletedSource(mZone)) {
                DeletedSourceList deletedSourceList = mControl.getDeletedSourceList(mZone);
                if (deletedSourceList != null && deletedSourceList.getSize() != 0) {
                    DeletedSourceList.DeletedSource deletedSources[] = deletedSourceList.getDeletedSourceList();
                    src = checkDeletedSource(src, deletedSources);
                }
            }

            // NETWORK SERVER delete check
            if (mRendererInfo.isAvailableGetDeletedNetworkSource(mZone)) {
                DeletedSourceList deletedSourceList = mControl.getDeletedNetworkSourceList(mZone);
                if (deletedSourceList != null && deletedSourceList.getSize() != 0) {
                    DeletedSourceList.DeletedSource deletedSources[] = deletedSourceList.getDeletedSourceList();
                    src = checkDeletedSource(src, deletedSources);

                    // If no entry in the deleted network list has the allowed use value, NETWORK
                    // is removed entirely. For example, entries with use 0 and 2 give deletedNum
                    // 0, so NETWORK goes.
                    int deletedNum = 0;
                    for (DeletedSourceList.DeletedSource deletedSource : deletedSources) {
                        if (deletedSource.getUse() == DELETEDSOURCE_USE_OK) {
                            deletedNum = 1;
                            break;
                        }
                    }
                    if (deletedNum == 0) {
                        Iterator<ShortcutInfo> iterator = src.iterator();
                        while (iterator.hasNext()) {
                            ShortcutInfo shortcutInfo = iterator.next();

                            // NETWORKは除外
                            if (shortcutInfo.getFunctionName().equalsIgnoreCase("NETWORK")) {
                                iterator.remove();
                                LogUtil.e("remove NETWORK");
                            }
                        }
                    }
                }
            }
            // While zone 1 reports all-zone-stereo value 1, every source shortcut is taken out of
            // the list.
            if (mRendererInfo.isAvailableAllZoneStereo()) {
                if (HomeStatusHolder.getZoneStatus(1) != null) {
                    if (HomeStatusHolder
                            .getZoneStatus(1).getAllZoneStereoValue()
                                .equalsIgnoreCase("1") ) {
                        // All Zone Stereo中はSOURCEを表示しない
                        Iterator<ShortcutInfo> iterator = src.iterator();
                        while (iterator.hasNext()) {
                            ShortcutInfo shortcutInfo = iterator.next();

                            // SOURCEは除外
                            if (shortcutInfo.isSourceShortcut()) {
                                iterator.remove();
                                LogUtil.e("remove SOURCE");
                            }
                        }
                    }
                }
            }

            return src;
        }

        @Override
        protected void onPostExecute(List<ShortcutInfo> result) {
            if (mListener != null) {
                mListener.onFinish(mRendererInfo, result, mHasFavoriteStation);
            }
        }

        /**
         * Removes, in place, each source that a deleted entry forbids, matching first by display
         * name and else by function name, case-insensitively. A display-name match with the
         * allowed use stops neither the search nor the removal by a later entry. For example, a
         * source shown as TV that meets an entry named TV with use 0 is removed, while use 1 keeps
         * it for the next entries. The list passed in is the one returned.
         */
        private List<ShortcutInfo> checkDeletedSource(List<ShortcutInfo> src, DeletedSourceList.DeletedSource[] deletedSources) {
            Iterator<ShortcutInfo> iterator = src.iterator();
            while (iterator.hasNext()) {
                ShortcutInfo shortcutInfo = iterator.next();

                // Local Music is checked using the zone's media server shortcut names, but the
                // list entry removed is still the Local Music item.
                if(shortcutInfo != null && shortcutInfo.isFunction("Local Music")) {
                    shortcutInfo = mRendererInfo.getMediaServerShortcutInfo(mZone);
                }


                String funcName = shortcutInfo.getFunctionName();
                String dispName = shortcutInfo.getShortcutDispName();

                for (DeletedSourceList.DeletedSource deletedSourc : deletedSources) {
                    String name = deletedSourc.getName();
                    String use = deletedSourc.getFuncName();
                    if (dispName.equalsIgnoreCase(name)) {
                        if (deletedSourc.getUse() != DELETEDSOURCE_USE_OK) {
                            iterator.remove();
                            LogUtil.d(dispName + " : removed");
                            break;
                        }
                    } else if (funcName.equalsIgnoreCase(use)) {
                        // FunctionNameでチェック
                        if (deletedSourc.getUse() != DELETEDSOURCE_USE_OK) {
                            iterator.remove();
                            LogUtil.d(funcName + " : removed");
                            break;
                        }
                    }
                }
            }
            return src;
        }

        /**
         * A group number of -1 means no group; any other number counts as one.
         */
        private static boolean isExistGroup(ShortcutInfo si) {
            if (si.getGroupNo() == -1) {
                return false;
            } else {
                return true;
            }
        }

    }

}
