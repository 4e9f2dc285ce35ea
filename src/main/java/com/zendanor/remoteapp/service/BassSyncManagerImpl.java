package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Bass sync manager backed by the renderer. Codes: 23001 set renderer, 23002 start monitoring,
 * 23003 end monitoring, 23004 request, 23005 set.
 */
final class BassSyncManagerImpl extends AbsBassSyncManagerImpl {

	/** Pause in milliseconds after a set command before the value is read back. */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	private int mMonitoringCount = 0;

	BassSyncManagerImpl(Looper looper) {
		super(looper);
	}

	/** Called by the native layer with a changed status; null is ignored. */
	void onBassSyncChanged(BassSyncStatus status) {
		if (status == null) {
			return;
		}
		mCurrentStatus = status;
		synchronized (mBassSyncListeners) {
			for (BassSyncListener listener : mBassSyncListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(23002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(23003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
		sendMessage(23001, 0, 0, null);
	}

	@Override
	public BassSyncStatus getBassSync(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			BassSyncStatus status = mCurrentStatus;
			RendererInfo info = getRendererInfo();
			// The device is read only when nothing is cached and a refresh is asked for.
			if (status == null && isRefresh && info != null) {
				DlnaManagerService.Connection conn = startConnectionTimeoutCount();
				status = JNI_getBassSync(info.getUdn(), paramNameList.toArray(new String[0]));
				cancelConnectionTimeoutCount(conn);
			}
			return status;
		}
	}

	@Override
	public void requestBassSync(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(23004, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public void setBassSync(ParamStatus status) {
		LogUtil.IN();
		sendMessage(23005, 0, 0, status);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired only the renderer change and the monitoring end run; the rest is dropped.
			if (getExpired() && msg.what != 23001 && msg.what != 23003) {
				return;
			}
			RendererInfo info = getRendererInfo();
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			switch (msg.what) {
				case 23001:
					mMonitoringCount = 0;
					mCurrentStatus = null;
					break;
				case 23002:
					// Only the first start tells the listeners the current status.
					if (info != null && mMonitoringCount++ == 0) {
						onBassSyncChanged(mCurrentStatus);
					}
					break;
				case 23003:
					if (mMonitoringCount > 0) {
						mMonitoringCount--;
					}
					break;
				case 23004:
					requestBassSyncImpl(conn, info, (AbsManagerImpl.MessageObjects) msg.obj);
					break;
				case 23005:
					setBassSyncImpl(info, (ParamStatus) msg.obj);
					break;
			}
			cancelConnectionTimeoutCount(conn);
		}
	}

	private void requestBassSyncImpl(DlnaManagerService.Connection conn, RendererInfo info,
			AbsManagerImpl.MessageObjects obj) {
		BassSyncStatus status = mCurrentStatus;
		if (info != null && obj.isRefresh()) {
			status = null;
			// Read until a status comes or the connection times out.
			while (status == null && conn.flag) {
				status = JNI_getBassSync(info.getUdn(), obj.getParamNameList().toArray(new String[0]));
			}
			if (status != null) {
				mCurrentStatus = status;
			}
		}
		synchronized (mBassSyncListeners) {
			for (BassSyncListener listener : mBassSyncListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setBassSyncImpl(RendererInfo info, ParamStatus status) {
		// On -1 nothing is read back and the listeners hear nothing.
		if (info == null || JNI_setSendCommand(info.getUdn(), "SetBassSync", status.getParamName(),
				status.getValue()) == -1) {
			return;
		}
		try {
			Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
		} catch (Exception e) {
			LogUtil.i("Wait Error after Set command");
		}
		requestBassSync(true, Collections.singletonList(status.getParamName()));
	}

	private native BassSyncStatus JNI_getBassSync(String udn, String[] paramNameList);
	private native int JNI_setSendCommand(String udn, String command, String paramName, String value);
}
