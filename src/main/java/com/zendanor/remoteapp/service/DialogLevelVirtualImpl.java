package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.DialogLevel;

/**
 * Dialog level of the demo receiver: kept in memory (value 0 to 48, 24 = 0 dB, 0.5 dB steps);
 * each change is told to the listeners.
 */
public class DialogLevelVirtualImpl extends AbsDialogLevelManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_ADJUST = 3;
    private static final int SET_VALUE = 4;

    DialogLevelVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        // Setup closing hands the same renderer on: the demo receiver keeps its state
        boolean same = renderer != null && renderer == getRendererInfo();
        super.setRenderer(renderer);
        if (same) {
            return;
        }
        DeviceCapability.DeviceSetupInfo.SetupDialogLevel setup =
                renderer != null ? renderer.getDeviceCapabilitySetupDialogLevel() : null;
        // It starts at the description's default, counted in steps from its minimum
        int value = setup != null ? (int) ((intValue(setup.getDefaultValue(), 0) - intValue(setup.getMin(), -12))
                / Float.parseFloat(setup.getStep())) : 24;
        mCurrentStatus = renderer != null ? new DialogLevel(1, 1, dbText((value - 24) * 0.5f), value) : null;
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
    public DialogLevel getDialogLevel(boolean request) {
        return mCurrentStatus;
    }

    @Override
    public void requestDialogLevel(boolean force) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setDialogLeveladjust(int dialoglevel) {
        sendMessage(SET_ADJUST, dialoglevel, 0, null);
    }

    @Override
    public void setDialogLevelvalue(int dialoglevelvalue) {
        sendMessage(SET_VALUE, dialoglevelvalue, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        DialogLevel status = mCurrentStatus;
        if (msg.what == SET_ADJUST || msg.what == SET_VALUE) {
            if (status == null) {
                return;
            }
            int adjust = msg.what == SET_ADJUST ? msg.arg1 : status.getAdjust();
            int value = msg.what == SET_VALUE ? msg.arg1 : status.getValue();
            status = new DialogLevel(status.getStatus(), adjust, dbText((value - 24) * 0.5f), value);
            mCurrentStatus = status;
        }
        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
