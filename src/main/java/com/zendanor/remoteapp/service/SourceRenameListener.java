/*
 * Callbacks reporting a scene name when defaults are set or renames are obtained.
 */
package com.zendanor.remoteapp.service;

public interface SourceRenameListener {
	void onSetDefaultsDone(String sceneName);

	void onRenamedSourceArrayObtained(String sceneName);
}
