package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Channel level manager that turns each call into a queued message, handles it on the handler's
 * looper and reaches the renderer through native calls.
 */
public class ChannelLevelManagerImpl extends AbsChannelLevelManagerImpl {

    /**
     * Number of start requests not yet matched by an end. Native monitoring is opened only on the
     * step from 0 to 1.
     */
    private int mMonitoringCount = 0;

    ChannelLevelManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Channel level change event support method
     *
     * @param cs ChannelLevel object
     */
    void onChannelLevelChanged(ChannelLevel cs) {

        // A null event is dropped, so the last held value stays in place.
        if(cs == null) {
            return;
        }

        mCurrentStatus = cs;

        // Listeners are called while the list's lock is held, so changes to the list wait until
        // every listener has been notified.
        synchronized(mChannelLevelListeners) {
            LogUtil.d("ChannelLevel=" + mCurrentStatus);

            for(ChannelLevelListener listener : mChannelLevelListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }

    }

    /**
     * Begins a channel level monitoring process.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(12002, 0, 0, null);
    }

    /**
     * Quits a channel level monitoring process.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(12003, 0, 0, null);
    }

    /**
     * Set renderer.
     *
     * @param ri RendererInfo class
     */
    @Override
    void setRenderer(RendererInfo ri) {
        LogUtil.IN();
        super.setRenderer(ri);
        // The renderer is stored before the message is queued, so the handler sees the new
        // renderer when it ends any running monitoring.
        sendMessage(12001, 0, 0, null);
    }

    /**
     * Returns the channel level.
     *
     * @param refresh Whether to fetch the value from the renderer when none is held yet.
     * @return Currently held value
     * A null may be returned when it has not been acquired yet.
     */
    @Override
    public ChannelLevel getChannelLevel(boolean refresh) {
        LogUtil.IN();
        ChannelLevel cs = null;

        synchronized(mLockObject) {
            // While expired, returns null without reading the held value or calling the renderer.
            if(getExpired()) { return null; }

            // A held value always wins. The refresh flag only fetches when nothing is held yet,
            // and the fetched value is returned without being stored.
            if(mCurrentStatus != null) {
                cs = mCurrentStatus;

            } else if(refresh) {
                RendererInfo ri = getRendererInfo();

                if(ri != null) {
                    // The timeout count wraps the blocking native read.
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    cs = JNI_getChannelLevel(ri.getUdn());
                    cancelConnectionTimeoutCount(conn);
                }
            }
        }

        return cs;
    }

    /**
     * Request Channel Level and return completion notification (asynchronous).
     *
     * @param refresh Flag whether to replace the currently held value for a new value
     *                replaces it To replace, set refresh to true.
     */
    @Override
    public void requestChannelLevel(boolean refresh) {
        LogUtil.IN();
        sendMessage(12004, 0, 0, refresh);
    }

    /**
     * Set Channel Level
     *
     * @param paramName Input param name
     * @param value Input param value
     */
    @Override
    public void setChannelLevel(String paramName, int value) {
        LogUtil.IN();
        // The value travels in arg2 and the name in obj, and handleMessage reads them back from
        // those same fields.
        sendMessage(12005, 0, value, paramName);
    }

    /**
     * Handles the queued commands.
     *
     * @see android.os.Handler#handleMessage(Message msg)
     */
    @Override
    public void handleMessage(Message msg) {

        synchronized(mLockObject) {
            // While expired, every command except set-renderer and end-monitoring is deferred. A
            // copy is stacked because the Message passed in is recycled once handleMessage
            // returns.
            final boolean expired = getExpired();
            if(expired && (msg.what != 12001 && msg.what != 12003)) {

                // The what 0 message is only the retry marker, so it is not stacked.
                if(msg.what != 0) {
                    Message push = new Message();
                    push.copyFrom(msg);
                    mMessageStack.push(push);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                // Each expired pass posts another retry, so deferred commands are retried every
                // second until expiry clears.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if(msg.what != 0) {
                mMessageStack.push(msg);
            }

            // The deferred commands and the current one run in a single pass. An exception in one
            // is logged and the rest still run.
            for(Message m : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && m != msg) continue;
                LogUtil.i("Stack message.what=" + m.what);

                try {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();

                    switch(m.what) {
                        case 12002:
                            startStateMonitoringImpl(conn);
                            break;
                        case 12003:
                            endStateMonitoringImpl(conn);
                            break;
                        case 12001:
                            setRendererImpl(conn);
                            break;
                        case 12004:
                            requestChannelLevelImpl(conn, (boolean) m.obj);
                            break;
                        case 12005:
                            setChannelLevelImpl(conn, (String) m.obj, m.arg2);
                            break;
                    }

                    cancelConnectionTimeoutCount(conn);
                } catch(Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }

            // The stack is emptied after the pass, so each deferred command runs once.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }

    }

    /**
     * Starts Channel Level Monitoring for the first monitor and counts the monitors.
     * The first Channel Level result is notified to the listeners.
     *
     * @param conn Connection objects
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
        RendererInfo ri = getRendererInfo();

        if(ri != null) {

            // Only the first start opens native monitoring. Without a renderer, the start is not
            // counted at all.
            if(mMonitoringCount == 0) {
                stateMonitoring(conn, ri);
            }

            mMonitoringCount += 1;
        }

    }

    /**
     * Ends Channel Level Monitoring.
     *
     * @param conn Connection objects
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {

        // An end with nothing running is ignored, so the count never goes below zero.
        if(mMonitoringCount > 0) {
            mMonitoringCount -= 1;

            if(mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }

    }

    /**
     * Ends running monitoring when the renderer is set.
     *
     * @param conn Connection objects
     */
    private void setRendererImpl(DlnaManagerService.Connection conn) {

        // Changing the renderer closes monitoring outright. Ends that arrive later are ignored
        // until a new start.
        if(mMonitoringCount > 0) {
            endStateMonitoringImpl2();
        }

    }

    /**
     * Begins a channel level monitoring process.
     *
     * @param conn Connection objects
     * @param ri RendererInfo class
     */
    private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo ri) {
        LogUtil.i("stateMonitoring --->");
        // The status returned by the native start replaces the held value and goes to listeners at
        // once, even when it is null.
        mCurrentStatus = JNI_startStateMonitoring(ri.getUdn(), this);

        synchronized(mChannelLevelListeners) {

            for(ChannelLevelListener listener : mChannelLevelListeners) {

                if(listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * Quits a channel level monitoring process.
     */
    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // The count is forced to zero rather than decremented, so this call also serves as a full
        // reset.
        mMonitoringCount = 0;
    }

    /**
     * Request Channel Level
     *
     * @param conn Connection objects
     * @param refresh Cache update flag
     */
    private void requestChannelLevelImpl(DlnaManagerService.Connection conn, boolean refresh) {
        // Starts from the held value. Without a renderer or a refresh, listeners receive that
        // value, which may be null.
        ChannelLevel cs = mCurrentStatus;
        RendererInfo ri = getRendererInfo();

        if(ri != null) {
            String udn = ri.getUdn();

            if(refresh) {
                cs = null;
                if (ri.isLEGOAVR()) {
                    // When isLEGOAVR() is true, the read runs on a one-off thread and the wait
                    // ends after 4 seconds. On error or timeout, cs stays null.
                    // shutdown() does not stop a native call that is still running.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    try {
                        cs = executor.submit(() -> JNI_getChannelLevel(udn)).get(4, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                    } finally {
                        executor.shutdown();
                    }
                } else {
                    // Other renderers retry the read until a value arrives or conn.flag turns
                    // false.
                    while (cs == null && conn.flag) {
                        // get changed status from JNI
                        cs = JNI_getChannelLevel(udn);
                    }
                }
                // A refresh that yields nothing falls back to the held value; otherwise the
                // fetched value replaces it.
                if (cs == null) {
                    cs = mCurrentStatus;
                } else {
                    mCurrentStatus = cs;
                }
            }
        }

        // Listeners are notified in every case, including when there is no renderer.
        synchronized(mChannelLevelListeners) {
            for(ChannelLevelListener listener : mChannelLevelListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(cs);
                }
            }
        }

    }

    /**
     * Sets a channel level on the renderer.
     *
     * @param conn Connection objects
     * @param paramName Input param name
     * @param value Input param value
     */
    private void setChannelLevelImpl(DlnaManagerService.Connection conn, String paramName, int value) {
        RendererInfo ri = getRendererInfo();

        if(ri != null) {
            JNI_setChannelLevel( ri.getUdn(), paramName, value);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // native method
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private native ChannelLevel JNI_startStateMonitoring(String udn, Object jobject);
    private native void JNI_endStateMonitoring();
    private native ChannelLevel JNI_getChannelLevel(String udn);
    private native int JNI_setChannelLevel(String udn, String paramName, int value);
}
