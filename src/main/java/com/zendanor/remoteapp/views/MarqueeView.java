/*
 * Draws one line of text and, while a marquee run is active, scrolls a doubled copy of it
 * leftward; otherwise it shows the text shortened with an ellipsis. setText builds the scrolling
 * string, measureHeight records the ascent that onDraw uses for the baseline, and startMarquee
 * starts a background task. Each frame, the task lowers mCurrentX and calls postInvalidate so that
 * onDraw repaints at the new offset. The task reads getMeasuredWidth, so it should start after
 * layout, and mListener is called without a null check when a run finishes normally.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

public class MarqueeView extends View {

	/**
	 * Target milliseconds per frame, derived from the display refresh rate in initMarqueeView.
	 */
	private long mFrameTime;
	/**
	 * Pixels moved per frame; the default works out to about 50 pixels per second at any refresh
	 * rate.
	 */
	private float mTextMoveSpeed;

	private String mText;
	private float mCurrentX;
	private Paint mTextPaint;
	private int mRepeatCount;
	private String mMarqueeingText;
	private String mMarqueeingSpace;

	/**
	 * Written through the synchronized setter from both the UI thread and the worker; onDraw reads
	 * the field directly.
	 */
	private boolean isMarqueeing = false;

	private Thread mThread = null;

	/**
	 * Number of full scroll passes per run, kept at 1 or more by setRepeatLimit.
	 */
	private int mRepeatLimit;
	/**
	 * Negative value from TextPaint.ascent, stored by measureHeight for the baseline in onDraw.
	 */
	private int mAscent;

	private boolean mExecuteAsyncTask = false;
	private MarqueeAsyncTask mTask = null;

	private boolean mExecuteRunnableRun;
	private MarqueeRunnable mRunnable;

	private MarqueeViewListener mListener;

	// constructor
	public MarqueeView(Context context) {
		super(context);
		initMarqueeView();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarqueeView();
	}

	/**
	 * cancel(true) interrupts the worker. When the task ends, onCancelled resets the display but
	 * does not notify the listener.
	 */
	public void clearMarquee() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		mTask = null;
	}

	public void startMarquee() {
		LogUtil.d("SDK_INT = " + Build.VERSION.SDK_INT);

		// These flags are set just before the branch below, so the executor branch is the one that
		// runs.
		mExecuteAsyncTask = true;
		mExecuteRunnableRun = false;

		if (mTask != null) {
			mTask.cancel(true);
		}
		mTask = new MarqueeAsyncTask();

		if (mExecuteAsyncTask) {
			// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
			// behind them on the default serial executor.
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (mExecuteRunnableRun) {
			boolean executed = false;
			while (mRepeatCount < mRepeatLimit) {

				LogUtil.d("isMarqueeing = " + isMarqueeing);

				if (!executed || isMarqueeing) {
					new MarqueeRunnable().run();

					executed = true;
				}
			}
		}
	}

	private final void initMarqueeView() {

		Resources resources = getContext().getResources();

		// set attributes for mTextPaint
		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(16);
		mTextPaint.setColor(resources.getColor(R.color.text_color));
		mTextPaint.setLinearText(true);

		mRepeatCount = 0;
		setRepeatLimit(1); // switch repeat times (default is one time).
		setText("");
		// Bottom padding equal to the descent leaves room for glyph tails below the baseline.
		setPadding(0, 0, 0, (int) (mTextPaint.descent()));
		setBackgroundColor(Color.TRANSPARENT);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// A rate under 10 Hz is treated as unreported, and 60 Hz is assumed (16 ms, 1000/60/20 ≈
		// 0.83 px per frame). At 50 Hz the values are 20 ms and 1.0 px, so both cases give 50
		// px/s.
		if (display.getRefreshRate() < 10) {
			mFrameTime = 16;
			mTextMoveSpeed = 1000 / (float) 60 / 20;
		} else {
			mFrameTime = (long) (1000 / display.getRefreshRate());
			mTextMoveSpeed = 1000 / display.getRefreshRate() / 20;
		}

		LogUtil.d("RefreshRate: " + display.getRefreshRate() + ", mFrameTime: "
				+ mFrameTime + ", mTextMoveSpeed: " + mTextMoveSpeed);
	}

	public void setRepeatLimit(int repeat) {
		if (repeat > 0) {
			mRepeatLimit = repeat;
		} else {
			mRepeatLimit = 1;
		}
	}

	/**
	 * Takes pixels per frame and ignores zero or negative values, keeping the previous speed.
	 */
	public void setTextMoveSpeed(int speed) {
		if (speed > 0) {
			mTextMoveSpeed = speed;
		}
	}

	/**
	 * Appends spaces until the text plus the gap is at least 100 px wider than the text alone. For
	 * example, 200 px of text with 5 px spaces needs 20 spaces to reach 300 px. The scrolling
	 * string is text, gap, text, so a second copy follows the first onto the view.
	 */
	public void setText(String text) {
		mText = text;

		mMarqueeingSpace = "";
		float emptyStringEndPosition = 100f;
		float textPaintlength = mTextPaint.measureText(mText)
				+ emptyStringEndPosition;
		while (mTextPaint.measureText(mText + mMarqueeingSpace) < textPaintlength) {
			mMarqueeingSpace += " ";
		}
		mMarqueeingText = mText + mMarqueeingSpace + mText;

		requestLayout();
		invalidate();
	}

	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);

		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setTypeface(Typeface tf) {
		mTextPaint.setTypeface(tf);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY uses the given size. Otherwise the width is the plain text width (gap excluded) plus
	 * padding, capped only under AT_MOST, so UNSPECIFIED can exceed the parent.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) mTextPaint.measureText(mText) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Read here, on each measure, so the baseline follows text size changes.
		mAscent = (int) mTextPaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text (beware: ascent is a negative number)
			result = (int) (-mAscent + mTextPaint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Runs the same scroll loop as MarqueeAsyncTask, but synchronously on the calling thread, and
	 * finishes by notifying the listener.
	 */
	private class MarqueeRunnable implements Runnable {

		@Override
		public void run() {

			mRepeatCount = 0;
			setMarqueeing(true);
			LogUtil.d("setMarqueeing(true)");
			int lastX = getLastX();
			while (mRepeatCount < mRepeatLimit) {
				mCurrentX = getMarqueeStartX();
				long lastTime = System.currentTimeMillis();
				while (mCurrentX > lastX) {
					mCurrentX -= mTextMoveSpeed;

					postInvalidate();

					long waitTime = mFrameTime
							- (System.currentTimeMillis() - lastTime);

					if (waitTime > 0) {
						try {
							Thread.sleep(waitTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					lastTime = System.currentTimeMillis();
				}
				mRepeatCount++;
			}

			// when marquee was finished and marquee-area become invisible
			setMarqueeing(false);
			LogUtil.d("setMarquee(false)");
			mCurrentX = getMarqueeStartX();
			postInvalidate();
			mListener.onFinishMarquee();
		}
	}

	/**
	 * Returns the offset at which a scroll pass ends. If the text plus gap is at least the display
	 * width, the pass ends at minus that width; otherwise it ends at minus the larger of the view
	 * width and that width. For example, 300 px of text and gap in a 400 px view gives −400.
	 */
	private int getLastX() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int textWidth = (int) mTextPaint.measureText(mText + mMarqueeingSpace);
		int viewWidth = getMeasuredWidth();
		if (textWidth >= display.getWidth()) {
			// marquee
			return -textWidth;
		} else if (viewWidth > textWidth) {
			// offstage
			return -viewWidth;
		} else {
			return -textWidth;
		}
	}

	private int getMarqueeStartX() {
		return 0;
	}

	/**
	 * onPreExecute resets the repeat count and marks the view as marqueeing on the UI thread.
	 * doInBackground moves the offset, and onPostExecute or onCancelled restore the still state.
	 */
	private class MarqueeAsyncTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			int lastX = getLastX();
			// Each pass restarts at offset 0 and steps left until it passes lastX. The sleep
			// subtracts the time already spent in the frame; for example, 16 ms minus 3 ms of work
			// gives 13 ms.
			while (mRepeatCount < mRepeatLimit) {
				mCurrentX = getMarqueeStartX();
				long lastTime = System.currentTimeMillis();
				while (mCurrentX > lastX) {
					mCurrentX -= mTextMoveSpeed;

					postInvalidate();

					long waitTime = mFrameTime
							- (System.currentTimeMillis() - lastTime);

					if (waitTime > 0) {
						try {
							Thread.sleep(waitTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					lastTime = System.currentTimeMillis();
				}
				mRepeatCount++;
			}

			return true;
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			super.onCancelled();
			boolean result = false;
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// when marquee was finished and marquee-area become invisible
			setMarqueeing(false);
			LogUtil.d("setMarquee(false)");
			mCurrentX = getMarqueeStartX();
			postInvalidate();
			// doInBackground's true autoboxes to the cached Boolean.TRUE, while onCancelled passes
			// false, so only a run that completes calls the listener.
			if (result == Boolean.TRUE) {
				LogUtil.d("Boolean.TRUE, callig onFinishMarquee()");
				mListener.onFinishMarquee();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mRepeatCount = 0;
			setMarqueeing(true);
			LogUtil.d("setMarquee(true)");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int x = (int) (mCurrentX + getPaddingLeft());
		// Subtracting the negative ascent puts the baseline one ascent below the top padding.
		int y = getPaddingTop() - mAscent;

		if (isMarqueeing) {
			// draw marquee
			canvas.drawText(mMarqueeingText, x, y, mTextPaint);
		} else {
			// draw shorten text (such "xxxxx..." )
			String elipsisText = mText;
			// Each step drops two characters and appends one ellipsis, so the string shrinks by
			// one until it fits or one character is left. For example, "abcdef" becomes "abcd…",
			// then "abc…".
			while (elipsisText.length() > 1 && getMeasuredWidth() < (int) mTextPaint
					.measureText(elipsisText)) {
				elipsisText = elipsisText.substring(0,
						elipsisText.length() - 2)
						+ "\u2026";
			}
			canvas.drawText(elipsisText, x, y, mTextPaint);
		}
	}

	/**
	 * Compares only the plain text width with the measured width, so it means anything only after
	 * layout.
	 */
	public boolean isMarqueeEnable() {
		return ((int) mTextPaint.measureText(mText) > getMeasuredWidth());
	}

	public void setMarqueeViewListener(MarqueeViewListener l) {
		mListener = l;
	}

	public boolean isMarqueeing() {
		return getMarqueeing();
	}

	/**
	 * Synchronized with getMarqueeing because the flag is shared between the worker and the UI
	 * thread.
	 */
	private synchronized void setMarqueeing(boolean marqueeing) {
		isMarqueeing = marqueeing;
	}

	private synchronized boolean getMarqueeing() {
		return isMarqueeing;
	}

}
