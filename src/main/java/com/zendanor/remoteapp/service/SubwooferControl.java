package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Subwoofer control inner class. Provide sending message and control by each activity.
 */
public class SubwooferControl implements SubwooferListener {
    private static final int ON_STATUS_CHANGED = 13101;
    private static final int ON_STATUS_OBTAINED = 13102;

    /**
     * Created on the thread that constructs this control, which must have a Looper. Listener
     * callbacks are delivered on that thread.
     */
    private final Handler mHandler = new EventHandler();
    private SubwooferListener mListener = null;
    /**
     * Weak so this control does not keep the service alive. Every call is skipped, or returns
     * null, once the service is collected.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Registers as a listener and starts monitoring. unInit must be called to undo both.
     */
    SubwooferControl(DlnaManagerService service, SubwooferListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);

        mListener = listener;
        service.addNetworkSubwooferListener(this);

        service.startSubwooferStateMonitoring();
    }

    /**
     * The memory is liberated.
     */
    public void unInit() {
        // Clearing the listener makes the handler drop any notifications still queued.
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endSubwooferStateMonitoring();
            service.removeNetworkSubwooferListener(this);
        }
    }

    /**
     * Gets Subwoofer status.
     * @param param is Status item list which acquire.
     * @param flg is whether I get status now.
     * @return Subwoofer status
     */
    public SubwooferStatus getNetworkSubwoofer( List<String> param, boolean flg) {
        SubwooferStatus status = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getSubwoofer( param, flg );
        }

        return status;
    }

    /**
     * Gets Subwoofer status.
     * @param param is Status item list which acquire.
     * @param flg is whether I get status now.
     */
    public void requestNetworkSubwoofer( List<String> param, boolean flg) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestSubwoofer(param, flg);
        }
    }

    /**
     * Sets Subwoofer.
     * @param value is the value to set.
     */
    public void setSubwoofer(ParamStatus value) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSubwoofer(value);
        }
    }

    /**
     * Service callbacks are posted to mHandler instead of calling the listener directly, so they
     * arrive on the handler's thread.
     */
    @Override
    public void onNotify(SubwooferStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SubwooferStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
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
            // Null after unInit.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify( (SubwooferStatus)msg.obj );
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained( (SubwooferStatus)msg.obj );
                    break;
                default:
                    break;
            }
        }
    }
}
