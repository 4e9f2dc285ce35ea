package com.zendanor.remoteapp.views;

/**
 * Preset row of the edit list, whose skip (Show/Hide) flag the user toggles.
 */
public class PresetStationsEditItem extends PresetStationsAddItem {
	public PresetStationsEditItem(boolean skip, String table, String band, String presetStationsName, String frequency) {
		super(skip, table, band, presetStationsName, frequency);
	}

	public void setSkip(boolean skip) {
		mSkip = skip;
	}
}
