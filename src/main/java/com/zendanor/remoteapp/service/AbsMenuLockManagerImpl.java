package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * DLNA Service
 * 
 */
public abstract class AbsMenuLockManagerImpl extends AbsManagerImpl {

    /**
     * Count for starting state monitoring
     */
    protected int mMonitoringCount = 0;

    /**
     * Current status
     */
    protected MenuLockStatus mCurrentStatus;

    //MenulockManager MessageId
    /**
     * Message ID: SetRenderer
     */
    protected static final int SET_RENDERER = 20001;
    /**
     * Message ID: EndMonitoring
     */
    protected static final int END_MONITORING = 20003;
    /**
     * Message ID: GetStatus
     */
    protected static final int REQUEST_STATUS = 20004;
    /**
     * Message ID: SetStatus
     */
    protected static final int SET_STATUS = 20005;
	
    /**
     * Menu lock listener(WeakReference)
     */
    final WeakList<MenuLockListener> mMenuLockListeners = new WeakList<MenuLockListener>();

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    /**
     * Constructor
     * 
     * @param looper Looper
     */
    AbsMenuLockManagerImpl(Looper looper) {
        // The looper goes to the base class unchanged; this class adds only listener bookkeeping
        // and the message IDs above.
        super(looper);
    }

    /**
     * Notification setting of status addition
     * 
     * @param listener Menu lock listener
     */
    void addListener(MenuLockListener listener) {
        LogUtil.IN();
        // Locking the list makes the contains check and the add one step, so two concurrent calls
        // cannot both register the same listener.
        synchronized (mMenuLockListeners) {
            // A listener already present is not added again, so each listener is notified at most
            // once per status.
            if (!mMenuLockListeners.contains(listener)) {
                mMenuLockListeners.add(listener);
            }
        }
    }

    /**
     * Removal of notification setting of status addition
     * 
     * @param listener Menu lock listener
     */
    synchronized void removeListener(MenuLockListener listener) {
        // This method also holds the instance lock, so removal briefly holds two locks, in the
        // order instance first, then list.
        LogUtil.IN();
        // Uses the same list lock as addListener, so a removal cannot fall between another
        // caller's contains check and add.
        synchronized (mMenuLockListeners) {
            // Removing a listener that is not registered does nothing.
            if (mMenuLockListeners.contains(listener)) {
                mMenuLockListeners.remove(listener);
            }
        }
    }

    //------------------------------------------------------------------------
    // abstract method of MainLooper side
    //------------------------------------------------------------------------

    /**
     * Retrieval of current status(API)
     * 
     * @param fromDevice Whether retrieval from device or not<br>
     *            <dl>
     *              <dt>known cache</dt>
     *              <dd>false</dd>
     *              <dt>refresh</dt>
     *              <dd>true</dd>
     *            </dl>
     * @param paramList Payload(if set value of list become payload, if not set it become reqField)
     * @return Menu lock status information or null
     */
    public abstract MenuLockStatus getMenuLock(boolean fromDevice, List<String> paramList);

    /**
     * Current status refresh(API)
     * 
     * @param notify Whether notify or not<br>
     *            <dl>
     *              <dt>close</dt>
     *              <dd>false</dd>
     *              <dt>notify</dt>
     *              <dd>true</dd>
     *            </dl>
     * @param paramList Payload(if set value of list become payload, if not set it become reqField)
     */
    public abstract void requestMenuLock(boolean notify, List<String> paramList);
}
