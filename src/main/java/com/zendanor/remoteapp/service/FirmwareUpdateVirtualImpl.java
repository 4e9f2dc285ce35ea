/*
 * Simulated firmware update manager. Requests post messages, and handleMessage answers them from
 * memory once a renderer is set. Update checks and update info requests report a fixed
 * FirmwareUpdateInfo with status UPDATE_LATEST through onNotifyStatusObtained. A firmware request
 * builds a FirmwareStatus from mValues for the requested names and delivers it through
 * onNotifyGetFirmwareObtained. setFirmware stores a value without telling anyone.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firmware update of the demo receiver: its firmware is the latest one, and the firmware settings
 * (check for update, auto update, allow update, time zone) are kept in memory.
 */
public class FirmwareUpdateVirtualImpl extends AbsFirmwareUpdateManagerImpl {

    private static final int UPDATE_INFO = 1;
    private static final int REQUEST_FIRMWARE = 2;
    private static final int SET_FIRMWARE = 3;

    /** Update info status: the firmware is the latest one. */
    private static final int UPDATE_LATEST = 0;

    /**
     * Setting values by parameter name. setFirmware can add any name, and a later firmware request
     * reads it back.
     */
    private final Map<String, String> mValues = new HashMap<String, String>();

    FirmwareUpdateVirtualImpl(Looper looper) {
        super(looper);
        // Defaults for three settings; there is no time zone entry until setFirmware adds one.
        mValues.put("chkupd", "0");
        mValues.put("autoupd", "1");
        mValues.put("allowupd", "1");
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void requestUpdateInfo() {
        sendMessage(UPDATE_INFO, 0, 0, null);
    }

    @Override
    void requestFirmWare(List<String> requestList) {
        sendMessage(REQUEST_FIRMWARE, 0, 0, requestList);
    }

    @Override
    void checkUpdate() {
        // Same message as requestUpdateInfo: no check runs, and the answer is always the
        // latest-firmware info.
        sendMessage(UPDATE_INFO, 0, 0, null);
    }

    @Override
    void setFirmware(ParamStatus param) {
        sendMessage(SET_FIRMWARE, 0, 0, param);
    }

    /** Nothing to install: the demo firmware is the latest one. */
    @Override
    void start(ParamStatus param) {
        LogUtil.d("start " + param.getParamName() + "=" + param.getValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Without a renderer every message is dropped, setFirmware included, so such values are
        // lost.
        if (getRendererInfo() == null) {
            return;
        }
        if (msg.what == SET_FIRMWARE) {
            ParamStatus param = (ParamStatus) msg.obj;
            mValues.put(param.getParamName(), param.getValue());
            // No listener hears of a stored value; it shows up only in the next firmware request.
            return;
        }
        // A new info object is built for each message, so listeners never share one across calls.
        FirmwareUpdateInfo info = new FirmwareUpdateInfo(UPDATE_LATEST, "0", "", "", "", "", "", "", "");
        if (msg.what == REQUEST_FIRMWARE) {
            // Kept in mCurrentStatus until the next firmware request replaces it.
            mCurrentStatus = new FirmwareStatus(paramStatusList(mValues, (List<String>) msg.obj));
        }
        synchronized (mFirmwareUpdateListeners) {
            for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
                if (msg.what == REQUEST_FIRMWARE) {
                    listener.onNotifyGetFirmwareObtained(mCurrentStatus);
                } else {
                    listener.onNotifyStatusObtained(info);
                }
            }
        }
    }
}
