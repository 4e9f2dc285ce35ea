package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class communicates with {@link DlnaManagerService}.<br><br>
 * Notifies the given listener on the GUI thread when the dialog enhancer status is changed or obtained.
 */
public class DialogEnhancerControl implements DialogEnhancerListener {

    /**
     * Both codes are used only by this object's own EventHandler, so they need only be distinct
     * from each other.
     */
    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;


    /**
     * A weak reference keeps this object from holding the service alive; every call below does
     * nothing, or returns null, once the service has been collected.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the listener runs
     * on that thread; construct this on the GUI thread.
     */
    private final Handler mHandler = new EventHandler();
    private boolean mIsMonitoring;
    private DialogEnhancerListener mListener = null;


    /**
     *  This is constructor with parameter.<br><br>
     *
     * @param service
     * @param listener for notification of dialog enhancer changed.
     * @param isMonitoring To set up monitoring of dialog enhancer status.<br>
     */
    DialogEnhancerControl(DlnaManagerService service, DialogEnhancerListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // This object is registered rather than the listener, so service-side notifications are
        // reposted to mHandler before reaching the listener.
        service.addDialogEnhancerListener(this);

        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            service.startDialogEnhancerMonitoring();
        }
    }

    /**
     * To release internal resource.<br><br>
     */
    public void unInit() {

        // Clearing the listener makes EventHandler drop messages already queued, because unInit
        // does not remove them from the queue.
        if (mListener != null) {
            mListener = null;
        }
        // Unregister a listener to DlnaManagerService.
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Only the monitoring started by the constructor is ended here; startMonitoring and
            // stopMonitoring calls are not tracked and must be balanced by the caller.
            if (mIsMonitoring) {
                service.endDialogEnhancerMonitoring();
            }
            service.removeDialogEnhancerListener(this);
        }
    }

    public void startMonitoring(){
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startDialogEnhancerMonitoring();
            }
        }
    }
    public void stopMonitoring(){
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endDialogEnhancerMonitoring();
            }
        }
    }


    /**
     * To obtain the currently recorded dialog enhancer status.<br><br>
     *
     * @param paramList
     * @param isRequest To request the status from the unit when no status is recorded.<br>
     *
     * @return Recorded status, or null if none is available.
     */
    public DialogEnhancerStatus getDialogEnhancer(List<String> paramList, boolean isRequest){
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            return service.getDialogEnhancer(paramList, isRequest);
        }
        return null;
    }

    /**
     * This method requests the dialog enhancer status from the connecting unit.<br><br>
     * The listener is called back when the status is obtained.
     * @param paramList
     * @param isRequest true: Query the target items from the unit.<br>
     */
    public void requestDialogEnhancer(List<String> paramList, boolean isRequest){
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            service.requestDialogEnhancer(paramList, isRequest);
        }
    }

    /**
     * Specify the dialog enhancer value to be set to the connecting unit.<br><br>
     * @param status<br>
     */
    public void setDialogEnhancer(ParamStatus status) {
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            service.setDialogEnhancer(status);
        }
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(DialogEnhancerStatus status) {
        // This may run on the manager's thread while it holds its listener list lock; posting
        // keeps listener work off that thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(DialogEnhancerStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private class EventHandler extends Handler {

        /* (非 Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {

            // Set to null by unInit; late messages are discarded.
            if (mListener == null) {
                return;
            }

            switch (msg.what){
            case ON_STATUS_CHANGED:
                {
                    // The status may be null when monitoring starts before any status was
                    // recorded.
                    mListener.onNotify((DialogEnhancerStatus)msg.obj);
                }
                break;
            case ON_STATUS_OBTAINED:
                {
                    mListener.onNotifyStatusObtained((DialogEnhancerStatus)msg.obj);
                }
                break;
            }
        }

    }
}
