/*
 * Reads and monitors the slide-show status of the selected renderer through native calls. Requests
 * are posted as messages and run on the looper under mLockObject. While getExpired() is true,
 * renderer changes and end requests run alone, and other requests are copied onto the stack with a
 * recheck posted a second later. Once expiry ends, the arriving message is added and the whole
 * stack is run and then cleared. Monitoring is reference counted: listeners are told the cached
 * status when the count leaves zero, and status requests may retry the native read until the
 * connection stops.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SlideShowManagerImpl extends AbsSlideShowManagerImpl {

	private int mMonitoringCount = 0;

	SlideShowManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(18002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(18003, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		sendMessage(18001, 0, 0, null);
	}

	@Override
	public SlideShowStatus getSlideShow(List<String> names, boolean online) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			SlideShowStatus current = null;
			if (mCurrentStatus != null) {
				current = mCurrentStatus;
			} else {
				if (online) {
					RendererInfo renderer = getRendererInfo();
					if (renderer == null) {
						return null;
					}
					DlnaManagerService.Connection con = startConnectionTimeoutCount();
					String[] paramNames = names.toArray(new String[names.size()]);
					current = JNI_getSlideShow(renderer.getUdn(), paramNames);
					cancelConnectionTimeoutCount(con);
				}
			}
			return current;
		}
	}

	@Override
	public void requestSlideShow(List<String> names, boolean onlineStatus) {
		LogUtil.IN();
		sendMessage(18021, 0, 0, new MessageObjects(names,
				onlineStatus));
	}

	@Override
	public void setSlideShow(ParamStatus paramStatus) {
		LogUtil.IN();
		String paramName = paramStatus.getParamName();				
		int intValue = paramStatus.getValueInt();
		// Unlike the setup-lock manager, the value goes in arg2 and the name in obj.
		sendMessage(18041, 0 , intValue , paramName);
	}
	
	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			final boolean expired = getExpired();
			if (expired && (msg.what != 18001)
					&& (msg.what != 18003)) {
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
			// Nothing is pushed while expired, because the stack is cleared only when not expired
			// and the running message would otherwise stay behind.
			if (msg.what != 0 && !expired) {
				mMessageStack.push(msg);
			}
			DlnaManagerService.Connection con;
			// While expired, only the current message runs and the stacked ones wait.
			Iterator<Message> ite = (expired ? Collections.singletonList(msg) : mMessageStack).iterator();
			while (ite.hasNext()) {
				msg = ite.next();
				LogUtil.i("Stack message.what=" + msg.what);
				try {
					con = startConnectionTimeoutCount();
					switch (msg.what) {
					case 18002:
						startStateMonitoringImpl(con);
						break;
					case 18003:
						endStateMonitoringImpl(con);
						break;
					case 18001:
						setRendererImpl(con);
						break;
					case 18021:
						requestDialogEnhancerImpl(con, (MessageObjects) msg.obj);
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(con);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}

			// Skipped while expired so that held messages survive until a later pass.
			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
		RendererInfo renderer = getRendererInfo();
		// A start made while no renderer is set is not counted.
		if (renderer != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(con, renderer);
			}
			mMonitoringCount++;
		}
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
		if (mMonitoringCount > 0) {
			mMonitoringCount--;
			if (mMonitoringCount == 0) {
				resetMonitoringCount();
			}
		}
	}

	private void setRendererImpl(DlnaManagerService.Connection con) {
		// A renderer change drops the count to zero, so the next start made with a renderer calls
		// stateMonitoring again.
		if (mMonitoringCount > 0) {
			resetMonitoringCount();
		}
	}

	private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo renderer) {
		LogUtil.i("stateMonitoring --->");
		renderer.getUdn();
		synchronized (mSlideShowListeners) {
			for (SlideShowListener client : mSlideShowListeners) {
				if (client != null) {
					// Each listener gets the cached status, which may be null before any read.
					client.onNotify(mCurrentStatus);
				}
			}
		}
	}

	private void resetMonitoringCount() {
		LogUtil.i("stateMonitoring <---");
		mMonitoringCount = 0;
	}

	private void requestDialogEnhancerImpl(DlnaManagerService.Connection con,
			MessageObjects messageObjects) {
		// Without refresh or without a renderer, listeners get the cached status with no native
		// call.
		SlideShowStatus current = mCurrentStatus;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String udn = renderer.getUdn();
			if (messageObjects.isRefresh()) {
				// retry until a status is obtained or the connection times out
				while (true) {
					// A null read falls back to the cache, so with a non-null cache the loop ends
					// after one read. With no cache it repeats while con.flag stays set.
					if (current == null && con.flag) {
						List<String> list = messageObjects.getParamNameList();
						String[] names = list.toArray(new String[list
								.size()]);
						current = JNI_getSlideShow(udn, names);
						if (current == null) {
							current = mCurrentStatus;
						}
					} else {
						break;
					}
				}
			}
		}
		synchronized (mSlideShowListeners) {
			for (SlideShowListener client : mSlideShowListeners) {
				if (client != null) {
					// current can be null here when neither the read nor the cache gave a status.
					client.onNotifyStatusObtained(current);
				}
			}
		}
	}

	private native SlideShowStatus JNI_getSlideShow(String udn,
			String[] paramName);
}
