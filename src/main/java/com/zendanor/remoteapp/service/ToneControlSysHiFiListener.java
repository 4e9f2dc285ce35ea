/*
 * Hi-fi tone status callbacks: the demo implementation sends request answers to
 * onNotifyStatusObtained and every other report to onNotify.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

public interface ToneControlSysHiFiListener {
	void onNotify(ToneControlSysHiFi status);

	void onNotifyStatusObtained(ToneControlSysHiFi status);
}
