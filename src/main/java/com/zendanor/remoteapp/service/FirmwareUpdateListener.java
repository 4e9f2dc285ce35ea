/*
 * Callbacks for firmware update information and for firmware setting values read on request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;

public interface FirmwareUpdateListener {
	void onNotifyStatusObtained(FirmwareUpdateInfo info);

	void onNotifyGetFirmwareObtained(FirmwareStatus info);
}
