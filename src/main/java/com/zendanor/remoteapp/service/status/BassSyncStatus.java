/*
 * Bass sync parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class BassSyncStatus extends AbsParamStatusList {

	public BassSyncStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
