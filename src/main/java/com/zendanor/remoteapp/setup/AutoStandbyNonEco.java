/*
 * Shows the auto-standby setup for up to three zones, each as four checkable choices, and writes
 * the chosen number of minutes to the device. initialize builds fixed value lists in
 * getDataFromDeviceInfo, reads the zone names through HomeControl and the current values through
 * EcoModeControl, then binds and marks the views. onClick maps the tapped view back to its zone
 * and value, restyles that zone's row, logs an analytics event and calls setAutoStandby. onPaused
 * releases both controls, so the next initialize creates them again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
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
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AutoStandbyNonEco extends Setup.SetupViewBase implements View.OnClickListener {

	/**
	 * Per-zone choice views, filled by initItemList in display order so index i matches entry i of
	 * that zone's value list; onClick finds the tapped view by identity in these lists.
	 */
	private List<CheckedTextView> mMainZoneChoiseItemList = new ArrayList<CheckedTextView>();
	private List<CheckedTextView> mZone2ChoiseItemList = new ArrayList<CheckedTextView>();
	private List<CheckedTextView> mZone3ChoiseItemList = new ArrayList<CheckedTextView>();

	private EcoModeControl mControl;
	private EcoModeListener mEcoModelistener;
	/**
	 * Zone names are cached here across initialize calls and fetched only while this is still
	 * null.
	 */
	private String[] mZoneNameList = null;
	/**
	 * Offered values per zone, in minutes as decimal strings, with the main zone first;
	 * getDataFromDeviceInfo replaces the list, otherwise it stays empty.
	 */
	private List<AutoStandbyValue> mAutoStandbyValueList = new ArrayList<AutoStandbyValue>();
	private List<String> mValueListMainZone;
	/**
	 * Shared by Zone 2 and Zone 3: both rows read the second entry's list.
	 */
	private List<String> mValueListSubZone;
	private HomeControl mHomeControl;

	/**
	 * Pairs a zone name with the minute strings offered for it.
	 */
	private class AutoStandbyValue {
		private String mZone;
		private List<String> mValueList = new ArrayList<String>();

		AutoStandbyValue(String zone, List<String> valueList) {
			mZone = zone;
			mValueList = valueList;
		}

		public String getZone() {
			return mZone;
		}

		public List<String> getValueList() {
			return mValueList;
		}
	}

	public AutoStandbyNonEco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		// Each control is released and nulled so that the null checks in initialize build a fresh
		// one after a pause.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object arg) {

		View layout_mainzone = findViewById(R.id.layoutMainZone);
		View layout_zone2 = findViewById(R.id.layoutZone2);
		View layout_zone3 = findViewById(R.id.layoutZone3);

		// The main zone's list is read next without a check, so this call has to leave at least
		// one entry in mAutoStandbyValueList.
		getDataFromDeviceInfo();
		mValueListMainZone = mAutoStandbyValueList.get(0).getValueList();
		if (mAutoStandbyValueList.size() > 1) {
			mValueListSubZone = mAutoStandbyValueList.get(1).getValueList();
		}

		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
		}

		if (mZoneNameList == null) {
			int zone_count = getRendererInfo().getZoneCount();
			mZoneNameList = mHomeControl.getZoneName(zone_count);

			for (int idx = 0; idx < mZoneNameList.length; idx++) {
				// Line breaks are removed from each name before it is used as a row heading.
				mZoneNameList[idx] = mZoneNameList[idx].replaceAll("\n", "");
			}
		}
		if (mControl == null) {
			mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModelistener);
		}
		// Current value per zone, indexed in the same zone order as the name and value lists.
		List<EcoAutoStandby.EcoAutoListValue> autoStandbyValueList = mControl.getEcoStatus(true).getEcoAutoStandby().getListValue();

		((TextView) layout_mainzone.findViewById(R.id.zoneName)).setText(mZoneNameList[0]);
		initItemList(mMainZoneChoiseItemList, layout_mainzone, mValueListMainZone);
		int selectedValue = autoStandbyValueList.get(0).getValue();
		initStyleAndCheckMark(mMainZoneChoiseItemList, mValueListMainZone, selectedValue);

		// A sub-zone row is filled only when the offered values, the zone names and the device's
		// current values all reach that zone; otherwise its layout is hidden.
		if (mAutoStandbyValueList.size() > 1 && mZoneNameList.length > 1 && autoStandbyValueList.size() > 1) {
			((TextView) layout_zone2.findViewById(R.id.zoneName)).setText(mZoneNameList[1]);
			initItemList(mZone2ChoiseItemList, layout_zone2, mValueListSubZone);
			selectedValue = autoStandbyValueList.get(1).getValue();
			initStyleAndCheckMark(mZone2ChoiseItemList, mValueListSubZone, selectedValue);
		} else {
			layout_zone2.setVisibility(View.GONE);
		}

		if (mAutoStandbyValueList.size() > 2 && mZoneNameList.length > 2 && autoStandbyValueList.size() > 2) {
			((TextView) layout_zone3.findViewById(R.id.zoneName)).setText(mZoneNameList[2]);
			// Zone 3 also uses mValueListSubZone, so the third entry of mAutoStandbyValueList only
			// takes part in the size check.
			initItemList(mZone3ChoiseItemList, layout_zone3, mValueListSubZone);
			selectedValue = autoStandbyValueList.get(2).getValue();
			initStyleAndCheckMark(mZone3ChoiseItemList, mValueListSubZone, selectedValue);
		} else {
			layout_zone3.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks, bolds and colours text_01 the item whose parsed value equals selectedValue, and
	 * resets the rest; when nothing matches, every item is left unchecked. value_list must not be
	 * longer than the choice list, since idx indexes both.
	 */
	private void initStyleAndCheckMark(List<CheckedTextView> choise_list_to_style, List<String> value_list,
			int selectedValue) {
		int idx = 0;
		for (String value : value_list) {
			if (Integer.parseInt(value) == selectedValue) {
				choise_list_to_style.get(idx).setChecked(true);
				choise_list_to_style.get(idx).setTypeface(Typeface.DEFAULT_BOLD);
				choise_list_to_style.get(idx).setTextColor(getResources().getColor(R.color.text_01));
			} else {
				choise_list_to_style.get(idx).setChecked(false);
				choise_list_to_style.get(idx).setTypeface(Typeface.DEFAULT);
				choise_list_to_style.get(idx).setTextColor(getResources().getColor(R.color.text_03));
			}
			idx++;
		}
	}

	/**
	 * Binds the four choiseN views in order, so item i shows value_list entry i. value_list needs
	 * at least four entries. The list is cleared before the items are appended.
	 */
	private void initItemList(List<CheckedTextView> choise_list_to_style, View root, List<String> value_list) {
		choise_list_to_style.clear();
		choise_list_to_style.add((CheckedTextView) root.findViewById(R.id.choise1));
		choise_list_to_style.add((CheckedTextView) root.findViewById(R.id.choise2));
		choise_list_to_style.add((CheckedTextView) root.findViewById(R.id.choise3));
		choise_list_to_style.add((CheckedTextView) root.findViewById(R.id.choise4));

		int idx = 0;
		for (CheckedTextView choise_item : choise_list_to_style) {
			String hour_val = value_list.get(idx);
			int value = Integer.parseInt(hour_val);
			// Labels use minutes up to 60 and whole hours above that, by integer division: 0 shows
			// the off string, 60 shows "60" with the minute suffix, 480 shows "8" with the hours
			// suffix.
			if (value == 0) {
				choise_item.setText(getResources().getString(R.string.wd_off));
			} else if (value > 60) {
				choise_item.setText(Integer.toString(value / 60) + getResources().getString(R.string.wd_hours));
			} else {
				choise_item.setText(Integer.toString(value) + getResources().getString(R.string.wd_xx_min));
			}
			// checkmark
			choise_item.setCheckMarkDrawable(R.drawable.button_checkmark);
			choise_item.setChecked(false);
			choise_item.setOnClickListener(this);
			idx++;
		}
	}

	/**
	 * Only checks that the renderer reports an auto-standby capability; the capability's contents
	 * are not read and the lists are fixed: 0/15/30/60 minutes for Main, 0/120/240/480 for Zone2
	 * and Zone3.
	 */
	private void getDataFromDeviceInfo() {
		ArrayList<String> single_val_list = null;
		RendererInfo renderer = getRendererInfo();

		if (renderer.getDeviceCapabilitySetupAutoStandby() != null) {
			single_val_list = new ArrayList<String>();
			String val;

			val = "0";
			single_val_list.add(val);
			val = "15";
			single_val_list.add(val);
			val = "30";
			single_val_list.add(val);
			val = "60";
			single_val_list.add(val);
			AutoStandbyValue mainZoneData = new AutoStandbyValue("Main", single_val_list);

			single_val_list = new ArrayList<String>();
			val = "0";
			single_val_list.add(val);
			val = "120";
			single_val_list.add(val);
			val = "240";
			single_val_list.add(val);
			val = "480";
			single_val_list.add(val);
			AutoStandbyValue subZone2Data = new AutoStandbyValue("Zone2", single_val_list);
			single_val_list = new ArrayList<String>();
			val = "0";
			single_val_list.add(val);
			val = "120";
			single_val_list.add(val);
			val = "240";
			single_val_list.add(val);
			val = "480";
			single_val_list.add(val);
			AutoStandbyValue subZone3Data = new AutoStandbyValue("Zone3", single_val_list);

			List<AutoStandbyValue> allZoneData = null;
			// Arrays.asList yields a fixed-size list, so later code can read it but not add zones.
			allZoneData = Arrays.asList(mainZoneData, subZone2Data, subZone3Data);
			mAutoStandbyValueList = allZoneData;
		}
	}

	@Override
	public int getTitle() {
		return R.string.autostandby_tag_key;
	}

	@Override
	public void onClick(final View v) {

		SoundEffect.start(SoundEffect.CLICK);

		LogUtil.IN();

		int selectedValue = -1;
		String zone = null;

		// The first identity match decides the zone and the list index; a view matching none
		// leaves selectedValue at -1.
		if (v == mMainZoneChoiseItemList.get(0)) {
			zone = "Main";
			selectedValue = Integer.parseInt(mValueListMainZone.get(0));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 0);
		} else if (v == mMainZoneChoiseItemList.get(1)) {
			zone = "Main";
			selectedValue = Integer.parseInt(mValueListMainZone.get(1));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 1);
		} else if (v == mMainZoneChoiseItemList.get(2)) {
			zone = "Main";
			selectedValue = Integer.parseInt(mValueListMainZone.get(2));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 2);
		} else if (v == mMainZoneChoiseItemList.get(3)) {
			zone = "Main";
			selectedValue = Integer.parseInt(mValueListMainZone.get(3));
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 3);
		} else if (v == mZone2ChoiseItemList.get(0)) {
			zone = "Zone2";
			selectedValue = Integer.parseInt(mValueListSubZone.get(0));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 0);
		} else if (v == mZone2ChoiseItemList.get(1)) {
			zone = "Zone2";
			selectedValue = Integer.parseInt(mValueListSubZone.get(1));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 1);
		} else if (v == mZone2ChoiseItemList.get(2)) {
			zone = "Zone2";
			selectedValue = Integer.parseInt(mValueListSubZone.get(2));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 2);
		} else if (v == mZone2ChoiseItemList.get(3)) {
			zone = "Zone2";
			selectedValue = Integer.parseInt(mValueListSubZone.get(3));
			updateStyleAndCheckMark(mZone2ChoiseItemList, 3);
		} else if (v == mZone3ChoiseItemList.get(0)) {
			zone = "Zone3";
			selectedValue = Integer.parseInt(mValueListSubZone.get(0));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 0);
		} else if (v == mZone3ChoiseItemList.get(1)) {
			zone = "Zone3";
			selectedValue = Integer.parseInt(mValueListSubZone.get(1));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 1);
		} else if (v == mZone3ChoiseItemList.get(2)) {
			zone = "Zone3";
			selectedValue = Integer.parseInt(mValueListSubZone.get(2));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 2);
		} else if (v == mZone3ChoiseItemList.get(3)) {
			zone = "Zone3";
			selectedValue = Integer.parseInt(mValueListSubZone.get(3));
			updateStyleAndCheckMark(mZone3ChoiseItemList, 3);
		}
		// Every offered value is 0 or more, so -1 can only mean that no choice view matched and
		// nothing is sent.
		if (-1 != selectedValue) {

			final HashMap<Integer, String> mAutoStandbyValue = new HashMap<Integer, String>() {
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

			final HashMap<String, Integer> mAutoStandbyZone = new HashMap<String, Integer>() {
				{
					put("none", 0);
					put("Main", 1);
					put("Zone2", 2);
					put("Zone3", 3);
					put("Zone4", 4);
				}
			};

			// Example: the third Zone2 item parses to 240, which gives label "4 hours" and zone id
			// 2, followed by setAutoStandby("Zone2", 240).
			String lable = mAutoStandbyValue.get(selectedValue);
			Integer mZoneId = mAutoStandbyZone.get(zone);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "General - Auto Standby", lable, mZoneId);

			// The row is restyled before this call, so the screen shows the new choice whatever
			// the device later reports.
			mControl.setAutoStandby(zone, selectedValue);
		}
	}

	/**
	 * Unchecks and dims every item, then checks, bolds and colours text_01 the item at index
	 * setZone, so exactly one item in the row ends up marked.
	 */
	private void updateStyleAndCheckMark(List<CheckedTextView> list_to_style, int setZone) {
		for (CheckedTextView choise_item : list_to_style) {
			choise_item.setChecked(false);
			choise_item.setTypeface(Typeface.DEFAULT);
			choise_item.setTextColor(getResources().getColor(R.color.text_03));
		}
		list_to_style.get(setZone).setChecked(true);
		list_to_style.get(setZone).setTypeface(Typeface.DEFAULT_BOLD);
		list_to_style.get(setZone).setTextColor(getResources().getColor(R.color.text_01));
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
