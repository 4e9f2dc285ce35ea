/*
 * Forwards input-select results from DlnaManagerService to a listener on the thread whose Looper
 * was current at construction. The constructor registers this object with the service and unInit
 * unregisters it, while the get and request methods delegate to the service and return null or do
 * nothing once it is collected. Both the service and the listener are held weakly, so the caller
 * must keep its own reference to the listener or notifications are silently dropped.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.InputSelectStatus;

import java.lang.ref.WeakReference;

public class InputSetupControl implements InputSelectListener {

	private WeakReference<DlnaManagerService> mService = null;
	private WeakReference<InputSelectListener> mInputSelectListener = null;


	private static final int ON_NOTIFY_GETINPUTSELECT = 1;
	private static final int ON_NOTIFY_SETINPUTSELECT = 2;



	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InputSelectListener listener = mInputSelectListener.get();
			if (null == listener) {
				return;
			}

			switch (msg.what) {


				case ON_NOTIFY_GETINPUTSELECT:
					// A null or wrongly typed status is dropped instead of being passed on.
					if (msg.obj != null && msg.obj instanceof InputSelectStatus) {
						listener.onNotifyInputSelectStatusObtained((InputSelectStatus) msg.obj);
					}
					break;


				case  ON_NOTIFY_SETINPUTSELECT:
					// arg1 carries the source given to onNotifyInputSelectStatusSet.
					listener.onNotifyInputSelectStatusSet(msg.arg1);
					break;

			}
		}
	};

	InputSetupControl(final DlnaManagerService service,
			final InputSelectListener listener) {

		mService = new WeakReference<DlnaManagerService>(service);
		mInputSelectListener = new WeakReference<InputSelectListener>(listener);

		DlnaManagerService s = service;

		s.addInputSelectListener(this);

	}

	/**
	 * The listener reference is not cleared, so messages already posted are still delivered after
	 * this call.
	 */
	public void unInit() {

		DlnaManagerService s = (null == mService) ? null : mService.get();
		if (null != s) {

			s.removeInputSelectListener(this);
		}
	}

	/**
	 * Input select status
	 *
	 * @return input select status, or null if the service is gone
	 */
	public InputSelectStatus getInputSelectStatus() {

		// Get the service
		DlnaManagerService service = (null == mService) ? null : mService.get();

		if (null == service) {

			return null;
		}

		// return
		return service.getInputSelectStatus();
	}

	/**
	 * Request input select status
	 */
	public void requestGetInputSelect() {
		// Get the service
				DlnaManagerService s = (null == mService) ? null : mService.get();
				if (null != s) {
					// execute
					s.requestGetInputSelect();
				}
	}

	/**
	 * Request setting the input select
	 *
	 * @param source input select value
	 */
	public void requestSetInputSelect(final int source) {
		// Get the service
				DlnaManagerService s = (null == mService) ? null : mService.get();
				if (null != s) {
					// execute
					s.requestSetInputSelect(source);
				}
	}

	/**
	 * Notify Input select status
	 *
	 */
	@Override
	public void onNotifyInputSelectStatusObtained(InputSelectStatus status) {
		Message message = mHandler.obtainMessage(ON_NOTIFY_GETINPUTSELECT, 0, 0, status);
		mHandler.sendMessage(message);
	}

	/**
	 * Notify Input select status
	 *
	 */
	@Override
	public void onNotifyInputSelectStatusSet(int source) {
		// Posted, so the listener runs on the handler's thread rather than on the thread that made
		// the callback.
		Message message = mHandler.obtainMessage(ON_NOTIFY_SETINPUTSELECT, source, 0, null);
		mHandler.sendMessage(message);
	}

}
