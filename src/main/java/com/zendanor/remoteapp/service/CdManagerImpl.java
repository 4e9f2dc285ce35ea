/*
 * Serialises CD player commands for the current renderer. Each public method only queues a message
 * code (2001 to 2013, 3000, 3001) through sendMessage, and handleMessage runs the matching *Impl
 * method while holding mLockObject. A command goes out either as its own native call or, when
 * mIsDirectCommandUsed is false, as a SetExtCDControl action with a name and value; setRenderer
 * chooses the mode. State monitoring is reference-counted in mMonitoringCount, and play status is
 * kept in mPlayStatus and pushed to mCdListeners with param 10.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;

final class CdManagerImpl extends AbsCdManagerImpl {
	/**
	 * Number of outstanding start-monitoring requests, changed only inside handleMessage; native
	 * monitoring runs while it is above zero.
	 */
	private int mMonitoringCount = 0;
	/**
	 * Time in milliseconds when the previous message finished processing; the initial 0 means the
	 * first command never waits.
	 */
	private long mLastDirectCommandSentTimeMillies = 0;

	/**
	 * Minimum gap in milliseconds between the end of one handled message and the start of the
	 * next.
	 */
	private static final long DirectCommandInterval = 250;

	/**
	 * Set by setRenderer. True selects per-command native calls and raw strings for ten-key and
	 * input source; false selects SetExtCDControl actions.
	 */
	private boolean mIsDirectCommandUsed;

	CdManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(2010, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(2011, 0, 0, null);
	}

	/**
	 * Stores the new status and passes it to every registered listener with param 10, the same
	 * param requestPlayStatusImpl uses, while holding the mCdListeners lock.
	 */
	void onPlayStatusChanged(int playStatus) {
		mPlayStatus = playStatus;
		synchronized (mCdListeners) {
			LogUtil.d("value=" + mPlayStatus);
			for (CdListener listener : mCdListeners) {
				listener.onNotify(10, mPlayStatus);
			}
		}
	}

	@Override
	public void requestPlayStatus() {
		LogUtil.IN();
		sendMessage(2012, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		sendMessage(2013, 0, 0, null);

		LogUtil.d("renderer = " + renderer);
		if (renderer != null) {
			if (FirebaseAnalyticsModel.getContext().getPackageName().contains("AVR")) {
				mIsDirectCommandUsed = true;
			} else {
				mIsDirectCommandUsed = false;
				if (renderer.getApiVersion() < 300) {
					mIsDirectCommandUsed = true;
				}
			}
		}
	}

	@Override
	void play() {
		LogUtil.IN();
		sendMessage(2001, 0, 0, null);
	}

	@Override
	void pause() {
		LogUtil.IN();
		sendMessage(2002, 0, 0, null);
	}

	@Override
	void stop() {
		LogUtil.IN();
		sendMessage(2003, 0, 0, null);
	}

	@Override
	void skip(int command) {
		LogUtil.IN();
		sendMessage(2004, command, 0, null);
	}

	@Override
	void repeat() {
		LogUtil.IN();
		sendMessage(2005, 0, 0, null);
	}

	@Override
	void random() {
		LogUtil.IN();
		sendMessage(2006, 0, 0, null);
	}

	@Override
	void power(int value) {
		LogUtil.IN();
		sendMessage(2007, value, 0, null);
	}

	@Override
	void powerOnOff() {
		LogUtil.IN();
		sendMessage(2008, 0, 0, null);
	}

	@Override
	void openClose() {
		LogUtil.IN();
		sendMessage(2009, 0, 0, null);
	}

	@Override
	void sendTenKey(int val) {
		sendMessage(3000, val, 0, null);
	}

	@Override
	void selectInputSource(int inputSource) {
		sendMessage(3001, inputSource, 0, null);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {

			// When this time out expired, this CdManager should not process
			// request except for SET_RENDERER and END_STATE_MONITORING.
			if (getExpired() && msg.what != 2013 && msg.what != 2011) {
				return;
			}

			// Throttle so that commands are spaced at least 250 ms apart. Example: the last
			// command ended at 1000 and now is 1100, so the thread sleeps 150 ms. An interrupt
			// only shortens the wait.
			long currentTime = System.currentTimeMillis();
			if ((currentTime - mLastDirectCommandSentTimeMillies) < DirectCommandInterval) {
				try {
					Thread.sleep(DirectCommandInterval - (currentTime - mLastDirectCommandSentTimeMillies));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// This connection is handed to each *Impl method; its flag is the only other exit from
			// the polling loops in stateMonitoring and requestPlayStatusImpl. It is cancelled
			// after the switch whatever branch ran.
			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
			switch (msg.what) {
				case 2010:
					startStateMonitoringImpl(connection);
					break;
				case 2011:
					endStateMonitoringImpl(connection);
					break;
				case 2013:
					setRendererImpl(connection);
					break;
				case 2012:
					requestPlayStatusImpl(connection);
					break;
				case 2001:
					playImpl(connection);
					break;
				case 2002:
					pauseImpl(connection);
					break;
				case 2003:
					stopImpl(connection);
					break;
				case 2004:
					skipImpl(connection, msg.arg1);
					break;
				case 2005:
					repeatImpl(connection);
					break;
				case 2006:
					randomImpl(connection);
					break;
				case 2007:
					powerImpl(connection, msg.arg1);
					break;
				case 2008:
					powerOnOffImpl(connection);
					break;
				case 2009:
					openCloseImpl(connection);
					break;
				case 3000:
					sendTenKeyImpl(connection, msg.arg1);
					break;
				case 3001:
					selectInputSource(connection, msg.arg1);
					break;
				default:
					break;
			}
			cancelConnectionTimeoutCount(connection);

			// Stamped after the work is done, so the interval counts from when a command finished,
			// not from when it began.
			mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
		}
	}

	/**
	 * Without a renderer the request is not counted at all. Only the step from 0 to 1 starts
	 * native monitoring; for example, start, start, end leaves the count at 1 with monitoring
	 * still running.
	 */
	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(connection, renderer);
			}
			mMonitoringCount++;
		}
	}

	/**
	 * End requests arriving at zero are ignored, so the count never goes negative; native
	 * monitoring stops only on the step from 1 to 0.
	 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
				JNI_endStateMonitoring();
			}
		}
	}

	/**
	 * A renderer change drops every outstanding monitoring request at once. Later end requests are
	 * then ignored, and monitoring restarts only on a new start request.
	 */
	private void setRendererImpl(DlnaManagerService.Connection connection) {
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			JNI_endStateMonitoring();
			mMonitoringCount = 0;
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
		LogUtil.i("stateMonitoring --->");
		String udn = renderer.getUdn();

		int playStatus = -1;
		// This loops until the native call returns something other than -1 or connection.flag is
		// cleared, so mPlayStatus is set before monitoring starts.
		while (playStatus == -1 && connection.flag) {
			playStatus = JNI_getPlayStatus(udn);
		}
		mPlayStatus = playStatus;

		JNI_startStateMonitoring(udn, this);
	}

	/**
	 * Polls like stateMonitoring, then reports to listeners even when no status was obtained. With
	 * no renderer they receive -1 and mPlayStatus is left unchanged; if the connection flag clears
	 * first they receive -1 and mPlayStatus becomes -1.
	 */
	private void requestPlayStatusImpl(DlnaManagerService.Connection connection) {
		int playStatus = -1;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String udn = renderer.getUdn();
			while (playStatus == -1 && connection.flag) {
				playStatus = JNI_getPlayStatus(udn);
			}
			mPlayStatus = playStatus;
		}
		synchronized (mCdListeners) {
			LogUtil.d("status=" + playStatus);
			for (CdListener listener : mCdListeners) {
				if (listener != null) {
					listener.onNotify(10, playStatus);
				}
			}
		}
	}

	/**
	 * In non-direct mode the playcontrol values are 1 play, 2 pause, 3 stop, 4 or 5 skip, 6 repeat
	 * and 7 random; in direct mode each command has its own native call. Without a renderer the
	 * direct branch sends nothing.
	 */
	private void playImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_play(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "playcontrol", 1);
		}
	}

	private void pauseImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_pause(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "playcontrol", 2);
		}
	}

	private void stopImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_stop(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "playcontrol", 3);
		}
	}

	private void skipImpl(DlnaManagerService.Connection connection, int command) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_skip(renderer.getUdn(), command);
			}
		} else {
			// Only command 0 maps to 4; every other value, negatives included, maps to 5.
			if (command == 0) {
				setCdControlImpl(connection, "playcontrol", 4);
			} else {
				setCdControlImpl(connection, "playcontrol", 5);
			}
		}
	}

	private void repeatImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_repeat(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "playcontrol", 6);
		}
	}

	private void randomImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_random(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "playcontrol", 7);
		}
	}

	private void powerImpl(DlnaManagerService.Connection connection, int value) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_power(renderer.getUdn(), value);
			}
		} else {
			// The caller's value passes through unchanged, whereas powerOnOffImpl sends the fixed
			// value 2 under the same "power" name.
			setCdControlImpl(connection, "power", value);
		}
	}

	private void powerOnOffImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_powerOnOff(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "power", 2);
		}
	}

	private void openCloseImpl(DlnaManagerService.Connection connection) {
		if (mIsDirectCommandUsed) {
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				JNI_openClose(renderer.getUdn());
			}
		} else {
			setCdControlImpl(connection, "other", 1);
		}
	}

	private void sendTenKeyImpl(DlnaManagerService.Connection connection, int val) {
		LogUtil.IN();
		if (mIsDirectCommandUsed) {
			LogUtil.d("mIsDirectCommandUsed");
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				String udn = renderer.getUdn();
				String command;
				// Example: val 7 is formatted as two digits, giving "IRTX20" followed by "07".
				// Values 10 and 11 use fixed strings, and any other value leaves command null,
				// which is still passed to the native call.
				if (val >= 0 && val <= 9) {
					command = "IRTX20" + String.format("%02d", val);
				} else if (val == 10) {
					command = "IRTX200010";
				} else if (val == 11) {
					command = "IRTX2049";
				} else {
					command = null;
				}
				LogUtil.d("command = " + command);
				JNI_sendDirectCommand(udn, command);
			}
		} else {
			LogUtil.d("!mIsDirectCommandUsed");
			// Non-direct mode forwards val as it is, with no range check.
			setCdControlImpl(connection, "tenkey", val);
		}
	}

	private void selectInputSource(DlnaManagerService.Connection connection, int inputSource) {
		if (mIsDirectCommandUsed) {
			LogUtil.d("mIsDirectCommandUsed");
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				String udn = renderer.getUdn();
				// Only sources 2 to 6 have a direct string, so any other value sends nothing in
				// direct mode, while the non-direct branch forwards every value.
				if (inputSource == 2) {
					JNI_sendDirectCommand(udn, "IRTX206321");
				} else if (inputSource == 3) {
					JNI_sendDirectCommand(udn, "IRTX206310");
				} else if (inputSource == 4) {
					JNI_sendDirectCommand(udn, "IRTX206322");
				} else if (inputSource == 5) {
					JNI_sendDirectCommand(udn, "IRTX206315");
				} else if (inputSource == 6) {
					JNI_sendDirectCommand(udn, "IRTX206316");
				}
			}
		} else {
			LogUtil.d("source = " + inputSource);
			setCdControlImpl(connection, "inputsource", inputSource);
		}
	}

	/**
	 * Common path for non-direct mode: one SetExtCDControl action that carries name and value to
	 * the current renderer. It returns without sending when no renderer is set.
	 */
	private void setCdControlImpl(DlnaManagerService.Connection connection, String name, int value) {
		LogUtil.d("param = " + name);
		LogUtil.d("value = " + value);

		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_setSendCommand(renderer.getUdn(), "SetExtCDControl", name, value);
		}
	}

	/**
	 * Native bindings; apart from JNI_endStateMonitoring, each one addresses the renderer by the
	 * UDN read from getRendererInfo() at call time.
	 */
	private native void JNI_startStateMonitoring(String udn, Object obj);

	private native void JNI_endStateMonitoring();

	private native int JNI_getPlayStatus(String udn);

	private native int JNI_setSendCommand(String udn, String action, String param, int value);

	private native void JNI_play(String udn);

	private native void JNI_pause(String udn);

	private native void JNI_stop(String udn);

	private native void JNI_skip(String udn, int command);

	private native void JNI_repeat(String udn);

	private native void JNI_random(String udn);

	private native void JNI_power(String udn, int value);

	private native void JNI_powerOnOff(String udn);

	private native void JNI_openClose(String udn);

	private native void JNI_sendDirectCommand(String udn, String command);
}
