/*
 * Runs as a foreground Android service that owns the native discovery and control layer, keeps the
 * list of discovered renderers and the one currently selected, and hands out per-feature manager
 * objects that talk to that renderer. Each add...Listener method builds its manager lazily: a
 * virtual implementation when no renderer is set or the model type is negative, and a real one
 * otherwise. setRenderer later swaps every existing manager to match a newly chosen renderer. Most
 * other methods forward straight to one manager, so that manager must have been created first. Two
 * handler threads carry the control flow: an event thread for pause, resume, presence notices and
 * the 10 s disconnect grace, and a timer thread for the longer connection and standby timeouts.
 * AbsManagerImpl.mRendererLock guards the selected renderer and mRendererInfosLock guards the
 * list; when both are needed they are taken in that order.
 */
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
import android.os.Message;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import java.util.concurrent.Executors;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import android.util.SparseArray;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;
import java.util.Stack;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import java.util.LinkedHashMap;
import android.util.Log;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.views.HomeStatusHolder;

/**
 * Bound clients reach this object through DlnaManagerBinder and call its methods directly. Every
 * manager field below starts null. It is filled by the matching add...Listener method or, for some
 * features, by setRenderer. The forwarding methods that dereference a manager without a null check
 * therefore need the listener registration or renderer change to have happened before they are
 * called.
 */
public class DlnaManagerService extends Service {

	/** Foreground service ID */
	private static final int FOREGROUND_NOTIFICATION_ID = 7555;

	private static final int JOB_ID = 110;

	/** Resume interval */
	private static final long TIME_RESUME = 3000;
	/**
	 * Delay in ms between the end of the native restart in ReloadRendererListAsyncTask and the
	 * restart of mDNS discovery on the main thread.
	 */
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
	/** Bonjour flag */
	private volatile boolean mIsRunningBonjour = false;
	/** foreground flag */
	private volatile boolean mIsForegroundStarted = false;
	/** event handler */
	private EventHandler mEventHandler;
	/** timer handler */
	private TimerHandler mTimerHandler;
	/**
	 * Looper of the timer thread created in onCreate. It backs TimerHandler and is quit in
	 * onDestroy together with mServiceLooper.
	 */
	private Looper mTimerLooper;
	/**
	 * Created once, so every bind returns the same binder object and every client reaches the same
	 * service instance.
	 */
	private final IBinder mBinder = new DlnaManagerBinder();
	private static final String ATTR_MANUF = "manufacturer";
	private static final String MANUFACTURER = "Sound United";
	/**
	 * What code for a connection timeout. It is used on both handler queues: on the event thread
	 * it ends the 10 s grace after a disconnect notice, and on the timer thread it ends the 31 s
	 * count started by startConnectionTimeoutCount.
	 */
	private static final int CONNECTION_TIMEOUT_NOTIFY = 1;
	/**
	 * Standby timeout in ms, 160 s. startStanbyTimeoutCount uses it as the delay before the timer
	 * thread expires the selected renderer.
	 */
	private static final long STANDBY_TIMEOUT = 160000; /* ms */
	/**
	 * Timer-thread what code for the standby timeout. It has the same value as RENDERER_NOTIFY,
	 * but that one is only sent to mEventHandler, so the two never reach the same handleMessage.
	 */
	private static final int STANDBY_TIMEOUT_NOTIFY = 2;
	/**
	 * Wait in ms handed to LocalContentsServer.stop when the service shuts down.
	 */
	private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50;
	/**
	 * Delays in ms counted from the bonjour call. The first search is created after 1 s and the
	 * second after 2 s, so the two start one second apart on the main thread.
	 */
	private static final long BONJOUR_AIRPLAY_DELAY = 1000; /* ms */
	private static final long BONJOUR_HEOS_DELAY = 2000; /* ms */
	/**
	 * Renderers known to the service, guarded by mRendererInfosLock. onCreate sets it to an empty
	 * list, each renderer-list reload replaces it with a new empty list, and presence notices add
	 * and remove entries by UDN.
	 */
	private List<RendererInfo> mRendererInfos = null;
	/**
	 * Refreshed from the application context on every periodicUpdate tick.
	 */
	WifiManager wifiManager;
	private AbsDiracLiveFilterManagerImpl mAbsDiracLiveFilterManagerImpl;
	private AbsSpeakerPresetManagerImpl mAbsSpeakerPresetManagerImpl;

	/**
	 * Periodically passes the current Wi-Fi SSID, IP address and netmask
	 * to the native layer.
	 */
	Handler handlerNetworkinfo = new Handler();
	/**
	 * Runs on the looper of the thread that built the service and feeds Wi-Fi details to the
	 * native layer about every three seconds, until onDestroy removes the callback.
	 */
	private Runnable periodicUpdate = new Runnable() {

		@Override
		public void run() {
			if (handlerNetworkinfo != null) {
				// The next tick is queued before the Wi-Fi reads. The delay aims at a whole-second
				// boundary two to three seconds ahead. For example, at elapsedRealtime 12345 ms
				// the remainder is 345, the delay is 2655 ms, and the next run lands at 15000 ms.
				handlerNetworkinfo.postDelayed(periodicUpdate,
						3000 - SystemClock.elapsedRealtime() % 1000);

				wifiManager = (WifiManager) getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				// DhcpInfo holds the address and netmask as little-endian ints. intToIp turns each
				// one into dotted form before it is passed on.
				dhcpInfo = wifiManager.getDhcpInfo();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String ssid = wifiInfo.getSSID();
				// The SSID goes in the first argument of setIpaddressInfo, the address second and
				// the netmask third. onCreate uses the same native call with an interface name in
				// the first place.
				setIpaddressInfo(ssid, intToIp(dhcpInfo.ipAddress),
						intToIp(dhcpInfo.netmask));
			}
		}
	};

	/**
	 * Local binder. A client in the same process casts the IBinder from onBind to this class and
	 * calls getService to reach the running service object.
	 */
	public class DlnaManagerBinder extends Binder {

		/**
		 * service object
		 * 
		 * @return service object
		 */
		public DlnaManagerService getService() {
			LogUtil.IN();
			return DlnaManagerService.this;
		}
	}

	/**
	 * Log directory path. onCreate sets it to a logs folder under the app's external files
	 * directory, and it stays empty if that lookup throws.
	 */
	public static String cacheFileLocation = "";
	/**
	 * The device's Settings.Secure ANDROID_ID, read in onCreate. It stays empty if reading it
	 * throws.
	 */
	public static String deviceID = "";
	/**
	 * Initial address and mask passed to JNI_setIpaddressInfo in onCreate, before the first
	 * periodic Wi-Fi update has run.
	 */
	public static String ipAddress = "0.0.0.0";
	public static String subnetMask = "0.0.0.0";
	/**
	 * Last DHCP snapshot read by periodicUpdate.
	 */
	DhcpInfo dhcpInfo;

	/**
	 * Static so it can be reached without a service instance. It only passes the upload result on
	 * to CanNotFindAVR.
	 */
	public static void uploadLogCallback(String message, int success) {
		CanNotFindAVR.uploadLogCallback(message, success);
	}

