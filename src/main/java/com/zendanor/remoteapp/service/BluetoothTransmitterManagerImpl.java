package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bluetooth Transmitter Manager Imp
 *
 */

public class BluetoothTransmitterManagerImpl extends AbsBluetoothTransmitterManagerImpl {

	/** State monitoring count */
	private int mMonitoringCount = 0;

	/**
	 * Constructor
	 */
	BluetoothTransmitterManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Starting State Monitoring
	 */
	@Override
	void startStateMonitoring() {
    	LogUtil.IN();
    	sendMessage(60002, 0, 0, null);
	}

	/**
	 * State monitoring stops
	 */
    @Override
    void endStateMonitoring() {
    	LogUtil.IN();
    	sendMessage(60003, 0, 0, null);
	}

    /**
     * Set renderer
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
    	LogUtil.IN();
    	super.setRenderer(rendererInfo);

    	sendMessage(60001, 0, 0, null);
    }

    /**
     * Get Bluetooth transmitter status
     * Get a bluetooth status which HLControl is holding, or from the device when none is held and checkHardware is true.
     */
    @Override
    public BluetoothStatus getBTTX(boolean checkHardware, List<String> paramName) {
    	// Synchronous and under mLockObject, so it waits for any message being handled. Returns
    	// null while expired. A cached status always wins. The device is queried only when nothing
    	// is cached, checkHardware is true and a renderer is set, and that result is not cached.
    	LogUtil.IN();

    	// Expiration decision
		synchronized ( mLockObject ) {
			if (getExpired()) {
				return null;
			}

	    	// Local variable
	    	BluetoothStatus bluetoothStatus = null;

	    	if (mCurrentStatus != null) {
				// to be current bluetooth status
	    		bluetoothStatus = mCurrentStatus;
	    	} else if (checkHardware) {
	    		RendererInfo rndInfo = getRendererInfo();
	    		if (rndInfo != null) {
	    			// Timeout counting brackets the blocking native call.
	    			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
	    			bluetoothStatus = JNI_getBTTX(rndInfo.getUdn(), paramName.toArray(new String[paramName.size()]));
	    			cancelConnectionTimeoutCount(connection);
	    		}
	    	}

	    	return bluetoothStatus;
		}
    }

    @Override
    public void requestBTTX(boolean checkHardware, List<String> paramName) {
    	LogUtil.IN();

    	sendMessage(60004, 0, 0,
    			new AbsManagerImpl.MessageObjects(paramName, checkHardware));
    }

