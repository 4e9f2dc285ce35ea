/*
 * Forwards Spotify status calls for the selected renderer to native code through a Handler. The
 * public calls only post messages, and the work runs on the looper given to the constructor.
 * handleMessage holds mLockObject for each message. While getExpired() is true, it parks every
 * message except SET_RENDERER and END_MONITORING in mMessageStack and polls again a second later
 * with an empty what-0 message; once expiry ends, the held messages are posted again. getSpotify
 * instead answers on the caller's thread, from mCurrentStatus or, when forced, from a blocking
 * native read. Results of requests reach each registered SpotifyListener through
 * onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;

import java.util.Collections;
import java.util.List;

class NetworkSpotifyManagerImpl extends AbsNetworkSpotifyManagerImpl {

    /**
     * Counts startStateMonitoring calls not yet matched by endStateMonitoring. It is changed only
     * inside handleMessage, and a renderer change resets it to zero.
     */
    private int mMonitoringCount = 0;

    NetworkSpotifyManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        // The renderer is stored before SET_RENDERER is posted, so the handler already sees the new
        // renderer when it resets the monitoring count.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public SpotifyStatus getSpotify(boolean force, List<String> paramNameList) {
        LogUtil.IN();

        SpotifyStatus status = null;

        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }

            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (force) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    status = JNI_getSpotify(renderer.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));

                    cancelConnectionTimeoutCount(connection);
                }
            }
            return status;
        }
    }

    @Override
    public void requestSpotify(boolean force, List<String> paramNameList) {
        LogUtil.IN();

        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, force));
    }

    @Override
    public void setSpotify(ParamStatus paramStatus) {
        LogUtil.IN();

        String paramName = paramStatus.getParamName();
        // The value goes in arg1 and the parameter name in obj, which is how case SET_STATUS unpacks
        // them.
        sendMessage(SET_STATUS, paramStatus.getValueInt(), 0, paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // SET_RENDERER and END_MONITORING still run while expired, so a renderer switch and
            // monitoring teardown are not held back.
            if (getExpired() && msg.what != SET_RENDERER && msg.what != END_MONITORING) {

                // what 0 is the retry tick itself, so it is never stacked. Every blocked message
                // schedules its own tick, so several ticks can be pending at once, and a tick that
                // runs while still expired schedules another.
                if (msg.what != 0) {
                    Message stackMessage = new Message();
                    stackMessage.copyFrom(msg);
                    mMessageStack.push(stackMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                sendEmptyMessageDelayed(0, 1000L);

                return;
            }

            if (msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while (!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }

            // One timeout count brackets each dispatched message. The retry loop in
            // requestSpotifyImpl keeps going only while this connection's flag stays true.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            switch (msg.what) {
                case START_MONITORING:
                    startStateMonitoringImpl();
                    break;
                case REQUEST_STATUS:
                    requestSpotifyImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
                    break;
                case SET_STATUS:
                    setSpotifyImpl((String) msg.obj, msg.arg1);
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl();
                    break;
                case SET_RENDERER:
                    setRendererImpl();
                    break;
                default:
                    break;
            }
            cancelConnectionTimeoutCount(connection);
        }
    }

    /**
     * Starts from the cached status. When a refresh is asked for and nothing is cached, it calls
     * native get again and again, also taking mCurrentStatus if that was set meanwhile, until a
     * status appears or the connection's flag turns false. Listeners then get whatever was found,
     * which may be null.
     */
    private void requestSpotifyImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects objs) {
        LogUtil.IN();

        SpotifyStatus spotify = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();

            if (objs.isRefresh()) {
                while (spotify == null && connection.flag == true) {
                    List<String> paramNames = objs.getParamNameList();
                    spotify = JNI_getSpotify(udn, paramNames.toArray(new String[paramNames.size()]));

                    if (spotify == null) {
                        spotify = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mSpotifyListeners) {
            for (SpotifyListener listener : mSpotifyListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(spotify);
                }
            }
        }
    }

    /**
     * A native return of -1 ends the work here. Any other result leads, after a 250 ms pause, to a
     * forced request for just this parameter, so listeners receive the value read back from the
     * renderer. The sleep holds up the handler thread and every message queued behind it.
     */
    private void setSpotifyImpl(String paramName, int valueInt) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            int ret = JNI_setSpotify(udn, paramName, valueInt);
            if (ret != -1) {
                try {
                    Thread.sleep(250);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                List<String> list = Collections.singletonList(paramName);
                requestSpotify(true, list);
            }
        }
    }

    private void startStateMonitoringImpl() {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Only the first of nested starts calls stateMonitoring; later starts just raise the
            // count. With no renderer, the count is left unchanged.
            if (mMonitoringCount == 0) {
                stateMonitoring(renderer);
            }
            mMonitoringCount += 1;
        }
    }

    private void stateMonitoring(RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        String udn = renderer.getUdn();
        if (udn != null) {
            LogUtil.d("");
        }
    }

    private void endStateMonitoringImpl() {
        // The count never goes below zero, so extra end calls do nothing.
        if (mMonitoringCount > 0) {
            mMonitoringCount -= 1;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void setRendererImpl() {
        // Drops all outstanding starts at once, so earlier monitoring requests no longer count
        // against the new renderer.
        if (mMonitoringCount > 0) {
            mMonitoringCount = 0;
        }
    }

    private native SpotifyStatus JNI_getSpotify(String udn, String[] paramNames);

    private native int JNI_setSpotify(String udn, String paramName, int value);
}
