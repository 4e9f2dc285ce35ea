/*
 * Connects HDMI setup and output-setting screens to the DLNA service. Getters and request or set
 * calls are passed on to the service while it can still be reached through a weak reference.
 * Service callbacks are posted on this object's Handler before they reach the app's listener. The
 * constructor registers this object with the service and may start monitoring. unInit clears the
 * listener first, then ends monitoring and unregisters, so a callback already queued finds no
 * listener and is skipped.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * HDMI setup and video output settings. Callbacks from the service reach the listener on the
 * thread that created this object (which must have a Looper); after unInit they are dropped.
 * Getters return null once the service is gone.
 */
public class HdmiSetupControl implements HdmiSetupListener {

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so every relayed
	 * callback runs on that thread rather than on the service's thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * A weak reference so this wrapper does not keep the service alive; every call checks get()
	 * for null.
	 */
	private final WeakReference<DlnaManagerService> mService;

	/**
	 * Not final because unInit clears it. The posted runnables read it when they run, not when
	 * they are posted.
	 */
	private HdmiSetupListener mListener;

	/**
	 * Kept so that unInit ends monitoring only when the constructor started it, which keeps start
	 * and end calls paired.
	 */
	private final boolean mIsMonitoring;

	/**
	 * Monitoring starts only when isMonitoring is true; unInit ends it under the same flag.
	 */
	HdmiSetupControl(DlnaManagerService service, HdmiSetupListener listener, boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addHdmiSetupListener(this);
		mIsMonitoring = isMonitoring;
		if (mIsMonitoring) {
			service.startHdmiSetupStateMonitoring();
		}
	}

	public void unInit() {
		// Cleared before the service is touched, so runnables still in the Handler queue skip the
		// listener.
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring) {
				service.endHdmiSetupStateMonitoring();
			}
			service.removeHdmiSetupListener(this);
		}
	}

	/**
	 * isFullRead and requestList reach the service unchanged, and the result comes back on the
	 * caller's thread, not through the Handler.
	 */
	public HdmiSetupStatus getHdmiSetup(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getHdmiSetup(isFullRead, requestList) : null;
	}

	public OutputSettingsStatus getOutputSettings(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getOutputSettings(isFullRead, requestList) : null;
	}

	public IpScalerListStatus getResolutionHDMIList(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getResolutionHDMIList(isFullRead, requestList) : null;
	}

	public IpScalerListStatus getResolutionAnalogList(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getResolutionAnalogList(isFullRead, requestList) : null;
	}

	public IpScalerListStatus getResolutionList(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getResolutionList(isFullRead, requestList) : null;
	}

	public IpScalerListStatus getIpScalerList(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getIpScalerList(isFullRead, requestList) : null;
	}

	/**
	 * With the service gone, the call is dropped without a sign, so a caller waiting for an answer
	 * callback gets none.
	 */
	public void requestHdmiSetup(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestHdmiSetup(isFullRead, requestList);
		}
	}

	public void requestOutputSettings(boolean isFullRead, List<String> requestList) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestOutputSettings(isFullRead, requestList);
		}
	}

	/**
	 * Dropped the same way when the service is gone.
	 */
	public void setHdmiSetup(ParamStatus param) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setHdmiSetup(param);
		}
	}

	public void setOutputSettings(ParamStatus param) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setOutputSettings(param);
		}
	}

	/**
	 * Called from the service's thread; status is captured and delivered later on the Handler's
	 * thread.
	 */
	@Override
	public void onNotifyHdmiSetupStatus(final HdmiSetupStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyHdmiSetupStatus(status);
			}
		});
	}

	@Override
	public void onNotifyHdmiSetupStatusObtained(final HdmiSetupStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyHdmiSetupStatusObtained(status);
			}
		});
	}

	@Override
	public void onNotifyOutputSettingsStatus(final OutputSettingsStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyOutputSettingsStatus(status);
			}
		});
	}

	@Override
	public void onNotifyOutputSettingsStatusObtained(final OutputSettingsStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyOutputSettingsStatusObtained(status);
			}
		});
	}

	@Override
	public void onNotifyIpScalerListStatus(final IpScalerListStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyIpScalerListStatus(status);
			}
		});
	}

	@Override
	public void onNotifyIpScalerListStatusObtained(final IpScalerListStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyIpScalerListStatusObtained(status);
			}
		});
	}
}
