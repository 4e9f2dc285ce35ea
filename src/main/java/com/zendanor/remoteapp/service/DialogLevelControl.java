package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.DialogLevel;

import java.lang.ref.WeakReference;

/**
 * This class communicates with {@link DlnaManagerService}.<br><br>
 * Notifies the given listener on the GUI thread when the dialog level is changed or obtained.
 */
public class DialogLevelControl implements DialogLevelListener {

    /**
     * These only need to be distinct from each other within this object's EventHandler.
     */
    private static final int ON_STATUS_CHANGED = 9101;
    private static final int ON_STATUS_OBTAINED = 9102;


    /**
     * Held weakly; every call below does nothing, or returns null, once the service has been
     * collected.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * Bound to the Looper of the constructing thread; listener callbacks run there.
     */
    private final Handler mHandler = new EventHandler();
    private boolean mIsMonitoring;
    private DialogLevelListener mListener = null;


    /**
     *  This is constructor with parameter.<br><br>
     *
     * @param service
     * @param listener for notification of dialog level changed.
     * @param isMonitoring To set up monitoring of dialog level status.<br>
     */
    DialogLevelControl(DlnaManagerService service, DialogLevelListener listener, boolean isMonitoring) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // This object is registered, not the listener, so notifications are reposted through
        // mHandler first.
        service.addDialogLevelListener(this);

        mIsMonitoring = isMonitoring;
        if (mIsMonitoring) {
            service.startDialogLevelStateMonitoring();
        }

    }

    /**
     * To release internal resource.<br><br>
     */
    public void unInit() {

        // After this, messages still queued are dropped by EventHandler, since they are not
        // removed from the queue.
        if (mListener != null) {
            mListener = null;
        }
        // Unregister a listener to DlnaManagerService.
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Ends only the monitoring the constructor started; calls to startMonitoring must be
            // matched by stopMonitoring.
            if (mIsMonitoring) {
                service.endDialogLevelStateMonitoring();
            }
            service.removeDialogLevelListener(this);
        }
    }

    public void startMonitoring(){
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startDialogLevelStateMonitoring();
            }
        }
    }
    public void stopMonitoring(){
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endDialogLevelStateMonitoring();
            }
        }
    }


    /**
     * To obtain the currently recorded dialog level.<br><br>
     *
     * @param isRequest To request the dialog level from the unit when none is recorded.<br>
     *
     * @return Recorded dialog level, or null if none is available.
     */
    public DialogLevel getDialogLevel(boolean isRequest){
        // Returns null when the service is gone, the same as when no level is recorded.
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            return service.getDialogLevel(isRequest);
        }
        return null;
    }

    /**
     * This method requests the dialog level from the connecting unit.<br><br>
     * The listener is called back when the dialog level is obtained.
     * @param isRequest true: Query the target items from the unit.<br>
     */
    public void requestDialogLevel(boolean isRequest){
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            // The result arrives later through onNotifyStatusObtained, on mHandler's thread.
            service.requestDialogLevel(isRequest);
        }
    }

    /**
     * Does nothing once the service has been collected.
     */
    public void setDialogLeveladjust(int adjust) {
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            service.setDialogLeveladjust(adjust);
        }
    }

    /**
     * Does nothing once the service has been collected.
     */
    public void setDialogLevelvalue(int value) {
        DlnaManagerService service;
        if ((service = mService.get()) != null) {
            service.setDialogLevelvalue(value);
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
    public void onNotify(DialogLevel state) {
        // May be called on a service thread; posting moves the callback to mHandler's thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, state);
    }

    @Override
    public void onNotifyStatusObtained(DialogLevel state) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, state);
    }

    private class EventHandler extends Handler {

        /* (非 Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {

            // Null after unInit; late messages are discarded.
            if (mListener == null) {
                return;
            }

            switch (msg.what){
            case ON_STATUS_CHANGED:
                {
                    mListener.onNotify((DialogLevel)msg.obj);
                }
                break;
            case ON_STATUS_OBTAINED:
                {
                    mListener.onNotifyStatusObtained((DialogLevel)msg.obj);
                }
                break;
            }
        }

    }
}
