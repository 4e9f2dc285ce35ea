package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * The SurroundParameterManager which talks to the renderer through native calls.
 */
class SurroundParameterManagerImpl extends AbsSurroundParameterManagerImpl {

	/** Wait time in milliseconds after a set command before refreshing */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	/** The number of active state monitoring requests */
	private int mMonitoringCount = 0;

	/**
	 * Nothing is started here; monitoring begins only when a START_MONITORING message reaches handleMessage.
	 */
	SurroundParameterManagerImpl(Looper looper) {
		super(looper);
	}

	// //////////////////////////////////////////////////////////////////
	// package interface
	// //////////////////////////////////////////////////////////////////

	@Override
	void startStateMonitoring() {
		LogUtil.IN();

		// This only posts the request. The reference counting happens later on the handler thread
		// in startStateMonitoringImpl.
		sendMessage(START_MONITORING, 0, 0, null);
	}

	/**
	 * To finish monitoring surround setting information of renderer.
	 *
	 */
	@Override
	void endStateMonitoring() {
		LogUtil.IN();

		sendMessage(END_MONITORING, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();

		// The base class stores the renderer before SET_RENDERER is posted, so the handler already sees
		// the new renderer when it resets monitoring.
		super.setRenderer(rendererInfo);

		sendMessage(SET_RENDERER, 0, 0, null);
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsSurroundParameterManagerImpl#getSurroundParameter(boolean, java.util.List)
	 */
	@Override
	public SurroundParameterStatus getSurroundParameter(
			boolean isObtain, List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

		// The native call runs under mLockObject, so it never overlaps a command being processed
		// by handleMessage.
		synchronized (mLockObject) {

			// Returns null while expired, even when a cached status exists.
			if (getExpired() == true) {
				return null;
			}

			// A cached status always wins. The native fetch runs only when nothing is cached and
			// isObtain is true, and null is returned when no renderer is set.
			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			} else if (isObtain == true) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();

					String udn = rendererInfo.getUdn();
					ret = JNI_getSurroundParameter(udn,
							paramNameList.toArray(new String[paramNameList.size()]));

					cancelConnectionTimeoutCount(connection);
				}
			}
		}

