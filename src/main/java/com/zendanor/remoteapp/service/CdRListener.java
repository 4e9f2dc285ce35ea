/*
 * CD-R callbacks that report one key with an int, boolean or String value, or the whole status.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.CdRStatus;

public interface CdRListener {
	void onNotify(int param, int value);

	void onNotify(int param, boolean value);

	void onNotify(int param, String value);

	void onNotifyStatusObtained(CdRStatus status);
}
