/*
 * Builds the NET/USB favorites shortcut from a shortcut definition's category, display name,
 * function name and icon.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;

public class FavoritesShortcutInfo extends ShortcutInfo {

	/** Net/USB favorites opened in the NET/USB control screen. */
	public FavoritesShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			NetUsbFavorites favorites, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		// Unlike most shortcuts here, both the action type and the control type are set.
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_NET_USB);
	}
}
