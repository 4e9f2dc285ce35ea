/*
 * Shows a power toggle button for one zone of the current renderer. It sends the on/standby
 * command for that zone and keeps the button's selected state in step with the zone's power. Power
 * state comes from a cached zone status, from zone-status and power-change callbacks, or from a
 * fixed value set by the caller. Clicks start a PowerAsyncTask, or a NetworkStandbyAsyncTask when
 * exactly one zone is on. The button blinks while a power-on runs from the Home or Setup screen,
 * and running tasks are handed over across view rearranges through SaveStates.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PowerAsyncTask;

public class PowerOnOffView extends CommonRelativeLayout implements View.OnClickListener {
	/**
	 * Marks the power state as unknown; refresh requests the zone status instead of drawing while
	 * this value is held.
	 */
	private final static int POWER_INIT = -1;
	private final static int BLINK_INTERVAL = 500;
	/**
	 * The blink toggles every 500 ms and stops once more than 8000 ms have passed, which gives
	 * about sixteen toggles.
	 */
	private final static int BLINK_TIME = 8000;

	private Handler mHandler;
	private boolean mIsBlinking;
	
	private HomeControl mHomeControl;

	private DlnaManagerCommon mDlnaManagerCommon;
	private int mZone = 0;
	/**
	 * Last known power of mZone, taken from zone status or power-change callbacks; it also decides
	 * which command a click sends.
	 */
	private int mPowerStatus = POWER_INIT;
	/**
	 * Used in place of mPowerStatus only while mStatusFixed is true, and power-change callbacks
	 * are then ignored.
	 */
	private int mFixPowerStatus = POWER_INIT;
	private boolean mStatusFixed = false;
	private boolean mIsPaused;

	private ZoneStatus mZoneStatus = null;

	private OnListener mListener = null;

	private static String KEY_SAVE_NETWORKSTANDBY_TASK = "PowerOnOffView_NetworkStandbyAsyncTask";
	private static String KEY_SAVE_POWER_TASK = "PowerOnOffView_PowerAsyncTask";

	private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;
	private PowerAsyncTask mPowerTask;

	public interface OnListener {
		void onPowerOff(boolean mainZoneStayOn);
		void onMainZonePowerChanged(boolean isOn);
	}

	public PowerOnOffView(Context context) {
		super(context);
		init();
	}

	public PowerOnOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PowerOnOffView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Adds a full-size image button that handles its own clicks. The first refresh hides the view,
	 * because no DlnaManagerCommon is set yet.
	 */
	private void init() {
		mHandler = new Handler(Looper.getMainLooper());
		
		ImageView view = new ImageView(getContext());
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.setImageResource(R.drawable.power_button);
		view.setBackgroundResource(R.drawable.button_highlight);
		view.setClickable(true);
		view.setOnClickListener(this);

		addView(view);
		refresh(false);
	}

	public void setListener(OnListener listener) {
		mListener = listener;
	}

	public void setListenerForHome() {
		setListener(new HomePowerOnOffListener());
	}

	public void setZone(int zone) {
		setZone(zone, true);
	}

	/**
	 * When the zone changes, the cached status is dropped so the old zone's power is not shown.
	 * Passing false also clears mZoneStatus, so the next onZoneStatusObtained for this zone is
	 * accepted.
	 */
	public void setZone(int zone, boolean isZoneStatusRequestedSinceViewBecomesVisible) {
		LogUtil.d("setZone:" + zone);
		/* If Zone has been changed */
		if (zone != mZone) {
			mZoneStatus = null;
			mPowerStatus = POWER_INIT;
		}
		mZone = zone;

		if (isZoneStatusRequestedSinceViewBecomesVisible) {
			mZoneStatus = HomeStatusHolder.getZoneStatus(zone);
		}
		else {
			mZoneStatus = null;
		}

		setPowerStatusFromZoneStatus();
	}

	/**
	 * With fixed set to false, the last fixed value is kept but no longer used, and live updates
	 * drive the button again.
	 */
	public void setPowerStatus(boolean fixed, int status) {
		mStatusFixed = fixed;
		if (fixed) {
			mFixPowerStatus = status;
		}
		setPowerStatus(status);
	}

	private void setPowerStatus(int status) {
		mPowerStatus = status;
		refresh(false);
	}

	public void setPowerStatusFromZoneStatus() {
		if (mZoneStatus != null) {
			setPowerStatus(mZoneStatus.getPower());
			return;
		}
		refresh(false);
	}

	/**
	 * The view is visible only while a renderer is connected. An unknown, unfixed status triggers
	 * a zone-status request and returns without changing the selected state; the reply arrives
	 * later through onZoneStatusObtained or onPowerChanged. The method does nothing while
	 * blinking, so a blink is not cut short, and nothing while paused.
	 */
	public void refresh(boolean isResumed) {
		LogUtil.d("refresh : " + isResumed);

		if(mIsBlinking || mIsPaused)
			return;

		if (isResumed) {
			mPowerStatus = POWER_INIT;
		}

		int visible = View.INVISIBLE;
		if(mDlnaManagerCommon != null) {
			RendererInfo info = mDlnaManagerCommon.getRenderer();
			LogUtil.d("renderer : " + info);
			if (info != null) {
				LogUtil.d("renderer : " + info.getFriendlyName());
				visible = View.VISIBLE;
			}
		}

		setVisibility(visible);
		if(visible == View.VISIBLE) {
			int status = mPowerStatus;
			if (mStatusFixed) {
				status = mFixPowerStatus;
			}
			else if (status == POWER_INIT) {
				if(mHomeControl != null) {
					LogUtil.d("requestZoneStatus");
					mHomeControl.requestZoneStatus(mZone, false);
				}
				return;
			}

			LogUtil.d("status : " + status);
			
			setSelected(status == HomeControl.POWER_ON);
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.IN();

		Context context = v.getContext();
		// Only the Home and Setup activities log analytics here and get the blinking listener
		// below.
		if(Home.class == context.getClass() || Setup.class == context.getClass()) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Power", null, 0);
		}

		// Shared guard so that only one power command runs at a time; the flag is cleared here
		// only when no renderer is available.
		if (HomeStatusHolder.isFunctionExecuting()) {
			return;
		}
		HomeStatusHolder.setFunctionExecuting(true);

		SoundEffect.start(SoundEffect.CLICK);

		// Toggles the command: ON leads to STANDBY, while STANDBY or the unknown value leads to
		// ON.
		int powerFlag = mPowerStatus == HomeControl.POWER_ON ? HomeControl.POWER_STANDBY : HomeControl.POWER_ON;

		RendererInfo mRendererInfo = mDlnaManagerCommon.getRenderer();
		if (mRendererInfo == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		if (powerFlag != HomeControl.POWER_ON) {
			// Counts zones 1 to zoneCount whose cached status is ON. For example, with three zones
			// and only zone 2 on, the count is 1 and network standby is used; with zones 1 and 2
			// on, the count is 2 and the plain PowerAsyncTask is used.
			if (mRendererInfo.getApiVersion() >= 200) {
				int zoneNum = mRendererInfo.getZoneCount();
				int standbyZoneNum = 0;
				for (int i = 1; i <= zoneNum; i++) {
					ZoneStatus status = HomeStatusHolder.getZoneStatus(i);
					if (status != null && status.getPower() == HomeControl.POWER_ON) {
						standbyZoneNum++;
					}
				}
				if (standbyZoneNum == 1) {
					mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask((Activity)getContext(), mDlnaManagerCommon, mZone);
					mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
					mNetworkStandbyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
				}
				else {
					mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, mZone);

					if(Home.class != context.getClass() && Setup.class != context.getClass()) {
						mPowerTask.setListener(new PowerAsyncTaskListenerWithoutBlink());
						mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
					}
					else {
						mPowerTask.setListener(new PowerAsyncTaskListener());
						mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
					}
				}
			}
			else {
				mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, mZone);

				if(Home.class != context.getClass() && Setup.class != context.getClass()) {
					mPowerTask.setListener(new PowerAsyncTaskListenerWithoutBlink());
					mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
				}
				else {
					mPowerTask.setListener(new PowerAsyncTaskListener());
					mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
				}
			}
		}
		else {
			mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, mZone);

			if(Home.class != context.getClass() && Setup.class != context.getClass()) {
				mPowerTask.setListener(new PowerAsyncTaskListenerWithoutBlink());
				mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
			}
			else {
				mPowerTask.setListener(new PowerAsyncTaskListener());
				mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, powerFlag);
			}
		}
	}

	@Override
	public void onBindService() {
		LogUtil.IN();
		super.onBindService();
	}

	/**
	 * Called when the service connection is ready. It clears the paused state, keeps the manager
	 * and creates HomeControl once, before the refresh that may use it to request a status.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		mIsPaused = false;
		mDlnaManagerCommon = dlnaManagerCommon;
		if(mHomeControl == null) {
			mHomeControl = dlnaManagerCommon.createHomeControl(this);
		}
		refresh(false);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// Set before stopBlink so that its refresh returns early while paused. HomeControl is
		// released here and rebuilt by the next refresh(DlnaManagerCommon).
		mIsPaused = true;

		stopBlink();
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.cansel();
			mNetworkStandbyAsyncTask.setListener(null);
		}

		if (mPowerTask != null) {
			mPowerTask.cancel(true);
			mPowerTask.setListener(null);
		}

		if(mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus info) {
		// Only the first status for the current zone is taken; later changes arrive through
		// onPowerChanged.
		if (mZone == zone && mZoneStatus == null) {
			mZoneStatus = info;
			setPowerStatusFromZoneStatus();
		}
	}

	@Override
	public void onPowerChanged(int zone, int status) {
		LogUtil.d("onPowerChanged zone:" + zone + ",power:" + status);
		super.onPowerChanged(zone, status);

		if (mListener != null) {
			// The listener hears about zone 1 power whichever zone this view controls.
			if (zone == 1) {
				mListener.onMainZonePowerChanged(status == HomeControl.POWER_ON);
			}
		}

		if (zone != mZone || mStatusFixed) {
			return;
		}
		mPowerStatus = status;	
		refresh(false);
	}
	
	/**
	 * Blinks only when the current status is not ON, that is, while a power-on is being sent.
	 */
	private void startBlink(int status) {
		if (status == HomeControl.POWER_ON) {
			return;
		}

		startBlink();
	}

	private BlinkRunnable mBlinkRunnable = null;
	private void startBlink() {
		LogUtil.d("startBlink");
		stopBlink();

		mIsBlinking = true;
		mBlinkRunnable = new BlinkRunnable(System.currentTimeMillis());
		mHandler.postDelayed(mBlinkRunnable, BLINK_INTERVAL);
	}

	/**
	 * The flag is cleared before refresh so that the real power state is redrawn after the last
	 * toggle.
	 */
	private void stopBlink() {
		mIsBlinking = false;

		mHandler.removeCallbacks(mBlinkRunnable);
		refresh(false);
		mBlinkRunnable = null;
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);

		// Hands the running tasks to the rearranged view and stops this view's blink.
		states.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
		states.save(this, KEY_SAVE_POWER_TASK, mPowerTask);
		stopBlink();
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
		mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) states.getClassValue(this, KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
		if (mNetworkStandbyAsyncTask != null) {
			// The old listeners belong to the previous view instance, so new ones are attached to
			// reach this view.
			mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
		}

		mPowerTask = (PowerAsyncTask) states.getClassValue(this, KEY_SAVE_POWER_TASK, PowerAsyncTask.class);
		if(mPowerTask != null) {
			mPowerTask.setListener(new PowerAsyncTaskListener());
		}
	}

	/**
	 * For Home: turning power off without the main zone staying on returns to the device list.
	 */
	public static class HomePowerOnOffListener implements OnListener {
		@Override
		public void onPowerOff(boolean mainZoneStayOn) {
			if (!mainZoneStayOn) {
				HomeStatusHolder.getHome().goToDeviceListView();
			}
		}

		@Override
		public void onMainZonePowerChanged(boolean isOn) {
			HomeStatusHolder.setMainZonePowerStatus(isOn);
		}
	}

	private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}

		/**
		 * Called by the network-standby task; startBlink does nothing unless the status is not ON.
		 */
		@Override
		public void onPowerOff(boolean mainZoneStayOn) {
			startBlink(mPowerStatus);
			if (mListener != null) {
				mListener.onPowerOff(mainZoneStayOn);
			}
		}
	}

	private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
			startBlink(mPowerStatus);
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	private class PowerAsyncTaskListenerWithoutBlink implements PowerAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	/**
	 * Stops itself once BLINK_TIME has elapsed since creation; otherwise it flips the selected
	 * state and reschedules itself.
	 */
	private class BlinkRunnable implements Runnable {
		private long mStartTime;
		public BlinkRunnable(long startTime) {
			super();
			mStartTime = startTime;
		}

		@Override
		public void run() {
			long elapsedTime = System.currentTimeMillis() - mStartTime;
			
			if (elapsedTime > BLINK_TIME) {
				stopBlink();
				return;
			}

			setSelected(!isSelected());
			mHandler.postDelayed(this, BLINK_INTERVAL);
		}
	}
}
