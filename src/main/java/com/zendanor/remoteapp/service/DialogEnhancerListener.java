/*
 * Dialog enhancer callbacks: one reports a change, one answers a status request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;

public interface DialogEnhancerListener {
	void onNotify(DialogEnhancerStatus status);

	void onNotifyStatusObtained(DialogEnhancerStatus status);
}
