/*
 * Type 2 tone status callbacks: request answers arrive in onNotifyStatusObtained, and monitored or
 * set changes arrive in onNotify.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneControlType2;

public interface ToneControlType2Listener {
	void onNotify(ToneControlType2 status);

	void onNotifyStatusObtained(ToneControlType2 status);
}