		return ret;
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsSurroundParameterManagerImpl#getImaxList(boolean, java.util.List)
	 */
	@Override
	public SurroundParameterStatus getImaxList(boolean isObtain,
			List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

		synchronized (mLockObject) {

			// Same rules as getSurroundParameter: null while expired, then the cached status, then
			// a native fetch only if isObtain is true.
			if (getExpired() == true) {
				return null;
			}

			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			} else if (isObtain == true) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();

					String udn = rendererInfo.getUdn();
					ret = JNI_getImaxList(udn,
							paramNameList.toArray(new String[paramNameList.size()]));

					cancelConnectionTimeoutCount(connection);
				}
			}
		}

		return ret;
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsSurroundParameterManagerImpl#getDynaCompList(boolean, java.util.List)
	 */
	@Override
	public SurroundParameterStatus getDynaCompList(boolean isObtain,
			List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

		synchronized (mLockObject) {

			// Same rules as getSurroundParameter: null while expired, then the cached status, then
			// a native fetch only if isObtain is true.
			if (getExpired() == true) {
				return null;
			}

			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			} else if (isObtain == true) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();

					String udn = rendererInfo.getUdn();
					ret = JNI_getDynaCompList(udn,
							paramNameList.toArray(new String[paramNameList.size()]));

					cancelConnectionTimeoutCount(connection);
				}
			}
		}

		return ret;
	}

	/**
	 * To obtain surround setting information of renderer.
	 *
	 * @param isObtain
	 *            true: fetch the status from the renderer,
	 *            false: notify the current status only
	 * @param paramNameList
	 * 			  SurroundParameter name list
	 */
	@Override
	public void requestSurroundParameter(boolean isObtain, List<String> paramNameList) {
		LogUtil.IN();

		MessageObjects obj = new MessageObjects(paramNameList, isObtain);
		// isObtain travels as the refresh flag of MessageObjects. The fetch itself happens later
		// on the handler thread.
		sendMessage(REQUEST_STATUS, 0, 0, obj);

	}

	/**
	 * To set surround parameter.
	 *
	 * @param paramStatus
	 *            ParamStatus<br>
	 *
	 */
	@Override
	public void setSurroundParameter(ParamStatus paramStatus) {
		LogUtil.IN();

		// The refresh after the set is requested by setSurroundParameterImpl, not here.
		sendMessage(SET_STATUS, 0, 0, paramStatus);

	}


	// //////////////////////////////////////////////////////////////////
	// private interface
	// //////////////////////////////////////////////////////////////////

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.AbsSurroundParameterManagerImpl#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			final boolean expired = getExpired();
			if (expired == true) {
				// While expired, only SET_RENDERER and END_MONITORING are processed at once. Every other message
				// is held, and a message 0 is scheduled to retry in 1000 ms.
				if ((msg.what != SET_RENDERER)
						&& (msg.what != END_MONITORING)) {
					// Message 0 only triggers a later flush of the stacked messages
					if (msg.what != 0) {
						// A copy is stacked because the Looper recycles the original Message once
						// handleMessage returns.
						Message pushMessage = new Message();
						pushMessage.copyFrom(msg);
						mMessageStack.push(pushMessage);
						LogUtil.i("Message push to stack only : msg.what="+msg.what);
					}
					// A 0 arriving while still expired just schedules another, so held messages
					// are retried every second until expiry ends.
					sendEmptyMessageDelayed(0, 1000L);
					return;
				}

			}

			// Message 0 carries no work; it only causes the held messages to be flushed.
			if (msg.what != 0) {
				mMessageStack.push(msg);
			}

			// The new message is handled together with any held ones, and the stack is emptied
			// afterwards.
			for (Message stackMsg : mMessageStack) {
				// While expired, only the current message runs and the stacked ones wait.
				if (expired && stackMsg != msg) continue;
				LogUtil.i("Stack message.what="+stackMsg.what);
				try {
					// Each command gets its own timeout count. An exception is logged and the
					// remaining commands still run.
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					switch (stackMsg.what) {
					case START_MONITORING:
						startStateMonitoringImpl();
						break;
					case END_MONITORING:
						endStateMonitoringImpl();
						break;
					case SET_RENDERER:
						setRendererImpl();
						break;

					case REQUEST_STATUS:
						requestSurroundParameterImpl(connection,
								(MessageObjects) stackMsg.obj);
						break;
					case SET_STATUS:
						setSurroundParameterImpl((ParamStatus) stackMsg.obj);
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					LogUtil.w("handleMessage "+e);
				}
			}
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////
	/**
	 * To start monitoring information of renderer.
	 *
	 */
	private void startStateMonitoringImpl() {

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// This is a reference count: only the first start notifies listeners. Without a
			// renderer the request is not counted at all.
			if (mMonitoringCount == 0) {
				stateMonitoring(rendererInfo);
			}

			mMonitoringCount++;
		}
	}

	/**
	 * To stop monitoring information of renderer.
	 *
	 */
	private void endStateMonitoringImpl() {

		// The count never goes below zero, so surplus end calls are ignored.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;

			if (mMonitoringCount == 0) {
				// Monitoring ends here directly on the handler thread.
				endStateMonitoringImpl2();
			}
		}
	}

	/**
	 * Dropping the count to zero makes the next start notify listeners again for the new renderer.
	 */
	private void setRendererImpl() {
		// Reset monitoring only while it is active.
		if (mMonitoringCount > 0) {
			endStateMonitoringImpl2();
		}

	}

	/**
	 * To receiver information start the status monitoring.
	 *
	 * @param rendererInfo
	 *            The renderer information<br>
	 */
	private void stateMonitoring(RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");

		LogUtil.d("udn: " + rendererInfo.getUdn());

		// mCurrentStatus may still be null here; listeners receive it as is.
		synchronized (mSurroundParameterListeners) {
			for (SurroundParameterListener listener : mSurroundParameterListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotify(mCurrentStatus);
			}
		}

		return;
	}

	/**
	 * End the status monitoring of receiver information.
	 */
	private void endStateMonitoringImpl2() {
		LogUtil.i("stateMonitoring <---");

		mMonitoringCount = 0;
	}

	private void requestSurroundParameterImpl(DlnaManagerService.Connection connection, MessageObjects messageObjects) {
		LogUtil.IN();

		SurroundParameterStatus status = mCurrentStatus;

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();

			// With refresh, the native fetch repeats until it returns a status or connection.flag
			// turns false. A cached status appearing during the wait also ends the loop.
			if (messageObjects.isRefresh() == true) {
				while ((status == null) && (connection.flag == true)) {
					List<String> paramNameList = messageObjects.getParamNameList();
					status = JNI_getSurroundParameter(udn,
							paramNameList.toArray(new String[paramNameList.size()]));

					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}

		// Listeners are notified even when status is null, for example with no renderer or after
		// the retries end.
		synchronized (mSurroundParameterListeners) {
			for (SurroundParameterListener listener : mSurroundParameterListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyStatusObtained(status);
			}
		}
	}

	/**
	 * Check whether the set value has to be longer than 1sec before refresh
	 * all of the values.
	 * @param value
	 * @return true if longer than 1sec. false otherwise.
	 */
	@SuppressWarnings("nls")
	private boolean requiresExtendedDelay(String value) {

		// This receives the parameter name from setSurroundParameterImpl, not its value.
		return value.equals("auro3dstr")
				|| value.equals("auro3dpre");
	}

	private void setSurroundParameterImpl(ParamStatus paramStatus) {

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();
			int ret = 0;
			String paramName = paramStatus.getParamName();
			String value = paramStatus.getValue();

			ret = JNI_setSurroundParameter(udn, paramName, value);

			// When the native set returns -1, no wait and no refresh follow.
			if (ret != -1) {

				long wait = WEBAPICOMMAND_SEND_INTERVAL;

				// The wait is 250 ms normally and 1500 ms for the two names checked in
				// requiresExtendedDelay.
				if (requiresExtendedDelay(paramName)) {
					wait = 1500;
				}

				try {
					// This sleeps on the handler thread while mLockObject is held, so the getters
					// block for the same time.
					Thread.sleep(wait);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}

				// Only the parameter just set is refreshed. The request re-enters the queue as a
				// new REQUEST_STATUS message.
				requestSurroundParameter(true, Collections.singletonList(paramName));
			}
		}
	}

	private native SurroundParameterStatus JNI_getDynaCompList(
			String udn, String[] paramNameList);
	private native SurroundParameterStatus JNI_getImaxList(
			String udn, String[] paramNameList);
	private native SurroundParameterStatus JNI_getSurroundParameter(
			String udn, String[] paramNameList);
	private native int JNI_setSurroundParameter(
			String udn, String tagName, String value);

}
