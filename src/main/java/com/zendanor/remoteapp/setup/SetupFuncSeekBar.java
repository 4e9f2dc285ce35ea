/*
 * Combines a SeekBar, minus and plus buttons, a value label and a row of scale labels with tick
 * marks into one control for a float setting, converting between the setting's value and the
 * SeekBar's integer progress with either one step size or two step sizes split at a base value.
 * onFinishInflateEx must run before any setter, because it looks up the child views that
 * setSeekBarInfo, setSeekBarInfoTwoStep and setSeekBarInfoPrefix use to set the progress maximum
 * and build the scale. User changes reach the OnListener as sendSetCmd calls tagged with the
 * component that caused them: button presses are sent at once, while drags are throttled and
 * finished by the inner SeekBarControl through delayed Handler messages. setSeekBarValue pushes an
 * outside value into the bar only while no drag is in progress. The isBalance and isSubwoofer
 * flags change how scale and value labels are rendered.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SetupFuncSeekBar extends LinearLayoutEx {
    /**
     * Appending this unit also makes positive values show a leading "+", in both scale labels and
     * the value label.
     */
    public static final String VALUE_UNIT_DB = " dB";
    public static final String VALUE_UNIT_MS = " ms";
    public static final String VALUE_UNIT_NONE = "";

    /**
     * When true, scale labels have all whitespace removed, so integer padding does not show.
     */
    public boolean isSubwoofer =false;
    /**
     * When true, scale labels are mapped to L/CEN/R names, and the value label uses the wd_l, wd_r
     * and wd_center strings, but only when a prefix is set.
     */
    public boolean isBalance=false;

    public enum EnControlledComponent {
        SEEKBAR,
        PLUS_BUTTON,
        MINUS_BUTTON,
    }

    private TextView mValueTextView;
    private SeekBar mSeekBar;
    private LinearLayout mSeekBarScaleArea;
    private LinearLayout mSeekBarProgressScaleArea;

    private SeekBarControl mSeekBarControl = new SeekBarControl();
    protected OnListener mOnListener = null;

    private float mMinValue = 0;
    private float mMaxValue = 1;
    private float mStepValue = 1;
    private String mValueUnit = VALUE_UNIT_NONE;
    private String mValuePrefix = "";

    /**
     * Set only by setSeekBarInfoTwoStep and cleared nowhere here; it selects the two-step branch
     * in both progress conversions.
     */
    private boolean mIsChangeStep = false;
    private float mChangeStepBaseValue = 0;
    /**
     * Step used from mMinValue up to mChangeStepBaseValue; mSecondStepValue is used above it.
     */
    private float mFirstStepValue = 1;
    private float mSecondStepValue = 1;

    public SetupFuncSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mValueTextView = (TextView)findViewById(R.id.value);
        mSeekBar = (SeekBar)findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarControl);
        ImageButton minusButton = (ImageButton)findViewById(R.id.minus_button);
        minusButton.setOnClickListener(mOnMinusButtonClickListener);
        ImageButton plusButton = (ImageButton)findViewById(R.id.plus_button);
        plusButton.setOnClickListener(mOnPlusButtonClickListener);
        mSeekBarScaleArea = (LinearLayout)findViewById(R.id.scale_area);
        mSeekBarProgressScaleArea = (LinearLayout)findViewById(R.id.seekbar_progress_scale_area);
    }

    public void setOnListener(OnListener listener) {
        mOnListener = listener;
    }

    public void setSeekBarInfo(float minValue, float maxValue, float stepValue, String unit) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStepValue = stepValue;
        mValueUnit = unit;
        // The SeekBar maximum is the progress of maxValue, e.g. min -10, max 10, step 0.5 gives
        // (10 - -10) / 0.5 = 40.
        int max = getProgressFromValue(maxValue);
        mSeekBar.setMax(max);
        setScales();
    }

    /**
     * Uses firstStep up to changeStepBaseValue and secondStep above it.
     */
    public void setSeekBarInfoTwoStep(
            float minValue, float maxValue, float changeStepBaseValue, float firstStep, float secondStep, String unit) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mValueUnit = unit;

        mIsChangeStep = true;
        mChangeStepBaseValue = changeStepBaseValue;
        mFirstStepValue = firstStep;
        mSecondStepValue = secondStep;

        // With min 0, max 100, base 20, first step 1 and second step 5 the maximum is 20 / 1 + 80
        // / 5 = 36.
        int max = getProgressFromValue(maxValue);
        mSeekBar.setMax(max);
        setScalesTwoScale();
    }

    public void setSeekBarInfoPrefix(
            float minValue, float maxValue, float stepValue, String unit, String prefix) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStepValue = stepValue;
        mValueUnit = unit;
        mValuePrefix = prefix;
        int max = getProgressFromValue(maxValue);
        mSeekBar.setMax(max);
        setScales();
    }

    public void setDelayTime(int sendCommandDelayTime, int seekbarChangeDelayTime) {
        mSeekBarControl.setDelayTime(sendCommandDelayTime, seekbarChangeDelayTime);
    }

    public void setSeekBarValue(float value) {
        // While a drag or its end delay is pending, incoming values are dropped so they cannot
        // pull the thumb away from the user's finger.
        if (!mSeekBarControl.isSeekbarActive()) {
            int progress = getProgressFromValue(value);
            mSeekBar.setProgress(progress);
        }
    }

    private void sendSetCmd(float value, EnControlledComponent component) {
        if (mOnListener != null) {
            mOnListener.sendSetCmd(value, component);
        }
    }

    /**
     * this method is called when two step scale value
     */
    private void setScalesTwoScale() {
        // Spacer weights equal the progress counts of each segment, so with the 0/20/100, 1/5
        // example the weights 20 and 16 place the middle tick where progress 20 actually sits.
        float minScaleWidth = (this.mChangeStepBaseValue - this.mMinValue) / this.mFirstStepValue;
        float maxScaleWidth = (this.mMaxValue - this.mChangeStepBaseValue) / this.mSecondStepValue;
        // Three labels and three tick lines are added with weighted spacers between them; labels
        // and lines use the same weights so they line up.
        mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(this.mMinValue)));
        mSeekBarScaleArea.addView(createSpaceView(minScaleWidth));
        mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(this.mChangeStepBaseValue)));
        mSeekBarScaleArea.addView(createSpaceView(maxScaleWidth));
        mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(this.mMaxValue)));
        mSeekBarProgressScaleArea.addView(createVerticalLine());
        mSeekBarProgressScaleArea.addView(createSpaceView(minScaleWidth));
        mSeekBarProgressScaleArea.addView(createVerticalLine());
        mSeekBarProgressScaleArea.addView(createSpaceView(maxScaleWidth));
        mSeekBarProgressScaleArea.addView(createVerticalLine());
    }

    /**
     * Builds the end labels plus either a midpoint or two third-points, then lays out labels and
     * tick lines with equal spacers.
     */
    private void setScales() {
        List<String> scalesInfo = new ArrayList<String>();
        scalesInfo.add(changeToScaleText(mMinValue));
        // A midpoint is added when the step count is even, e.g. -10..10 step 1 gives 20 steps and
        // a middle label 0; 0..15 step 1 gives 15 steps, and 15 / 3 = 5 is a whole number of
        // steps, so labels 5 and 10 are added; 0..7 step 1 gets only its two end labels.
        if (((mMaxValue - mMinValue) / mStepValue) % 2 == 0) {
            scalesInfo.add(changeToScaleText(mMinValue + (mMaxValue - mMinValue) / 2));
        } else if ((((mMaxValue - mMinValue) / 3) % mStepValue == 0)) {
            scalesInfo.add(changeToScaleText(mMinValue + (mMaxValue - mMinValue) / 3));
            scalesInfo.add(changeToScaleText(mMinValue + (mMaxValue - mMinValue) * 2 / 3));
        }
        scalesInfo.add(changeToScaleText(mMaxValue));

        displayScaleText(scalesInfo);
        displayScaleLine(scalesInfo);
    }

    /**
     * Only the dB unit gets the "+" sign, and zero never does.
     */
    private String changeToScaleText(float value) {
        String text = changeValueToDispValue(value);
        if (mValueUnit.equals(VALUE_UNIT_DB) && value > 0) {
            text = "+" + text;
        }
        return text;
    }

    /**
     * A value with a fractional part uses the float format; whole values are padded integers, so
     * 2.0 prints like 2.
     */
    private String changeValueToDispValue(float value) {
        if (value % 1 != 0) {    // isFloatValue
            return changeFloatValueToDispValue(value);
        } else {
            return changeIntValueToDispValue((int)value);
        }
    }

    /**
     * Pads to the widest integer text of max or min, e.g. max 10 and min -10 give widths 2 and 3,
     * so 5 becomes "  5".
     */
    private String changeIntValueToDispValue(int value) {
        int dispLength = String.valueOf((int)mMaxValue).length();
        if (dispLength < String.valueOf((int)mMinValue).length()) {
            dispLength = String.valueOf((int) mMinValue).length();
        }
        return String.format("%" + dispLength + "s", value);
    }

    /**
     * Width and decimals come from the largest precision and scale among step, max and min, each
     * read from its float string form; step 0.5, max 10 and min -10 give "%3.1f", so 2.5 prints as
     * "2.5".
     */
    private String changeFloatValueToDispValue(float value) {
        BigDecimal stepVal = new BigDecimal(String.valueOf(mStepValue));
        int precision = stepVal.precision();
        int scale = stepVal.scale();

        BigDecimal maxVal = new BigDecimal(String.valueOf(mMaxValue));
        if (precision < maxVal.precision()) {
            precision = maxVal.precision();
        }
        if (scale < maxVal.scale()) {
            scale = maxVal.scale();
        }

        BigDecimal minVal = new BigDecimal(String.valueOf(mMinValue));
        if (precision < minVal.precision()) {
            precision = minVal.precision();
        }
        if (scale < minVal.scale()) {
            scale = minVal.scale();
        }

        return String.format("%" + precision + "." + scale + "f", value);
    }

    /**
     * A spacer of weight 1 goes before every label except the first, found by indexOf; a later
     * label whose text equals the first also gets no spacer.
     */
    private void displayScaleText(List<String> scaleTexts) {
        for (String text : scaleTexts) {
            if (scaleTexts.indexOf(text) != 0) {
                LinearLayout spaceView = createSpaceView(1);
                mSeekBarScaleArea.addView(spaceView);
            }
            TextView scaleText = createScaleTextView(text);
            mSeekBarScaleArea.addView(scaleText);
        }
    }

    /**
     * Mirrors displayScaleText so each tick line sits under its label in the parallel row.
     */
    private void displayScaleLine(List<String> scaleTexts) {
        for (String text : scaleTexts) {
            if (scaleTexts.indexOf(text) != 0) {
                LinearLayout spaceView = createSpaceView(1);
                mSeekBarProgressScaleArea.addView(spaceView);
            }
            View scaleLine = createVerticalLine();
            mSeekBarProgressScaleArea.addView(scaleLine);
        }
    }

    /**
     * Result: with isSubwoofer the text is the label with whitespace removed (this overrides any
     * balance mapping); with isBalance alone it is the mapped name, e.g. " -3" becomes "-3" and
     * then "L3"; otherwise the padded label is shown as is.
     */
    private TextView createScaleTextView(String scaleText) {
        TextView textView = new TextView(getContext());
        if (isBalance){
            scaleText = scaleText.replaceAll("\\s","");
            textView.setText(getMappedValue(scaleText));
        }else{
            textView.setText(scaleText);
        }
        if (isSubwoofer){
            textView.setText(scaleText.replaceAll("\\s",""));
        }else if (!isBalance){
            textView.setText(scaleText);
        }

        // Applied after the text so every branch gets the same color and 12sp size.
        textView.setTextColor(getResources().getColor(R.color.text_color_popup_indication));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        return textView;
    }

    /**
     * Maps signed integer text in -12..12 to L1..L12, CEN or R1..R12; both "3" and "+3" give "R3",
     * and any other text, including decimals, gives an empty string.
     */
    public String getMappedValue(String val){

        switch (val){
            case "-1": return "L1";
            case "-2": return "L2";
            case "-3": return "L3";
            case "-4": return "L4";
            case "-5": return "L5";
            case "-6": return "L6";
            case "-7": return "L7";
            case "-8": return "L8";
            case "-9": return "L9";
            case "-10": return "L10";
            case "-11": return "L11";
            case "-12": return "L12";

            case "0": return "CEN";

            case "1": return "R1";
            case "+1": return "R1";
            case "2": return "R2";
            case "+2": return "R2";
            case "3": return "R3";
            case "+3": return "R3";
            case "4": return "R4";
            case "+4": return "R4";
            case "5": return "R5";
            case "+5": return "R5";
            case "6": return "R6";
            case "+6": return "R6";
            case "7": return "R7";
            case "+7": return "R7";
            case "8": return "R8";
            case "+8": return "R8";
            case "9": return "R9";
            case "+9": return "R9";
            case "10": return "R10";
            case "+10": return "R10";
            case "11": return "R11";
            case "+11": return "R11";
            case "12": return "R12";
            case "+12": return "R12";
        }

        return "";
    }

    /**
     * Inverse of getMappedValue for L, CEN and R names; unknown names give 0, the same as "CEN".
     */
    public int getBalanceValue(String val){

        switch (val){
            case "L1": return -1;
            case "L2": return -2;
            case "L3": return -3;
            case "L4": return -4;
            case "L5": return -5;
            case "L6": return -6;
            case "L7": return -7;
            case "L8": return -8;
            case "L9": return -9;
            case "L10": return -10;
            case "L11": return -11;
            case "L12": return -12;

            case "CEN": return 0;

            case "R1": return 1;
            case "R2": return 2;
            case "R3": return 3;
            case "R4": return 4;
            case "R5": return 5;
            case "R6": return 6;
            case "R7": return 7;
            case "R8": return 8;
            case "R9": return 9;
            case "R10": return 10;
            case "R11": return 11;
            case "R12": return 12;
        }

        return 0;
    }

    /**
     * Zero width with a layout weight, so spacers in a horizontal LinearLayout share the leftover
     * width in proportion to spaceWidth.
     */
    private LinearLayout createSpaceView(float spaceWidth) {
        LinearLayout spaceView = new LinearLayout(getContext());
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, spaceWidth);
        spaceView.setLayoutParams(params);
        return spaceView;
    }

    /**
     * A 1dp-wide line filling the row height less 6dp at the top and 10.5dp at the bottom.
     */
    private View createVerticalLine() {
        View scalePoint = new View(getContext());
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(
                        getPixelValue(1),
                        ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, getPixelValue(6), 0, getPixelValue(10.5f));
        scalePoint.setLayoutParams(params);
        scalePoint.setBackgroundColor(getResources().getColor(R.color.setup_func_seekbar_scale));
        return scalePoint;
    }

    private int getPixelValue(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. density 2.0 turns 10.5dp into (int)(21 + 0.5) = 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds padded value, optional "+" for dB, then the unit and the prefix; for balance with a
     * prefix, the whole text is replaced by the prefix plus the wd_l or wd_r string and the
     * absolute integer value, or plus wd_center at 0.
     */
    private void updateValueText(float value) {
        String valueText = changeValueToDispValue(value);
        if (mValueUnit.equals(VALUE_UNIT_DB) && value > 0) {
            valueText = "+" + valueText;
        }
        valueText += mValueUnit;
        if (!mValuePrefix.equals("")) {
            valueText = mValuePrefix + valueText;
        }
        if (isBalance) {
            if (!mValuePrefix.equals("")) {
                String displayValue = getContext().getResources().getString(R.string.wd_center);
                if (value < 0) {
                    displayValue = getContext().getResources().getString(R.string.wd_l) + changeIntValueToDispValue(Math.abs((int) value));
                } else if (value > 0) {
                    displayValue = getContext().getResources().getString(R.string.wd_r) + changeIntValueToDispValue((int) value);
                }
                valueText = mValuePrefix + displayValue;
            }
        }
        mValueTextView.setText(valueText);
    }

    /**
     * Truncates toward zero, so a value between steps maps to the lower progress, e.g. 2.7 with
     * min 0 and step 1 gives 2.
     */
    private int getProgressFromValue(float value) {
        int progress = 0;
        if (!mIsChangeStep) {
            progress = (int)((value - mMinValue) / mStepValue);
        } else {
            if (value <= mChangeStepBaseValue) {
                progress = (int)((value - mMinValue) / mFirstStepValue);
            } else {
                // Above the base, progress is the whole first segment plus the second-step count,
                // e.g. value 45 in the 0/20/100, 1/5 example gives 20 + 25 / 5 = 25.
                progress = (int)(((mChangeStepBaseValue - mMinValue) / mFirstStepValue)
                        + ((value - mChangeStepBaseValue) / mSecondStepValue));
            }
        }
        return progress;
    }

    /**
     * Inverse of getProgressFromValue; the result is rounded by changeScale to strip float error.
     */
    private float getValueFromSeekProgress(int progress) {
        float value = 0;
        if (!mIsChangeStep) {
            value = mMinValue + ((float)progress * mStepValue);
        } else {
            int baseProgress = (int)((mChangeStepBaseValue - mMinValue) / mFirstStepValue);
            if (progress > baseProgress) {
                // Progress 25 with base progress 20 gives 20 + (25 - 20) * 5 = 45.
                value = mChangeStepBaseValue + (((float)progress - ((mChangeStepBaseValue - mMinValue) / mFirstStepValue))
                        * mSecondStepValue);
            } else {
                value = mMinValue + ((float)progress * mFirstStepValue);
            }
        }
        value = changeScale(value);
        return value;
    }

    /**
     * Rounds half up to the largest decimal count among step, max and min, so 0.1f * 3 with
     * one-decimal settings returns 0.3; in two-step mode mStepValue keeps whatever was set
     * earlier, 1 by default.
     */
    private float changeScale(float value) {
        BigDecimal stepVal = new BigDecimal(String.valueOf(mStepValue));
        int scale = stepVal.scale();
        BigDecimal maxVal = new BigDecimal(String.valueOf(mMaxValue));
        if (scale < maxVal.scale()) {
            scale = maxVal.scale();
        }
        BigDecimal minVal = new BigDecimal(String.valueOf(mMinValue));
        if (scale < minVal.scale()) {
            scale = minVal.scale();
        }
        // The BigDecimal(double) constructor takes the float's exact binary value, so rounding is
        // done on that value.
        BigDecimal val = new BigDecimal(value);
        return val.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void setSeekbarStatus(boolean enable) {
        mSeekBar.setEnabled(enable);
    }

    private OnClickListener mOnMinusButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Disabled bars ignore the buttons, so no click sound or command is produced.
            if (!mSeekBar.isEnabled())
                return;

            SoundEffect.start(SoundEffect.CLICK);
            int progress = mSeekBar.getProgress();
            // Progress is clamped at 0; at the minimum the current value is still sent.
            if (progress > 0) {
                progress--;
            }
            // setProgress calls onProgressChanged with fromUser false, which only refreshes the
            // label when no drag is pending; the command is sent here directly.
            mSeekBar.setProgress(progress);
            float value = getValueFromSeekProgress(progress);
            sendSetCmd(value, EnControlledComponent.MINUS_BUTTON);
        }
    };

    private OnClickListener mOnPlusButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mSeekBar.isEnabled())
                return;
            SoundEffect.start(SoundEffect.CLICK);

            int max = mSeekBar.getMax();
            int progress = mSeekBar.getProgress();
            // Progress is clamped at the SeekBar maximum; at the top the current value is still
            // sent.
            if (progress < max) {
                progress++;
            }
            mSeekBar.setProgress(progress);
            float value = getValueFromSeekProgress(progress);
            sendSetCmd(value, EnControlledComponent.PLUS_BUTTON);
        }
    };

    /**
     * Drives drag behavior with delayed messages: a press held longer than 100 ms marks the bar
     * active, each drag sends a command at most once per mChangeDelayTime, the label refreshes
     * every 100 ms while active, and after release the final value is sent mEndDelayTime later,
     * when the bar stops being active.
     */
    private class SeekBarControl implements SeekBar.OnSeekBarChangeListener {
        private static final int SEEKBAR_CHANGE_DELAY_TIME = 1000;
        private static final int INVALID_OPERATING_INTERVAL = 100;
        private boolean mIsSeekbarActive = false;
        private static final int SEEKBAR_OPERATION_END_DELAY_TIME = 1500;
        private int mChangeDelayTime = SEEKBAR_CHANGE_DELAY_TIME;
        private int mEndDelayTime = SEEKBAR_OPERATION_END_DELAY_TIME;

        private static final int ON_OPERATION_START = 1000;
        private static final int ON_OPERATION_END = 1001;
        private static final int ON_SEEKBAR_CHANGED = 1002;
        private static final int ON_SEEKBAR_STATUS_CHANGED = 1003;
        private static final int SEEKBAR_STATUS_CHANGE_DELAY_TIME = 100;

        /**
         * Latest progress seen; every handler case reads it, so a command always carries the most
         * recent position rather than the one that scheduled it.
         */
        private int mSeekBarProgress;
        private Handler mHandler = new EventHandler();

        void setDelayTime(int sendCommandDelayTime, int seekbarChangeDelayTime) {
            // The first argument sets the interval between commands while dragging, the second
            // sets the wait after release before the final command.
            mChangeDelayTime = sendCommandDelayTime;
            mEndDelayTime = seekbarChangeDelayTime;
        }

        class EventHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_OPERATION_START:
                        LogUtil.d("enable operation");
                        mIsSeekbarActive = true;
                        break;

                    // Ends the active state before sending, so setSeekBarValue accepts outside
                    // values again from this point.
                    case ON_OPERATION_END: {
                        LogUtil.d("finish operation");
                        mIsSeekbarActive = false;
                        float value = getValueFromSeekProgress(mSeekBarProgress);
                        sendSetCmd(value, EnControlledComponent.SEEKBAR);
                        break;
                    }
                    // Re-arms itself while active, which keeps a message pending and makes later
                    // drag events only record progress.
                    case ON_SEEKBAR_CHANGED:
                        if (mIsSeekbarActive) {
                            float value = getValueFromSeekProgress(mSeekBarProgress);
                            sendSetCmd(value, EnControlledComponent.SEEKBAR);
                            excuteTimer(ON_SEEKBAR_CHANGED, mChangeDelayTime);
                        }
                        break;
                    // Repeats every 100 ms while active; once inactive it updates the label a
                    // single time.
                    case ON_SEEKBAR_STATUS_CHANGED:
                        float value = getValueFromSeekProgress(mSeekBarProgress);
                        updateValueText(value);
                        if (mIsSeekbarActive) {
                            excuteTimer(ON_SEEKBAR_STATUS_CHANGED, INVALID_OPERATING_INTERVAL);
                        }
                        break;
                }
            }
        }

        public boolean isSeekbarActive() {
            return mIsSeekbarActive;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtil.d("progress : " + progress);
            LogUtil.d("fromUser : " + fromUser);

            if (fromUser) {
                changeSeekbar(progress, false, ON_SEEKBAR_CHANGED, mChangeDelayTime);
            } else {
                // Programmatic moves, from buttons or setSeekBarValue, only schedule a label
                // refresh; with the bar inactive the ON_SEEKBAR_CHANGED they schedule sends
                // nothing.
                if (!mIsSeekbarActive && !mHandler.hasMessages(ON_OPERATION_END)) {
                    changeSeekbar(progress, true, ON_SEEKBAR_CHANGED, mChangeDelayTime);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
            // A touch is treated as a drag only if it lasts 100 ms; onStopTrackingTouch cancels
            // this message, so a quick tap never marks the bar active.
            excuteTimer(ON_OPERATION_START, INVALID_OPERATING_INTERVAL);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
            cancelTimer(ON_OPERATION_START);

            int progress = seekBar.getProgress();
            // Forced, so pending change, end and status messages are cleared and the end is
            // rescheduled; a new touch within the end delay restarts this wait on its next
            // release.
            changeSeekbar(progress, true, ON_OPERATION_END, mEndDelayTime);
        }

        private void changeSeekbar(int progress, boolean isForceExecute, int execMessageId, int execDelayTime) {
            mSeekBarProgress = progress;

            // Unforced calls while a change message is pending only store the progress, which
            // throttles commands during a drag.
            if (!isForceExecute) {
                if (mHandler.hasMessages(ON_SEEKBAR_CHANGED)) {
                    return;
                }
            }

            if (mHandler.hasMessages(ON_SEEKBAR_CHANGED)) {
                mHandler.removeMessages(ON_SEEKBAR_CHANGED);
            }
            if (mHandler.hasMessages(ON_OPERATION_END)) {
                mHandler.removeMessages(ON_OPERATION_END);
            }
            if (mHandler.hasMessages(ON_SEEKBAR_STATUS_CHANGED)) {
                mHandler.removeMessages(ON_SEEKBAR_STATUS_CHANGED);
            }
            // The requested message and a label refresh 100 ms later are always queued together.
            excuteTimer(execMessageId, execDelayTime);
            excuteTimer(ON_SEEKBAR_STATUS_CHANGED, SEEKBAR_STATUS_CHANGE_DELAY_TIME);
        }

        /**
         * Does nothing if a message with this id is already queued, so repeated calls never stack
         * duplicates or push a timer back.
         */
        private void excuteTimer(int messageId, int interval) {
            if (!mHandler.hasMessages(messageId)) {
                Message msg = mHandler.obtainMessage();
                msg.what = messageId;
                mHandler.sendMessageDelayed(msg, interval);
            }
        }

        private void cancelTimer(int messageId) {
            if (mHandler.hasMessages(messageId)) {
                mHandler.removeMessages(messageId);
            }
        }
    }

    /**
     * Receives each value to apply, tagged with whether it came from dragging or from a button.
     */
    public interface OnListener {
        void sendSetCmd(float value,EnControlledComponent component);
    }
}
