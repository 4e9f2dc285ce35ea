package com.zendanor.remoteapp.service;

/**
 * Home callbacks plus the audio out answer; MuteView registers one object as both.
 */
public interface HomeSubListener extends HomeListener {
	void onAudioOutObtained(int audioOut);
}
