/*
 * Passes AirPlay status between DlnaManagerService and one listener. Construction registers this
 * object with the service and starts monitoring, and unInit stops monitoring and unregisters it.
 * The service is held weakly, so once it is collected the requests do nothing and
 * getNetworkAirPlay returns null. Status callbacks are reposted through a Handler, run on its
 * thread, and dropped after unInit.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetworkAirPlayControl implements AirPlayListener {

	private static final int ON_STATUS_CHANGED = 13101;

	private static final int ON_STATUS_OBTAINED = 13102;

	/**
	 * The default Handler constructor binds it to the looper of the thread that creates this
	 * object.
	 */
	private final Handler mHandler = new EventHandler();

	private WeakReference<DlnaManagerService> mService;

	private AirPlayListener mListener = null;

	NetworkAirPlayControl(DlnaManagerService service, AirPlayListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addNetworkAirPlayListener(this);
		service.startNetworkAirPlayStateMonitoring();
	}

	public void unInit() {
		// Clearing the listener first makes EventHandler drop messages that are still queued.
		if (mListener != null) {
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endNetworkAirPlayStateMonitoring();
			service.removeNetworkAirPlayListener(this);
		}
	}

	public NetworkAirplayStatus getNetworkAirPlay(List<String> keys, boolean value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getNetworkAirPlay(keys, value);
		}
		return null;
	}

	public void requestNetworkAirPlay(List<String> keys, boolean value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestNetworkAirPlay(keys, value);
		}
	}

	public void setAirPlay(ParamStatus response) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setNetworkAirplay(response);
		}
	}

	@Override
	public void onNotify(NetworkAirplayStatus response) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, response);
	}

	@Override
	public void onNotifyStatusObtained(NetworkAirplayStatus response) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, response);
	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// Takes a pooled Message instead of allocating a new one.
		final Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			// Checked on each message because unInit may run while callbacks are still queued.
			if (mListener == null) {
				return;
			}

			switch (message.what) {

			case ON_STATUS_CHANGED:
				mListener
						.onNotify((NetworkAirplayStatus) message.obj);
				break;
			case ON_STATUS_OBTAINED:
				mListener.onNotifyStatusObtained((NetworkAirplayStatus) message
						.obj);
				break;
			}

		}

	}

}
