/*
 * Callbacks carrying a SlideShowStatus: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SlideShowStatus;

public interface SlideShowListener {
	void onNotify(SlideShowStatus status);

	void onNotifyStatusObtained(SlideShowStatus status);
}
