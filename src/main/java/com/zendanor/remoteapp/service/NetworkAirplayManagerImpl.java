/*
 * Reads and writes AirPlay settings on a renderer through two native calls keyed by the renderer's
 * UDN. Setters and refresh requests are posted as numbered messages and run in turn on the
 * handler's looper under mLockObject. getNetworkAirplay instead answers on the caller's thread,
 * from the mCurrentStatus cache or a blocking native query. During expiry most messages are held
 * and replayed once a polling what=0 finds expiry over; listeners get each refresh result through
 * onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

class NetworkAirplayManagerImpl extends AbsNetworkAirPlayManagerImpl  {

	private int mMonitoringCount = 0;

	NetworkAirplayManagerImpl(Looper loop) {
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
		synchronized (mLockObject) {
			// An expired manager answers null at once, without looking at the cache.
			if (getExpired()) {
	            return null;
	        }
			NetworkAirplayStatus as = mCurrentStatus;
			if (as == null) {
				if (request != true) {
				} else {
					RendererInfo rd = getRendererInfo();
					if (rd != null) {
						String udn = rd.getUdn();
						// The connection timeout count brackets the blocking native query; the
						// result goes only to the caller and is not stored in mCurrentStatus.
						DlnaManagerService.Connection conn = startConnectionTimeoutCount();
						nas = JNI_getNetworkAirPlay(
								udn,
								paramNameList.toArray(new String[paramNameList.size()]));
						cancelConnectionTimeoutCount(conn);
					}
				}
			} else {
				// same as before
				nas = as;
			}
		}
		return nas;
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
			// Only renderer changes and monitoring stops bypass expiry; other messages are copied
			// because the looper recycles the original after handleMessage returns.
			if (getExpired() && ((msg.what != 50001) && (msg.what != 50003))) {
				if (msg.what != 0) {
					Message msgSave = new Message();
					msgSave.copyFrom(msg);
					mMessageStack.push(msgSave);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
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
			LogUtil.d("Test paramNameList success is udn " + udn);
			if (mobj.isRefresh()) {
				// Repeats the native query until it yields a status, mCurrentStatus becomes
				// non-null, or conn.flag is cleared. With refresh off, the cached value, possibly
				// null, is reported unchanged.
				while( (status == null) && (conn.flag)) {
					List<String> paramList = mobj.getParamNameList();
					LogUtil.d("Test paramNameList success is" + paramList.toString());
					status = JNI_getNetworkAirPlay(udn, paramList.toArray(new String[paramList.size()]));
					if (status == null) {
						status = mCurrentStatus;
					}
				}
			}
		}
		synchronized (mNetworkAirPlayListeners) {
			for (AirPlayListener l : mNetworkAirPlayListeners) {
				if (l != null) {
					l.onNotifyStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Native query for the named parameters of the renderer with this UDN; a null result is
	 * treated by the caller as not yet available.
	 */
	private native NetworkAirplayStatus JNI_getNetworkAirPlay(String udn, String[] paramList);

	private void setNetworkAirplayImpl(String paramName, int value) {
		LogUtil.d("Send SetAirplay paramname: " + paramName + ", value: " + value);
		RendererInfo rd = getRendererInfo();
		if (rd != null) {
			String udn = rd.getUdn();
			// A result of -1 counts as failure and nothing is refreshed; any other value counts as
			// accepted.
			if (JNI_setNetworkAirPlay(udn, paramName, value) != -1) {
				try {
					// Blocks the looper thread, still holding mLockObject, for 250 ms before
					// asking the renderer to report the new value.
					Thread.sleep(250);
				} catch (Exception e1) {
					LogUtil.i("Wait Error after Set command");
				}
				// This refresh only queries the renderer when mCurrentStatus is null; otherwise
				// listeners receive the cached status.
				requestNetworkAirplay(true, Collections.singletonList(paramName));
			}
		}
	}


	/**
	 * Native setter for one named integer parameter on the renderer with this UDN.
	 */
	private native int JNI_setNetworkAirPlay(String udn, String name, int value);
}
