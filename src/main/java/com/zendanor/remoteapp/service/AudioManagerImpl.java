package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;

import java.util.Iterator;
import java.util.List;

/**
 * DLNA Audio Service
 * 
 */
public class AudioManagerImpl extends AbsAudioManagerImpl {
    //Constructor
    AudioManagerImpl(Looper looper) {
        super(looper);
    }

    //Count for starting state monitoring
    private int mMonitoringCount = 0;

    /**
     * Change of audio status
     * 
     * @param status AudioStatus
     */
    void onAudioChanged(AudioStatus status) {
        // A null status is ignored, so the cache and listeners keep the previous status.
        if (status == null) {
            return;
        }
        mCurrentStatus = status;

        // Listeners are notified under the list lock, so addListener and removeListener wait until
        // the loop ends.
        synchronized (mAudioListeners) {
            LogUtil.d("AudioStatus = " + mCurrentStatus);
            for (AudioListener listener_ : mAudioListeners) {
                listener_.onNotify(mCurrentStatus);
            }
        }
    }

    /**
     * Start state monitoring
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Only queues message 19002 to the looper. Monitoring starts later, in handleMessage.
        sendMessage(19002, 0, 0, null);
    }
    
    /**
     * End state monitoring
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(19003, 0, 0, null);
    }
    
    /**
     * Retrieval of AudioStatus
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(CmdParams)
     * @return AudioStatus information
     */
    @Override
    public AudioStatus getAudioStatusCmdId3(boolean fromDevice, List<CmdParams> list) {
        LogUtil.IN();
        synchronized (mLockObject) {
            // An expired manager returns null rather than a stale cached status.
            if (getExpired()) {
                return null;
            }
            AudioStatus ret = null;
            if (fromDevice) {
                // JNI does not call from main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return null;
                }

                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    // The timeout count is always cancelled in finally, even if the JNI call
                    // throws.
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    try {
                        // list must not be null, because toArray is called on it before the JNI
                        // call.
                        ret =
                            JNI_getAudioStatusCmdId3(renderer.getUdn(), list.toArray(new Object[list.size()]));
                        // A null result leaves the cache unchanged, so later cached reads still
                        // return the last good status.
                        if (ret != null) {
                            mCurrentStatus = ret;
                        }
                    } finally {
                        cancelConnectionTimeoutCount(conn);
                    }
                }
            } else {
                // Cached reads return null until a status has been obtained once.
                if (mCurrentStatus != null) {
                    ret = mCurrentStatus;
                }
            }
            return ret;
        }
    }
    
    /**
     * Retrieval of AudioStatus(CmdID2)
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(Field of CmdID2)
     * @return AudioStatus information
     */
    @Override
    public AudioStatus getAudioStatusCmdId2(boolean fromDevice, List<String> list) {
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            AudioStatus ret = null;
            if (fromDevice) {
                // JNI does not call from main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return null;
                }
                
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    try {
                        String udn = renderer.getUdn();
                        String[] s = list.toArray(new String[list.size()]);
                        // An empty list skips the JNI call and returns null without touching the
                        // cache.
                        if (!list.isEmpty()) {
                            ret = JNI_getAudioStatusCmdId2(udn, s);
                        }
                        if (ret != null) {
                            mCurrentStatus = ret;
                        }
                    } finally {
                        cancelConnectionTimeoutCount(conn);
                    }
                }
            } else {
                if (mCurrentStatus != null) {
                    ret = mCurrentStatus;
                }
            }
            return ret;
        }
    }
    
    
    /*
     * MainLooper Method
     * @overrides android.os.HandlerhandleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // 19001: set renderer, 19003: end monitoring
            final boolean expired = getExpired();
            if (expired && msg.what != 19001 && msg.what != 19003) {
                if (msg.what != 0) {
                    // The message is copied because the looper recycles msg after dispatch. On the
                    // live path msg is pushed as is, because the stack is drained before this
                    // method returns.
                    Message newMsg = new Message();
                    newMsg.copyFrom(msg);
                    mMessageStack.push(newMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // Each deferred message posts its own tick, so several ticks may be pending at
                // once. Each one drains or re-defers the queue.
                sendEmptyMessageDelayed(0, 1000);
                return;
            } else {
                if (msg.what != 0) {
                    mMessageStack.push(msg);
                }
            }
            Iterator<Message> it = mMessageStack.iterator();
            while (it.hasNext()) {
                Message m = it.next();
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && m != msg) continue;

                LogUtil.i("Stack message.what=" + m.what);
                try {
                    // Each queued message gets its own timeout count. An exception is logged and
                    // the remaining messages still run.
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    try {
                    switch (m.what) {
                    case 19002: // start monitoring
                        startStateMonitoringImpl(conn);
                        break;
                    case 19003: // end monitoring
                        endStateMonitoringImpl(conn);
                        break;
                    default:
                        break;
                    }
                    } finally {
                        cancelConnectionTimeoutCount(conn);
                    }
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Cleared after the drain, so each queued message is handled once.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Start state monitoring(implement)
     * 
     * @param conn To keep the connection between Java and JNI alive
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Native monitoring starts only on the change from 0 to 1. With no renderer, the
            // request is dropped and not counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(conn, renderer);
            }
            mMonitoringCount++;
        }
    }
    
    /**
     * End state monitoring(implement)
     * 
     * @param conn To keep the connection between Java and JNI alive
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
        // An end request with no outstanding starts is ignored, so the count never goes negative.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    /**
     * Start state monitoring(JNI)
     * 
     * @param conn To keep the connection between Java and JNI alive
     * @param renderer Selected UPnP device
     */
    private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        // The status returned on start replaces the cache and goes to every listener, even when it
        // is null.
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized (mAudioListeners) {
            for (AudioListener listener_ : mAudioListeners) {
                if (listener_ != null) {
                    listener_.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * End state monitoring(JNI)
     */
    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // Resets the count to 0, the value the caller has already reached.
        mMonitoringCount = 0;
    }

    //------------------------------------------------------------------------
    // JNI call
    /**
     * Retrieval of AudioStatus(JNI)
     * 
     * @param udn UPnP device
     * @param list Payload(CmdParams)
     * @return AudioStatus information
     */
    private native AudioStatus JNI_getAudioStatusCmdId3(String udn, Object[] list);
    
    /**
     * Retrieval of AudioStatus(JNI)
     * 
     * @param udn UPnP device
     * @param list Payload
     * @return AudioStatus information
     */
    private native AudioStatus JNI_getAudioStatusCmdId2(String udn, String[] list);
    
    /**
     * Start state monitoring(JNI)
     * 
     * @param udn UPnP device
     * @param manager DLNA Audio Service for MainLooper
     * @return AudioStatus information
     */
    private native AudioStatus JNI_startStateMonitoring(String udn, Object manager);
    
    /**
     * End state monitoring(JNI)
     */
    private native void JNI_endStateMonitoring();
}
