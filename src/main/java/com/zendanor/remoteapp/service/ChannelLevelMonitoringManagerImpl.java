package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Channel level monitoring manager backed by the native renderer calls.
 */
class ChannelLevelMonitoringManagerImpl extends AbsChannelLevelMonitoringManagerImpl {

    // Timer for the follow-up request after a value is set
    private static Timer mTimer;

    /**
     * Only counts starts and ends. This manager opens no native monitoring session.
     */
    private int mMonitoringCount = 0;

    /**
     * Constructor
     *
     * @param looper  Looper the messages are handled on
     */
    ChannelLevelMonitoringManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Begins a channel level monitoring process.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(150002, 0, 0, null);
    }

    /**
     * Quits a channel level monitoring process.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(150003, 0, 0, null);
    }

    /**
     * Set Renderer
     *
     * @param renderer {@link RendererInfo} instance
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        super.setRenderer(renderer);
        sendMessage(150001, 0, 0, null);
    }

    /**
     * Returns the channel level monitoring status.
     *
     * @param refresh Flag whether to replace the currently held value for a new value
     *                replaces it To replace, set refresh to true.
     * @return Currently held value
     * A null may be returned when it has not been acquired yet.
     */
    @Override
    public ChannelLevelMonitoringStatus getChannelLevelMonitoring(boolean refresh, List<String> paramNameList) {
        ChannelLevelMonitoringStatus rc = null;
        synchronized(mLockObject) {
            if(getExpired()) { return null; }

            // Here a refresh always fetches from the renderer. Without a refresh, the result is
            // the held value or null.
            if(!refresh && mCurrentStatus != null) {
                rc = mCurrentStatus;
            } else if(refresh) {
                RendererInfo ri = getRendererInfo();
                if(ri != null) {

                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    // paramNameList must be non-null whenever a refresh reaches this point with a
                    // renderer set.
                    rc = JNI_getChannelLevelMonitoring(ri.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));

                    // A null fetch leaves the cache untouched but is still returned as null.
                    if (null != rc) {
                        mCurrentStatus = rc;
                    }

                    cancelConnectionTimeoutCount(conn);
                }
            }
        }
        return rc;
    }

    /**
     * Request Channel Level and return completion notification (asynchronous).
     *
     * @param refresh Flag whether to replace the currently held value for a new value
     *                replaces it To replace, set refresh to true.
     */
    @Override
    public void requestChannelLevelMonitoring(boolean refresh, List<String> paramNameList) {
        LogUtil.IN();
        // The names and the refresh flag are bundled together because a message carries a single
        // obj.
        sendMessage(150004, 0, 0, new MessageObjects(paramNameList, refresh));
    }

    @Override
    public void setChannelLevelMonitoring(ParamStatus paramStatus) {
        sendMessage(150005, 0, 0, paramStatus);
    }

    /**
     * Handles the queued commands.
     *
     * @see android.os.Handler#handleMessage(Message msg)
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized(mLockObject) {
            // Same deferral rule as the other managers: set-renderer (150001) and end-monitoring
            // (150003) pass through, and all other commands are stacked and retried every second.
            if(getExpired() && (msg.what != 150001 && msg.what != 150003)) {

                if(msg.what != 0) {
                    Message push = new Message();
                    push.copyFrom(msg);
                    mMessageStack.push(push);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                sendEmptyMessageDelayed(0, 1000);
                return;
            }
            if(msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while(!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }

            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            switch(msg.what) {
                case 150002:
                    startStateMonitoringImpl();
                    break;
                case 150003:
                    endStateMonitoringImpl();
                    break;
                case 150001:
                    setRendererImpl();
                    break;
                case 150004:
                    requestChannelLevelMonitoringImpl(conn, (MessageObjects) msg.obj);
                    break;
                case 150005:
                    setChannelLevelMonitoringImpl((ParamStatus) msg.obj);
                    break;
            }

            cancelConnectionTimeoutCount(conn);
        }
    }

    /**
     * Starts Channel Level Monitoring for the first monitor and counts the monitors.
     */
    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo = getRendererInfo();
        if(rendererInfo != null) {
            // stateMonitoring only logs here, so the count is the only state that tracks
            // monitoring.
            if(mMonitoringCount == 0) {
                stateMonitoring(rendererInfo);
            }
            mMonitoringCount++;
        }
    }

    /**
     * Ends Channel Level Monitoring.
     */
    private void endStateMonitoringImpl() {
        if(mMonitoringCount > 0) {
            mMonitoringCount--;
            if(mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    /**
     * Resets the monitoring count when the renderer is set.
     */
    private void setRendererImpl() {
        // A renderer change drops every outstanding start at once.
        if(mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    /**
     * Begins a channel level monitoring process.
     *
     * @param ri {@link RendererInfo} class
     */
    private void stateMonitoring(RendererInfo ri) {
        LogUtil.i("stateMonitoring --->");
        String udn = ri.getUdn();

        if (null != udn) {
            LogUtil.d("");
        }
    }

    /**
     * Request Channel Level and return completion notification (asynchronous).
     *
     * @param conn Connection objects
     * @param object Holds the parameter names and the refresh flag:
     * paramNameList: Names of the parameters to obtain
     * refresh: Flag whether to replace the currently held value for a new value
     *               replaces it To replace, set refresh to true.
     */
    private void requestChannelLevelMonitoringImpl(DlnaManagerService.Connection conn, MessageObjects object) {
        LogUtil.IN();
        ChannelLevelMonitoringStatus rc = mCurrentStatus;
        RendererInfo rendererInfo = getRendererInfo();
        if(rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if(object.isRefresh()) {
                // The read runs on a one-off thread and the wait ends after 4 seconds. On error or
                // timeout, rc keeps the held value.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                List<String> paramNameList = object.getParamNameList();
                // The names are copied into an array before the task is submitted, and the worker
                // reads that array.
                String[] paramNameArray = paramNameList.toArray(new String[paramNameList.size()]);
                try {
                    rc = executor.submit(() -> JNI_getChannelLevelMonitoring(udn, paramNameArray)).get(4, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    LogUtil.e("Error: Exception in the method: " + e.getCause());
                } catch (InterruptedException e) {
                    LogUtil.e("Error: Process was interrupted.");
                } catch (TimeoutException e) {
                    LogUtil.e("Error: Timeout.");
                } finally {
                    executor.shutdown();
                }
                // A fetched value replaces the cache. An empty result falls back to the cache, so
                // the cache never becomes null here.
                if (rc == null) {
                    rc = mCurrentStatus;
                } else {
                    mCurrentStatus = rc;
                }
            }
        }

        // Listeners are notified even when there is no renderer or no refresh.
        synchronized(mChannelLevelMonitoringListeners) {
            for(ChannelLevelMonitoringListener listener : mChannelLevelMonitoringListeners) {
                if(listener != null) {
                    listener.onNotifyStatusObtained(rc);
                }
            }
        }
    }

    /**
     * Writes one parameter to the renderer within a 4 second limit. On success, it schedules a
     * fresh read of that parameter.
     */
    private void setChannelLevelMonitoringImpl(final ParamStatus paramStatus) {
        final String paramName = paramStatus.getParamName();
        final String value = paramStatus.getValue();
        RendererInfo rendererInfo = getRendererInfo();
        // -1 marks "no result". It stays -1 on error or timeout, and then no follow-up read is
        // scheduled.
        int rc = -1;
        if (null != rendererInfo) {
            final String udn = rendererInfo.getUdn();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            try {
                rc = executor.submit(() -> JNI_setChannelLevelMonitoring(udn, paramName, value)).get(4, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                LogUtil.e("Error: Exception in the method: " + e.getCause());
            } catch (InterruptedException e) {
                LogUtil.e("Error: Process was interrupted.");
            } catch (TimeoutException e) {
                LogUtil.e("Error: Timeout.");
            } finally {
                executor.shutdown();
            }
            if (rc != -1) {
                // mTimer is static, so a new set cancels any pending re-read from every instance.
                // Rapid sets leave only the last one's follow-up.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                final Timer timer = new Timer();
                mTimer = timer;
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // The re-read goes back through the message queue with refresh true, so
                        // listeners get onNotifyStatusObtained with the renderer's current value.
                        List<String> stringList = Collections.singletonList(paramName);
                        requestChannelLevelMonitoring(true, stringList);
                    }
                };
                // The re-read runs 250 ms after the set returns.
                mTimer.schedule(timerTask, 250L);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // native method
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private native ChannelLevelMonitoringStatus JNI_getChannelLevelMonitoring(String udn, String[] paramNameList);
    private native int JNI_setChannelLevelMonitoring(String udn, String paramName, String value);
}
