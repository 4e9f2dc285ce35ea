/*
 * Builds a setup screen of four quick select rows whose names the user can edit and send to the
 * connected device through HomeControl. initialize gets the HomeControl with this view as its
 * listener and requests the base and renamed source lists. It then creates the rows and asks the
 * device for each row's current name; the progress indicator shown first is dismissed when name or
 * source callbacks arrive. Names reported back go to the rows and to a static cache that refresh
 * reuses, while reported sources feed the analytics label sent on each edit. Row texts and the
 * demo alert state are saved before a view rearrange and restored after it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuickSelectRenameSetting extends Setup.SetupViewBase implements View.OnClickListener {

    private static final String KEY_SAVE_QUICKSELECTNAME_PREFIX = "Key_Save_QuickSelect_name";
    private static final String KEY_SAVE_ALERT_DEMO = "Key_Save_ZoneSettings_Alert_Demo";
    private static final int TITLEBAR_TITLE = R.string.wd_quick_select_rename;
    /**
     * Number of rows; the loops run num from 0 to 3, and titles display num + 1, so users see
     * slots 1 to 4.
     */
    private static final Integer MAX_QUICKSELECT_NUM = 4;

    /**
     * Layout inflater for view initialize
     */
    private LayoutInflater mInflater;
    /**
     * Rows keyed by quick select number. The linked map keeps insertion order 0..3, so saving and
     * restoring across a rearrange walk the rows in the same order. Rebuilding the rows replaces
     * entries under the same keys.
     */
    private final Map<Integer, ItemQuickSelectNameSetting> mQuickSelectNameSettingViews = new LinkedHashMap<Integer, ItemQuickSelectNameSetting>();
    /**
     * Contains the quick select item views
     */
    private ViewGroup mContents;
    /**
     * Whether all quick select names were restored from the saved states
     */
    private boolean mDisableUpdate = false;
    /**
     * Whether the quick select names can be edited
     */
    private boolean mEditable;
    /**
     * Number of checked items
     */
    private int mCheckedCount;
    /**
     * HashMap for random access from a zone number to a zone state.
     */
    private HashMap<Integer, Integer> mZoneSettings;
    /**
     * Cached quick select names, keyed by quick select number.
     */
    private static HashMap<Integer, String> mQuickSelectNamesMap = new HashMap<Integer, String>();
    /**
     * Obtained in initialize with this view as listener and set to null in onPaused; row requests,
     * edits and the default button all go through it.
     */
    private HomeControl mHomeControl;
    /**
     * Last source reported for each quick select number by onQuickSelectNameChangedSource; read
     * only to build the analytics label in OnEditListener.
     */
    private Map<Integer, String> gaValueMap;
    /**
     * Maps a renamed source name, padded to 12 characters, to the base source name at the same
     * index, or is null when the two device lists differ in length.
     */
    private HashMap<String, String> gaDefAndRenameSourceMap;
    private RendererInfo mRendererInfo;
    private RendererInfo mSetupRenderer;
    /**
     * Alert dialog currently shown by showAlertDemo, or null when none is open.
     */
    private DialogManager mDialog;


    /**
     * Constructor
     *
     * @param context A context of the application
     */
    public QuickSelectRenameSetting(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context A context of the application
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public QuickSelectRenameSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <br>Description: Shows the cached quick select names again
     *
     * @param dlnaManager Control DLNA internal device(Server or Render)
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
    	// The cache is static, so a new instance of this view can refill its rows from names
    	// received earlier; a number with no cached entry passes null to its row.
    	if (!mQuickSelectNamesMap.isEmpty()){
	    	for (int num = 0; num < MAX_QUICKSELECT_NUM; num++) {
	    		setQuickSelectName(num, mQuickSelectNamesMap.get(num));
	    	}
    	}
        
    }

    /**
     * <br>Description: The processing when the application is paused
     */
    @Override
    public void onPaused() {
        super.onPaused();
        dismissProgress();

        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }

        // Releases the device connection so no further quick select callbacks reach this view;
        // only initialize assigns it again.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @Override
    public void initialize(Object savedData) {
        mInflater = LayoutInflater.from(getContext());
        mRendererInfo = getRendererInfo();
        // Shown before any request goes out; the name and source callbacks dismiss it.
        showProgress();
        // Passing this registers the view for onQuickSelectNameChanged and
        // onQuickSelectNameChangedSource.
        mHomeControl = getHomeControl(this);
        gaValueMap = new HashMap<Integer, String>();     
        String[] baseSourceList = mHomeControl.requestBaseSourceList();
        String[] renamedSourceList = mHomeControl.requestRenamedSourceList();
        // Must run before any edit, because OnEditListener looks up reported sources in this map.
        gaDefAndRenameSourceMap = getDefAndRenameSourceMap(renamedSourceList, baseSourceList);
        // Only renderers with a positive model type allow editing; on others, clicking a name
        // field opens the demo alert instead.
        mEditable = mRendererInfo.getModelType() > 0;

        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        SettingControl.getInstance();
        setQuickSelectName();
    }

    /**
     * <br>Description: Create the quick select item views and set up the default button
     */
    private void setQuickSelectName() {
        // Clears existing rows first so the default button can rebuild them without duplicates.
        mContents.removeAllViews();
        mSetupRenderer = getRendererInfo();
        int brandCode = mSetupRenderer.getBrandCode();
        for (int num = 0; num < MAX_QUICKSELECT_NUM; num++) {
        	String strTitle = "";
        	
        	// Marantz renderers title rows with the smart select string, other brands with the
        	// quick select string; for num 0 the slot text is "1".
        	if (brandCode == RendererInfo.BRAND_CODE_MARANTZ) {
        		strTitle = String.format(getContext().getString(R.string.functext_smartselect_x), String.valueOf(num + 1));
        	} else {
        		strTitle = String.format(getContext().getString(R.string.functext_quickselect_x), String.valueOf(num + 1));
        	}
            createItemQuickSelectNameSetting(num, strTitle);
            // The device answers through onQuickSelectNameChanged, which fills the row and the
            // cache.
            mHomeControl.requestQuickSelectNameStatus(num, false);
        }
        mDefaultButton = (Button)findViewById(R.id.zone_rename_set_button);
        mDefaultButton.setOnClickListener(mDefaultButtonClickListener);
    }

    private Button mDefaultButton;

    private View.OnClickListener mDefaultButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            // Sends number 100 with an empty name rather than a row number, then rebuilds all
            // rows, which requests each name again so the rows show the device's current values.
            mHomeControl.editQuickSelectName(100, "");
            showProgress();
            setQuickSelectName();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        if (isPaused()) {
            return;
        }
        SoundEffect.start(SoundEffect.CLICK);

        // When click the CheckedTextView, update the state of it.
        if (v instanceof CheckedTextView) {
            CheckedTextView ctv = (CheckedTextView) v;

            // If current state is checked and no other zone checked, do nothing
            if (1 < mCheckedCount || !ctv.isChecked()) {
                ctv.toggle();

                int zoneNumber = (Integer) ctv.getTag();
                boolean checked = ctv.isChecked();
                if (checked) {
                    mCheckedCount++;
                } else {
                    mCheckedCount--;
                }
                // Records the new state under the zone number taken from the view's tag, as 1 for
                // checked and 0 for unchecked.
                mZoneSettings.put(zoneNumber, checked ? 1 : 0);
            }
        }
    }

    /**
     * Create {@link ItemQuickSelectNameSetting}
     *
     * @return {@link ItemQuickSelectNameSetting}
     */
    private ItemQuickSelectNameSetting createItemQuickSelectNameSetting(int quickselectNumber, String quickselectName) {
        ItemQuickSelectNameSetting item = (ItemQuickSelectNameSetting) mInflater.inflate(
                R.layout.setup_item_quickselect_rename_setting, this, false);
        item.init(mHomeControl, quickselectNumber);
        item.setTitle(quickselectName);
        // A rebuilt row starts with the cached name instead of an empty field.
        if (!mQuickSelectNamesMap.isEmpty()) {
        	item.setQuickSelectName(mQuickSelectNamesMap.get(quickselectNumber));
        }
        
        if (mEditable) {
            item.setActionListener(new OnEditListener(quickselectNumber));
        } else {
            EditText edit = (EditText) item.findViewById(
                    R.id.setup_item_name_edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    showAlertDemo();
                }
            });
        }
        item.setEditable(mEditable);
        // Registering the row here is what lets the callbacks and the save/restore methods find it
        // by number.
        mQuickSelectNameSettingViews.put(quickselectNumber, item);
        mContents.addView(item);
        return item;
    }

    private void showAlertDemo() {
        // Closes any open alert first, so at most one demo alert is tracked in mDialog.
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        mDialog = new DialogManager(getContext());
        mDialog.createAlertDialog(
                DialogManager.Alert.ALERT_DEMO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog = null;
                        SoundEffect.start(SoundEffect.CLICK);
                        LogUtil.d(getContext().getString(R.string.wd_sentence_28));
                        // Confirming the alert clears mDialog and resets the shared
                        // function-executing flag.
                        HomeStatusHolder.setFunctionExecuting(false);
                    }
                });
        mDialog.show();
    }

    @Override
    public int getTitle() {
    	// Title depends on brand in the same way as the row titles: Marantz gets the smart select
    	// rename title.
    	mSetupRenderer = getRendererInfo();
        int brandCode = mSetupRenderer.getBrandCode();
        if (brandCode == RendererInfo.BRAND_CODE_MARANTZ) {
        	return R.string.wd_smart_select_rename;
        }
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    private class OnEditListener implements ItemQuickSelectNameSetting.OnActionListener {

        private int mQuickselectNumber;

        OnEditListener(int quickselectNumber) {
            super();
            mQuickselectNumber = quickselectNumber;
        }

        @Override
        public void onAction(TextView view, String actionId) {
            showProgress();
            String quickSelectName = view.getText().toString();
            // The reported source text is looked up among the padded renamed names; a match yields
            // the paired base name for the label.
            String defSelStr = gaValueMap.get(mQuickselectNumber);
            String renameSelStr = gaDefAndRenameSourceMap != null ? gaDefAndRenameSourceMap.get(defSelStr) : null;
            String labelStr = new String();
            
            if (renameSelStr == null) {
                // Label is "0", the slot number and the source: for row 2 it starts with "03:",
                // followed by the mapped base name if one was found, otherwise by the source text
                // as reported.
                labelStr = "0" + Integer.toString(mQuickselectNumber + 1) + ":" + defSelStr;
            } else {
                labelStr = "0" + Integer.toString(mQuickselectNumber + 1) + ":" + renameSelStr;
            }
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    "General - Quick Select Rename",
                    labelStr,
                    0);
            // The progress shown above is dismissed once the device confirms through
            // onQuickSelectNameChanged.
            mHomeControl.editQuickSelectName(mQuickselectNumber, quickSelectName);
        }
    }

    /**
     * <br>Description: Process for when quickselect data has been changed
     */
    @Override
    public void onQuickSelectNameChanged(int quickSelectNumber, String quickSelectName) {
        // Updates the row and the static cache, then ends the progress started by a request or an
        // edit.
        setQuickSelectName(quickSelectNumber, quickSelectName);
        mQuickSelectNamesMap.put(quickSelectNumber, quickSelectName);
        dismissProgress();
    }

    /**
     * <br>Description: Process for when source of quickselect has changed
     */
    @Override
    public void onQuickSelectNameChangedSource(int quickSelectNumber, String quickSelectSource) {
        setQuickSelectNameSource(quickSelectNumber, quickSelectSource);
        dismissProgress();
    }

    /**
     * Set a quickselect name
     *
     */
    private void setQuickSelectName(int quickSelectNumber, String quickSelectName) {
        // Numbers without a row are ignored, so the cache is then left unchanged as well.
        if (this.mQuickSelectNameSettingViews.containsKey(quickSelectNumber)) {
            this.mQuickSelectNameSettingViews.get(quickSelectNumber).setQuickSelectName(quickSelectName);
        	mQuickSelectNamesMap.put(quickSelectNumber, quickSelectName);
        }
    }

    /**
     * Set a quickselect source
     *
     */
    private void setQuickSelectNameSource(int quickSelectNumber, String quickSelectSource) {
        if (this.mQuickSelectNameSettingViews.containsKey(quickSelectNumber)) {
            // Stored even though the row only displays it, because the next edit of this row reads
            // it for its analytics label.
            gaValueMap.put(quickSelectNumber, quickSelectSource);
            this.mQuickSelectNameSettingViews.get(quickSelectNumber).setQuickSelectNameSource(quickSelectSource);
        }
    }

    /**
     * <br>Description: Make Map between Default Source and Rename Source
     *
     * @param renameSourceList Renamed source list
     * @param defaultSourceList Default source list
     * @return The Map between Default Source and Rename Source
     */
    private HashMap<String, String> getDefAndRenameSourceMap(String[] renameSourceList, String[] defaultSourceList) {
        // Pairs the two lists by index, so they are used only when their lengths match; otherwise
        // the caller gets null.
        if (defaultSourceList.length == renameSourceList.length) {
            HashMap<String, String> DefAndRenameSourceMap = new HashMap<String, String>();
            int defaultSourceListLength = defaultSourceList.length;
            for (int i = 0; i < defaultSourceListLength; i++) {
                // Keys are the padded renamed names and values the base names.
                DefAndRenameSourceMap.put(convertKeySource(renameSourceList[i]), defaultSourceList[i]);
            }
            return DefAndRenameSourceMap;
        } else {
            return null;
        }
    }

    /**
     * <br>Description: Make input key of renamed source
     * @param renameSource Source of renamed source
     * @return The source padded with spaces to 12 characters
     */
    private String convertKeySource(String renameSource) {
        String keySource = new String(renameSource);
        // Pads with trailing spaces to 12 characters, so "TV" becomes "TV" followed by 10 spaces;
        // a name of 12 or more characters makes num zero or negative and is returned unchanged.
        int num = 12 - renameSource.length();
        for (int i = 0; i < num; i++) {
            keySource = keySource + " ";
        }
        return keySource;
    }
    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
        // Saves each row's current text under the prefix plus its number, such as the prefix
        // followed by "2" for row 2.
        for (int quickselectName : mQuickSelectNameSettingViews.keySet()) {
            ItemQuickSelectNameSetting item = mQuickSelectNameSettingViews.get(quickselectName);
            saveStates.save(this, KEY_SAVE_QUICKSELECTNAME_PREFIX + quickselectName, item.getZoneName().toString());
        }
        saveStates.save(this, KEY_SAVE_ALERT_DEMO, mDialog != null && mDialog.isShowing());
        hideIME();
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
        // Becomes false at the first row with no saved text; rows before it have already been
        // restored, and later rows are left as they are.
        boolean disable = true;
        for (int zoneNumber : mQuickSelectNameSettingViews.keySet()) {
            ItemQuickSelectNameSetting item = mQuickSelectNameSettingViews.get(zoneNumber);
            String name = saveStates.getStringValue(this,
            		KEY_SAVE_QUICKSELECTNAME_PREFIX + zoneNumber);
            if (TextUtils.isEmpty(name)) {
                disable = false;
                break;
            }
            item.setQuickSelectName(name);
        }
        // True only when every row got a saved name back.
        mDisableUpdate = disable;
        // Reopens the demo alert if it was showing when the state was saved.
        if (saveStates.getBoolValue(this, KEY_SAVE_ALERT_DEMO, false)) {
            showAlertDemo();
        }
    }

}
