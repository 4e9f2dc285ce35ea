/*
 * Bottom control panel of the home screen: it inflates its child controls, grays out the cursor,
 * eco, sound-mode, option and mute areas according to the controlled zone and volume state, and
 * shows the current sound mode. refresh() creates a HomeControl bound to mHomeListner and records
 * the renderer. That listener's input-change and sound-mode-list callbacks call updateSoundMode(),
 * which decides from the selected source and zone whether the sound mode is shown. When it is,
 * RefreshSoundModeStatusTask fetches audio info on a shared executor and posts the result to the
 * main thread, where refreshSoundModeView() writes the label. A view rearrange removes and
 * re-inflates every child, so initView() reloads all view references each time.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Timer;
import java.util.TimerTask;

public class  HomeScreenBottomSub extends RelativeLayoutEx
{

	/**
	 * -1 means no zone has been set yet; setZone() then stores it but touches no grayout or volume
	 * control.
	 */
	private int mZone = -1;
	/**
	 * Set by onPaused() and cleared by refresh(); while true, onPostViewRearrange() skips
	 * updateStatus().
	 */
	private boolean isPaused = false;
	/**
	 * Filter arrays passed to getStatusInfo(); only the audio one is filled (with "sound"), and
	 * the others stay null with their request flags false.
	 */
	private String [] mAudioInfoParamArray = null;
	private StatusInfoStatus mStatusInfoStatus = null;
	private HomeControl mHomeControl = null;
	private String[] mInputSignalParamArray = null;
	private String[] mActiveSpeakerParamArray = null;
	private String[] mVideoInfoParamArray = null;
	private String[] mAudyssyInfoParamArray = null;
	private String[] mDiracInfoParamArray = null;
	private AudioInfoStatus mAudioInfoStatus = null;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Handler mHandler = null;
	private long mPollingTime = 5000;
	private boolean mIsOpen;

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		// Child references must be loaded before refresh() or setZone() run, because both
		// dereference the grayout views.
		initView();
	}

	/**
	 * Runs on the main thread via runOnUI. The label is shown only when mShowValue and
	 * HomeScreenBottom.isMainControlScreen are both true, otherwise the layout is hidden. On
	 * tablets that shared flag is forced true first, so only mShowValue decides there.
	 */
	public void refreshSoundModeView(String soundMode){
		if(SettingControl.isTablet(getContext())){
            HomeScreenBottom.isMainControlScreen = true;
	   	}
		if(mShowValue && HomeScreenBottom.isMainControlScreen){
			if(tvSoundModeLayout != null){
				tvSoundModeLayout.setVisibility(View.VISIBLE);
			}
			// A blank result, such as the "" returned when the fetch fails, falls to the else
			// branch and shows the default sound parameter value.
			if(soundMode.trim().length() > 0){											
				if(tvSoundModeValue != null){															
					tvSoundModeText.setVisibility(View.VISIBLE);
					tvSoundModeText.setText(getResources().getString(R.string.wd_sound_mode).concat(" : "));

					ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
					// Defaults to "0", so a missing zone 1 status counts as all-zone stereo off
					// and the device's sound mode is shown.
					String stereoStatus = String.valueOf(0);
					
					if(zoneStatus != null)
					{
						stereoStatus = zoneStatus.getAllZoneStereoValue();				
					}
					
					// When zone 1 reports all-zone stereo value "1", its label replaces the
					// reported mode. For example, "Stereo" with value "1" shows the all-zone
					// stereo string.
					if (String.valueOf(1).equals(stereoStatus))
					{						
						tvSoundModeValue.setText(R.string.wd_all_zone_stereo);
					} 
					else 
					{						
						tvSoundModeValue.setText(soundMode.trim());
					}		

				}															
			}
			else{																
				if(tvSoundModeValue != null){
					tvSoundModeText.setVisibility(View.VISIBLE);
					tvSoundModeText.setText(getResources().getString(R.string.wd_sound_mode).concat(" : "));
					tvSoundModeValue.setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
				}
			}
		}else{
			if (tvSoundModeLayout != null) {
				tvSoundModeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		// A new HomeControl is created on every refresh, so only this latest one receives the
		// listener callbacks that drive updateSoundMode().
		mHomeControl = dlnaManagerCommon.createHomeControl(mHomeListner);
		isPaused = false;
		mDlnaManagerCommon = dlnaManagerCommon;
		// mSetupRenderer is static, so every instance shares the renderer from the most recent
		// refresh; hasTunerControl() and getCDPlayerControlStatus() read it.
		mSetupRenderer = mDlnaManagerCommon.getRenderer();

		if (mSetupRenderer != null) {
		
			int controlZone = mSetupRenderer.getControlZone();
			// Control zone 1 clears all four grayouts and then lets setGrayOutVolumeMute() decide
			// mute and sound mode; any other zone grays them out.
			if (controlZone == 1) {
				mCursorGrayout.setVisibility(View.GONE);				
				mEcoGrayout.setVisibility(View.GONE);
				mSoundModeGrayout.setVisibility(View.GONE);				
				mOptionGrayout.setVisibility(View.GONE);
				setGrayOutVolumeMute();				
			} else {
				mCursorGrayout.setVisibility(View.VISIBLE);
				mEcoGrayout.setVisibility(View.VISIBLE);
				mSoundModeGrayout.setVisibility(View.VISIBLE);
				mOptionGrayout.setVisibility(View.VISIBLE);
				
			}	

			View ecoLayout = findViewById(R.id.eco_layout);
					
			if (ecoLayout != null) {
				// The eco layout is shown only when the renderer reports an eco-mode capability
				// with control enabled, and is hidden when the capability is absent or not
				// controllable.
				if (null != mSetupRenderer.getDeviceCapabilitySetupEcoMode())
				{					if ( mSetupRenderer.getDeviceCapabilitySetupEcoMode().isControl() ) 
					{					
						ecoLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						LogUtil.d("!renderer.getDeviceCapabilitySetupEcoMode().isControl()");
					    ecoLayout.setVisibility(View.GONE);
					}
				} else {
				    LogUtil.d("renderer.getDeviceCapabilitySetupEcoMode() == null");
					ecoLayout.setVisibility(View.GONE);					
				}
			}	
			
		}
	}	

	@Override
	public void onPaused() {
		super.onPaused();
		isPaused=true;
	}	
	
	/**
	 * Grayouts are changed only when the static buttons area was found. The volume control
	 * receives the zone even if that area is missing.
	 */
	public void setZone(final int zone) {
		mZone = zone;
		if (mZone != -1) {		
			if (mStaticButtons != null) {			
				mStaticButtons.setZone(mZone);
				// Zone 1 clears the grayouts and then rechecks mute; other zones gray out
				// everything except mute, which is hidden.
				if (mZone == 1) {					
					mCursorGrayout.setVisibility(View.GONE);
					mEcoGrayout.setVisibility(View.GONE);
					mSoundModeGrayout.setVisibility(View.GONE);
					mOptionGrayout.setVisibility(View.GONE);
					setGrayOutVolumeMute();		
				} else {					
					mCursorGrayout.setVisibility(View.VISIBLE);
					mEcoGrayout.setVisibility(View.VISIBLE);
					mSoundModeGrayout.setVisibility(View.VISIBLE);
					mOptionGrayout.setVisibility(View.VISIBLE);										
					mMuteGrayout.setVisibility(View.GONE);
				}
			}
			if (mVolumeControl != null) {
				mVolumeControl.setZoneNo(mZone, true);
			}
			
			
		}
	
	}

	/**
	 * Uses zone 1's cached volume: if it equals VOLUME_EMPTY and mZone is 1, mute and sound mode
	 * are grayed. Otherwise mute is cleared and sound mode is grayed only outside zone 1. For
	 * example, with mZone still -1, sound mode ends up grayed.
	 */
	public void setGrayOutVolumeMute() {
		ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
		if (status != null && (VolumeStatus.VOLUME_EMPTY == status.getVolumeStatus().getVolume()) && 1 == mZone) {
			mMuteGrayout.setVisibility(View.VISIBLE);	
			mSoundModeGrayout.setVisibility(View.VISIBLE);
		} else {
			mMuteGrayout.setVisibility(View.GONE);						
			
			if(1 == mZone)
			{
				mSoundModeGrayout.setVisibility(View.GONE);	
			}
			else
			{
				mSoundModeGrayout.setVisibility(View.VISIBLE);	
			}			
		}
	}
	
	/**
	 * Same rule driven by an explicit mute flag, which also toggles the volume slider's grayout.
	 * It dereferences mVolumeControl without a check, so initView() must have found it.
	 */
	public void setGrayOutVolumeMute(boolean mute) {
		if (mute && 1 == mZone) {
			mMuteGrayout.setVisibility(View.VISIBLE);	
			mSoundModeGrayout.setVisibility(View.VISIBLE);
			mVolumeControl.volumeSilderGrayoutVisible();
		} else {
			mMuteGrayout.setVisibility(View.GONE);						
			
			if(1 == mZone)
			{
				mSoundModeGrayout.setVisibility(View.GONE);	
			}
			else
			{
				mSoundModeGrayout.setVisibility(View.VISIBLE);	
			}			
			
			mVolumeControl.volumeSilderGrayoutInvisible();
		}
	}

	private HomeStaticButtonsArea 	mStaticButtons;
	private VolumeControl			mVolumeControl;
	private View					mCursorGrayout;
	private View					mEcoGrayout;
	private View					mSoundModeGrayout;
	private View					mOptionGrayout;
	private View                    mMuteGrayout;
	private ImageButton				mOpenBtn;
	/**
	 * Static, so shared across all instances of this view.
	 */
	private static RendererInfo 	mSetupRenderer;
	private EcoModeControl 			mEcoModeControl;
	private DlnaManagerCommon mDlnaManagerCommon;	
	private LinearLayout            tvSoundModeLayout;
    private TextView                tvSoundModeText;
    private TextView                tvSoundModeValue;
	private HomeStaticButtonsArea mHomeStaticButtonsArea;
	private QuickSelectsView mQuickSelectsView;	
	
	@Override
	public void onPreViewRearrange(final SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);
		
		// Child views are dropped here, and the field references stay stale until initView() runs
		// in onPostViewRearrange().
		removeAllViews();
	
	}

	@Override
	public void onPostViewRearrange(final SaveStates saveStates) {

		// Re-inflates before super runs. Status is reloaded only if refresh() has supplied a
		// manager and the view is not paused.
		initView();
		super.onPostViewRearrange(saveStates);
		if (!isPaused && mDlnaManagerCommon!=null)
		{
			updateStatus(mDlnaManagerCommon);			
		}
	}

	private void initView() {
		LogUtil.IN();

		// Inflates the layout directly into this view, so findViewById() below searches the new
		// children.
		inflate(getContext(), R.layout.home_static_bottom_sub, this);
			
		mStaticButtons = (HomeStaticButtonsArea)findViewById(R.id.home_static_buttons_area);
		mVolumeControl = (VolumeControl)findViewById(R.id.volumecontrol);
		mCursorGrayout = findViewById(R.id.grayout_cursor);
		mEcoGrayout = findViewById(R.id.grayout_eco);
		mSoundModeGrayout = findViewById(R.id.grayout_soundmode);
		mOptionGrayout = findViewById(R.id.grayout_option);		
		mMuteGrayout = findViewById(R.id.grayout_mute);				
	    tvSoundModeLayout   = (LinearLayout) findViewById(R.id.ll_sound_mode_display);
        tvSoundModeText     = (TextView) findViewById(R.id.tv_sound_mode_text);
        tvSoundModeValue    = (TextView) findViewById(R.id.tv_sound_mode_value);
	}	

    public HomeScreenBottomSub(Context context) {
        super(context);
    }

    public HomeScreenBottomSub(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }
    		
    /**
     * Hand-made async task. execute() runs doInBackground() on HomeScreenBottom's shared executor
     * and posts the result to the main looper, where onPostExecute() updates the label. A shared
     * atomic flag allows only one refresh at a time across all instances; a call made while one is
     * running is dropped.
     */
    class RefreshSoundModeStatusTask
    {
    	boolean mShowValue = false;
    	private String mSelectedSoundMode = "";
    	String mResult;
    	
        protected void onPostExecute(String result) {
            refreshSoundModeView(result);
        }

        /**
         * Requests only audio info with the "sound" parameter and returns "" when the status, its
         * audio info or its sound value is missing.
         */
        protected String doInBackground() {
            mAudioInfoParamArray = new String[] {"sound"};
            // Blocking network request, which is why it runs on the executor thread and not the
            // main thread.
            mStatusInfoStatus = mHomeControl.getStatusInfo(false, mInputSignalParamArray, false, mActiveSpeakerParamArray, false, mVideoInfoParamArray, true, mAudioInfoParamArray, false, mAudyssyInfoParamArray, false, mDiracInfoParamArray);
            if (mStatusInfoStatus == null) 
            {
                mShowValue = false;
                return "";
            }
            
            mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
            if(mAudioInfoStatus == null)
            {
                mShowValue = false;
                return "";
            }
            
            if(mAudioInfoStatus.getSound() == null)
            {
                mShowValue = false;
                return "";
            }
            
            mSelectedSoundMode = mAudioInfoStatus.getSound().getValue();
            return mSelectedSoundMode;         
        }
        
        private Handler handler;
        /**
         * Clears the in-run flag in finally, so an exception while updating the view does not
         * block later refreshes.
         */
        private Runnable runOnUI = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    onPostExecute(mResult);
                }
                finally
                {
                    HomeScreenBottom.SOUND_MODE_REFRESH_IN_RUN.set(false);
                }
            }
        };
        
        public void execute()
        {
            // Atomically claims the flag; if another refresh already holds it, this call does
            // nothing.
            if (!HomeScreenBottom.SOUND_MODE_REFRESH_IN_RUN.compareAndSet(false, true))
                return;
            
            // results are delivered on the main thread
            handler = new Handler(Looper.getMainLooper());
            
            HomeScreenBottom.SOUND_MODE_REFRESH_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        mResult = doInBackground();
                        handler.post(runOnUI);
                    }
                    catch(RuntimeException e)
                    {
                        // The result will not be posted, so runOnUI never clears the flag; it is
                        // reset here before rethrowing.
                        HomeScreenBottom.SOUND_MODE_REFRESH_IN_RUN.set(false);
                        throw e;
                    }
                }
            });
        }
    }
    
	boolean mShowValue = false;	
	/**
	 * Does nothing until refresh() has created a HomeControl. The sound mode is shown only in an
	 * AVR app with a selected zone 1 function: TUNER if the renderer has a tuner input, NETWORK or
	 * Blu-ray always, and CD when CD play control is enabled. For example, a CD source while mZone
	 * is 2 is still hidden by the zone check below.
	 */
	public void updateSoundMode() {
		LogUtil.IN();
		if(mHomeControl == null){
			return;
		}
		
		if (!RemoteApp.isAVRApp()) 
		{
			mShowValue = false;			
		}
		
		// Always reads zone 1's selected function, whatever mZone is.
		String currentSWCode = HomeStatusHolder.getSelectedFunction(1);
		
		if (!RemoteApp.isAVRApp() || currentSWCode == null)
		{
			mShowValue = false;			
		}
		else if (currentSWCode.equalsIgnoreCase("TUNER")) 
		{
			mShowValue = hasTunerControl();
		} 
		else if (currentSWCode.equalsIgnoreCase("NETWORK")
				|| currentSWCode.equalsIgnoreCase("Blu-ray"))
		{
			mShowValue = true;
		}
		else if(currentSWCode.equalsIgnoreCase("CD"))
		{		    
		    mShowValue = getCDPlayerControlStatus();
		}
		else 
		{
			// Other sources do not display the sound mode
			mShowValue = false;
			if (tvSoundModeLayout != null) {
				tvSoundModeLayout.setVisibility(View.GONE);
			}
		}
		
		// Overrides every source decision above for any zone other than 1.
		if (1 != mZone) 
		{
			//Zone2, Zone3, Zone4 not display			
			mShowValue = false;			
		}
		
		if (mShowValue && HomeScreenBottom.isMainControlScreen)
		{
            new RefreshSoundModeStatusTask().execute();
		}
		else
		{
			if (tvSoundModeLayout != null) {
				tvSoundModeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void setEcoGrayout(boolean enable) {
		mEcoGrayout.setVisibility(enable?View.VISIBLE:View.GONE);
	}
	
	/**
	 * check tuner control
	 */
	boolean hasTunerControl() {
		// Scans zone 1's input sources and stops at the first one whose control type is a plain,
		// XM, HD Radio or Sirius tuner. Returns false when no renderer is set.
		boolean hasTunerControlTemp = false;
		if (mSetupRenderer != null) {
			for (InputSourceShortcutInfo info : mSetupRenderer.getInputSourceList(1)) {
				int controlType = info.getControlType();
				if (controlType == ShortcutInfo.CONTROL_TUNER
						|| controlType == ShortcutInfo.CONTROL_TUNER_XM
						|| controlType == ShortcutInfo.CONTROL_TUNER_HD_RADIO
						|| controlType == ShortcutInfo.CONTROL_TUNER_SIRIUS) {
					hasTunerControlTemp = true;
				}
				if (hasTunerControlTemp)
					break;
			}
		}
		return hasTunerControlTemp;
	}

	/**
	 * Only input-function and sound-mode-list changes trigger updateSoundMode(); every other
	 * callback only logs.
	 */
	private HomeListener mHomeListner = new HomeListener() {
		@Override
		public void onZoneStatusObtained(int zone, ZoneStatus status) {
			LogUtil.IN();
		}

		@Override
		public void onPowerChanged(int zone, int power) {
			LogUtil.IN();
		}

		@Override
		public void onZoneNameChanged(int zone, String zoneName) {
			LogUtil.IN();
		}

		@Override
		public void onQuickSelectNameChanged(int zone, String name) {
			LogUtil.IN();
		}

		@Override
		public void onQuickSelectNameChangedSource(int type, String name) {
			LogUtil.IN();
		}

		@Override
		public void onSourceRenameChanged(String name, String old) {
			LogUtil.IN();
		}

		@Override
		public void onVolumeChanged(int zone, float volume) {
			LogUtil.IN();
		}

		@Override
		public void onVolumeDispChanged(int zone, int state) {
			LogUtil.IN();
		}

		@Override
		public void onVolumeStateChanged(int zone, int state) {
			LogUtil.IN();
		}

		@Override
		public void onVolumeLimitChanged(int zone, float state) {
			LogUtil.IN();
		}

		@Override
		public void onMuteChanged(int zone, boolean state) {
			LogUtil.IN();
		}

		@Override
		public void onInputFunctionSelected(int zone, String sw) {
			LogUtil.IN();
			updateSoundMode();
		}

		@Override
		public void onRestorerModeChanged(int state) {
			LogUtil.IN();
		}

		@Override
		public void onSurroundChanged(String surround) {
			LogUtil.IN();
		}

		@Override
		public void onAllZoneStereoStatusChanged(String status) {
			LogUtil.IN();
		}

		@Override
		public void onAllZoneStereoValueChanged(String value) {
			LogUtil.IN();
		}

		@Override
		public void onAllZoneStereoZonesChanged(String zones) {
			LogUtil.IN();
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String allZoneStereoSelections) {
			LogUtil.IN();
		}

		@Override
		public void onSleepTimerChanged(int state) {
			LogUtil.IN();
		}

		@Override
		public void onDigitalOutChanged(boolean state) {
			LogUtil.IN();
		}

		@Override
		public void onMdaxChanged(int state) {
			LogUtil.IN();
		}

		@Override
		public void onCinemaEqChanged(int state) {
			LogUtil.IN();
		}

		@Override
		public void onAudioDelayChanged(int state) {
			LogUtil.IN();
		}

		@Override
		public void onAudioDelayChangedVer2(int[] inputFunctions, int[] delays) {
			LogUtil.IN();
		}

		@Override
		public void onCommandFinished(int command) {
			LogUtil.IN();
		}

		@Override
		public void onSoundModeListChanged(String name) {
			LogUtil.IN();
			updateSoundMode();
		}
	};

	/**
	 * CD play control counts as available if the renderer reports it, or, for model "NA-11S1", if
	 * getCDPlayerControl() is true. Even then it is disabled unless the app's CD_PLAY_CONTROL
	 * setting is ON.
	 */
	private boolean getCDPlayerControlStatus() 
	{
		if(mSetupRenderer == null)
		{
			return false;
		}
		

		boolean enable = mSetupRenderer.isAvailableCDPlayControl();
		if (!enable) {
			if (mSetupRenderer.getModelName().equals("NA-11S1")) {
				if (mSetupRenderer.getCDPlayerControl()) {
					enable = true;
				}
			}
		}
		
		if (enable && SettingControl.getInstance().getOtherSettings(mSetupRenderer, SettingControl.CD_PLAY_CONTROL) != SettingControl.CD_PLAY_CONTROL_ON) {
			enable = false;
		}
		
		return enable;
	}
	
}
