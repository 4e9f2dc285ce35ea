/*
 * Builds the tone control shortcut from the values passed in, handed unchanged to ShortcutInfo,
 * and sets its action type to ACTION_TONE.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

public class ToneControlShortcutInfo extends ShortcutInfo {

	public ToneControlShortcutInfo(DeviceInformation deviceInformation, int categoryId, String displayName, String funcName,
			int iconId, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, categoryId, displayName, funcName, iconId, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_TONE);
	}
}
