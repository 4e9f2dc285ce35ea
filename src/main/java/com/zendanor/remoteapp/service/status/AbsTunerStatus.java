package com.zendanor.remoteapp.service.status;

/**
 * Common part of the tuner statuses: the frequency text and whether the tuner is in DAB.
 */
public abstract class AbsTunerStatus {
	private final boolean mTypeDab;
	private String mFrequency;

	AbsTunerStatus(boolean typeDab, String frequency) {
		mTypeDab = typeDab;
		mFrequency = frequency;
	}

	public boolean isTypeDab() {
		return mTypeDab;
	}

	public String getFrequency() {
		return mFrequency;
	}

	public void setFrequency(String frequency) {
		mFrequency = frequency;
	}
}
