/*
 * Mutable holder of five tone values, all set by the constructor, with one plain setter per field
 * so a single value can be replaced in place without rebuilding the object. No range check is made
 * on bass, treble or balance, so whatever integers the caller passes are stored and returned
 * unchanged.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Tone settings: super dynamic bass, bass, treble, balance and source direct.
 */
public class ToneStatus {
	private boolean mSuperDynamicBass;
	private int mBass;
	private int mTreble;
	private int mBalance;
	private boolean mSourceDirect;

	public ToneStatus(boolean superDynamicBass, int bass, int treble, int balance, boolean sourceDirect) {
		mSuperDynamicBass = superDynamicBass;
		mBass = bass;
		mTreble = treble;
		mBalance = balance;
		mSourceDirect = sourceDirect;
	}

	public boolean getSuperDynamicBass() {
		return mSuperDynamicBass;
	}

	public void setSuperDynamicBass(boolean superDynamicBass) {
		mSuperDynamicBass = superDynamicBass;
	}

	public int getBass() {
		return mBass;
	}

	public void setBass(int bass) {
		mBass = bass;
	}

	public int getTreble() {
		return mTreble;
	}

	public void setTreble(int treble) {
		mTreble = treble;
	}

	public int getBalance() {
		return mBalance;
	}

	public void setBalance(int balance) {
		mBalance = balance;
	}

	public boolean getSourceDirect() {
		return mSourceDirect;
	}

	public void setSourceDirect(boolean sourceDirect) {
		mSourceDirect = sourceDirect;
	}
}
