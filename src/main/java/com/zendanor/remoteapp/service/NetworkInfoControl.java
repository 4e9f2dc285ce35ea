/*
 * Gives a client the service's network information and delivers change and obtained callbacks on
 * the client's own thread. The constructor registers this object with the service and starts
 * monitoring. The service calls onNotify and onNotifyStatusObtained, which post to mHandler, and
 * EventHandler then passes each one to the client listener on the looper of the thread that built
 * the control. unInit drops the listener and undoes the registration.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetworkInfoControl implements NetworkInfoListener {

    private final Handler mHandler = new EventHandler();
    /**
     * Held weakly, so each call after construction checks for null and does nothing, or returns
     * null, once the service is gone.
     */
    private WeakReference<DlnaManagerService> mService = null;
    private NetworkInfoListener mListener = null;

    private static final int ON_STATUS_CHANGED  = 13101;
    private static final int ON_STATUS_OBTAINED = 13102;

    /**
     * Needs a live service, since get() is dereferenced unchecked, and a looper on the calling
     * thread, which mHandler binds to when the field is initialised.
     */
    NetworkInfoControl(DlnaManagerService service, NetworkInfoListener l) {
    	mService = new WeakReference<DlnaManagerService>(service);
    	mListener = l;
    	mService.get().addNetworkInfoListener(this);
    	mService.get().startNetworkInfoStateMonitoring();
    }

    public void unInit() {
    	// Clearing the listener first makes messages already queued on mHandler be dropped rather
    	// than delivered after unInit.
    	if (mListener != null) {
    		mListener = null;
    	}
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		service.endNetworkInfoStateMonitoring();
    		service.removeNetworkInfoListener(this);
    	}
    }

    public NetworkInformation getNetworkInformation(List<String> paramNameList, boolean request)
    {

		NetworkInformation networkInfo = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			networkInfo = service.getNetworkInformation(paramNameList, request);
	    }
    	return networkInfo;
    }

    public void requestNetworkInformation(List<String> paramNameList, boolean request)
    {
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		service.requestNetworkInformation(paramNameList, request);
  	    }
    }
    private class EventHandler extends Handler {
        public EventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // check if null or not
            if (mListener != null) {
                switch (msg.what) {
                    case ON_STATUS_CHANGED:
                        mListener.onNotify((NetworkInformation)msg.obj);
                        break;

                    case ON_STATUS_OBTAINED:
                    	mListener.onNotifyStatusObtained((NetworkInformation)msg.obj);
                        break;
                }
            }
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
    public void onNotify(NetworkInformation information) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, information);
    }

    @Override
    public void onNotifyStatusObtained(NetworkInformation information) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, information);
    }
}
