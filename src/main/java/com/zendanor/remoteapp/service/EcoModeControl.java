package com.zendanor.remoteapp.service;

import android.os.Handler;

import com.zendanor.remoteapp.service.status.EcoStatus;

import java.lang.ref.WeakReference;

/**
 * ECO mode and auto standby. Callbacks from the service reach the listener on the thread that
 * created this object (which must have a Looper); after unInit they are dropped.
 */
public class EcoModeControl implements EcoModeListener {

	private final Handler mHandler = new Handler();

	private final WeakReference<DlnaManagerService> mService;

	private EcoModeListener mListener;

	/**
	 * Registers and starts monitoring; each instance needs exactly one unInit.
	 */
	EcoModeControl(DlnaManagerService service, EcoModeListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addEcoModeListener(this);
		service.startEcoModeStateMonitoring();
	}

	public void unInit() {
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endEcoModeStateMonitoring();
			service.removeEcoModeListener(this);
		}
	}

	/**
	 * Starts the polling of the whole ECO status (the ECO meter); each start needs one end.
	 */
	public void startPeriodicPollingAll() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.startEcoModeAllMonitoring();
		}
	}

	public void endPeriodicPollingAll() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endEcoModeAllMonitoring();
		}
	}

	/**
	 * Returns null once the service is gone.
	 */
	public EcoStatus getEcoStatus(boolean isStateRequest) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getEcoStatus(isStateRequest) : null;
	}

	public void setEcoMode(int mode) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setEcoMode(mode);
		}
	}

	public void setEcoDisplay(int display) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setEcoDisplay(display);
		}
	}

	public void setEcoPwOnDefault(int pwOnDefault) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setEcoPwOnDefault(pwOnDefault);
		}
	}

	/**
	 * @param zone the label of the zone whose timer is set
	 */
	public void setAutoStandby(String zone, int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAutoStandby(zone, value);
		}
	}

	@Override
	public void onNotify(final EcoStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotify(status);
			}
		});
	}

	@Override
	public void onNotifyModeChanged(final int mode) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyModeChanged(mode);
			}
		});
	}

	@Override
	public void onNotifyStatusObtained(final EcoStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyStatusObtained(status);
			}
		});
	}
}
