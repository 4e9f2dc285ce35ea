/*
 * Gives a caller access to the service's video-select status and relays status callbacks from the
 * service back to one listener on the thread that created the control. Queries and changes go
 * straight to the weakly held DlnaManagerService. Notifications are wrapped in Messages and
 * replayed through EventHandler, which keeps "changed" and "obtained" apart. Monitoring is
 * optional, and unInit undoes only what the constructor started.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.VideoSelectStatus;

import java.lang.ref.WeakReference;

public class VideoSelectControl implements VideoSelectListener
{
    private static final int ON_STATUS_CHANGED = 15101;
    private static final int ON_STATUS_OBTAINED = 15102;

    private WeakReference<DlnaManagerService> mService;
    private final Handler mHandler = new EventHandler();
    private VideoSelectListener mListener = null;
    /**
     * This records whether the constructor started monitoring, so unInit ends monitoring only in
     * that case and never ends a session it did not start.
     */
    private boolean mIsMonitoring;

    /**
     * The listener is registered before monitoring starts, so the first status pushed by
     * monitoring reaches this control.
     */
    VideoSelectControl(DlnaManagerService service, VideoSelectListener listener, boolean isMonitoring)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addVideoSelectListener(this);
        mIsMonitoring = isMonitoring;
        if (mIsMonitoring)
        {
            service.startVideoSelectStateMonitoring();
        }
    }
    /**
     * Clearing mListener first makes EventHandler drop any notifications that are still queued.
     */
    public void unInit()
    {
        if (mListener != null)
        {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            if (mIsMonitoring)
            {
                service.endVideoSelectStateMonitoring();
            }
            service.removeVideoSelectListener(this);
        }
    }
    /**
     * This returns null when the service has been collected; otherwise it returns whatever the
     * service gives for requestIfNull.
     */
    public VideoSelectStatus getVideoSelect(boolean requestIfNull)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            return service.getVideoSelect(requestIfNull);
        }
        return null;
    }
    public void requestVideoSelect(boolean withApi)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.requestVideoSelect(withApi);
        }
    }
    public void setVideoSelect(int videoMode, String formatResolution)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.setVideoSelect(videoMode, formatResolution);
        }
    }

    /**
     * Both callbacks post the status in obj and leave the int arguments at 0; only the message
     * code tells the two events apart.
     */
    @Override
    public void onNotify(VideoSelectStatus status)
    {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(VideoSelectStatus status)
    {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            // Messages that arrive after unInit, or that have unknown codes, are ignored.
            if (mListener != null)
            {
                switch (message.what)
                {
                    case ON_STATUS_CHANGED:
                        mListener.onNotify((VideoSelectStatus)message.obj);
                        break;
                    case ON_STATUS_OBTAINED:
                        mListener.onNotifyStatusObtained((VideoSelectStatus)message.obj);
                        break;
                }
            }
        }
    }
}
