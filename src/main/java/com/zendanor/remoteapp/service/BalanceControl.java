package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Provides the Balance functions of the {@link DlnaManagerService} device management service.
 *
 */
public class BalanceControl implements BalanceListener {
    /**
     * These codes are used only inside EventHandler. They are separate from the manager message
     * codes.
     */
    private static final int ON_STATUS_CHANGED = 13101;
    private static final int ON_STATUS_OBTAINED = 13102;
    /**
     * {@link EventHandler}, a Handler used to notify changes of the Balance CU.
     */
    private final Handler mHandler = new EventHandler();

    /**
     * A weak reference keeps this control from holding the service alive. Every method except the
     * constructor rechecks get().
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * {@link BalanceListener} listener that is notified of status changes of the Balance CU.
     * Notifications are delivered via {@link #sendMessage(int, int, int, Object)} and the Handler's handleMessage.
     */
    private BalanceListener mListener = null;

    /**
     * Constructor.
     *
     * @param service
     * @param listener listener notified of Balance CU changes through the {@link EventHandler}
     */
    BalanceControl(DlnaManagerService service, BalanceListener listener) {
        // The service must still be reachable here, because get() is dereferenced without a check.
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // The listener is registered before monitoring starts, so notifications caused by the
        // start are received.
        mService.get().addNetworkBalanceListener(BalanceControl.this);
        mService.get().startBalanceStateMonitoring();
    }

    /**
     * Invalidates the instance to allow resource release of instances of this class.
     * This operation can not be canceled.
     * After this call, {@link #setBalance}, {@link #requestNetworkBalance} and
     * {@link #getNetworkBalance} should no longer be used on this instance.
     */
    public void unInit() {
        // Clearing the listener makes EventHandler drop messages that are already queued.
        if(mListener != null){
            mListener = null;
        }
        if(mService.get() != null) {
            // This ends the monitoring that was started in the constructor.
            mService.get().endBalanceStateMonitoring();
            mService.get().removeNetworkBalanceListener(BalanceControl.this);
        }
    }

    /**
     * Get the State of parameters from Status of the cache of current
     * Balance CU.
     *
     * @param parameterList Parameters list of arguments
     * @param forceRefresh When true, make the request to the renderer of
     * the specified parameter list, the return value is the return value of the request process.
     * @return Balance Status, or null if the service is no longer available
     */
    public BalanceStatus getNetworkBalance(List<String> parameterList, boolean forceRefresh) {
        BalanceStatus status = null;
        if (mService.get() != null) {
            status = mService.get().getBalance(parameterList, forceRefresh);
        }
        return status;
    }

    /**
     * Request the state of the Balance CU from the renderer. The result is notified
     * asynchronously as an event.
     *
     * @param paramlist parameter names to be requested
     * @param force whether to refresh the status from the renderer
     * @see #getNetworkBalance(List, boolean)
     */
    public void requestNetworkBalance(List<String> paramlist, boolean force) {
        if (mService.get() != null) {
            mService.get().requestBalance(paramlist, force);
        }
    }

    /**
     * Set the value to the renderer availabled to Balance CU.
     *
     * @param param
     */
    public void setBalance(ParamStatus param) {
        if (mService.get() != null) {
            mService.get().setBalance(param);
        }
    }

    /**
     * Callback on a change of state of the Balance CU. The event is queued to the
     * {@link Handler} via {@link #sendMessage(int, int, int, Object)}.
     */
    @Override
    public void onNotify(BalanceStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    /**
     * Callback when obtaining the Balance status has completed. The event is queued to
     * {@link #mHandler} via {@link #sendMessage(int, int, int, Object)}.
     */
    @Override
    public void onNotifyStatusObtained(BalanceStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    /**
     * Send a message to the {@link Handler}.
     *
     * @param msg
     * @param arg1
     * @param arg2
     * @param data
     */
    private void sendMessage(int msg, int arg1, int arg2, Object data) {
        // The Handler was created with the no-argument constructor, so listener callbacks run on
        // the Looper of the thread that built this control.
        Message m = mHandler.obtainMessage();
        m.what = msg;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = data;
        mHandler.sendMessage(m);
    }

    /** The Handler that forwards Balance notifications to the listener **/
    private class EventHandler extends Handler {

        /*
         * @param msg
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // The listener is read at delivery time, so events arriving after unInit are
            // discarded.
            if (mListener != null) {
                switch (msg.what) {

                case ON_STATUS_CHANGED:
                    mListener.onNotify((BalanceStatus)msg.obj);
                    break;

                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((BalanceStatus)msg.obj);
                    break;
                }
            }
        }
    }
}
