package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Switch whose state can be set from a receiver status without calling its listener.
 */
public class SilentSwitch extends Switch {
	private OnCheckedChangeListener mListener;

	public SilentSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void setCheckedSilent(boolean checked) {
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
	}
}
