/*
 * Shows one view per selected zone of the current renderer, side by side in a container, with
 * buttons that mute, unmute, power on or put all zones to standby at once. refresh rebuilds the
 * zone views when the renderer object changes, sizes them to a measured dummy container and
 * updates the all-mute bar. Status and power callbacks are routed to the matching zone view by
 * zone number. All-zone power runs in a background task, at most one at a time, whose listener
 * shows progress and, for power-on, blinks the power-on button until the task finishes.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PowerAsyncTask;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiZoneScreen extends CommonRelativeLayout implements View.OnClickListener {

	/**
	 * Keys under which onPreViewRearrange saves and onPostViewRearrange restores the standby task
	 * and the renderer; each key includes this class's simple name.
	 */
	private static final String KEY_SAVE_NETWORKSTANDBY_TASK = "Key_Save_" + MultiZoneScreen.class.getSimpleName() + "_NetworkStandbyAsyncTask";
	private static final String KEY_SAVE_RENDERER = "Key_Save_" + MultiZoneScreen.class.getSimpleName() + "_Renderer";
	/**
	 * Delay in milliseconds between blink toggles, so one full on/off cycle of the power-on button
	 * takes 1000 ms.
	 */
	private static final int ALL_ZONE_POWER_BLINK_INTERVAL = 500;

	private DlnaManagerCommon mDlnaManagerCommon = null;
	/**
	 * Maps zone numbers 1 to 4 to the view ids given to the zone views; any other number gets 0
	 * from getZoneInfoId.
	 */
	private static HashMap<Integer, Integer> sZoneInfoIdMap;

	static {
		sZoneInfoIdMap = new HashMap<Integer, Integer>();
		sZoneInfoIdMap.put(Integer.valueOf(1), Integer.valueOf(R.id.zoneinfo_multi_1));
		sZoneInfoIdMap.put(Integer.valueOf(2), Integer.valueOf(R.id.zoneinfo_multi_2));
		sZoneInfoIdMap.put(Integer.valueOf(3), Integer.valueOf(R.id.zoneinfo_multi_3));
		sZoneInfoIdMap.put(Integer.valueOf(4), Integer.valueOf(R.id.zoneinfo_multi_4));
	}

	private final ArrayList<ZoneInfo> mZoneInfoList = new ArrayList<>();
	private LinearLayoutEx mMultiZoneContainer;
	private ImageButton mAllMuteOn;
	private ImageButton mAllMuteOff;
	private ImageButton mAllPowerOn;
	private ImageButton mAllPowerOff;
	private View mAllMute;
	/**
	 * Last measured size of the dummy container, used to size the zone views. These are static, so
	 * all instances share them, and they are reset to 0 on pause and before a rearrange so that
	 * the next layout resizes again.
	 */
	private static int mWidth = 0;
	private static int mHight = 0;
	/**
	 * Handler used both for the blink cycle and for deferring zone resizing until after the
	 * current layout pass.
	 */
	private Handler mHdl = new Handler();
	private boolean mIsAllZonePowerBlinking;
	private Runnable mAllZonePowerBlinkRunnable;
	private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;
	private PowerAsyncTask mPowerTask;
	/**
	 * Power value of the running all-zone task, or -1 when none runs; the listener's onStart reads
	 * it to decide whether to blink.
	 */
	private int mPendingAllZonePower = -1;
	/**
	 * Renderer that the current zone views were built for; refresh compares it by reference.
	 */
	private RendererInfo mRenderer = null;

	public MultiZoneScreen(Context context) {
		super(context);
	}

	public MultiZoneScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiZoneScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.cansel();
			mNetworkStandbyAsyncTask = null;
		}
		if (mPowerTask != null) {
			mPowerTask.cancel(true);
			mPowerTask = null;
		}
		stopAllZonePowerBlink();
		mWidth = 0;
		mHight = 0;
		super.onPaused();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMultiZoneContainer = (LinearLayoutEx) findViewById(R.id.multizone_container);

		mAllMuteOn = (ImageButton) findViewById(R.id.all_zone_mute_on);
		mAllMuteOn.setOnClickListener(this);

		mAllMuteOff = (ImageButton) findViewById(R.id.all_zone_mute_off);
		mAllMuteOff.setOnClickListener(this);

		mAllPowerOn = (ImageButton) findViewById(R.id.all_zone_power_on);
		mAllPowerOn.setOnClickListener(this);

		mAllPowerOff = (ImageButton) findViewById(R.id.all_zone_power_off);
		mAllPowerOff.setOnClickListener(this);

		mAllMute = (LinearLayoutEx) findViewById(R.id.all_zone_mute);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mAllMuteOn)) {
			SoundEffect.start(SoundEffect.CLICK);
			HomeStatusHolder.getHomeControl().setAllZoneMute(true);
		} else if (v.equals(mAllMuteOff)) {
			SoundEffect.start(SoundEffect.CLICK);
			HomeStatusHolder.getHomeControl().setAllZoneMute(false);
		} else if (v.equals(mAllPowerOn)) {
			SoundEffect.start(SoundEffect.CLICK);
			executeAllZonePower(HomeControl.POWER_ON);
		} else if (v.equals(mAllPowerOff)) {
			SoundEffect.start(SoundEffect.CLICK);
			// The request is ignored while any power task or function runs, or before refresh has
			// supplied the manager.
			if (!isPowerTaskRunning() && mDlnaManagerCommon != null) {
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				// Renderers reporting API version 200 or higher use the network-standby task,
				// whose listener can react to a full power-off; older ones use the plain power
				// task with standby.
				if (renderer != null && renderer.getApiVersion() >= 200) {
					mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask((Activity) getContext(), mDlnaManagerCommon, 0);
					mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
					mNetworkStandbyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HomeControl.POWER_STANDBY);
				} else {
					executeAllZonePower(HomeControl.POWER_STANDBY);
				}
			}
		}
	}

	private boolean isPowerTaskRunning() {
		// Each listener clears its task field in onFinish, which lets the power buttons work
		// again.
		return mNetworkStandbyAsyncTask != null || mPowerTask != null || HomeStatusHolder.isFunctionExecuting();
	}

	private void executeAllZonePower(int power) {
		if (!isPowerTaskRunning() && mDlnaManagerCommon != null) {
			mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, 0);
			mPowerTask.setListener(new PowerAsyncTaskListener());
			// Recorded before execute so the listener's onStart can tell which power was
			// requested.
			mPendingAllZonePower = power;
			mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, power);
		}
	}

	private void startAllZonePowerBlink() {
		// The flag keeps a second runnable from being posted while one is already cycling.
		if (mAllPowerOn != null && !mIsAllZonePowerBlinking) {
			mIsAllZonePowerBlinking = true;
			mAllPowerOn.setAlpha(1.0f);
			mAllZonePowerBlinkRunnable = new Runnable() {
				@Override
				public void run() {
					if (mIsAllZonePowerBlinking && mAllPowerOn != null) {
						// Alternates between full and quarter opacity, for example 1.0, 0.25, 1.0,
						// reposting itself every 500 ms while the flag holds.
						mAllPowerOn.setAlpha(1.0f == mAllPowerOn.getAlpha() ? 0.25f : 1.0f);
						mHdl.postDelayed(this, ALL_ZONE_POWER_BLINK_INTERVAL);
					}
				}
			};
			mHdl.postDelayed(mAllZonePowerBlinkRunnable, ALL_ZONE_POWER_BLINK_INTERVAL);
		}
	}

	private void stopAllZonePowerBlink() {
		// The flag is cleared first so that a runnable already running does not repost; the
		// pending one is then removed and full opacity restored.
		mIsAllZonePowerBlinking = false;
		if (mAllZonePowerBlinkRunnable != null) {
			mHdl.removeCallbacks(mAllZonePowerBlinkRunnable);
			mAllZonePowerBlinkRunnable = null;
		}
		if (mAllPowerOn != null) {
			mAllPowerOn.setAlpha(1.0f);
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		// The list holds only selected zones, so the view is found by its zone number; a zone
		// without a view is ignored.
		if (mZoneInfoList == null) {
			return;
		}
		ZoneInfo zoneInfo = null;
		for (ZoneInfo child : mZoneInfoList) {
			if (child.getCurrentZone() == zone) {
				zoneInfo = child;
				break;
			}
		}
		// The holder is updated only for a zone that has a view and a non-null status.
		if (zoneInfo != null && status != null) {
			HomeStatusHolder.setZoneStatus(zone, status);
			zoneInfo.onZoneStatusObtained(zone, status);
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// Zone views are recreated only when getRenderer returns a different object; the forced
		// layout and the status update run on every call.
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (mRenderer != renderer) {
			mRenderer = renderer;
			createZoneInfos(mRenderer);
		}
		setZoneLayout(true);
		mMultiZoneContainer.updateStatus(mDlnaManagerCommon);
		setAllMuteVisibility();
	}

	public void setSourceControl(int zone, ShortcutInfo info) {
		for (ZoneInfo child : mZoneInfoList) {
			if (child.getCurrentZone() == zone) {
				break;
			}
		}
	}

	@Override
	public void onPowerChanged(int zone, int power) {
		for (ZoneInfo child : mZoneInfoList) {
			if (child.getCurrentZone() == zone) {
				View zonepoweroff = child.findViewById(R.id.poweroff_screen);
				if (power == HomeControl.POWER_ON) {
					zonepoweroff.setVisibility(View.INVISIBLE);
				} else {
					zonepoweroff.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		// Re-evaluated on every change, since the all-mute bar depends on all zones together.
		setAllMuteVisibility();
		super.onPowerChanged(zone, power);
	}

	private void setAllMuteVisibility() {
		// The bar is visible while at least one zone view reports power on; with no zone views it
		// is hidden.
		for (ZoneInfo info : mZoneInfoList) {
			if (info.getPower() == HomeControl.POWER_ON) {
				mAllMute.setVisibility(View.VISIBLE);
				return;
			}
		}
		mAllMute.setVisibility(View.INVISIBLE);
	}

	private static int getZoneInfoId(int zone) {
		if (sZoneInfoIdMap.containsKey(Integer.valueOf(zone))) {
			return sZoneInfoIdMap.get(Integer.valueOf(zone)).intValue();
		}
		return 0;
	}

	private void createZoneInfos(RendererInfo rendererInfo) {
		// The old views and the list are cleared first, so every call starts empty.
		mMultiZoneContainer.removeAllViews();
		mZoneInfoList.clear();
		SettingControl settingControl = SettingControl.getInstance(getContext());
		Map<Integer, Integer> zoneMap = settingControl.getZoneSettings(rendererInfo);
		int zoneCount = rendererInfo.getZoneCount();
		for (int i = 1; i <= zoneCount; i++) {
			// The zone settings must hold an entry for every zone from 1 to zoneCount; a nonzero
			// value selects the zone. For example, with three zones and values 1, 0, 1, views are
			// created for zones 1 and 3.
			int isSelect = zoneMap.get(Integer.valueOf(i));
			if (isSelect != 0x00) {
				LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ZoneInfo zoneInfo = (ZoneInfo) factory.inflate(R.layout.zoneinfo_multi, null, false);
				zoneInfo.setId(getZoneInfoId(i));
				mMultiZoneContainer.addView(zoneInfo);
				zoneInfo.setCurrentZone(i);
				ZonePowerOff zonePowerOff = (ZonePowerOff) zoneInfo.findViewById(R.id.poweroff_screen);
				zonePowerOff.setCurrentZone(i);
				ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(i);
				// When a status is missing, the loop ends here: this zone's view is already in the
				// container but not in the list, and later zones get no view.
				if (zoneStatus == null) {
					LogUtil.w("ZoneStatus[" + i + "] is null");
					return;
				}
				if (zoneStatus.getPower() == HomeControl.POWER_ON) {
					zonePowerOff.setVisibility(View.INVISIBLE);
				} else {
					zonePowerOff.setVisibility(View.VISIBLE);
				}
				mZoneInfoList.add(zoneInfo);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Not forced, so a layout pass resizes the zone views only when the dummy container's
		// measured size differs from the cached one.
		setZoneLayout(false);
	}

	private void setZoneLayout(boolean force) {
		// force skips the size comparison and leaves the cache untouched; refresh forces it
		// because the zone views may just have been rebuilt.
		LogUtil.d("setZoneLayout force:" + force);
		View dummy = findViewById(R.id.multizone_dummy_container1);
		int h = dummy.getMeasuredHeight();
		int w = dummy.getMeasuredWidth();
		if (!force) {
			// Skipping an unchanged size matters because setting layout params in the posted
			// runnable requests another layout, which calls back here.
			if ((mWidth == w) && (mHight == h)) {
				LogUtil.e("setZoneLayout cancel");
				return;
			}
			mWidth = w;
			mHight = h;
		}

		// Resize the zone views after the current layout pass, once the dummy container is measured
		mHdl.post(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("setZoneLayout run:");
				View dummy = findViewById(R.id.multizone_dummy_container1);
				int h = dummy.getMeasuredHeight();
				int w = dummy.getMeasuredWidth();
				// A zero measurement keeps the previous cached size, so a 0x0 pass before
				// measuring leaves the earlier values in use.
				if (h > 0 && w > 0) {
					mWidth = w;
					mHight = h;
				}
				if (mHight > 0 && mWidth > 0 && mZoneInfoList != null) {
					for (ZoneInfo zoneInfo : mZoneInfoList) {
						// Each zone view is given exactly the dummy container's size; views
						// already at that size are left alone.
						if (mHight != zoneInfo.getMeasuredHeight() || mWidth != zoneInfo.getMeasuredWidth()) {
							zoneInfo.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHight));
						}
					}
				}
			}
		});
	}

	/**
	 * すべてのZone電源のAsyncTaskリスナー
	 */
	private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {
		@Override
		public void onStart() {
			// Only all-zone power-on blinks; standby just shows progress.
			showProgress();
			if (mPendingAllZonePower == HomeControl.POWER_ON) {
				startAllZonePowerBlink();
			}
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
			stopAllZonePowerBlink();
			mPendingAllZonePower = -1;
			// Clearing the field lets isPowerTaskRunning accept the next power request.
			mPowerTask = null;
		}
	}

	/**
	 * ネットワークスタンバイ設定AsyncTaskリスナー
	 */
	private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
			mNetworkStandbyAsyncTask = null;
		}

		@Override
		public void onPowerOff(boolean standby) {
			// When standby is true nothing changes here; otherwise the flipper switches to the
			// device list view.
			if (standby) {
				return;
			}
			EventRelayListener.getHomeViewFlipper().goToDeviceListView();
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		// Zeroes the cached size so the first layout after the rearrange resizes, and saves the
		// running standby task and renderer.
		super.onPreViewRearrange(states);
		mWidth = 0;
		mHight = 0;
		states.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
		states.save(this, KEY_SAVE_RENDERER, mRenderer);
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
		// The restored task gets a new listener bound to this instance, and the zone views are
		// rebuilt from the saved renderer, each restoring its own state.
		mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) states.getClassValue(this, KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
		}
		mRenderer = (RendererInfo) states.getClassValue(this, KEY_SAVE_RENDERER, RendererInfo.class);
		if (mRenderer != null) {
			createZoneInfos(mRenderer);
			for (ZoneInfo zoneInfo : mZoneInfoList) {
				if (zoneInfo != null) {
					zoneInfo.onPostViewRearrange(states);
				}
			}
		}
	}
}
