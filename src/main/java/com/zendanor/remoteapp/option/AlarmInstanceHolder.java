/*
 * Static slots that share the alarm screen, its AlarmInfo and the source AlarmAdapter within the
 * option package. Each getter returns whatever the last setter stored, or null if none ran, and a
 * value stays until it is overwritten.
 */
package com.zendanor.remoteapp.option;

import com.zendanor.remoteapp.adapter.AlarmAdapter;

/**
 * Hands the alarm screen, its settings and the current source adapter to the alarm sub-pages.
 */
class AlarmInstanceHolder {
	private static OptionAlarm.AlarmInfo sAlarmInfo;
	private static OptionAlarm sAlarmScreen;
	private static AlarmAdapter sSourceAdapter;

	static OptionAlarm.AlarmInfo getAlarmInfo() {
		return sAlarmInfo;
	}

	static void setAlarmInfo(OptionAlarm.AlarmInfo alarmInfo) {
		sAlarmInfo = alarmInfo;
	}

	static OptionAlarm getAlarmScreen() {
		return sAlarmScreen;
	}

	static void setAlarmScreen(OptionAlarm alarmScreen) {
		sAlarmScreen = alarmScreen;
	}

	static AlarmAdapter getSourceAdapter() {
		return sSourceAdapter;
	}

	static void setSourceAdapter(AlarmAdapter adapter) {
		sSourceAdapter = adapter;
	}
}
