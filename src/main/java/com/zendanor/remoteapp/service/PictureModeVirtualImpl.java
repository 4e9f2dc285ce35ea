package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.PictureMode;

import java.util.List;

/**
 * Picture mode of the demo receiver: the selected mode (a CmdNo of the renderer's picture mode
 * list) is kept in memory and each change is told to the listeners.
 */
public class PictureModeVirtualImpl extends AbsPictureModeManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_MODE = 3;

    PictureModeVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = rendererInfo != null && rendererInfo == getRendererInfo();
        super.setRenderer(rendererInfo);
        if (same) {
            return;
        }
        mCurrentStatus = null;
        if (rendererInfo != null) {
            int mode = 0;
            DeviceCapability.DeviceSetupInfo.SetupPictureMode setup = rendererInfo.getDeviceCapabilitySetupPictureMode();
            if (setup != null) {
                List<DeviceCapability.Values> list = setup.getPictureList();
                if (list != null && !list.isEmpty()) {
                    mode = list.get(0).getCmdNoInt(0);
                }
            }
            mCurrentStatus = new PictureMode(1, mode);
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
    public PictureMode getPictureMode(boolean force) {
        return mCurrentStatus;
    }

    @Override
    public void requestPictureMode(boolean force) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setPictureMode(int mode) {
        sendMessage(SET_MODE, mode, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        if (msg.what == SET_MODE) {
            if (mCurrentStatus == null) {
                return;
            }
            mCurrentStatus = new PictureMode(mCurrentStatus.getStatus(), msg.arg1);
        }
        PictureMode status = mCurrentStatus;
        synchronized (mPictureModeListeners) {
            for (PictureModeListener listener : mPictureModeListeners) {
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
