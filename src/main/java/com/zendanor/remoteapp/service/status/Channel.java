/*
 * Records one speaker channel's name, status, speaker type, level text, numeric value and display
 * name, all set in the constructor. Only the value can change later, through setChValue.
 */
package com.zendanor.remoteapp.service.status;

public class Channel {

	private String mChName;
	private int mChStatus;
	private int mChSPType;
	private String mChLevel; 
	private int mChValue;
	private String mChDisplayName;
	
	/**
	 * Status uses 0/1 and speaker type uses 0 to 2; each UNKNOWN constant is -1, outside its
	 * range, so it never matches a real code.
	 */
	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_ENABLE = 1;
	
	public static final int SPEAKER_TYPE_NONE = 0;
	public static final int SPEAKER_TYPE_SMALL = 1;
	public static final int SPEAKER_TYPE_LARGE = 2;
	
	public static final int VALUE_UNKNOWN = -1;
	public static final int SPEAKER_TYPE_UNKNOWN = -1;
	public static final int STATUS_UNKNOWN = -1;
	
	/**
	 * Arguments are stored as given with no range check, so an out-of-range status or type is kept
	 * unchanged.
	 */
	public Channel(String name, int stat, int type, String level, int val, String disName) {
		mChName = name;
		mChStatus = stat;
		mChSPType = type;
		mChLevel = level;
		mChValue = val;
		mChDisplayName = disName;
	}

	public String getChName() {
		return mChName;
	}

	public int getChStatus() {
		return mChStatus;
	}

	public int getChSPType() {
		return mChSPType;
	}

	public String getChLevel() {
		return mChLevel;
	}

	public int getChValue() {
		return mChValue;
	}	

	public String getChDisplayName() {
		return mChDisplayName;
	}

	public void setChValue(int val) {
		mChValue = val;
	}
}
