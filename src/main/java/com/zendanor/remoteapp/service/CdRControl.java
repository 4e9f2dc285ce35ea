/*
 * Client-side handle for CD-R control. It forwards playback, folder, search and ten-key commands
 * to the DlnaManagerService it was built with, and relays that service's notifications to one
 * CdRListener. Construction registers it and always starts CD-R state monitoring, so each instance
 * needs a matching unInit(), which ends monitoring and unregisters. Four kinds of notification
 * arrive through the CdRListener methods on whatever thread calls them and are re-posted to
 * mHandler. The client listener therefore sees them on the thread that created this object.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.CdRStatus;

import java.lang.ref.WeakReference;

public class CdRControl implements CdRListener {
	/**
	 * Held weakly so the service can go away; each command re-reads it and does nothing once it
	 * has been cleared.
	 */
	private WeakReference<DlnaManagerService> mService;

	/**
	 * Handler's no-argument constructor binds it to the Looper of the constructing thread, which
	 * must have one, or construction fails.
	 */
	private final Handler mHandler = new EventHandler();
	private CdRListener mCdRListener = null;

	/**
	 * Message codes for the four notification kinds. Int values travel in arg1 and arg2, while
	 * boolean, String and status values travel in obj.
	 */
	private static final int ON_INT_VALUE_CHANGED = 3101;
	private static final int ON_BOOLEAN_VALUE_CHANGED = 3102;
	private static final int ON_STRING_VALUE_CHANGED = 3103;
	private static final int ON_STATUS_OBTAINED = 3104;

	public static final int FOLDER_MINUS = 0;
	public static final int FOLDER_PLUS = 1;
	public static final int FOLDER_MODE_ON = 2;
	public static final int FOLDER_MODE_OFF = 3;

	CdRControl(DlnaManagerService service, CdRListener cdRListener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mCdRListener = cdRListener;
		service.addCdRListener(this);
		service.startCdRStateMonitoring();
	}

	/**
	 * Nulling the listener first makes handleMessage drop notifications that are already queued
	 * instead of delivering them. Monitoring is ended unconditionally here because the constructor
	 * always starts it.
	 */
	public void unInit() {
		if (mCdRListener != null) {
			mCdRListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endCdRStateMonitoring();
			service.removeCdRListener(this);
		}
	}

	public void requestCdRStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestCdRStatus();
		}
	}

	public void play() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrPlay();
		}
	}

	public void pause() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrPause();
		}
	}

	public void stop() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrStop();
		}
	}

	public void skip(int command) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrSkip(command);
		}
	}

	public void eject() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrEject();
		}
	}

	public void repeat() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrRepeat();
		}
	}

	public void random() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrRandom();
		}
	}

	public void folder(int command) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrFolder(command);
		}
	}

	public void enter() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrEnter();
		}
	}

	public void menualSearch(int command) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrMenualSearch(command);
		}
	}

	public void sendTenKey(int val) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cdrSendTenKey(val);
		}
	}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mCdRListener == null) {
				return;
			}

			switch (msg.what) {
				case ON_INT_VALUE_CHANGED:
					mCdRListener.onNotify(msg.arg1, msg.arg2);
					break;
				case ON_BOOLEAN_VALUE_CHANGED:
					// The cast back to Boolean unboxes the value that onNotify(int, boolean)
					// autoboxed into obj.
					mCdRListener.onNotify(msg.arg1, (Boolean) msg.obj);
					break;
				case ON_STRING_VALUE_CHANGED:
					mCdRListener.onNotify(msg.arg1, (String) msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mCdRListener.onNotifyStatusObtained((CdRStatus) msg.obj);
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

	@Override
	public void onNotify(int param, int value) {
		this.sendMessage(ON_INT_VALUE_CHANGED, param, value, null);
	}

	@Override
	public void onNotify(int param, boolean value) {
		// For boolean, String and status messages arg2 is unused, and the value travels in obj
		// instead.
		this.sendMessage(ON_BOOLEAN_VALUE_CHANGED, param, 0, value);
	}

	@Override
	public void onNotify(int param, String value) {
		this.sendMessage(ON_STRING_VALUE_CHANGED, param, 0, value);
	}

	@Override
	public void onNotifyStatusObtained(CdRStatus status) {
		this.sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}
}
