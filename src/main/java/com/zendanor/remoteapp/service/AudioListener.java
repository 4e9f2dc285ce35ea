/*
 * Two callbacks, each of which hands an AudioStatus to the listener.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AudioStatus;

public interface AudioListener {
	void onNotify(AudioStatus status);

	void onNotifyStatusObtained(AudioStatus status);
}
