/*
 * Connects an HD Radio tuner screen to the DLNA manager service. Command methods forward to the
 * service's HD Radio variants through a weak reference. The service's callbacks are turned into
 * Messages on a Handler bound to the constructing thread and passed to the supplied listener.
 * Monitoring starts in the constructor with argument 2, so there is no initialise step; unInit
 * stops monitoring, deregisters and clears the listener. Only the three onNotify overloads, the HD
 * Radio status and the HD Radio frequency-direct result are relayed; the other callbacks are
 * empty.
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

public class TunerHdRadioControl implements TunerListener {

	/**
	 * These encode booleans in Message int slots as 0 or 1; BOOLEAN_FALSE also fills unused slots.
	 */
	private static final int BOOLEAN_FALSE = 0;
	private static final int BOOLEAN_TRUE = 1;

	/**
	 * These are the Message.what codes EventHandler reads back; any other value is ignored there.
	 */
	public static final int ON_INT_VALUE_CHANGED = 5302;
	public static final int ON_STRING_VALUE_CHANGED = 5303;
	public static final int ON_BOOLEAN_VALUE_CHANGED = 5301;
	public static final int ON_STATUS_OBTAINED = 5304;
	public static final int ON_RESULT_FREQ_DIRECT = 5305;

	/**
	 * The weak reference keeps this control from holding the service alive; every call re-reads it
	 * and is skipped once it is cleared.
	 */
	private WeakReference<DlnaManagerService> mService;
	/**
	 * The Handler binds at construction to the constructing thread's Looper, which must exist;
	 * listener callbacks run on that thread.
	 */
	private final Handler mHandler = new EventHandler();
	private TunerListener mTunerListener = null;

	/**
	 * The constructor registers and starts monitoring before returning, so callbacks can be queued
	 * at once; service must be non-null.
	 */
	TunerHdRadioControl(DlnaManagerService service, TunerListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mTunerListener = listener;
		service.addTunerListener(this);
		service.startTunerStateMonitoring(2);
	}

	/**
	 * Clearing the listener first makes EventHandler drop messages still queued; if the service is
	 * already collected, monitoring is not ended and nothing is deregistered.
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

	public void requestTunerHdRadioStatus() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestTunerHdRadioStatus();
		}
	}

	/**
	 * Returns the service's HD Radio preset list, or null once the service is gone; the other
	 * getters follow the same null rule.
	 */
	public TunerPresetList getTunerPresetList() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getTunerPresetHdRadioList();
		} else {
			return null;
		}
	}

	public String getHDRadioPresetSkip( String presetIndex ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getHDRadioPresetSkip( presetIndex );
		} else {
			return null;
		}
	}

	public String getHDRadioPresetName( String presetIndex ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getHDRadioPresetName( presetIndex );
		} else {
			return null;
		}
	}

	public void switchMode( int index, int mode ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.switchModeHdRadio( index, mode );
		}
	}

	public void presetChannel( int index, int preset ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetChannelHdRadio( index, preset );
		}
	}

	public void tuning( int index, int tune ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.tuningHdRadio( index, tune );
		}
	}

	public void presetCall( int index, String call ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetCallHdRadio( index, call );
		}
	}

	/**
	 * Forwards to the service's multicast-channel call with signal and next unchanged.
	 */
	public void hdTuning( int index, int signal, boolean next ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.hdMultiCastChannel( index, signal, next );
		}
	}

	public void frequencyDirect( int index, String freq ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.frequencyDirectHdRadio( index, freq );
		}
	}

	/**
	 * This uses the same service call as the general tuner control; there is no HD Radio variant.
	 */
	public void setTunerTuneMode( int ucData ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerTuneMode( ucData );
		}
	}

	public void setHDRadioPresetMemory( final String index ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setHDRadioPresetMemory( index );
		}
	}

	public void setHDRadioPresetSkip( final String index, final String bSkip ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setHDRadioPresetSkip( index, bSkip );
		}
	}

	public void setHDRadioPresetName( final String index, final String name ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setHDRadioPresetName( index, name );
		}
	}

	public void setHDRadioPresetNameDefault( final String index ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setHDRadioPresetNameDefault( index );
		}
	}

	public void setHDRadioAutoPreset() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setHDRadioAutoPreset();
		}
	}

	/*--------------------------------------
	    Event Handler Methods
	----------------------------------------*/
	private void sendMessage( int what, int arg1, int arg2, final Object obj ) {

		// The pooled Message is queued, so the listener is invoked later on mHandler's thread
		// rather than inside the service's callback.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(int index, boolean status) {
		// status is autoboxed into obj because arg slots are ints; arg2 is filler.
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
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerStatus) {
		// The listener receives this through onTunerHdRadioStatusObtained, not
		// onTunerStatusObtained.
		sendMessage( ON_STATUS_OBTAINED, BOOLEAN_FALSE, BOOLEAN_FALSE, tunerStatus );
	}
	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerStatus) { }

	@Override
	public void onTunerXmStatusObtained(TunerXmStatus tunerStatus) { }

	@Override
	public void onResultFrequencyDirect( boolean result, int index, String freq ) {}

	@Override
	public void onResultFrequencyDirectHdRadio(boolean result, int device, String freq) {
		// The result goes into arg1 as 1 or 0 and the device into arg2; EventHandler compares arg1
		// with BOOLEAN_TRUE, so any other value would read as false.
		int bResult = result?BOOLEAN_TRUE:BOOLEAN_FALSE;
		sendMessage( ON_RESULT_FREQ_DIRECT, bResult, device, freq );
	}

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int device, String freq) {}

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
			// The check runs as each message is handled, so anything queued before unInit is
			// dropped.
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
						mTunerListener.onTunerHdRadioStatusObtained( (TunerHdRadioStatus)msg.obj );
						break;
					case ON_RESULT_FREQ_DIRECT:
						// result is declared in the switch block without its own braces, so its
						// scope is the whole switch; a later case declaring a variable named
						// result would not compile.
						boolean result = ( msg.arg1 == BOOLEAN_TRUE );
						mTunerListener.onResultFrequencyDirectHdRadio( result, msg.arg2, (String)msg.obj );
						break;
					default:
						break;
				}
			}
		}
	}

}
