/*
 * Callbacks for input select: the status read back and the result code of a set.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.InputSelectStatus;

public interface InputSelectListener {
	void onNotifyInputSelectStatusObtained(InputSelectStatus status);

	void onNotifyInputSelectStatusSet(int statusCode);
}
