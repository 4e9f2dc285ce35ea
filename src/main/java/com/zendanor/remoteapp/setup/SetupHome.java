package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The setup screen's button back to the Home screen.
 */
public class SetupHome extends ImageButton {

	public SetupHome(Context context) {
		super(context);
	}

	public SetupHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
