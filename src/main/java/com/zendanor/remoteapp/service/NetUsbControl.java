package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * A class to use DlnaManagerService.
 */
public class NetUsbControl implements NetUsbListener {
	////////////////////
	/**  Events.  **/
	private static final int ON_INT_VALUE_CHANGED = 2101;
	/**
	 * These `what` codes must stay distinct. handleMessage ignores any other code.
	 */
	private static final int ON_BOOLEAN_VALUE_CHANGED = 2102;
	private static final int ON_STATUS_OBTAINED = 2103;
	private static final int ON_FLAG_LINE_CHANGED = 2104;
	private static final int ON_COMMAND_FINISHED = 2105;
	private static final int ON_NETWORK_STATUS = 2106;
	/**  Events.  **/
	////////////////////

	private final Handler mHandler = new EventHandler();

	/**
	 * Holds DlnaManagerService object.
	 */
	private WeakReference<DlnaManagerService> mService;
	
	/**
	 * This is null until the constructor runs and again after unInit(). handleMessage skips
	 * delivery while it is null.
	 */
	private NetUsbListener mNetUsbListener = null;

	/**
	 * Handles event_listener events.
	 */
	private class EventHandler extends Handler {
		/**
		 * Handles event_listener events.
		 * 
		 * @param msg message
		 */
		public void handleMessage(Message msg) {
			// The listener is checked when a message is handled, not when it was sent. Messages
			// still queued after unInit() cleared the listener are dropped.
			if ( mNetUsbListener != null ) {
				switch (msg.what) {
					case ON_INT_VALUE_CHANGED:
						mNetUsbListener.onNotify(msg.arg1, msg.arg2);
						break;
						
					case ON_BOOLEAN_VALUE_CHANGED:
						// This cast relies on onNotify(int, boolean) always putting a Boolean in
						// obj.
						mNetUsbListener.onNotify(msg.arg1, ((Boolean) msg.obj).booleanValue());
						break;
						
					case ON_STATUS_OBTAINED:
						mNetUsbListener.onNotifyStatusObtained((NetUsbStatus)msg.obj);
						break;
						
					case ON_FLAG_LINE_CHANGED:
					{
						// obj is the two-element array built in onNotify(String[], String[]).
						// Index 0 holds the string array and index 1 holds the value array.
						String[][] arrays = ((String[][])msg.obj);
						mNetUsbListener.onNotify(arrays[0], arrays[1]);
						break;
					}
					
					case ON_COMMAND_FINISHED:
						mNetUsbListener.onCommandFinished(msg.arg1);
						break;
						
					case ON_NETWORK_STATUS:
						mNetUsbListener.onNotifyNetworkStatus((NetworkStatus)msg.obj);
						break;
						
					default:
						break;
				}
			}
		}
	}

	/**
	 * Creates a new NetUsbControl.
	 * 
	 * @param s DlnaManagerService
	 * @param l listener
	 */
	NetUsbControl(DlnaManagerService s, NetUsbListener l) {
		// The service is held weakly, so this control does not keep it alive. Each method checks
		// get() and does nothing, or returns a default, once the service is gone.
		mService = new WeakReference<DlnaManagerService>(s);
		mNetUsbListener = l;
		// This object is registered as a service listener before monitoring starts. unInit() stops
		// monitoring before removing the listener.
		s.addNetUsbListener(this);
		s.startNetUsbStateMonitoring();
	}

