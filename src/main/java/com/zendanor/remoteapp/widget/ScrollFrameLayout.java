package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content can be moved down, e.g. a drop indicator placed at a row border.
 */
public class ScrollFrameLayout extends FrameLayout {

	public ScrollFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the content's top at y pixels from this layout's top.
	 */
	public void scrollYTo(int y) {
		scrollTo(getScrollX(), -y);
	}
}
