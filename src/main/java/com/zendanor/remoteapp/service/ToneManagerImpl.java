/*
 * Drives tone settings on the current renderer through native calls. Public setters and requests
 * only queue numbered messages. handleMessage runs the matching native call under mLockObject,
 * inside a connection timeout count. Monitoring is reference-counted: only the first start opens
 * the native monitor, and it seeds the cached status. The native monitor reports changes through
 * onToneChanged, which updates the cache in place and tells the listeners. A renderer change
 * closes the monitor and drops the cache, so the next getToneStatus reads it again.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneStatus;

/**
 * Tone manager backed by the renderer. The command numbers are those of ToneListener.onNotify:
 * 0 super dynamic bass, 1 bass, 2 treble, 3 balance, 4 source direct (booleans as 1 or 0).
 */
final class ToneManagerImpl extends AbsToneManagerImpl {

	ToneManagerImpl(Looper looper) {
		super(looper);
	}

	/** Called by the native monitor for commands 0 and 4. */
	void onToneChanged(int command, boolean value) {
		// The cache can be null before any read, but the listeners are notified either way.
		ToneStatus status = mToneStatus;
		if (status != null) {
			if (command == 0) {
				status.setSuperDynamicBass(value);
			} else if (command == 4) {
				status.setSourceDirect(value);
			}
		}
		synchronized (mToneListeners) {
			for (ToneListener listener : mToneListeners) {
				listener.onNotify(command, value);
			}
		}
	}

	/** Called by the native monitor for commands 1 to 3. */
	void onToneChanged(int command, int value) {
		ToneStatus status = mToneStatus;
		if (status != null) {
			if (command == 1) {
				status.setBass(value);
			} else if (command == 2) {
				status.setTreble(value);
			} else if (command == 3) {
				status.setBalance(value);
			}
		}
		synchronized (mToneListeners) {
			for (ToneListener listener : mToneListeners) {
				listener.onNotify(command, value);
			}
		}
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		// The native start runs later, in handleMessage, and only for the first holder.
		sendMessage(4006, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(4007, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
		// Queued after the base class has switched the renderer; handleMessage then closes the
		// monitor and clears the cache.
		sendMessage(4009, 0, 0, null);
	}

	@Override
	ToneStatus getToneStatus() {
		// Reads the status at most once per renderer; later calls return the cache until message
		// 4009 clears it.
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			RendererInfo info = getRendererInfo();
			if (mToneStatus == null && info != null) {
				// The blocking native read is wrapped in a connection timeout count and cancelled
				// right after.
				DlnaManagerService.Connection conn = startConnectionTimeoutCount();
				mToneStatus = JNI_getToneStatus(info.getUdn());
				cancelConnectionTimeoutCount(conn);
			}
			return mToneStatus;
		}
	}

	@Override
	void requestToneStatus() {
		LogUtil.IN();
		sendMessage(4008, 0, 0, null);
	}

	@Override
	void superDynamicBass(boolean enabled) {
		LogUtil.IN();
		sendMessage(4001, enabled ? 1 : 0, 0, null);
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
		sendMessage(4005, enabled ? 1 : 0, 0, null);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired only the renderer change and the monitoring end run; the rest is dropped.
			if (getExpired() && msg.what != 4009 && msg.what != 4007) {
				return;
			}
			RendererInfo info = getRendererInfo();
			// Every handled message runs inside one timeout count, which is cancelled after the
			// switch.
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			switch (msg.what) {
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
					// 4001 to 4005 are commands 0 to 4.
					if (info != null) {
						// For example, bass(3) queues 4002 with arg1 3, which becomes
						// JNI_setTone(udn, 1, 3).
						JNI_setTone(info.getUdn(), msg.what - 4001, msg.arg1);
					}
					break;
				case 4006:
					if (info != null) {
						// Without a renderer the count is not raised, so a later 4007 has nothing
						// to balance.
						if (mMonitoringCount == 0) {
							LogUtil.i("stateMonitoring --->");
							mToneStatus = JNI_startStateMonitoring(info.getUdn(), this);
						}
						mMonitoringCount++;
					}
					break;
				case 4007:
					// The check stops the count from going below zero, so extra ends are ignored.
					if (mMonitoringCount > 0 && --mMonitoringCount == 0) {
						endStateMonitoringImpl();
					}
					break;
				case 4008:
					requestToneStatusImpl(conn, info);
					break;
				case 4009:
					// A renderer change stops the monitor for every holder.
					if (mMonitoringCount > 0) {
						endStateMonitoringImpl();
					}
					// Cleared even when no monitor was running, so getToneStatus reads from the
					// new renderer.
					mToneStatus = null;
					break;
			}
			cancelConnectionTimeoutCount(conn);
		}
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		// Reset to zero, so 4007 messages that are still queued do nothing until the next start.
		mMonitoringCount = 0;
	}

	private void requestToneStatusImpl(DlnaManagerService.Connection conn, RendererInfo info) {
		ToneStatus status = null;
		if (info != null) {
			// Read until a status comes or the connection times out.
			while (status == null && conn.flag) {
				status = JNI_getToneStatus(info.getUdn());
			}
			// If the loop ends on the flag before any read succeeds, the cache becomes null.
			mToneStatus = status;
		}
		// Listeners get null when nothing could be read.
		synchronized (mToneListeners) {
			for (ToneListener listener : mToneListeners) {
				// Null entries in the listener list are skipped.
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Receives this object, which the native monitor calls back through onToneChanged.
	 */
	private native ToneStatus JNI_startStateMonitoring(String udn, Object obj);
	private native void JNI_endStateMonitoring();
	private native ToneStatus JNI_getToneStatus(String udn);
	private native int JNI_setTone(String udn, int command, int value);
}
