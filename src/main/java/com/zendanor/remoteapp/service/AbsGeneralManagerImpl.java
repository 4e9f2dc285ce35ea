/*
 * Keeps a single duplicate-free GeneralListener list, and every update method walks it under its
 * lock, passing one changed setting to each listener. All of the update methods follow the same
 * pattern: log the call, lock the list, then call one callback per listener. Callbacks therefore
 * run with the list locked, on the calling thread. Unlike the sibling managers, this class
 * declares no abstract operations, so a subclass only supplies construction.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * The General managers (native and demo): tell every GeneralListener of a general setting the
 * user changed on one screen, so the other screens follow.
 */
public abstract class AbsGeneralManagerImpl extends AbsManagerImpl {

    /**
     * Its own monitor is the lock for adding, removing and iterating, so a listener is never added
     * while a broadcast walks the list.
     */
    final WeakList<GeneralListener> mGeneralListeners = new WeakList<GeneralListener>();

    AbsGeneralManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(GeneralListener listener) {
        synchronized (mGeneralListeners) {
            if (!mGeneralListeners.contains(listener)) {
                mGeneralListeners.add(listener);
            }
        }
    }

    void removeListener(GeneralListener listener) {
        synchronized (mGeneralListeners) {
            mGeneralListeners.remove(listener);
        }
    }

    /**
     * The caller's array is passed to every listener as the same reference, so a listener that
     * changes an element changes it for the listeners after it.
     */
    void updateVolumeLimitUserChanged(String[] limit) {
        LogUtil.IN();
        // Every callback runs while the lock is held, so another thread's addListener or
        // removeListener waits until all listeners have returned.
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onVolumeLimitUserChanged(limit);
            }
        }
    }

    void updateVariableOutLimitUserChanged(int status) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onVariableOutLimitUserChanged(status);
            }
        }
    }

    void updateAudioOutUserChanged(int status) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onAudioOutUserChanged(status);
            }
        }
    }

    /**
     * Both values go to each listener in one callback, so a listener never sees one of them
     * updated without the other.
     */
    void updateAutoStadbyUserChanged(int dmr, int autoStandby) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onAutoStadbyUserChanged(dmr, autoStandby);
            }
        }
    }

    void updateDimmerUserChanged(int dimmer) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onDimmerUserChanged(dimmer);
            }
        }
    }

    void updateSlidewshowIntevalUserChanged(int slideshowInterval) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onSlidewshowIntevalUserChanged(slideshowInterval);
            }
        }
    }
}
