package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.lang.ref.WeakReference;

/**
 * SubwooferLevel control inner class. Provide sending message and control by each activity.
 */
public class SubwooferLevelControl implements SubwooferLevelListener {
    private static final int ON_STATUS_CHANGED = 10101;
    private static final int ON_STATUS_OBTAINED = 10102;

    /**
     * Bound to the Looper of the constructing thread, which must have one. Listener callbacks run
     * on that thread.
     */
    private final Handler mHandler = new EventHandler();
    private SubwooferLevelListener mListener = null;

    /**
     * Weak so this control does not keep the service alive. Calls are skipped once the service is
     * collected.
     */
    private final WeakReference<DlnaManagerService> mService;
    /**
     * Records whether the constructor started monitoring, so unInit ends it only in that case.
     */
    private final boolean mIsMonitoring;

    /**
     * Registers as a listener and, if isMonitoring is set, starts monitoring. unInit must be
     * called to undo these.
     */
    SubwooferLevelControl(DlnaManagerService service, SubwooferLevelListener listener,
            boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);

        mListener = listener;
        service.addSubwooferLevelListener(this);

        mIsMonitoring = isMonitoring;
        if (isMonitoring) {
            service.startSubwooferLevelStateMonitoring();
        }
    }

    /**
     * The memory is liberated.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            // Starts made through startMonitoring are not counted here. Each must be matched by
            // stopMonitoring before unInit.
            if (mIsMonitoring) {
                service.endSubwooferLevelStateMonitoring();
            }
            service.removeSubwooferLevelListener(this);
        }
    }

    /**
     * Starts SubwooferLevel state monitoring.
     */
    public void startMonitoring() {
        // Each call adds one start on the service side; pair it with stopMonitoring.
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSubwooferLevelStateMonitoring();
            }
        }
    }
    
    /**
     * Stops SubwooferLevel state monitoring.
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSubwooferLevelStateMonitoring();
            }
        }
    }

    /**
     * Gets SubwooferLevel.
     * @param eA is whether it obtained.
     * @return SubwooferLevel.
     */
    public SubwooferLevel getSubwooferLevel(boolean eA) {
        // Returns null once the service has been collected.
        DlnaManagerService service = mService.get();

        if (service != null) {
            return service.getSubwooferLevel(eA);
        } else {
            return null;
        }
    }

    /**
     * Asynchronously receive SubwooferLevel status.
     * @param u is whether you update.
     */
    public void requestSubwooferLevel(boolean u) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestSubwooferLevel(u);
        }
    }

    /**
     * Set the SubwooferLevel "adjust" value .
     * @param v value to be set.
     */
    public void setSubwooferLeveladjust(int v) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwooferLeveladjust(v);
        }
    }

    /**
     * Set the SubwooferLevel "sub1Value" value .
     * @param v value to be set.
     */
    public void setSubwooferLevelsub1Value(int v) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwooferLevelsub1Value(v);
        }
    }

    /**
     * Set the SubwooferLevel "sub2Value" value .
     * @param v value to be set.
     */
    public void setSubwooferLevelsub2Value(int v) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwooferLevelsub2Value(v);
        }
    }

    /**
     * Set the SubwooferLevel "sub3Value" value .
     * @param v value to be set.
     */
    public void setSubwooferLevelsub3Value(int v) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwooferLevelsub3Value(v);
        }
    }

    /**
     * Set the SubwooferLevel "sub4Value" value .
     * @param v value to be set.
     */
    public void setSubwooferLevelsub4Value(int v) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwooferLevelsub4Value(v);
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message m = mHandler.obtainMessage();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Null after unInit; queued notifications are then dropped.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify( (SubwooferLevel)msg.obj );
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained( (SubwooferLevel)msg.obj );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted to mHandler so the listener is called on the handler's thread, and not at all after
     * unInit.
     */
    @Override
    public void onNotify(SubwooferLevel status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SubwooferLevel status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
