/*
 * Balance parameters as a ParamStatus list; lookup comes from AbsParamStatusList.
 */
package com.zendanor.remoteapp.service.status;

public class BalanceStatus extends AbsParamStatusList {

	public BalanceStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
