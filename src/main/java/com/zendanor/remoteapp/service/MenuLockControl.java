package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.MenuLockStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Client-side adapter. It registers with the service and relays menu-lock callbacks to mListener
 * on mHandler's thread. The no-argument Handler binds to the constructing thread's Looper, so that
 * thread must have one.
 */
public class MenuLockControl implements MenuLockListener {

    /**
     * Weak, so this object does not keep the service alive. Calls become no-ops once the service
     * is collected.
     */
    private WeakReference<DlnaManagerService> mService;
    private MenuLockListener mListener = null;
    private boolean mIsMonitoring;

    private final Handler mHandler = new EventHandler();

    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;

    /**
     * Registration happens here. unInit must be called to remove it.
     */
    MenuLockControl(DlnaManagerService service, MenuLockListener listener, boolean isMonitoring) {
        mService = new WeakReference<>(service);
        mListener = listener;
        service.addMenuLockListener(this);
        mIsMonitoring = isMonitoring;
    }

    /**
     * Clearing mListener makes the handler drop messages that are already queued.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.removeMenuLockListener(MenuLockControl.this);
        }
    }

    /**
     * Get the menu lock status.
     *
     * @param updateLatest
     *            true: if is necessary to up to date</br>
     *            false: get the latest information log (do not access the renderer)
     * @param paramNameList
     *            Parameter name list for getting values.
     * @return Return MenuLockStatus including obtained parameter values.
     */
    public MenuLockStatus getMenuLock(boolean updateLatest, List<String> paramNameList) {
        // Returns null if the service has been collected.
        MenuLockStatus status = null;
        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getMenuLock(updateLatest, paramNameList);
        }

        return status;
    }

    /**
     * The menu lock status is acquired asynchronously under the conditions specified in the parameter, notices to observer.
     *
     * @param updateLatest
     *            true: if is necessary to up to date.</br>
     *            false: get latest information log (do not access the renderer)
     * @param paramNameList
     *            Parameter name list for getting values.
     */
    public void requestMenuLock(boolean updateLatest, List<String> paramNameList) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestMenuLock(updateLatest, paramNameList);
        }
    }

    /**
     * Posting through the handler moves listener calls off the notifying thread.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * Called from the menu lock status changed in the renderer, or
     * called status was changed from the User operation via UI(Other than GUI).
     */
    @Override
    public void onNotify(MenuLockStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    /**
     * Get the menu lock status is obtained, the notice.
     */
    @Override
    public void onNotifyStatusObtained(MenuLockStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after unInit find no listener and are ignored.
            if (mListener != null) {
                switch (msg.what) {
                    case ON_STATUS_CHANGED: {
                        mListener.onNotify((MenuLockStatus) msg.obj);
                        break;
                    }
                    case ON_STATUS_OBTAINED: {
                        mListener.onNotifyStatusObtained((MenuLockStatus) msg.obj);
                        break;
                    }
                }
            }
        }
    }
}
