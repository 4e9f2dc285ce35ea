package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

/**
 * Sends a command string as it stands to the renderer.
 */
final class DirectCommandManagerImpl extends AbsDirectCommandManagerImpl {

	DirectCommandManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void sendDirectCommand(String command) {
		LogUtil.IN();
		sendMessage(7001, 0, 0, command);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			RendererInfo info = getRendererInfo();
			// Nothing is sent while expired or without a renderer.
			if (getExpired() || info == null) {
				return;
			}
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			LogUtil.d("Sending directCmd: " + msg.obj);
			JNI_sendDirectCommand(info.getUdn(), (String) msg.obj);
			cancelConnectionTimeoutCount(conn);
		}
	}

	private native void JNI_sendDirectCommand(String udn, String command);
}
