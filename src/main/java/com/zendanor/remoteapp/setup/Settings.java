/*
 * Builds the top setup menu: a column of rows that each open another setup view, chosen by whether
 * the package name contains "AVR" or "HiFi". initialize clears the list, opens a monitoring
 * SetupControl and then adds rows through initLayout, which records each row in mLayoutViews.
 * onPaused stops and releases that control. On tablets the tapped row, or the first row when the
 * right pane is first shown, is marked checked.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Settings extends Setup.SetupViewBase {

	private static final int TITLEBAR_TITLE_AVR    = R.string.wd_setup_title_chageavr;
	private static final int TITLEBAR_TITLE_SYSHIFI    = R.string.wd_setup_title_chagedev;
	private SetupControl mSetupControl = null;
	private ViewGroup mContents;
	/**
	 * Fixed at construction; when true, a tap also moves the checked mark to the tapped row.
	 */
	private boolean mIsTablet;
	private boolean mIsAVRRemote;
	private boolean mIsHiFiRemote;
	private List<SetupItemView> mLayoutViews;

	public Settings(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsTablet = SettingControl.isTablet(context);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (null != mSetupControl) {
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object arg) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		// Clearing both the container and mLayoutViews keeps a repeated initialize from stacking
		// duplicate rows.
		mContents.removeAllViews();
		mLayoutViews = new ArrayList<SetupItemView>();

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // If no manager or control is available, the menu stays empty and the package flags keep
        // their earlier values.
        if (null == manager) {
			return;
		}
		mSetupControl = manager.createSetupControl(mOnSetupListener, true);
		if (null == mSetupControl) {
			return;
		}
		mSetupControl.startMonitoring();

		String name = getContext().getPackageName();
		// Plain case-sensitive substring checks on the package name.
		mIsAVRRemote = name.contains("AVR");
		mIsHiFiRemote = name.contains("HiFi");

		// AVR builds show one device-list row; other builds split the devices into compatible and
		// incompatible rows.
		if(mIsAVRRemote) {
			initLayout(R.string.wd_brand_management_setup_title_detected_dev, null, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
		} else {
			initLayout(R.string.wd_setup_detecteddev_compatible_model, null, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
			initLayout(R.string.wd_setup_detecteddev_incompatible_model, null, Setup.SetupViews.VIEW_INCOMPATIBLE_DEVICE_LIST);
		}

		//add Add devices only for HiFi
		if (mIsHiFiRemote) {
			initLayout(R.string.wd_add_devices, null,
					Setup.SetupViews.VIEW_S09_ADD_DEVICES);
		}
		if (mIsAVRRemote) {
			String country = Locale.getDefault().getCountry();
			if (!(country.equals("CN") || country.equals("HK"))) {
			}

		}
	}

	private void initLayout(int textId, String value,
			final Setup.SetupViews setupViewId) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated without attaching, so the row is recorded in mLayoutViews and then added to
		// mContents by hand.
		SetupItemView setupItemView = (SetupItemView) layoutInflater
				.inflate(R.layout.setup_item_text_one_value_arrow, mContents,
						false);
		setupItemView.setText(textId);
		setupItemView.setValue(value);
		setupItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				// Rows are compared by reference, so exactly the tapped row ends up checked and
				// all others unchecked.
				if (mIsTablet) {
					for (SetupItemView item : mLayoutViews) {
						item.setChecked(v == item);
					}
				}
				showNextView(setupViewId);
			}
		});
		mLayoutViews.add(setupItemView);
		mContents.addView(setupItemView);
	}

	@Override
	public int getTitle() {
		// Non-AVR builds, including when initialize returned early, get the generic device title.
		int title = Settings.TITLEBAR_TITLE_SYSHIFI;

		if (mIsAVRRemote) {
			title = Settings.TITLEBAR_TITLE_AVR;
		}
		return title;
	}

	private SetupListener mOnSetupListener = new SetupListener() {
	};

	@Override
	public Setup.SetupViews getFirstSetupViews() {
		if (mIsAVRRemote) {
			return Setup.SetupViews.VIEW_S07_DEVICE_LIST;
		}
		return Setup.SetupViews.VIEW_S07_DEVICE_LIST;
	}

	@Override
	public void showRightPainFirstTime(Setup.SetupViews mSetupView) {
		// The first row is the device-list entry in every variant, which matches what
		// getFirstSetupViews returns.
		if (mLayoutViews != null && mLayoutViews.size() >= 1) {
			mLayoutViews.get(0).setChecked(true);
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
