/*
 * Reads menu-lock parameters from the current renderer through JNI_getMenuLock, either directly in
 * getMenuLock or through queued messages handled on the given Looper. Both paths run under
 * mLockObject and prefer the cached mCurrentStatus, so the native side is asked only when nothing
 * is cached. While the renderer is expired, handleMessage holds queued requests and polls once a
 * second until they can be posted again. Results of queued requests reach every registered
 * MenuLockListener through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.MenuLockStatus;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Menu-lock access backed by native calls to the renderer. Requests are queued as messages REQUEST_STATUS
 * (get) and SET_RENDERER (renderer changed).
 */
class MenuLockManagerImpl extends AbsMenuLockManagerImpl {

    MenuLockManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    public MenuLockStatus getMenuLock(boolean updateLatest, List<String> paramNameList) {
        LogUtil.IN();
        synchronized (mLockObject) {
            // An expired renderer yields null at once, before any cached value is considered.
            if (getExpired()) {
                return null;
            }

            LogUtil.IN();
            MenuLockStatus status = null;
            // A cached status wins even when updateLatest is true. With no cache and updateLatest
            // false, the result is null.
            if (mCurrentStatus != null) {
                LogUtil.IN();
                status = mCurrentStatus;
            } else if (updateLatest) {
                RendererInfo info = getRendererInfo();

                if (info != null) {
                    String udn = info.getUdn();
                    String[] paramNames = paramNameList.toArray(new String[paramNameList.size()]);
                    // Most renderers are called directly inside a connection timeout count.
                    // LEGOAVR renderers instead get a hard 4 second limit on a worker thread.
                    if (!info.isLEGOAVR()) {
                        DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                        status = JNI_getMenuLock(udn, paramNames);
                        cancelConnectionTimeoutCount(connection);
                    } else {
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        try {
                            // On success the result is returned at once, while exceptions and
                            // timeouts fall through to return null. The caller keeps holding
                            // mLockObject for the whole wait.
                            Future<MenuLockStatus> future = executorService.submit(() -> JNI_getMenuLock(udn, paramNames));
                            return future.get(4L, TimeUnit.SECONDS);
                        } catch (ExecutionException e) {
                            LogUtil.e("Error: Exception in the method: " + e.getCause());
                        } catch (InterruptedException e) {
                            LogUtil.e("Error: Process was interrupted.");
                        } catch (TimeoutException e) {
                            LogUtil.e("Error: Timeout.");
                            // This branch reports a timeout through setConnectionTimeoutNotify
                            // instead of the connection count used on the other branch.
                            setConnectionTimeoutNotify();
                        } finally {
                            // shutdown does not interrupt a task that is still running, so a
                            // timed-out native call finishes on its worker thread and its result
                            // is discarded.
                            executorService.shutdown();
                        }
                    }

                }
            }

            return status;
        }
    }


    @Override
    public void requestMenuLock(boolean updateLatest, List<String> paramNameList) {
        LogUtil.IN();
        // The names and updateLatest are packed into a MessageObjects, which requestMenuLockImpl
        // unpacks on the looper thread.
        sendMessage(REQUEST_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, updateLatest));
    }

    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
        // Queued after the base class takes the new renderer. SET_RENDERER is exempt from expiry
        // holding, so it runs even while the renderer is expired.
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, every message except SET_RENDERER and END_MONITORING is copied onto mMessageStack. A
            // copy is needed because Looper recycles the original after dispatch. A what=0 message
            // is then posted 1000 ms later and is not stacked. Each one reposts itself, so polling
            // continues once a second until the renderer is no longer expired.
            if (getExpired() && (msg.what != SET_RENDERER && msg.what != END_MONITORING)) {
                if (msg.what != 0) {
                    Message dummyMsg = new Message();
                    dummyMsg.copyFrom(msg);
                    mMessageStack.push(dummyMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                // Retry later while the renderer is expired
                sendEmptyMessageDelayed(0, 1000L);
                return;
            } else if (msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while (!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }

            // One timeout count covers whichever case runs.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            switch (msg.what) {
                case REQUEST_STATUS:
                    requestMenuLockImpl(connection, (MessageObjects) msg.obj);
                    break;
                case SET_RENDERER:
                    setRendererImpl();
                    break;
            }
            cancelConnectionTimeoutCount(connection);
        }
    }

    /**
     * Sets a positive mMonitoringCount back to 0; zero and negative values stay as they are.
     */
    private void setRendererImpl() {
        // 更新
        if (mMonitoringCount > 0) {
            mMonitoringCount = 0;
        }
    }

    private void requestMenuLockImpl(DlnaManagerService.Connection connection, MessageObjects messageObj) {
        LogUtil.IN();
        // A cached status is delivered as is, with no native call, even when a refresh was asked
        // for.
        MenuLockStatus status = mCurrentStatus;
        RendererInfo info = getRendererInfo();

        if (info != null) {
            String udn = info.getUdn();
            if (messageObj.isRefresh()) {
                // Loops until a status is obtained or connection.flag clears. A null native result
                // falls back to mCurrentStatus, and the loop condition rechecks it on each pass.
                while (status == null && connection.flag) {
                    List<String> paramNameList = messageObj.getParamNameList();
                    status = JNI_getMenuLock(udn, paramNameList.toArray(new String[paramNameList.size()]));
                    if (status == null) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        // Call the listeners
        synchronized (mMenuLockListeners) {
            // Listeners are notified in every case. They receive null when no renderer is set,
            // when no refresh was asked and nothing is cached, or when the flag cleared first.
            for (MenuLockListener listener : mMenuLockListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private native MenuLockStatus JNI_getMenuLock(String udn, String[] paramName);
}
