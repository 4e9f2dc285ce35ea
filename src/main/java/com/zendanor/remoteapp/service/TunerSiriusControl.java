/*
 * Links a Sirius tuner screen to the DLNA manager service, forwarding preset, tuning and
 * frequency-direct commands to the service's Sirius variants through a weak reference. The service
 * calls back on this object. The onNotify overloads, the Sirius status and the Sirius
 * frequency-direct result are packed into Messages and handed to the supplied listener on the
 * constructing thread; the other callbacks are empty. Monitoring starts in the constructor with
 * argument 3 and ends in unInit.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;

public class TunerSiriusControl implements TunerListener {

	/**
	 * These encode booleans in Message int slots as 0 or 1; BOOLEAN_FALSE also fills unused slots.
	 */
	private static final int BOOLEAN_FALSE = 0;
	private static final int BOOLEAN_TRUE = 1;

	public static final int ON_INT_VALUE_CHANGED = 5402;
	public static final int ON_STRING_VALUE_CHANGED = 5403;
	public static final int ON_BOOLEAN_VALUE_CHANGED = 5401;
	public static final int ON_STATUS_OBTAINED = 5404;
	public static final int ON_RESULT_FREQ_DIRECT = 5405;

	/**
	 * Every command re-reads this reference and is skipped once the service has been collected.
	 */
	private WeakReference<DlnaManagerService> mService;
	/**
	 * The Handler binds to the Looper of the thread constructing this control, which must have
	 * one; listener callbacks run there.
	 */
	private final Handler mHandler = new EventHandler();
	private TunerListener mTunerListener = null;

	/**
	 * The constructor registers and starts monitoring at once, so there is no initialise step;
	 * service must be non-null.
	 */
	TunerSiriusControl(DlnaManagerService service, TunerListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mTunerListener = listener;
		service.addTunerListener(this);
		service.startTunerStateMonitoring(3);
	}

	/**
	 * The listener is cleared before deregistering, so EventHandler discards queued messages; if
	 * the service is gone, only that step happens.
	 */
	public void unInit() {
		if( mTunerListener != null ){
			mTunerListener = null;
		}

		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.endTunerStateMonitoring();
			service.removeTunerListener(this);
		}
	}

	public void requestTunerSiriusStatus() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestTunerSiriusStatus();
		}
	}

	/**
	 * Returns the Sirius preset list, or null once the service has been collected.
	 */
	public TunerPresetList getTunerPresetList() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getTunerPresetSiriusList();
		} else {
			return null;
		}
	}

	public void presetChannel( int index, int preset ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetChannelSirius( index, preset );
		}
	}

	public void tuning( int index, int tune ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.tuningSirius( index, tune );
		}
	}

	public void presetCall( int index, String call ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetCallSirius( index, call );
		}
	}

	public void frequencyDirect( int index, String freq ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.frequencyDirectSirius( index, freq );
		}
	}

	/*--------------------------------------
	    Event Handler Methods
	----------------------------------------*/
	private void sendMessage( int what, int arg1, int arg2, final Object obj ) {

		// The pooled Message is posted to mHandler, so delivery happens later on its thread.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(int index, boolean status) {
		// The boolean travels in obj as a Boolean; arg2 is filler.
		sendMessage( ON_BOOLEAN_VALUE_CHANGED, index, BOOLEAN_FALSE, status );
	}

	@Override
	public void onNotify(int index, int status) {
		sendMessage( ON_INT_VALUE_CHANGED, index, status, null );
	}

	@Override
	public void onNotify(int index, String status) {
		sendMessage( ON_STRING_VALUE_CHANGED, index, BOOLEAN_FALSE, status );
	}

	@Override
	public void onTunerStatusObtained(AbsTunerStatus tunerStatus) { }

	@Override
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerStatus) { }

	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerStatus) {
		sendMessage( ON_STATUS_OBTAINED, BOOLEAN_FALSE, BOOLEAN_FALSE, tunerStatus );
	}

	@Override
	public void onTunerXmStatusObtained(TunerXmStatus tunerStatus) { }

	@Override
	public void onResultFrequencyDirect( boolean result, int index, String status ) {}

	@Override
	public void onResultFrequencyDirectHdRadio(boolean result, int device, String freq) {}

	/**
	 * Sirius/XMの周波数直接入力の実行結果を受信した通知
	 */
	@Override
	public void onResultFrequencyDirectSirius(boolean result, int device, String freq) {
		// arg1 carries the result as 1 or 0 and arg2 the device, while the frequency text travels
		// in obj.
		int bResult = result?BOOLEAN_TRUE:BOOLEAN_FALSE;
		sendMessage( ON_RESULT_FREQ_DIRECT, bResult, device, freq );
	}

	@Override
	public void onResultFrequencyDirectXm(boolean result, int device, String freq) {}

	@Override
	public void onDRCStatusObtained(DABSettingStatus status) {/* Nothing. */}

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus status) {/* Nothing. */}

	@Override
	public void onErrorOccured(String error) {/* Nothing. */}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage( Message msg ) {
			// The check runs for each message, so none are delivered after unInit.
			if( mTunerListener != null ) {
				switch( msg.what) {
					case ON_BOOLEAN_VALUE_CHANGED:
						mTunerListener.onNotify( msg.arg1, (Boolean)msg.obj );
						break;
					case ON_INT_VALUE_CHANGED:
						mTunerListener.onNotify( msg.arg1, msg.arg2 );
						break;
					case ON_STRING_VALUE_CHANGED:
						mTunerListener.onNotify( msg.arg1, (String)msg.obj );
						break;
					case ON_STATUS_OBTAINED:
						// The cast matches the TunerSiriusStatus that onTunerSiriusStatusObtained
						// stored in obj.
						mTunerListener.onTunerSiriusStatusObtained( (TunerSiriusStatus)msg.obj );
						break;
					case ON_RESULT_FREQ_DIRECT:
						boolean result = ( msg.arg1 == BOOLEAN_TRUE );
						mTunerListener.onResultFrequencyDirectSirius( result, msg.arg2, (String)msg.obj );
						break;
					default:
						break;
				}
			}
		}
	}

}
