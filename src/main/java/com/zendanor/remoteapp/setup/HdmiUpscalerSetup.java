/*
 * Shows the renderer's HDMI upscaler choices as a single-choice list and keeps the selection in
 * step with the device's output settings. initialize builds the rows from the output-settings
 * capability and creates an HDMI setup control bound to mOnHdmiSetupListener. When reading is
 * supported, it fetches the current "hdmiupscaler" status and applies it through updateView at
 * once. Later output-settings notifications go through updateView as well. A row click writes the
 * chosen command number via setOutputSettings. Adapter rows, display names and command numbers
 * share one index order, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Setup page for the HDMI upscaler output setting. Its device fields are filled during initialize;
 * with no output-settings capability, the upscaler info stays null and both flags stay false.
 */
public class HdmiUpscalerSetup extends SetupFuncBaseLayoutView {
    /** Control for controlling HDMI setup */
    private HdmiSetupControl mControl;

    /** Device information Hdmi Upscaler */
    private OutputSettings.HdmiUpscaler mDevInfoHdmiUpscaler;

    /** SetupFuncListItemSingleChoiceAdapter */
    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    /** True if get output settings is available */
    private boolean mEnabledGetOutputSettings;

    /** True if set output settings is available */
    private boolean mEnabledSetOutputSettings;

    /**
     * Handles a row tap. It marks the row immediately, sends the command number at the same index
     * as "hdmiupscaler" when writing is supported, and then logs an analytics event.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * @param parent
         *            The AdapterView where the click happened.
         * @param view
         *            The view within the AdapterView that was clicked (this
         *            will be a view provided by the adapter)
         * @param position
         *            The position of the view in the adapter.
         * @param id
         *            The row id of the item that was clicked.
         */
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view,
    	        int position, long id){
    		LogUtil.d("List position: " + position);
    		SoundEffect.start(SoundEffect.CLICK);
            mAdapter.setPosition(position);
            // Rows were added in getListDispNameList order, which this code treats as
            // index-aligned with getListCmdNoList. For command list [1, 3], tapping row 1 sends
            // "3".
            int cmdNo = mDevInfoHdmiUpscaler.getListCmdNoList().get(position);
            if (mEnabledSetOutputSettings) {
                ParamStatus paramStatus = new ParamStatus(
                        "hdmiupscaler", String.valueOf(cmdNo));
                mControl.setOutputSettings(paramStatus);
            }
            // The screen name is built from the device's function name. The label is the
            // unlocalized display name at the tapped position, not the text shown in the row.
            String screenName = "Video - " + mDevInfoHdmiUpscaler.getFuncName();
            String label = mDevInfoHdmiUpscaler.getListDispNameList().get(position);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, screenName, label, 0);
    	}
    };

    /**
     * Output settings listener to update view
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        // Only output-settings callbacks update this page; HDMI setup and IP-scaler notifications
        // are ignored.
        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {

        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {

        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {

        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {

        }

    };

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public HdmiUpscalerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitle()
     */
    @Override
    public int getTitle() {
        // Uses the generic upscaler title unless the device's display name has a localized
        // resource in the OutputSettings map.
        int ret = R.string.wd_hdmiupscaler;
        String dispName = mDevInfoHdmiUpscaler.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            ret = OutputSettings.sDispNameLocalizeMap.get(dispName);
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitleVariable()
     */
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the device name is mapped, otherwise the raw device
        // name.
        String dispName = mDevInfoHdmiUpscaler.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            int stringID = OutputSettings.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(stringID);
        }
        else
            return dispName;
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#onPaused()
     */
    @Override
    public void onPaused() {
        // Releasing and clearing the control stops further use of it here, and lets the next
        // initialize create a new control.
        if(mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#initialize(Object)
     */
    @Override
    public void initialize(Object userData) {
        // The base class is initialized with the included layout before its explanation, gray-out
        // and content views are used below.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        //  explanation
        mExpTextView.setText(R.string.wd_sentence_hdmi_upscaler_help_text);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        // set list view
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
                mContentsViewArea, true);

        // The list was inflated into mContentsViewArea, so it is looked up there.
        ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());

        listView.setAdapter(mAdapter);

        // get data from device info
        getDataFromDeviceInfo();

        // set list
        if (mDevInfoHdmiUpscaler == null || !mDevInfoHdmiUpscaler.isControl()) {
            // Reached when device info is missing or not controllable. The list stays empty, no
            // control is created and no status is read.
            LogUtil.d("DeviceInfo error: " + mDevInfoHdmiUpscaler);
            return;
        }
        // Names are added in device order to keep positions aligned with command numbers, and each
        // is shown localized when the map has an entry.
        for (String disname : mDevInfoHdmiUpscaler.getListDispNameList()) {
            String ld = disname;
            if (OutputSettings.sDispNameLocalizeMap.containsKey(ld)) {
                int stringID = OutputSettings.sDispNameLocalizeMap.get(ld);
                ld = getContext().getResources().getString(stringID);
            }
            mAdapter.addItem(ld);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // A control is created only if none exists, and its listener receives later
        // output-settings notifications.
        if (mControl == null) {
            mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        if (mEnabledGetOutputSettings) {
            List<String> paramList = Collections.singletonList("hdmiupscaler");
            // The returned status is applied immediately, so the selection and gray state are set
            // during initialize. Later changes arrive through the listener.
            updateView(mControl.getOutputSettings(true, paramList));
        }
    }

    /**
     * Get data from DeviceInfo
     */
    private void getDataFromDeviceInfo() {
        OutputSettings output = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (output != null) {
            mDevInfoHdmiUpscaler = output.getHdmiUpscaler();

            mEnabledGetOutputSettings = output.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = output.isAvailableSetOutputSettings();
        }
    }

    /**
     * Update view
     * @param status
     */
    private void updateView(OutputSettingsStatus status) {
        // When the status lacks "hdmiupscaler", the method returns before enableGrayOutView, so
        // the gray state from any earlier update is kept.
        ParamStatus ps = status.getParamStatus("hdmiupscaler");
        if (ps == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        int control = ps.getControl();
        int value = ps.getValueInt();

        LogUtil.d("hdmiupscaler" + " status : " + control + ", " + "value : " + value);
        // Only CONTROL_ENABLE enables the list; any other control value grays it out.
        boolean isGrayOut = true;
        if (control == ParamStatus.CONTROL_ENABLE) {
            List<Integer> cmdList = mDevInfoHdmiUpscaler.getListCmdNoList();
            // A value not in the command list keeps the current selection while the list is still
            // enabled. For command list [1, 3] and value 3, row 1 is selected.
            if (cmdList.contains(value)) {
                int position = cmdList.indexOf(value);
                mAdapter.setPosition(position);
            }
            isGrayOut = false;
        }
        enableGrayOutView(isGrayOut);
    }

}
