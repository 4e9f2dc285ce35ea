/*
 * Simulates tone control without native calls. The tone status lives in this object and starts
 * from fixed defaults. Setter calls are posted to the handler, applied on its looper, and
 * announced to listeners only when a value actually changes. Each field reports with its own
 * index: 0 super dynamic bass, 1 bass, 2 treble, 3 balance, 4 source direct.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneStatus;

public class ToneVirtualImpl extends AbsToneManagerImpl {

	/**
	 * Set by the first initialization so later starts keep the current values; setRenderer resets
	 * them regardless.
	 */
	private boolean mIsInitialized = false;

	ToneVirtualImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		RendererInfo info = getRendererInfo();
		if (info != null) {
			// Initializes only on the first start that has a renderer; without a renderer nothing
			// is counted.
			if (!mIsInitialized && mMonitoringCount == 0) {
				stateInitializing();
			}
			mMonitoringCount++;
		}
	}

	@Override
	void endStateMonitoring() {
		// Only lowers the count; there is no native monitoring to stop.
		mMonitoringCount--;
	}

	private void stateInitializing() {
		mToneStatus = getToneStatusInit();
		mIsInitialized = true;
	}

	@Override
	ToneStatus getToneStatus() {
		return mToneStatus;
	}

	@Override
	void requestToneStatus() {
		synchronized (mToneListeners) {
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(mToneStatus);
				}
			}
		}
	}

	@Override
	void setRenderer(RendererInfo info) {
		super.setRenderer(info);

		// Every renderer switch replaces the previous values with the defaults.
		stateInitializing();
	}

	@Override
	void superDynamicBass(boolean enabled) {
		LogUtil.IN();
		// Boolean settings travel in obj, numeric ones in arg1.
		sendMessage(4001, 0, 0, enabled);
	}

	@Override
	void bass(int bassValue) {
		LogUtil.IN();
		sendMessage(4002, bassValue, 0, null);
	}

	@Override
	void trelbe(int trebleValue) {
		LogUtil.IN();
		sendMessage(4003, trebleValue, 0, null);
	}

	@Override
	void balance(int balanceValue) {
		LogUtil.IN();
		sendMessage(4004, balanceValue, 0, null);
	}

	@Override
	void sourceDirect(boolean enabled) {
		LogUtil.IN();
		sendMessage(4005, 0, 0, enabled);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4001:
			boolean superDynamicBass = ((Boolean) msg.obj).booleanValue();
			superDynamicBassImpl(superDynamicBass);
			break;
		case 4002:
			int bassValue = msg.arg1;
			bassImpl(bassValue);
			break;
		case 4003:
			int trebleValue = msg.arg1;
			trebleImpl(trebleValue);
			break;
		case 4004:
			int balanceValue = msg.arg1;
			balanceImpl(balanceValue);
			break;
		case 4005:
			boolean sourceDirect = ((Boolean) msg.obj).booleanValue();
			sourceDirectImpl(sourceDirect);
			break;
		}
	}

	private void superDynamicBassImpl(boolean superDynamicBass) {
		RendererInfo info = getRendererInfo();

		// Without a renderer the change is dropped, not kept for later.
		if (info == null) {
			return;
		}

		// An equal value is ignored, so repeated calls notify no one; the same check guards the
		// other four setters.
		if (mToneStatus.getSuperDynamicBass() == superDynamicBass) {
			return;
		}
		mToneStatus.setSuperDynamicBass(superDynamicBass);

		synchronized (mToneListeners) {
			LogUtil.d("superDynamicBass=" + superDynamicBass);
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotify(0, superDynamicBass);
				}
			}
		}
	}

	private void bassImpl(int bassValue) {
		RendererInfo info = getRendererInfo();

		if (info == null) {
			return;
		}

		if (mToneStatus.getBass() == bassValue) {
			return;
		}
		mToneStatus.setBass(bassValue);

		synchronized (mToneListeners) {
			LogUtil.d("bass=" + bassValue);
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotify(1, bassValue);
				}
			}
		}
	}

	private void trebleImpl(int trebleValue) {
		RendererInfo info = getRendererInfo();

		if (info == null) {
			return;
		}

		if (mToneStatus.getTreble() == trebleValue) {
			return;
		}
		mToneStatus.setTreble(trebleValue);

		synchronized (mToneListeners) {
			LogUtil.d("treble=" + trebleValue);
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotify(2, trebleValue);
				}
			}
		}
	}

	private void balanceImpl(int balanceValue) {
		RendererInfo info = getRendererInfo();

		if (info == null) {
			return;
		}

		if (mToneStatus.getBalance() == balanceValue) {
			return;
		}
		mToneStatus.setBalance(balanceValue);

		synchronized (mToneListeners) {
			LogUtil.d(" balance=" + balanceValue);
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotify(3, balanceValue);
				}
			}
		}
	}

	private void sourceDirectImpl(boolean sourceDirect) {
		RendererInfo info = getRendererInfo();

		if (info == null) {
			return;
		}

		if (mToneStatus.getSourceDirect() == sourceDirect) {
			return;
		}
		mToneStatus.setSourceDirect(sourceDirect);

		synchronized (mToneListeners) {
			LogUtil.d("sourceDirect=" + sourceDirect);
			for(ToneListener listener : mToneListeners) {
				if (listener != null) {
					listener.onNotify(4, sourceDirect);
				}
			}
		}
	}

	private ToneStatus getToneStatusInit() {
		// Fixed defaults used on the first start and on each renderer change.
		return new ToneStatus(true, 0, 0, 0, false);
	}
}
