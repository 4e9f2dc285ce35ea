/*
 * Links one UI listener to DlnaManagerService. The update methods forward to the service while it
 * is still reachable, and the service's callbacks come back through this object's listener
 * methods. Each callback is reposted to mHandler before the stored listener is called. Once the
 * service has been collected, updates are silently ignored.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * General setup values the user changes (volume limit, variable out limit, audio out, auto
 * standby, dimmer, slideshow interval). Each update is passed to the service, which tells every
 * registered listener; callbacks reach this listener on the thread that created this object
 * (which must have a Looper) and are dropped after unInit.
 */
public class GeneralControl implements GeneralListener {

	/**
	 * Handler() binds to the Looper of the creating thread and throws if that thread has none.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Held weakly so this control never keeps the service alive; each call reads it again and
	 * skips the work when it is gone.
	 */
	private final WeakReference<DlnaManagerService> mService;

	/**
	 * Cleared by unInit. Posted callbacks read it when they run, so those queued before unInit are
	 * dropped too.
	 */
	private GeneralListener mListener;

	/**
	 * Fixed at construction, so unInit ends monitoring only if the constructor started it, keeping
	 * starts and ends paired.
	 */
	private final boolean mIsMonitoring;

	/**
	 * Monitoring starts only when isMonitoring is true; unInit ends it under the same flag.
	 */
	GeneralControl(DlnaManagerService service, GeneralListener listener, boolean isMonitoring) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		// Registered before monitoring starts, so any notification sent as monitoring begins can
		// already reach this object.
		service.addGeneralListener(this);
		mIsMonitoring = isMonitoring;
		if (mIsMonitoring) {
			service.startGeneralStateMonitoring();
		}
	}

	public void unInit() {
		// Cleared first, so callbacks arriving while deregistration runs are dropped.
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			if (mIsMonitoring) {
				service.endGeneralStateMonitoring();
			}
			service.removeGeneralListener(this);
		}
	}

	/**
	 * The array is passed on as given; it is not copied here.
	 */
	public void updateVolumeLimitUserChanged(String[] limits) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateVolumeLimitUserChanged(limits);
		}
	}

	public void updateVariableOutLimitUserChanged(int variable) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateVariableOutLimitUserChanged(variable);
		}
	}

	public void updateAudioOutUserChanged(int audioOut) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateAudioOutUserChanged(audioOut);
		}
	}

	public void updateAutoStadbyUserChanged(int type, int valueEnableOrTime) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateAutoStadbyUserChanged(type, valueEnableOrTime);
		}
	}

	public void updateDimmerUserChanged(int dimmer) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateDimmerUserChanged(dimmer);
		}
	}

	public void updateSlidewshowIntevalUserChanged(int interval) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateSlidewshowIntevalUserChanged(interval);
		}
	}

	@Override
	public void onVolumeLimitUserChanged(final String[] limits) {
		// Called on whatever thread the service notifies from; the post moves delivery to this
		// object's thread, and mListener is read only when the runnable runs.
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onVolumeLimitUserChanged(limits);
			}
		});
	}

	@Override
	public void onVariableOutLimitUserChanged(final int variable) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onVariableOutLimitUserChanged(variable);
			}
		});
	}

	@Override
	public void onAudioOutUserChanged(final int audioOut) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onAudioOutUserChanged(audioOut);
			}
		});
	}

	@Override
	public void onAutoStadbyUserChanged(final int type, final int valueEnableOrTime) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onAutoStadbyUserChanged(type, valueEnableOrTime);
			}
		});
	}

	@Override
	public void onDimmerUserChanged(final int dimmer) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onDimmerUserChanged(dimmer);
			}
		});
	}

	@Override
	public void onSlidewshowIntevalUserChanged(final int interval) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onSlidewshowIntevalUserChanged(interval);
			}
		});
	}
}
