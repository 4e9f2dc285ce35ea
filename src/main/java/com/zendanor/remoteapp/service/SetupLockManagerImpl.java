/*
 * Carries out Setup Lock reads, writes and state monitoring for the current renderer through
 * native calls. Most public calls only queue a message with a code from 20001 to 20005;
 * handleMessage then runs the matching Impl method under mLockObject, inside a connection timeout
 * count. While the manager is expired, held work waits in mMessageStack, and a code-0 message
 * polls every second to release it. getSetupLock is the synchronous path, and setSetupLock follows
 * a write with a queued re-read whose result reaches every registered listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SetupLockManagerImpl extends AbsSetupLockManagerImpl {
    /**
     * Milliseconds setSetupLockImpl waits after a successful write before asking for the new
     * value.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

    SetupLockManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    /* package */ void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(20002, 0, 0, null);
    }

    @Override
    /* package */ void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(20003, 0, 0, null);
    }

    @Override
    public SetupLockStatus getSetupLock(boolean forceRequest, List<String> paramNameList) {
        LogUtil.IN();
        synchronized (mLockObject) {
            SetupLockStatus status = null;
            // While expired, it returns null, even when a status is cached.
            if (getExpired()) {
                return null;
            }

            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            }
            else if (forceRequest) {
                RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo != null) {
                    String udn = rendererInfo.getUdn();
                    String[] paramNames = paramNameList.toArray(new String[paramNameList.size()]);
                    // For isLEGOAVR renderers the native read runs on a separate thread with a
                    // 4-second limit; on timeout the caller gets null and a connection timeout is
                    // reported. shutdown does not interrupt the task, so the native call may still
                    // finish in the background.
                    if (rendererInfo.isLEGOAVR()) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        try {
                            Future<SetupLockStatus> future = executor.submit(() -> JNI_getSetupLock(udn, paramNames));
                            status = future.get(4L, TimeUnit.SECONDS);
                        } catch (ExecutionException e) {
                            LogUtil.e("Error: Exception in the method: " + e.getCause());
                        } catch (InterruptedException e) {
                            LogUtil.e("Error: Process was interrupted.");
                        } catch (TimeoutException e) {
                            LogUtil.e("Error: Timeout.");
                            setConnectionTimeoutNotify();
                        } finally {
                            executor.shutdown();
                        }
                    }
                    else {
                        // Other renderers are read on the calling thread, bounded only by the
                        // connection timeout count started here.
                        DlnaManagerService.Connection con = startConnectionTimeoutCount();
                        status = JNI_getSetupLock(udn, paramNames);
                        cancelConnectionTimeoutCount(con);
                    }
                }
            }
            return status;
        }
    }

    @Override
    public void requestSetupLock(boolean forceRequest, List<String> paramNameList) {
        LogUtil.IN();
        // forceRequest travels as the MessageObjects refresh flag, which requestSetupLockImpl
        // reads back.
        sendMessage(20004, 0, 0,
                new AbsManagerImpl.MessageObjects(paramNameList, forceRequest));
    }

    @Override
    /* package */ void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        sendMessage(20001, 0, 0, null);
    }

    @Override
    public void setSetupLock(ParamStatus paramStatus) {
        LogUtil.IN();
        String paramName = paramStatus.getParamName();
        // The int value goes in arg1 and the parameter name in obj, matching the 20005 branch in
        // handleMessage.
        sendMessage(20005, paramStatus.getValueInt(), 0, paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Codes 20001 and 20003 run even while expired. Every other code is copied, because
            // the Looper recycles the original Message after dispatch, and then held. Example: a
            // 20004 arriving while expired is stacked and a 0 is posted for 1 s later. Each 0 that
            // still finds the manager expired posts another, and the first one after expiry ends
            // re-sends the 20004.
            if (getExpired() && msg.what != 20001 && msg.what != 20003) {
                if (msg.what != 0) {
                    final Message newMsg = new Message();
                    newMsg.copyFrom(msg);
                    mMessageStack.push(newMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if (msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while (!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }

            DlnaManagerService.Connection con = startConnectionTimeoutCount();
            switch (msg.what) {
                case 20002:
                    startStateMonitoringImpl();
                    break;

                case 20003:
                    endStateMonitoringImpl();
                    break;

                case 20004:
                    requestSetupLockImpl(con, (AbsManagerImpl.MessageObjects) msg.obj);
                    break;

                case 20005:
                    setSetupLockImpl((String) msg.obj, msg.arg1);// (String paramName, int value)
                    break;

                case 20001:
                    setRendererImpl();
                    break;

                default:
                    break;
            }
            cancelConnectionTimeoutCount(con);
        }
    }

    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Reference-counted: only the first start (count 0 to 1) begins monitoring, and a
            // start with no renderer is neither acted on nor counted. Two starts followed by one
            // end leave the count at 1.
            int mCount = mMonitoringCount;
            if (mCount == 0) {
                stateMonitoring(rendererInfo);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl() {
        // Never drops below 0; extra end calls leave it at 0.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void setRendererImpl() {
        // A renderer change drops all outstanding starts by resetting the count to 0.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    private void stateMonitoring(RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        String udn = rendererInfo.getUdn();
        if (udn != null) {
            LogUtil.d("");
        }
    }

    private void requestSetupLockImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects messageObjects) {
        LogUtil.IN();
        SetupLockStatus status = mCurrentStatus;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            boolean forceRequest = messageObjects.isRefresh();
            // Without forceRequest the cached status, possibly null, is reported as is. With it, a
            // failed native read falls back to mCurrentStatus, so a cached value that appears in
            // the meantime also ends the loop.
            if (forceRequest) {
                // Retry until a status is obtained or the connection times out
                while (status == null && con.flag) {
                    List<String> nameList = messageObjects.getParamNameList();
                    status = JNI_getSetupLock(udn, nameList.toArray(new String[nameList.size()]));
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        // Every registered listener gets the result, including null when nothing was obtained; the
        // loop holds the listener list's lock.
        synchronized (mSetupLockListeners) {
            for (SetupLockListener listener : mSetupLockListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setSetupLockImpl(String paramName, int value) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            int result = JNI_setSetupLock(udn, paramName, value);
            // A native result of -1 skips the wait and the re-read.
            if (result != -1) {
                try {
                    // The sleep runs on the handler thread, so other queued messages wait behind
                    // it.
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }

                List<String> paramNamelist = Collections.singletonList(paramName);
                // Queues a forced read of just the written parameter; it runs after this message
                // finishes and reports through onNotifyStatusObtained.
                requestSetupLock(true, paramNamelist);
            }
        }
    }

    private native SetupLockStatus JNI_getSetupLock(String udn, String[] keys);

    private native int JNI_setSetupLock(String udn, String keyList, int value);
}
