package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Audyssey service operation interface implementation class of virtual device
 *
 */
class AudysseyVirtualImpl extends AbsAudysseyManagerImpl
{
    /** The values set on the demo device by parameter name: a refresh reads them back. */
    private final Map<String, String> mSetValues = new HashMap<String, String>();

    /**
     * Constructor
     *
     * @param looper
     */
    AudysseyVirtualImpl(Looper looper) {
        // The looper passed to the base class sets the thread on which handleMessage runs.
        super(looper);
    }

    /**
     * Monitoring of start status
     * @see AbsManagerImpl#startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        // Monitoring does nothing on the virtual device. Any status comes only from
        // createVirtualStatus.
        LogUtil.IN();
    }

    /**
     * Monitoring of end status
     *
     * @see AbsManagerImpl#endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        // There is nothing to stop, because startStateMonitoring started nothing.
        LogUtil.IN();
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
    }

    /**
     * Get the status of Audyssey
     *
     * @param paramName Set to obtain the parameter name of the information of the status of Audyssey
     * @param refresh Set to perform an update process of cache or perform a request to the player and get the latest status
     * @return Information of the player's state of Audyssey
     * @see AbsAudysseyManagerImpl#getAudysseyStatus(String[], boolean)
     */
    @Override
    public AudysseyStatus getAudysseyStatus(String[] paramName, boolean refresh) {
        LogUtil.IN();
        // This is the cached status. It stays null until a refresh has built one.
        AudysseyStatus audysseyStatus = mCurrentStatus == null ? null : mCurrentStatus;
        // Without refresh, paramName is never read and the cache is returned unchanged.
        if(refresh){
            List<String> parameterList = Arrays.asList(paramName);
            // The cache is replaced as a whole. Any parameter not named in this call is null in
            // the new status.
            mCurrentStatus = createVirtualStatus(parameterList);
            audysseyStatus = mCurrentStatus;
        }
        return audysseyStatus;
    }
    
    /**
     * Builds a status for the names it knows, with the value last set or else a fixed value.
     * Unknown names are ignored. A repeated name just rebuilds the same value. An empty list
     * gives a status whose fields are all null.
     */
    private AudysseyStatus createVirtualStatus(List<String> parameterList){
        ParamStatus multEq = null;
        ParamStatus dynamicEq = null;
        ParamStatus dynamicVol = null;
        ParamStatus refLevelOffset = null;
        ParamStatus audysseyLFC = null;
        ParamStatus containamount = null;
        ParamStatus dynamicEqSurroundBoost = null;

        for (String paramValue : parameterList) {
            if(paramValue.equals("multeq")){
                String value = setValue(paramValue, 3);
                multEq = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("dynamiceq")){
                String value = setValue(paramValue, 1);
                dynamicEq = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("dynamicvol")){
                String value = setValue(paramValue, 2);
                dynamicVol= new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("reflevoffset")){
                String value = setValue(paramValue, 3);
                refLevelOffset = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("audysseylfc")){
                String value = setValue(paramValue, 1);
                audysseyLFC = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("containamount")){
                String value = setValue(paramValue, 5);
                containamount = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            } else if(paramValue.equals("surroundlevelcompensation")){
                String value = setValue(paramValue, 1);
                dynamicEqSurroundBoost = new ParamStatus(paramValue, ParamStatus.CONTROL_ENABLE, value);
            }
        }

        // The argument order here differs from the declaration order above. All arguments are
        // ParamStatus, so a swap would still compile but would put values into the wrong fields.
        AudysseyStatus newStatus = new AudysseyStatus(dynamicEq,
                dynamicVol,
                multEq,
                refLevelOffset,
                audysseyLFC,
                containamount,
                dynamicEqSurroundBoost);

        return newStatus;
    }

    /** The value last set on the demo device for the parameter, else its fixed value. */
    private String setValue(String paramName, int value) {
        return mSetValues.containsKey(paramName) ? mSetValues.get(paramName) : String.valueOf(value);
    }

    /**
     * Make a query to the player for status of Audyssey
     *
     * @param paramName The parameter name of the information of the status of Audyssey to be retrieved
     * @param refresh Set to perform an update process of cache or perform a request to the player and get the latest status
     * @see AbsAudysseyManagerImpl#requestAudysseyStatus(String[], boolean)
     */
    @Override
    public void requestAudysseyStatus(String[] paramName, boolean refresh) {
        LogUtil.IN();
        List<String> parameterList = Arrays.asList(paramName);
        // Code 11 goes to requestAudysseyImpl in handleMessage, which notifies listeners
        // asynchronously. The refresh flag travels inside MessageObjects.
        sendMessage(11, 0, 0, new AbsManagerImpl.MessageObjects(parameterList, refresh));
    }
    
