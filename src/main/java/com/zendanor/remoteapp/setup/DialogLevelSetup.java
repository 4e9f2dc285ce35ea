/*
 * Shows and edits a receiver's dialog level as a step on a seek bar with minus and plus buttons,
 * plus an on/off switch for adjustment. initialize gets a DialogLevelControl from the DLNA
 * manager, reads the current DialogLevel once and builds the controls from it. The switch, the
 * buttons and the end of a seek-bar drag each send the new adjust flag or step back through that
 * control, and the level changes also log an analytics event. onPaused releases the control, so
 * the next initialize creates a new one. The renderer's display name chooses between dialog level
 * and center level adjust wording.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.DialogLevel;

import java.util.HashMap;
import java.util.Map;

public class DialogLevelSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Compared case-insensitively with the renderer's display name in initialize; getTitle matches
     * the same text with an upper-case literal.
     */
    private static final String TITLE_CENTER_LEVEL_ADJUST = "Center Level Adjust";
    /**
     * Maps a seek-bar step, as a decimal string, to its dB label, which is -12.0 dB plus 0.5 dB
     * per step: step 0 shows "-12.0dB", step 24 "0.0dB" and step 48 "+12.0dB". A step outside 0–48
     * has no entry and yields null.
     */
    private static final Map<String, String> sValueDispMap = new HashMap<String, String>();
    static {
        sValueDispMap.put("0", "-12.0dB");
        sValueDispMap.put("1", "-11.5dB");
        sValueDispMap.put("2", "-11.0dB");
        sValueDispMap.put("3", "-10.5dB");
        sValueDispMap.put("4", "-10.0dB");
        sValueDispMap.put("5", "-9.5dB");
        sValueDispMap.put("6", "-9.0dB");
        sValueDispMap.put("7", "-8.5dB");
        sValueDispMap.put("8", "-8.0dB");
        sValueDispMap.put("9", "-7.5dB");
        sValueDispMap.put("10", "-7.0dB");
        sValueDispMap.put("11", "-6.5dB");
        sValueDispMap.put("12", "-6.0dB");
        sValueDispMap.put("13", "-5.5dB");
        sValueDispMap.put("14", "-5.0dB");
        sValueDispMap.put("15", "-4.5dB");
        sValueDispMap.put("16", "-4.0dB");
        sValueDispMap.put("17", "-3.5dB");
        sValueDispMap.put("18", "-3.0dB");
        sValueDispMap.put("19", "-2.5dB");
        sValueDispMap.put("20", "-2.0dB");
        sValueDispMap.put("21", "-1.5dB");
        sValueDispMap.put("22", "-1.0dB");
        sValueDispMap.put("23", "-0.5dB");
        sValueDispMap.put("24", "0.0dB");
        sValueDispMap.put("25", "+0.5dB");
        sValueDispMap.put("26", "+1.0dB");
        sValueDispMap.put("27", "+1.5dB");
        sValueDispMap.put("28", "+2.0dB");
        sValueDispMap.put("29", "+2.5dB");
        sValueDispMap.put("30", "+3.0dB");
        sValueDispMap.put("31", "+3.5dB");
        sValueDispMap.put("32", "+4.0dB");
        sValueDispMap.put("33", "+4.5dB");
        sValueDispMap.put("34", "+5.0dB");
        sValueDispMap.put("35", "+5.5dB");
        sValueDispMap.put("36", "+6.0dB");
        sValueDispMap.put("37", "+6.5dB");
        sValueDispMap.put("38", "+7.0dB");
        sValueDispMap.put("39", "+7.5dB");
        sValueDispMap.put("40", "+8.0dB");
        sValueDispMap.put("41", "+8.5dB");
        sValueDispMap.put("42", "+9.0dB");
        sValueDispMap.put("43", "+9.5dB");
        sValueDispMap.put("44", "+10.0dB");
        sValueDispMap.put("45", "+10.5dB");
        sValueDispMap.put("46", "+11.0dB");
        sValueDispMap.put("47", "+11.5dB");
        sValueDispMap.put("48", "+12.0dB");
    }

    public DialogLevelSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Status read once from the control in initialize, and replaced by updateDisp when a status-1
     * notification arrives.
     */
    private DialogLevel mDialogLevel = null;
    private DialogLevelControl mDialogLevelControl = null;

    private ImageButton mPlusButton;
    private ImageButton mMinusButton;
    private Switch mOnOffCheckedText;
    private TextView mTextViewValue;

    /**
     * Gate for onNotify: only while it is true are notifications passed on to updateDisp.
     */
    private boolean mDialogLevelCtrlAvailabled = false;
    /**
     * True when the level may be adjusted. It is set from the device's adjust value and from the
     * switch, and decides whether onCheckedChanged sends 1 or 0.
     */
    private boolean mAdjust;
    /**
     * Current step index. A value of -1 read from the device means the level is unavailable.
     */
    private int mValus = 0;
    private SeekBar mSeekBar;
    private LinearLayout mDialogSeekLinearLayout;
    private LinearLayout mAjustOffGrayOutView;
    private View mStatusOffGrayOutView;
    /**
     * Starts as a single space, so both title comparisons fail unless the renderer supplies a
     * name.
     */
    private String mDisplayName = " ";

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releasing and nulling the control makes the next initialize create a new one.
        if (mDialogLevelControl != null) {
            mDialogLevelControl.unInit();
            mDialogLevelControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        LogUtil.IN();

        mOnOffCheckedText = (Switch) findViewById(R.id.dialoglevelSwitch);
        mTextViewValue = (TextView) findViewById(R.id.DialogLevelSeekValueText);

        mStatusOffGrayOutView = findViewById(R.id.grayout);
        mDialogSeekLinearLayout = (LinearLayout) findViewById(R.id.DialogLevelLinearLayout);
        mAjustOffGrayOutView = (LinearLayout) findViewById(R.id.dialogSwitchGrayOut);
        // An existing control is reused; the status and display name are fetched only when a new
        // control is created.
        if (mDialogLevelControl == null) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                mDialogLevelControl = dlnaManagerCommon.createDialogLevelControl(mOnDialogLevelListener, true);
                // getDialogLevel may return null, which leads to the gray-out branch below.
                mDialogLevel = mDialogLevelControl.getDialogLevel(true);

                // If any step from renderer to capability to name fails, mDisplayName keeps its
                // current value, so the default title and explanation stay.
                try {
                    mDisplayName = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupDialogLevel()
                            .getDispName();

                } catch (Exception e) {
                }
            }
        }

        if (mDisplayName.equalsIgnoreCase(TITLE_CENTER_LEVEL_ADJUST)) {
            ((TextView) findViewById(R.id.tv_explanation)).setText(R.string.wd_dialog_level_explanation1);
        }

        // With no status the panel is covered by the gray-out view and no listeners are attached,
        // so the buttons and bar do nothing.
        if (mDialogLevel == null) {
            mStatusOffGrayOutView.setVisibility(View.VISIBLE);
        } else {
            mValus = mDialogLevel.getValue();

            // A value of -1 marks the level unavailable; for center level adjust the switch is
            // also hidden.
            if (mValus == -1) {
                mStatusOffGrayOutView.setVisibility(View.VISIBLE);

                if (mDisplayName.equalsIgnoreCase(TITLE_CENTER_LEVEL_ADJUST)) {
                    mOnOffCheckedText.setVisibility(View.GONE);
                }

            } else if (mDialogLevel.getStatus() == 1) {

                // Only status 1 builds the interactive controls. Any other status leaves the
                // gray-out view unchanged and attaches no listeners.
                mStatusOffGrayOutView.setVisibility(View.GONE);

                String level = mDialogLevel.getLevel();
                // The device's own level text is shown first. The seek-bar listener is attached
                // after setProgress below, so this text stays until the bar next changes.
                mTextViewValue.setText(level);

                if (mDialogLevel.getAdjust() == 0) {
                    mAdjust = false;

                } else if (mDialogLevel.getAdjust() == 1) {
                    mAdjust = true;
                }

                // mDialogLevelとmOnOffCheckedTextでセットを行う。
                if (mDialogLevel.getAdjust() == 1) {
                    mOnOffCheckedText.setChecked(true);
                    mAdjust = true;
                    mAjustOffGrayOutView.setVisibility(View.GONE);
                } else {
                    // Adjust -1 means the device has no on/off choice: the switch is hidden, the
                    // level counts as adjustable and the adjust gray-out is removed.
                    if (mDialogLevel.getAdjust() == -1) {
                        mOnOffCheckedText.setVisibility(View.GONE);
                        mAdjust = true;
                        mAjustOffGrayOutView.setVisibility(View.GONE);
                    } else {
                        mOnOffCheckedText.setChecked(false);
                        mAdjust = false;
                        mAjustOffGrayOutView.setVisibility(View.VISIBLE);
                    }

                }

                // Attached after the initial setChecked, so building the controls does not send an
                // adjust command to the device.
                mOnOffCheckedText.setOnCheckedChangeListener(this);

                mSeekBar = (SeekBar) findViewById(R.id.dialoglevelSeekbar);
                // Set before the change listener is attached, so this does not call
                // onProgressChanged.
                mSeekBar.setProgress(mValus);
                mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

                // -ボタンを押したときに設定値を一つ下げる
                mMinusButton = (ImageButton) findViewById(R.id.DialogMinusButton);

                // +ボタンを押したときに設定値を一つ上げる
                mPlusButton = (ImageButton) findViewById(R.id.DialogPlusButton);

                mMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        // A step below 0 is not sent. The new step is sent to the device before the
                        // bar is moved.
                        int currentValue = mSeekBar.getProgress() - 1;
                        if (currentValue < 0) {
                            return;
                        }

                        int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        // The analytics label uses the same dB formula as the map, but
                        // Double.toString adds no plus sign: step 23 gives "-0.5dB" and step 25
                        // gives "0.5dB".
                        double value = -12.0 + currentValue * 0.5;

                        String label = Double.toString(value) + "dB";
                        DMFAHandler.trackingGuardTimerMultiThreadStart(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                "Audio - Dialog Level Up/Down", label, 0, 5000, "DialogLevelSlider",
                                gaZoneInt);

                        // setProgress then calls onProgressChanged, which refreshes the text and
                        // mValus. onStopTrackingTouch does not run for button presses, so the
                        // value is sent only here.
                        mDialogLevelControl.setDialogLevelvalue(currentValue);
                        mSeekBar.setProgress(currentValue);
                    }
                });

                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        int currentValue = mSeekBar.getProgress() + 1;
                        // The upper bound is the bar's max, which this class does not set; at the
                        // max a press does nothing.
                        if (currentValue > mSeekBar.getMax()) {
                            return;
                        }

                        int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        double value = -12.0 + currentValue * 0.5;

                        String label = Double.toString(value) + "dB";
                        DMFAHandler.trackingGuardTimerMultiThreadStart(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                "Audio - Dialog Level Up/Down", label, 0, 5000, "DialogLevelSlider",
                                gaZoneInt);

                        // Same order as the minus button: the device first, then the bar, whose
                        // change listener updates the label.
                        mDialogLevelControl.setDialogLevelvalue(currentValue);
                        mSeekBar.setProgress(currentValue);
                    }
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(SoundEffect.CLICK);
        // Uses the switch's current state. Calling setChecked with the state it already has does
        // not call this listener again.
        if (mOnOffCheckedText.isChecked()) {
            mAdjust = true;

            mOnOffCheckedText.setChecked(true);
            mAjustOffGrayOutView.setVisibility(View.GONE);
        } else {
            mAdjust = false;

            mOnOffCheckedText.setChecked(false);
            mAjustOffGrayOutView.setVisibility(View.VISIBLE);
        }

        // The device gets 1 for on and 0 for off; this method never sends -1.
        if (mAdjust) {
            mDialogLevelControl.setDialogLeveladjust(1);
        } else {
            mDialogLevelControl.setDialogLeveladjust(0);
        }

    }

    /**
     * Copies every bar change into the text and mValus, and sends the value to the device only
     * when a drag ends.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

        int changevalue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for user drags and for setProgress from the buttons alike; for example, step 30
            // shows "+3.0dB".
            changevalue = mSeekBar.getProgress();

            String dispText = sValueDispMap.get(String.valueOf(changevalue));

            mTextViewValue.setText(dispText);
            mValus = changevalue;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Called only when a touch drag ends, so each drag sends one command with its final step
         * rather than one per intermediate step.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
            // For example, a drag ending at step 20 logs "-2.0dB".
            double value = -12.0 + mValus * 0.5;

            String label = Double.toString(value) + "dB";
            DMFAHandler.trackingGuardTimerMultiThreadStart(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    "Audio - Dialog Level Slider", label, 0, 5000, "DialogLevelSlider", gaZoneInt);

            mDialogLevelControl.setDialogLevelvalue(mValus);
        }
    }

    @Override
    public int getTitle() {
        int title;

        title = R.string.dialoglevel_title;

        // Same case-insensitive match as TITLE_CENTER_LEVEL_ADJUST; any other name, or the default
        // space, keeps the dialog level title.
        if (mDisplayName.equalsIgnoreCase("CENTER LEVEL ADJUST")) {
            title = R.string.wd_center_level_adjust;
        }

        return title;
    }

    private DialogLevelListener mOnDialogLevelListener = new DialogLevelListener() {

        @Override
        public void onNotify(DialogLevel item) {
            // Null items are dropped, as are all notifications while the gate flag is false.
            if (item != null && mDialogLevelCtrlAvailabled) {
                LogUtil.d("onDialogLevelListener, DialogLevel Status : " + item.getStatus());
                updateDisp(item);
            }
        }

        @Override
        public void onNotifyStatusObtained(DialogLevel item) {
            // do nothing
        }
    };

    private void updateDisp(DialogLevel item) {
        LogUtil.d("updateDisp : " + item);

        // Only status 1 changes state. The switch is turned on for adjust 1 and off for any other
        // value, and the stored value and status are replaced, but the seek bar and text are not
        // moved here.
        if (item != null && item.getStatus() == 1) {

            if (item.getAdjust() == 1) {
                mOnOffCheckedText.setChecked(true);
            } else {
                mOnOffCheckedText.setChecked(false);
            }
            mValus = item.getValue();
            mDialogLevel = item;
        }
    }

    //
    // トランジション情報取得
    //
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();

        // The next screen in the setup sequence is the subwoofer level view.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
