/*
 * Settings page where the user picks one of seven slideshow intervals for the connected renderer.
 * initialize finds the seven checkable rows and labels them from the renderer's value list. It
 * then creates the general and slideshow-interval controls from the manager and checks the row
 * that matches the current interval status. onClick reverses that mapping, checks the tapped row
 * and sends the value through both controls. onPaused releases and nulls both controls, so
 * initialize must run again before a click can send anything; a gray-out overlay covers the page
 * unless the zone's selected function is one of two named sources.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.SlideshowIntervalControl;
import com.zendanor.remoteapp.service.SlideshowIntervalListener;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;

public class SlideshowIntervalSettings extends Setup.SetupViewBase implements View.OnClickListener
{
	/**
	 * Used only to read the localized label of the first, "off" choice.
	 */
	private Resources mResources = null;

	/**
	 * The seven choice rows in display order; initialize and onClick both uncheck every entry
	 * before checking one, which gives the rows radio-button behaviour.
	 */
	private List<CheckableRelativeLayoutEx> mChoiseList;
	private RelativeLayoutEx mGrayoutView;
	private RelativeLayoutEx mGrayoutTextView;

	private SlideshowInterval mDevInfoSlideshowInterval;
	/**
	 * Starts as a fixed English name and is replaced by the device's display name when the
	 * capability allows control; getTitle and getTitleVariable both use it as a key into the
	 * localization map.
	 */
	private String mTitle;
	
	private SlideshowIntervalListener mSlideshowIntervalListener;
	private SlideshowIntervalControl mSlideshowIntervalControl;
	private GeneralControl mGeneralControl;
	
	public SlideshowIntervalSettings(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mChoiseList = new ArrayList<CheckableRelativeLayoutEx>();
		this.mTitle = "Slideshow Interval";
		mResources = context.getResources();
	}
	
	@Override
	public void onPaused()
	{
		if (mSlideshowIntervalControl != null) {
			mSlideshowIntervalControl.unInit();
			mSlideshowIntervalControl = null;
		}
		
		if (mGeneralControl != null) {
			mGeneralControl.unInit();
			mGeneralControl = null;
		}
		super.onPaused();
	}
	
	@Override
	public void initialize(Object param)
	{
		mGrayoutView = (RelativeLayoutEx) findViewById(R.id.grayout_area);
		mGrayoutTextView = (RelativeLayoutEx) findViewById(R.id.grayout_text_area);
		CheckableRelativeLayoutEx choise1 = (CheckableRelativeLayoutEx) findViewById(R.id.choise1);
		CheckableRelativeLayoutEx choise2 = (CheckableRelativeLayoutEx) findViewById(R.id.choise2);
		CheckableRelativeLayoutEx choise3 = (CheckableRelativeLayoutEx) findViewById(R.id.choise3);
		CheckableRelativeLayoutEx choise4 = (CheckableRelativeLayoutEx) findViewById(R.id.choise4);
		CheckableRelativeLayoutEx choise5 = (CheckableRelativeLayoutEx) findViewById(R.id.choise5);
		CheckableRelativeLayoutEx choise6 = (CheckableRelativeLayoutEx) findViewById(R.id.choise6);
		CheckableRelativeLayoutEx choise7 = (CheckableRelativeLayoutEx) findViewById(R.id.choise7);
		
		TextView choise1_name = (TextView) findViewById(R.id.choise1_name);
		TextView choise2_name = (TextView) findViewById(R.id.choise2_name);
		TextView choise3_name = (TextView) findViewById(R.id.choise3_name);
		TextView choise4_name = (TextView) findViewById(R.id.choise4_name);
		TextView choise5_name = (TextView) findViewById(R.id.choise5_name);
		TextView choise6_name = (TextView) findViewById(R.id.choise6_name);
		TextView choise7_name = (TextView) findViewById(R.id.choise7_name);

		// Entry 0 of the value list is never shown: the first row always reads as the off string,
		// and rows 2 to 7 show entries 1 to 6 with an " s" suffix. With a null list or fewer than
		// seven entries, the labels keep whatever the layout supplies.
		List<String>valueList = getRendererInfo().getSlideshowIntervalValueList();
		if (valueList == null || valueList.size() < 7) {
			// abnormal
		} else {
			LogUtil.d("valueList = " + valueList);
			choise1_name.setText(mResources.getString(R.string.wd_off));
			choise2_name.setText(valueList.get(1) + " s");
			choise3_name.setText(valueList.get(2) + " s");
			choise4_name.setText(valueList.get(3) + " s");
			choise5_name.setText(valueList.get(4) + " s");
			choise6_name.setText(valueList.get(5) + " s");
			choise7_name.setText(valueList.get(6) + " s");
		}

		choise1.setOnClickListener(this);
		choise2.setOnClickListener(this);
		choise3.setOnClickListener(this);
		choise4.setOnClickListener(this);
		choise5.setOnClickListener(this);
		choise6.setOnClickListener(this);
		choise7.setOnClickListener(this);

		mChoiseList.add(choise1);
		mChoiseList.add(choise2);
		mChoiseList.add(choise3);
		mChoiseList.add(choise4);
		mChoiseList.add(choise5);
		mChoiseList.add(choise6);
		mChoiseList.add(choise7);

		mDevInfoSlideshowInterval = getRendererInfo().getDeviceCapabilitySetupSlideshowInterval();
		// The device name replaces the default title only when the capability exists and reports
		// isControl.
		if (mDevInfoSlideshowInterval != null && mDevInfoSlideshowInterval.isControl()) {
			mTitle = mDevInfoSlideshowInterval.getDispName();
		}

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		// The general control is created only when absent, while the slideshow control is created
		// anew on every call.
		if (mGeneralControl == null) {
			mGeneralControl = manager.createGeneralControl(mOnGeneralListener, false);
		}
		mSlideshowIntervalControl = manager.createSlideshowIntervalControl(mSlideshowIntervalListener);
		
		// With no status yet, the method returns before any row is checked and before the gray-out
		// is decided, so the overlay keeps its layout visibility.
		SlideshowIntervalStatus status = mSlideshowIntervalControl.getSlideshowIntervalStatus();
		if (status == null) return;
		int value = status.getIntValue();
		CheckableRelativeLayoutEx choiseTemp = null;
		for (CheckableRelativeLayoutEx choise : mChoiseList) {
			choise.setChecked(false);
		}
		
		// Maps the interval in seconds to a row: 0 to the first row, and 5, 10, 15, 20, 30 and 60
		// to rows 2 to 7. Any other value, such as 45, leaves every row unchecked.
		switch (value) {
		case 0:
			choiseTemp = choise1;
			break;
		case 5:
			choiseTemp = choise2;
			break;
		case 10:
			choiseTemp = choise3;
			break;
		case 15:
			choiseTemp = choise4;
			break;
		case 20:
			choiseTemp = choise5;
			break;
		case 30:
			choiseTemp = choise6;
			break;
		case 60:
			choiseTemp = choise7;
			break;
		}
		if (choiseTemp != null) {
			choiseTemp.setChecked(true);
		}
		showGrayOutView(needGrayout());
	}

	/**
	 * Looks up the function selected in the renderer's control zone. It returns false only for
	 * "Media Server" or "iPod/USB", so any other function grays the page out.
	 */
	private boolean needGrayout()
	{
		boolean grayout = false;
		int zone = getRendererInfo().getControlZone();
		LogUtil.d("zone = " + zone);
		String func = HomeStatusHolder.getSelectedFunction(zone);
		LogUtil.d("selectedFunction = " + func);
		if (func.equals("Media Server") || func.equals("iPod/USB")) {
			grayout = false;
		} else {
			grayout = true;
		}
		return grayout;
	}

	/**
	 * The overlay and its text always switch together: VISIBLE when grayed out, GONE otherwise.
	 */
	private void showGrayOutView(boolean grayout)
	{
		int visible = View.GONE;
		if (grayout) {
			visible = View.VISIBLE;
		}
		mGrayoutView.setVisibility(visible);
		mGrayoutTextView.setVisibility(visible);
	}

	@Override
	public int getTitle()
	{
		// Returns the resource mapped from mTitle when the localization map knows it, otherwise
		// the generic slideshow-interval string.
		final int DEFAULT_TITLE = R.string.wd_slideshow_interval;
		if (SlideshowInterval.sDispNameLocalizeMap.containsKey(mTitle)) {
			return SlideshowInterval.sDispNameLocalizeMap.get(mTitle);
		} else {
			return DEFAULT_TITLE;
		}
	}

	@Override
	public CharSequence getTitleVariable()
	{
		// Falls back to the raw mTitle, such as a device-supplied display name, when the map has
		// no resource for it.
		CharSequence title = mTitle;
		if (SlideshowInterval.sDispNameLocalizeMap.containsKey(mTitle)) {
			int id = SlideshowInterval.sDispNameLocalizeMap.get(mTitle);
			title = getContext().getResources().getString(id);
		}
		return title;
	}

	@Override
	public void onClick(View v)
	{
		SoundEffect.start(SoundEffect.CLICK);
		// Translates the tapped row's id into seconds with the same table initialize uses, for
		// example choise6 to 30.
		int value = 0;
		switch(v.getId()) {
		case R.id.choise1:
			value = 0;
			break;
		case R.id.choise2:
			value = 5;
			break;
		case R.id.choise3:
			value = 10;
			break;
		case R.id.choise4:
			value = 15;
			break;
		case R.id.choise5:
			value = 20;
			break;
		case R.id.choise6:
			value = 30;
			break;
		case R.id.choise7:
			value = 60;
			break;
		default :
			break;
		}

		for (CheckableRelativeLayoutEx choise : mChoiseList) {
			choise.setChecked(false);
		}
		// The cast holds because this listener is attached only to the seven choice rows.
		CheckableRelativeLayoutEx checkItem = (CheckableRelativeLayoutEx)v;
		checkItem.setChecked(true);

		// The chosen value goes to the slideshow control and is also reported to the general
		// control as a user change.
		mSlideshowIntervalControl.setSlideshowInterval(value);
		mGeneralControl.updateSlidewshowIntevalUserChanged(value);
	}
	
	/**
	 * Handed to createGeneralControl; every callback is empty, so user-change notifications arrive
	 * here but are ignored.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener() {
		@Override
		public void onSlidewshowIntevalUserChanged(int userType)
		{
		}
		@Override public void onAudioOutUserChanged(int userType) {}
		@Override public void onDimmerUserChanged(int userType) {}
		@Override public void onVariableOutLimitUserChanged(int userType) {}
		@Override public void onVolumeLimitUserChanged(String[] showValue) {}
		@Override public void onAutoStadbyUserChanged(int userType, int showValue) {}
	};
}
