/*
 * Builds the cursor shortcut: category, display name, function name and icon come from the
 * shortcut definition, the order, group and tap-only values pass through, and the action type is
 * ACTION_CURSOR.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;

public class CursorShortcutInfo extends ShortcutInfo {

	public CursorShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			OperationCursor operationCursor, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		setActionType(ACTION_CURSOR);
	}
}
