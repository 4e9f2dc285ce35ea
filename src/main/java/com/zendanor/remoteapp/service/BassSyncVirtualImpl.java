package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * BassSync virtualization mode.
 *
 */
class BassSyncVirtualImpl extends AbsBassSyncManagerImpl {

	/** Constructor */
	BassSyncVirtualImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Starting State Monitoring
	 */
    @Override
	void startStateMonitoring() {
    	LogUtil.IN();
    	// handleMessage routes 23002 to startStateMonitoringImpl, which does nothing in this mode.
    	sendMessage(23002, 0, 0, null);
	}

    /**
     * State monitoring stops
     */
    @Override
	void endStateMonitoring() {
    	LogUtil.IN();
    	sendMessage(23003, 0, 0, null);
	}

    /**
     * Get Bass Sync Status
     * Get a BassSync status which HLControl is holding instead of requesting the status from the device.
     */
    @Override
	public BassSyncStatus getBassSync(boolean isRefresh, List<String> paramNameList) {
    	// Runs on the caller's thread, not through the handler. Returns the cached status unless
    	// isRefresh, which rebuilds and re-caches it. Returns null when nothing is cached and
    	// isRefresh is false.
    	LogUtil.IN();
    	// Local variable
    	BassSyncStatus status = null;
    	// Member variable
		if (mCurrentStatus != null) {
			status = mCurrentStatus;
		}

		if (isRefresh) {
			status = createVirtualStatus(paramNameList);
			mCurrentStatus = status;
		}
    	return status;
	}

    /**
     * Builds one ParamStatus per name, in list order. Only "basssync" gets the value "1"; every
     * other name gets an empty value. Each position fills its own slot, so ["basssync", "x",
     * "basssync"] fills slots 0, 1 and 2. An empty list gives an empty status array.
     */
    private BassSyncStatus createVirtualStatus(List<String> paramNameList){
		ParamStatus[] status = new ParamStatus[paramNameList.size()];
		for(int position = 0; position < paramNameList.size(); position++){
			String paramName = paramNameList.get(position);
			String value = "";
			if (paramName.equals("basssync")) {
				value = String.valueOf(1);
			}
			status[position] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new BassSyncStatus(status);
    }

    /**
     * Request Bass Sync Status
     * Get a BassSync status which HLControl is holding, and notify to all listeners.
     */
    @Override
	public void requestBassSync(boolean isRefresh, List<String> paramNameList) {
    	LogUtil.IN();
    	sendMessage(23004, 0, 0,
    			new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

    /**
     * Set renderer
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
    	LogUtil.IN();
    	super.setRenderer(rendererInfo);

    	sendMessage(23001, 0, 0, null);
    }

    /**
     * Set Bass Sync Status
     */
    @Override
    public void setBassSync(ParamStatus status) {
        LogUtil.IN();

        sendMessage(23005, 0, 0, status);
    }

  	/**
  	 * Handler for output processing.
  	 */
    @Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Hold Message Stack at Expired
			if (getExpired()) {
				// While expired, everything except 23001 and 23003 is deferred. A copy is pushed
				// because the Looper recycles msg after this method returns, and a what=0 tick is
				// posted one second later.
				if (msg.what != 23001 && msg.what != 23003) {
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
				case 23001:
					setRendererImpl();
					break;
			    case 23002:
			    	startStateMonitoringImpl();
			    	break;
			    case 23003:
			    	endStateMonitoringImpl();
			    	break;
				case 23004:
					requestBassSyncImpl(ret, (AbsManagerImpl.MessageObjects)msg.obj);
					break;
				case 23005:
					setBassSyncImpl((ParamStatus) msg.obj);
					break;
				default:
					break;
			}

			cancelConnectionTimeoutCount(ret);
		}
	}

    /**
     * Request Bass Sync Status(main)
     */
    private void requestBassSyncImpl(DlnaManagerService.Connection param, AbsManagerImpl.MessageObjects obj) {
    	LogUtil.IN();
    	// local variable
    	BassSyncStatus requestedStatus = null;
    	// Acquire cache
    	requestedStatus = mCurrentStatus;

    	LogUtil.w("obj =  " + param);
    	// Get the latest
    	if (obj.isRefresh()) {
			requestedStatus = createVirtualStatus(obj.getParamNameList());
			mCurrentStatus = requestedStatus;
    	}

		// Notify result of command to listener
		synchronized (mBassSyncListeners) {
			for (BassSyncListener listener : mBassSyncListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(requestedStatus);
				}
			}
		}
    }

    /**
     * Replaces the whole cache with a single parameter, so other names cached by an earlier
     * refresh are lost. A null paramStatus throws at the log call.
     */
    private void setBassSyncImpl (ParamStatus paramStatus) {
    	LogUtil.d("Send SetBassSync paramname: " + paramStatus.getParamName() + 
				", value: " + paramStatus.getValue());
    	ParamStatus[] status = new ParamStatus[1];
		status[0] = new ParamStatus(paramStatus.getParamName(), ParamStatus.CONTROL_ENABLE, paramStatus.getValue());
		mCurrentStatus = new BassSyncStatus(status);
		// Posted rather than called inline, so listeners hear the new value only after this
		// message finishes. isRefresh false returns the cache just set.
		requestBassSync(false, Collections.singletonList(paramStatus.getParamName()));
    }

	/**
     * Starting State Monitoring
     */
    private void startStateMonitoringImpl() {
    }

    /**
     * State monitoring stops
     */
    private void endStateMonitoringImpl() {
    }

    /**
     * Set renderer
     */
    private void setRendererImpl() {
    }
}
