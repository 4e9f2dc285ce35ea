package com.zendanor.remoteapp.service;

import android.os.Looper;

/**
 * Shared part of the DirectCommand managers (native and demo).
 */
public abstract class AbsDirectCommandManagerImpl extends AbsManagerImpl {


    AbsDirectCommandManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void sendDirectCommand(String command);
}
