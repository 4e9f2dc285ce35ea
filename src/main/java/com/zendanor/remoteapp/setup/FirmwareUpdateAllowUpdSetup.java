/*
 * Shows one labeled switch for the renderer's firmware "allowupd" setting. initialize inflates the
 * switch and reads the firmware-update capability to get its display name and whether the setting
 * can be read or written. It then creates a FirmwareUpdateControl and requests "allowupd" when
 * reading is supported. The reply arrives in onNotifyGetFirmwareObtained, which sets the switch
 * and the gray-out state. User toggles send 1 or 0 only when writing is supported. onPaused
 * releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.FirmwareUpdateControl;
import com.zendanor.remoteapp.service.FirmwareUpdateListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class FirmwareUpdateAllowUpdSetup extends SetupFuncBaseLayoutView {

	private FirmwareUpdateControl mFirmwareUpdateControl;
	private SilentSwitch mAllowUpdSwitch;
	/**
	 * The capability's display name, set only when the capability is controllable and has an
	 * allow-update entry; it is used both as the label and as the lookup key for localization.
	 */
	private String mTitle;
	private boolean mIsEnableGetFirmware = false;
	private boolean mIsEnableSetFirmware = false;

	public FirmwareUpdateAllowUpdSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		if (mFirmwareUpdateControl != null) {
			mFirmwareUpdateControl.unInit();
			mFirmwareUpdateControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_fwupdate_allow_update_explanation);
		mGrayOutTextView.setText("");
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);

		TextView nameView = (TextView)itemView.findViewById(R.id.name);
		mAllowUpdSwitch = (SilentSwitch)itemView.findViewById(R.id.adjust);
		mAllowUpdSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(itemView);

		// Without a renderer or capability, both flags stay false, so nothing is requested and
		// toggles are never sent.
		RendererInfo info = mDlnaManagerCommon.get().getRenderer();
		if(info != null) {
			FirmwareUpdate devFwUpdate = info.getDeviceCapabilitySetupFirmwareUpdate();
			if (devFwUpdate != null) {
				if (devFwUpdate.isControl() && devFwUpdate.getAllowUpdate() != null) {
					mTitle = devFwUpdate.getAllowUpdate().getDispName();
				}
				mIsEnableGetFirmware = devFwUpdate.isAvailableGetFirmware();
				mIsEnableSetFirmware = devFwUpdate.isAvailableSetFirmware();
			}
		}
		// The raw display name is shown first and replaced by the localized resource when the map
		// has an entry for it.
		nameView.setText(mTitle);
        if(FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
    		nameView.setText(FirmwareUpdate.sDispNameLocalizeMap.get(mTitle));
    	}

		DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
		if(mFirmwareUpdateControl == null){
			mFirmwareUpdateControl = dlnaManager.createFirmwareUpdateControl(onFirmwareUpdateListener);
		}
		if(mIsEnableGetFirmware) {
			List<String> paramNames = Collections.singletonList("allowupd");
			mFirmwareUpdateControl.requestFirmWare(paramNames);
		}
	}

	/**
	 * Uses mTitle from initialize, falling back to wd_fwupdate_allow_update when there is no
	 * localized entry.
	 */
	@Override
	public int getTitle() {
		int titleId = R.string.wd_fwupdate_allow_update;
        if(FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
    		titleId = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
    	}
		return titleId;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener =  new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			if(mIsEnableSetFirmware) {
				// Maps checked to "1" and unchecked to "0", matching how the reply is read below.
				ParamStatus paramStatus = new ParamStatus("allowupd", String.valueOf((isChecked) ? 1 : 0));
				mFirmwareUpdateControl.setFirmware(paramStatus);
			}
		}
	};

	FirmwareUpdateListener onFirmwareUpdateListener = new FirmwareUpdateListener() {

		@Override
		public void onNotifyStatusObtained(FirmwareUpdateInfo FirmwareUpdateInfo) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyGetFirmwareObtained(FirmwareStatus firmwareStatus) {
			if(firmwareStatus != null) {
				ParamStatus paramStatus = firmwareStatus.getParamStatus("allowupd");
				if(paramStatus != null) {
					int value = paramStatus.getValueInt();
					// Only the value 1 turns the switch on; any other value turns it off.
					boolean isEnable = (value == 1) ? true : false;
					mAllowUpdSwitch.setCheckedSilent(isEnable);
					boolean isGrayOut = true;
					// control 2: parameter can be changed
					if(paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
						isGrayOut = false;
					}
					enableGrayOutView(isGrayOut);
				}
			}
		}
	};

}
