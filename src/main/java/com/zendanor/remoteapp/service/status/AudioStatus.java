/*
 * Carries the answer of one audio request through two constructors. One takes six parts for the
 * main audio settings. The other takes the dialog and subwoofer levels and delegates to the first
 * with the unanswered markers. Audyssey, dialog level and subwoofer level can be replaced later;
 * the other parts are final.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Answer of an audio batch request. A part that was not asked for or not answered is null, and
 * -1 for the restorer mode and audio delay.
 */
public class AudioStatus {
	private final BassSyncStatus mBassSyncStatus;
	private final SurroundParameterStatus mSurroundParameterStatus;
	private final int mRestorerStatus;
	private final int mAudioDelayStatus;
	/**
	 * Not final, so setAudysseyStatus can fill it in after construction.
	 */
	private AudysseyStatus mAudysseyStatus;
	private final EqSettingStatus mEqSettingStatus;
	private DialogLevel mDialogLevelStatus;
	private SubwooferLevel mSubwooferLevelStatus;

	public AudioStatus(BassSyncStatus bassSyncStatus, SurroundParameterStatus surroundParameterStatus,
			int restorerStatus, int audioDelayStatus, AudysseyStatus audysseyStatus,
			EqSettingStatus eqSettingStatus) {
		mBassSyncStatus = bassSyncStatus;
		mSurroundParameterStatus = surroundParameterStatus;
		mRestorerStatus = restorerStatus;
		mAudioDelayStatus = audioDelayStatus;
		mAudysseyStatus = audysseyStatus;
		mEqSettingStatus = eqSettingStatus;
	}

	/**
	 * It passes null and -1 through this(...) first, to keep the unanswered-part rule. The two
	 * levels are set afterwards because the six-argument constructor has no slots for them.
	 * Example: new AudioStatus(d, s) gives getRestorerStatus() -1 and getBassSyncStatus() null.
	 */
	public AudioStatus(DialogLevel dialogLevelStatus, SubwooferLevel subwooferLevelStatus) {
		this(null, null, -1, -1, null, null);
		mDialogLevelStatus = dialogLevelStatus;
		mSubwooferLevelStatus = subwooferLevelStatus;
	}

	public BassSyncStatus getBassSyncStatus() {
		return mBassSyncStatus;
	}

	public SurroundParameterStatus getSurroundParameterStatus() {
		return mSurroundParameterStatus;
	}

	public int getRestorerStatus() {
		return mRestorerStatus;
	}

	public int getAudioDelayStatus() {
		return mAudioDelayStatus;
	}

	public AudysseyStatus getAudysseyStatus() {
		return mAudysseyStatus;
	}

	public void setAudysseyStatus(AudysseyStatus audysseyStatus) {
		mAudysseyStatus = audysseyStatus;
	}

	public EqSettingStatus getEqSettingStatus() {
		return mEqSettingStatus;
	}

	public DialogLevel getDialogLevelStatus() {
		return mDialogLevelStatus;
	}

	public void setDialogLevelStatus(DialogLevel dialogLevelStatus) {
		mDialogLevelStatus = dialogLevelStatus;
	}

	public SubwooferLevel getSubwooferLevelStatus() {
		return mSubwooferLevelStatus;
	}

	public void setSubwooferLevelStatus(SubwooferLevel subwooferLevelStatus) {
		mSubwooferLevelStatus = subwooferLevelStatus;
	}
}
