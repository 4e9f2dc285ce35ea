/*
 * Reports a lost Wi-Fi connection to the listener only after the loss has lasted 15 seconds; a
 * connected broadcast within that time cancels the pending report.
 */
package com.zendanor.remoteapp.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.DMUtil;

public class NetworkConnectionReceiver extends BroadcastReceiver{
    
	private static final int ON_NETWORK_DISCONNECTED = 1000;
	
	private static final int NETWORK_DISCONNECTED_DELAY = 15 * 1000;
	
	NetworkConnectionChange mListener ;
	
	public void setListener(NetworkConnectionChange listener){
		mListener = listener;
	}
	
	public void removeListener(){
		mListener = null;
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the receiver and delivers the delayed report on that thread.
	 */
	final Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_NETWORK_DISCONNECTED:
				if(mListener != null){
					mListener.onDisconnected();
				}
				break;
			}
			return;
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DMUtil.isWifiConnectedWithManager(context)) {
			cancelTimer(ON_NETWORK_DISCONNECTED);
		} else {
			excuteTimer(ON_NETWORK_DISCONNECTED,NETWORK_DISCONNECTED_DELAY);
		}
	}

	/**
	 * The delay is in milliseconds: 15 * 1000 = 15000.
	 */
	private void excuteTimer(int what, int delayMillis) {
		// A report that is already pending is left alone, so repeated disconnected broadcasts do
		// not push the 15-second deadline further out.
		if (!mHandler.hasMessages(what)) {
			Message message = mHandler.obtainMessage();
			message.what = what;
			mHandler.sendMessageDelayed(message, delayMillis);
		}
	}
	
	private void cancelTimer(int what) {
		if (mHandler.hasMessages(what)) {
			mHandler.removeMessages(what);
		}
	}
	
	public interface NetworkConnectionChange{
		public void onDisconnected();
	}

}
