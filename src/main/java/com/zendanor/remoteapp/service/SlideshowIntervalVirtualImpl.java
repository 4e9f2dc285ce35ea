/*
 * Acts as a slideshow interval manager with no device behind it. It uses the same message codes
 * and expiry handling as the renderer-backed manager, but keeps the interval only in
 * mCurrentStatus. setSlideshowInterval posts 21005, whose handler writes the value into that
 * status and posts 24004, and handling 24004 gives that same status object to every listener.
 * Neither path calls native code, so the connection timeout count started in handleMessage only
 * brackets in-memory work.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

class SlideshowIntervalVirtualImpl extends AbsSlideshowIntervalManagerImpl {

    SlideshowIntervalVirtualImpl(Looper looper) {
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

    @Override
    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        // Unlike handleMessage, this runs without mLockObject and returns the shared
        // mCurrentStatus object itself, so callers see later changes made to it.
        LogUtil.IN();
        // The kept status, "OFF" until setSlideshowInterval changes it
        if (mCurrentStatus == null) {
            mCurrentStatus = createVirtualSlideshowIntervalStatus();
        }
        return mCurrentStatus;
    }
    
    private SlideshowIntervalStatus createVirtualSlideshowIntervalStatus() 
    {
        return new SlideshowIntervalStatus("OFF");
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
                // The copy is needed because the Looper recycles msg after handleMessage returns.
                // Code 0 is only a retry marker and is never stored.
                if (msg.what != 0) {
                    Message msg_for_stack = new Message();
                    msg_for_stack.copyFrom(msg);
                    mMessageStack.push(msg_for_stack);
                    LogUtil.i("Message push to stack only : msg.what="+msg.what);
                }
                // Each deferred message adds its own one-second retry, and a retry that still
                // finds the manager expired just schedules another.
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
     * Notifies the listeners of the virtual status, creating it on first use.
     */
    private void requestSlideshowIntervalStatusImpl(DlnaManagerService.Connection obj) 
    {
        LogUtil.w("obj =  " + obj);

        // Listeners receive the very object held in mCurrentStatus, not a copy.
        SlideshowIntervalStatus tempSisStatus = mCurrentStatus;

        if (tempSisStatus == null)
        {
            mCurrentStatus = createVirtualSlideshowIntervalStatus();
            tempSisStatus = mCurrentStatus;
        }

        synchronized (mSlideshowIntervalListeners) {
            for (SlideshowIntervalListener listener : mSlideshowIntervalListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(tempSisStatus);
                }
            }
        }
    }

    private void setSlideshowIntervalImpl(DlnaManagerService.Connection obj, int value) 
    {
        LogUtil.w("obj =  " + obj);

        if (mCurrentStatus == null)
        {
            mCurrentStatus = createVirtualSlideshowIntervalStatus();
        }
        
        // The value goes straight into the in-memory status, with no renderer round trip and no
        // wait before the refresh.
        mCurrentStatus.setIntValue(value);

        // Posts 24004 so listeners are notified in a separate message after this one finishes.
        requestSlideshowIntervalStatus(); 
    }
}
