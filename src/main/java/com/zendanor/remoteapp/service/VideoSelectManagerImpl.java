/*
 * Keeps the renderer's video-select status and drives native monitoring, queries and changes, all
 * serialized on a Handler inherited from AbsVideoSelectManagerImpl. Public calls only post
 * messages. handleMessage runs them under mLockObject, and while the base reports the connection
 * as expired it holds most of them in mMessageStack and retries each second. Monitoring is
 * reference-counted in mMonitoringCount, so the native session starts on the first start request
 * and ends on the last end request. Results are cached in the inherited mCurrentStatus and
 * broadcast to mVideoSelectListeners through onNotify for changes and onNotifyStatusObtained for
 * explicit requests.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VideoSelectManagerImpl extends AbsVideoSelectManagerImpl
{
    /**
     * This counts start requests that found a renderer, minus matching end requests; the native
     * session is live exactly while it is above 0.
     */
    private int mMonitoringCount = 0;

    VideoSelectManagerImpl(Looper looper)
    {
        super(looper);
    }

    /**
     * A status update from outside the handler path replaces the cache and notifies every
     * listener; a null update is ignored and keeps the old cache. This method does not take
     * mLockObject.
     */
    void onVideoSelectChanged(VideoSelectStatus videoSelect)
    {
        if (videoSelect ==null) return;

        mCurrentStatus = videoSelect;
        synchronized (mVideoSelectListeners)
        {
            LogUtil.d("VideoSelect=" + mCurrentStatus);
            for (VideoSelectListener listener : mVideoSelectListeners)
            {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring()
    {
        LogUtil.IN();
        sendMessage(START_STATE_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring()
    {
        LogUtil.IN();
        sendMessage(END_STATE_MONITORING, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo info)
    {
        LogUtil.IN();

        super.setRenderer(info);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public VideoSelectStatus getVideoSelect(boolean requestIfNull)
    {
        LogUtil.IN();

        // Holding mLockObject keeps this read from overlapping a message being handled.
        synchronized (mLockObject)
        {
            if (getExpired())
            {
                return null;
            }
            VideoSelectStatus videoSelect = null;
            if (mCurrentStatus != null)
            {
                videoSelect = mCurrentStatus;
            }
            else if (requestIfNull)
            {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null)
                {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    videoSelect = JNI_getVideoSelect(renderer.getUdn());
                    cancelConnectionTimeoutCount(conn);
                }
            }
            return videoSelect;
        }
    }

    @Override
    public void requestVideoSelect(boolean withApi)
    {
        LogUtil.IN();

        sendMessage(REQUEST_VIDEO_SELECT, 0, 0, withApi);
    }

    @Override
    public void setVideoSelect(int videoMode, String formatResolution)
    {
        LogUtil.IN();

        sendMessage(SET_VIDEO_SELECT, videoMode, 0, formatResolution);
    }

    /**
     * These codes start at 15001, so none of them equals 0, which handleMessage uses as the retry
     * tick.
     */
    static final private int SET_RENDERER = 15001;
    static final private int START_STATE_MONITORING = 15002;
    static final private int END_STATE_MONITORING = 15003;
    static final private int REQUEST_VIDEO_SELECT = 15004;
    static final private int SET_VIDEO_SELECT = 15005;

    @Override
    public void handleMessage(Message msg)
    {
        synchronized (mLockObject)
        {
            // While expired, only SET_RENDERER and END_STATE_MONITORING may run; everything else
            // is deferred.
            if (getExpired() && msg.what != SET_RENDERER && msg.what != END_STATE_MONITORING)
            {
                if (msg.what != 0)
                {
                    // The Looper recycles msg after handleMessage returns, so a copy is stored
                    // instead of msg itself.
                    Message msgCopy = new Message();
                    msgCopy.copyFrom(msg);
                    mMessageStack.push(msgCopy);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // A what 0 tick comes back one second later; if the connection is still expired it
                // just schedules another tick, and once it is no longer expired the tick runs the
                // deferred messages.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }
            else
            {
                // runAlone is true only for SET_RENDERER or END_STATE_MONITORING arriving while
                // expired. They run at once, and the stack is left intact for the later flush.
                boolean runAlone = getExpired();
                if (msg.what != 0 && !runAlone)
                {
                    mMessageStack.push(msg);
                }
                // When not expired, all deferred messages run now together with the current one;
                // while expired, only the current one runs. If one throws, the
                // exception is logged and the rest still run.
                Iterable<Message> messages = runAlone ? Collections.singletonList(msg) : mMessageStack;
                for (Message message : messages)
                {
                    LogUtil.i("Stack message.what=" + message.what);
                    try
                    {
                        DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                        switch (message.what)
                        {
                            case SET_RENDERER:
                                setRendererImpl(conn);
                                break;
                            case START_STATE_MONITORING:
                                startStateMonitoringImpl(conn);
                                break;
                            case END_STATE_MONITORING:
                                endStateMonitoringImpl(conn);
                                break;
                            case REQUEST_VIDEO_SELECT:
                                requestVideoSelectImpl(conn, (Boolean)message.obj);
                                break;
                            case SET_VIDEO_SELECT:
                                setVideoSelectImpl(conn, message.arg1, (String)message.obj);
                                break;
                        }
                        cancelConnectionTimeoutCount(conn);
                    }
                    catch (Exception e)
                    {
                        LogUtil.w("handleMessage " + e);
                    }
                }
                // The stack is emptied only after a full flush, so deferred messages survive a
                // runAlone pass.
                if (!runAlone)
                {
                    mMessageStack.clear();
                }
            }
        }
    }

    /**
     * Without a renderer the request is neither started nor counted.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection conn)
    {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null)
        {
            if (mMonitoringCount == 0)
            {
                stateMonitoring(conn, renderer);
            }
            mMonitoringCount += 1;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection conn)
    {
        // End requests at a count of 0 are ignored, so the count never goes negative.
        if (mMonitoringCount > 0)
        {
            mMonitoringCount -= 1;

            if (mMonitoringCount == 0)
            {
                endStateMonitoringImpl2();
            }
        }
    }

    /**
     * Changing renderer ends the native session and resets the count to 0, so earlier starts are
     * dropped. For example, two starts give 2, setRenderer gives 0, and a following end does
     * nothing.
     */
    private void setRendererImpl(DlnaManagerService.Connection conn)
    {
        if (mMonitoringCount > 0)
        {
            endStateMonitoringImpl2();
        }
    }

    /**
     * The status returned by the native start becomes the cache and goes to listeners as a change,
     * even when it is null.
     */
    private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo renderer)
    {
        LogUtil.i("stateMonitoring --->");
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);
        synchronized (mVideoSelectListeners)
        {
            for (VideoSelectListener listener : mVideoSelectListeners)
            {
                if (listener != null)
                {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    private void endStateMonitoringImpl2()
    {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();

		mMonitoringCount = 0;
    }

    /**
     * Without a renderer, or with withApi false, the cached status is broadcast unchanged.
     */
    private void requestVideoSelectImpl(DlnaManagerService.Connection conn, boolean withApi)
    {
        VideoSelectStatus videoSelect = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null)
        {
            String udn = renderer.getUdn();
            if (withApi)
            {
                // For this renderer type the native query runs on a separate thread and is waited
                // on for at most 4 seconds. Any failure, interruption or timeout leaves
                // videoSelect null, so the fallback below applies.
                if (renderer.isLEGOAVR()) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    try {
                        videoSelect = executor
                                .submit(() -> JNI_getVideoSelect(udn))
                                .get(4, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                    } finally {
                        // shutdown does not interrupt the submitted task, so a native call that
                        // timed out may keep running in the background.
                        executor.shutdown();
                    }
                } else {
                    // Other renderers retry the query until it returns a status or conn.flag
                    // becomes false.
                    videoSelect = null;
                    while (videoSelect == null && conn.flag)
                    {
                        videoSelect = JNI_getVideoSelect(udn);
                    }
                }
                // If the query produced nothing, the old cache is reported; the cache itself is
                // not updated by this method.
                if (videoSelect == null)
                {
                    videoSelect = mCurrentStatus;
                }
            }
        }
        // Listeners receive onNotifyStatusObtained rather than onNotify, and the status may be
        // null when nothing was ever cached.
        synchronized (mVideoSelectListeners)
        {
            for (VideoSelectListener listener : mVideoSelectListeners)
            {
                if (listener != null)
                {
                    listener.onNotifyStatusObtained(videoSelect);
                }
            }
        }
    }

    private void setVideoSelectImpl(DlnaManagerService.Connection conn, int videoMode, String formatResolution)
    {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null)
        {
            VideoSelectStatus videoSelect = mCurrentStatus;
            String udn = renderer.getUdn();
            // Only a native result of 1 triggers a fresh read; any other result broadcasts the
            // cached status as a change.
            if (JNI_setVideoSelect(udn, videoMode, formatResolution) == 1)
            {
                videoSelect = JNI_getVideoSelect(udn);
            }
            synchronized (mVideoSelectListeners)
            {
                for (VideoSelectListener listener : mVideoSelectListeners)
                {
                    if (listener != null)
                    {
                        listener.onNotify(videoSelect);
                    }
                }
            }
        }
    }

    /**
     * JNI_startStateMonitoring receives this object along with the renderer's udn, and
     * JNI_endStateMonitoring takes no renderer argument.
     */
    private native VideoSelectStatus JNI_startStateMonitoring(String uuid, Object object);
    private native void JNI_endStateMonitoring();
    private native VideoSelectStatus JNI_getVideoSelect(String uuid);
    private native int JNI_setVideoSelect(String uuid, int videoMode, String formatResolution);
}
