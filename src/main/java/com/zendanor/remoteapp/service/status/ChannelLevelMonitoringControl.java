/*
 * Relays channel-level-monitoring events from DlnaManagerService to one listener on the thread
 * that created this object. The constructor registers this object with the service and starts
 * monitoring; unInit stops monitoring and unregisters. The service is held weakly, so each call
 * first checks get() and does nothing, or returns null, once the service is gone. Service
 * callbacks only post messages, so the listener is called later from the handler's Looper, not
 * from the service's thread.
 */
package com.zendanor.remoteapp.service.status;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.ChannelLevelMonitoringListener;
import com.zendanor.remoteapp.service.DlnaManagerService;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelLevelMonitoringControl implements ChannelLevelMonitoringListener {
	/**
	 * A weak reference, so this object does not keep the service from being collected.
	 */
	private WeakReference<DlnaManagerService> mService;
	private ChannelLevelMonitoringListener mListener = null;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so this object must
	 * be created on a thread that has one.
	 */
	private final Handler mHandler = new EventHandler();

	/**
	 * Message ids that tell the handler which listener callback to invoke.
	 */
	private static final int ON_STATUS_CHANGED = 13101;
	private static final int ON_STATUS_OBTAINED = 13102;

	public ChannelLevelMonitoringControl(DlnaManagerService service,
			ChannelLevelMonitoringListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addChannelLevelMonitoringListener(this);
		service.startChannelLevelMonitoringStateMonitoring();
	}

	/**
	 * The listener is cleared first, then queued messages are removed, then the service is
	 * detached. An event posted between these steps still reaches handleMessage but is dropped by
	 * its null-listener check.
	 */
	public void unInit() {
		if (mListener!= null) {
			mListener = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endChannelLevelMonitoringStateMonitoring();
			service.removeChannelLevelMonitoringListener(this);
		}
	}

	
	/**
	 * Returns null when the service is gone; otherwise returns whatever the service returns, with
	 * wait passed on unchanged.
	 */
	public ChannelLevelMonitoringStatus getChannelLevelMonitoring(List<String> paramNames, boolean wait) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getChannelLevelMonitoring(paramNames,wait);
		}
		return null;
	}
	

	public void requestChannelLevelMonitoring(List<String> paramNames,boolean wait) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestChannelLevelMonitoring(paramNames,wait);
		}
	}

	public void setChannelLevelMonitoring(ParamStatus channelLevelMonitoring) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setChannelLevelMonitoring(channelLevelMonitoring);
		}
	}


	/**
	 * Both callbacks only post a message, so they may be called from any thread.
	 */
	@Override
	public void onNotify(ChannelLevelMonitoringStatus status) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}
	@Override
	public void onNotifyStatusObtained(ChannelLevelMonitoringStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// After unInit the listener is null, so late messages are ignored; message ids other
			// than the two defined here are ignored too.
			if (mListener != null) {
				switch (msg.what) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((ChannelLevelMonitoringStatus) msg.obj);
					return;
				case ON_STATUS_OBTAINED:
					mListener.onNotifyStatusObtained((ChannelLevelMonitoringStatus) msg.obj);
					return;
				}
			}
		}
	}

	/**
	 * obtainMessage takes a Message from the shared pool instead of allocating a new one.
	 */
	private void sendMessage(int id, int arg1, int arg2, Object obj) {
		Message m = mHandler.obtainMessage();
		m.what = id;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = obj;
		mHandler.sendMessage(m);
	}
}
