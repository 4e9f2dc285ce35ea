package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

/**
 * Balance CU management service operation interface implementation class of real device.
 *
 */
class BalanceManagerImpl extends AbsBalanceManagerImpl {

    /**
     * Number of active state monitoring requests.
     */
    private int mMonitoringCount = 0;

    /**
     * Constructor
     *
     * @param looper
     */
    BalanceManagerImpl(Looper looper) {
        super(looper);
    }
    
    /**
     * Monitoring of start Balance Parameters-specific state
     *
     * @see AbsManagerImpl#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Codes: 50001 renderer set, 50002 start monitoring, 50003 end monitoring, 50004 status
        // request, 50005 set value.
        sendMessage(50002, 0, 0, null);
    }

    /**
     * Monitoring of end Balance Parameters-specific state
     *
     * @see AbsManagerImpl#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(50003, 0, 0, null);
    }

    /**
     * Get the status of the balance-setting
     *
     * @param parameterList The parameter name of the information of the state of the balance-setting to be retrieved
     * @param refresh Set to perform an update process of cache or perform a request to the player and get the latest status
     * @return Information of the state of the balance-setting
     * @see AbsBalanceManagerImpl#getBalance(boolean, List)
     */
    
    @Override
    public BalanceStatus getBalance(boolean refresh, List<String> parameterList) {
        // Runs synchronously on the caller's thread, under the same lock as handleMessage.
        synchronized (mLockObject) {
            // An expired manager returns null without touching the cache.
            if (getExpired()){
                return null;
            }
            BalanceStatus balanceStatus = null;
            // A cached status wins even when refresh is true. The renderer is queried only when
            // there is no cache.
            if (null != mCurrentStatus){
            	balanceStatus = mCurrentStatus;
            } else {
                if(refresh){
                    RendererInfo rendererInfo = getRendererInfo();
                    if (null != rendererInfo){
                        DlnaManagerService.Connection con = startConnectionTimeoutCount();
                        String[] temp = new String[parameterList.size()];
                        temp = parameterList.toArray(temp);
                        // The native result is returned but not stored in mCurrentStatus.
                        balanceStatus = JNI_getBalance(rendererInfo.getUdn(), temp);
                        cancelConnectionTimeoutCount(con);
                    }
                }
            }
            return balanceStatus;
        }
    }
    
    /**
     * Set the update parameters of balance CU.
     *
     * @param parameterList The parameter name of the information of the state of the balance-setting to be retrieved
     * @see AbsBalanceManagerImpl#requestBalance(boolean, List)
     */
    @Override
    public void requestBalance(boolean refresh, List<String> parameterList) {
        LogUtil.IN();
        sendMessage(50004, 0, 0,
                new AbsManagerImpl.MessageObjects(parameterList, refresh));
    }

    /**
     * Set the value to the renderer availabled to Balance CU.
     *
     * @see AbsBalanceManagerImpl#setBalance(ParamStatus)
     */
    @Override
    public void setBalance(ParamStatus status) {
        // The whole ParamStatus travels as msg.obj, and setBalanceImpl casts it back.
        sendMessage(50005, 0, 0, status);
    }
    
