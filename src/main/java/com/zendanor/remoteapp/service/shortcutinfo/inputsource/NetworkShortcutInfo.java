/*
 * Builds the NETWORK input-source shortcut in one of two ways: from a device shortcut entry, or
 * from a category id. Both constructors end by setting the same view-changing action and the
 * NET/USB control type.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

/**
 * The NETWORK source: opens the NET/USB screen at the network top menu.
 */
public class NetworkShortcutInfo extends InputSourceShortcutInfo {

	public NetworkShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source source, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut, source, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_NET_USB);
	}

	/**
	 * Used where no DeviceShortcutControl.Shortcut is at hand; the category id goes to the base
	 * class instead. Keep the setter calls of both constructors in step.
	 */
	public NetworkShortcutInfo(DeviceInformation deviceInformation, int categoryId, DeviceInputSource.Source source,
			int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, categoryId, source, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_NET_USB);
	}
}
