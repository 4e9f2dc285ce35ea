/*
 * Pairs a DeviceCapability.ChannelInfo, fixed at construction, with a Channel that setChannel can
 * replace later; both hold whatever the caller passes, including null.
 */
package com.zendanor.remoteapp.option;

import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;

public class ChannelListItem
{
    /**
     * Set only by the constructor; no setter exists for it.
     */
    private DeviceCapability.ChannelInfo mChannelInfo;
    private Channel mChannel;
    
    public ChannelListItem(DeviceCapability.ChannelInfo mChannelInfo, Channel mChannel)
    {
        this.mChannelInfo = mChannelInfo;
        this.mChannel = mChannel;
    }

    public DeviceCapability.ChannelInfo getChannelInfo()
    {
        return mChannelInfo;
    }

    public Channel getChannel()
    {
            return mChannel;
    }
    
    public void setChannel(Channel mChannel)
    {
            this.mChannel = mChannel;
    }
}
