package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Extension of {@code DlnaManager} for controlling Bluetooth Transmitter.<br><br>
 * Two ways are prepared in order to get the state of Bluetooth Transmitter.<br><br>
 * <div style="text-indent:1em">1) Call {@link BluetoothTransmitterControl#getBTTX} for return Bluetooth Transmitter status.</div>
 * <div style="text-indent:1em">2) Register {@link BluetoothTransmitterListener} to {@code DlnaManager} with call
 * {@code DlnaManager#addBluetoothTransmitterListener}.</div>
 *
 */
public class BluetoothTransmitterControl implements BluetoothTransmitterListener {
	/** Handler for Event */
	private final Handler mHandler = new EventHandler();

	/** Event id(Get Manager Status) */
	private static final int ON_STATUS_CHANGED = 17101;
	/** Event id(Notify Requested Status) */
	private static final int ON_STATUS_OBTAINED = 17102;

	/** DLNA Manager */
	private WeakReference<DlnaManagerService>	mService;
	/** BluetoothTransmitter Manager Listener for extension */
	private BluetoothTransmitterListener mListener = null;

	/**
	 * Constructor
	 */
	BluetoothTransmitterControl(DlnaManagerService service, BluetoothTransmitterListener listener) {
		// Set DLNA Manager
		mService = new WeakReference<DlnaManagerService>(service);

		// The listener is stored before registering, so later notifications already have a target.
		// Monitoring starts unconditionally here and unInit ends it unconditionally: one start and
		// one end per instance.
		mListener = listener;
		service.addBluetoothListener(this);

        // State monitoring start
    	service.startBluetoothTransmitterStateMonitoring();
	}

	/**
	 * End control
	 */
	public void unInit() {
		// Clear listener
		if (mListener != null) {
			// Clearing the listener first makes EventHandler drop any status still queued in
			// mHandler.
			mListener = null;
		}
		// If the service has been collected, monitoring cannot be ended and nothing is
		// unregistered.
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Terminate state monitoring.
			service.endBluetoothTransmitterMonitoring();
			service.removeBluetoothTransmitterListener(this);
		}
	}

    /**
     * Get Bluetooth Transmitter  Status
     * <p>Get a Bluetooth Transmitter Status which HLControl is holding instead of requesting the status from the device.
     *
     * @param paramName
     * @param checkHardware
     * @return Bluetooth Transmitter  Status.
     */
    public BluetoothStatus getBTTX(List<String> paramName, boolean checkHardware) {
    	BluetoothStatus status = null;
    	// Acquire DLNA Manager
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		// Acquire Bluetooth Transmitter  Status
    		status = service.getBTTX(paramName, checkHardware);
    	}
    	// Null when the service has been collected, or when the service returns none.
    	return status;
	}

    /**
     * Request Bluetooth Transmitter  Status
     * <p> Get a Bluetooth Status which HLControl is holding, and notify to all listeners.
     *
     * @param paramName
     * @param checkHardware
     */
	public void requestBTTX(List<String> paramName, boolean checkHardware) {
		// Acquire DLNA Manager
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		// Acquire Bluetooth Transmitter  Status
    		service.requestBTTX(paramName, checkHardware);
    	}
	}

	/**
	 * Gets AVR current device output parameters.
	 * @param paramName
	 * @param checkHardware
	 */
	 public void requestOptionBTTX(List<String> paramName, boolean checkHardware){
		 // Acquire DLNA Manager
		 DlnaManagerService service = mService.get();
		 if (service != null) {
    		 // Acquire Bluetooth Transmitter  Status
    		 service.requestOptionBTTX(paramName, checkHardware);
		 }
	}

	/**
	 * Set Bluetooth Transmitter  Status
	 *
	 * @param  status Status of Bluetooth Transmitter
	 */
	public void setBTTX(ParamStatus status) {
		// Acquire DLNA Manager
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Set Bluetooth Transmitter  status.
			service.setBTTX(status);
		}
	}


	/**
	 * Sets AVR output parameters.
	 *
	 * @param paramStatus value to set
	 */
	public void setOptionBTTX(ParamStatus paramStatus) {
		// Acquire DLNA Manager
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Set Bluetooth Transmitter  status.
			service.setOptionBTTX(paramStatus);
		}
	}

	/**
	 * Recieve Bluetooth Transmitter status notify from manager
	 */
	@Override
	public void onNotify(BluetoothStatus status) {
		// Reposting moves the callback from the notifying thread onto mHandler's thread. The two
		// status kinds keep separate ids so the handler can tell them apart.
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	/**
	 * Recieve Bluetooth Transmitter request command notify from manager
	 */
	@Override
	public void onNotifyStatusObtained(BluetoothStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	/**
	 * Event Handler
	 */
	private class EventHandler extends Handler {
    	// Message Handler
        @Override
        public void handleMessage(Message msg) {
        	// After unInit, queued statuses are discarded here.
        	if (mListener == null) {
        		return;
        	}

        	switch (msg.what) {
        	// Event id(Get Manager Status)
        	case ON_STATUS_CHANGED:
        		mListener.onNotify((BluetoothStatus)msg.obj);
        		break;
        	// Event id(Notify Requested Status)
        	case ON_STATUS_OBTAINED:
        		mListener.onNotifyStatusObtained((BluetoothStatus)msg.obj);
        		break;
        		// Other
        	default:
        		break;
        	}
        }
    }

	/**
	 * Send of message
	 *
	 * @param what     Message id
	 * @param arg1     1st Argument
	 * @param arg2     2nd Argument
	 * @param obj      3rd Argument
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj){
    	// mHandler was built without a Looper, so it is bound to the thread that constructed this
    	// object. That thread needs a Looper, or construction throws.
    	Message msg = mHandler.obtainMessage();
    	msg.what = what;
    	msg.arg1 = arg1;
    	msg.arg2 = arg2;
    	msg.obj = obj;
    	mHandler.sendMessage(msg);
    }
}
