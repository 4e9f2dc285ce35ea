package com.zendanor.remoteapp.service;

/**
 * One tuner preset: its table name ("OFF" when unused), the param text that holds the
 * frequency, its name and band ("AM", "FM" or "DAB"), and whether it is skipped.
 */
public class TunerPreset {
	private final boolean mSkip;
	private final String mTable;
	private final String mParam;
	private final String mName;
	private final String mBand;

	/**
	 * presetNo is the preset's position in its list, which TunerPresetList already gives.
	 */
	public TunerPreset(int presetNo, boolean skip, String table, String param, String name, String band) {
		mSkip = skip;
		mTable = table;
		mParam = param;
		mName = name;
		mBand = band;
	}

	public boolean getSkip() {
		return mSkip;
	}

	public String getTable() {
		return mTable;
	}

	public String getParam() {
		return mParam;
	}

	public String getName() {
		return mName;
	}

	public String getBand() {
		return mBand;
	}
}
