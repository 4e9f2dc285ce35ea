/*
 * Callbacks carrying a SubwooferLevel: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SubwooferLevel;

public interface SubwooferLevelListener {
	void onNotify(SubwooferLevel status);

	void onNotifyStatusObtained(SubwooferLevel status);
}
