/*
 * Serves AirPlay settings for a renderer without contacting it, building every status locally.
 * Public calls post numbered messages that handleMessage runs one at a time on the handler's
 * looper under mLockObject. While the base class reports expiry, most messages are saved, and a
 * delayed what=0 message polls until they can be posted again. mCurrentStatus is the shared cache:
 * getNetworkAirplay reads or rebuilds it, setNetworkAirplay overwrites it and
 * requestNetworkAirplay reports it to listeners.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class NetworkAirPlayVirtualImpl extends AbsNetworkAirPlayManagerImpl {

	/**
	 * Counts start requests not yet matched by an end, so only the first start reaches
	 * stateMonitoring and only the last end logs the stop; a renderer change resets it to zero.
	 */
	private int mMonitoringCount = 0;

	NetworkAirPlayVirtualImpl(Looper loop) {
		super(loop);
	}

	@Override
	void startStateMonitoring() {
			LogUtil.IN();
			sendMessage(50002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(50003, 0, 0, null );
	}

	@Override
	void setRenderer(RendererInfo rd) {
		LogUtil.IN();
		super.setRenderer(rd);
		sendMessage(50001, 0, 0, null);
	}

	@Override
	public NetworkAirplayStatus getNetworkAirplay (boolean request, List<String> paramNameList) {
		LogUtil.IN();
		NetworkAirplayStatus nas = null;
		NetworkAirplayStatus as = mCurrentStatus;
		if (as == null) {
		} else {
			// same as before
			nas = as;
		}
		// With request false the cached status is returned as is, possibly null; with true a fresh
		// status replaces the cache even when one exists.
		if (request != true) {
		} else {
			// virtual renderer: build the status locally
			mCurrentStatus = createVirtualStatus(paramNameList);
			nas = mCurrentStatus;
		}
		return nas;
	}

	/**
	 * Builds one entry per requested name, keeping list order and duplicates; a null list or null
	 * name throws NullPointerException. For ["airplay", "x"] the result holds airplay = "0" and x
	 * = "", both marked CONTROL_ENABLE.
	 */
	private NetworkAirplayStatus createVirtualStatus(List<String> paramNameList) {
		ParamStatus[] st = new ParamStatus[paramNameList.size()];
		int next = 0;
		for (String paramName : paramNameList) {
			int index = next++;
			String value = "";
			if (paramName.equals("airplay")) {
				value = String.valueOf(0);
			} else {
				value = "";
			}
			st[index] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new NetworkAirplayStatus(st);
	}

	@Override
	public void requestNetworkAirplay(boolean request, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(50004, 0, 0, new MessageObjects(paramNameList, request));

	}

	@Override
	public void setNetworkAirplay(ParamStatus pst) {
		LogUtil.IN();
		String paramName = pst.getParamName();
		int value = pst.getValueInt();
		sendMessage(50005, value, 0, paramName);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Renderer changes (50001) and monitoring stops (50003) run even during expiry;
			// anything else is copied, because Android recycles a Message once dispatch returns,
			// and is kept for later.
			if (getExpired() && ((msg.what != 50001) && (msg.what != 50003))) {
				if (msg.what != 0) {
					Message msgSave = new Message();
					msgSave.copyFrom(msg);
					mMessageStack.push(msgSave);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// A what=0 arriving during expiry also lands here and reschedules itself, so
				// polling goes on every second until expiry ends.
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
	
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			try {
				switch (msg.what) {
					case 50001:
						setRendererImpl();
						break;
					case 50002:
						startStateMonitoringImpl();
						break;
					case 50003:
						endStateMonitoringImpl();
						break;
					case 50004:
						MessageObjects mobj = (MessageObjects)msg.obj;
						requestAirplayImpl(conn, mobj);
						break;
					case 50005:
						setNetworkAirplayImpl((String)msg.obj, msg.arg1);
						break;
					default:
						break;
				}

				cancelConnectionTimeoutCount(conn);
			} catch (Exception e) {
				LogUtil.w("handleMessage " + e);
			}
		}
	}

	private void startStateMonitoringImpl() {
		RendererInfo rd = getRendererInfo();
		if (rd != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(rd);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl() {
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
			}
		}
	}

	private void setRendererImpl() {
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			mMonitoringCount = 0;
		}
	}

	private void stateMonitoring(RendererInfo rd) {
		LogUtil.i("stateMonitoring --->");
		String udn = rd.getUdn();
		if (udn != null) {
			LogUtil.d("");
		}
	}

	private void requestAirplayImpl(DlnaManagerService.Connection conn, MessageObjects mobj) {
		LogUtil.IN();
		NetworkAirplayStatus status = mCurrentStatus;
		RendererInfo rd = getRendererInfo();
		if (rd != null) {
			String udn = rd.getUdn();
			if (mobj.isRefresh()) {
				// createVirtualStatus never returns null, so this loop runs at most once, and only
				// when nothing is cached and conn.flag is set.
				while( (status == null) && (conn.flag)) {
					status = createVirtualStatus(mobj.getParamNameList());
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}
		// Listeners are told even when status is null, as happens when nothing is cached and no
		// rebuild ran.
		synchronized (mNetworkAirPlayListeners) {
			for (AirPlayListener l : mNetworkAirPlayListeners) {
				if (l != null) {
					l.onNotifyStatusObtained(status);
				}
			}
		}
	}

	private void setNetworkAirplayImpl(String paramName, int value) {
		LogUtil.d("Send SetAirplay paramname: " + paramName + ", value: " + value);
		ParamStatus[] st = new ParamStatus[1];
		st[0] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, String.valueOf(value));
		mCurrentStatus = new NetworkAirplayStatus(st);
		// Because mCurrentStatus is now set, requestAirplayImpl skips its rebuild and hands
		// listeners this one-entry status.
		requestNetworkAirplay(false, Collections.singletonList(paramName));
	}
}
