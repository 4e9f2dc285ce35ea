/*
 * Receives Dirac Live filter status; the managers deliver requested results through
 * onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;

public interface DiracLiveFilterListener {
    void onNotifyStatusObtained(DiracLiveFilterStatus status);
	void onNotify(DiracLiveFilterStatus status);
}
