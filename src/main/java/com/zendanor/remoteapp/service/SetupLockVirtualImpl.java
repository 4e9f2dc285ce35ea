/*
 * Simulates a setup-lock receiver with no device behind it, keeping only the lock value in memory.
 * Public calls post numbered messages to this handler, and handleMessage runs them on the looper
 * under mLockObject. While getExpired() is true it holds most of them back and replays them once
 * expiry clears. A set stores the lock, replaces the cached status with a one-entry status and
 * then posts a request, so listeners receive that status through requestSetupLockImpl.
 * getSetupLock reads the cache and rebuilds it from the names only when online.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SetupLockVirtualImpl extends AbsSetupLockManagerImpl {

	/** The demo receiver's lock (0 off, 1 on): kept over the rebuilt statuses */
	private int mLock;

	SetupLockVirtualImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(20002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(20003, 0, 0, null);
	}

	@Override
	public SetupLockStatus getSetupLock(boolean online, List<String> names) {
		LogUtil.IN();
		SetupLockStatus current = null;
		if (mCurrentStatus != null) {
			current = mCurrentStatus;
		}
		if (online) {
			current = createVirtualStatus(names);
			mCurrentStatus = current;
		}
		return current;
	}
	
	/**
	 * Builds one entry per name in list order, with every value empty except "lock", which is the kept lock.
	 * For example, ["lock", "x"] gives lock="0" and x="" while unlocked.
	 */
	private SetupLockStatus createVirtualStatus(List<String> paramNameList) {
		ParamStatus[] paramStatuses;
		paramStatuses = new ParamStatus[paramNameList.size()];
		int slot = 0;
		for (String paramName : paramNameList) {
			String value = "";
			int index = slot++;
			if(paramName.equals("lock")) {
				value = String.valueOf(mLock);
			}
			paramStatuses[index] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, value);
		}
		return new SetupLockStatus(paramStatuses);
	}

	@Override
	public void requestSetupLock(boolean refresh, List<String> names) {
		LogUtil.IN();
		sendMessage(20004, 0, 0, new MessageObjects(names, refresh));
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		sendMessage(20001, 0, 0, null);
	}

	@Override
	public void setSetupLock(ParamStatus paramStatus) {
		LogUtil.IN();
		String paramName = paramStatus.getParamName();
		int intValue = paramStatus.getValueInt();
		// The int value travels in arg1 and the name in obj, and setSetupLockImpl reads them back
		// in that order.
		sendMessage(20005, intValue , 0, paramName);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// Renderer changes (20001) and the end of monitoring (20003) still run while expired.
			// Every other message is copied, because the looper reuses the original once this
			// method returns, and a what=0 check is posted a second later.
			if (getExpired() && (msg.what != 20001)
					&& (msg.what != 20003)) {
				if (msg.what != 0) {
					Message msg2 = new Message();
					msg2.copyFrom(msg);
					mMessageStack.push(msg2);
					LogUtil.i("Message push to stack only : msg.what="+ msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				List<Message> held = new ArrayList<Message>();
				while (!mMessageStack.isEmpty()) {
					// Each popped message goes to the front of the list, so the list holds them in
					// the reverse of pop order.
					held.add(0, mMessageStack.pop());
				}
				for (Message heldMsg : held) {
					sendMessage(heldMsg);
				}
				return;
			}
			// The message sits on the stack while its work runs and is taken off once that work
			// finishes.
			mMessageStack.push(msg);
			DlnaManagerService.Connection con = startConnectionTimeoutCount();
			switch (msg.what) {
			case 20002:
				startStateMonitoringImpl();
				break;
			case 20003:
				endStateMonitoringImpl();
				break;
			case 20004:  // requestSetupLock()
				requestSetupLockImpl(con,
						(MessageObjects) msg.obj);
				break;
			case 20001:
				setRendererImpl();
				break;
			case 20005:
				setSetupLockImpl((String)msg.obj, msg.arg1);
				break;
			}
			cancelConnectionTimeoutCount(con);
			mMessageStack.remove(msg);
		}
	}

	private void setRendererImpl() {
	}

	private void startStateMonitoringImpl() {
	}

	private void endStateMonitoringImpl() {
	}

	private void requestSetupLockImpl(DlnaManagerService.Connection con,
			MessageObjects messageObjects) {
		LogUtil.IN();
		LogUtil.w("obj =  "+con);
		SetupLockStatus current = mCurrentStatus;
		if (messageObjects.isRefresh()) {
			current = createVirtualStatus(messageObjects.getParamNameList());
			mCurrentStatus = current;
		}
		synchronized (mSetupLockListeners) {
			for (SetupLockListener client : mSetupLockListeners) {
				if (client != null) {
					client.onNotifyStatusObtained(current);
				}
			}
		}
	}

	/**
	 * Sets the SetupLock status
	 * 
	 * @param paramName
	 *            SetupLock parameter name.
	 * @param value
	 *            SetupLock value.
	 */
	private void setSetupLockImpl(String paramName, int value) {
		LogUtil.d("Send SetupLock paramname: "+paramName+", value: "+value);
		if (paramName.equals("lock")) {
			// Only "lock" is remembered across rebuilds, while other names live only in the
			// single-entry status built below. For example, setting lock to 1 makes later online
			// reads give lock="1".
			mLock = value;
		}
		ParamStatus[] paramStatuses = new ParamStatus[1];
		paramStatuses[0] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, String.valueOf(value));
		mCurrentStatus = new SetupLockStatus(paramStatuses);
		List<String> list = java.util.Collections.singletonList(paramName);
		// Refresh is false, so requestSetupLockImpl keeps this single-entry status and passes it
		// to every listener instead of rebuilding it.
		requestSetupLock(false, list);
	}

}
