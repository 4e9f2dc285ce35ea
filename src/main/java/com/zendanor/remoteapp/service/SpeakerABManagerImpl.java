/*
 * Drives a renderer's speaker A/B mode, volume and mute through native calls, running the work on
 * a handler thread. Each setter or request posts a code from 6002 to 6008, and handleMessage runs
 * the matching Impl under mLockObject inside a connection timeout count. Set operations send the
 * command, wait WEBAPICOMMAND_SEND_INTERVAL, read the status back and pass it to every listener in
 * mSpeakerABListeners. State monitoring is reference-counted in mMonitoringCount, so only the
 * first start and the last end touch the native monitor. The on...Changed methods keep
 * mSpeakerABStatus current and notify listeners of mode and message changes.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class SpeakerABManagerImpl extends AbsSpeakerABManagerImpl {

	/**
	 * The number of milliseconds each set operation waits, still holding mLockObject, before
	 * reading the status back.
	 */
	protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	SpeakerABManagerImpl(Looper looper) {
        super(looper);
    }

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(6002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
        sendMessage(6003, 0, 0, null);
	}

	/**
	 * Updates the cached status when one exists, then notifies every listener on the calling
	 * thread while the listener set's lock is held.
	 */
	void onSpChanged(int sp) {
        LogUtil.d("Speaker AB sp =" + sp);
        if (mSpeakerABStatus != null) mSpeakerABStatus.setSp(sp);

        synchronized (mSpeakerABListeners) {
        	LogUtil.d("speaker AB ="+ sp);
            for (SpeakerABListener listener : mSpeakerABListeners) {
                // 呼び出し元スレッドによる呼び出し
                listener.onNotify(sp);
            }
        }
    }

	/**
	 * Works like onSpChanged but for the message value, and skips null entries in the listener
	 * set.
	 */
	void onMsgChanged(int value) {
		LogUtil.d("Speaker AB MSG =" + value);
		if (mSpeakerABStatus != null) mSpeakerABStatus.setMsg(value);

        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
            	if (listener != null) {
            		listener.onMsgNotify(value);
            	}
            }
        }
		
	}

	void onAVolumeChanged(String aValue) {
		// Float.valueOf parses the text, for example "12.5" becomes 12.5f. Non-numeric text throws
		// NumberFormatException and null throws NullPointerException. These volume and mute
		// changes only update the cache and notify no listener.
		if (mSpeakerABStatus != null) mSpeakerABStatus.setAvolume(Float.valueOf(aValue));
	}

	void onBVolumeChanged(String bValue) {
		if (mSpeakerABStatus != null) mSpeakerABStatus.setBvolume(Float.valueOf(bValue));
	}

	void onAMuteChanged(boolean aFlg) {
		if (mSpeakerABStatus != null) mSpeakerABStatus.setAmute(aFlg);
	}

	void onBMuteChanged(boolean bFlg) {
		if (mSpeakerABStatus != null) mSpeakerABStatus.setBmute(bFlg);
	}

	@Override
	SpeakerABStatus getSpeakerABStatus() {
	    
	        // Shares mLockObject with handleMessage, so the caller blocks until any running
	        // message finishes. Returns null when expired, when there is no renderer, on timeout,
	        // or when the read fails.
	        synchronized (mLockObject) {
		
	    
		if (getExpired()) {
            return null;
        }
        
		RendererInfo renderInfo = getRendererInfo();
        if (renderInfo != null) {
			int modelType = renderInfo.getModelType();
			// True only for model types 3 and 6; every status read receives it.
			boolean webapiFlag = (3 == modelType) || 
				(6 ==  modelType);
			String udn = renderInfo.getUdn();

            SpeakerABStatus result = null;
            // For renderers where isLEGOAVR() holds, the native read runs on a one-off executor
            // and is given up after 4 seconds. A timeout raises the connection-timeout notice and
            // leaves result null.
            if (renderInfo.isLEGOAVR()) {
                ExecutorService service = Executors.newSingleThreadExecutor();
                try {
                	
                    result=service.submit(
                            () -> JNI_getSpeakerABStatus(udn, webapiFlag)).get(4, TimeUnit.SECONDS
                    );
                } catch (ExecutionException e) {
                    LogUtil.e("Error: Exception in the method: " + e.getCause());
                } catch (InterruptedException e) {
                    LogUtil.e("Error: Process was interrupted.");
                } catch (TimeoutException e){
                    LogUtil.e("Error: Timeout.");
                    setConnectionTimeoutNotify();
                }finally {
                    // shutdown stops new tasks but does not interrupt a native call that is still
                    // running, so that call may finish in the background after this method
                    // returns.
                    service.shutdown();
                }
            } else {
                // Other renderers rely on the connection timeout count instead of a bounded wait.
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                result = JNI_getSpeakerABStatus(udn, webapiFlag);
                cancelConnectionTimeoutCount(obj);
            }

            return result;
        }
        return null;
	        }

	}

	@Override
	void requestSpeakerABStatus() {
		LogUtil.IN();
		sendMessage(6004, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo render) {
	    LogUtil.IN();
	    super.setRenderer(render);
        // Code 6005 stops any running monitoring for the old renderer, and it is one of the two
        // codes still handled while expired.
        sendMessage(6005, 0, 0, null);
	}
	
	@Override
	void setSpeakerAB(int mode) {
		LogUtil.IN();
		sendMessage(6006, 0, 0, mode);
	}

	@Override
	void setSpeakerABVolume(String aValue,  String bValue, 
			boolean aMute, boolean bMute) {
	    LogUtil.IN();
	    sendMessage(6007, 0, 0, 
                new SpABVolMessageObj(aValue, bValue, aMute, bMute));
    }

	@Override
	void setSpeakerABMute(boolean aMute, boolean bMute) {
	    LogUtil.IN();
		// The booleans travel as 1 or 0 in arg1 and arg2, and handleMessage decodes them with ==
		// 1.
		sendMessage(6008, 
		        (aMute)? 1:0, (bMute)?1:0, null);
	}

    @Override
    public void handleMessage(Message msg) {
        // Judge whether or not I restart
        synchronized (mLockObject) {
            // Unlike the slideshow manager, this one discards other messages while expired instead
            // of holding them. Codes 6005 and 6003 still run, so a renderer change or an end of
            // monitoring is never lost.
            if (getExpired() 
                    && msg.what != 6005
                    && msg.what != 6003) {
                return;

            } else {
                DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                switch (msg.what) {
                    case 6002:
                        startStateMonitoringImpl(obj);
                        break;
                    case 6003:
                        endStateMonitoringImpl(obj);
                        break;
                    case 6004:
                        requestSpeakerABStatusImpl(obj);
                        break;
                    case 6005:
                        setRendererImpl(obj);
                        break;
                    case 6006:
                        // msg.obj holds the boxed mode posted by setSpeakerAB.
                        setSpeakerABImpl(obj, (int) msg.obj);
                        break;
                    case 6007: 
                        SpABVolMessageObj spABVolObj = (SpABVolMessageObj)msg.obj;
                        setSpeakerABVolumeImpl(spABVolObj.getAValue(), 
                                    spABVolObj.getBvalue(), 
                                    spABVolObj.isAFlag(), spABVolObj.isBFlag());
                        break;
                    case 6008:
                        setSpeakerABMuteImpl(msg.arg1 == 1, msg.arg2 == 1);
                        break;
                    default:
                        break;
                
                }
                cancelConnectionTimeoutCount(obj);
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        RendererInfo renderInfo = getRendererInfo();
        if (renderInfo != null) {
            // Only the first start, at count 0, reads the status and starts the native monitor;
            // later starts just raise the count. Without a renderer, the count is not raised. For
            // example, start, start, end leaves the count at 1 and the monitor running.
            if (mMonitoringCount == 0) {
                stateMonitoring(obj, renderInfo);
            }
            mMonitoringCount++;
        }
    }
    
    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) 
    {
        LogUtil.w("obj =  " + obj);
        // An end at a count of zero is ignored, so the count never goes negative. The native
        // monitor stops only when the count drops from 1 to 0.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
               LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection obj) 
    {
        LogUtil.w("obj =  " + obj);

        // Stop any running monitoring when the renderer changes.
        if (mMonitoringCount > 0) 
        {
            
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            // Resetting to 0 drops all outstanding starts, so the next start after the renderer
            // change begins monitoring afresh.
            mMonitoringCount = 0;
        } 

    }

    private void stateMonitoring(DlnaManagerService.Connection obj, RendererInfo renderInfo) 
    {
        LogUtil.i("stateMonitoring --->");
        String udn = renderInfo.getUdn();
        boolean webapiFlag;

        int modelType = renderInfo.getModelType();
        webapiFlag = (3 == modelType) || 
            (6 ==  modelType);

        SpeakerABStatus currentStatus = null;
        // Poll until a status is obtained or the connection times out.
        while ((currentStatus == null) && (obj.flag == true)) {
            currentStatus = JNI_getSpeakerABStatus(udn, webapiFlag);
        }

        // If obj.flag turned false before a read succeeded, null is cached here and native
        // monitoring is still started.
        mSpeakerABStatus = currentStatus;
        
        // Passes this manager to the native monitor after the initial status has been cached.
        JNI_startStateMonitoring(udn, this);
    }

    private void requestSpeakerABStatusImpl(DlnaManagerService.Connection obj) {
    	
    	SpeakerABStatus currentStatus = null;
    	
    	RendererInfo renderInfo = getRendererInfo();
    	if (renderInfo != null) {
    	
    	int modelType = renderInfo.getModelType();
		boolean webapiFlag = (3 == modelType) || 
			(6 ==  modelType);
		String udn = renderInfo.getUdn();

        // Polls until a status arrives or obj.flag turns false. Listeners are notified even when
        // the result is null, including when there is no renderer.
        while ((currentStatus == null) && (obj.flag == true)) {
            currentStatus = JNI_getSpeakerABStatus(udn, webapiFlag);
        }
        
        // Also refreshes the cache that the on...Changed callbacks update.
        mSpeakerABStatus = currentStatus;
        
    	}
        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener listener : mSpeakerABListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(currentStatus);
                }
            }
        }
    }

    /*
     * Native方法 Signature 
     */
    private native void JNI_startStateMonitoring(String udn, Object obj);
    private native void JNI_endStateMonitoring();
    private native SpeakerABStatus JNI_getSpeakerABStatus(String udn,boolean webapiflg);
    private native int JNI_setSpeakerAB(String udn,int mode);
    private native void JNI_setSpABVolume(String udn, String aValue, String bValue, 
            boolean aFlag,boolean bFlag);
    private native void JNI_setSpABMute(String udn, int aFlag, int bFlag);

    
    private void setSpeakerABImpl(DlnaManagerService.Connection obj, int mode) {

        LogUtil.w("obj =  " + obj);

        RendererInfo renderInfo = getRendererInfo();
        if (renderInfo != null) {
            int modelType = renderInfo.getModelType();
            boolean webapiFlag = (3 == modelType) || 
                (6 ==  modelType);
            String udn = renderInfo.getUdn();
            
            // -1 means the command failed.
            int result = JNI_setSpeakerAB(udn, mode);
            // Only a successful command is followed by the wait and the status read; after -1,
            // listeners hear nothing.
            if (result != -1) 
            {
                try {
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception ex) {
                    LogUtil.i("Wait Error after Set command");
                }
    
                SpeakerABStatus tempSpeakerABStaus;
                // This read runs under the connection timeout count started in handleMessage, not
                // a fresh one.
                tempSpeakerABStaus = JNI_getSpeakerABStatus(udn, webapiFlag);
                synchronized (mSpeakerABListeners) {
                    for (SpeakerABListener listener : mSpeakerABListeners) {
                        if (listener != null) {
                            listener.onNotifyStatusObtained(tempSpeakerABStaus);
                            if (tempSpeakerABStaus != null) {
                                // Each listener gets the full status, then the mode alone through
                                // onNotify.
                                listener.onNotify(tempSpeakerABStaus.getSp());
                            }
                        }
                    }
                }
            }
        }
    }

    private void setSpeakerABVolumeImpl(String aValue,  String bValue, 
            boolean aMute, boolean bMute) {
        RendererInfo renderInfo = getRendererInfo();
        if (renderInfo != null) {
            int modelType = renderInfo.getModelType();
            boolean webapiFlag = (3 == modelType) || 
                (6 ==  modelType);
            String udn = renderInfo.getUdn();
            
            // Each native call gets its own timeout count, while the count started by
            // handleMessage is still running.
            DlnaManagerService.Connection obj = startConnectionTimeoutCount();
            JNI_setSpABVolume(udn, aValue, bValue, aMute, bMute);
            cancelConnectionTimeoutCount(obj);
        
            try {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            } catch (Exception ex) {
                LogUtil.i("Wait Error after Set command");
            }

            obj = startConnectionTimeoutCount();
            SpeakerABStatus tempStatus = JNI_getSpeakerABStatus(udn, webapiFlag);
            cancelConnectionTimeoutCount(obj);

            synchronized (mSpeakerABListeners) {
                for (SpeakerABListener listener : mSpeakerABListeners) {
                    if (listener != null) {
                        listener.onNotifyStatusObtained(tempStatus);
                    }
                }
            
            }
        }
    }

 
    private void setSpeakerABMuteImpl(boolean aFlag, boolean bFlag) {

        RendererInfo renderInfo = getRendererInfo();
        // Follows the same send, wait and read-back sequence as setSpeakerABVolumeImpl, and the
        // status read back, possibly null, goes to every listener.
        if (renderInfo != null) {
                int modelType = renderInfo.getModelType();
            String udn = renderInfo.getUdn();
    
            boolean webapiFlag = (3 == modelType) || 
                (6 ==  modelType);
    
            DlnaManagerService.Connection obj = startConnectionTimeoutCount();
            JNI_setSpABMute(udn, (aFlag) ? 1 : 0, (bFlag) ? 1 : 0);
            cancelConnectionTimeoutCount(obj);
        
            try {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            } catch (Exception e) {
                LogUtil.i("Wait Error after Set command");
            }

            obj = startConnectionTimeoutCount();
            SpeakerABStatus tempStatus = JNI_getSpeakerABStatus(udn, webapiFlag);
            cancelConnectionTimeoutCount(obj);

            synchronized (mSpeakerABListeners) {
                for (SpeakerABListener listener : mSpeakerABListeners) {
                    if (listener != null) {
                        listener.onNotifyStatusObtained(tempStatus);
                    }
                }
            
            }
        }
    }

}
