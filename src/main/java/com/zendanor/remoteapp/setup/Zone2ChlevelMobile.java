/*
 * Zone 2 left and right channel level setup screen, with each level kept in dB between -12 and
 * +12. initialize must run before refresh, because refresh and setdate use the views it looks up.
 * refresh gets the shared HomeControl, reads both levels and enables the buttons; setdate then
 * draws the labels, tells Zone2Setting's listener, places the seek bars and installs their
 * listeners. Plus/minus clicks and seek bar releases send the new level through setLRchLevel and
 * then stop and start the guard. While isGuardFlag is true, clicks are ignored, releases send
 * nothing, and a moved seek bar is set back to its last committed progress.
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

public class Zone2ChlevelMobile extends Setup.SetupViewBase {

	private Context mContext;
	private LinearLayout mChLeveLayoutDisp;

	private ImageButton mLchMinusBtn = null;
	private ImageButton mLchPlusBtn = null;
	private ImageButton mRchMinusBtn = null;
	private ImageButton mRchPlusBtn = null;

	private int mLchValue;
	/**
	 * Bounds used only by the plus/minus click handler for clamping; the seek bar mapping applies
	 * a fixed +12 offset instead of reading these fields.
	 */
	private int mLchMax = 12;
	private int mLchMin = -12;

	private int mRchValue;
	private int mRchMax = 12;
	private int mRchMin = -12;

	private TextView zone2LchDisptext;
	private TextView zone2Lchtext;
	private SeekBar seekzone2LchBar;
	private TextView zone2RchDisptext;
	private TextView zone2Rchtext;
	private SeekBar seekzone2RchBar;

	private DlnaManagerCommon mDlnaManagerCommon;
	private HomeControl mHomeControl;
	private RendererInfo mSetupRenderer;

	/**
	 * Progress of the last level sent or drawn, used to put a seek bar back when it moves while
	 * the guard flag is set.
	 */
	private int mPrevLchProgress;
	private int mPrevRchProgress;

	/**
	 * Holds the Zone2Setting listener only for the span of each onChLevelUserChanged call, and is
	 * cleared right after.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public Zone2ChlevelMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(Object arg) {
		mChLeveLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ChView);

		// Fills the zone number "2" into the shared zone explanation string.
		String zoneSetupExplanation = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "2");
		TextView tvZoneSetupExpByChlevelTab = (TextView)findViewById(R.id.zone2Chtext);
		tvZoneSetupExpByChlevelTab.setText(zoneSetupExplanation);

		zone2LchDisptext = (TextView) findViewById(R.id.zone2Lchtext);
		seekzone2LchBar = (SeekBar) findViewById(R.id.zone2LchBar);

		mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
		mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);

		zone2RchDisptext = (TextView) findViewById(R.id.zone2Rchtext);
		seekzone2RchBar = (SeekBar) findViewById(R.id.zone2RchBar);

		mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
		mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);

		// Each channel's minus and plus buttons share one listener, which tells them apart by view
		// id.
		mLchMinusBtn.setOnClickListener(mLchClickListener);
		mLchPlusBtn.setOnClickListener(mLchClickListener);
		mRchMinusBtn.setOnClickListener(mRchClickListener);
		mRchPlusBtn.setOnClickListener(mRchClickListener);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;

		// The HomeControl is shared through HomeStatusHolder; it is created here only when none is
		// stored, then stored so later refreshes reuse it.
		mHomeControl = HomeStatusHolder.getHomeControl();
		if (mHomeControl == null) {
			mHomeControl = dlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}

		// The returned array holds the left level at index 0 and the right level at index 1.
		int[] chLevel = mHomeControl.requestZoneLRchLevel(2);
		int Lch = chLevel[0];
		int Rch = chLevel[1];

		if (Lch == 99 && Rch == 99) {
			// Both channels report 99: disable the level layout
			mChLeveLayoutDisp.setEnabled(false);
			// setdate is skipped in this branch, so the labels, seek bars and stored values keep
			// whatever they held before.
			mLchMinusBtn.setEnabled(false);
			mLchPlusBtn.setEnabled(false);
			mRchMinusBtn.setEnabled(false);
			mRchPlusBtn.setEnabled(false);
		} else {
			mLchMinusBtn.setEnabled(true);
			mLchPlusBtn.setEnabled(true);
			mRchMinusBtn.setEnabled(true);
			mRchPlusBtn.setEnabled(true);
			mLchValue = Lch;
			mRchValue = Rch;
			setdate();
		}
	}

	/**
	 * Reads both levels again from HomeControl and redraws everything through setdate.
	 */
	private void getdate() {
		int[] chLevel = mHomeControl.requestZoneLRchLevel(2);
		mLchValue = chLevel[0];
		mRchValue = chLevel[1];
		setdate();
	}

	/**
	 * Builds each label as the channel name, a colon, a signed value and "dB": 3 gives "+3dB", 0
	 * gives "0dB" and -5 gives "-5dB", the minus sign coming from String.valueOf.
	 */
	private void setdate() {

		StringBuffer lchsb = new StringBuffer();
		lchsb.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		lchsb.append(":");

		if (mLchValue > 0) {
			lchsb.append("+");
		}
		lchsb.append(String.valueOf(mLchValue)).append("dB");

		zone2LchDisptext.setText(lchsb);

		StringBuffer rchsb = new StringBuffer();
		rchsb.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		rchsb.append(":");

		if (mRchValue > 0) {
			rchsb.append("+");
		}
		rchsb.append(String.valueOf(mRchValue)).append("dB");

		zone2RchDisptext.setText(rchsb);

		// Tells Zone2Setting of both current levels, so every redraw, including the one in
		// refresh, reports the values.
		Zone2Setting.RightToLeftPainListener zone2SettingListener = Zone2Setting.InstanceHolder
				.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(zone2SettingListener);
		zone2SettingListener.onChLevelUserChanged(mLchValue, mRchValue);
		mToLeftPainNotify.removeListener();

		// Seek bar progress is the dB value offset by 12
		seekzone2LchBar.setProgress(mLchValue + 12);
		seekzone2RchBar.setProgress(mRchValue + 12);
		// For example, a level of -3 gives progress 9, which is stored as the committed position.
		mPrevLchProgress = mLchValue + 12;
		mPrevRchProgress = mRchValue + 12;

		// Each setdate call installs a new listener that replaces the old one, and setdate runs
		// again after every button click.
		seekzone2LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Setting the progress back to the committed value cancels the drag while the
				// guard is set.
				if (isGuardFlag() == true) {
					seekBar.setProgress(mPrevLchProgress);
					return;
				}

				// Only the label changes while dragging; nothing is sent until the touch ends.
				changevalue = seekzone2LchBar.getProgress() - 12;

				StringBuffer lchsb = new StringBuffer();
				lchsb.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
				lchsb.append(":");

				if (changevalue > 0) {
					lchsb.append("+");
				}
				lchsb.append(String.valueOf(changevalue)).append("dB");

				zone2LchDisptext.setText(lchsb);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isGuardFlag() == true) {
					return;
				}

				// Progress 15 is sent as +3 dB; mLchValue is then set to the same value, so later
				// clicks step from the dragged level.
				mHomeControl.setLRchLevel("z2lchlevel", seekzone2LchBar.getProgress() - 12);

				mLchValue = seekzone2LchBar.getProgress() - 12;

				Zone2Setting.RightToLeftPainListener zone2SettingListener = Zone2Setting.InstanceHolder
						.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(zone2SettingListener);
				zone2SettingListener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();

				// The guard is stopped and started again after each change sent.
				stopGaurd();
				startGuard();
				// Records the released position as the one to go back to while the guard is set.
				mPrevLchProgress = seekBar.getProgress();
			}
		});

		seekzone2RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			int changevalue;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isGuardFlag() == true) {
					seekBar.setProgress(mPrevRchProgress);
					return;
				}

				// Same flow as the left channel, but for the right label and mPrevRchProgress.
				changevalue = seekzone2RchBar.getProgress() - 12;

				StringBuffer lchsb = new StringBuffer();
				lchsb.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
				lchsb.append(":");

				if (changevalue > 0) {
					lchsb.append("+");
				}
				lchsb.append(String.valueOf(changevalue)).append("dB");

				zone2RchDisptext.setText(lchsb);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isGuardFlag() == true) {
					return;
				}

				// The right channel uses the "z2rchlevel" key; mLchValue is passed unchanged in
				// the notify below.
				mHomeControl.setLRchLevel("z2rchlevel", seekzone2RchBar.getProgress() - 12);
				mRchValue = seekzone2RchBar.getProgress() - 12;

				Zone2Setting.RightToLeftPainListener zone2SettingListener = Zone2Setting.InstanceHolder
						.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(zone2SettingListener);
				zone2SettingListener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();

				stopGaurd();
				startGuard();
				mPrevRchProgress = seekBar.getProgress();
			}
		});
	}

	/**
	 * Only stores the renderer.
	 */
	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}

	/**
	 * Replaces the control; the next refresh takes it from HomeStatusHolder again.
	 */
	public void setControl(HomeControl control) {
		mHomeControl = control;
	}

	/**
	 * Steps the left level by one dB, clamped to the bounds: at 12 a plus press keeps 12 and still
	 * sends 12.
	 */
	private View.OnClickListener mLchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isGuardFlag() == true)
				return;

			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
			case R.id.LchMinus:
				LogUtil.d("Lch level minus push");
				if (mLchValue <= mLchMin) {
					mLchValue = mLchMin;
				} else {
					mLchValue--;
				}
				mHomeControl.setLRchLevel("z2lchlevel", mLchValue);

				break;

			case R.id.LchPlus:
				LogUtil.d("Lch level plus push");
				if (mLchValue >= mLchMax) {
					mLchValue = mLchMax;
				} else {
					mLchValue++;
				}
				mHomeControl.setLRchLevel("z2lchlevel", mLchValue);

				break;
			}

			// Redraws the label and seek bar position and notifies Zone2Setting with the new
			// level.
			setdate();

			stopGaurd();
			startGuard();

			// Matches the progress setdate already set, e.g. level 4 gives progress 16.
			mPrevLchProgress = mLchValue + 12;
		}
	};

	/**
	 * Mirror of the left handler for the right channel, using mRchMin and mRchMax and the
	 * "z2rchlevel" key.
	 */
	private View.OnClickListener mRchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isGuardFlag() == true)
				return;

			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
			case R.id.RchMinus:
				LogUtil.d("Rch level minus push");
				if (mRchValue <= mRchMin) {
					mRchValue = mRchMin;
				} else {
					mRchValue--;
				}
				mHomeControl.setLRchLevel("z2rchlevel", mRchValue);

				break;

			case R.id.RchPlus:
				LogUtil.d("Lch level plus push");
				if (mRchValue >= mRchMax) {
					mRchValue = mRchMax;
				} else {
					mRchValue++;
				}
				mHomeControl.setLRchLevel("z2rchlevel", mRchValue);

				break;
			}

			setdate();

			stopGaurd();
			startGuard();

			mPrevRchProgress = mRchValue + 12;
		}
	};

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone_2_ch_level;
	}

	/**
	 * Holds one listener reference, set by setListener and cleared to null by removeListener.
	 */
	public class RightToLeftPainNotify {
		private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(Zone2Setting.RightToLeftPainListener Listener) {
			mRightToLeftPainListener = Listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

}
