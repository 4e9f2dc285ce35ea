/*
 * Dialog enhancer parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class DialogEnhancerStatus extends AbsParamStatusList {

	public DialogEnhancerStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
