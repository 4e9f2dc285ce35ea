/*
 * Builds a shortcut for a CD input source that opens a change view with CD operation controls,
 * fixing the icon and control type and keeping the operation's function set ID for
 * getOpeFuncSetId.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class CdShortcutInfo extends InputSourceShortcutInfo {

	private boolean mHasOperation;
	private int mOpeFuncSetId;

	public CdShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source cd, OperationCd operationCd, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, cd, orderNo, groupNo, is_tap_only);

		mHasOperation = false;

		String dispName = operationCd.getDispName();
		// A null or empty operation name leaves the current shortcut name in place.
		if ((dispName != null) && (!dispName.equalsIgnoreCase(""))) {
			setShortcutDispName(dispName);
		}

		mHasOperation = true;
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		// operationCd must be non-null, since getDispName is already called on it above; the ID is
		// copied without any check on its value.
		mOpeFuncSetId = operationCd.getOpeFuncSet();
		setIconId(ICON_ID_114_CD_OPERATION);

		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_CD);
	}

	public boolean hasOperation() {
		return mHasOperation;
	}

	@Override
	public int getOpeFuncSetId() {
		return mOpeFuncSetId;
	}
}
