/*
 * Builds the LFE level page: a dB slider whose range comes from the renderer's capability data and
 * whose value follows the device's "lfe" surround parameter. initialize reads the capabilities and
 * picks the ExtIn or Normal range depending on whether the current input is 7.1ch. It then creates
 * a surround parameter control and asks for the current "lfe" value. Replies arrive through
 * mOnSurroundParameterListener and updateView, which moves the slider and clears the gray-out.
 * Slider moves go back through mOnSeekBarListener as set commands and analytics events. onPaused
 * releases both controls, and initialize recreates any control whose field is null.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class LFESetup extends SetupFuncBaseLayoutView {
    private SetupFuncSeekBar mSeekBar;
    private SurroundParameter.LFE mDevInfoLFE;
    private InputSelect.InputMode mDevInfoInputMode;
    private SurroundParameterControl mControl;
    private InputSetupControl mInputSetupControl;
    /**
     * Capability flags are filled in by getDataFromDeviceInfo. They stay false when the device
     * reports no matching capability block, so the parameter is then never read or written.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private boolean mEnabledGetInputSelect = false;

    public LFESetup(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic LFE string when the device's display name has no entry in the
        // shared localize map; otherwise it returns the mapped resource id.
        int title = R.string.wd_low_frequency_effects;
        String dispName = mDevInfoLFE.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text for a known display name, or the display name exactly as the
        // device sent it.
        String dispName = mDevInfoLFE.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(title);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // Both controls are released and set to null because initialize and isInputMode7x1ChIn
        // only create a control when the field is null; this makes a resumed page get fresh ones.
        if(null != mControl){
            mControl.unInit();
            mControl = null;
        }
        if(null != mInputSetupControl){
            mInputSetupControl.unInit();
            mInputSetupControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        View included_layout = findViewById(R.id.include_setup_func_layout_view);
        // The included layout is handed to the base class before the help text, the gray-out text
        // and the content area are used below.
        super.initialize(included_layout);

        mExpTextView.setText(R.string.wd_sentence_low_frequency_effects_help_text);
        mGrayOutTextView.setText("");

        // xml to View
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        // The inflate call attaches the scale layout to mContentsViewArea, so the seek bar is
        // looked up there.
        View view = mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar = (SetupFuncSeekBar) view;
        mSeekBar.setOnListener(mOnSeekBarListener);


        getDataFromDeviceInfo();
        // When either capability is missing or not controllable, the page keeps only its static
        // text: no range is set and no control is created here.
        if (null == mDevInfoLFE || false == mDevInfoLFE.isControl() ||
                null == mDevInfoInputMode || false == mDevInfoInputMode.isControl() ) {
            LogUtil.d("DeviceInfo error: LFE = " + mDevInfoLFE + " , InputMode = "+ mDevInfoInputMode);
            return ;
        }

        // The 7.1ch input uses the ExtIn range and every other input uses the Normal range. When
        // the chosen range object is null, the slider's range and value are left untouched.
        boolean isExtIn = isInputMode7x1ChIn();
        SurroundParameter.LFE.LFESeekBar seekBar = null;
        if(isExtIn) {
            seekBar = mDevInfoLFE.getExtIn();
        }
        else {
            seekBar = mDevInfoLFE.getNormal();
        }

        if(null != seekBar) {
            int maxValue = seekBar.getMaxValue();
            int minValue = seekBar.getMinValue();
            int stepValue = seekBar.getStepValue();
            int defaultValue = seekBar.getDefaultValue();

            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, " dB");
            // The default value is shown until a status reply replaces it in updateView.
            mSeekBar.setSeekBarValue(defaultValue);
        }


        if(null == mControl) {
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // at first do get paramater.
        if(mEnabledGetSurroundParameter) {
            List<String> list = Collections.singletonList("lfe");
            mControl.requestSurroundParameter(true, list);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(null != surroundParameter) {
            mDevInfoLFE = surroundParameter.getLFE();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }

        InputSelect selected = getRendererInfo().getDeviceCapabilitySetupInputSelect();
        if(null != selected) {
            mDevInfoInputMode = selected.getInputMode();
            mEnabledGetInputSelect = selected.isAvailableGetInputSelect();
        }
    }

    /**
     * The float from the seek bar is truncated toward zero for both the command and the event
     * value, so 2.7 becomes "2" and -2.7 becomes "-2".
     */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {

            if(null != mControl) {
                if(mEnabledSetSurroundParameter) {
                    ParamStatus status = new ParamStatus("lfe", String.valueOf((int) value));
                    mControl.setSurroundParameter(status);
                }
            }

            // The label becomes "Audio - <funcName> Slider" or "... Up/Down"; any other component
            // leaves the bare label.
            String label = "Audio - "+  mDevInfoLFE.getFuncName();
            if(component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                label += " Slider";
            }
            else if(component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                    || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                label += " Up/Down";
            }

            String value_str = String.valueOf((int)value);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    label, value_str, 0);

        }
    };
    

    /**
     * The initial reply and later change notifications are handled the same way.
     */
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
        // The view starts grayed out and is only enabled when the "lfe" entry exists and reports
        // CONTROL_ENABLE. A missing entry or any other control state grays the view and leaves the
        // slider value as it was.
        boolean grayOut = true;
        ParamStatus lfe_status = status.getParamStatus("lfe");
        if(null != lfe_status) {
            int control = lfe_status.getControl();
            int value = lfe_status.getValueInt();
            LogUtil.d("lfe status : " + control + ", value : " + value);

            if(control == ParamStatus.CONTROL_ENABLE) {
                mSeekBar.setSeekBarValue(value);
                grayOut = false;
            }
        }

        enableGrayOutView(grayOut);
    }

    private boolean isInputMode7x1ChIn() {

        // The input control is created lazily and kept until onPaused.
        if(null == mInputSetupControl) {
            DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
            mInputSetupControl = dlnaManager.createInputSelectControl(mOnInputSelectListener);
        }

        boolean isExtIn = false;
        // Without get-input-select support the input counts as not 7.1ch, so the Normal range is
        // used.
        if(true == mEnabledGetInputSelect) {
            int input = mInputSetupControl.getInputSelectStatus().getCurrentInputSelect();
            if(input == InputSelect.INPUT_MODE_CMDNO_7_1CH_IN) {
                isExtIn = true;
            }
        }

        return isExtIn;
    }

    /**
     * Both callbacks only log. The current input is read once per initialize, so an input change
     * while the page is open does not switch the slider range.
     */
    private InputSelectListener mOnInputSelectListener = new InputSelectListener() {

        @Override
        public void onNotifyInputSelectStatusSet(int result) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyInputSelectStatusObtained(InputSelectStatus status) {
            LogUtil.IN();
        }
    };
}
