/*
 * Holds a volume reading parsed from strings. The level is a float, with sentinel values for a
 * hyphen, empty or unparsable reading, alongside mute, display mode, fixed or variable state, and
 * a limit where OFF maps to 999. The copy constructor and setters let a caller change a copy
 * without touching the source.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

public class VolumeStatus {
	public static final int DISPLAY_RELATIVE = 0;
	public static final int DISPLAY_ABSOLUTE = 1;
	/**
	 * VOLUME_HYPHEN (-999) marks "--" or unparsable text, and VOLUME_EMPTY (-77777) marks an empty
	 * string. Only the six-argument constructor detects the empty case.
	 */
	public static final float VOLUME_HYPHEN = -999;
	public static final int VOLUME_HYPHEN_HIFI = -100;
	public static final float VOLUME_EMPTY = -77777;

	public static final int STATE_VARIABLE = 0;
	public static final int STATE_FIXED = 1;
	
	public static final float VOLUME_LIMIT_OFF = 999;
	
	private int mDisplay;
	private float mVolume;
	private boolean mMute;
	private String mDispValue;
	private int mState;
	private float mLimit;
	
	/**
	 * Short form: state defaults to variable, limit to off, and the display value stays null. An
	 * empty string fails Float.valueOf and becomes VOLUME_HYPHEN, not VOLUME_EMPTY. A null volume
	 * throws at equalsIgnoreCase.
	 */
	public VolumeStatus(int display, String volume, boolean mute){
		mState = STATE_VARIABLE;
		mLimit = VOLUME_LIMIT_OFF;

		mDisplay = display;
		if(volume.equalsIgnoreCase("--")) {
			mVolume = VOLUME_HYPHEN;
		} else {
			try {
				mVolume = Float.valueOf(volume);
			} catch(Exception ex) {
				LogUtil.w("NumberFormatException(volume : " + volume + ")!");
				mVolume = VOLUME_HYPHEN;
			}
		}
		mMute = mute;
	}
	/**
	 * Volume "-35.5" with limit "OFF" gives -35.5 and 999, and a limit of "abc" also falls back to
	 * 999 after a warning. A null volume or limit throws at the first string call.
	 */
	public VolumeStatus(int display, String volume, boolean mute, String dispValue, int state, String limit){
		mDisplay = display;
		if(volume.equalsIgnoreCase("--")) {
			mVolume = VOLUME_HYPHEN;
		} else if(volume.isEmpty() == true) {
			mVolume = VOLUME_EMPTY;
		} else {
			try {
				mVolume = Float.valueOf(volume);
			} catch(Exception ex) {
				LogUtil.w("NumberFormatException(volume : " + volume + ")!");
				mVolume = VOLUME_HYPHEN;
			}
		}
		mMute = mute;
		mDispValue = dispValue;
		mState = state;
		if(limit.equalsIgnoreCase("OFF")) {
			mLimit = VOLUME_LIMIT_OFF;
		} else {
			try {
				mLimit = Float.valueOf(limit);
			} catch(Exception ex) {
				LogUtil.w("NumberFormatException(limit : " + limit + ")!");
				mLimit = VOLUME_LIMIT_OFF;
			}
		}
	}
	/**
	 * Copies each field, so later setters on either object leave the other unchanged. A null
	 * argument throws.
	 */
	public VolumeStatus(VolumeStatus status){
		mDisplay = status.getDisplay();
		mVolume = status.getVolume();
		mMute = status.getMute();
		mDispValue = status.getDispValue();
		mState = status.getState();
		mLimit = status.getLimit();
	}

	public int getDisplay() {
		return mDisplay;
	}

	public float getVolume() {
		return mVolume;
	}

	public boolean getMute() {
		return mMute;
	}

	public String getDispValue() {
		return mDispValue;
	}

	public int getState() {
		return mState;
	}

	public float getLimit() {
		return mLimit;
	}

	public void setVolumeDisplay(int display){
		mDisplay = display;
	}
	public void setVolume(float volume){
		mVolume = volume;
	}
	public void setMute(boolean mute){
		mMute = mute;
	}
	public void setDispValue(String dispValue){
		mDispValue = dispValue;
	}
	public void setState(int state){
		mState = state;
	}
	public void setLimit(float limit){
		mLimit = limit;
	}
}
