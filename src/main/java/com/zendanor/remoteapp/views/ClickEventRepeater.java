/*
 * Turns touches on views, and presses reported by a DirectionButton, into click-down, repeat and
 * release callbacks, and detects horizontal flings on view touches. A press queues a client and
 * posts a LONG_DOWN message. A release within LONG_CLICK_DETECT_INTERVAL sends one short down and
 * then, after SHORT_RELEASE_INTERVAL, the release, while holding past that interval sends a long
 * down and another every REPEAT_CLICK_INTERVAL until release. Message codes are state ordinals,
 * and mTargetState names the one message that may be pending, so each step cancels by that code.
 */
package com.zendanor.remoteapp.views;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

public class ClickEventRepeater extends Handler implements View.OnTouchListener,
        DirectionButton.RepeaterHandler {

    /**
     * Delays in milliseconds; they are package-visible and not final, so code in this package can
     * change the timing.
     */
    static int LONG_CLICK_DETECT_INTERVAL = 1000;
    static int REPEAT_CLICK_INTERVAL = 500;
    static int SHORT_RELEASE_INTERVAL = 100;

    /**
     * As a Handler built with the no-argument constructor, the instance handles its messages on
     * the Looper of the thread that first calls getInstance.
     */
    private static volatile ClickEventRepeater sEventRepeater = null;

    private Listener mEventListener;
    /**
     * Holds the client of the current press; cleanUpQueue takes out any client before each add, so
     * the queue never holds more than one.
     */
    private Queue<BaseClient> mRequester = new LinkedList<BaseClient>();

    private DirectionButtonRepeaterListener mCursorListener = null;

    enum state {
        NONE, LONG_DOWN, REPEAT_DOWN, RELEASE, ;

        /**
         * Maps a message's what code back to its state; an unknown code gives NONE, which
         * handleMessage ignores.
         */
        static state valueOf(int ordinalValue) {
            for (state s : state.values()) {
                if (s.ordinal() == ordinalValue) {
                    return s;
                }
            }
            return NONE;
        }
    };

    private state mTargetState = state.NONE;
    /**
     * Fling threshold in raw x pixels; zero or less turns fling detection off.
     */
    private float mFlingCheck = 0;

    public static ClickEventRepeater getInstance() {
        if (sEventRepeater == null) {
            sEventRepeater = new ClickEventRepeater();
        }
        return sEventRepeater;
    }

    public interface Listener {
        void onClickDown(View v, boolean repeatLong);

        void onClickRelease(View v);

        void onFlingToLeft();

        void onFlingToRight();
    }

    abstract class BaseClient {
        public abstract String name();

        public abstract void downAction(boolean repeatLong);

        public abstract void releaseAction();

        public abstract void onFlingAction();

        public abstract float getDistance();

        public abstract void moveX(float x);
    }

    private ClickEventRepeater() {
    }

    /**
     * Replacing the listener cancels the pending timed step, so an old press stops producing downs
     * or releases; its client stays queued until the next press clears it.
     */
    public void setEventListener(Listener l) {
        mEventListener = l;
        if (mTargetState != state.NONE) {
            removeMessages(mTargetState.ordinal());
            mTargetState = state.NONE;
        }
    }

    /**
     * Both getters return the singleton; getHandler also replaces the single cursor listener that
     * CursorClient reports to.
     */
    public View.OnTouchListener getTouchListener() {
        return sEventRepeater;
    }

    public DirectionButton.RepeaterHandler getHandler(
            DirectionButtonRepeaterListener listener) {
        mCursorListener = listener;
        return sEventRepeater;
    }

    public void setCheckFlingAction(float flingcheck) {
        mFlingCheck = flingcheck;
    }

    /**
     * implement OnTouchListener
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downEvent(v, event.getRawX());
            // Returning false leaves the event unconsumed, so the view still handles it itself.
            return false;

        case MotionEvent.ACTION_CANCEL:
            // A cancel before the long-press delay drops the touch without any click.
            if (mTargetState == state.LONG_DOWN) {
                removeMessages(mTargetState.ordinal());
                mTargetState = state.NONE;
                mRequester.poll();
                return false;
            }
            // Otherwise a down was already sent, so it is ended like a release.
        case MotionEvent.ACTION_UP:
            moveEvent(event.getRawX());
            // fling Action
            BaseClient c = mRequester.peek();
            if (c != null) {
                float dist = c.getDistance();
                if (mFlingCheck > 0 && dist > mFlingCheck) {
                    flingEvent();
                } else {
                    releaseEvent(v, event.getRawX());
                }
            }
            return false;

        case MotionEvent.ACTION_MOVE:
            moveEvent(event.getRawX());
            return false;
        }
        return false;
    }

    /**
     * Ends a press still in progress before a new one: it cancels that press's pending message and
     * delivers its release at once.
     */
    private void cleanUpQueue() {
        removeMessages(mTargetState.ordinal());
        BaseClient c = mRequester.peek();
        if (c != null) {
            LogUtil.w("force  finsihed :  " + c.name());
            c.releaseAction();
            mRequester.poll();
        }
    }

    private void downEvent(View v, float x) {
        // start Handler
        cleanUpQueue();
        mRequester.add(new ButtonClient(v, x));
        // The state is set and its ordinal posted in one step, so a release within the delay finds
        // LONG_DOWN, and a longer hold lets handleDownEvent run.
        sendMessageDelayed(obtainMessage((mTargetState = state.LONG_DOWN)
                .ordinal()), LONG_CLICK_DETECT_INTERVAL);
    }

    private void moveEvent(float x) {
        BaseClient c = mRequester.peek();
        if (c != null) {
            c.moveX(x);
        }
    }

    /**
     * During repeats a fling only ends the press through a delayed release; otherwise it calls the
     * fling callback and drops the client without any down or release callback.
     */
    private void flingEvent() {
        removeMessages(mTargetState.ordinal());
        if (mTargetState == state.REPEAT_DOWN) {
            sendMessageDelayed(obtainMessage((mTargetState = state.RELEASE)
                    .ordinal()), SHORT_RELEASE_INTERVAL);
        } else {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.onFlingAction();
                mRequester.poll();
            }
        }
    }

    /**
     * A quick tap gets its short down now and its release 100 ms later; a release during repeats
     * is delivered at once.
     */
    private void releaseEvent(View v, float x) {
        removeMessages(mTargetState.ordinal());
        if (mTargetState == state.LONG_DOWN) {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.downAction(false);
            }
            sendMessageDelayed(obtainMessage((mTargetState = state.RELEASE)
                    .ordinal()), SHORT_RELEASE_INTERVAL);
        } else if (mTargetState == state.REPEAT_DOWN) {
            mTargetState = state.RELEASE;
            handleReleaseEvent();
        }
    }

    //
    // Handler
    //
    @Override
    public void handleMessage(Message msg) {
        state currentMessage = state.valueOf(msg.what);
        LogUtil.v("handleMessage  " + currentMessage.name());
        switch (currentMessage) {
        case NONE:
            break;
        case LONG_DOWN:
            handleDownEvent();
            break;
        case REPEAT_DOWN:
            handleRepeatEvent();
            break;
        case RELEASE:
            handleReleaseEvent();
            break;
        default:
            break;
        }
    }

    /**
     * Runs when the long-press delay passes with no release: it sends the first repeating down and
     * schedules the repeats. The state check skips a message that arrives after the state has
     * moved on.
     */
    private void handleDownEvent() {
        if (mTargetState == state.LONG_DOWN) {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.downAction(true);
            }
            sendMessageDelayed(obtainMessage((mTargetState = state.REPEAT_DOWN)
                    .ordinal()), REPEAT_CLICK_INTERVAL);
        }
    }

    private void handleRepeatEvent() {
        if (mTargetState == state.REPEAT_DOWN) {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.downAction(true);
            }
            // Reposts itself every 500 ms until a release, a fling or a new press removes the
            // REPEAT_DOWN message.
            sendMessageDelayed(obtainMessage(mTargetState.ordinal()),
                    REPEAT_CLICK_INTERVAL);
        }
    }

    /**
     * Delivers the release and removes the finished client; it runs from the delayed RELEASE
     * message or directly when a repeating press is released.
     */
    private void handleReleaseEvent() {
        if (mTargetState == state.RELEASE) {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.releaseAction();
                mRequester.poll();
            }
        }
    }

    //
    // client
    //
    private class ButtonClient extends BaseClient {
        private View mCurrentView = null;
        /**
         * Raw x where the touch began and where it last moved; their difference sets the fling
         * distance and direction.
         */
        private float mLastTouchX;
        private float mBeginTouchX;

        public ButtonClient(View v, float x) {
            mCurrentView = v;
            mBeginTouchX = x;
            mLastTouchX = x;
        }

        @Override
        public String name() {
            return "ButtonClient";
        }

        @Override
        public void moveX(float x) {
            mLastTouchX = x;
        }

        @Override
        public void downAction(boolean repeatLong) {
            if (mEventListener != null) {
                mEventListener.onClickDown(mCurrentView, repeatLong);
            }
        }

        @Override
        public void releaseAction() {
            if (mEventListener != null) {
                mEventListener.onClickRelease(mCurrentView);
                mCurrentView = null;
            }
        }

        @Override
        public void onFlingAction() {
            if (mEventListener != null) {
                // Equal positions would count as a left fling, but their distance of 0 never
                // passes a positive threshold, so they do not reach here.
                if (mLastTouchX > mBeginTouchX) {
                    mEventListener.onFlingToRight();
                } else {
                    mEventListener.onFlingToLeft();
                }
            }
        }

        @Override
        public float getDistance() {
            return Math.abs(mLastTouchX - mBeginTouchX);
        }
    }

    /*
     * Cursor client
     */
    private class CursorClient extends BaseClient {

        /**
         * The part of the direction button that was pressed; NONE sends no tap callback.
         */
        private DirectionButton.TouchPosition mDownPosition = DirectionButton.TouchPosition.NONE;

        public CursorClient(DirectionButton.TouchPosition pos) {
            mDownPosition = pos;
        }

        @Override
        public String name() {
            return "CursorClient";
        }

        @Override
        public void moveX(float x) {
        }

        @Override
        public void downAction(boolean repeatLong) {
            if (mCursorListener != null) {
                notifyDownPosition(repeatLong);
            }
        }

        @Override
        public void releaseAction() {
            if (mCursorListener != null) {
                mCursorListener.onTapRelease();
            }
        }

        private void notifyDownPosition(boolean repeatLong) {
            switch (mDownPosition) {
            case NONE:
                break;
            case UP:
                mCursorListener.onTapUp(repeatLong);
                break;
            case LEFT:
                mCursorListener.onTapLeft(repeatLong);
                break;
            case ENTER:
                mCursorListener.onTapEnter(repeatLong);
                break;
            case RIGHT:
                mCursorListener.onTapRight(repeatLong);
                break;
            case DOWN:
                mCursorListener.onTapDown(repeatLong);
                break;
            }
        }

        @Override
        public void onFlingAction() {
        }

        @Override
        public float getDistance() {
            return 0;
        }
    }

    /**
     * Uses the same timing as downEvent for direction-button presses; a NONE position is only
     * logged and does not clear the previous press.
     */
    @Override
    public void actionDown(DirectionButton.TouchPosition pos) {
        if (pos != DirectionButton.TouchPosition.NONE) {
            cleanUpQueue();
            mRequester.add(new CursorClient(pos));
            sendMessageDelayed(obtainMessage((mTargetState = state.LONG_DOWN)
                    .ordinal()), LONG_CLICK_DETECT_INTERVAL);
        } else {
            LogUtil.d("ActionDown invalid ! ");
        }
    }

    /**
     * Follows the same steps as releaseEvent; the position is not used because the queued
     * CursorClient already holds it.
     */
    @Override
    public void actionRelease(DirectionButton.TouchPosition pos) {
        removeMessages(mTargetState.ordinal());
        if (mTargetState == state.LONG_DOWN) {
            BaseClient c = mRequester.peek();
            if (c != null) {
                c.downAction(false);
            }
            sendMessageDelayed(obtainMessage((mTargetState = state.RELEASE)
                    .ordinal()), SHORT_RELEASE_INTERVAL);
        } else if (mTargetState == state.REPEAT_DOWN) {
            mTargetState = state.RELEASE;
            handleReleaseEvent();
        }
    }
}
