/*
 * Tone callbacks: ToneManagerImpl uses the boolean onNotify for commands 0 and 4, the int one for
 * 1 to 3, and passes a read status or null.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneStatus;

public interface ToneListener {
	void onNotify(int command, boolean val);

	void onNotify(int command, int val);

	void onNotify(int command, String val);

	void onNotifyStatusObtained(ToneStatus status);
}
