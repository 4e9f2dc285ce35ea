/*
 * Shows the system favorite list for the zone 1 renderer, with an edit button, a close button and
 * an add-to-favorite button that opens a register-and-call sub-dialog. onCreate builds the views.
 * It decides from zone 1's selected function, and for network sources the play mode, whether the
 * add button appears. It then applies any adapter or item listener that callers supplied before
 * the views existed. Edit mode is entered through the edit button and left through the back key or
 * the add button, and each switch rebuilds the adapter from the system favorite list. Sub-dialog
 * references and the favorite number are saved and restored around view rearrangement in
 * SaveStates, keyed on the list view.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.BaseTuner;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.HomeViewFlipper;
import com.zendanor.remoteapp.views.LeftRightButtons;

import java.util.ArrayList;

public class FavoriteListDialogRightAddTo extends CommonDialog {
    private static final boolean DEBUG = false;

    private static final int PROGRESS_ON_LIMIT = 5;

    /**
     * Keys under which onPreViewRearrange stores values against mListView and onPostViewRearrange
     * reads them back, so a key changed in one place must be changed in the other.
     */
    private static final String KEY_SAVE_FAVORITE_NUM = "Key_Save_Static_Favorite_FavoriteNum";

    private static final String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_Static_Favorite_FavoriteDialog";

    private static final String KEY_SAVE_FAVORITESELECT_DIALOG = "Key_Save_Static_Favorite_FavoriteSelectDialog";

    private static final String KEY_SAVE_FAVORITEREGISTER_DIALOG = "Key_Save_Static_Favorite_FavoriteRegisterDialog";

    public static final String SPACE = " ";

    private int mLayoutId;

    private DlnaManagerCommon mManager;

    private AdapterView.OnItemClickListener mItemClickListener = null;

    private ImageButton mAddToFavorite;

    private View.OnClickListener mDoneClickListener = null;

    private ListAdapter mFavoriteArrayAdapter = null;

    /**
     * Set to true only once the adapter has reached an existing list view; while false, onCreate
     * applies any stored adapter itself.
     */
    private boolean mIsAdapertSet = false;

    /**
     * Same pending-or-applied flag as mIsAdapertSet, but for the item click listener.
     */
    private boolean mIsListenerSet = false;

    /**
     * While true, the add button and the back key leave edit mode instead of doing their usual
     * action, and rebuilt adapters are created editable.
     */
    private boolean mIsEditMode = false;

    private boolean mIsNeedProgress = false;

    private RendererInfo mRenderer = null;

    private FavoriteListDialog mFavoriteSelectDialog = null;

    private HomeScreen mHomeScreen;

    private FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;

    private String mFavoriteNum = null;

    private NetworkStatus mNetworkStatus;

    private HomeControl mHomeControl = null;

    private BaseTuner mTuner;

    private Dialog mFavoriteDialog;

    private Dialog mProgress;

    /**
     * Stays NONE unless onCreate finds that the current source can be added to favorites; NONE
     * keeps the add button hidden.
     */
    private LeftRightButtons.ButtonType mtype = LeftRightButtons.ButtonType.NONE;

    /**
     * The value 2 hides both the add and the edit buttons in onCreate; the default is 1.
     */
    private int mMode = 1;

    protected ShortcutInfo mShortcutInfo;

    private DialogManager mDialog;

    private ListView mListView;

    public ImageButton mDoneButton;

    private ImageButton mEditButton;

    public FavoriteListDialogRightAddTo(Context context, int theme, int layoutId, DlnaManagerCommon manager, int type,HomeScreen homeScreen) {
        super(context, theme);
        mLayoutId = layoutId;
        mManager = manager;
        mMode = type;
        mHomeScreen = homeScreen;
    }

    private ArrayList<String> favoriteListItem = new ArrayList<String>();

    /**
     * Looks up the renderer's source-category shortcut for zone 1's selected function. A generic
     * source shortcut is swapped for the input-source shortcut that HomeStatusHolder resolves for
     * zone 1. Returns null when the zone status or the renderer is missing.
     */
    private ShortcutInfo getShortcutFromZoneStatus() {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("ZoneStatus[1] is null");
            return null;
        }
        RendererInfo rendererInfo = mManager.getRenderer();
        if (rendererInfo != null) {
            ShortcutInfo info = rendererInfo.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE,
                    status.getSelectedFunction());
            if (info.isSourceShortcut()) {
                return HomeStatusHolder.getInputSourceShortcutInfo(1, mManager.getRenderer());
            }
            return info;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(mLayoutId);
        mDoneButton = (ImageButton) findViewById(R.id.list_btn_done);
        mHomeScreen.setDoneButtonClickListener(mDoneButton);

        // Created only when absent; onPreViewRearrange unInits and clears it, so the next onCreate
        // builds a fresh one.
        if (mHomeControl == null)
            mHomeControl = mManager.createHomeControl(this);
        mRenderer = mManager.getRenderer();
        mEditButton = (ImageButton) findViewById(R.id.list_btn_left);
        if (mEditButton != null) {
            mEditButton.setClickable(true);
            mEditButton.setOnClickListener(new ClickListener());
        }
        // Tuner sources use the TunerShortcutInfo's own flag. Network and NetUsb sources ask the
        // renderer, and only in play-view mode. Every other source leaves isshortCut false and the
        // add button hidden.
        mShortcutInfo = getShortcutFromZoneStatus();
        String ShortCut = mShortcutInfo != null ? mShortcutInfo.getFunctionName() : null;
        boolean isshortCut=false;
        if("TUNER".equals(ShortCut)) {
            if(mShortcutInfo instanceof TunerShortcutInfo) {
                isshortCut = ((TunerShortcutInfo)mShortcutInfo).isAvailableAddToFavorite();
            }
        } else {
            if ((mShortcutInfo instanceof NetworkShortcutInfo) || (mShortcutInfo instanceof NetUsbInfo)) {
                mNetworkStatus = HomeStatusHolder.getHomeControl().getNetworkStatus();
                switch (mNetworkStatus.getModeStatus()) {
                case NetworkStatus.PLAY_MODE_PLAY_VIEW:
                    isshortCut = mRenderer.isAddtoFavorite(mManager.getRenderer(), ShortCut);
                    break;
                default:
                    isshortCut = false;
                    break;
                }
            }
        }

        if (isshortCut)
            mtype = LeftRightButtons.ButtonType.FAVORITE_PB;

        mAddToFavorite = (ImageButton) findViewById(R.id.list_btn_left_addtofavorite);
        if (mtype == LeftRightButtons.ButtonType.NONE) {
            mAddToFavorite.setVisibility(View.GONE);
        } else {
            mAddToFavorite.setClickable(true);
            // In edit mode a click only leaves edit mode and rebuilds the adapter; outside it,
            // FAVORITE_PB opens the register dialog, and other types do nothing.
            mAddToFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    if (mIsEditMode) {
                        mIsEditMode = false;
                        resetAdapter();
                    } else {
                        switch (mtype) {
                        case FAVORITE_PB:
                            showFavoriteRegisterCallListDialog();
                            break;
                        default:
                            break;
                        }
                    }
                }
            });
        }

        ImageButton right = (ImageButton) findViewById(R.id.list_btn_right);
        right.setClickable(true);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                dismiss();
            }
        });

        // Mode 2 runs after the add-button setup, so it overrides any visibility chosen there.
        if (mMode == 2) {
            mAddToFavorite.setVisibility(View.GONE);
            mEditButton.setVisibility(View.INVISIBLE);
        }

        mListView = (ListView) findViewById(R.id.list_popup_list);
        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Applies an adapter or listener that was handed in before the list view existed, keeping
        // calls made before onCreate from being lost.
        if (!mIsAdapertSet) {
            if (mFavoriteArrayAdapter != null)
                mListView.setAdapter(mFavoriteArrayAdapter);
        }
        if (!mIsListenerSet) {
            if (mItemClickListener != null)
                mListView.setOnItemClickListener(mItemClickListener);
        }
    }

    /**
     * Handles the edit button. Demo models get an alert and nothing else. Otherwise the adapter is
     * rebuilt, and edit mode is turned on only when it is not already on and the rebuilt adapter
     * is a FavoriteListEditAdapter. At that point the edit and add buttons hide and the done
     * button shows.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            RendererInfo info = mManager.getRenderer();

            int modelType = info.getModelType();
            // -3 denotes the demo model
            if (modelType == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER) {
                showAlertDemo();
                return;
            }

            resetAdapter();
            // If the system favorite list was null, resetAdapter leaves the earlier adapter in
            // place. That adapter may not be an edit adapter, so this check stops the cast below
            // from failing.
            if (mIsEditMode || !(mFavoriteArrayAdapter instanceof FavoriteListEditAdapter))
                return;
            FavoriteListEditAdapter adapter = (FavoriteListEditAdapter) mFavoriteArrayAdapter;
            mIsEditMode = true;
            mEditButton.setVisibility(View.INVISIBLE);
            mAddToFavorite.setVisibility(View.GONE);
            mDoneButton.setVisibility(View.VISIBLE);
            adapter.setEnableEdit(mIsEditMode);
        }
    }

    /**
     * Builds a new FavoriteListEditAdapter from the current system favorite list and carries the
     * current edit flag into it. When the list is null, nothing changes. It needs mListView, so it
     * can only run after onCreate.
     */
    private void resetAdapter() {
        SystemFavoriteList systemFavoriteList = HomeStatusHolder.getHomeControl()
                .getSystemFavoriteList();
        FavoriteListEditAdapter adapter = null;
        if (systemFavoriteList != null) {
            adapter = new FavoriteListEditAdapter(getContext(),
                    systemFavoriteList.getFavoriteItemList(mManager.getRenderer()));
            mFavoriteArrayAdapter = adapter;
            adapter.setEnableEdit(mIsEditMode);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * When called before onCreate, the listener is only stored and the flag stays false, so
     * onCreate attaches it later.
     */
    public void setListItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        mIsListenerSet = false;
        if (mListView != null) {
            mListView.setOnItemClickListener(mItemClickListener);
            mIsListenerSet = true;
        }
    }

    /**
     * Uses mEditButton, which is assigned in onCreate, so this must be called after the dialog is
     * created. The button is hidden when the renderer cannot delete system favorites.
     */
    public void setDlnaManagerCommon(DlnaManagerCommon manager) {
        mManager = manager;
        RendererInfo info = mManager.getRenderer();
        if (!info.isAvailableDeleteSystemFavorite()) {
            mEditButton.setVisibility(View.GONE);
        }

    }

    /**
     * Same deferral as setListItemClickListener: before onCreate the adapter is only stored.
     */
    public void setArrayAdapter(ListAdapter adapter) {
        mFavoriteArrayAdapter = adapter;
        mIsAdapertSet = false;
        if (mListView != null) {
            mListView.setAdapter(mFavoriteArrayAdapter);
            mIsAdapertSet = true;
        }
    }

    /**
     * Before onCreate there is no list view, so the call is ignored.
     */
    public void setItemChecked(int index, boolean checked) {
        if (mListView != null)
            mListView.setItemChecked(index, checked);
    }

    /**
     * Only the release of the back key is handled here. In edit mode it leaves edit mode, restores
     * the edit button and, when mtype allows, the add button, and consumes the event. Every other
     * key event, and back outside edit mode, goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (mIsEditMode) {
                    mIsEditMode = false;
                    resetAdapter();
                    mEditButton.setVisibility(View.VISIBLE);
                    if (mtype != LeftRightButtons.ButtonType.NONE)
                        mAddToFavorite.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Item listener for the favorite select dialog. An entry whose name is "Empty", ignoring case,
     * just closes the dialog. Any other entry registers the current source into the system
     * favorite at that entry's index and then closes the dialog.
     */
    class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.d("position=" + position);
            FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);

            if (item.getFavoriteName().equalsIgnoreCase("Empty")) {
                closeFavoriteSelectDialog();
                return;
            }
            HomeStatusHolder.getHomeControl().setAddToSystemFavorite(item.getIndex());
            closeFavoriteSelectDialog();
        }
    }

    /**
     * Does nothing when no select dialog exists; onPostViewRearrange calls this to reattach the
     * listener to a restored dialog.
     */
    public void setFavoriteSelectDialogListeners() {
        if (mFavoriteSelectDialog == null)
            return;

        mFavoriteSelectDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());
    }

    /**
     * The register dialog gets its own onPaused before it is dismissed and cleared, and the select
     * dialog is dismissed and dropped.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        if (mFavoriteSelectDialog != null) {
            mFavoriteSelectDialog.dismiss();
            mFavoriteSelectDialog = null;
        }
        if(mFavoriteRegisterCallDialog !=null){
            mFavoriteRegisterCallDialog.onPaused();
        }
        closeFavoriteRegisterCallListDialog();
    }

    /**
     * Opens only when no register dialog is already held. This dialog is dismissed first.
     * mShortcutInfo is non-null here because mtype becomes FAVORITE_PB only after a shortcut was
     * found. The state listener is attached right after the dialog is shown.
     */
    private void showFavoriteRegisterCallListDialog() {
        if (mFavoriteRegisterCallDialog == null) {
            dismiss();
         // Check Source
            String ShortCut = mShortcutInfo.getFunctionName();
            mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getContext(),
                    R.style.AnimDialog, ShortCut, mManager.getRenderer(),HomeStatusHolder.getHomeControl());
            mFavoriteRegisterCallDialog.show(ShowSide.HORIZONTAL_CENTER);
            setFavoriteRegisterCallListDialogListeners();
        }
    }
    /**
     * refresh adopts the manager and renderer passed in. onDissmiss clears the held reference so
     * the next add click can open a new dialog.
     */
    FavoriteRegisterCallDialog.StateListener mFavPopupListener =new FavoriteRegisterCallDialog.StateListener() {

        @Override
        public void refresh(DlnaManagerCommon manager) {
        	mManager = manager;
            RendererInfo checkRenderer = manager.getRenderer();
            if (mRenderer != checkRenderer) {
                mRenderer = checkRenderer;
            }
            LogUtil.d("refresh :");
        }

        @Override
        public void onPaused() {
            LogUtil.d("onPaused :");

        }

        @Override
        public void onShow(DialogInterface dialog) {
            LogUtil.d("onShow :" + dialog);
        }

        @Override
        public void onDissmiss(DialogInterface dialog) {
            LogUtil.d("onDissmiss :" + dialog);
            mFavoriteRegisterCallDialog = null;
        }

        // A null item or a missing home control just closes the dialog. Otherwise the index string
        // is parsed as the station number, for example "3" calls favorite 3. For any function
        // other than TUNER, the home view is then shown and told a favorite station was called.
        @Override
        public void onRequestCallFavorite(FavoriteListItem item) {
            LogUtil.d("onCallFavorite :" + item);
            if (item == null || mHomeControl == null) {
            	mFavoriteRegisterCallDialog.dismiss();
            	return;
            }

            String index = item.getIndex();
            String  function = item.getFuncName();
            LogUtil.d("index :" + index);
            LogUtil.d("function :" + function);
            int station = Integer.valueOf(index);
            mHomeControl.callFavorite(station);
            mFavoriteRegisterCallDialog.dismiss();

            if(!"TUNER".equalsIgnoreCase(function)) {
                HomeViewFlipper viewFlipper = EventRelayListener.getHomeViewFlipper();
                if(viewFlipper != null) {
                    viewFlipper.showHome();
                    viewFlipper.calledFavoriteStation();
                }
            }
        }
    };
    private void setFavoriteRegisterCallListDialogListeners() {
        mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);
    }

    /**
     * The reference is cleared after dismissing, so repeated calls do nothing.
     */
    private void closeFavoriteRegisterCallListDialog() {
        if (mFavoriteRegisterCallDialog != null) {
        	mFavoriteRegisterCallDialog.dismiss();
            mFavoriteRegisterCallDialog = null;
        }
    }

    /**
     * Same dismiss-then-clear rule as closeFavoriteRegisterCallListDialog, for the select dialog.
     */
    private void closeFavoriteSelectDialog() {
        if (mFavoriteSelectDialog != null) {
            mFavoriteSelectDialog.dismiss();
            mFavoriteSelectDialog = null;
        }
    }

    /**
     * The home control is released before the state is saved, and onCreate builds a new one. The
     * dialog references are stored so the rebuilt view can take them over.
     */
    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        states.save(mListView, KEY_SAVE_FAVORITE_NUM, mFavoriteNum);
        states.save(mListView, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog);
        states.save(mListView, KEY_SAVE_FAVORITESELECT_DIALOG, mFavoriteSelectDialog);
        states.save(mListView, KEY_SAVE_FAVORITEREGISTER_DIALOG, mFavoriteRegisterCallDialog);
    }

    /**
     * Each restored dialog that is non-null gets its listeners reattached, because the handlers
     * belong to the instance that set them up.
     */
    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        mFavoriteNum = states.getStringValue(mListView, KEY_SAVE_FAVORITE_NUM);
        mFavoriteDialog = (Dialog) states.getClassValue(mListView, KEY_SAVE_FAVORITE_DIALOG, Dialog.class);
        if (mFavoriteDialog != null) {
            setFavoriteDialogListeners();
        }
        mFavoriteSelectDialog = (FavoriteListDialog) states.getClassValue(mListView, KEY_SAVE_FAVORITESELECT_DIALOG,
                FavoriteListDialog.class);
        if (mFavoriteSelectDialog != null) {
            setFavoriteSelectDialogListeners();
        }
        mFavoriteRegisterCallDialog = (FavoriteRegisterCallDialog) states.getClassValue(mListView, KEY_SAVE_FAVORITEREGISTER_DIALOG,
                FavoriteRegisterCallDialog.class);
        if (mFavoriteRegisterCallDialog != null) {
            setFavoriteRegisterCallListDialogListeners();
        }
    }

    /**
     * Any earlier alert is dismissed first, so only one is held at a time. Its OK handler clears
     * the reference and resets HomeStatusHolder's function-executing flag.
     */
    private void showAlertDemo() {
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        mDialog = new DialogManager(getContext());
        mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog = null;
                SoundEffect.start(SoundEffect.CLICK);
                LogUtil.d(getContext().getString(R.string.wd_sentence_28));
                HomeStatusHolder.setFunctionExecuting(false);
            }

        });
        mDialog.show();
    }

    private void setFavoriteDialogListeners() {
    }
}
