package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;

/**
 * Listener to capture the channel level change event
 */
public interface ChannelLevelMonitoringListener {

    /**
     * Method that receives channel level change notifications.
     *
     * @param channelLevelMonitoringStatus Latest channel level monitoring status
     */
    void onNotify(final ChannelLevelMonitoringStatus channelLevelMonitoringStatus);

    /**
     * Channel Level Monitoring returns completion notification (asynchronous).
     *
     * @param channelLevelMonitoringStatus Obtained channel level monitoring status
     */
    void onNotifyStatusObtained(final ChannelLevelMonitoringStatus channelLevelMonitoringStatus);
}
