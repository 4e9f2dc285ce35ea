package com.zendanor.remoteapp.views;

/**
 * One TUNER entry of the system favorites list: its favorite number and name.
 */
public class FavoritesListTunerPresetsItem {
	private final String mNumber;
	private final String mName;

	public FavoritesListTunerPresetsItem(String number, String name) {
		mNumber = number;
		mName = name;
	}

	public String getNumber() {
		return mNumber;
	}

	public String getName() {
		return mName;
	}
}
