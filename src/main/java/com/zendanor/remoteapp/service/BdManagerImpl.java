package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

/**
 * Blu-ray manager backed by the renderer. The operations are messages 6101 to 6111 and reach the
 * native layer as commands 1 to 11 (power, play, pause, stop, skip, cursor, menu, enter, audio,
 * subtitle, open/close) with their value; a BdCommand key goes by its name with its long-press
 * state.
 */
final class BdManagerImpl extends AbsBdManagerImpl {

	BdManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void power(int value) {
		LogUtil.IN();
		sendMessage(6101, value, 0, null);
	}

	@Override
	void play() {
		sendMessage(6102, 0, 0, null);
	}

	@Override
	void pause() {
		sendMessage(6103, 0, 0, null);
	}

	@Override
	void stop() {
		sendMessage(6104, 0, 0, null);
	}

	@Override
	void skip(int dir) {
		sendMessage(6105, dir, 0, null);
	}

	@Override
	void cursor(int id) {
		sendMessage(6106, id, 0, null);
	}

	@Override
	void menuOnOff() {
		sendMessage(6107, 0, 0, null);
	}

	@Override
	void enter() {
		sendMessage(6108, 0, 0, null);
	}

	@Override
	void audio() {
		sendMessage(6109, 0, 0, null);
	}

	@Override
	void subTitle() {
		sendMessage(6110, 0, 0, null);
	}

	@Override
	void openClose() {
		sendMessage(6111, 0, 0, null);
	}

	@Override
	void bdCommand(BdControl.BdCommand cmd, boolean state) {
		LogUtil.IN();
		sendMessage(6112, state ? 1 : 0, 0, cmd);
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
			if (msg.what == 6112) {
				JNI_setBdKey(info.getUdn(), ((BdControl.BdCommand) msg.obj).name(), msg.arg1 == 1);
			} else {
				JNI_setBdCommand(info.getUdn(), msg.what - 6100, msg.arg1);
			}
			cancelConnectionTimeoutCount(conn);
		}
	}

	private native int JNI_setBdCommand(String udn, int command, int value);
	private native int JNI_setBdKey(String udn, String key, boolean longPress);
}
