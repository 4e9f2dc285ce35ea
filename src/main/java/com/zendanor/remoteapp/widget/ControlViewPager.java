package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of a control screen's flick pages (e.g. the Blu-ray operation and status pages).
 */
public class ControlViewPager extends ViewPager {

	public ControlViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
