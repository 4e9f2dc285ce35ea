/*
 * Shared base for the Dirac Live filter managers: it keeps the listener registry and the cached
 * filter status, and declares the monitoring, status query, request and set operations each
 * subclass must supply. As a Handler, each manager handles its messages on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the DiracLiveFilter managers (native and demo).
 */
public abstract class AbsDiracLiveFilterManagerImpl extends AbsManagerImpl {

    /**
     * Never assigned in this class, so it stays null until a subclass stores a status.
     */
    protected DiracLiveFilterStatus mCurrentStatus;

    final WeakList<DiracLiveFilterListener> mDiracLiveFilterListeners = new WeakList<DiracLiveFilterListener>();

    AbsDiracLiveFilterManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Because the check and the add share the list lock, a listener that is registered twice still
     * appears only once.
     */
    void addListener(DiracLiveFilterListener listener) {
        synchronized (mDiracLiveFilterListeners) {
            if (!mDiracLiveFilterListeners.contains(listener)) {
                mDiracLiveFilterListeners.add(listener);
            }
        }
    }

    void removeListener(DiracLiveFilterListener listener) {
        synchronized (mDiracLiveFilterListeners) {
            mDiracLiveFilterListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract DiracLiveFilterStatus getDiracLiveFilterStatus(boolean request, List<String> items);

    public abstract void requestDiracLiveFilterStatus(boolean force, List<String> items);

    public abstract void setDiracLiveFilterStatus(ParamStatus paramStatus);
}