    /**
     * Get Bluetooth Tranmitter Status
     * Get a Bluetooth Transmitter status which HLControl is holding, or from the device when none is held and checkHardware is true.
     */
    @Override
    public BluetoothStatus getOptionBTTX(boolean checkHardware, List<String> paramName) {
    	// Reads the same mCurrentStatus as getBTTX, so once a status is cached it is returned for
    	// option queries too.
    	LogUtil.IN();
		// Expiration decision
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

    		// Local variable
    		BluetoothStatus bluetoothStatus = null;

	    	if (mCurrentStatus != null) {
				// to be current bluetooth transmitter status
	    		bluetoothStatus = mCurrentStatus;
	    	} else if (checkHardware) {
	    		RendererInfo rndInfo = getRendererInfo();
	    		if (rndInfo != null) {
	    			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
	    			bluetoothStatus = JNI_getOptionBTTX(rndInfo.getUdn(), paramName.toArray(new String[paramName.size()]));
	    			cancelConnectionTimeoutCount(connection);
	    		}
	    	}

	    	return bluetoothStatus;
    	}
    }

    @Override
	public void requestOptionBTTX(boolean checkHardware, List<String> paramName) {
		sendMessage(60005, 0, 0,
				new AbsManagerImpl.MessageObjects(paramName, checkHardware));
	}

    /**
     * Set Bluetooth Tranmitter Status
     */
    @Override
    public void setBTTX(ParamStatus status) {
    	LogUtil.IN();

    	String param = status.getParamName();

    	// Only the integer form of the value travels, in arg1; the parameter name rides in obj.
    	sendMessage(60006, status.getValueInt(), 0, param);
    }

    /**
     * Set Bluetooth Tranmitter Status
     */
    @Override
    public void setOptionBTTX(ParamStatus status) {
    	LogUtil.IN();

    	String param = status.getParamName();

    	sendMessage(60007, status.getValueInt(), 0, param);
    }

    /**
     * Request Bluetooth transmitter Status(main)
     */
    private void requestBTTXImpl(DlnaManagerService.Connection param, AbsManagerImpl.MessageObjects obj) {
    	// Starts from the cache. It queries the device only when the request asks for a refresh, a
    	// renderer is set and nothing is cached, and the result is not stored in mCurrentStatus.
    	// Listeners may receive null.
    	LogUtil.IN();
    	// Cache save
    	BluetoothStatus requestedStatus = mCurrentStatus;

    	RendererInfo rndInfo = getRendererInfo();
    	if (rndInfo != null) {
	    	String udn = rndInfo.getUdn();

	    	if(obj.isRefresh()) {
		    	// retry
		    	while (requestedStatus == null && param.flag) {
		    		requestedStatus = JNI_getBTTX(udn, obj.getParamNameList().toArray(new String[obj.getParamNameList().size()]));
		    		if (requestedStatus == null){
		    			// Re-reading the cache on each pass lets a status cached meanwhile end the
		    			// loop.
		    			requestedStatus = mCurrentStatus;
		    		}
		    	}
	    	}
    	}
		// Notify result of command to listener
		synchronized (mBluetoothTransmitterListeners) {
			for (BluetoothTransmitterListener listener : mBluetoothTransmitterListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(requestedStatus);
				}
			}
		}
    }

    /**
     * Request AVR Output Parameters.
     */
    private void requestOptionBTTXImpl(DlnaManagerService.Connection param, AbsManagerImpl.MessageObjects obj) {
		// Same flow through the option query. The result also goes to onNotifyStatusObtained, so
		// listeners cannot tell it from a transmitter status by the callback.
		LogUtil.IN();
		// Cache save
		BluetoothStatus bluetoothStatus = mCurrentStatus;
		RendererInfo rndInfo = getRendererInfo();
		if (rndInfo != null) {
			String udn = rndInfo.getUdn();

			if(obj.isRefresh()){
				// retry
				while (bluetoothStatus == null && param.flag) {
					bluetoothStatus = JNI_getOptionBTTX(udn, obj.getParamNameList().toArray(new String[obj.getParamNameList().size()]));
					if (bluetoothStatus == null){
						bluetoothStatus = mCurrentStatus;
					}
				}
			}
		}
		// Notify result of command to listener
		synchronized (mBluetoothTransmitterListeners) {
			for (BluetoothTransmitterListener listener : mBluetoothTransmitterListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(bluetoothStatus);
				}
			}
		}
	}

    /**
     * State monitoring start
     */
    private void startStateMonitoringImpl() {
    	// Search Manager
    	RendererInfo rndInfo = getRendererInfo();
    	// Check for device
    	if (rndInfo == null) {
    		// Without a renderer the count is left unchanged.
    		return;
    	}
    	// Start monitoring
    	if (mMonitoringCount == 0) {
    		// Only the first start opens monitoring. Two starts give a count of 2 and need two
    		// ends to reach 0.
    		stateMonitoring(rndInfo);
    	}
    	// Increment Count
    	mMonitoringCount++;
    }

    /**
     * State monitoring end
     */
    private void endStateMonitoringImpl() {
    	// Surplus ends are ignored, so the count never goes negative.
    	if (mMonitoringCount <= 0) {
    		return;
    	}

    	// Decrement Count
    	mMonitoringCount--;
    	// Stop monitoring
    	if (mMonitoringCount == 0) {
	    	LogUtil.i("stateMonitoring <---");
    	}
    }

    /**
     * State monitoring
     */
    private void stateMonitoring(RendererInfo rendererInfo) {
    	LogUtil.i("stateMonitoring --->");
    	// UDN
    	String udn = rendererInfo.getUdn();
    	if (udn == null) {
    		return;
    	}

    	LogUtil.d("");
    }

    /**
     * Set renderer(main)
     */
    private void setRendererImpl() {
    	// A renderer change drops the count to 0, however many starts are outstanding.
    	if (mMonitoringCount <= 0) {
    		return;
    	}

   		LogUtil.i("stateMonitoring <---");
   		mMonitoringCount = 0;
    }

    /**
  	 * Handler for output processing.
  	 */
    @Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Hold Message Stack at Expired
			if (getExpired()) {
				// While expired, everything except 60001 and 60003 is deferred. A copy is pushed
				// because the Looper recycles msg once this returns, and a what=0 tick is posted
				// one second later.
				if (msg.what != 60001 && msg.what != 60003) {
					// Insert incoming message into queue, In case of the messages except set renderer and end state monitoring
					if (msg.what != 0) {
						Message message = new Message();
						message.copyFrom(msg);

						mMessageStack.push(message);
						LogUtil.i("Message push to stack only : msg.what=" + msg.what);
					}

					// Delay 1 second and resend.
					sendEmptyMessageDelayed( 0, 1000 );
					return;
				}
			}

			if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while (!mMessageStack.isEmpty()) {
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}

			DlnaManagerService.Connection ret = startConnectionTimeoutCount();

			switch (msg.what) {
				case 60001:
					setRendererImpl();
					break;
			    case 60002:
			    	startStateMonitoringImpl();
			    	break;
			    case 60003:
			    	endStateMonitoringImpl();
			    	break;
				case 60004:
					requestBTTXImpl(ret, (AbsManagerImpl.MessageObjects)msg.obj);
					break;
				case 60005:
					requestOptionBTTXImpl(ret, (AbsManagerImpl.MessageObjects)msg.obj);
					break;
				case 60006:
					// arg1 holds the value and obj the parameter name, as packed by setBTTX and
					// setOptionBTTX.
					setBTTXImpl((String) msg.obj, msg.arg1);
					break;
				case 60007:
					setOptionBTTXImpl((String) msg.obj, msg.arg1);
					break;
				default:
					break;
				}

			cancelConnectionTimeoutCount(ret);
		}
	}

    /**
     * Sets bluetooth output parameters.
     *
     * @param action parameter name
     * @param dev value to set
     */
	private void setBTTXImpl(String action, int dev) {
    	// A -1 from the native set aborts with no refresh. Otherwise the handler thread sleeps 2.5
    	// s before posting a refresh, still holding mLockObject, which delays every queued message
    	// and every getBTTX caller.
    	RendererInfo rndInfo = getRendererInfo();
    	if (rndInfo != null) {
    		// Set device
    		if (JNI_setBTTX(rndInfo.getUdn(),"SetBTTX", action, dev) == -1)
    		{
    			return ;
    		}

    		// Refresh
	    	try {
				Thread.sleep(2500);
			} catch (Exception e) {
		    	LogUtil.i("Wait Error after Set command");
			}

		    // Setting "transmitter" refreshes both "transmitter" and "output"; any other name
		    // refreshes only itself.
		    if (action.equals("transmitter"))
		    {
				List<String> paramLst = Arrays.asList("transmitter", "output");
				requestBTTX(true, paramLst);
		    }
		    else
		    {
				requestBTTX(true, Collections.singletonList(action));
		    }
    	}
    }

	/**
	 * Sets bluetooth output parameters.
	 *
	 * @param action parameter name
	 * @param dev value to set
	 */
	private void setOptionBTTXImpl(String action, int dev) {
		// Same native call and function name as setBTTXImpl, but it waits only 250 ms and posts no
		// refresh, so listeners are not told the new value.
		RendererInfo rndInfo = getRendererInfo();
		if (rndInfo != null) {
			// Set device
			if (JNI_setBTTX(rndInfo.getUdn(),"SetBTTX", action, dev) == -1)
			{
				return ;
			}

			// Wait after set command
			try {
				Thread.sleep(250);
			} catch (Exception e) {
				LogUtil.i("Wait Error after Set command");
			}
		}
	}

	private native BluetoothStatus JNI_getBTTX(String udn, String[] cmd);
	private native BluetoothStatus JNI_getOptionBTTX(String udn, String[] cmd);
	private native int JNI_setBTTX(String udn, String func, String action, int ipValue);
}
