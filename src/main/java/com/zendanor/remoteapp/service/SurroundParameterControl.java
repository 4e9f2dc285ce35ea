/*
 * Gives a caller access to the service's surround parameter calls and relays the service's status
 * callbacks to one listener. The constructor registers this object with the service and may start
 * monitoring. Getters, requests and sets are forwarded through a weak reference, so they become
 * no-ops or return null once the service is collected. Each callback is reposted to the creating
 * thread. unInit must be called to deregister and to balance the monitoring start.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Surround parameters. Callbacks from the service reach the listener on the thread that created
 * this object (which must have a Looper); after unInit they are dropped. Getters return null
 * once the service is gone.
 */
public class SurroundParameterControl implements SurroundParameterListener {

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so both callbacks
	 * run on that thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * A weak reference does not keep the service alive, so every forwarding method checks it for
	 * null.
	 */
	private final WeakReference<DlnaManagerService> mService;

	private SurroundParameterListener mListener;

	private final boolean mIsMonitoring;

	/**
	 * Monitoring starts only when isMonitoring is true; unInit ends it under the same flag.
	 */
	SurroundParameterControl(DlnaManagerService service, SurroundParameterListener listener, boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		// Registration comes before the monitoring start, so a notification caused by that start
		// can reach this object.
		service.addSurroundParameterListener(this);
		mIsMonitoring = isMonitoring;
		if (mIsMonitoring) {
			service.startSurroundParameterStateMonitoring();
		}
	}

	public void unInit() {
		// Cleared first, so runnables that are already posted find null and drop their callback.
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring) {
				// Ends monitoring only if this object started it, so each start is matched by one
				// end.
				service.endSurroundParameterMonitoring();
			}
			service.removeSurroundParameterListener(this);
		}
	}

	public SurroundParameterStatus getSurroundParameter(boolean isStateRequest, List<String> paramNames) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getSurroundParameter(isStateRequest, paramNames) : null;
	}

	public SurroundParameterStatus getImaxList(boolean isStateRequest, List<String> paramNames) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getImaxList(isStateRequest, paramNames) : null;
	}

	public SurroundParameterStatus getDynaCompList(boolean isStateRequest, List<String> paramNames) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getDynaCompList(isStateRequest, paramNames) : null;
	}

	public void requestSurroundParameter(boolean isStateRequest, List<String> paramNames) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestSurroundParameter(isStateRequest, paramNames);
		}
	}

	public void setSurroundParameter(ParamStatus param) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSurroundParameter(param);
		}
	}

	@Override
	public void onNotify(final SurroundParameterStatus status) {
		// The listener is read when the runnable runs, not when it is posted, so a callback posted
		// before unInit is still dropped.
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotify(status);
			}
		});
	}

	@Override
	public void onNotifyStatusObtained(final SurroundParameterStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyStatusObtained(status);
			}
		});
	}
}
