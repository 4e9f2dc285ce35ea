/*
 * Simulates input select for a demo receiver. setRenderer builds an InputSelectStatus from the
 * renderer's input mode list with the first mode selected. Get and set requests are queued as
 * Handler messages, and handleMessage answers them from memory. A set replaces the status with the
 * new mode and keeps the control status and mode list. Without a renderer the status is null, and
 * queued messages are dropped without telling listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Input select of the demo receiver: the selected input mode (a CmdNo of the renderer's input
 * mode list) is kept in memory.
 */
public class InputSetupVirtualImpl extends AbsInputSetupManagerImpl {

    private static final int REQUEST_GET = 1;
    private static final int REQUEST_SET = 2;

    /** Control status: input select is available. */
    private static final int CONTROL_AVAILABLE = 2;

    /**
     * Null until a renderer is set. Each change replaces it with a new object.
     */
    private InputSelectStatus mStatus;

    InputSetupVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = renderer != null && renderer == getRendererInfo();
        super.setRenderer(renderer);
        if (same) {
            return;
        }
        // A new renderer drops the old status even before it is checked for null.
        mStatus = null;
        if (renderer != null) {
            List<Integer> modes = new ArrayList<Integer>();
            InputSelect inputSelect = renderer.getDeviceCapabilitySetupInputSelect();
            if (inputSelect != null && inputSelect.getInputMode() != null) {
                for (ListValues value : inputSelect.getInputMode().getValueList()) {
                    modes.add(value.getCmdNo());
                }
            }
            // With no mode list the selected mode is 0 and the list is empty; modes [3, 5] give
            // selected mode 3.
            mStatus = new InputSelectStatus(CONTROL_AVAILABLE, modes.isEmpty() ? 0 : modes.get(0), modes);
        }
    }

    @Override
    public InputSelectStatus getInputSelectStatus() {
        return mStatus;
    }

    @Override
    public void requestGetInputSelect() {
        sendEmptyMessage(REQUEST_GET);
    }

    @Override
    public void requestSetInputSelect(int inputsel) {
        sendMessage(REQUEST_SET, inputsel, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once so that the null check and the copy below use the same object.
        InputSelectStatus status = mStatus;
        if (status == null) {
            return;
        }
        if (msg.what == REQUEST_SET) {
            // msg.arg1 carries the mode passed to requestSetInputSelect.
            mStatus = new InputSelectStatus(status.getControlStatus(), msg.arg1, status.getAvailableInputSources());
        }
        synchronized (mInputSelectListeners) {
            for (InputSelectListener listener : mInputSelectListeners) {
                if (msg.what == REQUEST_SET) {
                    // A set answers with code 0 rather than the new status; listeners read the new
                    // mode with a get.
                    listener.onNotifyInputSelectStatusSet(0);
                } else {
                    listener.onNotifyInputSelectStatusObtained(mStatus);
                }
            }
        }
    }
}
