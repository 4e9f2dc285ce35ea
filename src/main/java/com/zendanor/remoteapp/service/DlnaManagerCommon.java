/*
 * Wraps a bound DlnaManagerService so the rest of the app can reach it. bindService takes a
 * partial wake lock and a high-performance Wi-Fi lock, then binds; the connection callback stores
 * the service, registers this object back with it and tells the CommonListener. Once connected,
 * the create*Control factories pass the service into new control objects and the other public
 * methods forward queries to it. Before connection or after unbindService, those methods return
 * null, false, 0, -2 or nothing, or throw IllegalStateException, depending on the method.
 * Callbacks from the service are posted through a Handler, so listeners run on the Looper thread
 * that built this object.
 */
package com.zendanor.remoteapp.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringControl;
import com.zendanor.remoteapp.service.status.SubwooferListener;

import java.lang.ref.WeakReference;

public class DlnaManagerCommon
{
	/**
	 * Message codes for EventHandler's switch; each one pairs with one package-level or public
	 * notify method below.
	 */
	private static final int ON_RENDERER_CHANGED = 10000;

	private static final int ON_CONNECTION_TIMEOUT = 10001;

	private static final int ON_SSDP_NOTIFY = 10002;

	private static final int ON_REBOOT_AVR = 10003;

	private Context mContext;

	private WifiLock wifiLock;

	private WakeLock wakeLock;

	private DlnaManagerService mDlnaManager = null;

	/**
	 * True from a successful bindService call until onServiceConnected arrives, so unbindService
	 * can still release the locks and unbind when the connection never completed.
	 */
	private boolean mBindPending = false;

	/**
	 * Held weakly so this object does not keep the listener alive; once it is collected, bind,
	 * unbind and handler callbacks are dropped.
	 */
	private WeakReference<CommonListener> mListener = null;

	private CommonSsdpListener mSsdpListener = null;

	/**
	 * Carries the two SSDP values in a single Message.obj, because arg1 and arg2 only hold ints.
	 */
	private static class SsdpInfo
	{

		String udn;

		boolean alive;

	}

	/**
	 * Both arguments must be non-null. The locks are only created here, not acquired; if the
	 * system service is unavailable the lock field stays null and every later lock step skips it.
	 */
	public DlnaManagerCommon(Context context, CommonListener listener)
	{
		if (listener == null || context == null)
		{
			throw new NullPointerException();
		}

		mContext = context;

		mListener = new WeakReference<CommonListener>(listener);

		this.wakeLock = createWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zendanor.remoteapp.partial_wake_lock");
		this.wifiLock = createWifiLock("com.zendanor.remoteapp");
	}

	/**
	 * Only a completed connection counts as bound; a call while the first bind is still pending
	 * passes this check. The locks are taken before binding and stay held until unbindService.
	 */
	public boolean bindService()
	{
		if (mDlnaManager != null)
		{
			throw new IllegalStateException("Service is already bound.");
		}

		// The isHeld guard matters because wake and Wi-Fi locks are reference-counted by default,
		// so a second acquire would need a second release.
		if (this.wakeLock != null && !this.wakeLock.isHeld())
		{
			this.wakeLock.acquire();
			LogUtil.d("success acquired cpu ");
		}

		if (this.wifiLock != null && !this.wifiLock.isHeld())
		{
			this.wifiLock.acquire();
			LogUtil.d("success acquired wifi ");
		}

		Intent intent = new Intent(mContext, DlnaManagerService.class);
		boolean bound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		// The framework's result decides the pending flag; on false, the connection callback never
		// fires and unbindService will not call the framework unbind.
		mBindPending = bound;
		return bound;
	}

