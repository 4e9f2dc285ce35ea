/*
 * Shows the renderer's HDMI audio-out choices as a single-choice list and keeps the selection in
 * step with the device. initialize builds the rows from the device's HDMI setup capability and
 * creates an HDMI setup control bound to mOnHdmiSetupListener. When reading is supported, it also
 * requests the current "audioout" value. Each status notification then runs updateView, which
 * marks the matching row and switches the grayed-out state. A row click writes the chosen command
 * number back through the same control. Adapter rows, display names and command numbers share one
 * index order, and onPaused releases the control so the next initialize creates a new one.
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
import com.zendanor.remoteapp.service.deviceinfo.HdmiAudioOut;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Setup page for the HDMI audio-out parameter. Its device fields are filled during initialize and
 * stay null or false when the device reports no HDMI setup capability.
 */
public class HdmiAudioOutSetup extends SetupFuncBaseLayoutView {
    /** Control for controlling HDMI setup */
    private HdmiSetupControl mControl;

    /** Device information HDMI audio out */
    private HdmiAudioOut mDevInfoHdmiAudioOut;

    /** SetupFuncListItemSingleChoiceAdapter */
    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    /** True if get HDMI setup is available */
    private boolean mEnabledGetHdmiSetup;

    /** True if set HDMI setup is available */
    private boolean mEnabledSetHdmiSetup;

    /**
     * Handles a row tap. It marks the row at once, sends the command number stored at the same
     * position when writing is allowed, and records an analytics event.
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
            // The selection is shown before the device answers, and a later status notification
            // can move it to the value the device actually reports.
            mAdapter.setPosition(position);
            // Rows were added in getListDispNameList order, which this code treats as
            // index-aligned with getListCmdNoList. For command list [0, 2, 5], tapping row 2 sends
            // "5".
            int cmdNo = mDevInfoHdmiAudioOut.getListCmdNoList().get(position);
            // When the device cannot be written, only the local selection and the tracking event
            // happen.
            if (mEnabledSetHdmiSetup) {
                ParamStatus paramStatus = new ParamStatus(
                        "audioout", String.valueOf(cmdNo));
                mControl.setHdmiSetup(paramStatus);
            }
            // Track the click event
            int index = mDevInfoHdmiAudioOut.getListCmdNoList().indexOf(cmdNo);
            // The index is the first position holding cmdNo, so it equals position unless a
            // command number repeats. The label is the device's raw display name, not the
            // localized text shown in the row.
            String label = mDevInfoHdmiAudioOut.getListDispNameList().get(index);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Video - HDMI Audio Out", label, 0);
    	}
    };

    /**
     * HDMI setup listener to update view
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        // Both pushed status and the reply to requestHdmiSetup go through updateView. The
        // output-settings and IP-scaler callbacks below are ignored by this page.
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {

        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {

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
    public HdmiAudioOutSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitle()
     */
    @Override
    public int getTitle() {
        // Falls back to the generic HDMI audio-out title when no device info is loaded or the
        // device's display name has no localized resource.
        int ret = R.string.wd_hdmi_audio_out;
        if (mDevInfoHdmiAudioOut != null) {
            String dispName = mDevInfoHdmiAudioOut.getDispName();
            if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(dispName)) {
                ret = HdmiAudioOut.sDispNameLocalizeMap.get(dispName);
            }
        }

        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitleVariable()
     */
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the device name is in the localize map, otherwise the
        // name exactly as the device reports it.
        String dispName = mDevInfoHdmiAudioOut.getDispName();
        if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(dispName)) {
            int stringID = HdmiAudioOut.sDispNameLocalizeMap.get(dispName);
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
        // Releasing and clearing the control stops further use of it from this view. Because
        // mControl is null again, the next initialize creates a fresh one.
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
        mExpTextView.setText(R.string.wd_hdmi_audio_out_explanation);
        mGrayOutTextView.setText(R.string.wd_hdmi_pass_cause_msg);

        // set list view
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        // The list was inflated into mContentsViewArea, so it is looked up there.
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);

        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());

        listView.setAdapter(mAdapter);

        // get data from deviceinfo
        getDataFromDeviceInfo();

        // Without device info, or when the device marks audio out as not controllable, the list
        // stays empty, no control is created and no status is requested.
        if(mDevInfoHdmiAudioOut == null
                || !mDevInfoHdmiAudioOut.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoHdmiAudioOut);
            return;
        }
        // Rows are added in device-list order so adapter positions match command-number indices.
        // Names with a localize-map entry are shown as the localized string.
        for(String ld : mDevInfoHdmiAudioOut.getListDispNameList()) {
            String disname = ld;
            if (HdmiAudioOut.sDispNameLocalizeMap.containsKey(ld)) {
                int stringID = HdmiAudioOut.sDispNameLocalizeMap.get(ld);
                disname = getContext().getResources().getString(stringID);
            }
            mAdapter.addItem(disname);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // A control is created only if none exists, and its listener receives every later HDMI
        // setup status.
        if (mControl == null) {
            mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // Only the "audioout" parameter is requested. The call's return value is not used, so the
        // answer reaches updateView through the listener.
        if (mEnabledGetHdmiSetup) {
            List<String> paramList = Collections
                    .singletonList("audioout");
            mControl.requestHdmiSetup(true, paramList);
        }




    }

    /**
     * Get data from DeviceInfo
     */
    private void getDataFromDeviceInfo() {

        HdmiSetup hdmiSetup = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();
        if (hdmiSetup != null) {
            mDevInfoHdmiAudioOut = hdmiSetup.getHdmiAudioOut();

            mEnabledGetHdmiSetup = hdmiSetup.isAvailableGetHdmiSetup();
            mEnabledSetHdmiSetup = hdmiSetup.isAvailableSetHdmiSetup();
        }
    }

    /**
     * Update view
     * @param status
     */
    private void updateView(HdmiSetupStatus status) {

        // The list starts grayed out and is enabled only when the device reports "audioout" with
        // CONTROL_ENABLE. A missing parameter or any other control value leaves it gray.
        boolean isGrayOut = true;
        ParamStatus ps = status.getParamStatus("audioout");
        if (ps != null) {
            int control = ps.getControl();
            int value = ps.getValueInt();

            LogUtil.d("audioout status : " + control + ", " + "value : " + value);

            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> cmdList = mDevInfoHdmiAudioOut.getListCmdNoList();
                // A reported value not in the command list leaves the current selection unchanged
                // while the list is still enabled. For command list [0, 2, 5] and value 2, row 1
                // is selected.
                if (cmdList.contains(value)) {
                    int position = cmdList.indexOf(value);
                    mAdapter.setPosition(position);
                }
                isGrayOut = false;
            }
        }
        enableGrayOutView(isGrayOut);
    }
}
