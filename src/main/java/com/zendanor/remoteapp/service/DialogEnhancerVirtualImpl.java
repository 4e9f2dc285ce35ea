/*
 * Runs dialog enhancer requests through the same numbered-message handler as the unit-backed
 * manager, but answers them from memory with no native calls. Public calls post messages;
 * handleMessage, under mLockObject, defers them on mMessageStack while the connection is expired
 * and retries every second. Only 17021 and 17041 do work there, and both end in
 * onNotifyStatusObtained on the handler thread, while getDialogEnhancer reads the field directly.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 * Variant with no unit behind it: monitoring does nothing; the mode (Off at start) is kept in
 * mCurrentStatus, a set replaces it, and requests are answered with it.
 */
public class DialogEnhancerVirtualImpl extends AbsDialogEnhancerManagerImpl {

	DialogEnhancerVirtualImpl(Looper mainLooper) {
		super(mainLooper);
	}

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = info != null && info == getRendererInfo();
        super.setRenderer(info);
        // The identical instance keeps the stored status; null or a different renderer resets it
        // to the single "mode" parameter with value "0".
        if (same) {
            return;
        }
        mCurrentStatus = new DialogEnhancerStatus(new ParamStatus[] { new ParamStatus("mode", ParamStatus.CONTROL_ENABLE, "0") });
    }

    @Override
    public DialogEnhancerStatus getDialogEnhancer(List<String> paramList, boolean isRequest) {
        LogUtil.IN();
        // Arguments and expiry are ignored; the result is whatever setRenderer or the last handled
        // 17041 stored.
        return mCurrentStatus;
    }

    @Override
    public void requestDialogEnhancer(List<String> paramList, boolean isRequest) {
        LogUtil.IN();
        // isRequest is carried in the message, but requestDialogEnhancerImpl here never reads it.
        sendMessage(17021, 0, 0, new AbsManagerImpl.MessageObjects(paramList, isRequest));
    }

    @Override
    public void setDialogEnhancer(ParamStatus status) {
        LogUtil.IN();
        final String paramName = status.getParamName();
        // The value is put in arg2 and the name in obj.
        sendMessage(17041, 0, status.getValueInt(), paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if (expired) {
                // 接続NGとなっている場合はRENDERER更新のみ先回す。また、ステートモニタ終了
                if (msg.what != 17001 && msg.what != 17003) {
                    if (msg.what != 0) {
                        // 強制再送である場合は、メッセージをメッセージスタックには
                        // 到達させず無視する。
                        final Message m = new Message();
                        m.copyFrom(msg);
                        mMessageStack.push(m);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }

                    // 1秒後に強制再送を行う
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
            }

            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for(Message message : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && message != msg) continue;
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    DlnaManagerService.Connection con = startConnectionTimeoutCount();

                    switch (message.what){

                        case 17001: // set renderer
                            setRendererImpl(con);
                        break;
                        case 17002: // start state monitoring
                            startStateMonitoringImpl(con);
                        break;
                        case 17003: // end state monitoring
                            endStateMonitoringImpl(con);
                        break;
                        case 17021: // request dialog enhancer
                            requestDialogEnhancerImpl(con, (AbsManagerImpl.MessageObjects)message.obj);
                        break;
                        case 17041: // set dialog enhancer
                        // Example: setting "mode" to 2 yields a status holding only mode with
                        // value "2"; any other parameters stored before are dropped.
                        mCurrentStatus = new DialogEnhancerStatus(new ParamStatus[] {
                                new ParamStatus((String) message.obj, ParamStatus.CONTROL_ENABLE, String.valueOf(message.arg2)) });
                        // Passing null is enough, because the method reads only mCurrentStatus.
                        requestDialogEnhancerImpl(con, null);
                        break;
                    }
                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // While expired, only the message just run is removed, so deferred ones wait for the
            // next retry; otherwise all have run and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
    }

    /**
     * Empty because no monitoring state is kept here to reset.
     */
    private void setRendererImpl(DlnaManagerService.Connection con) {
    }

    /**
     * Notifies the listeners of the current dialog enhancer status.<br><br>
     */
    private void requestDialogEnhancerImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects obj) {
        DialogEnhancerStatus status = mCurrentStatus;

        synchronized(mDialogEnhancerListeners) {
            for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

}
