/*
 * DAB setting parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class DABSettingStatus extends AbsParamStatusList {

	public DABSettingStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
