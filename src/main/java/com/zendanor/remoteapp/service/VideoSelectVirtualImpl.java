package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Video select of the demo receiver: on/off and the selected video source are kept in memory and
 * each change is told to the listeners.
 */
public class VideoSelectVirtualImpl extends AbsVideoSelectManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_VIDEO_SELECT = 3;

    VideoSelectVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo info) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = info != null && info == getRendererInfo();
        super.setRenderer(info);
        if (same) {
            return;
        }
        mCurrentStatus = null;
        if (info != null) {
            List<String> sources = new ArrayList<String>();
            DeviceCapability.DeviceSetupInfo.SetupVideoSelect setup = info.getDeviceCapabilitySetupVideoSelect();
            if (setup != null) {
                for (DeviceCapability.Values value : setup.getVideoList()) {
                    sources.add(value.getDispName());
                }
            }
            mCurrentStatus = new VideoSelectStatus(1, 0, sources.isEmpty() ? "" : sources.get(0), sources);
        }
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
    public VideoSelectStatus getVideoSelect(boolean requestIfNull) {
        return mCurrentStatus;
    }

    @Override
    public void requestVideoSelect(boolean withApi) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setVideoSelect(int videoMode, String formatResolution) {
        sendMessage(SET_VIDEO_SELECT, videoMode, 0, formatResolution);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        VideoSelectStatus status = mCurrentStatus;
        if (msg.what == SET_VIDEO_SELECT) {
            if (status == null) {
                return;
            }
            String source = (String) msg.obj;
            // An empty source only switches the mode and keeps the selected source.
            status = new VideoSelectStatus(status.getStatus(), msg.arg1,
                    source == null || source.isEmpty() ? status.getSourceValue() : source, status.getSourceList());
            mCurrentStatus = status;
        }
        synchronized (mVideoSelectListeners) {
            for (VideoSelectListener listener : mVideoSelectListeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
