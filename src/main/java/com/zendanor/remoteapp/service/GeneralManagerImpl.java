package com.zendanor.remoteapp.service;

import android.os.Looper;

/**
 * The native General manager: the setting itself is sent to the renderer by its own manager.
 */
final class GeneralManagerImpl extends AbsGeneralManagerImpl {

	GeneralManagerImpl(Looper looper) {
		super(looper);
	}
}