    /**
     * Get the Audyssey EQ Curve Type from player
     *
     * @param refresh Set to perform an update process of cache or perform a request to the player and get the latest status
     * @return Information of the Audyssey EQ Curve Type from player
     * @see AbsAudysseyManagerImpl#getAudysseyEQCurveType(boolean)
     */
    @Override
    public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
        LogUtil.IN();
        // The virtual device has no EQ curve types, so the result is always null.
        return null;
    }

    /**
     * Dynamic EQ of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyDynamicEq(int)
     */
    @Override
    void setAudysseyDynamicEq(int value) {
        LogUtil.IN();
        // Codes 12 to 18 each map to one parameter setter in handleMessage. Note that LFC is 16
        // and containment amount is 17, the reverse of the order the methods appear in.
        sendMessage(12, value, 0, null);
    }

    /**
     * Dynamic Volume of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyDynamicVolume(int)
     */
    @Override
    void setAudysseyDynamicVolume(int value) {
        LogUtil.IN();
        sendMessage(13, value, 0, null);
    }

    /**
     * Multi EQ of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyMultEq(int)
     */
    @Override
    void setAudysseyMultEq(int value) {
    	LogUtil.IN();
    	sendMessage(14, value, 0, null);
    }

    /**
     * Reference Level Offset of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyReferenceLevelOffset(int)
     */
    @Override
    void setAudysseyReferenceLevelOffset(int value) {
        LogUtil.IN();
        sendMessage(15, value, 0, null);
    }

    /**
     * Containment Amount of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyContainmentAmount(int)
     */
    @Override
    void setAudysseyContainmentAmount(int value) {
        LogUtil.IN();
        sendMessage(17, value, 0, null);
    }

    /**
     * Audyssey LFC of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyAudysseyLfc(int)
     */
    @Override
    void setAudysseyAudysseyLfc(int value) {
        LogUtil.IN();
        sendMessage(16, value, 0, null);
    }

    /**
     * Surround Boost of Audyssey - Set the value to the player.
     *
     * @param value Value is to be set to the player
     * @see AbsAudysseyManagerImpl#setAudysseyDynamicEqSurroundboost(int)
     */
    @Override
    void setAudysseyDynamicEqSurroundboost(int value) {
        sendMessage(18, value, 0, null);
    }

    /**
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        DlnaManagerService.Connection con;
        // All dispatch, including deferral while expired, runs under mLockObject.
        synchronized (mLockObject) {
            boolean purge = false;
            // While expired, only renderer setting (1) and end of monitoring (3) run now.
            // Everything else is held back.
            final boolean expired = getExpired();
            if (expired) {
                // Renderer setting and end of monitoring are processed even when expired
                switch (msg.what) {
                case 1:
                    purge = true;
                    break;

                case 3:
                    purge = true;
                    break;
                }
                if (!purge) {
                    if (msg.what != 0) {
                        // A copy is kept because the Looper recycles the delivered Message once
                        // handleMessage returns.
                        Message sendmsg = new Message();
                        sendmsg.copyFrom(msg);
                        mMessageStack.push(sendmsg);
                        LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                    }
                    // Code 0 is only a retry tick. It is never stacked itself, and it re-enters
                    // this method once a second until the expiry clears.
                    sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
            }
            // In this path the live Message can be stacked without copying, because the stack is
            // drained and cleared before returning.
            if (msg.what != 0)
                mMessageStack.push(msg);
            Iterator<Message> itr = mMessageStack.iterator();
            while (itr.hasNext()) {
                Message obj = itr.next();
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && obj != msg) continue;
                LogUtil.i("Stack message.what=" + obj.what);
                try {
                    // Each stacked message gets its own connection timeout count.
                    con = startConnectionTimeoutCount();
                    switch (obj.what) {
                    case 2:
                        startStateMonitoringImpl(con);
                        break;
                    case 3:
                        endStateMonitoringImpl(con);
                        break;
                    case 1:
                        setRendererImpl(con);
                        break;
                    case 11:
                        // This cast relies on requestAudysseyStatus being the only sender of code
                        // 11.
                        requestAudysseyImpl(con, (AbsManagerImpl.MessageObjects) obj.obj);
                        break;
                    case 12:
                        setAudysseyDynamicEq(con, obj.arg1);
                        break;
                    case 13:
                        setAudysseyDynamicVolume(con, obj.arg1);
                        break;
                    case 14:
                        setAudysseyMultEq(con, obj.arg1);
                        break; 
                    case 15:
                        setAudysseyReferenceLevelOffset(con, obj.arg1);
                        break;
                    case 17:
                        setAudysseyContainmentAmount(con, obj.arg1);
                        break;
                    case 16:
                        setAudysseyAudysseyLfc(con, obj.arg1);
                        break;
                    case 18:
                        setAudysseyDynamicEqSurroundBoost(con, obj.arg1);
                        break;
                    default:
                        break;
                    }
                    cancelConnectionTimeoutCount(con);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection con) {
        LogUtil.w("obj =  " + con);
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection con) {
        LogUtil.w("obj =  " + con);
    }

    private void setRendererImpl(DlnaManagerService.Connection con) {
        LogUtil.w("obj =  " + con);
    }
    
    private void requestAudysseyImpl(DlnaManagerService.Connection con, AbsManagerImpl.MessageObjects args) {
        LogUtil.w("obj =  " + con);
        // Without refresh, listeners get the cached status, which may be null.
        AudysseyStatus audysseyStatus = mCurrentStatus;
        if(args.isRefresh()){
            audysseyStatus = createVirtualStatus(args.getParamNameList());
            mCurrentStatus = audysseyStatus;
        }

        // Null listener entries are skipped. The listener set is locked for the whole
        // notification.
        synchronized (mAudysseyListeners) {
            for (AudysseyListener listener : mAudysseyListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(audysseyStatus);
                }
            }
        }
    }
    
    /**
     * Updates the cached status. With no cached status from an earlier refresh, an empty one is
     * built first.
     */
    private void setAudysseyDynamicEq(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: dynamiceq, value: " + value);
        ParamStatus newStatus = new ParamStatus("dynamiceq", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setAudysseyDynamicEq(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("dynamiceq");
        // refresh is false so listeners receive the cache just updated.
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyDynamicVolume(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: dynamicvol, value: " + value);
        ParamStatus newStatus = new ParamStatus("dynamicvol", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setAudysseyDynamicVolume(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("dynamicvol");
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyDynamicEqSurroundBoost(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: surroundlevelcompensation, value: " + value);
        ParamStatus newStatus = new ParamStatus("surroundlevelcompensation", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setmAudysseyDynamicEQSurroundBoost(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("surroundlevelcompensation");
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyMultEq(DlnaManagerService.Connection con, int value) {
    	LogUtil.w("obj =  " + con);
    	LogUtil.d("Send SetAudyssey paramname: multeq, value: " + value);
    	ParamStatus newStatus = new ParamStatus("multeq", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
    	mSetValues.put(newStatus.getParamName(), newStatus.getValue());
    	if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
    	mCurrentStatus.setAudysseyMultEq(newStatus);
    	
    	List<String> list = new ArrayList<String>();
    	list.add("multeq");
    	requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyReferenceLevelOffset(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: reflevoffset, value: " + value);
        ParamStatus newStatus = new ParamStatus("reflevoffset", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setAudysseyReferenceLevelOffset(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("reflevoffset");
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyAudysseyLfc(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: audysseylfc, value: " + value);
        ParamStatus newStatus = new ParamStatus("audysseylfc", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setAudysseyAudysseyLFC(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("audysseylfc");
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }

    private void setAudysseyContainmentAmount(DlnaManagerService.Connection con, int value) {
        LogUtil.w("obj =  " + con);
        LogUtil.d("Send SetAudyssey paramname: containamount, value: " + value);
        ParamStatus newStatus = new ParamStatus("containamount", ParamStatus.CONTROL_ENABLE, String.valueOf(value));
        mSetValues.put(newStatus.getParamName(), newStatus.getValue());
        if (mCurrentStatus == null) mCurrentStatus = createVirtualStatus(new ArrayList<String>());
        mCurrentStatus.setAudysseyContainmentAmount(newStatus);

        List<String> list = new ArrayList<String>();
        list.add("containamount");
        requestAudysseyStatus(list.toArray(new String[list.size()]), false);
    }
}
