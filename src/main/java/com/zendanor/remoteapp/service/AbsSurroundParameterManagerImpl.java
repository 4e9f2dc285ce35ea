package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * DLNA Service
 * 
 */
abstract class AbsSurroundParameterManagerImpl extends AbsManagerImpl {

    /**
     * Current status
     */
    protected SurroundParameterStatus mCurrentStatus;

    //SurroundParameterManager MessageId
    /**
     * Message ID: SetRenderer
     */
    protected static final int SET_RENDERER = 20001;
    /**
     * Message ID: StartMonitoring
     */
    protected static final int START_MONITORING = 20002;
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
     * SurroundParameter listener(WeakReference)
     */
    final WeakList<SurroundParameterListener> mSurroundParameterListeners = new WeakList<SurroundParameterListener>();

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    /**
     * Constructor
     * 
     * @param looper Looper
     */
    AbsSurroundParameterManagerImpl(Looper looper) {
        // The looper goes to the base class unchanged. This class holds the cached
        // SurroundParameterStatus and the registered listeners.
        super(looper);
    }

    /**
     * Notification setting of status addition
     * 
     * @param listener SurroundParameter listener
     */
    void addListener(SurroundParameterListener listener) {
        // The list is documented as holding weak references, so the caller must keep a strong
        // reference to its listener for as long as it wants notifications.
        LogUtil.IN();
        // Locking the list makes the contains check and the add one step. Without the lock, two
        // threads could both find the listener absent and add it twice.
        synchronized (mSurroundParameterListeners) {
            // A listener already registered is skipped, so a repeated call does not cause
            // duplicate notifications.
            if (!mSurroundParameterListeners.contains(listener)) {
                mSurroundParameterListeners.add(listener);
            }
        }
    }

    /**
     * Removal of notification setting of status addition
     * 
     * @param listener SurroundParameter listener
     */
    synchronized void removeListener(SurroundParameterListener listener) {
        // This method holds the instance lock as well as the list lock. The order is always
        // instance first, then list.
        LogUtil.IN();
        // Uses the same list lock as addListener, so removal cannot interleave with another
        // caller's contains check and add.
        synchronized (mSurroundParameterListeners) {
            // Removing a listener that was never added, or was already removed, does nothing.
            if (mSurroundParameterListeners.contains(listener)) {
                mSurroundParameterListeners.remove(listener);
            }
        }
    }

    //------------------------------------------------------------------------
    // abstract method of MainLooper side
    //------------------------------------------------------------------------

    /**
     * Set status(API)
     * 
     * @param paramStatus SurroundParameter status information
     */
    abstract public void setSurroundParameter(ParamStatus paramStatus);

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
     * @return SurroundParameter status information or null
     */
    abstract public SurroundParameterStatus getSurroundParameter(boolean fromDevice, List<String> paramList);
    
    /**
     * Retrieval of IMAX list(API)
     * 
     * @param paramList Payload(if set value of list become payload, if not set it become reqField)
     * @return SurroundParameter status information or null
     */
    abstract public SurroundParameterStatus getImaxList(boolean fromDevice, List<String> paramList);

    /**
     * Retrieval of  dynacomp list(API)
     * 
     * @param paramList Payload(if set value of list become payload, if not set it become reqField)
     * @return SurroundParameter status information or null
     */
    abstract public SurroundParameterStatus getDynaCompList(boolean fromDevice, List<String> paramList);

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
    abstract public void requestSurroundParameter(boolean notify, List<String> paramList);

    /**
     * Start state monitoring
     */
    abstract void startStateMonitoring();

    /**
     * End state monitoring
     */
    abstract void endStateMonitoring();
}
