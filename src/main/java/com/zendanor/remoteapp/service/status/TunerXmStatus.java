/*
 * Holds XM tuner text values, all as strings, even the signal level, which the Sirius status keeps
 * as an int. It does not extend AbsTunerStatus, so it carries no frequency.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Status of the XM tuner.
 */
public class TunerXmStatus {
	private String mChannelName;
	private String mArtistName;
	private String mTitle;
	private String mXmId;
	private String mSignalLevel;

	public TunerXmStatus(String channelName, String artistName, String title, String xmId,
			String signalLevel) {
		mChannelName = channelName;
		mArtistName = artistName;
		mTitle = title;
		mXmId = xmId;
		mSignalLevel = signalLevel;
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

	public void setXmId(String xmId) {
		mXmId = xmId;
	}

	public void setSignalLevel(String signalLevel) {
		mSignalLevel = signalLevel;
	}
}
