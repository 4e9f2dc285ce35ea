/*
 * Receives a network AirPlay status through two callbacks, a general notice and a status-obtained
 * notice.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;

public interface AirPlayListener {
	void onNotify(NetworkAirplayStatus status);

	void onNotifyStatusObtained(NetworkAirplayStatus status);
}
