/*
 * Base of the ChannelLevel manager implementations. It keeps the last ChannelLevel and a
 * lock-guarded list of ChannelLevelListener objects, each added once. Subclasses supply
 * monitoring, getChannelLevel, which returns the levels, requestChannelLevel, which takes the same
 * refresh flag and returns nothing, and setChannelLevel, which sets one named parameter to an int
 * value.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the ChannelLevel managers (native and demo).
 */
public abstract class AbsChannelLevelManagerImpl extends AbsManagerImpl {

    protected ChannelLevel mCurrentStatus;

    final WeakList<ChannelLevelListener> mChannelLevelListeners = new WeakList<ChannelLevelListener>();

    AbsChannelLevelManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(ChannelLevelListener listener) {
        synchronized (mChannelLevelListeners) {
            if (!mChannelLevelListeners.contains(listener)) {
                mChannelLevelListeners.add(listener);
            }
        }
    }

    void removeListener(ChannelLevelListener listener) {
        synchronized (mChannelLevelListeners) {
            mChannelLevelListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract ChannelLevel getChannelLevel(boolean refresh);

    public abstract void requestChannelLevel(boolean refresh);

    public abstract void setChannelLevel(String paramName, int value);
}
