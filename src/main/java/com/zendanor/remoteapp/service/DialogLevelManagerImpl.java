/*
 * Turns dialog-level calls into messages 9001 to 9006 that handleMessage runs under mLockObject,
 * reaching the renderer through native methods keyed by its udn. While getExpired() is true, most
 * messages wait on mMessageStack and a what=0 tick re-posts itself every second. Once expiry ends,
 * the stack runs and is cleared. mMonitoringCount counts starts: the first begins native
 * monitoring and caches its status, and the last stops it and drops the cache. Listeners get
 * pushed values through onNotify and requested ones through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DialogLevel;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DialogLevelManagerImpl extends AbsDialogLevelManagerImpl {
    /**
     * Counts outstanding starts; an end that arrives at zero is ignored.
     */
    private int mMonitoringCount = 0;

    DialogLevelManagerImpl(
			final
			Looper looper) {
        super(looper);
    }

    /**
     * Caches a pushed value so that later getDialogLevel calls skip the native query, then sends
     * it to every listener; a null value is ignored.
     */
    void onDialogLevelChanged(DialogLevel dialoglevel) {
        if (dialoglevel == null) {
            return;
        }

        mCurrentStatus = dialoglevel;

        synchronized (mDialogLevelListeners) {
            LogUtil.d("DialogLevel=" + mCurrentStatus);
            for (DialogLevelListener listener : mDialogLevelListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(9002, 0, 0, null);
    }

    /**
     * 9003 and 9001 are the only messages that still run while expired.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(9003, 0, 0, null);
    }

    /**
     * The base class stores the renderer before 9001 is posted, so the handler only has to stop
     * monitoring left over from the old renderer.
     */
    @Override
    void setRenderer(final RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);

        sendMessage(9001, 0, 0, null);
    }

    /**
     * Runs on the caller's thread. A cached value wins. Otherwise, with request true, the renderer
     * is queried while mLockObject is held, which blocks the handler. The queried value is
     * returned but not cached. Null comes back when expired, with no renderer, or when the query
     * fails.
     */
    @Override
    public DialogLevel getDialogLevel(boolean request) {
        LogUtil.IN();

        DialogLevel status = null;

        synchronized (mLockObject) {
            if (getExpired())
                return null;
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (request) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    final String udn = renderer.getUdn();
                    // The wait is capped at 4 s; on timeout, null is returned and
                    // setConnectionTimeoutNotify is called. shutdown() does not stop a call that
                    // is still running.
                    if(renderer.isLEGOAVR()){
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        try {
                            Future<DialogLevel> future = executor.submit(() -> JNI_getDialogLevel(udn));
                            status = future.get(4, TimeUnit.SECONDS);
                        }catch (ExecutionException e){
                            LogUtil.e("Error: Exception in the method: " + e.getCause());
                        }catch(InterruptedException e) {
                            LogUtil.e("Error: Process was interrupted.");
                        }catch(TimeoutException e) {
                            LogUtil.e("Error: Timeout.");
                            setConnectionTimeoutNotify();
                        }finally{
                            executor.shutdown();
                        }
                    }else {
                        DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                        status = JNI_getDialogLevel(udn);
                        cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }

        return status;
    }

    @Override
    public void requestDialogLevel(boolean force) {
        LogUtil.IN();
        sendMessage(9004, 0, 0, force);
    }

    @Override
    public void setDialogLeveladjust(int dialoglevel) {
        LogUtil.IN();
        sendMessage(9005, dialoglevel, 0, null);
    }

    @Override
    public void setDialogLevelvalue(int dialoglevelvalue) {
        LogUtil.IN();
        sendMessage(9006, dialoglevelvalue, 0, null);
    }

    /**
     * Example: while expired, a 9004 arrives. A copy is stacked, because the Looper recycles the
     * original after dispatch, and a tick is posted for 1 s later. Each tick that still finds
     * expiry only re-posts itself. The first tick after expiry ends runs the stacked 9004 and then
     * clears the stack.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            if ((getExpired() == true) && (msg.what != 9001) && (msg.what != 9003)) {
                if (msg.what != 0) {
                    final Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // Reached when not expired, or for 9001 and 9003, which then run alone without
            // touching the waiting stack.
            final boolean expired = getExpired();
            if (msg.what != 0 && !expired) {
                mMessageStack.push(msg);
            }

            for (Message message : expired ? Collections.singletonList(msg) : mMessageStack) {
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    final DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (message.what) {
                        case 9001:
                            setRendererImpl(connection);
                            break;
                        case 9002:
                            startStateMonitoringImpl(connection);
                            break;
                        case 9003:
                            endStateMonitoringImpl(connection);
                            break;
                        case 9004:
                            requestDialogLevelImpl(connection, (boolean) message.obj);
                            break;
                        case 9005:
                            setDialogLevelAdjustImpl(connection, message.arg1);
                            break;
                        case 9006:
                            setDialogLevelValueImpl(connection, message.arg1);
                            break;
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    //===========================================
    // message
    //===========================================
    private void startStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        // Example: start, start gives a count of 2 with one native start. One end brings it to 1
        // and monitoring goes on; the next brings it to 0 and stops it. Without a renderer, the
        // count stays put.
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (mMonitoringCount == 0)
                stateMonitoring(connection, renderer);
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    /**
     * Stops monitoring and zeroes the count however many starts were outstanding, so their ends
     * are ignored afterwards.
     */
    private void setRendererImpl(final DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }

    private void stateMonitoring(final DlnaManagerService.Connection connection,
                                 final RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        final String udn = renderer.getUdn();
        // The native start returns the current level, which becomes the cache and goes to
        // listeners via onNotify.
        mCurrentStatus = JNI_startStateMonitoring(udn, this);
        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }

    }

    /**
     * Clearing the cache makes getDialogLevel query the renderer again.
     */
    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        mMonitoringCount = 0;
        mCurrentStatus = null;
    }

    /**
     * Reports through onNotifyStatusObtained. Without force, or with a value already cached, the
     * cache is reported as is, possibly null. With force and no cache, it polls the native getter
     * until either it or the cache yields a value, or until connection.flag turns false, which
     * reports null.
     */
    private void requestDialogLevelImpl(final DlnaManagerService.Connection connection, boolean force) {
        DialogLevel status = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
                if (force) {
                    while (status == null) {
                        if (!connection.flag)
                            break;
                        status = JNI_getDialogLevel(udn);
                        if (status == null) {
                            status = mCurrentStatus;
                        }
                    }
                }
        } else {
            LogUtil.d("renderer is null");
        }

        synchronized (mDialogLevelListeners) {
            for (DialogLevelListener listener : mDialogLevelListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setDialogLevelAdjustImpl(final DlnaManagerService.Connection connection, int dialoglevel) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            // A result of -1 counts as failure; any other result triggers a refreshed read.
            int result = JNI_setDialogLeveladjust(udn, dialoglevel);
            if (result != -1) {
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setDialogLevelValueImpl(final DlnaManagerService.Connection connection, int dialoglevelvalue) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            int result = JNI_setDialogLevelvalue(udn, dialoglevelvalue);
            if(result != -1) {
                sendGetCmdAfterSetCmd();
            }
        }
    }

    /**
     * Called inside handleMessage, so the 250 ms sleep holds mLockObject; the forced 9004 runs
     * after this dispatch ends.
     */
    private void sendGetCmdAfterSetCmd(){
        try {
            Thread.sleep(250);
        } catch (Exception e) {
            LogUtil.i("Wait Error after Set command");
        }
        requestDialogLevel(true);
    }

    private native DialogLevel JNI_startStateMonitoring(String udn, Object status);

    private native void JNI_endStateMonitoring();

    private native DialogLevel JNI_getDialogLevel(String udn);

    private native int JNI_setDialogLeveladjust(String udn, int dialoglevel);

    private native int JNI_setDialogLevelvalue(String udn, int dialoglevelvalue);

}
