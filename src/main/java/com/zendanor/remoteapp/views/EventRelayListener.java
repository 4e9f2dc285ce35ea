/*
 * Holds one static reference per screen part, so parts can reach each other without being handed
 * references. A part stores itself with its setter, and any other part reads it back with the
 * matching getter. Each slot keeps only the most recent object set. A getter returns null until
 * its setter has run, so callers must be ready for null.
 */
package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.FirstToKnow;

/**
 * Relays events between screen parts: each part registers itself here when it is created, and the
 * others reach it through the getters.
 */
public class EventRelayListener {
	/**
	 * These slots live as long as the process. A later set replaces the earlier object, and
	 * nothing in this class clears a slot.
	 */
	private static HomeScreen sHomeScreen;
	private static HomeScreenBottom sHomeScreenBottom;
	private static HomeViewFlipper sHomeViewFlipper;
	private static VolumeControl sVolumeControl;
	private static ZoneSelectDialog sZoneSelectDialog;
	private static ControlCd sControlCd;
	private static ControlBdType2 sControlBdType2;
	private static FirstToKnow sFirstToKnow;

	/**
	 * Called by the home screen itself; StaticInfoView reads it back on every tap.
	 */
	public static void setHomeScreen(HomeScreen homeScreen) {
		sHomeScreen = homeScreen;
	}

	public static HomeScreen getHomeScreen() {
		return sHomeScreen;
	}

	public static void setHomeScreenBottom(HomeScreenBottom homeScreenBottom) {
		sHomeScreenBottom = homeScreenBottom;
	}

	public static HomeScreenBottom getHomeScreenBottom() {
		return sHomeScreenBottom;
	}

	public static void setHomeViewFlipper(HomeViewFlipper homeViewFlipper) {
		sHomeViewFlipper = homeViewFlipper;
	}

	public static HomeViewFlipper getHomeViewFlipper() {
		return sHomeViewFlipper;
	}

	public static void setVolumeControl(VolumeControl volumeControl) {
		sVolumeControl = volumeControl;
	}

	public static VolumeControl getVolumeControl() {
		return sVolumeControl;
	}

	public static void setZoneSelectDialog(ZoneSelectDialog zoneSelectDialog) {
		sZoneSelectDialog = zoneSelectDialog;
	}

	public static ZoneSelectDialog getZoneSelectDialog() {
		return sZoneSelectDialog;
	}

	public static void setControlCd(ControlCd controlCd) {
		sControlCd = controlCd;
	}

	public static ControlCd getControlCd() {
		return sControlCd;
	}

	public static void setControlBdType2(ControlBdType2 controlBdType2) {
		sControlBdType2 = controlBdType2;
	}

	public static ControlBdType2 getControlBdType2() {
		return sControlBdType2;
	}

	public static void setFirstToKnow(FirstToKnow firstToKnow) {
		sFirstToKnow = firstToKnow;
	}

	public static FirstToKnow getFirstToKnow() {
		return sFirstToKnow;
	}
}
