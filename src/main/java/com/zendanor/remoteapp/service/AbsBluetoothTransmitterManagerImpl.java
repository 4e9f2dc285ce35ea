/*
 * Base of the BluetoothTransmitter manager implementations. It keeps the last BluetoothStatus and
 * a lock-guarded list of BluetoothTransmitterListener objects. Subclasses supply two parallel
 * families of operations, one for BTTX and one for option BTTX. Each family has a get that returns
 * a status, a request with the same checkHardware flag and parameter names but no result, and a
 * set that takes one ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the BluetoothTransmitter managers (native and demo).
 */
public abstract class AbsBluetoothTransmitterManagerImpl extends AbsManagerImpl {

    protected BluetoothStatus mCurrentStatus;

    final WeakList<BluetoothTransmitterListener> mBluetoothTransmitterListeners = new WeakList<BluetoothTransmitterListener>();

    AbsBluetoothTransmitterManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(BluetoothTransmitterListener listener) {
        synchronized (mBluetoothTransmitterListeners) {
            // Adding a listener that is already present does nothing.
            if (!mBluetoothTransmitterListeners.contains(listener)) {
                mBluetoothTransmitterListeners.add(listener);
            }
        }
    }

    void removeListener(BluetoothTransmitterListener listener) {
        synchronized (mBluetoothTransmitterListeners) {
            mBluetoothTransmitterListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract BluetoothStatus getBTTX(boolean checkHardware, List<String> paramName);

    public abstract void requestBTTX(boolean checkHardware, List<String> paramName);

    public abstract BluetoothStatus getOptionBTTX(boolean checkHardware, List<String> paramName);

    public abstract void requestOptionBTTX(boolean checkHardware, List<String> paramName);

    public abstract void setBTTX(ParamStatus status);

    public abstract void setOptionBTTX(ParamStatus status);
}
