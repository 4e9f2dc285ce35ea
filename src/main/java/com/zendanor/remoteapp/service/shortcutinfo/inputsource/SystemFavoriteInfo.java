/*
 * Builds an input-source shortcut from a device shortcut entry and gives it the
 * ACTION_SYSTEM_FAVORITE action.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationFavorite;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

/**
 * An input source served by the device-wide (system) favorites: selecting it opens the favorites
 * list.
 */
public class SystemFavoriteInfo extends InputSourceShortcutInfo {

	public SystemFavoriteInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source source, OperationFavorite operationFavorite, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, source, orderNo, groupNo, is_tap_only);
		// This replaces any action the base constructor set. No control type is set here, unlike
		// the NET/USB sources, so the base class value stays.
		setActionType(ACTION_SYSTEM_FAVORITE);
	}
}
