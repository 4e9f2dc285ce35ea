/*
 * Keeps a demo subwoofer's on/off switch and level in memory and reports them to listeners. The
 * public calls only queue a message. handleMessage then applies any change and sends the current
 * status to the listeners. setRenderer creates or clears the status, and until a renderer is set,
 * monitoring notifications and parameter changes are dropped. A request is still answered, with
 * null.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subwoofer of the demo receiver: on/off ("subwoofer") and level ("value", 0 to 48, 24 = 0 dB)
 * are kept in memory; each change is told to the listeners.
 */
public class SubwooferVirtualImpl extends AbsSubwooferManagerImpl {

    /**
     * These message codes are used only inside this class; handleMessage tells request answers
     * apart from every other report by code 2.
     */
    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;
    private static final int SET_PARAM = 3;

    /**
     * LinkedHashMap keeps insertion order, so any iteration sees "subwoofer" before "value". Only
     * these two keys ever exist, because handleMessage rejects unknown names.
     */
    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    SubwooferVirtualImpl(Looper looper) {
        super(looper);
        mValues.put("subwoofer", "1");
        mValues.put("value", "24");
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        super.setRenderer(renderer);
        // The status is rebuilt from mValues rather than the defaults, so levels set earlier
        // survive a renderer change. A null renderer clears it, which makes handleMessage drop
        // NOTIFY and SET_PARAM.
        mCurrentStatus = renderer != null ? new SubwooferStatus(paramStatusList(mValues, null)) : null;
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

    /** Both parameters always come together, as the option screen reads both. */
    @Override
    SubwooferStatus getSubwoofer(boolean isFullRead, List<String> requestList) {
        // Both arguments are ignored; the cached status is returned, or null before a renderer is
        // set.
        return mCurrentStatus;
    }

    @Override
    void requestSubwoofer(boolean isFullRead, List<String> requestList) {
        sendMessage(REQUEST, 0, 0, null);
    }

    @Override
    void setSubwoofer(ParamStatus param) {
        sendMessage(SET_PARAM, 0, 0, param);
    }

    @Override
    public void handleMessage(Message msg) {
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (mCurrentStatus == null && msg.what == NOTIFY) {
            return;
        }
        if (msg.what == SET_PARAM) {
            ParamStatus param = (ParamStatus) msg.obj;
            // Unknown parameter names and null values are dropped without notifying anyone. For
            // example, setting "value" to "30" is stored, but any other name is ignored.
            if (mCurrentStatus == null || !mValues.containsKey(param.getParamName()) || param.getValue() == null) {
                return;
            }
            mValues.put(param.getParamName(), param.getValue());
            // A new status object replaces the old one instead of changing it, so a status already
            // handed to a listener keeps its values.
            mCurrentStatus = new SubwooferStatus(paramStatusList(mValues, null));
        }
        SubwooferStatus status = mCurrentStatus;
        synchronized (mSubwooferListeners) {
            for (SubwooferListener listener : mSubwooferListeners) {
                // Only REQUEST goes to onNotifyStatusObtained; NOTIFY and an applied SET_PARAM
                // both reach onNotify.
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(status);
                } else {
                    listener.onNotify(status);
                }
            }
        }
    }
}
