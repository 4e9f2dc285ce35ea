/*
 * Shows one of two volume-limit screens, chosen by whether the renderer's volume commands report
 * GetVolumeLimit as "1". In that case a seek bar edits the system volume limit read from
 * HomeControl, and a check item toggles a full-range option stored per renderer in SettingControl.
 * Otherwise three exclusive items choose a variable-output range of 0, -10 or -20, usable only
 * when the audio output is variable. Each change goes to HomeControl and is also reported through
 * GeneralControl's user-changed updates. initialize creates both controls when they are null, and
 * onPaused releases them.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupSystemVolumeLimit;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;

import java.util.HashMap;
import java.util.Map;

public class VolumeLimitSetup extends Setup.SetupViewBase {

    /**
     * Kept for the string lookup in getSeekBarDispValue.
     */
    private Context mContext;
    private HomeControl mHomeControl;
    private GeneralControl mGeneralControl;
    /**
     * Gray-out overlay and its text; switched together by showGrayOutView.
     */
    private RelativeLayout mGrayoutView;
    private RelativeLayout mGrayoutTextView;

    /**
     * Bound only in the seek-bar branch of initialize; the three range views below are bound only
     * in the list branch.
     */
    private CheckableRelativeLayoutEx mUseFullRangeCheckedTextView;
    private CheckableRelativeLayoutEx mVariableOutRange0View;
    private CheckableRelativeLayoutEx mVariableOutRange1View;
    private CheckableRelativeLayoutEx mVariableOutRange2View;
    private RendererInfo mSetupRenderer;

    private TextView mSeekbarValueTextView; 
    private SeekBar mSeekBar; 
    /**
     * Limit type from the first element of the HomeControl reply; it selects the seek bar range
     * and whether " dB" is shown.
     */
    private int mSetupSystemVolumeLimitType;
    /**
     * Offset between seek bar progress and limit value: value = progress + mMinValue. Absolute
     * gives 16..60 (progress 0..44); relative gives -60..0 (progress 0..60).
     */
    int mMinValue = 16;

    public VolumeLimitSetup(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    @Override
    public void onPaused() {
        if (mGeneralControl != null) {
            mGeneralControl.unInit();
            mGeneralControl = null;
        }
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object activity) {
        TextView explanationText;
        LinearLayout LvolumeLimitView;
        LinearLayout LfullRangeView;

        explanationText = (TextView) findViewById(R.id.explanation_text);
        mGrayoutView = (RelativeLayout) findViewById(R.id.grayout_area);
        mGrayoutTextView = (RelativeLayout) findViewById(R.id.grayout_text_area);

        LvolumeLimitView = (LinearLayout)findViewById(R.id.list_area);
        LfullRangeView = (LinearLayout)findViewById(R.id.seekbar_area);

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // The renderer must be stored before getVolumeCommands is read below.
        setSetupRenderer(manager.getRenderer());

        if (mGeneralControl == null) {
            mGeneralControl = manager.createGeneralControl(mOnGeneralListener, false);
        }
        if (mHomeControl == null) {
            mHomeControl = manager.createHomeControl(this);
        }

        boolean isGrayout = true;

        DeviceZoneCapability.VolumeCommands vol_cmds = mSetupRenderer.getVolumeCommands();

        // A null command set, or any value other than "1", selects the variable-output list.
        if (vol_cmds != null && vol_cmds.getValue(ElementTag.GetVolumeLimit).equals("1")) {
            LfullRangeView.setVisibility(View.VISIBLE);

            explanationText.setText(R.string.wd_volume_limit_explanation);

            mSeekbarValueTextView = (TextView) findViewById(R.id.seekbar_value); 

            mSeekBar = (SeekBar) findViewById(R.id.vol_limit_seekbar); 
            mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

            mUseFullRangeCheckedTextView = (CheckableRelativeLayoutEx) findViewById(R.id.use_full_range_check);
            // Element 0 is the limit type and element 1 the value; both are parsed as integers,
            // and a non-numeric string throws NumberFormatException.
            String vollimit[] = mHomeControl.getSetupSystemVolumeLimit();

            mSetupSystemVolumeLimitType = Integer.valueOf(vollimit[0]).intValue();
            int vollimit_value = Integer.valueOf(vollimit[1]).intValue();

            // For any other type, mMinValue keeps its current value and the seek bar maximum is
            // not changed.
            if(mSetupSystemVolumeLimitType == SetupSystemVolumeLimit.TYPE_ABSOLUTE){
                mMinValue = 16;
                mSeekBar.setMax(60 - mMinValue);
            }else if(mSetupSystemVolumeLimitType == SetupSystemVolumeLimit.TYPE_RELATIVE){
                mMinValue = -60;
                mSeekBar.setMax(60);
            }

            // Absolute value 40 gives progress 24; relative value -20 gives progress 40. The
            // listener is already attached, so a change here also runs onProgressChanged with
            // fromUser false.
            mSeekBar.setProgress(vollimit_value - mMinValue);

            String seekText;
            seekText = getSeekBarDispValue(mSetupSystemVolumeLimitType, vollimit_value, false);

            mSeekbarValueTextView.setText(seekText);

            // Reports the limit read from the device before any user change.
            mGeneralControl.updateVolumeLimitUserChanged(vollimit);

            SettingControl settingControl = SettingControl.getInstance();
            // The full-range option is read per renderer; any value other than ON leaves the item
            // unchecked.
            int FullVolumeRange = settingControl.getOtherSettings(mSetupRenderer, SettingControl.VOLUE_LIMIT_CONTROL); 

            if (FullVolumeRange == SettingControl.VOLUE_LIMIT_CONTROLL_ON){
                mUseFullRangeCheckedTextView.setChecked(true);
            }else{
                mUseFullRangeCheckedTextView.setChecked(false);
            }
            mUseFullRangeCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // Toggles the check and stores the matching ON or OFF value for this renderer.
                    if (!mUseFullRangeCheckedTextView.isChecked()) {
                        mUseFullRangeCheckedTextView.setChecked(true);
                        setVolumeLimitControl(SettingControl.VOLUE_LIMIT_CONTROLL_ON);
                    } else {
                        mUseFullRangeCheckedTextView.setChecked(false);
                        setVolumeLimitControl(SettingControl.VOLUE_LIMIT_CONTROL_OFF);
                    }
                }
            });
            // This return skips showGrayOutView, so the gray-out views are left as the layout
            // defines them in this branch.
            return;
        } else {
            LvolumeLimitView.setVisibility(View.VISIBLE);

            explanationText.setText(R.string.wd_volume_limit_hifi_explanation);
            mVariableOutRange0View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_0);
            mVariableOutRange1View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_1);
            mVariableOutRange2View = (CheckableRelativeLayoutEx) findViewById(R.id.variable_out_range_2);

            mVariableOutRange0View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // Nothing happens when the item is already checked; otherwise the other two
                    // are cleared and 0 is sent to HomeControl and reported to GeneralControl.
                    if (!mVariableOutRange0View.isChecked()) {
                        mVariableOutRange0View.setChecked(true);
                        mVariableOutRange1View.setChecked(false);
                        mVariableOutRange2View.setChecked(false);
                        mHomeControl.setVolumeRangeFixed(0);
                        mGeneralControl.updateVariableOutLimitUserChanged(0);
                    }
                }
            });
            mVariableOutRange1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // Same pattern as the first item, with the value -10.
                    if (!mVariableOutRange1View.isChecked()) {
                        mVariableOutRange0View.setChecked(false);
                        mVariableOutRange1View.setChecked(true);
                        mVariableOutRange2View.setChecked(false);
                        mHomeControl.setVolumeRangeFixed(-10);
                        mGeneralControl.updateVariableOutLimitUserChanged(-10);
                    }
                }
            });
            mVariableOutRange2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // Same pattern, with the value -20.
                    if (!mVariableOutRange2View.isChecked()) {
                        mVariableOutRange0View.setChecked(false);
                        mVariableOutRange1View.setChecked(false);
                        mVariableOutRange2View.setChecked(true);
                        mHomeControl.setVolumeRangeFixed(-20);
                        mGeneralControl.updateVariableOutLimitUserChanged(-20);
                    }
                }
            });

            // Only AUDIO_OUT_VARIABLE removes the gray-out; any other output keeps the list grayed
            // out with no item checked.
            int audioOut = mHomeControl.getAudioOut();
            if (audioOut == HomeControl.AUDIO_OUT_VARIABLE) {
                isGrayout = false;
                int volumeRangeFixed = mHomeControl.getVolumeRangeFixed();
                // A stored range other than 0, -10 or -20 leaves all three items unchecked but is
                // still reported below.
                if (volumeRangeFixed == 0) {
                    mVariableOutRange0View.setChecked(true);
                } else if (volumeRangeFixed == -10) {
                    mVariableOutRange1View.setChecked(true);
                } else if (volumeRangeFixed == -20) {
                    mVariableOutRange2View.setChecked(true);
                }

                mGeneralControl.updateVariableOutLimitUserChanged(volumeRangeFixed);
            }
        }
        showGrayOutView(isGrayout);
    }

    @Override
    public int getTitle() {
        return R.string.wd_volume_limit;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    public RendererInfo getSetupRenderer(){
        return mSetupRenderer;
    }

    public void setSetupRenderer(RendererInfo renderer){
        mSetupRenderer = renderer;
    }

    private void setVolumeLimitControl(int param) {
        // Setting changes are ignored while the view is paused.
        if (isPaused()) {
            return;
        }
        SoundEffect.start(SoundEffect.CLICK);

        SettingControl setting_control = SettingControl.getInstance();
        // The map holds only the volume-limit key and is stored for the current renderer.
        Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
        settings.put(SettingControl.VOLUE_LIMIT_CONTROL, param);
        setting_control.setOtherSettings(mSetupRenderer, settings);
    }

    /**
     * All callbacks are empty; the listener only serves to create the GeneralControl.
     */
    private GeneralListener mOnGeneralListener = new GeneralListener() {
        @Override
        public void onVariableOutLimitUserChanged(int value) {
        }

        @Override
        public void onVolumeLimitUserChanged(String[] value) {
        }

        @Override
        public void onAutoStadbyUserChanged(int energysave, int autoStandby) {
        }

        @Override
        public void onSlidewshowIntevalUserChanged(int value) {
        }

        @Override
        public void onDimmerUserChanged(int value) {
        }

        @Override
        public void onAudioOutUserChanged(int value) {
        }
    };

    private void showGrayOutView(boolean isGrayOut) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        int visibility = View.GONE;
        if (isGrayOut) {
            visibility = View.VISIBLE;
        }

        mGrayoutView.setVisibility(visibility);
        mGrayoutTextView.setVisibility(visibility);
    }

    // ------------------------------------------------------------------------
    // Listener of VolumeLimit
    // ------------------------------------------------------------------------
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last progress seen by onProgressChanged, reused by onStopTrackingTouch. onStopTrackingTouch
         * reads it again from the seek bar before using it.
         */
        int changevalue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reads the value from mSeekBar rather than the progress argument. The label and
            // GeneralControl are updated on every change, but nothing is sent to HomeControl here.
            changevalue = mSeekBar.getProgress();
            int mDispChangeValue = changevalue + mMinValue;

            String seekText;
            seekText = getSeekBarDispValue(mSetupSystemVolumeLimitType, mDispChangeValue, false);

            mSeekbarValueTextView.setText(seekText);
            String params[] = new String[2];
            params[0] = String.valueOf(mSetupSystemVolumeLimitType);
            params[1] = String.valueOf(mDispChangeValue);
            mGeneralControl.updateVolumeLimitUserChanged(params);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The device gets one setVolumeRange call per drag, when the touch ends, using the
            // final progress plus the offset.
            changevalue = seekBar.getProgress();
            String action = "General - " + "Volume Limit";
            int value = changevalue + mMinValue;
            String label = Integer.toString(value);
            // Analytics event labelled with the limit value, for example "-20" for relative
            // progress 40.
            DMFAHandler.trackingGuardTimerStart(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    action, label, 0, 5000, 0);

            int mDispChangeValue = changevalue + mMinValue;
            mHomeControl.setVolumeRange(mSetupSystemVolumeLimitType, mDispChangeValue);
            String params[] = new String[2];
            params[0] = String.valueOf(mSetupSystemVolumeLimitType);
            params[1] = String.valueOf(mDispChangeValue);
            mGeneralControl.updateVolumeLimitUserChanged(params);
        }
    }

    /**
     * Builds the label text. Relative type -20 gives "<Volume Limit> : -20 dB" and absolute 40
     * gives "<Volume Limit> : 40"; passing true drops the title prefix, though every call here
     * passes false.
     */
    private String getSeekBarDispValue(int SystemVolumeLimitType, int dispvalue, boolean judgeSystemVolumeLimit){
        String dispval = "";
        String SystemVolumeLmt = "";

        if(!judgeSystemVolumeLimit){
            dispval +=  mContext.getString(R.string.wd_volume_limit) + " : ";
        }
        if(SystemVolumeLimitType == SetupSystemVolumeLimit.TYPE_RELATIVE){
            SystemVolumeLmt = " dB";
        }
        dispval += String.valueOf(dispvalue) + SystemVolumeLmt;
        return dispval;
    }

}
