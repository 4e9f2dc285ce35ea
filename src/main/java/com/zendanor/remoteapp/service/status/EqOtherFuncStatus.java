package com.zendanor.remoteapp.service.status;

/**
 * Graphic EQ functions besides the bands: curve copy and set default.
 */
public class EqOtherFuncStatus {
	private final ParamStatus mCurveCopy;
	private final ParamStatus mSetDefault;

	public EqOtherFuncStatus(ParamStatus curveCopy, ParamStatus setDefault) {
		mCurveCopy = curveCopy;
		mSetDefault = setDefault;
	}

	public ParamStatus getCurveCopy() {
		return mCurveCopy;
	}

	public ParamStatus getSetDefault() {
		return mSetDefault;
	}
}
