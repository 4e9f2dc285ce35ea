/*
 * Bluetooth transmitter status callbacks: one reports a change, one answers a status request.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.BluetoothStatus;

public interface BluetoothTransmitterListener {
	void onNotify(BluetoothStatus status);

	void onNotifyStatusObtained(BluetoothStatus status);
}
