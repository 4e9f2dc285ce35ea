/*
 * Option list row with a label, a value, an optional second value, an arrow and a gray overlay.
 * The child views are looked up once inflation finishes. Every setter checks its view for null, so
 * calls made before inflation, or on layouts that lack that view, do nothing.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionItemView extends RelativeLayoutEx {

	private TextView mText = null;
	private TextView mValueText = null;
	private TextView mSecondValueText = null;
	private View mArrow = null;
	private View mGrayoutView = null;
	
	public OptionItemView(Context context) {
		super(context);
	}

	public OptionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mText = (TextView)findViewById(R.id.item_text);
		mValueText = (TextView)findViewById(R.id.value);
		mSecondValueText = (TextView)findViewById(R.id.secondvalue);
		mArrow = findViewById(R.id.btn_next);
		mGrayoutView = findViewById(R.id.gray_background);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// A disabled row shows the gray overlay on top of its content; enabling the row hides it
		// with GONE.
		if (enabled) {
			setGrayoutViewVisibility(GONE);
		} else {
			setGrayoutViewVisibility(VISIBLE);
		}
	}

	public void setText(String text) {
		if (mText != null) {
			mText.setText(text);
		}
	}

	public void setText(int intid) {
		if (mText != null) {
			mText.setText(intid);
		}
	}

	public void setValue(String value) {
		if (mValueText != null) {
			mValueText.setText(value);
		}
	}
	
	public void setValue(int intid) {
		if (mValueText != null) {
			mValueText.setText(intid);
		}
	}

	public void setSecondValue(String value) {
		if (mSecondValueText != null) {
			// An empty string hides the second value line so it takes no space. Because isEmpty is
			// called on it, the value must not be null.
			if (value.isEmpty()) {
				mSecondValueText.setVisibility(GONE);
			} else {
				mSecondValueText.setVisibility(VISIBLE);
			}
			mSecondValueText.setText(value);
		}
	}

	/**
	 * Unlike the String variant, this one leaves visibility unchanged, so a line hidden earlier
	 * stays hidden.
	 */
	public void setSecondValue(int intid) {
		if (mSecondValueText != null) {
			mSecondValueText.setText(intid);
		}
	}

	public void setArrowVisibility(int visibility) {
		if (mArrow != null) {
			mArrow.setVisibility(visibility);
		}
	}

	public void setGrayoutViewVisibility(int visible) {
		if (mGrayoutView != null) {
			mGrayoutView.setVisibility(visible);
		}
	}
}
