/*
 * Wraps DlnaManagerService channel-level access for one client and relays the service's callbacks
 * to that client's listener through a Handler. The constructor registers this object as a service
 * listener and, if asked, starts state monitoring; unInit undoes both, so each instance should be
 * paired with one unInit call. Notifications are repackaged as messages and delivered by
 * EventHandler on the thread whose Looper was current at construction. The service is held weakly,
 * so every call does nothing, or returns null, once it has been collected.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.lang.ref.WeakReference;

/**
 * This class provides the method which execute control of Channel Level.
 */
public class ChannelLevelControl implements ChannelLevelListener {

    private static final int ON_STATUS_CHANGED = 12101;

    private static final int ON_STATUS_OBTAINED = 12102;

    /**
     * Forwards posted notifications to the listener.
     */
    private class EventHandler extends Handler {
        /**
         * Reads mListener at delivery time, so messages already queued when unInit clears it are
         * dropped instead of reaching a released listener.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((ChannelLevel) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((ChannelLevel) msg.obj);
                    break;
                }
            }
        }
    }

    private final Handler mHandler;

    private ChannelLevelListener mListener = null;

    /**
     * Weak so this control does not keep the service alive; each method re-reads it and stops if
     * it is gone.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Fixed at construction; unInit ends monitoring only when this is true, and startMonitoring or
     * stopMonitoring never change it.
     */
    private boolean mIsMonitoring;

    ChannelLevelControl(DlnaManagerService service,
            ChannelLevelListener listener, boolean isMonitoring) {
        mHandler = new EventHandler();

        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;

        // Registered before monitoring starts, so this object is already a listener when
        // monitoring begins.
        service.addChannelLevelListener(this);

        mIsMonitoring = isMonitoring;
        if (isMonitoring) {
            service.startChannelLevelStateMonitoring();
        }
    }

    /**
     * Execute the unInit process.
     * 
     */
    public void unInit() {
        if (null != mListener) {
            mListener = null;
        }

        // mListener is cleared before this check, so pending messages are dropped even when the
        // service is gone and the steps below are skipped.
        DlnaManagerService service = mService.get();
        if (null == service) {
            return;
        }

        if (mIsMonitoring) {
            service.endChannelLevelStateMonitoring();
        }
        service.removeChannelLevelListener(this);

    }

    /**
     * 
     * Execute the startMonitoring process.
     * 
     */
    public void startMonitoring() {
        if (null == mService) {
            return;
        }
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }
        // Not reflected in mIsMonitoring, so unInit will not end monitoring started here; callers
        // must balance it with stopMonitoring.
        service.startChannelLevelStateMonitoring();
    }

    /**
     * 
     * Execute the stopMonitoring process.
     * 
     */
    public void stopMonitoring() {
        if (null == mService) {
            return;
        }
        DlnaManagerService service = mService.get();
        if (service == null) {
            return;
        }
        service.endChannelLevelStateMonitoring();
    }

    /**
     * Acquire current ChannelLevel information.
     */
    public ChannelLevel getChannelLevel(boolean hasRequestStatus) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getChannelLevel(hasRequestStatus);
        } else {
            return null;
        }
    }

    /**
     * 
     * Execute the requestChannelLevel process.
     * 
     */
    public void requestChannelLevel(boolean forceRequest) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestChannelLevel(forceRequest);
        }
    }

    /**
     * 
     * Execute the setChannelLevel process.
     * 
     * @param channel
     *            the channel you want to set a value.
     * @param level
     *            the level value to set.
     */
    public void setChannelLevel(String channel, int level) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setChannelLevel(channel, level);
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

    /**
     * Posting instead of calling the listener directly moves delivery onto the handler's thread.
     */
    @Override
    public void onNotify(ChannelLevel status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(ChannelLevel status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

}
