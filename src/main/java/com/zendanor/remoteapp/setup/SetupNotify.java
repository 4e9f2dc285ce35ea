package com.zendanor.remoteapp.setup;

/**
 * Holds the setup page to be told of setup changes.
 */
public class SetupNotify {
	private SetupListenerInterface mListener;

	public void setListener(SetupListenerInterface listener) {
		mListener = listener;
	}
}
