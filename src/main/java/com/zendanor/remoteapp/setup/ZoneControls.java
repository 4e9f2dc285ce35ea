/*
 * Zone control list for a renderer. `initialize` reads the saved zone display settings, lists
 * whichever of zones 2, 3 and 4 have an entry, and takes names from cached zone status. It then
 * asks a `HomeControl` for fresh status of each listed zone behind a progress indicator.
 * `onZoneStatusObtained` counts the replies down, updates names and hides the progress after the
 * last one. `changeZoneControl` saves an on/off switch, tells the `AppSettings` pane and, when the
 * controlling zone is switched off, moves control back to zone 1. `onPaused` releases the
 * `HomeControl` so that the next `initialize` requests again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.adapter.ZoneControlsAdapter;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZoneControls extends Setup.SetupViewBase {

	/**
	 * Zone numbers shown, always in the order 2, 3, 4; the list size chooses the singular or
	 * plural title.
	 */
	private List<Integer> mZoneKeyItems = null;
	private HashMap<Integer, Integer> mZoneSettings = null;
	private SparseArray<String> mZoneNames = new SparseArray<String>();

	private RendererInfo mRendererInfo = null;
	private SettingControl mSettingControl = null;
	private ZoneControlsAdapter mAdapter = null;
	private ListView mListView = null;

	private HomeControl mHomeControl = null;
	/**
	 * True from the request in `initialize` until `onPaused` releases the control; it keeps
	 * `initialize` from requesting twice.
	 */
	private boolean mHomeCtrlAvailabled = false;

	/**
	 * Number of zone status replies still awaited; the progress stays up until this reaches zero.
	 */
	private int mRequestCount;

	public ZoneControls(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		dismissProgress();
		if (mHomeCtrlAvailabled) {
			mHomeControl.unInit();
			mHomeControl = null;
			mHomeCtrlAvailabled = false;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object object) {

		mRendererInfo = getRendererInfo();
		mSettingControl = SettingControl.getInstance();
		mZoneSettings = mSettingControl.getZoneSettings(mRendererInfo);

		mZoneKeyItems = new ArrayList<Integer>();

		if (mZoneSettings.containsKey(2)) {
			mZoneKeyItems.add(2);
		}

		if (mZoneSettings.containsKey(3)) {
			mZoneKeyItems.add(3);
		}

		if (mZoneSettings.containsKey(4)) {
			mZoneKeyItems.add(4);
		}

		for (int key : mZoneKeyItems) {
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(key);
			if (zoneStatus != null) {
				String name = zoneStatus.getName();
				mZoneNames.put(key, name);
			}
		}

		mAdapter = new ZoneControlsAdapter(getContext(), this);
		// A zone with no cached status gets an empty name here, and the status reply fills it in
		// later.
		for (int key : mZoneKeyItems) {
			String name = "";
			for (int i = 0; i < mZoneNames.size(); i++) {
				int key2 = mZoneNames.keyAt(i);
				if (key == key2) {
					name = mZoneNames.get(key2);
					break;
				}
			}
			boolean category = isZoneControllable(key);
			mAdapter.addItem(key, name, category);
		}

		mListView = (ListView) findViewById(R.id.ListView);
		mListView.setAdapter(mAdapter);

		if (!mHomeCtrlAvailabled) {
			mHomeControl = getHomeControl(this);
			mHomeCtrlAvailabled = true;
			showProgress();

			mRequestCount = 0;
			for (int key : mZoneKeyItems) {
				switch (key) {
				case 2:
					mHomeControl.requestZoneStatus(2, false);
					mRequestCount++;
					break;
				case 3:
					mHomeControl.requestZoneStatus(3, false);
					mRequestCount++;
					break;
				case 4:
					mHomeControl.requestZoneStatus(4, false);
					mRequestCount++;
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		// Replies that arrive when no requests are outstanding are ignored.
		if (mRequestCount > 0) {
			mRequestCount--;

			String name = zoneStatus.getName();
			name = ZoneStatus.getNonEmptyZoneName(zone, name);
			// Only zones already named from the cache are updated in `mZoneNames`; the adapter row
			// gets the new name either way.
			if (mZoneNames.get(zone) != null) {
				mZoneNames.put(zone, name);
			}

			mAdapter.updateZoneName(zone, name);

			if (mRequestCount == 0) {
				dismissProgress();
			}
		}
	}

	public boolean isZoneControllable(int zone) {
		if (mZoneSettings == null) {
			LogUtil.d("ZoneSetting is null");
			return false;
		}

		if (mZoneSettings.containsKey(zone)) {
			int category = mZoneSettings.get(zone);
			// `DISP_ON` and `DISP_ON_SELECTED` both count as on; any other value, or a zone
			// missing from the map, counts as off.
			if (category == SettingControl.DISP_ON
					|| category == SettingControl.DISP_ON_SELECTED) {
				return true;
			}
		}

		return false;
	}

	public void changeZoneControl(int zone, boolean flag) {

		if (mZoneSettings == null) {
			LogUtil.d("ZoneSetting is null");
			return;
		}

		if (mZoneSettings.containsKey(zone)) {
			// A zone missing from the map is not added, yet the map is saved anyway. Switching on
			// turns `DISP_ON_SELECTED` into plain `DISP_ON`.
			int category = flag ? SettingControl.DISP_ON : SettingControl.DISP_OFF;
			mZoneSettings.put(zone, category);
		}

		mSettingControl.setZoneSettings(mRendererInfo, mZoneSettings);

		RightToLeftPainNotify paintNotify = new RightToLeftPainNotify();
		AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder
				.getRightToLeftPainListener();
		paintNotify.setListener(listener);

		int category = flag ? SettingControl.DISP_ON : SettingControl.DISP_OFF;

		listener.onZoneControlUserChanged(zone, category);
		paintNotify.removeListener();

		// Switching off the zone that is in control moves control back to zone 1; switching a zone
		// on never changes the control zone.
		if (mRendererInfo != null) {
			int controlZone = mRendererInfo.getControlZone();
			if (controlZone != 1) {
				if (controlZone == zone) {
					if (flag == false) {
						mRendererInfo.setControlZone(1);
					}
				}
			}
		}
	}

	public class RightToLeftPainNotify {
		private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;

		public RightToLeftPainNotify() {

		}

		public AppSettings.RightToLeftPainListener getListener() {
			return mRightToLeftPainListener;
		}

		public void setListener(AppSettings.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	@Override
	public int getTitle() {
		int title = R.string.wd_app_preferences_zone_controls;
		// Exactly one listed zone gives the singular title; zero or several give the plural.
		if (mZoneKeyItems.size() == 1) {
			title = R.string.wd_app_preferences_zone_control;
		}
		return title;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

}
