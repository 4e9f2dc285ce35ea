/*
 * Sleep-timer option panel. It fills a radio group of twelve durations, keeps the chosen
 * HomeControl timer constant, and sends it through setSleepTimer or setAllZoneSleepTimer when a
 * set button is pressed; the cancel button sends SLEEP_TIMER_OFF. refresh must run before any
 * button press, because it creates mHomeControl with onHomeListener, trims the choices and picks
 * which set buttons to show. Timer changes reported back through the listener, plus the initial
 * status read in refresh, go through updateView, which swaps between the chooser and a countdown.
 * onPaused releases the HomeControl.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;

public class OptionSleepTimer extends OptionView.OptionViewBase {

	/**
	 * Static, so it is shared by every instance; main-zone and single-zone presses set it false
	 * and all-zone presses set it true, and the cancel handler reads it to pick the all-zone or
	 * per-zone off command.
	 */
	private static boolean mIsAllZone ;
	/**
	 * Holds the HomeControl SLEEP_TIMER_* constant of the checked radio button; -1 means nothing
	 * is selected, and the set buttons then send nothing.
	 */
	int mSelectedSleepTimerNo;
	private RendererInfo mSetupRenderer;
	/**
	 * Set in refresh and read by the cancel handler to ask the current renderer whether it has an
	 * all-zone sleep timer.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	/**
	 * Created in refresh and set back to null in onPaused; every button handler calls it without a
	 * null check.
	 */
	private HomeControl mHomeControl;
	private Button mMainZoneButton;
	private Button mAllZoneButton;
	private Button mSingleZoneButton;
	private Button mCancelButton;

	public OptionSleepTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OptionSleepTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionSleepTimer(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mMainZoneButton = (Button) findViewById(R.id.sleep_timer_mainzone_button);
		mAllZoneButton = (Button) findViewById(R.id.sleep_timer_allzone_button);
		mSingleZoneButton = (Button) findViewById(R.id.sleep_timer_set_button);
		mCancelButton = (Button) findViewById(R.id.sleep_timer_cancel_button);

		// The string array must hold at least twelve entries, since indexes 0 to 11 are read
		// below, or an ArrayIndexOutOfBoundsException is thrown.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		String[] sleep_timer_items;
		sleep_timer_items = getContext().getResources().getStringArray(
				R.array.sleep_timer_chooser_items);

		final RadioButton radioButton010 = (RadioButton) findViewById(R.id.radiobutton_10);
		radioButton010.setText(sleep_timer_items[0]);
		final RadioButton radioButton020 = (RadioButton) findViewById(R.id.radiobutton_20);
		radioButton020.setText(sleep_timer_items[1]);
		final RadioButton radioButton030 = (RadioButton) findViewById(R.id.radiobutton_30);
		radioButton030.setText(sleep_timer_items[2]);
		final RadioButton radioButton040 = (RadioButton) findViewById(R.id.radiobutton_40);
		radioButton040.setText(sleep_timer_items[3]);
		final RadioButton radioButton050 = (RadioButton) findViewById(R.id.radiobutton_50);
		radioButton050.setText(sleep_timer_items[4]);
		final RadioButton radioButton060 = (RadioButton) findViewById(R.id.radiobutton_60);
		radioButton060.setText(sleep_timer_items[5]);
		final RadioButton radioButton070 = (RadioButton) findViewById(R.id.radiobutton_70);
		radioButton070.setText(sleep_timer_items[6]);
		final RadioButton radioButton080 = (RadioButton) findViewById(R.id.radiobutton_80);
		radioButton080.setText(sleep_timer_items[7]);
		final RadioButton radioButton090 = (RadioButton) findViewById(R.id.radiobutton_90);
		radioButton090.setText(sleep_timer_items[8]);
		final RadioButton radioButton100 = (RadioButton) findViewById(R.id.radiobutton_100);
		radioButton100.setText(sleep_timer_items[9]);
		final RadioButton radioButton110 = (RadioButton) findViewById(R.id.radiobutton_110);
		radioButton110.setText(sleep_timer_items[10]);
		final RadioButton radioButton120 = (RadioButton) findViewById(R.id.radiobutton_120);
		radioButton120.setText(sleep_timer_items[11]);

		mSelectedSleepTimerNo = -1;
		// Maps the checked button to a timer constant by comparing it against the twelve captured
		// RadioButton references in order.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SoundEffect.start(SoundEffect.CLICK);
				RadioButton radioButton = (RadioButton) OptionSleepTimer.this
						.findViewById(checkedId);
				// When the group is cleared, checkedId is -1 and findViewById finds no view, so
				// the previous selection is kept.
				if (radioButton == null) {
					return;
				}
				if (radioButton == radioButton010) {
					// 10 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_10;
				} else if (radioButton == radioButton020) {
					// 20 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_20;
				} else if (radioButton == radioButton030) {
					// 30 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_30;
				} else if (radioButton == radioButton040) {
					// 40 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_40;
				} else if (radioButton == radioButton050) {
					// 50 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_50;
				} else if (radioButton == radioButton060) {
					// 60 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_60;
				} else if (radioButton == radioButton070) {
					// 70 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_70;
				} else if (radioButton == radioButton080) {
					// 80 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_80;
				} else if (radioButton == radioButton090) {
					// 90 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_90;
				} else if (radioButton == radioButton100) {
					// 100 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_100;
				} else if (radioButton == radioButton110) {
					// 110 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_110;
				} else if (radioButton == radioButton120) {
					// 120 minutes
					mSelectedSleepTimerNo = HomeControl.SLEEP_TIMER_120;
				}
			}
		});

		// performClick checks the first button, so the listener above fires at once and the
		// default selection becomes SLEEP_TIMER_10 rather than -1.
		mSelectedSleepTimerNo = -1;
		radioButton010.performClick();

		// The touch listener only changes the typeface and returns false, so this click listener
		// still runs.
		mSingleZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
		mSingleZoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the timer as per-zone so a later cancel sends the per-zone off command.
				mIsAllZone = false;
				SoundEffect.start(SoundEffect.CLICK);
				if (mSelectedSleepTimerNo != -1) {
					mHomeControl.setSleepTimer(mSelectedSleepTimerNo);
				}

			}
		});

		mMainZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
		mMainZoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAllZone = false;
				SoundEffect.start(SoundEffect.CLICK);
				if (mSelectedSleepTimerNo != -1) {
					mHomeControl.setSleepTimer(
							 mSelectedSleepTimerNo);
				}

			}
		});

		mAllZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
		mAllZoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the timer as all-zone so a later cancel can send the all-zone off command,
				// provided the renderer supports it.
				mIsAllZone = true;
				SoundEffect.start(SoundEffect.CLICK);
				if (mSelectedSleepTimerNo != -1) {
					mHomeControl
							.setAllZoneSleepTimer(mSelectedSleepTimerNo);

				}

			}
		});

		mCancelButton.setOnTouchListener(new ToBoldOnTouchListener());
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				// The all-zone off command is used only when a renderer exists, it reports an
				// all-zone sleep timer, and the last set press was all-zone; every other case
				// falls back to setSleepTimer(SLEEP_TIMER_OFF).
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				if (renderer != null && renderer.hasAllZoneSleepTimer() && mIsAllZone) {
					mHomeControl.setAllZoneSleepTimer(HomeControl.SLEEP_TIMER_OFF);
				} else {
					mHomeControl.setSleepTimer(HomeControl.SLEEP_TIMER_OFF);
				}
			}
		});
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		super.refresh(dlnaManagerCommon);

		mDlnaManagerCommon = dlnaManagerCommon;
		// Each refresh builds a new HomeControl bound to onHomeListener, so sleep-timer changes
		// reported for the renderer reach updateView.
		mHomeControl = dlnaManagerCommon.createHomeControl(onHomeListener);
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		// Non-receiver devices get only the first nine durations; the 100, 110 and 120 buttons are
		// removed from the layout with GONE.
		if(!mHomeControl.isAVReciver())
		{
			RadioButton radioButton100 = (RadioButton) OptionSleepTimer.this
					.findViewById(R.id.radiobutton_100);
			RadioButton radioButton110 = (RadioButton) OptionSleepTimer.this
					.findViewById(R.id.radiobutton_110);
			RadioButton radioButton120 = (RadioButton) OptionSleepTimer.this
					.findViewById(R.id.radiobutton_120);
			radioButton100.setVisibility(View.GONE);
			radioButton110.setVisibility(View.GONE);
			radioButton120.setVisibility(View.GONE);
		}		

		// Reads the current status so the panel opens on the countdown if a timer is running; for
		// example, 45 shows "45", and 0 shows the chooser.
		int minute = mHomeControl.getSleepTimerStatus();
		updateView(minute);
		// Button layout: with an all-zone timer and more than one zone, the main-zone and all-zone
		// buttons are shown; with an all-zone timer and exactly one zone, only the single set
		// button is shown, labelled wd_set; without one, only the single set button is shown with
		// its layout text.
		if (renderer != null && renderer.hasAllZoneSleepTimer()) {
			mMainZoneButton.setVisibility(View.VISIBLE);
			mAllZoneButton.setVisibility(View.VISIBLE);
			mSingleZoneButton.setVisibility(View.GONE);
			if (renderer.getZoneCount() == 1) {
				mMainZoneButton.setVisibility(View.GONE);
				mAllZoneButton.setVisibility(View.GONE);
				mSingleZoneButton.setVisibility(View.VISIBLE);
				mSingleZoneButton.setText(R.string.wd_set);
			}
		} else {
			mMainZoneButton.setVisibility(View.GONE);
			mAllZoneButton.setVisibility(View.GONE);
			mSingleZoneButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPaused() {
		// Releases the HomeControl and clears the reference, so the next refresh creates a fresh
		// one.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	@Override
	public int getTitleStringId() {
		return R.string.wd_sleep_timer;
	}

	@Override
	public String getTitleString() {
		return "";
	}

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}

	/**
	 * Of the many callbacks, only onSleepTimerChanged acts; every other callback is left empty.
	 */
	private HomeListener onHomeListener = new HomeListener() {

		@Override
		public void onSleepTimerChanged(int minute) {
			// Logs an analytics event under option control, with "Sleep Timer" as the action and
			// the minute count as the label.
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,"Sleep Timer",Integer.toString(minute),0);
			LogUtil.d("minute=" + minute);
			updateView(minute);

		}

		@Override
		public void onPowerChanged(int zone, int power) {
		}

		@Override
		public void onVolumeLimitChanged(int zone, float vollimit) {
		}

		@Override
		public void onDigitalOutChanged(boolean status) {
		}

		@Override
		public void onVolumeChanged(int zone, float vol) {
		}

		@Override
		public void onVolumeStateChanged(int zone, int mute) {
		}

		@Override
		public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		}

		@Override
		public void onInputFunctionSelected(int zone, String function) {
		}

		@Override
		public void onZoneNameChanged(int zone, String name) {

		}

		@Override
		public void onAudioDelayChanged(int delay) {
		}

		@Override
		public void onAudioDelayChangedVer2(int[] maindelay, int[] subdelay) {
		}

		@Override
		public void onQuickSelectNameChanged(int mcrno, String macrname) {
		}

		@Override
		public void onQuickSelectNameChangedSource(int mcrno, String macrname) {
		}

		@Override
		public void onCommandFinished(int reqid){
		}

		@Override
		public void onAllZoneStereoStatusChanged(String status) {
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String selections) {
		}

		@Override
		public void onAllZoneStereoValueChanged(String value) {
		}

		@Override
		public void onAllZoneStereoZonesChanged(String zones) {
		}

		@Override
		public void onMdaxChanged(int mdax) {
		}

		@Override
		public void onCinemaEqChanged(int cinemaeq) {
		}

		@Override
		public void onVolumeDispChanged(int zone, int voldisp) {
		}

		@Override
		public void onSurroundChanged(String surround) {
		}

		@Override
		public void onMuteChanged(int zone, boolean mute) {
		}

		@Override
		public void onRestorerModeChanged(int restoremode) {
		}
		@Override
		public void onSoundModeListChanged(String soundmodelist) {
		}

		@Override
		public void onSourceRenameChanged(String setfunction, String changefunc) {
		}

	};

	/**
	 * Shows the chooser when minute is zero or negative, which covers the off state. Otherwise it
	 * shows the countdown with the number and the minutes label; for example, 20 hides the chooser
	 * and displays "20".
	 */
	private void updateView(int minute) {
		View selectView = findViewById(R.id.sleep_timer_chooser);
		View countdownView = findViewById(R.id.sleep_timer_cowntdown);
		if (minute == 0 || minute < 0) {
			selectView.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.GONE);
		} else {
			TextView countdownText = (TextView) findViewById(R.id.sleep_timer_countdown_text);
			TextView countdownMinText = (TextView) findViewById(R.id.sleep_timer_countdown_min);
			countdownText.setText(String.valueOf(minute));
			countdownMinText.setText(getContext().getResources().getString(
					R.string.wd_xx_min));
			selectView.setVisibility(View.GONE);
			countdownView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Makes the touched button's text bold on press and normal again on release or cancel,
	 * matching the button by view id.
	 */
	private class ToBoldOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			if (R.id.sleep_timer_mainzone_button == id) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMainZoneButton.setTypeface(null, Typeface.BOLD);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mMainZoneButton.setTypeface(null, Typeface.NORMAL);
					break;
				}
			} else if (R.id.sleep_timer_allzone_button == id) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mAllZoneButton.setTypeface(null, Typeface.BOLD);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mAllZoneButton.setTypeface(null, Typeface.NORMAL);
					break;
				}
			} else if (R.id.sleep_timer_set_button == id) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mSingleZoneButton.setTypeface(null, Typeface.BOLD);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mSingleZoneButton.setTypeface(null, Typeface.NORMAL);
					break;
				}
			} else if (R.id.sleep_timer_cancel_button == id) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCancelButton.setTypeface(null, Typeface.BOLD);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mCancelButton.setTypeface(null, Typeface.NORMAL);
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the normal click handling still
			// follows.
			return false;
		}
	}

}
