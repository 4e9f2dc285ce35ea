/*
 * Shows the renderer's "auro3dstr" surround parameter as a seek bar whose range, step and starting
 * point come from the device's capability data. initialize inflates the bar and reads capability
 * data. It sets the range and step, rewrites the help text with the min and max, and starts the
 * bar at the default value before opening a SurroundParameterControl and requesting the live
 * value. Moving the bar or pressing its plus and minus buttons sends the value when writes are
 * allowed and logs an analytics event. Notifications move the bar and set gray-out; pausing
 * releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class AuroMatic3DStrengthSetup extends SetupFuncBaseLayoutView {

    private SetupFuncSeekBar mSeekBar;

    private SurroundParameterControl mControl;

    /**
     * Capability entry with the range, step and default; null when the renderer reports no
     * surround capability.
     */
    private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
    /**
     * Both false until capability data says the value may be read or written.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public AuroMatic3DStrengthSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        int titleId = R.string.wd_auro_matic_3d_strength;
        // Mapped display names override the fixed title id; others keep it.
        String key = mDevInfoAuroMatic3DStrength.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            titleId = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return titleId;
    }

    @Override
    public CharSequence getTitleVariable() {
        String title = null;
        // Returns the localized name if mapped, else the device string unchanged.
        String key = mDevInfoAuroMatic3DStrength.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(key);
            title = getContext().getResources().getString(titleId);
        } else {
            title = key;
        }
        return title;
    }

    @Override
    public void onPaused() {
        // Stops notifications while paused; a later initialize creates a fresh control.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        // The base class must be initialized before its text views and contents area are used.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_auro_matic_3d_strength_help_text);
        mGrayOutTextView.setText("");

        // inflate with a parent attaches the seek bar layout to the contents area, so it can be
        // found there next.
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);

        getDataFromDeviceInfo();
        if(mDevInfoAuroMatic3DStrength != null &&
           mDevInfoAuroMatic3DStrength.isControl()) {
            int max = mDevInfoAuroMatic3DStrength.getMaxValue();
            int min = mDevInfoAuroMatic3DStrength.getMinValue();
            // The step value is passed as the third seek bar argument.
            int user = mDevInfoAuroMatic3DStrength.getStepValue();
            int val = mDevInfoAuroMatic3DStrength.getDefaultValue();
            mSeekBar.setSeekBarInfo(min, max, user, "");
            String text = getContext().getString(R.string.wd_sentence_auro_matic_3d_strength_help_text);
            // The help text is formatted with min and max as its arguments in that order,
            // replacing the plain text set earlier.
            text = String.format(text, min, max);
            mExpTextView.setText(text);
            // The bar shows the device's default until the requested status arrives and updateView
            // moves it.
            mSeekBar.setSeekBarValue(val);
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // Reused if one already exists from an earlier initialize.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if(mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("auro3dstr");
                mControl.requestSurroundParameter(true, list);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DStrength);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter param = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(param != null){
            mDevInfoAuroMatic3DStrength = param.getAuroMatic3DStrength();
            mEnabledGetSurroundParameter = param.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = param.isAvailableSetSurroundParameter();
        }
    }

    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd(float sliderValue, SetupFuncSeekBar.EnControlledComponent component) {

            if(mEnabledSetSurroundParameter) {
                // The float is truncated toward zero, e.g. 7.8 is sent as "7".
                ParamStatus sendStatus = new ParamStatus("auro3dstr", String.valueOf((int)sliderValue));
                mControl.setSurroundParameter(sendStatus);
            }
            // Recorded even when sending is disabled.
            sendTrackEvent(component, sliderValue);
        }
    };

    private void sendTrackEvent(SetupFuncSeekBar.EnControlledComponent component, float value){
        String trackEventAction = "Audio - " + mDevInfoAuroMatic3DStrength.getFuncName();
        // SEEKBAR appends " Slider", the plus or minus button appends " Up/Down", and any other
        // component leaves just "Audio - " plus the function name.
        if(component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR){
            //from SeekBar
              trackEventAction = trackEventAction + " Slider";
        }else if(component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON){
            //from Up/Down
              trackEventAction = trackEventAction + " Up/Down";
        }
        // Truncated the same way as the sent value, so label and command agree.
        String trackEventLabel = String.valueOf((int)value);
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, trackEventAction, trackEventLabel, 0);
    }

  /**
   * Initial answer and later changes share one path into updateView.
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

  private void updateView(final SurroundParameterStatus status){
      // Gray-out stays on unless this parameter reports CONTROL_ENABLE; other states leave the bar
      // where it is.
      boolean isGrayOut = true;

      ParamStatus strengthStatus = status.getParamStatus("auro3dstr");
      if (strengthStatus != null) {
          int control = strengthStatus.getControl();
          int value = strengthStatus.getValueInt();
          LogUtil.d("auro3dstr status : " + control + ", value : " + value);
          if(control == ParamStatus.CONTROL_ENABLE) {
              // Only an enabled status moves the bar.
              mSeekBar.setSeekBarValue(value);
              isGrayOut = false;
          }
      }
      enableGrayOutView(isGrayOut);
  }
}
