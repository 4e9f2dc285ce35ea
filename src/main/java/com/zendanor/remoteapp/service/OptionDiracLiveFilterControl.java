/*
 * Gives one client access to Dirac Live filter status. It registers itself with DlnaManagerService
 * as a listener, optionally starts monitoring, and passes get, request and set calls straight to
 * the service. Service callbacks are reposted to an internal Handler, which binds to the looper of
 * the thread that built this object, so the client's listener runs there. The service is held
 * weakly, so every call does nothing, or returns null, once the service has been collected. unInit
 * undoes the registration and any monitoring this object started.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class OptionDiracLiveFilterControl implements DiracLiveFilterListener {

    private static final int ON_STATUS_CHANGED = 91603;
    private static final int ON_STATUS_OBTAINED = 91604;

    /**
     * Weak, so this handle does not keep the service alive.
     */
    private final WeakReference<DlnaManagerService> mService;
    private final Handler mHandler = new EventHandler();
    private DiracLiveFilterListener mListener = null;
    /**
     * Remembered so that unInit ends monitoring only if the constructor started it, keeping the
     * service's start and end calls paired.
     */
    private final boolean mIsMonitoring;

    OptionDiracLiveFilterControl(DlnaManagerService service, DiracLiveFilterListener listener, boolean isMonitoring) {
        mService = new WeakReference<>(service);
        mListener = listener;

        service.addDiracLiveFilterListener(this);

        mIsMonitoring = isMonitoring;
        if (isMonitoring) {
            service.startDiracLiveFilteringMonitoring();
        }
    }

    /**
     * Clearing mListener first makes EventHandler drop any callback still queued. If the service
     * is already gone, no deregistration is attempted.
     */
    public void unInit() {

        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {

            if (mIsMonitoring) {
                service.endDiracLiveFilteringMonitoring();
            }

            service.removeDiracLiveFilteringListener(this);
        }
    }

    /**
     * Returns null when the service has been collected; otherwise it returns the service's answer,
     * which may itself be null.
     */
    public DiracLiveFilterStatus getDiracLiveFilter(List<String> data, boolean forceUpdate) {
        DiracLiveFilterStatus diracLiveFilterStatus = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            diracLiveFilterStatus = service.getDiracLiveFilter(data, forceUpdate);
        }

        return diracLiveFilterStatus;
    }

    public void requestDiracLiveFilter(List<String> data, boolean forceUpdate) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            // The service takes forceUpdate first, the reverse of this method's parameter order.
            service.requestDiracLiveFilter(forceUpdate, data);
        }
    }

    public void setDiracLiveFilter(ParamStatus paramStatus) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setDiracLiveFilter(paramStatus);
        }
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Drops messages that were queued before unInit cleared the listener.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((DiracLiveFilterStatus) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((DiracLiveFilterStatus) msg.obj);
                    break;
            }
        }
    }

    /**
     * obtainMessage takes a pooled Message already aimed at mHandler. Both callers pass 0 for arg1
     * and arg2.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(DiracLiveFilterStatus diracLiveFilterStatus) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, diracLiveFilterStatus);
    }

    @Override
    public void onNotifyStatusObtained(DiracLiveFilterStatus diracLiveFilterStatus) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, diracLiveFilterStatus);
    }
}
