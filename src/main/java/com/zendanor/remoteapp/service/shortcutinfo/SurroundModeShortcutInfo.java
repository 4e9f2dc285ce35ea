/*
 * Builds a surround mode shortcut in one of two ways, both with action type
 * ACTION_SELECT_SURROUND_MODE: from a shortcut definition with a separate mode name, or from plain
 * values under CATEGORY_SURROUND_MODE.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

public class SurroundModeShortcutInfo extends ShortcutInfo {

	/** A mode of the device: the function name is the mode name sent to the receiver. */
	public SurroundModeShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			String modeName, int orderNo, int groupNo, String groupName, boolean is_tap_only) {
		// The mode name takes the place of the definition's function name; the category, display
		// name and icon still come from the definition.
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), modeName,
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		setActionType(ACTION_SELECT_SURROUND_MODE);
	}

	public SurroundModeShortcutInfo(DeviceInformation deviceInformation, String displayName, String funcName,
			int iconId, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, CATEGORY_SURROUND_MODE, displayName, funcName, iconId, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_SELECT_SURROUND_MODE);
	}
}
