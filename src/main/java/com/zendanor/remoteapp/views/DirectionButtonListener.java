package com.zendanor.remoteapp.views;

/**
 * Taps on the cursor pad of DirectionButton.
 */
public interface DirectionButtonListener {
	void onTapUp();

	void onTapDown();

	void onTapLeft();

	void onTapRight();

	void onTapEnter();

	void closeView();
}
