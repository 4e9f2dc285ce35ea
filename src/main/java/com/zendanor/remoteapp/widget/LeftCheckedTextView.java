/*
 * A TextView that implements Checkable: its checked flag is added to the drawable state, so a
 * state-list drawable placed on the left, such as the check mark, changes with it.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Text with its check mark on the left. The mark is a state drawable that follows isChecked().
 */
public class LeftCheckedTextView extends TextView implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean mChecked;

	public LeftCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 0 removes the check mark.
	 */
	public void setCheckMarkDrawable(int resId) {
		// The left compound drawable follows this view's drawable state, which is why the mark
		// reflects the checked flag.
		setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that state_checked can be merged in without overflowing the
		// array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}
}
