/*
 * Setup page for a sharpness on/off switch, driven by the output-settings part of an
 * HdmiSetupControl. initialize finds the switch in its own layout, reads the sharpness capability,
 * pre-checks the switch from the first display name, creates the controller, requests the
 * "sharpness" parameter and installs a click handler that sends 0 or 1. Output-settings callbacks
 * go to updateView, which sets the switch when control is enabled, and the HDMI-setup and
 * IP-scaler callbacks do nothing. onPaused releases the controller so the next initialize creates
 * a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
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
 * Sharpness setup
 */
public class SharpnessSetup extends SetupFuncBaseLayoutView {

    /** Device Information Data */
    private OutputSettings.Sharpness mDevInfoSharpness;
    /** Controller */
    private HdmiSetupControl mControl;

    /** Flag for getting setup*/
    private boolean mEnabledGetOutputSettings;
    /** Flag for setting setup*/
    private boolean mEnabledSetOutputSettings;

    // The widgets
    private Switch mOnOffSwitch;

    // To decide the view status at the first.
    boolean isSharpnessActive = false;

    public SharpnessSetup(Context context) {
        super(context);
    }

    public SharpnessSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        int stringId = R.string.wd_sharpness;
        // This reads mDevInfoSharpness, so it depends on getDataFromDeviceInfo having set it
        // during initialize.
        String dispName = mDevInfoSharpness.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            return OutputSettings.sDispNameLocalizeMap.get(dispName);
        } else {
            return stringId;
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoSharpness.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
            int strId = OutputSettings.sDispNameLocalizeMap.get(dispName);
            return this.getContext().getResources().getString(strId);
        } else {
            return dispName;
        }
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            // The controller is released and cleared so that initialize builds a new one after
            // resume.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(final Object arg) {
        // The switch comes from this view's own layout, not from an inflated row as in the lock
        // page.
        mOnOffSwitch = (Switch) findViewById(R.id.switch_sharpness);

        // Get Device Information
        this.getDataFromDeviceInfo();
        // Without controllable sharpness, no controller or click handler is installed, and the
        // switch stays as the layout defines it.
        if (mDevInfoSharpness == null || !mDevInfoSharpness.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSharpness);
            return;
        }

        List<String> dispNameSharpness = mDevInfoSharpness.getListDispNameList();
        // The size check keeps get(0) from failing on an empty list. For example, ["On", "Off"]
        // pre-checks the switch before any status arrives, while ["Off", "On"] leaves it
        // unchecked.
        if (dispNameSharpness.size() > 0 && dispNameSharpness.get(0).equalsIgnoreCase("ON")) {
            isSharpnessActive = true;
        }

        if (isSharpnessActive) {
            mOnOffSwitch.setChecked(true);
        }

        // Create Controller
        DlnaManagerCommon dmanager = mDlnaManagerCommon.get();
        if (mControl == null) {
            // A controller is created only when none exists, matching the clear in onPaused.
            mControl = dmanager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }
        if (mEnabledGetOutputSettings) {
            List<String> cmds = Collections.singletonList("sharpness");
            // Only the "sharpness" parameter is requested, the same key that updateView reads and
            // the click handler sends.
            mControl.requestOutputSettings(true, cmds);
        }

        // A click listener is used instead of a checked-change listener, so only user taps send a
        // value; the programmatic setChecked calls at pre-check and in updateView do not.
        mOnOffSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSharpnessOn;
                int valueNum;

                // By the time onClick runs, the Switch has already toggled, so this is the new
                // state. It is sent directly as 1 for on and 0 for off, with no command-number
                // mapping.
                isSharpnessOn = mOnOffSwitch.isChecked();
                valueNum = isSharpnessOn ? 1 : 0;

                // The value is sent only when the device allows setting output settings.
                if (mEnabledSetOutputSettings) {
                    ParamStatus tempParam = new ParamStatus("sharpness",String.valueOf(valueNum));
                    mControl.setOutputSettings(tempParam);
                }
            }
        });
    }

    /**
     * Get Data from Device Information
     */
    protected void getDataFromDeviceInfo() {
        // Get Setup Information.
        OutputSettings setupSharpness = getRendererInfo().getDeviceCapabilitySetupOutputSettings();

        // When output settings are absent, mDevInfoSharpness stays null and the setter flags keep
        // their defaults of false, so initialize returns early.
        if (setupSharpness != null) {
            mDevInfoSharpness = setupSharpness.getSharpness();
            mEnabledGetOutputSettings = setupSharpness.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = setupSharpness.isAvailableSetOutputSettings();
        }

    }

    /**
     * Sharpness Update View
     *
     * @param setupOutputSettingsStatus Status of Sharpness
     */
    private void updateView(OutputSettingsStatus setupOutputSettingsStatus) {
        // query outputsettings's sharpness status.
        ParamStatus sharpnessTempParam = setupOutputSettingsStatus.getParamStatus("sharpness");

        // A status without a sharpness entry leaves the switch untouched.
        if (sharpnessTempParam == null) {
            LogUtil.d("paramStatus is null");
            return;
        }

        int sharpnessControl = sharpnessTempParam.getControl();
        int sharpnessValueInt = sharpnessTempParam.getValueInt(); //  0=off, otherwise on

        LogUtil.d("sharpness status : " + sharpnessControl + ", value : " + sharpnessValueInt);

        if (sharpnessControl == ParamStatus.CONTROL_ENABLE) {
            // The value is applied only under CONTROL_ENABLE, and any nonzero value counts as on;
            // for example, 2 checks the switch.
            if( sharpnessValueInt == 0 ) {
                mOnOffSwitch.setChecked(false);
            } else {
                mOnOffSwitch.setChecked(true);
            }
        }
    }

    /**
     * Listener for setup status
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        // The switch is refreshed from both change notifications and obtained status.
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

        // This page uses only output settings, so the HDMI-setup and IP-scaler notifications are
        // ignored.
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

}
