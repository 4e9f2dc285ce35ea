/*
 * Subwoofer status, kept as the param status array handed to the base class.
 */
package com.zendanor.remoteapp.service.status;

public class SubwooferStatus extends AbsParamStatusList {

	public SubwooferStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
