package com.zendanor.remoteapp.adapter;

import android.content.Context;

/**
 * Graphic EQ speaker and channel choices: a single-choice setup list.
 */
public class GraphicEqAdapter extends SetupFuncListItemSingleChoiceAdapter {
	public GraphicEqAdapter(Context context) {
		super(context);
	}
}
