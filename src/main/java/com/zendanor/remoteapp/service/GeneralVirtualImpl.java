/*
 * Adds nothing beyond AbsGeneralManagerImpl except a constructor passing on the looper.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

/**
 * Demo counterpart of GeneralManagerImpl.
 */
public class GeneralVirtualImpl extends AbsGeneralManagerImpl {

	GeneralVirtualImpl(Looper looper) {
		super(looper);
	}
}
