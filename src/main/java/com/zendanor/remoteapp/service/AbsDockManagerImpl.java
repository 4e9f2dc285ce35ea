/*
 * Shared base for the dock managers: it keeps the listener registry, the cached dock status and a
 * monitoring counter, and declares the playback, cursor, mode and page commands each subclass must
 * supply. As a Handler, each manager runs on the looper given to the constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.DockStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the Dock managers (native and demo).
 */
public abstract class AbsDockManagerImpl extends AbsManagerImpl {

    protected DockStatus mCurrentStatus;
    /**
     * Starts at zero, and this class never changes it; raising and lowering it is left to
     * subclasses.
     */
    protected int mMonitoringCount = 0;

    final WeakList<DockListener> mDockListeners = new WeakList<DockListener>();

    AbsDockManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add happen under one lock, so a duplicate registration leaves a single
     * entry.
     */
    void addListener(DockListener listener) {
        synchronized (mDockListeners) {
            if (!mDockListeners.contains(listener)) {
                mDockListeners.add(listener);
            }
        }
    }

    void removeListener(DockListener listener) {
        synchronized (mDockListeners) {
            mDockListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestDockStatus();

    abstract void playPause();

    abstract void stop();

    abstract void skip(int dir);

    abstract void cursor(int id);

    abstract void repeat(int mode);

    abstract void shuffle(int mode);

    abstract void switchMode(int id);

    abstract void switchBrowseRemote();

    abstract void menuOnOff();

    abstract void page(int page);
}
