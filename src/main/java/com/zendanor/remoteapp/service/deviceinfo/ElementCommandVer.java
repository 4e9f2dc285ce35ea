package com.zendanor.remoteapp.service.deviceinfo;

import java.util.HashMap;

/**
 * Command versions given as the first attribute of a device-info tag (e.g. ver="2"), kept by tag
 * name. A command seen without a version, or never seen, reads as 0.
 */
public class ElementCommandVer {

	private static HashMap<String, Integer> sCommandsVerMap = new HashMap<String, Integer>();

	public static void setCommandsVer(String tagName, String version) {
		try {
			sCommandsVerMap.put(tagName, Integer.parseInt(version.trim()));
		} catch (NumberFormatException e) {
			sCommandsVerMap.remove(tagName);
		}
	}

	public static int getCommandsVer(String tagName) {
		Integer version = sCommandsVerMap.get(tagName);
		return version == null ? 0 : version;
	}
}
