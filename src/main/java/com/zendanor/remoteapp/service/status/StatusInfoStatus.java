/*
 * Groups six per-area status objects into one holder, each with its own getter and setter. Callers
 * can pass one object around and replace single parts without rebuilding the rest. No field is
 * checked, so any of them may be null.
 */
package com.zendanor.remoteapp.service.status;

public class StatusInfoStatus {
	/**
	 * Opacity levels on a 0 to 1 scale: fully opaque for enabled, invisible for disabled, and 30%
	 * for grayed out. Nothing in this class reads them.
	 */
	public static final float CONTROL_ENABLE_ALPHA	= 1.0f;
	public static final float CONTROL_DISABLE_ALPHA	= 0.0f;
	public static final float CONTROL_GRAY_OUT_ALPHA = 0.3f;
	private InputSignalStatus mInputSignalStatus;
	private ActiveSpeakerStatus mActiveSpeakerStatus;
	private VideoInfoStatus mVideoInfoStatus;
	private AudioInfoStatus mAudioInfoStatus;
	private AudyssyInfoStatus mAudyssyInfoStatus;
	private DiracLiveInfoStatus mDiracLiveInfoStatus;

	/**
	 * Stores the references as given, with no copying and no null checks, so later changes a
	 * caller makes to those objects show through here.
	 */
	public StatusInfoStatus(InputSignalStatus inputSignalStatus,ActiveSpeakerStatus activeSpeakerStatus, VideoInfoStatus videoInfoStatus, AudioInfoStatus audioInfoStatus, AudyssyInfoStatus audyssyInfoStatus, DiracLiveInfoStatus diracLiveInfoStatus) {
		mInputSignalStatus = inputSignalStatus;
		mActiveSpeakerStatus = activeSpeakerStatus;
		mVideoInfoStatus =  videoInfoStatus;
		mAudioInfoStatus = audioInfoStatus;
		mAudyssyInfoStatus = audyssyInfoStatus;
		mDiracLiveInfoStatus = diracLiveInfoStatus;
	}
	
	public InputSignalStatus getInputSignalStatus(){
		return mInputSignalStatus;
	}
	
	public ActiveSpeakerStatus getActiveSpeakerStatus(){
		return mActiveSpeakerStatus;
	}
	
	public VideoInfoStatus getVideoInfoStatus(){
		return mVideoInfoStatus;
	}
	public AudioInfoStatus getAudioInfoStatus(){
		return mAudioInfoStatus;
	}
	public AudyssyInfoStatus getAudyssyInfoStatus(){
		return mAudyssyInfoStatus;
	}
	public DiracLiveInfoStatus getDiracLiveInfoStatus(){
		return mDiracLiveInfoStatus;
	}
	public void setInputSignalStatus(InputSignalStatus inputSignalStatus){
		mInputSignalStatus = inputSignalStatus;
	}
	
	
	public void setActiveSpeakerStatus(ActiveSpeakerStatus activeSpeakerStatus){
		mActiveSpeakerStatus = activeSpeakerStatus;
	}
	
	public void setVideoInfoStatus(VideoInfoStatus videoInfoStatus){
		mVideoInfoStatus = videoInfoStatus;
	}
	public void setAudioInfoStatus(AudioInfoStatus audioInfoStatus){
		mAudioInfoStatus = audioInfoStatus;
	}
	
	public void setAudyssyInfoStatus(AudyssyInfoStatus audyssyInfoStatus){
		mAudyssyInfoStatus = audyssyInfoStatus;
	}
	public void setDiracLiveInfoStatus(DiracLiveInfoStatus diracLiveInfoStatus){
		mDiracLiveInfoStatus = diracLiveInfoStatus;
	}
}
