package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;

/**
 * Setup monitoring of the demo receiver. Its settings are kept by the other demo managers, so
 * there is nothing to watch here.
 */
public class SetupVirtualImpl extends AbsSetupManagerImpl {

    SetupVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }
}
