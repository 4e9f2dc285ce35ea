/*
 * Builds the Audio setup menu for the connected renderer and keeps each row showing the device's
 * current value. initialize first takes the rows from the device menu capability and refines them
 * with per-function capability data. It then creates the needed controls and one row view per
 * item, and starts a single-thread executor that sends Get commands off the main thread. The
 * replies are stored in the m...Status fields, turned into detail text and gray-out flags on each
 * item, and drawn by updateDisp on the main thread. Listener callbacks later overwrite the same
 * status fields and repeat that update-then-updateDisp step, and onPaused cancels a pending run
 * and releases every control that was created.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudioControl;
import com.zendanor.remoteapp.service.AudioListener;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.BassSyncControl;
import com.zendanor.remoteapp.service.BassSyncListener;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GraphicEqControl;
import com.zendanor.remoteapp.service.GraphicEqListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *===============================================================================
 * Class :Audio<br>
 *===============================================================================
 * */
public class Audio extends Setup.SetupViewBase {
	/**
	 * Menu and display names as the device reports them. They are also keys of
	 * sAudioDispNameLocalizeMap, so a device name that matches one of them is shown as its
	 * localized string instead of the raw text.
	 */
	public static final String DISPNAME_AUDIO = "Audio";
	public static final String DISPNAME_DIALOG_LEVEL = "Dialog Level";
	public static final String DISPNAME_SUBWOOFER_LEVEL = "Subwoofer Level";
	public static final String DISPNAME_SURROUND_PARAMETER = "Surround Parameter";
	public static final String DISPNAME_CINEMA_EQ = "Cinema EQ";
	public static final String DISPNAME_RESTORER = "Restorer";
	public static final String DISPNAME_MDAX = "M-DAX";
	public static final String DISPNAME_AUDIO_DELAY = "Audio Delay";
	public static final String DISPNAME_AUDYSSEY = "Audyssey";
	public static final String DISPNAME_GRAPHIC_EQ = "Graphic EQ";
	public static final String DISPNAME_MANUAL_EQ = "Manual EQ";
	public static final String DISPNAME_HEADPHONE_EQ = "Headphone EQ";
	public static final String DISPNAME_OTHERS = "Others";
	public static final String DISPNAME_CENTER_LEVEL_ADJUST = "Center Level Adjust";	
	public static final String DISPNAME_SUBWOOFER_LEVEL_ADJUST = "Subwoofer Level Adjust";
	
	/**
	 * Value labels for Restorer and for on/off states, also used as localization keys.
	 * DISPNAME_OFF is written directly as detail text when a dialog or subwoofer level is not
	 * adjusted.
	 */
	public static final String DISPNAME_RESTORER_HIGH = "High";
	public static final String DISPNAME_RESTORER_MEDIUM = "Medium";
	public static final String DISPNAME_RESTORER_LOW = "Low";
	public static final String DISPNAME_OFF = "Off";
	public static final String DISPNAME_ON = "On";	
	
	/**
	 * Function names as they appear in capability data and in each SetupAudioItem. Most checks in
	 * this class compare against these exact strings with case-sensitive equals; only the Graphic
	 * EQ and Audyssey check in menu parsing ignores case.
	 */
	private static final String FUNCNAME_DIALOG_LEVEL = "DialogLevel";
	private static final String FUNCNAME_SUBWOOFER_LEVEL = "SubwooferLevel";
	private static final String FUNCNAME_SURROUND_PARAMETER = "SurroundParameter";
	private static final String FUNCNAME_CINEMA_EQ = "CinemaEq";
	private static final String FUNCNAME_RESTORER = "Restorer";
	private static final String FUNCNAME_AUDIO_DELAY = "AudioDelay";
	private static final String FUNCNAME_AUDYSSEY = "Audyssey";
	private static final String FUNCNAME_GRAPHIC_EQ = "GraphicEQ";
	private static final String FUNCNAME_OTHERS = "Others";
	/**
	 * Maps a function name to the setup view opened when its row is tapped. A row whose function
	 * name is not a key here, such as a folder item named by its menu name, opens nothing.
	 * BassSync is keyed by a literal rather than a constant.
	 */
	private static final	Map<String, Setup.SetupViews> sAudioSetupViewsMap = new HashMap<String, Setup.SetupViews>();
	static {
		sAudioSetupViewsMap.put(FUNCNAME_DIALOG_LEVEL, Setup.SetupViews.VIEW_DIALOG_LEVEL);
		sAudioSetupViewsMap.put(FUNCNAME_SUBWOOFER_LEVEL, Setup.SetupViews.VIEW_SUBWOOFER_LEVEL);
		sAudioSetupViewsMap.put("BassSync", Setup.SetupViews.VIEW_BASS_SYNC);
		sAudioSetupViewsMap.put(FUNCNAME_CINEMA_EQ, Setup.SetupViews.VIEW_CINEMA_EQ);
		sAudioSetupViewsMap.put(FUNCNAME_SURROUND_PARAMETER, Setup.SetupViews.VIEW_SURROUND_PARAMETER);
		sAudioSetupViewsMap.put(FUNCNAME_RESTORER, Setup.SetupViews.VIEW_RESTORER);
		sAudioSetupViewsMap.put(FUNCNAME_AUDIO_DELAY, Setup.SetupViews.VIEW_AUDIO_DELAY);
		sAudioSetupViewsMap.put(FUNCNAME_AUDYSSEY, Setup.SetupViews.VIEW_AUDYSSEY);
		sAudioSetupViewsMap.put(FUNCNAME_GRAPHIC_EQ, Setup.SetupViews.VIEW_GRAPHIC_EQ);
		sAudioSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
	};	
	
	/**
	 * Tri-state values exposed to other classes; nothing in this class compares against them.
	 */
	public static final int STATUS_DISABLE = 0; 
	public static final int STATUS_ENABLE = 1;
	public static final int STATUS_UNKNOWN = - 1;
	
	/**
	 * Number of extra rounds sendGetCommands may send after an empty reply, so a run makes at most
	 * four rounds in total.
	 */
	private static final int MAX_AUDIO_STATUS_RETRY_COUNT = 3;
	/**
	 * Static, so the Headphone EQ state from the last eqenable reply survives into the next Audio
	 * instance, where updateAudioItemsFromDevInfoFuncInfo uses it to pick the Graphic EQ row
	 * title.
	 */
	private static boolean mIsHeadphoneEq = false;

