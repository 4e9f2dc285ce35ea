package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One DeviceZoneCapabilities element: what a zone offers. InputSource, Operation, Setup, NetUsb,
 * SurroundMode and ShortcutControl are child objects that always exist (a merged document updates
 * them). Power, Mute and Volume are read as plain values; a Control right after one of those tags
 * is kept as Power_Control, Mute_Control or Volume_Control. Inside Volume, each Param of
 * MaxVolumeList, a Relative range and the Commands block become their own objects.
 */
public class DeviceZoneCapability extends AbstractElement {

	/** One entry of the max volume list: Value, Relative and Absolute texts. */
	public static class VolumeParam extends AbstractElement {
		VolumeParam() {
			super(ElementTag.Param);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	/** The relative (dB) volume range: MinValue and MaxValue. */
	public static class VolumeRelative extends AbstractElement {
		VolumeRelative() {
			super(ElementTag.Relative);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	/** The volume commands, e.g. GetVolumeLimit and SetVolumeLimit (1 = available). */
	public static class VolumeCommands extends AbstractElement {
		VolumeCommands() {
			super(ElementTag.Commands);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	private DeviceInputSource mInputSource = new DeviceInputSource();
	private DeviceZoneOperationInfo mOperation = new DeviceZoneOperationInfo();
	private DeviceZoneNetUsbInfo mNetUsb = new DeviceZoneNetUsbInfo();
	private DeviceZoneSetupInfo mSetupInfo = new DeviceZoneSetupInfo();
	private DeviceSurroundMode mSurroundMode = new DeviceSurroundMode();
	private DeviceShortcutControl mShortcutControl = new DeviceShortcutControl();
	private List<VolumeParam> mVolumeParamList = new ArrayList<VolumeParam>();
	/** Null unless the zone gives a Relative volume range. */
	private VolumeRelative mVolumeRelative;
	private VolumeCommands mVolumeCommands;

	DeviceZoneCapability() {
		super(ElementTag.DeviceZoneCapabilities);
	}

	/** 0 for the main zone, 1 for zone 2, ... */
	public int getZoneNo() {
		return getIntValue(ElementTag.Zone, 0);
	}

	public DeviceInputSource getInputSource() {
		return mInputSource;
	}

	public DeviceZoneOperationInfo getOperation() {
		return mOperation;
	}

	public DeviceZoneNetUsbInfo getNetUsb() {
		return mNetUsb;
	}

	public DeviceZoneSetupInfo getSetupInfo() {
		return mSetupInfo;
	}

	public DeviceSurroundMode getSurroundMode() {
		return mSurroundMode;
	}

	public boolean isAvailableSurroundMode() {
		return mSurroundMode.isAvailableSurroundMode();
	}

	public String getSurroundModeName() {
		return mSurroundMode.getDispName();
	}

	public LinkedHashMap<String, List<DeviceSurroundMode.ModeInfo>> getSurroundModeGroupMap() {
		return mSurroundMode.getSurroundModeGroupMap();
	}

	public String getRestorerModeTitleName() {
		return mSetupInfo.getRestorerModeDispName();
	}

	public boolean isSupportShortcutControl() {
		return mShortcutControl.isEnableShortcutControl();
	}

	public List<DeviceShortcutControl.Shortcut> getShortcutList() {
		return mShortcutControl.getShortcutEntryList();
	}

	public List<DeviceShortcutControl.DefaultShortcut> getShortcutListDefault() {
		return mShortcutControl.getShortcutDefaultList();
	}

	public boolean isAvailableGetDeletedSource() {
		return mInputSource.isAvailableGetDeletedSource();
	}

	public boolean isAvailableGetDeletedNetworkSource() {
		return mNetUsb.getIntValue(ElementTag.GetDeleteSource, 0) == 1;
	}

	/** A BD remote code setting is offered when a controllable BdOperation exists. */
	public boolean hasBdRemoteCode() {
		return mOperation.hasBdOperation();
	}

	public boolean isAvailableChangeToneControl() {
		return getIntValue(ElementTag.ChangeToneControl, 0) == 1;
	}

	public boolean isAvailablePower() {
		return getIntValue(ElementTag.Power_Control, 0) == 1;
	}

	public boolean isAvailableMute() {
		return getIntValue(ElementTag.Mute_Control, 0) == 1;
	}

	public boolean isAvailableVolume() {
		return getIntValue(ElementTag.Volume_Control, 0) == 1;
	}

	public int getMaxValue() {
		return getIntValue(ElementTag.MaxValue, 0);
	}

	public float getVolumeStep() {
		return getFloatValue(ElementTag.Step, 1.0F);
	}

	public boolean isAvailableSetMaxVolume() {
		return getIntValue(ElementTag.SetMaxVolume, 0) == 1;
	}

	public boolean isAvailableVolumeRangeControl() {
		return getIntValue(ElementTag.VolumeRangeControl, 0) == 1;
	}

	public List<VolumeParam> getVolumeParamList() {
		return mVolumeParamList;
	}

	/** Compared with each VolumeParam's Relative text. */
	public String getMaxVolumeDefault() {
		return getValue(ElementTag.DefaultMaxVolumeValue);
	}

	public VolumeRelative getVolumeRalative() {
		return mVolumeRelative;
	}

	public VolumeCommands getVolumeCommands() {
		return mVolumeCommands;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case InputSource:
		case Operation:
		case NetUsb:
		case Setup:
		case SurroundMode:
		case ShortcutControl:
		case Param:
		case Relative:
		case Commands:
			return false;
		case MaxVolumeList:
			// A merged list replaces the earlier one.
			mVolumeParamList.clear();
			break;
		case Control:
			if (getPreviousTag() == ElementTag.Power) {
				changeCurrentTag(ElementTag.Power_Control);
			} else if (getPreviousTag() == ElementTag.Mute) {
				changeCurrentTag(ElementTag.Mute_Control);
			} else if (getPreviousTag() == ElementTag.Volume) {
				changeCurrentTag(ElementTag.Volume_Control);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case InputSource:
			return mInputSource;
		case Operation:
			return mOperation;
		case NetUsb:
			return mNetUsb;
		case Setup:
			return mSetupInfo;
		case SurroundMode:
			return mSurroundMode;
		case ShortcutControl:
			return mShortcutControl;
		case Param:
			VolumeParam param = new VolumeParam();
			mVolumeParamList.add(param);
			return param;
		case Relative:
			return mVolumeRelative = new VolumeRelative();
		case Commands:
			return mVolumeCommands = new VolumeCommands();
		default:
			return null;
		}
	}

	@Override
	public void setMergeMode(boolean isMergeMode) {
		mInputSource.setMergeMode(isMergeMode);
		mOperation.setMergeMode(isMergeMode);
		mNetUsb.setMergeMode(isMergeMode);
		mSetupInfo.setMergeMode(isMergeMode);
		mSurroundMode.setMergeMode(isMergeMode);
		mShortcutControl.setMergeMode(isMergeMode);
		super.setMergeMode(isMergeMode);
	}
}
