package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Receives SetupLockListener callbacks from the service on any thread and replays them to the app
 * listener through a Handler.
 */
public class SetupLockControl implements SetupLockListener {
    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;

    /**
     * Built in the constructor on the calling thread. That thread must have a Looper, and the
     * listener is called on it.
     */
    private final Handler mHandler = new EventHandler();
    private SetupLockListener mListener = null;
    private boolean mIsMonitoring;

    private WeakReference<DlnaManagerService> mService;

    SetupLockControl(DlnaManagerService service, SetupLockListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // Registers this object rather than the listener, so every callback passes through the
        // handler first.
        service.addSetupLockListener(this);
        // Records whether this instance started monitoring, so unInit ends only the monitoring it
        // began itself.
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring)
            service.startSetupLockStateMonitoring();
    }

    /**
     * Setup Lock control part uninitialization process.<BR>
     */
    public void unInit() {
        // Once the listener is cleared, messages still queued are dropped by handleMessage.
        if (mListener != null)
            mListener = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            // Calls to startMonitoring and stopMonitoring are not tracked here, so the caller must
            // keep them balanced.
            if (mIsMonitoring)
                service.endSetupLockStateMonitoring();
            service.removeSetupLockListener(this);
        }
    }

    /**
     * Start Monitoring Setup Lock state.
     */
    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSetupLockStateMonitoring();
            }
        }
    }

    /**
     * Stop Monitoring Setup Lock state.
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSetupLockStateMonitoring();
            }
        }
    }

    /**
     * It gets the Setup Lock parameter information.<BR>
     * <BR>
     * The Setup Lock parameters named in the list are obtained from the renderer.<BR>
     * 
     * @param forceRequest
     *            Whether the state is obtained from the renderer when no state is held yet.
     * @param paramNameList
     *            Names of the parameters to obtain.
     * 
     * @return Returns "SetupLockStatus", or null if it is not available.
     * @see #requestSetupLock(boolean, List)
     */
    public SetupLockStatus getSetupLock(boolean forceRequest, List<String> paramNameList) {
        SetupLockStatus lockStatus = null;
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                lockStatus = service.getSetupLock(forceRequest, paramNameList);
            }
        }
        return lockStatus;
    }

    /**
     * Request to obtain the Setup Lock state. A Setup Lock state(SetupLockStatus) with "onNotifyStatusObtained" is
     * notified.<BR>
     * 
     * @param forceRequest
     *            Whether the state is obtained from the renderer when no state is held yet.
     * @param paramNameList
     *            Names of the parameters to obtain.
     * 
     * @see SetupLockStatus
     * @see #onNotifyStatusObtained(SetupLockStatus)
     */
    public void requestSetupLock(boolean forceRequest, List<String> paramNameList) {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.requestSetupLock(forceRequest, paramNameList);
            }
        }
    }

    /**
     * It sets the Setup Lock parameter information.<BR>
     * 
     * @param paramStatus Parameter name and value to set. <BR>
     * @see #getSetupLock(boolean, List)
     */
    public void setSetupLock(ParamStatus paramStatus) {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.setSetupLock(paramStatus);
            }
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // After unInit, queued notifications are ignored.
            if (mListener != null) {
                switch (msg.what) {
                case ON_STATUS_CHANGED:
                    SetupLockStatus setupLockStatus = (SetupLockStatus) msg.obj;
                    mListener.onNotify(setupLockStatus);
                    break;
                case ON_STATUS_OBTAINED:
                    SetupLockStatus setupLockStatusObtained = (SetupLockStatus) msg.obj;
                    mListener.onNotifyStatusObtained(setupLockStatusObtained);
                    break;
                }
            }
        }
    }

    /**
     * A SetupLockListener callback method.<BR>
     * <BR>
     * Called when the Setup Lock state has changed.<BR>
     * The state is passed on to the listener through the handler.<BR>
     * 
     * @param setupLockStatus
     *            The most recently Setup Lock state.
     * 
     * @see #onNotifyStatusObtained(SetupLockStatus)
     * @see SetupLockStatus
     */
    @Override
    public void onNotify(SetupLockStatus setupLockStatus) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, setupLockStatus);
    }

    /**
     * A SetupLockListener callback method.<BR>
     * <BR>
     * Called when the Setup Lock state information is notified in answer to
     * {@link #requestSetupLock(boolean, List)}.<BR>
     * The state is passed on to the listener through the handler.<BR>
     * 
     * @param setupLockStatus
     *            The most recently Setup Lock state.
     * 
     * @see #onNotify(SetupLockStatus)
     * @see #getSetupLock(boolean, List)
     * @see #requestSetupLock(boolean, List)
     * @see SetupLockStatus
     */
    @Override
    public void onNotifyStatusObtained(SetupLockStatus setupLockStatus) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, setupLockStatus);
    }
}
