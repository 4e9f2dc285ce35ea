/*
 * Shared base for the input-select managers: it keeps a duplicate-free listener list and declares
 * the getter and the two request calls each subclass must supply. Unlike its siblings it caches no
 * status field. Each manager is a Handler that runs on the looper given to the constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the InputSetup managers (native and demo).
 */
public abstract class AbsInputSetupManagerImpl extends AbsManagerImpl {


    /**
     * Its own monitor guards adding and removing, so both changes happen under the same lock.
     */
    final WeakList<InputSelectListener> mInputSelectListeners = new WeakList<InputSelectListener>();

    AbsInputSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add run under one lock, so a listener is registered at most once.
     */
    void addListener(InputSelectListener listener) {
        synchronized (mInputSelectListeners) {
            if (!mInputSelectListeners.contains(listener)) {
                mInputSelectListeners.add(listener);
            }
        }
    }

    void removeListener(InputSelectListener listener) {
        synchronized (mInputSelectListeners) {
            mInputSelectListeners.remove(listener);
        }
    }

    public abstract InputSelectStatus getInputSelectStatus();

    public abstract void requestGetInputSelect();

    public abstract void requestSetInputSelect(int inputsel);
}