	/**
	 * Uninitializes.
	 */
	public void unInit() {
		// The listener is cleared first, so events already queued are not delivered to it.
		if ( this.mNetUsbListener != null ) {
			this.mNetUsbListener = null;
		}
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			// Browse scroll monitoring is ended too, whether or not it was started.
			s.endBrowseScrollMonitoring();
			s.endNetUsbStateMonitoring();
			s.removeNetUsbListener(this);
		}
	}

	/**
	 * Starts monitoring for a USB browsing object.
	 * 
	 * @param target_id a USB browsing object ID 
	 * @param interval an interval
	 */
	public void startBrowseScrollMonitoring(String target_id, int interval) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.startBrowseScrollMonitoring(target_id, interval);
		}
	}

	/**
	 * Ends monitoring for a USB browsing object.
	 */
	public void endBrowseScrollMonitoring() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.endBrowseScrollMonitoring();
		}
	}

	/**
	 * Sends a request to get the network/usb status.
	 */
	public void requestNetUsbStatus() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.requestNetUsbStatus();
		}
	}

	/**
	 * Gets the USB port status.
	 * 
	 * @return the USB port status
	 */
	public int getUsbPortStatus(){
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.getUsbPortStatus();
		}
		// The result is -1 when the service is no longer available.
		return -1;
	}
	
	/**
	 * Gets the status of a spotify account.
	 * 
	 * @return the status of a spotify account
	 */
	public int getSpotifyAccEnter(){
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.netUsbGetSpotifyAccEnter();
		}
		// The result is -1 when the service is no longer available.
		return -1;
	}
	
	/**
	 * Requests to play VTuner.
	 * 
	 * @param stationName a station name
	 * @param stationId a station ID
	 * @param musicId a music ID
	 */
	public void setvTunerPlay(String stationName, String stationId, String musicId){
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbSetvTunerPlay(stationName, stationId, musicId);
		}
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.NetUsbListener#onNotify(int, int)
	 */
	@Override
	public void onNotify(int key, int value) {
		sendMessage(ON_INT_VALUE_CHANGED, key, value, null);
	}
	
	/**
	 * Requests to play of toggle.
	 * 
	 * @param repeat_off repeat state
	 */
	public void playPause(boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbPlayPause(repeat_off);
		}
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.NetUsbListener#onNotify(int, boolean)
	 */
	@Override
	public void onNotify(int key, boolean value) {
		// Only arg1 carries the key here. The boolean travels boxed in obj and arg2 is unused.
		sendMessage(ON_BOOLEAN_VALUE_CHANGED, key, 0, Boolean.valueOf(value));
	}
	
	/**
	 * Requests to playPause2 of toggle
	 */
	public void playPause2() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbPlayPause2();
		}
	}

	/**
	 * Requests to Play 
	 * 
	 * @param repeat_off repeat state
	 */
	public void play(boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbPlay(repeat_off);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see com.zendanor.remoteapp.service.NetUsbListener#onNotifyStatusObtained(com.zendanor.remoteapp.service.status.NetUsbStatus)
	 */
	@Override
	public void onNotifyStatusObtained(NetUsbStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	/**
	 * Requests to Pause 
	 * 
	 * @param repeat_off repeat state
	 */
	public void pause(boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbPause(repeat_off);
		}
	}

	/**
	 * Requests to Stop 
	 * 
	 * @param repeat_off repeat state
	 */
	public void stop(boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbStop(repeat_off);
		}
	}


	/**
	 * Requests to skip.
	 * 
	 * @param skipValue
	 * @param repeat_off repeat state
	 */
	public void skip(int skipValue, boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbSkip(skipValue, repeat_off);
		}
	}


	/**
	 * Requests to start fast-forward.
	 */
	public void startFwd() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbStartFwd();
		}
	}

	/**
	 * Requests to start rewind.
	 */
	public void startRwd() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbStartRwd();
		}
	}

	/**
	 * Requests to end fast-forward and rewind.
	 */
	public void endFwdRwd() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbEndFwdRwd();
		}
	}

	/**
	 * Requests to set repeat.
	 * 
	 * @param repeat repeat state
	 */
	public void repeat(boolean repeat) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbRepeat(repeat);
		}
	}

	/**
	 * Requests to set shuffle.
	 * 
	 * @param shuffle shuffle state
	 */
	public void shuffle(boolean shuffle) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbShuffle(shuffle);
		}
	}

	/**
	 * Sets cursor.
	 * 
	 * @param cursorPoint cursor point
	 */
	public void cursor(int cursorPoint) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbCursor(cursorPoint);
		}
	}

	/**
	 * Sets cursor.
	 * 
	 * @param cursorPoint cursor point
	 * @param repeat_off repeat state
	 */
	public void cursor(int cursorPoint, boolean repeat_off) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbCursor(cursorPoint, repeat_off);
		}
	}
	/**
	 * Directy set cursor.
	 * 
	 * @param cursorPoint cursor point
	 */
	public void directCursor(int cursorPoint) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			// This calls the service's cursor(int, boolean) with false, not netUsbCursor().
			s.cursor(cursorPoint, false);
		}
	}

	/**
	 * Requests to move to a page.
	 * 
	 * @param pageNumber
	 */
	public void page(int pageNumber) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbPage(pageNumber);
		}
	}

	/**
	 * Adds favorites.
	 */
	public int favorites() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.netUsbFavorites();
		}
		// The result is 0 when the service is no longer available.
		return 0;
	}

	/**
	 * Requests to move to the home level hierarchy.
	 */
	public void home() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbHome();
		}
	}

	/**
	 * Searches by a leading character.
	 *
	 * @param character
	 */
	public void searchByCharacter(String character) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbSearchByCharacter(character);
		}
	}

	/**
	 * Starts searching.
	 */
	public void TextSearchStart() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbTextSearchStart();
		}
	}

	/**
	 * Sends the information if a user pressed the OK or Cancel button on a popup message.
	 * 
	 * @param isOK if a user pressed the OK button
	 * @param title title
	 * @param message message
	 */
	public void sendPopupOkCancel(boolean isOK, String title, String message) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.netUsbsendPopupOkCancel(isOK, title, message);
		}
	}

	/**
	 * Sets a new USB port.
	 * 
	 * @return success or failure
	 */
	public int setChangeUsbPort() {
		// -1 is returned unchanged if the service is gone. In that case the port is not changed
		// and there is no wait.
		int result = -1;
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			result = s.setChangeUsbPort();
			try {
                // The calling thread is blocked for 250 ms after a port change. If the thread is
                // interrupted, the wait ends early and the result is still returned.
                Thread.sleep(250);//250msec
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
		return result;
	}

	/**
	 * Stops playing USB and presses the cursor. 
	 * 
	 * @param cursorPoint cursor point
	 */
	public void stop_stop_cursor(int cursorPoint) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.stop_stop_cursor(cursorPoint);
		}
	}

	/**
	 * Sets a playback screen.
	 */
	public void setGoToPlayView() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			// This always passes false to the service.
			s.setGoToPlayView(false);
		}
	}

	/**
	 * Changes the operation mode of iPod.
	 */
	public void toggleIPodOperationMode() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.toggleIPodOperationMode();
		}
	}

	/**
	 * Sets a scroll position.
	 * 
	 * @param position
	 */
	public void setScrollPosition(int position) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.setScrollPosition(position);
		}
	}

	/**
	 * Sets favorites.
	 * 
	 * @param filter favorites
	 */
	public void sendFilteredFavorite(int filter) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.sendFilteredFavorite(filter);
		}
	}

	/**
	 * Gets favorites.
	 * 
	 * @param New_Directory New_Directory
	 * @param umPage the number of pages
	 * 
	 * @return favorites
	 */
	public String[] requestFilteredFavorite(String New_Directory, int[] umPage) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.requestFilteredFavorite(New_Directory, umPage);
		}
		// This returns null when the service is gone, so callers must handle null.
		return null;
	}

	/**
	 * Sets VTuner history.
	 * 
	 * @param vTunerHistory VTuner history
	 */
	public void setVTunerHistory( Stack<ControlvTuner.StackItem> vTunerHistory) {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			s.setVTunerHistory(vTunerHistory);
		}
	}

	/**
	 * Gets VTuner history.
	 * 
	 * @return VTuner history
	 */
	public Stack<ControlvTuner.StackItem> getVTunerHistory() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.getVTunerHistory();
		}
		// This returns null when the service is gone, so callers must handle null.
		return null;
	}
	/**
	 * Gets network/usb status.
	 * 
	 * @return network/usb status
	 */
	public NetUsbStatus getNetUsbStatus() {
		DlnaManagerService s = mService.get();
		if ( s != null ) {
			return s.getNetUsbStatus();
		}
		// This returns null when the service is gone, so callers must handle null.
		return null;
	}

	@Override
	public void onNotify(String[] stringArray, String[] valueArray) {
		// Both arrays are wrapped in one object so they fit a single Message. handleMessage
		// unpacks them in the same order.
		sendMessage(ON_FLAG_LINE_CHANGED, 0, 0, new String[][]{stringArray, valueArray});
	}

	@Override
	public void onCommandFinished(int command) {
		sendMessage(ON_COMMAND_FINISHED, command, 0, null);
	}
	
	@Override
	public void onNotifyNetworkStatus(NetworkStatus status) {
		sendMessage(ON_NETWORK_STATUS, 0, 0, status);
	}
	
	/**
	 * Send a message to the EventHandler.
	 * 
	 * @param what message what
	 * @param arg1 message arg1
	 * @param arg2 message arg2
	 * @param obj message obj
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// The message comes from the handler's pool and is queued, not handled here. The listener
		// therefore gets each event later, on the handler's thread, in the order the notifications
		// were sent.
		final Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj  = obj;
		mHandler.sendMessage(msg);
	}
}
