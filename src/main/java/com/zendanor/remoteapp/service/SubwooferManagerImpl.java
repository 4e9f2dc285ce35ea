package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Subwoofer manager backed by the renderer. Codes: 24001 set renderer, 24002 start monitoring,
 * 24003 end monitoring, 24004 request, 24005 set.
 */
final class SubwooferManagerImpl extends AbsSubwooferManagerImpl {

	/** Pause in milliseconds after a set command before the value is read back. */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	private int mMonitoringCount = 0;

	SubwooferManagerImpl(Looper looper) {
		super(looper);
	}

	/** Called by the native layer with a changed status; null is ignored. */
	void onSubwooferChanged(SubwooferStatus status) {
		if (status == null) {
			return;
		}
		mCurrentStatus = status;
		synchronized (mSubwooferListeners) {
			for (SubwooferListener listener : mSubwooferListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(24002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(24003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
		sendMessage(24001, 0, 0, null);
	}

	@Override
	public SubwooferStatus getSubwoofer(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			SubwooferStatus status = mCurrentStatus;
			RendererInfo info = getRendererInfo();
			// The device is read only when nothing is cached and a refresh is asked for.
			if (status == null && isRefresh && info != null) {
				DlnaManagerService.Connection conn = startConnectionTimeoutCount();
				status = JNI_getSubwoofer(info.getUdn(), paramNameList.toArray(new String[0]));
				cancelConnectionTimeoutCount(conn);
			}
			return status;
		}
	}

	@Override
	public void requestSubwoofer(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(24004, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public void setSubwoofer(ParamStatus status) {
		LogUtil.IN();
		sendMessage(24005, 0, 0, status);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired only the renderer change and the monitoring end run; the rest is dropped.
			if (getExpired() && msg.what != 24001 && msg.what != 24003) {
				return;
			}
			RendererInfo info = getRendererInfo();
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			switch (msg.what) {
				case 24001:
					mMonitoringCount = 0;
					mCurrentStatus = null;
					break;
				case 24002:
					// Only the first start tells the listeners the current status.
					if (info != null && mMonitoringCount++ == 0) {
						onSubwooferChanged(mCurrentStatus);
					}
					break;
				case 24003:
					if (mMonitoringCount > 0) {
						mMonitoringCount--;
					}
					break;
				case 24004:
					requestSubwooferImpl(conn, info, (AbsManagerImpl.MessageObjects) msg.obj);
					break;
				case 24005:
					setSubwooferImpl(info, (ParamStatus) msg.obj);
					break;
			}
			cancelConnectionTimeoutCount(conn);
		}
	}

	private void requestSubwooferImpl(DlnaManagerService.Connection conn, RendererInfo info,
			AbsManagerImpl.MessageObjects obj) {
		SubwooferStatus status = mCurrentStatus;
		if (info != null && obj.isRefresh()) {
			status = null;
			// Read until a status comes or the connection times out.
			while (status == null && conn.flag) {
				status = JNI_getSubwoofer(info.getUdn(), obj.getParamNameList().toArray(new String[0]));
			}
			if (status != null) {
				mCurrentStatus = status;
			}
		}
		synchronized (mSubwooferListeners) {
			for (SubwooferListener listener : mSubwooferListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setSubwooferImpl(RendererInfo info, ParamStatus status) {
		// On -1 nothing is read back and the listeners hear nothing.
		if (info == null || JNI_setSendCommand(info.getUdn(), "SetSubwoofer", status.getParamName(),
				status.getValue()) == -1) {
			return;
		}
		try {
			Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
		} catch (Exception e) {
			LogUtil.i("Wait Error after Set command");
		}
		requestSubwoofer(true, Collections.singletonList(status.getParamName()));
	}

	private native SubwooferStatus JNI_getSubwoofer(String udn, String[] paramNameList);
	private native int JNI_setSendCommand(String udn, String command, String paramName, String value);
}
