package com.zendanor.remoteapp.service.status;

import android.text.TextUtils;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of the media player: play status, volume, mute, play position and the actions the
 * renderer offers now ("Play", "Pause", "Previous", "Next", ...), which travel as one
 * comma-separated text.
 */
public class ContentPlayerStatus {
	private int mPlayStatus;
	private float mVolume;
	private boolean mMute;
	private int mPlayPosition;
	private List<String> mPlayActions;

	/**
	 * volume is a number as text. The next-transport flag and the error text are not kept: the
	 * player screens do not read them.
	 */
	public ContentPlayerStatus(int playStatus, String volume, boolean nextTransport, int playPosition,
			String playActions, String error) {
		mPlayStatus = playStatus;
		try {
			mVolume = Float.parseFloat(volume);
		} catch (RuntimeException e) {
			LogUtil.w("NumberFormatException(volume : " + volume + ")!");
		}
		mPlayPosition = playPosition;
		setPlayActions(playActions);
	}

	public ContentPlayerStatus(ContentPlayerStatus status) {
		mPlayStatus = status.mPlayStatus;
		mVolume = status.mVolume;
		mMute = status.mMute;
		mPlayPosition = status.mPlayPosition;
		mPlayActions = new ArrayList<String>(status.mPlayActions);
	}

	public int getPlayStatus() {
		return mPlayStatus;
	}

	public void setPlayStatus(int playStatus) {
		mPlayStatus = playStatus;
	}

	public float getVolume() {
		return mVolume;
	}

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public boolean getMute() {
		return mMute;
	}

	public void setMute(boolean mute) {
		mMute = mute;
	}

	public void setPlayPosition(int playPosition) {
		mPlayPosition = playPosition;
	}

	public List<String> getPlayActions() {
		return mPlayActions;
	}

	public void setPlayActions(List<String> playActions) {
		mPlayActions = playActions;
	}

	/**
	 * "Pause,Previous,Next" gives three actions; null or "" gives none.
	 */
	public void setPlayActions(String playActions) {
		mPlayActions = new ArrayList<String>();
		if (playActions != null && !playActions.isEmpty()) {
			mPlayActions.addAll(Arrays.asList(playActions.split(",")));
		}
	}

	public String getPlayActionsString() {
		return TextUtils.join(",", mPlayActions);
	}
}
