/*
 * Keeps the last type-2 tone-control state and its listener list for a manager bound to a looper,
 * and declares monitoring plus get, request and set calls. The setter takes a speaker channel with
 * bass and treble values, but no group or balance. Adding and removing listeners both lock the
 * list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the ToneControlType2 managers (native and demo).
 */
public abstract class AbsToneControlType2ManagerImpl extends AbsManagerImpl {

    protected ToneControlType2 mCurrentStatus;

    final WeakList<ToneControlType2Listener> mToneControlType2Listeners = new WeakList<ToneControlType2Listener>();

    AbsToneControlType2ManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add happen under one lock, so a repeated add leaves a single entry.
     */
    void addListener(ToneControlType2Listener listener) {
        synchronized (mToneControlType2Listeners) {
            if (!mToneControlType2Listeners.contains(listener)) {
                mToneControlType2Listeners.add(listener);
            }
        }
    }

    void removeListener(ToneControlType2Listener listener) {
        synchronized (mToneControlType2Listeners) {
            mToneControlType2Listeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract ToneControlType2 getToneControlType2(boolean update);

    public abstract void requestToneControlType2(boolean update);

    public abstract void setToneControlType2(int speakerChannel, int bassValue, int trebleValue);
}
