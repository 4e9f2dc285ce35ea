/*
 * Simulates a surround-parameter renderer. Values come from a fixed table in createVirtualStatus,
 * overridden by whatever setSurroundParameter has stored in mSetValues. The synchronous getters
 * build or return the cached mCurrentStatus directly. requestSurroundParameter and
 * setSurroundParameter post REQUEST_STATUS and SET_STATUS messages, which handleMessage dispatches
 * under mLockObject. A set stores the value, shrinks the cache to that one entry and posts a
 * follow-up request, so listeners learn the change through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SurroundParameterManager which returns simulated values without a renderer.
 */
class SurroundParameterVirtualImpl extends AbsSurroundParameterManagerImpl {

	/** The values set so far, by parameter name; they replace the simulated ones. */
	private final Map<String, String> mSetValues = new HashMap<String, String>();

	SurroundParameterVirtualImpl(Looper looper) {
		super(looper);
	}

	// //////////////////////////////////////////////////////////////////
	// package interface
	// //////////////////////////////////////////////////////////////////

	@Override
	void startStateMonitoring() {
		// No message is posted, so this call never leads to START_MONITORING being handled.
		LogUtil.IN();

	}

	/**
	 * To finish monitoring surround setting information of renderer.
	 *
	 */
	@Override
	void endStateMonitoring() {
		LogUtil.IN();

	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();

		super.setRenderer(rendererInfo);
	}

	/**
	 * Builds the status in list order with fixed values, and unknown names get an empty value. A
	 * duplicated name fills its own slot.
	 */
	private SurroundParameterStatus createVirtualStatus(List<String> paramNameList) {
		// Slots follow list order, so ["dyncomp", "centerimage"] gives "4" and "0.3", and an empty
		// list gives a status with zero entries.
		ParamStatus[] statuses = new ParamStatus[paramNameList.size()];
		for (int index = 0; index < paramNameList.size(); index++) {
			String paramName = paramNameList.get(index);
			String value = "";
			if (paramName.equals("cinemaeq"))      value = String.valueOf(1); // NOI18N
			else if (paramName.equals("loudness"))    value = String.valueOf(1); // NOI18N
			else if (paramName.equals("dyncomp"))     value = String.valueOf(4); // NOI18N
			else if (paramName.equals("dialogcontrol")) value = String.valueOf(6); // NOI18N
			else if (paramName.equals("lfe"))         value = String.valueOf(0); // NOI18N
			else if (paramName.equals("centerimage")) value = String.valueOf(0.3); // NOI18N
			else if (paramName.equals("cspread"))      value = String.valueOf(1); // NOI18N
			else if (paramName.equals("dtsneux"))     value = String.valueOf(1); // NOI18N
			else if (paramName.equals("panorama"))    value = String.valueOf(1); // NOI18N
			else if (paramName.equals("dimension"))   value = String.valueOf(3); // NOI18N
			else if (paramName.equals("centerwidth")) value = String.valueOf(3); // NOI18N
			else if (paramName.equals("auro3dpre"))	  value = String.valueOf(4); // NOI18N
			else if (paramName.equals("auro3dstr"))	  value = String.valueOf(16); // NOI18N
			else if (paramName.equals("delaytime")) value = String.valueOf(300); // NOI18N
			else if (paramName.equals("effectlev")) value = String.valueOf(15); // NOI18N

			else if (paramName.equals("roomsize"))	value = String.valueOf(5); // NOI18N
			else if (paramName.equals("spsel"))		value = String.valueOf(2); // NOI18N
			else if (paramName.equals("sw"))		value = String.valueOf(1); // NOI18N
			else if (paramName.equals("default"))	value = String.valueOf(1); // NOI18N
			else if (paramName.equals("select"))	value = String.valueOf(0); // NOI18N
			else if (paramName.equals("imaxswo"))	value = String.valueOf(0); // NOI18N
			// This check comes after the table, so a stored value wins even for names the table
			// lacks; after dyncomp is set to "2", later builds report "2" instead of "4".
			if (mSetValues.containsKey(paramName))	value = mSetValues.get(paramName);

			statuses[index] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new SurroundParameterStatus(statuses);
	}

	@Override
	public SurroundParameterStatus getSurroundParameter(
			boolean isObtain, List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

			// With isObtain false the cached status is returned unchanged; it stays null until a
			// getter, a refresh or a set has filled mCurrentStatus.
			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			}
			// A fresh status for exactly the requested names replaces the cache, so a later call
			// with false returns only those names.
			if (isObtain == true) {
				ret = createVirtualStatus(paramNameList);
				mCurrentStatus = ret;
			}
		return ret;
	}

