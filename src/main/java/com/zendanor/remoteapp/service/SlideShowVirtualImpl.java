/*
 * Stands in for the slide-show manager without native calls, holding status only in
 * mCurrentStatus. setRenderer seeds a one-entry status, and a set replaces it with the single name
 * and value sent. Requests and sets both end with listeners being told the cached status from the
 * looper thread. Its message handler follows the same expiry rules as the device manager: while
 * expired, only renderer changes and end requests run, and other requests wait on the stack and
 * are rechecked a second later.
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

/**
 * Slide show manager with no device behind it. Its monitoring and renderer handlers do nothing,
 * and requests just echo the status set with the renderer or by the last set.
 */
public class SlideShowVirtualImpl extends AbsSlideShowManagerImpl {

	SlideShowVirtualImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		// Only logs, and posts no message.
		LogUtil.IN();
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);
		// Each renderer change resets the status to start="0", dropping any value set earlier.
		mCurrentStatus = new SlideShowStatus(new ParamStatus[] { new ParamStatus("start", ParamStatus.CONTROL_ENABLE, "0") });
	}

	@Override
	public SlideShowStatus getSlideShow(List<String> names, boolean online) {
		LogUtil.IN();
		// Names and the online flag are ignored, and the cache is returned as is, which may be
		// null before the first renderer or set.
		return mCurrentStatus;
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
					case 18041:
						// The value arrives in arg2 from setSlideShow. For example, setting start
						// to 1 makes the status a single entry start="1", which is then sent to
						// listeners.
						mCurrentStatus = new SlideShowStatus(new ParamStatus[] { new ParamStatus((String) msg.obj, ParamStatus.CONTROL_ENABLE, String.valueOf(msg.arg2)) });
						// The echo below reads only the cache, so no message objects are passed.
						requestDialogEnhancerImpl(con, null);
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(con);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}

			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
	}

	private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
	}

	private void setRendererImpl(DlnaManagerService.Connection con) {
	}

	private void requestDialogEnhancerImpl(DlnaManagerService.Connection con,
			MessageObjects messageObjects) {
		// Refresh and names are ignored, and listeners receive the cache as it stands.
		SlideShowStatus current = mCurrentStatus;
		
		synchronized (mSlideShowListeners) {
			for (SlideShowListener client : mSlideShowListeners) {
				if (client != null) {
					client.onNotifyStatusObtained(current);
				}
			}
		}
	}

}
