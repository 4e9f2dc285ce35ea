/*
 * Relays CD player commands from a client to the DlnaManagerService it was built with, and passes
 * the service's CD notifications back to one CdListener. The constructor registers this object
 * with the service and can also start CD state monitoring; unInit() undoes both. Service callbacks
 * come in through onNotify on whatever thread calls it. They are re-posted to mHandler, so the
 * client listener always runs on the thread that created this control.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CdControl implements CdListener {
	/**
	 * Held weakly so this control does not keep the service alive; every command method re-reads
	 * it and silently drops the request once it has been cleared.
	 */
	private WeakReference<DlnaManagerService>	mService;
	/**
	 * Records whether this instance started CD state monitoring, so unInit() ends only monitoring
	 * that it began itself.
	 */
	private boolean								mIsMonitoring;

	/**
	 * Handler's no-argument constructor binds it to the Looper of the thread that constructs this
	 * control, so that thread must have a Looper, and notifications are delivered there.
	 */
	private final Handler mHandler = new EventHandler();
	private CdListener mCdListener = null;

	private static final int ON_INT_VALUE_CHANGED = 7101;

	CdControl(DlnaManagerService service, CdListener listener, boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mCdListener = listener;

		service.addCdListener(this);
		mIsMonitoring = isMonitoring;
		if (isMonitoring) {
			service.startCdStateMonitoring();
		}
	}

	/**
	 * The listener is cleared first so any notifications still queued in mHandler are dropped by
	 * handleMessage instead of reaching the client after teardown.
	 */
	public void unInit() {
		if (mCdListener != null) {
			mCdListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring) {
				service.endCdStateMonitoring();
			}
			service.removeCdListener(this);
		}
	}

	public void requestPlayStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdRequestPlayStatus();
		}
	}

	public void play() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdPlay();
		}
	}

	public void pause() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdPause();
		}
	}

	public void stop() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdStop();
		}
	}

	public void skip(int command) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdSkip(command);
		}
	}

	public void repeat() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdRepeat();
		}
	}

	public void random() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdRandom();
		}
	}

	public void power(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdPower(value);
		}
	}

	public void powerOnOff() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdPowerOnOff();
		}
	}

	public void openClose() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdOpenClose();
		}
	}

	public void sendTenKey(int val) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdSendTenKey(val);
		}
	}

	public void selectInputSource(int inputSource) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdSelectInputSource(inputSource);
		}
	}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mCdListener == null) {
				return;
			}

			switch (msg.what) {
				case ON_INT_VALUE_CHANGED:
					mCdListener.onNotify(msg.arg1, msg.arg2);
					break;
				default:
					break;
			}
		}
	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	/**
	 * Only posts (param, value) to mHandler, so the listener's onNotify runs later on the
	 * handler's thread rather than on the caller's.
	 */
	@Override
	public void onNotify(int param, int value) {
		this.sendMessage(ON_INT_VALUE_CHANGED, param, value, null);
	}
}
