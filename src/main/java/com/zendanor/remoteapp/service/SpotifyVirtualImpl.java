/*
 * Simulates a Spotify status manager with no device behind it: status values are built locally,
 * with "spotify" set to "0" and every other name left empty. Most public calls become messages
 * that handleMessage runs under mLockObject. While getExpired() holds, those messages are held and
 * replayed later. A counter pairs monitoring starts with ends. Status requests reach
 * mSpotifyListeners through onNotifyStatusObtained, and setSpotify replaces the cache and then
 * requests it, so listeners get back the value just set.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;

import java.util.Collections;
import java.util.List;

/**
 * Manages Spotify with locally created virtual status values.
 * @hide
 */
public class SpotifyVirtualImpl extends AbsNetworkSpotifyManagerImpl {

    /**
     * Counts START_MONITORING messages handled while a renderer was set, minus END_MONITORING
     * ones. Only the step from 0 to 1 calls stateMonitoring, and a renderer change resets the
     * count to 0.
     */
    private int mMonitoringCount = 0;

    SpotifyVirtualImpl(Looper serviceLooper) {
        super(serviceLooper);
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
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();

        // The superclass stores the renderer at once, on the calling thread; only the monitoring
        // reset waits for the SET_RENDERER message.
        super.setRenderer(renderer);        
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public SpotifyStatus getSpotify(boolean flg, List<String> paramNameList) {
        LogUtil.IN();

        // With flg false the cached status is returned, or null if nothing has been built or set
        // yet. With flg true a fresh virtual status replaces the cache, so a value from setSpotify
        // is lost: after setting "spotify" to 1, getSpotify(true, ["spotify"]) gives "0".
        SpotifyStatus status = null;
        if (mCurrentStatus != null) {
            status = mCurrentStatus;
        }
        if (flg) {
            status = createVirtualStatus(paramNameList);
            mCurrentStatus = status;
        }
        return status;
    }

    /**
     * Builds one ParamStatus per requested name: "spotify" gets "0" and every other name an empty
     * string. An empty list gives a status with no params. A duplicate name fills its own slot.
     */
    private SpotifyStatus createVirtualStatus(List<String> paramList) {
        ParamStatus p;
        String v;
        ParamStatus[] value = new ParamStatus[ paramList.size() ];
        for (int index = 0; index < paramList.size(); index++) {
            String param = paramList.get(index);
            if ( param.equals( "spotify" )) {
                v = String.valueOf( 0 );
            }
            else {
                v = "";
            }
            p = new ParamStatus( param, ParamStatus.CONTROL_ENABLE, v );
            value[ index ] = p;
        }
        return new SpotifyStatus(value);
    }

    /**
     * Queued as REQUEST_STATUS; the result reaches listeners through onNotifyStatusObtained.
     */
    @Override
    public void requestSpotify(boolean isUpdate, List<String> paramNameList) {
        LogUtil.IN();

        sendMessage(REQUEST_STATUS, 0, 0,
                    new AbsManagerImpl.MessageObjects(paramNameList, isUpdate));
    }

    @Override
    public void setSpotify(ParamStatus value) {
        LogUtil.IN();

        String m = value.getParamName();
        // The int value travels in arg1 and the parameter name in obj, matching the SET_STATUS case in
        // handleMessage.
        sendMessage(SET_STATUS, value.getValueInt(), 0, m);
    }

    @Override
    public void handleMessage(Message msg) {
        // SET_RENDERER and END_MONITORING still run while expired. Other kinds are copied and
        // held, because msg belongs to the handler once this method returns. Message 0 is never
        // held; while still expired it only posts the next one-second retry.
        synchronized (mLockObject) {
            //While the connection-timeout count is expired, only queue the message and retry later.
            if (getExpired()
                    && msg.what != SET_RENDERER
                    && msg.what != END_MONITORING) {
                if (msg.what != 0) {
                    Message clonedMessage = new Message();
                    clonedMessage.copyFrom(msg);
                    mMessageStack.push(clonedMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                //The handleMessage function is started next time by sending the message.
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

            // Each message runs inside its own connection-timeout count, whose flag
            // requestSpotifyImpl checks. An exception is logged and swallowed, so
            // cancelConnectionTimeoutCount is skipped for that message only.
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();

            try {
                switch (msg.what) {
                    case SET_RENDERER:
                        setRendererImpl();
                        break;
                    case START_MONITORING:
                        startStateMonitoringImpl();
                        break;
                    case END_MONITORING:
                        endStateMonitoringImpl();
                        break;
                    case REQUEST_STATUS:
                        requestSpotifyImpl(conn,(AbsManagerImpl.MessageObjects)msg.obj);
                        break;
                    case SET_STATUS:
                        setSpotifyImpl((String)msg.obj, msg.arg1);
                        break;
                    default:
                        break;
                }
                cancelConnectionTimeoutCount(conn);
            } catch (Exception ex) {
                LogUtil.w("handleMessage " + ex);
            }
        }
    }

    private void startStateMonitoringImpl() {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(currRenderer);
            }
            mMonitoringCount++;
        }
    }

    /**
     * An END_MONITORING that arrives at a count of 0 is ignored, so the count never goes negative.
     */
    private void endStateMonitoringImpl() {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    /**
     * This drops every outstanding start at once. For example, after two starts the count becomes
     * 0, and the next START_MONITORING calls stateMonitoring again.
     */
    private void setRendererImpl() {
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    private void stateMonitoring(RendererInfo currRenderer) {
        LogUtil.i("stateMonitoring --->");

        String udn = currRenderer.getUdn();
        if ( udn != null ) {
            LogUtil.d( "" );
        }
    }

    private void requestSpotifyImpl(DlnaManagerService.Connection conn, AbsManagerImpl.MessageObjects mo) {
        LogUtil.IN();

        SpotifyStatus status = mCurrentStatus;
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            currRenderer.getUdn();
            // Without a renderer, or with refresh off, listeners get the cached status, which may
            // be null. With refresh on and no cache, a virtual status is built while conn.flag
            // holds; it is passed on but not stored in mCurrentStatus.
            if (mo.isRefresh()) {
                //If the connection-timeout count has stopped, stop processing loop.
                while (status == null && conn.flag ) {
                        status = createVirtualStatus( mo.getParamNameList() );
                        if (status == null) {
                            status = mCurrentStatus;
                        }
                }
            }
        }

        synchronized(mSpotifyListeners) {
            for (SpotifyListener l : mSpotifyListeners) {
                if (l != null) {
                	l.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * The value is stored as a decimal string: name "spotify" with value 1 gives
     * ParamStatus("spotify", CONTROL_ENABLE, "1"). The follow-up request has refresh off, so
     * listeners receive exactly this cached status.
     */
    private void setSpotifyImpl(String name, int value) {
        ParamStatus[] paramStatus = { new ParamStatus(name, ParamStatus.CONTROL_ENABLE, String.valueOf(value)) };
        SpotifyStatus status = new SpotifyStatus(paramStatus);
        mCurrentStatus = status;

        requestSpotify(false, Collections.singletonList(name));
    }
}
