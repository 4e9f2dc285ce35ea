/*
 * Stands in for the Dirac Live filter manager without native calls. createVirtualStatus builds
 * each status from the selected slot mDiracLive and the renderer's capability display names. The
 * monitoring and renderer hooks do nothing, and this class posts only 26004 requests and 26005
 * writes. A write stores the slot, rebuilds the cache and posts a non-forced request, so listeners
 * get the cache through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiracLiveFilterVirtualImpl extends AbsDiracLiveFilterManagerImpl {
    private int mMonitoringCount = 0;
    /** The selected slot (a CmdNo of the renderer's Dirac list) */
    private int mDiracLive = 1;

    DiracLiveFilterVirtualImpl(
            final Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }


    @Override
    void endStateMonitoring() {
    }


    /**
     * Runs on the caller's thread without mLockObject, and getExpired() is not consulted. With
     * request true and a renderer set, it rebuilds and caches a status even when one is already
     * cached. Otherwise the cache, possibly null, is returned.
     */
    @Override
    public DiracLiveFilterStatus getDiracLiveFilterStatus(boolean request, List<String> items) {
        LogUtil.IN();

        DiracLiveFilterStatus status = mCurrentStatus != null ? mCurrentStatus : null;
        if (request && getRendererInfo() != null) {
            // do virtual request
            mCurrentStatus = createVirtualStatus(items);
            status = mCurrentStatus;
        }
        return status;
    }

    @Override
    public void requestDiracLiveFilterStatus(boolean force, List<String> items) {
        sendMessage(26004, 0, 0, new AbsManagerImpl.MessageObjects(items, force));
    }

    /**
     * The slot goes in arg1 as an int and the name in obj, because the handler rebuilds the status
     * from these rather than from the ParamStatus.
     */
    @Override
    public void setDiracLiveFilterStatus(ParamStatus paramStatus) {
        String param_name = paramStatus.getParamName();
        int value = paramStatus.getValueInt();
        sendMessage(26005, value, 0, param_name);
    }

    /**
     * Slots follow the order of items. "diraclive" gets the selected slot and "nameN" the N-th
     * display name of the renderer's Dirac list. Example: ["diraclive","name1"] gives "1", "Slot 1".
     */
    private DiracLiveFilterStatus createVirtualStatus(List<String> items) {
        // For "nameN", the suffix is used directly as a list index, so "name1" reads index 1. An
        // index past the end throws IndexOutOfBoundsException, and a non-numeric suffix throws
        // NumberFormatException. Other items get an empty value. getRendererInfo() must not be
        // null here.
        ParamStatus[] args = new ParamStatus[items.size()];
        List<String> names = getRendererInfo().getDeviceCapabilityDiracLiveFilter().getListDispNameList();
        for (int idx = 0; idx < items.size(); idx++) {
            String item = items.get(idx);
            String val = "";
            if (item.equals("diraclive")) {
                val = String.valueOf(mDiracLive);
            } else if (item.startsWith("name")) {
                val = names.get(Integer.parseInt(item.substring(4)));
            }
            args[idx] = new ParamStatus(item, ParamStatus.CONTROL_ENABLE, val);
        }
        return new DiracLiveFilterStatus(args);
    }

    @Override
    void setRenderer(final RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);
    }

    /**
     * While expired, a 26004 or 26005 is copied onto the stack and retried by a what=0 tick each
     * second. Once expiry ends, the stack runs and is cleared.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if ((expired == true) && (msg.what != 26001) && (msg.what != 26003)) {
                if (msg.what != 0) {
                    final Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for (Message message : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && message != msg) continue;
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    final DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (message.what) {
                        case 26001:
                            setRendererImpl(connection);
                            break;
                        case 26002:
                            startStateMonitoringImpl(connection);
                            break;
                        case 26003:
                            endStateMonitoringImpl(connection);
                            break;
                        case 26004:
                            requestDiracLiveFiltertVirtualModeImpl(connection, (AbsManagerImpl.MessageObjects) message.obj);
                            break;
                        case 26005:
                            // arg1 carries the slot and obj carries the parameter name, as packed
                            // by setDiracLiveFilterStatus.
                            setDiracLiveFilterImpl((String) message.obj, message.arg1);
                            break;
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }


    //===========================================
    // message
    //===========================================
    private void startStateMonitoringImpl(final DlnaManagerService.Connection connection) {
    }

    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection) {
    }

    private void setRendererImpl(final DlnaManagerService.Connection connection) {
    }

    private void stateMonitoring(RendererInfo renderer) {
    }

    /**
     * Reports through onNotifyStatusObtained. With refresh and a renderer set, a fresh status is
     * built for the requested names but not cached. Otherwise the cache is reported.
     */
    private void requestDiracLiveFiltertVirtualModeImpl(final DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects message_objects) {
        LogUtil.i("mDiracLiveFilterListeners  <--- 2");
        DiracLiveFilterStatus sub = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            String udn = renderer.getUdn();
            if (message_objects.isRefresh()) {
                List<String> param = message_objects.getParamNameList();
                sub = createVirtualStatus(param);
                if (sub == null)
                    sub = mCurrentStatus;
            }
        }
        synchronized (mDiracLiveFilterListeners) {
            for (DiracLiveFilterListener listener : mDiracLiveFilterListeners) {
                if (listener != null) {
                    LogUtil.i("mDiracLiveFilterListeners  <--- 3");
                    listener.onNotifyStatusObtained(sub);
                }
            }
        }
    }

    /**
     * Keeps the selected slot and rebuilds the cache with it and the names. The non-forced request
     * that follows reports it to listeners.
     */
    private void setDiracLiveFilterImpl(String param_name, int idx) {
        // Example: ("diraclive", 2) sets mDiracLive to 2 and caches diraclive="2" plus name1 to
        // name3 from list indices 1 to 3. A param_name other than "diraclive" or "nameN" gets an
        // empty value.
        LogUtil.d("setDiracLiveFilterImpl>>>" + param_name + idx);
        mDiracLive = idx;
        mCurrentStatus = createVirtualStatus(Arrays.asList(param_name, "name1", "name2", "name3"));
        requestDiracLiveFilterStatus(false, Collections.singletonList(param_name));
    }
}
