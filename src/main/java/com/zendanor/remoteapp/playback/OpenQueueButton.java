package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The button of the player screen that opens the queue.
 */
public class OpenQueueButton extends ImageButton {

	public OpenQueueButton(Context context) {
		super(context);
	}

	public OpenQueueButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
