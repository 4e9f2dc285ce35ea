package com.zendanor.remoteapp.service.status;

/**
 * Status of the dock: its mode, whether a player is detected, and the screen lines with their
 * flags (which line is selected, ...).
 */
public class DockStatus {
	private final int mModeStatus;
	private final boolean mDectected;
	private final String[] mChFlags;
	private final String[] mSzLines;

	public DockStatus(int modeStatus, boolean dectected, String[] chFlags, String[] szLines) {
		mModeStatus = modeStatus;
		mDectected = dectected;
		mChFlags = chFlags;
		mSzLines = szLines;
	}

	public int getModeStatus() {
		return mModeStatus;
	}

	public boolean isDectected() {
		return mDectected;
	}

	public String[] getChFlags() {
		return mChFlags;
	}

	public String[] getSzLines() {
		return mSzLines;
	}
}
