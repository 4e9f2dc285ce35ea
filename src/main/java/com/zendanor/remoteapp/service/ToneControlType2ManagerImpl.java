/*
 * Controls a renderer's type-2 tone settings (bass and treble per speaker channel) through a
 * Handler so the native calls run on its looper. Requests post codes 11001–11005, and
 * handleMessage, under mLockObject, runs each one with a connection timeout count. While the base
 * reports expired, it parks them on mMessageStack and retries with message 0 every second.
 * mMonitoringCount reference-counts monitoring, mCurrentStatus caches the latest status, and after
 * each setting change a static Timer queues one follow-up status request.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlType2;

import java.util.Timer;
import java.util.TimerTask;

class ToneControlType2ManagerImpl extends AbsToneControlType2ManagerImpl {

    /**
     * Delay in milliseconds between the last setting change and the follow-up status request.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 1000;

    private int mMonitoringCount = 0;

    /**
     * Static, so one pending follow-up is shared by all instances; a change on any instance
     * cancels another's pending request.
     */
    private static Timer mTimer;

	ToneControlType2ManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Null is ignored; otherwise the status is cached, then broadcast to all listeners.
	 */
	void onToneControlType2Changed(ToneControlType2 cs) {
		if (cs == null) {
			return;
		}
		mCurrentStatus = cs;

		synchronized (mToneControlType2Listeners) {
			LogUtil.d("ToneControlType2=" + mCurrentStatus);
			for(ToneControlType2Listener listener : mToneControlType2Listeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

    @Override
    void startStateMonitoring() {
    	LogUtil.IN();
        sendMessage(11002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
    	LogUtil.IN();
        sendMessage(11003, 0, 0, null);
    }

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);

		sendMessage(11001, 0, 0, null);
	}

    @Override
    public ToneControlType2 getToneControlType2(boolean update) {
    	LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
	    	ToneControlType2 ret = null;

	    	if (mCurrentStatus != null) {

				ret = mCurrentStatus;

	    	} else if (update) {

	    		RendererInfo info = getRendererInfo();
	    		if (info != null) {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					ret = JNI_getToneControlType2(info.getUdn());
					cancelConnectionTimeoutCount(conn);
	    		}
	    	}

	    	return ret;
		}
	}
    
	@Override
	public void requestToneControlType2(boolean update) {
		LogUtil.IN();
		sendMessage(11004, 0, 0, update);
	}

    @Override
    public void setToneControlType2(int speakerChannel, int bassValue, int trebleValue) {
    	LogUtil.IN();
		ToneControlType2Values tcs = new ToneControlType2Values();
		tcs.setBassValue(bassValue);
		tcs.setTrebleValue(trebleValue);
        // Channel goes in arg1 and both levels in the holder object; arg2 is unused.
        sendMessage(11005, speakerChannel, 0, tcs);
    }

	@Override
	public void handleMessage(Message msg) {

		synchronized (mLockObject) {
			final boolean expired = getExpired();
			// Only 11001 and 11003 run while expired. Others are copied, since the looper reuses
			// the delivered Message, and deferred behind a 1000 ms tick of message 0.
			if (expired && msg.what != 11001 && msg.what != 11003) {
				if (msg.what != 0) {
					Message msgTemp = new Message();
					msgTemp.copyFrom(msg);
					mMessageStack.push(msgTemp);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			// Message 0 only flushes the message stack; it is not pushed itself.
			if (msg.what != 0) {
				mMessageStack.push(msg);
			}

			for ( Message stack : mMessageStack) {
				// While expired, only the message being handled runs; deferred ones wait for the
				// flush once expiry ends.
				if (expired && stack != msg) continue;
				LogUtil.i("Stack message.what=" + stack.what);
				try{
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();

					switch (stack.what) {
					case 11001:
						setRendererImpl(conn);
						break;
					case 11002:
						startStateMonitoringImpl(conn);
						break;
					case 11003:
						endStateMonitoringImpl(conn);
						break;
					case 11004:
						boolean update = (Boolean) stack.obj;
						requestToneControlType2Impl(conn, update);
						break;
					case 11005:
						int speakerChannel = stack.arg1;
						ToneControlType2Values tcs = (ToneControlType2Values) stack.obj;
						setToneControlType2Impl(conn, speakerChannel, tcs);
						break;
					}

					cancelConnectionTimeoutCount(conn);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
            	}
			}
			// Expired: only the handled message is removed. Otherwise all have run and the stack
			// is emptied.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			// Example: start, start, end leaves count 1 with one native start; a further end drops
			// it to 0 and ends native monitoring.
			if (mMonitoringCount == 0) {
				stateMonitoring(conn, info);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		LogUtil.w("obj =  " + conn);
		if (mMonitoringCount > 0) {
    		mMonitoringCount--;
    		if (mMonitoringCount == 0) {
    			endStateMonitoringImpl2();
    		}
    	}
	}

	private void setRendererImpl(DlnaManagerService.Connection conn) {
		LogUtil.w("obj =  " + conn);
		// A renderer switch ends monitoring and resets the count to 0, so callers must start
		// again.
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl2();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo info) {

		LogUtil.w("obj =  " + conn);
		LogUtil.i("stateMonitoring --->");
		// The status returned on start replaces the cache and is broadcast as a change.
		mCurrentStatus = JNI_startStateMonitoring(info.getUdn(), this);

		synchronized (mToneControlType2Listeners) {
			for(ToneControlType2Listener listener : mToneControlType2Listeners) {
				if (listener != null) {
					listener.onNotify(mCurrentStatus);
				}
			}
		}
	}

	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
	}

	private void requestToneControlType2Impl(DlnaManagerService.Connection conn ,boolean update) {
		ToneControlType2 cs = mCurrentStatus;
		RendererInfo info = getRendererInfo();

		if (info != null) {
			String udn = info.getUdn();
			if (update) {
				// Loops until a status comes from the native fetch or the cache, or until
				// conn.flag is false, then reports the result, possibly null, as obtained.
				while (cs == null && conn.flag) {
					cs = JNI_getToneControlType2(udn);
					if (cs == null) {
						cs = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mToneControlType2Listeners) {
			for(ToneControlType2Listener listener : mToneControlType2Listeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(cs);
				}
			}
		}
	}

	private void setToneControlType2Impl(DlnaManagerService.Connection conn, int speakerChannel, ToneControlType2Values tcs) {
		LogUtil.w("obj =  " + conn);
		RendererInfo info = getRendererInfo();

		if (info != null) {
			JNI_setToneControlType2(info.getUdn(), speakerChannel, tcs.getBassValue(), tcs.getTrebleValue());
		}
		// Re-request the status once after the last change within the interval.
	    if(mTimer != null) {
	        mTimer.cancel();
	        mTimer = null;
	    }
	    mTimer = new Timer();
	    TimerTask task = new TimerTask() {
	        @Override
	        public void run() {
	            ToneControlType2ManagerImpl.this.requestToneControlType2(true);
	        }
	    };
	    mTimer.schedule(task, WEBAPICOMMAND_SEND_INTERVAL);
	}

	private class ToneControlType2Values {
		private int mBassValue;
		private int mTrebleValue;

		public int getBassValue() {
			return mBassValue;
		}

		public void setBassValue(int bassValue) {
			mBassValue = bassValue;
		}

		public int getTrebleValue() {
			return mTrebleValue;
		}

		public void setTrebleValue(int trebleValue) {
			mTrebleValue = trebleValue;
		}
	}

	private native ToneControlType2 JNI_startStateMonitoring(String udn, Object tcs);
	private native void JNI_endStateMonitoring();
	private native ToneControlType2 JNI_getToneControlType2(String udn);
	private native int JNI_setToneControlType2 (String udn, int speakerChannel, int bassValue, int trebleValue);
}
