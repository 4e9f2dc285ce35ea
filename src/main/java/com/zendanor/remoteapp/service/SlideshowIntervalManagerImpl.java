/*
 * Controls a renderer's slideshow interval through native calls, running the work on the handler's
 * looper thread. The setters and the status request post message codes, and handleMessage runs the
 * matching Impl method under mLockObject inside a connection timeout count, so only one native
 * exchange runs at a time. While getExpired() reports true, most messages are copied and held, and
 * a code-0 message is retried every second until the held messages can be posted again. Listeners
 * in mSlideshowIntervalListeners get value changes through onNotify and fetched status through
 * onNotifyStatusObtained, while mCurrentStatus keeps the last value seen.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

final class SlideshowIntervalManagerImpl extends AbsSlideshowIntervalManagerImpl {

    SlideshowIntervalManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(24002,
                0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(24003,
                0, 0, null);
    }

    /**
     * Stores the value in mCurrentStatus before notifying, so a later fetch that falls back to
     * that status reports it. Listeners are called on the caller's thread while the listener set's
     * lock is held, with 0 as the first argument.
     */
    public void onSlideshowIntervalChanged(int value) {
        mCurrentStatus.setIntValue(value);
        synchronized (mSlideshowIntervalListeners) {
            LogUtil.d("value = " + value);
            for (SlideshowIntervalListener listener : mSlideshowIntervalListeners) {
                listener.onNotify(0, value);
            }
        }
    }

    /**
     * A synchronous read on the caller's thread that skips the message queue but shares
     * mLockObject with handleMessage, so it waits for any message that is running. It returns null
     * when expired, when there is no renderer, or when the native call returns null. Otherwise it
     * returns a new status, built with 0 and then given the fetched int value, so the caller never
     * holds the object the native layer returned.
     */
    @Override
    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            
            RendererInfo renderInfo = getRendererInfo();
            if (renderInfo != null) {

                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                SlideshowIntervalStatus temp_result = 
                        JNI_getSlideshowIntervalStatus(renderInfo.getUdn());
                cancelConnectionTimeoutCount(obj);

                SlideshowIntervalStatus result = new SlideshowIntervalStatus(0);
                if (temp_result != null) {
                    LogUtil.d("temp_result.getIntValue() = " + temp_result.getIntValue());
                    result.setIntValue(temp_result.getIntValue());
                } else {
                    return null;
                }
                return result;
            }
            LogUtil.d("ManagerImpl getSlideshowIntervalStatus - end");
            return null;
        }
    }

    @Override
    public void requestSlideshowIntervalStatus() {
        LogUtil.IN();
        sendMessage(24004,
                0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo render) {
        LogUtil.IN();
        super.setRenderer(render);
    }

    @Override
    public void setSlideshowInterval(int value) {
        LogUtil.IN();
        // The int is boxed into msg.obj, and handleMessage unboxes it with the (int) cast.
        sendMessage(21005,
                0, 0, value);
    }

    @Override
    public void handleMessage(Message msg) {
        // Judge whether or not I restart
        synchronized (mLockObject) {
            if (getExpired() 
                    && (msg.what != 24001)
                    && (msg.what != 24003)) {
                if (msg.what != 0) {
                    // The Looper recycles msg once handleMessage returns, so a copy is held rather
                    // than the original.
                    Message msg_for_stack = new Message();
                    msg_for_stack.copyFrom(msg);
                    mMessageStack.push(msg_for_stack);
                    LogUtil.i("Message push to stack only : msg.what="+msg.what);
                }
                // Each deferred message schedules its own code-0 retry one second later. A code-0
                // message that arrives while still expired is not stored, only rescheduled, so the
                // retries keep polling until expiry ends.
                sendEmptyMessageDelayed(0, 1000);
                
                return;
            } else {
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                switch(msg.what) {
                    case 0:
                        // Expiry has ended: post the held messages again in the order they arrived.
                        while (!mMessageStack.isEmpty()) {
                            sendMessage(mMessageStack.remove(0));
                        }
                        break;
                    case 21005:
                        setSlideshowIntervalImpl(obj, (int)msg.obj);
                        break;
                    case 24004:
                        requestSlideshowIntervalStatusImpl(obj);
                        break;
                    default:
                        break; 
                }
                cancelConnectionTimeoutCount(obj);
            }
        }
    }

    /*
     * Acquires the status from the renderer and notifies the listeners.
     * Falls back to the current status when the renderer returns none.
     */
    private void requestSlideshowIntervalStatusImpl(DlnaManagerService.Connection obj) {
        SlideshowIntervalStatus tempSisStatus = null;

        RendererInfo renderInfo = getRendererInfo();

        if (renderInfo != null) {
            String udn = renderInfo.getUdn();

            // Repeats the native read until it yields a status or obj.flag turns false. A null
            // read is replaced with mCurrentStatus, so the loop ends after one pass unless that is
            // null too. Without a renderer, tempSisStatus stays null and listeners are told null.
            while ((tempSisStatus == null) && (obj.flag == true)) {
                tempSisStatus = JNI_getSlideshowIntervalStatus(udn);
                if (tempSisStatus == null) {
                    tempSisStatus = mCurrentStatus;
                }
            }
        }
        
        synchronized (mSlideshowIntervalListeners) {
            for (SlideshowIntervalListener listener : mSlideshowIntervalListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(tempSisStatus);
                }
            }
        }
        
    }

    /**
     * Native方法 Signature 
     * 
     * @param udn String
     * @return SlideshowIntervalStatus
     */
    private native SlideshowIntervalStatus JNI_getSlideshowIntervalStatus(String udn);
    private native int JNI_setSlideshowInterval(String udn, String value);

    private void setSlideshowIntervalImpl(DlnaManagerService.Connection obj, int value) {
        LogUtil.IN();
        LogUtil.w("obj =  " + obj);

        RendererInfo renderInfo = getRendererInfo();

        if (renderInfo != null) {
            String udn;
            udn = renderInfo.getUdn();
            String valueString;
            // Zero is sent as the text "OFF", and any other value as its decimal string, for
            // example 5 becomes "5".
            if (value == 0) {
                valueString = "OFF";
            } else {
                valueString = String.valueOf(value);
            }

            LogUtil.d("calling JNI_setSlideshowInterval, value = " + valueString);

            JNI_setSlideshowInterval(udn, valueString);

            // Time lag is disappeared by sleep. 
            
            // sleepでTime Lag を解消
            try {
                // Blocks the handler thread for 250 ms before the follow-up read, and mLockObject
                // stays held the whole time.
                Thread.sleep(250);
            } catch (Exception ex) {
                LogUtil.i("Wait Error after Set command");
            }

            // Posts code 24004 instead of reading directly, so listeners get the fresh status in a
            // later message, after this one releases the lock.
            requestSlideshowIntervalStatus(); 
        }
    }

}
