/*
 * Callbacks carrying a SpeakerPresetStatus: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

public interface SpeakerPresetListener {
	void onNotify(SpeakerPresetStatus status);

	void onNotifyStatusObtained(SpeakerPresetStatus status);
}
