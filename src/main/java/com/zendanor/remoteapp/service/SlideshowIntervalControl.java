/*
 * Gives app code a handle on the service's slideshow-interval functions and delivers callbacks on
 * the thread that built it. Construction registers this object with the service and starts
 * interval monitoring at once, and unInit ends the monitoring and removes the registration.
 * Service callbacks are repacked into messages for an internal handler, which calls the app
 * listener if one is still set. The service is held weakly, so once it is collected every call
 * does nothing and the getter returns null.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

import java.lang.ref.WeakReference;

public class SlideshowIntervalControl implements SlideshowIntervalListener {

	private WeakReference<DlnaManagerService> mService;

	private static final int ON_SLIDESHOWINTERVALSTATUS_CHANGED = 4000;
	private static final int ON_STATUS_OBTAINED = 4001;

	private final Handler mHandler = new EventHandler();

	private SlideshowIntervalListener mSlideshowIntervalListener = null;

	SlideshowIntervalControl(DlnaManagerService service,
			SlideshowIntervalListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mSlideshowIntervalListener = listener;
		service.addSlideshowIntervalListener(this);
		// Monitoring always starts here, unlike the slide-show control, where starting it is
		// optional.
		service.startSlideshowIntervalStateMonitorin();
	}

	public void unInit() {
		if (mSlideshowIntervalListener != null) {
			mSlideshowIntervalListener = null;
		}

		DlnaManagerService dms = mService.get();
		if (dms != null) {
			dms.endSlideshowIntervalStateMonitoring();
			dms.removeSlideshowIntervalListener(this);
		}
	}

	public SlideshowIntervalStatus getSlideshowIntervalStatus() {
		SlideshowIntervalStatus status = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			status = service.getSlideshowIntervalStatus();
		}
		return status;
	}

	public void requestSlideshowIntervalStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestSlideshowIntervalStatus();
		}
	}

	public void setSlideshowInterval(int interval) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSlideshowInterval(interval);
		}

	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if (obj != null) {
			msg.obj = obj;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(int max, int current) {
		// max rides in arg1 and current in arg2, and the handler reads them back in that order.
		sendMessage(ON_SLIDESHOWINTERVALSTATUS_CHANGED, max, current, null);
	}

	@Override
	public void onNotifyStatusObtained(SlideshowIntervalStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Messages posted before unInit are dropped once the listener is cleared.
			if (mSlideshowIntervalListener != null) {
				switch (msg.what) {
				case ON_SLIDESHOWINTERVALSTATUS_CHANGED:
					mSlideshowIntervalListener.onNotify(msg.arg1, msg.arg2);
					break;
				case ON_STATUS_OBTAINED:
					mSlideshowIntervalListener
							.onNotifyStatusObtained((SlideshowIntervalStatus) msg.obj);
					break;
				}
			}
		}
	}
}
