/*
 * Gives app code a handle on the service's slide-show functions and delivers service callbacks
 * back on the thread that built it. The constructor registers this object as a slide-show listener
 * and, if asked, starts monitoring. Callbacks are turned into messages for an internal handler,
 * which calls the app listener. The service is held weakly, so once it is collected each call does
 * nothing and getSlideShow returns null. unInit undoes the registration and the monitoring start.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SlideShowControl implements SlideShowListener {

	/**
	 * Held weakly so this control does not keep the service alive.
	 */
	private final WeakReference<DlnaManagerService> mService;
	/**
	 * Remembered so that unInit ends only the monitoring the constructor started.
	 */
	private final boolean mIsMonitoring;
	private static final int ON_STATUS_CHANGED = 1;
	private static final int ON_STATUS_OBTAINED = 2;

	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * creates this control.
	 */
	private final Handler mHandler = new EventHandler();

	private SlideShowListener mListener = null;

	SlideShowControl(DlnaManagerService service, SlideShowListener listener,
			boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addSlideShowListener(this);
		mIsMonitoring = isMonitoring;

		if (isMonitoring) {
			service.startSlideShowMonitoring();
		}
	}


	public void unInit() {
		// Clearing the listener makes EventHandler drop any messages still queued.
		if (mListener != null) {
			mListener = null;
		}

		Object obj = mService.get();
		if (obj != null) {
			DlnaManagerService dms = (DlnaManagerService) obj;
			if (mIsMonitoring) {
				dms.endSlideShowMonitoring();
			}
			dms.removeSlideShowListener(this);
		}
	}

	/**
	 * Each call starts monitoring again on the service. Calls are not counted here, so callers
	 * pair each one with stopMonitoring.
	 */
	public void startMonitoring() {
		if (mService != null) {
			Object obj = mService.get();
			if (obj != null) {
				((DlnaManagerService) obj).startSlideShowMonitoring();
			}
		}
	}

	public void stopMonitoring() {
		if (mService != null) {
			Object obj = mService.get();
			if (obj != null) {
				((DlnaManagerService) obj).endSlideShowMonitoring();
			}
		}
	}

	public SlideShowStatus getSlideShow(List<String> names, boolean onlineStatus) {
		SlideShowStatus dues = null;
		DlnaManagerService dms = mService.get();
		if (dms != null) {
			dues = dms.getSlideShow(names, onlineStatus);
		}
		return dues;
	}

	public void requestSlideShow(List<String> names, boolean onlineStatus) {
		DlnaManagerService dms = mService.get();
		if (dms != null) {
			dms.requestSlideShow(names, onlineStatus);
		}
	}

	public void setSlideShow(ParamStatus paramStatus) {
		DlnaManagerService dms = mService.get();
		if (dms != null) {
			dms.setSlideShow(paramStatus);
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
	public void onNotify(SlideShowStatus slideShowStatus) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, slideShowStatus);
	}

	@Override
	public void onNotifyStatusObtained(
			SlideShowStatus slideShowStatus) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, slideShowStatus);
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Checked on each message, because unInit may have cleared the listener after the
			// message was posted.
			if (mListener != null) {
				switch (msg.what) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((SlideShowStatus) msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mListener
							.onNotifyStatusObtained((SlideShowStatus) msg.obj);
					break;
				}
			}
		}
	}

}
