/*
 * Layout with a checked flag that it exposes as the state_checked drawable state. Its drawables,
 * and children that duplicate its state, can then draw a checked look.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * RelativeLayoutEx that can be checked; children with duplicateParentState show the checked state.
 */
public class CheckableRelativeLayoutEx extends RelativeLayoutEx implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean mChecked;

	public CheckableRelativeLayoutEx(Context context) {
		super(context);
	}

	public CheckableRelativeLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change refreshes the drawable state.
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
		// One extra slot is reserved so the checked state can be merged in without overflowing the
		// array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}
}
