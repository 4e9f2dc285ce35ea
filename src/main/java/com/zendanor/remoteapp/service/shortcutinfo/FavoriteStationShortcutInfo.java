/*
 * Builds a favorite station shortcut from a shortcut definition and keeps the number of the
 * station it calls, with action type ACTION_FAVORITE_STATION.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.FavoriteStation;

public class FavoriteStationShortcutInfo extends ShortcutInfo {

	private int mNo;

	public FavoriteStationShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			FavoriteStation.FavoriteStationInfo favoriteStationInfo, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		// The number is copied as an int here, so later changes to the station info do not reach
		// this shortcut.
		mNo = favoriteStationInfo.getNo();
		setActionType(ACTION_FAVORITE_STATION);
	}

	/** Number of the favorite station to call. */
	public int getNo() {
		return mNo;
	}
}
