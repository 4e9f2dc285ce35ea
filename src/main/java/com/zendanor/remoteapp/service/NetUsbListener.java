/*
 * Callbacks for network and USB playback: single key changes, parallel name and value arrays,
 * statuses, network status and finished commands.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;

public interface NetUsbListener {
	void onNotify(int key, int value);

	void onNotify(int key, boolean value);

	void onNotify(String[] stringArray, String[] valueArray);

	void onNotifyStatusObtained(NetUsbStatus status);

	void onNotifyNetworkStatus(NetworkStatus status);

	void onCommandFinished(int command);
}
