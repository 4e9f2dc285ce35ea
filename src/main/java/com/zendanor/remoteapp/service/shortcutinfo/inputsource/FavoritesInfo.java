/*
 * Builds the favorites input-source shortcut from a device shortcut entry. It copies four values
 * from a NetUsbFavorites once, in the constructor, and the getters read only that snapshot. It
 * also marks the shortcut as a view-changing NET/USB control.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

import java.util.List;

/**
 * The Favorites input source (net/USB favorites), with a snapshot of its NetUsb flags.
 */
public class FavoritesInfo extends InputSourceShortcutInfo {

	private List<String> mFilteredFuncList;
	private boolean mDisableFiltering;
	private boolean mIsEnableBrowseScroll;
	private boolean mIsEnableGoToPlayView;

	public FavoritesInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source source, NetUsbFavorites favorites, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut, source, orderNo, groupNo, is_tap_only);
		// favorites must not be null. Its values are read only here and no setter exists, so a
		// later change on the device needs a new FavoritesInfo.
		mFilteredFuncList = favorites.getFuncList();
		mDisableFiltering = favorites.isDisableFiltering();
		mIsEnableBrowseScroll = favorites.isEnableBrowseScroll();
		mIsEnableGoToPlayView = favorites.isEnableGoToPlayView();
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		// These are set after super, so these action and control types win over any the base
		// constructor chose.
		setControlType(CONTROL_NET_USB);
	}

	/** Function names the favorites list can be filtered by. */
	public List<String> getFilteredFavoriteFuncNameList() {
		return mFilteredFuncList;
	}

	public boolean isDisableFilteredFavorite() {
		return mDisableFiltering;
	}

	public boolean isEnableBrowseScroll() {
		return mIsEnableBrowseScroll;
	}

	public boolean isEnableGoToPlayView() {
		return mIsEnableGoToPlayView;
	}
}
