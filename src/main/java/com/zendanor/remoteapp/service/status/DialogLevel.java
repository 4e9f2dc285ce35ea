package com.zendanor.remoteapp.service.status;

/**
 * Dialog level: status 1 means available, adjust 1 means the level adjustment is on. level is the
 * display text (e.g. "-1.0dB") and value its step number.
 */
public class DialogLevel {
	private final int mStatus;
	private final int mAdjust;
	private final String mLevel;
	private final int mValue;

	public DialogLevel(int status, int adjust, String level, int value) {
		mStatus = status;
		mAdjust = adjust;
		mLevel = level;
		mValue = value;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getAdjust() {
		return mAdjust;
	}

	public String getLevel() {
		return mLevel;
	}

	public int getValue() {
		return mValue;
	}
}
