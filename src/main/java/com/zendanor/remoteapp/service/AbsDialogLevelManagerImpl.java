/*
 * Shared base for the dialog-level managers: it keeps the listener registry and the cached dialog
 * level, and declares the monitoring, query and set operations each subclass must supply. The
 * managers are Handlers, so their work runs on the looper given to the constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the DialogLevel managers (native and demo).
 */
public abstract class AbsDialogLevelManagerImpl extends AbsManagerImpl {

    /**
     * Declared here but never assigned, so it stays null until a subclass stores a level.
     */
    protected DialogLevel mCurrentStatus;

    final WeakList<DialogLevelListener> mDialogLevelListeners = new WeakList<DialogLevelListener>();

    AbsDialogLevelManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains check and the add run under one lock, so two threads adding the same listener
     * still leave a single entry.
     */
    void addListener(DialogLevelListener listener) {
        synchronized (mDialogLevelListeners) {
            if (!mDialogLevelListeners.contains(listener)) {
                mDialogLevelListeners.add(listener);
            }
        }
    }

    void removeListener(DialogLevelListener listener) {
        synchronized (mDialogLevelListeners) {
            mDialogLevelListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract DialogLevel getDialogLevel(boolean request);

    public abstract void requestDialogLevel(boolean force);

    public abstract void setDialogLeveladjust(int dialoglevel);

    public abstract void setDialogLevelvalue(int dialoglevelvalue);
}
