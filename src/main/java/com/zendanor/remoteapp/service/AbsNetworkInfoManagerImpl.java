/*
 * Holds the last network information and the network-info listener list for a manager bound to a
 * looper, and declares the monitoring calls plus a get and a request that take a list of parameter
 * names. Adding and removing listeners both lock the list object itself.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the NetworkInfo managers (native and demo).
 */
public abstract class AbsNetworkInfoManagerImpl extends AbsManagerImpl {

    protected NetworkInformation mCurrentStatus;

    final WeakList<NetworkInfoListener> mNetworkInfoListeners = new WeakList<NetworkInfoListener>();

    AbsNetworkInfoManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains check runs under the same lock as the add, so a repeated add does not create a
     * second entry.
     */
    void addListener(NetworkInfoListener listener) {
        synchronized (mNetworkInfoListeners) {
            if (!mNetworkInfoListeners.contains(listener)) {
                mNetworkInfoListeners.add(listener);
            }
        }
    }

    void removeListener(NetworkInfoListener listener) {
        synchronized (mNetworkInfoListeners) {
            mNetworkInfoListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract NetworkInformation getNetworkInformation(List<String> paramNameList, boolean force);

    public abstract void requestNetworkInformation(List<String> paramNameList, boolean request);
}
