/*
 * Shows the device's video output choices as a single-choice list and keeps the selected row in
 * step with the device. initialize reads the capability from the renderer's device info,
 * preferring output settings over HDMI setup, and fills the adapter with display names. It then
 * creates an HDMI setup control and requests the current "videoout" status. Status notifications
 * arrive through the listener and reach updateView, which selects the row whose command number
 * matches. A tap sends the chosen command number through whichever set path the capability allows.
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
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Video - Video Out setting of the Setup menu
 *
 */
public class HdmiVideoOutSetup extends SetupFuncBaseLayoutView {

    /**
     * Capability entry for the video-out parameter. Its display-name list and command-number list
     * are read by index in parallel, so list position i stands for the command number at index i.
     */
    private HdmiVideoOut mDevInfoHdmiVideoOut;

    private HdmiSetupControl mControl;

    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    /**
     * getDataFromDeviceInfo sets this only when the renderer reports an output-settings
     * capability. When true, initialize calls requestOutputSettings instead of requestHdmiSetup.
     */
    private boolean mEnabledGetOutputSettings;

    /**
     * getDataFromDeviceInfo sets this pair only when no output-settings capability exists and an
     * HDMI-setup capability does.
     */
    private boolean mEnabledGetHdmiSetup;

    /**
     * The two set flags decide which call onItemClick uses. If neither is true, a tap moves the
     * selection but sends nothing to the device.
     */
    private boolean mEnabledSetOutputSettings;

    private boolean mEnabledSetHdmiSetup;