	/**
	 * Handles three cases: never bound (no-op), bind pending (release locks and unbind), and
	 * connected (conditional lock release, unbind, notify, clear).
	 */
	public void unbindService()
	{
		LogUtil.IN();

		if (mDlnaManager == null)
		{
			// With no pending bind there is nothing to unbind, and calling the framework unbind
			// anyway would throw IllegalArgumentException for an unregistered connection.
			if (mBindPending)
			{
				mBindPending = false;
				if (this.wifiLock != null && this.wifiLock.isHeld())
				{
					this.wifiLock.release();
				}
				if (this.wakeLock != null && this.wakeLock.isHeld())
				{
					this.wakeLock.release();
				}
				mContext.unbindService(mServiceConnection);
			}
			return;
		}

		try
		{
			// The locks are released only when the service reports AUTOPLAYING_MODE_NON; in any
			// other mode they stay held after unbinding.
			int mode = getDMCAutoPlayMode();
			LogUtil.d("mode: " + mode);
			if (mode == AbsContentPlayerManagerImpl.AUTOPLAYING_MODE_NON)
			{
				if (this.wifiLock != null && this.wifiLock.isHeld())
				{
					this.wifiLock.release();
					LogUtil.d("success release wifi");
				}

				if (this.wakeLock != null && this.wakeLock.isHeld())
				{
					this.wakeLock.release();
					LogUtil.d("success release cpu");
				}
			}
		} catch (IllegalStateException e)
		{
			if (this.wifiLock != null && this.wifiLock.isHeld())
			{
				LogUtil.d("success release wifi on Exception ");
				this.wifiLock.release();
			}
			if (this.wakeLock != null && this.wakeLock.isHeld())
			{
				this.wakeLock.release();
			}
		} catch (NullPointerException e)
		{

		}

		// Call an unbindService() as much as the service's connection is
		// established.
		mContext.unbindService(mServiceConnection);
		// Notified directly, because Android does not call onServiceDisconnected for a client's
		// own unbind.
		CommonListener listener = mListener.get();
		if (listener != null)
		{
			listener.onUnbindService();
		}

		// Cleared last because getDMCAutoPlayMode above still needs the service; afterwards the
		// factories and forwarders fall back to their unbound results.
		mDlnaManager = null;
	}

