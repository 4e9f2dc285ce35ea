/*
 * Turns an ImageView into a five-way pad. Its bounds are cut into a 3x3 grid whose middle row and
 * column form the up, down, left, right and center regions, and the corners map to NONE. A touch
 * listener installed by setDirectionButtonListener or setRepeaterHandler recomputes the regions on
 * each event, switches the image level to show the pressed region and restores it on release. In
 * listener mode a tap fires on release inside the region where the press started; in repeater mode
 * the handler gets the raw down and release positions instead. The two setters exclude each other,
 * each clearing the other's target.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;

public class DirectionButton extends ImageView {
    static private final boolean LOCAL_LOGD = false;

    /**
     * Image levels passed to setImageLevel, one per pressed region plus 0 for the resting image.
     */
    static private final int CURSOR_IMAGE_NOMARL = 0;
    static private final int CURSOR_IMAGE_UP = 1;
    static private final int CURSOR_IMAGE_DOWN = 2;
    static private final int CURSOR_IMAGE_LEFT = 3;
    static private final int CURSOR_IMAGE_RIGHT = 4;
    static private final int CURSOR_IMAGE_ENTER = 5;

    private Rect mReactRectUp;
    private Rect mReactRectDown;
    private Rect mReactRectLeft;
    private Rect mReactRectRight;
    private Rect mReactRectEnter;

    /**
     * Region pressed at ACTION_DOWN; it is compared with the release region to decide a tap and
     * reset to NONE after each tap attempt.
     */
    private TouchPosition mDownPosition = TouchPosition.NONE;

    private DirectionButtonListener mDirectionButtonListener = null;
    private RepeaterHandler mRepeaterHandler = null;

    public enum TouchPosition {
        NONE,
        UP,
        DOWN,
        LEFT,
        RIGHT,
        ENTER
    }

    public interface RepeaterHandler {
        public void actionDown(TouchPosition position);
        public void actionRelease(TouchPosition position);
    }

    public DirectionButton(Context context) {
        super(context);

        init();
    }

    public DirectionButton(Context context, AttributeSet attset) {
        super(context, attset);

        init();
    }

    public DirectionButton(Context context, AttributeSet attset, int defStyle) {
        super(context, attset, defStyle);

        init();
    }

    private void init() {
        mReactRectUp = new Rect();
        mReactRectDown = new Rect();
        mReactRectLeft = new Rect();
        mReactRectRight = new Rect();
        mReactRectEnter = new Rect();
        
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setImageLevel(CURSOR_IMAGE_NOMARL);
    }

    /**
     * Regions use parent coordinates from getLeft and getTop, so touch points must be shifted the
     * same way. Integer thirds leave the remainder in the middle: width 100 at left 0 gives 33, so
     * left spans 0 to 33, middle 33 to 67 and right 67 to 100.
     */
    private void initReactRect(View v) {
        int left = v.getLeft();
        int right = v.getRight();
        int top = v.getTop();
        int bottom = v.getBottom();
        int widthThreeDiv = (right - left) / 3;
        int heightThreeDiv = (bottom - top) / 3;

        mReactRectUp.left = left + widthThreeDiv;
        mReactRectUp.right = right - widthThreeDiv;
        mReactRectUp.top = top;
        mReactRectUp.bottom = top + heightThreeDiv;

        mReactRectDown.left = left + widthThreeDiv;
        mReactRectDown.right = right - widthThreeDiv;
        mReactRectDown.top = bottom - heightThreeDiv;
        mReactRectDown.bottom = bottom;

        mReactRectLeft.left = left;
        mReactRectLeft.right = left + widthThreeDiv;
        mReactRectLeft.top = top + heightThreeDiv;
        mReactRectLeft.bottom = bottom - heightThreeDiv;

        mReactRectRight.left = right - widthThreeDiv;
        mReactRectRight.right = right;
        mReactRectRight.top = top + heightThreeDiv;
        mReactRectRight.bottom = bottom - heightThreeDiv;

        mReactRectEnter.left = left + widthThreeDiv;
        mReactRectEnter.right = right - widthThreeDiv;
        mReactRectEnter.top = top + heightThreeDiv;
        mReactRectEnter.bottom = bottom - heightThreeDiv;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.IN();
        if (mDirectionButtonListener != null) {
            // Tells a listener-mode user that the pad has left the window.
            mDirectionButtonListener.closeView();
        }
    }

    /**
     * Plays the click even when no listener is set, then returns whether a listener received the
     * tap.
     */
    private boolean callDirectionButtonListener() {
        boolean result = true;
        SoundEffect.start(SoundEffect.CLICK);

        switch (mDownPosition) {
        case UP:
            if (mDirectionButtonListener != null) {
                mDirectionButtonListener.onTapUp();
            } else {
                result = false;
            }
            break;
        case DOWN:
            if (mDirectionButtonListener != null) {
                mDirectionButtonListener.onTapDown();
            } else {
                result = false;
            }
            break;
        case LEFT:
            if (mDirectionButtonListener != null) {
                mDirectionButtonListener.onTapLeft();
            } else {
                result = false;
            }
            break;
        case RIGHT:
            if (mDirectionButtonListener != null) {
                mDirectionButtonListener.onTapRight();
            } else {
                result = false;
            }
            break;
        case ENTER:
            if (mDirectionButtonListener != null) {
                mDirectionButtonListener.onTapEnter();
            } else {
                result = false;
            }
            break;
        default:
            result = false;
            break;
        }

        // Clearing the press here means a later release without a fresh down in a region cannot
        // repeat the tap.
        mDownPosition = TouchPosition.NONE;
        return result;
    }

    /**
     * Checks run in a fixed order with inclusive edges, so a point on a shared border goes to the
     * first match: on the line between up and center the result is UP.
     */
    private TouchPosition isRectInside(View v, float x, float y) {
        if (isRectInside(mReactRectUp, x, y)) {
            return TouchPosition.UP;
        }
        if (isRectInside(mReactRectDown, x, y)) {
            return TouchPosition.DOWN;
        }
        if (isRectInside(mReactRectLeft, x, y)) {
            return TouchPosition.LEFT;
        }
        if (isRectInside(mReactRectRight, x, y)) {
            return TouchPosition.RIGHT;
        }
        if (isRectInside(mReactRectEnter, x, y)) {
            return TouchPosition.ENTER;
        }

        return TouchPosition.NONE;
    }

    private boolean isRectInside(Rect rect, float x, float y) {
        if ((rect.left <= x) &&
                (rect.right >= x) &&
                (rect.top <= y) &&
                (rect.bottom >= y)) {
            return true;
        } else {
            return false;
        }
    }

    public void setDirectionButtonListener(DirectionButtonListener listener) {
        // Replacing the touch listener and clearing the repeater keeps the two modes apart.
        this.setOnTouchListener(new LocalTouchListener());
        mDirectionButtonListener = listener;
        mRepeaterHandler = null;
    }

    public void setRepeaterHandler(RepeaterHandler h) {
        this.setOnTouchListener(new LocalTouchListener());
        mDirectionButtonListener = null;
        mRepeaterHandler = h;
    }

    public void clearListeners() {
        // With the touch listener removed, touches no longer change the image or reach either
        // target.
        this.setOnTouchListener(null);
        mDirectionButtonListener = null;
        mRepeaterHandler = null;
    }

    class LocalTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Initialize the react rectangles
            initReactRect(v);

            // Adding the view's left and top moves the local touch point into the parent
            // coordinates the regions use; for example x 10 in a view at left 30 is tested as 40.
            TouchPosition position = isRectInside(v, event.getX() + v.getLeft(), event.getY() + v.getTop());
            boolean result = false;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (position) {
                case UP:
                    setImageLevel(CURSOR_IMAGE_UP);
                    mDownPosition = TouchPosition.UP;
                    break;
                case DOWN:
                    setImageLevel(CURSOR_IMAGE_DOWN);
                    mDownPosition = TouchPosition.DOWN;
                    break;
                case LEFT:
                    setImageLevel(CURSOR_IMAGE_LEFT);
                    mDownPosition = TouchPosition.LEFT;
                    break;
                case RIGHT:
                    setImageLevel(CURSOR_IMAGE_RIGHT);
                    mDownPosition = TouchPosition.RIGHT;
                    break;
                case ENTER:
                    setImageLevel(CURSOR_IMAGE_ENTER);
                    mDownPosition = TouchPosition.ENTER;
                    break;
                default:
                    mDownPosition = TouchPosition.NONE;
                    break;
                }

                // Returning true only for a down inside a region claims the gesture, so its later
                // events reach this listener.
                if (mDownPosition != TouchPosition.NONE) {
                    result = true;
                }

                // The repeater is told of every down, including NONE for a corner.
                if (mRepeaterHandler != null) {
                    mRepeaterHandler.actionDown(position);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Release (up, cancel and others)
                setImageLevel(CURSOR_IMAGE_NOMARL);

                // The repeater is released with the region of the down, not where the finger
                // lifted, so it can stop what that down started.
                if (mRepeaterHandler != null) {
                    mRepeaterHandler.actionRelease(mDownPosition);
                }

                // A tap fires only on a real release inside the pressed region: pressing UP and
                // lifting over the center, or a cancel, gives no tap. In repeater mode the call
                // only plays a click, since no listener is set.
                if (event.getAction() != MotionEvent.ACTION_CANCEL && mDownPosition.equals(position)) {
                    callDirectionButtonListener();
                }
                break;
            }

            return result;
        }
    }

}