    public HdmiVideoOutSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic video-out title when the device's display name has no entry in
        // the localize map.
        int id = R.string.wd_hdmi_video_out;
        String key = mDevInfoHdmiVideoOut.getDispName();
        Map<String, Integer> map = HdmiVideoOut.sDispNameLocalizeMap;
        if (map.containsKey(key)) {
            id = map.get(key);
        }
        return id;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text for a mapped display name, otherwise the raw name as the
        // device reports it.
        String key = mDevInfoHdmiVideoOut.getDispName();
        Map<String, Integer> map = HdmiVideoOut.sDispNameLocalizeMap;
        if (map.containsKey(key)) {
            int id = map.get(key);
            return getContext().getResources().getString(id);
        }
        return key;
    }

    @Override
    public void onPaused() {
        // The control is released and the reference cleared before the base class pauses, so the
        // next initialize creates a new control.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object matrixVolume) {
        // The method's argument is ignored; the base class is given the included layout view
        // instead.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        //Description of view
        mExpTextView.setText(R.string.wd_video_output_explanation);

        // This message belongs to the gray-out view, which updateView enables for any control
        // state other than CONTROL_ENABLE.
        mGrayOutTextView.setText(R.string.wd_hdmi_pass_cause_msg);

        //Generate List View
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
                mContentsViewArea, true);

        ListView listview = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listview.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listview.setAdapter(mAdapter);

        // Must run before the capability check below, because it assigns mDevInfoHdmiVideoOut and
        // the four flags.
        getDataFromDeviceInfo();

        if ((mDevInfoHdmiVideoOut != null) && (mDevInfoHdmiVideoOut.isControl())) {

            // Rows are added in display-name list order, so adapter positions line up with the
            // command-number list used in updateView and onItemClick. Names with a localize-map
            // entry are shown translated.
            List<String> names = mDevInfoHdmiVideoOut.getListDispNameList();
            for (String key : names) {
                Map<String, Integer> map = HdmiVideoOut.sDispNameLocalizeMap;
                if (map.containsKey(key)) {
                    int id = map.get(key);
                    key = getContext().getResources().getString(id);
                }
                mAdapter.addItem(key);
            }

            // EnabledGetOutputSettings
            if (this.mEnabledGetOutputSettings) {
                mExpTextView.setText(R.string.wd_hdmi_video_output_explanation);
            }

            DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
            if (mControl == null) {
                mControl = dlnaManager.createHdmiSetupControl(mOnHdmiSetupListener, false);
            }
            // Only the output-settings request is made when both get paths exist. With neither
            // path, no status is requested here.
            if (this.mEnabledGetOutputSettings) {
                List<String> statusTypes = Collections.singletonList("videoout");
                mControl.requestOutputSettings(true, statusTypes);
            }
            else if (this.mEnabledGetHdmiSetup) {
                List<String> statusTypes = Collections.singletonList("videoout");
                mControl.requestHdmiSetup(true, statusTypes);
            }

        }
        else {
            LogUtil.d("DeviceInfo error: " + mDevInfoHdmiVideoOut);
        }

    }

    /**
     * Set the information from DeviceInfo.
     */
    private void getDataFromDeviceInfo() {
        // Output settings take precedence: when they are present, the HDMI-setup capability is
        // never read and its flags keep their previous values.
        OutputSettings outputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (outputSettings != null) {
            mDevInfoHdmiVideoOut = outputSettings.getHdmiVideoOut();
            this.mEnabledGetOutputSettings = outputSettings.isAvailableGetOutputSettings();
            this.mEnabledSetOutputSettings = outputSettings.isAvailableSetOutputSettings();
            return;
        }
        HdmiSetup hdmiSetup = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();
        if (hdmiSetup != null) {
            mDevInfoHdmiVideoOut = hdmiSetup.getHdmiVideoOut();
            this.mEnabledGetHdmiSetup = hdmiSetup.isAvailableGetHdmiSetup();
            this.mEnabledSetHdmiSetup = hdmiSetup.isAvailableSetHdmiSetup();
            return;
        }
    }

    /**
     * Update the view piece.
     */
    private void updateViewFromHdmiSetup(HdmiSetupStatus hdmiSetupStatus) {
        if (hdmiSetupStatus == null) {
            LogUtil.d("hdmiSetupStatus is null");
            return;
        }

        ParamStatus paramStatus = hdmiSetupStatus.getParamStatus("videoout");
        updateView(paramStatus);
    }

    /**
     * Update the view piece.
     */
    private void updateViewFromOutputSettings(OutputSettingsStatus outputSettingsStatus) {
        if (outputSettingsStatus == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }

        ParamStatus paramStatus = outputSettingsStatus.getParamStatus("videoout");
        updateView(paramStatus);
    }

    private void updateView(ParamStatus paramStatus) {
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }

        // Example: with a command list of [10, 20, 30] and a value of 20, position 1 is selected
        // and the gray-out is hidden. A value missing from the list leaves the selection as it
        // was, but still hides the gray-out while control is CONTROL_ENABLE.
        int control = paramStatus.getControl();
        int value = paramStatus.getValueInt();
        LogUtil.d("videoout status : " + control + ", value : " + value);

        boolean bEnable = true;
        if (control == ParamStatus.CONTROL_ENABLE) {
            List<Integer> cmdList = mDevInfoHdmiVideoOut.getListCmdNoList();
            if (cmdList.contains(value)) {
                int position = cmdList.indexOf(value);
                mAdapter.setPosition(position);
            }
            bEnable = false;
        }
        enableGrayOutView(bEnable);
    }

    //---------------------------------------------------------------------
    // Add a Listener
    //---------------------------------------------------------------------

    /**
     * OnItemClickListener of list.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);

            // The row is selected at once, before the device confirms. A later status notification
            // resets it through updateView if the device reports a different value.
            mAdapter.setPosition(position);

            // The position indexes the command-number list directly, matching the order in which
            // initialize added the rows.
            int value = mDevInfoHdmiVideoOut.getListCmdNoList().get(position);
            if (mEnabledSetOutputSettings) {
                ParamStatus paramStatus = new ParamStatus("videoout", String.valueOf(value));
                mControl.setOutputSettings(paramStatus);
            } else if (mEnabledSetHdmiSetup) {
                ParamStatus paramStatus = new ParamStatus("videoout", String.valueOf(value));
                mControl.setHdmiSetup(paramStatus);
            }
            // indexOf returns the first match, so with distinct command numbers this equals
            // position. The analytics label is the unlocalized display name.
            int index = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(value);

            List<String> StringList = mDevInfoHdmiVideoOut.getListDispNameList();
            String name = StringList.get(index);

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    "Video - Video Out", name, 0);

        }
    };

    /**
     * Receives HdmiSetup and OutputSettings status notifications.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        // The changed and the obtained notifications of each kind go to the same update, so the
        // initial reply and later changes are handled alike.
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
            LogUtil.IN();
            updateViewFromHdmiSetup(hdmiSetupStatus);
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateViewFromOutputSettings(outputSettingsStatus);
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus hdmiSetupStatus) {
            LogUtil.IN();
            updateViewFromHdmiSetup(hdmiSetupStatus);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateViewFromOutputSettings(outputSettingsStatus);
        }

        // IP scaler notifications are not used by this screen.
        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus ipScalerListStatus) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus ipScalerListStatus) {
        }

    };
}
