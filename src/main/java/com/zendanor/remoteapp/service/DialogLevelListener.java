/*
 * Dialog level callbacks: a change report and a request answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DialogLevel;

public interface DialogLevelListener {
	void onNotify(DialogLevel status);

	void onNotifyStatusObtained(DialogLevel status);
}