	/**
	 * Ignored while unbound, so the SSDP listener has to be set after onBindService has fired.
	 */
	public void setCommonSsdpListener(CommonSsdpListener listener)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		mSsdpListener = listener;
	}

	/**
	 * Called from the service side. A message is posted only when an SSDP listener exists, and the
	 * handler checks again because the listener may change before delivery.
	 */
	void onSsdpNotify(String udn, boolean alive)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		if (mSsdpListener != null) {
			SsdpInfo ssdpInfo = new SsdpInfo();
			ssdpInfo.udn = udn;
			ssdpInfo.alive = alive;
			sendMessage(ON_SSDP_NOTIFY, 0, 0, (Object) ssdpInfo);
		}
	}

	/**
	 * The boolean is boxed into Message.obj and cast back to Boolean in the handler.
	 */
	void onRendererNotify(boolean connected)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		sendMessage(ON_RENDERER_CHANGED, 0, 0, connected);
	}

	/**
	 * The event state rides in arg1 and reaches CommonListener.onConnectionTimeout unchanged.
	 */
	void onConnectionTimeout(int dlnaEventState)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		sendMessage(ON_CONNECTION_TIMEOUT, dlnaEventState, 0, null);
	}

	/**
	 * arg1 is set to REBOOTING_NOTIFY, which the handler passes on as the timeout state after
	 * dropping the current renderer.
	 */
	public void onRebootAVR(boolean reboot)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		sendMessage(ON_REBOOT_AVR, CommonListener.REBOOTING_NOTIFY, 0, reboot);
	}

	/**
	 * This and most factories below return null when unbound, so callers must null-check; the ones
	 * that throw are marked.
	 */
	public HomeControl createHomeControl(HomeListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new HomeControl(mDlnaManager, listener);
	}

	public HomeControl createHomeControl(HomeListener listener,
	        HomeSubListener subListener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new HomeControl(mDlnaManager, listener, subListener);
	}

	public NetUsbControl createNetUsbControl(NetUsbListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new NetUsbControl(mDlnaManager, listener);
	}

	public BdControl createBdControl(BdListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new BdControl(mDlnaManager, listener);
	}

	/**
	 * The flag is forwarded to the control together with the listener and the service.
	 */
	public CdControl createCdControl(CdListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new CdControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public CdRControl createCdRControl(CdRListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new CdRControl(mDlnaManager, listener);
	}


	public ToneControl createToneControl(ToneListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new ToneControl(mDlnaManager, listener);
	}

	public SlideshowIntervalControl createSlideshowIntervalControl(
	        SlideshowIntervalListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new SlideshowIntervalControl(mDlnaManager, listener);
	}

	public GraphicEqControl createGraphicEqControl(GraphicEqListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		LogUtil.d("listener = " + listener);
		return new GraphicEqControl(mDlnaManager, listener);
	}

	public FirmwareUpdateControl createFirmwareUpdateControl(
	        FirmwareUpdateListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new FirmwareUpdateControl(mDlnaManager, listener);
	}

	public SpeakerABControl createSpeakerABControl(SpeakerABListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new SpeakerABControl(mDlnaManager, listener);
	}


	public DialogLevelControl createDialogLevelControl(
	        DialogLevelListener listener, boolean getVolLevelsBySubDevice)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new DialogLevelControl(mDlnaManager, listener, getVolLevelsBySubDevice);
	}

	public SubwooferLevelControl createSubwooferLevelControl(
	        SubwooferLevelListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new SubwooferLevelControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public SetupControl createSetupControl(SetupListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new SetupControl(mDlnaManager, listener);
	}

	public ToneControlType2Control createToneControlType2Control(ToneControlType2Listener listener, boolean getToneBySubDevice)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new ToneControlType2Control(mDlnaManager, listener, getToneBySubDevice);
	}

	public ToneControlSysHiFiControl createToneControlSysHiFiControl(ToneControlSysHiFiListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new ToneControlSysHiFiControl(mDlnaManager, listener);
	}

	public ChannelLevelControl createChannelLevelControl(
			ChannelLevelListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new ChannelLevelControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public NetworkInfoControl createNetworkInfoControl(NetworkInfoListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new NetworkInfoControl(mDlnaManager, listener);
	}

	public NetworkAirPlayControl createNetworkAirPlayControl(AirPlayListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new NetworkAirPlayControl(mDlnaManager, listener);
	}

	public NetworkSpotifyControl createSpotifyControl(SpotifyListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new NetworkSpotifyControl(mDlnaManager, listener);
	}

	public BluetoothTransmitterControl createBluetoothTransmitterControl(BluetoothTransmitterListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new BluetoothTransmitterControl(mDlnaManager, listener);
	}

	/**
	 * Unlike the null-returning factories, this one and several below throw IllegalStateException
	 * when no service is connected, so callers must be bound first.
	 */
	public SubwooferControl createSubwooferControl(SubwooferListener listener)
	{
		if (null == mDlnaManager)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new SubwooferControl(mDlnaManager, listener);
	}

	public BalanceControl createBalanceControl(BalanceListener listener)
	{
		if (null == mDlnaManager)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new BalanceControl(mDlnaManager, listener);
	}

	/**
	 * Throws when unbound, like createSubwooferControl.
	 */
	public SpeakerPresetControl createSpeakerPresetControl(SpeakerPresetListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (null == mDlnaManager)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new SpeakerPresetControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public OptionDiracLiveFilterControl createDiracLiveFilterControl(DiracLiveFilterListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (null == mDlnaManager)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new OptionDiracLiveFilterControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	/**
	 * Throws when unbound; the control class comes from the status package.
	 */
	public ChannelLevelMonitoringControl createChannelLevelMonitoringControl(ChannelLevelMonitoringListener listener)
	{
		if (null == mDlnaManager)
		{
			throw new IllegalStateException("Service is not bound.");
		}
		return new ChannelLevelMonitoringControl(mDlnaManager, listener);
	}

	/**
	 * Returns null when unbound, not an exception.
	 */
	public EcoModeControl createEcoModeControl(EcoModeListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new EcoModeControl(mDlnaManager, listener);
	}

	/**
	 * Throws when unbound; the same applies to the picture, dialog-enhancer, slideshow, audio,
	 * surround and HDMI factories that follow.
	 */
	public VideoSelectControl createVideoSelectControl(VideoSelectListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new VideoSelectControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public PictureModeControl createPictureModeControl(PictureModeListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new PictureModeControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public AudysseyControl createAudysseyControl(AudysseyListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new AudysseyControl(mDlnaManager, listener);
	}

	public DialogEnhancerControl createDialogEnhancerControl(DialogEnhancerListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new DialogEnhancerControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public SlideShowControl createSlideShowControl(SlideShowListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new SlideShowControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public AudioControl createAudioControl(AudioListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new AudioControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public SurroundParameterControl createSurroundParameterControl(SurroundParameterListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new SurroundParameterControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public HdmiSetupControl createHdmiSetupControl(HdmiSetupListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			throw new IllegalStateException("Service is not bound.");
		}

		return new HdmiSetupControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	/**
	 * From here to the renderer queries, the factories return null again when unbound.
	 */
	public GeneralControl createGeneralControl(GeneralListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new GeneralControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}


	public TunerControl createTunerControl(TunerListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new TunerControl(mDlnaManager, listener);
	}

	public TunerXmControl createTunerXmControl(TunerListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new TunerXmControl(mDlnaManager, listener);
	}

	public TunerHdRadioControl createTunerHdRadioControl(TunerListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new TunerHdRadioControl(mDlnaManager, listener);
	}

	public TunerSiriusControl createTunerSiriusControl(TunerListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new TunerSiriusControl(mDlnaManager, listener);
	}

	public DockControl createDockControl(DockListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new DockControl(mDlnaManager, listener);
	}

	public ContentPlayerControl createContentPlayerControl(
			ContentPlayerListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new ContentPlayerControl(mDlnaManager, listener);
	}

	public InputSetupControl createInputSelectControl(InputSelectListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new InputSetupControl(mDlnaManager, listener);
	}

	public SetupLockControl createSetupLockControl(SetupLockListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new SetupLockControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public MenuLockControl createMenuLockControl(MenuLockListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new MenuLockControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public BassSyncControl createBassSyncControl(BassSyncListener listener, boolean isSupportedOPPlayerKeys)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new BassSyncControl(mDlnaManager, listener, isSupportedOPPlayerKeys);
	}

	public HideSourcesControl createHideSourcesControl(HideSourcesListener listener)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return new HideSourcesControl(mDlnaManager, listener);
	}



	/**
	 * Returns null when unbound, so callers cannot tell that apart from a null list returned by
	 * the service.
	 */
	public RendererInfo[] getRendererList()
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.getRendererList();
	}

	public void reloadRendererList()
	{
		if (mDlnaManager == null)
		{
			return;
		}

		mDlnaManager.reloadRendererList();
	}

	public void searchDevice()
	{
		if (mDlnaManager == null)
		{
			return;
		}

		mDlnaManager.searchDevice();
	}

	public void searchDeviceDMS()
	{
		if (mDlnaManager == null)
		{
			return;
		}

		mDlnaManager.searchDeviceDMS();
	}


	/**
	 * A silent no-op while unbound; the target string is passed through unchanged.
	 */
	public void searchTarget(String target)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		mDlnaManager.searchTarget(target);
	}

	public RendererInfo getRendererByIp(String ip)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.getRendererByIp(ip);
	}

	public RendererInfo getRendererByUdn(String udn)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.getRendererByUdn(udn);
	}

	public RendererInfo getRendererDetail(String udn)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.getRendererDetail(udn);
	}

	/**
	 * Returns -2 when unbound; every other value comes from the service.
	 */
	public int reloadRendererDetail(String udn)
	{
		if (mDlnaManager == null)
		{
			return -2;
		}

		return mDlnaManager.reloadRendererDetail(udn);
	}

	public String checkDeviceDescription(String hostName, String receiverType)
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.checkDeviceDescription(hostName, receiverType);
	}


	public RendererInfo getRenderer()
	{
		if (mDlnaManager == null)
		{
			return null;
		}

		return mDlnaManager.getRenderer();
	}


	/**
	 * Returns 0 when unbound. unbindService calls this only while connected, so its mode check
	 * always gets the service's real value.
	 */
	public int getDMCAutoPlayMode()
	{
		if (mDlnaManager == null)
		{
			return 0;
		}

		return mDlnaManager.getDMCAutoPlayMode();
	}

	/**
	 * Returns false when unbound, which reads the same as "not playing".
	 */
	public boolean isDMCPlaying(boolean isCheckSamsungOrAirPlay)
	{
		if (mDlnaManager != null)
		{
			return mDlnaManager.isDMCPlaying(isCheckSamsungOrAirPlay);
		}

		return false;
	}

	public boolean isDMCPlaying(boolean isCheckSamsungOrAirPlay, boolean isCheckAirPlayState)
	{
		if (mDlnaManager != null)
		{
			return mDlnaManager.isDMCPlaying(isCheckSamsungOrAirPlay,
			        isCheckAirPlayState);
		}

		return false;
	}

	/**
	 * A no-op while unbound; both flags are forwarded as given.
	 */
	public void stopForMusicServer(boolean stopMusicServer,
	        boolean stopAirPlayServer)
	{
		if (mDlnaManager != null)
		{
			mDlnaManager.stopForMusicServer(stopMusicServer, stopAirPlayServer);
		}

	}

	/**
	 * Reports only an established connection; a pending bind still reads as false.
	 */
	public boolean isDlnaManagerAlive()
	{

		LogUtil.d("mDlnaManager==" + mDlnaManager);
		return (mDlnaManager != null);
	}

	public void setRenderer(RendererInfo renderer)
	{
		if (mDlnaManager == null)
		{
			return;
		}

		// Passing null clears the selection, which the reboot handler relies on.
		mDlnaManager.setRenderer(renderer);
	}

	public void clearHomeStatus()
	{
		if (mDlnaManager == null)
		{
			return;
		}
		mDlnaManager.clearStatus();
	}

	public void removeFromRendererList(RendererInfo renderer)
	{
		if (mDlnaManager == null)
		{
			return;
		}
		mDlnaManager.removeFromRendererList(renderer);
	}

	/**
	 * Forwards the raw JSON string to the service's sendDirectCommand; nothing is sent while
	 * unbound.
	 */
	public void sendDirectComand(String jsonStr)
	{
		if(mDlnaManager == null)
		{
			return;
		}
		mDlnaManager.sendDirectCommand(jsonStr);
	}


	/**
	 * Sets the reference to this service class.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection()
	{
		// The binder is cast to the local DlnaManagerBinder, so the service must run in this
		// process. Registering this object on the service is what lets its callbacks reach the
		// notify methods above.
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			LogUtil.IN();

			// Cleared before the service is stored, so mDlnaManager and mBindPending are never
			// both set.
			mBindPending = false;
			mDlnaManager = ((DlnaManagerService.DlnaManagerBinder) service).getService();
			mDlnaManager.setDlnaManagerCommon(DlnaManagerCommon.this);

			CommonListener listener = mListener.get();
			if (listener != null)
			{
				listener.onBindService();
			}
		}

		// Called only when the service's process is lost, not on unbindService. The listener is
		// told, but mDlnaManager is not touched here.
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			LogUtil.IN();

			CommonListener listener = mListener.get();
			if (listener != null)
			{
				listener.onUnbindService();
			}
		}
	};

	/**
	 * Runs on the Looper of the thread that constructed DlnaManagerCommon, turning service-side
	 * notifications into listener calls on that thread.
	 */
	private class EventHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Each message is dropped if the listener has been garbage-collected.
			if (mListener == null)
			{
				return;
			}

			CommonListener listener = mListener.get();
			if (listener == null)
			{
				return;
			}

			switch (msg.what)
			{
				case ON_RENDERER_CHANGED:
					listener.onRendererConnectionChanged((Boolean) msg.obj);
					break;

				case ON_CONNECTION_TIMEOUT:
					listener.onConnectionTimeout(msg.arg1);
					break;

				// Checked again because the SSDP listener is read at delivery time, not when the
				// message was posted.
				case ON_SSDP_NOTIFY:
					if (mSsdpListener != null) {
						SsdpInfo ssdpInfo = (SsdpInfo)msg.obj;
						mSsdpListener.onSsdpNotify(ssdpInfo.udn, ssdpInfo.alive);
					}
					break;
				// A reboot removes the current renderer from the list and clears the selection,
				// then reuses the timeout callback with arg1 set to REBOOTING_NOTIFY. Each of
				// these calls is a no-op if the service was unbound in the meantime.
				case ON_REBOOT_AVR:
					RendererInfo renderer = getRenderer();
					removeFromRendererList(renderer);
					setRenderer(null);
					listener.onConnectionTimeout(msg.arg1);
					break;
			}

		}
	}

	/**
	 * obtainMessage takes a pooled Message already targeted at mHandler, so only the fields need
	 * filling before it is queued.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built during construction with the no-arg Handler constructor, so the constructing thread
	 * must have a Looper, or a RuntimeException is thrown.
	 */
	private final Handler mHandler = new EventHandler();

	/**
	 * Works on a freshly created lock object, not the wifiLock field, so the isHeld check and
	 * acquire apply only to that new instance.
	 */
	private void tryWifiLockAcquire()
	{
		LogUtil.d("Try WifiLock Acquire 1");

		WifiLock lock = createWifiLock("com.zendanor.remoteapp");
		if (lock == null || lock.isHeld())
		{
			return;
		}

		lock.acquire();
		LogUtil.d("Try WifiLock Acquire 2");
	}

	/**
	 * Like tryWifiLockAcquire, this checks and releases a new lock instance, not the wifiLock
	 * field.
	 */
	private void tryWifiLockRelease()
	{
		LogUtil.d("Try WifiLock Release 1");

		WifiLock lock = createWifiLock("com.zendanor.remoteapp");
		if (lock == null || !lock.isHeld())
		{
			return;
		}

		LogUtil.d("Try WifiLock Release 2");
		lock.release();
	}

	/**
	 * Returns null when no WifiManager is available; callers treat a null lock as nothing to
	 * acquire or release.
	 */
	private WifiLock createWifiLock(String tag)
	{
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null)
		{
			return null;
		}

		// WIFI_MODE_FULL_HIGH_PERF asks for the radio to stay fully active rather than drop into
		// power-save while held.
		return wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
	}

	/**
	 * Same pattern as the Wi-Fi helpers: each call creates a separate wake lock, distinct from the
	 * wakeLock field.
	 */
	private void tryPowerLockAcquire()
	{
		LogUtil.IN();

		WakeLock lock = createWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zendanor.remoteapp.partial_wake_lock");
		if (lock == null || lock.isHeld())
		{
			return;
		}

		lock.acquire();
		LogUtil.d("acquired 1");

	}

	private void tryPowerLockRelease()
	{
		LogUtil.IN();

		WakeLock lock = createWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zendanor.remoteapp.partial_wake_lock");
		if (lock == null || !lock.isHeld())
		{
			return;
		}

		lock.release();
		LogUtil.d("released");
	}

	/**
	 * Returns null when no PowerManager is available. With PARTIAL_WAKE_LOCK, as used here, the
	 * CPU keeps running while the screen is off.
	 */
	private WakeLock createWakeLock(int flags, String tag)
	{
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (powerManager == null)
		{
			return null;
		}

		WakeLock lock = powerManager.newWakeLock(flags, tag);
		LogUtil.d("wakelock is created");
		return lock;
	}
}
