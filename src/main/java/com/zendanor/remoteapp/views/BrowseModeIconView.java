package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The browse mode tab button; shows the icon of the current browse mode.
 */
public class BrowseModeIconView extends ImageButton {
	public BrowseModeIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBrowseMode(BrowseModeDialog.Mode mode) {
		setImageResource(mode.getIconId());
	}
}
