/*
 * Receives a BassSyncStatus through a notice callback and a status-obtained callback.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BassSyncStatus;

public interface BassSyncListener {
	void onNotify(BassSyncStatus status);

	void onNotifyStatusObtained(BassSyncStatus status);
}
