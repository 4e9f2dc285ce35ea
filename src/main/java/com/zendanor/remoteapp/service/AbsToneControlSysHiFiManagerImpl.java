/*
 * Keeps the last Sys HiFi tone-control state and its listener list for a manager bound to a
 * looper, and declares monitoring plus get, request and set calls. The setter takes a group, a
 * speaker channel, and bass, treble and balance values together. Adding and removing listeners
 * both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the ToneControlSysHiFi managers (native and demo).
 */
public abstract class AbsToneControlSysHiFiManagerImpl extends AbsManagerImpl {

    /**
     * Not assigned in this class, so it stays null until a subclass stores a state.
     */
    protected ToneControlSysHiFi mCurrentStatus;

    final WeakList<ToneControlSysHiFiListener> mToneControlSysHiFiListeners = new WeakList<ToneControlSysHiFiListener>();

    AbsToneControlSysHiFiManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(ToneControlSysHiFiListener listener) {
        synchronized (mToneControlSysHiFiListeners) {
            if (!mToneControlSysHiFiListeners.contains(listener)) {
                mToneControlSysHiFiListeners.add(listener);
            }
        }
    }

    void removeListener(ToneControlSysHiFiListener listener) {
        synchronized (mToneControlSysHiFiListeners) {
            mToneControlSysHiFiListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract ToneControlSysHiFi getToneControlSysHiFi(boolean update);

    public abstract void requestToneControlSysHiFi(boolean update);

    public abstract void setToneControlSysHiFi(int group, int speakerChannel, int bassValue, int trebleValue, int balanceValue);
}
