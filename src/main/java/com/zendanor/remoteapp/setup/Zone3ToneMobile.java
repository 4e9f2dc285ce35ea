/*
 * Bass and treble setup screen for zone 3. `refresh` gets a shared `HomeControl` and reads the
 * zone's tone pair. If both values are 99 it disables the controls; otherwise it calls `setdate`,
 * which formats the labels, places both seek bars and installs their listeners. Changes come from
 * the plus/minus buttons or from dragging a bar, and each path sends the new level with
 * `setZoneBassTreble`, stores it in `mBassValue`/`mTrebleValue` and passes both levels to the
 * `Zone3Setting` pane listener through `onToneUserChanged`. After every accepted change the
 * inherited guard is restarted; while `isGuardFlag()` is true, clicks are dropped and bars snap
 * back to their last accepted position. `refresh` must follow `initialize`, because `setdate` uses
 * the views that `initialize` looks up.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class Zone3ToneMobile extends Setup.SetupViewBase {

	/**
	 * Current tone levels in dB; the buttons step from these values, not from the bar positions.
	 */
	private int mBassValue;
	private int mTrebleValue;

	/**
	 * Last accepted bar positions (level + 10), used to put a bar back while the guard is set.
	 */
	private int mPrevBassProgress;
	private int mPrevTrebleProgress;

	private TextView zone3basstext = null;
	private TextView zone3bassDisptext = null;
	private TextView zone3trebletext = null;
	private TextView zone3trebleDisptext = null;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	/**
	 * Button limits. The seek bars use a fixed offset of 10, so -10 maps to progress 0 and +10 to
	 * progress 20.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;

	private LinearLayout mToneLayoutDisp = null;
	private SeekBar seekzone3bassBar;
	private SeekBar seekzone3trebleBar;

	/**
	 * Holds the pane listener only around each `onToneUserChanged` call; it is set just before the
	 * call and cleared right after.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();
	private RendererInfo mSetupRenderer;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private HomeControl mHomeControl = null;
	private Context mContext;

	public Zone3ToneMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(Object object) {

		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone3ToneView);

		zone3bassDisptext = (TextView) findViewById(R.id.zone3basstextBar);
		seekzone3bassBar = (SeekBar) findViewById(R.id.zone3bassBar);
		mBassMinusBtn = (ImageButton) findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) findViewById(R.id.BassPlus);

		// The explanation string takes the zone number "3" as its format argument.
		String mText = getContext().getResources().getString(
				R.string.wd_zone_x_setup_explanation, "3");
		TextView zone3basstext = (TextView) findViewById(R.id.zone3Tonetext);
		zone3basstext.setText(mText);

		zone3trebleDisptext = (TextView) findViewById(R.id.zone3trebletextBar);
		seekzone3trebleBar = (SeekBar) findViewById(R.id.zone3trebleBar);
		mTrebleMinusBtn = (ImageButton) findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton) findViewById(R.id.TreblePlus);

		// Each pair of buttons shares one listener, which tells the buttons apart by view id.
		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);
	}

	/**
	 * Reads zone 3 tone again and redisplays it, using the same array slots as `refresh`: index 2
	 * for bass and index 3 for treble.
	 */
	private void getdate() {
		int[] bassValues = mHomeControl.requestZoneBassTreble(3);
		mBassValue = bassValues[2];
		mTrebleValue = bassValues[3];
		setdate();
	}

	/**
	 * Redraws both labels and bars from the stored levels and notifies the pane. It runs from
	 * `refresh` and after every button press, so the seek bar listeners are installed again on
	 * each call.
	 */
	private void setdate() {
		StringBuffer sb;

		String name = getContext().getResources().getString(R.string.wd_bass);
		sb = new StringBuffer();
		sb.append(name);
		sb.append(":");
		// Only positive values get a sign: 3 shows as "+3dB", -3 as "-3dB" and 0 as "0dB".
		if (mBassValue > 0) {
			sb.append("+");
		}
		sb.append(String.valueOf(mBassValue));
		sb.append("dB");
		zone3bassDisptext.setText(sb);

		name = getContext().getResources().getString(R.string.wd_treble);
		sb = new StringBuffer();
		sb.append(name);
		sb.append(":");
		if (mTrebleValue > 0) {
			sb.append("+");
		}
		sb.append(String.valueOf(mTrebleValue));
		sb.append("dB");
		zone3trebleDisptext.setText(sb);

		// Progress is level + 10, so bass -4 puts the bar at 6. When a listener from an earlier
		// call is installed, this also fires its `onProgressChanged`, which rewrites the label.
		seekzone3bassBar.setProgress(mBassValue + 10);
		seekzone3trebleBar.setProgress(mTrebleValue + 10);
		mPrevBassProgress = mBassValue + 10;
		mPrevTrebleProgress = mTrebleValue + 10;

		Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder
				.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(listener);
		listener.onToneUserChanged(mBassValue, mTrebleValue);
		mToLeftPainNotify.removeListener();

		seekzone3bassBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int changevalue;
					String colon = ":";
					String db = "dB";

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// While guarded, any movement is undone by resetting the bar to the last
						// accepted progress, so the label keeps the accepted value.
						if (isGuardFlag()) {
							seekBar.setProgress(mPrevBassProgress);
						} else {
							// During a drag only the label follows the bar; nothing is sent until
							// the touch ends.
							changevalue = seekzone3bassBar.getProgress() - 10;

							StringBuffer sb = new StringBuffer();
							String name = getContext().getResources().getText(
									R.string.wd_bass).toString();
							sb.append(name);
							sb.append(colon);
							if (changevalue > 0) {
								sb.append("+");
							}
							sb.append(String.valueOf(changevalue));
							sb.append(db);
							zone3bassDisptext.setText(sb);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// A drag released while guarded is dropped; `onProgressChanged` has
						// already pulled the bar back.
						if (isGuardFlag()) {
							return;
						}
						// Progress 13 becomes +3 dB, which is sent under the zone 3 bass key
						// before the local level is updated.
						mHomeControl.setZoneBassTreble("z3bass",
								seekzone3bassBar.getProgress() - 10);
						mBassValue = seekzone3bassBar.getProgress() - 10;
						Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder
								.getRightToLeftPainListener();
						mToLeftPainNotify.setListener(listener);
						listener.onToneUserChanged(mBassValue, mTrebleValue);
						mToLeftPainNotify.removeListener();

						// Restart the guard. While `isGuardFlag()` reports it, both bars snap back
						// and both button pairs do nothing.
						stopGaurd();
						startGuard();

						// Recorded last, so a later guarded drag returns the bar to this position.
						mPrevBassProgress = seekBar.getProgress();
					}
				});

		seekzone3trebleBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					int changevalue;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (isGuardFlag()) {
							seekBar.setProgress(mPrevTrebleProgress);
						} else {
							changevalue = seekzone3trebleBar.getProgress() - 10;

							StringBuffer sb = new StringBuffer();
							String name = getContext().getResources().getText(
									R.string.wd_treble).toString();
							sb.append(name);
							sb.append(":");
							if (changevalue > 0) {
								sb.append("+");
							}
							sb.append(String.valueOf(changevalue));
							sb.append("dB");
							zone3trebleDisptext.setText(sb);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (isGuardFlag()) {
							return;
						}
						// Same flow as bass but with the zone 3 treble key; the notification still
						// carries both current levels.
						mHomeControl.setZoneBassTreble("z3treble",
								seekzone3trebleBar.getProgress() - 10);
						mTrebleValue = seekzone3trebleBar.getProgress() - 10;
						Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder
								.getRightToLeftPainListener();
						mToLeftPainNotify.setListener(listener);
						listener.onToneUserChanged(mBassValue, mTrebleValue);
						mToLeftPainNotify.removeListener();

						stopGaurd();
						startGuard();

						mPrevTrebleProgress = seekBar.getProgress();
					}
				});
	}

	private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A press while guarded makes no sound, sends nothing and redraws nothing.
			if (isGuardFlag()) {
				return;
			}
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();
			if (id == R.id.BassMinus) {
				LogUtil.d("Bass level minus push");
				// At the limit the value is held but still sent: pressing minus at -10 sends -10
				// again.
				if (mBassValue <= mBassMin) {
					mBassValue = mBassMin;
				} else {
					mBassValue--;
				}
				// Set bass value
				mHomeControl.setZoneBassTreble("z3bass", mBassValue);
			} else if (id == R.id.BassPlus) {
				LogUtil.d("Bass level plus push");
				if (mBassValue >= mBassMax) {
					mBassValue = mBassMax;
				} else {
					mBassValue++;
				}
				// Set bass value
				mHomeControl.setZoneBassTreble("z3bass", mBassValue);
			}

			// Redraw the labels and bars from the new level and notify the pane.
			setdate();

			stopGaurd();
			startGuard();

			mPrevBassProgress = mBassValue + 10;
		}
	};

	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isGuardFlag()) {
				return;
			}
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();
			if (id == R.id.TrebleMinus) {
				LogUtil.d("Treble level minus push");
				if (mTrebleValue <= mTrebleMin) {
					mTrebleValue = mTrebleMin;
				} else {
					mTrebleValue--;
				}
				// Set treble value
				mHomeControl.setZoneBassTreble("z3treble",
						mTrebleValue);
			} else if (id == R.id.TreblePlus) {
				LogUtil.d("Treble level plus push");
				// Plus at +10 keeps the value at +10 and resends it.
				if (mTrebleValue >= mTrebleMax) {
					mTrebleValue = mTrebleMax;
				} else {
					mTrebleValue++;
				}
				// Set treble value
				mHomeControl.setZoneBassTreble("z3treble",
						mTrebleValue);
			}

			setdate();

			stopGaurd();
			startGuard();

			mPrevTrebleProgress = mTrebleValue + 10;
		}
	};

	/**
	 * Wraps one pane listener reference, which callers set before a notification and clear after
	 * it.
	 */
	public class RightToLeftPainNotify {
		private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		public RightToLeftPainNotify() {

		}

		public void setListener(Zone3Setting.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {

		mDlnaManagerCommon = dlnaManagerCommon;

		// Reuse the `HomeControl` already held by `HomeStatusHolder`; if there is none, create one
		// with this view and store it there.
		mHomeControl = HomeStatusHolder.getHomeControl();
		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}

		// For zone 3, index 2 of the reply is bass and index 3 is treble.
		int[] bassValues = mHomeControl.requestZoneBassTreble(3);
		mBassValue = bassValues[2];
		mTrebleValue = bassValues[3];
		// 99 for both values means tone is not available
		if ((mBassValue == 99)
				&& (mTrebleValue == 99)) {
			// With tone unavailable `setdate` is skipped, so on a first refresh the bars keep
			// their layout defaults and get no listeners.
			mToneLayoutDisp.setEnabled(false);
			setToneButtonsEnabled(false);
		} else {
			setToneButtonsEnabled(true);
			setdate();
		}

	}

	private void setToneButtonsEnabled(boolean enabled) {
		mBassMinusBtn.setEnabled(enabled);
		mBassPlusBtn.setEnabled(enabled);
		mTrebleMinusBtn.setEnabled(enabled);
		mTreblePlusBtn.setEnabled(enabled);
	}

	public void setSetupRenderer(RendererInfo param) {
		mSetupRenderer = param;
	}

	/**
	 * The value set here is replaced on the next `refresh`, which always takes the control from
	 * `HomeStatusHolder` or a new instance.
	 */
	public void setControl(HomeControl control) {
		mHomeControl = control;
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone_3_tone;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