    /**
     * Set the information of the renderer
     *
     * @param rendererInfo
     * @see AbsManagerImpl#setRenderer(RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        // Queued after the base call so that setRendererImpl sees the new renderer.
        sendMessage(50001, 0, 0, null);
    }

    /**
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            boolean purge = false;
            // While expired, only 50001 and 50003 run now. Others are copied, because the Looper
            // recycles the original, and a 1 s tick of code 0 is scheduled.
            if (getExpired()) {
                // Renderer setting and end of monitoring are processed even when expired
                switch (msg.what) {
                case 50001:
                    purge = true;
                    break;

                case 50003:
                    purge = true;
                    break;
                }
                if (!purge) {
                    if (msg.what != 0) {
                        Message sendmsg = new Message();
                        sendmsg.copyFrom(msg);
                        mMessageStack.push(sendmsg);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
            }
            if (msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while (!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }
            // A single connection timeout count spans whichever handler runs for this message.
            DlnaManagerService.Connection con = startConnectionTimeoutCount();
            switch (msg.what) {
            case 50002:
                startStateMonitoringImpl();
                break;
            case 50003:
                endStateMonitoringImpl();
                break;
            case 50001:
                setRendererImpl();
                break;
            case 50004:
                requestBalanceImpl(con, (AbsManagerImpl.MessageObjects) msg.obj);
                break;
            case 50005:
            	setBalanceImpl((ParamStatus) msg.obj);
                break;
            default:
                break;
            }
            cancelConnectionTimeoutCount(con);
        }
    }
    
    /**
     * Balance CU State Monitoring start processing
     */
    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Reference-counted: only the first start with a renderer calls stateMonitoring.
            // Without a renderer nothing is counted.
            if (mMonitoringCount == 0)
            	stateMonitoring(rendererInfo);
            mMonitoringCount++;
        }

    }

    /**
     * Balance CU State Monitoring end processing
     */
    private void endStateMonitoringImpl() {
        // The count never drops below zero, so extra end calls have no effect.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;

            if (mMonitoringCount == 0) {

                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    /**
     * Renderer setting ends using existing processing of scheduled
     */
    private void setRendererImpl() {
        // Resetting the count makes the next start call stateMonitoring again for the new
        // renderer.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    /**
     * State monitoring processing Balance CU
     *
     * @param rendererInfo
     */
    private void stateMonitoring(RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        String udn = rendererInfo.getUdn();
        if (udn != null) {

            LogUtil.d("");
       }
    }
    
    /**
     * Acquisition processing state of Balance CU
     * 
     * @param con
     * @param args : Set the parameter name of the information of the state of the balance-setting to be retrieved int the args
     */
    private void requestBalanceImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects args) {
        LogUtil.IN();
        BalanceStatus balanceStatus = mCurrentStatus;
        RendererInfo rendererinfo = getRendererInfo();
        String udn = null;
        if (rendererinfo != null)
            udn = rendererinfo.getUdn();
        if (null != rendererinfo) {
        	LogUtil.d("Test paramNameList success is udn "+udn);
            if(args.isRefresh()){
                balanceStatus = null;
                // Retries until a status is obtained or con.flag turns false. If a cache exists it
                // is used as the fallback, which ends the loop after one pass.
                while (balanceStatus == null) {
                    if (false == con.flag)
                        break;
                    List<String> paramNameList = args.getParamNameList();
                    LogUtil.d("Test paramNameList success is" + paramNameList.toString());
                    String temp[] = paramNameList.toArray(new String[paramNameList.size()]);
                    balanceStatus = JNI_getBalance(udn, temp);
                    if (balanceStatus == null) {
                        balanceStatus = mCurrentStatus;
                    }
    
                }
            }
        }


        // Listeners are notified even with a null status, for example when there is no renderer.
        synchronized (mBalanceListeners) {
            for (BalanceListener listener : mBalanceListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(balanceStatus);
                }
            }
        }
    }

    /**
     * Set value to the device processing balance CU
     * 
     * @param param
     */
    private void setBalanceImpl(ParamStatus param) {
        String paramname = param.getParamName();
        String value = param.getValue();
        RendererInfo rendererinfo = getRendererInfo();
        if (null != rendererinfo) {
            String udn = rendererinfo.getUdn();
            int ret = JNI_setBalance(udn, paramname, value);
            // A return of -1 skips the wait and the refresh.
            if (ret != -1) {
                try {
                    // The handler thread sleeps for 250 ms while still holding mLockObject, so
                    // other messages wait.
                    Thread.sleep(250);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // Queues a 50004 request for only the parameter just set.
                requestBalance(true, Collections.singletonList(paramname));
            }
        }
    }

    /**
     * Native query of the balance parameters of the renderer
     */
    private native BalanceStatus JNI_getBalance(String udn, String[] array);

    private native int JNI_setBalance(String udn, String cmd, String value);
}
