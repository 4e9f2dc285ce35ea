/*
 * Tracks network information for the current renderer. getNetworkInformation answers on the
 * caller's thread from the mCurrentStatus cache or a native query. onNetworkInfoChanged replaces
 * the cache and tells every listener. Monitoring and refresh requests are posted as numbered
 * messages and run on the handler's looper under mLockObject; during expiry most are held until a
 * later message finds expiry ended.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NetworkInfoManagerImpl extends AbsNetworkInfoManagerImpl
{

	/**
	 * Starts minus matched ends: the first start with a renderer reaches stateMonitoring, and the
	 * drop back to zero calls endStateMonitoringImpl2.
	 */
	private int mMonitoringCount = 0;

	NetworkInfoManagerImpl(Looper loop) {
		super(loop);
	}

	/**
	 * A null update is ignored and the previous cache stays; listeners are called in list order
	 * while the list's lock is held.
	 */
	void onNetworkInfoChanged(NetworkInformation information) {

		if (information == null) {
			return;
		}
		mCurrentStatus = information;
		synchronized (mNetworkInfoListeners)
		{
			LogUtil.d("NetworkInformation=" + mCurrentStatus);
			for(NetworkInfoListener listener : mNetworkInfoListeners) {
				listener.onNotify(mCurrentStatus);
			}
		}
	}

	@Override
	void startStateMonitoring() 
	{
		LogUtil.IN();
		sendMessage(13002, 0, 0, null );	
	}
	
	@Override
	void endStateMonitoring() 
	{
		LogUtil.IN();
		sendMessage(13003, 0, 0, null );	
	}
	
	@Override
	void setRenderer(RendererInfo rd) 
	{
		LogUtil.IN(); 
		super.setRenderer(rd);
		sendMessage(13001, 0, 0, null);
	}
	
	@Override
	public NetworkInformation getNetworkInformation(List<String> paramNameList, boolean force) 
	{
		LogUtil.IN(); 
		NetworkInformation information = null;
		synchronized (mLockObject) 
		{
			if (getExpired()) {
	            return null;
	        }
			NetworkInformation network = mCurrentStatus;
			if (network == null)
			{
				if (force != true) {
				} else { 
					RendererInfo rd = getRendererInfo();
					if (rd != null) {
						String udn = rd.getUdn();
						// For this renderer type the query runs on a new single thread and the
						// caller waits at most 4 seconds, then gets null after
						// setConnectionTimeoutNotify. shutdown does not interrupt the task, so a
						// stuck native call keeps that thread busy.
						if (rd.isLEGOAVR()) {
							// query on a worker thread, giving up after 4 seconds
							ExecutorService executor = Executors.newSingleThreadExecutor();									
							try {											 
								final var result = executor.submit(() -> JNI_getNetworkInformation(udn, paramNameList.toArray(new String[paramNameList.size()])));										
								information = result.get(4, TimeUnit.SECONDS); 		
							} catch (ExecutionException e) { 
								LogUtil.e("Error: Exception in the method: " + e.getCause());
							} catch (InterruptedException e) { 
								LogUtil.e("Error: Process was interrupted.");
							} catch (TimeoutException e) { 
								LogUtil.e("Error: Timeout.");
								setConnectionTimeoutNotify();
							} finally {						
								executor.shutdown(); 
							}									
						} else {
							// Other renderers run the native query directly inside the connection
							// timeout count; neither branch stores the result in mCurrentStatus.
							DlnaManagerService.Connection conn = startConnectionTimeoutCount();
							information = JNI_getNetworkInformation(udn, paramNameList.toArray(new String[paramNameList.size()]));
							cancelConnectionTimeoutCount(conn);
						}
					}
				}
			}
			else 
			{
				// same as before
				information = network;
			}
		}
		return information;
	}
	
	@Override
	public void requestNetworkInformation(List<String> paramNameList, boolean request) 
	{
		LogUtil.IN(); 
		// Only the flag is carried as a Boolean; the parameter names never reach the handler.
		sendMessage(13004, 0, 0, Boolean.valueOf(request));
	}

	@Override
	public void handleMessage(Message msg) 
	{
		synchronized (mLockObject) {
			final boolean expired = getExpired();
			if (expired && ((msg.what != 13001) && (msg.what != 13003))) {
				if (msg.what != 0) {
					Message msgSave = new Message();
					msgSave.copyFrom(msg);
					mMessageStack.push(msgSave);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			// A live message is pushed uncopied because it is run and removed before this method
			// returns.
			if (msg.what != 0){
				mMessageStack.push(msg);
			}
	
			// When not expired, one pass runs every held message plus the current one; during
			// expiry only the current 13001 or 13003 runs. For example, a 13002 held during expiry
			// is run by the first 13004 or what=0 handled after expiry ends.
			for (Message msgPop : mMessageStack) 
			{
				if (expired && msgPop != msg) continue;
				LogUtil.i("Stack message.what=" + msgPop.what);
				try {
					DlnaManagerService.Connection conn = startConnectionTimeoutCount();
					switch (msgPop.what) 
					{
					case 13001:
						{
							setRendererImpl(conn);		
						}
						break;			
					case 13002:
						{
							startStateMonitoringImpl(conn);	
						}
						break;
					case 13003:
						{
							endStateMonitoringImpl(conn);
						}
						break;	
					case 13004:
						{
							requestNetworkInfoImpl(conn, (Boolean)msgPop.obj);
						}
						break;
					default:
						break;
					}
					cancelConnectionTimeoutCount(conn);
				} 
				catch (Exception e) {
					LogUtil.w("handleMessage " + e);
				}
			}
			// During expiry only the current message leaves the stack so held ones keep waiting;
			// otherwise all were just run and the stack is emptied.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
		}
	}	
	
	private void startStateMonitoringImpl(DlnaManagerService.Connection conn)
	{
		RendererInfo rd = getRendererInfo();
		if (rd != null) 
		{
			if (mMonitoringCount == 0)
				stateMonitoring(conn, rd);
			mMonitoringCount++;
		}
	}
	
	private void endStateMonitoringImpl(DlnaManagerService.Connection conn)
	{
		if (mMonitoringCount > 0) 
		{
			mMonitoringCount--;
			if (mMonitoringCount == 0)
				endStateMonitoringImpl2();
		}		
	}
	
	private void endStateMonitoringImpl2()
	{
	}

	/**
	 * A renderer change runs the end hook while monitoring is active, but the count is left as it
	 * is.
	 */
	private void setRendererImpl(DlnaManagerService.Connection conn)
	{
		if (mMonitoringCount > 0) 
		{
			endStateMonitoringImpl2();		
		}
	}
	
	private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo rd) 
	{
	}		
		
	private void requestNetworkInfoImpl(DlnaManagerService.Connection conn, boolean force)
	{
	}
	
	private native NetworkInformation JNI_getNetworkInformation(String udn, String[] paramList);
}
