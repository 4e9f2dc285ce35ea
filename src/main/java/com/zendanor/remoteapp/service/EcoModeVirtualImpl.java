/*
 * Simulated ECO manager. setRenderer builds one EcoStatus for each new renderer, and setters and
 * requests post messages. handleMessage changes that status in place and then reports it to every
 * listener. Requests and auto standby changes arrive through onNotifyStatusObtained; monitoring
 * starts and mode, display and power-on default changes arrive through onNotify. getEcoStatus
 * returns the live object, so callers see later edits.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ECO of the demo receiver: ECO mode (0 off, 1 on, 2 auto), on-screen display, power-on default,
 * ECO meter and the auto standby of each zone are kept in memory; the listeners are told as the
 * receiver would tell them.
 */
public class EcoModeVirtualImpl extends AbsEcoModeManagerImpl {

    /**
     * In these messages arg1 carries the new value and obj carries the zone name for
     * SET_AUTO_STANDBY.
     */
    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_MODE = 3;
    private static final int SET_PW_ON_DEFAULT = 4;
    private static final int SET_DISPLAY = 5;
    private static final int SET_AUTO_STANDBY = 6;

    /** Zone names of setAutoStandby, in the order of the auto standby list. */
    private static final List<String> ZONE_NAMES = Arrays.asList("Main", "Zone2", "Zone3", "Zone4");

    EcoModeVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo info) {
        // The service hands the renderer on at every bind: the same demo receiver keeps its state
        boolean same = info != null && info == getRendererInfo();
        // same is taken before super.setRenderer runs, from the renderer held until then;
        // identity, not equals, decides it.
        super.setRenderer(info);
        // A different renderer, or null, drops the old status together with every value set on it.
        if (!same) {
            mCurrentStatus = null;
        }
        if (info != null && !same) {
            List<EcoAutoStandby.EcoAutoListValue> standby = new ArrayList<EcoAutoStandby.EcoAutoListValue>();
            // One entry per zone, and at least one even when the zone count is 0. With a zone
            // count of 2, only Main and Zone2 get entries, so a change for Zone3 is ignored.
            for (int zone = 0; zone < Math.max(1, info.getZoneCount()); zone++) {
                standby.add(new EcoAutoStandby.EcoAutoListValue(0));
            }
            // The meter value never changes afterwards, because no message updates it.
            mCurrentStatus = new EcoStatus(new EcoMode(1, 2, 0, 0), new EcoStatus.EcoMeter(32),
                    new EcoAutoStandby(standby));
        }
    }

    @Override
    void startStateMonitoring() {
        // Starting monitoring pushes one onNotify with the current status; nothing polls after
        // that.
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void startAllMonitoring() {
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endAllMonitoring() {
        LogUtil.IN();
    }

    @Override
    public EcoStatus getEcoStatus(boolean update) {
        // The update flag is ignored; the result is null until a renderer is set.
        return mCurrentStatus;
    }

    @Override
    public void requestEcoStatus(boolean update) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setEcoMode(int mode) {
        sendMessage(SET_MODE, mode, 0, null);
    }

    @Override
    public void setEcoPwOnDefault(int mode) {
        sendMessage(SET_PW_ON_DEFAULT, mode, 0, null);
    }

    @Override
    public void setEcoDisplay(int mode) {
        sendMessage(SET_DISPLAY, mode, 0, null);
    }

    @Override
    public void setAutoStandby(String zoneName, int value) {
        sendMessage(SET_AUTO_STANDBY, value, 0, zoneName);
    }

    @Override
    public void handleMessage(Message msg) {
        EcoStatus status = mCurrentStatus;
        // Without a status, every message is dropped, setters included, so values set before
        // setRenderer are lost.
        if (status == null) {
            return;
        }
        switch (msg.what) {
        case SET_MODE:
            status.getEcoMode().setMode(msg.arg1);
            break;
        case SET_PW_ON_DEFAULT:
            status.getEcoMode().setPwondefault(msg.arg1);
            break;
        case SET_DISPLAY:
            status.getEcoMode().setDisplay(msg.arg1);
            break;
        case SET_AUTO_STANDBY:
            // indexOf gives -1 for an unknown name, and zones beyond the list size are skipped,
            // but listeners are still notified.
            int zone = ZONE_NAMES.indexOf((String) msg.obj);
            List<EcoAutoStandby.EcoAutoListValue> values = status.getEcoAutoStandby().getListValue();
            if (zone >= 0 && zone < values.size()) {
                values.get(zone).setValue(msg.arg1);
            }
            break;
        default:
            break;
        }
        // NOTIFY and REQUEST fall through to default: they change nothing and only trigger the
        // notification below.
        synchronized (mEcoModeListeners) {
            for (EcoModeListener listener : mEcoModeListeners) {
                if (msg.what == REQUEST || msg.what == SET_AUTO_STANDBY) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
