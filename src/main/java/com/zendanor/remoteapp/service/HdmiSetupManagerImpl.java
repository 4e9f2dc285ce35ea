/*
 * Reads and writes HDMI setup, output settings and scaler or resolution lists on the current
 * renderer through native calls. The get methods run synchronously under mLockObject and return a
 * cached status if one exists, calling native code only when there is no cache and a refresh is
 * asked for. The request, set and monitoring methods post numbered messages that handleMessage
 * dispatches on the looper thread to private implementations, which report results to registered
 * listeners. While the manager is expired, most messages are held and then posted again after
 * one-second rechecks. A set that native code accepts is followed by a short sleep and a refresh
 * request for that single parameter.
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
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class HdmiSetupManagerImpl extends AbsHdmiSetupManagerImpl {
	/**
	 * Milliseconds to wait after an accepted set command before asking for fresh values. The sleep
	 * runs on the handler thread while mLockObject is held, so the synchronous getters and other
	 * messages wait during it.
	 */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

	HdmiSetupManagerImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(21002, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(21003, 0, 0, null);
	}

	/**
	 * Returns null while expired. A cached mHdmiSetupStatus wins even when isRefresh is true.
	 * Because the blocking native call runs under mLockObject, it also stalls handleMessage until
	 * it returns. The connection timeout count is started just before that call and cancelled just
	 * after it.
	 */
	@Override
	public HdmiSetupStatus getHdmiSetup(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		HdmiSetupStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mHdmiSetupStatus != null) {
				ret = mHdmiSetupStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					ret = JNI_getHdmiSetup(rendererInfo.getUdn(),
							paramNameList.toArray(new String[paramNameList
									.size()]));
					cancelConnectionTimeoutCount(connection);
				}
			}
		}
		return ret;
	}

	@Override
	public OutputSettingsStatus getOutputSettings(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		OutputSettingsStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mOutputSettingsStatus != null) {
				ret = mOutputSettingsStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					String rendererUdn = rendererInfo.getUdn();
					String[] params = paramNameList
							.toArray(new String[paramNameList.size()]);
					// For renderers where isLEGOAVR is true, the native call runs on a one-off
					// executor and is abandoned after 4 seconds. On a timeout,
					// setConnectionTimeoutNotify is called directly. On any of the three
					// exceptions, ret stays null. shutdown() does not interrupt a task that is
					// still running, so an abandoned native call may keep running in the
					// background.
					if (rendererInfo.isLEGOAVR()) {
						ExecutorService executor = Executors
								.newSingleThreadExecutor();
						try {
							Future<OutputSettingsStatus> futureRetStatus = executor
									.submit(() -> {
										return JNI_getOutputSettings(
												rendererUdn, params);
									});
							ret = futureRetStatus.get(4L, TimeUnit.SECONDS);
						} catch (ExecutionException e) {
							LogUtil.e("Error: Exception in the method: "
									+ e.getCause());
						} catch (InterruptedException e) {
							LogUtil.e("Error: Process was interrupted.");
						} catch (TimeoutException e) {
							LogUtil.e("Error: Timeout.");
							setConnectionTimeoutNotify();
						} finally {
							executor.shutdown();
						}
					} else {
						DlnaManagerService.Connection connection = startConnectionTimeoutCount();
						ret = JNI_getOutputSettings(rendererUdn, params);
						cancelConnectionTimeoutCount(connection);
					}
				}
			}
		}
		return ret;
	}

	@Override
	public IpScalerListStatus getResolutionHDMIList(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		IpScalerListStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mIpScalerListStatus != null) {
				ret = mIpScalerListStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					ret = JNI_getResolutionHDMIList(
							rendererInfo.getUdn(),
							"GetResolutionHDMIList",
							paramNameList.toArray(new String[paramNameList
									.size()]));
					cancelConnectionTimeoutCount(connection);
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the same native method as the HDMI list, but with a different command string. All three
	 * resolution getters and getIpScalerList read and return mIpScalerListStatus as their cache.
	 * So whichever list is cached is returned, whatever command the caller meant.
	 */
	@Override
	public IpScalerListStatus getResolutionAnalogList(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		IpScalerListStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mIpScalerListStatus != null) {
				ret = mIpScalerListStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					ret = JNI_getResolutionHDMIList(
							rendererInfo.getUdn(),
							"GetResolutionAnalogList",
							paramNameList.toArray(new String[paramNameList
									.size()]));
					cancelConnectionTimeoutCount(connection);
				}
			}
		}
		return ret;
	}

	@Override
	public IpScalerListStatus getResolutionList(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		IpScalerListStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mIpScalerListStatus != null) {
				ret = mIpScalerListStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					ret = JNI_getResolutionHDMIList(
							rendererInfo.getUdn(),
							"GetResolutionList",
							paramNameList.toArray(new String[paramNameList
									.size()]));
					cancelConnectionTimeoutCount(connection);
				}
			}
		}
		return ret;
	}

	@Override
	public IpScalerListStatus getIpScalerList(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		IpScalerListStatus ret = null;
		synchronized (mLockObject) {
			if (getExpired()) {
				return ret;
			}
			if (mIpScalerListStatus != null) {
				ret = mIpScalerListStatus;
			} else if (isRefresh) {
				RendererInfo rendererInfo = getRendererInfo();
				if (rendererInfo != null) {
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();
					ret = JNI_getIpScalerList(
							rendererInfo.getUdn(),
							paramNameList.toArray(new String[paramNameList
									.size()]));
					cancelConnectionTimeoutCount(connection);
				}
			}
		}
		return ret;
	}

	@Override
	public void requestHdmiSetup(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		// The parameter names and refresh flag travel together in MessageObjects. The result
		// arrives later through onNotifyHdmiSetupStatusObtained, not as a return value.
		sendMessage(21004, 0, 0,
				new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public void requestOutputSettings(boolean isRefresh,
			List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(21005, 0, 0,
				new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

	@Override
	public void requestIpScalerList(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		sendMessage(21006, 0, 0,
				new AbsManagerImpl.MessageObjects(paramNameList, isRefresh));
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		super.setRenderer(rendererInfo);
		// Posts 21001 after the base class has stored the renderer, so the handler resets the
		// monitoring count. 21001 is one of the two codes still handled while expired.
		sendMessage(21001, 0, 0, null);
	}

	@Override
	public void setHdmiSetup(ParamStatus paramStatus) {
		LogUtil.IN();
		String paramName = paramStatus.getParamName();
		// The value goes in arg1 and the parameter name in obj; case 21007 casts them back in that
		// form.
		sendMessage(21007, paramStatus.getValueInt(), 0,
				paramName);
	}

	@Override
	public void setOutputSettings(ParamStatus paramStatus) {
		String paramName = paramStatus.getParamName();
		// Same packing as setHdmiSetup, dispatched through 21008.
		sendMessage(21008, paramStatus.getValueInt(), 0,
				paramName);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired, only set-renderer (21001) and end-monitoring (21003) are handled
			if (getExpired() && msg.what != 21001
					&& msg.what != 21003) {
				// Code 0 is the internal recheck tick and is never stored. Each held message
				// schedules one more tick, so several ticks may be pending at once. Until expiry
				// ends, each tick finds the manager still expired and schedules another. The copy
				// is needed because the looper recycles msg after dispatch.
				if (msg.what != 0) {
					final Message copyMessage = new Message();
					copyMessage.copyFrom(msg);
					mMessageStack.push(copyMessage);
					LogUtil.i("Message push to stack only : msg.what="
							+ msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			} else if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while (!mMessageStack.isEmpty()) {
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}
			// One timeout count covers every dispatched case. The request implementations read its
			// flag to decide when to stop retrying.
			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
			switch (msg.what) {
			case 21001: // set renderer
				setRendererImpl();
				break;

			case 21002: // start state monitoring
				startStateMonitoringImpl();
				break;

			case 21003: // end state monitoring
				endStateMonitoringImpl();
				break;

			case 21004: // request HDMI setup
				requestHdmiSetupImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
				break;

			case 21005: // request output settings
				requestOutputSettingsImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
				break;

			case 21006: // request IP scaler list
				requestIpscalerListImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
				break;

			case 21007: // set HDMI setup
				setHdmiSetupImpl((String) msg.obj, msg.arg1);
				break;

			case 21008: // set output settings
				setOutputSettingsImpl((String) msg.obj, msg.arg1);
				break;
			}
			cancelConnectionTimeoutCount(connection);
		}
	}

	/**
	 * Reference-counted: only the first start with a renderer present calls stateMonitoring. Later
	 * starts only increment the count. With no renderer, the count is left unchanged.
	 */
	private void startStateMonitoringImpl() {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			if (mMonitoringCount == 0) {
				stateMonitoring(rendererInfo);
			}
			++mMonitoringCount;
		}
	}

	/**
	 * The >0 guard keeps unmatched end calls from driving the count negative. Example: after two
	 * starts, the first end leaves 1 and the second reaches 0 and logs.
	 */
	private void endStateMonitoringImpl() {
		if (mMonitoringCount > 0 && --mMonitoringCount == 0) {
			LogUtil.i("stateMonitoring <---");
		}
	}

	/**
	 * Switching renderer drops every outstanding start to zero at once. Ends that arrive later are
	 * absorbed by the guard in endStateMonitoringImpl.
	 */
	private void setRendererImpl() {
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			mMonitoringCount = 0;
		}
	}

	private void stateMonitoring(RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");
		String rendererUdn = rendererInfo.getUdn();
		if (rendererUdn != null) {
			LogUtil.d("");
		}
	}

	/**
	 * Starts from the cached status. The non-LEGOAVR branch loops only while ret is null, so a
	 * non-null cache is returned without a native call. The LEGOAVR branch always calls native
	 * code and replaces the cache value with its result, which is null on timeout or error.
	 * Listeners are notified in every case, including with null.
	 */
	private void requestHdmiSetupImpl(DlnaManagerService.Connection connection,
			AbsManagerImpl.MessageObjects object) {
		LogUtil.IN();
		HdmiSetupStatus ret = mHdmiSetupStatus;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String rendererUdn = rendererInfo.getUdn();
			if (object.isRefresh()) {
				List<String> paramNameList = object.getParamNameList();
				String[] params = paramNameList
						.toArray(new String[paramNameList.size()]);
				if (rendererInfo.isLEGOAVR()) {
					ExecutorService executor = Executors
							.newSingleThreadExecutor();
					try {
						Future<HdmiSetupStatus> futureRetStatus = executor
								.submit(() -> {
									return JNI_getHdmiSetup(rendererUdn,
											params);
								});
						ret = futureRetStatus.get(4L, TimeUnit.SECONDS);
					} catch (ExecutionException e) {
						LogUtil.e("Error: Exception in the method: "
								+ e.getCause());
					} catch (InterruptedException e) {
						LogUtil.e("Error: Process was interrupted.");
					} catch (TimeoutException e) {
						LogUtil.e("Error: Timeout.");
					} finally {
						executor.shutdown();
					}
				} else {
					// Retries until native code returns a status, the cache becomes non-null, or
					// connection.flag turns false. Example: if native code returns null twice and
					// then a status while the flag stays true, there are three calls.
					while (ret == null && connection.flag) {
						ret = JNI_getHdmiSetup(rendererUdn, params);
						if (ret == null) {
							ret = mHdmiSetupStatus;
						}
					}
				}
			}
		}
		// Callbacks run on the handler thread while both mLockObject and the listener lock are
		// held. Null entries in the list are skipped.
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener l : mHdmiSetupListeners) {
				if (l != null) {
					l.onNotifyHdmiSetupStatusObtained(ret);
				}
			}
		}
	}

	/**
	 * Unlike getOutputSettings, this method has no executor branch for LEGOAVR renderers. Every
	 * renderer uses the retry loop, and the parameter array is rebuilt on each pass.
	 */
	private void requestOutputSettingsImpl(DlnaManagerService.Connection connection,
			AbsManagerImpl.MessageObjects object) {
		LogUtil.IN();
		OutputSettingsStatus ret = mOutputSettingsStatus;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String rendererUdn = rendererInfo.getUdn();
			if (object.isRefresh()) {
				while (ret == null && connection.flag) {
					List<String> paramNameList = object.getParamNameList();
					ret = JNI_getOutputSettings(rendererUdn,
							paramNameList.toArray(new String[paramNameList
									.size()]));
					if (ret == null) {
						ret = mOutputSettingsStatus;
					}
				}
			}
		}
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener l : mHdmiSetupListeners) {
				if (l != null) {
					l.onNotifyOutputSettingsStatusObtained(ret);
				}
			}
		}
	}

	/**
	 * Same retry-and-notify flow as requestOutputSettingsImpl, filling from JNI_getIpScalerList
	 * and falling back to mIpScalerListStatus.
	 */
	private void requestIpscalerListImpl(DlnaManagerService.Connection connection,
			AbsManagerImpl.MessageObjects object) {
		LogUtil.IN();
		IpScalerListStatus ret = mIpScalerListStatus;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String rendererUdn = rendererInfo.getUdn();
			if (object.isRefresh()) {
				while (ret == null && connection.flag) {
					List<String> paramNameList = object.getParamNameList();
					ret = JNI_getIpScalerList(rendererUdn,
							paramNameList.toArray(new String[paramNameList
									.size()]));
					if (ret == null) {
						ret = mIpScalerListStatus;
					}
				}
			}
		}
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener l : mHdmiSetupListeners) {
				if (l != null) {
					l.onNotifyIpScalerListStatusObtained(ret);
				}
			}
		}
	}

	/**
	 * A native result of -1 counts as failure and stops here, with no refresh. Any other result
	 * leads to the sleep and then posts a 21004 request for only the changed parameter. Listeners
	 * see the new value after the current message finishes.
	 */
	private void setHdmiSetupImpl(String paramName, int value) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			int iRet = JNI_setHdmiSetup(rendererInfo.getUdn(), paramName,
					value);
			if (iRet != -1) {
				try {
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				requestHdmiSetup(true, Collections.singletonList(paramName));
			}
		}
	}

	/**
	 * Mirrors setHdmiSetupImpl, but the refresh goes through 21005 and the output-settings
	 * listeners.
	 */
	private void setOutputSettingsImpl(String paramName, int value) {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			int iRet = JNI_setOutputSettings(rendererInfo.getUdn(), paramName,
					value);
			if (iRet != -1) {
				try {
					Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				requestOutputSettings(true, Collections.singletonList(paramName));
			}
		}
	}

	private native HdmiSetupStatus JNI_getHdmiSetup(String rendererUdn,
			String[] paramNameList);

	private native OutputSettingsStatus JNI_getOutputSettings(
			String rendererUdn, String[] paramNameList);

	/**
	 * wApiCOmmand selects the list. The three resolution getters pass GetResolutionHDMIList,
	 * GetResolutionAnalogList and GetResolutionList.
	 */
	private native IpScalerListStatus JNI_getResolutionHDMIList(
			String rendererUdn, String wApiCOmmand, String[] paramNameList);

	private native IpScalerListStatus JNI_getIpScalerList(String rendererUdn,
			String[] paramNameList);

	/**
	 * Returns an int that the set implementations compare with -1 to decide whether to refresh.
	 */
	private native int JNI_setHdmiSetup(String rendererUdn, String paramName,
			int valueInt);

	private native int JNI_setOutputSettings(String rendererUdn,
			String paramName, int valueInt);
}
