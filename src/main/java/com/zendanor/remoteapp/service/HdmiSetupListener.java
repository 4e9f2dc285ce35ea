/*
 * Callbacks for HDMI setup, output settings and IP scaler lists, each with a plain notify and an
 * Obtained variant. HdmiSetupControl implements it to relay service calls onto its own thread.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;

public interface HdmiSetupListener {
	void onNotifyHdmiSetupStatus(HdmiSetupStatus status);

	void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status);

	void onNotifyOutputSettingsStatus(OutputSettingsStatus status);

	void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status);

	void onNotifyIpScalerListStatus(IpScalerListStatus status);

	void onNotifyIpScalerListStatusObtained(IpScalerListStatus status);
}
