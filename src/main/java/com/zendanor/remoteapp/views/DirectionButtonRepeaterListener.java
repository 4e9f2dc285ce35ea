package com.zendanor.remoteapp.views;

/**
 * Cursor taps repeated by ClickEventRepeater; isLongTap is true while the key is held.
 */
public interface DirectionButtonRepeaterListener {
	void onTapUp(boolean isLongTap);

	void onTapDown(boolean isLongTap);

	void onTapLeft(boolean isLongTap);

	void onTapRight(boolean isLongTap);

	void onTapEnter(boolean isLongTap);

	void onTapRelease();
}
