/*
 * Told when the device with this UDN announces itself alive or leaving.
 */
package com.zendanor.remoteapp.service;

public interface CommonSsdpListener {
	void onSsdpNotify(String udn, boolean isAlive);
}
