/*
 * Base of the Cd manager implementations. Instead of a status object it keeps the play status as a
 * bare int, and it holds a lock-guarded list of CdListener objects in which each listener appears
 * once. Subclasses supply monitoring, requestPlayStatus, and the transport, power, tray, ten-key
 * and input source commands.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the Cd managers (native and demo).
 */
public abstract class AbsCdManagerImpl extends AbsManagerImpl {

    /**
     * What the values mean is left to subclasses; it is 0 until one of them assigns it.
     */
    protected int mPlayStatus;

    final WeakList<CdListener> mCdListeners = new WeakList<CdListener>();

    AbsCdManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(CdListener listener) {
        synchronized (mCdListeners) {
            if (!mCdListeners.contains(listener)) {
                mCdListeners.add(listener);
            }
        }
    }

    void removeListener(CdListener listener) {
        synchronized (mCdListeners) {
            mCdListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract void requestPlayStatus();

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void skip(int command);

    abstract void repeat();

    abstract void random();

    abstract void power(int value);

    abstract void powerOnOff();

    abstract void openClose();

    abstract void sendTenKey(int val);

    abstract void selectInputSource(int inputSource);
}
