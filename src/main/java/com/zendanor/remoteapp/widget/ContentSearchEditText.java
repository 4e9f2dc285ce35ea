package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text field that reports the back key pressed while its keyboard is open, which the keyboard
 * would otherwise take for itself.
 */
public class ContentSearchEditText extends EditText {
	private ContentSearchEditTextListener mListener;

	public ContentSearchEditText(Context context) {
		super(context);
	}

	public ContentSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentSearchEditTextListener(ContentSearchEditTextListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
			mListener.onBackKeyDown();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
