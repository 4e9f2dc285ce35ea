/*
 * Keeps the last tone status, a monitoring counter and the tone listener list for a manager bound
 * to a looper, and declares monitoring, a status read and a status request. It also declares one
 * setter each for super dynamic bass, bass, treble, balance and source direct. Adding and removing
 * listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the Tone managers (native and demo).
 */
public abstract class AbsToneManagerImpl extends AbsManagerImpl {

    protected ToneStatus mToneStatus;
    /**
     * Stays zero in this class; subclasses own its counting of monitoring starts and ends.
     */
    protected int mMonitoringCount = 0;

    final WeakList<ToneListener> mToneListeners = new WeakList<ToneListener>();

    AbsToneManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(ToneListener listener) {
        synchronized (mToneListeners) {
            if (!mToneListeners.contains(listener)) {
                mToneListeners.add(listener);
            }
        }
    }

    void removeListener(ToneListener listener) {
        synchronized (mToneListeners) {
            mToneListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract ToneStatus getToneStatus();

    abstract void requestToneStatus();

    abstract void superDynamicBass(boolean enabled);

    abstract void bass(int bassValue);

    abstract void trelbe(int trebleValue);

    abstract void balance(int balanceValue);

    abstract void sourceDirect(boolean enabled);
}
