package com.zendanor.remoteapp.service;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import java.util.concurrent.Executors;

public class DlnaManagerService extends Service {
	private volatile boolean mIsPaused = false;
	private volatile boolean mIsRunningBonjour = false;

	private LocalContentsServer	mLocalContentsServer;

	private Looper mServiceLooper;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private AbsHomeImpl               mAbsHomeImpl               = null;
	private AbsNetUsbManagerImpl      mAbsNetUsbManagerImpl      = null;
	private AbsBdManagerImpl          mAbsBdManagerImpl          = null;
	private AbsCdManagerImpl          mAbsCdManagerImpl          = null;
	private AbsCdRManagerImpl         mAbsCdRManagerImpl         = null;
	private AbsToneManagerImpl        mAbsToneManagerImpl        = null;
	private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl = null;
	private AbsGraphicEqManagerImpl   mAbsGraphicEqManagerImpl   = null;
	private AbsFirmwareUpdateManagerImpl	mAbsFirmwareUpdateManagerImpl = null;
	private AbsContentPlayerManagerImpl	mAbsContentPlayerManagerImpl = null;

	private EventHandler mEventHandler = null;

	private RendererInfo mRendererInfo = null;
	/**
	 * This stays -1 until setCalledFavoriteIndex is called.
	 */
	private int		mCalledFavoriteIndex = -1;

	private String mNetUsbFunction = null;


	public void resume(){
		LogUtil.IN();
		// 3: pause request, 4: resume request
		mEventHandler.removeMessages(3);
		// Both message kinds are cleared so that a pause still waiting out its 1500 ms delay is
		// cancelled and only one resume stays queued.
		mEventHandler.removeMessages(4);
		Message msg;
		msg = mEventHandler.obtainMessage(4);
		mEventHandler.sendMessage(msg);
	}

	private void resumeImpr(){
		
		class ResumeAsyncTask {

			public void execute(){
				Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
			}

			// 非同期処理
			void doInBackGround() {
				LogUtil.d("DLDC::Resuming JNI");
				JNI_resume();
				LogUtil.d("DLDC::Resuming JNI done.");
				// mIsPaused is cleared only after JNI_resume has returned. Both flags are volatile
				// because a worker thread writes them and the main thread reads them.
				mIsPaused = false;
			}

			// メインスレッド上の事前処理
			void onPreExecute() {
				return;
			}

			// メインスレッド上の事後処理
			void onPostExecute() {
				// This check is needed because a pause may have run during the 3000 ms wait. In
				// that case discovery is not started.
				if (!mIsPaused) {
					// mIsRunningBonjour stops a second discovery from starting when several
					// resumes finish close together.
					if (!mIsRunningBonjour) {
						Context context = getServiceContext();
						bonjour(context);
						LogUtil.d("DLDC::Bonjour discovery started.");
						mIsRunningBonjour = true;
					}
				}

			}

			class AsyncRunnable implements Runnable {

				Handler handler = new Handler(Looper.getMainLooper());

				// 非同期処理直接実行
				public void run() {
					onPreExecute();
					doInBackGround();
					// onPostExecute runs on the main looper 3000 ms after JNI_resume returns, not
					// on the executor thread.
					handler.postDelayed(
							() -> onPostExecute()
							,3000);
				}

			}
		}

		new ResumeAsyncTask().execute();
	}

