/*
 * Shows the auto-standby time choices for the main zone and up to two sub-zones, and sends the
 * user's pick to the device. initialize reads the allowed minute values from the renderer's
 * eco-mode capability and the current setting from EcoModeControl. It then binds four
 * CheckedTextView rows per zone and styles the current value as the selected radio item. onClick
 * maps a tapped row back to its zone and value, records an analytics event, calls setAutoStandby
 * and tells the EcoSetup right-to-left listener. onPaused releases both controls, so initialize
 * must run again before the screen is used.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoAutoStandbyScreen extends Setup.SetupViewBase implements View.OnClickListener {
	private Resources mResources;
	private EcoModeControl mControl;
	private HomeControl mHomeControl;

	private EcoModeListener mEcoModelistener;

	/**
	 * Each list holds one zone's four choice rows in screen order, so a row's position equals the
	 * position of its value in the matching value list; initItemList clears and refills them on
	 * every initialize.
	 */
	private List<CheckedTextView> mMainZoneChoiseItemList = new ArrayList<CheckedTextView>();
	private List<CheckedTextView> mZone2ChoiseItemList = new ArrayList<CheckedTextView>();
	private List<CheckedTextView> mZone3ChoiseItemList = new ArrayList<CheckedTextView>();
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();
	/**
	 * Loaded once and kept across initialize calls; index 0 heads the main zone, 1 zone 2 and 2
	 * zone 3.
	 */
	private String[] mZoneNameList = null;

	/**
	 * Minute values as strings, from the first auto-standby capability entry.
	 */
	private List<String> mValueListMainZone;
	/**
	 * Filled only when a second capability entry exists; zone 2 and zone 3 both use this list.
	 */
	private List<String> mValueListSubZone;

	public EcoAutoStandbyScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	@Override
	public void onPaused() {
		// Each control is released and its field set to null, so the next initialize creates a new
		// instance instead of reusing a released one.
		if (null != mHomeControl) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (null != mControl) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {

		View layoutMainZone = findViewById(R.id.layoutMainZone);
		View layoutZone2 = findViewById(R.id.layoutZone2);
		View layoutZone3 = findViewById(R.id.layoutZone3);

		// Entry 0 describes the main zone and any second entry the sub-zones, so the list size
		// decides whether sub-zone rows are built.
		List<DeviceCapability.AutoStandbyInfo> autoStandbyList = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupEcoMode()
				.getAutoStandbyList();

		mValueListMainZone = autoStandbyList.get(0).getValueList();
		if (autoStandbyList.size() > 1) {
			mValueListSubZone = autoStandbyList.get(1).getValueList();

			for (String value : mValueListSubZone) {
				LogUtil.d("<J.Doe> Zone2 ");
				LogUtil.d("<J.Doe> value = " + value);
			}
		}
		// zone names for the zone headers
		try {
			if (null == mHomeControl) {
				mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
			}
			// Newlines are stripped so each name fits the single-line zone header.
			if (null == mZoneNameList) {
				int zoneNum = getRendererInfo().getZoneCount();
				mZoneNameList = mHomeControl.getZoneName(zoneNum);
				if (mZoneNameList != null) {
					for (int i = 0; i < mZoneNameList.length; i++) {
						mZoneNameList[i] = mZoneNameList[i].replaceAll("\n", "");
					}
				}
			}

			if (mControl == null) {
				mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModelistener);
			}

			EcoStatus status;
			// The status carries one value per zone in order: index 0 main, 1 zone 2, 2 zone 3.
			status = mControl.getEcoStatus(true);

			EcoAutoStandby ecoAutoStandby = status.getEcoAutoStandby();
			List<EcoAutoStandby.EcoAutoListValue> listValue = ecoAutoStandby.getListValue();

			// init MainZone
			TextView zoneName = (TextView) layoutMainZone.findViewById(R.id.zoneName);
			zoneName.setText(mZoneNameList[0]);

			// The rows must be bound before check marks are applied, because initStyleAndCheckMark
			// addresses them by position.
			initItemList(mMainZoneChoiseItemList, layoutMainZone, mValueListMainZone);

			int intValueFromStatus = listValue.get(0).getValue();
			initStyleAndCheckMark(mMainZoneChoiseItemList, mValueListMainZone, intValueFromStatus);
			// init MainZone --end

			if (autoStandbyList.size() > 1) {
				TextView subZoneName2 = (TextView) layoutZone2.findViewById(R.id.zoneName);
				subZoneName2.setText(mZoneNameList[1]);

				initItemList(mZone2ChoiseItemList, layoutZone2, mValueListSubZone);

				intValueFromStatus = listValue.get(1).getValue();
				LogUtil.d("Zone2: intValueFromStatus = " + intValueFromStatus);
				initStyleAndCheckMark(mZone2ChoiseItemList, mValueListSubZone, intValueFromStatus);
			} else {
				layoutZone2.setVisibility(View.GONE);
			}

			// Zone 3 reuses the sub-zone values and appears only when the renderer reports more
			// than two zones; otherwise its layout is hidden.
			if (autoStandbyList.size() > 1 && getRendererInfo().getZoneCount() > 2) {
				TextView subZoneName3 = (TextView) layoutZone3.findViewById(R.id.zoneName);
				subZoneName3.setText(mZoneNameList[2]);

				initItemList(mZone3ChoiseItemList, layoutZone3, mValueListSubZone);

				intValueFromStatus = listValue.get(2).getValue();
				initStyleAndCheckMark(mZone3ChoiseItemList, mValueListSubZone, intValueFromStatus);
			} else {
				layoutZone3.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Walks the value list with a running index that runs in parallel with the rows. The row whose
	 * parsed value equals the status value gets the on radio, bold text and text_01; every other
	 * row gets the off style. For example, values "0","15","30","60" with status 30 select the
	 * third row. If no value matches, all rows stay off.
	 */
	private void initStyleAndCheckMark(List<CheckedTextView> itemList, List<String> valueList, int intValueFromStatus) {
		int checkedIndex = 0;
		for (String value : valueList) {
			if (Integer.parseInt(value) == intValueFromStatus) {
				itemList.get(checkedIndex).setChecked(true);
				itemList.get(checkedIndex).setCheckMarkDrawable(R.drawable.settings_radio_button_on);
				itemList.get(checkedIndex).setTypeface(Typeface.DEFAULT_BOLD);
				itemList.get(checkedIndex).setTextColor(mResources.getColor(R.color.text_01));
			} else {
				itemList.get(checkedIndex).setChecked(false);
				itemList.get(checkedIndex).setCheckMarkDrawable(R.drawable.settings_radio_button_off);
				itemList.get(checkedIndex).setTypeface(Typeface.DEFAULT);
				itemList.get(checkedIndex).setTextColor(mResources.getColor(R.color.text_03));
			}
			checkedIndex++;
		}

	}

	/**
	 * Binds choise1 to choise4 in order and labels each from the value at the same position. 0
	 * shows the off string, values above 60 become whole hours by integer division, and the rest
	 * are minutes: 120 gives "2" plus the hours string, while 60 gives "60" plus the minutes
	 * string. The value list needs at least four entries. The check mark set here is replaced when
	 * initStyleAndCheckMark runs next.
	 */
	private void initItemList(List<CheckedTextView> itemList, View layoutMainZone, List<String> valueList) {
		itemList.clear();
		itemList.add((CheckedTextView) layoutMainZone.findViewById(R.id.choise1));
		itemList.add((CheckedTextView) layoutMainZone.findViewById(R.id.choise2));
		itemList.add((CheckedTextView) layoutMainZone.findViewById(R.id.choise3));
		itemList.add((CheckedTextView) layoutMainZone.findViewById(R.id.choise4));
		int zoneNum = 0;
		for (CheckedTextView itemView : itemList) {
			int val = Integer.parseInt(valueList.get(zoneNum));
			String strValue = null;
			if (val == 0) {
				strValue = mResources.getString(R.string.wd_off);
			} else if (val > 60) {
				int hour = val / 60;
				strValue = Integer.toString(hour) + mResources.getString(R.string.wd_hours);
			} else {
				strValue = Integer.toString(val) + mResources.getString(R.string.wd_xx_min);
			}
			itemView.setText(strValue);
			itemView.setCheckMarkDrawable(R.drawable.button_checkmark);
			itemView.setChecked(false);
			itemView.setOnClickListener(this);
			zoneNum++;
		}
	}

	@Override
	public int getTitle() {
		return R.string.autostandby_tag_key;
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		int value = -1;

		LogUtil.IN();
		String zoneName = null;
		if (view == mMainZoneChoiseItemList.get(0)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(0));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 0);
		} else if (view == mMainZoneChoiseItemList.get(1)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(1));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 1);
		} else if (view == mMainZoneChoiseItemList.get(2)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(2));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 2);
		} else if (view == mMainZoneChoiseItemList.get(3)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(3));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 3);
		} else if (view == mZone2ChoiseItemList.get(0)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(0));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 0);
		} else if (view == mZone2ChoiseItemList.get(1)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(1));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 1);
		} else if (view == mZone2ChoiseItemList.get(2)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(2));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 2);
		} else if (view == mZone2ChoiseItemList.get(3)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(3));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 3);
		} else if (view == mZone3ChoiseItemList.get(0)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(0));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 0);
		} else if (view == mZone3ChoiseItemList.get(1)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(1));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 1);
		} else if (view == mZone3ChoiseItemList.get(2)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(2));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 2);
		} else if (view == mZone3ChoiseItemList.get(3)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(3));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 3);
		}

		if (value != -1) {

			// Translates the minute value and the zone name into the analytics label and index. A
			// value missing from the map, such as 90, yields a null label.
			Map<Integer, String> autoStandbyIndexMap = new HashMap<Integer, String>() {
				{
					put(0, "Off");
					put(15, "15 min");
					put(30, "30 min");
					put(60, "60 min");
					put(120, "2 hours");
					put(240, "4 hours");
					put(480, "8 hours");
				}
			};
			Map<String, Integer> zoneNameIndexMap = new HashMap<String, Integer>() {
				{
					put("none", 0);
					put("Main", 1);
					put("Zone2", 2);
					put("Zone3", 3);
					put("Zone4", 4);
				}
			};

			String strAutoStandbyValueLabel = autoStandbyIndexMap.get(value);
			Integer intZoneNameLabel = zoneNameIndexMap.get(zoneName);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					"General - Auto Standby", strAutoStandbyValueLabel, intZoneNameLabel);

			// The device is updated after the analytics event. The listener call that follows lets
			// the other pane mirror the change.
			mControl.setAutoStandby(zoneName, value);

			// for L-R sync
			EcoSetup.RightToLeftPainListener listner = EcoSetup.InstanceHolder.getRightToLeftPainListener();
			mToLeftPainNotify.setListener(listner);
			listner.onAutoStandbyUserChanged(zoneName, value);
			mToLeftPainNotify.removeListener();

		}
	}

	/**
	 * Every row in the zone is reset to the off style before the chosen one is styled, so exactly
	 * one row per zone looks selected after a tap.
	 */
	private void updateStyleAndCheckMark(List<CheckedTextView> itemList, int checkedIndex) {
		for (CheckedTextView choiseItem : itemList) {
			choiseItem.setChecked(false);
			choiseItem.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
			choiseItem.setTypeface(Typeface.DEFAULT);
			choiseItem.setTextColor(mResources.getColor(R.color.text_03));
		}
		itemList.get(checkedIndex).setChecked(true);
		itemList.get(checkedIndex).setCheckMarkDrawable(R.drawable.settings_radio_button_on);
		itemList.get(checkedIndex).setTypeface(Typeface.DEFAULT_BOLD);
		itemList.get(checkedIndex).setTextColor(mResources.getColor(R.color.text_01));
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Notify autoStandby Listener
	 */
	public class RightToLeftPainNotify {

		/**
		 * Set and cleared around the listener call in onClick; it is null at all other times.
		 */
		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(EcoSetup.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

}
