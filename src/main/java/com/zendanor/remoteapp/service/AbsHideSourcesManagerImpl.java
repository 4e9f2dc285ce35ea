/*
 * Shared base for the hide-sources managers: it keeps the listener registry and the cached status,
 * and declares the getter, request and the two setters for hidden sources and network reboot each
 * subclass must supply. Each manager is a Handler that runs on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the HideSources managers (native and demo).
 */
public abstract class AbsHideSourcesManagerImpl extends AbsManagerImpl {

    /**
     * Never assigned here, so it stays null until a subclass stores a status.
     */
    protected HideSourcesStatus mCurrentStatus;

    final WeakList<HideSourcesListener> mHideSourcesListener = new WeakList<HideSourcesListener>();

    AbsHideSourcesManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add share one lock, so a listener already in the list is not added again.
     */
    void addListener(HideSourcesListener listener) {
        synchronized (mHideSourcesListener) {
            if (!mHideSourcesListener.contains(listener)) {
                mHideSourcesListener.add(listener);
            }
        }
    }

    void removeListener(HideSourcesListener listener) {
        synchronized (mHideSourcesListener) {
            mHideSourcesListener.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract HideSourcesStatus getHideSources(boolean networkAccess);

    public abstract void requestHideSources(boolean isRefreshAll);

    public abstract void setHideSources(ParamStatus param);

    public abstract void setRebootNetwork(ParamStatus param);
}
