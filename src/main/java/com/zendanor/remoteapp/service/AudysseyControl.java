package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Forwards Audyssey calls to the service and relays status notifications
 * to the listener on the handler's thread.
 */
public class AudysseyControl implements AudysseyListener {

    /**
     * Message codes for EventHandler. ON_STATUS_CHANGED goes to onNotify and ON_STATUS_OBTAINED
     * goes to onNotifyStatusObtained.
     */
    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;

    private AudysseyListener mListener = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have a Looper. Listener callbacks always run on that thread.
     */
    private final Handler mHandler = new EventHandler();
    
    // Weak Reference to DlnaManagerService so we don't leak the service
    private WeakReference<DlnaManagerService> mService;

    /**
     * Registration happens here, so notifications can be posted as soon as the constructor
     * returns. unInit() must be called to deregister.
     */
    AudysseyControl(DlnaManagerService service, AudysseyListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addAudysseyListener(this);
    }

    /**
     * The listener is cleared before deregistering. Messages that are already queued then reach
     * handleMessage with a null listener and are dropped.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.removeAudysseyListener(this);
        }
    }
    
    /**
     * Gets the state of the Audyssey parameters.
     *
     * @param paramName
     *            the names of the parameters
     * @param refresh
     *            true to update, false not to update
     * @return the state of the Audyssey parameters
     */
    public AudysseyStatus getAdysseyStatus(String[] paramName, boolean refresh) {
        // The service is read once into a local, so the null check and the call use the same
        // reference. Returns null once the service is gone.
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            return service.getAudysseyStatus(paramName, refresh);
        }
        else return null;        
    }

    /**
     * Request to return the states of the Audyssey parameters. The returned
     * state will be returned through the {@link #onNotifyStatusObtained(AudysseyStatus)} method.
     *
     * @param paramName the names of the parameters
     * @param refresh true to update, false not to update
     */
    public void requestAdysseyStatus(String[] paramName, boolean refresh) {
        // Does nothing if the service is gone, and then no onNotifyStatusObtained callback will
        // follow.
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.requestAudysseyStatus(paramName, refresh);
        }
    }

    /**
     * Gets the list of the type of the equalizer curve used in Audyssey MultEQ.
     *
     * @param refresh
     *            true to update, false not to update
     * @return the list of the type of the equalizer curve used in Audyssey
     *         MultEQ
     */
    public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            return service.getAudysseyEQCurveType(refresh);
        }
        else return null;
    }

    /**
     * Sets the Audyssey Dynamic EQ.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Dynamic EQ
     */
    public void setAdysseyDynamicEq(int paramValue) {
        // Like every setter below, this is a silent no-op once the service has been collected.
        DlnaManagerService service = mService.get();
        
        if (service != null) {
             service.setAudysseyDynamicEq(paramValue);
        }
    }

    /**
     * Sets the Audyssey Dynamic Volume.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Dynamic Volume.
     */
    public void setAdysseyDynamicVolume(int paramValue) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.setAudysseyDynamicVolume(paramValue);
        }
    }

    /**
     * Sets the Audyssey Dynamic EQ Surround Boost.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Dynamic EQ Surround
     *            Boost.
     */
    public void setAudysseyDynamicEqSurroundBoost(int paramValue) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.setAudysseyDynamicSurroundBoost(paramValue);
        }
    }

    /**
     * Sets the Audyssey Mult EQ.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Mult EQ
     */
    public void setAudysseyMultEq(int paramValue) {
        DlnaManagerService service = mService.get();

        if (service != null) {
            service.setAudysseyMultEq(paramValue);
        }
    }
    
    /**
     * Sets the Audyssey Reference Level Offset.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Reference Level Offset.
     */    
    public void setAudysseyReferenceLevelOffset(int paramValue) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.setAudysseyReferenceLevelOffset(paramValue);
        }
    }
    
    /**
     * Sets the Audyssey Lfc.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Lfc.
     */    
    public void setAudysseyAudysseyLfc(int paramValue) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.setAudysseyAudysseyLfc(paramValue);
        }
    }
    
    /**
     * Sets the Audyssey Containment Amount.
     *
     * @param paramValue
     *            the parameter value for the Audyssey Containment Amount.
     */  
    public void setAudysseyContainmentAmount(int paramValue) {
        DlnaManagerService service = mService.get();
        
        if (service != null) {
            service.setAudysseyContainmentAmount(paramValue);
        }
    }

    /**
     * arg1 and arg2 are always 0 from the callers here. Only what and obj are read by
     * EventHandler.
     */
    private void sendMessage(int msg, int param1, int param2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = msg;
        message.arg1 = param1;
        message.arg2 = param2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // mListener is read at dispatch time, not at post time, so anything posted before
            // unInit() is discarded afterwards.
            if (mListener != null) {
                switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mListener.onNotify((AudysseyStatus) msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mListener.onNotifyStatusObtained((AudysseyStatus) msg.obj);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * May be called on whatever thread the service notifies on. Posting hands the status over to
     * the handler's thread.
     */
    @Override
    public void onNotify(AudysseyStatus status) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }

    @Override
    public void onNotifyStatusObtained(AudysseyStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }
}
