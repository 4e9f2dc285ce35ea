package com.zendanor.remoteapp.service;

/**
 * A search result: the contents found and, for a search over all kinds, the section names
 * (e.g. "ARTIST", "ALBUM", "SONG") with the number of contents in each.
 */
public class ContentInfoList {
	private final ContentInfo[] mContentInfos;
	private final String[] mSections;
	private final int[] mCounts;

	/**
	 * The name is not kept: the search screens title the result themselves.
	 */
	public ContentInfoList(String name, ContentInfo[] contentInfos, String[] sections, int[] counts) {
		mContentInfos = (contentInfos != null) ? contentInfos : new ContentInfo[0];
		mSections = sections;
		mCounts = counts;
	}

	public int getSize() {
		return mContentInfos.length;
	}

	public ContentInfo[] getContentInfos() {
		return mContentInfos;
	}

	public String[] getSections() {
		return mSections;
	}

	public int[] getCounts() {
		return mCounts;
	}
}
