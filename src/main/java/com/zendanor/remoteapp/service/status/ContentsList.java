package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.service.ContentInfo;

/**
 * One page of a browse or search: the contents returned and the total number of matches.
 */
public class ContentsList {
	private final ContentInfo[] mContentsList;
	private final int mTotalMatches;

	public ContentsList(ContentInfo[] contentsList, int totalMatches) {
		mContentsList = contentsList;
		mTotalMatches = totalMatches;
	}

	public ContentInfo[] getContentsList() {
		return mContentsList;
	}

	public int getTotalMatches() {
		return mTotalMatches;
	}
}
