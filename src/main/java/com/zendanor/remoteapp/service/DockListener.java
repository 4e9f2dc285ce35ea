/*
 * Dock callbacks: a boolean or int state per command, display lines with flags, and a requested
 * status.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DockStatus;

public interface DockListener {
	void onNotify(int command, boolean status);

	void onNotify(int command, int status);

	void onNotify(String[] chFlags, String[] szLines);

	void onNotifyStatusObtained(DockStatus status);
}
