package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

import java.lang.ref.WeakReference;

/**
 * Pass the status change notification.<br>
 * <br>
 *
 *
 */
public class ToneControlSysHiFiControl implements ToneControlSysHiFiListener {

	/** Type of message that is sent from onNotify to EventHandler */
	private static final int ON_STATUS_CHANGED = 11101;

	/** Type of message that is sent from onNotifyStatusObtained to EventHandler */
	private static final int ON_STATUS_OBTAINED = 11102;

	/** Handler class */
	private final Handler mHandler = new EventHandler();

	/** Listener */
	private ToneControlSysHiFiListener mListener = null;

	/** DlnaManagerService */
	private WeakReference<DlnaManagerService> mService;

	/**
	 * This registers the listener and starts monitoring at once. Each instance needs exactly one
	 * unInit to undo both.
	 */
	ToneControlSysHiFiControl(DlnaManagerService service, ToneControlSysHiFiListener listener) {
			// The service is held weakly; every call below is skipped once it is gone.
			mService = new WeakReference<DlnaManagerService>(service);
			mListener = listener;
			service.addToneControlSysHiFiListener(this);
			service.startToneControlSysHiFiStateMonitoring();
	}

	/**
	 * UnInitialize the class. After this function is called, instance becomes invalid.
	 */
	public void unInit(){
		// Clearing the listener first makes already queued messages drop out in EventHandler.
		if (mListener != null){
			mListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endToneControlSysHiFiStateMonitoring();
			service.removeToneControlSysHiFiListener(this);
		}
	}

	/**
	 * 音質コントロール情報を取得する.<br>
	 *
	 * @param isObtain
	 *            true：すぐに優先的に取得<br>
	 *            false：通常の階層取得
	 */
	public ToneControlSysHiFi getToneControlSysHiFi(boolean isObtain) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Returns null once the service has been collected.
			return service.getToneControlSysHiFi(isObtain);
		} else {
			return null;
		}
	}

	/**
	 * 音質コントロール情報の取得リクエスト.<br>
	 *
	 * @param isObtain
	 *            true：すぐに優先的に取得<br>
	 *            false：通常の階層取得
	 */
	public void requestToneControlSysHiFi(boolean isObtain) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestToneControlSysHiFi(isObtain);
		}
		return;
	}

	public void setToneControlSysHiFi(int ToneCtrlSysHiFiStatus, int ToneCtrlSubwooferLevel, int ToneCtrlSubwooferHPFreq,
			int ToneCtrlSubwooferLPFreq, int ToneCtrlSubwooferPhase) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setToneControlSysHiFi(ToneCtrlSysHiFiStatus, ToneCtrlSubwooferLevel, ToneCtrlSubwooferHPFreq,
					ToneCtrlSubwooferLPFreq, ToneCtrlSubwooferPhase);
		}
		return;
	}

	/**
	 * メッセージループを発生させる.
	 *
	 * @param what
	 *            定数
	 * @param arg1
	 *            第1引数
	 * @param arg2
	 *            第2引数
	 * @param obj
	 *            付属
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		// The listener runs on the thread that constructed this object, since mHandler uses that
		// thread's Looper.
		mHandler.sendMessage(msg);
	}

	/**
	 * 状態通知(音質コントロール変化通知).
	 *
	 * @param status
	 *            状態
	 */
	@Override
	public void onNotify(ToneControlSysHiFi status) {
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	/**
	 * 状態通知(音質コントロール取得通知).
	 *
	 * @param status
	 *            状態
	 */
	@Override
	public void onNotifyStatusObtained(ToneControlSysHiFi status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	/**
	 * ハンドラクラス.
	 */
	private class EventHandler extends Handler {
		/**
		 * メッセージループ.
		 * 
		 * @param msg
		 *            handleMessage呼び出し時に渡されてきたメッセージ
		 */
		@Override
		public void handleMessage(Message msg) {
			// After unInit the listener is null, and late messages are dropped.
			if (mListener == null) {
				return;
			}

			switch (msg.what) {
			case ON_STATUS_CHANGED:
				mListener.onNotify((ToneControlSysHiFi) msg.obj);
				break;
			case ON_STATUS_OBTAINED:
				mListener.onNotifyStatusObtained((ToneControlSysHiFi) msg.obj);
				break;
			}
		}
	}
}
