/*
 * Stands in for the renderer-backed Blu-ray manager by overriding every AbsBdManagerImpl operation
 * with a log line that carries its argument where there is one. Unlike BdManagerImpl, it posts no
 * message, so each call finishes on the caller's thread and never checks the renderer or the
 * expired flag.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;

/**
 * Blu-ray player of the demo receiver. The player reports nothing back (BdListener has no
 * events), so a key press is only logged.
 */
public class BdVirtualImpl extends AbsBdManagerImpl {

    BdVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void power(int value) {
        LogUtil.d("power " + value);
    }

    @Override
    void play() {
        LogUtil.IN();
    }

    @Override
    void pause() {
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
    void menuOnOff() {
        LogUtil.IN();
    }

    @Override
    void enter() {
        LogUtil.IN();
    }

    @Override
    void audio() {
        LogUtil.IN();
    }

    @Override
    void subTitle() {
        LogUtil.IN();
    }

    @Override
    void openClose() {
        LogUtil.IN();
    }

    /**
     * The key's enum name and its state go to the log, which is the same pair BdManagerImpl hands
     * to the native layer as key name and long-press flag.
     */
    @Override
    void bdCommand(BdControl.BdCommand cmd, boolean state) {
        LogUtil.d("bdCommand " + cmd + " " + state);
    }
}
