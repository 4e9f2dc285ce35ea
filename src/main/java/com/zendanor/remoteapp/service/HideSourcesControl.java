/*
 * Relays hide-sources notifications from DlnaManagerService to one listener, delivering them on
 * the thread whose Looper was current when the object was created. The constructor registers this
 * object with the service and starts state monitoring, and unInit clears the listener, ends
 * monitoring and unregisters. Service callbacks post messages to EventHandler, which drops them
 * once the listener is cleared. The service is held weakly, so each call does nothing or returns
 * null after the service is collected.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;

public class HideSourcesControl implements HideSourcesListener {

	private static final int ON_STATUS_CHANGED = 13101;
	private static final int ON_STATUS_OBTAINED = 13102;

    private WeakReference<DlnaManagerService> mService;
	/**
	 * Created with the no-argument Handler constructor, so the constructing thread must have a
	 * Looper.
	 */
	private final Handler mHandler = new EventHandler();
	private HideSourcesListener mListener = null;

	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Messages posted before unInit but handled after it are dropped here.
			if (mListener == null) {
				return;
			}
			switch (msg.what) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((HideSourcesStatus) msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mListener.onNotifyStatusObtained((HideSourcesStatus) msg.obj);
					break;
				default:
					break;
			}
		}
	}

    /**
     * service must be non-null, since it is dereferenced directly to register and start
     * monitoring.
     */
    HideSourcesControl(DlnaManagerService service, HideSourcesListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;

		DlnaManagerService s = service;
		s.addHideSourcesListener(this);
	    s.startHideSourcesStateMonitoring();
	}

	public void unInit() {
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService s = mService.get();
		if (s != null) {
			s.endHideSourcesStateMonitoring();
			s.removeHideSourcesListener(this);
		}
	}

	/**
	 * Returns null when the service is gone or has no status; networkAccess is passed to the
	 * service unchanged.
	 */
	public HideSourcesStatus getHideSources(boolean networkAccess) {
		DlnaManagerService s = mService.get();
		if (s != null) {
			HideSourcesStatus status = s.getHideSources(networkAccess);
			if (status == null) {
				return null;
			}
			return status;
		}
		return null;
	}

	public void requestHideSourcesStatus(boolean networkAccess) {
		DlnaManagerService s = mService.get();
		if (s != null) {
			s.requestHideSourcesStatus(networkAccess);
		}
	}

    public void setHideSources(ParamStatus param) {
		DlnaManagerService s = mService.get();
		if (s != null) {
			s.setHideSources(param);
			// The analytics event is sent whenever the service is still alive, whatever the
			// outcome of the set.
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Inputs - Hide Sources", "", 0);
		}
    }

    public void setRebootNetwork(ParamStatus param) {
		DlnaManagerService s = mService.get();
		if (s != null) {
			s.setRebootNetwork(param);
	    }
    }

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(HideSourcesStatus status) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	@Override
	public void onNotifyStatusObtained(HideSourcesStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}
}
