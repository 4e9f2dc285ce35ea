/*
 * Reads and writes speaker preset parameters on the current renderer through two native calls.
 * Public requests post numbered messages, and handleMessage runs them under mLockObject. Messages
 * that arrive while expired are copied onto mMessageStack and replayed by a retry message (what 0)
 * that fires every second until the state is no longer expired. Reads report to listeners through
 * onNotifyStatusObtained. A successful write waits and then queues a refresh of that one
 * parameter. getSpeakerPreset runs on the caller's thread but shares the same lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SpeakerPresetManagerImpl extends AbsSpeakerPresetManagerImpl {
    /**
     * Nesting count: only the change from 0 to 1 starts monitoring, and only the change from 1 to
     * 0 ends it.
     */
    private int mMonitoringCount = 0;

    SpeakerPresetManagerImpl(Looper looper) {
        super (looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(19002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(19003, 0, 0, null);
    }

    @Override
    public SpeakerPresetStatus getSpeakerPreset(boolean refresh, List<String> paramNameList) {

        // Shares the lock with handleMessage, so it waits for any running message. A cached status
        // is returned as is. A native read happens only when there is no cache, refresh is true
        // and a renderer is set. Returns null while expired.
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            SpeakerPresetStatus status = null;

            if (mCurrentStatus != null) {
                status = mCurrentStatus;
            } else {
                if (refresh) {
                    RendererInfo renderer = getRendererInfo();
                    if (renderer != null) {
                        Connection obj = startConnectionTimeoutCount();
                        status = JNI_getSpeakerPreset(renderer.getUdn(),
                                                    paramNameList.toArray(new String[paramNameList.size()]));
                        cancelConnectionTimeoutCount(obj);
                    }
                }
            }
            return status;
        }
    }

    @Override
    public void requestSpeakerPreset(boolean isRefresh, List<String> paramNameList){
        LogUtil.IN();
        sendMessage(19004, 0, 0, new MessageObjects(paramNameList, isRefresh));
    }

    @Override
    public void setSpeakerPreset (ParamStatus paramStatus) {
        sendMessage(19005,0, 0, paramStatus);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        super.setRenderer(renderer);

        sendMessage(19001, 0, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            if ((expired && msg.what != 19001 && msg.what != 19003)) {
                // What 0 is the retry tick and is never stored. Other messages are copied because
                // the Looper recycles the original after handleMessage returns.
                if (msg.what != 0) {
                    // Push it to the stack
                    Message m = new Message();
                    m.copyFrom(msg);
                    mMessageStack.push(m);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // Every deferred message and every tick schedules another tick after 1000 ms, so
                // several ticks can be pending at once.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            if (msg.what != 0) {
                // The live message can be stored without copying because it leaves the stack
                // before this call returns.
                mMessageStack.push(msg);
            }

            for (Message m : mMessageStack) {
                // While expired, only the current 19001 or 19003 runs, and deferred messages stay
                // for a later pass.
                if (expired && m != msg) continue;
                LogUtil.i("Stack message.what=" + m.what);
                // Each message has its own catch, so one failure does not stop the rest. A message
                // that throws skips its cancelConnectionTimeoutCount.
                try {
                    Connection obj = startConnectionTimeoutCount();

                    switch (m.what) {
                        case 19002:

                            startStateMonitoringImpl(obj);

                            break;
                        case 19003:

                            endStateMonitoringImpl(obj);

                            break;
                        case 19004:

                            MessageObjects msgObj = (MessageObjects) m.obj;
                            requestSpeakerPresetImpl(obj, msgObj);

                            break;
                        case 19001:

                            setRendererImpl(obj);

                            break;
                        case 19005:

                            ParamStatus paramStatus = (ParamStatus) m.obj;
                            setSpeakerPresetImpl(paramStatus);

                            break;
                    }
                    cancelConnectionTimeoutCount(obj);
                }catch (Exception e){
                    LogUtil.w("handleMessage " + e);
                }
            }
            // For example, a 19004 that arrives while expired is stacked, a tick follows one
            // second later, and once the state is no longer expired that tick runs the 19004 and
            // clears the stack.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(Connection obj) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(obj, renderer);
            }
            ++mMonitoringCount;
        }
    }

    private void endStateMonitoringImpl(Connection obj) {

        // Extra end calls with the count already at 0 are ignored.
        if (mMonitoringCount  > 0) {
            --mMonitoringCount;
            if (mMonitoringCount == 0) {
            	endStateMonitoringImpl2();
            }
        }
    }

    private void setRendererImpl(Connection obj) {
    }

    private void stateMonitoring(Connection obj, RendererInfo renderer) {

        LogUtil.i("stateMonitoring --->");
        
    }
    
    private void endStateMonitoringImpl2() {
        
        LogUtil.i("stateMonitoring <---");

        mMonitoringCount = 0;
    }

    private void requestSpeakerPresetImpl(Connection obj, MessageObjects msgObj) {

        LogUtil.IN();

        // The cached status is the default, so with refresh false listeners get the cache, which
        // may be null.
        SpeakerPresetStatus tempStatus = mCurrentStatus;
        final RendererInfo renderer = getRendererInfo();

        if (renderer != null) {
            final String udn = renderer.getUdn();
            LogUtil.d("Test paramNameList success is udn " + udn);
            if (msgObj.isRefresh()) {
                List<String> paramNameList = msgObj.getParamNameList();
                LogUtil.d("Test paramNameList success is" + paramNameList.toString());
                final String[] stringArray = paramNameList.toArray(new String[paramNameList.size()]);
                // For these renderers the native read runs on a single-thread executor with a 4
                // second limit. On timeout, failure or interrupt, tempStatus keeps the cached
                // value. shutdown does not interrupt a read still running.
                if (renderer.isLEGOAVR()){
                    ExecutorService es = Executors.newSingleThreadExecutor();
                    try {
                        final Future<SpeakerPresetStatus> result = es.submit(() -> JNI_getSpeakerPreset(udn, stringArray));
                        tempStatus = result.get(4, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                    } finally {
                        es.shutdown();
                    }
                }else {
                    // The loop runs only while there is no status yet. With a cache present no
                    // native read happens; otherwise the read repeats until it returns a status or
                    // obj.flag turns false.
                    while (tempStatus == null && obj.flag) {
                        tempStatus = JNI_getSpeakerPreset(udn, stringArray);
                    }
                }

                if (tempStatus == null) {
                    tempStatus = mCurrentStatus;
                }
            }
        }

        // Listeners are told even when no renderer is set or the read failed, and may receive
        // null.
        synchronized (mSpeakerPresetListeners) {
            for (SpeakerPresetListener obs : mSpeakerPresetListeners) {
                if (obs != null) {
                    obs.onNotifyStatusObtained(tempStatus);
                }
            }
        }
    }

    private void setSpeakerPresetImpl(ParamStatus paramStatus) {
        String paramName = paramStatus.getParamName();
        String paramValue = paramStatus.getValue();
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            int result = JNI_setSpeakerPreset(udn, paramName, paramValue);
            // Only -1 counts as failure. Any other result sleeps 2600 ms on the handler thread
            // while holding mLockObject, which also blocks getSpeakerPreset callers, and then
            // queues a refresh of just this parameter.
            if (result != -1) {
                try {
                    Thread.sleep(2600);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                requestSpeakerPreset(true, Collections.singletonList(paramName));
            }
        }
    }

    private native SpeakerPresetStatus JNI_getSpeakerPreset(String udn, String[] paramNameList);
    private native int JNI_setSpeakerPreset (String udn, String paramName, String paramValue);
}
