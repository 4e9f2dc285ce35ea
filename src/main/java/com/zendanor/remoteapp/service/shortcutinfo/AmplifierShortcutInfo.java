/*
 * Builds the amplifier shortcut: category, display name, function name and icon come from the
 * shortcut definition, the order and group numbers and the tap-only flag pass through, and the
 * action type is set to ACTION_AMPLIFIER.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;

public class AmplifierShortcutInfo extends ShortcutInfo {

	public AmplifierShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			OperationAmplifier operationAmplifier, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		setActionType(ACTION_AMPLIFIER);
	}
}
