/*
 * Base of the CdR manager implementations. It keeps the last CdRStatus and a list of CdRListener
 * objects, each added once. Subclasses supply monitoring, a package-private requestCdRStatus with
 * no arguments, and the transport, eject, folder, search and ten-key commands.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.CdRStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the CdR managers (native and demo).
 */
public abstract class AbsCdRManagerImpl extends AbsManagerImpl {

    protected CdRStatus mCdRStatus;

    /**
     * Guarded by locking on the list itself in both add and remove.
     */
    final WeakList<CdRListener> mCdRListeners = new WeakList<CdRListener>();

    AbsCdRManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(CdRListener listener) {
        synchronized (mCdRListeners) {
            if (!mCdRListeners.contains(listener)) {
                mCdRListeners.add(listener);
            }
        }
    }

    void removeListener(CdRListener listener) {
        synchronized (mCdRListeners) {
            mCdRListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestCdRStatus();

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void eject();

    abstract void repeat();

    abstract void random();

    abstract void enter();

    abstract void folder(int cmd);

    abstract void skip(int dir);

    abstract void menualSearch(int dir);

    abstract void sendTenKey(int value);
}
