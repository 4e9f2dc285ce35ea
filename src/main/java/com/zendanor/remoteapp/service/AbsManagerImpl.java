package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * Base of every manager: a Handler on the service looper that holds the current renderer and the
 * link to DlnaManagerService.
 */
public abstract class AbsManagerImpl extends Handler {

    /** Guards the current renderer (shared with DlnaManagerService). */
    static final Object mRendererLock = new Object();

    /** Serializes the managers' work on the device. */
    static final Object mLockObject = new Object();

    /** Messages deferred while the renderer is expired. */
    protected final Stack<Message> mMessageStack = new Stack<Message>();

    private RendererInfo mRendererInfo;

    private DlnaManagerService mService;

    AbsManagerImpl(Looper looper) {
        super(looper);
    }

    void setDlnaManagerService(DlnaManagerService service) {
        mService = service;
    }

    void setRenderer(RendererInfo info) {
        synchronized (mRendererLock) {
            mRendererInfo = info;
        }
    }

    RendererInfo getRendererInfo() {
        synchronized (mRendererLock) {
            return mRendererInfo;
        }
    }

    boolean getExpired() {
        RendererInfo info = getRendererInfo();
        return info != null && info.getExpired();
    }

    final void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    final void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendMessageDelayed(obtainMessage(what, arg1, arg2, obj), delayMillis);
    }

    DlnaManagerService.Connection startConnectionTimeoutCount() {
        return mService != null ? mService.startConnectionTimeoutCount() : new DlnaManagerService.Connection();
    }

    void cancelConnectionTimeoutCount(DlnaManagerService.Connection con) {
        if (mService != null) {
            mService.cancelConnectionTimeoutCount(con);
        }
    }

    void setConnectionTimeoutNotify() {
        if (mService != null) {
            mService.setConnectionTimeoutNotify();
        }
    }

    DlnaManagerService.Connection startStanbyTimeoutCount() {
        return mService != null ? mService.startStanbyTimeoutCount() : new DlnaManagerService.Connection();
    }

    void cancelStanbyTimeoutCount(DlnaManagerService.Connection con) {
        if (mService != null) {
            mService.cancelStanbyTimeoutCount(con);
        }
    }

    /** Level text of a demo receiver, e.g. "-1.0dB", "0.0dB", "+0.5dB". */
    static String dbText(float db) {
        return String.format(Locale.US, db > 0 ? "+%.1fdB" : "%.1fdB", db);
    }

    /** An integer of the renderer's capability XML, or the default when absent. */
    static int intValue(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Settable parameters of a demo receiver holding the given values; all of them when no names
     * are given, and a disabled empty one for a name the receiver lacks.
     */
    static ParamStatus[] paramStatusList(Map<String, String> values, List<String> names) {
        Collection<String> keys = names == null || names.isEmpty() ? values.keySet() : names;
        ParamStatus[] list = new ParamStatus[keys.size()];
        int i = 0;
        for (String name : keys) {
            String value = values.get(name);
            list[i++] = value != null ? new ParamStatus(name, ParamStatus.CONTROL_ENABLE, value)
                    : new ParamStatus(name, ParamStatus.CONTROL_DISABLE, "");
        }
        return list;
    }

    /**
     * Parameter names of a request and whether the values are read again from the device.
     */
    static class MessageObjects {
        private final List<String> mParamNameList;
        private final boolean mIsRefresh;

        MessageObjects(List<String> paramNameList, boolean isRefresh) {
            mParamNameList = paramNameList;
            mIsRefresh = isRefresh;
        }

        List<String> getParamNameList() {
            return mParamNameList;
        }

        boolean isRefresh() {
            return mIsRefresh;
        }
    }
}
