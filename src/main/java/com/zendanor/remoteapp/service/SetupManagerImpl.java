/*
 * Counts start and end requests for state monitoring and calls into native code only at the edges:
 * the native start when the count leaves zero and the native end when it returns to zero. Requests
 * are posted as messages and run on the looper under mLockObject. While getExpired() is true,
 * every request except an end is kept on the stack and rechecked a second later. The next run
 * after expiry ends works through the whole stack and then empties it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

import java.util.Iterator;

public class SetupManagerImpl extends AbsSetupManagerImpl {

	/**
	 * Number of start requests not yet matched by an end. A start made while no renderer is set is
	 * not counted.
	 */
	private int mMonitoringCount = 0;

	SetupManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(10002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(10003, 0, 0, null);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			final boolean expired = getExpired();
			if (expired && (msg.what != 10003)) {
				if (msg.what != 0) {
					Message msg2 = new Message();
					msg2.copyFrom(msg);
					mMessageStack.push(msg2);
					LogUtil.i("Message push to stack only : msg.what="
							+ msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			if (msg.what != 0) {
				mMessageStack.push(msg);
			}
			DlnaManagerService.Connection con;
			final Message current = msg;
			Iterator<Message> ite = mMessageStack.iterator();
			while (ite.hasNext()) {
				msg = ite.next();
				// While expired, only the end request that reached here runs, and held messages
				// stay for a later pass.
				if (expired && msg != current) continue;
				LogUtil.i("Stack message.what=" + msg.what);
				try {
					con = startConnectionTimeoutCount();
					switch (msg.what) {
					case 10002:
						startStateMonitoringImpl(con);
						break;
					case 10003:
						endStateMonitoringImpl(con);
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(con);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}
			if (expired) {
				mMessageStack.remove(current);
			} else {
				mMessageStack.clear();
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(con, renderer);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
		// Example: two starts give a count of 2 with one native start. The first end drops the
		// count to 1, and the second drops it to 0, which triggers the native end.
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				endStateMonitoringImpl();
			}
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo renderer) {
		LogUtil.i("stateMonitoring --->");
		JNI_startStateMonitoring();
	}

	private void endStateMonitoringImpl() {
		LogUtil.i("stateMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
	}

	private native void JNI_startStateMonitoring();

	private native void JNI_endStateMonitoring();

}
