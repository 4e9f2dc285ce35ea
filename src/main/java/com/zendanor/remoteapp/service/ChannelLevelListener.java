/*
 * Channel level callbacks: a change report and a status request answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ChannelLevel;

public interface ChannelLevelListener {
	void onNotify(ChannelLevel status);

	void onNotifyStatusObtained(ChannelLevel status);
}
