/*
 * Links one UI GraphicEqListener to DlnaManagerService for the graphic EQ. Getters and commands
 * forward to the service while it is still reachable. Service callbacks are reposted to mHandler
 * and then handed to the stored listener. Creation registers and starts monitoring; unInit clears
 * the listener, ends monitoring and deregisters, in that order.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;

import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Graphic EQ setup. Callbacks from the service reach the listener on the thread that created
 * this object (which must have a Looper); after unInit they are dropped. Getters return null
 * once the service is gone.
 */
public class GraphicEqControl implements GraphicEqListener {

	/**
	 * Handler() binds to the Looper of the creating thread and throws if that thread has none.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Held weakly, so this control never keeps the service alive; each call reads it again.
	 */
	private final WeakReference<DlnaManagerService> mService;

	/**
	 * Cleared by unInit; posted callbacks read it when they run, so those queued earlier are
	 * dropped as well.
	 */
	private GraphicEqListener mListener;

	/**
	 * Registers and starts monitoring; each instance needs exactly one unInit.
	 */
	GraphicEqControl(DlnaManagerService service, GraphicEqListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		// Registered before monitoring starts, so notifications sent as monitoring begins can
		// already reach this object.
		service.addGraphicEqListener(this);
		service.startGraphicEqStateMonitoring();
	}

	public void unInit() {
		// Cleared before deregistering, so callbacks arriving during unInit are dropped.
		mListener = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endGraphicEqStateMonitoring();
			service.removeGraphicEqListener(this);
		}
	}

	/**
	 * null here means either that the service is gone or that the service returned null; the
	 * caller cannot tell which.
	 */
	public EqSettingStatus getEqSetting(String[] paramNames) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getEqSetting(paramNames) : null;
	}

	public List<ParamStatus> getEqParameter(int channel) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getEqParameter(channel) : null;
	}

	public EqOtherFuncStatus getEqOtherFunc(String[] paramNames) {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getEqOtherFunc(paramNames) : null;
	}

	public List<ParamStatus> getEqAdjustChList() {
		DlnaManagerService service = mService.get();
		return (service != null) ? service.getEqAdjustChList() : null;
	}

	public void setDispStatus(int dispStatus) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setGrahicEqDispStatus(dispStatus);
		}
	}

	public void setSpeakerSelection(int speaker) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setGrahicEqSpeakerSelection(speaker);
		}
	}

	/**
	 * The arguments are forwarded unchanged and in the same order.
	 */
	public void setEqParameter(int channel, int band, String value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setEqParameter(channel, band, value);
		}
	}

	/**
	 * A one-shot command with no arguments; any result comes back through the callbacks.
	 */
	public void doCurveCopy() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setGrahicEqCurveCopy();
		}
	}

	public void doRestoreEqDefault() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setGrahicEqDefault();
		}
	}

	@Override
	public void onNotifyEqSettingStatusObtained(final EqSettingStatus eqSettingStatus) {
		// Called on the service's notifying thread; the post moves delivery to this object's
		// thread, and mListener is read when the runnable runs.
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyEqSettingStatusObtained(eqSettingStatus);
			}
		});
	}

	@Override
	public void onNotifyEqParameterStatusObtained(final List<ParamStatus> listParamStatus) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyEqParameterStatusObtained(listParamStatus);
			}
		});
	}

	@Override
	public void onNotifyEqOtherFuncStatusObtained(final EqOtherFuncStatus eqOtherFuncStatus) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onNotifyEqOtherFuncStatusObtained(eqOtherFuncStatus);
			}
		});
	}

	@Override
	public void onEqEnableChanged(final int eqEnable) {
		mHandler.post(() -> {
			if (mListener != null) {
				mListener.onEqEnableChanged(eqEnable);
			}
		});
	}
}
