package com.zendanor.remoteapp.widget;

import android.content.DialogInterface;

import com.zendanor.remoteapp.SoundEffect;

/**
 * Listener for dialogs whose button only closes them: it plays the click sound.
 */
public class DumbDialogOnClickListener implements DialogInterface.OnClickListener {
	private static final DumbDialogOnClickListener INSTANCE = new DumbDialogOnClickListener();

	public static DumbDialogOnClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoundEffect.start(SoundEffect.CLICK);
	}
}
