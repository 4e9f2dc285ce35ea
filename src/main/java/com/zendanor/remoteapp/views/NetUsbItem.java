package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

/**
 * One row of the NET/USB browse list: its text, icon type, character flags and, for a function
 * row, the shortcut it switches to.
 */
public class NetUsbItem {
	public enum IconType {
		NONE, CONTAINER, PLAYABLE, PHOTO, INTERNET_RADIO, FUNCTION, OTHER
	}

	String mText;
	IconType mType;
	private ShortcutInfo mShortcutInfo;
	private String mChFlag;

	public NetUsbItem(String text, IconType type, ShortcutInfo shortcutInfo, String chFlag) {
		mText = text;
		mType = type;
		mShortcutInfo = shortcutInfo;
		mChFlag = chFlag;
	}

	public String getText() {
		return mText;
	}

	public IconType getIconType() {
		return mType;
	}

	public ShortcutInfo getShortcutInfo() {
		return mShortcutInfo;
	}

	public String getChFlag() {
		return mChFlag;
	}

	public boolean isEmpty() {
		return mText == null || mText.length() == 0;
	}

	/** A playable row stops the current playback when it is selected. */
	public boolean isPlayable() {
		return mType == IconType.PLAYABLE || mType == IconType.INTERNET_RADIO;
	}
}
