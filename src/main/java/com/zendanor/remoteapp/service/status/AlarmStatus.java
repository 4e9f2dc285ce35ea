/*
 * Holds one alarm as a record. Type and volume are final and fixed at construction. Setting, on
 * and off times, source and source option each have a setter, so an edited alarm keeps its type
 * and volume.
 */
package com.zendanor.remoteapp.service.status;

/**
 * One alarm (once or everyday): its type, setting (1 on), on and off times ("HH:MM"), source
 * and source option, and volume (-999 when none is set).
 */
public class AlarmStatus {
	private final int mType;
	private int mSetting;
	private String mOnTime;
	private String mOffTime;
	private String mSource;
	private String mSourceOption;
	/**
	 * A float, so fractional volumes fit. -999 marks that no volume is set, so check for it before
	 * showing or using the value.
	 */
	private final float mVolume;

	public AlarmStatus(int type, int setting, String onTime, String offTime, String source,
			String sourceOption, float volume) {
		mType = type;
		mSetting = setting;
		mOnTime = onTime;
		mOffTime = offTime;
		mSource = source;
		mSourceOption = sourceOption;
		mVolume = volume;
	}

	public int getType() {
		return mType;
	}

	public int getSetting() {
		return mSetting;
	}

	public void setSetting(int setting) {
		mSetting = setting;
	}

	public String getOnTime() {
		return mOnTime;
	}

	public void setOnTime(String onTime) {
		mOnTime = onTime;
	}

	public String getOffTime() {
		return mOffTime;
	}

	public void setOffTime(String offTime) {
		mOffTime = offTime;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public String getSourceOption() {
		return mSourceOption;
	}

	public void setSourceOption(String sourceOption) {
		mSourceOption = sourceOption;
	}

	public float getVolume() {
		return mVolume;
	}
}
