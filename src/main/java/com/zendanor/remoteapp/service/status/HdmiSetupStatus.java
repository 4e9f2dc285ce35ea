/*
 * HDMI setup parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class HdmiSetupStatus extends AbsParamStatusList {

	public HdmiSetupStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
