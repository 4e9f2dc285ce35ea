package com.zendanor.remoteapp.service.status;

/**
 * Audio filter: the filter in use (its command number, e.g. 1 or 2), and noise shaper and DC
 * filter, each 1 on and 0 off.
 */
public class AudioFilterStatus {
	private int mFilter;
	private final int mNoiseShaper;
	private final int mDCFilter;

	public AudioFilterStatus(int filter, int noiseShaper, int dcFilter) {
		mFilter = filter;
		mNoiseShaper = noiseShaper;
		mDCFilter = dcFilter;
	}

	public int getFilter() {
		return mFilter;
	}

	public void setFilter(int filter) {
		mFilter = filter;
	}

	public int getNoiseShaper() {
		return mNoiseShaper;
	}

	public int getDCFilter() {
		return mDCFilter;
	}
}
