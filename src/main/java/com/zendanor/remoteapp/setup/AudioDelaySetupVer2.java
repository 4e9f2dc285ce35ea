/*
 * Runs the audio delay setup page, which reads the audio delay, the auto lip sync flag and the TV
 * delay from the home control, shows them, and lets the user change the delay with a slider or
 * minus/plus buttons and toggle auto lip sync with a switch. Every write goes through
 * setAudioDelayVer2 and is followed by getAudioDelayStatus, which re-reads all three values and
 * redraws through updateViews, so the device's reply is what stays on screen. Delay changes are
 * also reported to a listener through notifyToLeftPain. The control is created in initialize and
 * released in onPaused.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

/**
 * Implements the checked-change listener itself so the auto lip sync switch reports to
 * onCheckedChanged.
 */
public class AudioDelaySetupVer2 extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {
    private SeekBar mSeekBar;
    private ImageButton mMinusButton;
    private ImageButton mPlusButton;
    private TextView mAudioDelayValueText;
    private View mViewNotAvailable;
    private LinearLayout mGrayViewLayout;
    private SeekBar mSeekBarTvDelayDelayValue;
    private TextView mAutoLipSyncDelayTextValue;
    private Switch mAutoLipSyncSwitch;
    private TextView mAdditionalDelayTextValue;
    private TextView mSourceTextValue;
    private TextView mAutoLipSyncDelayText;
    private TextView mAdditionalDelayText;
    
    /**
     * Unit suffix for every number shown on this page, including the "0" written by
     * setTextGrayOut.
     */
    private String mMsecString = " ms";
    
    private RendererInfo mSetupRenderer;
    private HomeControl mHomeControl;
    /**
     * Command names passed as the first argument of setAudioDelayVer2 to pick which setting the
     * value applies to.
     */
    private final String mCommandAudioDelay = "audiodelay";
    private final String mCommandAutoLipSync = "autolipsync";
    /**
     * These mirror the value array filled in getAudioDelayStatus (index 0, 1, 2); mAutoLipSync is
     * also set by the switch just before sending.
     */
    private int mAudioDelay;
    private int mAutoLipSync;
    private int mFromTvdelay;
    /**
     * Status entries from the same read; initialize compares mAudioDelayStatus with 2 and
     * updateViews tests mTvdelayStatus against 0.
     */
    private int mAudioDelayStatus;
    private int mAutoLipSyncStatus;
    private int mTvdelayStatus;
    /**
     * Delay minus TV delay, computed in getAudioDelayStatus; it goes negative when the TV delay is
     * the larger value.
     */
    private int mTotalDelay;
    
    private String mAutoLipSyncValueString;
    private String mTotalDelayValueString;
    
    /**
     * Throttle used by isClickEvent for the minus and plus buttons; mOldClickTime is static, so
     * the one-second window is shared by every instance of this page and outlives any one of them.
     */
    private static final long CLICK_DELAY = 1000;
    private static long mOldClickTime = 0;

    public AudioDelaySetupVer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Holds one listener reference between setListener and removeListener; it never calls the
     * listener itself.
     */
    public class RightToLeftPainAudioNotify{
        private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;

        public void setListener(Audio.RightToLeftPainAudioListener listener){
            mLeftPainAudioListener = listener;
        }

        public void removeListener(){
            mLeftPainAudioListener = null;
        }
    }

    /**
     * The text comes from the argument. For example, 120 gives "120msec". The listener is called
     * straight away; the wrapper only holds it for the duration of the call.
     */
    private void notifyToLeftPain(int progress) {
        String delaytime = String.valueOf(progress) + "msec";
        RightToLeftPainAudioNotify notify = new RightToLeftPainAudioNotify();
        Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
        notify.setListener(listener);
        listener.onAudioDelayUserChanged(delaytime);
        notify.removeListener();

    }
    
