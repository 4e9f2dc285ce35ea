/*
 * Parameter list for the Dirac Live filter; it defines the keys for the filter selection and three
 * name entries and leaves storage to AbsParamStatusList.
 */
package com.zendanor.remoteapp.service.status;

public class DiracLiveFilterStatus extends AbsParamStatusList {
	public static final String PARAMENAME_DIRACLIVE_FILTER = "diraclive";
	public static final String PARAMENAME_DIRACLIVE_NAME1 = "name1";
	public static final String PARAMENAME_DIRACLIVE_NAME2 = "name2";
	public static final String PARAMENAME_DIRACLIVE_NAME3 = "name3";


	public DiracLiveFilterStatus(ParamStatus[] paramStatuses) {
		super(paramStatuses);
	}
}
