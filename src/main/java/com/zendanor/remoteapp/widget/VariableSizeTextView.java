package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title text that shrinks to fit its width; the fitting is AutoFitTextView's.
 */
public class VariableSizeTextView extends AutoFitTextView {

	public VariableSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoSizedText(CharSequence text) {
		setText(text);
	}

	public void setAutoSizedText(int resid) {
		setText(resid);
	}
}
