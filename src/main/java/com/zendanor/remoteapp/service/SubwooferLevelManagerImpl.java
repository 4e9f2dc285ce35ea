/*
 * Relays subwoofer level reads, writes and state monitoring to native methods for the current
 * renderer's UDN. Callers' requests become handler messages. handleMessage runs them under
 * mLockObject, each inside a connection-timeout count, and defers most of them while getExpired()
 * holds. mCurrentStatus caches the level that stateMonitoring or onSubwooferLevelChanged stores,
 * and results go to mSubwooferLevelListeners. Each set the native side accepts is followed by a
 * delayed refresh request, so listeners receive the level read back from the device.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

/**
 * Manages SubwooferLevel.
 * @hide
 */
public class SubwooferLevelManagerImpl extends AbsSubwooferLevelManagerImpl {

    /**
     * Counts START_MONITORING messages handled with a renderer, minus END_MONITORING ones. The
     * native monitor runs only while this is above 0: it starts on the step from 0 to 1 and stops
     * on the step back to 0.
     */
    private int mMonitoringCount = 0;

    SubwooferLevelManagerImpl(Looper serviceLooper) {
        super(serviceLooper);
    }

    /**
     * A null status is ignored, so the previous cache is kept. Otherwise it replaces the cache and
     * goes to every listener through onNotify, under the listener list's lock.
     */
    void onSubwooferLevelChanged(SubwooferLevel status) {
        if (status == null) {
            return;
        }

        mCurrentStatus = status;

        synchronized(mSubwooferLevelListeners) {
            LogUtil.d("SubwooferLevel=" + mCurrentStatus);
            for (SubwooferLevelListener l : mSubwooferLevelListeners) {
                l.onNotify(mCurrentStatus);
            }
        }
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

        // The superclass records the renderer at once; restarting native monitoring on it waits
        // for the SET_RENDERER message.
        super.setRenderer(renderer);

        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public SubwooferLevel getSubwooferLevel(boolean flg) {
        LogUtil.IN();

        // The result comes from the cache if one exists. With no cache and flg true, the native
        // side is read synchronously for the current renderer inside a timeout count, and the
        // result is returned without being cached. While expired, or with flg false and no cache,
        // the result is null.
        synchronized(mLockObject) {
            //Nothing is returned while the connection-timeout count is expired.
            if (getExpired()) {
                return null;
            }

            SubwooferLevel status = null;

            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (flg) {
                RendererInfo currRenderer = getRendererInfo();
                if (currRenderer != null) {
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    status = JNI_getSubwooferLevel(currRenderer.getUdn());
                    cancelConnectionTimeoutCount(conn);
                }
            }

            return status;
        }
    }

    @Override
    public void requestSubwooferLevel(boolean isUpdate) {
        LogUtil.IN();

        // isUpdate travels boxed in obj and is unboxed in the REQUEST_SUBWOOFERLEVEL case.
        sendMessage(REQUEST_SUBWOOFERLEVEL, 0, 0, Boolean.valueOf(isUpdate));
    }

    @Override
    public void setSubwooferLeveladjust( int value ) {
        LogUtil.IN();

        sendMessage(SET_SUBWOOFERLEVELADJUST, value, 0, null);
    }

    @Override
    public void setSubwooferLevelsub1Value( int value ) {
        LogUtil.IN();

        sendMessage(SET_SUBWOOFERLEVELSW1, value, 0, null);
    }

    @Override
    public void setSubwooferLevelsub2Value( int value ) {
        LogUtil.IN();

        sendMessage(SET_SUBWOOFERLEVELSW2, value, 0, null);
    }

    @Override
    public void setSubwooferLevelsub3Value( int value ) {
        LogUtil.IN();

        sendMessage(SET_SUBWOOFERLEVELSW3, value, 0, null);
    }

    @Override
    public void setSubwooferLevelsub4Value( int value ) {
        LogUtil.IN();

        sendMessage(SET_SUBWOOFERLEVELSW4, value, 0, null);
    }

    /**
     * Messages other than SET_RENDERER and END_MONITORING are deferred while expired. Otherwise the current
     * message joins the stack, and the whole stack is drained and then cleared.
     */
    @Override
    public void handleMessage(Message msg) {
        // The whole dispatch holds mLockObject, and the expiry state is read once so the loop and
        // the cleanup below agree. Message 0 is handled by the first branch for as long as expiry
        // lasts, so it reaches the loop only after expiry ends.
        synchronized(mLockObject) {
            //While the connection-timeout count is expired, only queue the message and retry later.
            final boolean expired = getExpired();
            if (expired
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

            // The live message goes on the stack after any deferred copies. When not expired they
            // all run in arrival order. For example, deferred SET_SUBWOOFERLEVELSW1 and
            // START_MONITORING run before the current REQUEST_SUBWOOFERLEVEL. Message 0 adds
            // nothing and only drains the stack.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for (Message cashedMsg : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && cashedMsg != msg) continue;
                LogUtil.i("Stack message.what=" + cashedMsg.what);

                try {
                    // Each stacked message gets its own timeout count. An exception is logged and
                    // the loop moves on to the next message.
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();

                    switch (cashedMsg.what) {
                        case SET_RENDERER:
                            setRendererImpl( conn );
                            break;
                        case START_MONITORING:
                            startStateMonitoringImpl( conn );
                            break;
                        case END_MONITORING:
                            endStateMonitoringImpl( conn );
                            break;
                        case REQUEST_SUBWOOFERLEVEL:
                            requestSubwooferLevelImpl( conn, (Boolean)cashedMsg.obj );
                            break;
                        case SET_SUBWOOFERLEVELADJUST:
                            setSubwooferLevelImpladjust( conn, cashedMsg.arg1 );
                            break;
                        case SET_SUBWOOFERLEVELSW1:
                            setSubwooferLevelImplsub1Value( conn, cashedMsg.arg1 );
                            break;
                        case SET_SUBWOOFERLEVELSW2:
                            setSubwooferLevelImplsub2Value( conn, cashedMsg.arg1 );
                            break;
                        case SET_SUBWOOFERLEVELSW3:
                            setSubwooferLevelImplsub3Value( conn, cashedMsg.arg1 );
                            break;
                        case SET_SUBWOOFERLEVELSW4:
                            setSubwooferLevelImplsub4Value( conn, cashedMsg.arg1 );
                            break;
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(conn);
                } catch (Exception ex) {
                    LogUtil.w("handleMessage " + ex);
                }
            }
            // Cleared only after every message has been tried, failed ones included, so none is
            // retried. While expired, only the current message leaves the stack.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    /**
     * Without a renderer the start is not counted. Only the first counted start calls the native
     * side.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            if (mMonitoringCount == 0 ) {
                stateMonitoring(conn, currRenderer);
            }
            mMonitoringCount++;
        }
    }

    /**
     * An extra end at 0 is ignored. For example, after three starts, only the third end stops
     * native monitoring.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {
        if (mMonitoringCount > 0 ) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl2();
            }
        }
    }

    /**
     * A renderer change stops native monitoring at once and, while the count is above 0, starts it
     * again on the current renderer, keeping the count.
     */
    private void setRendererImpl(DlnaManagerService.Connection conn) {
        // endStateMonitoringImpl2 zeroes the count, so it is saved and restored around the call.
        // For example, with a count of 2 native monitoring is stopped and restarted on the new
        // renderer, and the count stays 2. With no renderer, the count stays 2 but nothing is
        // monitoring.
        if (mMonitoringCount > 0) {
            int count = mMonitoringCount;
            endStateMonitoringImpl2();
            mMonitoringCount = count;
            RendererInfo currRenderer = getRendererInfo();
            if (currRenderer != null) {
                stateMonitoring(conn, currRenderer);
            }
        }
    }

    /**
     * Native monitoring is started with this manager as its object argument. The level it returns
     * replaces the cache and is pushed at once through onNotify, so listeners get a starting value
     * even if it is null.
     */
    private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo currRenderer) {
        LogUtil.i("stateMonitoring --->");

        String udn = currRenderer.getUdn();
        mCurrentStatus = JNI_startStateMonitoring(udn, this);

        synchronized(mSubwooferLevelListeners) {
            for (SubwooferLevelListener l : mSubwooferLevelListeners) {
                if (l != null) {
                    l.onNotify(mCurrentStatus);
                }
            }
        }
    }

    /**
     * The count is forced to 0 however many starts are outstanding, which is why setRendererImpl
     * restores it.
     */
    private void endStateMonitoringImpl2() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        mMonitoringCount = 0;
    }

