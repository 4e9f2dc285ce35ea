package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks its text to fit: by width once enalbeResizeTextWithWidth() has been called, otherwise by
 * wrapped height. All sizes are in pixels.
 */
public class FontFitTextView extends TextView {

	private boolean mEnalbeResizeTextWithWidth;
	/**
	 * Lower bound for width fitting, in pixels, compared against getTextSize().
	 */
	private float mMinTextSize = 10;

	private Handler measureHandler = new Handler();

	public FontFitTextView(Context context) {
		super(context);
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(mEnalbeResizeTextWithWidth){
			resizeTextWithWidth();
		} else {
			resizeTextWithHeight();
		}
	}

	/**
	 * Width mode stays on for the life of the view.
	 */
	public void enalbeResizeTextWithWidth(float minTextSize){
		mEnalbeResizeTextWithWidth = true;
		mMinTextSize = minTextSize;
	}
	
	private void resizeTextWithWidth(){
		Paint p = new Paint();
		int width = getWidth();
		float textSize = getTextSize();
		p.setTextSize(textSize);
		float textWidth = p.measureText(getText().toString());
		// Steps down 1 px until the text fits or reaches the minimum. For example, 20 px text
		// measuring 150 px in a 120 px view shrinks until it measures at most 120 px, but never
		// below mMinTextSize.
		while(width < textWidth){
			if(mMinTextSize >= textSize){
				textSize = mMinTextSize;
				break;
			}
			textSize -= 1;
			p.setTextSize(textSize);
			textWidth = p.measureText(getText().toString());
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	// Shrinks the text by one pixel per layout pass until the wrapped lines fit the view height.
	private void resizeTextWithHeight(){
		float width = getWidth();
		float height = getHeight();
		// A zero size means no layout has happened yet, and fitting against it would shrink the
		// text for nothing.
		if (width < 1 || height < 1) return;
		CharSequence text = getText();
		TextPaint textPaint = getPaint();
		int start = 0;
		int next = 0;
		int lineCnt = 0;
		while(start < text.length()) {
			next = Math.max(1, textPaint.breakText(text, start, text.length(), true, width, null));
			start += next;
			lineCnt++;
		}
		// For example, 3 lines cost 3 line heights, which already include the font spacing.
		float textHeight = lineCnt * getLineHeight();
		if (textHeight > height && getTextSize() > 1) {
			float textSize = getTextSize() - 1;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Posted rather than called inside onLayout, so the next pass measures with the
			// smaller size. This repeats until the text fits or is down to 1 px: in a row squeezed
			// below one line (a list longer than the window) it may never fit.
			measureHandler.post(requestLayout);
		}
	}
    private Runnable requestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

}
