package com.zendanor.remoteapp.service.status;

/**
 * Tone control (type 2): status 1 means available, adjust 0 off and 1 on. Each level is the
 * display text and each value its step number.
 */
public class ToneControlType2 {
	private final int mStatus;
	private final int mAdjust;
	private final String mBassLevel;
	private final int mBassValue;
	private final String mTrebleLevel;
	private final int mTrebleValue;

	public ToneControlType2(int status, int adjust, String bassLevel, int bassValue,
			String trebleLevel, int trebleValue) {
		mStatus = status;
		mAdjust = adjust;
		mBassLevel = bassLevel;
		mBassValue = bassValue;
		mTrebleLevel = trebleLevel;
		mTrebleValue = trebleValue;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getAdjust() {
		return mAdjust;
	}

	public String getBassLevel() {
		return mBassLevel;
	}

	public int getBassValue() {
		return mBassValue;
	}

	public String getTrebleLevel() {
		return mTrebleLevel;
	}

	public int getTrebleValue() {
		return mTrebleValue;
	}
}
