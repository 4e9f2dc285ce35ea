package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;

/**
 * Setup choice list: one text row per choice, the row at the set position is checked.
 */
public class SetupFuncListItemSingleChoiceAdapter extends BaseAdapter {

	public final static int INVALID_POSITION = -1;

	private final ArrayList<String> mItemList = new ArrayList<String>();
	private final LayoutInflater mInflater;
	private int mPosition = INVALID_POSITION;

	public SetupFuncListItemSingleChoiceAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addItem(String titleText) {
		mItemList.add(titleText);
		notifyDataSetChanged();
	}

	/** Removes every row; the checked position is kept. */
	public void clearItems() {
		mItemList.clear();
		notifyDataSetChanged();
	}

	/** Checks the row at position and unchecks the others. */
	public void setPosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public String getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root view is Checkable.
			convertView = mInflater.inflate(R.layout.setup_item_checkable_checkbox, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
		((Checkable) convertView).setChecked(mPosition == position);
		return convertView;
	}
}
