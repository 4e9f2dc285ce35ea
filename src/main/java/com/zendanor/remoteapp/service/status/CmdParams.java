package com.zendanor.remoteapp.service.status;

/**
 * One command of a batch request: the command name and the parameters asked for.
 */
public class CmdParams extends AbsParamStatusList {
	private final String mCmdName;

	public CmdParams(String cmdName, ParamStatus[] paramStatusList) {
		super(paramStatusList);
		mCmdName = cmdName;
	}

	public String getCmdName() {
		return mCmdName;
	}
}
