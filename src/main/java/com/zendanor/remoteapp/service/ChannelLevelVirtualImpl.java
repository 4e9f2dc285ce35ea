/*
 * When the renderer changes, setRenderer builds the status from the renderer's channel capability
 * list, with each channel at its default. Level changes and requests are posted as messages, and
 * handleMessage on the looper thread builds a new channel list and tells every listener. The
 * capability list stays in mChannelInfoList, so later level changes can find each channel's range
 * and default by name.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel levels of the demo receiver: one level per channel of the renderer's capability
 * (0.5 dB steps, half the range = 0 dB) kept in memory; each change is told to the listeners.
 */
public class ChannelLevelVirtualImpl extends AbsChannelLevelManagerImpl {

    /**
     * Message codes: NOTIFY comes from starting monitoring, REQUEST from requestChannelLevel, and
     * SET_LEVEL from setChannelLevel.
     */
    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_LEVEL = 3;

    /** Channel name that resets every channel to its default level. */
    private static final String RESET_ALL = "ZRL";

    /**
     * Holds the capability entries of the current renderer, including the reset-all entry. It is
     * an empty list when the renderer describes no channels.
     */
    private List<DeviceCapability.ChannelInfo> mChannelInfoList = new ArrayList<DeviceCapability.ChannelInfo>();

    ChannelLevelVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo ri) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = ri != null && ri == getRendererInfo();
        // The sameness check reads the old renderer, so it must run before super.setRenderer.
        super.setRenderer(ri);
        if (same) {
            return;
        }
        // The status is cleared first, so a null renderer leaves no status and handleMessage then
        // drops NOTIFY and SET_LEVEL.
        mCurrentStatus = null;
        if (ri != null) {
            DeviceCapability.DeviceSetupInfo.SetupChannelLevel setup = ri.getDeviceCapabilitySetupChannelLevel();
            if (setup != null && setup.getChannelList() != null) {
                mChannelInfoList = setup.getChannelList();
            } else {
                mChannelInfoList = new ArrayList<DeviceCapability.ChannelInfo>();
            }
            List<Channel> channels = new ArrayList<Channel>();
            for (DeviceCapability.ChannelInfo info : mChannelInfoList) {
                // The reset entry is a command rather than a speaker, so it gets no channel.
                if (!RESET_ALL.equals(info.getName())) {
                    channels.add(createChannel(info, intValue(info.getDefaultValue(), 0)));
                }
            }
            mCurrentStatus = new ChannelLevel(Channel.STATUS_ENABLE, channels);
        }
    }

    private static Channel createChannel(DeviceCapability.ChannelInfo info, int value) {
        // For example, max range 24 and value 30 give (30 - 12) * 0.5 = 9 dB, and value 12 gives 0
        // dB. Integer division halves an odd range down, so 25 is treated like 24.
        float db = (value - intValue(info.getMaxRange(), 0) / 2) * 0.5f;
        return new Channel(info.getName(), Channel.STATUS_ENABLE, Channel.SPEAKER_TYPE_SMALL, dbText(db), value,
                info.getDispName());
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public ChannelLevel getChannelLevel(boolean refresh) {
        // The refresh flag is ignored and the cached status is returned. It is null until a
        // renderer has been set.
        return mCurrentStatus;
    }

    @Override
    public void requestChannelLevel(boolean refresh) {
        // A request is answered even with no renderer, so listeners can receive a null status in
        // onNotifyStatusObtained.
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setChannelLevel(String paramName, int value) {
        // The channel name travels in obj and the level in arg1.
        sendMessage(SET_LEVEL, value, 0, paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        ChannelLevel status = mCurrentStatus;
        if (msg.what == SET_LEVEL) {
            if (status == null) {
                return;
            }
            String name = (String) msg.obj;
            // A fresh list is built, so the list read from the old status is not modified.
            List<Channel> channels = new ArrayList<Channel>();
            for (Channel channel : status.getChList()) {
                DeviceCapability.ChannelInfo info = findInfo(channel.getChName());
                // The name ZRL resets every channel that has a capability entry to its default.
                // Any other name sets only the matching channel to arg1. Channels with no
                // capability entry are kept as they are.
                if (info != null && RESET_ALL.equals(name)) {
                    channel = createChannel(info, intValue(info.getDefaultValue(), 0));
                } else if (info != null && channel.getChName().equals(name)) {
                    channel = createChannel(info, msg.arg1);
                }
                channels.add(channel);
            }
            status = new ChannelLevel(status.getStatus(), channels);
            mCurrentStatus = status;
        }
        synchronized (mChannelLevelListeners) {
            for (ChannelLevelListener listener : mChannelLevelListeners) {
                // REQUEST is answered through onNotifyStatusObtained, while NOTIFY and SET_LEVEL
                // go through onNotify.
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }

    /**
     * Returns the first capability entry with the exact name, or null when none matches.
     */
    private DeviceCapability.ChannelInfo findInfo(String name) {
        for (DeviceCapability.ChannelInfo info : mChannelInfoList) {
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
