/*
 * Text tab that stores its TabType and shows that type's label as its text; getTabType returns
 * null until setTabType has run.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Text tab of ControlScreenTab (tablet); shows the label of its TabType.
 */
public class ControlScreenTabTextButton extends Button {
	private ControlScreenTab.TabType mTabType;

	public ControlScreenTabTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabType(ControlScreenTab.TabType tabType) {
		mTabType = tabType;
		setText(tabType.getStringId());
	}

	public ControlScreenTab.TabType getTabType() {
		return mTabType;
	}
}
