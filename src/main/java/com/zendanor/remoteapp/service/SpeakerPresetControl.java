/*
 * Connects one client listener to the speaker preset functions of DlnaManagerService. The
 * constructor registers this object as a service listener and, if asked, starts preset monitoring;
 * unInit undoes both. Service callbacks are reposted to mHandler, so the client listener runs on
 * the thread that built this control. The service is held weakly, so once it is collected the
 * calls do nothing and getSpeakerPreset returns null.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpeakerPresetControl implements SpeakerPresetListener {

    private static final int ON_STATUS_CHANGED = 91601;
    private static final int ON_STATUS_OBTAINED = 91602;

    private final WeakReference<DlnaManagerService> mService;
    /**
     * Built with Handler's no-argument constructor, so it uses the Looper of the constructing
     * thread, which must have one.
     */
    private final Handler mHandler = new EventHandler();
    private SpeakerPresetListener mListener = null;
    private final boolean mIsMonitoring;

    SpeakerPresetControl(DlnaManagerService service, SpeakerPresetListener listener,
                         boolean isMonitoring) {
        mService = new WeakReference<>(service);
        mListener = listener;
        service.addSpeakerPresetListener(this);

        mIsMonitoring = isMonitoring;
        // The flag is kept so that unInit ends monitoring only if this control started it.
        if (isMonitoring) service.startSpeakerPresetStateMonitoring();
    }

    public void unInit() {
        // Clearing the listener first makes EventHandler drop any callbacks still queued.
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mIsMonitoring) service.endSpeakerPresetStateMonitoring();
            service.removeSpeakerPresetListener(this);
        }
    }

    public SpeakerPresetStatus getSpeakerPreset (List<String> paramNameList, boolean refresh) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getSpeakerPreset(paramNameList, refresh);
        }
        return null;
    }

    public void requestSpeakerPreset(List<String> paramNameList, boolean refresh) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            // The service takes refresh first, the reverse of this method's order.
            service.requestSpeakerPreset(refresh, paramNameList);
        }
    }

    public void setSpeakerPreset (ParamStatus paramStatus) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setSpeakerPreset(paramStatus);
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

    @Override
    public void onNotify(SpeakerPresetStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(SpeakerPresetStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A null listener means unInit has run, so late messages are ignored.
            if (mListener != null) {
                switch(msg.what) {
                    case ON_STATUS_CHANGED:
                        mListener.onNotify((SpeakerPresetStatus)msg.obj);
                        break;
                    case ON_STATUS_OBTAINED:
                        mListener.onNotifyStatusObtained((SpeakerPresetStatus)msg.obj);
                        break;
                }
            }
        }
    }
}
