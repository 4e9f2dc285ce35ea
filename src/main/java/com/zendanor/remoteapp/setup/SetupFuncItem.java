package com.zendanor.remoteapp.setup;

/**
 * One row of a setup menu: the function name the device knows, the name shown, and whether the
 * row's status is requested from the device.
 */
class SetupFuncItem {
	String mFuncName;
	private String mDispName;
	private boolean mIsGetStatus;

	SetupFuncItem(String funcName, String dispName, Boolean isGetStatus) {
		mFuncName = funcName;
		mDispName = dispName;
		mIsGetStatus = isGetStatus;
	}

	String getFuncName() {
		return mFuncName;
	}

	void setFuncName(String funcName) {
		mFuncName = funcName;
	}

	String getDispName() {
		return mDispName;
	}

	void setDispName(String dispName) {
		mDispName = dispName;
	}

	boolean isGetStatus() {
		return mIsGetStatus;
	}

	void setIsGetStatus(boolean isGetStatus) {
		mIsGetStatus = isGetStatus;
	}
}
