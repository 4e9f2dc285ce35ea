/*
 * Builds a popup window that holds a vertical LinearLayout, fills it with one text row per
 * ActionItem and drops it below the anchor view. Each row takes its icon, title, selected state
 * and click listener from its item.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup list of ActionItems shown below the view it was made for. A tap on an item calls the
 * item's listener; the listener closes the popup with dismiss().
 */
public class QuickAction {
	private final View mAnchor;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;

	public QuickAction(View anchor) {
		mAnchor = anchor;
		Context context = anchor.getContext();
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.VERTICAL);
		// Focusable and sized to wrap its content: while shown, the window takes keys such as
		// back, and it sizes itself to its rows.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		TextView view = new TextView(mAnchor.getContext());
		// 12 dp in pixels, truncated. At density 1.5 this is 18 px, used as the padding on every
		// side and as the gap between icon and title.
		int padding = (int) (12 * mAnchor.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setCompoundDrawablePadding(padding);
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setText(item.getTitle());
		view.setTextColor(Color.WHITE);
		view.setSelected(item.isSelected());
		view.setOnClickListener(item.getListener());
		mTrack.addView(view);
	}

	public void show() {
		mWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
