/*
 * Shared base for the eco-mode managers: it keeps the listener registry and the cached eco status,
 * and declares the monitoring calls and the eco, power-on default, display and auto-standby
 * setters each subclass must supply. As a Handler, each manager runs on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the EcoMode managers (native and demo).
 */
public abstract class AbsEcoModeManagerImpl extends AbsManagerImpl {

    /**
     * Never assigned here, so it stays null until a subclass stores a status.
     */
    protected EcoStatus mCurrentStatus;

    final WeakList<EcoModeListener> mEcoModeListeners = new WeakList<EcoModeListener>();

    AbsEcoModeManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains test and the add share the list lock, so no listener is held twice.
     */
    void addListener(EcoModeListener listener) {
        synchronized (mEcoModeListeners) {
            if (!mEcoModeListeners.contains(listener)) {
                mEcoModeListeners.add(listener);
            }
        }
    }

    void removeListener(EcoModeListener listener) {
        synchronized (mEcoModeListeners) {
            mEcoModeListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void startAllMonitoring();

    abstract void endAllMonitoring();

    public abstract EcoStatus getEcoStatus(boolean update);

    public abstract void requestEcoStatus(boolean update);

    public abstract void setEcoMode(int mode);

    public abstract void setEcoPwOnDefault(int mode);

    public abstract void setEcoDisplay(int mode);

    public abstract void setAutoStandby(String zoneName, int value);
}
