/*
 * Base of the ChannelLevelMonitoring manager implementations. It keeps the last
 * ChannelLevelMonitoringStatus and a list of ChannelLevelMonitoringListener objects. Subclasses
 * supply monitoring start and end, a get that returns a status for a refresh flag and parameter
 * names, a request with the same arguments and no result, and a set that takes one ParamStatus.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the ChannelLevelMonitoring managers (native and demo).
 */
public abstract class AbsChannelLevelMonitoringManagerImpl extends AbsManagerImpl {

    protected ChannelLevelMonitoringStatus mCurrentStatus;

    final WeakList<ChannelLevelMonitoringListener> mChannelLevelMonitoringListeners = new WeakList<ChannelLevelMonitoringListener>();

    AbsChannelLevelMonitoringManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(ChannelLevelMonitoringListener listener) {
        synchronized (mChannelLevelMonitoringListeners) {
            // The check and the add run under one lock on the list, so two threads registering the
            // same listener still leave a single copy.
            if (!mChannelLevelMonitoringListeners.contains(listener)) {
                mChannelLevelMonitoringListeners.add(listener);
            }
        }
    }

    void removeListener(ChannelLevelMonitoringListener listener) {
        synchronized (mChannelLevelMonitoringListeners) {
            mChannelLevelMonitoringListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract ChannelLevelMonitoringStatus getChannelLevelMonitoring(boolean refresh, List<String> paramNameList);

    public abstract void requestChannelLevelMonitoring(boolean refresh, List<String> paramNameList);

    public abstract void setChannelLevelMonitoring(ParamStatus paramStatus);
}
