package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DockStatus;

/**
 * Dock manager backed by the renderer. The operations are messages 5101 to 5110 and reach the
 * native layer as commands 1 to 10 (play/pause, stop, skip, cursor, repeat, shuffle, switch mode,
 * browse/remote, menu, page) with their value.
 */
final class DockManagerImpl extends AbsDockManagerImpl {

	DockManagerImpl(Looper looper) {
		super(looper);
	}

	/** Called by the native monitor. */
	void onDockChanged(int command, boolean status) {
		synchronized (mDockListeners) {
			for (DockListener listener : mDockListeners) {
				listener.onNotify(command, status);
			}
		}
	}

	/** Called by the native monitor. */
	void onDockChanged(int command, int status) {
		synchronized (mDockListeners) {
			for (DockListener listener : mDockListeners) {
				listener.onNotify(command, status);
			}
		}
	}

	/** Called by the native monitor with the dock's display lines. */
	void onDockDisplayChanged(String[] chFlags, String[] szLines) {
		synchronized (mDockListeners) {
			for (DockListener listener : mDockListeners) {
				listener.onNotify(chFlags, szLines);
			}
		}
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(5002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(5003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
		sendMessage(5001, 0, 0, null);
	}

	@Override
	void requestDockStatus() {
		LogUtil.IN();
		sendMessage(5004, 0, 0, null);
	}

	@Override
	void playPause() {
		sendMessage(5101, 0, 0, null);
	}

	@Override
	void stop() {
		sendMessage(5102, 0, 0, null);
	}

	@Override
	void skip(int dir) {
		sendMessage(5103, dir, 0, null);
	}

	@Override
	void cursor(int id) {
		sendMessage(5104, id, 0, null);
	}

	@Override
	void repeat(int mode) {
		sendMessage(5105, mode, 0, null);
	}

	@Override
	void shuffle(int mode) {
		sendMessage(5106, mode, 0, null);
	}

	@Override
	void switchMode(int id) {
		sendMessage(5107, id, 0, null);
	}

	@Override
	void switchBrowseRemote() {
		sendMessage(5108, 0, 0, null);
	}

	@Override
	void menuOnOff() {
		sendMessage(5109, 0, 0, null);
	}

	@Override
	void page(int page) {
		sendMessage(5110, page, 0, null);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired only the renderer change and the monitoring end run; the rest is dropped.
			if (getExpired() && msg.what != 5001 && msg.what != 5003) {
				return;
			}
			RendererInfo info = getRendererInfo();
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			switch (msg.what) {
				case 5001:
					// A renderer change stops the monitor for every holder.
					if (mMonitoringCount > 0) {
						endStateMonitoringImpl();
					}
					break;
				case 5002:
					if (info != null) {
						if (mMonitoringCount == 0) {
							LogUtil.i("stateMonitoring --->");
							mCurrentStatus = JNI_startStateMonitoring(info.getUdn(), this);
						}
						mMonitoringCount++;
					}
					break;
				case 5003:
					if (mMonitoringCount > 0 && --mMonitoringCount == 0) {
						endStateMonitoringImpl();
					}
					break;
				case 5004:
					requestDockStatusImpl(conn, info);
					break;
				default:
					if (info != null && msg.what > 5100) {
						JNI_setDockCommand(info.getUdn(), msg.what - 5100, msg.arg1);
					}
					break;
			}
			cancelConnectionTimeoutCount(conn);
		}
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
	}

	private void requestDockStatusImpl(DlnaManagerService.Connection conn, RendererInfo info) {
		DockStatus status = null;
		if (info != null) {
			// Read until a status comes or the connection times out.
			while (status == null && conn.flag) {
				status = JNI_getDockStatus(info.getUdn());
			}
			mCurrentStatus = status;
		}
		synchronized (mDockListeners) {
			for (DockListener listener : mDockListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private native DockStatus JNI_startStateMonitoring(String udn, Object obj);
	private native void JNI_endStateMonitoring();
	private native DockStatus JNI_getDockStatus(String udn);
	private native int JNI_setDockCommand(String udn, int command, int value);
}
