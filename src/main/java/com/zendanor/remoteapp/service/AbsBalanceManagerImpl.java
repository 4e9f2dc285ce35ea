/*
 * Base of the Balance manager implementations. It keeps the last BalanceStatus and a lock-guarded
 * list of BalanceListener objects, each added once. Subclasses supply monitoring start and end,
 * getBalance, which returns a status for the named parameters, requestBalance, which takes the
 * same arguments and returns nothing, and setBalance, which takes one ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the Balance managers (native and demo).
 */
public abstract class AbsBalanceManagerImpl extends AbsManagerImpl {

    protected BalanceStatus mCurrentStatus;

    final WeakList<BalanceListener> mBalanceListeners = new WeakList<BalanceListener>();

    AbsBalanceManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(BalanceListener listener) {
        synchronized (mBalanceListeners) {
            if (!mBalanceListeners.contains(listener)) {
                mBalanceListeners.add(listener);
            }
        }
    }

    void removeListener(BalanceListener listener) {
        synchronized (mBalanceListeners) {
            mBalanceListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract BalanceStatus getBalance(boolean refresh, List<String> parameterList);

    public abstract void requestBalance(boolean refresh, List<String> parameterList);

    public abstract void setBalance(ParamStatus status);
}
