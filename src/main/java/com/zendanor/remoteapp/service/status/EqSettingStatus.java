package com.zendanor.remoteapp.service.status;

/**
 * Graphic EQ setting: the EQ on/off parameter ("eqenable") and the speaker selection
 * ("speakerselection").
 */
public class EqSettingStatus {
	private ParamStatus mEqEnable;
	private final ParamStatus mSpSelection;

	public EqSettingStatus(ParamStatus eqEnable, ParamStatus spSelection) {
		mEqEnable = eqEnable;
		mSpSelection = spSelection;
	}

	public ParamStatus getEqEnable() {
		return mEqEnable;
	}

	public void setEqEnable(ParamStatus eqEnable) {
		mEqEnable = eqEnable;
	}

	public ParamStatus getSpSelection() {
		return mSpSelection;
	}
}
