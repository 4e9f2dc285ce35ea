/*
 * Simulates four subwoofer levels for a demo receiver. setRenderer seeds every level from the
 * renderer's subwoofer description and builds a SubwooferLevel status. Setters, requests and
 * monitoring start are queued as Handler messages, and handleMessage applies any change, rebuilds
 * the status and tells each listener. Passing the same renderer object again keeps the levels
 * already set. Requests are answered through onNotifyStatusObtained and every other message
 * through onNotify.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.util.Arrays;

/**
 * Subwoofer levels of the demo receiver: four subwoofers kept in memory (value 0 to 48, 24 = 0 dB,
 * 0.5 dB steps); each change is told to the listeners.
 */
public class SubwooferLevelVirtualImpl extends AbsSubwooferLevelManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_ADJUST = 3;
    private static final int SET_VALUE = 4;

    /**
     * Kept across renderer changes; only a SET_ADJUST message changes it.
     */
    private int mAdjust = SubwooferLevel.ADJUST_ON;
    /**
     * One raw step value per subwoofer, index 0 to 3. The values are left as they were when a
     * renderer has no subwoofer description.
     */
    private final int[] mValues = new int[4];

    SubwooferLevelVirtualImpl(Looper looper) {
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
        DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel setup =
                renderer != null ? renderer.getDeviceCapabilitySetupSubwooferLevel() : null;
        // With default 0, minimum -12 and step 0.5, (0 - (-12)) / 0.5 = 24 goes into all four.
        // Float.parseFloat throws if the step is null or not a number.
        if (setup != null) {
            // Each subwoofer starts at the description's default, counted in steps from its minimum
            Arrays.fill(mValues, (int) ((intValue(setup.getDefaultValue(), 0) - intValue(setup.getMin(), -12))
                    / Float.parseFloat(setup.getStep())));
        }
        // With a null renderer the status stays null, so handleMessage drops notifies and sets.
        mCurrentStatus = renderer != null ? createStatus() : null;
    }

    private SubwooferLevel createStatus() {
        // Every subwoofer is reported as enabled and given a fixed name.
        return new SubwooferLevel(SubwooferLevel.STATUS_ENABLE, mAdjust, level(0), mValues[0], SubwooferLevel.STATUS_ENABLE, level(1), mValues[1], SubwooferLevel.STATUS_ENABLE, level(2), mValues[2],
                SubwooferLevel.STATUS_ENABLE, level(3), mValues[3], "Subwoofer 1", "Subwoofer 2", "Subwoofer 3", "Subwoofer 4");
    }

    private String level(int index) {
        // Converts a raw value to dB before dbText formats it: 24 gives 0, 30 gives (30 - 24) *
        // 0.5 = 3.0, and 0 gives -12.0.
        return dbText((mValues[index] - 24) * 0.5f);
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
    public SubwooferLevel getSubwooferLevel(boolean fromDevice) {
        return mCurrentStatus;
    }

    @Override
    public void requestSubwooferLevel(boolean fromDevice) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setSubwooferLeveladjust(int leveladjust) {
        sendMessage(SET_ADJUST, leveladjust, 0, null);
    }

    @Override
    public void setSubwooferLevelsub1Value(int sw1) {
        // arg1 carries the value and arg2 the subwoofer index, from 0 for sub1 to 3 for sub4.
        sendMessage(SET_VALUE, sw1, 0, null);
    }

    @Override
    public void setSubwooferLevelsub2Value(int sw2) {
        sendMessage(SET_VALUE, sw2, 1, null);
    }

    @Override
    public void setSubwooferLevelsub3Value(int sw3) {
        sendMessage(SET_VALUE, sw3, 2, null);
    }

    @Override
    public void setSubwooferLevelsub4Value(int sw4) {
        sendMessage(SET_VALUE, sw4, 3, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        if (msg.what == SET_ADJUST || msg.what == SET_VALUE) {
            if (mCurrentStatus == null) {
                return;
            }
            if (msg.what == SET_ADJUST) {
                mAdjust = msg.arg1;
            } else {
                // Only the subwoofer addressed by arg2 changes; the others keep their values.
                mValues[msg.arg2] = msg.arg1;
            }
            // Rebuilt so that the dB text follows the new raw value.
            mCurrentStatus = createStatus();
        }
        SubwooferLevel status = mCurrentStatus;
        synchronized (mSubwooferLevelListeners) {
            for (SubwooferLevelListener listener : mSubwooferLevelListeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
