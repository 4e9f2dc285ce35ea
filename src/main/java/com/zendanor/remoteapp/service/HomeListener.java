/*
 * Callbacks about a receiver's zones and sound: power, volume and mute, inputs, names, surround,
 * all-zone stereo, sleep timer and audio settings. Zone-specific callbacks take the zone number
 * first, and the others carry only the value.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ZoneStatus;

public interface HomeListener {
	/**
	 * Carries a whole zone's status at once, where the other callbacks each carry one changed
	 * value.
	 */
	void onZoneStatusObtained(int zone, ZoneStatus zoneStatus);

	void onPowerChanged(int zone, int power);

	void onVolumeChanged(int zone, float volume);

	void onVolumeDispChanged(int zone, int volumeDisp);

	void onVolumeStateChanged(int zone, int volumeState);

	void onVolumeLimitChanged(int zone, float volumeLimit);

	void onMuteChanged(int zone, boolean mute);

	void onInputFunctionSelected(int zone, String function);

	void onZoneNameChanged(int zone, String name);

	void onQuickSelectNameChanged(int quickSelectNo, String name);

	void onQuickSelectNameChangedSource(int quickSelectNo, String name);

	void onSourceRenameChanged(String function, String rename);

	void onRestorerModeChanged(int restorerMode);

	void onSurroundChanged(String surround);

	void onSoundModeListChanged(String soundModeList);

	void onAllZoneStereoStatusChanged(String value);

	void onAllZoneStereoValueChanged(String value);

	void onAllZoneStereoZonesChanged(String value);

	void onAllZoneStereoSelectionsChanged(String value);

	void onSleepTimerChanged(int sleepTimer);

	void onDigitalOutChanged(boolean digitalOut);

	void onMdaxChanged(int mdax);

	void onCinemaEqChanged(int cinemaEq);

	void onAudioDelayChanged(int audioDelay);

	/**
	 * Carries two int arrays, delays and their flags, side by side.
	 */
	void onAudioDelayChangedVer2(int[] audioDelays, int[] audioDelayFlags);

	/**
	 * Reports a finished command by its code rather than by a status.
	 */
	void onCommandFinished(int command);
}
