package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.MenuLockStatus;

/**
 * This class is the MenuLock Listener.
 */
public interface MenuLockListener {

    /**
     * Called from the menu lock status changed in the renderer, or
     * called status was changed from the User operation via UI(Other than GUI).
     *
     * @param status
     *            Return the obtained menu lock status.
     */
    void onNotify(MenuLockStatus status);

    /**
     * Get the menu lock status is obtained, the notice.
     *
     * @param status
     *            Return the obtained menu lock status.
     */
    void onNotifyStatusObtained(MenuLockStatus status);
}
