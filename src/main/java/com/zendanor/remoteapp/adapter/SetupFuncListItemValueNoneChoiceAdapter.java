/*
 * Backs a settings list where each row shows a title, a value text, an optional right arrow and a
 * gray-out overlay. Callers build the rows with addItem and change them later by position with the
 * update methods. Each change calls notifyDataSetChanged, so the list redraws. Changes to the item
 * list are made under mLock. getView turns each row's control code into the overlay state: the
 * overlay is hidden only when the code equals ParamStatus.CONTROL_ENABLE.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;

public class SetupFuncListItemValueNoneChoiceAdapter extends BaseAdapter {

	/**
	 * Used both as the default control code for title-only rows and as getControl's result for a
	 * position that is out of range.
	 */
	public final static int INVALID_POSITION = -1;

	private ArrayList<SetupFuncListItem> mSetupFuncListItemList;
	private LayoutInflater mInflater;
	/**
	 * Guards changes to the item list. getCount, getItem and getControl read the list without
	 * taking it.
	 */
	private final Object mLock = new Object();

	public static class ViewHolder {
		TextView mTitleTextView;
		TextView mValueTextView;
		ImageView    mArrowView;
		RelativeLayoutEx mGrayOutView;
	}

	/**
	 * The arrow is visible by default. The control code is kept only so that getView can decide
	 * the gray-out overlay.
	 */
	private class SetupFuncListItem {
		private String mTitleText;
		private String mValueText;
		private boolean mIsVisibleArrow = true;
		private int mControl;

		SetupFuncListItem(String titleText, String valueText, int control) {
			mTitleText = titleText;
			mValueText = valueText;
			mControl = control;
		}

		String getTitleText() {
			return mTitleText;
		}

		String getValueText() {
			return mValueText;
		}

		int getControl() {
			return mControl;
		}

		boolean isVisibleArrow() {
			return mIsVisibleArrow;
		}

		public void setTitleText(String titleText) {
			mTitleText = titleText;
		}

		void setValueText(String valueText) {
			mValueText = valueText;
		}

		public void setControl(int control) {
			mControl = control;
		}

		void setIsVisibleArrow(boolean isVisible) {
			mIsVisibleArrow = isVisible;
		}

	}

	public SetupFuncListItemValueNoneChoiceAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mSetupFuncListItemList = new ArrayList<SetupFuncListItem>();
	}

	/**
	 * notifyDataSetChanged is called even when the list was already empty, so the view always
	 * refreshes.
	 */
	public void clearData() {
		synchronized (mLock) {
			if (mSetupFuncListItemList.size() != 0) {
				mSetupFuncListItemList.clear();
			}
		}
		notifyDataSetChanged();
	}

	public void addItem(String titleText, String valueText, int control) {

		SetupFuncListItem item;

		synchronized (mLock) {
			item = new SetupFuncListItem(titleText, valueText, control);
			mSetupFuncListItemList.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds a row with an empty value text and control -1. getView then shows the overlay unless -1
	 * happens to equal ParamStatus.CONTROL_ENABLE.
	 */
	public void addItem(String titleText) {
		addItem(titleText, "", INVALID_POSITION);
	}

	/**
	 * Positions at or past the end are ignored without error, so an update sent before its row is
	 * added has no effect.
	 */
	public void updateValueText(int position, String string) {

		synchronized (mLock) {
			// IndexOutOfBoundsException対策（固定長のIndexに対し範囲外のデータを参照しようとする）
			if (mSetupFuncListItemList.size() > position) {
				mSetupFuncListItemList.get(position).setValueText(string);
				notifyDataSetChanged();
			}
		}
	}

	public void updateArrowVisibility(int position, boolean visible) {

		synchronized (mLock) {
			// IndexOutOfBoundsException対策
			if (mSetupFuncListItemList.size() > position) {
				mSetupFuncListItemList.get(position).setIsVisibleArrow(visible);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Changes only the stored code; the gray-out overlay follows on the next redraw.
	 */
	public void updateControl(int position, int control) {

		synchronized (mLock) {
			// IndexOutOfBoundsException対策（固定長のIndexに対し範囲外のデータを参照しようとする）
			if (mSetupFuncListItemList.size() > position) {
				mSetupFuncListItemList.get(position).setControl(control);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * For example, with three rows, getControl(5) returns -1 instead of throwing.
	 */
	public int getControl(int position) {
		if (mSetupFuncListItemList.size() > position) {
			return mSetupFuncListItemList.get(position).getControl();
		}
		return INVALID_POSITION;
	}

	@Override
	public int getCount() {
		return mSetupFuncListItemList.size();
	}

	@Override
	public SetupFuncListItem getItem(int position) {
		return mSetupFuncListItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtil.d("position: " + position);

		// ViewHolderパターンの実装
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.setup_item_text_value_arrow_right_pain, parent, false);
			holder = new ViewHolder();
			holder.mTitleTextView = (TextView) convertView.findViewById(R.id.item_text);
			holder.mValueTextView = (TextView) convertView.findViewById(R.id.value);
			holder.mArrowView     = (ImageView)    convertView.findViewById(R.id.btn_next);
			holder.mGrayOutView = (RelativeLayoutEx) convertView.findViewById(R.id.grayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SetupFuncListItem item = getItem(position);

		String temp = item.getTitleText();
		// Each view is null-checked, so a layout that lacks any of these ids still binds the rest.
		if (holder.mTitleTextView != null) {
			holder.mTitleTextView.setText(temp);
		}

		temp = item.getValueText();
		if (holder.mValueTextView != null) {
			holder.mValueTextView.setText(temp);
		}

		boolean isVisibleArrow = item.isVisibleArrow();
		if (holder.mArrowView != null) {
			// GONE removes the arrow's space, so the value text can take that room.
			final int VISIBILITY = isVisibleArrow ? View.VISIBLE : View.GONE;
			holder.mArrowView.setVisibility(VISIBILITY);
		}

		int control = item.getControl();
		if (holder.mGrayOutView != null) {
			// Any code other than CONTROL_ENABLE shows the overlay, including the -1 default.
			final int VISIBILITY = (control == ParamStatus.CONTROL_ENABLE) ? View.GONE : View.VISIBLE;
			holder.mGrayOutView.setVisibility(VISIBILITY);
		}

		return convertView;
	}

}