	/**
	 * Reports a discovery status string as an analytics event. The string is the event value and
	 * the number is fixed at 0.
	 */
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
		// Holds the renderer lock so setRenderer cannot swap mRendererInfo while the manager is
		// being built. With a renderer, the manager is built only once: virtual for a negative
		// model type, real otherwise, then wired to this service and the renderer. With no
		// renderer, every call makes a new virtual manager that replaces the field. In both cases
		// the listener is then added to whatever instance the field now holds.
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
		// Dereferences the live-filter manager directly, so addDiracLiveFilterListener must have
		// run at least once before this call.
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
		// The null check lets removal run before any listener was added.
		if (mAbsDiracLiveFilterManagerImpl != null) {
			mAbsDiracLiveFilterManagerImpl.removeListener(listener);
		}
	}

	public DiracLiveFilterStatus getDiracLiveFilter(List<String> argsOut,
			boolean cache) {
		// Reverses the argument order. This method takes the list first and the cache flag second,
		// while the manager expects the flag first.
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
		// Same argument reversal as the getter. It needs the manager built by
		// addDiracLiveFilterListener.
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
		// Same lazy build as the live-filter listener. It uses the speaker preset classes and the
		// renderer lock, and with no renderer every call makes a fresh virtual manager.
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
		// Needs mAbsSpeakerPresetManagerImpl, which addSpeakerPresetListener or the setRenderer
		// swap of an existing instance provides.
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
		// Removal checks for null, so it works even when no listener was ever registered.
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
		// Reverses the argument order: the list comes first here, and the cache flag comes first
		// in the manager call.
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
		// Foreground status comes first, before any thread or native work starts. The same guarded
		// call runs again in onStartCommand.
		startMyOwnForeground();
		// Event thread at background priority. Its looper drives EventHandler and is also handed
		// to every manager built later.
		HandlerThread handlerThread = new HandlerThread(
				"DlnaManagerService(Event)", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		// mServiceLooper must be assigned before EventHandler is constructed, because EventHandler
		// passes it to the Handler super constructor.
		mServiceLooper = handlerThread.getLooper();
		mEventHandler = new EventHandler();

		// Timer thread at urgent-display priority. It has its own queue, so connection and standby
		// timeouts do not wait behind long work on the event thread.
		handlerThread = new HandlerThread("DlnaManagerService(Timer)",
				Process.THREAD_PRIORITY_URGENT_DISPLAY);
		handlerThread.start();
		mTimerLooper = handlerThread.getLooper();
		mTimerHandler = new TimerHandler(mTimerLooper);

		// Any failure here is swallowed, including a null external files directory, and
		// cacheFileLocation and deviceID keep their empty defaults.
		try {
			String strFilePath = getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + "logs";
			cacheFileLocation = strFilePath;

			deviceID = Settings.Secure.getString(
					getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);

		} catch (Exception e) {

		}

		// handlerNetworkinfo was created at field initialisation on the thread that built the
		// service, so periodicUpdate runs on that thread's looper.
		if (handlerNetworkinfo != null) {
			handlerNetworkinfo.post(periodicUpdate);
		}
		JNI_setIpaddressInfo("wlan0", ipAddress, subnetMask);

		// Best effort. If reading the stored username throws, the native username call is skipped.
		try {
			String heosUserName = AppPreferences
					.getHeosUsername(getApplicationContext());
			JNI_setHeosUsername(heosUserName);
		} catch (Exception e) {

		}
		LogUtil.d("DLDC::Starting JNI");
		// Starts the native layer with this service object. It runs after the handler threads
		// exist, so messages posted from then on have a queue to land on.
		JNI_start(this);
		LogUtil.d("DLDC::Starting JNI done.");
		// Starting from an empty list means getRendererList does not fetch from the native layer,
		// because it fetches only when the field is null.
		synchronized (mRendererInfosLock) {
			mRendererInfos = new ArrayList<RendererInfo>();
		}

		// Started last, once the native layer is running. It needs a local IP address; without one
		// it logs and returns.
		startLocalContentsServer(this);
	}

	NetworkConnectionReceiver mNetworkConnectionReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.IN();
		// Re-enters the foreground if a network disconnect dropped it. It does nothing while
		// mIsForegroundStarted is true.
		startMyOwnForeground();
		// Every start command also queues a native resume on the event thread, cancelling any
		// pause still waiting out its 1500 ms delay.
		resume();
		IntentFilter networkConnectionFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver from an earlier start is unregistered first, so repeated start commands
		// leave exactly one connectivity receiver registered.
		if (mNetworkConnectionReceiver != null) {
			this.unregisterReceiver(mNetworkConnectionReceiver);
			mNetworkConnectionReceiver = null;
		}
		mNetworkConnectionReceiver = new NetworkConnectionReceiver();
		mNetworkConnectionReceiver
				.setListener(mOnNetworkConnectionChange);
		this.registerReceiver(mNetworkConnectionReceiver,
				networkConnectionFilter);

		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent.
		return Service.START_STICKY;
	}

	/**
	 * Static helper that stops the service through the given context. onDestroy then does the
	 * cleanup.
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

	/**
	 * Only disconnects are handled. They remove the foreground notification and clear the flag, so
	 * the next onStartCommand builds and shows it again.
	 */
	NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {

		@Override
		public void onDisconnected() {
			LogUtil.d("Disconnected " + "");

			stopForeground(true);
			mIsForegroundStarted = false;
		}
	};

	private void startMyOwnForeground() {
		// The flag keeps channel and notification creation to once per foreground period, although
		// onCreate and onStartCommand both call this method.
		if (!mIsForegroundStarted) {
			String NOTIFICATION_CHANNEL_ID = getPackageName();
			String channelName = "RemoteAppBackgroundService";
			// The channel ID is the package name and the importance is none. Creating a channel
			// that already exists is allowed by the platform, so repeated calls do not fail.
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
			// Posts the notification under FOREGROUND_NOTIFICATION_ID, then promotes the service
			// with startForeground using the same ID, so both refer to one notification.
			mNManager.notify(FOREGROUND_NOTIFICATION_ID, notification);

			try {
				// From Android Q on, the connected-device service type is declared. Older versions
				// use the two-argument startForeground.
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
				// Set only after startForeground returns. If it throws, the exception is
				// swallowed, the flag stays false, and the next call tries again.
				mIsForegroundStarted = true;
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.IN();

		// Teardown runs in order: receiver, content player, local server, native layer, mDNS
		// searches, demo renderer, then both handler threads, and the Wi-Fi ticker last.
		if (mNetworkConnectionReceiver != null) {
			DlnaManagerService.this.unregisterReceiver(mNetworkConnectionReceiver);
			mNetworkConnectionReceiver = null;
		}

		// The content player manager is finished before the local server it was given stops.
		if (mAbsContentPlayerManagerImpl != null) {
			mAbsContentPlayerManagerImpl.finishManager();
		}

		stopLocalContentsServer();
		// The native layer stops after the local server and before the mDNS searches are stopped.
		JNI_stop();
		bonjourOff();
		mIsRunningBonjour = false;
		DemoRenderer.unInit();
		// Quitting the loopers ends both handler threads. Messages still queued on them, such as
		// pending timeouts, are discarded.
		mServiceLooper.quit();
		mTimerLooper.quit();

		// Stops the periodic Wi-Fi updates, which would otherwise keep rescheduling themselves.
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
		// Pauses only when the content player reports no DMC playback; a missing content player
		// counts as not playing. Returning true makes the system call onRebind instead of onBind
		// when a client binds again.
		if(!isDMCPlaying(true)){
			pause();
		}
		return true;
	}
	/**
	 * Further feature managers. Each starts null and is created by its add...Listener method, and
	 * setRenderer only swaps the ones that already exist.
	 */
	private AbsCdRManagerImpl         mAbsCdRManagerImpl         = null;
	private AbsToneManagerImpl        mAbsToneManagerImpl        = null;
	private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl = null;
	private AbsGraphicEqManagerImpl   mAbsGraphicEqManagerImpl   = null;
	private AbsFirmwareUpdateManagerImpl	mAbsFirmwareUpdateManagerImpl = null;

	/**
	 * NET/USB function name last chosen. Only setNetUsbFunction writes it.
	 */
	private String mNetUsbFunction = null;


	public void resume(){
		LogUtil.IN();
		// 3: pause request, 4: resume request
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		mEventHandler.removeMessages(DLNASERVICE_RESUME);
		Message msg;
		// Handled on the event thread by resumeImpr.
		msg = mEventHandler.obtainMessage(DLNASERVICE_RESUME);
		mEventHandler.sendMessage(msg);
	}

	private void resumeImpr(){
		
		// Local helper shaped like an AsyncTask. The native resume runs on a one-off executor
		// thread, and the mDNS start is posted to the main thread afterwards.
		class ResumeAsyncTask {

			public void execute(){
				// A fresh single-thread executor per call. shutdown lets the submitted task finish
				// and then ends the thread.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.submit(new AsyncRunnable());
				executor.shutdown();
			}

			// 非同期処理
			void doInBackGround() {
				LogUtil.d("DLDC::Resuming JNI");
				JNI_resume();
				LogUtil.d("DLDC::Resuming JNI done.");
				// mIsPaused is volatile. It is cleared here on the executor thread and read on the
				// main thread TIME_RESUME ms later.
				mIsPaused = false;
			}

			// メインスレッド上の事前処理
			void onPreExecute() {
				return;
			}

			// メインスレッド上の事後処理
			void onPostExecute() {
				// Starts discovery only while the service is not paused and no search is running,
				// so back-to-back resumes start it only once.
				if (!mIsPaused) {
					if (!mIsRunningBonjour) {
						Context context = getServiceContext();
						bonjour(context);
						LogUtil.d("DLDC::Bonjour discovery started.");
						mIsRunningBonjour = true;
					}
				}

			}

			class AsyncRunnable implements Runnable {

				/**
				 * Bound to the main looper, so onPostExecute runs on the main thread, where
				 * bonjour() creates its own Handler.
				 */
				Handler handler = new Handler(Looper.getMainLooper());

				// 非同期処理直接実行
				public void run() {
					onPreExecute();
					doInBackGround();
					// Waits TIME_RESUME, 3000 ms, after the native resume returns before trying to
					// start discovery.
					handler.postDelayed(
							() -> onPostExecute()
							,TIME_RESUME);
				}

			}
		}

		new ResumeAsyncTask().execute();
	}

	public void freeMemory(){
		// Only asks the runtime to run finalizers and collect garbage; the runtime may ignore both
		// requests.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public void pause(){
		LogUtil.IN();
		// Replaces any pending pause, which restarts the 1500 ms countdown. A resume() inside that
		// window removes the message, so the native layer never pauses.
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		Message msg;
		msg = mEventHandler.obtainMessage(DLNASERVICE_PAUSE);
		mEventHandler.sendMessageDelayed(msg, DLNASERVICE_PAUSE_INTERVAL);
		// Runs at once on the caller's thread, not after the delay.
		freeMemory();
	}

	private void pauseImpr(){
		// Runs on the event thread. It stops the mDNS searches before pausing the native layer,
		// then marks the service paused, which makes the delayed discovery start in resumeImpr and
		// in the reload task skip its work.
		bonjourOff();
		mIsRunningBonjour = false;
		JNI_pause();
		mIsPaused = true;
	}

	protected void startLocalContentsServer(Context context) {
		// Shared instance, later handed to every content player manager built in this class and
		// stopped in onDestroy.
		mLocalContentsServer = LocalContentsServer.getInstance(context);

		String[] ipaddrs = LocalContentsServer.findLocalAddresses();
		// Only the first local address is used. With none, the server is not started, though
		// mLocalContentsServer already holds the instance.
		if(ipaddrs.length <= 0){
			LogUtil.w("There is no IP address");
			return;
		}
		String ipaddr = ipaddrs[0];

		short port = 8080;
		boolean result = false;
		// Tries ports 8080 to 8090 in turn until start succeeds. The increment also runs after the
		// successful try, so port - 1 is the port last tried. Success on 8080 logs 8080; if all
		// eleven fail, port ends at 8091 and the log reports 8090 as failed.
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
		// Does nothing when startLocalContentsServer never ran.
		if (mLocalContentsServer != null) {
			mLocalContentsServer.stop(LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT);
		}
		LogUtil.OUT();
	}

	void setDlnaManagerCommon(DlnaManagerCommon mngCommon){
		// TimerHandler, EventHandler, menuOffCursor and isAVReciver call mDlnaManagerCommon
		// directly, so this must be set before those paths run.
		mDlnaManagerCommon = mngCommon;
	}

	void stopAutoPlaying(){
		// Asks the content player to stop auto play, passing true then false and false.
		if (mAbsContentPlayerManagerImpl != null) {
			mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
		}
	}

	void setCalledFavoriteIndex(int index){
		// Package-level setter; callFavorite writes the same field in demo mode.
		mCalledFavoriteIndex = index;
	}

	int getCalledFavoriteIndex(){
		return mCalledFavoriteIndex;
	}

	String getNetUsbFunction() {
		return mNetUsbFunction;
	}

	void setNetUsbFunction(String func) {
		// The value is stored first; the block below then re-applies it to zones in demo mode.
		mNetUsbFunction = func;
		// Demo mode only: the home manager must be the virtual class and the renderer's model type
		// negative.
		if (mAbsHomeImpl != null && mAbsHomeImpl instanceof HomeVirtualImpl
				&& mRendererInfo != null && mRendererInfo.getModelType() < 0) {
			int zoneCount = mRendererInfo.getZoneCount();
			// Zones are numbered from 1. For example, with getZoneCount() of 2, zones 1 and 2 are
			// read, and each whose selected function maps to a NetUsbInfo source shortcut gets its
			// input set to the new function.
			for (int zoneId = 1; zoneId <= zoneCount; zoneId++) {
				ZoneStatus zoneStatus = ((HomeVirtualImpl)mAbsHomeImpl).getZoneStatus(zoneId, false);
				if (mRendererInfo.getShortcutByFunctionName(zoneId, ShortcutInfo.CATEGORY_SOURCE, zoneStatus.getSelectedFunction()) instanceof NetUsbInfo) {
					mAbsHomeImpl.setInputFunction(zoneId, mNetUsbFunction);
				}
			}
		}
	}

	void addHomeListener(HomeListener listener){
		// Same lazy build as the other feature listeners, but both home classes also take this
		// service in their constructors. Without a renderer, each call replaces the field with a
		// new HomeVirtualImpl before adding the listener.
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
			mAbsHomeImpl.addListener(listener);
		}
	}

	void addHomeSubListener(HomeSubListener listener){
		// Needs mAbsHomeImpl, which addHomeListener or setRenderer creates. setRenderer always
		// leaves one in place.
		mAbsHomeImpl.addSubListener(listener);
	}

	void removeHomeListener(HomeListener listener){
		LogUtil.IN();
		// Both home removals check for null, so they may run before any registration.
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
		// Same lazy build. Only the virtual NET/USB class takes this service in its constructor;
		// the real one receives it through setDlnaManagerService.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			if (mRendererInfo != null) {
				if (mAbsNetUsbManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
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
		// Same pattern for the BD manager: built once when a renderer is set, and replaced by a
		// new virtual one on every call while none is set.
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
		// Same pattern for the CD manager: the class is chosen by the sign of the model type, then
		// the service and renderer are wired in.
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
		// Same lazy build for the CD-R manager, under the renderer lock.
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
		// Same lazy build for the tone manager. The tone forwarding methods below rely on this
		// field.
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
		// Same lazy build for the slideshow interval manager.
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
		// Same lazy build for the graphic EQ manager.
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
		// Same lazy build for the firmware update manager. requestUpdateInfo is the only
		// forwarding method for it that checks for null.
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




    /**
     * Looper handed to the manager implementations
     */
    private Looper mServiceLooper;

    /**
     * HDMI setup manager implements class
     */
    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;

    /**
     * HDMI setup listener add method.
     *
     * @param hdmiSetupListener registration listener
     * @see HdmiSetupListener
     */
    void addHdmiSetupListener(HdmiSetupListener hdmiSetupListener) {
        // Same lazy build for the HDMI setup manager. Its getters below return null until this has
        // run.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsHdmiSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHdmiSetupManagerImpl =
                                new HdmiSetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsHdmiSetupManagerImpl =
                                new HdmiSetupManagerImpl(mServiceLooper);
                    }
                    mAbsHdmiSetupManagerImpl
                            .setDlnaManagerService(this);
                    mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                mAbsHdmiSetupManagerImpl
                        .setDlnaManagerService(this);
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsHdmiSetupManagerImpl.addListener(hdmiSetupListener);
        }
    }

    /**
     * HDMI setup listener removing method.
     *
     * @param hdmiSetupListener listener needs to be removed
     * @see HdmiSetupListener
     */
    void removeHdmiSetupListener(HdmiSetupListener hdmiSetupListener) {
        LogUtil.IN();
        if (mAbsHdmiSetupManagerImpl != null) {
            mAbsHdmiSetupManagerImpl.removeListener(hdmiSetupListener);
        }
    }

    /**
     * Speaker AB setup manager implements class
     */
    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;

    /**
     * Speaker AB setup listener add method.
     *
     * @param speakerABListener registration listener
     * @see SpeakerABListener
     */
    void addSpeakerABListener(SpeakerABListener speakerABListener) {
        // Same lazy build for the speaker A/B manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSpeakerABManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSpeakerABManagerImpl =
                                new SpeakerABVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSpeakerABManagerImpl =
                                new SpeakerABManagerImpl(mServiceLooper);
                    }
                    mAbsSpeakerABManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                mAbsSpeakerABManagerImpl
                        .setDlnaManagerService(this);
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSpeakerABManagerImpl.addListener(speakerABListener);
        }
    }

    /**
     * Speaker AB setup listener removing method.
     *
     * @param speakerABListener listener needs to be removed
     * @see SpeakerABListener
     */
    void removeSpeakerABListener(SpeakerABListener speakerABListener) {
        LogUtil.IN();
        if (mAbsSpeakerABManagerImpl != null) {
            mAbsSpeakerABManagerImpl.removeListener(speakerABListener);
        }
    }

    /**
     * Dialog level setup manager implements class
     */
    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;

    /**
     * Dialog level registration listener.
     *
     * @param dialogLevelListener registration listener
     * @see DialogLevelListener
     */
    void addDialogLevelListener(DialogLevelListener dialogLevelListener) {
        // Same lazy build for the dialog level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDialogLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogLevelManagerImpl =
                                new DialogLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogLevelManagerImpl =
                                new DialogLevelManagerImpl(mServiceLooper);
                    }
                    mAbsDialogLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                mAbsDialogLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsDialogLevelManagerImpl.addListener(dialogLevelListener);
        }
    }

    /**
     * Dialog level listener removing method.
     *
     * @param dialogLevelListener listener needs to be removed
     * @see DialogLevelListener
     */
    void removeDialogLevelListener(DialogLevelListener dialogLevelListener) {
        LogUtil.IN();
        if (mAbsDialogLevelManagerImpl != null) {
            mAbsDialogLevelManagerImpl.removeListener(dialogLevelListener);
        }
    }

    /**
     * Subwoofer level setup manager implements class
     */
    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;

    /**
     * Subwoofer level registration listener.
     *
     * @param subwooferLevelListener registration listener
     * @see SubwooferLevelListener
     */
    void addSubwooferLevelListener(SubwooferLevelListener subwooferLevelListener) {
        // Same lazy build for the subwoofer level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSubwooferLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferLevelManagerImpl =
                                new SubwooferLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSubwooferLevelManagerImpl =
                                new SubwooferLevelManagerImpl(mServiceLooper);
                    }
                    mAbsSubwooferLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                mAbsSubwooferLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferLevelManagerImpl.addListener(subwooferLevelListener);
        }
    }

    /**
     * Subwoofer level listener removing method.
     *
     * @param subwooferLevelListener listener needs to be removed
     * @see SubwooferLevelListener
     */
    void removeSubwooferLevelListener(SubwooferLevelListener subwooferLevelListener) {
        LogUtil.IN();
        if (mAbsSubwooferLevelManagerImpl != null) {
            mAbsSubwooferLevelManagerImpl.removeListener(subwooferLevelListener);
        }
    }

    /**
     * Starts setup state monitoring
     */
    public void startSetupMonitoring() {
        // Needs mAbsSetupManagerImpl, which only addSetupListener creates. setRenderer swaps it
        // only when it already exists.
        mAbsSetupManagerImpl.startStateMonitoring();
    }

    /**
     * Ends setup state monitoring
     */
    public void endSetupMonitoring() {
        mAbsSetupManagerImpl.endStateMonitoring();
    }

    /**
     * Tone control (type2) setup manager implements class
     */
    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;

    /**
     * Tone control (type2)  registration listener.
     *
     * @param toneControlType2Listener registration listener
     * @see ToneControlType2Listener
     */
    void addToneControlType2Listener(ToneControlType2Listener toneControlType2Listener) {
        // Same lazy build for the type 2 tone control manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsToneControlType2ManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlType2ManagerImpl =
                                new ToneControlType2VirtualImpl(mServiceLooper);
                    } else {
                        mAbsToneControlType2ManagerImpl =
                                new ToneControlType2ManagerImpl(mServiceLooper);
                    }
                    mAbsToneControlType2ManagerImpl
                            .setDlnaManagerService(this);
                    mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                mAbsToneControlType2ManagerImpl
                        .setDlnaManagerService(this);
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlType2ManagerImpl.addListener(toneControlType2Listener);
        }
    }

    /**
     * Tone control (type2) listener removing method.
     *
     * @param toneControlType2Listener listener needs to be removed
     * @see ToneControlType2Listener
     */
    void removeToneControlType2Listener(ToneControlType2Listener toneControlType2Listener) {
        LogUtil.IN();
        if (mAbsToneControlType2ManagerImpl != null) {
            mAbsToneControlType2ManagerImpl.removeListener(toneControlType2Listener);
        }
    }

    /**
     * Tone control(type Hi-Fi) setup manager implements class
     */
    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;

    /**
     * Tone control (type Hi-Fi)  registration listener.
     *
     * @param toneControlClassicHiFiListener registration listener
     * @see ToneControlSysHiFiListener
     */
    void addToneControlSysHiFiListener(ToneControlSysHiFiListener toneControlClassicHiFiListener) {
        // Same lazy build for the Hi-Fi tone control manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsToneControlSysHiFiManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlSysHiFiManagerImpl =
                                new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                    } else {
                        mAbsToneControlSysHiFiManagerImpl =
                                new ToneControlSysHiFiManagerImpl(mServiceLooper);
                    }
                    mAbsToneControlSysHiFiManagerImpl
                            .setDlnaManagerService(this);
                    mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsToneControlSysHiFiManagerImpl =
                        new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                mAbsToneControlSysHiFiManagerImpl
                        .setDlnaManagerService(this);
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlSysHiFiManagerImpl.addListener(toneControlClassicHiFiListener);
        }
    }

    /**
     * Tone control (type Hi-Fi) listener removing method.
     *
     * @param toneControlClassicHiFiListener listener needs to be removed
     * @see ToneControlSysHiFiListener
     */
    void removeToneControlSysHiFiListener(ToneControlSysHiFiListener toneControlClassicHiFiListener) {
        LogUtil.IN();
        if (mAbsToneControlSysHiFiManagerImpl != null) {
            mAbsToneControlSysHiFiManagerImpl.removeListener(toneControlClassicHiFiListener);
        }
    }

    /**
     * Channel level setup manager implements class
     */
    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;

    /**
     * Channel level registration listener.
     *
     * @param channelLevelListener registration listener
     * @see ChannelLevelListener
     */
    void addChannelLevelListener(ChannelLevelListener channelLevelListener) {
        // Same lazy build for the channel level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsChannelLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelManagerImpl =
                                new ChannelLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsChannelLevelManagerImpl =
                                new ChannelLevelManagerImpl(mServiceLooper);
                    }
                    mAbsChannelLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                mAbsChannelLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelManagerImpl.addListener(channelLevelListener);
        }
    }

    /**
     * Channel level listener removing method.
     *
     * @param channelLevelListener listener needs to be removed
     * @see ChannelLevelListener
     */
    void removeChannelLevelListener(ChannelLevelListener channelLevelListener) {
        LogUtil.IN();
        if (mAbsChannelLevelManagerImpl != null) {
            mAbsChannelLevelManagerImpl.removeListener(channelLevelListener);
        }
    }

    /**
     * Network information manager implements class
     */
    private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;

    /**
     * Network information registration listener.
     *
     * @param networkInfoListener registration listener
     * @see NetworkInfoListener
     */
    void addNetworkInfoListener(NetworkInfoListener networkInfoListener) {
        // Same lazy build for the network information manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsNetworkInfoManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkInfoManagerImpl =
                                new NetworkInfoVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkInfoManagerImpl =
                                new NetworkInfoManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkInfoManagerImpl
                            .setDlnaManagerService(this);
                    mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                mAbsNetworkInfoManagerImpl
                        .setDlnaManagerService(this);
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsNetworkInfoManagerImpl.addListener(networkInfoListener);
        }
    }

    /**
     * Network information listener removing method.
     *
     * @param networkInfoListener listener needs to be removed
     * @see NetworkInfoListener
     */
    void removeNetworkInfoListener(NetworkInfoListener networkInfoListener) {
        LogUtil.IN();
        if (mAbsNetworkInfoManagerImpl != null) {
            mAbsNetworkInfoManagerImpl.removeListener(networkInfoListener);
        }
    }

    /**
     * Eco mode manager implements class
     */
    private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;

    /**
     * Eco mode registration listener.
     *
     * @param ecoModeListener registration listener
     * @see EcoModeListener
     */
    void addEcoModeListener(EcoModeListener ecoModeListener) {
        // Same lazy build for the eco mode manager. The four eco monitoring methods below use this
        // field directly.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsEcoModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsEcoModeManagerImpl =
                                new EcoModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsEcoModeManagerImpl =
                                new EcoModeManagerImpl(mServiceLooper);
                    }
                    mAbsEcoModeManagerImpl
                            .setDlnaManagerService(this);
                    mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                mAbsEcoModeManagerImpl
                        .setDlnaManagerService(this);
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsEcoModeManagerImpl.addListener(ecoModeListener);
        }
    }

    /**
     * Eco mode  listener removing method.
     *
     * @param ecoModeListener listener needs to be removed
     * @see EcoModeListener
     */
    void removeEcoModeListener(EcoModeListener ecoModeListener) {
        LogUtil.IN();
        if (mAbsEcoModeManagerImpl != null) {
            mAbsEcoModeManagerImpl.removeListener(ecoModeListener);
        }
    }

    /**
     * State monitoring setup  manager implements class
     */
    private AbsSetupManagerImpl mAbsSetupManagerImpl;

    /**
     * Setup state monitoring    listener add method.
     *
     * @param stateMonitoringListener registration listener
     * @see SetupListener
     */
    void addSetupListener(
            SetupListener stateMonitoringListener) {
        // Same lazy build for the setup state manager. Unlike its neighbours, it has no matching
        // remove method in this class.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupManagerImpl =
                                new SetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupManagerImpl =
                                new SetupManagerImpl(mServiceLooper);
                    }
                    mAbsSetupManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSetupManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSetupManagerImpl =
                        new SetupVirtualImpl(mServiceLooper);
                mAbsSetupManagerImpl
                        .setDlnaManagerService(this);
                mAbsSetupManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupManagerImpl
                    .addListener(stateMonitoringListener);
        }
    }

    /**
     * A VideoSelect manager implements class
     */
    private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;

    /**
     * VideoSelect registration listener.
     *
     * @param videoSelectListener registration listener
     * @see VideoSelectListener
     */
    void addVideoSelectListener(VideoSelectListener videoSelectListener) {
        // Same lazy build for the video select manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsVideoSelectManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsVideoSelectManagerImpl =
                                new VideoSelectVirtualImpl(mServiceLooper);
                    } else {
                        mAbsVideoSelectManagerImpl =
                                new VideoSelectManagerImpl(mServiceLooper);
                    }
                    mAbsVideoSelectManagerImpl
                            .setDlnaManagerService(this);
                    mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                mAbsVideoSelectManagerImpl
                        .setDlnaManagerService(this);
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsVideoSelectManagerImpl.addListener(videoSelectListener);
        }
    }

    /**
     * VideoSelect listener removing method.
     *
     * @param videoSelectListener listener needs to be removed
     * @see VideoSelectListener
     */
    void removeVideoSelectListener(VideoSelectListener videoSelectListener) {
        LogUtil.IN();
        if (mAbsVideoSelectManagerImpl != null) {
            mAbsVideoSelectManagerImpl.removeListener(videoSelectListener);
        }
    }

    /**
     * A PictureMode manager implements class
     */
    private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;

    /**
     * PictureMode registration listener.
     *
     * @param pictureModeListener registration listener
     * @see PictureModeListener
     */
    void addPictureModeListener(PictureModeListener pictureModeListener) {
        // Same lazy build for the picture mode manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsPictureModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsPictureModeManagerImpl =
                                new PictureModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsPictureModeManagerImpl =
                                new PictureModeManagerImpl(mServiceLooper);
                    }
                    mAbsPictureModeManagerImpl
                            .setDlnaManagerService(this);
                    mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                mAbsPictureModeManagerImpl
                        .setDlnaManagerService(this);
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsPictureModeManagerImpl.addListener(pictureModeListener);
        }
    }

    /**
     * PictureMode listener removing method.
     *
     * @param pictureModeListener listener needs to be removed
     * @see PictureModeListener
     */
    void removePictureModeListener(PictureModeListener pictureModeListener) {
        LogUtil.IN();
        if (mAbsPictureModeManagerImpl != null) {
            mAbsPictureModeManagerImpl.removeListener(pictureModeListener);
        }
    }

    /**
     * Currently selected renderer, guarded by AbsManagerImpl.mRendererLock. setRenderer replaces
     * it, and reloadRendererDetail can swap in a fresh copy for the same UDN.
     */
    private RendererInfo mRendererInfo = null;

    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
    private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
    private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
    private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
    private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
    private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
    private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
    private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;

    void addAudysseyListener(AudysseyListener listener) {
        // Same lazy build for the sound calibration manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsAudysseyManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                    }
                    mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                    mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudysseyManagerImpl.addListener(listener);
        }
    }

    void removeAudysseyListener(AudysseyListener listener) {
        LogUtil.IN();
        if (null!=mAbsAudysseyManagerImpl) {
            mAbsAudysseyManagerImpl.removeListener(listener);
        }
    }

    void addTunerListener(TunerListener listener) {
        // Same lazy build for the tuner manager. The tuner section further down uses this field
        // without null checks.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsTunerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                    }
                    mAbsTunerManagerImpl.setDlnaManagerService(this);
                    mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                mAbsTunerManagerImpl.setDlnaManagerService(this);
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsTunerManagerImpl.addListener(listener);
        }
    }

    void removeTunerListener(TunerListener listener) {
        LogUtil.IN();
        if (null!=mAbsTunerManagerImpl) {
            mAbsTunerManagerImpl.removeListener(listener);
        }
    }

    void addDockListener(DockListener listener) {
        // Same lazy build for the dock manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                    }
                    mAbsDockManagerImpl.setDlnaManagerService(this);
                    mAbsDockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                mAbsDockManagerImpl.setDlnaManagerService(this);
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDockManagerImpl.addListener(listener);
        }
    }

    void removeDockListener(DockListener listener) {
        LogUtil.IN();
        if (null!=mAbsDockManagerImpl) {
            mAbsDockManagerImpl.removeListener(listener);
        }
    }

    void addContentPlayerListener(ContentPlayerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            // doInitialization is true only when a new content player manager was made in this
            // call, and onDemo records whether it is the virtual kind.
            boolean doInitialization = false;
            boolean onDemo = false;
            // With a renderer, an existing manager is reused as is and nothing is re-initialised.
            // Without one, a new virtual manager always replaces the field.
            if (mRendererInfo != null) {
                if (mAbsContentPlayerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        onDemo = true;
                        doInitialization = true;
                    } else {
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        doInitialization = true;
                    }
                }
            } else {
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,getApplicationContext(), mLocalContentsServer);
                onDemo = true;
                doInitialization = true;
            }

            // The order for a new manager: set demo mode, load server content, load both
            // histories, load both screen types, then wire the service and renderer. The true and
            // false arguments are the two flavours of history and screen type.
            if (doInitialization) {
                SettingControl.getInstance(getApplicationContext()).setOnDemo(onDemo);
                mAbsContentPlayerManagerImpl.initServerContent();
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsContentPlayerManagerImpl.addListener(listener);
        }
    }

    void removeContentPlayerListener(ContentPlayerListener listener) {
        LogUtil.IN();
        if (null!=mAbsContentPlayerManagerImpl) {
            mAbsContentPlayerManagerImpl.removeListener(listener);
        }
    }

    void addDialogEnhancerListener(DialogEnhancerListener listener) {
        // Same lazy build for the dialog enhancer manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDialogEnhancerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                    }
                    mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                    mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDialogEnhancerManagerImpl.addListener(listener);
        }
    }

    void removeDialogEnhancerListener(DialogEnhancerListener listener) {
        LogUtil.IN();
        if (null!=mAbsDialogEnhancerManagerImpl) {
            mAbsDialogEnhancerManagerImpl.removeListener(listener);
        }
    }

    void addSlideShowListener(SlideShowListener listener) {
        // Same lazy build for the slide show manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSlideShowManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                    }
                    mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                    mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSlideShowManagerImpl.addListener(listener);
        }
    }

    void removeSlideShowListener(SlideShowListener listener) {
        LogUtil.IN();
        if (null!=mAbsSlideShowManagerImpl) {
            mAbsSlideShowManagerImpl.removeListener(listener);
        }
    }

    void addAudioListener(AudioListener listener) {
        // Same lazy build for the audio manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsAudioManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                    }
                    mAbsAudioManagerImpl.setDlnaManagerService(this);
                    mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                mAbsAudioManagerImpl.setDlnaManagerService(this);
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudioManagerImpl.addListener(listener);
        }
    }

    void removeAudioListener(AudioListener listener) {
        LogUtil.IN();
        if (null!=mAbsAudioManagerImpl) {
            mAbsAudioManagerImpl.removeListener(listener);
        }
    }

    void addGeneralListener(GeneralListener listener) {
        // Same lazy build for the general manager. The update...UserChanged methods below need it.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsGeneralManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                    } else {
                        mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                    }
                    mAbsGeneralManagerImpl.setDlnaManagerService(this);
                    mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                mAbsGeneralManagerImpl.setDlnaManagerService(this);
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsGeneralManagerImpl.addListener(listener);
        }
    }

    void removeGeneralListener(GeneralListener listener) {
        LogUtil.IN();
        if (null!=mAbsGeneralManagerImpl) {
            mAbsGeneralManagerImpl.removeListener(listener);
        }
    }

    void addSurroundParameterListener(SurroundParameterListener listener) {
        // Same lazy build for the surround parameter manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSurroundParameterManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                    }
                    mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                    mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSurroundParameterManagerImpl.addListener(listener);
        }
    }

    void removeSurroundParameterListener(SurroundParameterListener listener) {
        LogUtil.IN();
        if (null!=mAbsSurroundParameterManagerImpl) {
            mAbsSurroundParameterManagerImpl.removeListener(listener);
        }
    }

    void addInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        // Unlike most listeners, a null listener is rejected with a log and nothing else happens.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
        } else {
            synchronized (AbsManagerImpl.mRendererLock) {
                LogUtil.IN();
                if (mAbsInputSetupManagerImpl == null) {
                    // No renderer and no manager yet: the method logs and returns without
                    // registering, so the input select getters later find a null manager.
                    if (mRendererInfo == null) {
                        LogUtil.e("Error: No renderer selected");
                        return;
                    }

                    if (mRendererInfo.getModelType() < 0) {
                        mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                    }
                    mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                    mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                }
                // Always true at this point, since the branch above either built the manager or
                // returned.
                if (mAbsInputSetupManagerImpl != null) {
                    mAbsInputSetupManagerImpl.addListener(listener);
                }
            }
        }
    }

    void removeInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        if (null!=mAbsInputSetupManagerImpl) {
            mAbsInputSetupManagerImpl.removeListener(listener);
        }
    }

    void addHideSourcesListener(HideSourcesListener listener) {
        // Same rules as addInputSelectListener: a null listener is rejected, and a missing
        // renderer stops the first registration.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
        } else {
            synchronized (AbsManagerImpl.mRendererLock) {
                LogUtil.IN();
                if (mAbsHideSourcesManagerImpl == null) {
                    if (mRendererInfo == null) {
                        LogUtil.e("Error: No renderer selected");
                        return;
                    }

                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                    } else {
                        mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                    }
                    mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                    mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                }
                if (mAbsHideSourcesManagerImpl != null) {
                    mAbsHideSourcesManagerImpl.addListener(listener);
                }
            }
        }
    }

    void removeHideSourcesListener(HideSourcesListener listener) {
        LogUtil.IN();
        if (null!=mAbsHideSourcesManagerImpl) {
            mAbsHideSourcesManagerImpl.removeListener(listener);
        }
    }

    void addSetupLockListener(SetupLockListener listener){
        // Same lazy build for the setup lock manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSetupLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupLockManagerImpl  = new SetupLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupLockManagerImpl  = new SetupLockManagerImpl(mServiceLooper);
                    }
                    mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                    mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSetupLockManagerImpl  = new SetupLockVirtualImpl(mServiceLooper);
                mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupLockManagerImpl.addListener(listener);
        }
    }

    void removeSetupLockListener(SetupLockListener listener){
        LogUtil.IN();
        if (null!=mAbsSetupLockManagerImpl) {
            mAbsSetupLockManagerImpl.removeListener(listener);
        }
    }
    /**
     * Set while the native layer is paused or restarting. resumeImpr and the reload task read it
     * before starting discovery.
     */
    private volatile boolean mIsPaused = false;
    /**
     * Guards mRendererInfos. When held together with the renderer lock, it is taken second.
     */
    private Object mRendererInfosLock = new Object();

    private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
    private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
    private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
    private AbsMenuLockManagerImpl mAbsMenuLockManagerImpl;

    void addNetworkAirPlayListener(AirPlayListener listener) {
        // Same lazy build for the network streaming manager; the virtual and real class names
        // differ in case.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsNetworkAirPlayManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirplayManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkAirPlayManagerImpl.addListener(listener);
        }
    }

    void removeNetworkAirPlayListener(AirPlayListener listener) {
        LogUtil.IN();
        if (mAbsNetworkAirPlayManagerImpl != null) {
            mAbsNetworkAirPlayManagerImpl.removeListener(listener);
        }
    }

    void addNetworkSpotifyListener(SpotifyListener listener) {
        // Same lazy build for the streaming service manager held in mAbsNetworkSpotifyManagerImpl.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsNetworkSpotifyManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkSpotifyManagerImpl = new SpotifyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkSpotifyManagerImpl = new NetworkSpotifyManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkSpotifyManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkSpotifyManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsNetworkSpotifyManagerImpl = new SpotifyVirtualImpl(mServiceLooper);
                mAbsNetworkSpotifyManagerImpl.setDlnaManagerService(this);
                mAbsNetworkSpotifyManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkSpotifyManagerImpl.addListener(listener);
        }
    }

    void removeNetworkSpotifyListener(SpotifyListener listener) {
        LogUtil.IN();
        if (mAbsNetworkSpotifyManagerImpl != null) {
            mAbsNetworkSpotifyManagerImpl.removeListener(listener);
        }
    }

    public SpotifyStatus getSpotify(List<String> spotifyIds, boolean forceRefresh) {
        // Reverses the argument order: the ID list comes first here, and the refresh flag comes
        // first in the manager call. The request method below does the same.
        return mAbsNetworkSpotifyManagerImpl.getSpotify(forceRefresh, spotifyIds);
    }

    public void requestSpotify(List<String> spotifyIds, boolean forceRefresh) {
        mAbsNetworkSpotifyManagerImpl.requestSpotify(forceRefresh, spotifyIds);
    }

    public void setSpotify(ParamStatus param) {
        mAbsNetworkSpotifyManagerImpl.setSpotify(param);
    }

    public void addChannelLevelMonitoringListener(ChannelLevelMonitoringListener listener) {
        // Same lazy build for the channel level monitoring manager, under the renderer lock.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();

            if (mRendererInfo != null) {
                if (mAbsChannelLevelMonitoringManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringVirtualImpl(mServiceLooper);
                    } else {
                        mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringManagerImpl(mServiceLooper);
                    }
                    mAbsChannelLevelMonitoringManagerImpl.setDlnaManagerService(this);
                    mAbsChannelLevelMonitoringManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringVirtualImpl(mServiceLooper);
                mAbsChannelLevelMonitoringManagerImpl.setDlnaManagerService(this);
                mAbsChannelLevelMonitoringManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelMonitoringManagerImpl.addListener(listener);
        }
    }

    public void removeChannelLevelMonitoringListener(ChannelLevelMonitoringListener listener) {
        LogUtil.IN();
        if (mAbsChannelLevelMonitoringManagerImpl != null) {
            mAbsChannelLevelMonitoringManagerImpl.removeListener(listener);
        }
    }

    public void requestChannelLevelMonitoring(List<String> channelLevelMonitoringIds, boolean forceRefresh) {
        // Flag and ID list are reversed on the way to the manager, as in the getter below.
        mAbsChannelLevelMonitoringManagerImpl.requestChannelLevelMonitoring(forceRefresh, channelLevelMonitoringIds);
    }

    public void setChannelLevelMonitoring(ParamStatus param) {
        mAbsChannelLevelMonitoringManagerImpl.setChannelLevelMonitoring(param);
    }

    public ChannelLevelMonitoringStatus getChannelLevelMonitoring(List<String> channelLevelMonitoringIds, boolean forceCabinet) {
        return mAbsChannelLevelMonitoringManagerImpl.getChannelLevelMonitoring(forceCabinet, channelLevelMonitoringIds);
    }

    void addBluetoothListener(BluetoothTransmitterListener listener) {
        // Same lazy build for the Bluetooth transmitter manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBluetoothTransmitterManager == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
                    }
                    mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                    mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
            }
            mAbsBluetoothTransmitterManager.addListener(listener);
        }
    }

    void removeBluetoothTransmitterListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();
        if (mAbsBluetoothTransmitterManager != null) {
            mAbsBluetoothTransmitterManager.removeListener(listener);
        }
    }

    void addNetworkSubwooferListener(SubwooferListener listener) {
        // Same lazy build for the subwoofer manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSubwooferManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSubwooferManagerImpl = new SubwooferManagerImpl(mServiceLooper);
                    }
                    mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                    mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferManagerImpl.addListener(listener);
        }
    }

    void addNetworkBalanceListener(BalanceListener listener) {
        // Same lazy build for the balance manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBalanceManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBalanceManagerImpl = new BalanceManagerImpl(mServiceLooper);
                    }
                    mAbsBalanceManagerImpl.setDlnaManagerService(this);
                    mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                mAbsBalanceManagerImpl.setDlnaManagerService(this);
                mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBalanceManagerImpl.addListener(listener);
        }
    }

    void removeNetworkBalanceListener(BalanceListener listener) {
        LogUtil.IN();
        if (mAbsBalanceManagerImpl != null) {
            mAbsBalanceManagerImpl.removeListener(listener);
        }
    }

    void removeNetworkSubwooferListener(SubwooferListener listener) {
        LogUtil.IN();
        if (mAbsSubwooferManagerImpl != null) {
            mAbsSubwooferManagerImpl.removeListener(listener);
        }
    }

    void addBassSyncListener(BassSyncListener listener) {
        // Same lazy build for the bass sync manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBassSyncManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                    }
                    mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                    mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBassSyncManagerImpl.addListener(listener);
        }
    }

    void removeBassSyncListener(BassSyncListener listener) {
        LogUtil.IN();
        if (mAbsBassSyncManagerImpl != null) {
            mAbsBassSyncManagerImpl.removeListener(listener);
        }
    }

    void addMenuLockListener(MenuLockListener listener) {
        // Same lazy build for the menu lock manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsMenuLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsMenuLockManagerImpl = new MenuLockManagerImpl(mServiceLooper);
                    }
                    mAbsMenuLockManagerImpl.setDlnaManagerService(this);
                    mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
                mAbsMenuLockManagerImpl.setDlnaManagerService(this);
                mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsMenuLockManagerImpl.addListener(listener);
        }
    }

    void removeMenuLockListener(MenuLockListener listener) {
        LogUtil.IN();
        if (mAbsMenuLockManagerImpl != null) {
            mAbsMenuLockManagerImpl.removeListener(listener);
        }
    }

    RendererInfo[] getRendererList() {
        LogUtil.IN();
        // Returns a new array copy made under the lock, so callers cannot change the service's
        // list. The native fetch runs only when the field is null, which onCreate prevents by
        // installing an empty list.
        synchronized (mRendererInfosLock) {
            if (mRendererInfos == null) {
                mRendererInfos = new ArrayList<RendererInfo>();
                RendererInfo[] infos;
                infos = JNI_getRendererList();
                int n = infos.length;
                LogUtil.d("DlnaManagerService Infos available");
                for (int i = 0; i < n; i++) {
                    mRendererInfos.add(infos[i]);
                }
            }
            return mRendererInfos.toArray(new RendererInfo[mRendererInfos.size()]);
        }
    }

    void reloadRendererList() {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            // The lock is held only while the task is submitted. The restart itself runs on an
            // executor thread afterwards.
            new ReloadRendererListAsyncTask().execute();
        }
    }

    void searchDevice() {
        LogUtil.IN();
        // Passes straight to the native layer; results come back as presence notices through
        // onRendererNotify.
        JNI_searchDevice();
    }

    void searchDeviceDMS() {
        LogUtil.IN();
        JNI_searchDeviceDMS();
    }

    void searchTarget(String target) {
        LogUtil.IN();
        JNI_searchTarget(target);
    }

    RendererInfo getRendererByIp(String ip) {
        LogUtil.IN();
        // Returns the native layer's entry as is. Nothing is added to mRendererInfos here.
        return JNI_getRendererByIp(ip);
    }

    RendererInfo getRendererByUdn(String udn) {
        LogUtil.IN();
        return JNI_getRendererByUdn(udn);
    }

    RendererInfo getRendererDetail(final String rendererId) {
        LogUtil.IN();

        RendererInfo detailInfo = null;
        // The native call runs on a one-off executor thread so the caller can wait with a bound of
        // 30 seconds.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            Future<RendererInfo> future = executor.submit(() -> JNI_getRendererDetail(rendererId));
            // Blocks the caller for up to 30 s. A native exception, an interrupt or a timeout is
            // only logged, and detailInfo stays null.
            detailInfo = future.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            LogUtil.e("Error: Exception in the method: " + e.getCause());
        } catch (InterruptedException e) {
            LogUtil.e("Error: Process was interrupted.");
        } catch (TimeoutException e) {
            LogUtil.e("Error: Timeout.");
        } finally {
            // The executor is shut down on every path. A call that timed out keeps running on its
            // thread until the native side returns.
            executor.shutdown();
        }

        // A found detail replaces the first list entry with the same UDN, ignoring case. The loop
        // stops right after the swap, and the fresh copy now sits at the end of the list.
        synchronized (mRendererInfosLock) {
            if (detailInfo != null && mRendererInfos != null) {
                for (RendererInfo info : mRendererInfos) {
                    if (info.getUdn().equalsIgnoreCase(detailInfo.getUdn())) {
                        mRendererInfos.remove(info);
                        mRendererInfos.add(detailInfo);
                        break;
                    }
                }
            }
        }

        return detailInfo;

    }

    int reloadRendererDetail(final String rendererId) {
        LogUtil.IN();
        // Native result codes: 1 means reloaded and changed, 0 reloaded with no change, -1 no such
        // renderer, -2 failure.
        final int ret = JNI_reloadRendererDetail(rendererId);
        // Only a changed result triggers a fresh detail fetch. Every code, including the errors,
        // is returned as is.
        if (ret == RELOAD_RENDERERDETAIL_OK_CHNAGED) {
            /** Execution succeed */
            RendererInfo info = getRendererDetail(rendererId);
            if (info != null) {
                // The selection is replaced only if the reloaded renderer is the selected one
                // (same UDN). A parse failure is printed and the unparsed copy still becomes
                // mRendererInfo.
                if (mRendererInfo != null && info.getUdn().equals(mRendererInfo.getUdn())) {
                    try {
                        info.doParseXmls(getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mRendererInfo = info;
                }
            }
        }
        return ret;
    }

    /**
     * Restarts the native renderer discovery in the background and then
     * restarts Bonjour discovery on the main thread.
     */
    private class ReloadRendererListAsyncTask {

        public void execute() {
            // One executor per reload, shut down right after submission so its thread ends when
            // the task does.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
            executor.shutdown();
        }

        class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // The mDNS searches are stopped and the renderer list replaced with an empty one
                // before the native restart begins.
                mRendererInfos = onPreExecute();
                doInBackGround();
                handler.postDelayed(() -> onPostExecute(), TIME_START);
            }
        }

        List<RendererInfo> onPreExecute() {
            bonjourOff();
            mIsRunningBonjour = false;

            return new ArrayList<>();
        }

        // ---------- Run on the B.G thread -------------- //

        void doInBackGround() {
            // mIsPaused is true for the length of JNI_restart, so a delayed discovery start from
            // resumeImpr that fires meanwhile skips its work.
            mIsPaused = true;
            LogUtil.d("DLDC::JNI restarting");
            JNI_restart();
            LogUtil.d("DLDC::JNI restarting done.");
            mIsPaused = false;
        }

        // ---------- Run on the UI Thread -------------- //

        void onPostExecute() {
            // Starts discovery only if no pause came in after the restart and no search is already
            // running.
            if (!mIsPaused && !mIsRunningBonjour) {
                bonjour(getServiceContext());
                LogUtil.d("DLDC::Bonjour discovery started.");
                mIsRunningBonjour = true;
            }
        }
    }



    RendererInfo getRenderer() {
        // Reads the selection under the renderer lock, so a caller never sees it while setRenderer
        // is halfway through.
        synchronized (AbsManagerImpl.mRendererLock) {
            return mRendererInfo;
        }
    }

    /* Checks a device description through the native layer */
    String checkDeviceDescription(final String deviceLocation, final String destTmpFileName) {
        LogUtil.IN();
        // Serialised on AbsManagerImpl.mLockObject, a different lock from the renderer lock, so
        // only one description check runs at a time.
        synchronized (AbsManagerImpl.mLockObject) {
            return JNI_checkDeviceDescription(deviceLocation, destTmpFileName);
        }
    }



	private AbsAudioManagerImpl mAbsAudioManagerImpl;

	/**
	 * Local content server started in onCreate. It is handed to every content player manager made
	 * in this class.
	 */
	private LocalContentsServer mLocalContentsServer;

	/**
	 * True from a successful setRenderer or a reconnect notice until the 10 s timeout or a failed
	 * setRenderer clears it. The disconnect path in onRendererNotifyImpl acts only while it is
	 * true.
	 */
	private volatile boolean mIsConnectingRenderer = false;

    void setRenderer(RendererInfo rendererInfo) {
    	LogUtil.d("setRenderer : " + rendererInfo);
    	if (rendererInfo != null) LogUtil.d("setRenderer : " + rendererInfo.getFriendlyName());

    	// Demo-mode settings are deleted on every call, null included, before the renderer lock is
    	// taken.
    	SettingControl settingControl = SettingControl.getInstance(this.getApplicationContext());

    	settingControl.deleteDemoModeSettings(this);

		synchronized (AbsManagerImpl.mRendererLock) {
			if (null != mRendererInfo) { LogUtil.i("before-> " + mRendererInfo.getFriendlyName()); } else { LogUtil.i("before-> null"); }
			boolean rendererChanged = false;

			// Parses the renderer's XML first. An IOException turns the call into a disconnect by
			// treating the renderer as null.
			if (null != rendererInfo) {
				try {
					rendererInfo.doParseXmls(this.getApplicationContext());
				} catch (IOException e) {
					LogUtil.e("doParseXmls error :" + e.getStackTrace());
					rendererInfo = null;// Connect failure
				}
			}

			if (null != rendererInfo) {
				LogUtil.i("after-> " + rendererInfo.getFriendlyName());
				// A usable renderer cancels any pending 10 s timeout on the event thread, so an
				// earlier disconnect notice cannot clear the new selection.
				if (mEventHandler.hasMessages(CONNECTION_TIMEOUT_NOTIFY)) { mEventHandler.removeMessages(CONNECTION_TIMEOUT_NOTIFY); }

				mIsConnectingRenderer = true;

				rendererInfo.getFriendlyName();

			} else {
				LogUtil.i("after-> null");
				mIsConnectingRenderer = false;
			}
			mRendererInfo = rendererInfo;

			if (null != mRendererInfo) {
				// Only non-null renderers are added to the settings.
				settingControl.addRenderer(rendererInfo);
			}

			// Demo mode is on when no renderer is set; otherwise the renderer's own demo flag
			// decides.
			boolean isOnDemo = (null != mRendererInfo) ? mRendererInfo.isDemoRenderer() : true;
			settingControl.setOnDemo(isOnDemo);

            // HomeImp
			if (mAbsHomeImpl != null) {
				// The home manager always exists after this section. A missing one is made
				// virtual, and one whose class does not match the model type is replaced. With a
				// null renderer, an existing manager only receives the null renderer.
				mAbsHomeImpl.setRenderer(mRendererInfo);
			} else {
				mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
				rendererChanged = true;
			}
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsHomeImpl instanceof HomeVirtualImpl)) {
						mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsHomeImpl instanceof HomeManagerImpl)) {
						mAbsHomeImpl = new HomeManagerImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				}
			}
	        // Only a newly made manager is wired to the service and renderer here. A reused one
	        // already got the renderer above.
	        if (rendererChanged) {
	    		mAbsHomeImpl.setDlnaManagerService(this);
	    		mAbsHomeImpl.setRenderer(mRendererInfo);
	    		rendererChanged = false;
	        }

			if (mRendererInfo != null && mAbsHomeImpl instanceof HomeVirtualImpl) {
				// In demo mode the NET/USB function is read back from zone 1 of the virtual home
				// state and re-applied through setNetUsbFunction.
				setNetUsbFunction(((HomeVirtualImpl) mAbsHomeImpl).getZoneStatus(1, false).getSelectedFunction());

			}

			// NetUsbImpl
			if (mAbsNetUsbManagerImpl != null) {
				// The NET/USB manager follows the home rule. In addition, init() runs on every
				// call with a real renderer, whether the manager is new or reused.
				mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
			} else {
				mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
				rendererChanged = true;
			}
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsNetUsbManagerImpl instanceof NetUsbVirtualImpl)) {
						mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsNetUsbManagerImpl instanceof NetUsbManagerImpl)) {
						mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
						rendererChanged = true;
					}
					mAbsNetUsbManagerImpl.init();
				}
			}
	        if (rendererChanged) {
	        	mAbsNetUsbManagerImpl.setDlnaManagerService(this);
	        	mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
	        	rendererChanged = false;
	        }

			// CdRImpl
			if (mAbsCdRManagerImpl != null) {
				// From here on, each block touches only managers that already exist. The current
				// one first gets the new renderer. It is then replaced when its class no longer
				// matches the model type (negative means virtual), and always replaced by a new
				// virtual one when the renderer is null. A replacement is wired to the service and
				// renderer; managers never built stay null.
				mAbsCdRManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsCdRManagerImpl instanceof CdRVirtualImpl)) {
							mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsCdRManagerImpl instanceof CdRManagerImpl)) {
							mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsCdRManagerImpl.setDlnaManagerService(this);
		            mAbsCdRManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneImpl
			if (mAbsToneManagerImpl != null) {
				// Tone manager, same rule. For example, a ToneManagerImpl kept from a renderer
				// with model type 2 becomes a new ToneVirtualImpl when the new renderer reports
				// -1, and the replacement is wired just below.
				mAbsToneManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneManagerImpl instanceof ToneVirtualImpl)) {
							mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneManagerImpl instanceof ToneManagerImpl)) {
							mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneManagerImpl.setDlnaManagerService(this);
		            mAbsToneManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SpeakerABImpl
			if (mAbsSpeakerABManagerImpl != null) {
				// Speaker A/B manager, same rule. With a null renderer a fresh virtual instance is
				// made even when the current one is already virtual.
				mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABVirtualImpl)) {
							mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABManagerImpl)) {
							mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
		        	mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
		        	rendererChanged = false;
		        }
			}

			// FirmwareUpdateImpl
			if (mAbsFirmwareUpdateManagerImpl != null) {
				// Firmware update manager, same swap. requestUpdateInfo checks this field for
				// null, so it tolerates the manager never having been built.
				mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateVirtualImpl)) {
							mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateManagerImpl)) {
							mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
		        	mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
		        	rendererChanged = false;
		        }
			}

			// HdmiSetupImpl
			if (mAbsHdmiSetupManagerImpl != null) {
				// HDMI setup manager, same swap. The HDMI getters below return null while this
				// field is still null.
				mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupVirtualImpl)) {
							mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupManagerImpl)) {
							mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
		            mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HiFiDialogLevelImpl
			if (mAbsDialogLevelManagerImpl != null) {
				// Dialog level manager, same swap. getModelType() below 0 selects the virtual
				// class, and 0 or above selects the real one.
				mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelVirtualImpl)) {
							mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelManagerImpl)) {
							mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
		            mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HiFiSubwooferLevelImpl
			if (mAbsSubwooferLevelManagerImpl != null) {
				// Subwoofer level manager, same swap and wiring.
				mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelVirtualImpl)) {
							mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelManagerImpl)) {
							mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
		            mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneControlType2Manager
			if (mAbsToneControlType2ManagerImpl != null) {
				// Type 2 tone control manager, same swap and wiring.
				mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2VirtualImpl)) {
							mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2ManagerImpl)) {
							mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
		            mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneControlSysHiFiManager
			if (mAbsToneControlSysHiFiManagerImpl != null) {
				// Hi-Fi tone control manager, same swap and wiring.
				mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiVirtualImpl)) {
							mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiManagerImpl)) {
							mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
		            mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ChannelLevelImpl
			if (mAbsChannelLevelManagerImpl != null) {
				// Channel level manager, same swap and wiring.
				mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelVirtualImpl)) {
							mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelManagerImpl)) {
							mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
		        	mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// NetworkInfoImpl
			if (mAbsNetworkInfoManagerImpl != null) {
				// Network information manager, same swap and wiring.
				mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoVirtualImpl)) {
							mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoManagerImpl)) {
							mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
		        	mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// EcoModeImpl
			if (mAbsEcoModeManagerImpl != null) {
				// Eco mode manager, same swap and wiring.
				mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsEcoModeManagerImpl instanceof EcoModeVirtualImpl)) {
							mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsEcoModeManagerImpl instanceof EcoModeManagerImpl)) {
							mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsEcoModeManagerImpl.setDlnaManagerService(this);
		            mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// VideoSelectImpl
			if (mAbsVideoSelectManagerImpl != null) {
				// Video select manager, same swap and wiring.
				mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectVirtualImpl)) {
							mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectManagerImpl)) {
							mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
		            mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// PictureModeImpl
			if (mAbsPictureModeManagerImpl != null) {
				// Picture mode manager, same swap and wiring.
				mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsPictureModeManagerImpl instanceof PictureModeVirtualImpl)) {
							mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsPictureModeManagerImpl instanceof PictureModeManagerImpl)) {
							mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsPictureModeManagerImpl.setDlnaManagerService(this);
		            mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SpeakerPresetImpl
			if (mAbsSpeakerPresetManagerImpl != null) {
				// Speaker preset manager, one of the two also built by the public add methods at
				// the top of the class. Same swap and wiring.
				mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSpeakerPresetManagerImpl instanceof SpeakerPresetVirtualImpl)) {
							mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSpeakerPresetManagerImpl instanceof SpeakerPresetManagerImpl)) {
							mAbsSpeakerPresetManagerImpl = new SpeakerPresetManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
		        	mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// DiracLiveFilterImpl
			if (mAbsDiracLiveFilterManagerImpl != null) {
				// Live filter manager, the other public one. Same swap and wiring.
				mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDiracLiveFilterManagerImpl instanceof DiracLiveFilterVirtualImpl)) {
							mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDiracLiveFilterManagerImpl instanceof DiracLiveFilterManagerImpl)) {
							mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDiracLiveFilterManagerImpl.setDlnaManagerService(this);
		            mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// AudysseyImpl
			if (mAbsAudysseyManagerImpl != null) {
				// Sound calibration manager, same swap and wiring.
				mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsAudysseyManagerImpl instanceof AudysseyVirtualImpl)) {
							mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsAudysseyManagerImpl instanceof AudysseyManagerImpl)) {
							mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsAudysseyManagerImpl.setDlnaManagerService(this);
		        	mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// TunerImpl
			if (mAbsTunerManagerImpl != null) {
				// Tuner manager, same swap and wiring.
				mAbsTunerManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsTunerManagerImpl instanceof TunerVirtualImpl)) {
							mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsTunerManagerImpl instanceof TunerManagerImpl)) {
							mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsTunerManagerImpl.setDlnaManagerService(this);
		        	mAbsTunerManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// DockImpl
			if (mAbsDockManagerImpl != null) {
				// Dock manager, same swap and wiring.
				mAbsDockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDockManagerImpl instanceof DockVirtualImpl)) {
							mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDockManagerImpl instanceof DockManagerImpl)) {
							mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsDockManagerImpl.setDlnaManagerService(this);
		        	mAbsDockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// CdImpl
			if (mAbsCdManagerImpl != null) {
				// CD manager, same swap and wiring.
				mAbsCdManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsCdManagerImpl instanceof CdVirtualImpl)) {
							mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsCdManagerImpl instanceof CdManagerImpl)) {
							mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsCdManagerImpl.setDlnaManagerService(this);
		        	mAbsCdManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BdImpl
			if (mAbsBdManagerImpl != null) {
				// BD manager, same swap and wiring.
				mAbsBdManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBdManagerImpl instanceof BdVirtualImpl)) {
							mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsBdManagerImpl instanceof BdManagerImpl)) {
							mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsBdManagerImpl.setDlnaManagerService(this);
		        	mAbsBdManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ContentPlayerImpl
			if (mAbsContentPlayerManagerImpl == null) {
				// Unlike the feature managers above, the content player is created here when it is
				// missing, as a virtual one.
				mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
				rendererChanged = true;
			}
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerVirtualImpl)) {
						// The outgoing manager is finished with finishManager before its
						// replacement is built. Both kinds of replacement get the shared local
						// content server.
						mAbsContentPlayerManagerImpl.finishManager();
						mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerManagerImpl)) {
						mAbsContentPlayerManagerImpl.finishManager();
						mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
						rendererChanged = true;
					}
				}
			}

	        if (rendererChanged) {
	        	// A new manager is only wired here. Its server content and histories are not
	        	// loaded on this path; addContentPlayerListener loads them when it creates one
	        	// itself.
	        	mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
	        	mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
	            rendererChanged = false;
	        } else {
	        	// A reused manager is re-initialised in the same order as in
	        	// addContentPlayerListener, then given the renderer, and its auto play is stopped.
	        	mAbsContentPlayerManagerImpl.initServerContent();
	        	mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
	        	mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
	        	mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
	        	mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
	        	mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
	        	mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
	        }

			// DialogEnhancerImp
			if (mAbsDialogEnhancerManagerImpl != null) {
				// Dialog enhancer manager, same swap and wiring as the feature blocks above.
				mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerVirtualImpl)) {
							mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerManagerImpl)) {
							mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
		            mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SlideShowImp
			if (mAbsSlideShowManagerImpl != null) {
				// Slide show manager, same swap and wiring.
				mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSlideShowManagerImpl instanceof SlideShowVirtualImpl)) {
							mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSlideShowManagerImpl instanceof SlideShowManagerImpl)) {
							mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSlideShowManagerImpl.setDlnaManagerService(this);
		            mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// AudioImp
			if (mAbsAudioManagerImpl != null) {
				// Audio manager, same swap and wiring.
				mAbsAudioManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsAudioManagerImpl instanceof AudioVirtualImpl)) {
							mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsAudioManagerImpl instanceof AudioManagerImpl)) {
							mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsAudioManagerImpl.setDlnaManagerService(this);
		            mAbsAudioManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// GeneralImp
			if (mAbsGeneralManagerImpl != null) {
				// General manager, same swap and wiring.
				mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsGeneralManagerImpl instanceof GeneralVirtualImpl)) {
							mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsGeneralManagerImpl instanceof GeneralManagerImpl)) {
							mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsGeneralManagerImpl.setDlnaManagerService(this);
		            mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SurroundParameterImp
			if (mAbsSurroundParameterManagerImpl != null) {
				// Surround parameter manager, same swap and wiring.
				mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterVirtualImpl)) {
							mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterManagerImpl)) {
							mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
		            mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// InputSetupImpl
			if (mAbsInputSetupManagerImpl != null) {
				// The input setup manager can still be null here if addInputSelectListener
				// returned early for lack of a renderer. In that case this block is skipped.
				mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsInputSetupManagerImpl instanceof InputSetupVirtualImpl)) {
							mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsInputSetupManagerImpl instanceof InputSetupManagerImpl)) {
							mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsInputSetupManagerImpl.setDlnaManagerService(this);
		            mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SetupLockImpl
			if (mAbsSetupLockManagerImpl != null) {
				// Setup lock manager, same swap and wiring.
				mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSetupLockManagerImpl instanceof SetupLockVirtualImpl)) {
							mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSetupLockManagerImpl instanceof SetupLockManagerImpl)) {
							mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSetupLockManagerImpl.setDlnaManagerService(this);
		            mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// MenuLockImpl
			if (mAbsMenuLockManagerImpl != null) {
				// Menu lock manager, same swap and wiring.
				mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsMenuLockManagerImpl instanceof MenuLockVirtualImpl)) {
							mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsMenuLockManagerImpl instanceof MenuLockManagerImpl)) {
							mAbsMenuLockManagerImpl = new MenuLockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsMenuLockManagerImpl.setDlnaManagerService(this);
		            mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BassSyncImpl
			if (mAbsBassSyncManagerImpl != null) {
				// Bass sync manager, same swap and wiring.
				mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
	    		if (mRendererInfo != null) {
	    			if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBassSyncManagerImpl instanceof BassSyncVirtualImpl)) {
			    			mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
			    			rendererChanged = true;
						}
					} else {
						if (!(mAbsBassSyncManagerImpl instanceof BassSyncManagerImpl)) {
			    			mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
			    			rendererChanged = true;
						}
					}
	    		} else {
	    			mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
	    			rendererChanged = true;
	    		}
		        if (rendererChanged) {
		            mAbsBassSyncManagerImpl.setDlnaManagerService(this);
		            mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HideSourcesImpl
			if (mAbsHideSourcesManagerImpl != null) {
				// Hide sources manager, same swap and wiring.
				mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesVirtualImpl)) {
							mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesManagerImpl)) {
							mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
		            mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SetupImp
			if (mAbsSetupManagerImpl != null) {
				// The setup manager is swapped like the others but only wired to the service. It
				// is never given the renderer in this method.
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSetupManagerImpl instanceof SetupVirtualImpl)) {
							mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSetupManagerImpl instanceof SetupManagerImpl)) {
							mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSetupManagerImpl.setDlnaManagerService(this);
		        	rendererChanged = false;
		        }
			}

			// DirectCommandImpl
			if (mAbsDirectCommandManagerImpl == null) {
	        	// Always the real implementation, created on first use whatever the model type. It
	        	// gets the current renderer on every call, null included.
	        	mAbsDirectCommandManagerImpl = new DirectCommandManagerImpl(mServiceLooper);
			}
			mAbsDirectCommandManagerImpl.setRenderer(mRendererInfo);

			// SlideShowIntervalImp
			if (mAbsSlideshowIntervalManagerImpl != null) {
				// Slideshow interval manager, same swap and wiring.
				mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalVirtualImpl)) {
							mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalManagerImpl)) {
							mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
		        	mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// GraphicEqImpl
			if (mAbsGraphicEqManagerImpl != null) {
				// Graphic EQ manager, same swap and wiring.
				mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqVirtualImpl)) {
							mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqManagerImpl)) {
							mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
		        	mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BluetoothTransmitterImpl
			if (mAbsBluetoothTransmitterManager != null) {
				// Bluetooth transmitter manager, same swap and wiring.
				mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterVirtualImpl)) {
							mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterManagerImpl)) {
							mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
		        	mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			LogUtil.d("isRecreated = " + rendererChanged);
		}
	}




    /**
     * Receives renderer, presence and timeout callbacks from the handlers. It is set through
     * setDlnaManagerCommon.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /********************************************************
     * Home Screen
     *******************************************************/
    private AbsHomeImpl mAbsHomeImpl;

    /********************************************************
     * NET/USB
     *******************************************************/
    private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
    /********************************************************
     * SourceRename
     *********************************************************/
    private SourceRenameListener mSourceRenameListener;

    /**
     * -1 until callFavorite records a channel while a demo renderer is selected.
     */
    private int mCalledFavoriteIndex = -1;

    void startHomeStateMonitoring() {
        // The home manager always exists after the first setRenderer, so the home forwarding
        // methods need either that or addHomeListener first.
        mAbsHomeImpl.startStateMonitoring();
    }

    void endHomeStateMonitoring() {
        mAbsHomeImpl.endStateMonitoring();
    }

    /**
     * getSourceListStatus
     *
     * @return SourceListStatus object
     */
    SourceListStatus getSourceListStatus() {
        // Forwards to the home manager, virtual or real; the home methods below do the same
        // without adding logic.
        return mAbsHomeImpl.getSourceListStatus();
    }

    /**
     * requestZoneStatus
     *
     * @param channel  Channel
     * @param property Property
     */
    public void requestZoneStatus(int channel, boolean property) {
        mAbsHomeImpl.requestZoneStatus(channel, property);
    }

    public void requestQuickSelectNameStatus(int channel, boolean property) {
        mAbsHomeImpl.requestQuickSelectNameStatus(channel, property);
    }

    /**
     * requestSourceNumber
     *
     * @return number of sources
     */

    public int requestSourceNumber() {
        return mAbsHomeImpl.requestSourceNumber();
    }

    /**
     * ========================================== request BaseSourceList
     * ==========================================
     */
    public String[] requestBaseSourceList() {
        return mAbsHomeImpl.requestBaseSourceList();
    }

    /**
     * ========================================== request RenamedSourceList
     * ==========================================
     */
    public String[] requestRenamedSourceList() {
        return mAbsHomeImpl.requestRenamedSourceList();
    }

    /**
     * ========================================== request
     * SourceRenameStatus ==========================================
     */

    public SourceRenameStatus getSourceRename() {
        return mAbsHomeImpl.getSourceRename();
    }

    public SourceRenameStatus getAutoRename() {
        return mAbsHomeImpl.getAutoRename();
    }

    public int[] requestZoneBassTreble(int zone) {
        return mAbsHomeImpl.requestZoneBassTreble(zone);
    }

    public int[] requestZoneLRchLevel(int zone) {
        return mAbsHomeImpl.requestZoneLRchLevel(zone);
    }

    public String[] requestSoundModeList(int[] status) {
        return mAbsHomeImpl.requestSoundModeList(status);
    }

    public String[] requestSoundModeDetailList(int[] status) {
        return mAbsHomeImpl.requestSoundModeDetailList(status);
    }

    public String[] requestSoundModeListStereoReceiver(int[] status) {
        return mAbsHomeImpl.requestSoundModeListStereoReceiver(status);
    }

    public void setSoundModeList(int mode) {
        mAbsHomeImpl.setSoundModeList(mode);
    }

    public void setSoundModeDetailList(int status) {
        mAbsHomeImpl.setSoundModeDetailList(status);
    }

    public void setStartSlideShow() {
        mAbsHomeImpl.setStartSlideShow();
    }

    public int getStartSlideShow() {
        return mAbsHomeImpl.getStartSlideShow();
    }

    public int getPictureModeStatus() {
        return mAbsHomeImpl.getPictureModeStatus();
    }

    public void setPictureModeStatus(String index) {
        mAbsHomeImpl.setPictureModeStatus(index);
    }

    public int getCinemaEQ() {
        return mAbsHomeImpl.getCinemaEQ();
    }

    public void requestCinemaEQ(boolean status) {
        mAbsHomeImpl.requestCinemaEQ(status);
    }

    int getRestorerMode() {
        return mAbsHomeImpl.getRestorerMode();
    }

    public void requestRestorerMode(boolean restorerMode) {
        mAbsHomeImpl.requestRestorerMode(restorerMode);
    }

    public int getAudioDelay() {
        return mAbsHomeImpl.getAudioDelay();
    }

    public void getAudioDelayVer2(int[] delay, int[] mode) {
        mAbsHomeImpl.getAudioDelayVer2(delay, mode);
    }

    public void requestAudioDelay(boolean restorerMode) {
        mAbsHomeImpl.requestAudioDelay(restorerMode);
    }

    public void setCinemaEQ(int cinemaEQMode) {
        mAbsHomeImpl.setCinemaEQ(cinemaEQMode);
    }

    public void setAudioDelay(int delay) {
        mAbsHomeImpl.setAudioDelay(delay);
    }

    public void setAudioDelayVer2(String delay, int mode) {
        mAbsHomeImpl.setAudioDelayVer2(delay, mode);
    }

    public void setVolumeRange(int limit, int enabled) {
        mAbsHomeImpl.setVolumeRange(limit, enabled);
    }

    public void setVolumeRangeFixed(int fixed) {
        mAbsHomeImpl.setVolumeRangeFixed(fixed);
    }

    public String[] getSetupSystemVolumeLimit() {
        return mAbsHomeImpl.getSetupSystemVolumeLimit();
    }

    public int getVolumeRange() {
        return mAbsHomeImpl.getVolumeRange();
    }

    public int getVolumeRangeFixed() {
        return mAbsHomeImpl.getVolumeRangeFixed();
    }

    public void setAutoStandbyType1(int type) {
        mAbsHomeImpl.setAutoStandbyType1(type);
    }

    public void setAutoStandbyType2(int type) {
        mAbsHomeImpl.setAutoStandbyType2(type);
    }

    public int getAutoStandbyType1() {
        return mAbsHomeImpl.getAutoStandbyType1();
    }

    /**
     * Forwards to getAutoStandbyType2 on the home manager despite the different spelling of this
     * method's name.
     */
    public int getAutoStanbyType2() {
        return mAbsHomeImpl.getAutoStandbyType2();
    }

    public void setAmpControl(String control, int num) {
        mAbsHomeImpl.setAmpControl(control, num);
    }

    public int getDimmer() {
        return mAbsHomeImpl.getDimmer();
    }

    public StatusInfoStatus getStatusInfo(boolean NetWorkBool, String[] network,
                                          boolean ZoneBool, String[] zone, boolean SourceBool,
                                          String[] source, boolean AudioBool, String[] audio,
                                          boolean SetupBool, String[] setup,
                                          boolean SystemBool, String[] system) {
        // Each flag is paired with the string array after it. All twelve arguments pass through in
        // the same order.
        return mAbsHomeImpl.getStatusInfo(NetWorkBool, network,
                ZoneBool, zone, SourceBool, source,
                AudioBool, audio, SetupBool, setup,
                SystemBool, system);
    }

    public int setDimmerSystem(int type) {
        // Returns the home manager's setDimmer result as is.
        return mAbsHomeImpl.setDimmer(type);
    }

    /**
     * set SourceRerame Listener
     *
     * @param rename SourceRenameListener object
     */
    public void setSourceRenameListener(
            SourceRenameListener rename) {
        // Only stores the listener; this class never calls it itself.
        mSourceRenameListener = rename;
    }

    /**
     * get SourceRerame Listener
     *
     * @return SourceRenameListener object
     */
    public SourceRenameListener getSourceRenameListener() {
        return mSourceRenameListener;
    }


    /**
     * requestZoneLiteStatus
     *
     * @param channel Channel number
     */
    void requestZoneLiteStatus(int channel) {
        mAbsHomeImpl.requestZoneLiteStatus(channel);
    }

    /**
     * getSleepTimerStatus
     *
     * @return SleepTimer
     */
    int getSleepTimerStatus() {
        return mAbsHomeImpl.getSleepTimerStatus();
    }

    /**
     * requestSleepTimer
     *
     * @param attr Attribute
     */
    public void requestSleepTimer(boolean attr) {
        mAbsHomeImpl.requestSleepTimer(attr);
    }

    // -------------------------------------------------------------------------
    // getFavoriteStatus
    FavoriteStatus getFavoriteStatus() {
        return mAbsHomeImpl.getFavoriteStatus();
    }

    // -------------------------------------------------------------------------
    // getNetworkStandbyStatus
    int getNetworkStandbyStatus() {
        return mAbsHomeImpl.getNetworkStandbyStatus();
    }

    // -------------------------------------------------------------------------
    // getNetworkStatus
    NetworkStatus getNetworkStatus() {
        return mAbsHomeImpl.getNetworkStatus();
    }

    // -------------------------------------------------------------------------
    // getAlarmStatus
    AlarmStatus getAlarmStatus(int alarm, int channel) {
        return mAbsHomeImpl.getAlarmStatus(alarm, channel);
    }

    // -------------------------------------------------------------------------
    // getSystemFavoriteList
    SystemFavoriteList getSystemFavoriteList() {
        return mAbsHomeImpl.getSystemFavoriteList();
    }

    // -------------------------------------------------------------------------
    // getAudioOut
    int getAudioOut() {
        return mAbsHomeImpl.getAudioOut();
    }

    // -------------------------------------------------------------------------
    // requestAudioOut
    @SuppressWarnings("checkstyle:javadocmethod")
    void requestAudioOut() {
        mAbsHomeImpl.requestAudioOut();
    }

    // -------------------------------------------------------------------------
    // setAudioOut
    @SuppressWarnings("checkstyle:javadocmethod")
    void setAudioOut(int audioOut) {
        mAbsHomeImpl.setAudioOut(audioOut);
    }

    // -------------------------------------------------------------------------
    // getDeletedSourceList
    DeletedSourceList getDeletedSourceList(int channel) {
        return mAbsHomeImpl.getDeletedSourceList(channel);
    }

    // -------------------------------------------------------------------------
    // getDeletedNetworkSourceList
    DeletedSourceList getDeletedNetworkSourceList(int channel) {
        return mAbsHomeImpl.getDeletedNetworkSourceList(channel);
    }

    AudioFilterStatus getAudioFilterStatus() {
        return mAbsHomeImpl.getAudioFilterStatus();
    }

    /**
     * setPower
     *
     * @param channel Channel
     * @param power   Power
     */
    void setPower(int channel, int power) {
        mAbsHomeImpl.setPower(channel, power);
    }

    // -------------------------------------------------------------------------
    // setAllZonePower

    /**
     * setAllZonePower
     *
     * @param power Power
     */
    public void setAllZonePower(int power) {
        mAbsHomeImpl.setAllZonePower(power);
    }


    /**
     * setVolume
     *
     * @param channel Channel
     * @param db      dB
     */
    void setVolume(int channel, float db) {
        mAbsHomeImpl.setVolume(channel, db);
    }

    public void setAllZoneVolume(SparseArray<Float> volumeList) {
        mAbsHomeImpl.setAllZoneVolume(volumeList);
    }

    /**
     * setFineTuneVolume
     *
     * @param channel Channel
     * @param db      dB
     */
    void setFineTuneVolume(int channel, int db) {
        mAbsHomeImpl.setFineTuneVolume(channel, db);
    }

    void setMaxVolume(String max) {
        mAbsHomeImpl.setMaxVolume(max);
    }

    /**
     * setMute
     *
     * @param channel Channel
     * @param mute    Mute
     */
    void setMute(int channel, boolean mute) {
        mAbsHomeImpl.setMute(channel, mute);
    }

    /**
     * setAllZoneMute
     *
     * @param mute Mute
     */
    void setAllZoneMute(boolean mute) {
        mAbsHomeImpl.setAllZoneMute(mute);
    }

    /**
     * setInputFunction
     *
     * @param channel  Channel
     * @param function Function
     */
    void setInputFunction(int channel, String function) {
        // The input change is sent first. Then, in demo mode only, a NET/USB choice is mirrored
        // into mNetUsbFunction.
        mAbsHomeImpl.setInputFunction(channel, function);
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    // setNetUsbFunction runs only when the shortcut found for this channel and
                    // function is a NET/USB one (NetUsbInfo, or FavoritesInfo for Favorites). A
                    // null result fails instanceof, so an unknown function sets nothing extra.
                    final ShortcutInfo shortcut = mRendererInfo.getShortcutByFunctionName(channel, ShortcutInfo.CATEGORY_SOURCE, function);
                    if (shortcut instanceof NetUsbInfo || shortcut instanceof FavoritesInfo) {
                        setNetUsbFunction(function);
                    }
                }
            }
        }
    }

    /**
     * setRestorer
     *
     * @param restorer Restorer
     */
    void setRestorer(int restorer) {
        mAbsHomeImpl.setRestorer(restorer);
    }

    /**
     * setZoneBassTreble
     *
     * @param channel Channel
     * @param tone    BassTreble
     */
    void setZoneBassTreble(String channel, int tone) {
        mAbsHomeImpl.setZoneBassTreble(channel, tone);
    }

    void setLRchLevel(String channel, int level) {
        mAbsHomeImpl.setLRchLevel(channel, level);
    }

    int setDialogEnhancer(int dialogEnhancer) {
        return mAbsHomeImpl.setDialogEnhancer(dialogEnhancer);
    }

    int getDialogEnhancerStatus() {
        return mAbsHomeImpl.getDialogEnhancerStatus();
    }

    String[] getVideoSelectStatus() {
        return mAbsHomeImpl.getVideoSelectStatus();
    }

    void setVideoSelectStatus(int index, String selectState) {
        mAbsHomeImpl.setVideoSelectStatus(index, selectState);
    }

    int setAudyssey(String kind, int value) {
        return mAbsHomeImpl.setAudyssey(kind, value);
    }

    int getAudysseyStatus(String kind) {
        return mAbsHomeImpl.getAudysseyStatus(kind);
    }

    /**
     * setSurround
     *
     * @param surround Surround
     */
    void setSurround(String surround) {
        mAbsHomeImpl.setSurround(surround);
    }

    /**
     * setAllZoneStereo
     *
     * @param sw       AllZoneStereo
     * @param channel  Channel
     * @param function Function
     */
    void setAllZoneStereo(int sw, String channel, String function) {
        mAbsHomeImpl.setAllZoneStereo(sw, channel, function);
    }

    /**
     * setSleepTimer
     *
     * @param channel Channel
     */
    void setSleepTimer(int channel) {
        mAbsHomeImpl.setSleepTimer(channel);
    }

    /**
     * setAllZoneSleepTimer
     *
     * @param status Status
     */
    void setAllZoneSleepTimer(int status) {
        mAbsHomeImpl.setAllZoneSleepTimer(status);
    }

    /**
     * setClockAdjust
     *
     * @param onoff ClockAdjust
     */
    void setClockAdjust(String onoff) {
        mAbsHomeImpl.setClockAdjust(onoff);
    }

    /**
     * setDigitalOut
     *
     * @param onoff DigitalOut
     */
    void setDigitalOut(boolean onoff) {
        mAbsHomeImpl.setDigitalOut(onoff);
    }

    /**
     * setMdax
     *
     * @param channel Channel
     */
    void setMdax(int channel) {
        mAbsHomeImpl.setMdax(channel);
    }

    void setNetworkStandby(int mode) {
        mAbsHomeImpl.setNetworkStandby(mode);
    }

    void setMonitoringZone(int[] zone) {
        mAbsHomeImpl.setMonitoringZone(zone);
    }

    void setZoneStatus(int zone, ZoneStatus zoneStatus) {
        mAbsHomeImpl.setZoneStatus(zone, zoneStatus);
    }

    int setAlarm(int index, int tuner_playPreset, int timer_select,
                 String sleep_time, String hour, String minute, String zone,
                 String source) {
        return mAbsHomeImpl.setAlarm(index, tuner_playPreset, timer_select, sleep_time, hour, minute, zone, source);
    }
    int setAudioFilter(int equalizer_preset, int eq_value) {
        return mAbsHomeImpl.setAudioFilter(equalizer_preset, eq_value);
    }

    /**
     * Power
     *
     * @param on On/Off
     */
    void setAmplifierPower(boolean on) {
        mAbsHomeImpl.setAmplifierPower(on);
    }

    /**
     * Mute
     *
     * @param on On/Off
     */
    public void setAmplifierMute(boolean on) {
        mAbsHomeImpl.setAmplifierMute(on);
    }

    /**
     * InputFunction
     *
     * @param function Function
     */
    void setAmplifierInput(String function) {
        mAbsHomeImpl.setAmplifierInput(function);
    }

    /**
     * setVolume
     *
     * @param volume Volume
     */
    void setAmplifierVolume(int volume) {
        mAbsHomeImpl.setAmplifierVolume(volume);
    }

    /**
     * editFriendlyName
     *
     * @param friendlyName FriendlyName
     */
    void editFriendlyName(String friendlyName) {
        mAbsHomeImpl.editFriendlyName(friendlyName);
    }

    /**
     * editZoneName
     *
     * @param channel  Channel
     * @param zoneName ZoneName
     */
    void editZoneName(int channel, String zoneName) {
        mAbsHomeImpl.editZoneName(channel, zoneName);
    }

    String[] getZoneName(int channel) {
        return mAbsHomeImpl.getZoneName(channel);
    }

    /**
     * editQuickSelectName
     *
     * @param channel  Channel
     * @param zoneName QuickSelectName
     */
    void editQuickSelectName(int channel, String zoneName) {
        mAbsHomeImpl.editQuickSelectName(channel, zoneName);
    }

    /**
     * editSourceReame
     *
     * @param oldName Old name
     * @param newName New name
     */
    void editSourceReame(String oldName, String newName) {
        mAbsHomeImpl.editSourceReame(oldName, newName);
    }

    void setSourceRenameDefault() {
        mAbsHomeImpl.setSourceRenameDefault();
    }

    /**
     * callFavoriteStation
     *
     * @param channel Channel
     * @param preset  Preset
     */
    void callFavoriteStation(int channel, int preset) {
        mAbsHomeImpl.callFavoriteStation(channel, preset);
    }

    /**
     * callFavorite
     *
     * @param channel Channel
     */
    void callFavorite(int channel) {
        // The channel is recorded only for a demo renderer (negative model type). Real renderers
        // leave mCalledFavoriteIndex unchanged.
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    mCalledFavoriteIndex = channel;
                }
            }
        }
        mAbsHomeImpl.callFavorite(channel);
    }

    /**
     * callQuickSelect
     *
     * @param channel Channel
     */
    void callQuickSelect(int channel, int zone, boolean value) {
        mAbsHomeImpl.callQuickSelect(channel, zone, value);
    }

    void callQuickSelectMemory(int channel, int zone, boolean value) {
        mAbsHomeImpl.callQuickSelectMemory(channel, zone, value);
    }

    void setQuickSelectName(int channel, int index, boolean mZoneEnable, String name) {
        mAbsHomeImpl.setQuickSelectName(channel, index, mZoneEnable, name);
    }

    String[] getQuickSelectName(int index) {
        return mAbsHomeImpl.getQuickSelectName(index);
    }

    /**
     * callClock
     */
    void callClock() {
        mAbsHomeImpl.callClock();
    }

    /**
     * cursor
     *
     * @param channel Channel
     */
    public void cursor(int channel, boolean longPush) {
        // longPush is passed through to the home manager unchanged.
        LogUtil.IN();
        mAbsHomeImpl.cursor(channel, longPush);
    }

    /**
     * menuOffCursor
     */
    public void menuOffCursor() {
        LogUtil.IN();
        // Reads the renderer through mDlnaManagerCommon rather than mRendererInfo, so
        // setDlnaManagerCommon must have been called first.
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        // Acts only for model types 3 and 6, and only when the renderer lacks the automatic
        // setup-menu-off feature.
        if (rendererInfo != null
                && (rendererInfo.getModelType() == 3 || rendererInfo.getModelType() == 6)) {
            if (!rendererInfo.isAvailableAutoSetupMenuOff()) {
                mAbsHomeImpl.cursor(17, false);
                // The same cursor code is sent twice, 200 ms apart, which blocks the calling
                // thread for that time.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAbsHomeImpl.cursor(17, false);
            }
        }
    }

    /**
     * NET USB netPreset
     *
     * @param netPreset net preset
     */
    void netUsbNetPreset(int netPreset) {
        mAbsHomeImpl.netPreset(netPreset);
    }

    /**
     * NET USB netPresetMemory
     *
     * @param netPresetMemory net preset memory
     */
    void netUsbNetPresetMemory(int netPresetMemory) {
        mAbsHomeImpl.netPresetMemory(netPresetMemory);
    }

    void clearStatus() {
        mAbsHomeImpl.clearStatus();
    }

    void netUsbHomeByHome() {
        mAbsHomeImpl.netUsbHome();
    }

    void netUsbLeft() {
        mAbsHomeImpl.netUsbLeft();
    }

    void netUsbIntervalCursor() {
        mAbsHomeImpl.netUsbIntervalCursor();
    }

    /********************************************************
     * NET/USB
     *******************************************************/

    /**
     * startStateMonitoring
     */
    void startNetUsbStateMonitoring() {
        // The NET/USB methods below dereference the manager directly. setRenderer and
        // addNetUsbListener both create it.
        mAbsNetUsbManagerImpl.startStateMonitoring();
    }

    /**
     * endStateMonitoring
     */
    void endNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.endStateMonitoring();
    }

    /**
     * startBrowseScrollMonitoring
     *
     * @param direction Browse Scroll direction
     * @param channel   Channel
     */
    void startBrowseScrollMonitoring(String direction, int channel) {
        mAbsNetUsbManagerImpl.startBrowseScrollMonitoring(direction, channel);
    }

    /**
     * endBrowseScrollMonitoring
     */
    void endBrowseScrollMonitoring() {
        mAbsNetUsbManagerImpl.endBrowseScrollMonitoring();
    }

    /**
     * requestNetUsbStatus
     */
    void requestNetUsbStatus() {
        mAbsNetUsbManagerImpl.requestNetUsbStatus();
    }

    /**
     * getNetUsbStatus
     *
     * @return NetUsbStatus
     */
    NetUsbStatus getNetUsbStatus() {
        return mAbsNetUsbManagerImpl.getNetUsbStatus();
    }

    int getUsbPortStatus() {
        return mAbsNetUsbManagerImpl.getUsbPortStatus();
    }

    int netUsbGetSpotifyAccEnter() {
        return mAbsNetUsbManagerImpl.getSpotifyAccEnter();
    }

    void netUsbSetvTunerPlay(String index, String func, String stationName) {
        //DMFA:
        String dataBitrate = mAbsNetUsbManagerImpl.mNetworkStatus.getBitRate();
        // Builds an analytics label from the upper-cased station name and bitrate, using "---"
        // when the bitrate is empty. For example, "jazz fm" at "128kbps" gives "JAZZ FM :
        // 128kbps". The play command is sent only after the event is tracked.
        String trackLabel = stationName.toUpperCase() + " : " + (dataBitrate.equals("") ? "---" : dataBitrate);
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                "Internet Radio - Play", trackLabel, 0);
        mAbsNetUsbManagerImpl.setvTunerPlay(index, func, stationName);
    }

    void netUsbPlayPause(boolean playPause) {
        mAbsNetUsbManagerImpl.playPause(playPause);
    }

    void netUsbPlayPause2() {
        mAbsNetUsbManagerImpl.playPause2();
    }

    /**
     * netUsbPlay
     *
     * @param channel Channel
     */
    void netUsbPlay(boolean channel) {
        mAbsNetUsbManagerImpl.play(channel);
    }

    /**
     * netUsbPause
     *
     * @param channel Channel
     */
    void netUsbPause(boolean channel) {
        mAbsNetUsbManagerImpl.pause(channel);
    }

    /**
     * netUsbStop
     *
     * @param channel Channel
     */
    void netUsbStop(boolean channel) {
        mAbsNetUsbManagerImpl.stop(channel);
    }

    /**
     * netUsbSkip
     *
     * @param channel Channel
     */
    void netUsbSkip(int channel, boolean longPress) {
        mAbsNetUsbManagerImpl.skip(channel, longPress);
    }

    /**
     * netUsbStartFwd
     */
    void netUsbStartFwd() {
        mAbsNetUsbManagerImpl.startFwd();
    }

    /**
     * netUsbStartRwd
     */
    void netUsbStartRwd() {
        mAbsNetUsbManagerImpl.startRwd();
    }

    /**
     * netUsbEndFwdRwd
     */
    void netUsbEndFwdRwd() {
        mAbsNetUsbManagerImpl.endFwdRwd();
    }

    /**
     * netUsbRepeat
     *
     * @param repeatBool Repeat
     */
    void netUsbRepeat(boolean repeatBool) {
        mAbsNetUsbManagerImpl.repeat(repeatBool);
    }

    /**
     * netUsbShuffle
     *
     * @param shuffleBool Shuffle
     */
    void netUsbShuffle(boolean shuffleBool) {
        mAbsNetUsbManagerImpl.shuffle(shuffleBool);
    }

    /**
     * netUsbCursor
     *
     * @param channel Channel
     */
    void netUsbCursor(int channel) {
        // The one-argument form always sends a short press (longPush false).
        mAbsNetUsbManagerImpl.cursor(channel, false);
    }

    void netUsbCursor(int channel, boolean longPush) {
        mAbsNetUsbManagerImpl.cursor(channel, longPush);
    }

    /**
     * netUsbPage
     *
     * @param channel Channel
     */
    void netUsbPage(int channel) {
        mAbsNetUsbManagerImpl.page(channel);
    }

    /**
     * netUsbFavorites
     *
     * @return int
     */
    int netUsbFavorites() {
        return mAbsNetUsbManagerImpl.favorites();
    }

    /**
     * netUsbHome
     */
    void netUsbHome() {
        mAbsNetUsbManagerImpl.home();
    }

    /**
     * netUsbSearchByCharacter
     *
     * @param character Character
     */
    void netUsbSearchByCharacter(String character) {
        mAbsNetUsbManagerImpl.searchByCharacter(character);
    }

    void netUsbTextSearchStart() {
        mAbsNetUsbManagerImpl.TextSearchStart();
    }

    void netUsbsendPopupOkCancel(boolean ok_cancel, String listid, String passwd) {
        mAbsNetUsbManagerImpl.sendPopupOkCancel(ok_cancel, listid, passwd);
    }

    int setChangeUsbPort() {
        return mAbsNetUsbManagerImpl.setChangeUsbPort();
    }

    void stop_stop_cursor(int stop_val) {
        mAbsNetUsbManagerImpl.stop_stop_cursor(stop_val);
    }

    void setScrollPosition(int channel) {
        mAbsNetUsbManagerImpl.setScrollPosition(channel);
    }

    void sendFilteredFavorite(int index) {
        mAbsNetUsbManagerImpl.sendFilteredFavorite(index);
    }

    String[] requestFilteredFavorite(String category, int[] filter) {
        return mAbsNetUsbManagerImpl.requestFilteredFavorite(category, filter);
    }

    void setGoToPlayView(boolean goToPlayView) {
        mAbsNetUsbManagerImpl.setGoToPlayView(goToPlayView);
    }

    void netUsbsendDirectCommand(String index) {
        mAbsNetUsbManagerImpl.sendDirectCommand(index);
    }

    int toggleIPodOperationMode() {
        return mAbsNetUsbManagerImpl.toggleIPodOperationMode();
    }

    private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;

    private AbsNetworkSpotifyManagerImpl mAbsNetworkSpotifyManagerImpl;

    private AbsChannelLevelMonitoringManagerImpl mAbsChannelLevelMonitoringManagerImpl;

    void setVTunerHistory(Stack<ControlvTuner.StackItem> stack) {
        // The vTuner history stack is stored and read back through the NET/USB manager.
        mAbsNetUsbManagerImpl.setVTunerHistory(stack);
    }

   Stack<ControlvTuner.StackItem> getVTunerHistory() {
        return mAbsNetUsbManagerImpl.getVTunerHistory();
    }

    void startCdRStateMonitoring() {
        // The CD-R methods below need addCdRListener to have run, because setRenderer never
        // creates this manager.
        mAbsCdRManagerImpl.startStateMonitoring();
    }

    void endCdRStateMonitoring() {
        mAbsCdRManagerImpl.endStateMonitoring();
    }

    void requestCdRStatus() {
        mAbsCdRManagerImpl.requestCdRStatus();
    }

    void cdrPlay() {
        mAbsCdRManagerImpl.play();
    }

    void cdrPause() {
        mAbsCdRManagerImpl.pause();
    }

    void cdrStop() {
        mAbsCdRManagerImpl.stop();
    }

    void cdrEject() {
        mAbsCdRManagerImpl.eject();
    }

    void cdrRepeat() {
        mAbsCdRManagerImpl.repeat();
    }

    void cdrRandom() {
        mAbsCdRManagerImpl.random();
    }

    void cdrEnter() {
        mAbsCdRManagerImpl.enter();
    }

    void cdrFolder(int type) {
        mAbsCdRManagerImpl.folder(type);
    }

    void cdrSkip(int type) {
        mAbsCdRManagerImpl.skip(type);
    }

    void cdrMenualSearch(int hex) {
        mAbsCdRManagerImpl.menualSearch(hex);
    }

    void cdrSendTenKey(int ten) {
        mAbsCdRManagerImpl.sendTenKey(ten);
    }

    void startToneStateMonitoring() {
        // The tone methods below need addToneListener first, for the same reason.
        mAbsToneManagerImpl.startStateMonitoring();
    }

    void endToneStateMonitoring() {
        mAbsToneManagerImpl.endStateMonitoring();
    }

    ToneStatus getToneStatus() {
        return mAbsToneManagerImpl.getToneStatus();
    }

    void requestToneStatus() {
        mAbsToneManagerImpl.requestToneStatus();
    }

    void toneSuperDynamicBass(boolean status) {
        mAbsToneManagerImpl.superDynamicBass(status);
    }

    void toneBass(int value) {
        mAbsToneManagerImpl.bass(value);
    }

    void toneTreble(int value) {
        mAbsToneManagerImpl.trelbe(value);
    }

    void toneBalance(int value) {
        mAbsToneManagerImpl.balance(value);
    }

    void toneSourceDirect(boolean status) {
        mAbsToneManagerImpl.sourceDirect(status);
    }

    void startSlideshowIntervalStateMonitorin() {
        mAbsSlideshowIntervalManagerImpl.startStateMonitoring();
    }

    void endSlideshowIntervalStateMonitoring() {
        mAbsSlideshowIntervalManagerImpl.endStateMonitoring();
    }

    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        return mAbsSlideshowIntervalManagerImpl.getSlideshowIntervalStatus();
    }

    public void requestSlideshowIntervalStatus() {
        mAbsSlideshowIntervalManagerImpl.requestSlideshowIntervalStatus();
    }

    void setSlideshowInterval(int interval) {
        mAbsSlideshowIntervalManagerImpl.setSlideshowInterval(interval);
    }

    void startGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.startStateMonitoring();
    }

    void endGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.endStateMonitoring();
    }

    public EqSettingStatus getEqSetting(String[] param){
        return mAbsGraphicEqManagerImpl.getEqSetting(param);
    }

    public List<ParamStatus> getEqParameter(int  param){
        return mAbsGraphicEqManagerImpl.getEqParameter(param);
    }

    public EqOtherFuncStatus getEqOtherFunc(String[] param){
        return mAbsGraphicEqManagerImpl.getEqOtherFunc(param);
    }

    public List<ParamStatus> getEqAdjustChList(){
        return mAbsGraphicEqManagerImpl.getEqAdjustChList();
    }

    public void requestEqSetting(boolean isFullRead, List<String> requestList){
        mAbsGraphicEqManagerImpl.requestEqSetting(isFullRead, requestList);
    }

    public void requestEqParameter(boolean isFullRead, int ch){
        mAbsGraphicEqManagerImpl.requestEqParameter(isFullRead, ch);
    }

    public void requestEqOtherFunc(boolean isFullRead, List<String> requestList){
        mAbsGraphicEqManagerImpl.requestEqOtherFunc(isFullRead, requestList);
    }

    void setGrahicEqDispStatus(int parsent) {
        mAbsGraphicEqManagerImpl.setDispStatus(parsent);
    }

    void setGrahicEqSpeakerSelection(int speaker) {
        mAbsGraphicEqManagerImpl.setSpeakerSelection(speaker);
    }

    void setEqParameter(int ch, int band, String value) {
        mAbsGraphicEqManagerImpl.setEqParameter(ch, band, value);
    }

    void setGrahicEqCurveCopy() {
        mAbsGraphicEqManagerImpl.setEqCurveCopy();
    }

    void setGrahicEqDefault() {
        mAbsGraphicEqManagerImpl.setEqDefault();
    }

    public void requestUpdateInfo() {
        // The one firmware method here that checks for null; it does nothing while no manager
        // exists.
        if (null != mAbsFirmwareUpdateManagerImpl) {
            mAbsFirmwareUpdateManagerImpl.requestUpdateInfo();
        }
    }

    void requestFirmWare(List<String> requestList) {
        mAbsFirmwareUpdateManagerImpl.requestFirmWare(requestList);
    }

    void checkFirmwareUpdate() {
        mAbsFirmwareUpdateManagerImpl.checkUpdate();
    }

    void setFirmware(ParamStatus param) {
        mAbsFirmwareUpdateManagerImpl.setFirmware(param);
    }

    void startFirmwareUpdate(ParamStatus param) {
        mAbsFirmwareUpdateManagerImpl.start(param);
    }

    void startFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.startStateMonitoring();
    }

    void endFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.endStateMonitoring();
    }

    void startHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.startStateMonitoring();
    }

    void endHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.endStateMonitoring();
    }

    void setHdmiSetup(ParamStatus param) {
        mAbsHdmiSetupManagerImpl.setHdmiSetup(param);
    }

    void setOutputSettings(ParamStatus param) {
        mAbsHdmiSetupManagerImpl.setOutputSettings(param);
    }

    public HdmiSetupStatus getHdmiSetup(boolean isFullRead, List<String> requestList) {
        // Each HDMI getter returns null while the HDMI manager has not been built; the request
        // methods below do not check.
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getHdmiSetup(isFullRead,requestList);
    }

    public OutputSettingsStatus getOutputSettings(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getOutputSettings(isFullRead,requestList);
    }

    public IpScalerListStatus getResolutionHDMIList(boolean isFullRead, List<String> requestList){
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getResolutionHDMIList(isFullRead, requestList);
    }

    public IpScalerListStatus getResolutionAnalogList(boolean isFullRead, List<String> requestList){
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getResolutionAnalogList(isFullRead, requestList);
    }

    public IpScalerListStatus getResolutionList(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return  mAbsHdmiSetupManagerImpl.getResolutionList(isFullRead, requestList);
    }

    public IpScalerListStatus getIpScalerList(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return  mAbsHdmiSetupManagerImpl.getIpScalerList(isFullRead, requestList);
    }

    public void requestHdmiSetup(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestHdmiSetup(isFullRead, requestList);
    }

    public void requestOutputSettings(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestOutputSettings(isFullRead, requestList);
    }

    public void requestIpScalerList(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestIpScalerList(isFullRead, requestList);
    }

    void startSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.startStateMonitoring();
    }

    void endSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.endStateMonitoring();
    }

    SpeakerABStatus getSpeakerABStatus() {
        return mAbsSpeakerABManagerImpl.getSpeakerABStatus();
    }

    void requestSpeakerABStatus() {
        mAbsSpeakerABManagerImpl.requestSpeakerABStatus();
    }

    void setSpeakerAB(int parsent) {
        mAbsSpeakerABManagerImpl.setSpeakerAB(parsent);
    }

    void setSpeakerABVolume(String ampMainL , String ampMainR , boolean is_ampMain ,  boolean is_ampZone) {
        // Left and right levels are strings; the two flags choose which amplifier side is
        // addressed.
        mAbsSpeakerABManagerImpl.setSpeakerABVolume(ampMainL, ampMainR, is_ampMain, is_ampZone);
    }

    void setSpeakerABMute(boolean ampMainMute , boolean ampZoneMute) {
        mAbsSpeakerABManagerImpl.setSpeakerABMute(ampMainMute, ampZoneMute);
    }

    void startDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.startStateMonitoring();
    }

    void endDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.endStateMonitoring();
    }

    public DialogLevel getDialogLevel(boolean isFullRead) {
        return mAbsDialogLevelManagerImpl.getDialogLevel(isFullRead);
    }

    public void requestDialogLevel(boolean isFullRead) {
        mAbsDialogLevelManagerImpl.requestDialogLevel(isFullRead);
    }

    public void setDialogLeveladjust(int adjust) {
        mAbsDialogLevelManagerImpl.setDialogLeveladjust(adjust);
    }

    public void setDialogLevelvalue(int value) {
        mAbsDialogLevelManagerImpl.setDialogLevelvalue(value);
    }

    void startSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.startStateMonitoring();
    }

    void endSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.endStateMonitoring();
    }

    public SubwooferLevel getSubwooferLevel(boolean isFullRead) {
        return mAbsSubwooferLevelManagerImpl.getSubwooferLevel(isFullRead);
    }

    public void requestSubwooferLevel(boolean isFullRead) {
        mAbsSubwooferLevelManagerImpl.requestSubwooferLevel(isFullRead);
    }

    public void setSubwooferLeveladjust(int adjust) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLeveladjust(adjust);
    }

    public void setSubwooferLevelsub1Value(int value) {
        // One setter per subwoofer, numbered 1 to 4, each forwarded as is.
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub1Value(value);
    }

    public void setSubwooferLevelsub2Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub2Value(value);
    }

    public void setSubwooferLevelsub3Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub3Value(value);
    }

    public void setSubwooferLevelsub4Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub4Value(value);
    }

    void startToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.startStateMonitoring();
    }

    void endToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.endStateMonitoring();
    }

    public ToneControlType2 getToneControlType2(boolean isFullRead) {
        return mAbsToneControlType2ManagerImpl.getToneControlType2(isFullRead);
    }

    public void requestToneControlType2(boolean isFullRead) {
        mAbsToneControlType2ManagerImpl.requestToneControlType2(isFullRead);
    }

    public void setToneControlType2(int channel,int offset, int value) {
        mAbsToneControlType2ManagerImpl.setToneControlType2(channel,offset, value);
    }

    void startToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.startStateMonitoring();
    }

    void endToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.endStateMonitoring();
    }

    public ToneControlSysHiFi getToneControlSysHiFi(boolean isFullRead) {
        return mAbsToneControlSysHiFiManagerImpl.getToneControlSysHiFi(isFullRead);
    }

    public void requestToneControlSysHiFi(boolean isFullRead) {
        mAbsToneControlSysHiFiManagerImpl.requestToneControlSysHiFi(isFullRead);
    }

    public void setToneControlSysHiFi(int ch,int group , int fl, int fh, int type) {
        mAbsToneControlSysHiFiManagerImpl.setToneControlSysHiFi(ch,group, fl, fh, type);
    }

    void startChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.startStateMonitoring();
    }

    void endChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.endStateMonitoring();
    }

    public ChannelLevel getChannelLevel(boolean isFullRead) {
        return mAbsChannelLevelManagerImpl.getChannelLevel(isFullRead);
    }

    public void requestChannelLevel(boolean isFullRead) {
        mAbsChannelLevelManagerImpl.requestChannelLevel(isFullRead);
    }

    public void setChannelLevel(String key , int value) {
        mAbsChannelLevelManagerImpl.setChannelLevel(key, value);
    }

    void startSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.startStateMonitoring();
    }

    void endSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.endStateMonitoring();
    }

    public SubwooferStatus getSubwoofer(List<String> requestList,boolean isFullRead){
        // The list comes first here and the flag first in the manager call; the request method
        // below does the same.
        return mAbsSubwooferManagerImpl.getSubwoofer(isFullRead,requestList);
    }

    public void requestSubwoofer(List<String>requestList,boolean isFullRead){
        mAbsSubwooferManagerImpl.requestSubwoofer(isFullRead,requestList);
    }

    public void setSubwoofer(ParamStatus param){
        mAbsSubwooferManagerImpl.setSubwoofer(param);
    }

    void startNetworkSpotifyStateMonitoring() {
        mAbsNetworkSpotifyManagerImpl.startStateMonitoring();
    }

    void endNetworkSpotifyStateMonitoring() {
        mAbsNetworkSpotifyManagerImpl.endStateMonitoring();
    }

    void startNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.startStateMonitoring();
    }

    void startBluetoothTransmitterStateMonitoring() {
        mAbsBluetoothTransmitterManager.startStateMonitoring();
    }

    void endBluetoothTransmitterMonitoring() {
        mAbsBluetoothTransmitterManager.endStateMonitoring();
    }

    void endNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.endStateMonitoring();
    }

    public  void startChannelLevelMonitoringStateMonitoring(){
        mAbsChannelLevelMonitoringManagerImpl.startStateMonitoring();
    }
    public  void endChannelLevelMonitoringStateMonitoring(){
        mAbsChannelLevelMonitoringManagerImpl.endStateMonitoring();
    }

    public BluetoothStatus getBTTX(List<String> requestList, boolean isFullRead){
        // Reverses list and flag for the manager call.
        return mAbsBluetoothTransmitterManager.getBTTX(isFullRead,requestList);
    }

    public void requestBTTX(List<String>requestList,boolean isFullRead){
        mAbsBluetoothTransmitterManager.requestBTTX(isFullRead,requestList);
    }

    public BluetoothStatus getOptionBTTX(List<String> requestList, boolean isFullRead) {
        // Reads through the same getBTTX manager call as getBTTX above, so both return the same
        // status. Only the request side has a separate option call.
        return mAbsBluetoothTransmitterManager.getBTTX(isFullRead,requestList);
    }

    public void requestOptionBTTX(List<String>requestList,boolean isFullRead){
        mAbsBluetoothTransmitterManager.requestOptionBTTX(isFullRead,requestList);
    }

    public void setBTTX(ParamStatus param){
        mAbsBluetoothTransmitterManager.setBTTX(param);
    }
	private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;

	
	public void setOptionBTTX(ParamStatus obj){
		       mAbsBluetoothTransmitterManager.setOptionBTTX(obj);
	}
	
	public NetworkAirplayStatus getNetworkAirPlay(List<String> dmrList, boolean isStateRequst) {
		// Reverses list and flag for the manager call; the request method below does the same.
		return mAbsNetworkAirPlayManagerImpl.getNetworkAirplay(isStateRequst, dmrList);
	}

	public void requestNetworkAirPlay(List<String> dmrList, boolean isStateRequst){
		mAbsNetworkAirPlayManagerImpl.requestNetworkAirplay(isStateRequst, dmrList);
	}

	public void setNetworkAirplay(ParamStatus status){
		mAbsNetworkAirPlayManagerImpl.setNetworkAirplay(status);
	}
	
	void startBalanceStateMonitoring() {
		mAbsBalanceManagerImpl.startStateMonitoring();
	}

	void endBalanceStateMonitoring() {
		mAbsBalanceManagerImpl.endStateMonitoring();
	}
	
	public BalanceStatus getBalance(List<String> dmrList, boolean isStateRequst) {
		// Reverses list and flag for the manager call.
		return mAbsBalanceManagerImpl.getBalance(isStateRequst, dmrList);
	}

	public void requestBalance(List<String> dmrList, boolean isStateRequst){
		mAbsBalanceManagerImpl.requestBalance(isStateRequst, dmrList);
	}

	public void setBalance(ParamStatus status){
		mAbsBalanceManagerImpl.setBalance(status);
	}

	void startNetworkInfoStateMonitoring() {
		mAbsNetworkInfoManagerImpl.startStateMonitoring();
	}

	void endNetworkInfoStateMonitoring() {
		mAbsNetworkInfoManagerImpl.endStateMonitoring();
	}

	public NetworkInformation getNetworkInformation(List<String> dmrList, boolean isStateRequst) {
		// Unlike the neighbouring getters, the list and flag keep their order for this manager.
		return mAbsNetworkInfoManagerImpl.getNetworkInformation(dmrList, isStateRequst);
	}

	public void requestNetworkInformation(List<String> dmrList, boolean isStateRequst) {
		mAbsNetworkInfoManagerImpl.requestNetworkInformation(dmrList, isStateRequst);
	}

	void startEcoModeStateMonitoring() {
		mAbsEcoModeManagerImpl.startStateMonitoring();
	}

	void endEcoModeStateMonitoring() {
		mAbsEcoModeManagerImpl.endStateMonitoring();
	}

	void startEcoModeAllMonitoring() {
		// Starts a wider monitoring mode than startEcoModeStateMonitoring; both need
		// addEcoModeListener first.
		mAbsEcoModeManagerImpl.startAllMonitoring();
	}

	void endEcoModeAllMonitoring() {
		mAbsEcoModeManagerImpl.endAllMonitoring();
	}

	public EcoStatus getEcoStatus(boolean isStateRequst) {
		return mAbsEcoModeManagerImpl.getEcoStatus(isStateRequst);
	}

	public void requestEcoStatus(boolean isStateRequst) {
		mAbsEcoModeManagerImpl.requestEcoStatus(isStateRequst);
	}

	public void setEcoMode(int value) {
		mAbsEcoModeManagerImpl.setEcoMode(value);
	}

	public void setEcoPwOnDefault(int value) {
		mAbsEcoModeManagerImpl.setEcoPwOnDefault(value);
	}

	public void setEcoDisplay(int value) {
		mAbsEcoModeManagerImpl.setEcoDisplay(value);
	}

	public void setAutoStandby(final String dmrLabel, final int value) {
		mAbsEcoModeManagerImpl.setAutoStandby(dmrLabel, value);
	}

	void startVideoSelectStateMonitoring() {
		mAbsVideoSelectManagerImpl.startStateMonitoring();
	}

	void endVideoSelectStateMonitoring() {
		mAbsVideoSelectManagerImpl.endStateMonitoring();
	}

	public VideoSelectStatus getVideoSelect(boolean isStateRequst) {
		return mAbsVideoSelectManagerImpl.getVideoSelect(isStateRequst);
	}

	public void requestVideoSelect(boolean isStateRequst) {
		mAbsVideoSelectManagerImpl.requestVideoSelect(isStateRequst);
	}

	public void setVideoSelect(int videoSelectIndex, String dmrLabel) {
		mAbsVideoSelectManagerImpl.setVideoSelect(videoSelectIndex, dmrLabel);
	}

	void startPictureModeStateMonitoring() {
		mAbsPictureModeManagerImpl.startStateMonitoring();
	}

	void endPictureModeStateMonitoring() {
		mAbsPictureModeManagerImpl.endStateMonitoring();
	}

	public PictureMode getPictureMode(boolean isStateRequst) {
		return mAbsPictureModeManagerImpl.getPictureMode(isStateRequst);
	}

	public void requestPictureMode(boolean isStateRequst) {
		mAbsPictureModeManagerImpl.requestPictureMode(isStateRequst);
	}

	public void setPictureMode(int value) {
		mAbsPictureModeManagerImpl.setPictureMode(value);
	}

	void startAudysseyStateMonitoring() {
		mAbsAudysseyManagerImpl.startStateMonitoring();
	}

	void endAudysseyStateMonitoring() {
		mAbsAudysseyManagerImpl.endStateMonitoring();
	}

	public AudysseyStatus getAudysseyStatus(String[] dmrList, boolean isStateRequest) {
		// Passes an array of labels rather than a list, in unchanged order.
		return mAbsAudysseyManagerImpl.getAudysseyStatus(dmrList, isStateRequest);
	}

	public void requestAudysseyStatus(String[] dmrList, boolean isStateRequest) {
		mAbsAudysseyManagerImpl.requestAudysseyStatus(dmrList, isStateRequest);
	}

	public List<ParamStatus> getAudysseyEQCurveType(boolean isStateRequst) {
		return mAbsAudysseyManagerImpl.getAudysseyEQCurveType(isStateRequst);
	}

	public void setAudysseyDynamicEq(int audysseyDynamicEqStatus) {
		mAbsAudysseyManagerImpl.setAudysseyDynamicEq(audysseyDynamicEqStatus);
	}

	public void setAudysseyDynamicVolume(int value) {
		mAbsAudysseyManagerImpl.setAudysseyDynamicVolume(value);
	}

	public void setAudysseyDynamicSurroundBoost(int value) {
		mAbsAudysseyManagerImpl.setAudysseyDynamicEqSurroundboost(value);
	}

	public void setAudysseyMultEq(int value) {
		mAbsAudysseyManagerImpl.setAudysseyMultEq(value);
	}

	public void setAudysseyContainmentAmount(int value) {
		mAbsAudysseyManagerImpl.setAudysseyContainmentAmount(value);
	}

	public void setAudysseyReferenceLevelOffset(int value) {
		mAbsAudysseyManagerImpl.setAudysseyReferenceLevelOffset(value);
	}

	public void setAudysseyAudysseyLfc(int value) {
		mAbsAudysseyManagerImpl.setAudysseyAudysseyLfc(value);
	}

	void startDialogEnhancerMonitoring() {
		mAbsDialogEnhancerManagerImpl.startStateMonitoring();
	}

	void endDialogEnhancerMonitoring() {
		mAbsDialogEnhancerManagerImpl.endStateMonitoring();
	}

	public DialogEnhancerStatus getDialogEnhancer(List<String> dmrList, boolean isStateRequst) {
		return mAbsDialogEnhancerManagerImpl.getDialogEnhancer(dmrList, isStateRequst);
	}

	public void requestDialogEnhancer(List<String> dmrList, boolean isStateRequst) {
		mAbsDialogEnhancerManagerImpl.requestDialogEnhancer(dmrList, isStateRequst);
	}

	public void setDialogEnhancer(ParamStatus status) {
		mAbsDialogEnhancerManagerImpl.setDialogEnhancer(status);
	}

	void startSlideShowMonitoring() {
		mAbsSlideShowManagerImpl.startStateMonitoring();
	}

	void endSlideShowMonitoring() {
		mAbsSlideShowManagerImpl.endStateMonitoring();
	}

	public SlideShowStatus getSlideShow(List<String> dmrList, boolean isStateRequest) {
		return mAbsSlideShowManagerImpl.getSlideShow(dmrList, isStateRequest);
	}

	public void requestSlideShow(List<String> dmrList, boolean isStateRequst) {
		mAbsSlideShowManagerImpl.requestSlideShow(dmrList, isStateRequst);
	}

	public void setSlideShow(ParamStatus status) {
		mAbsSlideShowManagerImpl.setSlideShow(status);
	}

	void startAudioStateMonitoring() {
		mAbsAudioManagerImpl.startStateMonitoring();
	}

	void endAudioStateMonitoring() {
		mAbsAudioManagerImpl.endStateMonitoring();
	}

	public AudioStatus getAudioStatusCmdId3(boolean isStateRequest, List<CmdParams> cmdParamList) {
		return mAbsAudioManagerImpl.getAudioStatusCmdId3(isStateRequest, cmdParamList);
	}

	public AudioStatus getAudioStatusCmdId2(boolean isStateRequest, List<String> dmrList) {
		return mAbsAudioManagerImpl.getAudioStatusCmdId2(isStateRequest, dmrList);
	}

	public void updateVolumeLimitUserChanged(final String[] limit) {
		// These update calls need the general manager from addGeneralListener. setRenderer swaps
		// it only when it already exists.
		mAbsGeneralManagerImpl.updateVolumeLimitUserChanged(limit);
	}

	public void updateVariableOutLimitUserChanged(final int status) {
			mAbsGeneralManagerImpl.updateVariableOutLimitUserChanged(status);
	}

	public void updateAudioOutUserChanged(final int status) {
		mAbsGeneralManagerImpl.updateAudioOutUserChanged(status);
	}

	public void updateAutoStadbyUserChanged(final int dmr, final int autostanby) {
		mAbsGeneralManagerImpl.updateAutoStadbyUserChanged(dmr, autostanby);
	}

	public void updateDimmerUserChanged(final int dimmer) {
		mAbsGeneralManagerImpl.updateDimmerUserChanged(dimmer);
	}

	public void updateSlidewshowIntevalUserChanged(final int slidewshowInterval) {
		mAbsGeneralManagerImpl.updateSlidewshowIntevalUserChanged(slidewshowInterval);
	}

	void startSurroundParameterStateMonitoring() {
		mAbsSurroundParameterManagerImpl.startStateMonitoring();
	}

	void endSurroundParameterMonitoring() {
		mAbsSurroundParameterManagerImpl.endStateMonitoring();
	}

	public SurroundParameterStatus getImaxList(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getImaxList(isStateRequst, dmrList);
	}

	public SurroundParameterStatus getDynaCompList(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getDynaCompList(isStateRequst, dmrList);
	}

	public SurroundParameterStatus getSurroundParameter(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getSurroundParameter(isStateRequst, dmrList);
	}

	public void requestSurroundParameter(boolean isStateRequst, List<String> dmrList) {
		mAbsSurroundParameterManagerImpl.requestSurroundParameter(isStateRequst, dmrList);
	}

	public void setSurroundParameter(ParamStatus status) {
		mAbsSurroundParameterManagerImpl.setSurroundParameter(status);
	}

	public InputSelectStatus getInputSelectStatus() {
		// Fails if addInputSelectListener returned early without creating the manager.
		return mAbsInputSetupManagerImpl.getInputSelectStatus();
	}

	public void requestGetInputSelect() {
		mAbsInputSetupManagerImpl.requestGetInputSelect();
	}
	public void requestSetInputSelect(int inputSelect) {
		mAbsInputSetupManagerImpl.requestSetInputSelect(inputSelect);
	}

	void startHideSourcesStateMonitoring() {
		mAbsHideSourcesManagerImpl.startStateMonitoring();
	}

	void endHideSourcesStateMonitoring() {
		mAbsHideSourcesManagerImpl.endStateMonitoring();
	}

	public HideSourcesStatus getHideSources(boolean isStateRequest) {
		return mAbsHideSourcesManagerImpl.getHideSources(isStateRequest);
	}

	public void requestHideSourcesStatus(boolean isStateRequest) {
		mAbsHideSourcesManagerImpl.requestHideSources(isStateRequest);
	}

	public void setHideSources(ParamStatus status) {
		mAbsHideSourcesManagerImpl.setHideSources(status);
	}

	public void setRebootNetwork(ParamStatus status) {
		// Network reboot requests go through the hide sources manager.
		mAbsHideSourcesManagerImpl.setRebootNetwork(status);
	}

	void startSetupLockStateMonitoring() {
		mAbsSetupLockManagerImpl.startStateMonitoring();
	}

	void endSetupLockStateMonitoring() {
		mAbsSetupLockManagerImpl.endStateMonitoring();
	}

	public SetupLockStatus getSetupLock(boolean isStateRequst, List<String> dmrList) {
		return mAbsSetupLockManagerImpl.getSetupLock(isStateRequst, dmrList);
	}

	public void requestSetupLock(boolean isStateRequst, List<String> dmrList) {
		mAbsSetupLockManagerImpl.requestSetupLock(isStateRequst, dmrList);
	}

	public void setSetupLock(ParamStatus status) {
		mAbsSetupLockManagerImpl.setSetupLock(status);
	}

	public MenuLockStatus getMenuLock(boolean isStateRequst, List<String> dmrList) {
		return mAbsMenuLockManagerImpl.getMenuLock(isStateRequst, dmrList);
	}

	public void requestMenuLock(boolean isStateRequst, List<String> dmrList) {
		mAbsMenuLockManagerImpl.requestMenuLock(isStateRequst, dmrList);
	}

	void startBassSyncStateMonitoring() {
		mAbsBassSyncManagerImpl.startStateMonitoring();
	}

	void endBassSyncStateMonitoring() {
		mAbsBassSyncManagerImpl.endStateMonitoring();
	}

	public BassSyncStatus getBassSync(boolean isStateRequst, List<String> dmrList) {
		return mAbsBassSyncManagerImpl.getBassSync(isStateRequst, dmrList);
	}


	public void requestBassSync(boolean isStateRequst, List<String> dmrList) {
		mAbsBassSyncManagerImpl.requestBassSync(isStateRequst, dmrList);
	}

	public void setBassSync(ParamStatus status) {
		mAbsBassSyncManagerImpl.setBassSync(status);
	}

	void startTunerStateMonitoring(int tunerType) {
		// The tuner type chosen by the caller is passed on to the monitoring start.
		mAbsTunerManagerImpl.startStateMonitoring(tunerType);
	}

	void endTunerStateMonitoring() {
		mAbsTunerManagerImpl.endStateMonitoring();
	}

	TunerPresetList getTunerPresetList() {
		return mAbsTunerManagerImpl.getTunerPresetList();
	}

	TunerPresetList getTunerPresetXmList() {
		return mAbsTunerManagerImpl.getTunerPresetXmList();
	}

	TunerPresetList getTunerPresetHdRadioList() {
		return mAbsTunerManagerImpl.getTunerPresetHdRadioList();
	}

	TunerPresetList getTunerPresetSiriusList() {
		return mAbsTunerManagerImpl.getTunerPresetSiriusList();
	}

	void requestTunerStatus() {
		mAbsTunerManagerImpl.requestTunerStatus();
	}

	// Always passes true to the tuner manager, whatever isStateRequst says.
	public DABSettingStatus getDRCStatus(List<String> dmrList, boolean isStateRequst) {
		return mAbsTunerManagerImpl.getDRCStatus(true, dmrList);
	}
	
	/**
	 * Like getDRCStatus, passes true to the tuner manager whatever isStateRequst says.
	 */
	public DABSettingStatus getStationOrderStatus(List<String> dmrList, boolean isStateRequst){
		return mAbsTunerManagerImpl.getStationOrderStatus(true, dmrList);
	}
	
	void requestDRCStatus(List<String> dmrList){
		 // Unlike the getter, this request takes only the list.
		 mAbsTunerManagerImpl.requestDRCStatus(dmrList);
	}
	
	void requestStationOrderStatus(List<String> dmrList){
		 mAbsTunerManagerImpl.requestStationOrderStatus(dmrList);
	}
	
	public void setDRCStatus(ParamStatus obj){
		mAbsTunerManagerImpl.setDRC(obj);
	}
	public void setStationOrder(ParamStatus obj){
		mAbsTunerManagerImpl.setStationOrder(obj);
	}
	void requestTunerXmStatus() {
		mAbsTunerManagerImpl.requestTunerXmStatus();
	}

	void requestTunerHdRadioStatus() {
		mAbsTunerManagerImpl.requestTunerHdRadioStatus();
	}

	void requestTunerSiriusStatus() {
		mAbsTunerManagerImpl.requestTunerSiriusStatus();
	}

	String getTunerPresetSkip(String tunerMode) {
		return mAbsTunerManagerImpl.getTunerPresetSkip(tunerMode);
	}

	String getHDRadioPresetSkip(String DmrLabelMode) {
		return mAbsTunerManagerImpl.getHDRadioPresetSkip(DmrLabelMode);
	}

	String getTunerPresetName(String tunerMode) {
		return mAbsTunerManagerImpl.getTunerPresetName(tunerMode);
	}

	String getHDRadioPresetName(String DmrLabelMode) {
		return mAbsTunerManagerImpl.getHDRadioPresetName(DmrLabelMode);
	}

	void switchMode(int tunerMode, int HdRadioMode) {
		mAbsTunerManagerImpl.switchMode(tunerMode, HdRadioMode);
	}

	void switchModeHdRadio(int mode, int device) {
		mAbsTunerManagerImpl.switchModeHdRadio(mode, device);
	}

	void presetChannel(int mode, int preBandPreChannel) {
		mAbsTunerManagerImpl.presetChannel(mode, preBandPreChannel);
	}

	void presetChanneXml(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelXm(mode, channel);
	}

	void presetChannelHdRadio(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelHdRadio(mode, channel);
	}

	void presetChannelSirius(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelSirius(mode, channel);
	}

	void tuning(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuning(modeTuned, freqKHz);
	}

	void tuningXm(int modeTuned, int channel) {
		mAbsTunerManagerImpl.tuningXm(modeTuned, channel);
	}

	void tuningHdRadio(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuningHdRadio(modeTuned, freqKHz);
	}

	void tuningSirius(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuningSirius(modeTuned, freqKHz);
	}

	void presetCall(int position, String callType) {
		mAbsTunerManagerImpl.presetCall(position, callType);
	}

	void presetCallXm(int position, String callType) {
		mAbsTunerManagerImpl.presetCallXm(position, callType);
	}

	void presetCallHdRadio(int position, String callType) {
		mAbsTunerManagerImpl.presetCallHdRadio(position, callType);
	}

	void presetCallSirius(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.presetCallSirius(cmdId, cmdName);
	}

	void hdMultiCastChannel(final int multicastChannelOld, final int multiCastChannelNew, final boolean isFreFirstTune) {
		mAbsTunerManagerImpl.hdMultiCastChannel(multicastChannelOld, multiCastChannelNew, isFreFirstTune);
	}

	void frequencyDirect(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.frequencyDirect(cmdId, cmdName);
	}

	void frequencyDirectHdRadio(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.frequencyDirectHdRadio(cmdId, cmdName);
	}

    //==================== Tuner ========================
    private AbsTunerManagerImpl mAbsTunerManagerImpl;

    /**
     * Searches for the XM station.
     *
     * @param band XM band(1 ～ 3)
     * @param number XM station number(0 ～ 2147483647)
     */
    void frequencyDirectXm(int band, String number) {
        mAbsTunerManagerImpl.frequencyDirectXm(band, number);
    }

    /**
     * Searches for the Sirius station.
     *
     * @param band Sirius band(4 ～ 5)
     * @param number Sirius station number(0 ～ 7815)
     */
    void frequencyDirectSirius(int band, String number) {
        mAbsTunerManagerImpl.frequencyDirectSirius(band, number);
    }

    /**
     * Sets up tuner step mode.
     *
     * @param mode tuner step mode
     *        1 : All Station
     *        2 : Favorite Station
     */
    void setTunerTuneMode(int mode) {
        mAbsTunerManagerImpl.setTunerTuneMode(mode);
    }

    //==================== FM/AM Preset ========================
    /**
     * Memorizes Preset to the station
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setTunerPresetMemory(String presetNo) {
        mAbsTunerManagerImpl.setTunerPresetMemory(presetNo);
    }

    //==================== HD Radio Preset ========================
    /**
     * Memorizes Preset to the HD Radio station
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setHDRadioPresetMemory(String presetNo) {
    	mAbsTunerManagerImpl.setHDRadioPresetMemory(presetNo);
    }

    //==================== FM/AM Preset Skip ========================
    /**
     * Preset SKIP
     *
     * @param presetNo preset number(1 ～ 40)
     * @param status "0"：Enable "1"：Disable(SKIP)
     */
    void setTunerPresetSkip(String presetNo, String status) {
    	mAbsTunerManagerImpl.setTunerPresetSkip(presetNo, status);
    }

    //==================== HD Radio Preset Skip ========================
    /**
     * Preset SKIP
     *
     * @param presetNo preset number(1 ～ 40)
     * @param status "0"：Enable "1"：Disable(SKIP)
     */
    void setHDRadioPresetSkip(String presetNo, String status) {
    	mAbsTunerManagerImpl.setHDRadioPresetSkip(presetNo, status);
    }

    //==================== Tuner Preset Name ========================
    /**
     * Changes the preset station name(Tuner)
     *
     * @param presetNo preset number(1 ～ 40)
     * @param presetName preset station name
     */
    void setTunerPresetName(String presetNo, String presetName) {
    	mAbsTunerManagerImpl.setTunerPresetName(presetNo, presetName);
    }

    //==================== HD Radio Preset Name ========================
    /**
     * Changes the preset station name(HD Radio)
     *
     * @param presetNo preset number(1 ～ 40)
     * @param presetName preset station name
     */
    void setHDRadioPresetName(String presetNo, String presetName) {
    	mAbsTunerManagerImpl.setHDRadioPresetName(presetNo, presetName);
    }

    //==================== Tuner Preset Name Default ========================
    /**
     * Changes the preset station name to the default name.
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setTunerPresetNameDefault(String presetNo) {
    	mAbsTunerManagerImpl.setTunerPresetNameDefault(presetNo);
    }

    //==================== HD Radio Preset Name Default ========================
    /**
     * Changes the preset station name to the default name.
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setHDRadioPresetNameDefault(String presetNo) {
    	mAbsTunerManagerImpl.setHDRadioPresetNameDefault(presetNo);
    }

    void setHDRadioAutoPreset() {
    	mAbsTunerManagerImpl.setHDRadioAutoPreset();
    }

    void setTunerAutoPreset() {
    	mAbsTunerManagerImpl.setTunerAutoPreset();
    }

    //=================== Dock ================================
    private AbsDockManagerImpl mAbsDockManagerImpl;

    /** Notify of Dock Status */
    void startDockStateMonitoring() {
    	// The dock methods below need addDockListener first; setRenderer swaps this manager only
    	// when it already exists.
    	mAbsDockManagerImpl.startStateMonitoring();
    }

    /** Finish notification of Dock Status */
    void endDockStateMonitoring() {
    	mAbsDockManagerImpl.endStateMonitoring();
    }

    /** Request to Dock status */
    void requestDockStatus() {
    	mAbsDockManagerImpl.requestDockStatus();
    }

    /** Playback */
    void dockPlayPause() {
    	mAbsDockManagerImpl.playPause();
    }

    /** Stop */
    void dockStop() {
    	mAbsDockManagerImpl.stop();
    }

    /** Skip
     *  @param dir 1(Next)/-1(Previous)
     */
    void dockSkip(int dir) {
    	mAbsDockManagerImpl.skip(dir);
    }

    /** Cursor
     * @param id 0(Up)/1(Down)/2(Right)/3(Left)/4(Enter)
     */
    void dockCursor(int id) {
    	mAbsDockManagerImpl.cursor(id);
    }

    /** Repeat Operation
     * @param mode 0-2
     *    0 : Off
     *    1 : Repeat All
     *    2 : Repeat One
     */
    void dockRepeat(int mode) {
    	mAbsDockManagerImpl.repeat(mode);
    }

    /** Shuffle Operation
     * @param mode shuffle mode
     */
    void dockShuffle(int mode) {
    	mAbsDockManagerImpl.shuffle(mode);
    }

    /** Mode Shift
     * @param id 0-3
     *    0 : AVC-LAN
     *    1 : Front Panel
     *    2 : Browse
     *    3 : Remote
     */
    void dockSwitchMode(int id) {
    	mAbsDockManagerImpl.switchMode(id);
    }

    /** Browse/Remote Mode Shift */
    void dockSwitchBrowseRemote() {
    	mAbsDockManagerImpl.switchBrowseRemote();
    }

    /** On-Screen Display Operation */
    void dockMenuOnOff() {
    	mAbsDockManagerImpl.menuOnOff();
    }

    /** Page Operation
     * @param page 0~8
     */
    void dockPage(int page) {
    	mAbsDockManagerImpl.page(page);
    }


    //=================== AppCMD ================================
    private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;

    void sendDirectCommand(String commandString) {
        // mAbsDirectCommandManagerImpl is created only by setRenderer, so before the first
        // renderer change the command is dropped.
        if(mAbsDirectCommandManagerImpl != null)
            mAbsDirectCommandManagerImpl.sendDirectCommand(commandString);
    }


    //===================== CD ================================
    private AbsCdManagerImpl mAbsCdManagerImpl;

    /** Notify CD play status */
    void startCdStateMonitoring() {
    	// The CD methods below need addCdListener first.
    	mAbsCdManagerImpl.startStateMonitoring();
    }

    /** Finish notification of CD play status */
    void endCdStateMonitoring() {
    	mAbsCdManagerImpl.endStateMonitoring();
    }

    /** Request of CD play status */
    void cdRequestPlayStatus() {
    	mAbsCdManagerImpl.requestPlayStatus();
    }

    /**  CD playback */
    void cdPlay() {
    	mAbsCdManagerImpl.play();
    }

    /**  CD pause */
    void cdPause() {
    	mAbsCdManagerImpl.pause();
    }

    /**  CD stop */
    void cdStop() {
    	mAbsCdManagerImpl.stop();
    }

    /**  CD skip
	 * @param dir 0/-1/1/-2/2
	 *     0 : Rewind
	 *    -1 : Track Up
	 *     1 : Track Down
	 *    -2 : Folder Up
	 *     2 : Folder Down
     */
    void cdSkip(int dir) {
    	mAbsCdManagerImpl.skip(dir);
    }

    /**  CD repeat */
    void cdRepeat() {
    	mAbsCdManagerImpl.repeat();
    }

    /**  CD random */
    void cdRandom() {
    	mAbsCdManagerImpl.random();
    }

    /** CD Power Operation
     * @param re 1(Power On)/-1(Power Off)
     */
    void cdPower(int re) {
    	mAbsCdManagerImpl.power(re);
    }

    /** CD Power On Off Status Secure*/
    void cdPowerOnOff() {
    	mAbsCdManagerImpl.powerOnOff();
    }

    /** CD Open/Close*/
    void cdOpenClose() {
    	mAbsCdManagerImpl.openClose();
    }

    /** CD Send TenKey Command
     * @param key Key NO(0-9)
     */
    void cdSendTenKey(int key) {
    	mAbsCdManagerImpl.sendTenKey(key);
    }

    /** CD input source select
     * @param id InputSource ID(1-6)
    */
    void cdSelectInputSource(int id) {
    	mAbsCdManagerImpl.selectInputSource(id);
    }



    //===================== BD ================================
    private AbsBdManagerImpl mAbsBdManagerImpl;

	void bdCommand(BdControl.BdCommand cmd, boolean state) {
		// Generic BD command with a state flag; the named BD methods below each send a single
		// action.
		mAbsBdManagerImpl.bdCommand(cmd, state);
	}

    /** BD playback */
    void bdPlay() {
    	mAbsBdManagerImpl.play();
    }

    /** BD pause */
    void bdPause() {
    	mAbsBdManagerImpl.pause();
    }

    /** BD stop */
    void bdStop() {
    	mAbsBdManagerImpl.stop();
    }

    /** BD skip */
    void bdSkip(int dir) {
    	mAbsBdManagerImpl.skip(dir);
    }

    /** BD Cursor */
    void bdCursor(int id) {
    	mAbsBdManagerImpl.cursor(id);
    }

    /** BD Menu */
    void bdMenuOnOff() {
    	mAbsBdManagerImpl.menuOnOff();
    }

    /** BD Enter */
    void bdEnter() {
    	mAbsBdManagerImpl.enter();
    }

    /** BD Audio */
    void bdAudio() {
    	mAbsBdManagerImpl.audio();
    }

    /** BD SubTitle */
    void bdSubTitle() {
    	mAbsBdManagerImpl.subTitle();
    }

    /** BD Power On/Standby */
    void bdPower(int re) {
    	mAbsBdManagerImpl.power(re);
    }

    /** BD Open/Close */
    void bdOpenClose() {
    	mAbsBdManagerImpl.openClose();
    }

    //===================== ContentPlayer ================================
    /** Save the play screen history */
    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> histroy, boolean dmc) {

    	// The content player manager exists once addContentPlayerListener or setRenderer has run.
    	// The forwarding methods below assume it.
    	mAbsContentPlayerManagerImpl.saveContentPlayerHistroy(histroy, dmc);
    }

    /** Load the play screen history */
    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean dmc) {

    	return mAbsContentPlayerManagerImpl.loadContentPlayerHistroy(dmc);
    }

    /** Save the screen type */
    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType type, boolean dmc) {

    	mAbsContentPlayerManagerImpl.saveContentPlayerScreenType(type, dmc);
    }

    /** Load the screen type */
    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean dmc) {

    	return mAbsContentPlayerManagerImpl.loadContentPlayerScreenType(dmc);
    }


    /** Enable Playback monitoring */
    void startContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.startStateMonitoring();
    }

    /** Resume Playback monitoring */
    void resumeContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.resumeStateMonitoring();
    }

    /** Pause Playback monitoring */
    void pauseContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.pauseStateMonitoring();
    }

    /** Disable Playback monitoring */
    void endContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.endStateMonitoring();
    }

    /** Get DMS List Info */
    ServerInfo[] getServerList() {
    	return mAbsContentPlayerManagerImpl.getServerList();
    }

    /** Get Currently Selected Server info */
    ServerInfo getServer() {
    	return mAbsContentPlayerManagerImpl.getServer();
    }

    /** Get playing server */
    ServerInfo getPlayingServer() {
    	return mAbsContentPlayerManagerImpl.getPlayingServer();
    }

    /** Get Currently Selected Content Info */
    ContentInfo getContent() {
    	return mAbsContentPlayerManagerImpl.getContent();
    }

    /** Request to Playback status */
    void requestContentPlayerStatus() {
    	mAbsContentPlayerManagerImpl.requestContentPlayerStatus();
    }

    /** Get Playback status */
    ContentPlayerStatus getContentPlayerStatus(boolean check) {
    	return mAbsContentPlayerManagerImpl.getContentPlayerStatus(check);
    }

    /** Request to Playback position */
    void requeatPlayPosition(boolean isPlay) {
    	mAbsContentPlayerManagerImpl.requeatPlayPosition(isPlay);
    }

    /** Get content list */
    void startGetContentList(String contentId, String filters) {
    	mAbsContentPlayerManagerImpl.startGetContentList(contentId, filters);
    }

    /** Content List OFF */
    void stopGetContentList() {
    	mAbsContentPlayerManagerImpl.stopGetContentList();
    }

    /** Start content search */
    void startSearchContents(String contentId, String searchCriteria, String filters, int[] deviceIds) {
		mAbsContentPlayerManagerImpl.startSearchContentList(contentId, searchCriteria, filters, deviceIds);
    }

    /** Stop content search */
    void stopSearchContentList() {
    	mAbsContentPlayerManagerImpl.stopSearchContentList();
    }

    //============================= DmsManger ================================

    int getDMCAutoPlayMode() {
    	// Returns 0 when no content player manager exists, after logging a warning.
    	int re = 0;
    	if(mAbsContentPlayerManagerImpl != null){
    		re = mAbsContentPlayerManagerImpl.getAutoPlayMode();
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl == null !");
    	}

    	return re;
    }

    public boolean isDMCPlaying(boolean dmc){
    	// Returns false when the manager is missing, so onUnbind then pauses the service.
    	if(mAbsContentPlayerManagerImpl != null){
    		return mAbsContentPlayerManagerImpl.isDMCPlaying(dmc);
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}

    	return false;
    }

    public boolean isDMCPlaying(boolean tablePlay, boolean smartPlay) {
        if (mAbsContentPlayerManagerImpl != null) {
            return mAbsContentPlayerManagerImpl.isDMCPlaying(tablePlay, smartPlay);
        }else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}
		return false;
    }

    public void stopForMusicServer(boolean flag, boolean externalCtl){
    	LogUtil.d("stopForMusicServer : " + flag);

    	// Only renderers with a positive model type are handled; zero and negative (demo) types do
    	// nothing.
    	if(getRenderer().getModelType() > 0){
    		String[] fcode = {"NS9J", "NS9M"};

    		// Sends the two direct commands in order, sleeping 250 ms after each. This part alone
    		// blocks the caller for about half a second.
    		for( String mFcode : fcode){
    			netUsbsendDirectCommand(mFcode);

    			try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}

    		if (flag) {
    		    // With external control and a content player, the player is switched to external
    		    // control. Otherwise NET/USB stop is sent, then after 250 ms the left command.
    		    if(externalCtl && mAbsContentPlayerManagerImpl != null) {
    		        mAbsContentPlayerManagerImpl.setExternalContol();
    		    } else {
    		        netUsbStop(false);
    		        try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    netUsbLeft();
    		    }

    		    // Wait up to 10 seconds for the renderer to come back alive
    		    LogUtil.d("stopForMusicServer After Interval Start");
    			// Polls once a second for up to ten tries. If the renderer reports alive after the
    			// third sleep, the loop ends at about 3 s. Otherwise the tenth try (i == 9) logs a
    			// timeout and the loop ends after about 10 s, all on the caller's thread.
    			for(int i=0; i<10; i++){
	    			try {
	    				LogUtil.d("stopForMusicServer After Interval Thread sleep : " + i);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

	    			if(mRendererInfo != null && mRendererInfo.isAlive()){
	    				LogUtil.d("stopForMusicServer After Interval End : get Alive");
	    				break;
	    			}else if( i == 9){
	    				LogUtil.d("stopForMusicServer After Interval End : Time Out");
	    			}
    			}

    		}
    	}
    }

    /** Get External Control */
    public ParamStatus getExternalControl(boolean check) {
    	if(mAbsContentPlayerManagerImpl != null){
    		// Returns null when no content player manager exists.
    		return mAbsContentPlayerManagerImpl.getExternalControl(check);
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}

    	return null;
    }

    //============================= Home ================================
    /** Get Av Free Fld No */
    String getAvailableSystemFavoriteNo() {
    	return mAbsHomeImpl.getAvailableSystemFavoriteNo();
    }

    //============================= ServerInfo ================================

    /** Switch the server
     * @param info
     */
    void setServer(ServerInfo info) {
    	// Two overloads switch the server, one by ServerInfo and one by UDN.
    	mAbsContentPlayerManagerImpl.setServer(info);
    }
 
    /** Switch the server
     * @param udn UDN of Server
     */
    void setServer(String udn) {
    	mAbsContentPlayerManagerImpl.setServer(udn);
    }

    /** Check ObjectID */
    public boolean checkContent(String objectId) {
    	return mAbsContentPlayerManagerImpl.checkContent(objectId);
    }

    /** Switch the content
     * @param objectId objectId of content
     */
    void setContent(String objectId) {
    	mAbsContentPlayerManagerImpl.setContent(objectId);
    }

    //============================= ContentPlayerDms ================================
    /** Get Queue List  */
    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isDms) {
    	// isDms picks which of the two queues is read; the queue methods below use the flag the
    	// same way.
    	return mAbsContentPlayerManagerImpl.getQueueList(isDms);
    }

    /** Get Queue List  */
    public List<ContentInfo> getQueue(boolean isDms) {
    	return mAbsContentPlayerManagerImpl.getQueueContentInfoList(isDms);
    }

    /** Get Current Queue ID */
    public int getPlayingQueueContentId() {
    	return mAbsContentPlayerManagerImpl.getPlayingQueueContentId();
    }

    /** Get Content Info of item that playing now  from Queue */
    public ContentInfo getPlayingQueueContentInfo() {
    	return mAbsContentPlayerManagerImpl.getPlayingQueueContentInfo();
    }

    public int getQueueAddableContentCount(boolean isDms, ContentPlayerQueueManager.QueueMode mode){
    	// Reports how many items can still be added in the given mode, so a caller can check
    	// before addContentToQueue.
    	return 	mAbsContentPlayerManagerImpl.getQueueAddableContentCount(isDms, mode);

    }
    public void addContentToQueue(boolean isDms, List<ContentInfo> contentList, ContentPlayerQueueManager.QueueMode mode){
    	mAbsContentPlayerManagerImpl.addContentToQueue(isDms, contentList, mode);
    }

    public void addContentToQueue(boolean isDms, List<ContentInfo> contentList, int newOrder){
    	// This overload places the contents at newOrder instead of using a queue mode.
    	mAbsContentPlayerManagerImpl.addContentToQueue(isDms, contentList, newOrder);
    }
    public void updateQueueThumbnail(boolean isDms, String contentId, byte[] data){
    	mAbsContentPlayerManagerImpl.updateQueueThumbnail(isDms, contentId, data);
    }
    public void clearQueue(boolean isDms){
    	mAbsContentPlayerManagerImpl.clearQueue(isDms);
    }

    public void deleteQueue(boolean isDms, List<Integer> queueIdList){
    	mAbsContentPlayerManagerImpl.deleteQueue(isDms, queueIdList);
    }

    public void replaceQueueContentOrder(boolean isDms, List<Integer> newOrderList,int startIndex){
    	mAbsContentPlayerManagerImpl.replaceQueueContentOrder(isDms, newOrderList, startIndex);
    }

    public void setAddQueueMode(boolean isDms, ContentPlayerQueueManager.QueueMode mode){
    	mAbsContentPlayerManagerImpl.setAddQueueMode(isDms, mode);
    }

    public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean isDms){
    	return mAbsContentPlayerManagerImpl.getQueueMode(isDms);
    }

    public void startPlayQueue(boolean isDms, int queueId){
    	mAbsContentPlayerManagerImpl.startPlayQueue(isDms, queueId);
    }

    //============================= ContentPlayerController ================================
    /** play */
    void contentPlayerPlay() {
    	// The player controls below need the content player manager, which setRenderer always
    	// leaves in place.
    	mAbsContentPlayerManagerImpl.play();
    }

    /** pause */
    void contentPlayerPause() {
    	mAbsContentPlayerManagerImpl.pause();
    }

    /**  stop Browse*/
    void contentPlayerStop() {
    	mAbsContentPlayerManagerImpl.stop();
    }

    /** Skip */
    void contentPlayerSkip(int direction) {
    	mAbsContentPlayerManagerImpl.skip(direction);
    }

    /** Seek */
    void contentPlayerSeek(int position) {
    	mAbsContentPlayerManagerImpl.seek(position);
    }

    /** Set Volume */
    void contentPlayerSetVolume(float Volume) {
    	mAbsContentPlayerManagerImpl.setVolume(Volume);
    }

    /** Set Mute */
    void contentPlayerSetMute(boolean mute) {
    	mAbsContentPlayerManagerImpl.setMute(mute);
    }

    public void contentPlayerSetRepeatMode(boolean isDms , int repeatMode){
        mAbsContentPlayerManagerImpl.setRepeatMode(isDms, repeatMode);
    }

    public int getRepeatMode(boolean isDms){
        return mAbsContentPlayerManagerImpl.getRepeatMode(isDms);
    }

    public int getShuffleMode(boolean isDms){
        return mAbsContentPlayerManagerImpl.getShuffleMode(isDms);
    }

    /** Start Shuffle Play */
    void contentPlayerStartShufflePlay(boolean isDms) {
    	mAbsContentPlayerManagerImpl.startShufflePlay(isDms);
    }

    /** Set Start Shuffle */
    void contentPlayerStartShuffle(boolean isDms) {
    	mAbsContentPlayerManagerImpl.startShuffle(isDms);
    }

     /** Stop Shuffle */
    void contentPlayerStopShuffle(boolean isDms) {
    	mAbsContentPlayerManagerImpl.stopShuffle(isDms);
    }

    /** Set Playlist
     * @param listId Playlist ID
     */
    void contentPlayerSetPlaylist(boolean isDms , int listId) {
    	mAbsContentPlayerManagerImpl.setPlaylist(isDms , listId);
    }

    /** Switch Favorite */
    int contentPlayerFavorites() {
    	return mAbsContentPlayerManagerImpl.favorites();
    }

    void reloadDmsList() {
    	// Reloads the server list in the content player manager.
    	mAbsContentPlayerManagerImpl.reloadDmsList();
    }
    void setServerToLocal(){
    	mAbsContentPlayerManagerImpl.setServerToLocal();
    }
    boolean isContentPlayerPlayingLocalServer(){

       return mAbsContentPlayerManagerImpl.isPlayingLocalServer();
    }
    void activateLocalContent(String objectId){
    	mAbsContentPlayerManagerImpl.activateLocalContent(objectId);
    }

    public void initServerContent(boolean clear){
    	mAbsContentPlayerManagerImpl.initServerContent(clear);
    }

    /**
     * Add to system Favorites
     *
     * @param favoritesinfo favorites informations
     * @return result 0:success -1:failure
     */
    int setAddToSystemFavorite(String favoritesinfo) {
    	return mAbsHomeImpl.setAddToSystemFavorite(favoritesinfo);
    }

    /**
     * Delete system Favorite
     *
     * @param deleteNo AvailableFavoriteNo number
     * @return result 0:success -1:failure
     */
    int setDeleteSystemFavorite(String deleteNo) {
    	return mAbsHomeImpl.setDeleteSystemFavorite(deleteNo);
    }

    boolean isAVReciver() {
    	// Goes through mDlnaManagerCommon's renderer, not mRendererInfo.
    	return mDlnaManagerCommon.getRenderer().isTypeAvReceiver();
    }



    /**
     * Event-thread what code for a renderer that came back. It is handled by calling
     * onRendererNotify(true) on mDlnaManagerCommon.
     */
    private static final int NOTIFY_RENDERER = 0;

    /**
     * 10 s grace after a disconnect notice before the event thread drops the selected renderer.
     */
    final private static long CONNECTION_TIMEOUT = 10000;

    /**
     * One token per timeout request. Its identity lets the cancel methods remove only the message
     * that carries it, and the timer handler sets flag to false when that timeout fires, so the
     * holder can tell whether it expired.
     */
    static class Connection {
        volatile boolean flag = true;
    }

    /**
     * Runs on the timer thread, separate from the event thread. It handles the 31 s connection
     * count and the 160 s standby count.
     */
    private class TimerHandler extends Handler {
        TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            RendererInfo renderer = null;
            String udn = null;

            switch (msg.what) {
                // Standby: marks the selected renderer and its list entries expired, clears the
                // selection, then reports. Unlike the connection case, the list entries stay in
                // place.
                case STANDBY_TIMEOUT_NOTIFY:
                    LogUtil.w("Standby Timeout !");
                    ((Connection)msg.obj).flag = false;
                    // udn is captured under the lock before setRenderer(null) clears
                    // mRendererInfo. With no selection it stays null and the expiry and removal
                    // steps are skipped.
                    synchronized (AbsManagerImpl.mRendererLock) {
                        if (mRendererInfo != null) {
                            mRendererInfo.setExpired(true);
                            udn = mRendererInfo.getUdn();
                        }
                    }

                    if (udn != null) {
                        setExpireRendererInfos(udn, true);
                    }

                    setRenderer(null);

                    mDlnaManagerCommon.onConnectionTimeout(msg.what);
                    break;
                case CONNECTION_TIMEOUT_NOTIFY:
                    
                    // While the hide-sources screen is showing, the timeout is dropped entirely
                    // and the token's flag stays true.
                    if (HomeStatusHolder.getHideSourcesScreenIsShowing()) {
                        LogUtil.d("CONNECTION_TIMEOUT_NOTIFY HIDE SHOURCES SCREEN IS SHOWING !!!!!");
                        break;
                    }
                    
                    LogUtil.w("Connection Timeout !");
                    ((Connection)msg.obj).flag = false;
                    synchronized (AbsManagerImpl.mRendererLock) {
                        if (mRendererInfo != null) {
                            mRendererInfo.setExpired(true);
                            udn = mRendererInfo.getUdn();
                        }
                    }

                    if (udn != null) {
                        setExpireRendererInfos(udn, true);
                    }

                    setRenderer(null);

                    // Removes every entry whose UDN matches, ignoring case. When udn is null,
                    // equalsIgnoreCase returns false and nothing is removed.
                    synchronized (mRendererInfosLock) {
                        Iterator<RendererInfo> it = mRendererInfos.iterator();
                        while (it.hasNext()) {
                            renderer = it.next();
                            if (renderer != null) {
                                String udn2 = renderer.getUdn();
                                if (udn2 != null) {
                                    if (udn2.equalsIgnoreCase(udn)) {
                                        it.remove();
                                        LogUtil.d("FriendlyName=" + renderer.getFriendlyName() + " is removed.");
                                    }
                                }
                            }
                    	}
                    }
                    
                    if (udn != null) {
                    	// The native layer is told to forget the device only after the Java-side
                    	// list no longer holds it.
                    	JNI_removeDevice(udn);
                    }                   

                    mDlnaManagerCommon.onConnectionTimeout(msg.what);
                    break;
            }

            return;
        }
    }

    /**
     * Carries a UDN and a connect or disconnect state from onRendererNotify to the event thread.
     */
    private static class RendererNotify {
        RendererNotify(String udn, boolean connection) {
            this.udn = udn;
            this.connection = connection;
        }
        String udn;
        boolean connection;
    }

    /**
     * Runs on the event thread created in onCreate. Its what codes are 0 renderer back, 1 grace
     * timeout, 2 presence notice, 3 pause and 4 resume; the timer thread reuses 1 and 2 with its
     * own handling.
     */
    private class EventHandler extends Handler {
        EventHandler() {
            super(mServiceLooper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_RENDERER) {
                LogUtil.d("sendRendererNotify, true");
                mDlnaManagerCommon.onRendererNotify(true);
            } else if (msg.what == CONNECTION_TIMEOUT_NOTIFY) {
                // Acts only if nothing reconnected or reselected during the 10 s. A reconnect or a
                // successful setRenderer removes this message, and a cleared mIsConnectingRenderer
                // turns it into a no-op.
                if (mIsConnectingRenderer) {
                    mIsConnectingRenderer = false;
                    LogUtil.d("sendRendererNotify, false");
                    RendererInfo info = getRenderer();
                    if (info != null) {
                        // The native layer drops the device before the selection is cleared and
                        // the failure reported.
                        JNI_removeDevice(info.getUdn());
                    }

                    setRenderer(null);
                    mDlnaManagerCommon.onRendererNotify(false);
                }
            } else if (msg.what == RENDERER_NOTIFY) {
            	RendererNotify nf = (RendererNotify)msg.obj;
            	onRendererNotifyImpl(nf.udn, nf.connection);
            } else if (msg.what == DLNASERVICE_PAUSE) {
                pauseImpr();
            } else if (msg.what == DLNASERVICE_RESUME) {
                resumeImpr();
            }
            
            return;
        }
    };

    void onRendererNotifyImpl(String udn, boolean connection) {
        LogUtil.d("udn=" + udn + " connection=" + connection);

        // Takes the renderer lock, then the list lock. getRendererDetail, called later inside the
        // renderer lock, takes the list lock in the same order.
        synchronized (AbsManagerImpl.mRendererLock) {
            RendererInfo renderer;

            synchronized (mRendererInfosLock) {
                renderer = mRendererInfo;
                if (mRendererInfos != null) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        // Removes every entry for this UDN first, so a reconnect adds back one
                        // fresh copy instead of a duplicate.
                        if (udn.equalsIgnoreCase(info.getUdn())) {
                            it.remove();
                            LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                        }
                    }

                    if (connection) {
                        RendererInfo info = JNI_getRendererByUdn(udn);
                        if (info != null) {
                            // Keeps the device only if its brand code matches this build. Each of
                            // the two brand builds has its own code and any other build expects
                            // BRAND_CODE_OTHER. A device of another brand is left out of the list
                            // but still reaches onSsdpNotify below.
                            int brandCode = RendererInfo.BRAND_CODE_OTHER;
                            if (RemoteApp.isDenonApp()) {
                                brandCode = RendererInfo.BRAND_CODE_DENON;
                            } else if (RemoteApp.isMarantzApp()) {
                                brandCode = RendererInfo.BRAND_CODE_MARANTZ;
                            }

                            if (info.getBrandCode() == brandCode) {
                                mRendererInfos.add(info);
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is added.");
                            }
                        }
                    }
                }
            }

            // Every notice is forwarded, whether or not it concerns the selected renderer.
            if (mDlnaManagerCommon != null) {
                mDlnaManagerCommon.onSsdpNotify(udn, connection);
            }

            // For any renderer other than the selected one, or with none selected, the work ends
            // here. A disconnect also asks the native layer to remove the device.
            if ((renderer == null) || !udn.equalsIgnoreCase(renderer.getUdn())) {
                if (!connection) {
                    JNI_removeDevice(udn);
                }
                return;
            }
            renderer.setAlive(connection);

            // A disconnect of the selected renderer is handled only while mIsConnectingRenderer is
            // true; a connect always continues.
            if (!(mIsConnectingRenderer || connection)) {
                return;
            }

            LogUtil.d("name=" + renderer.getFriendlyName());

            Message msg = mEventHandler.obtainMessage();
            msg.obj = connection;
            if (connection) {
                // Connect path: marks the renderer connecting, cancels a pending 10 s timeout,
                // clears expiry, refreshes name and IP, then posts NOTIFY_RENDERER.
                mIsConnectingRenderer = true;

                if (mEventHandler.hasMessages(CONNECTION_TIMEOUT_NOTIFY)) {
                    mEventHandler.removeMessages(CONNECTION_TIMEOUT_NOTIFY);
                }

                renderer.setExpired(false);

                // getRendererDetail can block this event thread for up to 30 s. If it yields
                // nothing, the native layer's entry for the UDN is used instead.
                RendererInfo renderer2 = getRendererDetail(udn);
                if (renderer2 == null) {
                    // renderer detail情報が取得されない場合はcoreからデータを取得する
                    renderer2 = JNI_getRendererByUdn(udn);
                }
                if (renderer2 != null) {
                    // Name and address are copied onto the existing selected object rather than
                    // replacing it, so holders of that reference see the update.
                    if (renderer2.getUdn().equalsIgnoreCase(renderer.getUdn())) {
                        renderer.setFriendlyName(renderer2.getFriendlyName());
                        renderer.setIpAddress(renderer2.getIpAddress());
                    }
                }

                msg.what = NOTIFY_RENDERER;
                mEventHandler.sendMessage(msg);
            } else {
                // Disconnect path: marks the renderer expired and starts the 10 s timeout only if
                // none is pending, so repeated disconnect notices do not push the deadline back.
                renderer.setExpired(true);
                if (!mEventHandler.hasMessages(CONNECTION_TIMEOUT_NOTIFY)) {
                    msg.what = CONNECTION_TIMEOUT_NOTIFY;
                    mEventHandler.sendMessageDelayed(msg, CONNECTION_TIMEOUT);
                }
            }
        }
    }

    void onRendererNotify(String udn, boolean connection) {
    	// May be called from any thread. It queues the notice for onRendererNotifyImpl on the
    	// event thread, and notices are handled in arrival order.
    	Message msg = mEventHandler.obtainMessage();
    	msg.what = RENDERER_NOTIFY;
    	msg.obj = new RendererNotify(udn, connection);
    	mEventHandler.sendMessage(msg);
	}

    Connection startConnectionTimeoutCount() {
        // The message is obtained from mEventHandler but sent through mTimerHandler, which
        // retargets it, so TimerHandler handles it after 31000 ms. The returned token is what
        // cancelConnectionTimeoutCount needs.
        Message msg = mEventHandler.obtainMessage();
        msg.what = CONNECTION_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, 31000L);
        return (Connection)msg.obj;
    }

    void setConnectionTimeoutNotify() {
        // Same message without a delay: it fires the timer thread's connection-timeout path at
        // once. The token is not returned, so the caller cannot cancel it.
        Message msg = mEventHandler.obtainMessage();
        msg.what = CONNECTION_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessage(msg);
        return;
    }

    void cancelConnectionTimeoutCount(Connection obj) {
        // removeMessages with an object matches by identity, so only the message carrying this
        // token is removed. Passing null removes every connection-timeout message on the timer
        // queue.
        mTimerHandler.removeMessages(CONNECTION_TIMEOUT_NOTIFY, obj);
        return;
    }

    Connection startStanbyTimeoutCount() {
        // Standby count of STANDBY_TIMEOUT, 160 s, on the timer thread. Cancel it with the
        // returned token.
        Message msg = mEventHandler.obtainMessage();
        msg.what = STANDBY_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, STANDBY_TIMEOUT);
        return (Connection)msg.obj;
    }

    void cancelStanbyTimeoutCount(Connection obj) {
        mTimerHandler.removeMessages(STANDBY_TIMEOUT_NOTIFY, obj);
        return;
    }

    private void setExpireRendererInfos(String udn, boolean expired) {
        // Flags every entry with a matching UDN, ignoring case. Null entries and null UDNs are
        // skipped.
        synchronized (mRendererInfosLock) {
            for (RendererInfo info : mRendererInfos) {
                if (info != null) {
                    String targetUdn = info.getUdn();
                    if (targetUdn != null) {
                        if (targetUdn.equalsIgnoreCase(udn)) {
                            info.setExpired(expired);
                        }
                    }
                }
            }
        }
    }

    void removeFromRendererList(RendererInfo info) {
        LogUtil.IN();

        // Removes by equals from the list, then drops the device in the native layer. A null info
        // does nothing.
        synchronized (mRendererInfosLock) {
            if (info != null) {
                mRendererInfos.remove(info);
                JNI_removeDevice(info.getUdn());
            }
        }
    }

    Context getServiceContext() {
        // Used by the discovery start paths to pass this service as the context for the mDNS
        // searches.
        return DlnaManagerService.this;
    }

    /**
     * General monitoring needs no work here; both calls return at once.
     */
    void startGeneralStateMonitoring() { ; }
    
    void endGeneralStateMonitoring() { ; }
        
    private native void JNI_searchTarget(String target);

    private native int JNI_start(Object obj);
    private native void JNI_stop();
    private native void JNI_pause();
    private native void JNI_resume();
    private native void JNI_searchDevice();
    private native void JNI_searchDeviceDMS();
    private native int JNI_reloadRendererDetail(String location);

    private native RendererInfo JNI_getRendererDetail(String mUdn);
    private native RendererInfo JNI_getRendererByIp(String ip);
    private native RendererInfo JNI_getRendererByUdn(String udn);

    private native RendererInfo[] JNI_getRendererList();

    private native void JNI_removeDevice(String udn);

    private native int JNI_restart();

    private native String JNI_checkDeviceDescription(String uri, String name);

    /**
     * Called from the mDNS search callbacks. There the discovery method's ordinal fills the second
     * parameter and the found index the third.
     */
    private static native void JNI_discoverByIPAddress(String ip, int index, int port, byte[] path, int pathLength, String servicename,
                                                       boolean secure, String manu, String modelname, String modelnumber);

    private static native String JNI_getLogId();

    private static native void JNI_uploadLog(String log);

    private static native int JNI_getHeosDeviceCount();

    private static native void JNI_uiLog(String log);

    private static native void JNI_setIpaddressInfo(String ipaddress, String macaddress, String sn);

    private static native void JNI_setHeosUsername(String username);

    /**
     * Static wrappers, so log and device-count helpers work without a service instance.
     */
    static public String generateLogId() {
        return JNI_getLogId();
    }

    static public void uploadLogs(String desc) {
        JNI_uploadLog(desc);
    }

    static public int getHeosDeviceCount() {
        return JNI_getHeosDeviceCount();
    }

    static public void uiLog(String log) {
        JNI_uiLog(log);
    }

    static public void setIpaddressInfo(String ipaddress, String macaddress, String sn) {
        JNI_setIpaddressInfo(ipaddress, macaddress, sn);
    }

    /**
     * Static, so they are shared by every caller of bonjour and bonjourOff rather than tied to one
     * service instance.
     */
    private static BonjourSearch searchAirplay = null;
    private static BonjourSearch searchSpotify = null;
    private static BonjourSearch searchHeos = null;

    private static void bonjour(final Context context) {
        LogUtil.d("Controller running ");
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread.
        // Both callers in this class reach it from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("Controller running ", "tested ok");
                // Created only if absent, so a repeated start while a search exists keeps the
                // existing one.
                if(searchAirplay == null) {
                    // Filters results on the manufacturer attribute. Each device found is passed
                    // to the native layer tagged with this search's discovery method.
                    searchAirplay = new BonjourSearch(context, BonjourSearch.SearchType.AIRPLAY
                            , new BonjourSearch.Filter()
                            .add("manufacturer", "Sound United")) {
                        @Override
                        public void onDeviceFound(String ip, int index, byte[] path, int pathLength, String servicename,
                                                  boolean secure, String manu, String modelname, String modelnumber) {
                            JNI_discoverByIPAddress(ip, BonjourSearch.TDiscoveryMethod.BONJOUR_AIRPLAY.ordinal(), index, path, 
                            						pathLength, servicename, secure, manu, modelname, modelnumber);
                        }
                    };
                }
            }
        }, BONJOUR_AIRPLAY_DELAY);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(searchHeos == null) {
                    // This search has no filter, so every result of its type is passed on.
                    searchHeos = new BonjourSearch(context, BonjourSearch.SearchType.HEOS, null) {
                        @Override
                        public void onDeviceFound(String ip, int index, byte[] path, int pathLength, String servicename,
                                                  boolean secure, String manu, String modelname, String modelnumber) {
                            JNI_discoverByIPAddress(ip, BonjourSearch.TDiscoveryMethod.BONJOUR_HEOS.ordinal(), index, path, 
                            						pathLength, servicename, secure, manu, modelname, modelnumber);
                        }
                    };
                }
            }
        }, BONJOUR_HEOS_DELAY);
    }

    private static void bonjourOff() {
        // Each stop is guarded by a null check, so this works when no search is running. All three
        // fields end up null, and the next bonjour call builds new searches.
        if (searchAirplay != null) {
            searchAirplay.stop();
        }
        searchAirplay = null;

        if (searchSpotify != null) {
            searchSpotify.stop();
        }
        searchSpotify = null;

        if (searchHeos != null) {
            searchHeos.stop();
        }
        searchHeos = null;
    }
}
