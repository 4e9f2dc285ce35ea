package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites list that can be switched to edit mode, where stored slots show a check box and the
 * checked slot numbers are gathered for deletion.
 */
public class FavoriteListEditAdapter extends FavoriteListNormalAdapter {
	private final List<String> mDeleteList = new ArrayList<String>();
	private boolean mIsEnableEdit = false;

	public FavoriteListEditAdapter(Context context, List<FavoriteListItem> items) {
		super(context, items);
	}

	public void setEnableEdit(boolean isEnableEdit) {
		mIsEnableEdit = isEnableEdit;
		mDeleteList.clear();
		notifyDataSetChanged();
	}

	/** Numbers of the slots checked for deletion; callers add and remove entries. */
	public List<String> getDeleteList() {
		return mDeleteList;
	}

	@Override
	protected void bindCheckBox(FavoriteListItem item, CheckBox checkBox) {
		// Empty slots can't be edited, so they get no check box.
		if (mIsEnableEdit && item.getFavoriteName().length() > 0) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(mDeleteList.contains(item.getIndex()));
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}
}
