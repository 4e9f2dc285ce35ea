/*
 * Keeps the last subwoofer status and the subwoofer listener list for a manager bound to a looper,
 * and declares monitoring plus get, request and set calls, which are package-private rather than
 * public. The get and request calls take a full-read flag and a list of names. Adding and removing
 * listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the Subwoofer managers (native and demo).
 */
public abstract class AbsSubwooferManagerImpl extends AbsManagerImpl {

    protected SubwooferStatus mCurrentStatus;

    final WeakList<SubwooferListener> mSubwooferListeners = new WeakList<SubwooferListener>();

    AbsSubwooferManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A listener already present is not added again, so it never gets a second entry.
     */
    void addListener(SubwooferListener listener) {
        synchronized (mSubwooferListeners) {
            if (!mSubwooferListeners.contains(listener)) {
                mSubwooferListeners.add(listener);
            }
        }
    }

    void removeListener(SubwooferListener listener) {
        synchronized (mSubwooferListeners) {
            mSubwooferListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract SubwooferStatus getSubwoofer(boolean isFullRead, List<String> requestList);

    abstract void requestSubwoofer(boolean isFullRead, List<String> requestList);

    abstract void setSubwoofer(ParamStatus param);
}
