/*
 * Reads and sets a renderer's input selection through static native calls, either synchronously or
 * through queued messages handled on the given Looper. requestGetInputSelect and
 * requestSetInputSelect queue what codes 1 and 2, and handleMessage runs them under mLockObject,
 * each inside a connection timeout count. The worker methods repeat the native call until it
 * succeeds or connection.flag turns false, then notify mInputSelectListeners. Static fields count
 * the live instances, so the native side is destroyed with the last one and initialized again for
 * the next.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

public class InputSetupManagerImpl extends AbsInputSetupManagerImpl {

    /**
     * Guards sInstanceCount and sNativeInitialized, which constructors and finalizers can touch
     * from different threads.
     */
    private static final Object sNativeLock = new Object();
    private static int sInstanceCount;
    private static boolean sNativeInitialized;
    /**
     * Set only once this instance has been counted, so finalizing an object whose constructor did
     * not get that far leaves the count unchanged.
     */
    private boolean mCounted;

    static {
        // The native side is initialized when the class loads. It is destroyed when the last
        // instance is finalized, and initialized again by the next instance created.
        initialize();
        sNativeInitialized = true;
    }

    public InputSetupManagerImpl(Looper looper) {
        super(looper);
        synchronized (sNativeLock) {
            if (!sNativeInitialized) {
                initialize();
                sNativeInitialized = true;
            }
            sInstanceCount++;
            mCounted = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (sNativeLock) {
            // Example: with two live instances, the first finalize drops the count to 1 and the
            // second drops it to 0, which destroys the native side.
            if (mCounted && --sInstanceCount == 0) {
                destroy();
                sNativeInitialized = false;
            }
        }
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            RendererInfo info = getRendererInfo();
            // An expired renderer makes the message a no-op; the request is dropped, not retried.
            if (info != null && info.getExpired()) {
                return;
            }

            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            try {
                switch (msg.what) {
                    case 1:
                        requestGetInputSelectImpl(connection);
                        break;
                    case 2:
                        requestSetInputSelectImpl(connection, msg.arg1);
                        break;
                }
            } catch (Exception e) {
                LogUtil.w("exception: " + e);
            } finally {
                // Runs after an exception as well, so the timeout count started above is always
                // cancelled.
                cancelConnectionTimeoutCount(connection);
            }
        }
    }

    private void requestGetInputSelectImpl(DlnaManagerService.Connection connection) {
        RendererInfo info = getRendererInfo();

        if (info == null) {
            LogUtil.e("No renderer set");
            return;
        }

        String udn = info.getUdn();

        InputSelectStatus status = null;
        // Repeats the native call with no delay until it yields a status or connection.flag
        // becomes false.
        while (status == null && connection.flag) {
            status = JNI_getInputSelect(udn);
        }

        // Listeners hear only about a finished read; if the flag has cleared, the result is
        // dropped without notice.
        if (connection.flag) {
            synchronized (mInputSelectListeners) {
                for (InputSelectListener listener : mInputSelectListeners) {
                    if (listener != null) {
                        listener.onNotifyInputSelectStatusObtained(status);
                    }
                }
            }
        }
    }

    private void requestSetInputSelectImpl(DlnaManagerService.Connection connection, int inputsel) {
        RendererInfo info = getRendererInfo();

        if (info == null) {
            LogUtil.e("No renderer set");
            return;
        }

        String udn = info.getUdn();

        int ret = -1;
        // The start value of -1 forces at least one call, and any nonzero return is retried while
        // connection.flag holds.
        while (ret != 0 && connection.flag) {
            ret = JNI_setInputSelect(udn, inputsel);
            LogUtil.d("ret JNI_setInputSelect: " + ret);
        }

        if (connection.flag) {
            synchronized (mInputSelectListeners) {
                for (InputSelectListener listener : mInputSelectListeners) {
                    if (listener != null) {
                        listener.onNotifyInputSelectStatusSet(ret);
                    }
                }
            }
        }
    }

    /**
     * Synchronous variant that blocks the caller and does not take mLockObject. It returns null
     * when no renderer is set, when connection.flag clears before a status arrives, or when the
     * native call throws.
     */
    @Override
    public InputSelectStatus getInputSelectStatus() {
        RendererInfo info = getRendererInfo();
        InputSelectStatus status = null;

        if (info != null) {
            String udn = info.getUdn();

            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            try {
                while (status == null && connection.flag) {
                    status = JNI_getInputSelect(udn);
                }
            } catch (Exception e) {
                LogUtil.e("Exception: " + e.getLocalizedMessage());
            } finally {
                cancelConnectionTimeoutCount(connection);
            }
        }

        return status;
    }

    @Override
    public void requestGetInputSelect() {
        sendEmptyMessage(1);
    }

    @Override
    public void requestSetInputSelect(int inputsel) {
        // The selection travels in arg1, which handleMessage passes to requestSetInputSelectImpl.
        sendMessage(2, inputsel, 0, null);
    }

    private static native void destroy();
    private static native void initialize();
    private static native InputSelectStatus JNI_getInputSelect(String udn);
    private static native int JNI_setInputSelect(String udn, int inputsel);
}
