package com.zendanor.remoteapp.views;

/**
 * One tuner preset row: its table (preset number), band and station name or frequency text.
 */
public class PresetStationsItem {
	private final String mTable;
	private String mBand;
	private String mPresetStationsName;

	public PresetStationsItem(String table, String band, String presetStationsName) {
		mTable = table;
		mBand = band;
		mPresetStationsName = presetStationsName;
	}

	public String getTable() {
		return mTable;
	}

	public String getBand() {
		return mBand;
	}

	public void setBand(String band) {
		mBand = band;
	}

	public String getPresetStationsName() {
		return mPresetStationsName;
	}

	public void setPresetStationsName(String presetStationsName) {
		mPresetStationsName = presetStationsName;
	}
}
