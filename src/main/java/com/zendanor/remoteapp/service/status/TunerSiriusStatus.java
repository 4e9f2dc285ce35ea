/*
 * Holds one Sirius tuner snapshot: text values, signal level and lock flag are stored as given,
 * and the frequency goes to the base class with the first base flag false. The band is not stored
 * at all, unlike the HD Radio and AM/FM statuses.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Status of the Sirius tuner.
 */
public class TunerSiriusStatus extends AbsTunerStatus {
	/** The band number the tuner screens use for Sirius. */
	private static final int BAND_SIRIUS = 3;

	private String mChannelName;
	private String mArtistName;
	private String mTitle;
	private String mComposer;
	private String mSiriusId;
	private int mSignalLevel;
	private boolean mLockStatus;
	private String mPreset;

	public TunerSiriusStatus(String channelName, String artistName, String title, String composer,
			String siriusId, int signalLevel, boolean lockStatus, String frequency, String preset) {
		super(false, frequency);
		mChannelName = channelName;
		mArtistName = artistName;
		mTitle = title;
		mComposer = composer;
		mSiriusId = siriusId;
		mSignalLevel = signalLevel;
		mLockStatus = lockStatus;
		mPreset = preset;
	}

	/**
	 * Always answers the constant 3, whatever the constructor received, because no band field
	 * exists.
	 */
	public int getBand() {
		return BAND_SIRIUS;
	}

	public String getChannelName() {
		return mChannelName;
	}

	public void setChannelName(String channelName) {
		mChannelName = channelName;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setComposer(String composer) {
		mComposer = composer;
	}

	public void setSiriusId(String siriusId) {
		mSiriusId = siriusId;
	}

	public void setSignalLevel(int signalLevel) {
		mSignalLevel = signalLevel;
	}

	public void setLockStatus(boolean lockStatus) {
		mLockStatus = lockStatus;
	}

	public void setPreset(String preset) {
		mPreset = preset;
	}
}
