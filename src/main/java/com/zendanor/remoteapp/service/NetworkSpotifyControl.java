/*
 * Client-side access to the service's Spotify status and settings. Queries, refresh requests and
 * setting changes are forwarded to the service while the weak reference still reaches it. Status
 * callbacks arrive through the SpotifyListener methods and are posted to mHandler, and
 * EventHandler calls the client's listener on the looper of the thread that created this object.
 * Construction registers with the service and starts monitoring; unInit ends monitoring and
 * unregisters.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetworkSpotifyControl implements SpotifyListener 
{

    private final Handler mHandler = new EventHandler();
    private WeakReference<DlnaManagerService> mService = null;    
    private SpotifyListener mListener = null;

    private static final int ON_STATUS_CHANGED  = 13101;
    private static final int ON_STATUS_OBTAINED = 13102;

    /**
     * The service must be alive here, since get() is used without a null check, and the calling
     * thread needs a looper for mHandler.
     */
    NetworkSpotifyControl(DlnaManagerService service, SpotifyListener l) 
    {
    	mService = new WeakReference<DlnaManagerService>(service);
    	mListener = l;
    	mService.get().addNetworkSpotifyListener(this);
    	mService.get().startNetworkSpotifyStateMonitoring();
    }

    public void unInit() 
    {    	
    	// Dropping the listener first means callbacks already queued on mHandler are discarded
    	// instead of reaching the client.
    	if (mListener != null) {
    		mListener = null;
    	}
    	DlnaManagerService service = mService.get();
    	if (service != null) {
    		service.endNetworkSpotifyStateMonitoring();    		
    		service.removeNetworkSpotifyListener(this);
    	}
    }
    
    /**
     * Returns null once the service has been collected.
     */
    public SpotifyStatus getNetworkSpotify(List<String> paramNameList, boolean request)
    {

    	SpotifyStatus spotify = null;

    	DlnaManagerService service = mService.get();
    	if (service != null) 
    	{
    		spotify = service.getSpotify(paramNameList, request);
    	}
    	return spotify;
    }
    
    public void requestNetworkSpotify(List<String> paramNameList, boolean request)
    {
    	DlnaManagerService service = mService.get();
    	if (service != null) 
    	{
    		service.requestSpotify(paramNameList, request);
    	}   	
    }
    
    /**
     * Does nothing once the service has been collected.
     */
    public void setSpotify(ParamStatus pst) 
    {
    	DlnaManagerService service = mService.get();
    	if (service != null) 
    	{
    		service.setSpotify(pst);
    	}    	
    	
    }    

    private class EventHandler extends Handler {
        public EventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // check if null or not
            if (mListener != null) {
                switch (msg.what) {
                    case ON_STATUS_CHANGED:
                        mListener.onNotify((SpotifyStatus)msg.obj);
                        break;

                    case ON_STATUS_OBTAINED:
                    	mListener.onNotifyStatusObtained((SpotifyStatus)msg.obj);
                        break;
                }
            }
        }
    }
    
    private void sendMessage(int what, int arg1, int arg2, Object obj) 
    {
        Message msg = mHandler.obtainMessage();

        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(SpotifyStatus information) 
    {
        // May be called on any thread; posting moves the listener call onto mHandler's looper,
        // where a listener cleared by unInit stops it.
        sendMessage(ON_STATUS_CHANGED, 0, 0, information);
    }

    @Override
    public void onNotifyStatusObtained(SpotifyStatus information) 
    {    
        sendMessage(ON_STATUS_OBTAINED, 0, 0, information);
    }
}
