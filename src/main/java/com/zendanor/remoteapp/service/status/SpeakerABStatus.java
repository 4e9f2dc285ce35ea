package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/**
 * Speaker A/B: the speaker setting, the message shown with it, and the volume and mute of
 * speaker A and speaker B.
 */
public class SpeakerABStatus {
	private int mSp;
	private int mMsg;
	private float mAvolume;
	private float mBvolume;
	private boolean mAmute;
	private boolean mBmute;

	/**
	 * The volumes are given as text; "--" or text that is not a number gives
	 * VolumeStatus.VOLUME_HYPHEN.
	 */
	public SpeakerABStatus(int sp, int msg, String aVolume, String bVolume, boolean aMute, boolean bMute) {
		mSp = sp;
		mMsg = msg;
		mAvolume = parseVolume(aVolume);
		mBvolume = parseVolume(bVolume);
		mAmute = aMute;
		mBmute = bMute;
	}

	private static float parseVolume(String volume) {
		try {
			return Float.parseFloat(volume);
		} catch (RuntimeException e) {
			LogUtil.w("NumberFormatException(volume : " + volume + ")!");
			return VolumeStatus.VOLUME_HYPHEN;
		}
	}

	public int getSp() {
		return mSp;
	}

	public void setSp(int sp) {
		mSp = sp;
	}

	public int getMsg() {
		return mMsg;
	}

	public void setMsg(int msg) {
		mMsg = msg;
	}

	public float getAvolume() {
		return mAvolume;
	}

	public void setAvolume(float aVolume) {
		mAvolume = aVolume;
	}

	public float getBvolume() {
		return mBvolume;
	}

	public void setBvolume(float bVolume) {
		mBvolume = bVolume;
	}

	public boolean getAmute() {
		return mAmute;
	}

	public void setAmute(boolean aMute) {
		mAmute = aMute;
	}

	public boolean getBmute() {
		return mBmute;
	}

	public void setBmute(boolean bMute) {
		mBmute = bMute;
	}
}