	/**
	 * This only asks the runtime to finalize and collect. pause() calls it right after scheduling
	 * the delayed pause.
	 */
	public void freeMemory(){
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public void pause(){
		LogUtil.IN();
		mEventHandler.removeMessages(3);
		Message msg;
		msg = mEventHandler.obtainMessage(3);
		// The pause is delayed by 1500 ms so that a resume() arriving within that window removes
		// message 3 before it runs, and the native layer is never paused.
		mEventHandler.sendMessageDelayed(msg, 1500);
		freeMemory();
	}

	/**
	 * Order: discovery is stopped and its flag cleared before the native pause, and mIsPaused is
	 * set last.
	 */
	private void pauseImpr(){
		bonjourOff();
		mIsRunningBonjour = false;
		JNI_pause();
		mIsPaused = true;
	}

	protected void startLocalContentsServer(Context context) {
		mLocalContentsServer = LocalContentsServer.getInstance(context);

		String[] ipaddrs = LocalContentsServer.findLocalAddresses();
		// With no address, the server object is kept but never started.
		if(ipaddrs.length <= 0){
			LogUtil.w("There is no IP address");
			return;
		}
		// Only the first local address is used.
		String ipaddr = ipaddrs[0];

		short port = 8080;
		boolean result = false;
		// This tries ports 8080 through 8090 inclusive, 11 in all. The loop increments port even
		// after a successful start, so port - 1 is the port that was used. If all 11 fail, port
		// ends at 8091 and the log reports 8090 as failed.
		for(; port <= 8090 && !result; port++){
			result = mLocalContentsServer.start(ipaddr, port);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("start LocalContentsServer ");
		sb.append(ipaddr);
		sb.append(":");
		sb.append((port - 1));
		sb.append(": ");
		sb.append(result ? "succeeded" : "failed");
		LogUtil.d(sb.toString());
	}

	protected void stopLocalContentsServer() {
		LogUtil.IN();
		if (mLocalContentsServer != null) {
			// This is reached only if startLocalContentsServer ran at least once, even if that run
			// found no address.
			mLocalContentsServer.stop(50);
		}
		LogUtil.OUT();
	}

	void setDlnaManagerCommon(DlnaManagerCommon mngCommon){
		mDlnaManagerCommon = mngCommon;
	}

	void stopAutoPlaying(){
		if (mAbsContentPlayerManagerImpl != null) {
			mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
		}
	}

	void setCalledFavoriteIndex(int index){
		mCalledFavoriteIndex = index;
	}

	int getCalledFavoriteIndex(){
		return mCalledFavoriteIndex;
	}

	String getNetUsbFunction() {
		return mNetUsbFunction;
	}

	void setNetUsbFunction(String func) {
		mNetUsbFunction = func;
		// This only applies to a virtual home on a renderer with a negative model type.
		if (mAbsHomeImpl != null && mAbsHomeImpl instanceof HomeVirtualImpl
				&& mRendererInfo != null && mRendererInfo.getModelType() < 0) {
			int zoneCount = mRendererInfo.getZoneCount();
			// Zone ids are 1-based and the range includes zoneCount.
			for (int zoneId = 1; zoneId <= zoneCount; zoneId++) {
				ZoneStatus zoneStatus = ((HomeVirtualImpl)mAbsHomeImpl).getZoneStatus(zoneId, false);
				// The new function is pushed only to zones whose selected function resolves to a
				// NetUsbInfo shortcut.
				if (mRendererInfo.getShortcutByFunctionName(zoneId, 4, zoneStatus.getSelectedFunction()) instanceof NetUsbInfo) {
					mAbsHomeImpl.setInputFunction(zoneId, mNetUsbFunction);
				}
			}
		}
	}

	/**
	 * All add*Listener methods follow the same rule under mRendererLock. With a renderer, the
	 * manager is created once: virtual when the model type is negative, otherwise real. Without a
	 * renderer, every call builds a new virtual manager with a null renderer. That replaces any
	 * earlier instance, so listeners added to it are not carried over.
	 */
	void addHomeListener(HomeListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsHomeImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
					} else {
						mAbsHomeImpl = new HomeManagerImpl(mServiceLooper,this);
					}
					mAbsHomeImpl.setDlnaManagerService(this);
					mAbsHomeImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
				mAbsHomeImpl.setDlnaManagerService(this);
				mAbsHomeImpl.setRenderer(mRendererInfo);
			}
			// The listener goes to whichever instance the field holds after the branch above.
			mAbsHomeImpl.addListener(listener);
		}
	}

	/**
	 * This has no null check, so addHomeListener must have created mAbsHomeImpl first.
	 */
	void addHomeSubListener(HomeSubListener listener){
		mAbsHomeImpl.addSubListener(listener);
	}

	/**
	 * Removing does nothing when the manager was never created, and the same holds for every
	 * remove*Listener below.
	 */
	void removeHomeListener(HomeListener listener){
		LogUtil.IN();
		if(mAbsHomeImpl != null){
			mAbsHomeImpl.removeListener(listener);
		}
	}

	void removeHomeSubListener(HomeSubListener listener){
		LogUtil.IN();
		if(mAbsHomeImpl != null){
			mAbsHomeImpl.removeSubListener(listener);
		}
	}

	void addNetUsbListener(NetUsbListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if (mRendererInfo != null) {
				if (mAbsNetUsbManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						// Unlike the other virtual managers, this one also receives the service.
						mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
					} else {
						mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
					}
					mAbsNetUsbManagerImpl.setDlnaManagerService(this);
					mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
				mAbsNetUsbManagerImpl.setDlnaManagerService(this);
				mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsNetUsbManagerImpl.addListener(listener);
		}
	}

	void removeNetUsbListener(NetUsbListener listener){
		LogUtil.IN();
		if(mAbsNetUsbManagerImpl != null){
			mAbsNetUsbManagerImpl.removeListener(listener);
		}
	}

	void addBdListener(BdListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsBdManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
					} else {
						mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
					}
					mAbsBdManagerImpl.setDlnaManagerService(this);
					mAbsBdManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
				mAbsBdManagerImpl.setDlnaManagerService(this);
				mAbsBdManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsBdManagerImpl.addListener(listener);
		}
	}

	void removeBdListener(BdListener listener){
		LogUtil.IN();
		if(mAbsBdManagerImpl != null){
			mAbsBdManagerImpl.removeListener(listener);
		}
	}

	void addCdListener(CdListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsCdManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
					} else {
						mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
					}
					mAbsCdManagerImpl.setDlnaManagerService(this);
					mAbsCdManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
				mAbsCdManagerImpl.setDlnaManagerService(this);
				mAbsCdManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsCdManagerImpl.addListener(listener);
		}
	}

	void removeCdListener(CdListener listener){
		LogUtil.IN();
		if(mAbsCdManagerImpl != null){
			mAbsCdManagerImpl.removeListener(listener);
		}
	}

	void addCdRListener(CdRListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsCdRManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
					} else {
						mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
					}
					mAbsCdRManagerImpl.setDlnaManagerService(this);
					mAbsCdRManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
				mAbsCdRManagerImpl.setDlnaManagerService(this);
				mAbsCdRManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsCdRManagerImpl.addListener(listener);
		}
	}

	void removeCdRListener(CdRListener listener){
		LogUtil.IN();
		if(mAbsCdRManagerImpl != null){
			mAbsCdRManagerImpl.removeListener(listener);
		}
	}

	void addToneListener(ToneListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsToneManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
					} else {
						mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
					}
					mAbsToneManagerImpl.setDlnaManagerService(this);
					mAbsToneManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
				mAbsToneManagerImpl.setDlnaManagerService(this);
				mAbsToneManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsToneManagerImpl.addListener(listener);
		}
	}

	void removeToneListener(ToneListener listener){
		LogUtil.IN();
		if(mAbsToneManagerImpl != null){
			mAbsToneManagerImpl.removeListener(listener);
		}
	}

	void addSlideshowIntervalListener(SlideshowIntervalListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsSlideshowIntervalManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
					} else {
						mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
					}
					mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
					mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
				}

			} else {
				mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
				mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
				mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsSlideshowIntervalManagerImpl.addListener(listener);
		}
	}

	void removeSlideshowIntervalListener(SlideshowIntervalListener listener){
		LogUtil.IN();
		if(mAbsSlideshowIntervalManagerImpl != null){
			mAbsSlideshowIntervalManagerImpl.removeListener(listener);
		}
	}

	void addGraphicEqListener(GraphicEqListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsGraphicEqManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
					} else {
						mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
					}
					mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
					mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
				mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
				mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsGraphicEqManagerImpl.addListener(listener);
		}
	}

	void removeGraphicEqListener(GraphicEqListener listener){
		LogUtil.IN();
		if(mAbsGraphicEqManagerImpl != null){
			mAbsGraphicEqManagerImpl.removeListener(listener);
		}
	}

	void addFirmwareUpdateListener(FirmwareUpdateListener listener){
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if(mRendererInfo != null) {
				if (mAbsFirmwareUpdateManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
					} else {
						mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
					}
					mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
					mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
				mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
				mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsFirmwareUpdateManagerImpl.addListener(listener);
		}
	}

	void removeFirmwareUpdateListener(FirmwareUpdateListener listener){
		LogUtil.IN();
		if(mAbsFirmwareUpdateManagerImpl != null){
			mAbsFirmwareUpdateManagerImpl.removeListener(listener);
		}
	}

}
