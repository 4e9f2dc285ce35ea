/*
 * Callbacks carrying NetworkInformation: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetworkInformation;

public interface NetworkInfoListener {
	void onNotify(NetworkInformation information);

	void onNotifyStatusObtained(NetworkInformation information);
}
