/*
 * Mirrors a renderer's HiFi system tone settings and runs every request through a Handler so the
 * native calls happen on its looper. Public calls post codes 11001–11005, and handleMessage,
 * holding mLockObject, runs each one with a connection timeout count around it. While the base
 * reports expired, it instead parks them on mMessageStack and retries every second.
 * mMonitoringCount reference-counts monitoring, and mCurrentStatus caches the latest status for
 * the getter and the listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

/**
 * This class allows to control the ToneControlSysHiFi status.
 */
public class ToneControlSysHiFiManagerImpl extends AbsToneControlSysHiFiManagerImpl {

    /**
     * Number of outstanding start requests; native monitoring starts only on the 0 to 1 step and
     * ends when the count returns to 0 or the renderer changes.
     */
    private int mMonitoringCount = 0;

	ToneControlSysHiFiManagerImpl(Looper looper) {
		// goes to AbsToneControlSysHiFiManagerImpl constructor.
		super(looper);
	}

	/**
	 * A null status is dropped without touching the cache; otherwise it is cached and pushed to
	 * every listener under the listener lock.
	 */
	void onToneControlSysHiFiChanged(ToneControlSysHiFi cs) {
		if (cs == null) {
			return;
		}
		mCurrentStatus = cs;

		synchronized (mToneControlSysHiFiListeners) {
			LogUtil.d("ToneControlSysHiFi=" + mCurrentStatus);
			for(ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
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

		// Queued after the base has stored the new renderer; 11001 is handled even while expired,
		// so monitoring is always torn down.
		sendMessage(11001, 0, 0, null);
	}

    @Override
    public ToneControlSysHiFi getToneControlSysHiFi(boolean update) {
    	LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
	    	ToneControlSysHiFi ret = null;

	    	if (mCurrentStatus != null) {

				ret = mCurrentStatus;

	    	} else if (update) {

	    		RendererInfo info = getRendererInfo();
	    		if (info != null) {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					ret = JNI_getToneControlSysHiFi(info.getUdn());
					cancelConnectionTimeoutCount(conn);
	    		}
	    	}

	    	return ret;
		}
	}
    
	@Override
	public void requestToneControlSysHiFi(boolean update) {
		LogUtil.IN();
		sendMessage(11004, 0, 0, update);
	}

    @Override
    public void setToneControlSysHiFi(int group, int speakerChannel, int bassValue, int trebleValue, int balanceValue) {
    	LogUtil.IN();
		ToneControlSysHiFiValues tcs = new ToneControlSysHiFiValues();
		tcs.setBassValue(bassValue);
		tcs.setTrebleValue(trebleValue);
		tcs.setBalanceValue(balanceValue);
        // A Message carries only two ints, so group and channel go in arg1 and arg2 and the three
        // levels travel in the holder object.
        sendMessage(11005, group, speakerChannel, tcs);
    }

	@Override
	public void handleMessage(Message msg) {

		synchronized (mLockObject) {
			final boolean expired = getExpired();
			// While expired, only renderer changes (11001) and monitoring ends (11003) run;
			// anything else is deferred.
			if (expired && msg.what != 11001 && msg.what != 11003) {
				if (msg.what != 0) {
					// The looper reuses the delivered Message after dispatch, so a copy is what
					// gets parked.
					Message msgTemp = new Message();
					msgTemp.copyFrom(msg);
					mMessageStack.push(msgTemp);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Message 0 is a retry tick: while still expired it lands here again and schedules
				// the next one 1000 ms later.
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			// Message 0 only flushes the message stack; it is not pushed itself.
			if (msg.what != 0) {
				mMessageStack.push(msg);
			}

			for ( Message stack : mMessageStack) {
				// While expired, only the message being handled runs; parked ones wait for a later
				// flush.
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
						requestToneControlSysHiFiImpl(conn, update);
						break;
					case 11005:
						int group = stack.arg1;
						int speakerChannel = stack.arg2;
						ToneControlSysHiFiValues tcs = (ToneControlSysHiFiValues) stack.obj;
						setToneControlSysHiFiImpl(conn, group, speakerChannel, tcs);
						break;
					}

					cancelConnectionTimeoutCount(conn);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
            	}
			}
			// Expired: only the handled message is removed and deferred ones stay. Otherwise all
			// have run and the stack is emptied.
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
			// Example: two starts give count 2 and one native start; one end gives 1 and
			// monitoring continues; a second end reaches 0 and stops it. Without a renderer the
			// start is not counted.
			if (mMonitoringCount == 0) {
				stateMonitoring(conn, info);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
		if (mMonitoringCount > 0) {
    		mMonitoringCount--;
    		if (mMonitoringCount == 0) {
    			endStateMonitoringImpl2();
    		}
    	}
	}

	private void setRendererImpl(DlnaManagerService.Connection conn) {
		// Forces the count to 0, so earlier starts are forgotten and callers must start again for
		// the new renderer.
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl2();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo info) {
		LogUtil.i("stateMonitoring --->");
		// The status returned by the native start replaces the cache and is broadcast as a change.
		mCurrentStatus = JNI_startStateMonitoring(info.getUdn(), this);

		synchronized (mToneControlSysHiFiListeners) {
			for(ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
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

	private void requestToneControlSysHiFiImpl(DlnaManagerService.Connection conn ,boolean update) {
		ToneControlSysHiFi cs = mCurrentStatus;
		RendererInfo info = getRendererInfo();

		if (info != null) {
			String udn = info.getUdn();
			if (update) {
				// Retries until a status comes from the native fetch or from a cache filled
				// meanwhile, or until conn.flag is false; listeners then get the result, possibly
				// null.
				while (cs == null && conn.flag) {
					cs = JNI_getToneControlSysHiFi(udn);
					if (cs == null) {
						cs = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mToneControlSysHiFiListeners) {
			for(ToneControlSysHiFiListener listener : mToneControlSysHiFiListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(cs);
				}
			}
		}
	}

	private void setToneControlSysHiFiImpl(DlnaManagerService.Connection conn, int group, int speakerChannel, ToneControlSysHiFiValues tcs) {
		RendererInfo info = getRendererInfo();

		if (info != null) {
			JNI_setToneControlSysHiFi(info.getUdn(), group, speakerChannel, tcs.getBassValue(), tcs.getTrebleValue(), tcs.getBalanceValue());
		}
	}

	private class ToneControlSysHiFiValues {
		private int mBassValue;
		private int mTrebleValue;
		private int mBalanceValue;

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

		public int getBalanceValue() {
			return mBalanceValue;
		}

		public void setBalanceValue(int balanceValue) {
			mBalanceValue = balanceValue;
		}
	}

	private native ToneControlSysHiFi JNI_startStateMonitoring(String udn, Object tcs);
	private native void JNI_endStateMonitoring();
	private native ToneControlSysHiFi JNI_getToneControlSysHiFi(String udn);
	private native int JNI_setToneControlSysHiFi (String udn, int group, int speakerChannel, int bassValue, int trebleValue, int balanceValue);
}
