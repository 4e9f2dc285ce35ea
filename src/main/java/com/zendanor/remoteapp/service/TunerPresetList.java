package com.zendanor.remoteapp.service;

/**
 * The tuner presets, indexed by preset position.
 */
public class TunerPresetList {
	private final TunerPreset[] mTunerPresets;

	public TunerPresetList(TunerPreset[] tunerPresets) {
		mTunerPresets = (tunerPresets != null) ? tunerPresets : new TunerPreset[0];
	}

	public int getSize() {
		return mTunerPresets.length;
	}

	/**
	 * Returns null for an index outside the list (e.g. -1 for "no preset").
	 */
	public TunerPreset getTunerPreset(int index) {
		if (index < 0 || index >= mTunerPresets.length) {
			return null;
		}
		return mTunerPresets[index];
	}
}
