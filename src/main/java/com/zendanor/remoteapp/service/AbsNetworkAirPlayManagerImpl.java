/*
 * Holds the last network AirPlay status and the AirPlay listener list for a manager bound to a
 * looper, and declares the monitoring, get, request and set calls that each concrete manager must
 * supply. Adding and removing listeners both lock the list object, so any code that walks the list
 * should take the same lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the NetworkAirPlay managers (native and demo).
 */
public abstract class AbsNetworkAirPlayManagerImpl extends AbsManagerImpl {

    /**
     * Never assigned in this class, so it stays null until a subclass stores a status.
     */
    protected NetworkAirplayStatus mCurrentStatus;

    final WeakList<AirPlayListener> mNetworkAirPlayListeners = new WeakList<AirPlayListener>();

    AbsNetworkAirPlayManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(AirPlayListener listener) {
        synchronized (mNetworkAirPlayListeners) {
            if (!mNetworkAirPlayListeners.contains(listener)) {
                mNetworkAirPlayListeners.add(listener);
            }
        }
    }

    void removeListener(AirPlayListener listener) {
        synchronized (mNetworkAirPlayListeners) {
            mNetworkAirPlayListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract NetworkAirplayStatus getNetworkAirplay(boolean request, List<String> paramNameList);

    public abstract void requestNetworkAirplay(boolean request, List<String> paramNameList);

    public abstract void setNetworkAirplay(ParamStatus pst);
}
