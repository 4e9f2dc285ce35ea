/*
 * Builds the alarm shortcut with action type ACTION_ALARM and takes the device's alarm type and
 * alarm source list at construction, so the getters return what the device reported then.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

import java.util.List;

/**
 * The alarm setup shortcut, with the device's alarm type and alarm source list.
 */
public class AlarmShortcutInfo extends ShortcutInfo {

	private int mAlarmType;
	private List<DeviceCapability.SourceInfo> mAlarmSourceList;

	public AlarmShortcutInfo(DeviceInformation deviceInformation, int categoryId, String displayName, String funcName,
			int iconId, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, categoryId, displayName, funcName, iconId, orderNo, groupNo, is_tap_only);
		setActionType(ACTION_ALARM);
		// Both the capability and its setup info must be present; otherwise the alarm type stays 0
		// and the source list stays null.
		if (deviceInformation.getDeviceCapability() != null && deviceInformation.getDeviceCapability().getDeviceSetupInfo() != null) {
			mAlarmType = deviceInformation.getAlarmType();
			mAlarmSourceList = deviceInformation.getAlarmSourceList();
		}
	}

	public int getAlarmType() {
		return mAlarmType;
	}

	/**
	 * Null when the device had no setup info at construction.
	 */
	public List<DeviceCapability.SourceInfo> getAlarmSourceList() {
		return mAlarmSourceList;
	}
}
