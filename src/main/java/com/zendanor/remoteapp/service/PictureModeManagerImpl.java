/*
 * Manages a renderer's picture mode. Callers post numbered messages: 16001 for a renderer change,
 * 16002 to start monitoring, 16003 to end it, 16004 to request the mode and 16005 to set it. Each
 * runs in handleMessage under mLockObject, inside a connection timeout count, and calls native
 * code. Monitoring is counted: the first start hands this object to native code as callback
 * source, and the last end or a renderer change stops it. While expired, messages other than 16001
 * and 16003 are stacked and retried every second; once expiry ends, the stack is replayed in one
 * pass and cleared.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.PictureMode;

public class PictureModeManagerImpl extends AbsPictureModeManagerImpl {

    private int mMonitoringCount = 0;

    PictureModeManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * A null report is ignored, so it never wipes the cached mode. Otherwise the mode is cached
     * and sent to every listener on the calling thread, without going through the handler.
     */
    void onPictureModeChanged(PictureMode status) {
        if (status == null) {
            return;
        }
        mCurrentStatus = status;

        synchronized (mPictureModeListeners) {
            LogUtil.d("PictureMode=" + mCurrentStatus);
            for (PictureModeListener listener : mPictureModeListeners) {
                listener.onNotify(mCurrentStatus);
            }
        }
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // 16002 is handled by startStateMonitoringImpl.
        sendMessage(16002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(16003, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        // The renderer is stored before 16001 is posted, so the handler stops the monitoring that
        // was tied to the old renderer.
        super.setRenderer(rendererInfo);

        sendMessage(16001, 0, 0, null);
    }

    @Override
    public PictureMode getPictureMode(boolean force) {
        LogUtil.IN();

        PictureMode status = null;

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

                    status = JNI_getPictureMode(renderer.getUdn());

                    cancelConnectionTimeoutCount(connection);
                }
            }

            return status;
        }
    }

    @Override
    public void requestPictureMode(boolean force) {
        LogUtil.IN();

        // force is boxed into obj as a Boolean and cast back when 16004 is handled.
        sendMessage(16004, 0, 0, force);
    }

    @Override
    public void setPictureMode(int mode) {
        LogUtil.IN();

        // The mode travels in arg1.
        sendMessage(16005, mode, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {

        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // Example: while expired, 16004 and then 16005 arrive and are parked. A 16003 arriving
            // now runs on its own. The next message after expiry ends, even a what-0 tick, replays
            // 16004 and then 16005 and empties the stack.
            if (expired && msg.what != 16001 && msg.what != 16003) {

                if (msg.what != 0) {
                    Message stackMessage = new Message();
                    stackMessage.copyFrom(msg);
                    mMessageStack.push(stackMessage);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                sendEmptyMessageDelayed(0, 1000L);

                return;
            }

            // The current message joins the stack, so the loop handles earlier parked messages
            // first and this one last.
            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for (Message temp : mMessageStack) {
                // While expired, only the current message runs; parked messages wait for a later
                // pass.
                if (expired && temp != msg) continue;
                LogUtil.i("Stack message.what=" + temp.what);
                // An exception in one message is logged, and the loop moves on to the rest.
                try {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (temp.what) {
                        case 16002:
                            startStateMonitoringImpl(connection);
                            break;
                        case 16004:
                            requestPictureModeImpl(connection, (Boolean) temp.obj);
                            break;
                        case 16005:
                            setPictureModeImpl(connection, temp.arg1);
                            break;
                        case 16003:
                            endStateMonitoringImpl(connection);
                            break;
                        case 16001:
                            setRendererImpl(connection);
                            break;
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // When expired, only the current message is removed, so parked ones stay for replay.
            // Otherwise every stacked message has been handled and the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Only the first start contacts native code; later starts raise the count. With no
            // renderer, nothing changes.
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, renderer);
            }
            mMonitoringCount += 1;
        }
    }

    private void stateMonitoring(DlnaManagerService.Connection connection, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");

        // The native call returns the starting mode, which becomes the cache and is sent to
        // listeners through onNotify, even when it is null.
        mCurrentStatus = JNI_startStateMonitoring(renderer.getUdn(), this);

        synchronized (mPictureModeListeners) {
            for (PictureModeListener listener : mPictureModeListeners) {
                if (listener != null) {
                    listener.onNotify(mCurrentStatus);
                }
            }
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        // Reaching zero triggers the native stop. Ends that arrive when the count is already zero
        // are ignored.
        if (mMonitoringCount > 0) {
            mMonitoringCount -= 1;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    private void endStateMonitoringImpl() {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
        // Forcing zero means both the last end and a renderer change leave no starts outstanding.
        mMonitoringCount = 0;
    }

    /**
     * A new renderer stops native monitoring however many starts were outstanding.
     */
    private void setRendererImpl(DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            endStateMonitoringImpl();
        }
    }

    /**
     * Starts from the cached mode. With force and nothing cached, it repeats the native read, also
     * taking mCurrentStatus if that was set meanwhile, until a mode appears or the connection's
     * flag turns false. Listeners receive the result, which may be null.
     */
    private void requestPictureModeImpl(DlnaManagerService.Connection connection, boolean force) {
        PictureMode mode = mCurrentStatus;

        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            if (force){
                while (mode == null && connection.flag == true) {
                    mode = JNI_getPictureMode(udn);

                    if (mode == null) {
                        mode = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mPictureModeListeners) {
            for (PictureModeListener listener : mPictureModeListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mode);
                }
            }
        }
    }

    /**
     * The native return value is not checked, and no follow-up request is posted here.
     */
    private void setPictureModeImpl(DlnaManagerService.Connection connection, int mode) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            JNI_setPictureMode(udn, mode);
        }
    }

    private native PictureMode JNI_getPictureMode(String udn);

    private native int JNI_setPictureMode(String udn, int mode);

    private native PictureMode JNI_startStateMonitoring(String udn, Object callbackSource);

    private native void JNI_endStateMonitoring();
}
