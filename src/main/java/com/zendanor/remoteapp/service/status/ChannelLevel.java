package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Channel levels: status 1 means available, with one Channel per speaker channel.
 */
public class ChannelLevel {
	private final int mStatus;
	private final List<Channel> mChList;

	public ChannelLevel(int status, List<Channel> chList) {
		mStatus = status;
		mChList = chList;
	}

	public int getStatus() {
		return mStatus;
	}

	public List<Channel> getChList() {
		return mChList;
	}
}
