/*
 * Builds the loudness page: a single on/off switch bound to the device's "loudness" surround
 * parameter. initialize inflates the switch row, reads the capability data, puts the localized
 * display name in the row, and requests the current value. The device's answer arrives through
 * mOnSurroundParameterListener and updateView, which map the reported command number to a switch
 * state. Toggling the switch maps the state back to a command number, sends it, and logs an
 * analytics event. onPaused releases the control so that initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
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

public class LoudnessSetup extends SetupFuncBaseLayoutView {
    private SilentSwitch mSwitch;
    private SurroundParameter.Loudness mDevInfoLoudness;
    private SurroundParameterControl mControl;
    /**
     * Both flags stay false when the device reports no surround parameter capability.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public LoudnessSetup(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic loudness string when the display name is not in the localize
        // map.
        int title = R.string.wd_loudness_management;
        String dispName = mDevInfoLoudness.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text for a known display name, or the raw display name otherwise.
        String dispName = mDevInfoLoudness.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(title);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // The control is released and set to null so that the null check in initialize builds a
        // fresh one after resume.
        if(null != mControl){
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        View included_layout = findViewById(R.id.include_setup_func_layout_view);
        super.initialize(included_layout);

        mExpTextView.setText(R.string.wd_sentence_loudness_management_help_text);
        mGrayOutTextView.setText("");

        // xml to View
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row is inflated with attachToRoot false and then added explicitly, so view is the
        // row itself and its name and switch can be looked up in it.
        View view = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView nameView = (TextView)view.findViewById(R.id.name);
        mSwitch = (SilentSwitch)view.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(view);

        getDataFromDeviceInfo();
        // Without a controllable loudness capability the row keeps its layout text and no control
        // is created here.
        if (null == mDevInfoLoudness || false == mDevInfoLoudness.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoLoudness);
            return ;
        }
        
        // set loudness dispName in section title
        String title = mDevInfoLoudness.getDispName();
        // The same localize-map lookup as getTitleVariable is used, so the row label matches the
        // title.
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
            int local_title = SurroundParameter.sDispNameLocalizeMap.get(title);
            title = getContext().getResources().getString(local_title);
        }
        nameView.setText(title);

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if(null == mControl) {
            mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        // at first do get paramater.
        if(mEnabledGetSurroundParameter) {
            List<String> list = Collections.singletonList("loudness");
            mControl.requestSurroundParameter(true, list);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(null != surroundParameter) {
            // The loudness capability is read through getLoudess.
            mDevInfoLoudness = surroundParameter.getLoudess();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            // No command or event is produced before capability data has been read.
            if(null == mDevInfoLoudness) {
                return;
            }

            // command number: index 1 for on, index 0 for off
            int valueToSend = mDevInfoLoudness.getListCmdNoList().get(isChecked ? 1 : 0);

            if(mEnabledSetSurroundParameter && null != mControl) {
                ParamStatus paramStatus = new ParamStatus("loudness", String.valueOf(valueToSend));
                mControl.setSurroundParameter(paramStatus);
            }

            // The event label is "Audio - <funcName> Switch" and the value is "On" or "Off".
            String label = "Audio - "+ mDevInfoLoudness.getFuncName() +" Switch";
            String value = isChecked ? "On" : "Off";
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    label, value, 0);
            
        }
    };

    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void updateView(SurroundParameterStatus status) {
        // The view starts grayed out and is only enabled when the "loudness" entry reports
        // CONTROL_ENABLE.
        boolean grayOut = true;
        ParamStatus lf_status = status.getParamStatus("loudness");
        if(null != lf_status) {
            int control = lf_status.getControl();
            int value = lf_status.getValueInt();
            LogUtil.d("loudness status : " + control + ", value : " + value);

            if(control == ParamStatus.CONTROL_ENABLE) {
                // loudness status should be in CMDNoList
                List<Integer> list = mDevInfoLoudness.getListCmdNoList();
                // A reported value that is not in the command list leaves the switch unchanged but
                // still enables the view.
                if(list.contains(value)) {
                    // On is decided by the value's position in the command list being 1.
                    boolean isOn = list.indexOf(value) == 1;
                    mSwitch.setCheckedSilent(isOn);
                }

                grayOut = false;
            }
        }

        enableGrayOutView(grayOut);
    }

}
