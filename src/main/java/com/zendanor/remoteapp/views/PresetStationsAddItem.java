package com.zendanor.remoteapp.views;

/**
 * Preset row of the add list: also holds the skip flag and the frequency text.
 */
public class PresetStationsAddItem extends PresetStationsItem {
	protected boolean mSkip;
	private String mFrequency;

	public PresetStationsAddItem(boolean skip, String table, String band, String presetStationsName, String frequency) {
		super(table, band, presetStationsName);
		mSkip = skip;
		mFrequency = frequency;
	}

	public boolean getSkip() {
		return mSkip;
	}

	public String getFrequency() {
		return mFrequency;
	}

	public void setFreqency(String frequency) {
		mFrequency = frequency;
	}
}