    @Override
    public void onPaused() {
        // Releases the home control; code that runs after this sees null, and getAudioDelayStatus
        // then leaves every value at zero.
        if (null != mHomeControl) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // Without a DlnaManagerCommon no renderer or control is set, so the read below yields zero
        // statuses and the page grays out.
        if (dlnaManagerCommon != null) {
            setSetupRenderer(dlnaManagerCommon.getRenderer());
            // Reuses a control kept from an earlier initialize that was not followed by onPaused.
            if (null == mHomeControl) {
                mHomeControl = dlnaManagerCommon.createHomeControl(this);
            }
        }
                    
        // Views are looked up before getAudioDelayStatus because it redraws them through
        // updateViews.
        mSeekBar = (SeekBar)findViewById(R.id.AudioDelaySeekbar);
        mMinusButton = (ImageButton)findViewById(R.id.AudioDelayMinusButton);
        mPlusButton = (ImageButton)findViewById(R.id.AudioDelayPlusButton);
        mViewNotAvailable = findViewById(R.id.grayout);
        mGrayViewLayout = (LinearLayout)findViewById(R.id.AudioDelayGrayOut);
        mSeekBarTvDelayDelayValue = (SeekBar)findViewById(R.id.AudioDelaySeekbarDelayValue);
        mAutoLipSyncSwitch = (Switch)findViewById(R.id.AutoLipSyncSwitch);
        mSourceTextValue = (TextView)findViewById(R.id.SourceTextValue);
        mAutoLipSyncDelayText = (TextView)findViewById(R.id.AutoLipSyncDelayText);
        mAutoLipSyncDelayTextValue = (TextView)findViewById(R.id.AutoLipSyncDelayTextValue);
        mAdditionalDelayText = (TextView)findViewById(R.id.AdditionalDelayText);
        mAdditionalDelayTextValue = (TextView)findViewById(R.id.AdditionalDelayTextValue);
        mAudioDelayValueText = (TextView)findViewById(R.id.AudioDelayValueText);

        getAudioDelayStatus();
        
        // Any status other than 2 shows the overlay and returns before any listener is attached,
        // so none of the controls respond.
        if (mAudioDelayStatus != 2) {  //gray out
            mGrayViewLayout.setVisibility(View.VISIBLE);
            mViewNotAvailable.setVisibility(View.VISIBLE);
            return;
        }
        
        String source = HomeStatusHolder.getSelectedFunction(1);
        // With no selected function the source text keeps its layout value.
        if (source != null) {
            String sourcevalue = DMUtil.toRenamedSource(source);
            mSourceTextValue.setText(sourcevalue);
        }
        
        SeekBar.OnSeekBarChangeListener seekBarListener = new ChangekBarListener();
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	SoundEffect.start(SoundEffect.CLICK);
            	// Presses within a second of the last accepted one are dropped, though the click
            	// sound above still plays; the step is clamped at 0, so minus at progress 0 still
            	// sends 0.
            	if(isClickEvent()){
            		int progress = Math.max(0, mSeekBar.getProgress() - 1);
	                String value = Integer.toString(progress);
	                // Tracking starts whether or not a control exists.
	                DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
	                                                            "Audio - Audio Delay Up/Down",
	                                                            value, 0, 5000,
	                                                            "AudioDelayUpDn",
	                                                            0);
	                if(mHomeControl != null) {
	                    mHomeControl.setAudioDelayVer2(mCommandAudioDelay, progress);
	                    // setProgress also fires ChangekBarListener.onProgressChanged, which
	                    // updates the value text; the re-read right after replaces both with what
	                    // the device reports.
	                    mSeekBar.setProgress(progress);
	                    notifyToLeftPain(progress);
	                    getAudioDelayStatus();
	                }
            	}
            }
        });
        
        mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	SoundEffect.start(SoundEffect.CLICK);
            	if(isClickEvent()){
            		// Clamped at the slider maximum, so plus at the top resends the maximum.
            		int progress = Math.min(mSeekBar.getMax(), mSeekBar.getProgress() + 1);
	                String value = Integer.toString(progress);
	                DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
	                                                            "Audio - Audio Delay Up/Down",
	                                                            value, 0, 5000,
	                                                            "AudioDelayUpDn",
	                                                            0);
	                if(mHomeControl != null) {
	                    mHomeControl.setAudioDelayVer2(mCommandAudioDelay, progress);
	                    mSeekBar.setProgress(progress);
	                    notifyToLeftPain(progress);
	                    getAudioDelayStatus();
	                }
            	}
            }
        });
        // Attached last, so the setChecked calls made by updateViews during the read above cannot
        // send anything.
        mAutoLipSyncSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Maps the switch to 1 (on) or 0 (off) and sends it off the UI thread. Setting the state it
     * already has does not fire this listener again, and a refresh showing the state last read
     * or sent sends nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((isChecked ? 1 : 0) == mAutoLipSync) {
            return;
        }
    	SoundEffect.start(SoundEffect.CLICK);
    	// The branches only restate isChecked; mAutoLipSync must be updated before the task is
    	// built, because the task copies it when constructed.
    	if (mAutoLipSyncSwitch.isChecked()) {
    		mAutoLipSyncSwitch.setChecked(true);
            mAutoLipSync = 1;
    	}
    	else {
    		mAutoLipSyncSwitch.setChecked(false);
            mAutoLipSync = 0;
    	}
        new SetAudioDelayAsyncTask().execute();
    }

    
    @Override
    public int getTitle() {
        return R.string.wd_app_audiodelay;
    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        // The next page after this one is the subwoofer level setup, with no argument.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }
    
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }
    
    public void setSetupRenderer(RendererInfo mSetupRenderer) {
        this.mSetupRenderer = mSetupRenderer;
    }
    
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
    
    /**
     * Writes the values into the texts and sliders; order matters because setTextGrayOut(true)
     * overwrites the lip sync and additional delay texts with 0 ms after they are set. Example:
     * delay 120 and TV delay 40, switch on with a nonzero TV delay status, show 120 ms, 40 ms and
     * 80 ms; with the switch off they show 120 ms, 0 ms and 0 ms.
     */
    public void updateViews() {
        String audioDelayValueString = String.valueOf(mAudioDelay) + mMsecString;
        mAudioDelayValueText.setText(audioDelayValueString);
        
        mAutoLipSyncValueString = String.valueOf(mFromTvdelay) + mMsecString;
        mAutoLipSyncDelayTextValue.setText(mAutoLipSyncValueString);

        mTotalDelayValueString = String.valueOf(mTotalDelay) + mMsecString;
        mAdditionalDelayTextValue.setText(mTotalDelayValueString);
        
        if(0 == mAutoLipSync) { // Switch status off
            mAutoLipSyncSwitch.setChecked(false);
            setTextGrayOut(true);
        } else { //Switch status On
            mAutoLipSyncSwitch.setChecked(true);
            // Check tvDelay status
            if(0 == mTvdelayStatus) {
                setTextGrayOut(true);
            } else {
                setTextGrayOut(false);
            }
        }
        
        // This slider only displays the TV delay; it is disabled so it cannot be dragged.
        mSeekBarTvDelayDelayValue.setProgress(mFromTvdelay);
        mSeekBarTvDelayDelayValue.setEnabled(false);

        mSeekBar.setProgress(mAudioDelay);

    }
    
    /**
     * true dims both label pairs to 30% alpha, writes 0 ms and hides the TV delay slider; false
     * restores full alpha and shows the slider but does not rewrite the numbers, which updateViews
     * has already set.
     */
    public void setTextGrayOut( boolean value ) {
        if( value ) {
            mAutoLipSyncDelayText.setAlpha( 0.3f );
            mAutoLipSyncDelayTextValue.setAlpha( 0.3f );
            mAutoLipSyncDelayTextValue.setText("0" + mMsecString);

            mAdditionalDelayText.setAlpha( 0.3f );
            mAdditionalDelayTextValue.setAlpha( 0.3f );
            mAdditionalDelayTextValue.setText("0" + mMsecString);

            mSeekBarTvDelayDelayValue.setVisibility(View.INVISIBLE);
        } else {
            mAutoLipSyncDelayText.setAlpha( 1.0f );
            mAutoLipSyncDelayTextValue.setAlpha( 1.0f );

            mAdditionalDelayText.setAlpha( 1.0f );
            mAdditionalDelayTextValue.setAlpha( 1.0f );

            mSeekBarTvDelayDelayValue.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Both arrays start zero-filled, so with no control every value and status reads as 0. After
     * the fill it derives the total, for example 120 - 40 = 80, and redraws.
     */
    public void getAudioDelayStatus() {
        int []aAudioDelayValue = new int[3];
        int [] aAudioDelayStatus = new int[3];
        
        if (null != mHomeControl) {
            mHomeControl.getAudioDelayVer2(aAudioDelayValue, aAudioDelayStatus);
        }
        mAudioDelay = aAudioDelayValue[0];
        mAutoLipSync = aAudioDelayValue[1];
        mFromTvdelay = aAudioDelayValue[2];

        mAudioDelayStatus  = aAudioDelayStatus[0];
        mAutoLipSyncStatus = aAudioDelayStatus[1];
        mTvdelayStatus     = aAudioDelayStatus[2];
        
        mTotalDelay = mAudioDelay - mFromTvdelay;
        updateViews();
    }
    
    /**
     * Sends the auto lip sync value off the UI thread, then refreshes the page on the UI thread in
     * onPostExecute.
     */
    private class SetAudioDelayAsyncTask extends AsyncTask<String, String, String> {
        private final int mAutoLipSyncValue = mAutoLipSync;
        private final HomeControl mControl = mHomeControl;
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected String doInBackground(String... arg0) {
            // Sends mAutoLipSync through the control as they were when the task was queued, not when
            // it runs (onPaused may have released the page's control by then).
            mControl.setAudioDelayVer2(mCommandAutoLipSync, mAutoLipSyncValue);
            return " ";
        }
        
        @Override
        protected void onPostExecute(String result) {
            // Reads through the page's current mHomeControl, which may no longer be the control
            // the task sent through.
            getAudioDelayStatus();
        }
    }
    
    /**
     * Shows every slider move at once but sends only when a drag ends.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Latest slider position; onProgressChanged updates it whatever fromUser is, so
         * programmatic setProgress calls move it too.
         */
        int changevalue;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            changevalue = mSeekBar.getProgress();
            String AudioDelayValueString = String.valueOf(changevalue)+mMsecString;
            mAudioDelayValueText.setText(AudioDelayValueString);  
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {            
            // Seeds the value so a touch that never moves the slider still sends its starting
            // position.
            changevalue = seekBar.getProgress();
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            String value = Integer.toString(changevalue);
            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                                        "Audio - Audio Delay Slider",
                                                        value, 0, 5000,
                                                        "AudioDelaySlider",
                                                        0);
            // Sends before re-reading so the refresh reflects the new delay; the listener is then
            // told the dragged value, not the re-read one.
            mHomeControl.setAudioDelayVer2(mCommandAudioDelay, changevalue);
            getAudioDelayStatus();
            notifyToLeftPain(changevalue);
        }
    }

    /**
     * Returns true and records the time only when at least CLICK_DELAY ms have passed since the
     * last accepted call; for example, accepted at 5000, a call at 5600 returns false and one at
     * 6000 returns true.
     */
    public static boolean isClickEvent(){
        long time = System.currentTimeMillis();
        if(time - mOldClickTime < CLICK_DELAY){
            return false;
        }
        mOldClickTime = time;
        return true;
    }
}