	/** Mapping information between the name of display and String resource. */ 
	public static final Map<String, Integer> sAudioDispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		sAudioDispNameLocalizeMap.put(DISPNAME_AUDIO, R.string.wd_setup_audio_display);
		sAudioDispNameLocalizeMap.put(DISPNAME_DIALOG_LEVEL, R.string.dialoglevel_title);
		sAudioDispNameLocalizeMap.put(DISPNAME_SUBWOOFER_LEVEL, R.string.subwooferlevel_title);
		sAudioDispNameLocalizeMap.put(DISPNAME_SURROUND_PARAMETER, R.string.wd_surround_parameter);
		sAudioDispNameLocalizeMap.put(DISPNAME_CENTER_LEVEL_ADJUST, R.string.wd_center_level_adjust);
		sAudioDispNameLocalizeMap.put(DISPNAME_CINEMA_EQ, R.string.wd_app_cinemaeq);
		sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER, R.string.wd_app_restorer);
		sAudioDispNameLocalizeMap.put(DISPNAME_MDAX, R.string.wd_m_dax);
		sAudioDispNameLocalizeMap.put(DISPNAME_AUDIO_DELAY, R.string.wd_app_audiodelay);
		sAudioDispNameLocalizeMap.put(DISPNAME_AUDYSSEY, R.string.wd_audyssey);
		sAudioDispNameLocalizeMap.put(DISPNAME_GRAPHIC_EQ, R.string.wd_graphic_eq);
		sAudioDispNameLocalizeMap.put(DISPNAME_MANUAL_EQ, R.string.wd_manual_eq);
		sAudioDispNameLocalizeMap.put(DISPNAME_HEADPHONE_EQ, R.string.wd_headphone_eq);
		sAudioDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
		sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_HIGH, R.string.wd_high);
		sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_MEDIUM, R.string.wd_lmh_medium);
		sAudioDispNameLocalizeMap.put(DISPNAME_RESTORER_LOW, R.string.wd_low);
		sAudioDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
		sAudioDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
		sAudioDispNameLocalizeMap.put(DISPNAME_SUBWOOFER_LEVEL_ADJUST, R.string.wd_subwoofer_level_adjust);
	}

	
	/**
	 * Read while the field initializers run in the constructor, after the View superclass has
	 * received its context.
	 */
	private Context mContext = getContext();
	/**
	 * Rows in display order. initialize builds the list anew, and every update method finds its
	 * row by function name and rewrites that item in place.
	 */
	private List<SetupAudioItem> mAudioItems;
	/**
	 * Links each item to its inflated row so that updateDisp, the click handler and the check-mark
	 * methods can reach the view. addItemView fills it and clearItemViews empties it together with
	 * the views.
	 */
	private HashMap<SetupAudioItem, SetupItemView> mItemViewMap = new HashMap<SetupAudioItem, SetupItemView>();
	private SetupControl mSetupControl = null;
	/**
	 * Each control is paired with an Availabled flag. The flag is set when the control is created,
	 * decides in onPaused whether unInit is called, and for the dialog level, subwoofer and home
	 * listeners decides whether an incoming notification is applied.
	 */
	private AudioControl mAudioControl = null;
	private boolean mAudioCtrlAvailabled = false;
	private HomeControl mHomeControl = null;
	private boolean mHomeCtrlAvailabled = false;
	private DialogLevelControl mDialogLevelControl = null;
	private boolean mDialogLevelCtrlAvailabled = false;
	private SubwooferLevelControl mSubwooferLevelControl = null;
	private boolean mSubwooferCtrlAvailabled = false;
	private SurroundParameterControl mSurroundParameterControl = null;
	private boolean mBassSyncCtrlAvailabled = false;
	private BassSyncControl mBassSyncControl = null;
	private boolean mSurroundParameterCtrlAvailabled = false;
	private AudysseyControl mAudysseyControl = null;
	private boolean mAudysseyCtrlAvailabled = false;
	private GraphicEqControl mGraphicEqControl = null;
	private boolean mGraphicEqCtrlAvailabled = false;
	private ViewGroup mContents;
	/**
	 * Last known status per function. sendGetCommands writes these on the worker thread and the
	 * listeners write them on notification; the matching update...Items method reads them.
	 */
	private DialogLevel mDialogLevelStatus = null;
	private SubwooferLevel mSubwooferLevelStatus = null;
	private BassSyncStatus mBassSyncStatus = null;
	private SurroundParameterStatus mSurroundParameterStatus = null;
	/**
	 * -1 means no valid value yet. updateRestorerItems and updateAudioDelayItems gray their row
	 * out while the value is -1 or cannot be matched.
	 */
	private int mRestorerModeStatus = -1;
	private int mAudioDelayStatus = -1;
	private AudysseyStatus mAudysseyStatus = null;
	private EqSettingStatus mEqSettingStatus = null;
	/**
	 * Display name of the device's Audio menu node; getTitle uses it when it is a key of the
	 * localization map.
	 */
	private String mDispName = null;
	/**
	 * Capability data kept by updateAudioItemsFromDevInfoFuncInfo. The surround parameter set
	 * decides which parameter names are requested, and the Cinema EQ and Restorer lists translate
	 * command numbers into display text.
	 */
	private SurroundParameter mSetupSurroundParameter = null;
	private SurroundParameter.CinemaEq mSetupCinemaEq = null;
	private DeviceCapability.DeviceSetupInfo.SetupRestorer mSetupRestorer = null;
	
	private RendererInfo mSetupRenderer;    
	/**
	 * Executor of the current initialize run, also used as that run's token. The posted callbacks
	 * compare against it and do nothing once a later initialize has replaced it or onPaused has
	 * set it to null.
	 */
	private ExecutorService mAudioInitializeExecutor;


	/**
	 * Callbacks for user changes of the Restorer and Audio Delay text; the only instance in this
	 * class just logs entry.
	 */
	public interface RightToLeftPainAudioListener extends EventListener {
	    public abstract void onRestorerUserChanged(String text);
	    public abstract void onAudioDelayUserChanged(String text);
	}
	
	/**
	 * Gives code in the package access to the shared static listener instance.
	 */
	public static class InstanceHolderAudio {
		static RightToLeftPainAudioListener getRightToLeftPainAudioListener() {
			return mFromRightPainAudioListener;
		}
	}
	
	private static RightToLeftPainAudioListener mFromRightPainAudioListener = new RightToLeftPainAudioListener() {
		@Override
		public void onRestorerUserChanged(String s) {
			LogUtil.IN();
		}

		@Override
		public void onAudioDelayUserChanged(String s) {
			LogUtil.IN();
		}
	};
	
	/**
	 * Home-level notifications. Only audio delay, restorer mode and Cinema EQ changes are acted
	 * on; every other event is ignored here.
	 */
	private HomeListener mOnHomeListener = new HomeListener() {
		@Override
		public void onPowerChanged(int zone, int power) {}
		@Override
		public void onSourceRenameChanged(String sourceName, String sourceRename) {}
		@Override
		public void onVolumeChanged(int zone, float volume) {}
		@Override
		public void onVolumeStateChanged(int zone, int volumeState) {}
		@Override
		public void onVolumeDispChanged(int zone, int volumeDisp) {}
		@Override
		public void onMuteChanged(int zone, boolean muteStatus) {}
		@Override
		public void onInputFunctionSelected(int zone, String selected) {}
		@Override
		public void onQuickSelectNameChanged(int index, String name) {}
		@Override
		public void onZoneNameChanged(int index, String name) {}
		@Override
		public void onSoundModeListChanged(String name) {}
		@Override
		public void onSurroundChanged(String name) {}
		@Override
		public void onVolumeLimitChanged(int volumeMax, float volumeLimit) {}
		@Override
		public void onSleepTimerChanged(int remainTime) {}
		@Override
		public void onMdaxChanged(int mdax) {}
		@Override
		public void onDigitalOutChanged(boolean digitalOut) {}
		@Override
		public void onAllZoneStereoStatusChanged(String power) {}
		@Override
		public void onAllZoneStereoValueChanged(String vaule) {}
		@Override
		public void onAllZoneStereoZonesChanged(String zones) {}
		@Override
		public void onAllZoneStereoSelectionsChanged(String selections) {}
		@Override
		public void onCommandFinished(int result) {}
		@Override
		public void onQuickSelectNameChangedSource(int index, String name) {}
		
		@Override
		public void onZoneStatusObtained(int zoneId, ZoneStatus zoneStatus) {}		
		@Override
		public void onAudioDelayChanged(int audioDelay) {
			LogUtil.d("onAudioDelayChanged, AudioDelay Value : " + audioDelay);
			if(audioDelay != -1){
				if (mHomeCtrlAvailabled == true) {
					mAudioDelayStatus = audioDelay;	
					updateAudioDelayItems();
					updateDisp();
				}
			}
		}
		@Override
		public void onAudioDelayChangedVer2(int[] audioDelay, int[] audioDelayFlag) {
			int temp_delay = -1;
			if(audioDelay[0] != -1){
				if (mHomeCtrlAvailabled == true) {
					if(audioDelayFlag[0] == 2){
						mAudioDelayStatus = audioDelay[0];
						temp_delay = audioDelay[0];
					}
					else{
						mAudioDelayStatus = temp_delay;
					}						
					// The row refresh goes through AsyncTaskRunner, which posts it to the main
					// looper, so the view update happens on the main thread whichever thread
					// delivers this callback.
					AsyncTaskRunner runner = new AsyncTaskRunner();
					runner.execute();
				}
			}
		}
		@Override
		public void onRestorerModeChanged(int restorerMode) {
			LogUtil.d("onRestorerModeChanged, Restorer Mode : " + restorerMode);
			if(restorerMode != -1){
				if (mHomeCtrlAvailabled == true) {
					mRestorerModeStatus = restorerMode;
					updateRestorerItems();
					updateDisp();
				}
			}
		}
		@Override
		public void onCinemaEqChanged(int value) {
			LogUtil.d("onCinemaEqChanged, CinemaEQ Value : " + value);
			if(value != -1){
				if (mHomeCtrlAvailabled == true) {
					Audio.this.mSurroundParameterStatus = new SurroundParameterStatus(new ParamStatus[] { (value == 0 || value == 1) ? new ParamStatus("cinemaeq", ParamStatus.CONTROL_ENABLE, String.valueOf(value)) : value == 3 ? new ParamStatus("cinemaeq", ParamStatus.CONTROL_DISABLE, "") : null });
					updateSurroundParameterItems();
					updateDisp();
				}
			}
		}
	};
	
	/**
	 * Runs doInBackground on a new single-thread executor, then posts onPostExecute to the main
	 * looper so the row update happens on the UI thread.
	 */
	class AsyncTaskRunner {

		protected void onPostExecute() {
			updateAudioDelayItems();
			updateDisp();
		}

		public void execute() {
    		// A new executor is made on every call, so separate execute calls never wait on each
    		// other. Calling shutdown after the post lets its thread end once this one task has
    		// returned.
    		final ExecutorService audioProcessExecutor = Executors.newSingleThreadExecutor();
    		final Handler handler = new Handler(Looper.getMainLooper());
    		
    		audioProcessExecutor.execute(new Runnable() {
				@Override
				public void run() {
					doInBackground();
					
		            handler.post(new Runnable(){
		            	@Override
		            	public void run() {
		            		onPostExecute();
		            	}
		            });
		            audioProcessExecutor.shutdown();
		            
				}
    		});			
		}

		protected void doInBackground() {
			//Background process is not implement now.
		}   
	}    	 	


    @Override
	public void onPaused(){
    	LogUtil.IN();
    	if (null != mAudioInitializeExecutor){
    		// shutdownNow interrupts the worker; sendGetCommands ends its retry sleep when
    		// interrupted.
    		mAudioInitializeExecutor.shutdownNow();
    	}
    	mAudioInitializeExecutor = null;
    	
    	if (mAudioCtrlAvailabled) {
    		mAudioControl.unInit();
    		mAudioControl = null;
    		mAudioCtrlAvailabled = false;
    	}
    	if (mHomeCtrlAvailabled) {
    		mHomeControl.unInit();
    		mHomeControl = null;
    		mHomeCtrlAvailabled = false;
    	}
    	if (mDialogLevelCtrlAvailabled) {
    		mDialogLevelControl.unInit();
    		mDialogLevelControl = null;
    		mDialogLevelCtrlAvailabled = false;
    	}
    	if (mSubwooferCtrlAvailabled) {
    		mSubwooferLevelControl.unInit();
    		mSubwooferLevelControl = null;
    		mSubwooferCtrlAvailabled = false;
    	}
    	if (mBassSyncCtrlAvailabled) {
    		mBassSyncControl.unInit();
    		mBassSyncControl = null;
    		mBassSyncCtrlAvailabled = false;
    	}
    	if (mSurroundParameterCtrlAvailabled) {
    		mSurroundParameterControl.unInit();
    		mSurroundParameterControl = null;
    		mSurroundParameterCtrlAvailabled = false;
    	}
    	if (mAudysseyCtrlAvailabled) {
    		mAudysseyControl.unInit();
    		mAudysseyControl = null;
    		mAudysseyCtrlAvailabled = false;
    	}
    	if (mGraphicEqCtrlAvailabled) {
    		mGraphicEqControl.unInit();
    		mGraphicEqControl = null;
    		mGraphicEqCtrlAvailabled = false;
    	}
    	// Monitoring is stopped before unInit, the reverse of the startMonitoring that follows
    	// creation in initialize.
    	if (mSetupControl != null) {
    		mSetupControl.stopMonitoring();
    		mSetupControl.unInit();
    		mSetupControl = null;
    	}

    	super.onPaused();
    }	

	public Audio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int getTitle() {
		int titleId = R.string.wd_setup_audio_display;
		if (sAudioDispNameLocalizeMap.containsKey(mDispName)) {
			titleId = sAudioDispNameLocalizeMap.get(mDispName);
		} 
		return titleId;		
	}

	@Override
	public void initialize(Object args) {
		LogUtil.IN();
		mContents = (ViewGroup)findViewById(R.id.contents_veiw);
		mContents.removeAllViews();
			
		DlnaManagerCommon dlnaCommon = mDlnaManagerCommon.get();
		if (dlnaCommon == null) {
			LogUtil.d("DlnaManagerCommon is null");
			return;
		}
		
		RendererInfo renderer = dlnaCommon.getRenderer();
		// A null renderer keeps any renderer set earlier; the method stops below only when none
		// has ever been set.
		if (renderer == null) {
			LogUtil.d("rendererInfo is null");			
		}else{
			setSetupRenderer(renderer);
			LogUtil.d("rendererInfo is not null");			
		}
		mSetupControl = dlnaCommon.createSetupControl(mOnSetupListener, true);
		if (mSetupControl == null) {
			return;
		}
		mSetupControl.startMonitoring();


		mAudioItems = new ArrayList<SetupAudioItem>();
		if(mSetupRenderer == null){
			LogUtil.d("return : renderer is null");
			return;
		}
			
		getAudioItemsFromDevInfoMenuInfo();	

		// AVR products get an extra Others row after the menu items, and that row is never grayed
		// out.
		if (mSetupRenderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
			SetupAudioItem item = new SetupAudioItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
			item.setIsGrayOut(false);
			mAudioItems.add(item);
		}
			
		updateAudioItemsFromDevInfoFuncInfo();

		addListeners();
		clearItemViews();


		for (SetupAudioItem audioItem : mAudioItems) {			
			addItemView(audioItem);
		}
			
		// A previous run that is still pending is cancelled before the new executor replaces it as
		// the current token.
		if (mAudioInitializeExecutor != null){
			mAudioInitializeExecutor.shutdownNow();
		}
		
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		mAudioInitializeExecutor = executor;
		final Handler handler = new Handler(Looper.getMainLooper());
		// Posting to mContents delays the start until the main queue has handled the newly added
		// rows. By then another initialize or onPaused may have replaced the token, and in that
		// case this run is dropped.
		mContents.post(new Runnable() {
			@Override
			public void run() {
				if (mAudioInitializeExecutor != executor) {
					return;
				}
				executor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Both steps run on the worker thread. The finally block makes sure
							// the main-thread refresh is scheduled even when a Get command throws.
							sendGetCommands();
							updateAudioItemsFromGetCommands();
						}finally {
							handler.post(new Runnable(){
								@Override
								public void run() {
									// Only the run that is still current redraws the rows; it then
									// clears the token, which marks initialization as finished.
									if (mAudioInitializeExecutor == executor) {
										updateDisp();
										mAudioInitializeExecutor = null;
									}
								}
							});
							executor.shutdown();
						}						
					}	
				});
			}
		});
	}
		
	/**
	 * Walks the device menu for the node whose menu name is Audio and appends one item per child.
	 * If that node has exactly one child and that child is a directory, the directory's children
	 * are used instead, which removes one wrapper level. Directory children become items named by
	 * their menu and display names, with status fetching off. Function children take their
	 * function name, and updateAudioItemsFromDevInfoFuncInfo gives them a display name later.
	 */
	private void getAudioItemsFromDevInfoMenuInfo(){
		RendererInfo[] usedRendererList = SettingControl.getInstance().getUsedRendererList(1);
		if (usedRendererList != null && usedRendererList.length > 0) {
			usedRendererList[0].getModelName();
		}
		DeviceCapability.DeviceMenu deviceMenu = mSetupRenderer.getDeviceCapabilityDeviceMenu();
		boolean isTypeStereo = mSetupRenderer.isTypeStereoReceiver();
		if (deviceMenu != null) {
			List<DeviceCapability.DeviceMenuListItem> menuItemListAudio = deviceMenu.getMenuItemList();
			if (menuItemListAudio != null) {
				Iterator<DeviceCapability.DeviceMenuListItem> itAudio = menuItemListAudio.iterator();
				while (itAudio.hasNext()) {
					DeviceCapability.DeviceMenuListItem itemAudio = itAudio.next();
					if (itemAudio == null) {
						continue;
					}
					String menuName = itemAudio.getMenuName();
					String dispName = itemAudio.getDispName();
					// Every Audio node found adds its children, so two such nodes would add both
					// lists of children.
					if (DMUtil.isEqualString(DISPNAME_AUDIO,menuName) == true) {
						mDispName= dispName; 	
						List<DeviceCapability.DeviceMenuListItem> nextMenuItemListFunc = itemAudio
								.getNextMenuItemList();
						if (nextMenuItemListFunc != null) {
							if (nextMenuItemListFunc.size() == 1) {
								DeviceCapability.DeviceMenuListItem itemFunc = nextMenuItemListFunc
										.get(0);
								// a single fold item: descend into it
								if (itemFunc.getItemType() == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
									nextMenuItemListFunc = itemFunc
											.getNextMenuItemList();
								}
							}
							Iterator<DeviceCapability.DeviceMenuListItem> itFunc = nextMenuItemListFunc
									.iterator();
							while (itFunc.hasNext()) {
								DeviceCapability.DeviceMenuListItem itemFunc = itFunc
										.next();
								if (itemFunc == null) {
									continue;
								}		
								// A new item starts with empty names and isGetStatus false. A
								// child of any other type is still added with those empty names.
								SetupAudioItem audioItem = new SetupAudioItem("","",false);										
								switch(itemFunc.getItemType()){
									case DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY: // fold
										audioItem.setFuncName(itemFunc.getMenuName());
										audioItem.setDispName(itemFunc.getDispName());
										audioItem.setIsGetStatus(false);
										break;
									case DeviceCapability.DeviceMenuListItem.ITEMTYPE_ITEM: // function
										// On a stereo receiver, reaching a Graphic EQ or Audyssey
										// function ends the whole scan, so neither that child nor
										// any later one is added.
										if((itemFunc.getFuncName().equalsIgnoreCase(FUNCNAME_GRAPHIC_EQ) || itemFunc.getFuncName().equalsIgnoreCase(FUNCNAME_AUDYSSEY))
												&& isTypeStereo){
											return;
										}
										audioItem.setFuncName(itemFunc.getFuncName());										
										break;
									default:
										break;
								}
								mAudioItems.add(audioItem);
							}
						}
					}
				}
			}
		}
	}	

	/**********************************************************************************
	 * Update attributes from FuncInfo.
	 * The functions' names and display's names of audios are included in Menu functions.
	 * Available of "GetCommand" is added to Functions respectively.  
	 **********************************************************************************/
	private void updateAudioItemsFromDevInfoFuncInfo(){		
		// For each item, looks up the matching capability block to override the display name and
		// to set isGetStatus, which decides whether sendGetCommands asks for the item's status.
		// When the block is missing, the menu values are kept. Items are changed in place, and set
		// writes the same object back at its own index.
		for (SetupAudioItem audioItem : mAudioItems) {	
			int index = mAudioItems.indexOf(audioItem);
			String funcName = audioItem.getFuncName();
			String nodeName = audioItem.getDispName();
			boolean isStatus = audioItem.isGetStatus();

			if (funcName.equals(FUNCNAME_DIALOG_LEVEL)) {
				DeviceCapability.DeviceSetupInfo.SetupDialogLevel setupDialogLevel = mSetupRenderer.getDeviceCapabilitySetupDialogLevel();
				if(setupDialogLevel != null){
					if (setupDialogLevel.getDispName() != null) {
						nodeName = setupDialogLevel.getDispName();
					}
					isStatus = setupDialogLevel.isEnableGetDialogLevel();
				}				
			} else if (funcName.equals(FUNCNAME_SUBWOOFER_LEVEL)) {
				DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel setupSubwooferLevel = mSetupRenderer.getDeviceCapabilitySetupSubwooferLevel();
				if(setupSubwooferLevel != null){
					if (setupSubwooferLevel.getDispName() != null) {
						nodeName = setupSubwooferLevel.getDispName();
					}
					isStatus = setupSubwooferLevel.isEnableGetSubwooferLevel();
				}	
				// Subwoofer rows always use the two-value layout, because createListItemView picks
				// the layout from this flag before any status has arrived.
				audioItem.setIsEnabledSecondValue(true);
			} else if (funcName.equals("BassSync")) {
				BassSync setupBassSync = mSetupRenderer.getDeviceCapabilitySetupBassSync();
				if (setupBassSync != null) {
					if (setupBassSync.getDispName() != null) {
						nodeName = setupBassSync.getDispName();
					}
					isStatus = setupBassSync.isAvailableGetBassSync();
				}
			} else if (funcName.equals(FUNCNAME_SURROUND_PARAMETER)) {				
				// Kept for later: getParamNameListSurroundParameter and the Cinema EQ text lookup
				// both read these fields.
				mSetupSurroundParameter = mSetupRenderer.getDeviceCapabilitySurroundParameter();
				if (mSetupSurroundParameter != null) {			
					mSetupCinemaEq = mSetupSurroundParameter.getCinemaEq();
					isStatus = mSetupSurroundParameter.isAvailableGetSurroundParameter();
					nodeName = mSetupSurroundParameter.getDispName();
				}
				// When ElementCommandVer reports 1 for GetSurroundParameter, the row becomes a
				// Cinema EQ row. sendGetCommands then asks only for cinemaeq, and the title comes
				// from the Cinema EQ capability when it has one.
				int _IntCountCommandGetSurroundParameter = ElementCommandVer.getCommandsVer("GetSurroundParameter"); 		
				if( _IntCountCommandGetSurroundParameter == 1 ){//GetSurroundParameter only one Cmd 
					audioItem.setFuncName(FUNCNAME_CINEMA_EQ);//Change function name to CinemaEQ
					funcName = FUNCNAME_CINEMA_EQ;
					if (mSetupCinemaEq != null && mSetupCinemaEq.getDispName() != null) {
						nodeName = mSetupCinemaEq.getDispName();
					}
				}
			} else if (funcName.equals(FUNCNAME_RESTORER)) {
				mSetupRestorer = mSetupRenderer.getDeviceCapabilitySetupRestorer();
				if (mSetupRestorer != null) {
					if (mSetupRestorer.getDispName() != null) {
						nodeName = mSetupRestorer.getDispName();
					}
					isStatus = mSetupRestorer.isAvailableGetRestorerMode();
				}
			} else if (funcName.equals(FUNCNAME_AUDIO_DELAY)) {
				DeviceCapability.DeviceSetupInfo.SetupAudioDelay audioDelay = mSetupRenderer.getDeviceCapabilitySetupAudioDelay();
				if (audioDelay != null) {
					if (audioDelay.getDispName() != null) {
						nodeName = audioDelay.getDispName();
					}
					isStatus = audioDelay.isAvailableGetAudioDelay();
				}
			} else if (funcName.equals(FUNCNAME_AUDYSSEY)) {
				Audyssey audyssey = mSetupRenderer.getDeviceCapabilitySetupAudyssey();
				if (audyssey != null) {
					if (audyssey.getDispName() != null) {
						nodeName = audyssey.getDispName();
					}
					isStatus = audyssey.isAvailableGetAudyssey();
				}
			} else if (funcName.equals(FUNCNAME_GRAPHIC_EQ)) {
				GraphicEQ graphicEq = mSetupRenderer.getDeviceCapabilitySetupGraphicEQ();
				if (graphicEq != null) {
					if (graphicEq.getDispName() != null) {
						// The Headphone EQ title follows the static flag, so it reflects the
						// previous instance's last EQ state. updateEqSettingItems may change the
						// title again once GetEQSetting answers.
						nodeName = isStaticHeadphoneEq() ?  mContext.getResources().getString(R.string.wd_headphone_eq) :
								graphicEq.getDispName();
					}
					isStatus = graphicEq.isAvailableGetEQSetting();
				}
			} 
			// A blank or missing name falls back to the English default for the function. These
			// defaults are localization keys, so they still appear translated. Example: a CinemaEq
			// item with no name becomes Cinema EQ and is shown as R.string.wd_app_cinemaeq.
			if (nodeName == null || nodeName.trim().isEmpty()) {
				if (FUNCNAME_DIALOG_LEVEL.equals(funcName)) {
					nodeName = DISPNAME_DIALOG_LEVEL;
				} else if (FUNCNAME_SUBWOOFER_LEVEL.equals(funcName)) {
					nodeName = DISPNAME_SUBWOOFER_LEVEL;
				} else if (FUNCNAME_SURROUND_PARAMETER.equals(funcName)) {
					nodeName = DISPNAME_SURROUND_PARAMETER;
				} else if (FUNCNAME_CINEMA_EQ.equals(funcName)) {
					nodeName = DISPNAME_CINEMA_EQ;
				} else if (FUNCNAME_RESTORER.equals(funcName)) {
					nodeName = DISPNAME_RESTORER;
				} else if (FUNCNAME_AUDIO_DELAY.equals(funcName)) {
					nodeName = DISPNAME_AUDIO_DELAY;
				} else if (FUNCNAME_AUDYSSEY.equals(funcName)) {
					nodeName = DISPNAME_AUDYSSEY;
				} else if (FUNCNAME_GRAPHIC_EQ.equals(funcName)) {
					nodeName = DISPNAME_GRAPHIC_EQ;
				} else if (FUNCNAME_OTHERS.equals(funcName)) {
					nodeName = DISPNAME_OTHERS;
				} else if ("BassSync".equals(funcName)) {
					nodeName = "Bass Sync";
				}
			}
			audioItem.setDispName(nodeName);
			audioItem.setIsGetStatus(isStatus);
			// Others does not depend on any device status, so it is always enabled.
			if (FUNCNAME_OTHERS.equals(funcName)) {
				audioItem.setIsGrayOut(false);
			}
			mAudioItems.set(index, audioItem);	
		}		
	}
	
	/**
	 * Creates one control per function present, each at most once because of its flag. A
	 * HomeControl is created as soon as any item exists, since audio delay, restorer and Cinema EQ
	 * changes arrive through the home listener. Restorer and Audio Delay get no control of their
	 * own here, and AudioControl is created later in sendGetCommands.
	 */
	private void addListeners() {
		for (SetupAudioItem audioItem : mAudioItems) {
			if (audioItem != null) {
				if(!mHomeCtrlAvailabled){
					mHomeControl = mDlnaManagerCommon.get().createHomeControl(mOnHomeListener);	
					mHomeCtrlAvailabled = true;
				}
				if (audioItem.getFuncName().equals(
						FUNCNAME_DIALOG_LEVEL)) {
					if (!mDialogLevelCtrlAvailabled) {
						mDialogLevelControl = mDlnaManagerCommon.get()
								.createDialogLevelControl(
										mOnDialogLevelListener, false);
						mDialogLevelCtrlAvailabled = true;
					}
				}
				if (audioItem.getFuncName().equals(
						FUNCNAME_SUBWOOFER_LEVEL)) {
					if (!mSubwooferCtrlAvailabled) {
						mSubwooferLevelControl = mDlnaManagerCommon.get()
								.createSubwooferLevelControl(mOnSubwooferLevelListener, false);
						mSubwooferCtrlAvailabled = true;
					}
				}
				if (audioItem.getFuncName().equals(
						"BassSync")) {
					if (!mBassSyncCtrlAvailabled) {
						mBassSyncControl = mDlnaManagerCommon.get().createBassSyncControl(mOnBassSyncListener, false);
						mBassSyncCtrlAvailabled = true;
					}
				}	
				if (audioItem.getFuncName().equals(
						FUNCNAME_SURROUND_PARAMETER)) {
					if (!mSurroundParameterCtrlAvailabled) {
						mSurroundParameterControl = mDlnaManagerCommon.get()
								.createSurroundParameterControl(mOnSurroundParameterListener, false);
						mSurroundParameterCtrlAvailabled = true;
					}
				}
				if (audioItem.getFuncName().equals(
						FUNCNAME_AUDYSSEY)) {
					if (!mAudysseyCtrlAvailabled) {
						mAudysseyControl = mDlnaManagerCommon.get()
								.createAudysseyControl(mAudysseyListener);
						mAudysseyCtrlAvailabled = true;
					}
				}
				if (audioItem.getFuncName().equals(
						FUNCNAME_GRAPHIC_EQ)) {
					if (!mGraphicEqCtrlAvailabled) {
						mGraphicEqControl = mDlnaManagerCommon.get()
								.createGraphicEqControl(mGraphicEqListener);
						mGraphicEqCtrlAvailabled = true;
					}
				}
			}
		}
		
	}
	
	/*
	 *===============================================================================
	 * Miscellaneous methods : Surround Parameters
	 *===============================================================================
	 * */	
	private List<String> getParamNameListSurroundParameter(){
		// Collects the parameter names whose capability block exists and is marked controllable,
		// in a fixed order. The same list serves as the GetSurroundParameter parameter set and as
		// the SurroundParameterControl request. With no capability data it returns an empty list.
		List<String> listParamName = new ArrayList<String>();
		if (mSetupSurroundParameter != null) {
			SurroundParameter.CinemaEq cinemaEq = mSetupSurroundParameter.getCinemaEq();
			if (cinemaEq != null && cinemaEq.isControl()) {
				listParamName.add("cinemaeq");
			}
			SurroundParameter.Loudness loudness = mSetupSurroundParameter.getLoudess();
			if (loudness != null && loudness.isControl()) {
				listParamName.add("loudness");
			}
			SurroundParameter.DynamicCompression dyncomp = mSetupSurroundParameter.getDynamicCompression();
			if (dyncomp != null && dyncomp.isControl()) {
				listParamName.add("dyncomp");
			}
			SurroundParameter.Imax imax = mSetupSurroundParameter.getImax();
			if (imax != null && imax.isControl()) {
				listParamName.add("imax");
			}
			SurroundParameter.ImaxAudioSettings imaxAudioSettings = mSetupSurroundParameter.getImaxAudiSettings();
			if (imaxAudioSettings != null && imaxAudioSettings.isControl()) {
				listParamName.add("imaxaud");
			}
			SurroundParameter.HighPassFilter hpf = mSetupSurroundParameter.getHighPassFilter();
			if (hpf != null && hpf.isControl()) {
				listParamName.add("imaxhpf");
			}
			SurroundParameter.LowPassFilter lpf = mSetupSurroundParameter.getLowPassFilter();
			if (lpf != null && lpf.isControl()) {
				listParamName.add("imaxlpf");
			}
			SurroundParameter.SubwooferMode swMode = mSetupSurroundParameter.getSubwooferMode();
			if (swMode != null && swMode.isControl()) {
				listParamName.add("imaxswm");
			}
			SurroundParameter.SubwooferOutput swOutput = mSetupSurroundParameter.getSubwooferOutput();
			if (swOutput != null && swOutput.isControl()) {
				listParamName.add("imaxswo");
			}
			SurroundParameter.DialogControl dialogControl = mSetupSurroundParameter.getDialogControl();
			if (dialogControl != null && dialogControl.isControl()) {
				listParamName.add("dialogcontrol");
			}
			SurroundParameter.LFE lfe = mSetupSurroundParameter.getLFE();
			if (lfe != null && lfe.isControl()) {
				listParamName.add("lfe");
			}
			SurroundParameter.CenterImage centerImage = mSetupSurroundParameter.getCenterImage();
			if (centerImage != null && centerImage.isControl()) {
				listParamName.add("centerimage");
			}
			SurroundParameter.CenterSpread centerSpread = mSetupSurroundParameter.getCentreSpread();
			if (centerSpread != null && centerSpread.isControl()) {
				listParamName.add("cspread");
			}
			SurroundParameter.DTSNeuralX dtsNeuralX = mSetupSurroundParameter.getDTSNeural();
			if (dtsNeuralX != null && dtsNeuralX.isControl()) {
				listParamName.add("dtsneux");
			}
			SurroundParameter.Panorama panorama = mSetupSurroundParameter.getPanorama();
			if (panorama != null && panorama.isControl()) {
				listParamName.add("panorama");
			}
			SurroundParameter.Dimension dimension = mSetupSurroundParameter.getDimension();
			if (dimension != null && dimension.isControl()) {
				listParamName.add("dimension");
			}
			SurroundParameter.CenterWidth centerWidth = mSetupSurroundParameter.getCenterWidth();
			if (centerWidth != null && centerWidth.isControl()) {
				listParamName.add("centerwidth");
			}
			SurroundParameter.AuroMatic3DPreset auroMatic3DPreset = mSetupSurroundParameter.getAuroMatic3DPreset();
			if (auroMatic3DPreset != null && auroMatic3DPreset.isControl()) {
				listParamName.add("auro3dpre");
			}
			SurroundParameter.AuroMatic3DStrength auroMatic3DStrength = mSetupSurroundParameter.getAuroMatic3DStrength();
			if (auroMatic3DStrength != null && auroMatic3DStrength.isControl()) {
				listParamName.add("auro3dstr");
			}
			SurroundParameter.DelayTime delayTime = mSetupSurroundParameter.getDelayTime();
			if (delayTime != null && delayTime.isControl()) {
				listParamName.add("delaytime");
			}
			SurroundParameter.EffectLevel effectLevel = mSetupSurroundParameter.getEffectLevel();
			if (effectLevel != null && effectLevel.isControl()) {
				listParamName.add("effectlev");
			}
			SurroundParameter.RoomSize roomSize = mSetupSurroundParameter.getRoomSize();
			if (roomSize != null && roomSize.isControl()) {
				listParamName.add("roomsize");
			}
			SurroundParameter.SpeakerSelect speakerSelect = mSetupSurroundParameter.getSpeakerSelect();
			if (speakerSelect != null && speakerSelect.isControl()) {
				listParamName.add("spsel");
			}
			SurroundParameter.Subwoofer subwoofer = mSetupSurroundParameter.getSubwoofer();
			if (subwoofer != null && subwoofer.isControl()) {
				listParamName.add("sw");
			}			
		}				
		return listParamName;
	}
	
	/*
	 *===============================================================================
	 * Control methods: Getting status.
	 *===============================================================================
	 * */	
	private void sendGetCommands() {
		// Runs on the initialize worker thread. It builds two command lists from items with
		// isGetStatus set: CmdParams for AudioControl, and plain names for the dialog and
		// subwoofer level request. It sends both, merges the replies into one AudioStatus, uses
		// direct queries for subwoofer, audio delay and Audyssey, and copies each reply into its
		// status field. Rounds whose replies came back empty are retried. AudioControl is created
		// here, on first use, and its flag lets onPaused release it.
		if (!mAudioCtrlAvailabled) {
			mAudioControl = mDlnaManagerCommon.get().createAudioControl(
					mOnAudioListener, false);
			mAudioCtrlAvailabled = true;
		}

		final AudioControl audioControl = mAudioControl;
		// When creation failed there is nothing to query, so no status field is filled and the
		// rows keep their initial values.
		if (audioControl == null) {
			LogUtil.w("sendGetCommands skipped because AudioControl is unavailable.");
			return;
		}

		AudioStatus audioStatus = null;
		List<CmdParams> listGetCmdsAudioControl = new ArrayList<CmdParams>();
		List<String> listGetCmdsDialogLevel = new ArrayList<String>();

		// Restorer gets its own pass so that GetRestorerMode comes first in the list.
		for (SetupAudioItem audioItem : mAudioItems) {
			if (audioItem == null) {
				continue;
			}
			
			//GetRestorerMode
			if (audioItem.getFuncName().equals(FUNCNAME_RESTORER)
					&& audioItem.isGetStatus()) {
				List<String> listParamName = new ArrayList<String>();
				listParamName.add("mode");
				CmdParams paramsRestorer = createCmdParams(
						"GetRestorerMode", listParamName);
				listGetCmdsAudioControl.add(paramsRestorer);
			}
		}

		for (SetupAudioItem audioItem : mAudioItems) {
			if (audioItem == null) {
				continue;
			}

			// GetDialogLevel
			if (audioItem.getFuncName().equals(
					FUNCNAME_DIALOG_LEVEL)
					&& audioItem.isGetStatus()) {
				// Dialog and subwoofer levels go into the string list, which is sent separately
				// through getAudioStatusCmdId2.
				listGetCmdsDialogLevel.add("GetDialogLevel");
			}
			// GetSubwooferLevel
			if (audioItem.getFuncName().equals(
					FUNCNAME_SUBWOOFER_LEVEL)
					&& audioItem.isGetStatus()) {
				listGetCmdsDialogLevel.add("GetSubwooferLevel");
			}
			//GetSurroundParameter //Cinema EQ
			if (audioItem.getFuncName().equals(FUNCNAME_CINEMA_EQ)
					&& audioItem.isGetStatus()) {
				List<String> listParamName = new ArrayList<String>();
				listParamName.add("cinemaeq");
				CmdParams paramsSurroundParameter = createCmdParams(
						"GetSurroundParameter", listParamName);
				listGetCmdsAudioControl.add(paramsSurroundParameter);
			}
			
			//GetAudioDelay			
			if (audioItem.getFuncName().equals(FUNCNAME_AUDIO_DELAY)					
					&& audioItem.isGetStatus()) {
				  List<String> listParamName = new ArrayList<String>();
				  listParamName.add("audiodelay");
				  CmdParams paramsAudioDelay = createCmdParams("GetAudioDelay", listParamName);
				  listGetCmdsAudioControl.add(paramsAudioDelay); 
			 }
			//GetEQSetting
			if (audioItem.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)
					&& audioItem.isGetStatus()) {
				List<String> listParamName = new ArrayList<String>();
				listParamName.add("eqenable");
				CmdParams paramsGraphicEQ = createCmdParams(
						"GetEQSetting", listParamName);
				listGetCmdsAudioControl.add(paramsGraphicEQ);
			}
			// GetBassSync
			if (audioItem.getFuncName().equals(
					"BassSync")
					&& audioItem.isGetStatus()) {
				List<String> listParamName = new ArrayList<String>();
				listParamName.add("basssync");
				CmdParams paramsBassSync = createCmdParams("GetBassSync", listParamName);
				listGetCmdsAudioControl.add(paramsBassSync);
			}					
			// GetAudyssey
			if (audioItem.getFuncName().equals(FUNCNAME_AUDYSSEY) && audioItem.isGetStatus()) {
				// Audyssey parameters come from the renderer when it provides a list; otherwise
				// the three defaults are used, the same fallback as getAudysseyParamNameArray.
				CmdParams paramsAudyssey=null;
						
				if(getSetupRenderer() != null){

					if(getSetupRenderer().getAudysseyParamArray() != null){

						paramsAudyssey = createCmdParams("GetAudyssey", Arrays.asList(getSetupRenderer().getAudysseyParamArray()));

					}else{
						//No device specific parameters: use the default ones.
						paramsAudyssey = createCmdParams("GetAudyssey",Arrays.asList("multeq",
								 "dynamiceq", "dynamicvol"));
					}

				}else{

					//Renderer is null: use the default parameters.
					paramsAudyssey = createCmdParams("GetAudyssey",Arrays.asList("multeq",
							 "dynamiceq", "dynamicvol"));

				}
				listGetCmdsAudioControl.add(paramsAudyssey);
			}
			
			//GetSurroundParameter //All others
			if (audioItem.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER)&& audioItem.isGetStatus()) {
				List<String> listParamName = getParamNameListSurroundParameter();				
				CmdParams paramsSurroundParameter = createCmdParams("GetSurroundParameter", listParamName);
				listGetCmdsAudioControl.add(paramsSurroundParameter);
			}
		}

		
		/** GetSurroundParameter and GetAudyssey are moved to the end of the list. */
		listGetCmdsAudioControl = changeOrderCmdParamsToLast(listGetCmdsAudioControl,
																"GetSurroundParameter");
		// GetAudyssey is moved second, so it ends up last even after GetSurroundParameter was
		// moved. Example: [GetRestorerMode, GetAudyssey, GetSurroundParameter, GetAudioDelay]
		// becomes [GetRestorerMode, GetAudioDelay, GetSurroundParameter, GetAudyssey].
		listGetCmdsAudioControl = changeOrderCmdParamsToLast(listGetCmdsAudioControl,
																"GetAudyssey");
		
	
		// Worked out before the loop, because the loop removes answered commands from
		// listGetCmdsAudioControl.
		boolean isSubWooferCmdExists = listGetCmdsDialogLevel.contains("GetSubwooferLevel");
		boolean isAudioDelayStatusCmdExists = hasCmdName(listGetCmdsAudioControl, "GetAudioDelay");
		boolean isAudysseyCmdExists = hasCmdName(listGetCmdsAudioControl, "GetAudyssey");
		// True only off the main thread. Retries sleep, so they are allowed only on a worker
		// thread.
		boolean shouldRetryOnMainThread = Looper.myLooper() != Looper.getMainLooper();
		boolean isAudioDelayCmdExecuted = false;
		boolean needRetry = false;
		int retryCount = 0;

		// Each round sends again whatever commands still lack an answer. Answered commands are
		// removed below, so later rounds get smaller.
		do {
			needRetry = false;
			// With more than five commands the batch goes out without GetAudyssey. Example: six
			// commands send five to AudioControl plus one Audyssey query. The copy is edited so
			// that the original list still holds GetAudyssey for the answer check.
			if (listGetCmdsAudioControl.size() > 5) {
				List<CmdParams> tmpGetCmdsAudioControl = new ArrayList<CmdParams>(listGetCmdsAudioControl);
				
				// The Audyssey status is requested from AudysseyControl directly,
				// so its command is removed from the list sent to AudioControl.
				for (CmdParams cmdParams : tmpGetCmdsAudioControl) {
					String cmdName = cmdParams.getCmdName();
					int index = listGetCmdsAudioControl.indexOf(cmdParams);
					if(cmdName.equals("GetAudyssey")){
						// The indexes match because the copy was made from the unchanged list, and
						// break stops the iteration right after the removal.
						tmpGetCmdsAudioControl.remove(index);
						break;
					}
				}				
				audioStatus = audioControl.getAudioStatusCmdId3(true, tmpGetCmdsAudioControl);
				AudysseyStatus tempAudysseyStatus = null;
				if(mAudysseyControl!=null)
				{
					tempAudysseyStatus = mAudysseyControl.getAdysseyStatus(getAudysseyParamNameArray(),true);
				}
				
				// The Audyssey reply is attached only when the batch itself returned a status;
				// otherwise the later direct query can still fill mAudysseyStatus.
				if (audioStatus != null && tempAudysseyStatus != null) {					
					audioStatus.setAudysseyStatus(tempAudysseyStatus);
				}
					
				// SurroundParameterControl is asked in both branches. Its answer arrives through
				// mOnSurroundParameterListener, not through audioStatus.
				if (mSurroundParameterCtrlAvailabled && mSurroundParameterControl != null) {
				mSurroundParameterControl.requestSurroundParameter(true, getParamNameListSurroundParameter());
				}

			} else {
				audioStatus = audioControl.getAudioStatusCmdId3(true, listGetCmdsAudioControl);
				if (mSurroundParameterCtrlAvailabled && mSurroundParameterControl != null) {
				mSurroundParameterControl.requestSurroundParameter(true, getParamNameListSurroundParameter());
				}
			}

			AudioStatus dialogLevelAudioRet = audioControl.getAudioStatusCmdId2(true, listGetCmdsDialogLevel);

			// The level reply either becomes the combined status or has its dialog and subwoofer
			// parts copied into the AudioControl reply.
			if (dialogLevelAudioRet != null) {
				if (audioStatus == null) {
					audioStatus = dialogLevelAudioRet;
				} else {
					audioStatus.setDialogLevelStatus(dialogLevelAudioRet.getDialogLevelStatus());
					audioStatus.setSubwooferLevelStatus(dialogLevelAudioRet.getSubwooferLevelStatus());
				}
			}

			if (isSubWooferCmdExists) {
				// A direct subwoofer query is made only while no level is stored yet, whether from
				// an earlier round or from a listener.
				if (mSubwooferLevelStatus == null && mSubwooferLevelControl != null) {


					mSubwooferLevelStatus = mSubwooferLevelControl.getSubwooferLevel(true);

				}
			}
			if (isAudioDelayStatusCmdExists) {
				if (mHomeControl != null) {
					int audioDelayInt[] = new int[3];
					int audioDelayFlag[] = new int[3];
					// The home control fills both arrays. As in onAudioDelayChangedVer2, only a
					// flag of 2 in slot 0 counts as valid; otherwise -1 is stored. Marking the
					// query as executed lets GetAudioDelay leave the retry list even without a
					// value.
					mHomeControl.getAudioDelayVer2(audioDelayInt, audioDelayFlag);
					mAudioDelayStatus = (audioDelayFlag[0] == 2 ? audioDelayInt[0] : -1);
					isAudioDelayCmdExecuted = true;
				}
			}

			if (isAudysseyCmdExists && mAudysseyStatus == null) {
				if (mAudysseyControl != null) {
					mAudysseyStatus = mAudysseyControl.getAdysseyStatus(getAudysseyParamNameArray(), true);
				}
			}

			// An empty AudioStatus is created so that results from the direct queries still go
			// through the copy step below instead of forcing a retry.
			if (audioStatus == null && (isAudioDelayCmdExecuted 
					|| (mSubwooferLevelStatus != null) || (mAudysseyStatus != null))) {
				audioStatus = new AudioStatus(null, null, -1, -1, null, null);
			}
			
			if (audioStatus != null) {
				if (listGetCmdsDialogLevel.contains("GetDialogLevel")
						&& audioStatus.getDialogLevelStatus() != null) {
					mDialogLevelStatus = audioStatus.getDialogLevelStatus();
				}
				if (listGetCmdsDialogLevel.contains("GetSubwooferLevel")
						&& audioStatus.getSubwooferLevelStatus() != null) {
					mSubwooferLevelStatus = audioStatus.getSubwooferLevelStatus();
				}	
				// Iterates over a copy so that answered commands can be removed from the live
				// list, and looks up each index in the live list every time. An answered command
				// is removed and never sent again; an empty one sets needRetry.
				for (CmdParams cmdParams : new ArrayList<CmdParams>(listGetCmdsAudioControl)) {
					String cmdName = cmdParams.getCmdName();
					int index = listGetCmdsAudioControl.indexOf(cmdParams);
					if (cmdName.equals("GetBassSync")) {
						if (audioStatus.getBassSyncStatus() != null) {
							mBassSyncStatus = audioStatus.getBassSyncStatus();
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
						continue;
					} 
						
					if (cmdName.equals("GetSurroundParameter")) {
						if (audioStatus.getSurroundParameterStatus() != null) {
							mSurroundParameterStatus = audioStatus.getSurroundParameterStatus();
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
					}else if (cmdName.equals("GetRestorerMode")) {
						if (audioStatus.getRestorerStatus() != -1) {
							mRestorerModeStatus = audioStatus.getRestorerStatus();
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
					}else if (cmdName.equals("GetAudioDelay")) {
						// Audio delay counts as handled once the home query has run, even if it
						// stored -1, so a device without a delay value does not keep the loop
						// retrying.
						if (audioStatus.getAudioDelayStatus() != -1) {
							mAudioDelayStatus = audioStatus.getAudioDelayStatus();
							listGetCmdsAudioControl.remove(index);
						} else if (isAudioDelayCmdExecuted) {
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
					}else if(cmdName.equals("GetAudyssey")){
						if (audioStatus.getAudysseyStatus() != null) {
							mAudysseyStatus = audioStatus.getAudysseyStatus();
							listGetCmdsAudioControl.remove(index);
						} else if (mAudysseyStatus != null) {
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
					}else if(cmdName.equals("GetEQSetting")){
						if (audioStatus.getEqSettingStatus() != null) {
							mEqSettingStatus = audioStatus.getEqSettingStatus();			
							listGetCmdsAudioControl.remove(index);
						} else {
							LogUtil.d("Command response is empty: " + cmdName);
							needRetry = true;
						}
					}
				}
			} else {
				// When no reply of any kind came back, the whole round is retried.
				needRetry = true;
			}

			if (!needRetry) {
				break;
			}

			// On the main thread only one round is made, so the UI thread never sleeps here.
			if (!shouldRetryOnMainThread) {
				LogUtil.d("Skip retrying empty Get command response on main thread.");
				break;
			}

			// Example: if rounds 1 to 4 are all empty, retryCount reaches 4 after round 4, which
			// is above 3, so the loop stops; three 500 ms sleeps happen in between.
			retryCount++;
			if (retryCount > MAX_AUDIO_STATUS_RETRY_COUNT) {
				LogUtil.d("Stop retrying empty Get command response.");
				break;
			}

			try {
				LogUtil.d("Send Get commands again after 500ms");
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the executor see the cancellation requested by
				// onPaused through shutdownNow.
				Thread.currentThread().interrupt();
				break;
			}
		} while (needRetry);

	}
	
	/*
	 *===============================================================================
	 * To include device specific audyssey parameters.
	 *===============================================================================
	 * */	
	private String [] getAudysseyParamNameArray(){
		// Reads the renderer through getRendererInfo. With no renderer, or no device list, it
		// returns the three default names that are also used for GetAudyssey.
		if(getRendererInfo() != null && getRendererInfo().getAudysseyParamArray() != null){
			return getRendererInfo().getAudysseyParamArray(); 
		}		
		return new String [] {"multeq", "dynamiceq", "dynamicvol"};
	}

	/*
	 *===============================================================================
	 * To check whether a specified command exists in commands array or not.
	 *===============================================================================
	 * */	
	private boolean hasCmdName(List<CmdParams> cmdParamsList, String cmdName) {
		// Null entries are skipped, and the name comparison is exact and case-sensitive.
		for (CmdParams cmdParams : cmdParamsList) {
			if (cmdParams == null) {
				continue;
			}
			if (cmdName.equals(cmdParams.getCmdName())) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 *===============================================================================
	 * To create command parameters.
	 *===============================================================================
	 * */	
	private CmdParams createCmdParams(String cmdName, List<String> listParamName){
		// Builds one ParamStatus per name, each with an empty value. Each slot is found with
		// indexOf, so a name repeated in the list fills only its first slot. An empty list gives a
		// command with an empty array.
		CmdParams params;
		ParamStatus[] paramsStatus = new ParamStatus[listParamName.size()];
		for(String paramName : listParamName){
			int index = listParamName.indexOf(paramName);
			paramsStatus[index] = new ParamStatus(paramName, "");
		}
		params = new CmdParams(cmdName, paramsStatus);
		return params;
	}

	/*
	 *===============================================================================
	 * To change the order of command parameters to last in the list.
	 *===============================================================================
	 * */	
	private List<CmdParams> changeOrderCmdParamsToLast(List<CmdParams> listCmdParams, String cmdName){
		// Moves only the first command with that name to the end. Returning right after the remove
		// and add means the for-each never continues over the list it just changed. When nothing
		// matches, the same list is returned unchanged.
		for(CmdParams params : listCmdParams){
			if(params.getCmdName().equals(cmdName)){
				int index = listCmdParams.indexOf(params);
				listCmdParams.remove(index);
				listCmdParams.add(params);				
				return listCmdParams;
			}
		} 
		LogUtil.d("Not change command order.");
		return listCmdParams;
	}
	
	/*
	 *===============================================================================
	 * To update item attributes from Get commands.
	 *===============================================================================
	 * */	
	private void updateAudioItemsFromGetCommands() {
		// Calls each function's update method once per matching item; each update method searches
		// mAudioItems itself and stops at the first matching row. This runs on the worker thread
		// and changes only item data; the rows are drawn later by updateDisp on the main thread.
		for (SetupAudioItem audioItem : mAudioItems) {
			if (audioItem == null) {
				continue;
			}
			
			// DialogLevel
			if (audioItem.getFuncName().equals(
					FUNCNAME_DIALOG_LEVEL)) {
				updateDialogLevelItems();
			}
			// SubwooferLevel
			if (audioItem.getFuncName().equals(
					FUNCNAME_SUBWOOFER_LEVEL)) {
				updateSubwooferLevelItems();
			}
			// BassSync
			if (audioItem.getFuncName().equals(
					"BassSync")) {
				updateBassSyncItems();
			}
			// Cinema EQ // All others
			if (audioItem.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER) || audioItem.getFuncName().equals(FUNCNAME_CINEMA_EQ)) {
				updateSurroundParameterItems();

			}
			// Restorer
			if (audioItem.getFuncName().equals(FUNCNAME_RESTORER)) {
				updateRestorerItems();
			}
			// Audio Delay
			if (audioItem.getFuncName().equals(FUNCNAME_AUDIO_DELAY)) {
				updateAudioDelayItems();
			}
			// Audyssey
			if (audioItem.getFuncName().equals(FUNCNAME_AUDYSSEY)) {
				updateAudysseyItems();
			}
			// GraphicEQ
			if (audioItem.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)) {
				updateEqSettingItems();
			}

		}
	}

	/*
	 *===============================================================================
	 * The part of updateAudioItems to update DialogLevel.
	 *===============================================================================
	 * */	
	private void updateDialogLevelItems() {
		// Nothing changes until a dialog level status exists. With status 1 the row is enabled and
		// shows the level when adjust is 1, or Off when adjust is 0. Any other status grays the
		// row out with empty text. A row titled Center Level Adjust shows the level even when
		// adjust is 0.
		if(mDialogLevelStatus == null){
			return;
		}
		String detailText = "";
		boolean isGrayOut = true;
		for (SetupAudioItem audioItem : mAudioItems) {
			int i = mAudioItems.indexOf(audioItem);
			if (audioItem.getFuncName().equals(
					FUNCNAME_DIALOG_LEVEL)) {
				if (mDialogLevelStatus.getStatus() == 1) {
					if (mDialogLevelStatus.getAdjust() == 1) {
						detailText = mDialogLevelStatus.getLevel();
					} else if (mDialogLevelStatus.getAdjust() == 0) {
						detailText = DISPNAME_OFF;
					}
					isGrayOut = false;
					if (audioItem.getDispName().equalsIgnoreCase(DISPNAME_CENTER_LEVEL_ADJUST)) {
						detailText = mDialogLevelStatus.getLevel();
					}					
				}
				audioItem.setDetailText(detailText);
				audioItem.setIsGrayOut(isGrayOut);				
				mAudioItems.set(i, audioItem);
				break;
			}
		}
	}	

	/*
	 *===============================================================================
	 * The part of updateAudioItems to update SubwooferLevel.
	 *===============================================================================
	 * */		
	private void updateSubwooferLevelItems() {
		// Any status other than 1 grays the row out. With status 1, adjust 1 fills the four detail
		// texts with the four subwoofer levels, and adjust 0 shows Off. Adjust -1 is the
		// per-subwoofer form: each subwoofer whose status is 1 shows its display name, with the
		// Subwoofer prefix removed, followed by its level.
		if(mSubwooferLevelStatus == null){
			return;
		}
		String detailText = "";
		String detailText2 = "";
		String detailText3 = "";
		String detailText4 = "";

		boolean isGrayOut = true;
		for (SetupAudioItem audioItem : mAudioItems) {
			int i = mAudioItems.indexOf(audioItem);
			if (audioItem.getFuncName().equals(FUNCNAME_SUBWOOFER_LEVEL)) {
				if (1 == mSubwooferLevelStatus.getStatus()) { 
					if (1 == mSubwooferLevelStatus.getAdjust()) {
						detailText = mSubwooferLevelStatus.getSwf1Level();
						detailText2 = mSubwooferLevelStatus.getSwf2Level();
						detailText3 = mSubwooferLevelStatus.getSwf3Level();
						detailText4 = mSubwooferLevelStatus.getSwf4Level();
						isGrayOut = false;
					} else if (0 == mSubwooferLevelStatus.getAdjust()) {
						detailText = DISPNAME_OFF;
						isGrayOut = false;
					} else if (-1 == mSubwooferLevelStatus.getAdjust()) {
						LogUtil.d("Success>>>>1 :" + mSubwooferLevelStatus.getStatus());						
						LogUtil.d("Success>>>>2 :" + mSubwooferLevelStatus.getSwf2Status());
						LogUtil.d("Success>>>>3 :" + mSubwooferLevelStatus.getSwf3Status());
						LogUtil.d("Success>>>>4 :" + mSubwooferLevelStatus.getSwf4Status());

						LogUtil.d("Success>>>>* :" + mSubwooferLevelStatus.toString());
						
						if (1 == mSubwooferLevelStatus.getStatus()) {
							// Example: display name Subwoofer 1 with level L gives 1: L. The first
							// subwoofer's name is shown only when a second one is also active, and
							// an empty name leaves just the level.
							String name = mSubwooferLevelStatus
									.getmSwf1displayname().replaceAll(
											"Subwoofer ", "");
							if (1 == mSubwooferLevelStatus.getSwf2Status()) {
								detailText = name + ": " + mSubwooferLevelStatus.getSwf1Level();
							}
							else
							{
								detailText = mSubwooferLevelStatus.getSwf1Level();
							}
							if (name.isEmpty()) {
								detailText = mSubwooferLevelStatus.getSwf1Level();
							}
						}
						
						if (1 == mSubwooferLevelStatus.getSwf2Status()) {
							String name = mSubwooferLevelStatus
									.getmSwf2displayname().replaceAll(
											"Subwoofer ", "");
							detailText2 = name + ": "
									+ mSubwooferLevelStatus.getSwf2Level();
							if (name.isEmpty()) {
								detailText2 = mSubwooferLevelStatus.getSwf2Level();
							}
						}

						if (1 == mSubwooferLevelStatus.getSwf3Status()) {
							String name = mSubwooferLevelStatus
									.getmSwf3displayname().replaceAll(
											"Subwoofer ", "");
							detailText3 = name + ": "
									+ mSubwooferLevelStatus.getSwf3Level();
							if (name.isEmpty()) {
								detailText3 = mSubwooferLevelStatus.getSwf3Level();
							}

						}

						if (1 == mSubwooferLevelStatus.getSwf4Status()) {
							String name = mSubwooferLevelStatus
									.getmSwf4displayname().replaceAll(
											"Subwoofer ", "");
							detailText4 = name + ": "
									+ mSubwooferLevelStatus.getSwf4Level();
							if (name.isEmpty()) {
								detailText4 = mSubwooferLevelStatus.getSwf4Level();
							}

						}

						isGrayOut = false;
					} else {
						isGrayOut = false;
					}
				}
				// An empty text does not overwrite what the item already holds. The exception is
				// the second text: when it is empty, the second value is switched off, so
				// updateDisp also skips the third and fourth values.
				audioItem.setIsGrayOut(isGrayOut);
				if (!detailText.isEmpty()) {
					audioItem.setDetailText(detailText);
				}
				if (!detailText2.isEmpty()) {
					audioItem.setDetailSecondText(detailText2);
					audioItem.setIsEnabledSecondValue(true);
				} else {
					audioItem.setIsEnabledSecondValue(false);
				}
				if (!detailText3.isEmpty()) {
					audioItem.setmDetailThirdText(detailText3);
				}
				if (!detailText4.isEmpty()) {
					audioItem.setmDetailFourthText(detailText4);
				}				
				mAudioItems.set(i, audioItem);
				break;
			}
		}		
	}
	
	/*
	 *===============================================================================
	 * The part of updateAudioItems to update BassSync.
	 *===============================================================================
	 * */	
	private void updateBassSyncItems() {
		// The row is enabled only when the basssync entry is marked enabled; its integer value is
		// shown with ms after it, so 20 shows as 20 ms. Otherwise the row is grayed out with empty
		// text.
		if(mBassSyncStatus == null){
			return;
		}
		String detailText = "";
		boolean isGrayOut = true;
		for (SetupAudioItem audioItem : mAudioItems) {
			int i = mAudioItems.indexOf(audioItem);	
			if (audioItem.getFuncName().equals(
					"BassSync")) {
				for (ParamStatus status : mBassSyncStatus.getParamStatusList()) {
					if (status.getParamName().equals("basssync")) {
						if (status.getControl() == ParamStatus.CONTROL_ENABLE){
							isGrayOut = false;
							detailText = String.valueOf(status.getValueInt()) + " ms";
							break;
						}
					}
				}
				audioItem.setIsGrayOut(isGrayOut);
				audioItem.setDetailText(detailText);
				mAudioItems.set(i, audioItem);
				break;
			}		
		}
	}
	
	/*
	 *===============================================================================
	 * The part of updateAudioItems to update SurroundParameter.
	 *===============================================================================
	 * */		

	  private void updateSurroundParameterItems() {
		// Handles the first Surround Parameter or Cinema EQ row it meets and then stops. With no
		// surround status yet, both kinds of row stay unchanged.
		if(mSurroundParameterStatus == null){
			return;
		}
		String detailText = "";
		boolean isGrayOut = false;
		for (SetupAudioItem audioItem : mAudioItems) {
			int i = mAudioItems.indexOf(audioItem);
			// The Surround Parameter row is enabled as soon as any returned parameter is enabled,
			// and its detail text is always empty.
			if (audioItem.getFuncName().equals(FUNCNAME_SURROUND_PARAMETER)) {
				isGrayOut = true;
				ParamStatus paramStatuses[] = mSurroundParameterStatus
						.getParamStatusList();

				if (paramStatuses != null) {
					for (ParamStatus paramStatus : paramStatuses) {
						
						LogUtil.d("success paramStatus:"
								+ paramStatus.getParamName()
								+ paramStatus.getControl()
								+ paramStatus.getValue());

						if (paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
							isGrayOut = false;
							detailText = "";
							break;
						}
					}
				}
				audioItem.setIsGrayOut(isGrayOut);
				audioItem.setDetailText(detailText);
				mAudioItems.set(i, audioItem);
				break;
			}

			// An enabled Cinema EQ value is a command number. Its position in getListCmdNoList
			// picks the text in getListDispNameList. Example: numbers [0, 1] with names [Off, On]
			// and value 1 show On. A number missing from the list leaves empty text but still
			// enables the row.
			if (audioItem.getFuncName().equals(FUNCNAME_CINEMA_EQ)) {

				isGrayOut = true;
				ParamStatus cinemaEqParamsStatus = mSurroundParameterStatus.getParamStatus("cinemaeq");
				if (cinemaEqParamsStatus != null) {
					int paramsCinemaEq = 0;

					if (cinemaEqParamsStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
						paramsCinemaEq = cinemaEqParamsStatus.getValueInt();
						int index = (mSetupCinemaEq != null) ? mSetupCinemaEq.getListCmdNoList().indexOf(paramsCinemaEq) : -1;
						if (index >= 0) {
							detailText = mSetupCinemaEq.getListDispNameList().get(index);
						}
						isGrayOut = false;
					}
				}
				audioItem.setIsGrayOut(isGrayOut);
				audioItem.setDetailText(detailText);
				mAudioItems.set(i, audioItem);
				break;
			}
		}
	}	

	  
	 /**
	  * Uses the same lookup as Cinema EQ, on the Restorer capability lists. The stored mode must
	  * be one of the command numbers; otherwise, including the initial -1, the row is grayed out
	  * with empty text. Unlike most updates, this one runs even before any status has arrived.
	  */
	 private void updateRestorerItems() {
			boolean isGrayOut = true;
			String detailText = "";
			for (SetupAudioItem audioItem : mAudioItems) {
				int i = mAudioItems.indexOf(audioItem);
				if (audioItem.getFuncName().equals(
						FUNCNAME_RESTORER)) {
					if(mSetupRestorer != null && mSetupRestorer.getListCmdNoList().contains(mRestorerModeStatus)){
						int index = mSetupRestorer.getListCmdNoList().indexOf(mRestorerModeStatus);
						detailText = mSetupRestorer.getListDispNameList().get(index);
						isGrayOut = false;						
					}					
					audioItem.setIsGrayOut(isGrayOut);
					audioItem.setDetailText(detailText);
					mAudioItems.set(i, audioItem);
					break;
				}
			}
		}

	 
	/*
	 *===============================================================================
	 * The part of updateAudioItems to update Audio Delay.
	 *===============================================================================
	 * */	
	 private void updateAudioDelayItems() {
			// Shows the delay value, a space and the localized millisecond label, so 40 gives 40
			// followed by that label. -1 grays the row out with empty text.
			String detailText = "";
			boolean isGrayOut = true;
			for (SetupAudioItem audioItem : mAudioItems) {
				int i = mAudioItems.indexOf(audioItem);
				if (audioItem.getFuncName().equals(
						FUNCNAME_AUDIO_DELAY)) {
					if (mAudioDelayStatus != -1) {
						detailText= mContext.getString(R.string.wd_setup_audiodelay_msec);		
						String mAudioDelayStatusText = String.valueOf(mAudioDelayStatus);						
						StringBuffer audioDelayDispNameLabel = new StringBuffer().append(mAudioDelayStatusText).append(" ").append(detailText);
						detailText = String.valueOf(audioDelayDispNameLabel);
						isGrayOut = false;
					}
					audioItem.setIsGrayOut(isGrayOut);
					audioItem.setDetailText(detailText);
					mAudioItems.set(i, audioItem);
					break;
				}
			}
		}	
	
	 /*
		 *===============================================================================
		 * The part of updateAudioItems to update Audyssey.
		 *===============================================================================
		 * */	
	 private void updateAudysseyItems() {
		 	// Checks MultEQ, Dynamic EQ, LFC, reference level offset, containment amount and
		 	// Dynamic EQ surround boost in that order. The first one that is enabled enables the
		 	// row, and the rest are skipped. The detail text is left as it is.
		 	boolean isGrayOut = true;
			if(mAudysseyStatus == null){
				return;
			}
			for (SetupAudioItem audioItem : mAudioItems) {
				int i = mAudioItems.indexOf(audioItem);
				if (audioItem.getFuncName().equals(FUNCNAME_AUDYSSEY)) {
					
					if(mAudysseyStatus.getAudysseyMultEq() !=null)
					{

						if(mAudysseyStatus.getAudysseyMultEq().getControl() == ParamStatus.CONTROL_ENABLE){

							isGrayOut = false;
						}
					}
					

					if(isGrayOut == true){
						if(mAudysseyStatus.getAudysseyDynamicEq() !=null){
							if(mAudysseyStatus.getAudysseyDynamicEq().getControl() == ParamStatus.CONTROL_ENABLE){
								isGrayOut = false;
							}
							
						}
					}
					
					if(isGrayOut == true){
						if(mAudysseyStatus.getAudysseyAudysseyLFC() !=null){
							if(mAudysseyStatus.getAudysseyAudysseyLFC().getControl() == ParamStatus.CONTROL_ENABLE){
								isGrayOut = false;
							}
						}
					}
					
					if(isGrayOut == true){
						if(mAudysseyStatus.getAudysseyReferenceLevelOffset() !=null){
							if(mAudysseyStatus.getAudysseyReferenceLevelOffset().getControl() == ParamStatus.CONTROL_ENABLE){
								isGrayOut = false;
							}							
						}
					}
					
					if(isGrayOut == true){
						if(mAudysseyStatus.getAudysseyContainmentAmount() !=null){
							if(mAudysseyStatus.getAudysseyContainmentAmount().getControl() == ParamStatus.CONTROL_ENABLE){
								isGrayOut = false;
							}
						}
					}
					
					if(isGrayOut == true){
						if(mAudysseyStatus.getmAudysseyDynamicEQSurroundBoost() !=null){
							if(mAudysseyStatus.getmAudysseyDynamicEQSurroundBoost().getControl() == ParamStatus.CONTROL_ENABLE){
								isGrayOut = false;
							}							
						}
					}

					audioItem.setIsGrayOut(isGrayOut);
					mAudioItems.set(i, audioItem);
					break;
				}
			}
		}
	 
	/*
	 *===============================================================================
	 * The part of updateAudioItems to update Audio EqSetting.
	 *===============================================================================
	 * */	
	 private void updateEqSettingItems() {
		 
		 
			// eqenable decides the Graphic EQ row. The supplemental-feature control retitles the
			// row Headphone EQ and enables it, plain enable only enables it, and any other value
			// or a missing entry grays it out. The static headphone flag is updated as well, which
			// feeds the title choice of the next initialize.
			if(mEqSettingStatus == null){
				return;
			}
			for (SetupAudioItem audioItem : mAudioItems) {
				int i = mAudioItems.indexOf(audioItem);
				boolean isGrayOut = true;
				boolean isHeadphoneEnabled = false;
				String dispName = audioItem.getDispName();
				
				if (audioItem.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)) {
					
					ParamStatus EqEnable = mEqSettingStatus.getEqEnable();
				
					if(EqEnable != null ){

						if (EqEnable.getControl() == ParamStatus.CONTROL_SUPPLEMENTAL_FEATURE_ENABLE) {
							
							dispName = Audio.DISPNAME_HEADPHONE_EQ;
							isGrayOut = false;
							isHeadphoneEnabled = true;
						}else if (EqEnable.getControl() == ParamStatus.CONTROL_ENABLE) {
							
							isGrayOut = false;
						}
					}
					
					audioItem.setDispName(dispName);
					audioItem.setIsGrayOut(isGrayOut);
					mIsHeadphoneEq = isHeadphoneEnabled;
					mAudioItems.set(i, audioItem);
					break;
				}
			}
		}
		
	/**
	 * Does nothing until initialize has found the container; a null view from inflation is not
	 * added.
	 */
	private void addItemView(SetupAudioItem audioItem) {
		if (mContents == null) {
			return;
		}
		SetupItemView view = createListItemView(audioItem);
		if (view != null) {
			mContents.addView(view);
			mItemViewMap.put(audioItem, view);
		}		
	}
	private void clearItemViews() {
		if (mContents == null) {
			return;
		}
		mContents.removeAllViews();
		mItemViewMap.clear();
	}
	private SetupItemView getItemView(SetupAudioItem item) {
		return mItemViewMap.get(item);
	}

	/**
	 * On tap, plays the click sound and then opens the setup view mapped to the row's function, if
	 * there is one.
	 */
	private class LocalOnClickListener implements View.OnClickListener {		
		private SetupAudioItem mItem;

		public LocalOnClickListener(SetupAudioItem item) {
			this.mItem = item;
		}

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.IN();
						
			if (null != mItem ) {
				// When getSettingScreenPain returns more than 1, only the tapped row is checked
				// and all others are unchecked; a Graphic EQ tap leaves the marks as they are.
				if ((SettingControl.getSettingScreenPain(getContext()) > 1) && !mItem.getFuncName().equals(FUNCNAME_GRAPHIC_EQ)) {
					for (SetupAudioItem item : mAudioItems) {
						SetupItemView itemView = getItemView(item);
						itemView.setChecked(item == mItem);
					}
				}
				
				String funcName = mItem.getFuncName();
				if (sAudioSetupViewsMap.containsKey(funcName)) {
					Setup.SetupViews alternateView = sAudioSetupViewsMap.get(funcName);
					showNextView(alternateView);
				}
			}
		}
	}
	/**
	 * The layout is chosen once, from isEnabledSecondValue at creation. A later change of that
	 * flag does not swap the layout, because updateDisp only sets values on the existing view. A
	 * grayed-out row is drawn at 30% opacity.
	 */
	private SetupItemView createListItemView(SetupAudioItem item) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		SetupItemView view = (SetupItemView) inflater.inflate(
				R.layout.setup_item_text_one_value_arrow, mContents, false);
		if (item.isEnabledSecondValue()) {
			view = (SetupItemView) inflater.inflate(
					R.layout.setup_item_text_two_values_arrow, mContents,
					false);
		}
		
		String dispName = item.getDispName();
		view.setText(getLocalizedString(dispName));
		String detailText = item.getDetailText();
		view.setValue(getLocalizedString(detailText));
		if (item.isEnabledSecondValue()){
			String detailTextSecond = item.getDetailSecondText();
			view.setSecondValue(getLocalizedString(detailTextSecond));
		}
		if(item.isGrayOut()){
			view.setAlpha(0.30f);	
		}else{
			view.setAlpha(1f);			
		}	
		view.setOnClickListener(new LocalOnClickListener(item));		
		return view;
	}
	
	/**
	 * Shared with other classes; updateEqSettingItems writes the flag and
	 * updateAudioItemsFromDevInfoFuncInfo reads it.
	 */
	public static boolean isStaticHeadphoneEq() {
		return mIsHeadphoneEq;
	}
	
	public static void setStaticHeadphoneEq(boolean isHeadphoneEq) {
		mIsHeadphoneEq = isHeadphoneEq;
	}
	
	/**
	 * Looks in the audio map first and then in the Bass Sync map. A key found in neither, such as
	 * a device-given name or a level string, is returned unchanged. Example: Off gives the
	 * localized off string.
	 */
	private String getLocalizedString(String key) {
		int resourceId = -1;
        if (sAudioDispNameLocalizeMap.containsKey(key)) {
        	resourceId = sAudioDispNameLocalizeMap.get(key);
        } else if (BassSync.sDispNameLocalizeMap.containsKey(key)) {
        	resourceId = BassSync.sDispNameLocalizeMap.get(key);
        }

        if (resourceId != -1) {
        	return getContext().getResources().getString(resourceId);
        }
        return key;
	}

	
	/**
	 * Draws every row from its item, so it must run on the main thread and only after the rows
	 * exist, since each item is expected to have a view in mItemViewMap. A trailing space is added
	 * after each value. Third and fourth values are set only while the second value is enabled and
	 * only when not empty, so an emptied text leaves the previous one on screen.
	 */
	private void updateDisp() {
		for (SetupAudioItem item : mAudioItems) {
			if (item == null) {
				continue;
			}
			SetupItemView itemView = getItemView(item);

			String dispName = item.getDispName();
			itemView.setText(getLocalizedString(dispName));
			String dispVal = item.getDetailText();
			itemView.setValue(getLocalizedString(dispVal) + " ");
			if (item.isEnabledSecondValue()) {
				String dispVal2 = item.getDetailSecondText();
				itemView.setSecondValue(getLocalizedString(dispVal2) + " ");

				String mdetailThirdText = item.getmDetailThirdText();
				if (!mdetailThirdText.isEmpty()) {
					itemView.setThirdValue(mdetailThirdText + " ");
				}
				String mdetailFourthText = item.getmDetailFourthText();
				if (!mdetailFourthText.isEmpty()) {
					itemView.setFourthValue(mdetailFourthText + " ");
				}
			}
			
			if(item.isGrayOut()){
				itemView.setAlpha(0.30f);	
			}else{
				itemView.setAlpha(1f);				
			}
		}
	}
	/*
	 *===============================================================================
	 * Override methods.
	 *===============================================================================
	 * */	
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
	@Override
	public Setup.SetupViews getFirstSetupViews() {
		// Returns the view mapped to the first row, or VIEW_NONE when the list is empty or the
		// first function has no view, as with a folder item.
		Setup.SetupViews firstViewName = Setup.SetupViews.VIEW_NONE;
		if (mAudioItems != null && mAudioItems.size() > 0) {
			String funcName = mAudioItems.get(0).getFuncName();
			if (sAudioSetupViewsMap.containsKey(funcName)) {
				firstViewName = sAudioSetupViewsMap.get(funcName);
			}
		}		
		return firstViewName;
	}
	
	@Override
	public void showRightPainFirstTime(Setup.SetupViews viewName) {
		// find the function name mapped to viewName
		String targetFName = null;	
		
		// Reverse lookup of the view map. The ten values are all different, so at most one key can
		// match.
		for(String FName : sAudioSetupViewsMap.keySet())
		{
			{
				if(viewName.equals(sAudioSetupViewsMap.get(FName)))
				{
					targetFName = FName;
					break;
				}
			}
			
			
		}
		
		if (targetFName != null && mAudioItems != null) {
			for(SetupAudioItem fitem : mAudioItems)
				if (fitem.getFuncName().equals(targetFName)) {
					SetupItemView itemView = getItemView(fitem);
					if (itemView != null) {
						itemView.setChecked(true);
					}
				}
		}
	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		// The last checked row in list order decides the next view; with no row checked it returns
		// VIEW_NONE.
		LogUtil.IN();
		String funcName = null;
		for (SetupAudioItem item : mAudioItems) {
			SetupItemView itemView = getItemView(item);
			if (itemView.isChecked()) {
				funcName = item.getFuncName();
			}
		}
		Setup.SetupViews nodata = Setup.SetupViews.VIEW_NONE;
		if (funcName != null) {
			if (sAudioSetupViewsMap.containsKey(funcName)) {
				nodata = sAudioSetupViewsMap.get(funcName);
			}
		}		
		return new Setup.ChangeViewInfo(nodata, null);
	}
	
    /**
     * initialize sets the renderer from the DLNA manager when one is available; otherwise an
     * earlier value set through setSetupRenderer is used.
     */
    public RendererInfo getSetupRenderer(){
    	return mSetupRenderer;
    }
	
    public void setSetupRenderer(RendererInfo rendererInfo){
    	mSetupRenderer = rendererInfo;
    }
	
	/**
	 * Adds the display state that the update methods write and updateDisp reads: up to four detail
	 * texts, the second-value flag and the gray-out flag. Gray-out starts true, so a row stays
	 * dimmed until some status enables it.
	 */
	private class SetupAudioItem extends SetupFuncItem {
		private String mDetailText = "";
		private boolean mIsEnabledSecondValue = false;
		private String mDetailSecondText = "";
		private String mDetailThirdText = "";
		private String mDetailFourthText = "";
		private boolean mIsGrayOut = true;
		SetupAudioItem(String funcName, String dispName,Boolean isGetStatus) {
			super(funcName, dispName,isGetStatus);			
		}
		public String getmDetailThirdText() {
			return mDetailThirdText;
		}
		public void setmDetailThirdText(String mDetailThirdText) {
			this.mDetailThirdText = mDetailThirdText;
		}
		public String getmDetailFourthText() {
			return mDetailFourthText;
		}
		public void setmDetailFourthText(String mDetailFourthText) {
			this.mDetailFourthText = mDetailFourthText;
		}
		String getDetailText() {
			return mDetailText;
		}
		boolean isEnabledSecondValue() {
			return mIsEnabledSecondValue;
		}
		
		String getDetailSecondText() {
			return mDetailSecondText;
		}
		
		boolean isGrayOut(){
			return mIsGrayOut;
		}
		
		void setIsEnabledSecondValue(boolean isEnabledSecondValue) {
			mIsEnabledSecondValue = isEnabledSecondValue;
		}
		void setDetailText(String detailText) {
			mDetailText = detailText;
		}
		void setDetailSecondText(String detailSecondText) {
			mDetailSecondText = detailSecondText;
		}
		void setIsGrayOut(boolean isGrayOut) {
			mIsGrayOut = isGrayOut;
		}		
	}
	
	
	/*
	 *===============================================================================
	 * Listeners and the setting methods of their listening
	 *===============================================================================
	 * */
	private SetupListener mOnSetupListener = new SetupListener() {};
	
	/**
	 * Only logs. AudioControl results are used through the return values of getAudioStatusCmdId3
	 * and getAudioStatusCmdId2.
	 */
	private AudioListener mOnAudioListener = new AudioListener() {
		@Override
		public void onNotifyStatusObtained(AudioStatus audioStatus) {
			LogUtil.d("onAudioListener, audioStatus : " + audioStatus);
		}
		
		@Override
		public void onNotify(AudioStatus audioStatus) {
			LogUtil.d("onAudioListener, audioStatus : " + audioStatus);
		}
	};

	/**
	 * Both callbacks apply a non-null status in the same way, and only while the dialog level
	 * control is live, so notifications after onPaused are dropped.
	 */
	private DialogLevelListener mOnDialogLevelListener = new DialogLevelListener() {
		@Override
		public void onNotifyStatusObtained(DialogLevel dialogLevelStatus) {
			if(dialogLevelStatus == null){
				return;
			}			
			if (mDialogLevelCtrlAvailabled == true) {				
				LogUtil.d("onDialogLevelListener, DialogLevel Status : "
						+ dialogLevelStatus.getStatus());
				mDialogLevelStatus = dialogLevelStatus;					
				updateDialogLevelItems();
				updateDisp();
			}			
			
		}

		@Override
		public void onNotify(DialogLevel dialogLevelStatus) {
			if(dialogLevelStatus == null){
				return;
			}			
			if (mDialogLevelCtrlAvailabled == true) {
				LogUtil.d("onDialogLevelListener, DialogLevel Status : "
						+ dialogLevelStatus.getStatus());
				mDialogLevelStatus = dialogLevelStatus;
				updateDialogLevelItems();
				updateDisp();
			}
			
		}
	};
	
	/**
	 * Same pattern as the dialog level listener: a null status or a released control means the
	 * notification is ignored.
	 */
	private SubwooferLevelListener mOnSubwooferLevelListener = new SubwooferLevelListener() {
		@Override
		public void onNotifyStatusObtained(SubwooferLevel subwooferLevelStatus) {
			if(subwooferLevelStatus == null){
				return;
			}
			if (mSubwooferCtrlAvailabled == true) {
				LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : "
						+ subwooferLevelStatus.getStatus());
				mSubwooferLevelStatus = subwooferLevelStatus;				
				updateSubwooferLevelItems();
				updateDisp();
			}
		}

		@Override
		public void onNotify(SubwooferLevel subwooferLevelStatus) {
			if(subwooferLevelStatus == null){
				return;
			}
			if (mSubwooferCtrlAvailabled == true) {
				LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : "
						+ subwooferLevelStatus.getStatus());
				mSubwooferLevelStatus = subwooferLevelStatus;
				updateSubwooferLevelItems();
				updateDisp();
			}
		}
	};
	
	/**
	 * Unlike the dialog and subwoofer listeners, these store the status without a null or flag
	 * check; updateBassSyncItems returns early on null.
	 */
	private BassSyncListener mOnBassSyncListener = new BassSyncListener() {

		@Override
		public void onNotifyStatusObtained(BassSyncStatus bassSyncStatus) {
			LogUtil.IN();
			mBassSyncStatus = bassSyncStatus;
			updateBassSyncItems();
			updateDisp();
		}
		
		@Override
		public void onNotify(BassSyncStatus bassSyncStatus) {
			LogUtil.IN();
			mBassSyncStatus = bassSyncStatus;
			updateBassSyncItems();
			updateDisp();
		}

	};
	
	

	/**
	 * A null status is stored as is, and then updateSurroundParameterItems returns without
	 * changing any row.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
			LogUtil.IN();
			mSurroundParameterStatus = surroundParameterStatus;
			updateSurroundParameterItems();
			updateDisp();
		}
		
		@Override
		public void onNotify(SurroundParameterStatus surroundParameterStatus) {
			LogUtil.IN();
			mSurroundParameterStatus = surroundParameterStatus;
			updateSurroundParameterItems();
			updateDisp();
		}

	};
	
	/**
	 * Null statuses are ignored, so the last valid Audyssey status stays in place.
	 */
	private AudysseyListener mAudysseyListener = new AudysseyListener() {

		@Override
		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			if(audysseyStatus==null)
				return;
			mAudysseyStatus = audysseyStatus;
			updateAudysseyItems();
			updateDisp();
		}
		
		@Override
			public void onNotify(AudysseyStatus audysseyStatus) {
				LogUtil.IN();	
				if(audysseyStatus==null)
					return;			
				mAudysseyStatus = audysseyStatus;
				updateAudysseyItems();
				updateDisp();
			}

	};
	
	/**
	 * Only eqenable changes are handled; the three status callbacks are empty.
	 */
	private GraphicEqListener mGraphicEqListener = new GraphicEqListener() {
		@Override
		public void onNotifyEqSettingStatusObtained(EqSettingStatus eqSettingStatus) {}
		
		@Override
		public void onNotifyEqParameterStatusObtained(List<ParamStatus> listParamStatus) {}
		
		@Override
		public void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus eqOtherFuncStatus) {}

		
		@Override
		public void onEqEnableChanged(int intEqEnable) {
			LogUtil.d("intEqEnable = " + intEqEnable);
					
			// A change arriving before mEqSettingStatus holds the GetEQSetting response is skipped.
			// Only its eqenable entry is replaced.
			if (mEqSettingStatus == null) {
				return;
			}
			// The new value goes into the control slot of the eqenable entry, which is what
			// updateEqSettingItems compares, with an empty value string.
			ParamStatus pstat = new ParamStatus("eqenable", intEqEnable, "");
			mEqSettingStatus .setEqEnable(pstat);
			updateEqSettingItems();
			updateDisp();
		}

};
}
