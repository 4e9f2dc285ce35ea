/*
 * A remote-control dialog for a tuner that switches among three layouts (auto, direct and manual)
 * with setScreenContent and rebinds its widget fields after each switch. Every button in these
 * layouts reports to onClick. Band, tune and enter presses go to listeners the host registers
 * through the setters, while digit keys build a frequency string locally in the direct layout. The
 * host has to register its listeners, above all the tuner-info request, before the dialog is
 * created, because onCreate calls that one directly. The display setters then fill whichever info
 * widgets the current layout holds.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.widget.ActionItem;
import com.zendanor.remoteapp.widget.CircularSeekBar;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.QuickAction;

import java.util.Timer;

public class TunerTune extends CommonDialog implements View.OnClickListener {
	private static boolean isTablet = (R.integer.setting_screen_pain==2?true:false);
	public static final float FM_MIN_FREQ = 0;
	public static final float FM_MAX_FREQ = 499.99F;
	public static final float AM_MIN_FREQ = 500;
	public static final float AM_MAX_FREQ = 9999.99F;
	public static final int BAND_NONE = -1;
	protected ShortcutInfo mShortcutInfo;
	/**
	 * The two values showPanel recognises; any other value leaves both panels as they are.
	 */
	public static int infoMode = 0;
	public static int editMode = 1;
	private static final int mModeError = -1;
	private static final int mModeAuto = 0;
	private static final int mModeManual = 1;
	private static final int mModeHdAuto = 2;
	private static final int mModeAnalogAuto = 3;
	private static final int mModeAnalogManual = 4;
	
	private static int time = 10000;
	private TunerControl mTunerControl;
	private Timer mTimer;
	private TextView mTunerMode;
	private TextView mTunerFreq;
	private TextView mTunerFreqMhzKhz;
	private TextView mTunerFreqblock;
	private TextView mTunerPresetNo;
	private TextView mTunerName;
	private TextView mTunerStationNameSh;
	private TextView mFreqEditText;
	private TextView mFreqHz;
	private View.OnClickListener mEnterListener;

	private View.OnClickListener mBandAmListener;
	private View.OnClickListener mBandFmListener;
	private View.OnClickListener mBandDabListener;
	private View.OnClickListener mTuneUpListener;
	private View.OnClickListener mTuneDownListener;
	private View.OnClickListener mTuneUpFromCircularSeekbarListener;
	private View.OnClickListener mTuneDownFromCircularSeekbarListener;
	private View.OnClickListener mTuneAutoListener;
	private View.OnClickListener mTuneManualListener;
	private CircularSeekBar.OnSeekChangeListener mCircularSeekbarListener;
	private View.OnClickListener mRequestTuenrInfoFromButtonListener;
	private String mBandName;
	private RendererInfo mRendererInfo;
	private OperationTuner mOperationTuner;
	private DialogManager mDialogManager;
	/**
	 * 0 means AM and 1 means FM; addNumerical applies the MHz rules to every value other than 0,
	 * including BAND_NONE.
	 */
	private int mSelectedBand = BAND_NONE;
	private TunerInfo mTunerInfoPanel;
	private LinearLayout mEditViewPanel;
	/**
	 * Visibilities are stored so that a re-inflated auto or manual layout can reapply them through
	 * setModeButtonVisiblety.
	 */
	private int mVisibleAM = View.VISIBLE;
	private int mVisibleDAB = View.VISIBLE;
	private int mVisibleFM = View.VISIBLE;
	private int mScreenId = R.layout.tuner_freq_auto;

	private int mScreenIdAuto = R.layout.tuner_freq_auto;
	private int mScreenIdDirect = R.layout.tuner_freq_direct;
	private int mScreenIdManual = R.layout.tuner_freq_manual;
	/**
	 * mOldProgress only moves when the seek bar emits a tune step, so small drags add up until
	 * they cross the step threshold.
	 */
	private int mOldProgress = 0;
	private int mNewProgress = 0;
	private boolean isEdit = false;
	private boolean isSelectedFM = true;
	private Handler handle = new Handler();
	private Button mTuneButton;
	private boolean mShowTuneDirect = false;
	private boolean mShowTuneManual = false;
	
	// Quick Action Item for Tune Menu
	final ActionItem mActionItemTuneAuto = new ActionItem();
	final ActionItem mActionItemTuneDirect = new ActionItem();
	final ActionItem mActionItemTuneManual = new ActionItem();
	
	/**
	 * Shared by every alert that requestAlertDialog opens; any button on the alert just closes it.
	 */
	private DialogInterface.OnClickListener mDialogClkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);
			 if (mDialogManager != null)
				 mDialogManager.dismissDialog();
				 
		}
	};
	
	public TunerTune(Context context, int theme) {
		super(context,theme);
	}
	
	/**
	 * Must be called before the dialog is created, because onCreate reads it to decide whether the
	 * Direct item appears in the mode menu.
	 */
	public void setControlShortcut(ShortcutInfo info){
		mShortcutInfo = info;
	}
	
	/**
	 * Lets setBandSelect and setBandButtonVisiblety skip view updates until onCreate has run.
	 */
	private boolean isCreated = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a TunerShortcutInfo unlocks the extra option; with any other shortcut the mode menu
		// offers Auto and Manual only.
		if(mShortcutInfo instanceof TunerShortcutInfo){
			TunerShortcutInfo info = (TunerShortcutInfo) mShortcutInfo;
			if(info.isAvailableFreqDirect()){
				mShowTuneDirect = true;
			}
			if(info.hasSetTunerTuneMode()){
				mShowTuneManual = true;
			}
		}
		
		isEdit = false;

		// Every newly created dialog starts in the auto layout.
		setScreenContent(mScreenIdAuto);
		// The request listener is called without a null check, so setOnRequestTunerInfo must have
		// been called before creation.
		mRequestTuenrInfoFromButtonListener.onClick(mTuneButton);
		
		isCreated = true;
		// requestAlertDialog depends on this manager, so alerts can only be requested after
		// onCreate.
		mDialogManager = new DialogManager(getContext());
		
		
	}
	
	/**
	 * Wires the auto layout's lower-case band buttons, up/down and mode button to onClick, then
	 * hides the mode, preset, name and station fields this layout does not use.
	 */
	private void setTunerTuneAutoScreenContent(){
		View button_am = findViewById(R.id.button_am);
		View button_fm = findViewById(R.id.button_fm);
		View button_dab = findViewById(R.id.button_dab);

		View buttonTuneUp = findViewById(R.id.button_up);
		View buttonTuneDown = findViewById(R.id.button_down);
		View buttonTuneModeNone = findViewById(R.id.button_tune_mode);

		
		button_am.setOnClickListener(this);
		button_fm.setOnClickListener(this);
		button_dab.setOnClickListener(this);
		buttonTuneUp.setOnClickListener(this);
		buttonTuneDown.setOnClickListener(this);
		buttonTuneModeNone.setOnClickListener(this);
		
		//tuner info
		mTunerMode = (TextView)findViewById(R.id.tunermode);
		mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
		mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
		
		mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
		mTunerName = (TextView)findViewById(R.id.tuner_name);
		mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);
		
		mTunerMode.setVisibility(View.GONE);
		mTunerPresetNo.setVisibility(View.GONE);
		mTunerName.setVisibility(View.GONE);
		mTunerStationNameSh.setVisibility(View.GONE);
		
		setModeButtonVisiblety(mVisibleDAB, mVisibleAM, mVisibleFM);
	}
	
	/**
	 * The direct layout uses the upper-case AM/FM ids, which onClick handles locally rather than
	 * forwarding to the host. mFreqEditText and mFreqHz are bound only here, so addNumerical,
	 * setFreqString, getFreqString, setHzText and getHzText need this layout to have been set up.
	 */
	private void setTunerTuneDirectScreenContent(){
		View button_am = findViewById(R.id.button_AM);
		View button_fm = findViewById(R.id.button_FM);
		View button_enter = findViewById(R.id.button_enter);
		
		//numbers
		View button_0 = findViewById(R.id.button_number_0);
		View button_1 = findViewById(R.id.button_number_1);
		View button_2 = findViewById(R.id.button_number_2);
		View button_3 = findViewById(R.id.button_number_3);
		View button_4 = findViewById(R.id.button_number_4);
		View button_5 = findViewById(R.id.button_number_5);
		View button_6 = findViewById(R.id.button_number_6);
		View button_7 = findViewById(R.id.button_number_7);
		View button_8 = findViewById(R.id.button_number_8);
		View button_9 = findViewById(R.id.button_number_9);
		View button_clear = findViewById(R.id.button_number_clear);
		
		ImageButton buttonAutoMode = (ImageButton)findViewById(R.id.button_tune_mode);
		
		mTunerInfoPanel = (TunerInfo)findViewById(R.id.tuner_info);
		mEditViewPanel = (LinearLayout)findViewById(R.id.edit_view);

		button_am.setOnClickListener(this);
		button_fm.setOnClickListener(this);
		button_enter.setOnClickListener(this);
		button_0.setOnClickListener(this);
		button_1.setOnClickListener(this);
		button_2.setOnClickListener(this);
		button_3.setOnClickListener(this);
		button_4.setOnClickListener(this);
		button_5.setOnClickListener(this);
		button_6.setOnClickListener(this);
		button_7.setOnClickListener(this);
		button_8.setOnClickListener(this);
		button_9.setOnClickListener(this);
		button_clear.setOnClickListener(this);
		buttonAutoMode.setOnClickListener(this);

		//tuner info
		mTunerMode = (TextView)findViewById(R.id.tunermode);
		mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
		mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
		
		mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
		mTunerName = (TextView)findViewById(R.id.tuner_name);
		mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);
		
		mFreqHz = (TextView)findViewById(R.id.freq_hz);
		mFreqEditText = (TextView)findViewById(R.id.freq_editview);
	}

	/**
	 * Same band and mode wiring as the auto layout, but with a circular seek bar in place of the
	 * up/down buttons.
	 */
	private void setTunerTuneManualScreenContent(){
		View button_am = findViewById(R.id.button_am);
		View button_fm = findViewById(R.id.button_fm);
		View button_dab = findViewById(R.id.button_dab);
		final CircularSeekBar circularSeekbar = (CircularSeekBar)findViewById(R.id.circular_seekbar);
		View buttonTuneModeAuto = findViewById(R.id.button_tune_mode);
		
		button_am.setOnClickListener(this);
		button_fm.setOnClickListener(this);
		button_dab.setOnClickListener(this);
		buttonTuneModeAuto.setOnClickListener(this);

		circularSeekbar.setAdjustmentFactor(150);
		circularSeekbar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {
			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {
				mNewProgress = view.getProgress();
				int offset = Math.abs(mNewProgress-mOldProgress);
				if(offset>180){
					offset = offset -360;
					offset = Math.abs(offset);
				}
				if(offset>=10){
					if(mNewProgress>mOldProgress){
						if(mNewProgress-mOldProgress<180){
							mTuneUpFromCircularSeekbarListener.onClick(view);
						}else{
							mTuneDownFromCircularSeekbarListener.onClick(view);
						}
					}else{
						if(mOldProgress-mNewProgress<180){
							mTuneDownFromCircularSeekbarListener.onClick(view);
						}else{
							mTuneUpFromCircularSeekbarListener.onClick(view);
						}
					}
					mOldProgress = mNewProgress;
				}

			}
		});
		
		//tuner info
		mTunerMode = (TextView)findViewById(R.id.tunermode);
		mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
		mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
		
		mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
		mTunerName = (TextView)findViewById(R.id.tuner_name);
		mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);
		
		mTunerMode.setVisibility(View.GONE);
		mTunerPresetNo.setVisibility(View.GONE);
		mTunerName.setVisibility(View.GONE);
		mTunerStationNameSh.setVisibility(View.GONE);
		
		setModeButtonVisiblety(mVisibleDAB, mVisibleAM, mVisibleFM);
	}
	
	/**
	 * setContentView replaces the whole view tree, so each branch rebinds its fields. Fields that
	 * only another layout binds keep their earlier values.
	 */
	private void setScreenContent(final int  id){
		
		mScreenId = id;
		setContentView(id);
		
		if(id == mScreenIdAuto){
			setTunerTuneAutoScreenContent();
		}else if(id == mScreenIdDirect){
			setTunerTuneDirectScreenContent();
		}else if(id == mScreenIdManual){
			setTunerTuneManualScreenContent();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		SoundEffect.start(SoundEffect.CLICK);
		int buttonId = v.getId();
		
		// A new menu is built on every click and anchored on the clicked view, but only the mode
		// button shows it. The action items are fields, so each click replaces their listeners so
		// they dismiss the latest menu.
		final QuickAction qa = new QuickAction(v);
		// Set up action item for showing quick action
		mActionItemTuneAuto.setTitle(getContext().getString(R.string.wd_tune_mode_auto));
		mActionItemTuneAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
		mActionItemTuneAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				// mTuneAutoListener is called without a null check. The layout is then switched
				// and fresh tuner info is requested so that the new widgets get filled.
				mTuneAutoListener.onClick(v);
				setScreenContent(mScreenIdAuto);
				mRequestTuenrInfoFromButtonListener.onClick(v);
				qa.dismiss();
			}
		});
		
		mActionItemTuneDirect.setTitle(getContext().getString(R.string.wd_tune_mode_direct_tune));
		mActionItemTuneDirect.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_direct));
		mActionItemTuneDirect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				// Direct entry only changes the layout and sends no mode listener to the host.
				setScreenContent(mScreenIdDirect);
				mRequestTuenrInfoFromButtonListener.onClick(v);
				qa.dismiss();
			}
		});
		
		mActionItemTuneManual.setTitle(getContext().getString(R.string.wd_tune_mode_manual));
		mActionItemTuneManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
		mActionItemTuneManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				// Like the auto item, this calls mTuneManualListener unchecked.
				mTuneManualListener.onClick(v);
				setScreenContent(mScreenIdManual);
				mRequestTuenrInfoFromButtonListener.onClick(v);
				qa.dismiss();
			}
		});
		
		// Menu order is Auto, then Direct when the shortcut allows it, then Manual.
		qa.addActionItem(mActionItemTuneAuto);
		if(mShowTuneDirect){
			qa.addActionItem(mActionItemTuneDirect);
		}
		qa.addActionItem(mActionItemTuneManual);
		
		
		// Lower-case ids go to host listeners. When the matching listener is null, the press falls
		// through and has no effect beyond the click sound.
		if (buttonId == R.id.button_am) {
			if (mBandAmListener != null) {
				mBandAmListener.onClick(v); 
				return;
			}
		} else if (buttonId == R.id.button_fm) {
			if (mBandFmListener != null) {
				mBandFmListener.onClick(v); 
				return;
			}
		} else if (buttonId == R.id.button_dab) {
			if (mBandDabListener != null) {
				mBandDabListener.onClick(v); 
				return;
			}
		} else if (buttonId == R.id.button_up) {
			if (mTuneUpListener != null) {
				mTuneUpListener.onClick(v); 
				return;
			}
		} else if (buttonId == R.id.button_down) {
			if (mTuneDownListener != null) {
				mTuneDownListener.onClick(v); 
				return;
			}
		}else if (buttonId == R.id.button_enter) {
			if (mEnterListener != null) {
				mEnterListener.onClick(v); 
				return;
			}
		}else if (buttonId == R.id.button_number_0) {
			// Any digit press switches to the edit panel before appending the digit.
			showPanel(editMode);
			addNumerical("0");
			return;
		}else if (buttonId == R.id.button_number_1) {
			showPanel(editMode);
			addNumerical("1");
			return;
		}else if (buttonId == R.id.button_number_2) {
			showPanel(editMode);
			addNumerical("2");
			return;
		}else if (buttonId == R.id.button_number_3) {
			showPanel(editMode);
			addNumerical("3");
			return;
		}else if (buttonId == R.id.button_number_4) {
			showPanel(editMode);
			addNumerical("4");
			return;
		}else if (buttonId == R.id.button_number_5) {
			showPanel(editMode);
			addNumerical("5");
			return;
		}else if (buttonId == R.id.button_number_6) {
			showPanel(editMode);
			addNumerical("6");
			return;
		}else if (buttonId == R.id.button_number_7) {
			showPanel(editMode);
			addNumerical("7");
			return;
		}else if (buttonId == R.id.button_number_8) {
			showPanel(editMode);
			addNumerical("8");
			return;
		}else if (buttonId == R.id.button_number_9) {
			showPanel(editMode);
			addNumerical("9");
			return;
		}else if (buttonId == R.id.button_number_clear) {
			// Clear empties the entry and returns to the info panel.
			showPanel(infoMode);
			clearNumber();
			return;
		}else if (buttonId == R.id.button_AM) {
			// Upper-case band buttons exist only in the direct layout. They restart entry and
			// select the band locally, with 0 for AM and 1 for FM.
			clearNumber();
			showPanel(editMode);
			setBandSelect(0);	// AM
			return;
		}else if (buttonId == R.id.button_FM) {
			clearNumber();
			showPanel(editMode);
			setBandSelect(1);	// FM
			return;
		}else if (buttonId == R.id.button_tune_mode) {
			qa.show();
			return;
		}
	}
	
	
	/**
	 * isEdit records which panel was last shown. The null checks cover the auto and manual
	 * layouts, which do not bind these panels.
	 */
	public void showPanel(int mode){
		if(mode == infoMode){
			if(mTunerInfoPanel!=null)
				mTunerInfoPanel.setVisibility(View.VISIBLE);
			if(mEditViewPanel!=null)
				mEditViewPanel.setVisibility(View.GONE);
			isEdit = false;
		}else if(mode == editMode){
			if(mTunerInfoPanel!=null)
				mTunerInfoPanel.setVisibility(View.GONE);
			if(mEditViewPanel!=null)
				mEditViewPanel.setVisibility(View.VISIBLE);	
			isEdit = true;
		}
	}
	
	/**
	 * Builds the typed frequency one digit at a time and silently drops any digit the format rules
	 * refuse.
	 */
	public void addNumerical(String numerical){
		String string = (String)mFreqEditText.getText();
		String next = mFreqEditText.getText() + numerical;
		
		// AM band: kHz digits only; any other band is entered as MHz with a decimal point
		if(getBandSelect() == 0){
			// For AM the first digit must be 1 or 5–9. A fourth digit is allowed only after a
			// leading 1, so "162"+"0" gives "1620", while "531"+"0" is refused.
			if(string.length() == 0){
				if(numerical.equals("0") || numerical.equals("2") || numerical.equals("3") || numerical.equals("4")){
					return;
				}
			}else if(string.length() == 3){
				if(!string.substring(0,1).equalsIgnoreCase("1")){
					return;
				}
			}
		}else{
			// For other bands the first digit must be 1, 7, 8 or 9. A point is added automatically
			// after two digits starting with 7–9 ("8"+"7" → "87.") or after three digits starting
			// with 1 ("10"+"5" → "105.").
			if(string.length() == 0){
				if(numerical.equals("0") || numerical.equals("2") || numerical.equals("3") || numerical.equals("4")
						|| numerical.equals("5") || numerical.equals("6")){
					return;
				}
			}else if(string.length() == 1){
				if(string.substring(0,1).equalsIgnoreCase("7")||string.substring(0,1).equalsIgnoreCase("8")
						||string.substring(0,1).equalsIgnoreCase("9")){
					numerical = numerical+".";
				}
			}else if(string.length() == 2){
				if(string.substring(0,1).equalsIgnoreCase("1")){
					numerical = numerical+".";
				}
			}
		}
		
		// With a point present, at most two decimals are kept. "87." splits to a single part, so
		// "87.5" and then "87.50" are accepted, after which a digit is refused. Without a point,
		// entry stops at four digits.
		if(string.indexOf(".")!=-1){
			String[] stringArray = string.split("\\.");
			if(stringArray!=null && stringArray.length>=2){
				if(stringArray[1].length() >= 2){
					return;	
				}
			}
		}else{
			if(string.length() >= 4){
				return;
			}
		}
		mFreqEditText.setText(mFreqEditText.getText()+numerical);
	}
	
	public void setOnEnterClickListener(android.view.View.OnClickListener  listener){
		mEnterListener = listener;	
	}
	
	public void setOnBandAmClickListener(View.OnClickListener listener){
		mBandAmListener = listener;	
	}
	
	public void setOnBandFmClickListener(View.OnClickListener listener){
		mBandFmListener = listener;	
	}
	
	public void setOnBandDabClickListener(View.OnClickListener listener){
		mBandDabListener = listener;	
	}
	
	public void setOnTuneUpClickListener(View.OnClickListener listener){
		mTuneUpListener = listener;	
	}
	
	public void setOnTuneDownClickListener(View.OnClickListener listener){
		mTuneDownListener = listener;	
	}
	
	public void setOnTuneUpClickListenerFromCircularSeekbar(View.OnClickListener listener){
		mTuneUpFromCircularSeekbarListener = listener;
	}

	public void setOnTuneDownClickListenerFromCircularSeekbar(View.OnClickListener listener){
		mTuneDownFromCircularSeekbarListener = listener;
	}

	public void setTuneAutoClickListener(View.OnClickListener listener){
		mTuneAutoListener = listener;	
	}
	
	public void setTuneManualClickListener(View.OnClickListener listener){
		mTuneManualListener = listener;	
	}
	
	public void setOnRequestTunerInfo(View.OnClickListener l){
		mRequestTuenrInfoFromButtonListener = l;
	}
	/**
	 * The band is always stored. The buttons and unit label only change once created and when the
	 * direct layout's AM/FM buttons exist. Band values other than 0 and 1 clear the unit and keep
	 * the current button selection.
	 */
	public void setBandSelect(int band){
		mSelectedBand = band;
		if(isCreated){
			if((Button)findViewById(R.id.button_AM)!=null && (Button)findViewById(R.id.button_FM)!=null){
				if(mSelectedBand == 0){
					((Button)findViewById(R.id.button_AM)).setSelected(true);
					((Button)findViewById(R.id.button_FM)).setSelected(false);
					setHzText("kHz");
				}else if(mSelectedBand == 1){
					((Button)findViewById(R.id.button_AM)).setSelected(false);
					((Button)findViewById(R.id.button_FM)).setSelected(true);
					setHzText("MHz");
				}else{
					setHzText("");
				}
			}
		}
	}
	
	/**
	 * If either band is INVISIBLE, both become INVISIBLE and DAB follows AM. For example,
	 * (VISIBLE, INVISIBLE) hides all three. GONE is not merged this way.
	 */
	public void setBandButtonVisiblety(int amVisiblety,int fmVisiblety){
		mVisibleAM = amVisiblety;
		mVisibleFM = fmVisiblety;
		if(mVisibleAM == View.INVISIBLE || mVisibleFM == View.INVISIBLE){
			mVisibleAM = mVisibleFM = View.INVISIBLE;
		}
		mVisibleDAB = mVisibleAM;
		if(isCreated){
			// Only the direct layout's buttons change now; the auto and manual layouts pick up the
			// stored values the next time they are set up.
			if(findViewById(R.id.button_AM)!=null)
				((Button)findViewById(R.id.button_AM)).setVisibility(mVisibleAM);
			if(findViewById(R.id.button_FM)!=null)
				((Button)findViewById(R.id.button_FM)).setVisibility(mVisibleFM);
		}
	}
	
	/**
	 * Acts on the lower-case button ids of the auto and manual layouts; missing buttons are
	 * skipped.
	 */
	public void setModeButtonVisiblety(int dabVisiblty,int amVisiblety, int fmVisiblty){
		
		mVisibleDAB = dabVisiblty;
		mVisibleAM = amVisiblety;
		mVisibleFM = fmVisiblty;
		
		if(findViewById(R.id.button_dab)!=null)
			((Button)findViewById(R.id.button_dab)).setVisibility(mVisibleDAB);
		if(findViewById(R.id.button_am)!=null)
			((Button)findViewById(R.id.button_am)).setVisibility(mVisibleAM);
		if(findViewById(R.id.button_fm)!=null)
			findViewById(R.id.button_fm).setVisibility(mVisibleFM);
			
	}
	
	public int getBandSelect(){
		return mSelectedBand;
	}
	
	/**
	 * Requires the direct layout to be bound, since mFreqEditText is not null-checked.
	 */
	public void setFreqString(String string){
		mFreqEditText.setText(string);
	}

	/**
	 * Band codes are 0 AM (kHz), 1 FM (MHz), 2 DAB (MHz) and 3 subtitle_sirius (CH). Any other
	 * code blanks the unit and hides the frequency, unit and block views. mBandName is reset even
	 * when the views are missing.
	 */
	public void setTunerBand(int band){
		mBandName = "";
		if(mTunerFreqMhzKhz!=null){
			mTunerFreqMhzKhz.setText("");
			if(mTunerMode!=null){
				int mVisible = View.VISIBLE;
				switch(band){
				case 1:	// FM
					mBandName = getContext().getString(R.string.wd_fm);
					mTunerFreqMhzKhz.setText("MHz");
					
					break;
				case 0:	// AM
					mBandName = getContext().getString(R.string.wd_am);
					mTunerFreqMhzKhz.setText("kHz");
					break;
				case 2:	// DAB
					mBandName = getContext().getString(R.string.wd_dab);
					mTunerFreqMhzKhz.setText("MHz");
					break;
				case 3:	// SIRIUS
					mBandName = getContext().getString(R.string.subtitle_sirius);
					mTunerFreqMhzKhz.setText("CH");
					break;
				default:
					mTunerFreqMhzKhz.setText("");
					mVisible = View.INVISIBLE;
					break;
				}

				mTunerFreqMhzKhz.setVisibility(mVisible);
				mTunerFreq.setVisibility(mVisible);
				mTunerFreqblock.setVisibility(mVisible);

				mTunerMode.setText(mBandName);
			}
		}
	}
	
	public void setTunerFreq(String string){
		if(mTunerFreq!=null){
			// A blank frequency also clears the unit and block labels. A null string would throw.
			if(string.trim().length() == 0){
				mTunerFreqMhzKhz.setText("");
				mTunerFreqblock.setText("");
			}
			mTunerFreq.setText(string);
		}
	}
	
	public void setTunerStationNameSh(String string){
		if(mTunerStationNameSh!=null){
			mTunerStationNameSh.setText(string);
		}
	}
	
	public void setPresetNo(String str) {
		if(mTunerPresetNo!=null){
			// The value "OFF" is shown as an empty preset number.
			if(str.equals("OFF")){
				mTunerPresetNo.setText("");
			}else{
				mTunerPresetNo.setText(str);
			}
		}
	}
	
	public void setName(String string){
		if(mTunerName!=null){
			mTunerName.setText(string);
		}
	}
	
	public void setTunerFreqblock(String string){
		if(mTunerFreqblock!=null){
			// A non-empty block shows the block, frequency and unit. An empty block with the DAB
			// name hides only the block and keeps the frequency visible.
			if(string.trim().length() >0 ){
				mTunerFreqblock.setVisibility(View.VISIBLE);
				mTunerFreq.setVisibility(View.VISIBLE);
				mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
			}else{
				if(mBandName == getContext().getString(R.string.wd_dab) || mBandName == "DA"){
					mTunerFreqblock.setVisibility(View.INVISIBLE);
					mTunerFreq.setVisibility(View.VISIBLE);
					mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
				}
			}
			mTunerFreqblock.setText(string);
			// The unit is forced to MHz for every band name except AM and subtitle_sirius, which
			// overrides the blank unit setTunerBand gives unknown bands.
			if(!getContext().getString(R.string.wd_am).equals(mBandName)
					&& !getContext().getString(R.string.subtitle_sirius).equals(mBandName)){
				mTunerFreqMhzKhz.setText("MHz");
			}
		}
	}

	public String getFreqString(){
		return (String)mFreqEditText.getText();
	}
	public void setHzText(String string){
		mFreqHz.setText(string);
	}
	
	public String getHzText(){
		return (String)mFreqHz.getText();
	}
	
	/**
	 * Requires onCreate to have run so that mDialogManager exists. The alert's buttons close it
	 * through mDialogClkListener.
	 */
	public void requestAlertDialog(DialogManager.Alert reson){
		 mDialogManager.createAlertDialog(reson, mDialogClkListener);
         mDialogManager.show();
	}
	
	public void clearNumber(){
		if(mFreqEditText!=null){
			mFreqEditText.setText("");
		}
	}
	/**
	 * Clearing first means a reopened dialog starts with an empty direct-entry field rather than
	 * the last typed frequency.
	 */
	public void show(final boolean clearNumber , CommonDialog.ShowSide side){
		if(clearNumber){
			clearNumber();
		}
		
		super.show(side);
	}
}
