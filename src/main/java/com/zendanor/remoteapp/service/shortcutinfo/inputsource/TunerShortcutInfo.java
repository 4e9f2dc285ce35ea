/*
 * Builds a tuner shortcut whose capabilities come from an optional OperationTuner. With operation
 * data, the tuner type picks the icon, and the preset limit, band list and every capability flag
 * are copied. Without it, the type and limit stay 0, the band list stays null, all flags stay
 * false, and the plain tuner icon is used. The icon, change-view action and tuner control type are
 * applied last in both cases.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

import java.util.List;

public class TunerShortcutInfo extends InputSourceShortcutInfo {

	private int     mTunerType;
	private int     mMaxPresetNum;
	private List<String> mBandList = null;
	private boolean mIsAvailableSelectBand;
	private boolean mHasPresetUpDown;
	private boolean mIsAvailablePresetCall;
	private boolean mHasTuneUpDown;
	private boolean mHasMulticastChUpDown;
	private boolean mIsAvailableFreqDirect;
	private boolean mIsAvailableAddToFavorite;
	private boolean mIsFavoriteCallFromPb;
	private boolean mHasSetTunerTuneUpDown;
	private boolean mHasSetTunerTuneMode;
	private boolean mHasSetPresetMemory;
	private boolean mHasSetAutoPreset;
	private boolean mHasSetPresetSkip;
	private boolean mHasSetPresetName;
	private boolean mHasSetPresetNameDefault;

	public TunerShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source tuner, OperationTuner operationTuner, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, tuner, orderNo, groupNo, is_tap_only);

		// Default icon, kept when operationTuner is null or when the type matches neither special
		// constant.
		int iconId = ICON_ID_019_TUNER;
		if (operationTuner != null) {
			// Type values are the TUNER_TYPE constants below; a value outside them, such as 5,
			// also ends with the default icon.
			mTunerType = operationTuner.getTunerType();
			// DAB and the plain tuner share the default icon.
			if (mTunerType == TUNER_TYPE_HD_RADIO) {
				iconId = ICON_ID_020_HD_RADIO;
			} else if (mTunerType == TUNER_TYPE_SIRIUS) {
				iconId = ICON_ID_021_SIRIUS;
			} else {
				iconId = ICON_ID_019_TUNER;
			}
			mMaxPresetNum = operationTuner.getMaxPresets();
			// Stored as returned by the operation data's getBandList.
			mBandList = operationTuner.getBandList();
			mIsAvailableSelectBand = operationTuner.isSelectBand();
			// The preset up/down capability is taken from isGetPresetList, not from a separate
			// up/down query.
			mHasPresetUpDown = operationTuner.isGetPresetList();
			mIsAvailablePresetCall = operationTuner.isPresetCall();
			mHasTuneUpDown = operationTuner.isTuneUpDown();
			mHasMulticastChUpDown = operationTuner.isMulticastChUpDown();
			mIsAvailableFreqDirect = operationTuner.isFreqDirect();
			mIsAvailableAddToFavorite = operationTuner.isAddToFavorite();
			mIsFavoriteCallFromPb = operationTuner.isFavoriteCallFromPb();
			mHasSetTunerTuneUpDown = operationTuner.isSetTunerTuneUpDwon();
			mHasSetTunerTuneMode = operationTuner.isSetTunerTuneMode();
			mHasSetPresetMemory = operationTuner.isSetPresetMemory();
			mHasSetAutoPreset = operationTuner.isSetAutoPreset();
			mHasSetPresetSkip = operationTuner.isSetPresetSkip();
			mHasSetPresetName = operationTuner.isSetPresetName();
			mHasSetPresetNameDefault = operationTuner.isSetPresetNameDefault();
		}

		setIconId(iconId);
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_TUNER);
	}

	/**
	 * Values compared with mTunerType when the icon is chosen; only types 1 and 2 change it.
	 */
	public static final int TUNER_TYPE_TUNER =  0;
	public static final int TUNER_TYPE_HD_RADIO = 1;
	public static final int TUNER_TYPE_SIRIUS = 2;
	public static final int TUNER_TYPE_DAB = 3;
	/**
	 * Returns 0, the same as TUNER_TYPE_TUNER, when the shortcut was built without operation data.
	 */
	public int getTunerType() {
		return mTunerType;
	}
	public int getMaxPresetsNum() {
		return mMaxPresetNum;
	}
	/**
	 * Returns null, not an empty list, when the shortcut was built without operation data.
	 */
	public List<String> getBandList() {
		return mBandList;
	}
	public boolean isAvailableSelectBand() {
		return mIsAvailableSelectBand;
	}
	/**
	 * Reflects the preset-list capability read at construction, and is false without operation
	 * data.
	 */
	public boolean hasPresetUpDown() {
		return mHasPresetUpDown;
	}
	public boolean isAvailablePresetCall() {
		return mIsAvailablePresetCall;
	}
	public boolean hasTuneUpDown() {
		return mHasTuneUpDown;
	}
	public boolean hasMulticastChUpDown() {
		return mHasMulticastChUpDown;
	}
	public boolean isAvailableFreqDirect() {
		return mIsAvailableFreqDirect;
	}
	public boolean isAvailableAddToFavorite() {
		return mIsAvailableAddToFavorite;
	}
	public boolean isFavoriteCallFromPb() {
		return mIsFavoriteCallFromPb;
	}
	public boolean hasSetTunerTuneUpDwon() {
		return mHasSetTunerTuneUpDown;
	}
	public boolean hasSetTunerTuneMode() {
		return mHasSetTunerTuneMode;
	}
	public boolean hasSetPresetMemory() {
		return mHasSetPresetMemory;
	}
	public boolean hasSetAutoPreset() {
		return mHasSetAutoPreset;
	}
	public boolean hasSetPresetSkip() {
		return mHasSetPresetSkip;
	}
	public boolean hasSetPresetName() {
		return mHasSetPresetName;
	}
	public boolean hasSetPresetNameDefault() {
		return mHasSetPresetNameDefault;
	}
}
