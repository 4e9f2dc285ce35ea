/*
 * Callbacks carrying a SetupLockStatus: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SetupLockStatus;

public interface SetupLockListener {
	void onNotify(SetupLockStatus status);

	void onNotifyStatusObtained(SetupLockStatus status);
}
