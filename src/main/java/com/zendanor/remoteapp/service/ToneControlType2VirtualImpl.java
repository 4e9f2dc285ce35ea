package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.ToneControlType2;

/**
 * Tone control (type 2) of the demo receiver: adjust, bass and treble are kept in memory (each
 * value centred on half its capability range) and each change is told to the listeners.
 */
public class ToneControlType2VirtualImpl extends AbsToneControlType2ManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_TONE = 3;

    private int mBassCenter = 6;
    private int mTrebleCenter = 6;

    ToneControlType2VirtualImpl(Looper looper) {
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
        mCurrentStatus = null;
        if (info != null) {
            DeviceCapability.DeviceSetupInfo.SetupToneControlType2 setup = info.getDeviceCapabilitySetupToneControlType2();
            if (setup != null) {
                mBassCenter = (intValue(setup.getBassMax(), 12) + intValue(setup.getBassMin(), 0)) / 2;
                mTrebleCenter = (intValue(setup.getTrebleMax(), 12) + intValue(setup.getTrebleMin(), 0)) / 2;
            } else {
                mBassCenter = 6;
                mTrebleCenter = 6;
            }
            mCurrentStatus = createStatus(0, mBassCenter, mTrebleCenter);
        }
    }

    private ToneControlType2 createStatus(int adjust, int bass, int treble) {
        return new ToneControlType2(1, adjust, dbText(bass - mBassCenter), bass, dbText(treble - mTrebleCenter), treble);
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
    public ToneControlType2 getToneControlType2(boolean update) {
        return mCurrentStatus;
    }

    @Override
    public void requestToneControlType2(boolean update) {
        sendMessage(REQUEST, 0, 0, null);
    }

    /** -1 leaves a part unchanged. */
    @Override
    public void setToneControlType2(int speakerChannel, int bassValue, int trebleValue) {
        sendMessage(SET_TONE, 0, 0, new int[] { speakerChannel, bassValue, trebleValue });
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        ToneControlType2 status = mCurrentStatus;
        if (msg.what == SET_TONE) {
            if (status == null) {
                return;
            }
            int[] values = (int[]) msg.obj;
            status = createStatus(values[0] != -1 ? values[0] : status.getAdjust(),
                    values[1] != -1 ? values[1] : status.getBassValue(),
                    values[2] != -1 ? values[2] : status.getTrebleValue());
            mCurrentStatus = status;
        }
        synchronized (mToneControlType2Listeners) {
            for (ToneControlType2Listener listener : mToneControlType2Listeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
