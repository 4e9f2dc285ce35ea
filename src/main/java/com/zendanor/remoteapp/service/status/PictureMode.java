package com.zendanor.remoteapp.service.status;

/**
 * Picture mode: status 1 means available; value is the command number of the current mode.
 */
public class PictureMode {
	private final int mStatus;
	private final int mValue;

	public PictureMode(int status, int value) {
		mStatus = status;
		mValue = value;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getValue() {
		return mValue;
	}
}
