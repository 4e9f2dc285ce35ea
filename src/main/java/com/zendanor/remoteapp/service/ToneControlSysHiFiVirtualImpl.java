package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

/**
 * Tone control of the demo hi-fi system: source direct, bass boost, bass and treble (0 to 10,
 * 5 = 0 dB, 2 dB steps) and balance (-6 to +6) are kept in memory; each change is told to the
 * listeners.
 */
public class ToneControlSysHiFiVirtualImpl extends AbsToneControlSysHiFiManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_TONE = 3;

    /** Balance argument that leaves the balance unchanged. */
    private static final int BALANCE_UNCHANGED = 0xFFFFFFF5;

    ToneControlSysHiFiVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo info) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = info != null && info == getRendererInfo();
        super.setRenderer(info);
        if (same) {
            return;
        }
        mCurrentStatus = info != null ? createStatus(0, 0, 5, 5, 0) : null;
    }

    private static ToneControlSysHiFi createStatus(int sourceDirect, int bassBoost, int bass, int treble, int balance) {
        return new ToneControlSysHiFi(sourceDirect, bassBoost, toneText(bass), bass, toneText(treble), treble,
                String.valueOf(balance), balance);
    }

    private static String toneText(int value) {
        int db = (value - 5) * 2;
        return (db > 0 ? "+" : "") + db + "dB";
    }

    /** 1 turns a switch on, -1 off, 0 leaves it. */
    private static int switchValue(int request, int current) {
        return request == 1 ? 1 : request == -1 ? 0 : current;
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public ToneControlSysHiFi getToneControlSysHiFi(boolean update) {
        return mCurrentStatus;
    }

    @Override
    public void requestToneControlSysHiFi(boolean update) {
        sendMessage(REQUEST, 0, 0, null);
    }

    /**
     * group is the bass boost switch and speakerChannel the source direct switch; a bass or treble
     * of -1 and a balance of BALANCE_UNCHANGED leave that value.
     */
    @Override
    public void setToneControlSysHiFi(int group, int speakerChannel, int bassValue, int trebleValue, int balanceValue) {
        sendMessage(SET_TONE, 0, 0, new int[] { group, speakerChannel, bassValue, trebleValue, balanceValue });
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        ToneControlSysHiFi status = mCurrentStatus;
        if (msg.what == SET_TONE) {
            if (status == null) {
                return;
            }
            int[] values = (int[]) msg.obj;
            status = createStatus(switchValue(values[1], status.getSourceDirectValue()),
                    switchValue(values[0], status.getBassboostValue()),
                    values[2] != -1 ? values[2] : status.getBassValue(),
                    values[3] != -1 ? values[3] : status.getTrebleValue(),
                    values[4] != BALANCE_UNCHANGED ? values[4] : status.getBalanceValue());
            mCurrentStatus = status;
        }
        synchronized (mToneControlSysHiFiListeners) {
            for (ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
