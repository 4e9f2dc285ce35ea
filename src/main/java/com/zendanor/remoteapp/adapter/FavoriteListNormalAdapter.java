/*
 * Binds the favorite slots to list rows, showing each slot's number, name and icon. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It then calls bindCheckBox as its last
 * step. Subclasses override that hook to show the check box, as the edit list does.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.List;

/**
 * Favorites list rows: number, icon and name of each slot. The row's check box is used by the edit
 * list and stays hidden here.
 */
public class FavoriteListNormalAdapter extends ArrayAdapter<FavoriteListItem> {
	private final LayoutInflater mInflater;

	/**
	 * Row view lookups, found once per inflated row so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView mNumber;
		ImageView mIcon;
		TextView mName;
		CheckBox mCheckBox;

		public CheckBox getCheckBox() {
			return mCheckBox;
		}
	}

	public FavoriteListNormalAdapter(Context context, List<FavoriteListItem> items) {
		super(context, R.layout.favorite_list_item, items);
		mInflater = LayoutInflater.from(context);
	}

	/** Replaces the rows with itemList. */
	public void setItem(List<FavoriteListItem> itemList) {
		// Both calls notify observers by default, so the list refreshes once the new items are in
		// place.
		clear();
		addAll(itemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favorite_list_item, parent, false);
			holder = new ViewHolder();
			holder.mNumber = (TextView) convertView.findViewById(R.id.number);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.mName = (TextView) convertView.findViewById(R.id.name);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.del_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteListItem item = getItem(position);
		holder.mNumber.setText(item.getIndex());
		holder.mName.setText(item.getFavoriteName());
		// An image id of 0 means the slot has no icon. INVISIBLE keeps the icon's space, so names
		// stay aligned with rows that have one.
		if (item.getImageId() != 0) {
			holder.mIcon.setImageResource(item.getImageId());
			holder.mIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mIcon.setVisibility(View.INVISIBLE);
		}
		// Runs on every bind, so a recycled row never keeps the check box state of its previous
		// slot.
		bindCheckBox(item, holder.mCheckBox);
		return convertView;
	}

	protected void bindCheckBox(FavoriteListItem item, CheckBox checkBox) {
		checkBox.setVisibility(View.GONE);
	}
}
