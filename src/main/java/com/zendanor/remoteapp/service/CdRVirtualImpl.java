/*
 * Each CD-R operation posts a message code (REQUEST to EJECT) with its value in arg1, and
 * handleMessage applies it on the looper thread. So the fields are only changed there, one message
 * at a time. After each handled message the whole status object is rebuilt, and every listener
 * gets the single key that changed, or the full status for a request. Starting and ending
 * monitoring, enter, folder and manual search only log.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.CdRStatus;

/**
 * CD player (CD-R/RW) of the demo receiver with an audio CD inserted: play status (0 play,
 * 1 pause, 2 stop), repeat, random, track number and disc status (0 no disc, 1 audio CD) are kept
 * in memory; each change is told to the listeners with the same keys as the receiver uses.
 */
public class CdRVirtualImpl extends AbsCdRManagerImpl {

    /**
     * Keys passed to CdRListener.onNotify: this class reports only 0, 1, 2, 8 and 9.
     */
    private static final int KEY_PLAY_STATUS = 0;
    private static final int KEY_REPEAT = 1;
    private static final int KEY_RANDOM = 2;
    private static final int KEY_TRACK_NO = 8;
    private static final int KEY_DISC_STATUS = 9;

    /**
     * Message codes read by handleMessage. With no disc loaded, only REQUEST and EJECT are served.
     */
    private static final int REQUEST = 1;
    private static final int PLAY_STATUS = 2;
    private static final int REPEAT = 3;
    private static final int RANDOM = 4;
    private static final int TRACK = 5;
    private static final int EJECT = 6;

    /**
     * It starts stopped at track 1 with a disc loaded, so play works without an eject first.
     */
    private int mPlayStatus = 2;
    private int mRepeatStatus = 0;
    private boolean mRandomStatus = false;
    private int mTrackNo = 1;
    private int mDiscStatus = 1;

    CdRVirtualImpl(Looper looper) {
        super(looper);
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
    void requestCdRStatus() {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    void play() {
        sendMessage(PLAY_STATUS, 0, 0, null);
    }

    @Override
    void pause() {
        sendMessage(PLAY_STATUS, 1, 0, null);
    }

    @Override
    void stop() {
        sendMessage(PLAY_STATUS, 2, 0, null);
    }

    @Override
    void eject() {
        sendMessage(EJECT, 0, 0, null);
    }

    @Override
    void repeat() {
        sendMessage(REPEAT, 0, 0, null);
    }

    @Override
    void random() {
        sendMessage(RANDOM, 0, 0, null);
    }

    @Override
    void enter() {
        LogUtil.IN();
    }

    @Override
    void folder(int cmd) {
        LogUtil.d("folder " + cmd);
    }

    /** dir 1 is the next track, 0 the previous one. */
    @Override
    void skip(int dir) {
        // Any dir other than 1 counts as previous. At track 1, dir 0 gives max(1, 0) = 1, so the
        // track stays at 1, while dir 1 gives 2. There is no upper bound.
        sendMessage(TRACK, dir == 1 ? mTrackNo + 1 : Math.max(1, mTrackNo - 1), 0, null);
    }

    @Override
    void menualSearch(int dir) {
        LogUtil.d("menualSearch " + dir);
    }

    /** A number key selects that track. */
    @Override
    void sendTenKey(int value) {
        // Zero and negative keys are ignored, so this path never sets a track below 1.
        if (value > 0) {
            sendMessage(TRACK, value, 0, null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a renderer every message is dropped. With no disc (status 0), only a request or
        // an eject, which loads the disc again, gets through.
        if (getRendererInfo() == null || (mDiscStatus == 0 && msg.what != REQUEST && msg.what != EJECT)) {
            return;
        }
        switch (msg.what) {
        case PLAY_STATUS:
            mPlayStatus = msg.arg1;
            break;
        case REPEAT:
            // Repeat only alternates between 0 and 1.
            mRepeatStatus = mRepeatStatus == 0 ? 1 : 0;
            break;
        case RANDOM:
            mRandomStatus = !mRandomStatus;
            break;
        case TRACK:
            mTrackNo = msg.arg1;
            break;
        case EJECT:
            // Eject toggles the disc in or out, and either way play status falls back to stop (2).
            mDiscStatus = mDiscStatus == 0 ? 1 : 0;
            mPlayStatus = 2;
            break;
        default:
            break;
        }
        // The status is rebuilt for every handled message, a request included. The text fields are
        // empty and the track number is passed as text.
        mCdRStatus = new CdRStatus(mPlayStatus, mRepeatStatus, mRandomStatus, "", "", "", "", "",
                String.valueOf(mTrackNo), mDiscStatus);
        synchronized (mCdRListeners) {
            for (CdRListener listener : mCdRListeners) {
                switch (msg.what) {
                case REQUEST:
                    listener.onNotifyStatusObtained(mCdRStatus);
                    break;
                case PLAY_STATUS:
                    listener.onNotify(KEY_PLAY_STATUS, mPlayStatus);
                    break;
                case REPEAT:
                    listener.onNotify(KEY_REPEAT, mRepeatStatus);
                    break;
                case RANDOM:
                    listener.onNotify(KEY_RANDOM, mRandomStatus);
                    break;
                case TRACK:
                    listener.onNotify(KEY_TRACK_NO, String.valueOf(mTrackNo));
                    break;
                // Only EJECT reaches here, because every other code has its own case. It reports
                // both the stop status and the new disc status.
                default:
                    listener.onNotify(KEY_PLAY_STATUS, mPlayStatus);
                    listener.onNotify(KEY_DISC_STATUS, mDiscStatus);
                    break;
                }
            }
        }
    }
}
