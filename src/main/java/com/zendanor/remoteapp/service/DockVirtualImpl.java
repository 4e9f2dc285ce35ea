/*
 * Simulated dock manager. setRenderer builds one fixed DockStatus, requestDockStatus posts a
 * REQUEST message, and handleMessage hands the current status to every registered DockListener.
 * Monitoring and the control keys only log, so the status stays as setRenderer left it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DockStatus;

/**
 * Dock of the demo receiver: an iPod dock in browse mode (mode 2, detected) with an empty list.
 * The dock screen shows the demo notice in demo mode, so a key press is only logged.
 */
public class DockVirtualImpl extends AbsDockManagerImpl {

    /**
     * The only message code used; handleMessage does not check msg.what, so any message is
     * answered with the status.
     */
    private static final int REQUEST = 1;

    DockVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo info) {
        super.setRenderer(info);
        // A null renderer clears the status, so a later request delivers null to every listener.
        mCurrentStatus = info != null ? new DockStatus(2, true, new String[] { "" }, new String[] { "" }) : null;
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
    void requestDockStatus() {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    void playPause() {
        LogUtil.IN();
    }

    @Override
    void stop() {
        LogUtil.IN();
    }

    @Override
    void skip(int dir) {
        LogUtil.d("skip " + dir);
    }

    @Override
    void cursor(int id) {
        LogUtil.d("cursor " + id);
    }

    @Override
    void repeat(int mode) {
        LogUtil.d("repeat " + mode);
    }

    @Override
    void shuffle(int mode) {
        LogUtil.d("shuffle " + mode);
    }

    @Override
    void switchMode(int id) {
        LogUtil.d("switchMode " + id);
    }

    @Override
    void switchBrowseRemote() {
        LogUtil.IN();
    }

    @Override
    void menuOnOff() {
        LogUtil.IN();
    }

    @Override
    void page(int page) {
        LogUtil.d("page " + page);
    }

    @Override
    public void handleMessage(Message msg) {
        // The field is read once, so every listener in this pass gets the same object even if
        // setRenderer replaces the field meanwhile.
        DockStatus status = mCurrentStatus;
        synchronized (mDockListeners) {
            for (DockListener listener : mDockListeners) {
                listener.onNotifyStatusObtained(status);
            }
        }
    }
}
