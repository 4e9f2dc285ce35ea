/*
 * Simulates speaker preset parameters in memory and uses the same message-stack dispatch as the
 * native manager, with the same deferral while expired. A built status marks every requested
 * parameter as enabled with an empty value, except "preset", which gets "1". A set replaces the
 * whole cached status with that one parameter and then queues a non-refresh request, so listeners
 * receive the new status through onNotifyStatusObtained. onSpeakerPresetChanged lets outside code
 * push a status to listeners through onNotify.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Collections;
import java.util.List;

public class SpeakerPresetVirtualImpl extends AbsSpeakerPresetManagerImpl {
    /**
     * Nesting count: only the first start logs entry to monitoring, and only the last end logs
     * exit.
     */
    private int mMonitoringCount = 0;

    SpeakerPresetVirtualImpl(Looper looper) {
        super (looper);
    }

    /**
     * A null status is ignored; otherwise it replaces the cache before each listener is told.
     */
    void onSpeakerPresetChanged(SpeakerPresetStatus status) {
        if (status == null) return;
        mCurrentStatus = status;
        synchronized (mSpeakerPresetListeners) {
            LogUtil.d("PictureMode=" + mCurrentStatus);
            for (SpeakerPresetListener listener:mSpeakerPresetListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(19002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(19003, 0, 0, null);
    }

    @Override
    public SpeakerPresetStatus getSpeakerPreset(boolean refresh, List<String> paramNameList) {

        // Takes no lock and ignores expiry. With refresh true it always rebuilds and replaces the
        // cache, which drops values set earlier. For example, after volume is set to 3, a refresh
        // of ["preset"] returns preset "1".
        LogUtil.IN();

        SpeakerPresetStatus status = null;
        if (null != mCurrentStatus) {
            status = mCurrentStatus;
        }
        if (refresh) {
            status =  createVirtualStatus(paramNameList);
            mCurrentStatus = status;
        }

        return status;
    }

    /** Creates a virtual status for the speaker preset */
    private SpeakerPresetStatus createVirtualStatus (List<String> paramNameList) {
        // For example, ["preset", "volume"] gives preset "1" and volume "" (empty), both enabled.
        ParamStatus [] paramStatusList = new ParamStatus[paramNameList.size()];
        for (int index = 0; index < paramNameList.size(); index++) {
            String param = paramNameList.get(index);
            String value = "";
            if (param.equals("preset")) {
                value = String.valueOf(1);
            }
            paramStatusList[index] = new ParamStatus(param, ParamStatus.CONTROL_ENABLE, value);
        }
        return new SpeakerPresetStatus(paramStatusList);
    }

    @Override
    public void requestSpeakerPreset(boolean isRefresh, List<String> paramNameList){
        LogUtil.IN();
        sendMessage(19004, 0, 0, new MessageObjects(paramNameList, isRefresh));
    }

    @Override
    public void setSpeakerPreset (ParamStatus paramStatus) {
        LogUtil.IN();
        String paramName = paramStatus.getParamName();
        int paramValue = paramStatus.getValueInt();
        // The value travels as int arg1 and the parameter name as obj.
        sendMessage(19005,paramValue, 0, paramName);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // Posts no message, so a renderer change leaves the monitoring count as it is.
        super.setRenderer(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // The retry tick (what 0) is never stored. Other messages are copied because the
            // Looper recycles the original after dispatch, and the tick repeats every 1000 ms.
            if ((expired && msg.what != 19001 && msg.what != 19003)) {
                if (msg.what != 0) {
                    // Push it to the stack
                    Message m = new Message();
                    m.copyFrom(msg);
                    mMessageStack.push(m);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for (Message m : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && m != msg) continue;
                LogUtil.i("Stack message.what=" + m.what);
                try {
                    Connection obj = startConnectionTimeoutCount();

                    switch (m.what) {
                        case 19002:
                            startStateMonitoringImpl(obj);

                            break;
                        case 19003:
                            endStateMonitoringImpl(obj);

                            break;
                        case 19004:
                            MessageObjects msgObj = (MessageObjects) m.obj;
                            requestSpeakerPresetVirtualModeImpl(obj, msgObj);

                            break;
                        case 19001:
                            setRendererImpl(obj);

                            break;
                        case 19005:
                            String param = (String) m.obj;
                            setSpeakerPresetImpl(param, m.arg1);
                            break;
                    }
                    cancelConnectionTimeoutCount(obj);
                }catch (Exception e){
                    LogUtil.w("handleMessage " + e);
                }
            }
            // While expired only the current message is removed and deferred ones stay; otherwise
            // all have run and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(Connection obj) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(renderer);
            }
            ++mMonitoringCount;
        }
    }

    /**
     * Only logs; nothing is watched.
     */
    private void stateMonitoring(RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        String udn = renderer.getUdn();
        if(udn != null) {
            LogUtil.d("");
        }
    }

    private void endStateMonitoringImpl(Connection obj) {

        if (mMonitoringCount  > 0) {
            --mMonitoringCount;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void setRendererImpl(Connection obj) {
        // Resets the count to 0 without matching the earlier starts.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    private void requestSpeakerPresetVirtualModeImpl(Connection obj, MessageObjects msgObj) {
        // A status is built only when there is no cache and refresh is true, so a request without
        // refresh and without a cache gives listeners null.
        if (mCurrentStatus == null && msgObj.isRefresh()) {
            mCurrentStatus = createVirtualStatus(msgObj.getParamNameList());
        }
        final SpeakerPresetStatus tempStatus = mCurrentStatus;
        synchronized (mSpeakerPresetListeners) {
            for (SpeakerPresetListener obs : mSpeakerPresetListeners) {
                if (obs != null) {
                    obs.onNotifyStatusObtained(tempStatus);
                }
            }
        }
    }

    private void setSpeakerPresetImpl(String param, int value) {
        LogUtil.d("Send SpeakerPresetImpl paramname: " + param + ", value: " + value);
        ParamStatus [] tempList = new ParamStatus[] {
                new ParamStatus(param, ParamStatus.CONTROL_ENABLE,String.valueOf(value))
        };

        // The whole status is replaced. For example, a cache holding preset and volume becomes
        // only volume "3" after setting volume to 3.
        mCurrentStatus = new SpeakerPresetStatus(tempList);

        // Refresh is false, so the request handler keeps this status and only notifies listeners.
        requestSpeakerPreset(false, Collections.singletonList(param));
    }
}
