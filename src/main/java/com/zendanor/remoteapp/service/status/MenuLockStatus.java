/*
 * Passes its ParamStatus array to AbsParamStatusList and adds a static check that looks up the
 * lock entry by name and reports true only when that entry's control is enabled and its value
 * equals MenuLock.LOCK_ON.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;

public class MenuLockStatus extends AbsParamStatusList {
    
    public static final String PARAMENAME_LOCK = "lock";
    
    public MenuLockStatus(ParamStatus[] paramStatusList) {
        super(paramStatusList);
    }
    
    /**
     * A null status, a missing lock entry or any other control state all yield false, so a state
     * that cannot be read counts as unlocked.
     */
    public static boolean isMenuLock(MenuLockStatus menuLock) {
        if (null == menuLock) {
            LogUtil.d("MenuLockStatus is null");
            return false;
        }
        ParamStatus lockStatus = menuLock.getParamStatus(PARAMENAME_LOCK);
        if (null == lockStatus) {
            LogUtil.d("MenuStatus is null");
            return false;
        }
        int control = lockStatus.getControl();
        int value = lockStatus.getValueInt();
        // control 2 means the lock setting is available; value 1 means locked
        if (ParamStatus.CONTROL_ENABLE == control) {
            return MenuLock.LOCK_ON == value;
        }
        LogUtil.d("Lock control is not enable : control = " + control);
        return false;
    }
}
