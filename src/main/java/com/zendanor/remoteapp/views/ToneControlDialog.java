/*
 * Presents a two-level tone control dialog for the current renderer and passes user changes to
 * bass boost, bass, treble, balance and source direct on to a ToneControl taken from the manager
 * given through refresh. Calls must run refresh first and then show: show creates the ToneControl
 * once, then initialize binds views, registers listeners and paints each control from a freshly
 * fetched ToneStatus. User actions only send requests and do not repaint. Repainting happens when
 * the renderer notifies onToneListener, whose key codes pick the matching update method, and that
 * method re-reads status. dismiss releases the ToneControl, so the next show creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControl;
import com.zendanor.remoteapp.service.ToneListener;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.HashMap;
import java.util.Map;

public class ToneControlDialog extends CommonDialog implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Set only by refresh; show and initialize dereference it, so refresh must run before the
	 * first show.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;
	public static final String MODEL_RCDN7 = "RCD-N7";
	public static final String MODEL_MCR603 = "M-CR603";
	/**
	 * Bass boost switch. Its label and the dialog title are chosen from the renderer's bass boost
	 * name in initialize, and again when the user returns from the detail view.
	 */
	private Switch mSwitchBassboost = null;

	private Switch mSwitchSourceDirect = null;
	/**
	 * Reset to false by each initialize and set to true by updateOperation while source direct is
	 * on.
	 */
	private boolean mChangeMark = false;


	/**
	 * First-level summary view. initialize shows it and hides the second-level view, and
	 * mToneViewClickListener swaps the two.
	 */
	private LinearLayout mSelectToneView1 = null;
	private LinearLayout mSelectToneView2 = null;
	private TextView mBalanceDisp;
	private TextView mToneDisp;

	/* tone display section */
	private LinearLayout mToneDisplay;
	private LinearLayout mToneDisplayString;
	private LinearLayout mToneDisplayValue;
	private ImageButton mRightArrow;

	/**
	 * Treble and bass seek bars use a progress index p that stands for (p - 5) * 2 dB, so index 5
	 * is 0 dB. The balance bar uses index b for b - 6.
	 */
	private SeekBar mTrebleSeekBar;
	private TextView mTrebleValueString;
	private TextView mTrebleValueStringBar;

	private SeekBar mBassSeekBar;
	private TextView mBassValueString;
	private TextView mBassValueStringBar;

	private SeekBar mBalanceSeekBar;
	private TextView mBalanceValueString;
	private TextView mBalanceValueStringBar;

	/**
	 * Valid only between show and dismiss; mToneCtrlAvailabled tracks whether it is live.
	 */
	private ToneControl mToneControl = null;
	/**
	 * Latest status snapshot. Each successful getToneStatus call replaces it, so the getters never
	 * serve an older fetch.
	 */
	private ToneStatus mStatus = null;
	/**
	 * Guards creation in show and release in dismiss, so at most one ToneControl exists per
	 * show/dismiss cycle.
	 */
	private boolean mToneCtrlAvailabled = false;

	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;

	private ImageButton mBalanceLeftBtn = null;
	private ImageButton mBalanceRightBtn = null;
	private ImageButton mbackBtnButton = null;
	private VariableSizeTextView mTitle = null;

	/**
	 * Maps a treble or bass seek bar progress, written as a decimal string, to its dB label in 2
	 * dB steps. Index 0 is -10dB and index 10 is +10dB, and any other key gives null.
	 */
	private final static Map<String, String> sToneValueDispMap = new HashMap<String, String>();
	/**
	 * Maps a balance value from -6 to 6, written as a decimal string, to its label. Zero maps to
	 * the literal Center here, while updateBalanceSt uses the wd_center string resource.
	 */
	private final static Map<String, String> sBalanceValueDispMap = new HashMap<String, String>();
	static {
		// Bass Treble
		sToneValueDispMap.put("0", "-10dB");
		sToneValueDispMap.put("1", "-8dB");
		sToneValueDispMap.put("2", "-6dB");
		sToneValueDispMap.put("3", "-4dB");
		sToneValueDispMap.put("4", "-2dB");

		sToneValueDispMap.put("5", "0dB");

		sToneValueDispMap.put("6", "+2dB");
		sToneValueDispMap.put("7", "+4dB");
		sToneValueDispMap.put("8", "+6dB");
		sToneValueDispMap.put("9", "+8dB");
		sToneValueDispMap.put("10", "+10dB");
		// Balance
		sBalanceValueDispMap.put("-6", "L6");
		sBalanceValueDispMap.put("-5", "L5");
		sBalanceValueDispMap.put("-4", "L4");
		sBalanceValueDispMap.put("-3", "L3");
		sBalanceValueDispMap.put("-2", "L2");
		sBalanceValueDispMap.put("-1", "L1");
		sBalanceValueDispMap.put("0", "Center");
		sBalanceValueDispMap.put("1", "R1");
		sBalanceValueDispMap.put("2", "R2");
		sBalanceValueDispMap.put("3", "R3");
		sBalanceValueDispMap.put("4", "R4");
		sBalanceValueDispMap.put("5", "R5");
		sBalanceValueDispMap.put("6", "R6");
	}

	/**
	 * Only passes the theme on; the manager must be supplied afterwards through refresh.
	 */
	public ToneControlDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Dialog.show runs onCreate on first display, so this layout is set before initialize looks up
	 * its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		setContentView(R.layout.h07_tone_control);
	}

	/**
	 * super.show comes first so the content view exists. The ToneControl is then created only if
	 * none is live. initialize rebinds every view and repaints from current status on every show,
	 * not just the first.
	 */
	@Override
	public void show() {
		super.show();
		LogUtil.IN();
		// Only when ToneControl is not created.
		if (false == mToneCtrlAvailabled) {
			mToneControl = mDlnaManagerCommon.createToneControl(onToneListener);
			mToneCtrlAvailabled = true;
		}

		initialize();
	}

	/**
	 * Releases the ToneControl before closing and clears the flag. This stops renderer
	 * notifications to this dialog and lets a later show create a fresh control.
	 */
	@Override
	public void dismiss() {
		LogUtil.IN();

		if (true == mToneCtrlAvailabled) {
			mToneControl.unInit();
			mToneControl = null;
			mToneCtrlAvailabled = false;
		}
		super.dismiss();
	}

	/**
	 * Binds views, registers listeners and paints every control from renderer status. It runs on
	 * every show, so listeners are registered again and the first-level view is restored each time
	 * the dialog opens.
	 */
	protected void initialize() {
		mChangeMark = false;

		/* display 1 */
		mSelectToneView1 = (LinearLayout) findViewById(R.id.ToneView1);
		/* display 2 */
		mSelectToneView2 = (LinearLayout) findViewById(R.id.ToneView2);
		/* display switching for the initial screen display */
		mSelectToneView1.setVisibility(View.VISIBLE);
		/* display switching for the initial screen hidden */
		mSelectToneView2.setVisibility(View.GONE);

		mBalanceDisp = (TextView) findViewById(R.id.BalanceDisp);
		mToneDisp = (TextView) findViewById(R.id.ToneDisp);

		/* Value Treble / Bass / Balance */
		mTrebleValueString = (TextView) findViewById(R.id.TrebleValueString);
		mBassValueString = (TextView) findViewById(R.id.BassValueString);
		mBalanceValueString = (TextView) findViewById(R.id.BalanceValueString);

		/* Treble / Bass / Balance of the channel value strings displayed */
		mTrebleValueStringBar = (TextView) findViewById(R.id.TrebleValueStringBar);
		mBassValueStringBar = (TextView) findViewById(R.id.BassValueStringBar);
		mBalanceValueStringBar = (TextView) findViewById(R.id.BalanceValueStringBar);

		// The back button starts invisible and becomes visible only while the detail view is open.
		mbackBtnButton = (ImageButton) findViewById(R.id.list_btn_left);
		mbackBtnButton.setVisibility(View.INVISIBLE);

		/* when creating a layout to display - switch between the two tone */
		/* For Navigation View */
		mToneDisplay = (LinearLayout) findViewById(R.id.ToneDisplay);
		mToneDisplayString = (LinearLayout) findViewById(R.id.ToneDisplayString);
		mToneDisplayValue = (LinearLayout) findViewById(R.id.ToneDisplayValue);
		mRightArrow = (ImageButton) findViewById(R.id.ToneArrow);
		// All four summary elements share one click listener, but only the arrow id opens the
		// detail view. Clicks on the other three reach its default branch and only play the click
		// sound.
		mToneDisplay.setOnClickListener(mToneViewClickListener);
		mToneDisplayString.setOnClickListener(mToneViewClickListener);
		mToneDisplayValue.setOnClickListener(mToneViewClickListener);
		mRightArrow.setOnClickListener(mToneViewClickListener);
		/* For Navigation View */
		mbackBtnButton.setOnClickListener(mToneViewClickListener);

		mTrebleSeekBar = (SeekBar) findViewById(R.id.TrebleSeek);
		mTrebleSeekBar.setOnSeekBarChangeListener(new ChangeTrebleBarListener());
		/* Decrement Treble / Increment buttons */
		mTrebleMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TrebleMinus);
		// The plus and minus buttons are looked up inside the second-level view, so they belong to
		// the detail panel.
		mTreblePlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TreblePlus);

		/* Bass SeekBar settings */
		mBassSeekBar = (SeekBar) findViewById(R.id.BassSeek);
		mBassSeekBar.setOnSeekBarChangeListener(new ChangeBassBarListener());
		/* Decrement Bass / Increment buttons */
		mBassMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassPlus);

		/* Balance SeekBar settings */
		mBalanceSeekBar = (SeekBar) findViewById(R.id.BalanceSeek);
		mBalanceSeekBar.setOnSeekBarChangeListener(new ChangeBalanceBarListener());
		/* Decrement Balance / Increment buttons */
		mBalanceLeftBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceLeft);
		mBalanceRightBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceRight);

		/* BassBoost Setting */
		mTitle = (VariableSizeTextView) findViewById(R.id.tone_control_syshifi_title);
		mSwitchBassboost = (Switch) findViewById(R.id.BassBoostSwitch);
		// Renderer info decides the labels. Four spellings select Super Dynamic Bass. Four others,
		// and any unknown name, fall back to the Dynamic Bass Boost text and title.
		RendererInfo renderInfo = mDlnaManagerCommon.getRenderer();
		if (renderInfo.getBassBoostName().equals("SDB") ||
				renderInfo.getBassBoostName().equals("S.D.B") ||
				renderInfo.getBassBoostName().equals("SuperDynamicBass") ||
				renderInfo.getBassBoostName().equals("Super Dynamic Bass")) {
			// Change display to Super Dynamic Bass
			mSwitchBassboost.setText("Super Dynamic Bass");
			mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
			LogUtil.d("<ToneControlSet-01> S.D.B");
		} else if (renderInfo.getBassBoostName().equals("DBB") ||
				renderInfo.getBassBoostName().equals("D.B.B") ||
				renderInfo.getBassBoostName().equals("DynamicBassBoost") ||
				renderInfo.getBassBoostName().equals("Dynamic Bass Boost")){
			// Change display to Dynamic Bass Boost
			mSwitchBassboost.setText("Dynamic Bass Boost");
			mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
			LogUtil.d("<ToneControlSet-01> D.B.B");
		} else {
			LogUtil.d("else");
			mSwitchBassboost.setText("Dynamic Bass Boost");
			mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
		}
		// updateDynBassBoostSt detaches the listener while setting the checked state, so painting
		// the initial state sends no toggle request.
		updateDynBassBoostSt(getDynBassBoostStatus());
		mSwitchBassboost.setOnCheckedChangeListener(this);

		// Each update call paints its seek bar and labels from a fresh status fetch before the
		// matching buttons get their listeners.
		updateBassSt();
		/* Click handling of the control buttons */
		/* Bass cursor (Minus) */
		mBassMinusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("Bass Minus push");
				SoundEffect.start(SoundEffect.CLICK);
				// false lowers bass by one 2 dB step. The new value appears only after the
				// renderer sends its notification.
				setBassStatus(false);
			}
		});

		/* Bass cursor (Plus) */
		mBassPlusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("Bass puls push");
				SoundEffect.start(SoundEffect.CLICK);
				setBassStatus(true);
			}
		});

		updateTrebleSt();
		/* Treble cursor (Minus) */
		mTrebleMinusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("treble Minus push");
				SoundEffect.start(SoundEffect.CLICK);
				setTrebleStatus(false);
			}
		});

		/* Treble cursor (Plus) */
		mTreblePlusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("treble puls push");
				SoundEffect.start(SoundEffect.CLICK);
				setTrebleStatus(true);
			}
		});

		updateBalanceSt();
		/* Balance-shift cursor (left) */
		mBalanceLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("barance left push");
				SoundEffect.start(SoundEffect.CLICK);
				setBalanceStatus(false);
			}
		});

		/* Balance-shift cursor (Right) */
		mBalanceRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("barance right push");
				SoundEffect.start(SoundEffect.CLICK);
				setBalanceStatus(true);
			}
		});

		/* SourceDirect configuration for */
		mSwitchSourceDirect = (Switch) findViewById(R.id.SourceDirectSwitch);
		// Only these two names replace the switch text with the localized string; any other name
		// keeps the text from the layout.
		if (renderInfo.getSourceDirectName().equals("Source Direct") ||
				renderInfo.getSourceDirectName().equals("SourceDirect")) {
			mSwitchSourceDirect.setText(R.string.wd_source_direct);
		}
		// Painting source direct also enables or greys out the tone rows and bass boost, so it
		// must run after those views are bound.
		updateSrcDirectSt(getSourceDirectStatus());
		mSwitchSourceDirect.setOnCheckedChangeListener(this);


		/* Button when you press the Processing control exit */
		ImageButton fromTone = (ImageButton) findViewById(R.id.tone_control_syshifi_return);
		// Closing goes through dismiss, so the ToneControl is released as well.
		fromTone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("close push");
				SoundEffect.start(SoundEffect.CLICK);
				dismiss();
			}
		});
	}

	/**
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
	 *      boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {

		// The flag argument is ignored. The handler re-reads renderer status and requests the
		// opposite state, so the switch matches the renderer only after a notification comes back.
		if (compoundbutton == null) {
			return;
		}

		// Any button other than the source direct switch is handled as the bass boost switch;
		// these are the two switches that register this listener.
		if (compoundbutton.equals(mSwitchSourceDirect)) {
			LogUtil.d("Source direct push");
			SoundEffect.start(SoundEffect.CLICK);
			/* SourceDirect switch(switch is pressed state, current -> Request state change) */
			setChecked_SrcDirectStatus();
		} else {
			LogUtil.d("Dynamic bass boost push");
			SoundEffect.start(SoundEffect.CLICK);
			/* DynBassBoost switch(switch is pressed state, current -> Request state change) */
			setChecked_DynBassBoostStatus();
		}
	}

	/**
	 * Status to get the Tone Status to the DM API.
	 *
	 * @return : Get success / failure state
	 */
	private boolean getToneStatus() {

		// Without a live ToneControl, mStatus is left unchanged and false is returned.
		if (false == mToneCtrlAvailabled) {
			return false;
		} else {
			// Fetches a new snapshot on each call, so code that calls several getters triggers
			// several fetches.
			mStatus = mToneControl.getToneStatus();
		}
		// A null snapshot makes every getter fall back to 0 or false.
		if (mStatus == null) {
			return false;
		}
		LogUtil.i("SuperDynamicBass : " + mStatus.getSuperDynamicBass() + ", " + "Bass : " + mStatus.getBass() + ", " + "Treble : "
				+ mStatus.getTreble() + ", " + "balance : " + mStatus.getBalance() + ", " + "SourceDirect : " + mStatus.getSourceDirect());

		return true;
	}

	/**
	 * Get Dynamic Bass Boost (DynBassBoost) to the state.
	 *
	 * @return: The state of DynBass Boost
	 */
	private boolean getDynBassBoostStatus() {
		// Status to get the Tone Status
		if (getToneStatus()) {
			return mStatus.getSuperDynamicBass();
		}

		// False is also returned when no control is available, so callers cannot tell that case
		// apart from an off state.
		return false;
	}

	/**
	 * Get the Bass status of Bass.
	 *
	 * @return: The state of Bass
	 */
	private int getBassStatus() {
		// Status to get the Tone Status
		if (getToneStatus()) {
			return mStatus.getBass();
		}
		// 0 stands both for 0 dB and for a failed fetch, and updateBassSt paints either case as 0
		// dB at progress 5.
		return 0;
	}

	/**
	 * Get the Treble status.
	 *
	 * @return : Treble status
	 */
	private int getTrebleStatus() {
		// Status to get the Tone Status
		if (getToneStatus()) {
			return mStatus.getTreble();

		}
		return 0;
	}

	/**
	 * You get a Balance status.
	 *
	 * @return: The state of Balance
	 */
	private int getBalanceStatus() {
		// Status to get the Tone Status
		if (getToneStatus()) {
			return mStatus.getBalance();

		}
		return 0;
	}

	/**
	 * Get the status Source Direct.
	 *
	 * @return : The state of Source Direct
	 */
	private boolean getSourceDirectStatus() {
		if (getToneStatus()) {
			return mStatus.getSourceDirect();
		}

		return false;
	}

	/**
	 * DynBassBoost status change (of renderer I / F communication) requests.
	 */
	private void setChecked_DynBassBoostStatus() {
		// Process only if Tone is available.
		if (true == mToneCtrlAvailabled) {
			// Toggles by re-reading the current state rather than using the switch position. For
			// example, a renderer reporting on receives a request for off.
			mToneControl.superDynamicBass(!getDynBassBoostStatus());
		}
	}

	/**
	 * Change the status request (renderer I / F communication) of Bass.
	 *
	 * @param up : Whether the parameter is a direction that increased
	 */
	private void setBassStatus(boolean up) {
		// Reads the current bass, moves it by one 2 dB step, records the change with the tracking
		// timer, and then sends it only if it lies within -10..10.
		if (getToneStatus()) {
			int inputValue = mStatus.getBass();

			if (up) {
				// A 2 dB step keeps the value on the grid the seek bar uses, where each progress
				// index is 2 dB.
				inputValue = inputValue + 2;
			} else {
				inputValue = inputValue - 2;
			}
			// Only positive values get an explicit plus in the tracking label. For example, 0
			// raised gives Bass: +2dB, and 2 lowered gives Bass: 0dB.
			if (inputValue > 0) {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down",
								"Bass: +" + Integer.toString(inputValue) + "dB", 0, 5000, "Bass Up/Down", 0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down",
								"Bass: " + Integer.toString(inputValue) + "dB", 0, 5000, "Bass Up/Down", 0);
			}

			int bass_min = -10;
			int bass_max = 10;

			// The tracking call above runs before this check, so a plus press at 10 dB still
			// records +12dB but sends no request.
			if (checkValue(inputValue, bass_min, bass_max)) {
				mToneControl.bass(inputValue);
			}
		}
	}

	/**
	 * Change the status request Treble (Renderer I / F communication).
	 *
	 * @param up : Whether the parameter is a direction that increased
	 */
	private void setTrebleStatus(boolean up) {
		// Same flow as setBassStatus: 2 dB steps, tracking first, and a request only within
		// -10..10. For example, -10 lowered becomes -12 and is dropped.
		if (getToneStatus()) {
			int inputValue = mStatus.getTreble();

			if (up) {
				inputValue = inputValue + 2;
			} else {
				inputValue = inputValue - 2;
			}
			if (inputValue > 0) {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down",
								"Treble: +" + Integer.toString(inputValue) + "dB", 0, 5000, "Treble Up/Down", 0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Up/Down",
								"Treble: " + Integer.toString(inputValue) + "dB", 0, 5000, "Treble Up/Down", 0);
			}

			int treble_min = -10;
			int treble_max = 10;
			if (checkValue(inputValue, treble_min, treble_max)) {
				mToneControl.treble(inputValue);
			}
		}
	}

	/**
	 * Balance status change request (renderer I / F communication).
	 *
	 * @param up : Whether the parameter is a direction that increased
	 */
	private void setBalanceStatus(boolean up) {
		// Balance moves by 1 and is not tracked. For example, R6 (value 6) pressed right becomes
		// 7, which checkValue rejects, so nothing is sent.
		if (getToneStatus()) {
			int inputValue = mStatus.getBalance();

			if (up) {
				inputValue = inputValue + 1;
			} else {
				inputValue = inputValue - 1;
			}

			int balance_min = -6;
			int balance_max = 6;
			if (checkValue(inputValue, balance_min, balance_max)) {
				mToneControl.balance(inputValue);
			}
		}
	}

	/**
	 * SourceDirect status change request (of renderer I / F communication).
	 */
	private void setChecked_SrcDirectStatus() {
		// Process only available Tone
		if (true == mToneCtrlAvailabled) {
			// Uses the same toggle-by-re-read approach as bass boost.
			mToneControl.sourceDirect(!getSourceDirectStatus());
		}
	}

	/**
	 * Value range to check.
	 */
	boolean checkValue(int inputValue, int min, int max) {
		LogUtil.i("inputValue : " + inputValue + ", Min : " + min + " MAX :" + max);
		// Both bounds are inclusive, so -10 and 10 pass and 11 fails.
		if (min <= inputValue && inputValue <= max) {
			return true;
		}

		return false;
	}

	/**
	 * The status change update UI DynBassBoost.
	 */
	private void updateDynBassBoostSt(boolean ischecked) {
		// The listener is detached around setChecked so that painting renderer state does not call
		// onCheckedChanged. That call would send a toggle request back to the renderer.
		mSwitchBassboost.setOnCheckedChangeListener(null);
		mSwitchBassboost.setChecked(ischecked);
		mSwitchBassboost.setOnCheckedChangeListener(this);
	}

	/**
	 * Bass update the status display UI.
	 */
	private void updateBassSt() {
		// Builds the label as name, space, optional plus, value and dB unit, and sets the seek bar
		// from the same value.
		StringBuffer bassValueSb = new StringBuffer();
		bassValueSb.append(getContext().getResources().getText(R.string.wd_bass));
		bassValueSb.append(" ");

		// getBassStatus is called three times in this method, and each call is a separate fetch.
		if (getBassStatus() > 0) {
			bassValueSb.append("+");
		}

		// Converts dB to progress: -10 gives 0, 0 gives 5, and +4 gives 7. Odd values truncate
		// toward zero, so 3 gives 6 and -3 gives 4.
		int progress = getBassStatus() / 2 + 5;
		mBassSeekBar.setProgress(progress);

		bassValueSb.append(getBassStatus());
		bassValueSb.append(getContext().getString(R.string.wd_db));

		// setProgress may already have written the map-based bar label through
		// ChangeBassBarListener. This text then replaces it in both the summary and detail labels.
		mBassValueString.setText(bassValueSb.toString());
		mBassValueStringBar.setText(bassValueSb.toString());
	}

	/**
	 * Update the status Treble display UI.
	 */
	private void updateTrebleSt() {
		StringBuffer trebleValueSb = new StringBuffer();
		trebleValueSb.append(getContext().getResources().getText(R.string.wd_treble));
		trebleValueSb.append(" ");
		if (getTrebleStatus() > 0) {
			trebleValueSb.append("+");
		}

		// Uses the same mapping as bass, progress = dB / 2 + 5, so -6 dB lands on index 2.
		int progress = getTrebleStatus() / 2 + 5;
		mTrebleSeekBar.setProgress(progress);

		trebleValueSb.append(getTrebleStatus());
		trebleValueSb.append(getContext().getString(R.string.wd_db));

		mTrebleValueString.setText(trebleValueSb.toString());
		mTrebleValueStringBar.setText(trebleValueSb.toString());
	}

	/**
	 * Update the state of the display UI Balance.
	 */
	private void updateBalanceSt() {
		// Fetched once and reused for both the label and the progress.
		int value = getBalanceStatus();
		StringBuffer balanceValueSb = new StringBuffer();
		// Negative means left and positive means right, with the magnitude after the letter. So -3
		// shows L3, 4 shows R4, and 0 shows the localized center string.
		if (value < 0) {
			balanceValueSb.append("L");
			balanceValueSb.append(Math.abs(value));
		} else if (value > 0) {
			balanceValueSb.append("R");
			balanceValueSb.append(Math.abs(value));
		} else {
			balanceValueSb.append(getContext().getString(R.string.wd_center));
		}
		// Shifts -6..6 onto progress 0..12, the reverse of the offset in ChangeBalanceBarListener.
		mBalanceSeekBar.setProgress(value + 6);
		mBalanceValueString.setText(balanceValueSb.toString());
		mBalanceValueStringBar.setText(balanceValueSb.toString());
	}

	/**
	 * The status change update UI SourceDirect.
	 *
	 * @param srcDirectOn : SourceDirect button state
	 */
	private void updateSrcDirectSt(boolean srcDirectOn) {
		// The listener is detached so that painting the switch sends no request.
		mSwitchSourceDirect.setOnCheckedChangeListener(null);
		mSwitchSourceDirect.setChecked(srcDirectOn);
		mSwitchSourceDirect.setOnCheckedChangeListener(this);
		// Resolves the normal and greyed text colors that the branches below apply.
		Resources rs = getContext().getResources();
		int textsetcolor = rs.getColor(R.color.text_color);
		int setcolor_gray = rs.getColor(R.color.tone_gray_out);

		if (srcDirectOn) {
			// Sets the same state as just above. Because the state already matches, no change
			// callback fires even though the listener is attached again.
			mSwitchSourceDirect.setChecked(true);
			/* To disable the DynamicBass Boost */
			mSwitchBassboost.setEnabled(false);

			// Disabling the summary rows and arrow keeps their clicks from reaching the listener,
			// so the detail view cannot be opened while source direct is on.
			mToneDisplay.setEnabled(false);
			mToneDisplayString.setEnabled(false);
			mToneDisplayValue.setEnabled(false);
			mRightArrow.setEnabled(false);

			mSwitchBassboost.setTextColor(setcolor_gray);
			mToneDisp.setTextColor(setcolor_gray);
			mBalanceDisp.setTextColor(setcolor_gray);

			/* Treble value / Bass value / Balance value invisible */
			mTrebleValueString.setVisibility(View.INVISIBLE);
			mBassValueString.setVisibility(View.INVISIBLE);
			mBalanceValueString.setVisibility(View.INVISIBLE);

		} else {
			// The off branch restores every element that the on branch changed.
			mSwitchSourceDirect.setChecked(false);
			/* Enable the DynamicBass Boost */
			mSwitchBassboost.setEnabled(true);

			mToneDisplay.setEnabled(true);
			mToneDisplayString.setEnabled(true);
			mToneDisplayValue.setEnabled(true);
			mRightArrow.setEnabled(true);

			mSwitchBassboost.setTextColor(textsetcolor);
			mToneDisp.setTextColor(textsetcolor);
			mBalanceDisp.setTextColor(textsetcolor);

			/* Treble value / Bass value / Balance value visible */
			mTrebleValueString.setVisibility(View.VISIBLE);
			mBassValueString.setVisibility(View.VISIBLE);
			mBalanceValueString.setVisibility(View.VISIBLE);
		}

		// Continues with clickability and, when source direct is off, a bass boost repaint.
		updateOperation(srcDirectOn);
	}

	/**
	 * Operation controlled by the SourceDirect state.
	 *
	 * @param srcDirectOn : SourceDirect button state
	 */
	private void updateOperation(boolean srcDirectOn) {
		// Besides being disabled above, bass boost is also made unclickable while source direct is
		// on.
		mSwitchBassboost.setClickable(!srcDirectOn);

		// Turning source direct on only sets mChangeMark. Turning it off repaints bass boost from
		// a fresh fetch.
		if (true == srcDirectOn) {
			mChangeMark = true;
		} else {
			updateDynBassBoostSt(getDynBassBoostStatus());
		}
	}

	/**
	 * ToneControl listeners.
	 */
	private ToneListener onToneListener = new ToneListener() {

		// Renderer notifications arrive by value type: boolean keys go to the switch updater and
		// int keys to the level updater.
		@Override
		public void onNotify(int keyCode, boolean state) {
			LogUtil.d("onToneListener, key : " + keyCode + ", value : " + state);
			update_onNotify(keyCode, state);
		}

		@Override
		public void onNotify(int keyCode, int value) {
			LogUtil.d("onToneListener, key : " + keyCode + ", value : " + value);
			update_onNotify(keyCode, value);
		}

		@Override
		public void onNotify(int keyCode, String value) {
			// String notifications are only logged.
			LogUtil.d("onToneListener, key : " + keyCode + ", value : " + value);
		}

		// Status snapshots pushed here are ignored; the dialog pulls status itself through
		// getToneStatus.
		@Override
		public void onNotifyStatusObtained(ToneStatus status) {
		}
	};

	/**
	 * onNotify progress and status update for.
	 *
	 * @param keyCode : List keys (renderer)
	 * @param state : The value(renderer)
	 */
	private void update_onNotify(int keyCode, boolean state) {
		// Repaints only while a ToneControl is live. Key 0 is bass boost and key 4 is source
		// direct, per the case labels, and the state argument is ignored in favor of a re-read.
		if (true == mToneCtrlAvailabled) {
			switch (keyCode) {
				case 0: // super dynamic bass
					updateDynBassBoostSt(getDynBassBoostStatus());
					break;
				case 4: // source direct
					updateSrcDirectSt(getSourceDirectStatus());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * onNotify progress and status update for.
	 *
	 * @param keyCode : keys list(renderer)
	 * @param value: Parameters(renderer)
	 */
	private void update_onNotify(int keyCode, int value) {
		// The value argument is unused because each updater re-fetches status. Keys 1 to 3 select
		// bass, treble and balance, and all others are ignored.
		switch (keyCode) {
			case 1: // bass
				updateBassSt();
				break;
			case 2: // treble
				updateTrebleSt();
				break;
			case 3: // balance
				updateBalanceSt();
				break;
			default:
				break;
		}
	}

	/**
	 * Listener that is used when you change the Treble SeekBar.
	 *
	 */
	private class ChangeTrebleBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Last progress seen; onStopTrackingTouch converts it to dB when the drag ends.
		 */
		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Fires for user drags and also for setProgress calls from updateTrebleSt, so
			// programmatic repaints update this field too.
			changevalue = mTrebleSeekBar.getProgress();
			String valuedisp_steing = String.valueOf(changevalue);
			StringBuffer treble_sb = new StringBuffer();
			treble_sb.append(getContext().getResources().getText(R.string.wd_treble));
			treble_sb.append(" ");
			// Only the detail label changes during a drag. For example, progress 7 shows the
			// treble label followed by +4dB.
			treble_sb.append(sToneValueDispMap.get(valuedisp_steing));
			mTrebleValueStringBar.setText(treble_sb.toString());
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {

			// Reverses the mapping in updateTrebleSt: progress 7 gives (7 - 5) * 2 = 4 dB, and
			// progress 0 gives -10. One request is sent per drag, when the touch ends.
			int set_value = ((changevalue - 5) * 2);
			mToneControl.treble(set_value);
			if (set_value > 0) {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Slider",
								"Treble: +" + Integer.toString(set_value), 0, 5000, "Treble", 0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Tone Slider",
								"Treble: " + Integer.toString(set_value), 0, 5000, "Treble", 0);
			}
		}
	}

	/**
	 * Listener that is used when you change the Bass SeekBar.
	 *
	 */
	private class ChangeBassBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Plays the same role as in the treble listener.
		 */
		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
			changevalue = mBassSeekBar.getProgress();
			String valuedisp_steing = String.valueOf(changevalue);
			StringBuffer bassSB = new StringBuffer();
			bassSB.append(getContext().getResources().getText(R.string.wd_bass));
			bassSB.append(" ");
			bassSB.append(sToneValueDispMap.get(valuedisp_steing));
			mBassValueStringBar.setText(bassSB.toString());
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// Progress 3 sends (3 - 5) * 2 = -4 dB. Unlike in the treble listener, the tracking
			// label here carries a dB suffix.
			int set_value = ((changevalue - 5) * 2);
			mToneControl.bass(set_value);
			if (set_value > 0) {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Bass Slider",
								"Bass: +" + Integer.toString(set_value)+"dB", 0, 5000, "Bass", 0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart
						(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Bass Slider",
								"Bass: " + Integer.toString(set_value)+"dB", 0, 5000, "Bass", 0);
			}
		}
	}


	/**
	 * Listener that is used to Balance SeekBar.
	 *
	 */
	private class ChangeBalanceBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Holds the balance value with the offset already applied, not the raw progress.
		 */
		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
			// progress 0..12 maps to balance -6..6
			changevalue = mBalanceSeekBar.getProgress() - 6;
			String valuedisp_steing = String.valueOf(changevalue);
			String balance_str = sBalanceValueDispMap.get(valuedisp_steing);
			mBalanceValueStringBar.setText(balance_str);
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// Sent without conversion because onProgressChanged already subtracted 6. For example,
			// progress 8 sends 2, which is shown as R2.
			mToneControl.balance(changevalue);
		}
	}

	/**
	 * Must be called before show with the manager that supplies the ToneControl and the renderer
	 * info.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		mDlnaManagerCommon = dlnaManager;
	}

	/**
	 * Click listener equipment for displaying the screen tone section.
	 *
	 */
	private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			SoundEffect.start(SoundEffect.CLICK);
			// Dispatches by view id, so only the arrow and the back button change what is shown.
			switch (arg0.getId()) {
				/* Click on the right section arrows */
				case R.id.ToneArrow:
					// Opening the detail view hides the summary, shows the back button and
					// switches the title.
					mSelectToneView1.setVisibility(View.GONE);
					mSelectToneView2.setVisibility(View.VISIBLE);
					mbackBtnButton.setVisibility(View.VISIBLE);

					CharSequence typeTitle = getContext().getResources().getText(R.string.tonecontrol_type2_title);
					mTitle.setText(typeTitle);
					break;

				/* Click on the left of the section arrows */
				case R.id.list_btn_left:
					// Returning re-derives the title and bass boost label from renderer info with
					// the same name rules as initialize, replacing the detail title.
					DlnaManagerCommon manager = mDlnaManagerCommon;
					RendererInfo normal_model = manager.getRenderer();

					mSelectToneView1.setVisibility(View.VISIBLE);
					mSelectToneView2.setVisibility(View.GONE);
					mbackBtnButton.setVisibility(View.INVISIBLE);

					if (normal_model.getBassBoostName().equals("SDB") ||
							normal_model.getBassBoostName().equals("S.D.B") ||
							normal_model.getBassBoostName().equals("SuperDynamicBass") ||
							normal_model.getBassBoostName().equals("Super Dynamic Bass")) {

						mSwitchBassboost.setText("Super Dynamic Bass");
						mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
					} else if (normal_model.getBassBoostName().equals("DBB") ||
							normal_model.getBassBoostName().equals("D.B.B") ||
							normal_model.getBassBoostName().equals("DynamicBassBoost") ||
							normal_model.getBassBoostName().equals("Dynamic Bass Boost")) {
						mSwitchBassboost.setText("Dynamic Bass Boost");
						mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
					} else {
						mSwitchBassboost.setText("Dynamic Bass Boost");
						mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only passes the call on to the superclass.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}
}
