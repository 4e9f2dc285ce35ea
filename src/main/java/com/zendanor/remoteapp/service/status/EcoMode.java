package com.zendanor.remoteapp.service.status;

/**
 * ECO mode settings. status 0 means the settings are grayed out; mode, display (on-screen
 * display) and pwondefault (mode at power on) are the command values of the current choices.
 */
public class EcoMode {
	private final int mStatus;
	private int mMode;
	private int mDisplay;
	private int mPwondefault;

	public EcoMode(int status, int mode, int display, int pwondefault) {
		mStatus = status;
		mMode = mode;
		mDisplay = display;
		mPwondefault = pwondefault;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getDisplay() {
		return mDisplay;
	}

	public void setDisplay(int display) {
		mDisplay = display;
	}

	public int getPwondefault() {
		return mPwondefault;
	}

	public void setPwondefault(int pwondefault) {
		mPwondefault = pwondefault;
	}
}
