/*
 * Image tab that stores its TabType and shows that type's image; getTabType returns null until
 * setTabType has run.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round image tab of ControlScreenTab; shows the image of its TabType.
 */
public class ControlScreenTabButton extends ImageButton {
	private ControlScreenTab.TabType mTabType;

	public ControlScreenTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabType(ControlScreenTab.TabType tabType) {
		mTabType = tabType;
		setImageResource(tabType.getImageId());
	}

	public ControlScreenTab.TabType getTabType() {
		return mTabType;
	}
}
