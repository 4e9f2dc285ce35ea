/*
 * Holds the system favorites, each with a number, a function name and an item name, and turns them
 * into FavoriteListItem rows. getFavoriteItemList looks up each entry's source shortcut on the
 * given renderer to choose its icon.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.FavoriteListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtaining System Favorite Information.<br>
 * <br>
 */
public class SystemFavoriteList {

	// /////////////////////////////////////////////////////////////
	// result values of system favorite operations
	public static final int SYSTEM_FAVORITE_RESULT_OK = 0;
	public static final int SYSTEM_FAVORITE_RESULT_NG = 1;
	public static final int SYSTEM_FAVORITE_RESULT_ERROR = -1;
	// /////////////////////////////////////////////////////////////

	private Favorite[] mSystemFavoriteList = null;

	public static class Favorite {
		private String mNo;
		private String mFuncName;
		private String mItemName;

		public Favorite(String no, String funcName, String itemName) {
			mNo = no;
			mFuncName = funcName;
			mItemName = itemName;
		}

		public String getNo() {
			return mNo;
		}

		public String getFuncName() {
			return mFuncName;
		}

		public String getItemName() {
			return mItemName;
		}
	}

	public SystemFavoriteList(Favorite[] systemFavoriteList) {
		mSystemFavoriteList = systemFavoriteList;
	}

	public Favorite[] getFavoriteList() {
		return mSystemFavoriteList;
	}

	public List<FavoriteListItem> getFavoriteItemList(RendererInfo rendererInfo) {
		List<FavoriteListItem> list = new ArrayList<FavoriteListItem>();
		FavoriteListItem item;

		// Needs a non-null array from the constructor, and a shortcut for every function name; the
		// output keeps array order.
		for (Favorite favorite : mSystemFavoriteList) {
			ShortcutInfo info = rendererInfo.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE, favorite.mFuncName);
			int imageId = 0;
			// The not-selected placeholder icon becomes 0, while any other icon id passes through
			// unchanged.
			if (R.drawable.select_icon_notselect != info.getNormalImageId()) {
				imageId = info.getNormalImageId();
			}
			item = new FavoriteListItem(favorite.mNo, favorite.mItemName,
					favorite.mFuncName, imageId);
			list.add(item);

		}

		return list;
	}

	/**
	 * Indexes the array directly; valid indexes run from 0 to getFavoriteListSize() - 1.
	 */
	public Favorite getFavorite(int index) {
		return mSystemFavoriteList[index];
	}

	public int getFavoriteListSize() {

		// A null array counts as size 0.
		if (null != mSystemFavoriteList) {
			return mSystemFavoriteList.length;
		} else {
			return 0;
		}
	}

}
