/*
 * Shows and edits the zone 3 left and right channel levels in dB (−12 to +12) through plus/minus
 * buttons and two seek bars whose progress is the value plus 12. initialize must run first to find
 * the views and wire the buttons; refresh then gets a HomeControl, reads the levels and calls
 * setdate, which redraws the labels, notifies the Zone3Setting listener, positions the bars and
 * attaches their listeners. Each accepted change is sent with setLRchLevel under "z3lchlevel" or
 * "z3rchlevel" and restarts a guard. While isGuardFlag() is true, clicks and drag ends are ignored
 * and bar moves snap back to the last stored progress.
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

public class Zone3ChlevelMobile extends Setup.SetupViewBase {

	private TextView zone3LchDisptext;

	private TextView zone3RchDisptext;

	private LinearLayout mChLeveLayoutDisp;

	private ImageButton mLchMinusBtn = null;

	private ImageButton mLchPlusBtn = null;

	private ImageButton mRchMinusBtn = null;

	private ImageButton mRchPlusBtn = null;

	private int mLchValue;

	private int mRchValue;

	private Context mContext;
	/**
	 * setdate places value v at progress v + 12, so −12 maps to progress 0 and +12 to progress 24.
	 */
	private int mLchMax = 12;
	private int mLchMin = -12;
	private int mRchMax = 12;
	private int mRchMin = -12;
	private DlnaManagerCommon mDlnaManagerCommon;
	private TextView zone3Lchtext;
	private SeekBar seekzone3LchBar;
	private TextView zone3Rchtext;
	private SeekBar seekzone3RchBar;
	/**
	 * Each notification sets the listener here, calls it, then clears it, so the holder keeps a
	 * listener only during one call.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	/**
	 * Progress restored while guarded; after every accepted change it equals value + 12, e.g. −3
	 * is stored as 9.
	 */
	private int mPrevLchProgress;

	private int mPrevRchProgress;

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

	public Zone3ChlevelMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	private View.OnClickListener mLchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A guarded press is dropped before the click sound plays, so nothing is sent or
			// redrawn.
			if(isGuardFlag())return;

			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
			case R.id.LchMinus:
				LogUtil.d("Lch level minus push");
				// Clamps rather than stepping past the bound, so a minus press at −12 resends −12.
				if (mLchValue <= mLchMin) {
					mLchValue = mLchMin;
				} else {
					mLchValue--;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
				break;
			case R.id.LchPlus:
				LogUtil.d("Lch level plus push");
				if (mLchValue >= mLchMax) {
					mLchValue = mLchMax;
				} else {
					mLchValue++;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
				break;
			}
			// Redraws both labels, notifies the listener and moves the bars to the new value
			// before the guard is restarted.
			setdate();
			stopGaurd();
			// startGuard opens a new guard window; every handler checks isGuardFlag() first, so
			// input that arrives during it is ignored.
			startGuard();
			// Adds 12 (mLchMax) to convert dB to bar progress, so the bar can snap back to this
			// position.
			mPrevLchProgress = mLchValue+12;
		}
	};

	private View.OnClickListener mRchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isGuardFlag())return;

			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
			case R.id.RchMinus:
				LogUtil.d("Rch level minus push");
				if (mRchValue <= mRchMin) {
					mRchValue = mRchMin;
				} else {
					mRchValue--;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
				break;
			case R.id.RchPlus:
				LogUtil.d("Rch level plus push");
				if (mRchValue >= mRchMax) {
					mRchValue = mRchMax;
				} else {
					mRchValue++;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
				break;
			}
			setdate();
			stopGaurd();
			startGuard();
			// Same conversion for the right bar: +4 dB is stored as progress 16.
			mPrevRchProgress = mRchValue+12;
		}
	};

	private RendererInfo mSetupRenderer;

	private HomeControl mHomeControl;

	@Override
	public void initialize(Object param) {
		mChLeveLayoutDisp = (LinearLayout) this.findViewById(R.id.Zone3ChView);

		// Fills the explanation string's format argument with the zone number "3".
		String msg = getContext().getResources().getString(
				R.string.wd_zone_x_setup_explanation, "3");

		TextView view = (TextView) this.findViewById(R.id.zone3Chtext);
		view.setText(msg);

		zone3LchDisptext = (TextView) this.findViewById(R.id.zone3Lchtext);
		seekzone3LchBar = (SeekBar) this.findViewById(R.id.zone3LchBar);
		
		mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
		mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);

		zone3RchDisptext = (TextView) this.findViewById(R.id.zone3Rchtext);
		seekzone3RchBar = (SeekBar) this.findViewById(R.id.zone3RchBar);
		mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
		mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);

		mLchMinusBtn.setOnClickListener(mLchClickListener);
		mLchPlusBtn.setOnClickListener(mLchClickListener);
		mRchMinusBtn.setOnClickListener(mRchClickListener);
		mRchPlusBtn.setOnClickListener(mRchClickListener);
	}

	private void getdate() {
		// Entries 2 and 3 of the zone 3 result are the left and right levels, the same indices
		// refresh reads.
		int[] level = mHomeControl.requestZoneLRchLevel(3);
		mLchValue = level[2];
		mRchValue = level[3];
		
		setdate();
	}

	/**
	 * Positive values get an explicit plus sign: 5 shows ":+5dB", 0 shows ":0dB", −4 shows
	 * ":-4dB".
	 */
	private void setdate() {

		StringBuffer valuebuff = new StringBuffer();
		valuebuff.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		valuebuff.append(":");
		if (mLchValue > 0) {
		  valuebuff.append("+");
		}

		valuebuff.append(String.valueOf(mLchValue)).append("dB");

		zone3LchDisptext.setText(valuebuff);

		StringBuffer valuebuffr = new StringBuffer();
		valuebuffr.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		valuebuffr.append(":");
		if (mRchValue > 0) {
			valuebuffr.append("+");
		}

		valuebuffr.append(String.valueOf(mRchValue)).append("dB");
		zone3RchDisptext.setText(valuebuffr);
		

		// The listener is called without a null check, so Zone3Setting must have registered one
		// before levels are displayed.
		Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(listener);
		listener.onChLevelUserChanged(mLchValue, mRchValue);
		mToLeftPainNotify.removeListener();

		
		//LCHバーの設定

		seekzone3LchBar.setProgress(mLchValue + mLchMax);
		//RCHバーの設定

		seekzone3RchBar.setProgress(mRchValue + mRchMax);
		
		//LCHバーのonchange
		seekzone3LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;//表示用Lchのバーの位置

			int progre;

			public void onStopTrackingTouch(SeekBar seekBar) {
				if(isGuardFlag()){
					return;
				}

				// Converts progress back to dB by subtracting 12; progress 15 sends +3.
				mHomeControl.setLRchLevel("z3lchlevel", seekzone3LchBar.getProgress() - mLchMax);
				mLchValue = seekzone3LchBar.getProgress() - mLchMax;
				

				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();
				
				stopGaurd();
				startGuard();
				// Records the released position so a guarded move can snap back to it.
				mPrevLchProgress = seekBar.getProgress();

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(isGuardFlag()){
					// Snaps the bar back while guarded; this setProgress triggers
					// onProgressChanged again, which repeats the same snap.
					seekBar.setProgress(mPrevLchProgress);
					return;
				}
				progre=0;
				progre = seekzone3LchBar.getProgress();
				// Only updates the label while dragging; the device receives the level when the
				// touch is released.
				changevalue = progre - mLchMax;//表示用(LMAXは１２なのでー１２から１２になる)
				StringBuffer valuebuff = new StringBuffer();
				valuebuff.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
				valuebuff.append(":");
				if (changevalue > 0) {
					valuebuff.append("+");
				}
				valuebuff.append(String.valueOf(changevalue)).append("dB");
				zone3LchDisptext.setText(valuebuff);
				
			     
			}
		});
		//RCHバーのonchange

		seekzone3RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevaluer;

			int progrer;

			public void onStopTrackingTouch(SeekBar seekBarr) {
				if(isGuardFlag()){
					return;
				}
				// Subtracts mLchMax, which equals mRchMax (12), so right progress 10 sends −2.
				mHomeControl.setLRchLevel("z3rchlevel", seekzone3RchBar.getProgress() - mLchMax);
				mRchValue = seekzone3RchBar.getProgress() - mLchMax;//一応変更を反映

				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();
				
				stopGaurd();
				startGuard();
				mPrevRchProgress = seekBarr.getProgress();
			}

			public void onStartTrackingTouch(SeekBar seekBarr) {

			}

			public void onProgressChanged(SeekBar seekBarr, int progress,
					boolean fromUser) {
				if(isGuardFlag()){
					// Same snap-back as the left bar, using the stored right progress.
					seekBarr.setProgress(mPrevRchProgress);
					return;
				}
				progrer=0;

				progrer = seekzone3RchBar.getProgress();
				changevaluer = progrer - mRchMax;
				StringBuffer valuebuffr = new StringBuffer();
				valuebuffr.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
				valuebuffr.append(":");
				if (changevaluer > 0) {
					valuebuffr.append("+");
				}
				valuebuffr.append(String.valueOf(changevaluer)).append("dB");
				zone3RchDisptext.setText(valuebuffr);
			}
		});
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
		// Reuses the HomeControl shared through HomeStatusHolder; if none is cached, one is
		// created and cached for other views.
		mHomeControl = HomeStatusHolder.getHomeControl();
		if(mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}
		
		int[] level = mHomeControl.requestZoneLRchLevel(3);
		// When both entries equal 99, the layout is disabled and setdate is skipped, so the labels
		// and bars keep their previous state.
		if ((level[2] == 99) && (level[3] == 99)) {
			mChLeveLayoutDisp.setEnabled(false);
		} else {
			mLchValue = level[2];
			mRchValue = level[3];
			setdate();
		}
	}

	public int getTitle() {
		return R.string.wd_zone_3_ch_level;
	}
	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}
	public CharSequence getTitleVariable() {
		// Returns null, so the title has no variable part.
		return null;
	}
	public void setControl(HomeControl homeControl) {
		// A control set here is replaced on the next refresh by the one from HomeStatusHolder.
		mHomeControl = homeControl;
	}
}
