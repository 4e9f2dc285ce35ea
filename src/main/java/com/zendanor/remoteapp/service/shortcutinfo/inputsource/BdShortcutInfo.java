/*
 * Builds a shortcut for a disc input source that opens a change view with BD operation controls.
 * The constructor takes the display name from the operation data unless the function is DVD. It
 * then picks an icon from the function name and display name, and stores the operation function
 * set ID for getOpeFuncSetId.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationBd;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class BdShortcutInfo extends InputSourceShortcutInfo {

	private boolean mHasOperation;
	private int mOpeFuncSetId;

	public BdShortcutInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source bd, OperationBd operationBd, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, bd, orderNo, groupNo, is_tap_only);

		mHasOperation = false;

		String dispName = operationBd.getDispName();
		// A null or empty operation name leaves the current shortcut name unchanged; for the DVD
		// function the existing name is kept even when the operation has one.
		if ((dispName != null) && (!dispName.equalsIgnoreCase(""))) {
			if (getFunctionName().equalsIgnoreCase("DVD") == true) {
				setShortcutDispName(getShortcutDispName());
			} else {
				setShortcutDispName(dispName);
			}
		}

		mHasOperation = true;
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		mOpeFuncSetId = operationBd.getOpeFuncSet();
		// Icon precedence: a DVD function name wins, then a display name equal to BLU-RAY/DVD in
		// any letter case, else the generic BD operation icon.
		if (getFunctionName().equalsIgnoreCase("DVD") == true) {
			setIconId(ICON_ID_058_DVD_BLU_RAY);
		} else if ( (dispName != null) && (dispName.equalsIgnoreCase("BLU-RAY/DVD") == true) ) {
			setIconId(ICON_ID_038_BLU_RAY_DVD);
		} else {
			setIconId(ICON_ID_113_BD_OPERATION);
		}

		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		setControlType(CONTROL_BD);
	}

	public boolean hasOperation() {
		return mHasOperation;
	}

	/**
	 * Named values for the operation function set ID returned below.
	 */
	public static final int OPE_FUNC_SET_BD_TYPE_0 = 0;
	public static final int OPE_FUNC_SET_BD_TYPE_1 = 1;
	@Override
	public int getOpeFuncSetId() {
		return mOpeFuncSetId;
	}
}
