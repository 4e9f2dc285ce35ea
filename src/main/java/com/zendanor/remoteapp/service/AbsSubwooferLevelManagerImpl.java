/*
 * Defines the abstract base for subwoofer level managers. It keeps the last known SubwooferLevel
 * and a listener list that is guarded by its own lock. It also holds a set of integer message ID
 * constants. Subclasses supply the level adjust and four per-subwoofer setters, the status read
 * and refresh, and the start and end of monitoring.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.widget.WeakList;

public abstract class AbsSubwooferLevelManagerImpl extends AbsManagerImpl {
    /**
     * Cached subwoofer level state; it is declared here, but no code in this class reads or writes
     * it.
     */
    protected SubwooferLevel mCurrentStatus;

    protected static final int SET_RENDERER = 10001;
    
    protected static final int START_MONITORING = 10002;
    
    protected static final int END_MONITORING = 10003;
    
    protected static final int REQUEST_SUBWOOFERLEVEL = 10004;
    
    protected static final int SET_SUBWOOFERLEVELADJUST = 10005;
    
    protected static final int SET_SUBWOOFERLEVELSW1 = 10006;
    
    protected static final int SET_SUBWOOFERLEVELSW2 = 10007;
    
    protected static final int SET_SUBWOOFERLEVELSW3 = 10008;
    
    protected static final int SET_SUBWOOFERLEVELSW4 = 10009;
    

    
    protected final WeakList<SubwooferLevelListener>
    mSubwooferLevelListeners = new WeakList<SubwooferLevelListener>();
    
    AbsSubwooferLevelManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Runs the contains check and the add under the list's lock, so one listener is added only
     * once even when calls race; adding it again does nothing.
     */
    void addListener(SubwooferLevelListener listener) {
        LogUtil.IN();
        synchronized (mSubwooferLevelListeners) {
            if (!mSubwooferLevelListeners.contains(listener)) {
                mSubwooferLevelListeners.add(listener);
            }
        }
    }
    
    /**
     * Takes this object's monitor and then the list's lock; removing a listener that was never
     * added does nothing.
     */
    synchronized void removeListener(SubwooferLevelListener listener) {
        LogUtil.IN();
        synchronized (mSubwooferLevelListeners) {
            if (mSubwooferLevelListeners.contains(listener)) {
                mSubwooferLevelListeners.remove(listener);
            }
        }
    }
    
    public abstract void setSubwooferLeveladjust(int leveladjust);

    public abstract void setSubwooferLevelsub1Value(int sw1);

    public abstract void setSubwooferLevelsub2Value(int sw2);

    public abstract void setSubwooferLevelsub3Value(int sw3);

    public abstract void setSubwooferLevelsub4Value(int sw4);
    
    public abstract SubwooferLevel getSubwooferLevel(boolean fromDevice);

    public abstract void requestSubwooferLevel(boolean fromDevice);
    
    abstract void	startStateMonitoring();
    
    abstract void  endStateMonitoring();
}
