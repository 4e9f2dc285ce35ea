/*
 * A pair of surround parameter status callbacks; SurroundParameterControl relays both to its
 * listener on its own thread.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

public interface SurroundParameterListener {
	void onNotify(SurroundParameterStatus status);

	void onNotifyStatusObtained(SurroundParameterStatus status);
}
