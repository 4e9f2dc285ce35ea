package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar whose filled part runs from a chosen point (the bar offset, e.g. 0 dB in the middle)
 * to the thumb instead of from the left end.
 */
public class SelectOffsetSeekBar extends SeekBar {
	private final Paint mPaint = new Paint();
	private int mBarOffset = 0;

	public SelectOffsetSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBarOffset(int offset) {
		mBarOffset = offset;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (getMax() <= 0 || width <= 0) {
			return;
		}
		float from = getPaddingLeft() + width * (float) mBarOffset / getMax();
		float to = getPaddingLeft() + width * (float) getProgress() / getMax();
		float center = getHeight() / 2f;
		float half = getResources().getDisplayMetrics().density * 2;
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(Math.min(from, to), center - half, Math.max(from, to), center + half, mPaint);
	}
}
