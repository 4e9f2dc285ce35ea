/*
 * Shows the renderer's aspect-ratio choices as a single-choice list and keeps the highlighted row
 * in step with the device. initialize reads the capability entry from the renderer info, fills the
 * adapter with localized display names, creates an HDMI setup control and, when reading is
 * allowed, asks for the current "aspect" setting. Every output-settings notification goes through
 * updateView, which selects the row whose command number matches and switches the gray-out. A row
 * click sends that row's command number when writing is allowed. onPaused releases the control and
 * clears the field.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class AspectRatioSetup extends SetupFuncBaseLayoutView {

	/**
	 * Created in initialize only when it is null; onPaused releases it and sets it back to null.
	 */
	private HdmiSetupControl mControl;
	private SetupFuncListItemSingleChoiceAdapter mAdapter;
	/**
	 * Its display-name list and command-number list are read by the same list position, and both
	 * the click handler and updateView depend on that. It stays null when the renderer reports no
	 * output-settings capability.
	 */
	private OutputSettings.AspectRatio mDevInfoAspectRatio;
	/**
	 * Both flags are copied from the capability entry and stay false without it, so no request or
	 * set is sent then.
	 */
	private boolean mEnabledGetOutputSettings;
	private boolean mEnabledSetOutputSettings;

	public AspectRatioSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// Uses the generic string resource unless the device's display name has a localized
		// resource id in sDispNameLocalizeMap.
		int asTitle = R.string.wd_aspect_ratio;
		String tmpTitle = mDevInfoAspectRatio.getDispName();
		if (OutputSettings.sDispNameLocalizeMap.containsKey(tmpTitle)) {
			asTitle = OutputSettings.sDispNameLocalizeMap.get(tmpTitle);
		}
		return asTitle;
	}

	@Override
	public CharSequence getTitleVariable() {
		// Mapped names come back as localized text; any other name is returned exactly as the
		// device supplied it.
		String tmpTitle = mDevInfoAspectRatio.getDispName();
		if (OutputSettings.sDispNameLocalizeMap.containsKey(tmpTitle)) {
			int localizeId = OutputSettings.sDispNameLocalizeMap.get(tmpTitle);
			return getContext().getResources().getString(localizeId);
		} else {
			return tmpTitle;
		}
	}

	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object initArg) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_aspect_ratio_help_text);

		mGrayOutTextView.setText(R.string.wd_not_available_explanation);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// The last argument attaches the inflated list to mContentsViewArea, which is why the
		// lookup below finds it there.
		layoutInflater.inflate(R.layout.setup_func_list_view,
				mContentsViewArea, true);

		ListView listView = (ListView) mContentsViewArea
				.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		getDataFromDeviceInfo();

		// On this path the list and adapter exist but stay empty, and no control is created or
		// requested.
		if (mDevInfoAspectRatio == null || !mDevInfoAspectRatio.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoAspectRatio);
			return;
		}

		// Items are added in list order, so adapter positions line up with the command-number list
		// even after localization.
		for (String dispName : mDevInfoAspectRatio.getListDispNameList()) {
			if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
				int localizeId = OutputSettings.sDispNameLocalizeMap
						.get(dispName);
				dispName = getContext().getResources().getString(localizeId);
			}
			mAdapter.addItem(dispName);
		}

		DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = dlnaManagerCommon.createHdmiSetupControl(
					mOnHdmiSetupListener, false);
		}

		// Only the "aspect" parameter is requested; the reply arrives through the listener and
		// goes to updateView.
		if (mEnabledGetOutputSettings) {
			List<String> paramList = Collections.singletonList("aspect");
			mControl.requestOutputSettings(true, paramList);
		}
	}

	private void getDataFromDeviceInfo() {

		OutputSettings outputSettings = getRendererInfo()
				.getDeviceCapabilitySetupOutputSettings();
		if (outputSettings != null) {
			mDevInfoAspectRatio = outputSettings.getAspectRatio();
			mEnabledGetOutputSettings = outputSettings
					.isAvailableGetOutputSettings();
			mEnabledSetOutputSettings = outputSettings
					.isAvailableSetOutputSettings();
		}
	}

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtil.d("List position: " + position);

			SoundEffect.start(SoundEffect.CLICK);

			// The row is highlighted at once, before the device confirms the change.
			mAdapter.setPosition(position);

			// The position is turned into a device command number, e.g. row 1 with command numbers
			// [0, 2, 5] sends "2".
			int cmdNo = mDevInfoAspectRatio.getListCmdNoList().get(position);
			if (mEnabledSetOutputSettings) {
				ParamStatus paramStatus = new ParamStatus("aspect", String
						.valueOf(cmdNo));
				mControl.setOutputSettings(paramStatus);
			}

			{
				// The analytics label uses the raw device display name, not the localized one.
				String category = "Video - "
						+ mDevInfoAspectRatio.getFuncName();
				String actionLabel = mDevInfoAspectRatio.getListDispNameList()
						.get(position);
				DMFAHandler
						.trackEventWithType(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
								category, actionLabel, 0);
			}
		}
	};

	private void updateView(OutputSettingsStatus outputSettingsStatus) {

		final String key = "aspect";
		ParamStatus paramStatus = outputSettingsStatus.getParamStatus(key);
		if (paramStatus == null) {
			LogUtil.d("paramStatus is null");
			return;
		}
		int control = paramStatus.getControl();
		int value = paramStatus.getValueInt();
		LogUtil.d(key + " status : " + control + ", value : " + value);

		// Gray-out is the default; only CONTROL_ENABLE clears it.
		boolean enableGrayOut = true;
		// control value 2 means the setting can be changed
		if (control == ParamStatus.CONTROL_ENABLE) {
			List<Integer> cmdNoList = mDevInfoAspectRatio.getListCmdNoList();
			// A value missing from the list leaves the previous selection in place, but the view
			// is still un-grayed.
			if (cmdNoList.contains(value)) {
				int position = cmdNoList.indexOf(value);
				mAdapter.setPosition(position);
			}
			enableGrayOut = false;
		}
		enableGrayOutView(enableGrayOut);
	}

	private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

		@Override
		public void onNotifyOutputSettingsStatus(
				OutputSettingsStatus outputSettingsStatus) {
			LogUtil.IN();
			// Change notifications and the reply to the initial request share this update path.
			updateView(outputSettingsStatus);
		}

		@Override
		public void onNotifyOutputSettingsStatusObtained(
				OutputSettingsStatus outputSettingsStatus) {
			LogUtil.IN();
			updateView(outputSettingsStatus);
		}

		// HDMI setup and IP scaler notifications are not used on this page.
		@Override
		public void onNotifyHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
		}

		@Override
		public void onNotifyHdmiSetupStatusObtained(
				HdmiSetupStatus hdmiSetupStatus) {
		}

		@Override
		public void onNotifyIpScalerListStatus(
				IpScalerListStatus ipScalerListStatus) {
		}

		@Override
		public void onNotifyIpScalerListStatusObtained(
				IpScalerListStatus ipScalerListStatus) {
		}
	};
}
