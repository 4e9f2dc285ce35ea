/*
 * Shows a single switch for the "dtsneux" surround parameter. The switch position picks index 0
 * (off) or 1 (on) of the device's command number list and sends that number. Each toggle logs an
 * analytics event built from the function name and the On/Off state. initialize reads the
 * capability, labels the switch, creates the surround parameter control and requests the current
 * value. Status replies come through the listener into updateView, which sets the switch silently
 * and decides the grey-out. onPaused releases the control.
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

/******************************************************************************/
/**
 * Setup menu of DTS NEURAL:X setting.
 */
/******************************************************************************/
public class DTSNeuralXSetup extends SetupFuncBaseLayoutView {

    /**************************************************************************/
    // Members
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * getTitle, getTitleVariable, the switch listener and updateView use this without a null
     * check, so they expect initialize to have loaded a controllable capability.
     */
    private SurroundParameter.DTSNeuralX mDevInfoDTSNeuralX;
    private SurroundParameterControl mControl;

    /**
     * updateView sets this with setCheckedSilent, while user toggles reach the listener below.
     */
    private SilentSwitch mSwitch;
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // The command number list needs at least two entries. Example: with [0, 1], switching
            // on sends "1" and switching off sends "0".
            int cmd_no_position = (isChecked) ? 1 : 0;
            int cmd_no = mDevInfoDTSNeuralX.getListCmdNoList().get(cmd_no_position);
            if (mEnabledSetSurroundParameter) {
                ParamStatus neuralX
                    = new ParamStatus("dtsneux",
                                      String.valueOf(cmd_no));
                mControl.setSurroundParameter(neuralX);
            }

            // The event label is built from getFuncName, not from the display name, and is logged
            // even when setting is not allowed.
            String dtsNeuralXSwitch = "Audio - " + mDevInfoDTSNeuralX.getFuncName() + " Switch";
            String onOffState = (isChecked ? "On" : "Off");
            DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                dtsNeuralXSwitch,
                onOffState, 0);
        }

    };

    /**************************************************************************/
    // Callback
    private SurroundParameterListener mOnSurroundParameterListener
        = new SurroundParameterListener() {

            // Both callbacks go through updateView, so a pushed change and an obtained status
            // update the switch the same way.
            @Override
            public void onNotify(final SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }

            @Override
            public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }
    };

    /**************************************************************************/
    /**
     * Constructor for DTS_NEURAL:X Setup.
     *
     * @param context
     *         Context
     * @param attrs
     *         AttributeSet
     */
    /**************************************************************************/
    public DTSNeuralXSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**************************************************************************/
    /**
     * Get title of this layout view.
     * @return
     *         resource id.
     */
    /**************************************************************************/
    @Override
    public int getTitle() {
        // The default resource id is kept unless the device's display name has an entry in
        // sDispNameLocalizeMap.
        int result = R.string.wd_dts_neural_x_for_dts_x;

        String dispName = mDevInfoDTSNeuralX.getDispName();

        // LocalizeMap is taken into consideration as necessary.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            result = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return result;
    }

    /**************************************************************************/
    /**
     * getTitleVariable.
     * @return CharSequence
     */
    /**************************************************************************/
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized string for a mapped display name, otherwise the display name
        // itself.
        String dispName = mDevInfoDTSNeuralX.getDispName();

        // LocalizeMap is taken into consideration as necessary.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(resId);

        } else {
            return dispName;
        }
    }

    /**************************************************************************/
    /**
     * Called when paused view.
     */
    /**************************************************************************/
    @Override
    public void onPaused() {
        // Clearing the field lets the next initialize create a new control through its null check.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**************************************************************************/
    /**
     * Called to initialize when created/activated.
     *
     * @param extra
     *         Additional information for the initialization.
     */
    /**************************************************************************/
    @Override
    public void initialize(Object extra) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_dts_neural_x_for_dts_x_help_text);
        // The grey-out explanation is emptied here, and updateView never sets it.
        mGrayOutTextView.setText("");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Not attached on inflate, so the name and switch are wired before addView puts the row
        // into mContentsViewArea.
        View item = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView name = (TextView) item.findViewById(R.id.name);
        mSwitch = (SilentSwitch) item.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

        mContentsViewArea.addView(item);

        // The row is added before device info is read. Without a controllable capability it has no
        // name and no control is created.
        getDataFromDeviceInfo();
        if (mDevInfoDTSNeuralX != null && mDevInfoDTSNeuralX.isControl()) {
            // LocalizeMap is taken into consideration as necessary.
            String dispName = mDevInfoDTSNeuralX.getDispName();
            // The switch label uses the same localize map as the title.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(resId);
            }
            name.setText(dispName);

            DlnaManagerCommon m = mDlnaManagerCommon.get();
            if (mControl == null) {
                mControl = m.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            // The request is limited to the "dtsneux" key. The answer arrives through
            // mOnSurroundParameterListener.
            if (mEnabledGetSurroundParameter) {
                List<String> cmdList = Collections.singletonList("dtsneux");
                mControl.requestSurroundParameter(true, cmdList);
            }

        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDTSNeuralX);
        }

    }

    /**************************************************************************/
    /**
     * Get information from DeviceInfo.
     */
    /**************************************************************************/
    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        // A null capability leaves the fields unchanged, which means null and false on the first
        // call.
        if (surroundParameter != null) {
            mDevInfoDTSNeuralX = surroundParameter.getDTSNeural();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /**************************************************************************/
    /**
     * Update this view by received status, etc.
     *
     * @param surroundParameterStatus
     *         SurroundParameterStatus instance.
     */
    /**************************************************************************/
    private void updateView(final SurroundParameterStatus surroundParameterStatus) {

        // Stays true unless the reply carries the key with CONTROL_ENABLE.
        boolean enabled = true;
        final ParamStatus paramStatus
            = surroundParameterStatus.getParamStatus("dtsneux");

        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int cmdno = paramStatus.getValueInt();
            LogUtil.d("dtsneux status : " + control + ", value : " + cmdno);

            // Any other control value, or a reply without the key, keeps enabled true and leaves
            // the switch as it was.
            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> cmdNoList = mDevInfoDTSNeuralX.getListCmdNoList();

                // A command number not in the list leaves the switch unchanged, but enabled still
                // becomes false below.
                if (cmdNoList.contains(cmdno)) {
                    // The command number at index 1 is taken as on, as in the listener. Any other
                    // listed value shows as off.
                    boolean checked = (cmdNoList.indexOf(cmdno) == 1) ? true : false;
                    mSwitch.setCheckedSilent(checked);
                }
                enabled = false;
            }
        }
        // Receives false only after an enabled status for "dtsneux", and true otherwise.
        enableGrayOutView(enabled);
    }
}
