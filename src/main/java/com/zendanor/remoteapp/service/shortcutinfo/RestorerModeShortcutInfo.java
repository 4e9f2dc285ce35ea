/*
 * Builds a shortcut for a restorer mode. The constructor reads the current mode string from zone 0
 * setup info and picks either the restorer action or the MDAX action. Two static tables turn mode
 * strings into integers: one serves the plain lookup and non-DAX setting, the other only DAX set
 * commands.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

import java.util.HashMap;

public class RestorerModeShortcutInfo extends ShortcutInfo {

	public static final String RESTORER_MODE_OFF = "OFF";
	public static final String RESTORER_MODE_MODE1 = "MODE1";
	public static final String RESTORER_MODE_MODE2 = "MODE2";
	public static final String RESTORER_MODE_MODE3 = "MODE3";

	private String mMode;

	/**
	 * Shared table with the order reversed: OFF is 3, and MODE1, MODE2 and MODE3 count down 2, 1,
	 * 0.
	 */
	private static HashMap<String, Integer> sModeNoIntMap = new HashMap<String, Integer>();
	/**
	 * Set values for DAX commands: OFF stays 3, but MODE1 to MODE3 run upward as 0 to 2.
	 */
	private static HashMap<String, Integer> sMDaxModeNoIntSetValueMap;
	static {
		sModeNoIntMap.put(RESTORER_MODE_OFF, 3);
		sModeNoIntMap.put(RESTORER_MODE_MODE1, 2);
		sModeNoIntMap.put(RESTORER_MODE_MODE2, 1);
		sModeNoIntMap.put(RESTORER_MODE_MODE3, 0);

		sMDaxModeNoIntSetValueMap = new HashMap<String, Integer>();
		sMDaxModeNoIntSetValueMap.put(RESTORER_MODE_OFF, 3);
		sMDaxModeNoIntSetValueMap.put(RESTORER_MODE_MODE1, 0);
		sMDaxModeNoIntSetValueMap.put(RESTORER_MODE_MODE2, 1);
		sMDaxModeNoIntSetValueMap.put(RESTORER_MODE_MODE3, 2);
	}

	public RestorerModeShortcutInfo(DeviceInformation deviceInformation, int categoryId, String displayName, String funcName,
			int iconId, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, categoryId, displayName, funcName,
				iconId, orderNo, groupNo, is_tap_only);

		// The mode is looked up by icon ID in zone 0's setup info.
		mMode = deviceInformation.getDeviceZoneCapability(0).getSetupInfo().getRestorerModeNo().get(iconId);

		// MDAX is chosen only when the function name is not RESTORER (case-insensitive) and the
		// brand code differs from the RemoteApp brand constant compared here; every other
		// combination gets the restorer action.
		if ((!getFunctionName().equalsIgnoreCase("RESTORER")) && (deviceInformation.getBrandCode() != RemoteApp.DEVINFO_BRANDCODE_DENON)) {
			setActionType(ACTION_MDAX);
		} else {
			setActionType(ACTION_RESTORER);
		}
	}

	public String getRestorerModeNo() {
		return mMode;
	}

	public static int getModeNoIntValue(String mode, boolean isDaxCmd) {
		int number = -1;

		// A mode missing from the table, null included, returns -1; for example MODE3 gives 0 and
		// OFF gives 3.
		if (sModeNoIntMap.containsKey(mode)) {
			number = sModeNoIntMap.get(mode);
		}

		return number;
	}

	public static int getModeNoIntSetValue(String mode, boolean isDaxCmd) {
		int number = -1;

		HashMap<String, Integer> map = sModeNoIntMap;
		// Example: MODE1 gives 0 with isDaxCmd true and 2 with it false; any other string gives -1
		// from either table.
		if (isDaxCmd) {
			map = sMDaxModeNoIntSetValueMap;
		}

		if (map.containsKey(mode)) {
			number = map.get(mode);
		}

		return number;
	}
}
