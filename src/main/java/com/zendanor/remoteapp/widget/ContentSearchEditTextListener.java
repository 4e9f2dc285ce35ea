package com.zendanor.remoteapp.widget;

/**
 * Told when the back key closes the keyboard of a ContentSearchEditText.
 */
public interface ContentSearchEditTextListener {
	public void onBackKeyDown();
}
