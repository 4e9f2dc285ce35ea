package com.zendanor.remoteapp.service.status;

/**
 * Status of the AM/FM/DAB tuner. band is 0 AM, 1 FM, 2 DAB; mode is the tune mode, 0 auto and
 * 1 manual.
 */
public class TunerStatus extends AbsTunerStatus {
	private int mBand;
	private int mMode;
	private String mPresetNo;
	private String mName;
	private String mPresetName;
	private String mFreqblock;
	private String mStationNumber;
	private String mPreset;
	private String mError;

	/**
	 * band is "AM", "FM" or "DAB" (any other text counts as FM). The DRC text is not kept: no
	 * screen shows it.
	 */
	public TunerStatus(String band, String frequency, String drc, boolean typeDab, String presetNo,
			String name, String presetName, String freqblock, String stationNumber) {
		super(typeDab, frequency);
		if ("AM".equalsIgnoreCase(band)) {
			mBand = 0;
		} else if ("DAB".equalsIgnoreCase(band)) {
			mBand = 2;
		} else {
			mBand = 1;
		}
		mPresetNo = presetNo;
		mName = name;
		mPresetName = presetName;
		mFreqblock = freqblock;
		mStationNumber = stationNumber;
	}

	public int getBand() {
		return mBand;
	}

	public void setBand(int band) {
		mBand = band;
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public String getPresetNo() {
		return mPresetNo;
	}

	public void setPresetNo(String presetNo) {
		mPresetNo = presetNo;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getPresetName() {
		return mPresetName;
	}

	public void setPresetName(String presetName) {
		mPresetName = presetName;
	}

	public String getFreqblock() {
		return mFreqblock;
	}

	public void setFreqblock(String freqblock) {
		mFreqblock = freqblock;
	}

	public void setStationNumber(String stationNumber) {
		mStationNumber = stationNumber;
	}

	public void setPreset(String preset) {
		mPreset = preset;
	}

	public void setError(String error) {
		mError = error;
	}
}
