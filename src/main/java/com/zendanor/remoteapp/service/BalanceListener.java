/*
 * Two callbacks, each of which hands a BalanceStatus to the listener.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BalanceStatus;

public interface BalanceListener {
	void onNotify(BalanceStatus status);

	void onNotifyStatusObtained(BalanceStatus status);
}
