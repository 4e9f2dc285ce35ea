/*
 * Keeps the last setup-lock status, a monitoring counter and the setup-lock listener list for a
 * manager bound to a looper, and declares monitoring plus get, request and set calls, where the
 * set call takes one ParamStatus. Adding and removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the SetupLock managers (native and demo).
 */
public abstract class AbsSetupLockManagerImpl extends AbsManagerImpl {

    protected SetupLockStatus mCurrentStatus;
    /**
     * Starts at zero and is never changed in this class, so subclasses own all counting of
     * monitoring starts and ends.
     */
    protected int mMonitoringCount = 0;

    final WeakList<SetupLockListener> mSetupLockListeners = new WeakList<SetupLockListener>();

    AbsSetupLockManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(SetupLockListener listener) {
        synchronized (mSetupLockListeners) {
            if (!mSetupLockListeners.contains(listener)) {
                mSetupLockListeners.add(listener);
            }
        }
    }

    void removeListener(SetupLockListener listener) {
        synchronized (mSetupLockListeners) {
            mSetupLockListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract SetupLockStatus getSetupLock(boolean forceRequest, List<String> paramNameList);

    public abstract void requestSetupLock(boolean forceRequest, List<String> paramNameList);

    public abstract void setSetupLock(ParamStatus paramStatus);
}
