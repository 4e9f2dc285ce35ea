/*
 * Receives an AudysseyStatus through a notice callback and a status-obtained callback.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AudysseyStatus;

public interface AudysseyListener {
	void onNotify(AudysseyStatus status);

	void onNotifyStatusObtained(AudysseyStatus status);
}
