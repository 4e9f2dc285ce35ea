/*
 * The constructor registers this object with the service, not the caller's listener, and starts
 * dock monitoring. Each service callback is then re-posted through mHandler and reaches mListener
 * on the creating thread. unInit reverses the setup: it clears mListener, ends monitoring and
 * unregisters. Commands go straight to the service through the weak reference and do nothing once
 * the service is gone.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;

import com.zendanor.remoteapp.service.status.DockStatus;

import java.lang.ref.WeakReference;

/**
 * Dock operations. Callbacks from the service reach the listener on the thread that created this
 * object (which must have a Looper); after unInit they are dropped.
 */
public class DockControl implements DockListener {

	/**
	 * The handler is bound to the Looper of the thread that runs the constructor.
	 */
	private final Handler mHandler = new Handler();

	private final WeakReference<DlnaManagerService> mService;

	private DockListener mListener;

	/**
	 * Registers and starts monitoring; each instance needs exactly one unInit.
	 */
	DockControl(DlnaManagerService service, DockListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addDockListener(this);
		service.startDockStateMonitoring();
	}

	public void unInit() {
		// This is cleared first because already-posted runnables read mListener when they run, and
		// a null there drops them.
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			// The dock manager counts monitoring holders, so this end balances the one start made
			// in the constructor.
			service.endDockStateMonitoring();
			service.removeDockListener(this);
		}
	}

	public void requestDockStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestDockStatus();
		}
	}

	public void cursor(int id) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.dockCursor(id);
		}
	}

	public void page(int page) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.dockPage(page);
		}
	}

	@Override
	public void onNotify(final int command, final boolean status) {
		// The arguments are captured now, while mListener is read later on the handler's thread.
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotify(command, status);
			}
		});
	}

	@Override
	public void onNotify(final int command, final int status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotify(command, status);
			}
		});
	}

	@Override
	public void onNotify(final String[] chFlags, final String[] szLines) {
		// The arrays are handed on as they are.
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotify(chFlags, szLines);
			}
		});
	}

	@Override
	public void onNotifyStatusObtained(final DockStatus status) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyStatusObtained(status);
			}
		});
	}
}
