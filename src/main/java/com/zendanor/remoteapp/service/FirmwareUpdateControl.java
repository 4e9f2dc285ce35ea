/*
 * Connects UI code to a DlnaManagerService for firmware updates, holding the service only weakly
 * so that calls become no-ops once it is gone. The constructor registers this object as the
 * service's firmware listener. Service callbacks are re-posted through an internal Handler before
 * they reach the wrapped listener, so they run on the looper of the thread that built this object.
 * unInit detaches both sides.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class FirmwareUpdateControl implements FirmwareUpdateListener {
	
	private static final int ON_STATUS_OBTAINED = 3100;
	private static final int ON_STATUS_OBTAINED_GETFIRMWARE = 3101;

	/**
	 * Built by the no-argument Handler constructor during construction, so it binds to the
	 * constructing thread's Looper, which must exist.
	 */
	private final Handler mHandler = new EventHandler();
	private FirmwareUpdateListener mFirmwareUpdateListener = null;

	/**
	 * Weak so this wrapper does not keep the service alive; every forwarding call checks for null
	 * first.
	 */
	private WeakReference<DlnaManagerService> mService;

	/* Ctor */
	FirmwareUpdateControl( final DlnaManagerService service, final FirmwareUpdateListener l ) {
		mService = new WeakReference<DlnaManagerService>( service );
		mFirmwareUpdateListener = l;
		service.addFirmwareUpdateListener( this );
	}

	/* Destructor */
	public void unInit() {
		// Clearing the listener makes EventHandler drop callbacks that are already queued but not
		// yet delivered.
		if( mFirmwareUpdateListener != null ){
			mFirmwareUpdateListener = null;
		}
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.removeFirmwareUpdateListener( this );
		}
	}

	/* Method calls for UI thread */
	public void requestUpdateInfo() {
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestUpdateInfo();
		}
	}
	
	public void checkUpdate() {
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.checkFirmwareUpdate();
		}
	}
	public void setFirmware( final ParamStatus status){
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.setFirmware(status);
		}
		
	}
	public void requestFirmWare( final List<String> status){
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.requestFirmWare(status);
		}
	}

	public void stopCheckUpdate() {
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.endFirmwareUpdateStateMonitoring();
		}
		
	}
	public void startUpdate( final ParamStatus status) {
		final DlnaManagerService service = mService.get();
		if( service != null ) {
			service.startFirmwareUpdate(status);
		}
		
	}

	/* Internal or interface methods */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNotifyStatusObtained(FirmwareUpdateInfo info) {
		// Posting instead of calling the listener directly moves delivery onto this object's
		// looper.
		sendMessage(ON_STATUS_OBTAINED, 0, 0, info);
	}
	@Override
	public void onNotifyGetFirmwareObtained(FirmwareStatus info) {
		sendMessage(ON_STATUS_OBTAINED_GETFIRMWARE, 0, 0, info);
	}

	/* Event handler */
	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// After unInit the listener is null, so messages are consumed silently; obj is cast to
			// the type that matches each code.
			if( mFirmwareUpdateListener != null ) {
				switch( msg.what ) {
				case ON_STATUS_OBTAINED:
					mFirmwareUpdateListener.onNotifyStatusObtained((FirmwareUpdateInfo) msg.obj);
					break;
				case ON_STATUS_OBTAINED_GETFIRMWARE:
					mFirmwareUpdateListener.onNotifyGetFirmwareObtained((FirmwareStatus) msg.obj);
					break;
				}
			}
		}
	}
}
