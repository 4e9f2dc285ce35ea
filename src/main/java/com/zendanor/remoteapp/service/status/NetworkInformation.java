/*
 * Network information parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class NetworkInformation extends AbsParamStatusList {

	public NetworkInformation(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
