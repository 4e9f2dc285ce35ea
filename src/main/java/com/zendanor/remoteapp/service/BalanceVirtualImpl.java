package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance CU management service operation interface implementation class of virtual device.
 *
 */
public class BalanceVirtualImpl extends AbsBalanceManagerImpl {

    /**
     * Number of active state monitoring requests.
     */
    private int mMonitoringCount = 0;

    /**
     * Constructor
     *
     * @param looper
     */
    BalanceVirtualImpl(Looper looper) {
        // The looper passed to the base class sets the thread on which handleMessage runs.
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
        // Unlike the real device, there is no lock and no expiry check here.
        LogUtil.IN();
        BalanceStatus balanceStatus = null;
        if (null != mCurrentStatus){
        	balanceStatus = mCurrentStatus;
        }

        // A refresh replaces the cache with fixed values for the requested names only.
        if(refresh){
            BalanceStatus newStatus = createVirtualStatus(parameterList);
            mCurrentStatus = newStatus;
            balanceStatus = mCurrentStatus;
        }
        return balanceStatus;
    }
    
    /**
     * Set the update parameters of balance CU.
     *
     * @param paramlist The parameter name of the information of the state of the balance-setting to be retrieved
     * @see AbsBalanceManagerImpl#requestBalance(boolean, List)
     */
    @Override
    public void requestBalance(boolean refresh, List<String> paramlist) {
        LogUtil.IN();
        sendMessage(50004, 0, 0, new AbsManagerImpl.MessageObjects(paramlist, refresh));
    }

    /**
     * Set the value to the renderer availabled to Balance CU.
     *
     * @see AbsBalanceManagerImpl#setBalance(ParamStatus)
     */
    @Override
    public void setBalance(ParamStatus status) {
        LogUtil.IN();
        // The whole ParamStatus travels as msg.obj: the balance value is text ("L1", "CEN", "R3").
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
        sendMessage(50001, 0, 0, null);
    }
    
    /**
     * Make parameters created according to new status of balance-setting state
     *
     * @param parameterList The parameter name of the information of the state of the balance-setting to be retrieved
     * @return Information of the state of the balance-setting
     */
    private BalanceStatus createVirtualStatus(List<String> parameterList){
        // One slot is made per list entry. Only "balance" gets a value, "L1". Every other name
        // gets an empty string.
        ParamStatus[] param = new ParamStatus[parameterList.size()];

        for(int i = 0; i < parameterList.size(); i++){
            // Each entry fills its own slot by position, so duplicate names each get a slot.
            // For example, ["balance","x","balance"] fills slots 0, 1 and 2.
            String paramVaule = parameterList.get(i);
            String value = "";
            if(paramVaule.equals("balance")){
                value = String.valueOf("L1");
            }
            param[i] = new ParamStatus(paramVaule, ParamStatus.CONTROL_ENABLE, value);
        }

        return new BalanceStatus(param);
    }
    
    /**
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        DlnaManagerService.Connection con;
        synchronized (mLockObject) {
            boolean purge = false;
            // While expired, only 50001 and 50003 run now. Other messages are copied onto the
            // stack and retried by a code 0 tick every second.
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
            con = startConnectionTimeoutCount();
            // An exception is logged and swallowed, so one bad message does not stop the Looper.
            try {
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
                    setBalanceImpl(((ParamStatus) msg.obj).getParamName(), ((ParamStatus) msg.obj).getValue());
                    break;
                default:
                    break;
                }
                cancelConnectionTimeoutCount(con);
            } catch (Exception e) {
                LogUtil.w("handleMessage " + e);
            }
        }
    }

    /**
     * Balance CU State Monitoring start processing
     */
    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            if (mMonitoringCount == 0)
                stateMonitoring(rendererInfo);
            mMonitoringCount++;
        }

    }

    /**
     * Balance CU State Monitoring end processing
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
     * Renderer setting ends using existing processing of scheduled
     */
    private void setRendererImpl() {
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

        if (null != rendererinfo) {
            rendererinfo.getUdn();
            if(args.isRefresh()){
                // createVirtualStatus never returns null, so the loop runs at most once while
                // con.flag is true.
                while (balanceStatus == null) {
                    if (false == con.flag)
                        break;
                    balanceStatus = createVirtualStatus(args.getParamNameList());
                    if (balanceStatus == null) {
                    	balanceStatus = mCurrentStatus;
                    }
                }
            }
        }
        // Null listener entries are skipped. Listeners may receive a null status when there is no
        // renderer and no cache.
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
     * @param paramname
     * @param volume
     */
    private void setBalanceImpl(String paramname, String volume) {
        LogUtil.d("Send setBalanceImpl paramname: " + paramname + ", value: " + volume);

        // The cache is replaced by a status holding only this parameter. For example, a cache of
        // balance and x becomes just balance with the value "R3" after setting R3.
        ParamStatus[] param = new ParamStatus[1];
        param[0] = new ParamStatus(paramname, ParamStatus.CONTROL_ENABLE, volume);
        mCurrentStatus = new BalanceStatus(param);

        List<String> list = new ArrayList<String>();
        list.add(paramname);
        // refresh is false so listeners get the value just stored rather than the fixed "L1".
        requestBalance(false, list);
    }

}
