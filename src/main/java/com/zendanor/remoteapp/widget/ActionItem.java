/*
 * Plain holder for one popup entry's icon, title, selected flag and click listener. The popup
 * reads them back through the getters, and each field stays null or false until set.
 */
package com.zendanor.remoteapp.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a QuickAction popup: icon, title, selected state and click listener.
 */
public class ActionItem {
	private Drawable mIcon;
	private String mTitle;
	private boolean mSelected;
	private View.OnClickListener mListener;

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean isSelected() {
		return mSelected;
	}

	/**
	 * The listener is only stored here; whatever shows the item is what calls it.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public View.OnClickListener getListener() {
		return mListener;
	}
}
