/*
 * Holds one HD Radio tuner snapshot. The constructor stores each argument unchanged and hands the
 * frequency to the base tuner status, and a setter per field lets single values be replaced in
 * place. Band and tuner mode are plain ints with no range check, so any value passed is kept as it
 * is.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Status of the HD Radio tuner. band is 0 AM and 1 FM; tunerMode follows the tune mode menu (0
 * auto, 1 manual, 2 HD auto, 3 analog auto, ...).
 */
public class TunerHdRadioStatus extends AbsTunerStatus {
	private int mBand;
	private String mPresetNo;
	private String mPresetName;
	private String mStationNameSh;
	private String mCurrentChannel;
	private String mProgramType;
	private String mArtistName;
	private String mTitle;
	private String mAlbumName;
	private int mSubChannel;
	private int mTunerMode;
	private String mGenre;
	private String mQuality;
	private String mError;

	/**
	 * The frequency parameter sits between subChannel and tunerMode, so callers must keep this
	 * argument order when passing the two ints and the frequency string.
	 */
	public TunerHdRadioStatus(int band, String presetNo, String presetName, String stationNameSh,
			String currentChannel, String programType, String artistName, String title,
			String albumName, int subChannel, String frequency, int tunerMode, String genre,
			String quality, String error) {
		// The first base argument is the slot TunerStatus fills with its DAB flag, and it is false
		// here; the frequency is kept by the base class, not by a field of this class.
		super(false, frequency);
		mBand = band;
		mPresetNo = presetNo;
		mPresetName = presetName;
		mStationNameSh = stationNameSh;
		mCurrentChannel = currentChannel;
		mProgramType = programType;
		mArtistName = artistName;
		mTitle = title;
		mAlbumName = albumName;
		mSubChannel = subChannel;
		mTunerMode = tunerMode;
		mGenre = genre;
		mQuality = quality;
		mError = error;
	}

	public int getBand() {
		return mBand;
	}

	public void setBand(int band) {
		mBand = band;
	}

	public String getPresetNo() {
		return mPresetNo;
	}

	public void setPresetNo(String presetNo) {
		mPresetNo = presetNo;
	}

	public String getPresetName() {
		return mPresetName;
	}

	public void setPresetName(String presetName) {
		mPresetName = presetName;
	}

	public String getStationNameSh() {
		return mStationNameSh;
	}

	public void setStationNameSh(String stationNameSh) {
		mStationNameSh = stationNameSh;
	}

	/**
	 * Returned exactly as set, so a mode number outside the tune mode menu passes through
	 * unchecked.
	 */
	public int getTunerMode() {
		return mTunerMode;
	}

	public void setTunerMode(int tunerMode) {
		mTunerMode = tunerMode;
	}

	public void setCurrentChannel(String currentChannel) {
		mCurrentChannel = currentChannel;
	}

	public void setProgramType(String programType) {
		mProgramType = programType;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}

	public void setSubChannel(int subChannel) {
		mSubChannel = subChannel;
	}

	public void setGenre(String genre) {
		mGenre = genre;
	}

	public void setQuality(String quality) {
		mQuality = quality;
	}

	public void setError(String error) {
		mError = error;
	}
}
