/*
 * Wraps picture-mode access on DlnaManagerService for one client. Construction registers this
 * object as a PictureModeListener and optionally starts picture-mode monitoring. The get, request
 * and set methods forward to the service while it is still reachable through a weak reference.
 * Notifications from the service are reposted on an internal Handler, so the client's listener
 * runs on the looper of the thread that built this object. unInit reverses the registration and
 * stops monitoring only if it was started here.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.PictureMode;

import java.lang.ref.WeakReference;

public class PictureModeControl implements PictureModeListener {

    private static final int ON_STATUS_CHANGED = 16101;
    private static final int ON_STATUS_OBTAINED = 16102;

    private WeakReference<DlnaManagerService> mService;
    private final Handler mHandler = new EventHandler();
    private PictureModeListener mListener = null;
    private boolean mIsMonitoring;

    PictureModeControl(DlnaManagerService service, PictureModeListener listener, boolean isMonitoring) {

        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;

        service.addPictureModeListener(this);

        mIsMonitoring = isMonitoring;
        if (isMonitoring) {
            service.startPictureModeStateMonitoring();
        }
    }

    /**
     * Nulling the listener before deregistering means notifications already queued are thrown away
     * rather than delivered.
     */
    public void unInit() {

        if (mListener != null) {
            mListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {

            // Ends monitoring only when the constructor started it, so the service sees matched
            // start and end calls.
            if (mIsMonitoring) {
                service.endPictureModeStateMonitoring();
            }

            service.removePictureModeListener(this);
        }
    }

    /**
     * Returns null when the service has been collected; otherwise it returns the service's answer,
     * which may also be null.
     */
    public PictureMode getPictureMode(boolean forceUpdate) {
        PictureMode status = null;

        DlnaManagerService service = mService.get();
        if (service != null) {
            status = service.getPictureMode(forceUpdate);
        }

        return status;
    }

    public void requestPictureMode(boolean forceUpdate) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestPictureMode(forceUpdate);
        }
    }

    public void setPictureMode(int mode) {

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setPictureMode(mode);
        }
    }


    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Messages still queued after unInit find no listener and are ignored.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((PictureMode)msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((PictureMode)msg.obj);
                    break;
            }
        }
    }

    /**
     * obtainMessage reuses a pooled Message that already targets mHandler. Both callers pass 0 for
     * arg1 and arg2.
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
    public void onNotify(PictureMode pictureMode) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, pictureMode);
    }

    @Override
    public void onNotifyStatusObtained(PictureMode pictureMode) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, pictureMode);
    }
}
