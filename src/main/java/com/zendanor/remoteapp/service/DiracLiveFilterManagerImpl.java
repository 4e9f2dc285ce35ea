/*
 * Runs Dirac Live filter calls as messages 26001 to 26005 in handleMessage under mLockObject.
 * While getExpired() is true, messages other than 26001 and 26003 are copied onto mMessageStack,
 * and a what=0 tick re-posts itself every second. Once expiry ends, the whole stack runs and is
 * cleared. Monitoring only keeps a count here and never reaches native code. The renderer is read
 * and written by udn with parameter names. A successful write waits 2.6 s and then posts a forced
 * refresh of four fixed names, reported through onNotifyStatusObtained.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DiracLiveFilterManagerImpl extends AbsDiracLiveFilterManagerImpl {
    /**
     * Counts starts; the monitoring hooks below are empty, so only this number changes.
     */
    private int mMonitoringCount = 0;

    DiracLiveFilterManagerImpl(
			final
			Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(26002, 0, 0, null);
    }


    @Override
    void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(26003, 0, 0, null);
    }


    /**
     * Runs on the caller's thread while holding mLockObject, so a native query blocks the handler.
     * With no cache and request true, the names go to the renderer as an array; the result is
     * returned but not cached. When expired, null is returned even if a value is cached.
     */
    @Override
    public DiracLiveFilterStatus getDiracLiveFilterStatus(boolean request, List<String> items) {
        synchronized (mLockObject) {
            if (getExpired())
                return null;
            DiracLiveFilterStatus status = null;
            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else if (request) {
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    final String udn = renderer.getUdn();
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getDiracLiveFilter(udn, items.toArray(new String[items.size()]));
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return status;
        }
    }

    /**
     * The names and the force flag travel together in one MessageObjects, which
     * requestDiracLiveFilterImpl unpacks.
     */
    @Override
    public void requestDiracLiveFilterStatus(boolean force, List<String> items) {
        LogUtil.IN();
        sendMessage(26004, 0, 0, new AbsManagerImpl.MessageObjects(items, force));
    }

    @Override
    public void setDiracLiveFilterStatus(ParamStatus paramStatus) {
        sendMessage(26005, 0, 0, paramStatus);
    }


    @Override
    void setRenderer(final RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);

        sendMessage(26001, 0, 0, null);
    }

    /**
     * Example: while expired, a 26005 arrives; a copy is stacked and a tick is posted. Then a
     * 26003 arrives: it is pushed too, the loop skips everything but it, and it is removed
     * afterwards. The stacked 26005 therefore waits for the first tick after expiry ends.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if ((expired == true) && (msg.what != 26001) && (msg.what != 26003)) {
                if (msg.what != 0) {
                    final Message message = new Message();
                    message.copyFrom(msg);
                    mMessageStack.push(message);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if (msg.what != 0) {
                mMessageStack.push(msg);
            }

            for (Message message : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && message != msg) continue;
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    // Each message gets its own connection timeout count, which is cancelled once
                    // the message finishes.
                    final DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    switch (message.what) {
                        case 26001:
                            setRendererImpl(connection);
                            break;
                        case 26002:
                            startStateMonitoringImpl(connection);
                            break;
                        case 26003:
                            endStateMonitoringImpl(connection);
                            break;
                        case 26004:
                            requestDiracLiveFilterImpl(connection, (AbsManagerImpl.MessageObjects) message.obj);
                            break;
                        case 26005:
                            setDiracLiveFilterImpl((ParamStatus) message.obj);
                            break;
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Removing only the current message keeps the waiting copies for the retry tick.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }


    //===========================================
    // message
    //===========================================
    private void startStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (mMonitoringCount == 0)
                stateMonitoring(connection, renderer);
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(final DlnaManagerService.Connection connection) {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                endStateMonitoringImpl();
            }
        }
    }

    /**
     * A renderer change does nothing here, so the count is not reset.
     */
    private void setRendererImpl(final DlnaManagerService.Connection connection) {
    }

    private void stateMonitoring(final DlnaManagerService.Connection connection,
                                 final RendererInfo renderer) {
    }

    /**
     * Only resets the count; nothing is stopped natively.
     */
    private void endStateMonitoringImpl() {
        mMonitoringCount = 0;
    }

    /**
     * Reports through onNotifyStatusObtained, starting from the cache. Without refresh, or with no
     * renderer, the cache is reported as is.
     */
    private void requestDiracLiveFilterImpl(final DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects message_objects) {
        LogUtil.IN();
        DiracLiveFilterStatus sub = mCurrentStatus;
        RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            String udn = renderer.getUdn();
            if (message_objects.isRefresh()) {
                List<String> param = message_objects.getParamNameList();
                final String[] items = param.toArray(new String[param.size()]);
                    // Capped at 4 s; on timeout or failure, only a log entry is made and the
                    // cached value is reported.
                    if(renderer.isLEGOAVR()){
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        try {
                            Future<DiracLiveFilterStatus> future = executor.submit(() -> JNI_getDiracLiveFilter(udn, items));
                            sub = future.get(4, TimeUnit.SECONDS);
                        }catch (ExecutionException e){
                            LogUtil.e("Error: Exception in the method: " + e.getCause());
                        }catch(InterruptedException e) {
                            LogUtil.e("Error: Process was interrupted.");
                        }catch(TimeoutException e) {
                            LogUtil.e("Error: Timeout.");
                        }finally{
                            executor.shutdown();
                        }
                    }else {
                        // connection.flag is checked before each native call, so a flag that is
                        // already cleared means no call at all. The loop repeats while both the
                        // native result and the cache are null.
                        do {
                            if (!connection.flag)
                                break;
                            sub = JNI_getDiracLiveFilter(udn, items);
                            if (sub == null) {
                                sub = mCurrentStatus;
                            }
                        } while (sub == null);
                    }
            }

        }
        synchronized (mDiracLiveFilterListeners) {
            for (DiracLiveFilterListener listener : mDiracLiveFilterListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(sub);
                }
            }
        }
    }

    /**
     * Called inside handleMessage, so the 2.6 s sleep holds mLockObject; a result of -1 skips the
     * refresh.
     */
    private void setDiracLiveFilterImpl(ParamStatus paramStatus) {
        String param_name = paramStatus.getParamName();
        String value = paramStatus.getValue();
        final RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            String udn = renderer.getUdn();
            int res = JNI_setDiracLiveFilter(udn, param_name,value);
            if(res != -1){
                try {
                    Thread.sleep(2600);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // The forced refresh asks for these four names whatever parameter was written, and
                // it runs after this dispatch ends.
                requestDiracLiveFilterStatus(true, Arrays.asList("diraclive", "name1", "name2", "name3"));
            }
        }

    }


    private native DiracLiveFilterStatus JNI_getDiracLiveFilter(String udn, String items[]);

    private native int JNI_setDiracLiveFilter(String udn, String param_name,String value);

}
