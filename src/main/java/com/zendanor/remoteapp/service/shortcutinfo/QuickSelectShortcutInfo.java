/*
 * Builds a quick select shortcut from a shortcut definition and keeps the quick select number it
 * triggers, with action type ACTION_QUICK_SELECT.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;

public class QuickSelectShortcutInfo extends ShortcutInfo {

	private int mIndex;

	public QuickSelectShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			QuickSelect.QuickSelectInfo quickSelectInfo, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		// Read from the info's number once; the shortcut keeps this int even if the info changes
		// later.
		mIndex = quickSelectInfo.getNo();
		setActionType(ACTION_QUICK_SELECT);
	}

	/** Quick select number (1 to 4). */
	public int getIndex() {
		return mIndex;
	}
}
