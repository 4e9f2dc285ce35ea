/*
 * Keeps the last slideshow-interval status and its listener list for a manager bound to a looper,
 * and declares monitoring plus a get and a request with no arguments and an integer setter for the
 * interval. Adding and removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the SlideshowInterval managers (native and demo).
 */
public abstract class AbsSlideshowIntervalManagerImpl extends AbsManagerImpl {

    protected SlideshowIntervalStatus mCurrentStatus;

    final WeakList<SlideshowIntervalListener> mSlideshowIntervalListeners = new WeakList<SlideshowIntervalListener>();

    AbsSlideshowIntervalManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add happen under one lock, so two threads adding the same listener still
     * leave a single entry.
     */
    void addListener(SlideshowIntervalListener listener) {
        synchronized (mSlideshowIntervalListeners) {
            if (!mSlideshowIntervalListeners.contains(listener)) {
                mSlideshowIntervalListeners.add(listener);
            }
        }
    }

    void removeListener(SlideshowIntervalListener listener) {
        synchronized (mSlideshowIntervalListeners) {
            mSlideshowIntervalListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract SlideshowIntervalStatus getSlideshowIntervalStatus();

    public abstract void requestSlideshowIntervalStatus();

    public abstract void setSlideshowInterval(int value);
}
