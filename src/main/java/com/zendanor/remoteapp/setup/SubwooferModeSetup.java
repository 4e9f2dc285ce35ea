/*
 * Shows an on/off switch for the "imaxswm" surround parameter, built from the renderer's
 * SurroundParameter capability. initialize adds the switch row, reads the subwoofer mode info and
 * the availability flags, and creates a SurroundParameterControl. If reading is allowed, it also
 * requests the current value. Status replies and notifications both go through updateView, which
 * sets the switch silently and clears the gray-out. Toggling sends the matching command number
 * when setting is allowed. onPaused releases the control, so initialize must run again before
 * commands can be sent.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/**
 * Setup function for subwoofer mode.
 */

public class SubwooferModeSetup extends SetupFuncBaseLayoutView {

    private SilentSwitch mSwitch;
    /**
     * Null when the renderer has no SurroundParameter or no subwoofer mode entry. getTitle,
     * getTitleVariable and updateView expect it to be non-null.
     */
    private SurroundParameter.SubwooferMode mDevInfoSubwooferMode;
    /**
     * Both flags come from the SurroundParameter as a whole, not from the subwoofer mode entry.
     * They stay false when it is missing.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;

    public SubwooferModeSetup(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            // Index 0 is off and index 1 is on. Without device info the toggle is ignored, and
            // its command list needs at least two entries.
            if (mDevInfoSubwooferMode == null) {
                return;
            }
            int cmdNo = mDevInfoSubwooferMode.getListCmdNoList().get(isChecked ? 1 : 0);
            // Without set permission or a control, the switch still moves on screen but nothing is
            // sent.
            if (mEnabledSetSurroundParameter && mControl != null) {
                // The command number is sent as a decimal string under the "imaxswm" key.
                ParamStatus param = new ParamStatus("imaxswm", String.valueOf(cmdNo));
                mControl.setSurroundParameter(param);
            }
        }
    };

    /**
     * Initialize
     */
    @Override
    public void initialize(Object data) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_selects_the_subwoofer_channel_output);
        mGrayOutTextView.setText("");

        View content = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch,
                mContentsViewArea, false);
        TextView nameTextView = (TextView) content.findViewById(R.id.name);
        mSwitch = (SilentSwitch)content.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(content);


        getDataFromDeviceInfo();

        // Stops before naming the row or creating a control when the mode is missing or not
        // controllable.
        if (mDevInfoSubwooferMode == null || !mDevInfoSubwooferMode.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferMode);
            return;
        }

        String display_name = mDevInfoSubwooferMode.getDispName();
        // Uses the shared SurroundParameter map. An unmapped name is shown as the device reported
        // it.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(display_name)) {
            int res_id = SurroundParameter.sDispNameLocalizeMap.get(display_name);
            display_name = getContext().getResources().getString(res_id);
        }
        nameTextView.setText(display_name);

        LogUtil.d("TEST Send command 1212334");
        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (mControl == null) {
            // Built once per initialize and onPaused cycle. onPaused nulls it so the next
            // initialize makes a new one.
            mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        LogUtil.d("TEST Send command 1212334");
        if (mEnabledGetSurroundParameter) {
            LogUtil.d("TEST Send command 1212334566");
            List<String> params = Collections.singletonList("imaxswm");
            // Asks only for "imaxswm". The answer arrives through mOnSurroundParameterListener.
            mControl.requestSurroundParameter(true, params);
        }
    }

    /**
     * Fields are written only when SurroundParameter is present. Otherwise they keep their earlier
     * values, which are null and false on a fresh view.
     */
    private void getDataFromDeviceInfo(){
        SurroundParameter ssp = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (ssp == null) {
            return;
        }
        mDevInfoSubwooferMode = ssp.getSubwooferMode();
        mEnabledGetSurroundParameter = ssp.isAvailableGetSurroundParameter();
        mEnabledSetSurroundParameter = ssp.isAvailableSetSurroundParameter();
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitle()
     */
    @Override
    public int getTitle() {
        // Falls back to wd_subwoofer_mode when the display name is not in the map.
        int title_resid = R.string.wd_subwoofer_mode;
        String dispName = mDevInfoSubwooferMode.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            title_resid = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return title_resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        int titleNumber;
        String title = null;
        SurroundParameter.SubwooferMode subwooferMode = mDevInfoSubwooferMode;

        // Unlike getTitle, an unmapped name is returned as the raw device string rather than a
        // default resource.
        String dispName = subwooferMode.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            titleNumber = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            title = getContext().getResources().getString(titleNumber);
        } else {
            title = dispName;
        }
        return title;
    }

    /**
     * Paused
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Callback to inform the status of Surround parameter
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void updateView(SurroundParameterStatus status) {
        // Gray-out stays on unless "imaxswm" is reported with CONTROL_ENABLE.
        boolean enableFlag = true;
        ParamStatus param = status.getParamStatus("imaxswm");
        if (param != null) {
            int control = param.getControl();
            int cmdNo = param.getValueInt();
            LogUtil.d("imaxswm status : " + control + ", value : " + cmdNo);

            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> cmdList = mDevInfoSubwooferMode.getListCmdNoList();
                if (cmdList.contains(cmdNo)) {
                    // Compares the value with entry 1 itself rather than with its index. For
                    // example, with list [3, 4], value 4 checks the switch and value 3 unchecks
                    // it. A value that is not listed leaves the switch as it was.
                    mSwitch.setCheckedSilent((cmdNo == cmdList.get(1)) ? true : false);
                }
                // Cleared on any enabled status, even when the value was not in the list.
                enableFlag = false;
            }
        }
        enableGrayOutView(enableFlag);
    }

}
