/*
 * Drives a dock's menu screen on the remote. refreshControl checks that the zone's selected source
 * uses dock control, creates a DockControl with this view as its listener, and requests the dock
 * status. The reply reaches onNotifyStatusObtained, which uses mRequestState to choose between
 * onNotifyStatusInit (binds views, then shows the demo alert or fills the list and any mode alert)
 * and onNotifyStatusMoveCursor (works out a step count and runs CursorTask). Later onNotify
 * callbacks bring connection changes, mode changes and new screen lines. Each progress indicator
 * is bounded by a ten-second timer, and uninit releases the control, timers and dialogs on pause,
 * on disconnect or when returning home.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DockControl;
import com.zendanor.remoteapp.service.DockListener;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.DockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ControlDock extends CommonControlLayout
implements View.OnClickListener, DockListener{

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	/**
	 * Milliseconds after which a shown progress indicator is dismissed if no reply has cleared it.
	 */
	private static final int DELAY_TIME = 10000;
	/**
	 * Pause in milliseconds between the single cursor steps that CursorTask sends.
	 */
	private static final int CURSOR_INTERVAL = 250;
	/**
	 * These values serve both as keys of mTabMap and as the argument passed to DockControl.page;
	 * HOME is used only as a map key.
	 */
	private static final int PAGE_DOWN = 0;
	private static final int PAGE_UP = 1;
	private static final int HOME = 2;

	/**
	 * Records which kind of status request is outstanding, so the reply can be routed;
	 * onNotifyStatusObtained resets it to NON after every reply.
	 */
	private static final int REQUEST_STATE_NON = -1;
	private static final int REQUEST_STATE_INIT = 0;
	private static final int REQUEST_STATE_MOVE_CURSOR = 1;

	private DockControl mDockControl = null;
	private ListView mList = null;
	private LeftRightButtons mLeftRightButtons;
	private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
	private Timer mTimer = null;
	private Handler mHandler = new Handler();
	private CursorTask mCursorTask = null;
	/**
	 * True while CursorTask is stepping the cursor; refreshScreen ignores screen updates until the
	 * task finishes or is cancelled.
	 */
	private boolean mCursorRequest = false;
	private CommonTitlebar  mTitlebar;
	/**
	 * Mode from the dock status: 0 is handled as no connection and 1 as remote mode.
	 */
	private int mCurrentMode = HOME;
	private boolean mCurrentDetect = false;
	private String[] mCurrentChFlags = null;
	private String[] mCurrentSzLines = null;
	private DialogManager mDemoAlert = null;
	private DialogManager mAlert = null;
	private boolean mIsAlertDisplay = false;
	private TextView mAlertText = null;
	private boolean mIsPaused = false;
	private boolean mIsEnabledControl = true;
	private boolean mIsDemo = false;
	private int mRequestState = REQUEST_STATE_NON;
	/**
	 * One-based target row saved by moveCursor and compared with the selected row when the status
	 * reply arrives.
	 */
	private int mSelectItemPosition;

	public ControlDock(Context context) {
		super(context);
	}

	public ControlDock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlDock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		uninit();
		mIsPaused = true;
	}

	@Override
	public void refreshControl(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();
		mIsPaused = false;

		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
		if(zoneStatus == null){
			LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
			return;
		}
		if(dlnaManager.getRenderer().getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, zoneStatus.getSelectedFunction())
				.getControlType()!=ShortcutInfo.CONTROL_DOCK){
			EventRelayListener.getHomeViewFlipper().showHome();
			uninit();
			return;
		}
		if (mDockControl == null) {
			mDockControl = dlnaManager.createDockControl(this);
		}

		if( dlnaManager.getRenderer().getModelType() > -1 ){
			mIsDemo = false;
		}else{
			mIsDemo = true;
		}

		// Progress is shown before the request so that the timeout covers the whole wait for the
		// reply.
		showProgressWithTimeOut();
		mRequestState = REQUEST_STATE_INIT;
		mDockControl.requestDockStatus();
	}

	@Override
	protected void onFinishInflate() {
		LogUtil.IN();
		super.onFinishInflate();
	}

	private void startPlayback() {
		LogUtil.IN();
	}

	/**
	 * Index 0 of szLines is the title and indexes 1 to 7 are rows, so both arrays need at least 8
	 * entries. Rows empty in both arrays are skipped. Flag "2" or "10" gives a container icon and
	 * "1" or "9" a playable icon, but blank text gives NONE, which list clicks ignore. Example:
	 * chFlags[3]="9" with szLines[3]="Song" gives PLAYABLE.
	 */
	private void refreshScreen(final String[] szLines , final String[] chFlags) {
		if (mCursorRequest) return;

		/* Build the list items from the lines and flags */
		List<NetUsbItem> itemList = new ArrayList<NetUsbItem>();
		for (int i = 1; i <= 7; i++) {
			if (chFlags[i].equalsIgnoreCase("")&&
					szLines[i].equalsIgnoreCase(""))
					continue;
			LogUtil.d("szLines["+i+"] : " + "\""+szLines[i]+"\"");
			NetUsbItem.IconType iconType = NetUsbItem.IconType.OTHER;

			if(chFlags[i].equals("2")||chFlags[i].equals("10")){
				iconType = NetUsbItem.IconType.CONTAINER;
                if(szLines[i].equalsIgnoreCase("")){
                    iconType = NetUsbItem.IconType.NONE;
                }
            }
			if(chFlags[i].equals("1")||chFlags[i].equals("9")){
				iconType = NetUsbItem.IconType.PLAYABLE;
                if(szLines[i].equalsIgnoreCase("")){
                    iconType = NetUsbItem.IconType.NONE;
                }
            }
			itemList.add(new NetUsbItem(szLines[i], iconType, null, chFlags[i]));
		}

		// The old adapter is detached before the newly built one is set.
		mList.setAdapter(null);
		NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), itemList, true);
		mList.setAdapter(adapter);

		mTitlebar.setTitleTextStatic(szLines[0]);
		onConfigurationChanged();
		// A completed redraw counts as the reply, so the timeout is cancelled and progress is
		// dismissed.
		cancelTimer();
		dismissProgress(true);
	}

	/**
	 * Scans from index 1 and returns the last index whose flag contains "9" or "10", or -1 when
	 * there is none or the array is null or empty. Example: ["","1","9","2"] gives 2.
	 */
	private int getSelectedFlagPosition(String[] chFlags){
		int pos = -1;
		if (chFlags == null || chFlags.length == 0) {
			LogUtil.w( "chFlags=null");
			return pos;
		}

		for (int i = 1; i < chFlags.length; i++) {
			String str = chFlags[i];
			if (str.contains("9") || str.contains("10")) {
				LogUtil.d("getInputChFlagPosition : " + i);
				pos = i;
			}
		}
		return pos;
	}

	/**
	 * The current selection is needed to compute the move, so this only stores the target and asks
	 * for the status; the stepping happens in onNotifyStatusMoveCursor.
	 */
	private void moveCursor(int selectItemPosition){
		mSelectItemPosition = selectItemPosition;
		mRequestState = REQUEST_STATE_MOVE_CURSOR;
		showProgressWithTimeOut();
		mDockControl.requestDockStatus();
	}

	/**
	 * These helpers do nothing once uninit has cleared mDockControl.
	 */
	private void moveUp(int count) {
		if(mDockControl != null) {
			for (int i = 0; i < count; i++ ) {
				mDockControl.cursor(3);
			}
		}
	}
	private void moveEnter() {
		if(mDockControl != null) {
			mDockControl.cursor(5);
		}
	}
	private void moveDown(int count) {
		if(mDockControl != null) {
			for (int i = 0; i < count; i++ ) {
				mDockControl.cursor(4);
			}
		}
	}
	private void moveRight() {
		if(mDockControl != null) {
			mDockControl.cursor(2);
		}
	}
	private void moveLeft() {
		if(mDockControl!=null) {
			mDockControl.cursor(1);
		}
	}

	private void pageUp() {
		LogUtil.IN();
		if(mDockControl!=null){
			mDockControl.page(PAGE_DOWN);
		}
	}
	private void pageDown() {
		LogUtil.IN();
		if(mDockControl!=null){
			mDockControl.page(PAGE_UP);
		}
	}

	/**
	 * Replaces any pending timer. After DELAY_TIME the timer thread cancels itself and posts the
	 * dismissal to mHandler, so dismissProgress runs on the handler's thread rather than on the
	 * timer thread.
	 */
	private void showProgressWithTimeOut(){
		cancelTimer();
		showProgress();
		final Timer timer = new Timer(false);
		mTimer = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						dismissProgress(true);
						mTimer =null;
					}
				});
			}
		}, DELAY_TIME);
	}

	private void cancelTimer() {
		if(mTimer!=null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
	}

	@Override
	public void onNotify(int command, boolean status) {
		if(command == 10){
			if(!status){
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
			}else{
				cancelAlert();
			}
		}
	}

	@Override
	public void onNotify(int command, int status) {
		if(command == 11 ){
			switch (status) {
			case 0:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
				break;
			case 1:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_REMOTE_MODE);
				break;
			case 2:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(true);
				cancelAlert();
				break;
			}
		}

	}

	@Override
	public void onNotify(String[] chFlags, String[] szLines) {

		for(String chFlag : chFlags){
			if(chFlag==null){
				LogUtil.w("chFlags are illegal.");
				cancelTimer();
				dismissProgress(true);
				return;
			}
			LogUtil.d("chFlag = " + chFlag);
		}
		for(String szLine : szLines){
			if(szLine== null){
				LogUtil.w("szLines are illegal.");
				cancelTimer();
				dismissProgress(true);
				return;
			}
			LogUtil.d("szLine = " + szLine);
		}

		mCurrentChFlags = chFlags;

		if( ( szLines[0].contains("Now") &&
				szLines[0].contains("Playing") &&
				szLines[0].contains("iPod") )){
			startPlayback();
			return;
		}

		refreshScreen(szLines,mCurrentChFlags);
	}

	@Override
	public void onRendererConnectionChanged(boolean connection) {
		LogUtil.w("connection=" + String.valueOf(connection));
		if( !connection ){
			uninit();
		}else{
		    // Request the status again if a request was pending.
			if( mDockControl != null && mRequestState != REQUEST_STATE_NON ){
				showProgressWithTimeOut();
				mDockControl.requestDockStatus();
			}
		}
	}

	@Override
	public void uninit(){
		LogUtil.IN();
		cancelAlert();
		if( mDemoAlert != null ){
			mDemoAlert.dismissDialog();
			mDemoAlert = null;
		}
		cancelTimer();
		dismissProgress(true);
		if(mDockControl!=null){
			mDockControl.unInit();
			mDockControl = null;
		}
	}
	@Override
	public void onNotifyStatusObtained(DockStatus status) {
		if (status != null) {
			if(mRequestState == REQUEST_STATE_INIT){
				onNotifyStatusInit(status);
			}else if(mRequestState == REQUEST_STATE_MOVE_CURSOR){
				onNotifyStatusMoveCursor(status);
			}
		} else {
			dismissProgress(true);
		}
		mRequestState = REQUEST_STATE_NON;
	}

	/**
	 * Looks the views up again on each call; the mTabMap keys are overwritten rather than added
	 * to. In demo mode it shows the demo dialog, whose button goes home, clears mIsDemo and
	 * returns without filling the list.
	 */
	private void onNotifyStatusInit(DockStatus status) {
		mTitlebar  = (CommonTitlebar)findViewById(R.id.titlebar);
		mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);

		mLeftRightButtons.setButtonListener(new DockTitlebarListener());
		mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);

		LinearLayout tab = (LinearLayout) findViewById(R.id.dock_tab);
		ImageButton pageUpButton = (ImageButton) tab.findViewById(R.id.dock_tab_pageup);
		mTabMap.put(PAGE_UP, pageUpButton);
		ImageButton pageDownButton = (ImageButton) tab.findViewById(R.id.dock_tab_pagedown);
		mTabMap.put(PAGE_DOWN, pageDownButton);
		ImageButton homeButton = (ImageButton) tab.findViewById(R.id.dock_tab_home);
		mTabMap.put(HOME, homeButton);

		for(Map.Entry<Integer, ImageButton> entry :mTabMap.entrySet()) {
			entry.getValue().setOnClickListener(new TabClickListener());
		}
		mList = (ListView)findViewById(R.id.dock_list);
		mList.setOnItemClickListener(new DockListItemClickListener());

		// demo mode: show the demo alert instead
		if( mIsDemo ){
			if( mDemoAlert != null ){
				mDemoAlert.dismissDialog();
				mDemoAlert = null;
			}
			mDemoAlert = new DialogManager(getContext());
			mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							SoundEffect.start(SoundEffect.CLICK);
							EventRelayListener.getHomeViewFlipper().showHome();
							uninit();
						}
					});
			mDemoAlert.show();
			mIsDemo = false;
			return;
		}

		// To set status information
		if(status!=null){

			mCurrentMode = status.getModeStatus();
			mCurrentDetect = status.isDectected();
			mCurrentChFlags = status.getChFlags();
			mCurrentSzLines = status.getSzLines();

			LogUtil.d("ModeStatus = "+mCurrentMode);
			LogUtil.d("Detected = "+mCurrentDetect);

			for(String chFlag : mCurrentChFlags){
				if(chFlag==null){
					LogUtil.w("chFlags are illegal.");
					cancelTimer();
					dismissProgress(true);
					return;
				}
				LogUtil.d("chFlag = " + chFlag);
			}
			for(String szLine : status.getSzLines()){
				if(szLine== null){
					LogUtil.w("szLines are illegal.");
					cancelTimer();
					dismissProgress(true);
					return;
				}
				LogUtil.d("szLine = " + szLine);
			}

			if( ( mCurrentSzLines[0].contains("Now") &&
					mCurrentSzLines[0].contains("Playing") &&
					mCurrentSzLines[0].contains("iPod") )){
				startPlayback();
				return;
			}

				// The tabs are enabled before the redraw and disabled again below if the mode
				// shows the dock is unusable.
				changeCursorButtonEnabled(true);
				refreshScreen(mCurrentSzLines,mCurrentChFlags);

			// Mode 0 or an undetected dock opens the no-connection dialog; mode 1 hides the list
			// behind the remote-mode text.
			if( (mCurrentMode==0) || !mCurrentDetect ){
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
			}else if(mCurrentMode==1) {
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_REMOTE_MODE);
			}
		}else{
			dismissProgress(true);
			changeCursorButtonEnabled(false);
			onConfigurationChanged();
		}
	}

	/**
	 * diff is the target row minus the selected row. Example: list position 4 gives target 5, the
	 * selected flag is at 2, so diff is 3, which means three down steps and then enter. With no
	 * selected row nothing is sent, and the progress runs until its timeout.
	 */
	private void onNotifyStatusMoveCursor(DockStatus status) {
		int position = getSelectedFlagPosition(status.getChFlags());
		if(position == -1){
			// no selected item found, do not move the cursor
			return;
		}
		int diff = mSelectItemPosition - position;
		LogUtil.d("diff=" + diff);

		cancelCursorTask();
		mCursorTask = new CursorTask();
		mCursorTask.execute(diff);
	}

	private void onConfigurationChanged() {
	}
	/**
	 * Cancels only a task that has not finished; a reference to a finished task is kept.
	 */
	private void cancelCursorTask() {
		if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCursorTask.cancel(true);
			mCursorTask = null;
		}
	}

	/**
	 * Finds which tab was hit by comparing the view with the map values. The page tabs send a page
	 * command and then wait for the new screen under a progress timeout. Clicks are ignored while
	 * paused.
	 */
	private class TabClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!mIsPaused) {
				SoundEffect.start(SoundEffect.CLICK);
				for(Map.Entry<Integer, ImageButton> entry :mTabMap.entrySet()) {
					if(v.equals(entry.getValue())) {
						switch(entry.getKey()) {
						case PAGE_UP:
							pageUp();
							showProgressWithTimeOut();
							break;
						case PAGE_DOWN:
							pageDown();
							showProgressWithTimeOut();
							break;
						case HOME:
							EventRelayListener.getHomeViewFlipper().showHome();
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * While the title is not "iPod" and the mode is not 1, a left tap sends a left cursor step;
	 * otherwise it goes home and releases the control. The right button is consumed only while
	 * paused.
	 */
	class DockTitlebarListener implements LeftRightButtonsListener {

		@Override
		public boolean onLeftButtonTap(LeftRightButtons.ButtonType button) {

			if(mIsPaused) return true;
			if(!mTitlebar.getTitleText().getText().equals("iPod")) {
				if( mCurrentMode == 1 ){
					EventRelayListener.getHomeViewFlipper().showHome();
					uninit();
				} else {
					SoundEffect.start(SoundEffect.CLICK);
					moveLeft();
					showProgressWithTimeOut();
				}
			}else {
				EventRelayListener.getHomeViewFlipper().showHome();
				uninit();
			}
			return true;
		}

		@Override
		public boolean onRightButtonTap(LeftRightButtons.ButtonType button) {
			if(mIsPaused) return true;
			return false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			LogUtil.d("KEYCODE_BACK");
			showProgressWithTimeOut();
			moveLeft();
		}
		return true;
	}

	/**
	 * The list is zero-based while screen rows start at index 1 after the title, hence position +
	 * 1. Rows with a NONE icon, and clicks made while the controls are disabled, are ignored.
	 */
	private class DockListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);
			if(!mIsPaused) {
				if(((NetUsbArrayAdapter)mList.getAdapter()).getItem(position).getIconType() != NetUsbItem.IconType.NONE){
					if(mDockControl!=null && mIsEnabledControl){
						moveCursor(position + 1);
					}
				}
			}
		}

	}
	/**
	 * Steps the cursor off the UI thread: a negative diff sends |diff| cursor(3) calls and a
	 * positive one sends cursor(4) calls, each followed by a 250 ms pause. For example, -2 gives
	 * two steps over about 500 ms. An interruption ends the loop early. onPostExecute sends enter
	 * and lets refreshScreen accept updates again.
	 */
	private class CursorTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			showProgressWithTimeOut();
			mCursorRequest = true;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			LogUtil.IN();
			// Reads the field once, so a concurrent uninit cannot null it in the middle of the
			// loop.
			final DockControl dockControl = mDockControl;
			if(dockControl != null){
				int val = params[0];
				if(val < 0){
					for (int i = 0; i < (0 - val); i++ ) {
						dockControl.cursor(3);
						try {
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							return null;
						}
					}
				}else if(val > 0){
					for (int i = 0; i < val; i++ ) {
						dockControl.cursor(4);
						try {
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							return null;
						}
					}
				}
			}else{
				// Cancelling routes completion to onCancelled, so no enter is sent.
				cancel(true);
				LogUtil.w("DockControl does not handle !!");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			moveEnter();
			mCursorRequest = false;
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			cancelTimer();
			dismissProgress(true);
			mCursorRequest = false;
		}
	}

	/**
	 * The HOME tab stays enabled so the user can always leave. mIsEnabledControl also gates list
	 * clicks.
	 */
	private void changeCursorButtonEnabled(boolean enabled){
		for(Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
			if(entry.getKey()!=HOME){
				entry.getValue().setEnabled(enabled);
			}
		}
		mIsEnabledControl = enabled;
	}

	private void cancelAlert(){
		cancelAlertText();

		if( mAlert != null ){
			mAlert.dismissDialog();
			mAlert = null;
		}
	}

	/**
	 * Remote mode uses inline text that replaces the list; every other alert uses a dialog whose
	 * button goes home and releases the control.
	 */
	private void showAlert( DialogManager.Alert alert ){
		if( alert == DialogManager.Alert.ALERT_DOCK_REMOTE_MODE ){
			displayAlertText();
		} else {
			displayDialog(alert);
		}
	}

	private void displayDialog( DialogManager.Alert alert ){
		cancelAlert();

		mAlert = new DialogManager(getContext());
		mAlert.createAlertDialog(alert,
				new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);
						EventRelayListener.getHomeViewFlipper().showHome();
						uninit();
					}
				});
		mAlert.show();
	}

	private void displayAlertText(){
		// The flag stops the text from being shown twice, and cancelAlertText reverses exactly
		// these steps.
		if( !mIsAlertDisplay ){
			mIsAlertDisplay = true;

			mList.setVisibility(View.INVISIBLE);

			mAlertText = (TextView)findViewById(R.id.alert_remote_mode);
			if( mAlertText != null ){
				mAlertText.setVisibility(View.VISIBLE);
			}else{
				LogUtil.w("mAlertText is NULL. ");
			}
		}
	}

	private void cancelAlertText(){
		if( mIsAlertDisplay ){
			mIsAlertDisplay = false;

			mList.setVisibility(View.VISIBLE);

			if( mAlertText != null ){
				mAlertText.setVisibility(View.INVISIBLE);
			}
		}
	}
}
