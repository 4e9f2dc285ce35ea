package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * DLNA Service
 * 
 */
abstract class AbsNetworkSpotifyManagerImpl extends AbsManagerImpl {

    /**
     * Count for starting state monitoring
     */
    protected int mMonitoringCount = 0;

    /**
     * Current status
     */
    protected SpotifyStatus mCurrentStatus;

    //SpotifyManager MessageId
    /**
     * Message ID: SetRenderer
     */
    protected static final int SET_RENDERER = 150001;
    /**
     * Message ID: StartMonitoring
     */
    protected static final int START_MONITORING = 150002;
    /**
     * Message ID: EndMonitoring
     */
    protected static final int END_MONITORING = 150003;
    /**
     * Message ID: GetStatus
     */
    protected static final int REQUEST_STATUS = 150004;
    /**
     * Message ID: SetStatus
     */
    protected static final int SET_STATUS = 150005;

    /**
     * Spotify listener(WeakReference)
     */
    final WeakList<SpotifyListener> mSpotifyListeners = new WeakList<SpotifyListener>();

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    /**
     * Constructor
     * 
     * @param looper Looper
     */
    AbsNetworkSpotifyManagerImpl(Looper looper) {
        // The looper goes to the base class unchanged. The Spotify message IDs sit in the 150001
        // to 150005 range, apart from the other managers' ranges shown here.
        super(looper);
    }

    /**
     * Notification setting of status addition
     * 
     * @param listener Spotify listener
     */
    void addListener(SpotifyListener listener) {
        // The list is documented as holding weak references, so the caller must keep its own
        // strong reference to the listener or it may stop receiving notifications.
        LogUtil.IN();
        // Locking the list makes the contains check and the add one step, so concurrent calls
        // cannot register the same listener twice.
        synchronized (mSpotifyListeners) {
            if (!mSpotifyListeners.contains(listener)) {
                mSpotifyListeners.add(listener);
            }
        }
    }

    /**
     * Removal of notification setting of status addition
     * 
     * @param listener Spotify listener
     */
    synchronized void removeListener(SpotifyListener listener) {
        // This method also holds the instance lock, so removal takes the instance lock first, then
        // the list lock.
        LogUtil.IN();
        // Uses the same list lock as addListener, so a removal never interleaves with a concurrent
        // contains check and add.
        synchronized (mSpotifyListeners) {
            // Removing a listener that is not registered does nothing.
            if (mSpotifyListeners.contains(listener)) {
                mSpotifyListeners.remove(listener);
            }
        }
    }

    //------------------------------------------------------------------------
    // abstract method of MainLooper side
    //------------------------------------------------------------------------

    /**
     * Set status(API)
     * 
     * @param paramStatus Spotify status information
     */
    abstract public void setSpotify(ParamStatus paramStatus);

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
     * @return Spotify status information or null
     */
    abstract public SpotifyStatus getSpotify(boolean fromDevice, List<String> paramList);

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
    abstract public void requestSpotify(boolean notify, List<String> paramList);

    /**
     * Start state monitoring
     */
    abstract void startStateMonitoring();

    /**
     * End state monitoring
     */
    abstract void endStateMonitoring();
}
