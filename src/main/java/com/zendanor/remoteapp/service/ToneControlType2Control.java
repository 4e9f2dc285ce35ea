/*
 * Adapts the service's ToneControlType2 listener interface for one client. The constructor
 * registers with the service and can start monitoring, status callbacks are re-posted as handler
 * messages, and unInit undoes the registration. The service is held through a WeakReference, so
 * once it is collected every call does nothing or returns null.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneControlType2;

import java.lang.ref.WeakReference;

/**
 * This class helps the management of the ToneControlType2.
 * Status notifications from the service are forwarded to the listener on the handler's thread.
 */
public class ToneControlType2Control implements ToneControlType2Listener {

	private static final int ON_STATUS_CHANGED     = 11101;
	private static final int ON_STATUS_OBTAINED    = 11102;

	private WeakReference<DlnaManagerService> mService;
	/**
	 * Uses Handler's no-argument constructor, so it binds to the looper of the thread that creates
	 * this object, which must have one.
	 */
	private final Handler mHandler = new EventHandler();
	private ToneControlType2Listener mListener = null;
	/**
	 * Records whether the constructor started monitoring, so unInit ends exactly that one start.
	 */
	private boolean mIsMonitoring;

	ToneControlType2Control(DlnaManagerService service, ToneControlType2Listener listener, boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addToneControlType2Listener(this);

		mIsMonitoring = isMonitoring;
		if (mIsMonitoring) {
			service.startToneControlType2StateMonitoring();
		}
	}

	/**
	 * Clearing the listener first makes messages still queued on the handler be dropped; starts
	 * made through startMonitoring are not undone here.
	 */
	public void unInit() {
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring) {
				service.endToneControlType2StateMonitoring();
			}
			service.removeToneControlType2Listener(this);
		}
	}

	/**
	 * Not tracked by mIsMonitoring, so the caller must pair each call with stopMonitoring.
	 */
	public void startMonitoring() {
		if (mService != null) {
			DlnaManagerService service = mService.get();
			if (service != null) {
				service.startToneControlType2StateMonitoring();
			}
		}
	}

	public void stopMonitoring() {
		if (mService != null) {
			DlnaManagerService service = mService.get();
			if (service != null) {
				service.endToneControlType2StateMonitoring();
			}
		}
	}

	public ToneControlType2 getToneControlType2(boolean request) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getToneControlType2(request);
		} else {
			return null;
		}
	}

	public void requestToneControlType2(boolean update) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestToneControlType2(update);
		}
	}

	public void setToneControlType2(int speakerChannel, int bassValue, int trebleValue) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setToneControlType2(speakerChannel, bassValue, trebleValue);
		}
	}

	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Null after unInit; late notifications are discarded.
			if (mListener == null) {
				return;
			}

			switch (msg.what) {
			case ON_STATUS_CHANGED:
				mListener.onNotify((ToneControlType2)msg.obj);
				break;
			case ON_STATUS_OBTAINED:
				mListener.onNotifyStatusObtained((ToneControlType2)msg.obj);
				break;
			}
		}
	}

	/**
	 * Posts a message to the event handler.
	 * @param what ON_STATUS_CHANGED or ON_STATUS_OBTAINED
	 * @param arg1 integer argument
	 * @param arg2 integer argument
	 * @param obj the ToneControlType2 status
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(ToneControlType2 tone) {
		// May be called from the service's thread; only the status object is passed on, and the
		// two ints are unused.
		sendMessage(ON_STATUS_CHANGED, 0, 0, tone);
	}

	@Override
	public void onNotifyStatusObtained(ToneControlType2 tone) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, tone);
	}
}
