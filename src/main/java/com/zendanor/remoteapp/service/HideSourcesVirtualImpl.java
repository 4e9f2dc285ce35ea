package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hide sources of the demo receiver: whether each input source of the main zone is shown
 * ("1") or hidden ("0") is kept in memory; each change is told to the listeners.
 */
public class HideSourcesVirtualImpl extends AbsHideSourcesManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_HIDE_SOURCES = 3;

    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    HideSourcesVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = renderer != null && renderer == getRendererInfo();
        super.setRenderer(renderer);
        if (same) {
            return;
        }
        mValues.clear();
        mCurrentStatus = null;
        if (renderer != null) {
            List<InputSourceShortcutInfo> sources = renderer.getInputSourceList(1);
            if (sources != null) {
                for (InputSourceShortcutInfo source : sources) {
                    mValues.put(source.getFunctionName(), String.valueOf(HideSourcesStatus.HIDE_SOURCES_STATUS_SHOW_STATUS));
                }
            }
            mCurrentStatus = new HideSourcesStatus(paramStatusList(mValues, null));
        }
    }

    @Override
    void startStateMonitoring() {
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public HideSourcesStatus getHideSources(boolean networkAccess) {
        return mCurrentStatus;
    }

    @Override
    public void requestHideSources(boolean isRefreshAll) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    public void setHideSources(ParamStatus param) {
        sendMessage(SET_HIDE_SOURCES, 0, 0, param);
    }

    /** The demo receiver's network needs no restart after a change. */
    @Override
    public void setRebootNetwork(ParamStatus param) {
        LogUtil.IN();
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        if (msg.what == SET_HIDE_SOURCES) {
            ParamStatus param = (ParamStatus) msg.obj;
            if (mCurrentStatus == null || !mValues.containsKey(param.getParamName())) {
                return;
            }
            mValues.put(param.getParamName(), param.getValue());
            mCurrentStatus = new HideSourcesStatus(paramStatusList(mValues, null));
        }
        HideSourcesStatus status = mCurrentStatus;
        synchronized (mHideSourcesListener) {
            for (HideSourcesListener listener : mHideSourcesListener) {
                if (msg.what == NOTIFY) {
                    listener.onNotify(status);
                } else {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }
}
