/*
 * Simulates an HDMI setup device in memory: status objects are built from the caller's parameter
 * names with fixed values instead of being read from a device. The get methods answer on the
 * caller's thread from the cached status and rebuild it when isRefreshAll is true. The request and
 * set methods post numbered messages, which handleMessage runs under mLockObject and then reports
 * to the registered listeners. A set stores a one-entry status and posts a non-refresh request, so
 * listeners receive exactly the stored entry. While expired, messages are copied onto
 * mMessageStack and reposted once a polling message finds the expiry over.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class HdmiSetupVirtualImpl extends AbsHdmiSetupManagerImpl {

	/** The output settings set so far, kept over the rebuilt statuses */
	private final Map<String, String> mOutputSettingsValues = new HashMap<String, String>();

	HdmiSetupVirtualImpl(Looper looper) {
		super(looper);
		return;
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		// The virtual device has no state to monitor.
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	public HdmiSetupStatus getHdmiSetup(boolean isRefreshAll, List<String> list) {

		LogUtil.IN();
		// Without a refresh the cached status is returned as is, which is null if no refresh has
		// run yet, and the list is ignored.
		HdmiSetupStatus status = null;
		if (null != mHdmiSetupStatus)
			status = mHdmiSetupStatus;

		if (isRefreshAll) {
			// The rebuilt status replaces the cache, so later non-refresh calls and
			// requestHdmiSetupImpl return this same object.
			mHdmiSetupStatus = createVirtualHdmiSetupStatus(list);
			status = mHdmiSetupStatus;
		}
		return status;
	}

	/**
	 * Builds one entry per name in list order, each with status 2. "audioout" and "videoout" get
	 * "1" and every other name an empty value. An empty list gives an empty status, and a null
	 * list or null name throws. A name listed twice fills its own slot.
	 */
	private HdmiSetupStatus createVirtualHdmiSetupStatus(List<String> paramNameList) {

		ParamStatus[] paramStatuses = new ParamStatus[paramNameList.size()];
		String paramName;
		String value;
		int i = 0;
		for (Iterator<String> it = paramNameList.iterator(); it.hasNext();) {

			paramName = it.next();
			value = "";

			if (paramName.equals("audioout")) {
				value = String.valueOf(1);
			} else if (paramName.equals("videoout")) {
				value = String.valueOf(1);
			}
			paramStatuses[i++] = new ParamStatus(
					paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new HdmiSetupStatus(paramStatuses);
	}

	@Override
	public OutputSettingsStatus getOutputSettings(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		OutputSettingsStatus status = null;
		if (null != mOutputSettingsStatus)
			status = mOutputSettingsStatus;

		if (isRefreshAll) {
			mOutputSettingsStatus = createVirtualOutputSettingsStatus(paramNameList);
			status = mOutputSettingsStatus;
		}
		return status;
	}

	/**
	 * The three resolution getters and getIpScalerList share mIpScalerListStatus, so a refresh
	 * through any of them replaces what the others return without refresh; for example, after
	 * refreshing resolutions, getIpScalerList(false, ...) returns the resolution entries.
	 */
	@Override
	public IpScalerListStatus getResolutionHDMIList(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		IpScalerListStatus status = null;
		if (null != mIpScalerListStatus)
			status = mIpScalerListStatus;

		if (isRefreshAll) {
			mIpScalerListStatus = createVirtualResolutionStatus(paramNameList);
			status = mIpScalerListStatus;
		}
		return status;
	}

	@Override
	public IpScalerListStatus getResolutionAnalogList(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		IpScalerListStatus status = null;
		if (null != mIpScalerListStatus)
			status = mIpScalerListStatus;

		if (isRefreshAll) {
			mIpScalerListStatus = createVirtualResolutionStatus(paramNameList);
			status = mIpScalerListStatus;
		}
		return status;
	}

	@Override
	public IpScalerListStatus getResolutionList(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		IpScalerListStatus status = null;
		if (null != mIpScalerListStatus)
			status = mIpScalerListStatus;

		if (isRefreshAll) {
			mIpScalerListStatus = createVirtualResolutionStatus(paramNameList);
			status = mIpScalerListStatus;
		}
		return status;
	}

	/**
	 * Builds one enabled entry per name: the eight listed names default to "1" and others to "",
	 * and a value stored by setOutputSettingsImpl wins over either; after setOutputSettings on
	 * "aspect" with 3, refreshing ["aspect","foo"] gives "3" and "".
	 */
	private OutputSettingsStatus createVirtualOutputSettingsStatus(
			List<String> paramNameList) {
		ParamStatus[] paramStatuses = new ParamStatus[paramNameList.size()];
		String paramName;
		String value;
		int i = 0;
		for (Iterator<String> it = paramNameList.iterator(); it.hasNext();) {

			paramName = it.next();
			value = "";

			if (paramName.equals("videoout")) {
				value = String.valueOf(1);
			} else if (paramName.equals("videomode")) {
				value = String.valueOf(1);
			} else if (paramName.equals("ipscaler")) {
				value = String.valueOf(1);
			} else if (paramName.equals("resolution")) {
				value = String.valueOf(1);
			} else if (paramName.equals("resanalog")) {
				value = String.valueOf(1);
			} else if (paramName.equals("reshdmi")) {
				value = String.valueOf(1);
			} else if (paramName.equals("progmode")) {
				value = String.valueOf(1);
			} else if (paramName.equals("aspect")) {
				value = String.valueOf(1);
			}
			// Checked after the defaults so that a stored value takes precedence, including one
			// for a name that has no default.
			if (mOutputSettingsValues.containsKey(paramName)) {
				value = mOutputSettingsValues.get(paramName);
			}
			paramStatuses[i++] = new ParamStatus(
					paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new OutputSettingsStatus(paramStatuses);
	}

	@Override
	public IpScalerListStatus getIpScalerList(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		IpScalerListStatus status = null;
		if (null != mIpScalerListStatus)
			status = mIpScalerListStatus;

		if (isRefreshAll) {
			mIpScalerListStatus = createVirtualIpScalerListStatus(paramNameList);
			status = mIpScalerListStatus;
		}
		return status;
	}

	/**
	 * Every entry carries the value "1"; names differ only in whether their control is enabled.
	 */
	private IpScalerListStatus createVirtualIpScalerListStatus(
			List<String> paramNameList) {
		ParamStatus[] paramStatuses = new ParamStatus[paramNameList.size()];
		String paramName;
		String value;
		int i = 0;
		for (Iterator<String> it = paramNameList.iterator(); it.hasNext();) {

			paramName = it.next();
			value = String.valueOf(1);

			// Only the modes the virtual device supports are settable
			boolean flag = (paramName.equals("0") ||
					paramName.equals("1") ||
					paramName.equals("2") ||
					paramName.equals("3") ||
							paramName.equals("4"));
			
			// For example, the list ["3","5"] yields "3" enabled and "5" disabled, each with value
			// "1".
			paramStatuses[i++] = new ParamStatus(
					paramName, flag ? ParamStatus.CONTROL_ENABLE : ParamStatus.CONTROL_DISABLE, value);
		}
		return new IpScalerListStatus(paramStatuses);
	}

	/**
	 * Same pattern as the IP scaler list but with different enabled names; for ["1","7"] only "7"
	 * is enabled.
	 */
	private IpScalerListStatus createVirtualResolutionStatus(
			List<String> paramNameList) {
		ParamStatus[] paramStatuses = new ParamStatus[paramNameList.size()];
		String paramName;
		String value;
		int i = 0;
		for (Iterator<String> it = paramNameList.iterator(); it.hasNext();) {

			paramName = it.next();
			value = String.valueOf(1);

			// Only the resolutions the virtual device supports are settable
			boolean flag = (paramName.equals("7") ||
					paramName.equals("8") ||
					paramName.equals("9") ||
					paramName.equals("2") ||
					paramName.equals("4"));
			
			paramStatuses[i++] = new ParamStatus(
					paramName, flag ? ParamStatus.CONTROL_ENABLE : ParamStatus.CONTROL_DISABLE, value);
		}
		return new IpScalerListStatus(paramStatuses);
	}

	/**
	 * Only posts message 21004; the status is built and delivered to listeners later by
	 * requestHdmiSetupImpl when the handler runs it.
	 */
	@Override
	public void requestHdmiSetup(boolean isRefreshAll, List<String> list) {

		LogUtil.IN();
		MessageObjects messageObjects = new MessageObjects(list, isRefreshAll);
		sendMessage(21004, 0, 0, messageObjects);
		return;
	}

	@Override
	public void requestOutputSettings(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		MessageObjects messageObjects = new MessageObjects(paramNameList,
				isRefreshAll);
		// Handled later by requestOutputSettingsImpl, which reapplies stored values on refresh.
		sendMessage(21005, 0, 0,
				messageObjects);
		return;
	}

	@Override
	public void requestIpScalerList(boolean isRefreshAll,
			List<String> paramNameList) {

		LogUtil.IN();
		MessageObjects messageObjects = new MessageObjects(paramNameList,
				isRefreshAll);
		// Handled by requestIpscalerListImpl, which builds the IP scaler list, never a resolution
		// list.
		sendMessage(21006, 0, 0, messageObjects);
		return;
	}

	@Override
	void setRenderer(RendererInfo renderer) {

		LogUtil.IN();
		super.setRenderer(renderer);
		return;
	}

	@Override
	public void setHdmiSetup(ParamStatus paramStatus) {
		LogUtil.IN();

		final String paramName = paramStatus.getParamName();
		// The value travels in arg1 and the name in obj, so only the integer form from getValueInt
		// reaches setHdmiSetupImpl.
		sendMessage(21007, paramStatus.getValueInt(), 0, paramName);
	}

	@Override
	public void setOutputSettings(ParamStatus paramStatus) {
		final String paramName = paramStatus.getParamName();
		// Same encoding as setHdmiSetup; setOutputSettingsImpl also records the value for later
		// refreshes.
		sendMessage(21008, paramStatus.getValueInt(), 0, paramName);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Messages 21001 and 21003 run even while expired; every other message, including the
			// polling message 0, is deferred.
			if (getExpired() && msg.what != 21001
					&& msg.what != 21003) {

				if (msg.what != 0) {
					// A copy is kept because the Looper recycles msg once handleMessage returns.
					Message newMessage = new Message();
					newMessage.copyFrom(msg);
					mMessageStack.push(newMessage);

					LogUtil.i("Message push to stack only" + " : msg.what="
							+ msg.what);
				}
				// Each deferred message, and each poll that still finds the expiry, schedules
				// another poll one second later, so polling continues until the expiry ends.
				sendEmptyMessageDelayed(0, 1000);
				return;
			} else if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while (!mMessageStack.isEmpty()) {
					// Reposting goes back through the queue, so each held message is checked
					// against the expiry again when it runs.
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}

			// The timeout count brackets one dispatched message and is cancelled after the switch.
			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
			switch (msg.what) {
			case 21001:
				setRendererImpl();
				break;

			case 21002:
				startStateMonitoringImpl();
				break;

			case 21003:
				endStateMonitoringImpl();
				break;

			case 21004:
				// obj is the MessageObjects built by requestHdmiSetup, carrying the names and the
				// refresh flag.
				MessageObjects messageObjects = (MessageObjects) msg.obj;
				requestHdmiSetupImpl(messageObjects);
				break;

			case 21005:
				MessageObjects messageOut = (MessageObjects) msg.obj;
				requestOutputSettingsImpl(messageOut);
				break;

			case 21006:
				MessageObjects messageIp = (MessageObjects) msg.obj;
				requestIpscalerListImpl(messageIp);
				break;

			case 21007:
				String paramname = (String)msg.obj;
				setHdmiSetupImpl(paramname, msg.arg1);
				break;

			case 21008:
				String name = (String)msg.obj;
				setOutputSettingsImpl(name, msg.arg1);
				break;

			default:
				break;
			}
			cancelConnectionTimeoutCount(connection);
		}
	}

	/**
	 * Empty, as the virtual device has no renderer or monitoring state to update.
	 */
	private void setRendererImpl() {
		return;
	}

	private void startStateMonitoringImpl() {
		return;
	}

	private void endStateMonitoringImpl() {
		return;
	}

	/**
	 * Mirrors getHdmiSetup but delivers the result to every non-null listener; without a refresh
	 * listeners get the cached status, which may be null or the one-entry status left by
	 * setHdmiSetupImpl.
	 */
	private void requestHdmiSetupImpl(MessageObjects messageObjects) {
		LogUtil.IN();

		boolean isRefreshAll = messageObjects.isRefresh();
		HdmiSetupStatus status = null;
		if (null != mHdmiSetupStatus)
			status = mHdmiSetupStatus;

		if (isRefreshAll) {
			status = createVirtualHdmiSetupStatus(messageObjects
					.getParamNameList());
			mHdmiSetupStatus = status;
		}

		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (null != listener) {
					listener.onNotifyHdmiSetupStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Same flow as requestHdmiSetupImpl for output settings; a refresh reapplies the values kept
	 * in mOutputSettingsValues.
	 */
	private void requestOutputSettingsImpl(MessageObjects messageOut) {

		LogUtil.IN();

		boolean isRefreshAll = messageOut.isRefresh();
		OutputSettingsStatus status = null;
		if (null != mOutputSettingsStatus)
			status = mOutputSettingsStatus;

		if (isRefreshAll) {
			status = createVirtualOutputSettingsStatus(messageOut
					.getParamNameList());
			mOutputSettingsStatus = status;
		}

		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (null != listener) {
					listener.onNotifyOutputSettingsStatusObtained(status);
				}
			}
		}
	}

	/**
	 * A refresh always builds the IP scaler list, overwriting any resolution list cached in the
	 * shared mIpScalerListStatus.
	 */
	private void requestIpscalerListImpl(MessageObjects messageIp) {

		LogUtil.IN();

		boolean isRefreshAll = messageIp.isRefresh();
		IpScalerListStatus status = null;
		if (null != mIpScalerListStatus)
			status = mIpScalerListStatus;

		if (isRefreshAll) {
			status = createVirtualIpScalerListStatus(messageIp
					.getParamNameList());
			mIpScalerListStatus = status;
		}

		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (null != listener) {
					listener.onNotifyIpScalerListStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Replaces the whole cached HDMI status with one entry, so a later non-refresh get returns
	 * only this name; setting "audioout" to 0 leaves a cache holding just audioout="0".
	 */
	private void setHdmiSetupImpl(String paramname, int value) {
		LogUtil.d("Send SetHdmiSetupImpl paramname: "+ paramname + ", value: " + value);

		ParamStatus[] paramStatuses = new ParamStatus[1];
		paramStatuses[0] = new ParamStatus(paramname, ParamStatus.CONTROL_ENABLE, String.valueOf(value));
		mHdmiSetupStatus = new HdmiSetupStatus(paramStatuses);

		// Posted rather than called, so listeners are notified by a separate message after this
		// one finishes.
		requestHdmiSetup(false, Collections.singletonList(paramname));
	}

	/**
	 * Like setHdmiSetupImpl, but the value is also remembered so that a later full refresh keeps
	 * it instead of the default.
	 */
	private void setOutputSettingsImpl(String paramname, int value) {
		LogUtil.d("Send SetOutputSettingsImpl paramname: "+ paramname + ", value: " + value);

		ParamStatus[] paramStatuses = new ParamStatus[1];
		paramStatuses[0] = new ParamStatus(paramname, ParamStatus.CONTROL_ENABLE, String.valueOf(value));
		mOutputSettingsStatus = new OutputSettingsStatus(paramStatuses);
		mOutputSettingsValues.put(paramname, String.valueOf(value));

		requestOutputSettings(false, Collections.singletonList(paramname));
	}
}
