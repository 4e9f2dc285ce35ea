/*
 * Callback that receives the integer result of setting an alarm.
 */
package com.zendanor.remoteapp.option;

public interface SetAlarmListener {
	void onSetAlarmResultObtained(int result);
}
