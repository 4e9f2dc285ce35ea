/*
 * Play, pause and stop post SET_PLAY_STATUS with 0, 1 or 2, and a request posts REQUEST. On the
 * looper thread, handleMessage stores the new value and reports the current play status to every
 * listener as parameter 10. Starting monitoring also posts a request, so a screen that begins
 * monitoring hears the current status. The other controls only log.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

/**
 * CD player of the demo receiver: the play status (0 play, 1 pause, 2 stop) is kept in memory and
 * told to the listeners as parameter 10.
 */
public class CdVirtualImpl extends AbsCdManagerImpl {

    private static final int PARAM_PLAY_STATUS = 10;
    private static final int REQUEST = 1;
    private static final int SET_PLAY_STATUS = 2;

    CdVirtualImpl(Looper looper) {
        super(looper);
        // The player starts stopped.
        mPlayStatus = 2;
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public void requestPlayStatus() {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    void play() {
        sendMessage(SET_PLAY_STATUS, 0, 0, null);
    }

    @Override
    void pause() {
        sendMessage(SET_PLAY_STATUS, 1, 0, null);
    }

    @Override
    void stop() {
        sendMessage(SET_PLAY_STATUS, 2, 0, null);
    }

    @Override
    void skip(int command) {
        LogUtil.d("skip " + command);
    }

    @Override
    void repeat() {
        LogUtil.IN();
    }

    @Override
    void random() {
        LogUtil.IN();
    }

    @Override
    void power(int value) {
        LogUtil.d("power " + value);
    }

    @Override
    void powerOnOff() {
        LogUtil.IN();
    }

    @Override
    void openClose() {
        LogUtil.IN();
    }

    @Override
    void sendTenKey(int val) {
        LogUtil.d("sendTenKey " + val);
    }

    @Override
    void selectInputSource(int inputSource) {
        LogUtil.d("selectInputSource " + inputSource);
    }

    @Override
    public void handleMessage(Message msg) {
        if (getRendererInfo() == null) {
            return;
        }
        if (msg.what == SET_PLAY_STATUS) {
            // Setting the status it already holds notifies nobody, so pausing twice gives one
            // callback.
            if (mPlayStatus == msg.arg1) {
                return;
            }
            mPlayStatus = msg.arg1;
        }
        synchronized (mCdListeners) {
            // REQUEST also lands here and reports the status unchanged.
            for (CdListener listener : mCdListeners) {
                listener.onNotify(PARAM_PLAY_STATUS, mPlayStatus);
            }
        }
    }
}
