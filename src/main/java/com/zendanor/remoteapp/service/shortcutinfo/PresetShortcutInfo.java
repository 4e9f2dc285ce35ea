/*
 * Wraps a device preset as a shortcut: the category, name, function name and icon come from the
 * preset, the caller's index is kept for getIndex, and the action type is fixed to ACTION_PRESET.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

public class PresetShortcutInfo extends ShortcutInfo {

	/**
	 * Preset number as passed by the caller; it is not read from the preset object.
	 */
	int index;

	/** コンストラクタ. */
	public PresetShortcutInfo(DeviceInformation deviceInformation,
			DeviceShortcutControl.Shortcut preset, int index, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation,
				preset.getCategory(),
				preset.getDisplayName(),
				preset.getFuncName(),
				preset.getIconId(),
				orderNo,
				groupNo,
				is_tap_only);
		this.index = index;
		setActionType(ACTION_PRESET);
	}

	/**
	 * プリセット No を取得.
	 * @return 押下するべきプリセットボタンの番号
	 */
	public int getIndex() {
		return index;
	}
}
