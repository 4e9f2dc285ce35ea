package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

/**
 * Shortcut that selects an input source. With a Source, the group number and default name come
 * from it.
 */
public class InputSourceShortcutInfo extends ShortcutInfo {

	private String mDefaultName;
	private String mRenamedFunction;
	private boolean mIsDeletedFunction;

	public InputSourceShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source source, int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, source.getGroupNo(), is_tap_only);
		mDefaultName = source.getDefaultName();
	}

	public InputSourceShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(),
				shortcut.getIconId(), orderNo, groupNo, is_tap_only);
		mDefaultName = shortcut.getFuncName();
	}

	public InputSourceShortcutInfo(DeviceInformation deviceInformation, int categoryId, DeviceInputSource.Source source,
			int orderNo, int groupNo, boolean is_tap_only) {
		super(deviceInformation, categoryId, source.getDefaultName(), source.getFuncName(),
				parseIconId(source.getIconId()), orderNo, groupNo, source.getGroupNo(), is_tap_only);
		mDefaultName = source.getDefaultName();
	}

	public InputSourceShortcutInfo(InputSourceShortcutInfo src) {
		super(src);
		mDefaultName = src.mDefaultName;
		mRenamedFunction = src.mRenamedFunction;
		mIsDeletedFunction = src.mIsDeletedFunction;
	}

	private static int parseIconId(String iconId) {
		try {
			return Integer.parseInt(iconId);
		} catch (NumberFormatException e) {
			return ICON_ID_000_SOURCE_DEFAULT;
		}
	}

	public int getOpeFuncSetId() {
		return 0;
	}

	/** The source's default name on the receiver (as in the zone status default names). */
	public String getDefaultName() {
		return mDefaultName;
	}

	/** The name the user gave the source on the receiver; empty or null when not renamed. */
	public void setRenamedFunction(String renamedFunction) {
		mRenamedFunction = renamedFunction;
	}

	public void setIsDeletedFunction(boolean isDeleted) {
		mIsDeletedFunction = isDeleted;
	}

	public boolean getIsDeletedFunction() {
		return mIsDeletedFunction;
	}

	/** Name for source lists: the renamed name when there is one, else the display name. */
	public String getSourceListName() {
		if (mRenamedFunction != null && mRenamedFunction.trim().length() > 0) {
			return mRenamedFunction;
		}
		return getShortcutDispName();
	}

	/** Selecting a source waits for the receiver's answer (progress shown until then). */
	public boolean hasSouceSelectTimeOut() {
		return true;
	}
}
