package com.zendanor.remoteapp.adapter;

import android.content.Context;

/**
 * Audyssey setup choices (MultEQ, Dynamic EQ, Dynamic Volume, reference level offset): a single-choice setup list.
 */
public class AudysseyAdapter extends SetupFuncListItemSingleChoiceAdapter {
	public AudysseyAdapter(Context context) {
		super(context);
	}
}
