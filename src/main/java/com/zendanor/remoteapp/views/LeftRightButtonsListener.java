package com.zendanor.remoteapp.views;

/**
 * Title-bar button taps; returning false lets the caller run its default action.
 */
public interface LeftRightButtonsListener {
	boolean onLeftButtonTap(LeftRightButtons.ButtonType type);

	boolean onRightButtonTap(LeftRightButtons.ButtonType type);
}
