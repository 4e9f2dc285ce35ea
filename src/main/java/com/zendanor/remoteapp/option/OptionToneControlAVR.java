/*
 * Shows and edits a receiver's bass, treble and tone on/off setting inside an option panel. Each
 * refresh reads the renderer's device capability into range fields and seek bar scales. When
 * reading is supported, it creates a tone control whose listener feeds device status back through
 * updateDisp, and onPaused releases that control, so the next refresh builds a new one. Seek bars
 * work in values centred on zero while the device uses absolute values; the listeners convert by
 * adding half the range. User changes go out only when the capability allows setting, and a gray
 * overlay blocks the sliders while adjustment is off.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.HashMap;
import java.util.Map;

public class OptionToneControlAVR extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener
{
    private Switch               mAdjustSwitch;
    private SetupFuncSeekBar      mSeekBarBass;
    private SetupFuncSeekBar      mSeekBarTreble;
    private DlnaManagerCommon     mDlnaManagerCommon = null;
    private ToneControlType2      mToneControlType2 = null;
    private ToneControlType2Control mToneControlType2Control = null;
    /**
     * True only between control creation in refresh and release in onPaused; device callbacks are
     * ignored while it is false.
     */
    private boolean               mToneControlType2CtrlAvailabled = false;
    private DeviceCapability.DeviceSetupInfo.SetupToneControlType2 mSetupToneControlType2 = null;
    private View                  mGrayView = null;
    private int                   mControl = STATUS_UNKNOWN;        // Configuration : [0]No, [1]Yes
    private String                mDispName = null;                 // Display name used to look up the title
    private int                   mBassMax = -1;                    // Max value of Bass
    private int                   mBassMin = -1;                    // Min value of Bass
    private float                 mBassStep = -1;                   // Step value of Bass
    private int                   mBassDefault = -1;                // Default value of Bass
    private int                   mTrebleMax = -1;
    private int                   mTrebleMin = -1;
    private float                 mTrebleStep = -1;                 // Step value of Treble
    private int                   mTrebleDefault = -1;              // Default value of Treble

    private int                   mGetTCType2 = STATUS_UNKNOWN;     // GetToneControlType2 function supported or not
    private int                   mSetTCType2 = STATUS_UNKNOWN;     // SetToneControlType2 function supported or not

    private static final String DISPNAME_TONE = "Tone";
    private static final String DISPNAME_TONECONTROL = "Tone Control";
    /**
     * Tri-state for the capability flags: -1 before any capability is read, 1 when the capability
     * reports the feature, 0 when it does not.
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ENABLE = 1;
    /**
     * Maps the capability's display name to a title resource; getTitleStringId falls back to the
     * same resource for unknown names.
     */
    private static final Map<String, Integer> sToneAvrDispNameLocalizeMap = new HashMap<String, Integer>();
    private int                 mTrebleValue = -1;
    private int                 mBassValue = -1;

    static{
        sToneAvrDispNameLocalizeMap.put(DISPNAME_TONE, R.string.tonecontrol_type2_title);
        sToneAvrDispNameLocalizeMap.put(DISPNAME_TONECONTROL, R.string.tonecontrol_type2_title);
    }

    public OptionToneControlAVR(Context context)
    {
        super(context);
    }

    public OptionToneControlAVR(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OptionToneControlAVR(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx()
    {
        super.onFinishInflateEx();
        mAdjustSwitch = (Switch)findViewById(R.id.adjust);
        RendererInfo[] list = SettingControl.getInstance().getUsedRendererList(1);
        if(list != null && list.length > 0)
        {
            list[0].getModelName();
        }
        mAdjustSwitch.setOnCheckedChangeListener(this);
        mGrayView = findViewById(R.id.gray_background);
        // The overlay swallows touches, so the sliders under it cannot be used while adjustment is
        // off.
        mGrayView.setOnTouchListener(new GrayViewOnTouchListener());
        RelativeLayoutEx toneViewBass = (RelativeLayoutEx)findViewById(R.id.ToneViewBass);
        // Each container gets its own copy of the seek bar layout, and the lookup is done inside
        // that container because both copies share one id.
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, toneViewBass);
        mSeekBarBass = (SetupFuncSeekBar)toneViewBass.findViewById(R.id.setup_func_seek_bar);
        mSeekBarBass.setOnListener(mOnSeekBarBassListener);
        RelativeLayoutEx toneViewTreble = (RelativeLayoutEx)findViewById(R.id.ToneViewTreble);
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, toneViewTreble);
        mSeekBarTreble = (SetupFuncSeekBar)toneViewTreble.findViewById(R.id.setup_func_seek_bar);
        mSeekBarTreble.setOnListener(mOnSeekBarTrebleListener);
    }

    @Override
    public void onPaused()
    {
        LogUtil.IN();

        // Releases the control so callbacks stop and no set command is sent while paused; refresh
        // recreates it.
        if( mToneControlType2CtrlAvailabled )
        {
            mToneControlType2Control.unInit();
            mToneControlType2Control = null;
            mToneControlType2 = null;
            mSetupToneControlType2 = null;
            mToneControlType2CtrlAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon manager)
    {
        LogUtil.IN();
        super.refresh(manager);
        mDlnaManagerCommon = manager;

        initialize();

        // This must come after initialize, because setSetupData is what sets mGetTCType2. A second
        // refresh without a pause reuses the existing control.
        if( !mToneControlType2CtrlAvailabled && mGetTCType2 == STATUS_ENABLE )
        {
            mToneControlType2Control = mDlnaManagerCommon.createToneControlType2Control(mOnToneControlType2Listener, false);
            mToneControlType2 = mToneControlType2Control.getToneControlType2(true);
            mToneControlType2CtrlAvailabled = true;
        }

        // check remove
        if( mSetupToneControlType2 != null && mSetupToneControlType2.isRemoveOnOff() )
        {
            // When the capability says on/off cannot be changed, the switch is forced on and
            // hidden so adjustment stays enabled.
            mAdjustSwitch.setChecked(true);
            mAdjustSwitch.setVisibility(View.INVISIBLE);
        }

        setData();
    }

    protected void initialize()
    {
        mSetupToneControlType2 = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupToneControlType2();
        setSetupData();
    }

    /**
     * Copies capability values into fields and rebuilds both seek bar scales. A getter that
     * returns null leaves the previous value, which is -1 on the first run. Text that is not a
     * valid number makes Integer.valueOf or Float.valueOf throw NumberFormatException.
     */
    private void setSetupData()
    {
        // Holds the data of DeviceCapability.
        if( mSetupToneControlType2 != null ){
            if( mSetupToneControlType2.getDispName() != null )
                mDispName = mSetupToneControlType2.getDispName();
            if( mSetupToneControlType2.getBassMax() != null )
                mBassMax = Integer.valueOf( mSetupToneControlType2.getBassMax() );
            if( mSetupToneControlType2.getBassMin() != null )
                mBassMin = Integer.valueOf( mSetupToneControlType2.getBassMin() );
            if( mSetupToneControlType2.getBassStep() != null )
                mBassStep = Float.valueOf( mSetupToneControlType2.getBassStep() );
            if( mSetupToneControlType2.getBassDefaultValue() != null )
                mBassDefault = Integer.valueOf( mSetupToneControlType2.getBassDefaultValue() );
            if( mSetupToneControlType2.getTrebleMax() != null )
                mTrebleMax = Integer.valueOf( mSetupToneControlType2.getTrebleMax() );
            if( mSetupToneControlType2.getTrebleMin() != null )
                mTrebleMin = Integer.valueOf( mSetupToneControlType2.getTrebleMin() );
            if( mSetupToneControlType2.getTrebleStep() != null )
                mTrebleStep = Float.valueOf( mSetupToneControlType2.getTrebleStep() );
            if( mSetupToneControlType2.getTrebleDefaultValue() != null )
                mTrebleDefault = Integer.valueOf( mSetupToneControlType2.getTrebleDefaultValue() );
            mControl = mSetupToneControlType2.isControl() ? STATUS_ENABLE : 0;
            mGetTCType2 = mSetupToneControlType2.isEnableGetToneControlType2() ? STATUS_ENABLE : 0;
            mSetTCType2 = mSetupToneControlType2.isEnableSetToneControlType2() ? STATUS_ENABLE : 0;
        }

        // Bass
        int bassRange      = (mBassMax - mBassMin);
        // Integer division decides the centre. For example, min 0 and max 12 give centre 6, a
        // scale from -6 to +6 dB, and a default of 6 shown as 0. A range of 11 gives centre 5 and
        // a scale from -5 to +6.
        int bassCenter     = bassRange / 2;
        float bassStep         = mBassStep;
        int bassDefaultValue = mBassDefault - bassCenter;
        String bassTextDisp = getContext().getResources().getString(R.string.wd_bass) + " : ";

        mSeekBarBass.setSeekBarInfoPrefix((mBassMin - bassCenter), (mBassMax - bassCenter), bassStep, " dB", bassTextDisp);
        mSeekBarBass.setDelayTime(2000, 1500);
        mSeekBarBass.setSeekBarValue(bassDefaultValue);

        // Treble
        int trebleRange      = (mTrebleMax - mTrebleMin);
        int trebleCenter     = trebleRange / 2;
        float trebleStep         = mTrebleStep;
        int trebleDefaultValue = mTrebleDefault - trebleCenter;
        String trebleTextDisp = getContext().getResources().getString(R.string.wd_treble) + " : ";

        mSeekBarTreble.setSeekBarInfoPrefix((mTrebleMin - trebleCenter), (mTrebleMax - trebleCenter), trebleStep, " dB", trebleTextDisp);
        mSeekBarTreble.setDelayTime(2000, 1500);
        mSeekBarTreble.setSeekBarValue(trebleDefaultValue);
    }

    /**
     * Runs only when the capability reports control. Device adjust 0 turns the switch off, 1 turns
     * it on, and any other value keeps the current switch state.
     */
    private void setData()
    {
        if( mControl == STATUS_ENABLE )
        {
            boolean enable = mAdjustSwitch.isChecked();
            if( mToneControlType2 != null )
            {
                switch( mToneControlType2.getAdjust() ){
                    case 0:
                        enable = false;
                        break;
                    case 1:
                        enable = true;
                        break;
                    default:
                        break;
                }
            }
            mAdjustSwitch.setChecked(enable);
            changeToneViewsEnabledStatus(enable);
            if( mToneControlType2 != null )
            {
                // Converts the device's absolute value to the centred slider value. For example,
                // bass 8 with a range of 12 gives 8 - 6 = 2.
                float deltaValue = mToneControlType2.getBassValue() - (mBassMax - mBassMin) / 2;
                mSeekBarBass.setSeekBarValue(deltaValue);
                deltaValue = mToneControlType2.getTrebleValue() - (mTrebleMax - mTrebleMin) / 2;
                mSeekBarTreble.setSeekBarValue(deltaValue);
            }
        }
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean b) {
        SoundEffect.start(SoundEffect.CLICK);

        if (buttonView != null && buttonView.equals(mAdjustSwitch)) {
            // The switch is disabled for 2000 ms so rapid toggling cannot send a burst of
            // commands.
            mAdjustSwitch.setEnabled(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdjustSwitch.setEnabled(true);
                }
            }, 2000);
            // Sends only the adjust part; bass and treble are passed as -1.
            setToneControlType2(true, false, false);
            changeToneViewsEnabledStatus(b);

            String sOnOff = "";
            if (b == true)
                sOnOff = "On";
            else
                sOnOff = "Off";
            // Starts an analytics tracking event labelled with the new On or Off state.
            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Slider", sOnOff, 0, 5000, "ToneOnOff", 0);
        }
    }

    /**
     * The overlay is hidden when tone adjustment is on and shown when it is off.
     */
    private void changeToneViewsEnabledStatus(boolean enableOnOff)
    {
        if(enableOnOff)
        {
            mGrayView.setVisibility(View.GONE);
        }
        else
        {
            mGrayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both callbacks share the same path. The availability flag drops notifications that arrive
     * after onPaused has released the control.
     */
    ToneControlType2Listener mOnToneControlType2Listener = new ToneControlType2Listener() {
        @Override
        public void onNotifyStatusObtained(ToneControlType2 tone) {
            if( tone != null && mToneControlType2CtrlAvailabled )
            {
                LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + tone.getStatus() );

                updateDisp(tone);
            }
        }

        @Override
        public void onNotify(ToneControlType2 tone) {
            if( tone != null && mToneControlType2CtrlAvailabled )
            {
                LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + tone.getStatus() );

                updateDisp(tone);
            }

        }
    };

    /**
     * Consumes every touch on the overlay and turns each finger lift into a click on the overlay
     * itself.
     */
    private class GrayViewOnTouchListener implements OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                view.performClick();
            }
            return true;
        }
    }

    /**
     * Status 0 is ignored. Otherwise the device's bass and treble are stored, so later slider
     * commands start from them, and the switch and overlay follow the adjust value. The sliders
     * themselves are not moved here.
     */
    private void updateDisp(ToneControlType2 tone) {
        if (!((tone.getStatus() == 0) || (tone == null))) {
            mBassValue = tone.getBassValue();
            mTrebleValue = tone.getTrebleValue();
            mToneControlType2 = tone;
            if(mControl == STATUS_ENABLE)
            {
                boolean enable = mAdjustSwitch.isChecked();
                if (mToneControlType2 != null) {
                    switch (mToneControlType2.getAdjust()) {
                        case 0:
                            enable = false;
                            break;
                        case 1:
                            enable = true;
                            break;
                        default:
                            break;
                    }
                }
                // Detaching the listener keeps this programmatic change from running
                // onCheckedChanged. That avoids sending the adjust value back to the device,
                // playing the click sound, restarting the 2000 ms lock and logging an analytics
                // event.
                mAdjustSwitch.setOnCheckedChangeListener(null);
                mAdjustSwitch.setChecked(enable);
                mAdjustSwitch.setOnCheckedChangeListener(this);
                changeToneViewsEnabledStatus(enable);
            }
        }
    }

    /**
     * The slider reports a centred value, and adding the centre restores the device value. For
     * example, centre 6 and slider -2 give 4, and a fractional 1.5 gives (int)7.5 = 7.
     */
    SetupFuncSeekBar.OnListener mOnSeekBarBassListener = new SetupFuncSeekBar.OnListener() {
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
            int bassRange = (mBassMax - mBassMin);
            int bassCenter = bassRange / 2;
            mBassValue = (int) (bassCenter + value);
            setToneControlType2(false, true, false);

            String sControlledComp = "";
            if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                sControlledComp = "Tone Slider";
            } else if ((controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
                sControlledComp = "Tone Up/Down";
            } else {
                sControlledComp = "Tone";
            }

            String sValue = "";
            // Only positive values get an explicit "+". Zero logs as "Bass: 0", and -3.5 logs as
            // "Bass: -3" because the cast truncates toward zero.
            if (value > 0) {
                sValue = "Bass: " + "+" + String.valueOf((int) value);
            } else {
                sValue = "Bass: " + String.valueOf((int) value);
            }
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, sControlledComp, sValue, 0);
        }
    };

    /**
     * Same conversion and analytics labelling as the bass listener, using the treble range.
     */
    SetupFuncSeekBar.OnListener mOnSeekBarTrebleListener = new SetupFuncSeekBar.OnListener(){
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent )
        {
            int trebleRange      = (mTrebleMax - mTrebleMin);
            int trebleCenter     = trebleRange / 2;
            mTrebleValue = (int)(trebleCenter + value);
            setToneControlType2(false, false, true);

            String sControlledComp = "";
            if( controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR )
            {
                sControlledComp = "Tone Slider";
            }
            else if ((controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON))
            {
                sControlledComp = "Tone Up/Down";
            }
            else
            {
                sControlledComp = "Tone";
            }

            String sValue = "";
            if( value > 0)
            {
                sValue = "Treble: "+ "+" + String.valueOf((int)value);
            }
            else
            {
                sValue = "Treble: " + String.valueOf((int)value);
            }
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, sControlledComp, sValue, 0);
        }
    };

    /**
     * Each part not selected is passed as -1, and adjust becomes 1 or 0 from the switch. Nothing
     * is sent when no control exists, such as before the first refresh or after onPaused, or when
     * the capability does not allow setting.
     */
    private void setToneControlType2(boolean adjust, boolean bass, boolean treble)
    {
        // [EnableAdjust]
        int eAdjust = -1;
        if( adjust )
            eAdjust = mAdjustSwitch.isChecked() ? STATUS_ENABLE : 0;

        // [BassValue]
        int iBass = -1;
        if( bass )
            iBass = mBassValue;

        // [TrebleValue]
        int iTreble = -1;
        if( treble )
            iTreble = mTrebleValue;

        if( mToneControlType2Control != null && mSetTCType2 == STATUS_ENABLE )
        {
            LogUtil.d("setToneControlType2 Adjust : " + mAdjustSwitch.isChecked() + ", BassValus : " + mBassValue + ", TrebleValus" + mTrebleValue );
            mToneControlType2Control.setToneControlType2(eAdjust, iBass, iTreble);
        }
    }

    /**
     * Both known display names map to the same resource as the default, so a null or unknown name
     * gives the same title.
     */
    @Override
    public int getTitleStringId() {
        int result = R.string.tonecontrol_type2_title;

        if(sToneAvrDispNameLocalizeMap.containsKey(mDispName))
        {
            result = sToneAvrDispNameLocalizeMap.get(mDispName);
        }

        return result;
    }

    /**
     * Returns a fixed English title, whatever display name the capability reports.
     */
    @Override
    public String getTitleString()
    {
        return "Tone Control";
    }
}
