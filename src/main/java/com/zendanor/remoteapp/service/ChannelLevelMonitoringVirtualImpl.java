package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
* Virtual channel level monitoring manager that builds the statuses locally.
*/
public class ChannelLevelMonitoringVirtualImpl extends AbsChannelLevelMonitoringManagerImpl {

	/**
	 * Only counts starts and ends. No monitoring session exists in this virtual manager.
	 */
	private int mMonitoringCount = 0;

	/**
	 * Constructor
	 *
	 * @param looper
	 *            Looper the messages are handled on
	 */
	ChannelLevelMonitoringVirtualImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Begins a channel level monitoring process.
	 */
	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(150002, 0, 0, null);
	}

	/**
	 * Quits a channel level monitoring process.
	 */
	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(150003, 0, 0, null);
	}

	/**
	 * Returns the channel level monitoring status.
	 *
	 * @param refresh Flag whether to replace the currently held value for a new value
	 *                replaces it To replace, set refresh to true.
	 * @return Currently held value
	 * A null may be returned when it has not been acquired yet.
	 */
	@Override
	public ChannelLevelMonitoringStatus getChannelLevelMonitoring(boolean refresh, List<String> paramNameList) {
		LogUtil.IN();
		ChannelLevelMonitoringStatus rc = null;
		// Takes no lock and does no expiry check. A refresh always rebuilds the status from the
		// given names and replaces the held value.
		if (null != mCurrentStatus) {
			rc = mCurrentStatus;
		}
		if(refresh) {
			mCurrentStatus = createVirtualStatus(paramNameList);
			rc = mCurrentStatus;
		}
		return rc;
	}

	/**
	 * Handles the queued commands.
	 *
	 * @see android.os.Handler#handleMessage(Message msg)
	 */
	@Override
	public void handleMessage(Message msg) {
		synchronized(mLockObject) {
			if(getExpired() && (msg.what != 150001 && msg.what != 150003)) {
				if(msg.what != 0) {
					Message push = new Message();
					push.copyFrom(msg);
					mMessageStack.push(push);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			if(msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while(!mMessageStack.isEmpty()) {
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}
			DlnaManagerService.Connection conn = startConnectionTimeoutCount();
			try {
				switch(msg.what) {
					case 150002:
						startStateMonitoringImpl();
						break;
					case 150003:
						endStateMonitoringImpl();
						break;
					case 150001:
						setRendererImpl();
						break;
					case 150004:
						requestChannelLevelMonitoringImpl(conn,(MessageObjects) msg.obj);
						break;
					case 150005:
						// In this class the value travels in arg1, matching
						// setChannelLevelMonitoring below.
						setChannelLevelMonitoringImpl((String) msg.obj, msg.arg1);
						break;
				}
				cancelConnectionTimeoutCount(conn);
			} catch(Exception e) {
				LogUtil.w("handleMessage " + e);
			}
		}
	}

	/**
	 * Starts Channel Level Monitoring for the first monitor and counts the monitors.
	 */
	private void startStateMonitoringImpl() {
		RendererInfo ri = getRendererInfo();
		if(ri != null) {
			if(mMonitoringCount == 0) {
				stateMonitoring(ri);
			}
			mMonitoringCount += 1;
		}
	}

	/**
	 * Ends Channel Level Monitoring.
	 */
	private void endStateMonitoringImpl() {
		if(mMonitoringCount > 0) {
			mMonitoringCount -= 1;
			if(mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
			}
		}
	}

	/**
	 * Resets the monitoring count when the renderer is set.
	 */
	private void setRendererImpl() {
		if(mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			mMonitoringCount = 0;
		}
	}

	/**
	 * Begins a channel level monitoring process.
	 *
	 * @param ri RendererInfo class
	 */
	private void stateMonitoring(RendererInfo ri) {
		LogUtil.i("stateMonitoring --->");
		if (null != ri.getUdn()) {
			LogUtil.d("");
		}
	}

	/**
	 * Request Channel Level and return completion notification (asynchronous).
	 *
	 * @param object Holds the parameter names and the refresh flag:
	 * 			  paramNameList: Names of the parameters to obtain
	 * 	          refresh: Flag whether to replace the currently held value for a new value
	 *               replaces it To replace, set refresh to true.
	 */
	private void requestChannelLevelMonitoringImpl(DlnaManagerService.Connection conn,MessageObjects object) {
		LogUtil.IN();
		ChannelLevelMonitoringStatus rc = mCurrentStatus;
		RendererInfo rendererInfo = getRendererInfo();
		if(rendererInfo != null) {
			String udn = rendererInfo.getUdn();
			if(object.isRefresh()) {
				// The status is built only when nothing is held yet, and only while conn.flag is
				// true. createVirtualStatus never returns null, so the loop runs at most once.
				while(rc == null && conn.flag==true) {
					// get Status
					rc = createVirtualStatus(object.getParamNameList());
					if (rc == null) {
						rc = mCurrentStatus;
					}
				}
			}
		}
		synchronized(mChannelLevelMonitoringListeners) {
			for(ChannelLevelMonitoringListener listener : mChannelLevelMonitoringListeners) {
				if(listener != null) {
					listener.onNotifyStatusObtained(rc);
				}
			}
		}
	}

	/**
	 * Stores a one-entry status, then queues a non-refresh request, so listeners receive exactly
	 * that stored status.
	 */
	private void setChannelLevelMonitoringImpl(final String paramName, final int value) {
		LogUtil.d("Send setChannelLevelMonitoringImpl paramname: "+paramName+", value: "+value);
		ParamStatus[] paramstatuses = new ParamStatus[1];
		paramstatuses[0] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, String.valueOf(value));
		mCurrentStatus = new ChannelLevelMonitoringStatus(paramstatuses);
		requestChannelLevelMonitoring(false,Collections.singletonList(paramName));
	}

	@Override
	public void requestChannelLevelMonitoring(boolean refresh, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(150004, 0, 0, new MessageObjects(paramNameList,refresh));
	}

	@Override
	public void setChannelLevelMonitoring(ParamStatus paramStatus) {
		LogUtil.IN();
		String paramName = paramStatus.getParamName();
		int value = paramStatus.getValueInt();
		// The value is read as an int and carried in arg1, and the name is carried in obj.
		sendMessage(150005, value, 0, paramName);
	}

	/**
	 * Builds one entry per name: "mode" gets "0" and every other name gets an empty string. With
	 * duplicates, each position fills its own slot, so ["mode","mode"] yields two mode entries.
	 */
	private ChannelLevelMonitoringStatus createVirtualStatus(List<String> paramNameList) {
		ParamStatus[] paramstatuses = new ParamStatus[paramNameList.size()];
		for (int index = 0; index < paramNameList.size(); index++) {
			String paramName = paramNameList.get(index);
			String value;
			if (paramName.equals("mode")) {
				value = String.valueOf(ChannelLevelMonitoringStatus.VALUE_OFF);
			} else
				value = "";
			paramstatuses[index] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new ChannelLevelMonitoringStatus(paramstatuses);
	}
}
