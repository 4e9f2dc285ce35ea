/*
 * Gives a client access to the service's speaker A/B features and delivers its callbacks on the
 * thread that created the control. Construction registers the control as a listener with the
 * service and, for system-category renderers, starts speaker A/B state monitoring; unInit undoes
 * both. Getter and setter calls go straight to the service through a weak reference, and they do
 * nothing once the service is gone. Incoming notifications become messages for EventHandler, which
 * forwards them to the client listener if it is still set.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.lang.ref.WeakReference;

public class SpeakerABControl implements SpeakerABListener {

    /**
     * Weak, so this control does not keep the service alive. Each call re-reads the reference and
     * checks it for null.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * Captured once at construction, so unInit tests the same product category that decided
     * whether monitoring was started.
     */
    private RendererInfo mRenderInfo;

    private SpeakerABListener mSpeakerABListener = null;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this control, and that thread needs a Looper.
     */
    private final Handler mHandler = new EventHandler();
    
    /**
     * These codes only need to differ from each other, since only this class's handler reads them.
     */
    private static final int ON_INT_VALUE_CHANGED = 9102;
    private static final int ON_MSG_STATUS_CHANGED         = 9103;
    private static final int ON_STATUS_OBTAINED            = 6104;
    
    
    
    SpeakerABControl(DlnaManagerService service, SpeakerABListener listener) {
        this.mService = new WeakReference<DlnaManagerService>(service);
        mSpeakerABListener = listener;
        this.mRenderInfo = service.getRenderer();
        service.addSpeakerABListener(this);
        
        if (mRenderInfo.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
            service.startSpeakerABStateMonitoring();
        }
    }
    
    /**
     * Clearing the listener first means EventHandler drops any notification still queued in
     * mHandler.
     */
    public void unInit() {
        if (mSpeakerABListener != null) {
            mSpeakerABListener = null;
        }
        
        DlnaManagerService service = mService.get();
        if (service != null) {
            if (mRenderInfo.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
                service.endSpeakerABStateMonitoring();
            }
            service.removeSpeakerABListener(this);
        }
    }
    
    public SpeakerABStatus getSpeakerABStatus() {
        DlnaManagerService service = this.mService.get();
        if (service != null) {
            return service.getSpeakerABStatus();
        }
        // Null once the service has been garbage-collected.
        return null;
    }

    public void requestSpeakerABStatus() {
        DlnaManagerService service = this.mService.get();
        if (service != null) {
            service.requestSpeakerABStatus();
        }
    }

    public void setSpeakerAB(int mode) {
        DlnaManagerService service = this.mService.get();
        if (service != null) {
            service.setSpeakerAB(mode);
        }
    }

    public void setSpeakerABVolume(String aVolume,  String bVolume, 
            boolean aMute, boolean bMute) {
        DlnaManagerService service = this.mService.get();
        if (service != null) {
            service.setSpeakerABVolume(aVolume, bVolume, aMute, bMute);
        }
    }

    public void setSpeakerABMute(boolean aMute, boolean bMute) {
        DlnaManagerService service = this.mService.get();
        if (service != null) {
            service.setSpeakerABMute(aMute, bMute);
        }
    }
    
    /**
     * obtainMessage takes a Message from the shared pool, and the looper recycles it after
     * dispatch.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private class EventHandler extends Handler {
        EventHandler() {
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (mSpeakerABListener != null) {
                switch (msg.what) {
                    case SpeakerABControl.ON_INT_VALUE_CHANGED:
                        mSpeakerABListener.onNotify(msg.arg1);
                        break;
                    case SpeakerABControl.ON_MSG_STATUS_CHANGED:
                        mSpeakerABListener.onMsgNotify(msg.arg1);
                        break; 
                    case SpeakerABControl.ON_STATUS_OBTAINED:
                        // A null status is not forwarded to the client listener.
                        if (msg.obj != null) {
                            mSpeakerABListener.onNotifyStatusObtained((SpeakerABStatus)msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onNotify(int mode) {
        sendMessage(ON_INT_VALUE_CHANGED, mode, 0, null);
    }

    @Override
    public void onNotifyStatusObtained(SpeakerABStatus status) {
        sendMessage(ON_STATUS_OBTAINED,
                0, 0, status);
    }

    /**
     * Per-speaker volume and mute notifications are ignored; only mode, message and status changes
     * reach the client listener.
     */
    @Override
    public void onSpAVolumeNotify(String aValue) {
        
    }

    @Override
    public void onSpBVolumeNotify(String bValue) {
        
    }

    @Override
    public void onSpAMuteNotify(boolean aFlg) {
        
    }

    @Override
    public void onSpBMuteNotify(boolean bFlg) {
        
    }

    @Override
    public void onMsgNotify(int messageID) {
        sendMessage(ON_MSG_STATUS_CHANGED, messageID, 0, null);
    }

}
