package com.zendanor.remoteapp.service.status;

/**
 * Base of the status classes that are a list of named parameters. A null array is kept as an
 * empty one, so getParamStatusList never returns null.
 */
public abstract class AbsParamStatusList {
	private final ParamStatus[] mParamStatusList;

	public AbsParamStatusList(ParamStatus[] paramStatusList) {
		mParamStatusList = (paramStatusList != null) ? paramStatusList : new ParamStatus[0];
	}

	public ParamStatus[] getParamStatusList() {
		return mParamStatusList;
	}

	/**
	 * Returns the first parameter with the given name, or null when there is none.
	 */
	public ParamStatus getParamStatus(String paramName) {
		for (ParamStatus paramStatus : mParamStatusList) {
			if (paramStatus != null && paramName.equals(paramStatus.getParamName())) {
				return paramStatus;
			}
		}
		return null;
	}
}
