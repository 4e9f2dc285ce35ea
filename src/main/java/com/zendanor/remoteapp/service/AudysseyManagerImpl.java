/*
 * Manages Audyssey settings for the current renderer by turning most calls into numbered handler
 * messages: 1 is a renderer change, 2 and 3 start and end monitoring, 11 is a status request, and
 * 12 to 18 write settings. handleMessage runs these one by one under mLockObject, with a
 * connection timeout around each. The reads getAudysseyStatus and getAudysseyEQCurveType instead
 * call native code directly on the caller's thread, under the same lock. mCurrentStatus holds the
 * latest status from native monitoring, onAudysseyChanged or the native reads. While the
 * connection is expired, messages other than 1 and 3 are parked on mMessageStack and retried every
 * second.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Audyssey manager that queues requests as handler messages and talks to the
 * renderer through native calls.
 */
public class AudysseyManagerImpl extends AbsAudysseyManagerImpl {
    /**
     * Pause in milliseconds between a SetAudyssey command and the follow-up status request in
     * setAudysseyImpl.
     */
    protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;
    /**
     * Number of outstanding monitoring starts; native monitoring runs only while it is above zero.
     * It is read and written only from handleMessage paths under mLockObject.
     */
    private int mMonitoringCount = 0;

    /**
     * The looper goes to the base class, and the handleMessage override below handles every code
     * queued by sendMessage.
     */
    AudysseyManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Updates the new state of Audyssey.
     *
     * @param status
     *            the new state of Audyssey
     */
    void onAudysseyChanged(AudysseyStatus status) {
        // A null status is dropped, so mCurrentStatus keeps its previous value and listeners hear
        // nothing.
        if (status == null) return;
        mCurrentStatus = status;

        // Listeners are notified while the list's lock is held, so adding or removing a listener
        // waits until the loop ends.
        synchronized (mAudysseyListeners) {
        	LogUtil.d("Audyssey=" + mCurrentStatus);
        	for (AudysseyListener listener : mAudysseyListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Only code 2 is queued here; the reference count in startStateMonitoringImpl decides
        // whether native monitoring actually starts.
        sendMessage(2, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(3, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        // The base class stores the renderer first; code 1 then stops any running monitoring, and
        // it is handled even while expired.
        sendMessage(1, 0, 0, null);
    }

    @Override
    public AudysseyStatus getAudysseyStatus(final String[] paramName, boolean refresh) {
        LogUtil.IN();

        synchronized (mLockObject) {
            /* If disconnected, return null */
            if(getExpired()) return null;

            AudysseyStatus status = null;
            // A cached status is returned even when refresh is true; the native query runs only
            // when nothing is cached and refresh is set.
            if (mCurrentStatus != null) {
            	status = mCurrentStatus;
            } else if (refresh) {
                final RendererInfo rendererInfo = getRendererInfo();
                if (rendererInfo == null) return status;

                final String udn = rendererInfo.getUdn();
                // For this renderer type the native call runs on a separate thread so the wait can
                // be capped at four seconds; mLockObject stays held meanwhile, so handleMessage
                // waits too.
                if (rendererInfo.isLEGOAVR()) {
                    // Start an Executor on another thread
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    try {
                        Future<AudysseyStatus> future = executor.submit(() -> {
                            return JNI_getAudysseyStatus(udn, paramName);
                        });
                        /* Get the return value in 4s or until the thread is done */
                        AudysseyStatus ret = future.get(4, TimeUnit.SECONDS);
                        return ret;

                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                        // After a timeout the method falls through and returns null, and shutdown
                        // does not stop the native call still running on the executor thread.
                        setConnectionTimeoutNotify();
                    } finally {
                        executor.shutdown();
                    }
                } else {
                    // Other renderers block on the native call for as long as it takes, bracketed
                    // by the shared connection timeout count.
                    final DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getAudysseyStatus(udn, paramName);
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return status;
        }
    }

    @Override
    public void requestAudysseyStatus(String[] paramName, boolean refresh) {
        LogUtil.IN();
        // Arrays.asList wraps the caller's array rather than copying it, so changes to that array
        // before message 11 runs are seen by requestAudysseyImpl.
        List<String> paramNameList = Arrays.asList(paramName);
        sendMessage(11, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, refresh));
    }

    @Override
    public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
        LogUtil.IN();

        synchronized (mLockObject) {
        	/* If disconnected, return null */
        	if(getExpired()) return null;

        	List<ParamStatus> status = null;
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo == null) return status;

            final DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            // No cache is used here; each call queries the renderer through native code.
            ParamStatus[] paramStatus = JNI_getAudysseyEQCurveType(rendererInfo.getUdn());

            status = new ArrayList<ParamStatus>();
            for (ParamStatus s : paramStatus) {
            	status.add(s);
            }

            cancelConnectionTimeoutCount(connection);

        	return status;
        }
    }

    @Override
    void setAudysseyDynamicEq(int paramValue) {
        LogUtil.IN();
        // The value travels boxed in obj and is unboxed by the int cast in handleMessage, while
        // arg1 and arg2 stay 0.
        sendMessage(12, 0, 0, paramValue);
    }

    @Override
    void setAudysseyDynamicVolume(int paramValue) {
        LogUtil.IN();
        sendMessage(13, 0, 0, paramValue);
    }

    @Override
    void setAudysseyMultEq(int paramValue) {
        LogUtil.IN();
        sendMessage(14, 0, 0, paramValue);
    }

    @Override
    void setAudysseyReferenceLevelOffset(int paramValue) {
        LogUtil.IN();
        sendMessage(15, 0, 0, paramValue);
    }
    
    @Override
    void setAudysseyContainmentAmount(int paramValue) {
        LogUtil.IN();
        // Codes 12 to 18 map to parameter names in the handleMessage switch, so a number changed
        // here must be changed there as well.
        sendMessage(17, 0, 0, paramValue);
    }

    @Override
    void setAudysseyAudysseyLfc(int paramValue) {
        LogUtil.IN();
        sendMessage(16, 0, 0, paramValue);
    }
    
    @Override
    void setAudysseyDynamicEqSurroundboost(int paramValue) {
        LogUtil.IN();
        sendMessage(18, 0, 0, paramValue);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // Codes 1 and 3 pass even while expired, so a renderer change or monitoring stop is
            // never parked; code 0 is the retry tick and is never stored.
            if(expired && msg.what != 1 && msg.what != 3) {
                if (msg.what != 0) {
                    // A copy is stored because the looper recycles the original Message once
                    // handleMessage returns.
                    final Message m = new Message();
                    m.copyFrom(msg);
                    mMessageStack.push(m);
                    /* If disconnected, keep the message on the stack for a later retry */
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // Retry the stacked messages after 1000ms
                sendEmptyMessageDelayed(0,1000);
                // Every parked message or retry tick schedules another code 0 one second later, so
                // the tick repeats until the connection is back.
                return;
            }

            if (msg.what != 0) {
                // The original is stored without copying here, which works because it leaves the
                // stack before this method returns, by clear when connected or by remove when
                // expired.
                mMessageStack.push(msg);
            }

            // Example: a write queued while expired is parked; once a later tick finds the
            // connection back, that tick runs every parked message and then clears the stack.
            for (Message m : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && m != msg) continue;
                LogUtil.i("Stack message.what=" + m.what);
                try {
                    // Each message gets its own timeout count, and an exception in one is only
                    // logged, so the rest still run.
                    final DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (m.what) {
                    case 2:
                        startStateMonitoringImpl(connection);
                        break;
                    case 3:
                        endStateMonitoringImpl(connection);
                        break;
                    case 1:
                        setRendererImpl(connection);
                        break;
                    case 11:
                        requestAudysseyImpl(connection, (AbsManagerImpl.MessageObjects) m.obj);
                        break;
                    case 12:
                        setAudysseyImpl(connection, "dynamiceq", (int) m.obj);
                        break;
                    case 13:
                        setAudysseyImpl(connection, "dynamicvol", (int) m.obj);
                        break;
                    case 14:
                        setAudysseyImpl(connection, "multeq", (int) m.obj);
                        break;
                    case 15:
                        setAudysseyImpl(connection, "reflevoffset", (int) m.obj);
                        break;
                    case 17:
                        setAudysseyImpl(connection, "containamount", (int) m.obj);
                        break;
                    case 16:
                        setAudysseyImpl(connection, "audysseylfc", (int) m.obj);
                        break;
                    case 18:
                        setAudysseyImpl(connection, "surroundlevelcompensation", (int) m.obj);
                        break;
                    default:
                        break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage "+e);
                }
            }
            // While connected, cleared even when some messages failed, so failed messages are not
            // retried.
            if (expired) {
                // While expired, only the current code 1 or 3 message ran, so only it is removed
                // and parked messages keep waiting.
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Example: two starts give a count of 2 with one native start; the first end drops it
            // to 1, and only the second end stops monitoring.
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, renderer);
            }
            // A start made with no renderer is not counted.
            ++mMonitoringCount;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // Ends at zero are ignored, so the count never goes negative.
        if (mMonitoringCount > 0) {
            --mMonitoringCount;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    private void setRendererImpl(DlnaManagerService.Connection connection) {
        // Changing renderer stops monitoring and resets the count to 0, so ends meant for the old
        // renderer are ignored and the next start begins monitoring again.
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }

    private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        // This object is passed to the native side with the renderer's udn, and the returned
        // initial status replaces the cache and goes to every listener through onNotify, even when
        // it is null.
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized (mAudysseyListeners) {
            for (AudysseyListener listener : mAudysseyListeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // Resetting here means both the counted stop and the renderer-change stop leave the count
        // at zero.
        mMonitoringCount = 0;
    }

    private void requestAudysseyImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects messageObject) {
        // Starts from the cached status; with refresh false or no renderer, listeners get that
        // cache, which may be null.
        AudysseyStatus status = mCurrentStatus;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (messageObject.isRefresh()) {
                // Loops until a status arrives or connection.flag turns false; a cached status
                // skips the native query altogether.
                while (status == null && connection.flag) {
                    List<String> paramNameList = messageObject.getParamNameList();
                    status = JNI_getAudysseyStatus(udn, paramNameList.toArray(new String[paramNameList.size()]));
                    // If JNI_getAudysseyStatus returns null, fall back to
                    // mCurrentStatus, which another thread may have updated
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }
        synchronized (mAudysseyListeners) {
            for (AudysseyListener listener : mAudysseyListeners) {
                if (listener != null) {
                    // Listeners are told even when status is null, so every handled request
                    // produces an onNotifyStatusObtained call.
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setAudysseyImpl(DlnaManagerService.Connection connection, String param, int value) {
        LogUtil.d("param = " + param);
        LogUtil.d("value = " + value);
        final RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // A result of -1 ends here with no pause and no follow-up status request.
            final int ret = JNI_setSendCommand(rendererInfo.getUdn(), "SetAudyssey", param, value);
            LogUtil.d("Test ret: " + ret);
            if (ret == -1) return;

            try {
                // Wait before requesting the updated status
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            } catch (Exception e) {
                LogUtil.i("Wait Error after Set command");
            }
            // The follow-up goes back through the queue as code 11 with refresh set, so it runs
            // after the current handling finishes, not inline.
            requestAudysseyStatus(rendererInfo.getAudysseyParamArray(), true);
        }

    }
    
    /**
     * Native entry points; each call names the renderer by its udn.
     */
    private native AudysseyStatus JNI_startStateMonitoring(String udn, Object object);

    private native void JNI_endStateMonitoring();

    private native AudysseyStatus JNI_getAudysseyStatus(String udn, String[] param);

    private native ParamStatus[] JNI_getAudysseyEQCurveType(String udn);

    private native int JNI_setSendCommand(String udn, String command, String param, int value);
}
