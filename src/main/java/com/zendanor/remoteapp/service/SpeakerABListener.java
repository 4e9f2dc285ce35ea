/*
 * Callbacks for speakers A and B: the mode and status, each speaker's volume as text and its mute
 * flag, and message IDs.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SpeakerABStatus;

public interface SpeakerABListener {
	void onNotify(int mode);

	void onNotifyStatusObtained(SpeakerABStatus status);

	void onSpAVolumeNotify(String aValue);

	void onSpBVolumeNotify(String bValue);

	void onSpAMuteNotify(boolean aFlg);

	void onSpBMuteNotify(boolean bFlg);

	void onMsgNotify(int messageID);
}
