package com.zendanor.remoteapp.service.status;

/**
 * Tone control of the Hi-Fi system: source direct and bass boost (1 on, 0 off), and bass, treble
 * and balance, each as display text and step value (balance is signed, 0 is centre).
 */
public class ToneControlSysHiFi {
	private final int mSourceDirectValue;
	private final int mBassboostValue;
	private final String mBassLevel;
	private final int mBassValue;
	private final String mTrebleLevel;
	private final int mTrebleValue;
	private final String mBalanceLevel;
	private final int mBalanceValue;

	public ToneControlSysHiFi(int sourceDirectValue, int bassboostValue, String bassLevel,
			int bassValue, String trebleLevel, int trebleValue, String balanceLevel, int balanceValue) {
		mSourceDirectValue = sourceDirectValue;
		mBassboostValue = bassboostValue;
		mBassLevel = bassLevel;
		mBassValue = bassValue;
		mTrebleLevel = trebleLevel;
		mTrebleValue = trebleValue;
		mBalanceLevel = balanceLevel;
		mBalanceValue = balanceValue;
	}

	public int getSourceDirectValue() {
		return mSourceDirectValue;
	}

	public int getBassboostValue() {
		return mBassboostValue;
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

	public String getBalanceLevel() {
		return mBalanceLevel;
	}

	public int getBalanceValue() {
		return mBalanceValue;
	}
}
