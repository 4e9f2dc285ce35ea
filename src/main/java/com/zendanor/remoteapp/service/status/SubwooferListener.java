/*
 * Two callbacks that both take a SubwooferStatus: onNotify and onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service.status;

public interface SubwooferListener {
	void onNotify(SubwooferStatus status);

	void onNotifyStatusObtained(SubwooferStatus status);
}
