package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * DLNA Audio Service
 * 
 */
public class AudioControl implements AudioListener {
	
    //AudioControl MessageId
    private static final int ON_STATUS_CHANGED = 19101;
    /**
     * These IDs are used only by this class's own main-looper handler, not by the manager classes.
     */
    private static final int ON_STATUS_OBTAINED = 19102;
    
    //Variable
    private WeakReference<DlnaManagerService> mService;		//DlnaManagerService instance of onwer
    /**
     * True only when the constructor started monitoring. unInit ends monitoring only in that case.
     */
    private boolean mIsMonitoring;							//State of starting Monitoring
    /**
     * Bound to the main looper, so callbacks to mListener always run on the main thread, whichever
     * thread calls onNotify.
     */
    private final Handler mHandler = new EventHandler();	//Own event Hunler
    /**
     * Cleared by unInit. After that, handleMessage drops any messages still queued.
     */
    private AudioListener mListener = null;					//listener(Current Activity)

    /**
     * The listener is dropped first, so status messages already posted are discarded rather than
     * delivered after teardown.
     */
    public void unInit() {
        if (mListener != null) {
            mListener = null;
        }
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Balances only the start made in the constructor. Calls to startMonitoring and
            // stopMonitoring are not counted here.
            if (mIsMonitoring) {
                service.endAudioStateMonitoring();
            }
            // Unregisters this control so the service stops calling onNotify on it.
            service.removeAudioListener(this);
        }
    }

    
    //------------------------------------------------------------------------
    /**
     * Method to send message for MainLooper(sending Message)
     * 
     * @param what Message ID
     * @param arg1 First argument
     * @param arg2 Second argument
     * @param obj Message(opt)
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message already targeted at mHandler.
        Message m = mHandler.obtainMessage();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;
        mHandler.sendMessage(m);
    }

    /**
     * Notification of change of audio status
     * 
     * @param status AudioStatus information
     */
    @Override
    public void onNotify(AudioStatus status) {
        // Posted rather than called directly, so the listener always receives the status on the
        // main thread.
        sendMessage(ON_STATUS_CHANGED, 0, 0, status);
    }
    
    /**
     * Notification of obtained of audio status (broadcast)
     * 
     * @param status AudioStatus information
     */
    @Override
    public void onNotifyStatusObtained(AudioStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    
    //------------------------------------------------------------------------
    // Handler(MainLooper)
    //------------------------------------------------------------------------

    /**
     * Handler
     */
    private class EventHandler extends Handler {
        /**
         * Constructor
         */
        EventHandler() {
            // Always the main looper, never the caller's looper.
            super(Looper.getMainLooper());
        }

        /**
         * Message handle for MainLooper
         * @overrides android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Null after unInit. Late messages are then ignored instead of calling a detached
            // listener.
            if (mListener == null) {
                return;
            }

            switch (msg.what) {
            case ON_STATUS_CHANGED:
                mListener.onNotify((AudioStatus) msg.obj);
                break;

            case ON_STATUS_OBTAINED:
                mListener.onNotifyStatusObtained((AudioStatus) msg.obj);
                break;

            default:
                break;
            }

        }
    }
    
    //------------------------------------------------------------------------
    // outer method
    //------------------------------------------------------------------------

    /**
     * Constructor
     * 
     * @param service DlnaManagerService instance of onwer
     * @param listener Listener(Current Activity)
     * @param isMonitoring Is starting Monitoring
     */
    AudioControl(DlnaManagerService service, AudioListener listener, boolean isMonitoring) {
        // Held weakly so this control does not keep the service alive. Every later use checks
        // get() for null.
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        // Registered before monitoring starts, so the status pushed when monitoring begins can
        // reach this control.
        service.addAudioListener(this);
        mIsMonitoring = isMonitoring;
        if (isMonitoring) {
            service.startAudioStateMonitoring();
        }
    }
    
    /**
     * Start state monitoring
     */
    public void startMonitoring() {
        // Does nothing if the service has been collected.
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startAudioStateMonitoring();
            }
        }
    }
    
    /**
     * End state monitoring
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endAudioStateMonitoring();
            }
        }
    }

    /**
     * Retrieval of AudioStatus
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(CmdParams)
     * @return AudioStatus information
     */
    public AudioStatus getAudioStatusCmdId3(boolean fromDevice, List<CmdParams> list){
        AudioStatus status = null;
        // Returns null when the service is gone, the same as when no status is available.
        DlnaManagerService service = mService.get();
        if(service != null){
        	status = service.getAudioStatusCmdId3(fromDevice, list);
        }
        return status;
    }
    
    /**
     * Retrieval of AudioStatus(CmdID2)
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(Field of CmdID2)
     * @return AudioStatus information(CmdID2)
     */
    public AudioStatus getAudioStatusCmdId2(boolean fromDevice, List<String> list){
        AudioStatus status = null;
        DlnaManagerService service = mService.get();
        if(service != null){
        	status = service.getAudioStatusCmdId2(fromDevice, list);
        }
        return status;
    }
}
