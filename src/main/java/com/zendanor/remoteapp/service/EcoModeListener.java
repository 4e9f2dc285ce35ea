/*
 * Callbacks by which an ECO manager reports status, mode changes and requested status.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.EcoStatus;

public interface EcoModeListener {
	void onNotify(EcoStatus status);

	void onNotifyModeChanged(int mode);

	void onNotifyStatusObtained(EcoStatus status);
}
