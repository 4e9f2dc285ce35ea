package com.zendanor.remoteapp.views;

/**
 * One slot of a favorites list: its number (a zero-padded decimal string), the stored name, and
 * for system favorites the function and icon of the source. An empty name is an empty slot.
 */
public class FavoriteListItem {
	private final String mIndex;
	private final String mFavoriteName;
	private final String mFuncName;
	private final int mImageId;

	public FavoriteListItem(String index, String favoriteName) {
		this(index, favoriteName, "", 0);
	}

	public FavoriteListItem(String index, String favoriteName, String funcName, int imageId) {
		mIndex = index;
		mFavoriteName = favoriteName;
		mFuncName = funcName;
		mImageId = imageId;
	}

	public String getIndex() {
		return mIndex;
	}

	public String getFavoriteName() {
		return mFavoriteName;
	}

	public String getFuncName() {
		return mFuncName;
	}

	/** Icon of the favorite's source, 0 for none. */
	public int getImageId() {
		return mImageId;
	}
}
