/*
 * Speaker preset status, kept as the param status array handed to the base class.
 */
package com.zendanor.remoteapp.service.status;

public class SpeakerPresetStatus extends AbsParamStatusList {

	public SpeakerPresetStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
