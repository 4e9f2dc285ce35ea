package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.List;

/**
 * The receiver's own favorites (number and name) in the favorites popup.
 */
public class FavoriteListArrayAdapter extends FavoriteListNormalAdapter {
	public FavoriteListArrayAdapter(Context context, List<FavoriteListItem> items) {
		super(context, items);
	}
}
