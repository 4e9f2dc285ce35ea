/*
 * Reads and writes the hide-sources settings of the current renderer through native calls keyed by
 * its UDN and reports the status to registered listeners. Public methods post numbered messages (1
 * renderer, 2 and 3 monitoring start and end, 4 status request, 5 set, 6 network reboot), and
 * handleMessage runs them under mLockObject, while getHideSources reads synchronously under the
 * same lock. Monitoring is reference-counted by mMonitoringCount, and a successful set waits 250
 * ms before posting a refreshing status request. While expired, messages other than 1 and 3 are
 * held on mMessageStack and replayed by a later poll.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Iterator;

class HideSourcesManagerImpl extends AbsHideSourcesManagerImpl {

	/** Monitoring count */
	private int mMonitoringCount = 0;

	/**
	 * Wait after a set command before reading the status again (ms)
	 */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	HideSourcesManagerImpl(Looper looper) {
		super(looper);
		return;
	}

    /**
     * Start monitoring
     * @see AbsHideSourcesManagerImpl#startStateMonitoring()
     */
	@Override
	void startStateMonitoring() {
		LogUtil.IN();

		sendMessage(2, 0, 0, null);
	}

	/**
	 * End monitoring
	 * @see AbsHideSourcesManagerImpl#endStateMonitoring()
	 */
	@Override
	void endStateMonitoring() {
		LogUtil.IN();

		sendMessage(3, 0, 0, null);
	}

	/**
	 * Set renderer
	 * @see AbsHideSourcesManagerImpl#setRenderer(RendererInfo)
	 */
	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();

		super.setRenderer(renderer);

		sendMessage(1, 0, 0, null);
	}

    /**
     * Get hide sources status
     * @see AbsHideSourcesManagerImpl#getHideSources(boolean)
	 */
	@Override
	public HideSourcesStatus getHideSources(boolean networkAccess) {
		LogUtil.IN();

		HideSourcesStatus status = null;

		synchronized (mLockObject) {
			// While expired nothing is read, and null is returned even if a cached status exists.
			if (getExpired()) {
				return status;
			}

			// The cache wins over a network read; the native read happens only when nothing is
			// cached and networkAccess is true, and its result is not stored.
			if (null != mCurrentStatus) {
				status = mCurrentStatus;
			} else if (networkAccess) {

                RendererInfo renderer = getRendererInfo();

        		if (null != renderer) {

        		    DlnaManagerService.Connection connection =
        				startConnectionTimeoutCount();

        		    final String udn = renderer.getUdn();

	    			status = JNI_getHideSources(udn);

	    			cancelConnectionTimeoutCount(connection);
        		}
    		}

		}

		return status;
	}

    /**
     * Request hide sources status
     * @see AbsHideSourcesManagerImpl#requestHideSources(boolean)
	 */
	@Override
	public void requestHideSources(boolean isRefreshAll) {
		LogUtil.IN();

		sendMessage(4, 0, 0, new MessageObjects(null, isRefreshAll));
	}

	@Override
	public void setHideSources(ParamStatus param) {
		LogUtil.IN();
		sendMessage(5, 0, 0, param);
	}

	@Override
	public void setRebootNetwork(ParamStatus param) {
		LogUtil.IN();
		sendMessage(6, 0, 0, param);
	}


	/**
	 * Handle message
	 */
	@Override
	public void handleMessage(Message msg) {

		synchronized (mLockObject) {

			/*
			 * While expired, only keep the message on the stack
			 * and try again later.
			 */
			final boolean expired = getExpired();
			// Messages 1 and 3 pass even while expired, so renderer changes and monitoring ends
			// are not deferred.
			if (expired && msg.what != 1 && msg.what != 3) {

				if (msg.what != 0) {

					Message newMessage = new Message();
					newMessage.copyFrom(msg);
					mMessageStack.push(newMessage);

					LogUtil.i("Message push to stack only" + " : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			else if (msg.what != 0)
			{
				// The current message joins the stack so the loop below runs it together with any
				// held copies; it is pushed itself, not copied, because it is finished before this
				// method returns.
				mMessageStack.push(msg);
			}

			// When not expired, replays every stacked message, including the one just pushed, then
			// clears the stack.
			// Each runs in its own try, so one failure does not stop the rest.
			final Iterator<Message> iterator = mMessageStack.iterator();

			Message cbMessage;
			while (iterator.hasNext()) {
			    cbMessage = iterator.next();
				// While expired, only the current message runs and the stacked ones wait.
				if (expired && cbMessage != msg) continue;
				LogUtil.i("Stack message.what=" + cbMessage.what);
			    // Start timer
	        	DlnaManagerService.Connection cbConnection =
	        		startConnectionTimeoutCount();
				try
				{

	                switch (cbMessage.what) {

	                      case 1:
	                          setRendererImpl();
	                          break;

	                      case 2:
	      		              startStateMonitoringImpl();
	                          break;

	                      case 3:
	                          endStateMonitoringImpl();
	                          break;

	                      case 4:
	                    	  // The loop's own connection is passed, so a refresh stops retrying
	                    	  // when that connection's flag clears.
	                    	  requestSurroundParameterImpl(cbConnection, (MessageObjects) cbMessage.obj);
	                          break;

	                      case 5:
	                    	  setHideSourcesImpl((ParamStatus) cbMessage.obj);
	                          break;

	                      case 6:
	                    	  setRebootNetworkImpl((ParamStatus) cbMessage.obj);
	                          break;

	                      default:
	                          break;
					}

				}
				catch (Exception e)
				{
					LogUtil.w("handleMessage "+e);
				}
				finally
				{
	                // Stop timer
	                cancelConnectionTimeoutCount(cbConnection);
				}
            }
            if (expired) {
                // When expired, only the current message, already run above, is removed; the held
                // copies stay for the next poll.
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
		}
	}

   /**
     * Start state monitoring
	 */
	private void startStateMonitoringImpl() {
		RendererInfo currentRenderer = getRendererInfo();

		if (null != currentRenderer) {

			// Only the first start notifies listeners; start, start, end leaves the count at 1
			// with monitoring on, and one more end drops it to 0.
			if (mMonitoringCount == 0) {
				stateMonitoring(currentRenderer);
			}
			mMonitoringCount++;
		}
	}

	/**
	  * End state monitoring
	 */
	private void endStateMonitoringImpl() {
		// The count never goes below zero. Reaching zero ends monitoring.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				endStateMonitoringImpl2();
			}
		}
	}

   /**
	 * Set renderer
	 */
	private void setRendererImpl() {
		// A renderer change with monitoring active resets the count to 0, so the next start
		// notifies listeners again.
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl2();
		}
	}

   /**
	 * Notify hidesources parameter changed
	  */
	private void stateMonitoring(RendererInfo currentRenderer) {
		LogUtil.i("stateMonitoring --->");
		LogUtil.d("udn: " + currentRenderer.getUdn());

		synchronized (mHideSourcesListener) {

			for (HideSourcesListener listener : mHideSourcesListener) {
				if (null != listener) {
					// Sends the cached status, which is null if nothing has been cached.
					listener.onNotify(mCurrentStatus);
				}
			}
		}
	}

   /**
	 * Reset monitoring count
	 */
	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}

   /**
     * Request hide sources status and notify listeners
     */
	private void requestSurroundParameterImpl(
			DlnaManagerService.Connection connection, MessageObjects messages) {
		LogUtil.IN();

		// Starts from the cache; a refresh discards it and reads the device again.
		HideSourcesStatus status = mCurrentStatus;
		final RendererInfo renderer = getRendererInfo();

		if (null != renderer) {

			final String udn = renderer.getUdn();
			final boolean isRefresh = messages.isRefresh();

			if (isRefresh) {
				// The loop keeps calling the native read while both it and the cache return null
				// and connection.flag stays true; with a cached status it ends after one read.
				status = null;

				// Status retrieval loop
				while (null == status && connection.flag) {
					status = JNI_getHideSources(udn);

					if (null == status) {
						status = mCurrentStatus;
					}
				}
			}
		}

		synchronized (mHideSourcesListener) {

			for (HideSourcesListener listener : mHideSourcesListener) {
				if (null != listener) {
					// Without a renderer, listeners receive the cache even when a refresh was
					// asked for, and no native result is written back to the cache.
					listener.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setHideSourcesImpl(ParamStatus param) {
		int ret = -1;
		String udn;
		String element;
		String value;

		RendererInfo renderer = getRendererInfo();

		if (null != renderer) {
			udn     = renderer.getUdn();
			element = param.getParamName();
			value   = param.getValue();

			// A return of -1 is treated as failure and skips the refresh.
			ret = JNI_setHideSources(udn, element, value);

			if (ret != -1) {
				try {
					// The sleep runs while mLockObject is held, so getHideSources callers on other
					// threads wait for it too.
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				// Posts message 4 with refresh set, so listeners get a freshly read status after
				// this message finishes.
				requestHideSources(true);
			}
		}
	}

	private void setRebootNetworkImpl(ParamStatus param) {
		String udn;
		String element;
		String value;

		RendererInfo renderer = getRendererInfo();

		if (null != renderer) {
			udn     = renderer.getUdn();
			element = param.getParamName();
			value   = param.getValue();

			// The native result is ignored and no status refresh follows.
			JNI_setRebootNetwork(udn, element, value);
		}
	}

	/**
	 * Implemented in native code; each call identifies the device by its UDN.
	 */
	private native HideSourcesStatus JNI_getHideSources(String udn);
	private native int JNI_setHideSources(String udn, String element, String value);
	private native int JNI_setRebootNetwork(String udn, String element, String value);
}
