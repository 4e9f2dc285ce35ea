/*
 * Single callback that receives the edited friendly name as a string.
 */
package com.zendanor.remoteapp.setup;

public interface SetupListenerInterface {
	void onFriendlyNameEdited(String newFriendlyName);
}
