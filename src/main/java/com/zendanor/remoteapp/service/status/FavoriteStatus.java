package com.zendanor.remoteapp.service.status;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The favorites of the receiver: favorite number to name, in the order given.
 */
public class FavoriteStatus {
	private final Map<Integer, String> mFavoriteList = new LinkedHashMap<Integer, String>();

	/**
	 * favoriteNos and favoriteNames are parallel; the shorter one sets the count.
	 */
	public FavoriteStatus(int[] favoriteNos, String[] favoriteNames) {
		for (int i = 0; i < favoriteNos.length && i < favoriteNames.length; i++) {
			mFavoriteList.put(favoriteNos[i], favoriteNames[i]);
		}
	}

	public Map<Integer, String> getFavoriteList() {
		return mFavoriteList;
	}
}
