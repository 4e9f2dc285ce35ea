/*
 * Network AirPlay parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class NetworkAirplayStatus extends AbsParamStatusList {

	public NetworkAirplayStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
