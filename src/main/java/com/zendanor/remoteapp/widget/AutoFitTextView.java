package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * {@link android.widget.TextView} subclass that automatically resizes text to fit
 * within its bounds.
 */
public class AutoFitTextView extends AppCompatTextView {

    /**
     * This is a separate Paint, so trial sizes can be measured without touching the view's own
     * paint or triggering relayout.
     */
    private Paint mTestPaint;
    private float defaultTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoFitTextView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        mTestPaint = new Paint();
        mTestPaint.set(this.getPaint());
        // The size from the constructor, in pixels, is the upper bound. Text is shrunk to fit but
        // never grown past it.
        defaultTextSize = this.getTextSize();
    }

    /**
     * Re-sizes the textSize of the TextView so that the text fits within
     * the bounds of the View.
     */
    private void refitText(String text, int textWidth) {
        // Width is 0 before the first layout. In that case, or with empty text, the current size
        // is kept.
        if (textWidth <= 0 || text.isEmpty()) {
            return;
        }
        int targetWidth = textWidth - this.getPaddingLeft()
                - this.getPaddingRight();
        // With 2px or less left after padding, no fit is attempted and the size stays as it was.
        if (targetWidth > 2) {
            // Use Paint object to check size instead of setting the text size
            // of the TextView directly. Calling setTextSize is too slow.
            mTestPaint.set(this.getPaint());
            mTestPaint.setTextSize(defaultTextSize);
            float size = mTestPaint.measureText(text);
            if (size <= targetWidth) {
                // When the text fits at full size, the default is restored, undoing any earlier
                // shrink.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        defaultTextSize);
                return;
            }

            // Binary search to efficiently find the largest possible text size
            // that fits withing the target width
            float hi = defaultTextSize;
            float lo = 2; // Minimum text size

            // Invariant: hi never fits, and lo is the best fit so far, floored at 2px even if the
            // text still overflows. Halving stops once the gap is under 0.5px; a 40px default
            // takes about 7 rounds.
            while ((hi - lo) > 0.5f) {
                float size2 = (hi + lo) / 2;
                mTestPaint.setTextSize(size2);
                size = mTestPaint.measureText(text);
                // A width exactly equal to the target counts as too big.
                if (size >= targetWidth) {
                    hi = size2; // too big
                } else {
                    lo = size2; // too small
                }
            }

            // Use the largest size that fits in the view bounds.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    // Re-size text before onLayout() to prevent text from appearing at
    // the default text size first.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec's width is used even under AT_MOST. The view then claims that full width,
        // keeping the height measured at the old text size.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? getMeasuredWidth() : View.MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        refitText(this.getText().toString(), width);
        super.setMeasuredDimension(width, height);
    }

    // Calculate text size again in case dimension is AT_MOST (wrap).
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        refitText(text.toString(), this.getWidth());
    }

    // Calculate text size again in case parent layout has changed.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            refitText(this.getText().toString(), w);
        }
    }
}
