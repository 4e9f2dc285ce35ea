/*
 * Callbacks telling a listener that the user changed one of the general setup values, one method
 * per setting.
 */
package com.zendanor.remoteapp.service;

public interface GeneralListener {
	void onVolumeLimitUserChanged(String[] limits);

	void onVariableOutLimitUserChanged(int variable);

	void onAudioOutUserChanged(int audioOut);

	void onAutoStadbyUserChanged(int type, int valueEnableOrTime);

	void onDimmerUserChanged(int dimmer);

	void onSlidewshowIntevalUserChanged(int interval);
}
