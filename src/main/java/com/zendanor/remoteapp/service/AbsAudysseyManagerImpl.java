/*
 * Base of the Audyssey manager implementations. It keeps the last AudysseyStatus and a
 * lock-guarded list of AudysseyListener objects, and declares the monitoring, query and setter
 * operations that subclasses supply. Both query forms take parameter names and a refresh flag; the
 * get form returns a status, while the request form returns nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the Audyssey managers (native and demo).
 */
public abstract class AbsAudysseyManagerImpl extends AbsManagerImpl {

    protected AudysseyStatus mCurrentStatus;

    final WeakList<AudysseyListener> mAudysseyListeners = new WeakList<AudysseyListener>();

    AbsAudysseyManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(AudysseyListener listener) {
        synchronized (mAudysseyListeners) {
            // The contains check runs under the same lock as add, so each listener is in the list
            // at most once, and adding it again does nothing.
            if (!mAudysseyListeners.contains(listener)) {
                mAudysseyListeners.add(listener);
            }
        }
    }

    void removeListener(AudysseyListener listener) {
        synchronized (mAudysseyListeners) {
            mAudysseyListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract AudysseyStatus getAudysseyStatus(String[] paramName, boolean refresh);

    public abstract void requestAudysseyStatus(String[] paramName, boolean refresh);

    public abstract List<ParamStatus> getAudysseyEQCurveType(boolean refresh);

    /**
     * Each setter passes one integer value for a single Audyssey setting.
     */
    abstract void setAudysseyDynamicEq(int paramValue);

    abstract void setAudysseyDynamicVolume(int paramValue);

    abstract void setAudysseyMultEq(int paramValue);

    abstract void setAudysseyReferenceLevelOffset(int paramValue);

    abstract void setAudysseyContainmentAmount(int paramValue);

    abstract void setAudysseyAudysseyLfc(int paramValue);

    abstract void setAudysseyDynamicEqSurroundboost(int paramValue);
}
