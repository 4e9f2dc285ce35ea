package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Input select: control status (2 available, 1 unavailable, 0 none), the command number of the
 * current input mode, and the command numbers the current source offers.
 */
public class InputSelectStatus {
	private final int mControlStatus;
	private final int mCurrentInputSelect;
	private final List<Integer> mAvailableInputSources;

	public InputSelectStatus(int controlStatus, int currentInputSelect, List<Integer> availableInputSources) {
		mControlStatus = controlStatus;
		mCurrentInputSelect = currentInputSelect;
		mAvailableInputSources = availableInputSources;
	}

	public int getControlStatus() {
		return mControlStatus;
	}

	public int getCurrentInputSelect() {
		return mCurrentInputSelect;
	}

	public List<Integer> getAvailableInputSources() {
		return mAvailableInputSources;
	}
}
