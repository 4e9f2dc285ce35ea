/*
 * Keeps the last dialog enhancer status of the current renderer and exchanges it with the unit
 * through two native calls. Public requests and setters only post numbered messages; handleMessage
 * runs them under mLockObject, each with its own connection timeout, and while the connection is
 * expired parks them on mMessageStack and retries every second. Listeners in
 * mDialogEnhancerListeners get onNotify when a pushed status arrives or monitoring first starts,
 * and onNotifyStatusObtained after a request. A successful set queues a refresh of the same
 * parameter, so its result reaches listeners as an obtained status.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class DialogEnhancerManagerImpl extends AbsDialogEnhancerManagerImpl {

    /**
     * Pause in milliseconds between a successful set command and the follow-up request, taken on
     * the handler's thread while mLockObject is held.
     */
    protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;


    /**
     * Number of start requests handled while a renderer was set; only the step from 0 to 1
     * notifies listeners, and a renderer change drops it straight back to 0.
     */
    private int mMonitoringCount = 0;

	DialogEnhancerManagerImpl(Looper mainLooper) {
		super(mainLooper);
	}

	/**
	 * A null status is ignored; otherwise the cache is replaced before listeners are told, so a
	 * get made from a listener already sees the new value. This assignment is not guarded by
	 * mLockObject.
	 */
	void onDialogEnhancerChanged(DialogEnhancerStatus status){
		if (status == null) {
			return;
		}

		mCurrentStatus = status;

		synchronized(mDialogEnhancerListeners) {

            LogUtil.d("DialogEnhancer="+mCurrentStatus);

            for(DialogEnhancerListener listener : mDialogEnhancerListeners){
            	listener.onNotify(mCurrentStatus);
            }
        }
	}

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(17002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(17003, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
        // Posted after the base call, so the monitoring reset runs on the handler thread in order
        // with other queued work.
        sendMessage(17001, 0, 0, null);
    }

    @Override
    public DialogEnhancerStatus getDialogEnhancer(List<String> paramList, boolean isRequest) {
        LogUtil.IN();

        DialogEnhancerStatus status = null;
        synchronized (mLockObject) {
            // An expired connection yields null even when a status is cached.
            if (getExpired()) {
                return null;
            }
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (isRequest) {
                RendererInfo info = getRendererInfo();

                DlnaManagerService.Connection con;
                if (info != null) {
                    con = startConnectionTimeoutCount();
                    status = JNI_getDialogEnhancer(info.getUdn(), paramList.toArray(new String[paramList.size()]));
                    cancelConnectionTimeoutCount(con);
                }
            }
        }
        return status;
    }

    @Override
    public void requestDialogEnhancer(List<String> paramList, boolean isRequest) {
        LogUtil.IN();
        sendMessage(17021, 0, 0, new AbsManagerImpl.MessageObjects(paramList, isRequest));
    }

    @Override
    public void setDialogEnhancer(ParamStatus status) {
        LogUtil.IN();
        final String paramName = status.getParamName();
        // The value travels in arg1 and the parameter name in obj; the 17041 case reads them back
        // from the same fields.
        sendMessage(17041, status.getValueInt(), 0, paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if (expired) {
                // 接続NGとなっている場合はRENDERER更新のみ先回す。また、ステートモニタ終了
                if (msg.what != 17001 && msg.what != 17003) {
                    // A what of 0 is the one-second retry itself and is not stacked. Any other
                    // message is copied, because the looper reuses the original Message once this
                    // method returns.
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

            // When the connection is not expired, a 0 retry carries no work of its own and only
            // drives the loop over what was stacked earlier.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            // The new message and every deferred one run in one pass; while expired, only msg
            // (17001 or 17003) runs and the deferred ones wait. Each gets its own connection
            // timeout, and an exception in one does not stop the rest.
            for(Message message : mMessageStack) {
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
                            setDialogEnhancerImpl(con, (String)message.obj, message.arg1);
                        break;
                    }
                    cancelConnectionTimeoutCount(con);

                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // While expired, only the renderer or end-monitoring message is dropped, leaving
            // deferred ones for the next retry; otherwise every message has run and the stack is
            // emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            // Example: two starts give count 2 and one notification; the first end leaves 1, the
            // second reaches 0 and resets. Without a renderer a start is not counted.
            if (mMonitoringCount == 0) {
                stateMonitoring(con, info);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
        // With count 2, a renderer change sets it to 0, so the two later ends fail the count > 0
        // check and do nothing.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl2();
        }
    }

    /**
     * Notifies the listeners of the current dialog enhancer status when monitoring starts.<br><br>
     */
    private void stateMonitoring(DlnaManagerService.Connection con, RendererInfo info) {
        LogUtil.i("stateMonitoring --->");
        info.getUdn();
        synchronized(mDialogEnhancerListeners) {
            for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
                if (listener != null) {
                    // Sends the cached status, which is null if nothing has been received yet.
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
        mMonitoringCount = 0;
    }

    /**
     * Obtains the dialog enhancer status from the unit and notifies the listeners.<br><br>
     */
    private void requestDialogEnhancerImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects obj) {
        LogUtil.IN();

        // The unit is queried when the refresh flag is set, falling back to the cached status if
        // the query returns null. Otherwise listeners get the cached value, which may be null.
        DialogEnhancerStatus status = mCurrentStatus;
        RendererInfo info = getRendererInfo();

        if (info != null) {
            final String mUuid = info.getUdn();

            if (obj.isRefresh()) {
                status = null;
                // 取得できるか接続タイムアウトまで繰り返す
                while ((status == null) && con.flag) {
                    List<String> paramList = obj.getParamNameList();
                    status = JNI_getDialogEnhancer(mUuid, paramList.toArray(new String[paramList.size()]));
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        synchronized(mDialogEnhancerListeners) {
            for (DialogEnhancerListener listener : mDialogEnhancerListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setDialogEnhancerImpl(DlnaManagerService.Connection con, String param, int value) {
        RendererInfo info = getRendererInfo();
        if (info != null) {
            final String mUuid = info.getUdn();
            final String command = "SetDialogEnhancer";
            // A result of -1 ends the set with no follow-up request and no listener call.
            if (JNI_setSendCommand(mUuid, command, param, value) == -1) {
                return;
            }
            try {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            }
            catch (Exception ex) {
                LogUtil.i("Wait Error after Set command");
            }
            // Posts a refresh for only the parameter just set; it runs in a later pass, and
            // listeners receive its outcome through onNotifyStatusObtained.
            requestDialogEnhancer(Collections.singletonList(param), true);
        }
    }

	native private int JNI_setSendCommand(String uuid, String command, String param, int value);
    native private DialogEnhancerStatus JNI_getDialogEnhancer(String uuid, String[] paramList);
}
