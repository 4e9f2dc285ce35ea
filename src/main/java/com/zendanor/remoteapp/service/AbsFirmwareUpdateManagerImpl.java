/*
 * Shared base for the firmware-update managers: it keeps the listener registry and the cached
 * firmware status, and declares the info request, update check, firmware selection and start calls
 * each subclass must supply. As a Handler, each manager runs on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the FirmwareUpdate managers (native and demo).
 */
public abstract class AbsFirmwareUpdateManagerImpl extends AbsManagerImpl {

    /**
     * Never assigned in this class, so it stays null until a subclass stores a status.
     */
    protected FirmwareStatus mCurrentStatus;

    final WeakList<FirmwareUpdateListener> mFirmwareUpdateListeners = new WeakList<FirmwareUpdateListener>();

    AbsFirmwareUpdateManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The check and the add share one lock, so adding the same listener again has no effect.
     */
    void addListener(FirmwareUpdateListener listener) {
        synchronized (mFirmwareUpdateListeners) {
            if (!mFirmwareUpdateListeners.contains(listener)) {
                mFirmwareUpdateListeners.add(listener);
            }
        }
    }

    void removeListener(FirmwareUpdateListener listener) {
        synchronized (mFirmwareUpdateListeners) {
            mFirmwareUpdateListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestUpdateInfo();

    abstract void requestFirmWare(List<String> requestList);

    abstract void checkUpdate();

    abstract void setFirmware(ParamStatus param);

    abstract void start(ParamStatus param);
}
