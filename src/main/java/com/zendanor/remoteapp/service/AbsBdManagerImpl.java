/*
 * Base of the Bd manager implementations. It holds no current status field, only a lock-guarded
 * list of BdListener objects, each added once, and it declares the player commands that subclasses
 * carry out.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the Bd managers (native and demo).
 */
public abstract class AbsBdManagerImpl extends AbsManagerImpl {


    final WeakList<BdListener> mBdListeners = new WeakList<BdListener>();

    AbsBdManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(BdListener listener) {
        synchronized (mBdListeners) {
            if (!mBdListeners.contains(listener)) {
                mBdListeners.add(listener);
            }
        }
    }

    void removeListener(BdListener listener) {
        synchronized (mBdListeners) {
            mBdListeners.remove(listener);
        }
    }

    abstract void power(int value);

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void skip(int dir);

    abstract void cursor(int id);

    abstract void menuOnOff();

    abstract void enter();

    abstract void audio();

    abstract void subTitle();

    abstract void openClose();

    /**
     * A general entry that takes a BdControl.BdCommand and a boolean state, alongside the
     * one-method-per-key commands above.
     */
    abstract void bdCommand(BdControl.BdCommand cmd, boolean state);
}