    /**
     * With update set and no cache, the native side is polled until it returns a level or
     * conn.flag clears. mCurrentStatus is re-read each round, so a level cached in the meantime
     * also ends the loop. The level found is not cached, and listeners are notified even when it
     * is null.
     */
    private void requestSubwooferLevelImpl( DlnaManagerService.Connection conn, boolean update) {
        SubwooferLevel status = mCurrentStatus;
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();

            if (update) {
                //If the connection-timeout count has stopped, stop processing loop.
                while (status == null && conn.flag) {
                    status = JNI_getSubwooferLevel(udn);
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        synchronized(mSubwooferLevelListeners) {
            for (SubwooferLevelListener l : mSubwooferLevelListeners) {
                if (l != null) {
                    l.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * A result of -1 skips the read-back, so listeners hear nothing after a rejected set. The sub1
     * to sub4 setters below follow the same pattern.
     */
    private void setSubwooferLevelImpladjust(DlnaManagerService.Connection conn, int value) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();
            if (JNI_setSubwooferLeveladjust(udn, value) != -1) {
                //I execute Get command after Set command.
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setSubwooferLevelImplsub1Value(DlnaManagerService.Connection conn, int value) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();
            if (JNI_setSubwooferLevelsub1Value(udn, value) != -1) {
                //I execute Get command after Set command.
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setSubwooferLevelImplsub2Value(DlnaManagerService.Connection conn, int value) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();
            if (JNI_setSubwooferLevelsub2Value(udn, value) != -1) {
                //I execute Get command after Set command.
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setSubwooferLevelImplsub3Value(DlnaManagerService.Connection conn, int value) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();
            if (JNI_setSubwooferLevelsub3Value(udn, value) != -1) {
                //I execute Get command after Set command.
                sendGetCmdAfterSetCmd();
            }
        }
    }

    private void setSubwooferLevelImplsub4Value(DlnaManagerService.Connection conn, int value) {
        RendererInfo currRenderer = getRendererInfo();
        if (currRenderer != null) {
            String udn = currRenderer.getUdn();
            if (JNI_setSubwooferLevelsub4Value(udn, value) != -1) {
                //I execute Get command after Set command.
                sendGetCmdAfterSetCmd();
            }
        }
    }

    /**
     * Sleeps 250 ms on the handler thread with mLockObject held, then queues REQUEST_SUBWOOFERLEVEL
     * with update set. An interrupted sleep is logged and the request still goes out.
     */
    private void sendGetCmdAfterSetCmd() {
        try {
            Thread.sleep(250);
        } catch(Exception e) {
            LogUtil.i("Wait Error after Set command");
        }

        //I execute Get command after Set command.
        requestSubwooferLevel(true);
    }

    // The declaration of the native method.
    private native SubwooferLevel JNI_startStateMonitoring(String udn, Object objectSubwooferLevelManagerImpl);
    private native void JNI_endStateMonitoring();
    private native SubwooferLevel JNI_getSubwooferLevel(String udn);
    /**
     * Each native setter returns an int; the callers above treat -1 as failure and any other value
     * as success.
     */
    private native int JNI_setSubwooferLeveladjust(String udn, int value);
    private native int JNI_setSubwooferLevelsub1Value(String udn, int value);
    private native int JNI_setSubwooferLevelsub2Value(String udn, int value);
    private native int JNI_setSubwooferLevelsub3Value(String udn, int value);
    private native int JNI_setSubwooferLevelsub4Value(String udn, int value);
}
