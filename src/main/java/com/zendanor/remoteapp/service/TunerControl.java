/*
 * Lets a general tuner screen send tuner commands to the DLNA manager service and receive the
 * service's tuner callbacks on its own thread. Each command method looks up the service through a
 * weak reference, and does nothing or returns null once the service has been collected. The
 * service calls this object as a TunerListener. The relayed callbacks pack their values into a
 * Message, and EventHandler unpacks them and calls the listener given to the constructor. Callers
 * construct the object, call initialise to start monitoring, and call unInit to stop monitoring,
 * deregister and drop any messages still queued.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerControl implements TunerListener {

	/**
	 * These encode booleans in Message.arg1 and arg2, which hold only ints; BOOLEAN_FALSE also
	 * fills arg slots that carry nothing.
	 */
	private static final int BOOLEAN_FALSE = 0;
	private static final int BOOLEAN_TRUE = 1;

	/**
	 * EventHandler switches on these Message.what codes and ignores any value it has no case for.
	 */
	public static final int ON_INT_VALUE_CHANGED = 5102;
	public static final int ON_STRING_VALUE_CHANGED = 5103;
	public static final int ON_BOOLEAN_VALUE_CHANGED = 5101;
	public static final int ON_STATUS_OBTAINED = 5104;
	public static final int ON_STATUS_DAB_OBTAINED = 5105;
	public static final int ON_RESULT_FREQ_DIRECT = 5106;
	public static final int ON_ERROR_OCCURED = 5107;

	/**
	 * The reference is weak so this object does not keep the service alive; every forwarding
	 * method re-reads it and skips the call once it has been cleared.
	 */
	private WeakReference<DlnaManagerService> mService;
	/**
	 * The field initializer runs during construction, so the no-argument Handler binds to the
	 * Looper of the constructing thread, which must have one; listener calls run on that thread.
	 */
	private final Handler mHandler = new EventHandler();
	private TunerListener mTunerListener = null;

	/**
	 * Registration happens here, before initialise, so callbacks can arrive early; a null service
	 * throws NullPointerException on this call.
	 */
	TunerControl(DlnaManagerService service, TunerListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mTunerListener = listener;
		service.addTunerListener(this);
	}

	/**
	 * Starts the service's tuner monitoring with argument 0; unlike the HD Radio and Sirius
	 * controls, this class does not start monitoring in its constructor.
	 */
	public void initialise() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.startTunerStateMonitoring(0);
		}
	}

	/**
	 * The listener is cleared first, so messages still queued on mHandler are dropped; if the
	 * service is already collected, only the listener is cleared.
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

	public void requestTunerStatus() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestTunerStatus();
		}
	}

	public void requestDrcStatus( List<String> tag ){
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestDRCStatus( tag );
		}
	}

	/**
	 * Returns null when the service is gone, so callers must handle null as well as whatever the
	 * service returns; fromManager is passed through unchanged.
	 */
	public DABSettingStatus getDRCStatus( List<String> tag, boolean fromManager ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getDRCStatus( tag, fromManager );
		} else {
			return null;
		}
	}

	public DABSettingStatus getStationOrderStatus( List<String> tag, boolean fromManager ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getStationOrderStatus( tag, fromManager );
		} else {
			return null;
		}
	}

	public void requestStationOrderStatus( List<String> tag ){
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestStationOrderStatus( tag );
		}
	}

	public void setDRCStatus( ParamStatus status ){
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setDRCStatus( status );
		}
	}

	public void setStationOrderStatus( ParamStatus status ){
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setStationOrder( status );
		}
	}

	public TunerPresetList getTunerPresetList() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getTunerPresetList();
		} else {
			return null;
		}
	}

	public String getTunerPresetSkip( String presetIndex ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getTunerPresetSkip( presetIndex );
		} else {
			return null;
		}
	}

	public String getTunerPresetName( String presetIndex ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			return service.getTunerPresetName( presetIndex );
		} else {
			return null;
		}
	}

	public void switchMode( int index, int mode ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.switchMode( index, mode );
		}
	}

	public void presetChannel( int index, int preset ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetChannel( index, preset );
		}
	}

	public void tuning( int index, int tune ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.tuning( index, tune );
		}
	}

	public void presetCall( int index, String call ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.presetCall( index, call );
		}
	}

	public void frequencyDirect( int index, String freq ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.frequencyDirect( index, freq );
		}
	}

	public void setTunerTuneMode( int ucData ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerTuneMode( ucData );
		}
	}

	/**
	 * Checks freq for modes 0 and 1, switches the zone's mode at once, and sends the frequency
	 * three seconds later; any other mode value skips both checks.
	 */
	public void setFreqDirect( final int zone, final int mode, final String freq ) {
		// Mode 1 needs a decimal point in freq: "98.1" passes, "981" returns; a null freq throws
		// NullPointerException here.
		if( (mode == 1) && (freq.indexOf(".") == -1) ) {
			return;
		}
		// Mode 0 needs a 'k' at index 3 or later; indexOf gives -1 when it is absent, which is
		// also below 3. "1440kHz" has 'k' at 4 and passes, "99kHz" has it at 2 and returns.
		if( (mode == 0) && (freq.indexOf("k") < 3) ) {
			return;
		}

		// Each call gets its own Timer, so overlapping calls each have their own thread and delay.
		final Timer timer = new Timer();
		switchMode( zone, mode );

		// frequencyDirect follows switchMode by 3000 ms and runs on the Timer thread, not the
		// caller's; cancel then ends that thread, since it holds no other task.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				frequencyDirect( zone, freq );
				timer.cancel();
			}
		}, 3 * 1000 );
	}

	public void setTunerPresetMemory( final String index ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerPresetMemory( index );
		}
	}

	public void setTunerPresetSkip( final String index, final String bSkip ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerPresetSkip( index, bSkip );
		}
	}

	public void setTunerPresetName( final String index, final String name ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerPresetName( index, name );
		}
	}

	public void setTunerPresetNameDefault( final String index ) {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerPresetNameDefault( index );
		}
	}

	public void setTunerAutoPreset() {
		DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setTunerAutoPreset();
		}
	}

	/*--------------------------------------
	    Event Handler Methods
	----------------------------------------*/
	private void sendMessage( int what, int arg1, int arg2, final Object obj ) {

		// The Message comes from the Handler's pool and is queued, so the listener runs later on
		// the Handler's thread, never inside the service's callback.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotify(int index, boolean status) {
		// The boolean is autoboxed into obj because arg slots hold only ints; arg2 is filler.
		sendMessage( ON_BOOLEAN_VALUE_CHANGED, index, BOOLEAN_FALSE, status );
	}

	@Override
	public void onNotify(int index, int status) {
		// Both ints fit in arg1 and arg2, so obj stays null.
		sendMessage(ON_INT_VALUE_CHANGED, index, status, null);
	}

	@Override
	public void onNotify(int index, String status) {
		sendMessage(ON_STRING_VALUE_CHANGED, index, BOOLEAN_FALSE, status);
	}

	@Override
	public void onTunerStatusObtained(AbsTunerStatus tunerStatus) {
		sendMessage(ON_STATUS_OBTAINED, BOOLEAN_FALSE, BOOLEAN_FALSE, tunerStatus);
	}

	/**
	 * The HD Radio, Sirius and XM callbacks are empty here, so those events never reach
	 * mTunerListener through this object.
	 */
	@Override
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerStatus) {
	}

	@Override
	public void onDRCStatusObtained(DABSettingStatus status) {
		// This only logs entry; DRC and station-order results are not relayed to the listener.
		LogUtil.IN();
	}

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus status) {
		LogUtil.IN();
	}

	@Override
	public void onResultFrequencyDirect( boolean result, int index, String freq ) {
		// The result goes into arg1 as 1 or 0, the index into arg2 and the frequency into obj;
		// EventHandler rebuilds the boolean by comparing arg1 with BOOLEAN_TRUE.
		int bResult = result?BOOLEAN_TRUE:BOOLEAN_FALSE;
		sendMessage( ON_RESULT_FREQ_DIRECT, bResult, index, freq );
	}

	@Override
	public void onErrorOccured( String error ) {
		LogUtil.IN();
		sendMessage( ON_ERROR_OCCURED, BOOLEAN_FALSE, BOOLEAN_FALSE, error );
	}

	@Override
	public void onResultFrequencyDirectHdRadio(boolean result, int device, String freq) {
		// Nothing.
	}

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int device, String freq) {}

	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerStatus) { }

	@Override
	public void onTunerXmStatusObtained(TunerXmStatus tunerStatus) {}

	@Override
	public void onResultFrequencyDirectXm(boolean result, int device, String freq) {}

	private class EventHandler extends Handler {
		@Override
		public void handleMessage( Message msg ) {
			// The check runs when a message is delivered, not when it is sent, so anything queued
			// before unInit is discarded.
			if( mTunerListener != null ) {
				switch( msg.what) {
					case ON_BOOLEAN_VALUE_CHANGED:
						// The cast matches the Boolean boxed in onNotify(int, boolean); each case
						// below likewise casts obj to the type its sender stored.
						mTunerListener.onNotify( msg.arg1, (Boolean)msg.obj );
						break;
					case ON_INT_VALUE_CHANGED:
						mTunerListener.onNotify( msg.arg1, msg.arg2 );
						break;
					case ON_STRING_VALUE_CHANGED:
						mTunerListener.onNotify( msg.arg1, (String)msg.obj );
						break;
					case ON_STATUS_OBTAINED:
						mTunerListener.onTunerStatusObtained( (AbsTunerStatus)msg.obj );
						break;
					case ON_RESULT_FREQ_DIRECT: {
							boolean result = ( msg.arg1 == BOOLEAN_TRUE );
							mTunerListener.onResultFrequencyDirect( result, msg.arg2, (String)msg.obj );
						}
						break;
					case ON_ERROR_OCCURED:
						mTunerListener.onErrorOccured( (String)msg.obj );
						break;
					default:
						break;
				}
			}
		}
	}

}
