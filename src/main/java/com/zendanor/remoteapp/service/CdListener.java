/*
 * Reports one CD parameter as a key and an int value.
 */
package com.zendanor.remoteapp.service;

public interface CdListener {
	void onNotify(int param, int value);
}
