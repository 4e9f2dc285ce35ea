package com.zendanor.remoteapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.setup.CanNotFindAVR;
import com.zendanor.remoteapp.widget.NetworkConnectionReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DlnaManagerService extends Service {

	/** Foreground service ID */
	private static final int FOREGROUND_NOTIFICATION_ID = 7555;

	private static final int JOB_ID = 110;

	/** Resume interval */
	private static final long TIME_RESUME = 3000;
	private static final long TIME_START = 1000;
	/** Reload retry interval */
	private static final long[] RELOAD_RENDERERDETAIL_RETRY_INTERVAL = { 250, 250, 250, 250 };
	/** Renderer notification */
	private static final int RENDERER_NOTIFY = 2;
	/** Renderer notification(True) */
	private static final int RENDERER_NOTIFY_TRUE = 0;
	/** Renderer notification(False) */
	private static final int RENDERER_NOTIFY_FALSE = 1;
	/** Stop interval */
	private final static int DLNASERVICE_PAUSE_INTERVAL = 1500;
	/** Resume message */
	private final static int DLNASERVICE_RESUME = 4;
	/** Pause message */
	private final static int DLNASERVICE_PAUSE = 3;
	/** Reload renderer detail ok(lowest value) */
	public static final int RELOAD_RENDERERDETAIL_OK_MIN = 0;
	/** Reload renderer detail ok(without changed) */
	public static final int RELOAD_RENDERERDETAIL_OK_NOCHNAGED = 0;
	/** Reload renderer detail ok(changed) */
	public static final int RELOAD_RENDERERDETAIL_OK_CHNAGED = 1;
	/** Reload renderer detail ng */
	public static final int RELOAD_RENDERERDETAIL_ERROR_NG = -2;
	/** Reload renderer detail(no record dmr) */
	public static final int RELOAD_RENDERERDETAIL_ERROR_NODMR = -1;
	/** Spotify account enable */
	public static final int SPOTIFY_ACC_ENTER_RESULT_ENABLE = 1;
	/** Spotify account disable */
	public static final int SPOTIFY_ACC_ENTER_RESULT_DISABLE = 0;
	/** Spotify account invalid */
	public static final int SPOTIFY_ACC_ENTER_RESULT_ERROR = 2;
	/** Spotify account param */
	public static final int SPOTIFY_ACC_ENTER_ERROR = -1;
	/** Stop(resume) flag */
	private volatile boolean mIsPaused = false;
	/** Bonjour flag */
	private volatile boolean mIsRunningBonjour = false;
	/** foreground flag */
	private volatile boolean mIsForegroundStarted = false;
	/** event handler */
	private EventHandler mEventHandler;
	/** timer handler */
	private TimerHandler mTimerHandler;
	private Looper mServiceLooper;
	private Looper mTimerLooper;
	private RendererInfo mRendererInfo;
	private volatile boolean mIsConnectingRenderer = false;
	private final IBinder mBinder = new DlnaManagerBinder();
	/** DlnaManager common */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private LocalContentsServer mLocalContentsServer;
	private SourceRenameListener mSourceRenameListener;
	private int mCalledFavoriteIndex = -1;
	private static final String ATTR_MANUF = "manufacturer";
	private static final String MANUFACTURER = "Sound United";
	private String mNetUsbFunction = null;
	private static BonjourSearch searchAirplay = null;
	private static BonjourSearch searchHeos = null;
	private static BonjourSearch searchSpotify = null;
	private static final long CONNECTION_TIMEOUT = 31000; /* ms */
	private static final int CONNECTION_TIMEOUT_NOTIFY = 1;
	/**
	 * 160000 ms is 2 minutes 40 seconds.
	 */
	private static final long STANDBY_TIMEOUT = 160000; /* ms */
	private static final int STANDBY_TIMEOUT_NOTIFY = 2;
	private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50;
	private static final long BONJOUR_AIRPLAY_DELAY = 1000; /* ms */
	private static final long BONJOUR_HEOS_DELAY = 2000; /* ms */
	private List<RendererInfo> mRendererInfos = null;
	private Object mRendererInfosLock = new Object();
	WifiManager wifiManager;

	private AbsAudioManagerImpl mAbsAudioManagerImpl;
	private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
	private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
	private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
	private AbsBdManagerImpl mAbsBdManagerImpl;
	private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
	private AbsCdManagerImpl mAbsCdManagerImpl;
	private AbsCdRManagerImpl mAbsCdRManagerImpl;
	private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;
	private AbsChannelLevelMonitoringManagerImpl mAbsChannelLevelMonitoringManagerImpl;
	private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
	private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
	private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;
	private AbsDiracLiveFilterManagerImpl mAbsDiracLiveFilterManagerImpl;
	private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;
	private AbsDockManagerImpl mAbsDockManagerImpl;
	private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
	private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;
	private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
	private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;
	private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;
	private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
	private AbsHomeImpl mAbsHomeImpl;
	private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
	private AbsMenuLockManagerImpl mAbsMenuLockManagerImpl;
	private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
	private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
	private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
	private AbsNetworkSpotifyManagerImpl mAbsNetworkSpotifyManagerImpl;
	private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
	private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
	private AbsSetupManagerImpl mAbsSetupManagerImpl;
	private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
	private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;
	private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;
	private AbsSpeakerPresetManagerImpl mAbsSpeakerPresetManagerImpl;
	private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;
	private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;
	private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
	private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;
	private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;
	private AbsToneManagerImpl mAbsToneManagerImpl;
	private AbsTunerManagerImpl mAbsTunerManagerImpl;
	private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;

	/**
	 * Periodically passes the current Wi-Fi SSID, IP address and netmask
	 * to the native layer.
	 */
	Handler handlerNetworkinfo = new Handler();
	private Runnable periodicUpdate = new Runnable() {

		@Override
		public void run() {
			if (handlerNetworkinfo != null) {
				// Rescheduling happens before the Wi-Fi lookups, so the cadence holds however long
				// they take. The delay lands on a whole-second boundary between 2001 and 3000 ms
				// ahead; at elapsedRealtime 12345 it is 3000 - 345 = 2655, so the next run falls
				// at 15000.
				handlerNetworkinfo.postDelayed(periodicUpdate,
						3000 - SystemClock.elapsedRealtime() % 1000);

				wifiManager = (WifiManager) getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				dhcpInfo = wifiManager.getDhcpInfo();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String ssid = wifiInfo.getSSID();
				setIpaddressInfo(ssid, intToIp(dhcpInfo.ipAddress),
						intToIp(dhcpInfo.netmask));
			}
		}
	};

	public class DlnaManagerBinder extends Binder {

		/**
		 * service object
		 * 
		 * @return service object
		 */
		public DlnaManagerService getService() {
			LogUtil.IN();
			// Returns the service instance directly, so this binder serves only clients in the
			// same process.
			return DlnaManagerService.this;
		}
	}

	public static String cacheFileLocation = "";
	public static String deviceID = "";
	public static String ipAddress = "0.0.0.0";
	public static String subnetMask = "0.0.0.0";
	DhcpInfo dhcpInfo;

	public static void uploadLogCallback(String message, int success) {
		CanNotFindAVR.uploadLogCallback(message, success);
	}

	public void onUploadDiscoveryStatus(String msg) {
		LogUtil.d("onUploadDiscoveryStatus" + msg);
		DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_Player_Discovery_Status_code,
				"status", msg, 0);
	}

	/**
	 * Add DiracLiveFilterListener.
	 * 
	 * @param listener
	 */
	public void addDiracLiveFilterListener(DiracLiveFilterListener listener) {
		// Held on the same lock AbsManagerImpl uses, so the manager field and mRendererInfo are
		// read and replaced together. With a renderer the manager is built once and kept. A
		// negative model type gets the virtual implementation. Without a renderer a fresh virtual
		// manager is built on every call.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if (mRendererInfo != null) {
				if (mAbsDiracLiveFilterManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(
								mServiceLooper);
					} else {
						mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterManagerImpl(
								mServiceLooper);
					}
					mAbsDiracLiveFilterManagerImpl.setDlnaManagerService(this);
					mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(
						mServiceLooper);
				mAbsDiracLiveFilterManagerImpl.setDlnaManagerService(this);
				mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsDiracLiveFilterManagerImpl.addListener(listener);
		}
	}

	/**
	 * Start monitoring the state of DiracLiveFilter.
	 */
	public void startDiracLiveFilteringMonitoring() {
		// Requires addDiracLiveFilterListener to have run first; the manager is created only
		// there.
		mAbsDiracLiveFilterManagerImpl.startStateMonitoring();
	}

	/**
	 * End monitoring the state of Dirac Live filters.
	 */
	public void endDiracLiveFilteringMonitoring() {
		mAbsDiracLiveFilterManagerImpl.endStateMonitoring();
	}

	/**
	 * Remove DiracLiveFilterListener.
	 * 
	 * @param listener
	 */
	public void removeDiracLiveFilteringListener(
			DiracLiveFilterListener listener) {
		LogUtil.IN();
		// A no-op when no listener was ever added.
		if (mAbsDiracLiveFilterManagerImpl != null) {
			mAbsDiracLiveFilterManagerImpl.removeListener(listener);
		}
	}

	public DiracLiveFilterStatus getDiracLiveFilter(List<String> argsOut,
			boolean cache) {
		// Same precondition: the manager exists only after addDiracLiveFilterListener.
		return mAbsDiracLiveFilterManagerImpl.getDiracLiveFilterStatus(cache,
				argsOut);
	}

	/**
	 * Request DiracLiveFilterStatus.
	 * 
	 * @param cache
	 * @param argsOut
	 */
	public void requestDiracLiveFilter(boolean cache, List<String> argsOut) {
		mAbsDiracLiveFilterManagerImpl.requestDiracLiveFilterStatus(cache,
				argsOut);
	}

	/**
	 * Set DiracLiveFilterStatus.
	 * 
	 * @param arg
	 */
	public void setDiracLiveFilter(ParamStatus arg) {
		mAbsDiracLiveFilterManagerImpl.setDiracLiveFilterStatus(arg);
	}

	/**
	 * Add SpeakerPresetListener.
	 * 
	 * @param listener
	 */
	public void addSpeakerPresetListener(SpeakerPresetListener listener) {
		// Same rule as addDiracLiveFilterListener: one manager per renderer, virtual for a
		// negative model type, rebuilt on every call when no renderer is set.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if (mRendererInfo != null) {
				if (mAbsSpeakerPresetManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(
								mServiceLooper);
					} else {
						mAbsSpeakerPresetManagerImpl = new SpeakerPresetManagerImpl(
								mServiceLooper);
					}
					mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
					mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
				}
			} else {
				mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(
						mServiceLooper);
				mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
				mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsSpeakerPresetManagerImpl.addListener(listener);
		}
	}

	/**
	 * Start Speaker Preset state monitoring.
	 */
	public void startSpeakerPresetStateMonitoring() {
		// Requires addSpeakerPresetListener to have run first; the manager is created only there.
		mAbsSpeakerPresetManagerImpl.startStateMonitoring();
	}

	/**
	 * Disable SpeakerPreset state monitoring.
	 */
	public void endSpeakerPresetStateMonitoring() {
		mAbsSpeakerPresetManagerImpl.endStateMonitoring();
	}

	/**
	 * Remove SpeakerPresetListener.
	 * 
	 * @param listener
	 */
	public void removeSpeakerPresetListener(SpeakerPresetListener listener) {
		LogUtil.IN();
		if (mAbsSpeakerPresetManagerImpl != null) {
			mAbsSpeakerPresetManagerImpl.removeListener(listener);
		}
	}

	/**
	 * Get SpeakerPreset status.
	 * 
	 * @param argsOut
	 * @param cache
	 * @return SpeakerPresetStatus
	 */
	public SpeakerPresetStatus getSpeakerPreset(List<String> argsOut,
			boolean cache) {
		// Same precondition: the manager exists only after addSpeakerPresetListener.
		return mAbsSpeakerPresetManagerImpl.getSpeakerPreset(cache, argsOut);
	}

	/**
	 * Request SpeakerPreset Status.
	 * 
	 * @param cache
	 * @param argsOut
	 */
	public void requestSpeakerPreset(boolean cache, List<String> argsOut) {
		mAbsSpeakerPresetManagerImpl.requestSpeakerPreset(cache, argsOut);
	}

	/**
	 * Set SpeakerPreset.
	 * 
	 * @param argsIn
	 */
	public void setSpeakerPreset(ParamStatus argsIn) {
		mAbsSpeakerPresetManagerImpl.setSpeakerPreset(argsIn);
	}

	@Override
	public void onCreate() {
		LogUtil.IN();
		// Entering the foreground comes first, because a service started as a foreground service
		// must call startForeground shortly after it starts.
		startMyOwnForeground();
		HandlerThread handlerThread = new HandlerThread(
				"DlnaManagerService(Event)", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		mServiceLooper = handlerThread.getLooper();
		mEventHandler = new EventHandler();

		// A separate timer thread at display priority keeps timeouts from queuing behind event
		// work on the background-priority thread.
		handlerThread = new HandlerThread("DlnaManagerService(Timer)",
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		handlerThread.start();
		mTimerLooper = handlerThread.getLooper();
		mTimerHandler = new TimerHandler(mTimerLooper);

		try {
			// getExternalFilesDir can return null. The catch then leaves cacheFileLocation and
			// deviceID at their empty defaults.
			String strFilePath = getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + "logs";
			cacheFileLocation = strFilePath;

			deviceID = Settings.Secure.getString(
					getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);

		} catch (Exception e) {

		}

		if (handlerNetworkinfo != null) {
			handlerNetworkinfo.post(periodicUpdate);
		}
		// periodicUpdate has only been posted, not run, so this passes whatever ipAddress and
		// subnetMask hold at this point.
		JNI_setIpaddressInfo("wlan0", ipAddress, subnetMask);

		try {
			String heosUserName = AppPreferences
					.getHeosUsername(getApplicationContext());
			JNI_setHeosUsername(heosUserName);
		} catch (Exception e) {

		}
		LogUtil.d("DLDC::Starting JNI");
		// Network info and the HEOS user name are handed over before the native layer starts.
		JNI_start(this);
		LogUtil.d("DLDC::Starting JNI done.");
		synchronized (mRendererInfosLock) {
			mRendererInfos = new ArrayList<RendererInfo>();
		}

		startLocalContentsServer(this);
	}

	NetworkConnectionReceiver mNetworkConnectionReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.IN();
		startMyOwnForeground();
		resume();
		IntentFilter networkConnectionFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// onStartCommand runs once per start request. Dropping the previous receiver first keeps
		// exactly one registered.
		if (mNetworkConnectionReceiver != null) {
			this.unregisterReceiver(mNetworkConnectionReceiver);
			mNetworkConnectionReceiver = null;
		}
		mNetworkConnectionReceiver = new NetworkConnectionReceiver();
		mNetworkConnectionReceiver
				.setListener(mOnNetworkConnectionChange);
		this.registerReceiver(mNetworkConnectionReceiver,
				networkConnectionFilter);

		// START_STICKY lets the system recreate the service after it is killed, possibly with a
		// null intent. The intent is not read here.
		return Service.START_STICKY;
	}

	/**
	 * Stops the service whether or not clients are still bound; bound clients keep it alive until
	 * they unbind.
	 */
	public static void stopAction(Context context) {
		Intent intent = new Intent(context, DlnaManagerService.class);
		context.stopService(intent);
	}

	/**
	 * Converts an address held in little-endian byte order into dotted notation.
	 */
	public String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >>> 8) & 0xFF) + "." + ((i >>> 16) & 0xFF)
				+ "." + ((i >>> 24) & 0xFF);
	}

	NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {

		@Override
		public void onDisconnected() {
			LogUtil.d("Disconnected " + "");

			stopForeground(true);
		}
	};

	private void startMyOwnForeground() {
		if (!mIsForegroundStarted) {
			String NOTIFICATION_CHANNEL_ID = getPackageName();
			String channelName = "RemoteAppBackgroundService";
			// IMPORTANCE_NONE keeps the ongoing notification silent and hidden. Recreating a
			// channel with an existing ID does not duplicate it, so repeated calls are harmless.
			NotificationChannel chan = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, channelName,
					NotificationManager.IMPORTANCE_NONE);
			chan.setLightColor(Color.BLUE);
			chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			NotificationManager manager = getSystemService(NotificationManager.class);
			manager.createNotificationChannel(chan);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					this, NOTIFICATION_CHANNEL_ID);
			Notification notification = notificationBuilder.setChannelId(
					NOTIFICATION_CHANNEL_ID).setOngoing(true)
					.setSmallIcon(R.drawable.statusbar_icon_avr)
					.setContentTitle("Service running in background ...")
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setCategory(Notification.CATEGORY_SERVICE).build();

			NotificationManager mNManager = getSystemService(NotificationManager.class);
			mNManager.notify(FOREGROUND_NOTIFICATION_ID, notification);

			try {
				// From Android Q on, the connected-device service type is passed with the call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					startForeground(FOREGROUND_NOTIFICATION_ID, notification,
							ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
					LogUtil.d("StartForegroundService ...>"
							+ Build.VERSION_CODES.Q);
				} else {
					startForeground(FOREGROUND_NOTIFICATION_ID, notification);
					LogUtil.d("StartForegroundService ...<"
							+ Build.VERSION_CODES.Q);
				}
				// Set only when startForeground succeeds, so a failed attempt is retried on the
				// next onStartCommand.
				mIsForegroundStarted = true;
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.IN();

		if (mNetworkConnectionReceiver != null) {
			DlnaManagerService.this.unregisterReceiver(mNetworkConnectionReceiver);
			mNetworkConnectionReceiver = null;
		}

		// The content player manager is finished before the local contents server and the native
		// layer shut down.
		if (mAbsContentPlayerManagerImpl != null) {
			mAbsContentPlayerManagerImpl.finishManager();
		}

		stopLocalContentsServer();
		JNI_stop();
		bonjourOff();
		mIsRunningBonjour = false;
		DemoRenderer.unInit();
		// The loopers quit only after the content server, native layer and Bonjour are stopped.
		// Messages posted to a quit looper are dropped.
		mServiceLooper.quit();
		mTimerLooper.quit();

		if (handlerNetworkinfo != null) {
			handlerNetworkinfo.removeCallbacks(periodicUpdate);

		}
		mIsForegroundStarted = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		LogUtil.IN();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.IN();
		// The service pauses on unbind unless isDMCPlaying(true) reports playback.
		if(!isDMCPlaying(true)){
			pause();
		}
		// Returning true makes the system call onRebind, not onBind, when a client binds again.
		return true;
	}
}
