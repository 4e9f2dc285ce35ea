/*
 * Source rename status, kept as the param status array handed to the base class.
 */
package com.zendanor.remoteapp.service.status;

public class SourceRenameStatus extends AbsParamStatusList {

	public SourceRenameStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
