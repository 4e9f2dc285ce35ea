/*
 * Builds a CD shortcut from a shortcut definition, taking its category, display name and function
 * name and marking it ACTION_CD.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

public class CdOperationShortcutInfo extends ShortcutInfo {

	/** The Hi-Fi CD player (CdOperation with OpeFuncSet 2) opened from the shortcut grid. */
	public CdOperationShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			int orderNo, int groupNo, boolean is_tap_only) {
		// The icon is always ICON_ID_252_HIFI_CD; the definition's own icon id is not passed on.
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				ICON_ID_252_HIFI_CD, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_CD);
	}
}
