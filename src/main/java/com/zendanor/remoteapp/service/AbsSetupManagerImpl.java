/*
 * Keeps a setup listener list for a manager bound to a looper and declares the start and end of
 * state monitoring; it holds no cached status field.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the Setup managers (native and demo).
 */
public abstract class AbsSetupManagerImpl extends AbsManagerImpl {


    final WeakList<SetupListener> mSetupListeners = new WeakList<SetupListener>();

    AbsSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Adds under the list's lock and skips a listener that is already present.
     */
    void addListener(SetupListener listener) {
        synchronized (mSetupListeners) {
            if (!mSetupListeners.contains(listener)) {
                mSetupListeners.add(listener);
            }
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();
}
