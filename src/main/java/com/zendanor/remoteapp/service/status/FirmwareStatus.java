/*
 * Firmware parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class FirmwareStatus extends AbsParamStatusList {

	public FirmwareStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
