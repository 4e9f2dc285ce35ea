/*
 * Draws a column of section labels, one equal-height cell each, and turns a touch into the index
 * of the cell under the finger. The index is reported only when it changes during one gesture.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of section initials beside a list. Touching or sliding over it reports the
 * section under the finger.
 */
public class IndexSelector extends View {

	public interface OnIndexClickListener {
		void onIndexClick(int index);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] mSections = new String[0];
	private OnIndexClickListener mListener;
	private int mLastIndex = -1;

	public IndexSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setSections(String[] sections) {
		mSections = (sections != null) ? sections : new String[0];
		invalidate();
	}

	public void setOnIndexClickListener(OnIndexClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections.length == 0) {
			return;
		}
		// Example: a height of 260 with 26 sections gives cells of 10. Subtracting ascent (which
		// is negative) and descent centres each baseline vertically in its cell.
		float cell = (float) getHeight() / mSections.length;
		for (int i = 0; i < mSections.length; i++) {
			canvas.drawText(mSections[i], getWidth() / 2f, cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Resetting the index makes the next touch report its cell again, even if it is the same
		// cell.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mLastIndex = -1;
			return true;
		}
		if (mSections.length > 0 && getHeight() > 0) {
			// Example: y = 125, 26 sections, height 260 gives 12.5, which becomes index 12.
			// Sliding above or below the view is clamped to the first or last section.
			int index = (int) (event.getY() * mSections.length / getHeight());
			index = Math.max(0, Math.min(mSections.length - 1, index));
			if (index != mLastIndex && mListener != null) {
				mLastIndex = index;
				mListener.onIndexClick(index);
			}
		}
		// Always true, so the move events of the gesture keep arriving.
		return true;
	}
}
