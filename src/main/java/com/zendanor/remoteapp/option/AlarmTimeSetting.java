/*
 * Edits one alarm time with a time picker: the on or off time of the once or everyday alarm, as
 * selected on the alarm screen. refresh sets 12 or 24 hour display from the system setting, loads
 * the stored "HH:MM" string into the picker and then arms the change listener. After that, each
 * picker change and each tap on the AM/PM control is written back as a zero-padded string into the
 * shared AlarmStatus. Leaving by the back key or the left title button commits the alarm through
 * AlarmInfo.setAlarm.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.widget.CustomTextColorTimePicker;

public class AlarmTimeSetting extends OptionView.OptionViewBase {

    /**
     * Number of colon-separated parts a stored time must have to be parsed; any other count loads
     * 00:00.
     */
    public static final int TIME_SIZE = 2;
    /**
     * Value of the system 12/24 hour setting that selects the 24 hour picker.
     */
    public static final String TIME24 = "24";
    private static final String ZERO = "0";
    private static final String COLON = ":";
    private static final String AM = "AM";
    private static final String PM = "PM";

    private OptionAlarm mAlarmScreen;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private CustomTextColorTimePicker mPicker;

    /**
     * Stays false until the first refresh has loaded the picker, and gates the change listener
     * below.
     */
    private boolean mIsInitialized = false;

    public AlarmTimeSetting(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mPicker = (CustomTextColorTimePicker) findViewById(R.id.time_picker);
        mPicker.setOnTimeChangedListener(mOnTimeChangedListener);

        mPicker.setTimePickerTextColor(R.color.picker_text);

        // Keeps the picker's child fields from taking focus.
        mPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // Finds the AM/PM control, which is the picker's first child when that is a Button, or
        // otherwise the third child of that first child when it is a ViewGroup. If neither
        // matches, no click handler is added.
        final View v0 = mPicker.getChildAt(0);

        View v = null;

        if (v0 instanceof Button) {
            v = v0;
        } else if (v0 instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)v0;
            v = group.getChildAt(2);
        }

        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {

                    SoundEffect.start(SoundEffect.CLICK);
                    if (v instanceof Button) {
                        // Flips the half of the day by moving the hour by 12: for example, 9
                        // becomes 21 with the label PM, and 21 becomes 9 with the label AM.
                        if (mPicker.getCurrentHour() < 12) {
                            ((Button)v).setText(PM);
                            mPicker.setCurrentHour(mPicker.getCurrentHour() + 12);
                        } else {
                            ((Button)v).setText(AM);
                            mPicker.setCurrentHour(mPicker.getCurrentHour() - 12);
                        }
                    }
                    // Records the new time directly; unlike the change listener, this path does
                    // not check mIsInitialized.
                    onTimePickerTimeChanged(mPicker.getCurrentHour(), mPicker.getCurrentMinute());
                }
            });
        }
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        LogUtil.IN();

        final String time_12_24 = Settings.System.getString(getContext().getContentResolver(),
                Settings.System.TIME_12_24);

        // A missing system setting counts as 24 hour, and any other value, such as "12", gives the
        // 12 hour view.
        if (time_12_24 == null || time_12_24.equalsIgnoreCase(TIME24)) {
            mPicker.setIs24HourView(true);
        } else {
            mPicker.setIs24HourView(false);
        }

        final AlarmStatus onceAlarmStatus = mAlarmInfo.getOnceAlarmStatus();
        final AlarmStatus everydayAlarmStatus = mAlarmInfo.getEverydayAlarmStatus();

        final String timeString;

        if (isOnceAlarm()) {
            if (isOnTimeSetting()) {
                timeString = onceAlarmStatus.getOnTime();
            } else {
                timeString = onceAlarmStatus.getOffTime();
            }
        } else {
            if (isOnTimeSetting()) {
                timeString = everydayAlarmStatus.getOnTime();
            } else {
                timeString = everydayAlarmStatus.getOffTime();
            }
        }

        // Parses "HH:MM": for example, "07:30" loads hour 7 and minute 30. A part that is not a
        // number falls back to 0 on its own, and a string that does not split into exactly two
        // parts loads 00:00.
        final String[] times = timeString.split(COLON);

        LogUtil.d("time = " + timeString);
        LogUtil.d("times.length = " + times.length);

        if (times.length == TIME_SIZE) {
            try {
                mPicker.setCurrentHour(Integer.parseInt(times[0]));
            } catch (final NumberFormatException e) {
                mPicker.setCurrentHour(0);
            }

            try {
                mPicker.setCurrentMinute(Integer.parseInt(times[1]));
            } catch (final NumberFormatException e) {
                mPicker.setCurrentMinute(0);
            }
        } else {
            LogUtil.d("00:00");
            mPicker.setCurrentHour(0);
            mPicker.setCurrentMinute(0);
        }
        mIsInitialized = true;
    }

    @Override
    public int getTitleStringId() {
        if (isOnceAlarm()) {
            return R.string.wd_once_alarm;
        } else {
            return R.string.wd_everyday_alarm;
        }
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public boolean onClickTitileButton(final OptionTitlebar.ButtonPosition Position) {
        LogUtil.IN();
        switch (Position) {
            case Left:
                showPreviousAfterSetAlarm();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showPreviousAfterSetAlarm();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Commits the edited alarm for the current mode before going back; both the back key and the
     * left title button end here.
     */
    private void showPreviousAfterSetAlarm() {

        final int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);

        mAlarmInfo.setAlarm(mode);

        showPrevious();
    }

    /**
     * Formats the time as zero-padded "HH:MM", so 7 and 5 give "07:05" and 14 and 30 give "14:30".
     * It stores the result in the on or off time of the once or everyday status, which
     * showPreviousAfterSetAlarm later commits.
     */
    private void onTimePickerTimeChanged(int hour, int minute) {
        LogUtil.IN();

        final AlarmStatus onceAlarmStatus = mAlarmInfo.getOnceAlarmStatus();
        final AlarmStatus everydayAlarmStatus = mAlarmInfo.getEverydayAlarmStatus();

        final StringBuffer sb = new StringBuffer();

        if (hour < 10) {
            sb.append(ZERO);
        }
        sb.append(hour);
        sb.append(COLON);
        if (minute < 10) {
            sb.append(ZERO);
        }
        sb.append(minute);

        if (isOnceAlarm()) {
            LogUtil.d("Once");
            if (isOnTimeSetting()) {
                onceAlarmStatus.setOnTime(sb.toString());
            } else {
                onceAlarmStatus.setOffTime(sb.toString());
            }
        } else {
            LogUtil.d("Everyday");
            if (isOnTimeSetting()) {
                everydayAlarmStatus.setOnTime(sb.toString());
            } else {
                everydayAlarmStatus.setOffTime(sb.toString());
            }
        }
    }

    /**
     * The picker fires change events while refresh() sets its values. The flag
     * mIsInitialized keeps those events from updating the alarm status until refresh()
     * has finished.
     */
    private TimePicker.OnTimeChangedListener mOnTimeChangedListener = new TimePicker.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(final TimePicker view, final int hourOfDay,
                final int minute) {

            // Update status
            if (mIsInitialized) {
                onTimePickerTimeChanged(hourOfDay, minute);
            }
        }
    };

    /**
     * @return true - SelectedTimeId is ON_TIME<br>
     *         false - SelectedTimeId is OFF_TIME
     */
    private boolean isOnTimeSetting() {
        // Any selected time id other than wd_on_time is treated as the off time.
        final boolean ret = mAlarmScreen.getSelectedTimeId() == R.string.wd_on_time;
        LogUtil.d("ret = " + ret);
        return ret;
    }

    private boolean isOnceAlarm() {
        // Mode 0 is the once alarm, and any other mode is treated as everyday.
        final boolean ret = mAlarmScreen.getCurrentMode() == 0;
        LogUtil.d("ret = " + ret);
        return ret;
    }
}
