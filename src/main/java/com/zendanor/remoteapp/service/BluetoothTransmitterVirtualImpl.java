/*
 * Simulates a Bluetooth transmitter by building status objects from the requested parameter names,
 * without talking to a device. Public calls post numbered messages, and handleMessage runs them
 * one at a time on the looper thread while holding mLockObject. While getExpired() is true, every
 * message except 60001 and 60003 is copied onto mMessageStack, and a delayed message 0 posts them
 * again once expiry ends. mCurrentStatus is shared by the synchronous getters, the set handlers
 * and the request handlers, and the request handlers pass it to every listener through
 * onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class BluetoothTransmitterVirtualImpl extends AbsBluetoothTransmitterManagerImpl {

	/**
	 * Nesting count of start requests: only the 0→1 step calls stateMonitoring, and the count is
	 * cleared when the renderer changes.
	 */
	private int mMonitoringCount = 0;

	BluetoothTransmitterVirtualImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();

		// Handled later by startStateMonitoringImpl on the looper thread.
		sendMessage(60002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();

		// 60003 is one of the two codes processed even while expired, so end requests are never
		// held back.
		sendMessage(60003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();

		super.setRenderer(rendererInfo);

		// 60001 also skips the expiry hold, so the monitoring count is reset before any queued
		// start for the new renderer runs.
		sendMessage(60001, 0, 0, null);
	}

	@Override
	public BluetoothStatus getBTTX(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		BluetoothStatus ret = null;

		if (mCurrentStatus != null) {
			ret = mCurrentStatus;
		}

		if (isRefresh) {
			mCurrentStatus = createVirtualStatus(paramNameList);
			return mCurrentStatus;
		}

		return ret;
	}

	@Override
	public void requestBTTX(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		// The names and the refresh flag travel together in MessageObjects, and listeners get the
		// result from requestBTTXImpl.
		sendMessage(60004, 0, 0, new MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public BluetoothStatus getOptionBTTX(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		LogUtil.IN();
		BluetoothStatus ret = null;

		if (mCurrentStatus != null) {
			ret = mCurrentStatus;
		}

		if (isRefresh) {
			mCurrentStatus = createVirtualStatus(paramNameList);
			return mCurrentStatus;
		}

		return ret;
	}

	/**
	 * Needs a non-null list. "transmitter" and "output" get "0" and every other name gets "". A
	 * repeated name fills its own slot.
	 */
	private BluetoothStatus createVirtualStatus(List<String> paramNameList) {
		ParamStatus[] status = new ParamStatus[paramNameList.size()];
		for (int idx = 0; idx < paramNameList.size(); idx++) {
			String name = paramNameList.get(idx);
			String param;
			if (name.equals("transmitter"))
				param = String.valueOf(0);
			else
				param = "";
			if (name.equals("output"))
				param = String.valueOf(0);
			// Every entry is marked CONTROL_ENABLE, whatever its name.
			status[idx] = new ParamStatus(name, ParamStatus.CONTROL_ENABLE, param);
		}
		return new BluetoothStatus(status);
	}

	@Override
	public void requestOptionBTTX(boolean isRefresh, List<String> paramNameList) {
		sendMessage(60005, 0, 0, new MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public void setBTTX(ParamStatus status) {
		LogUtil.IN();

		String paramName = status.getParamName();
		int value = status.getValueInt();

		// The int value rides in arg1 and the name in obj. setBTTXImpl reads both back.
		sendMessage(60006, value, 0, paramName);
	}

	@Override
	public void setOptionBTTX(ParamStatus status) {
		LogUtil.IN();

		String paramName = status.getParamName();
		int value = status.getValueInt();

		sendMessage(60007, value, 0, paramName);
	}

	/**
	 * Starts from the stored status. A new one is built only when a renderer is set, refresh is
	 * asked for and nothing is stored yet, so a refresh with a stored status sends that status
	 * unchanged. Listeners can receive null when no renderer is set and nothing is stored.
	 */
	private void requestBTTXImpl(DlnaManagerService.Connection connection, MessageObjects msgObjs) {
		LogUtil.IN();

		BluetoothStatus status = mCurrentStatus;
		RendererInfo rendererInfo = getRendererInfo();

		if ((rendererInfo != null)) {

			rendererInfo.getUdn();

			if (msgObjs.isRefresh()) {
				while ((status == null) && (connection.flag != false)) {
					List<String> list = msgObjs.getParamNameList();
					String[] array = new String[list.size()];
					array = list.toArray(array);

					status = createVirtualStatus(list);
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}

		// Walks the listener collection under that collection's own monitor.
		synchronized (mBluetoothTransmitterListeners) {
			for (BluetoothTransmitterListener l : mBluetoothTransmitterListeners) {
				if (l != null) {
					l.onNotifyStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Same steps as requestBTTXImpl, reached through message 60005.
	 */
	private void requestOptionBTTXImpl(DlnaManagerService.Connection connection, MessageObjects msgObjs) {
		LogUtil.IN();

		BluetoothStatus status = mCurrentStatus;
		RendererInfo rendererInfo = getRendererInfo();

		if ((rendererInfo != null)) {

			rendererInfo.getUdn();

			if (msgObjs.isRefresh()) {

				while ((status == null) && (connection.flag != false)) {
					List<String> list = msgObjs.getParamNameList();
					String[] array = new String[list.size()];
					array = list.toArray(array);

					status = createVirtualStatus(list);
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}

		synchronized (mBluetoothTransmitterListeners) {
			for (BluetoothTransmitterListener l : mBluetoothTransmitterListeners) {
				if (l != null) {
					l.onNotifyStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Counts only while a renderer is set. Two starts give a count of 2, but stateMonitoring runs
	 * once.
	 */
	private void startStateMonitoringImpl() {
		RendererInfo rendererInfo = getRendererInfo();

		if (rendererInfo != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(rendererInfo);
			}

			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl() {
		// The count never drops below zero, so extra end calls have no effect.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
			}
		}
	}

	private void stateMonitoring(RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");

		String udn = rendererInfo.getUdn();
		if (udn != null) {
			LogUtil.d("");
		}
	}

	/**
	 * Clears all outstanding starts, so the next start calls stateMonitoring for the new renderer.
	 */
	private void setRendererImpl() {
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			mMonitoringCount = 0;
		}
	}



	@Override
	public void handleMessage(Message msg) {
		DlnaManagerService.Connection connection;

		synchronized (mLockObject) {
			// Only renderer changes and end-monitoring requests get through during expiry.
			if (getExpired() && (msg.what != 60001) && (msg.what != 60003)) {

				// Code 0 is the internal re-check, so it is never stored or replayed.
				if (msg.what != 0) {
					Message newMsg = new Message();
					// A copy is needed because Android's Looper recycles the original Message once
					// handleMessage returns.
					newMsg.copyFrom(msg);
					mMessageStack.push(newMsg);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}

				// Each held message schedules its own re-check one second later.
				sendEmptyMessageDelayed(0, 1000);
				return;
			}

			if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while (!mMessageStack.isEmpty()) {
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}

			// The connection's flag controls the refresh loops in the request handlers, and its
			// timeout count is cancelled after the dispatch.
			connection = startConnectionTimeoutCount();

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
					requestBTTXImpl(connection, (MessageObjects) msg.obj);
					break;
				case 60005:
					requestOptionBTTXImpl(connection, (MessageObjects) msg.obj);
					break;
				case 60006:
					setBTTXImpl((String) msg.obj, msg.arg1);
					break;
				case 60007:
					setOptionBTTXImpl((String) msg.obj, msg.arg1);
				default:
					break;
			}

			cancelConnectionTimeoutCount(connection);
		}
	}

	/**
	 * Replaces the stored status with one holding only this parameter, then posts a non-refresh
	 * request so listeners get it. For example, ("volume", 5) sends volume="5".
	 */
	private void setBTTXImpl(String paramName, int param) {
		ParamStatus[] status = new ParamStatus[1];
		status[0] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, String.valueOf(param));
		mCurrentStatus = new BluetoothStatus(status);
		requestBTTX(false, Collections.singletonList(paramName));

	}

	/**
	 * Option counterpart of setBTTXImpl: it posts through requestOptionBTTX.
	 */
	private void setOptionBTTXImpl(String paramName, int param) {
		ParamStatus[] status = new ParamStatus[1];
		status[0] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, String.valueOf(param));
		mCurrentStatus = new BluetoothStatus(status);
		requestOptionBTTX(false, Collections.singletonList(paramName));
	}
}
