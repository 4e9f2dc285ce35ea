/*
 * Shows and edits the bass and treble levels of zone 2. refresh gets a shared HomeControl, reads
 * both levels and either disables the tone layout when both are 99 or calls setdate. setdate
 * writes the labels, moves the seek bars, tells the settings pane listener and attaches the seek
 * bar listeners. Seek bar releases and the plus/minus buttons send the new level through
 * setZoneBassTreble and then restart a guard period; while it runs, input is ignored and dragged
 * bars snap back to the last accepted progress. initialize must run before refresh, since setdate
 * uses the views it looks up.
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

public class Zone2ToneMobile extends Setup.SetupViewBase  {

	private DlnaManagerCommon mDlnaManagerCommon;
	private RendererInfo mSetupRenderer;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;
	/**
	 * Current levels in dB; when both equal 99 the code disables the layout and ignores button
	 * presses.
	 */
	private int mBassValue;
	private int mTrebleValue;
	/**
	 * Last accepted seek bar positions, used to snap a bar back while the guard is active.
	 */
	private int mPrevBassProgress;
	private int mPrevTrebleProgress;


	/**
	 * Button limits in dB; at a limit the value stays put but is still sent again.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;
	/**
	 * Only set just before, and cleared just after, each onToneUserChanged call.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	private LinearLayout mToneLayoutDisp;
	private TextView zone2basstext;
	private TextView zone2bassDisptext;
	private SeekBar seekzone2bassBar;
	private TextView zone2trebletext;
	private TextView zone2trebleDisptext;
	private SeekBar seekzone2trebleBar;

	private HomeControl mHomeControl;

	private Context mContext;



	public Zone2ToneMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}


	@Override
	public void initialize(Object arg0) {
		// Seek bar listeners are not attached here; setdate attaches them.
		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ToneView);
		zone2bassDisptext = (TextView) findViewById(R.id.zone2basstextBar);
		seekzone2bassBar = (SeekBar) findViewById(R.id.zone2bassBar);
		mBassMinusBtn = (ImageButton) findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) findViewById(R.id.BassPlus);
		// The shared explanation string takes the zone number as its format argument.
		String explain = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "2");
		TextView ExplainText = (TextView)findViewById(R.id.zone2Tonetext);
		ExplainText.setText(explain);
		zone2trebleDisptext = (TextView) findViewById(R.id.zone2trebletextBar);
		seekzone2trebleBar = (SeekBar) findViewById(R.id.zone2trebleBar);
		mTrebleMinusBtn = (ImageButton) findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton) findViewById(R.id.TreblePlus);

		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);

	}


	/**
	 * Reads zone 2 levels from HomeControl (index 0 bass, index 1 treble) and redraws them through
	 * setdate.
	 */
	private void getdate(){
		int[] temp = mHomeControl.requestZoneBassTreble(2);
		mBassValue = temp[0];
		mTrebleValue = temp[1];
		setdate();
	}

	public class RightToLeftPainNotify {
		private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;
		public void setListener(Zone2Setting.RightToLeftPainListener list) {
			mRightToLeftPainListener = list;
		}
		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	/**
	 * Builds each label as the resource text, a colon, a sign for positive values only, and "dB";
	 * for example bass 4 gives ":+4dB", -3 gives ":-3dB" and 0 gives ":0dB".
	 */
	private void setdate() {
		int Bassdat = 0;
		int Trebledat = 0;

		StringBuffer Bass = new StringBuffer();
		Bass.append(getContext().getResources().getText(R.string.wd_bass));
		Bass.append(":");
		Bassdat = mBassValue;
		if (Bassdat > 0) Bass.append("+");
		Bass.append(String.valueOf(Bassdat)).append("dB");
		zone2bassDisptext.setText(Bass);

		StringBuffer Treble = new StringBuffer();
		Treble.append(getContext().getResources().getText(R.string.wd_treble));
		Treble.append(":");
		Trebledat = mTrebleValue;
		if (Trebledat > 0) Treble.append("+");
		Treble.append(String.valueOf(Trebledat)).append("dB");
		zone2trebleDisptext.setText(Treble);

		// Seek bar progress is the dB value shifted by +10 (range -10..+10 dB)
		mPrevBassProgress = mBassValue + 10;
		mPrevTrebleProgress = mTrebleValue + 10;
		// For example, -3 dB maps to progress 7 and +10 dB to progress 20.
		seekzone2bassBar.setProgress(mBassValue + 10);
		seekzone2trebleBar.setProgress(mTrebleValue + 10);



		// The listener is fetched from Zone2Setting.InstanceHolder on every call and given both
		// current levels.
		Zone2Setting.RightToLeftPainListener toLeftPaListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(toLeftPaListener);
		toLeftPaListener.onToneUserChanged(mBassValue,mTrebleValue);
		mToLeftPainNotify.removeListener();



		// A new listener replaces the old one on each setdate call; dragging only updates the
		// label, and the value is sent when the finger lifts.
		seekzone2bassBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			int changevalue;
			String colon = ":";
			String db = "dB";

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// During the guard a release sends nothing and leaves mBassValue unchanged.
				if (isGuardFlag()) {
					return;
				}
					// Progress 13 is sent as +3 dB under the "z2bass" key.
					mHomeControl.setZoneBassTreble("z2bass", seekzone2bassBar.getProgress()-10);
					mBassValue = seekzone2bassBar.getProgress()-10;


				Zone2Setting.RightToLeftPainListener toLeftPaListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(toLeftPaListener);
				toLeftPaListener.onToneUserChanged(mBassValue,mTrebleValue);
				mToLeftPainNotify.removeListener();


				// Stopping first makes each accepted change restart the guard period from the
				// beginning.
				stopGaurd();
				startGuard();
				// Records the accepted position so that drags during the guard return here.
				mPrevBassProgress = seekBar.getProgress();

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
										  boolean fromUser) {
				if (isGuardFlag()) {
					arg0.setProgress(mPrevBassProgress);
					return;
				}
				// Converts the bar position back to dB for the live label, so progress 5 shows
				// ":-5dB".
				changevalue = seekzone2bassBar.getProgress()-10;

				StringBuffer Bass = new StringBuffer();
				Bass.append(getContext().getResources().getText(R.string.wd_bass));
				Bass.append(colon);
				if (changevalue > 0) Bass.append("+");
				Bass.append(String.valueOf(changevalue)).append(db);
				zone2bassDisptext.setText(Bass);


			}
		});

		// Same flow as bass, using the treble fields and the "z2treble" key.
		seekzone2trebleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isGuardFlag()) {
					return;
				}
					mHomeControl.setZoneBassTreble("z2treble", seekzone2trebleBar.getProgress()-10);
					mTrebleValue = seekzone2trebleBar.getProgress()-10;

				Zone2Setting.RightToLeftPainListener toLeftPaListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(toLeftPaListener);
				toLeftPaListener.onToneUserChanged(mBassValue,mTrebleValue);
				mToLeftPainNotify.removeListener();

				stopGaurd();
				startGuard();
				mPrevTrebleProgress = seekBar.getProgress();
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
										  boolean fromUser) {
				if (isGuardFlag()) {
					arg0.setProgress(mPrevTrebleProgress);
					return;
				}
				changevalue = seekzone2trebleBar.getProgress()-10;


				StringBuffer Treble = new StringBuffer();
				Treble.append(getContext().getResources().getText(R.string.wd_treble));
				Treble.append(":");
				if (changevalue > 0) Treble.append("+");
				Treble.append(String.valueOf(changevalue)).append("dB");
				zone2trebleDisptext.setText(Treble);


			}
		});
	}



	private View.OnClickListener mBassClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Presses are dropped during the guard and when both levels read 99.
			if (isGuardFlag() || ((mBassValue==99) && (mTrebleValue==99))) {
				return;
			}
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();

			if (id == R.id.BassMinus){
					LogUtil.d("Bass level minus push");
					// Clamps at -10; a press at the limit still sends -10.
					if(mBassValue <= mBassMin){
						mBassValue = mBassMin;
					}else{
						mBassValue--;
					}
					mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			}else if(id == R.id.BassPlus) {
					LogUtil.d("Bass level plus push");
					if(mBassValue >= mBassMax){
						mBassValue = mBassMax;
					}else{
						mBassValue++;
					}
					mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			}

			// Redraws labels and bars, reattaches the seek bar listeners and notifies the settings
			// pane before the guard restarts.
			setdate();
			stopGaurd();
			startGuard();
			// Keeps the snap-back position in step with the new button value, for example 9 dB
			// gives 19.
			mPrevBassProgress = mBassValue + 10;
		}
	};

	/**
	 * Mirrors the bass buttons for treble, clamped to -10..+10 and sent as "z2treble".
	 */
	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isGuardFlag() || ((mBassValue==99) && (mTrebleValue==99))) {
				return;
			}
			SoundEffect.start(SoundEffect.CLICK);
			int id = v.getId();

			if (id == R.id.TrebleMinus){
					LogUtil.d("Treble level minus push");
					if(mTrebleValue <= mTrebleMin){
						mTrebleValue = mTrebleMin;
					}else{
						mTrebleValue--;
					}
					mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
			}else if(id == R.id.TreblePlus) {
					LogUtil.d("Treble level plus push");
					if(mTrebleValue >= mTrebleMax){
						mTrebleValue = mTrebleMax;
					}else{
						mTrebleValue++;
					}
					mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
			}

			setdate();
			stopGaurd();
			startGuard();
			mPrevTrebleProgress = mTrebleValue + 10;
		}
	};


	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone_2_tone;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public void refresh(DlnaManagerCommon DlnaManagerCommon) {
		mDlnaManagerCommon = DlnaManagerCommon;
		mHomeControl = HomeStatusHolder.getHomeControl();
		// Creates a HomeControl only when none is shared yet, and stores it so later lookups reuse
		// it.
		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}
		int[] ret = mHomeControl.requestZoneBassTreble(2);
		mBassValue = ret[0];
		mTrebleValue = ret[1];
		if((mBassValue==99) && (mTrebleValue==99)) {
			// Only the layout itself is disabled; setdate is skipped, so labels, bars and
			// listeners keep whatever state they already had.
			mToneLayoutDisp.setEnabled(false);
		}else {
			setdate();
		}
	}

	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}


	/**
	 * refresh replaces this value with the shared HomeControl from HomeStatusHolder.
	 */
	public void setControl(HomeControl control) {
		mHomeControl = control;
	}


}