	@Override
	public SurroundParameterStatus getImaxList(boolean isObtain,
			List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			}
			// This uses the same table as getSurroundParameter and overwrites the same single
			// cache, so the three getters see each other's results.
			if (isObtain == true) {
				ret = createVirtualStatus(paramNameList);
				mCurrentStatus = ret;
			}
		return ret;
	}

	@Override
	public SurroundParameterStatus getDynaCompList(boolean isObtain,
			List<String> paramNameList) {
		LogUtil.IN();
		SurroundParameterStatus ret = null;

			if (mCurrentStatus != null) {
				ret = mCurrentStatus;
			}
			if (isObtain == true) {
				ret = createVirtualStatus(paramNameList);
				mCurrentStatus = ret;
			}
		return ret;
	}

	/**
	 * To obtain surround setting information of renderer.
	 *
	 * @param paramNameList 
	 */
	@Override
	public void requestSurroundParameter(boolean isObtain, List<String> paramNameList) {
		LogUtil.IN();

		MessageObjects obj = new MessageObjects(paramNameList, isObtain);
		sendMessage(REQUEST_STATUS, 0, 0, obj);

	}

	/**
	 * To set surround parameter of renderer.
	 *
	 */
	@Override
	public void setSurroundParameter(ParamStatus paramStatus) {
		LogUtil.IN();

		sendMessage(SET_STATUS, 0, 0, paramStatus);

	}


	// //////////////////////////////////////////////////////////////////
	// private interface
	// //////////////////////////////////////////////////////////////////

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Same holding and retry rules as the renderer version: only SET_RENDERER and END_MONITORING pass
			// while expired, and 0 only flushes.
			final boolean expired = getExpired();
			if (expired == true) {
				if ((msg.what != SET_RENDERER)
						&& (msg.what != END_MONITORING)) {
					// Message 0 only triggers a later flush of the stacked messages
					if (msg.what != 0) {
						Message pushMessage = new Message();
						pushMessage.copyFrom(msg);
						mMessageStack.push(pushMessage);
						LogUtil.i("Message push to stack only : msg.what="+msg.what);
					}
					// Each held message schedules a message 0 one second later, and a message 0
					// that arrives while still expired schedules another, so retries repeat every
					// second until expiry clears.
					sendEmptyMessageDelayed(0, 1000L);
					return;
				}

			}

			// Message 0 is never stacked itself; once expiry has cleared, it only makes the loop
			// below run every held message.
			if (msg.what != 0) {
				mMessageStack.push(msg);
			}

			for (Message stackMsg : mMessageStack) {
				// While expired, only the current message runs and the stacked ones wait.
				if (expired && stackMsg != msg) continue;
				LogUtil.i("Stack message.what="+stackMsg.what);
				try {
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
						requestSurroundParameterImpl((MessageObjects) stackMsg.obj);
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
			// While expired, only the message just run is dropped and the held copies stay;
			// otherwise every stacked message has been run and the stack is emptied.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}

	}

	/**
	 * This and the next two handlers are empty, so their messages only start and cancel the
	 * connection timeout count.
	 */
	private   void setRendererImpl() {
	}

	private  void endStateMonitoringImpl() {
	}

	private  void startStateMonitoringImpl() {
	}

	private void requestSurroundParameterImpl(MessageObjects messageObjects) {
		LogUtil.IN();

		SurroundParameterStatus status = mCurrentStatus;

		// A refresh rebuilds the listed names and replaces the cache. Otherwise listeners get
		// whatever is cached, which after a set is the single-entry status and may be null before
		// any fetch.
		if (messageObjects.isRefresh() == true) {
			status = createVirtualStatus(messageObjects.getParamNameList());
			mCurrentStatus = status;
		}

		synchronized (mSurroundParameterListeners) {
			for (SurroundParameterListener listener : mSurroundParameterListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyStatusObtained(status);
			}
		}
	}

	private void setSurroundParameterImpl(ParamStatus status) {
		LogUtil.d("Send SetSurroundParameter paramname: " + status.getParamName() + ", value: " + status.getValue());

		// Kept for the life of this instance, so every later build reports this value for the
		// name; setting the same name again overwrites it.
		mSetValues.put(status.getParamName(), status.getValue());
		// The cache is replaced by a single-entry status; a refresh builds the kept values again.
		ParamStatus statuses[] = {new ParamStatus(status.getParamName(), ParamStatus.CONTROL_ENABLE, status.getValue())};
		mCurrentStatus = new SurroundParameterStatus(statuses);
		// Posts REQUEST_STATUS with isObtain false for this name only; a non-refresh request hands
		// listeners the single-entry status cached just above.
		requestSurroundParameter(false, Collections.singletonList(status.getParamName()));
	}

}
