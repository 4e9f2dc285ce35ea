/*
 * Runs a dialog that shows and changes a renderer's tone settings: source direct, bass boost,
 * bass, treble and balance. show() creates a ToneControlSysHiFiControl once, with a listener, and
 * initialize() binds the views, reads the value ranges and fills the screen from the cached
 * status. User input from the switches, sliders and plus/minus buttons goes out through
 * setToneControlSysHiFi, with five arguments. Device notifications come back through onNotify into
 * updateDisp and setData. The screen has two panels, a summary and a detail view with stepping
 * buttons, and a click listener swaps between them. dismiss() releases the control, and refresh()
 * must supply the manager before show() runs.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControlSysHiFiControl;
import com.zendanor.remoteapp.service.ToneControlSysHiFiListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo.ToneControlSetSysHiFi;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo.ToneControlSetSysHiFi02;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class ToneControlTypeSysHiFiDialog extends CommonDialog implements OnCheckedChangeListener {
	
	
	/**
	 * Set only by refresh(). show() and initialize() dereference it, so refresh must come first.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	/**
	 * Last tone status known to the dialog, taken from the control at show() and replaced on each
	 * notification. setData reads every switch, slider and label from it.
	 */
	private ToneControlSysHiFi  mToneControlSysHiFi = null;
	private ToneControlSysHiFiControl  mToneControlSysHiFiControl = null;
	/**
	 * True while mToneControlSysHiFiControl is live. show() creates the control only when this is
	 * false, dismiss() releases it only when true, and onNotify ignores updates while it is false.
	 */
	private boolean mToneControlSysHiFiCtrlAvailabled = false;
	/**
	 * Capability blocks from the renderer's setup info. The first one that is non-null supplies
	 * the value ranges. A non-null second block also hides the bass boost switch.
	 */
	private ToneControlSetSysHiFi mSetupToneControlSysHiFi=null;
	private ToneControlSetSysHiFi02 mSetupToneControlSysHiFi02=null;
	private ToneStatus mStatus = null;
    private LinearLayout mSelectToneView1=null;
    private LinearLayout mSelectToneView2=null;
    private VariableSizeTextView mTitle=null;
	private ImageButton mBackBtn=null;
	private ImageButton mTrebleMinusBtn=null;
	private ImageButton mTreblePlusBtn=null;
	private ImageButton mBassMinusBtn=null;
	private ImageButton mBassPlusBtn=null;
	private ImageButton mBalanceLeftBtn=null;
	private ImageButton mBalanceRightBtn=null;
    private ImageButton mbackBtnButton=null;
	/**
	 * Fallback ranges used when neither capability block exists. The plus/minus handlers clamp to
	 * them, and the bass and treble maximums also become the slider maximums.
	 */
	private int mBassMax = 10; 
	private int mBassMin = 0;
	private int mTrebleMax = 10;
	private int mTrebleMin = 0;
	private int mBalanceMax = 6;
	private int mBalanceMin = -6;
	/**
	 * Current values in device units, moved by the sliders, buttons and notifications. Balance is
	 * centred on 0 and is shifted by 6 to become a slider position.
	 */
	private int mBassValus=0;
	private int mTrebleValus=0;
	private int mBalanceValus=0;
    private SeekBar mTrebleSeekBar=null;
    private TextView mTrebleValueString=null;
    private TextView mTrebleValueStringBar=null;
    private SeekBar mBassSeekBar=null;
    private TextView mBassValueString=null;
    private TextView mBassValueStringBar=null;
    private SeekBar mBalanceSeekBar=null;
    private TextView mBalanceValueString=null;
    private TextView mBalanceValueStringBar=null;
    private Switch mSwitchBassboost=null;
    private Switch mSwitchBassboostDummy=null;
    private Switch mSwitchSourceDirect=null;
    private LinearLayout mToneDisplay=null; 
    private LinearLayout mToneDisplayString=null; 
    private LinearLayout mToneDisplayValue=null; 
    private TextView mToneDisp=null; 
    private TextView mBalanceDisp=null; 
    private ImageButton mRightArrow=null; 
    private TextView mToneValue=null; 
	private boolean mHideSDB = false;
    
	public ToneControlTypeSysHiFiDialog(Context context, int theme)
	{
		// The theme is passed straight to CommonDialog.
		super(context, theme);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        // Only the layout is set here. Views are looked up in initialize(), which runs from show()
        // after super.show() has created the content.
        setContentView(R.layout.tone_control_syshifi);
    }
    
    @Override
    public void show() {
        // super.show() must run first so that onCreate has set the layout before initialize()
        // calls findViewById.
        super.show();
        LogUtil.IN();
        if(!mToneControlSysHiFiCtrlAvailabled){
        	// The control is created once per show/dismiss cycle. The first status snapshot is
        	// read from it right away, so setData can fill the screen before any notification
        	// arrives.
        	mToneControlSysHiFiControl = mDlnaManagerCommon.createToneControlSysHiFiControl(mOnToneControlSysHiFiListener );
        	mToneControlSysHiFi =mToneControlSysHiFiControl.getToneControlSysHiFi(false);
        	mToneControlSysHiFiCtrlAvailabled = true;
        }
        initialize();
    }
    
	@Override
    public void dismiss() {
        LogUtil.IN();
        // The control is released before the base dismiss, and the flag is cleared so that the
        // next show() builds a fresh control. Notifications that arrive after this are dropped by
        // onNotify.
        if(true == mToneControlSysHiFiCtrlAvailabled){
        	mToneControlSysHiFiControl.unInit();
        	mToneControlSysHiFiControl = null;
        	mToneControlSysHiFi = null;
        	mSetupToneControlSysHiFi=null;
        	mToneControlSysHiFiCtrlAvailabled = false;
        }
        super.dismiss();
    }
    
    /**
     * Binds every view and listener, reads the bass boost name and the value ranges from the
     * renderer, then runs setSetupData before setData so ranges are known before values are shown.
     * It runs on every show().
     */
    protected void initialize() {
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		DeviceZoneSetupInfo mSetupInfo = rendererInfo.getDeviceZoneCapabilitySetupInfo();
		mSetupToneControlSysHiFi = mSetupInfo.getToneControl().getToneControlSetSysHiFi();
		mSetupToneControlSysHiFi02 = mSetupInfo.getToneControl().getToneControlSetSysHiFi02();
		mSetupToneControlSysHiFi = mSetupInfo.getToneControl().getToneControlSetSysHiFi();
		
   		mSelectToneView1 = (LinearLayout)findViewById(R.id.ToneView1);
		mSelectToneView2 = (LinearLayout)findViewById(R.id.ToneView2);
		// Each show starts on the summary panel. The detail panel, which holds the plus/minus
		// buttons, stays hidden until the arrow is tapped.
		mSelectToneView1.setVisibility(View.VISIBLE);
		mSelectToneView2.setVisibility(View.GONE);
		
		// Asks the control for the current status. Updates that reach this class come through
		// onNotify, which redraws the screen through updateDisp.
		mToneControlSysHiFiControl.requestToneControlSysHiFi(false);

        mTitle = (VariableSizeTextView)findViewById(R.id.tone_control_syshifi_title);
		mBackBtn = (ImageButton)findViewById(R.id.tone_control_syshifi_return);

		mSwitchSourceDirect = (Switch)findViewById(R.id.SourceDirectSwitchSys);
		// The listener is attached before setData runs. A setChecked call in setData that changes
		// the switch state therefore also passes through onCheckedChanged.
		mSwitchSourceDirect.setOnCheckedChangeListener(this);

		//Bass Boost Setting START
		String bassBoostName = null;
		LogUtil.d("N9 mSetupToneControlSysHiFi = " + mSetupToneControlSysHiFi);
		if(mSetupToneControlSysHiFi!=null){
			bassBoostName = mSetupToneControlSysHiFi.getBassBoostName();
		}
		LogUtil.d("N9 bassBoostName = " + bassBoostName);
		mSwitchBassboost = (Switch)findViewById(R.id.BassBoostSwitch);
		// Four spellings are accepted for each bass boost name, and they choose the switch label
		// and the title. A null name gives the generic tone title. A name outside both groups
		// leaves the title and label as the layout set them.
		if(bassBoostName!=null){
			if(bassBoostName.equals("SDB")||bassBoostName.equals("S.D.B")
					||bassBoostName.equals("SuperDynamicBass")||bassBoostName.equals("Super Dynamic Bass")){
				mSwitchBassboost.setText("Super Dynamic Bass");
				mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
			}else if(bassBoostName.equals("DBB")||bassBoostName.equals("D.B.B")
					||bassBoostName.equals("DynamicBassBoost")||bassBoostName.equals("Dynamic Bass Boost")){
				mSwitchBassboost.setText("Dynamic Bass Boost");
				mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
			}
		}else{
            mTitle.setText(getContext().getString(R.string.wd_tone_control));
		}
		// The bass boost switch is hidden, with no listener attached, whenever the second
		// capability block is present.
		mHideSDB = (mSetupToneControlSysHiFi02!=null)?true:false;
		if(mHideSDB){
			mSwitchBassboost.setVisibility(View.GONE);		
		}else{
			mSwitchBassboost.setOnCheckedChangeListener(this);
		}

		mSwitchBassboostDummy = (Switch)findViewById(R.id.BassBoostSwitchDummy);
		if(bassBoostName!=null){
			if(bassBoostName.equals("SDB")||bassBoostName.equals("S.D.B")
					||bassBoostName.equals("SuperDynamicBass")||bassBoostName.equals("Super Dynamic Bass")){
				mSwitchBassboostDummy.setText("Super Dynamic Bass");
				mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
			}else if(bassBoostName.equals("DBB")||bassBoostName.equals("D.B.B")
					||bassBoostName.equals("DynamicBassBoost")||bassBoostName.equals("Dynamic Bass Boost")){
				mSwitchBassboostDummy.setText("Dynamic Bass Boost");
				mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
			}
		}
		mSwitchBassboostDummy.setChecked(false);
		mSwitchBassboostDummy.setVisibility(View.GONE);
		//Bass Boost Setting END

		mBalanceDisp = (TextView)findViewById(R.id.BalanceDisp);
		mToneDisp = (TextView)findViewById(R.id.ToneDisp);
		mTrebleValueString = (TextView)findViewById(R.id.TrebleValueString);
		mBassValueString = (TextView)findViewById(R.id.BassValueString);
		mBalanceValueString = (TextView)findViewById(R.id.BalanceValueString);
		mTrebleValueStringBar = (TextView)findViewById(R.id.TrebleValueStringBar);
		mBassValueStringBar = (TextView)findViewById(R.id.BassValueStringBar);
		mBalanceValueStringBar = (TextView)findViewById(R.id.BalanceValueStringBar);
    	mbackBtnButton = (ImageButton)findViewById(R.id.list_btn_left);
		// The detail panel's back button stays invisible until the detail panel is opened.
		mbackBtnButton.setVisibility(View.INVISIBLE);

		mToneDisplay = (LinearLayout)findViewById(R.id.ToneDisplay);
		mToneDisplayString = (LinearLayout)findViewById(R.id.ToneDisplayString);
		mToneDisplayValue = (LinearLayout)findViewById(R.id.ToneDisplayValue);
		mRightArrow = (ImageButton)findViewById(R.id.ToneArrow);
		// Taps on the summary row's parts go to mToneViewClickListener, but only the ToneArrow id
		// and the back button id are acted on there.
		mToneDisplay.setOnClickListener(mToneViewClickListener);
		mToneDisplayString.setOnClickListener(mToneViewClickListener);
		mToneDisplayValue.setOnClickListener(mToneViewClickListener);
		mRightArrow.setOnClickListener(mToneViewClickListener);

    	mbackBtnButton.setOnClickListener(mToneViewClickListener);
		mTrebleSeekBar = (SeekBar)findViewById(R.id.TrebleSeek);
		mTrebleSeekBar.setOnSeekBarChangeListener(new ChangeTrebleBarListener());
		// The stepping buttons are looked up inside the detail panel, not the whole dialog.
		mTrebleMinusBtn = (ImageButton)mSelectToneView2.findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton)mSelectToneView2.findViewById(R.id.TreblePlus);

		mBassSeekBar = (SeekBar)findViewById(R.id.BassSeek);
		mBassSeekBar.setOnSeekBarChangeListener(new ChangeBassBarListener());
		mBassMinusBtn = (ImageButton)mSelectToneView2.findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton)mSelectToneView2.findViewById(R.id.BassPlus);

		mBalanceSeekBar = (SeekBar)findViewById(R.id.BalanceSeek);
		mBalanceSeekBar.setOnSeekBarChangeListener(new ChangeBalanceBarListener());
		mBalanceLeftBtn = (ImageButton)mSelectToneView2.findViewById(R.id.BalanceLeft);
		mBalanceRightBtn = (ImageButton)mSelectToneView2.findViewById(R.id.BalanceRight);

		// Ranges must be set before setData, and setData also attaches the stepping buttons'
		// listeners. Slider maximums are applied last. Balance gets no setMax here.
		setSetupData();
		setData();
		mTrebleSeekBar.setMax(mTrebleMax);
		mBassSeekBar.setMax(mBassMax);
		// The close button shares the bass listener, which checks for the return id and dismisses
		// the dialog.
		mBackBtn.setOnClickListener(mBassClickListener);
      
    }
        
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    	SoundEffect.start(SoundEffect.CLICK);
    	if (buttonView != null) {
    		if (buttonView.equals(mSwitchSourceDirect)) {
				Resources res = getContext().getResources();
				int textColor = res.getColor(R.color.text_color);
				int grayOut = res.getColor(R.color.tone_gray_out);
				if (isChecked == true) {
					mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000001, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFF5);
					// Calling setChecked with the state the switch already has does not fire the
					// listener again, so this does not loop.
					mSwitchSourceDirect.setChecked(true);
					mSwitchBassboost.setVisibility(View.GONE);
					LogUtil.d("mHideSDB = " + mHideSDB);
					if(!mHideSDB) mSwitchBassboostDummy.setVisibility(View.VISIBLE);
					//Off Color START
					mToneDisplay.setEnabled(false);
					mToneDisplayString.setEnabled(false);
					mToneDisplayValue.setEnabled(false);
					mRightArrow.setEnabled(false);
					mSwitchBassboostDummy.setTextColor(grayOut);
					mSwitchBassboostDummy.setEnabled(false);
					mSwitchBassboost.setTextColor(grayOut);
					mToneDisp.setTextColor(grayOut);
					mBalanceDisp.setTextColor(grayOut);
					//Off Color END
					mTrebleValueString.setVisibility(View.INVISIBLE);
					mBassValueString.setVisibility(View.INVISIBLE);
					mBalanceValueString.setVisibility(View.INVISIBLE);
				}else{
					// Turning source direct off reverses each step above. The real bass boost
					// switch comes back only when mHideSDB is false.
					mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFF5);
					mSwitchSourceDirect.setChecked(false);
					//On Color START
					mSwitchBassboost.setEnabled(true);
					mToneDisplay.setEnabled(true);
					mToneDisplayString.setEnabled(true);
					mToneDisplayValue.setEnabled(true);
					mRightArrow.setEnabled(true);
					mSwitchBassboost.setTextColor(textColor);
					mToneDisp.setTextColor(textColor);
					mBalanceDisp.setTextColor(textColor);
					//On Color END
   					mTrebleValueString.setVisibility(View.VISIBLE);
					mBassValueString.setVisibility(View.VISIBLE);
					mBalanceValueString.setVisibility(View.VISIBLE);
					if(!mHideSDB)	mSwitchBassboost.setVisibility(View.VISIBLE);
					mSwitchBassboostDummy.setVisibility(View.GONE);
				}
    		}else if(buttonView.equals(mSwitchBassboost)){
				if (isChecked == true) {
					// Bass boost on puts 1 in the first slot and off puts 0xFFFFFFFF there. The
					// second slot gets 0 in both cases. Each change is also reported to
					// DMFAHandler as an On or Off event.
					mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000001, 0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFF5);
					mSwitchBassboost.setChecked(true);
					DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone SDB/DBB", "On", 0);			
				}else{
					mToneControlSysHiFiControl.setToneControlSysHiFi(0xFFFFFFFF, 0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFF5);
					mSwitchBassboost.setChecked(false);
					DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone SDB/DBB", "Off", 0);			
				}
    		}
     	}
    
    }

	/**
	 * Takes the six range limits from the first capability block that is non-null, else restores
	 * the built-in defaults, so values from an earlier renderer never carry over.
	 */
	private void setSetupData() {
		if(mSetupToneControlSysHiFi != null) {
			mBassMax = mSetupToneControlSysHiFi.getBassMax();
			mBassMin = mSetupToneControlSysHiFi.getBassMin();
			mTrebleMax = mSetupToneControlSysHiFi.getTrebleMax();
			mTrebleMin = mSetupToneControlSysHiFi.getTrebleMin();
			mBalanceMax = mSetupToneControlSysHiFi.getBalanceMax();
			mBalanceMin = mSetupToneControlSysHiFi.getBalanceMin();
		}else if(mSetupToneControlSysHiFi02 != null) {
			mBassMax = mSetupToneControlSysHiFi02.getBassMax();
			mBassMin = mSetupToneControlSysHiFi02.getBassMin();
			mTrebleMax = mSetupToneControlSysHiFi02.getTrebleMax();
			mTrebleMin = mSetupToneControlSysHiFi02.getTrebleMin();
			mBalanceMax = mSetupToneControlSysHiFi02.getBalanceMax();
			mBalanceMin = mSetupToneControlSysHiFi02.getBalanceMin();
		}else{
		mBassMax = 10; 
		mBassMin = 0;
		mTrebleMax = 10;
		mTrebleMin = 0;
		mBalanceMax = 6;
		mBalanceMin = -6;
		}
		LogUtil.d("mBassMax = " + mBassMax);
		LogUtil.d("mBassMin = " + mBassMin);
		LogUtil.d("mTrebleMax = " + mTrebleMax);
		LogUtil.d("mTrebleMin = " + mTrebleMin);
		LogUtil.d("mBalanceMax = " + mBalanceMax);
		LogUtil.d("mBalanceMin = " + mBalanceMin);
	}
	
	/**
	 * Mirrors the treble slider into mTrebleValus while it moves, and sends a command only when
	 * the drag ends.
	 */
	private class ChangeTrebleBarListener implements OnSeekBarChangeListener
	{
    	int changevalue;
    	
    	@Override
    	public void onStartTrackingTouch(SeekBar seekBar)
    	{
        }
    
    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		// This also runs on programmatic setProgress calls, so the field follows the slider
    		// whatever moves it, but nothing is sent from here.
    		changevalue =mTrebleSeekBar.getProgress();
    		mTrebleValus = changevalue;

    	}

    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar) {
   			changevalue = mTrebleSeekBar.getProgress();
   			// The slider position goes to the device as the fourth (treble) argument without any
   			// range check of its own.
   			mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, 0xFFFFFFFF, changevalue, 0xFFFFFFF5);
    		// Two units per step around 5, for the analytics label. Position 8 gives (8-5)*2 = +6,
    		// shown as "Treble: +6", and position 3 gives -4. The plus sign is added only for
    		// positive values.
    		int treble_db=(changevalue-5)*2;
		    if(treble_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Slider", "Treble: +" + Integer.toString(treble_db), 0, 5000, "Treble", 0);
		    else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Slider", "Treble: " + Integer.toString(treble_db), 0, 5000, "Treble", 0);
		}
	}
	/**
	 * Same pattern as the treble listener, with the value in the third (bass) argument.
	 */
	private class ChangeBassBarListener implements OnSeekBarChangeListener
	{
    	int changevalue;
    	
    	@Override
    	public void onStartTrackingTouch(SeekBar seekBar)
    	{
        }
    
    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    		changevalue =mBassSeekBar.getProgress();
    		mBassValus = changevalue;
    	}

    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar) {
   			changevalue = mBassSeekBar.getProgress();
   			mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, changevalue, 0xFFFFFFFF, 0xFFFFFFF5);
    		int bass_db=(changevalue-5)*2;
		    // Position 7 reports "Bass: +4dB" and position 5 reports "Bass: 0dB", because zero
		    // takes the branch without a plus sign.
		    if(bass_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Bass Slider", "Bass: +" + Integer.toString(bass_db) + "dB", 0, 5000, "Bass", 0);
		    else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Bass Slider", "Bass: " + Integer.toString(bass_db) + "dB", 0, 5000, "Bass", 0);
 		}
	}
	/**
	 * The slider runs from position 0 upward, and 6 is subtracted to get a balance centred on 0.
	 * Position 9 gives +3, and position 0 gives -6.
	 */
	private class ChangeBalanceBarListener implements OnSeekBarChangeListener
	{
    	int changevalue;
    	
    	@Override
    	public void onStartTrackingTouch(SeekBar seekBar)
    	{
        }
    
    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    		changevalue =mBalanceSeekBar.getProgress()-6;
    		mBalanceValus = changevalue;
    	}

    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar) {
   			changevalue = mBalanceSeekBar.getProgress()-6;
   			// Balance goes in the fifth argument. Unlike bass and treble, balance slider changes
   			// are not reported to DMFAHandler.
   			mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, changevalue);
		}
	}
	/**
	 * Redraws the switches, sliders and labels from mToneControlSysHiFi. With no status, only the
	 * button listeners are attached.
	 */
	private void setData()
	{
		StringBuffer trebleStringBuffer = new StringBuffer();
		StringBuffer bassStringBuffer = new StringBuffer();
		StringBuffer balanceStringBuffer = new StringBuffer();
		StringBuffer balanceStringBufferToneBar = new StringBuffer();
	
		if(mToneControlSysHiFi!=null){
			// Only the values 1 and 0 move the switches. Any other value leaves the switch as it
			// is. Each time this runs, the source direct state is also reported to DMFAHandler.
			if(mToneControlSysHiFi.getSourceDirectValue()==1){
		    	mSwitchSourceDirect.setChecked(true);
				DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Direct", "On", 0);			
			}else if(mToneControlSysHiFi.getSourceDirectValue()==0){
		    	mSwitchSourceDirect.setChecked(false);
				DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Direct", "Off", 0);			
			}
			if(mToneControlSysHiFi.getBassboostValue()==1){
		    	mSwitchBassboost.setChecked(true);
			}else if(mToneControlSysHiFi.getBassboostValue()==0){
		    	mSwitchBassboost.setChecked(false);
			}
	
		    int treble = mToneControlSysHiFi.getTrebleValue();
		    int bass = mToneControlSysHiFi.getBassValue();
		    int balance = mToneControlSysHiFi.getBalanceValue();
		    // The stored fields take the device's values here. This is why the
		    // setToneControlSysHiFi* helpers save their own value before calling setData and
		    // restore it afterward.
		    mTrebleValus = treble;
		    mBassValus = bass;
		    mBalanceValus = balance;
		    mTrebleSeekBar.setProgress(treble);
		    mBassSeekBar.setProgress(bass);
		    // Balance is shifted by 6 to a slider position: -6 maps to 0 and +6 maps to 12.
		    mBalanceSeekBar.setProgress(balance+6);

	        trebleStringBuffer.append(getContext().getResources().getText(R.string.wd_treble)) ;
	        trebleStringBuffer.append(" ");
	        // Labels show the level text the status provides, not the raw slider value, and the
	        // same text goes to both the summary and the detail label.
	        trebleStringBuffer.append(mToneControlSysHiFi.getTrebleLevel()) ;
	        mTrebleValueString.setText(trebleStringBuffer);
	        mTrebleValueStringBar.setText(trebleStringBuffer);
	        bassStringBuffer.append(getContext().getResources().getText(R.string.wd_bass)) ;
	        bassStringBuffer.append(" ");
	        bassStringBuffer.append(mToneControlSysHiFi.getBassLevel());
	        mBassValueString.setText(bassStringBuffer);
	        mBassValueStringBar.setText(bassStringBuffer);
	        CharSequence adjustment = getContext().getResources().getText(R.string.wd_balance);
	        CharSequence center = getContext().getResources().getText(R.string.wd_center);
	        // The summary balance text starts with two spaces, while the detail text starts with
	        // the balance word. A balance of exactly 0 shows the centre word instead of a level.
	        balanceStringBuffer.append("  ") ;
	        balanceStringBufferToneBar.append(adjustment) ;
	        balanceStringBufferToneBar.append(" ") ;

	        if (balance == 0) {
		        balanceStringBuffer.append(center) ;
		        balanceStringBufferToneBar.append(center);
		    }
	        else
	        {
		        balanceStringBuffer.append(mToneControlSysHiFi.getBalanceLevel()) ;
		        balanceStringBufferToneBar.append(mToneControlSysHiFi.getBalanceLevel()) ;
		    }
	        mBalanceValueString.setText(balanceStringBuffer);
	        mBalanceValueStringBar.setText(balanceStringBufferToneBar);
			}
		// Runs on every setData, status or not, so the stepping buttons work even before any
		// status exists.
		setListeners();
	}
	
	private void setListeners() {
		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);
		mBalanceLeftBtn.setOnClickListener(mBalanceClickListener);
		mBalanceRightBtn.setOnClickListener(mBalanceClickListener);
	}
	
	/**
	 * Takes a new status, copies bass and treble into the fields and redraws. A null status is
	 * ignored, so the last status stays on screen.
	 */
	private void updateDisp(ToneControlSysHiFi ToneControlSysHiFiInfo) {
		LogUtil.d("ToneControlSysHiFi updateDisp : " + ToneControlSysHiFiInfo);
		if(ToneControlSysHiFiInfo != null) {
			mBassValus = ToneControlSysHiFiInfo.getBassValue();
			mTrebleValus = ToneControlSysHiFiInfo.getTrebleValue();
			mToneControlSysHiFi = ToneControlSysHiFiInfo;
			setData();
		}
	}

	/**
	 * onNotify is the only path here from device updates back into the screen.
	 * onNotifyStatusObtained does nothing.
	 */
	private ToneControlSysHiFiListener mOnToneControlSysHiFiListener = new ToneControlSysHiFiListener() {
		@Override
		public void onNotifyStatusObtained(ToneControlSysHiFi status) {
		}
		@Override
		public void onNotify(ToneControlSysHiFi status) {
	        // The availability check drops notifications that arrive after dismiss() has released
	        // the control.
	        if(status != null && mToneControlSysHiFiCtrlAvailabled == true) {
	        	updateDisp(status);
	        }
	    }
	};
	/**
	 * Handles the close button and the bass stepping buttons. Each step clamps to the configured
	 * range, sends the value and then reports it as a dB figure.
	 */
	private View.OnClickListener mBassClickListener = new View.OnClickListener() 
	{ 
		public void onClick(View v) 
		{ 
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();
			
			if(id == R.id.tone_control_syshifi_return) {
				LogUtil.d("close push");
		        dismiss();
			} 
			else if(id == R.id.BassMinus) {
				LogUtil.d("Bass level minus push");
				// At or below the minimum the value is pinned, not decreased. With min 0 and value
				// 0 it stays 0, yet the command and the event are still sent.
				if( mBassValus <= mBassMin) {
					mBassValus = mBassMin;
			    }
		        else
		        {
		        	mBassValus--;
		        }
        		int bass_db=(mBassValus-5)*2;
				setToneControlSysHiFiBass();
				if(bass_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Bass: +" + Integer.toString(bass_db) + "dB", 0, 5000, "Bass Up/Down", 0);
				else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Bass: " + Integer.toString(bass_db) + "dB", 0, 5000, "Bass Up/Down", 0);
			}
			else if(id == R.id.BassPlus){
				LogUtil.d("Bass level plus push");
				// The plus side mirrors the minus side. With max 10 and value 10 the value stays
				// 10 and reports (10-5)*2 = +10dB.
				if( mBassValus >= mBassMax) {
					mBassValus = mBassMax;
			    }
		        else
		        {
		        	mBassValus++;
		        }
        		int bass_db=(mBassValus-5)*2;
				setToneControlSysHiFiBass();
				if(bass_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Bass: +" + Integer.toString(bass_db) + "dB", 0, 5000, "Bass Up/Down", 0);
				else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Bass: " + Integer.toString(bass_db) + "dB", 0, 5000, "Bass Up/Down", 0);
			}		
		} 
	}; 
	/**
	 * Same clamp-send-report steps as the bass buttons, for treble.
	 */
	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() 
	{ 
		public void onClick(View v) 
		{ 
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();
			if(id == R.id.TrebleMinus) {
				LogUtil.d("Treble level minus push mVlue=" + mTrebleValus);
				if( mTrebleValus <= mTrebleMin) {
					mTrebleValus = mTrebleMin;
			    }
		        else
		        {
		        	mTrebleValus--;
		        }
        		int treble_db=(mTrebleValus-5)*2;
				setToneControlSysHiFiTreble();
				if(treble_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Treble: +" + Integer.toString(treble_db) + "dB", 0, 5000, "Treble Up/Down", 0);
				else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Treble: " + Integer.toString(treble_db) + "dB", 0, 5000, "Treble Up/Down", 0);
			}
			else if(id == R.id.TreblePlus){
				LogUtil.d("Treble level plus push mVlue=" + mTrebleValus);
				if( mTrebleValus >= mTrebleMax) {
					mTrebleValus = mTrebleMax;
			    }
		        else
		        {
		        	mTrebleValus++;
		        }
        		int treble_db=(mTrebleValus-5)*2;
				setToneControlSysHiFiTreble();
				if(treble_db>0)DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Treble: +" + Integer.toString(treble_db) + "dB", 0, 5000, "Treble Up/Down", 0);
				else DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down", "Treble: " + Integer.toString(treble_db) + "dB", 0, 5000, "Treble Up/Down", 0);
			}
		} 
	}; 
	/**
	 * Steps balance one unit within mBalanceMin..mBalanceMax and sends it. Balance changes are not
	 * reported as events.
	 */
	private View.OnClickListener mBalanceClickListener = new View.OnClickListener() 
	{ 
		public void onClick(View v) 
		{ 
			SoundEffect.start(SoundEffect.CLICK);	
			int id = v.getId();
			if(id == R.id.BalanceLeft) {
				LogUtil.d("Balance level minus push");
				if( mBalanceValus <= mBalanceMin) {
					mBalanceValus = mBalanceMin;
			    }
		        else
		        {
		        	mBalanceValus--;
		        }

				setToneControlSysHiFiBalance();
			}
			else if(id == R.id.BalanceRight){
				LogUtil.d("Balance level plus push");
				if( mBalanceValus >= mBalanceMax) {
					mBalanceValus = mBalanceMax;
			    }
		        else
		        {
		        	mBalanceValus++;
		        }

				setToneControlSysHiFiBalance();
			}
		} 
	}; 
	/**
	 * Swaps between the two panels. Opening the detail panel shows its back button and the detail
	 * title, and going back re-derives the title from the renderer's bass boost name.
	 */
	private View.OnClickListener mToneViewClickListener = new View.OnClickListener() 
	{ 
		public void onClick(View v) 
		{ 
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();
			if(id == R.id.ToneArrow) {
				mSelectToneView1.setVisibility(View.GONE);
				mSelectToneView2.setVisibility(View.VISIBLE);
        	    mbackBtnButton.setVisibility(View.VISIBLE);
				CharSequence toneTitle = getContext().getResources().getText(R.string.tonecontrol_type2_title);
				mTitle.setText(toneTitle);
			}
			else if(id == R.id.list_btn_left){
				RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
				mSelectToneView1.setVisibility(View.VISIBLE);
				mSelectToneView2.setVisibility(View.GONE);
				mbackBtnButton.setVisibility(View.INVISIBLE);
				// This branch reads the name from RendererInfo and calls equals on it directly,
				// unlike initialize, which reads the setup block and checks for null first.
				if(rendererInfo.getBassBoostName().equals("SDB") ||
					rendererInfo.getBassBoostName().equals("S.D.B") ||
					rendererInfo.getBassBoostName().equals("SuperDynamicBass") ||
					rendererInfo.getBassBoostName().equals("Super Dynamic Bass")){
					mSwitchBassboost.setText("Super Dynamic Bass");
					mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
				}else if(rendererInfo.getBassBoostName().equals("DBB") ||
					rendererInfo.getBassBoostName().equals("D.B.B") ||
					rendererInfo.getBassBoostName().equals("DynamicBassBoost") ||
					rendererInfo.getBassBoostName().equals("Dynamic Bass Boost")){
					mSwitchBassboost.setText("Dynamic Bass Boost");
					mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
				}
			}
		} 
	}; 
	
	/**
	 * Sends the bass value, then redraws through setData. setData resets mBassValus and the slider
	 * from the cached status, so the value is saved before the call and written back afterward.
	 * The new value stays on screen until a notification brings the device's value.
	 */
	private void setToneControlSysHiFiBass(){
		if(mToneControlSysHiFiControl!=null){
		mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, mBassValus, 0xFFFFFFFF, 0xFFFFFFF5);
		mBassSeekBar.setProgress(mBassValus);
		int bass = mBassValus;
		setData();
		mBassValus = bass;
		mBassSeekBar.setProgress(bass);
		}
	}
	/**
	 * Same save, redraw and restore sequence as the bass helper, for treble in the fourth
	 * argument.
	 */
	private void setToneControlSysHiFiTreble(){
		if(mToneControlSysHiFiControl!=null){
		mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, 0xFFFFFFFF, mTrebleValus, 0xFFFFFFF5);
		mTrebleSeekBar.setProgress(mTrebleValus);
		int treble = mTrebleValus;
		setData();
		mTrebleValus = treble;
		mTrebleSeekBar.setProgress(treble);
		}
	}
	/**
	 * Same sequence for balance, re-adding the offset of 6 when moving the slider, so -2 becomes
	 * position 4.
	 */
	private void setToneControlSysHiFiBalance(){
		if(mToneControlSysHiFiControl!=null){
		mToneControlSysHiFiControl.setToneControlSysHiFi(0x00000000, 0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, mBalanceValus);
		mBalanceSeekBar.setProgress(mBalanceValus+6);
		int balance = mBalanceValus;
		setData();
		mBalanceValus = balance;
		mBalanceSeekBar.setProgress(balance+6);
		}
	}
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
	}
}
