package com.zendanor.remoteapp.adapter;

import android.content.Context;

/**
 * Front speaker choices: a single-choice setup list.
 */
public class FrontSpeakerAdapter extends SetupFuncListItemSingleChoiceAdapter {
	public FrontSpeakerAdapter(Context context) {
		super(context);
	}
}
