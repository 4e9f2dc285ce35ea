package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Video select: status 1 means available; value 0 is off and 1 is on with sourceValue as the
 * video source, chosen from sourceList.
 */
public class VideoSelectStatus {
	private final int mStatus;
	private final int mValue;
	private final String mSourceValue;
	private final List<String> mSourceList;

	public VideoSelectStatus(int status, int value, String sourceValue, List<String> sourceList) {
		mStatus = status;
		mValue = value;
		mSourceValue = sourceValue;
		mSourceList = sourceList;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getValue() {
		return mValue;
	}

	public String getSourceValue() {
		return mSourceValue;
	}

	public List<String> getSourceList() {
		return mSourceList;
	}
}
