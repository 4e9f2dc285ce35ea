/*
 * Shows a playback slider with an elapsed time label and a remaining time label, both as mm:ss.
 * Playback updates come in through setPlayPosition, which sets the slider maximum, progress and
 * labels. While the user drags the thumb, those updates are dropped. A touch listener decides
 * whether a touch is on the thumb and marks a drag as active. On release it sends the progress to
 * the ControlBase held through a weak reference, then a Handler message clears the active flag one
 * second later. initialize must run after inflation before the other methods, and the rearrange
 * callbacks save and restore the slider state.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.lang.ref.WeakReference;

public class TimeSeekBar extends LinearLayout implements OrientationChangeInterface {
    private static final String KEY_SAVE_VISIBILITY = "Key_Save_TimeSeekBar_Visibility";
    private static final String KEY_SAVE_ENABLE = "Key_Save_TimeSeekBar_Enable";
    private static final String KEY_SAVE_MAX = "Key_Save_TimeSeekBar_Max";
    private static final String KEY_SAVE_CURRENT = "Key_Save_TimeSeekBar_Current";
    /**
     * Message id for the delayed reset of mSeekbarActive; ONSTOPTRACKING_DELAY_TIME is that delay
     * in milliseconds.
     */
    private static final int EVENT_ONSTOPTRACKING_DELAY = 1000;
    private static final int ONSTOPTRACKING_DELAY_TIME = 1000;
    /**
     * Cached maximum, used for the remaining-time label and for mapping touch x positions to
     * progress values.
     */
    private int mMax;
    /**
     * While true, setPlayPosition ignores incoming positions; set on a thumb drag and cleared by
     * CANCEL or one second after release.
     */
    private boolean mSeekbarActive = false;
    /**
     * Original thumb drawable, kept so it can be put back after setSeekbarThumbVisible swapped in
     * the transparent one.
     */
    private Drawable mOrgSeekbarThumb = null;
    private boolean mIsSeekBarThumbVisible = true;

    private TextView mCurrentTime;
    private TextView mCountDownTime;
    private ThumbGetSeekbar mSlider;
    private TimeSeekBarListener mTimeSeekBarListener = new TimeSeekBarListener();
    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so the
     * reset message runs there.
     */
    private final Handler mHandler = new SeekHandler();

    /**
     * Weak, so this view does not keep the control object alive.
     */
    private WeakReference<ControlBase> mControl;

    public TimeSeekBar(Context context) {
        super(context);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initialize() {
        mCurrentTime = (TextView) findViewById(R.id.playback_seekbar_currenttime);
        mCountDownTime = (TextView) findViewById(R.id.playback_seekbar_maxtime);

        mSlider = (ThumbGetSeekbar) findViewById(R.id.playback_seekbar_slider);
        mSlider.setOnSeekBarChangeListener(mTimeSeekBarListener);
        mSlider.setOnTouchListener(mTimeSeekBarListener);
        mSlider.setProgressDrawable(this.getResources().getDrawable(R.drawable.seek_drawable));

        // Captured only on the first initialize, so a later call made while the transparent thumb
        // is showing does not record that as the original.
        if (mOrgSeekbarThumb == null) {
            mOrgSeekbarThumb = mSlider.getSeekBarThumb();
        }
    }

    public void setEnabledSlider(boolean isEnabled) {
        mSlider.setEnabled(isEnabled);
    }

    public boolean getEnableSlider() {
        return mSlider.isEnabled();
    }

    public void setPlaybackView(ControlBase control) {
        mControl = new WeakReference<ControlBase>(control);
    }

    public void setSeekbarThumbVisible(boolean isVisible) {
        if( mSlider == null) {
            return;
        }
        mIsSeekBarThumbVisible = isVisible;
        Drawable tran = getResources().getDrawable(R.drawable.seek_slider_trans);
        Drawable thumb = mIsSeekBarThumbVisible ? mOrgSeekbarThumb : tran;

        mSlider.setThumb(thumb);
        // Laying the slider out with its left edge moved one pixel and then moved back leaves the
        // bounds as they were but runs layout again with the new thumb.
        mSlider.layout(mSlider.getLeft() - 1, mSlider.getTop(), mSlider.getRight(), mSlider.getBottom());
        mSlider.layout(mSlider.getLeft() + 1, mSlider.getTop(), mSlider.getRight(), mSlider.getBottom());
    }

    private void setTimeString(int current, int max) {
        int _current = current;
        int _max = max;

        // If either value is negative, both are treated as zero, giving "00:00" and "-00:00".
        if (_current < 0 || _max < 0) {
            _current = 0;
            _max = 0;
        }

        int __current = _current / 60;
        int current_s = _current % 60;

        // The remaining time is max minus current, e.g. current 75 and max 200 give 125 s, which
        // is shown as "-02:05" beside "01:15".
        int __maxtime = (_max - _current) / 60;
        int maxtime_s = (_max - _current) % 60;

        mCurrentTime.setText(new StringBuilder().append(String.format("%02d", __current))
                .append(":").append(String.format("%02d", current_s)).toString());

        // If current exceeds max, the difference is negative and its absolute parts are shown,
        // e.g. current 130 and max 100 give -30/60 = 0 and -30%60 = -30, shown as "-00:30".
        if (__maxtime < 0)
            __maxtime = -__maxtime;

        if (maxtime_s < 0)
            maxtime_s = -maxtime_s;

        mCountDownTime.setText(new StringBuilder().append("-")
                .append(String.format("%02d", __maxtime)).append(":")
                .append(String.format("%02d", maxtime_s)).toString());
    }

    public void setPlayPosition(int current, int max) {
        LogUtil.d("current=" + current + " max:" + max);
        // Dropping updates during a drag and its one-second hold stops incoming positions from
        // pulling the thumb away from the finger or the value just sought.
        if (mSeekbarActive) {
            LogUtil.d("setPlayPosition is droped.");
            return;
        }
        mMax = max;
        mSlider.setMax(max);
        mSlider.setProgress(current);
        setTimeString(current, max);
    }

    public int getCurrentPosition() {
        return mSlider.getProgress();
    }

    private class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener, OnTouchListener {
        private boolean mIsTouchThumb = false;
        private static final int TOUCH_RANGE = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also fires for programmatic setProgress calls, so the labels follow the slider
            // whatever moved it.
            setTimeString(seekBar.getProgress(), mMax);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }


        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            int width = mSlider.getWidth();
            int pl = mSlider.getPaddingLeft();
            int pr = mSlider.getPaddingRight();
            int progress = mSlider.getProgress();

            // Maps the touch x onto the track between the paddings, e.g. width 400 with padding 20
            // on each side gives a 360 px track, and x = 200 gives (200-20)/360 = 0.5, which with
            // mMax 300 is position 150.
            float x = ev.getX() - pl;
            float pos = x / ((float) width - pl - pr);
            int position = (int) (mMax * pos);
            LogUtil.d("position=" + position + ", progress=" + String.valueOf(progress));

            Drawable thum = mSlider.getSeekBarThumb();
            Rect rc = thum.getBounds();
            int vWidth = (rc.right - rc.left) / 2;

            // 出現したThumbのサイズに応じての範囲指定。
            int scliderAllSize = ((int) ((float) width - pl - pr));
            // Half the thumb width converted into progress units, e.g. a 20 px thumb gives 10 px
            // and 300*10/360 = 8, so touches within 8 of the current progress count as on the
            // thumb.
            int thumbRange = mMax * vWidth / scliderAllSize;

            // The return value decides whether the event is consumed: true keeps it from the
            // SeekBar, so a touch off the thumb with no active drag does not make the slider jump,
            // while false lets the SeekBar drag normally.
            boolean isProgress = true;
            // Once a drag is active, touches far from the thumb are still treated as thumb
            // touches, so a finger moving ahead of the thumb keeps dragging.
            if (position > progress + thumbRange || position < progress - thumbRange) {
                if (!mSeekbarActive) {
                    isProgress = true;
                }
                else {
                    mIsTouchThumb = true;
                    isProgress = false;
                }
            }
            else {
                mIsTouchThumb = true;
                isProgress = false;
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                {
                    LogUtil.d("MotionEvent.ACTION_DOWN,ACTION_MOVE progress=" + progress);
                    // A down or move on the thumb starts or continues a drag and removes any
                    // pending reset, so the one-second hold restarts only after the next release.
                    if (mIsTouchThumb) {
                        mSeekbarActive = true;
                        mHandler.removeMessages(EVENT_ONSTOPTRACKING_DELAY);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    LogUtil.d("MotionEvent.ACTION_UP progress=" + progress);
                    // Touch listeners that handle ACTION_UP are expected to call performClick so
                    // click handling and accessibility still see the tap.
                    v.performClick();
                    mIsTouchThumb = false;
                    // progress was read before the SeekBar processed this event, so the seek uses
                    // the value reached by the preceding move.
                    if (mSeekbarActive) {
                        setTimeString(progress, mMax);
                        if( mControl != null) {
                            ControlBase base = mControl.get();
                            if( base != null) {
                                base.seek(progress);
                            }
                        }
                        // The active flag stays set for one more second after the seek, so
                        // positions that arrive in that time are dropped.
                        mHandler.sendEmptyMessageDelayed(EVENT_ONSTOPTRACKING_DELAY, ONSTOPTRACKING_DELAY_TIME);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    // A cancelled gesture clears both flags at once and sends no seek.
                    mIsTouchThumb = false;
                    mSeekbarActive = false;
                    break;
                }
                default:
                    break;
            }
            return isProgress;
        }
    }

    private class SeekHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_ONSTOPTRACKING_DELAY:
                    mSeekbarActive = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates savedState) {
        savedState.save(this, KEY_SAVE_VISIBILITY, getVisibility());
        savedState.save(this, KEY_SAVE_MAX, mMax);
        savedState.save(this, KEY_SAVE_CURRENT, getCurrentPosition());
        savedState.save(this, KEY_SAVE_ENABLE, getEnableSlider());

        // Detached until onPostViewRearrange reattaches it, so progress changes in between do not
        // reach onProgressChanged.
        mSlider.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onPostViewRearrange(SaveStates savedState) {
        setVisibility(savedState.getIntValue(this, KEY_SAVE_VISIBILITY, getVisibility()));

        int max = savedState.getIntValue(this, KEY_SAVE_MAX, mMax);
        int current = savedState.getIntValue(this, KEY_SAVE_CURRENT, getCurrentPosition());
        // This passes through setPlayPosition, so the restore is skipped while a drag or its
        // one-second hold is active.
        setPlayPosition(current, max);
        // Reattached only after the restored progress is set; setPlayPosition has already written
        // the labels itself.
        mSlider.setOnSeekBarChangeListener(mTimeSeekBarListener);

        setEnabledSlider(savedState.getBoolValue(this, KEY_SAVE_ENABLE, getEnableSlider()));
    }

    @Override
    public void doChangeOrientataion() {
    }
}
