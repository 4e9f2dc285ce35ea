/*
 * Base of the BassSync manager implementations. It keeps the last BassSyncStatus and a
 * lock-guarded list of BassSyncListener objects in which each listener appears once. Subclasses
 * supply monitoring start and end, getBassSync, which returns a status for a list of parameter
 * names, requestBassSync, which takes the same arguments and gives no result, and setBassSync,
 * which takes one ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the BassSync managers (native and demo).
 */
public abstract class AbsBassSyncManagerImpl extends AbsManagerImpl {

    protected BassSyncStatus mCurrentStatus;

    final WeakList<BassSyncListener> mBassSyncListeners = new WeakList<BassSyncListener>();

    AbsBassSyncManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(BassSyncListener listener) {
        synchronized (mBassSyncListeners) {
            if (!mBassSyncListeners.contains(listener)) {
                mBassSyncListeners.add(listener);
            }
        }
    }

    void removeListener(BassSyncListener listener) {
        synchronized (mBassSyncListeners) {
            mBassSyncListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract BassSyncStatus getBassSync(boolean isRefresh, List<String> paramNameList);

    public abstract void requestBassSync(boolean isRefresh, List<String> paramNameList);

    public abstract void setBassSync(ParamStatus status);
}
