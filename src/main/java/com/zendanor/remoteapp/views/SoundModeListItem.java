package com.zendanor.remoteapp.views;

/**
 * One sound mode row of SoundModeDialog: the mode name shown.
 */
public class SoundModeListItem {
	private String mTextData;

	public void setTextData(String textData) {
		mTextData = textData;
	}

	public String getTextData() {
		return mTextData;
	}
}
