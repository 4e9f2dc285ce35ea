/*
 * Base of the DialogEnhancer manager implementations. It keeps the last DialogEnhancerStatus and a
 * lock-guarded list of DialogEnhancerListener objects, each present once. Subclasses supply
 * monitoring start and end, getDialogEnhancer, which returns a status, requestDialogEnhancer,
 * which takes the same parameter list and flag and returns nothing, and setDialogEnhancer, which
 * takes one ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the DialogEnhancer managers (native and demo).
 */
public abstract class AbsDialogEnhancerManagerImpl extends AbsManagerImpl {

    protected DialogEnhancerStatus mCurrentStatus;

    final WeakList<DialogEnhancerListener> mDialogEnhancerListeners = new WeakList<DialogEnhancerListener>();

    AbsDialogEnhancerManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(DialogEnhancerListener listener) {
        synchronized (mDialogEnhancerListeners) {
            if (!mDialogEnhancerListeners.contains(listener)) {
                mDialogEnhancerListeners.add(listener);
            }
        }
    }

    void removeListener(DialogEnhancerListener listener) {
        synchronized (mDialogEnhancerListeners) {
            mDialogEnhancerListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract DialogEnhancerStatus getDialogEnhancer(List<String> paramList, boolean isRequest);

    public abstract void requestDialogEnhancer(List<String> paramList, boolean isRequest);

    public abstract void setDialogEnhancer(ParamStatus status);
}
