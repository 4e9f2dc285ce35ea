/*
 * Controls the graphic EQ of the current renderer by turning public calls into numbered messages
 * that are handled one at a time on the looper thread; there, native commands are sent with the
 * renderer's UDN and the results are reported to the registered listeners. The synchronous getters
 * hold mLockObject while they call native getters directly, inside a connection timeout count. For
 * LEGO AVR renderers the native call runs on its own thread with a 4-second limit. While the
 * manager is expired, handleMessage holds most messages on a stack and posts them again once
 * expiry ends. Polling reads the EQ enable value every 15 seconds and tells listeners when it
 * changes.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*package*/final class GraphicEqManagerImpl extends AbsGraphicEqManagerImpl {

	/** Minimum interval between two direct commands */
	private static final long CommandInterval = 250; //millisec

	/**
	 * Time the last handled message finished. Starting at 0 means the first message never waits.
	 */
	private long mLastDirectCommandSentTimeMillies = 0;
	/**
	 * Last EQ enable value the poll saw. It starts at -1, so the first poll result that differs
	 * from -1 is reported to listeners.
	 */
	private int mCurrIntEqEnable = -1;
	/**
	 * Polling timer; null when polling is stopped. A new timer replaces it on each start.
	 */
	private Timer mTimer = null;

	/*package*/ GraphicEqManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Start the state monitoring.
	 * @Thread Any.
	 */
	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		
		// Posting the request means the timer is started on the handler thread, in order with the
		// other queued commands.
		sendMessage(25002, 0, 0, null);
	}

	/**
	 * End the state monitoring.
	 * @Thread Any.
	 */
	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		
		sendMessage(25003, 0, 0, null);
	}

	/**
	 * Get the EQ setting status.
	 * @Thread Any.
	 */
	@Override
	public EqSettingStatus getEqSetting(String[] paramNameList) {
		LogUtil.IN();
		
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			EqSettingStatus ret = null;
			
			// The cached status is the result only when no renderer is set; otherwise the native
			// result is returned as it is.
			if(mEqSettingStatus != null) {
				ret = mEqSettingStatus;
			}
			
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				// The timeout count covers only the native call and is cancelled as soon as the
				// call returns.
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();
				ret = JNI_getEqSetting(rendererInfo.getUdn(), paramNameList);
				cancelConnectionTimeoutCount(obj);
			}
			
			return ret;
		}
	}

	/**
	 * Get the parameter status.
	 * @Thread Any.
	 */
	@Override
	public List<ParamStatus> getEqParameter(int param) {
		LogUtil.IN();
		
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			RendererInfo rendererInfo = getRendererInfo();
			List<ParamStatus> paramlist = null;
			if (rendererInfo != null) {
				String udn = rendererInfo.getUdn();
				// For LEGO AVR renderers the native call runs on a new single-thread executor. The
				// caller waits at most 4 seconds; on timeout the connection timeout is notified
				// and null is returned.
				if (rendererInfo.isLEGOAVR()) {
					ExecutorService singleTaskExecutor = Executors.newSingleThreadExecutor();
					try {

						Future<ParamStatus[]> result = singleTaskExecutor.submit(() -> {
							return JNI_getParameter(udn, String.valueOf(param));
						});
						// Blocks this caller, which still holds mLockObject, for up to 4 seconds.
						ParamStatus[] paramStatuses = result.get(4, TimeUnit.SECONDS);
						int num = paramStatuses.length;
						// subList(0, num) spans the whole array, so the result is a mutable copy
						// of every entry.
						paramlist = new ArrayList<>(Arrays.asList(paramStatuses).subList(0, num));
					} catch (ExecutionException e) {
						LogUtil.e("Error: Exception in the method: " + e.getCause());
					} catch (InterruptedException e) {
						LogUtil.e("Error: Process was interrupted.");
					} catch (TimeoutException e) {
						LogUtil.e("Error: Timeout.");
						setConnectionTimeoutNotify();
					} finally {
						// shutdown does not interrupt the worker, so a native call that timed out
						// keeps running until it returns.
						singleTaskExecutor.shutdown();
					}
				} else {
					DlnaManagerService.Connection obj = startConnectionTimeoutCount();
					ParamStatus[] tmp = JNI_getParameter(udn, String.valueOf(param));
					paramlist = new ArrayList<>();
					int num = tmp.length;
					paramlist.addAll(Arrays.asList(tmp).subList(0,num));
					cancelConnectionTimeoutCount(obj);
				}
			}
			return paramlist;
		}
	}

	/**
	 * Get the EQ other function status.
	 * @Thread Any.
	 */
	@Override
	public EqOtherFuncStatus getEqOtherFunc(String[] paramNameList) {
		LogUtil.IN();
		
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			EqOtherFuncStatus ret = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();
				ret = JNI_getEqOtherFunc(rendererInfo.getUdn(), paramNameList);
				cancelConnectionTimeoutCount(obj);
			}

			return ret;
		}
	}

	/**
	 * Get the list of adjustable channels.
	 * @Thread Any.
	 */
	@Override
	public List<ParamStatus> getEqAdjustChList() {
		LogUtil.IN();

		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			RendererInfo rendererInfo = getRendererInfo();
			ArrayList<ParamStatus> list = null;
			if (rendererInfo != null) {
				String udn = rendererInfo.getUdn();
				// The list is created before the branch, so a LEGO AVR failure or timeout returns
				// an empty list here, whereas getEqParameter returns null in the same case.
				list = new ArrayList<>();
				if (rendererInfo.isLEGOAVR()) {
					ExecutorService singleTaskExecutor = Executors.newSingleThreadExecutor();
					try {
						Future<ParamStatus[]> result = singleTaskExecutor.submit(() -> {
							return JNI_getEqAdjustChList(udn);
						});
						ParamStatus[] paramStatuses = result.get(4, TimeUnit.SECONDS);
						Collections.addAll(list, paramStatuses);
					} catch (ExecutionException e) {
						LogUtil.e("Error: Exception in the method: " + e.getCause());
					} catch (InterruptedException e) {
						LogUtil.e("Error: Process was interrupted.");
					} catch (TimeoutException e) {
						LogUtil.e("Error: Timeout.");
						setConnectionTimeoutNotify();
					} finally {
						singleTaskExecutor.shutdown();
					}
				} else {
					DlnaManagerService.Connection obj = startConnectionTimeoutCount();
					Collections.addAll(list, JNI_getEqAdjustChList(udn));
					cancelConnectionTimeoutCount(obj);
				}

			}
			return list;
		}
	}

	/**
	 * Request the EQ setting status.
	 * @Thread Any.
	 */
	@Override
	public void requestEqSetting(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		
		// The refresh flag and the parameter names travel together in msg.obj.
		sendMessage(25010, 0, 0, new MessageObjects(paramNameList, isRefresh));
	}

	/**
	 * Request the parameter status.
	 * @Thread Any.
	 */
	@Override
	public void requestEqParameter(boolean isRefresh, int param) {
		LogUtil.IN();
		// The refresh flag is sent as 1 or 0 in arg1 and decoded in handleMessage as arg1 == 1;
		// the parameter goes in arg2.
		sendMessage(25011, (isRefresh ? 1 : 0), param, null);
	}

	/**
	 * Request the EQ other function status.
	 * @Thread Any.
	 */
	@Override
	public void requestEqOtherFunc(boolean isRefresh, List<String> paramNameList) {
		LogUtil.IN();
		
		sendMessage(25012, 0, 0, new MessageObjects(paramNameList, isRefresh));
	}

	/**
	 * Set the renderer.
	 * @Thread UI/Any.
	 */
	@Override
	/*package*/void setRenderer(RendererInfo renderer) {

		LogUtil.IN();
		super.setRenderer(renderer);

		// Message 25001 is handled even while expired, so the polling stop is never held on the
		// stack.
		sendMessage(25001, 0, 0, null);
	}

	
	/**
	* Set the display status (EQ enable).
	* @Thread Any.
	*/
   @Override
   public void setDispStatus(int displaystatus) {
	   	LogUtil.IN();
		
		LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="+FirebaseAnalyticsModel.getChangeStatus()+"]");
		// Tracks one analytics event while the change status is not yet true, then sets it true so
		// later calls skip tracking. The event label follows getEqState: true gives the headphone
		// EQ label, otherwise the graphic EQ label.
		if(FirebaseAnalyticsModel.getChangeStatus() != true){
			if(FirebaseAnalyticsModel.getEqState() == true){
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Headphone EQ", "", 0);
			}
			else{
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Graphic EQ", "", 0);
			}
			FirebaseAnalyticsModel.setChangeStatus(true);
		}
		// The int is boxed into msg.obj and unboxed by the (int) cast in handleMessage.
		sendMessage(25020, 0, 0, displaystatus);
	}
   
    /**
    * Set Speaker Selection.
    * @Thread Any.
    */
	@Override
	public void setSpeakerSelection(int speakerSelect) {
		LogUtil.IN();

		sendMessage(25021, 0, 0, speakerSelect);
	}

	/**
    * Set a new parameter of graphic EQ.
    * @Thread Any.
    */
	@Override
	public void setEqParameter(int freq, int gain, String ch) {
		LogUtil.IN();
		
		LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="+FirebaseAnalyticsModel.getChangeStatus()+"]");
		if(FirebaseAnalyticsModel.getChangeStatus() != true){
			if(FirebaseAnalyticsModel.getEqState() == true){
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Headphone EQ", "", 0);
			}
			else{
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Graphic EQ", "", 0);
			}
			FirebaseAnalyticsModel.setChangeStatus(true);
		}
		
		// Frequency and gain ride in arg1 and arg2; the channel string goes in obj.
		sendMessage(25022, freq, gain, ch);
	}

	/**
	* set the graphicEQ curve copy.
	* @Thread Any.
	*/
	@Override
	public void setEqCurveCopy() {
			LogUtil.IN();

		// The 0 in obj is not read by the handler.
		sendMessage(25023, 0, 0, 0);
	}
   
	/**
	* set the graphicEQ curve default.
	* @Thread Any.
	*/
	@Override
	public void setEqDefault() {
		LogUtil.IN();

		LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="+FirebaseAnalyticsModel.getChangeStatus()+"]");
		if(FirebaseAnalyticsModel.getChangeStatus() != true){
			if(FirebaseAnalyticsModel.getEqState() == true){
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Headphone EQ", "", 0);
			}
			else{
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Graphic EQ", "", 0);
			}
			FirebaseAnalyticsModel.setChangeStatus(true);
		}
		sendMessage(25024, 0, 0, 0);
	}
   
	/**
	 * Handles queued requests, keeping at least CommandInterval between direct commands.
	 * While expired, messages are only stacked and retried later.
	 */
	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired, every message except 25001 and 25003 is held back. It is copied
			// because the looper recycles the original Message once handling returns. Message 0 is
			// the retry tick and is never stacked.
			if (getExpired() && (msg.what != 25001) && (msg.what != 25003)) {
				if(msg.what != 0) {
					Message msg2 = new Message();
					msg2.copyFrom(msg);
					mMessageStack.push(msg2);

					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}

				// Each held message schedules its own retry tick 1 second later. While expiry
				// lasts, every tick only schedules the next one.
				sendEmptyMessageDelayed(0, 1000);
				return;
			}

			// A 0 message that arrives after expiry has ended releases the held messages.
			if (msg.what == 0) {
				// Expiry has ended: post the held messages again in the order they arrived.
				while (!mMessageStack.isEmpty()) {
					sendMessage(mMessageStack.remove(0));
				}
				return;
			}

			long delay = 0;
			long now = System.currentTimeMillis();
			// Keeps at least CommandInterval between commands. Example: the last command ended at
			// 1000 and now is 1100, so the gap is 100 and the thread sleeps 150 ms. Other callers
			// that need mLockObject block during the sleep.
			if((now - mLastDirectCommandSentTimeMillies) < CommandInterval) {
				delay = CommandInterval - (now - mLastDirectCommandSentTimeMillies);
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException ie)
				{
					ie.printStackTrace();
				}
			}

			// A single timeout count wraps whichever command runs, including starting and stopping
			// the poll. Some commands also pass it on so their retry loops can watch obj.flag.
			DlnaManagerService.Connection obj = startConnectionTimeoutCount();
			switch (msg.what) {
			case 25001:
				setRendererImpl();
				break;

			case 25002:
				stopPeriodicPolling();
				startPeriodicPolling();
				break;

			case 25003:
				stopPeriodicPolling();
				break;

			case 25010:
				requestEqSettingImpl(obj, (MessageObjects)msg.obj);
				break;

			case 25011:
				requestEqParameterImpl(obj, (msg.arg1 == 1), msg.arg2);
				break;

			case 25012:
				requestEqOtherFuncImpl(obj, (MessageObjects)msg.obj);
				break;

			case 25020:
			   setDispStatusImpl(obj, (int)msg.obj);
			   break;

			case 25021:
				setSpeakerSelectionImpl(obj, (int)msg.obj);
				break;

			case 25022:
				setEqParameterImpl(obj, msg.arg1, msg.arg2,(String) msg.obj);
				break;

			case 25023:
				setEqCurveCopyImpl(obj);
				break;

			case 25024:
				setEqDefaultImpl(obj);
				break;

			default:
				break;
			}
			cancelConnectionTimeoutCount(obj);

			// The timestamp is taken after the command has finished, so the interval runs from the
			// end of the previous command.
			mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
		}
	}

	/**
	 * Obtain the EQ setting status and notify the listeners.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void requestEqSettingImpl(DlnaManagerService.Connection obj, MessageObjects messageObjects) {
		LogUtil.IN();
		
		EqSettingStatus status = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();

			// Without refresh no native call is made, and listeners are notified with null.
			if (messageObjects.isRefresh()) {
				// Retries until a status arrives or obj.flag is cleared.
				while((status == null) && (obj.flag)) {
					List<String> idList = messageObjects.getParamNameList();
					String[] paramNameList = idList.toArray(new String[idList.size()]);
					status = JNI_getEqSetting(udn, paramNameList);
					if(status == null) {
						// Falling back to the cache ends the loop after one failed call when a
						// cached status exists. If the cache is also null, the native call is
						// tried again.
						status = mEqSettingStatus;
					}
				}
			}
		}
		
		// Listeners are notified under their list lock; null entries are skipped.
		synchronized (mGraphicEqListeners) {
			for (GraphicEqListener l: mGraphicEqListeners) {
				if (l != null) {
					l.onNotifyEqSettingStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Obtain the parameter status and notify the listeners.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void requestEqParameterImpl(DlnaManagerService.Connection obj, boolean isRefresh, int param) {
		LogUtil.IN();
		
		List<ParamStatus> list = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();

			if (isRefresh) {
				// The list becomes non-null in the first pass, so this loop runs at most once.
				while((list == null) && (obj.flag)) {
					ParamStatus[] tmp = JNI_getParameter(udn, String.valueOf(param));
					list = new ArrayList<>();

					int num = tmp.length;
					list.addAll(Arrays.asList(tmp).subList(0, num));
				}
			}
		}

		synchronized (mGraphicEqListeners) {
			for (GraphicEqListener l: mGraphicEqListeners) {
				if (l != null) {
					l.onNotifyEqParameterStatusObtained(list);
				}
			}
		}
	}

	/**
	 * Obtain the EQ other function status and notify the listeners.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void requestEqOtherFuncImpl(DlnaManagerService.Connection obj, MessageObjects messageObjects) {
		LogUtil.IN();
		
		EqOtherFuncStatus status = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();

			if (messageObjects.isRefresh()) {
				// There is no cached fallback here, so the native call repeats until it returns a
				// status or obj.flag is cleared.
				while((status == null) && (obj.flag)) {
					List<String> idList = messageObjects.getParamNameList();
					String[] paramNameList = idList.toArray(new String[idList.size()]);
					status = JNI_getEqOtherFunc(udn, paramNameList);
				}
			}
		}

		synchronized (mGraphicEqListeners) {
			for (GraphicEqListener l: mGraphicEqListeners) {
				if (l != null) {
					l.onNotifyEqOtherFuncStatusObtained(status);
				}
			}
		}
	}

	/**
	 * Send the EQ enable value.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void setDispStatusImpl(DlnaManagerService.Connection obj, int status) {
	  	LogUtil.w("obj =  " + obj);
	  	
	  	RendererInfo rendererInfo = getRendererInfo();
	  	if (rendererInfo != null) {
		   String curParam = "eqenable";
		   // The command's return value is ignored.
		   JNI_setSendCommand(rendererInfo.getUdn(), "SetEQSetting", curParam, status);
	  	}
	}

	/**
	 * Sends SetEQSetting under the speakerselection key, the same way setDispStatusImpl sends the
	 * EQ enable value.
	 */
	private void setSpeakerSelectionImpl(DlnaManagerService.Connection obj, int speakerSelect) {
  		LogUtil.w("obj =  " + obj);

  		RendererInfo rendererInfo = getRendererInfo();
	  	if (rendererInfo != null) {
  			String curParam = "speakerselection";
			JNI_setSendCommand(rendererInfo.getUdn(), "SetEQSetting", curParam, speakerSelect);
  		}
  	}

	/**
	 * Send a new graphic EQ parameter.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void setEqParameterImpl(DlnaManagerService.Connection obj, int freq, int gain, String stEqp) {
		LogUtil.w("obj =  " + obj);

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Frequency and gain are converted to decimal strings for the native call.
			JNI_setCurrentEqSetting(rendererInfo.getUdn(), String.valueOf(freq), String.valueOf(gain), stEqp);

		}
	}

	/**
	 * Send the curve copy command.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void setEqCurveCopyImpl(DlnaManagerService.Connection obj) {
		LogUtil.w("obj =  " + obj);

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String curParam = "curvecopy";
			// Sends SetEQOtherFunc with value 1 under the curvecopy key; setEqDefaultImpl sends
			// the same command under the default key.
			JNI_setSendCommand(rendererInfo.getUdn(), "SetEQOtherFunc", curParam, 1);
		}
	}

	/**
	 * Send the curve default command.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void setEqDefaultImpl(DlnaManagerService.Connection obj) {
		LogUtil.w("obj =  " + obj);

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String curParam = "default";
			JNI_setSendCommand(rendererInfo.getUdn(), "SetEQOtherFunc", curParam, 1);
		}
	}

    /**
     * Start the periodic polling timer
     */
    private void startPeriodicPolling(){
    	 // Message 25002 calls stopPeriodicPolling just before this, so only one timer is left
    	 // scheduled.
    	 mTimer = new Timer ();
		 TimerTask mTimerTask = new TimerTask () {
    		public void run () {
    			// The timer thread only posts; the read and the listener calls run on the
    			// handler's looper thread.
    			post(new Runnable() {
    				public void run () {
    					 String[] paramNameList = {"eqenable"};
  			    		// getEqSetting returns null while expired, and that round is then skipped.
  			    		EqSettingStatus status = getEqSetting(paramNameList);
  			    		
  			    		if(status != null && status.getEqEnable() != null) {
    						int intEqEnableControl = status.getEqEnable().getControl();
    						LogUtil.d("intEqEnableControl = "+intEqEnableControl);
    						
	  						synchronized (mGraphicEqListeners) {
	  			 				for (GraphicEqListener l: mGraphicEqListeners) {
	  			 					if (l != null) {
				 						// The comparison uses the old value for every listener.
				 						// The value is updated only after the loop, so all
				 						// listeners are told of the same change.
				 						if (mCurrIntEqEnable != intEqEnableControl) {
				 							l.onEqEnableChanged(intEqEnableControl);
				 						}
	  			 					}
	  			 				}
		 			 			mCurrIntEqEnable = intEqEnableControl;
	  			 			}
  			    		}
    				}
    			});
    		}
		};
		// The first poll runs at once, then every 15000 ms.
		mTimer.schedule(mTimerTask, 0, 15000);
    }
  
    /**
     * Stop the periodic polling timer
     */
    private void stopPeriodicPolling(){
    	LogUtil.d("mTimer = "+mTimer);
    	
		if (mTimer != null) {
			// Cancelling stops future runs, but a poll already posted to the handler still runs.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
    }

	/**
	 * Set the renderer.
	 * @Thread GraphicEqManagerImpl.
	 */
	private void setRendererImpl() {
		LogUtil.IN();

		// Changing the renderer only stops polling; polling restarts only when message 25002 is
		// sent again.
		stopPeriodicPolling();
		
	}

	private native ParamStatus JNI_getEqEnable(String udn);
	private native int JNI_getSpeakerSelection(String udn);

	/**
	 * Native calls; each one takes the renderer's UDN as its first argument.
	 */
	private native EqSettingStatus JNI_getEqSetting(String udn, String[] param);
	private native ParamStatus[] JNI_getEqAdjustChList(String udn);
	private native ParamStatus[] JNI_getParameter(String udn, String param);
	private native EqOtherFuncStatus JNI_getEqOtherFunc(String udn, String[] param);

	private native int JNI_setSendCommand(String udn, String command, String key, int value);
	private native int JNI_setCurrentEqSetting(String udn, String frequencyId, String value, String channel);

	private native void JNI_startStateMonitoring(String udn, Object obj);
	private native void JNI_endStateMonitoring();
}
