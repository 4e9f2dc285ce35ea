/*
 * Slide show status, kept as the param status array handed to the base class.
 */
package com.zendanor.remoteapp.service.status;

public class SlideShowStatus extends AbsParamStatusList {

	public SlideShowStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
