/*
 * Wraps the setup lock parameter list and decides from it whether the setup lock is on.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;

public class SetupLockStatus extends AbsParamStatusList {
	/** Parameter name  */
	public static final String PARAMENAME_LOCK	= "lock";
	
	public SetupLockStatus(ParamStatus[] paramStatus) {
		super(paramStatus);
	}
	
	/**
	 * Returns true only when the status and its lock parameter both exist, the control is
	 * CONTROL_ENABLE and the value rounds to SetupLock.LOCK_ON. Every other case, including a
	 * missing parameter, reads as unlocked.
	 */
	public static boolean isSetupLock(SetupLockStatus status) {
		if(status == null) {
			LogUtil.d("SetupLockStatus is null");
			return false;
		}
		boolean isLock = false;
		
		ParamStatus lockStatus = status.getParamStatus(PARAMENAME_LOCK);
		
		if(lockStatus == null) {
			LogUtil.d("LockStatus is null");
			return false;
		}
		
		int control = lockStatus.getControl() ;
		int value   = lockStatus.getValueInt();
		// A grayed-out or disabled control is reported as unlocked even when the value matches
		// LOCK_ON.
		if(control == ParamStatus.CONTROL_ENABLE) {
			isLock = (value == SetupLock.LOCK_ON) ? true : false;
		} else {
			LogUtil.d("Lock control is not enable : control = " + control);
		}
		return isLock;
	}
}
