package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ToneStatus;

import java.lang.ref.WeakReference;

/**
 * Pass the status change notification.<br>
 * <br>
 *
 *
 */
public class ToneControl implements ToneListener {

	/** Type of message that is sent from onNotify to EventHandler */
	private static final int ON_BOOLEAN_VALUE_CHANGED = 4101;

	/** Type of message that is sent from onNotify to EventHandler */
	private static final int ON_INT_VALUE_CHANGED = 4102;

	/** Type of message that is sent from onNotify to EventHandler */
	private static final int ON_STRING_VALUE_CHANGED = 4103;

	/** Type of message that is sent from onNotifyStatusObtained to EventHandler */
	private static final int ON_STATUS_OBTAINED = 6104;

	/** Handler class */
	private final Handler mHandler = new EventHandler();

	/** Listener */
	private ToneListener mToneListener = null;

	/** DlnaManagerService */
	private WeakReference<DlnaManagerService> mService;

	/**
	 * This registers the listener and starts monitoring at once. Each instance needs exactly one
	 * unInit to undo both.
	 */
	ToneControl(DlnaManagerService service, ToneListener listener) {
			// The service is held weakly so this object does not keep it alive. Every call below
			// is skipped once it is gone.
			mService = new WeakReference<DlnaManagerService>(service);
			mToneListener = listener;
			// Settings Service CallBack Interface
			service.addToneListener(this);
			// Start Status Monitoring in Service
			service.startToneStateMonitoring();
	}

	/**
	 * UnInitialize the class. After this function is called, instance becomes invalid.
	 */
	public void unInit(){
		// Clearing the listener first makes messages already queued in mHandler drop out in
		// EventHandler.
		if (mToneListener != null){
			mToneListener = null;
		}
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Stop monitoring and release Service CallBack Interface
			service.endToneStateMonitoring();
			service.removeToneListener(this);
		}
	}

	/**
	 * Get tone Control information.<br>
	 */
	@Deprecated
	public ToneStatus getToneStatus() {

		DlnaManagerService service = mService.get();

		if (service != null) {
			// Returns null once the service has been collected.
			return service.getToneStatus();
		} else {
			return null;
		}

	}

	/**
	 * Acquisition request of Tone Control information.<br>
	 */
	public void requestToneStatus() {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.requestToneStatus();
		}

		return;
	}

	/**
	 * Set Super Dynamic Bass.<br>
	 */
	public void superDynamicBass(boolean bass) {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.toneSuperDynamicBass(bass);
		}

		return;
	}

	/**
	 * Set Bass control.<br>
	 */
	public void bass(int bass) {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.toneBass(bass);
		}

		return;
	}

	/**
	 * Set Treble control.<br>
	 */
	public void treble(int treble) {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.toneTreble(treble);
		}

		return;
	}

	/**
	 * Set Balance control.<br>
	 */
	public void balance(int balance) {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.toneBalance(balance);
		}

		return;
	}

	/**
	 * Set Source Direct.<br>
	 *
	 * @param sourceDirect
	 *            SourceDirect
	 */
	public void sourceDirect(boolean sourceDirect) {

		DlnaManagerService service = mService.get();

		if (service != null) {
			service.toneSourceDirect(sourceDirect);
		}

		return;
	}

	// //////////////////////////////////////////////////////////////////
	// private interface
	// //////////////////////////////////////////////////////////////////

	/**
	 * Message loop generation.
	 *
	 * @param what
	 *            constant
	 * @param arg1
	 *            first argument.
	 * @param arg2
	 *            second argument.
	 * @param obj
	 *            attached object.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// mHandler was created without a Looper argument, so the listener runs on the thread that
		// constructed this object, which must have a Looper.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;

		mHandler.sendMessage(msg);
	}

	/**
	 * onNotify(boolean).
	 *
	 * @param command
	 *            commands.
	 * @param val
	 *            value to set.
	 */
	@Override
	public void onNotify(int command, boolean val) {

		// The boolean travels boxed in obj and is unboxed again in EventHandler.
		sendMessage(ON_BOOLEAN_VALUE_CHANGED, command, 0, Boolean.valueOf(val));
	}

	/**
	 * onNotify(int).
	 *
	 * @param command
	 *            toneBass, toneTreble, toneBalance.
	 * @param val
	 *            parameters.
	 */
	@Override
	public void onNotify(int command, int val) {

		// Command and value both fit in arg1 and arg2, so no object is attached.
		sendMessage(ON_INT_VALUE_CHANGED, command, val, null);
	}

	/**
	 * onNotify(String).
	 *
	 * @param command
	 *            commands
	 * @param val
	 *            value to set.
	 */
	@Override
	public void onNotify(int command, String val) {

		sendMessage(ON_STRING_VALUE_CHANGED, command, 0, val);
	}

	/**
	 * 状態通知(ToneStatus取得通知).
	 *
	 * @param status
	 *            状態
	 */
	@Override
	public void onNotifyStatusObtained(ToneStatus status) {

		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	// //////////////////////////////////////////////////////////////////
	/**
	 * A Handler class.
	 */
	private class EventHandler extends Handler {

		/**
		 * To execute according to the type message.
		 *
		 * @param msg
		 *            A message
		 */
		@Override
		public void handleMessage(Message msg) {

			// After unInit the listener is null, and late messages are dropped.
			if (mToneListener == null) {
				return;
			}

			// Unknown message types are ignored.
			switch (msg.what) {
			case ON_BOOLEAN_VALUE_CHANGED:
				mToneListener.onNotify(msg.arg1, ((Boolean) msg.obj)
						.booleanValue());
				break;
			case ON_INT_VALUE_CHANGED:
				mToneListener.onNotify(msg.arg1, msg.arg2);
				break;
			case ON_STRING_VALUE_CHANGED:
				mToneListener.onNotify(msg.arg1, (String) msg.obj);
				break;
			case ON_STATUS_OBTAINED:
				mToneListener.onNotifyStatusObtained((ToneStatus) msg.obj);
				break;
			}
		}
	}

}
