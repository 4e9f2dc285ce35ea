package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 * Firmware update manager backed by the renderer. The update check runs under the native monitor,
 * which reports the update information through onUpdateInfoChanged until the monitoring ends.
 */
final class FirmwareUpdateManagerImpl extends AbsFirmwareUpdateManagerImpl {

	private int mMonitoringCount = 0;

	FirmwareUpdateManagerImpl(Looper looper) {
		super(looper);
	}

	/** Called by the native monitor with the update information. */
	void onUpdateInfoChanged(FirmwareUpdateInfo info) {
		notifyUpdateInfo(info);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(3002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(3003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
		sendMessage(3001, 0, 0, null);
	}

	@Override
	void requestUpdateInfo() {
		LogUtil.IN();
		sendMessage(3004, 0, 0, null);
	}

	@Override
	void requestFirmWare(List<String> requestList) {
		LogUtil.IN();
		sendMessage(3005, 0, 0, requestList);
	}

	/** Starts the monitor (if not running) and asks the renderer to look for an update. */
	@Override
	void checkUpdate() {
		LogUtil.IN();
		sendMessage(3002, 1, 0, null);
		sendMessage(3006, 0, 0, null);
	}

	@Override
	void setFirmware(ParamStatus param) {
		LogUtil.IN();
		sendMessage(3007, 0, 0, param);
	}

	@Override
	void start(ParamStatus param) {
		LogUtil.IN();
		sendMessage(3008, 0, 0, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired only the renderer change and the monitoring end run; the rest is dropped.
			if (getExpired() && msg.what != 3001 && msg.what != 3003) {
				return;
			}
			RendererInfo info = getRendererInfo();
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			switch (msg.what) {
				case 3001:
					// A renderer change stops the monitor for every holder.
					if (mMonitoringCount > 0) {
						endStateMonitoringImpl();
					}
					mCurrentStatus = null;
					break;
				case 3002:
					if (info != null) {
						if (mMonitoringCount == 0) {
							LogUtil.i("stateMonitoring --->");
							JNI_startStateMonitoring(info.getUdn(), this);
						}
						// arg1 == 1: start only if not running, without adding a holder.
						if (mMonitoringCount == 0 || msg.arg1 == 0) {
							mMonitoringCount++;
						}
					}
					break;
				case 3003:
					if (mMonitoringCount > 0 && --mMonitoringCount == 0) {
						endStateMonitoringImpl();
					}
					break;
				case 3004:
					if (info != null) {
						notifyUpdateInfo(JNI_getUpdateInfo(info.getUdn()));
					}
					break;
				case 3005:
					requestFirmWareImpl(conn, info, (List<String>) msg.obj);
					break;
				case 3006:
					if (info != null) {
						JNI_checkUpdate(info.getUdn());
					}
					break;
				case 3007:
				case 3008:
					if (info != null) {
						ParamStatus param = (ParamStatus) msg.obj;
						JNI_setSendCommand(info.getUdn(), msg.what == 3007 ? "SetFirmware" : "StartFirmwareUpdate",
								param.getParamName(), param.getValue());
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

	private void notifyUpdateInfo(FirmwareUpdateInfo info) {
		if (info == null) {
			return;
		}
		synchronized (mFirmwareUpdateListeners) {
			for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(info);
				}
			}
		}
	}

	private void requestFirmWareImpl(DlnaManagerService.Connection conn, RendererInfo info, List<String> requestList) {
		FirmwareStatus status = null;
		if (info != null) {
			// Read until a status comes or the connection times out.
			while (status == null && conn.flag) {
				status = JNI_getFirmware(info.getUdn(), requestList.toArray(new String[0]));
			}
			mCurrentStatus = status;
		}
		synchronized (mFirmwareUpdateListeners) {
			for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
				if (listener != null) {
					listener.onNotifyGetFirmwareObtained(status);
				}
			}
		}
	}

	private native void JNI_startStateMonitoring(String udn, Object obj);
	private native void JNI_endStateMonitoring();
	private native FirmwareUpdateInfo JNI_getUpdateInfo(String udn);
	private native FirmwareStatus JNI_getFirmware(String udn, String[] requestList);
	private native void JNI_checkUpdate(String udn);
	private native int JNI_setSendCommand(String udn, String command, String paramName, String value);
}
