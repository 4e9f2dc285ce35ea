/*
 * Callbacks carrying a HideSourcesStatus: a notification and an obtained answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.HideSourcesStatus;

public interface HideSourcesListener {
	void onNotify(HideSourcesStatus status);

	void onNotifyStatusObtained(HideSourcesStatus status);
}
