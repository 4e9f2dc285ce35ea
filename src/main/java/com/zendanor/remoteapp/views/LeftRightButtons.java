/*
 * Draws a pair of header buttons, left and right, each made of an image view and a text view of
 * which at most one is shown, and turns taps on them into actions. onFinishInflate must run first
 * to find the four child views; setButtonType then records the ButtonType per side and sets
 * visibility, label, icon and text size. A tap plays a click sound, offers the side's current type
 * to the optional listener, and runs the built-in action only when the listener returns false or
 * is absent. onPaused blocks taps until refresh clears the flag again.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class LeftRightButtons extends CommonRelativeLayout implements OnClickListener {
    /**
     * Preferred label size in sp; setAutoSizedText converts it to pixels with the display's
     * scaledDensity.
     */
    private static final int DEFAULT_FONT_SIZE_SP = 15;

    private DlnaManagerCommon mManager = null;

    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mLeftText;
    private TextView mRightText;


    /**
     * Type last passed to setButtonType for each side; onClick hands it to the listener and to
     * executeAction, and getButtonType returns it.
     */
    private ButtonType mCurrenButtonTypeLeft;
    private ButtonType mCurrenButtonTypeRight;
    private LeftRightButtonsListener mListener = null;
    /**
     * Set by onPaused and cleared only by refresh; while true, onClick does nothing, not even the
     * click sound.
     */
    private boolean mIsPaused = false;

    public enum ButtonType {
        NONE,
        HOME_FLIP,
        HOME_BACK,
        NOW_PLAYING,
        SOURCE_CONTROL,
        BACK,
        SERVERS,
        SETUP,
        SEARCH,
        FAVORITE,
        FAVORITE_PB,
        CLOSE,
        DONE,
        DELETE,
        REFRESH
    }

    public LeftRightButtons(Context context) {
        super(context);
    }

    public LeftRightButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs the four fields are null, so setButtonType only records the type and
        // onSizeChanged skips resizing. Image and text of one side share this listener, so tapping
        // either acts for that side.
        mLeftImage = (ImageView) findViewById(R.id.left_image);
        mRightImage = (ImageView) findViewById(R.id.right_image);
        mLeftText = (TextView) findViewById(R.id.left_text);
        mRightText = (TextView) findViewById(R.id.right_text);
        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mLeftText.setOnClickListener(this);
        mRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!mIsPaused) {
            SoundEffect.start(SoundEffect.CLICK);
            ButtonType type = ButtonType.NONE;

            int id = v.getId();
            if (id == R.id.left_image || id == R.id.left_text) {
                LogUtil.d("Left button tap");
                if (mListener != null) {
                    // The listener returns true to consume the tap; false leaves type set so
                    // executeAction runs the built-in behaviour for the current left type.
                    if (!mListener.onLeftButtonTap(mCurrenButtonTypeLeft)) {
                        type = mCurrenButtonTypeLeft;
                    }
                } else {
                    type = mCurrenButtonTypeLeft;
                }
            } else if (id == R.id.right_image || id == R.id.right_text) {
                LogUtil.d("Right button tap");
                if (mListener != null) {
                    if (!mListener.onRightButtonTap(mCurrenButtonTypeRight)) {
                        type = mCurrenButtonTypeRight;
                    }
                } else {
                    type = mCurrenButtonTypeRight;
                }
            }
            // type stays NONE when the listener consumed the tap or the view belongs to neither
            // side, so no built-in action runs.
            if (type != ButtonType.NONE) {
                executeAction(type);
            }
        }
    }

    public void setButtonListener(LeftRightButtonsListener listener) {
        mListener = listener;
    }

    public ButtonType getButtonType(ButtonPosition position) {
        if (position == ButtonPosition.LEFT) {
            return mCurrenButtonTypeLeft;
        } else {
            return mCurrenButtonTypeRight;
        }
    }

    /**
     * Set button type (left or right)
     *
     * @param position
     * @param type     follows ButtonType.
     */
    public void setButtonType(ButtonPosition position, ButtonType type) {
        LogUtil.d("Position=" + position + ", Type=" + type);
        // The locale's language code chooses between the fixed 9 sp size and auto-sizing below.
        String language = getResources().getConfiguration().locale.getLanguage();
        ImageView imageView = null;
        TextView textView = null;

        // Identify left or right.
        switch (position) {
            case LEFT:
                imageView = mLeftImage;
                textView = mLeftText;
                // The type is stored before the view null check, so getButtonType reflects it even
                // when called before inflation.
                mCurrenButtonTypeLeft = type;
                break;
            case RIGHT:
                imageView = mRightImage;
                textView = mRightText;
                mCurrenButtonTypeRight = type;
                break;
        }
        if (imageView != null && textView != null) {
            // Button appearance per type.
            switch (type) {
                case NONE:
                    // Hide button
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;

                case HOME_FLIP:
                // These types show the image view with the drawable it already holds; only
                // FAVORITE and FAVORITE_PB set a new drawable here.
                case HOME_BACK:
                    // Show Home icon
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;

                case NOW_PLAYING:
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.wd_now_playing);
                    break;

                case SOURCE_CONTROL:
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.wd_source_control);
                    break;

                case BACK:
                case SERVERS:
                    // Show Back icon
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;

                case SEARCH:
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.wd_search);
                    break;

                case FAVORITE:
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    imageView.setImageResource(R.drawable.select_icon_addfavorites);
                    imageView.setScaleType(ScaleType.FIT_CENTER);
                    imageView.setBackgroundResource(R.drawable.source_bg);
                    break;

                case FAVORITE_PB:
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    imageView.setImageResource(R.drawable.select_icon_favorites);
                    imageView.setScaleType(ScaleType.FIT_CENTER);
                    imageView.setBackgroundResource(R.drawable.source_bg);
                    break;

                // Reached by SETUP, CLOSE, DONE, DELETE and REFRESH, which leaves both views
                // hidden even though executeAction has an action for SETUP.
                default:
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;
            }

            if (textView.getVisibility() == View.VISIBLE) {
                // Only visible labels are resized. Before first layout the measured size is 0, so
                // setAutoSizedText returns the full preferred size; onSizeChanged later
                // re-measures the right label.
                if (language.equals("it") || language.equals("es") || language.equals("pl")) {
                    textView.setTextSize(9);
                } else {
                    // Modify the text size to adjust the text space.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setAutoSizedText(textView, DEFAULT_FONT_SIZE_SP));
                }
            }
        }
    }

    /**
     * Set button type (left and right)
     *
     * @param left
     * @param right
     */
    public void setButtonType(ButtonType left, ButtonType right) {
        setButtonType(ButtonPosition.LEFT, left);
        setButtonType(ButtonPosition.RIGHT, right);
    }

    private boolean executeAction(ButtonType type) {
        LogUtil.IN();
        // result ends true for HOME_FLIP, HOME_BACK, BACK and SEARCH, and false for SETUP, NONE
        // and every other type.
        boolean result = true;
        // home is used only by HOME_FLIP; HOME_BACK instead starts the Home activity.
        HomeViewFlipper home = EventRelayListener.getHomeViewFlipper();

        switch (type) {
            case HOME_FLIP:
                LogUtil.d("button type HOME(FLIP)");
                home.showHome();
                break;

            case HOME_BACK:
                LogUtil.d("button type HOME(BACK)");
                Intent intent = new Intent(getContext(), Home.class);
                // Assumes the view sits in an Activity context; that Activity is finished right
                // after Home starts, so it is not left on the back stack.
                Activity activity = (Activity) getContext();
                activity.startActivity(intent);
                activity.finish();
                break;

            case BACK:
                // BACK and SEARCH only log here, so their real behaviour rests on the listener
                // returning true for them.
                LogUtil.d("button type BACK");
                break;

            case SEARCH:
                LogUtil.d("button type SEARCH");
                break;

            case SETUP:
                LogUtil.d("button type SETUP");
                Intent setupIntent = new Intent(getContext(), Setup.class);
                Activity setupActivity = (Activity) getContext();
                // Request code 1000 is what the hosting Activity receives in onActivityResult when
                // Setup returns.
                setupActivity.startActivityForResult(setupIntent, 1000);
                // Home is no longer executing a function once Setup is shown.
                HomeStatusHolder.setFunctionExecuting(false);
                result = false;
                break;
            case NONE:
                LogUtil.d("button type NONE");
                result = false;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Set font size automatically
     *
     * @param view        TextView to measure
     * @param maxFontSize preferred font size in sp
     * @return font size in pixels
     */
    private int setAutoSizedText(View view, int maxFontSize) {
        TextView tv = (TextView) view;
        // Only 70% of the width and 90% of the height count as usable, leaving a margin inside the
        // label.
        float viewWidth = view.getMeasuredWidth() * 0.7f; // 70%
        float viewHeight = view.getMeasuredHeight() * 0.9f; // 90%
        String str = tv.getText().toString();
        String[] splitstr = str.split("\n");

        // Use the longer of the first two lines for measuring.
        String maxStr = splitstr[0];
        if (splitstr.length > 1) {
            if (maxStr != null && splitstr[1] != null) {
                if (maxStr.length() < splitstr[1].length()) {
                    maxStr = splitstr[1];
                }
            }
        }
        int minSize = 8; // Minimum font size
        int MAX_ROW = 2; // Heights are displayed on the maximum number of rows
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Preferred size in pixels, truncated: 15 sp at scaledDensity 2.0 gives 30 px.
        int sp = (int) (maxFontSize * scaledDensity);

        Paint mPaint = new Paint();
        // Search downwards from 32px for the largest size that fits.
        for (int i = 32; i > minSize; i--) {
            mPaint.setTextSize(i);
            FontMetrics fm = mPaint.getFontMetrics();
            // Font height
            int textHeight = (int) (Math.abs(fm.ascent) + fm.descent);
            // Any label with more than one line is measured as exactly two rows high; lines after
            // the second affect neither height nor width.
            if (splitstr.length > 1) {
                textHeight = textHeight * MAX_ROW;
            }
            // Font width
            int textWidth = (int) mPaint.measureText(maxStr);
            if (viewHeight > textHeight) { // Text fits within the height
                if (viewWidth > textWidth) { // Text fits within the width
                    if (i < sp) { // Smaller than the preferred size
                        return i;
                    } else { // Use the preferred size
                        break;
                    }
                }
            }
        }
        return sp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtil.IN();
        String language = getResources().getConfiguration().locale.getLanguage();
        super.onSizeChanged(w, h, oldw, oldh);
        // Skip until the view has been inflated.
        if (mRightText != null) {
            // Only the right label is resized on a size change; the left keeps the size
            // setButtonType gave it.
            if (language.equals("it") || language.equals("es") || language.equals("pl")) {
                mRightText.setTextSize(9);
            } else {
                int fontSize = setAutoSizedText(mRightText, DEFAULT_FONT_SIZE_SP);
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        // Re-enables taps after onPaused and keeps the manager passed in.
        mIsPaused = false;
        mManager = manager;
    }

    public enum ButtonPosition {
        LEFT,
        RIGHT
    }
}
