package com.zendanor.remoteapp.service;

/**
 * A content with the id of its row (playlist entry or queue entry).
 */
public class ContentInfoItem {
	private final int mId;
	private final ContentInfo mContentInfo;

	public ContentInfoItem(int id, ContentInfo contentInfo) {
		mId = id;
		mContentInfo = contentInfo;
	}

	public int getId() {
		return mId;
	}

	public ContentInfo getContentInfo() {
		return mContentInfo;
	}
}
