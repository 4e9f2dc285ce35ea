/*
 * Callback for channel level changes by channel name, plus monitoring start and stop.
 */
package com.zendanor.remoteapp.option;

public interface OptionChannelLevelListenear {
	void channelLevelChanged(String chName, int value);

	void startMonitoring();

	void stopMonitoring();
}
