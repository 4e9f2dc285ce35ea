/*
 * Builds a shortcut for a dock input source. The operation data supplies the display name and
 * decides whether operation controls exist. The icon, change-view action and dock control type are
 * set in every case.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationDock;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class DockShortcutInfo extends InputSourceShortcutInfo {

	private boolean mHasOperation;
	private int mOpeFuncSetId;

	public DockShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source dock, OperationDock operationDock, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, dock, orderNo, groupNo, is_tap_only);

		String dispName = operationDock.getDispName();
		// A null or empty name keeps the current shortcut name.
		if ((dispName != null) && (!dispName.equalsIgnoreCase(""))) {
			setShortcutDispName(dispName);
		}

		// When isControl() is false the function set ID is never read and stays at the int default
		// 0, the same value as OPE_FUNC_SET_DOCK_TYPE_0.
		mHasOperation = operationDock.isControl();
		if (mHasOperation) {
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
			mOpeFuncSetId = operationDock.getOpeFuncSet();
		}

		setIconId(ICON_ID_115_DOCK_OPERATION);
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_DOCK);
	}

	public boolean hasOperation() {
		return mHasOperation;
	}

	public static final int OPE_FUNC_SET_DOCK_TYPE_0 = 0;
	@Override
	public int getOpeFuncSetId() {
		return mOpeFuncSetId;
	}
}
