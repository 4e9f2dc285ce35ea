/*
 * Video select status callbacks: onNotifyStatusObtained answers a request, and onNotify reports
 * changes.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.VideoSelectStatus;

public interface VideoSelectListener {
	void onNotify(VideoSelectStatus status);

	void onNotifyStatusObtained(VideoSelectStatus status);
}
