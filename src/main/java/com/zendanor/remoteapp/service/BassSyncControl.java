package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Extension of {@code DlnaManager} for controlling Bass Sync.<br><br>
 * Two ways are prepared in order to get the state of Bass Sync.<br><br>
 * <div style="text-indent:1em">1) Call {@link BassSyncControl#getBassSync} for return BassSync status.</div>
 * <div style="text-indent:1em">2) Register {@link BassSyncListener} to {@code DlnaManager} with call
 * {@code DlnaManager#addBassSyncListener}.</div>
 *
 */
public class BassSyncControl implements BassSyncListener {
	/** Handler for Event */
	private final Handler mHandler = new EventHandler();

	/** Event id(Get Manager Status) */
	private static final int ON_STATUS_CHANGED = 1;
	/** Event id(Notify Requested Status) */
	private static final int ON_STATUS_OBTAINED = 2;

	/** DLNA Manager */
	private WeakReference<DlnaManagerService>	mService;
	/** BassSync Manager Listener for extension */
	private BassSyncListener mListener = null;
	/** State monitoring or not */
    private boolean mIsMonitoring;

	/**
	 * Constructor
	 * @param service DLNA Manager
	 * @param listener BassSyncListener
	 * @param isMonitoring State monitoring or not
	 */
	BassSyncControl(DlnaManagerService service, BassSyncListener listener, boolean isMonitoring) {
		// Set DLNA Manager
		mService = new WeakReference<DlnaManagerService>(service);

		// The listener is stored before registering with the service, so any notification that
		// follows registration already has a target.
		mListener = listener;
		service.addBassSyncListener(this);

    	// State monitoring start
        mIsMonitoring = isMonitoring;

        // Monitoring starts only when isMonitoring is true. unInit checks the same flag, so each
        // start here is matched by exactly one end.
        if (isMonitoring) {
        	service.startBassSyncStateMonitoring();
        }
	}

	/**
	 * End control
	 */
	public void unInit() {
		// Clear listener
		if (mListener != null) {
			// Clearing the listener first makes EventHandler drop any notification still queued in
			// mHandler.
			mListener = null;
		}
		// The service is held weakly. Once it has been collected, there is nothing left to stop or
		// unregister from.
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Terminate state monitoring.
		    if (mIsMonitoring) {
		        service.endBassSyncStateMonitoring();
		    }
			service.removeBassSyncListener(this);
		}
	}

	/**
	 * Starts monitoring Bass Synchronization state.
	 */
	public void startMonitoring() {
    	// Monitoring started here is not recorded in mIsMonitoring, so unInit does not end it.
    	// Pair each call with stopMonitoring.
    	if (mService != null) {
    		DlnaManagerService service = mService.get();
	    	if (service != null) {
	    		service.startBassSyncStateMonitoring();
	    	}
    	}
	}

    /**
     * Stops monitoring Bass Synchronization state.
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endBassSyncStateMonitoring();
            }
        }
    }

	/**
	 * Get Bass Sync Status
	 * <div style="text-indent:1em">Get a Bass Sync status which HLControl is holding instead of requesting the status from the device.
	 *
	 * @param flag if true, request the status from the device when Bass Sync status is null.
	 * @param paramNameList List of information to want.
	 * @return Bass Sync status.
	 */
    public BassSyncStatus getBassSync(boolean flag, List<String> paramNameList) {
    	BassSyncStatus status = null;
    	// Acquire DLNA Manager
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		// Acquire Bass Sync Status
    		status = service.getBassSync(flag, paramNameList);
    	}
    	// Null when the service has been collected, as well as any null the service itself
    	// returns.
    	return status;
	}

	/**
	 * Request Bass Sync Status
	 * <div style="text-indent:1em"> Get a Bass Status which HLControl is holding, and notify to all listeners.
	 * @param flag if true, request status from the device unconditionally.
	 * @param paramNameList List of information to want.
	 */
	public void requestBassSync(boolean flag, List<String> paramNameList) {
    	// Acquire DLNA Manager
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		// Acquire Bass Sync Status
    		service.requestBassSync(flag, paramNameList);
    	}
	}

	/**
	 * Set Bass Sync status
	 * @param  status Status of Bass Sync
	 */
	public void setBassSync(ParamStatus status) {
		// Acquire DLNA Manager
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Set Bass Sync status.
			service.setBassSync(status);
		}
	}

	/**
	 * mHandler was created without a Looper, so it posts to the Looper of the thread that built
	 * this object. Listener callbacks run on that thread.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj){
    	Message msg = mHandler.obtainMessage();
    	msg.what = what;
    	msg.arg1 = arg1;
    	msg.arg2 = arg2;
    	msg.obj = obj;
    	mHandler.sendMessage(msg);
    }

	/**
	 * Notify BassSync Manager Status
	 * @param status BassSync status.
	 */
	@Override
	public void onNotify(BassSyncStatus status) {
		// Reposting moves the callback off the notifying thread onto mHandler's thread.
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	/**
	 * Notify result of BassSync request command
	 * @param status BassSync status.
	 */
	@Override
	public void onNotifyStatusObtained(BassSyncStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	/**
	 * Event Handler
	 */
	private class EventHandler extends Handler {
    	// Message Handler
        @Override
        public void handleMessage(Message msg) {
        	if (mListener == null) {
        		return;
        	}

        	switch (msg.what) {
        	// Event id(Get Manager Status)
	        	case ON_STATUS_CHANGED:
	        		mListener.onNotify((BassSyncStatus)msg.obj);
	        		break;
	        	// Event id(Notify Requested Status)
	        	case ON_STATUS_OBTAINED:
	        		mListener.onNotifyStatusObtained((BassSyncStatus)msg.obj);
	        		break;
	        	// Other
	        	default:
	        		// Ids other than the two above are ignored.
	        		break;
        	}
        }
    }
}
