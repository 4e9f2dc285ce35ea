/*
 * Parameter list for channel level monitoring, read under the key "mode" with 0 for off and 1 for
 * on; storage comes from AbsParamStatusList.
 */
package com.zendanor.remoteapp.service.status;

public class ChannelLevelMonitoringStatus extends AbsParamStatusList{

	public static final String PARAMENAME_CHANNEL_LEVEL_MONITORING ="mode";
	
	public static final int VALUE_OFF = 0;
	public static final int VALUE_ON = 1;
	
	public ChannelLevelMonitoringStatus(ParamStatus[] paramStatuses) {
		super(paramStatuses);
	}
}
