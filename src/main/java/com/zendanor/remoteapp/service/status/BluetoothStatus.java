/*
 * Bluetooth parameters as a ParamStatus list, looked up by name.
 */
package com.zendanor.remoteapp.service.status;

public class BluetoothStatus extends AbsParamStatusList {

	public BluetoothStatus(ParamStatus[] paramStatusList) {
		super(paramStatusList);
	}
}
