/*
 * IP scaler parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class IpScalerListStatus extends AbsParamStatusList {

	public IpScalerListStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
