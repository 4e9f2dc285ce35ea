/*
 * Shows and changes the bass and treble of zone 3 in a dialog, each kept in the range -10 to +10
 * dB. onCreate reads the starting values from HomeControl, and setControl must be called before
 * the dialog is created, because onCreate uses mHomeControl right away. The plus and minus buttons
 * change a value by one step, send it with the key "z3bass" or "z3treble", then call setdate.
 * setdate redraws the labels and seek bars and reports both values to the listener from
 * Zone3Setting.InstanceHolder. The seek bars send a value only when the drag ends.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class Zone3ToneDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener  {
	private DlnaManagerCommon mDlnaManagerCommon;
	private RendererInfo mSetupRenderer;
	private HomeControl mHomeControl;

	private LinearLayout mToneLayoutDisp;
	private TextView zone3bassDisptext;
	private SeekBar seekzone3bassBar;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;

	private TextView zone3trebleDisptext;
	private SeekBar seekzone3trebleBar;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	private TextView zone3basstext;
	private TextView zone3trebletext;

	/**
	 * Bounds used to clamp the button steps; the seek bars instead map progress to dB with a fixed
	 * offset of 10.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mBassValue;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;
	private int mTrebleValue;

	/**
	 * Holds the Zone3Setting listener only while one tone change is being reported, then is
	 * cleared again.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public Zone3ToneDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_zone3_setting_tone_dialog);

		mToneLayoutDisp = (LinearLayout)findViewById(R.id.Zone3ToneView);
		zone3bassDisptext = (TextView)findViewById(R.id.zone3basstextBar);
		seekzone3bassBar = (SeekBar)findViewById(R.id.zone3bassBar);
		mBassMinusBtn = (ImageButton)findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton)findViewById(R.id.BassPlus);
		zone3trebleDisptext = (TextView)findViewById(R.id.zone3trebletextBar);
		seekzone3trebleBar = (SeekBar)findViewById(R.id.zone3trebleBar);
		mTrebleMinusBtn = (ImageButton)findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton)findViewById(R.id.TreblePlus);

		// Indexes 2 and 3 of the zone 3 reply are read as bass and treble; getdate reads the same
		// two slots.
		int[] bassTreble = mHomeControl.requestZoneBassTreble(3);
		mBassValue = bassTreble[2];
		mTrebleValue = bassTreble[3];

		// One listener serves both bass buttons and tells them apart by view id; the treble
		// buttons share another.
		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);

		// Draws the first values and attaches the seek bar listeners, which exist only after this
		// call.
		setdate();
	}

	/**
	 *  event listener
	 */

	private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			int id = view.getId();
			if(id == R.id.BassMinus) {
				LogUtil.d( "Bass level minus push" );
				// At a bound the value is held, not stepped, but it is still sent: with bass at
				// 10, Plus sends 10 again.
				if(mBassValue <= mBassMin) {
					mBassValue = mBassMin;
				}else{
					mBassValue--;
				}
				mHomeControl.setZoneBassTreble("z3bass", mBassValue);

			}else if(id == R.id.BassPlus) {
				LogUtil.d( "Bass level plus push" );
				if(mBassValue >= mBassMax) {
					mBassValue = mBassMax;
				}else{
					mBassValue++;
				}
				mHomeControl.setZoneBassTreble("z3bass", mBassValue);
			}
			setdate();
		}
	};

	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			int id = view.getId();
			if(id == R.id.TrebleMinus) {
				LogUtil.d( "Treble level minus push" );
				// Same clamping as bass: with treble at -10, Minus leaves -10 and sends it again.
				if(mTrebleValue <= mTrebleMin) {
					mTrebleValue = mTrebleMin;
				}else{
					mTrebleValue--;
				}
				mHomeControl.setZoneBassTreble("z3treble", mTrebleValue);

			}else if(id == R.id.TreblePlus) {
				LogUtil.d( "Treble level plus push" );
				if(mTrebleValue >= mTrebleMax) {
					mTrebleValue = mTrebleMax;
				}else{
					mTrebleValue++;
				}
				mHomeControl.setZoneBassTreble("z3treble", mTrebleValue);
			}
			setdate();
		}
	};

	/**
	 *  Progressing obtained from zones
	 */
	private void getdate() {
		// Reloads both values from the zone and redraws them through setdate.
		int[] bassTreble = mHomeControl.requestZoneBassTreble(3);
		mBassValue = bassTreble[2];
		mTrebleValue = bassTreble[3];
		setdate();
	}

	/**
	 *  Progressing obtained from bass and Treble,Seekbar setting
	 */
	private void setdate() {
		// Label text is the resource word, a colon, the signed value and "dB"; for example 3 gives
		// "<bass>:+3dB".
		StringBuffer bass = new StringBuffer();
		bass.append(getContext().getResources().getText(R.string.wd_bass));
		bass.append(":");
		// Only values above zero get a "+"; 0 shows as "0dB", and negative numbers already carry
		// "-" from String.valueOf.
		if(mBassValue>0){
			bass.append("+");
		}
		StringBuffer baselest = bass.append( String.valueOf(mBassValue)).append( "dB" );
		zone3bassDisptext.setText(baselest);

		StringBuffer treble = new StringBuffer();
		treble.append(getContext().getResources().getText(R.string.wd_treble));
		treble.append(":");
		if(mTrebleValue>0){
			treble.append("+");
		}
		StringBuffer treblelest = treble.append( String.valueOf(mTrebleValue) ).append( "dB" );
		zone3trebleDisptext.setText(treblelest);
		// Both current values go to the settings listener on every redraw, including redraws after
		// a button press.
		Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(listener);
		listener.onToneUserChanged(mBassValue, mTrebleValue);
		mToLeftPainNotify.removeListener();

		// Progress is the dB value plus 10, so -10 dB maps to 0 and +10 dB maps to 20; a value of
		// -3 sets progress 7.
		seekzone3bassBar.setProgress(mBassValue + 10);
		seekzone3trebleBar.setProgress(mTrebleValue + 10);

		// New listeners replace the old ones on every setdate call; each keeps its own
		// changevalue.
		seekzone3bassBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			int changevalue ;

			// Only the release of a drag sends a value to the zone and updates mBassValue, so a
			// long drag sends one command, not one per step.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHomeControl.setZoneBassTreble("z3bass", (-10 + seekzone3bassBar.getProgress()));
				mBassValue = (-10 + seekzone3bassBar.getProgress());
				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Redraws the bass label live while dragging, using progress minus 10, without
			// changing mBassValue or sending anything.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				changevalue  = (-10 + seekzone3bassBar.getProgress());
				StringBuffer bass = new StringBuffer();
				bass.append(getContext().getResources().getText(R.string.wd_bass));
				bass.append(":");
				if( changevalue >0){
					bass.append("+");
				}
				StringBuffer baselest = bass.append( String.valueOf(changevalue)).append( "dB" );
				zone3bassDisptext.setText(baselest);
			}
		});

		// Mirrors the bass seek bar: the treble label is redrawn live while dragging, and the
		// value is sent and stored only on release.
		seekzone3trebleBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			int changevalue ;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHomeControl.setZoneBassTreble("z3treble", (-10 + seekzone3trebleBar.getProgress()));
				mTrebleValue = (-10 + seekzone3trebleBar.getProgress());
				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				changevalue = (-10 + seekzone3trebleBar.getProgress());
				StringBuffer treble = new StringBuffer();
				treble.append(getContext().getResources().getText(R.string.wd_treble));
				treble.append(":");
				if( changevalue >0){
					treble.append("+");
				}
				StringBuffer treblelest = treble.append( String.valueOf(changevalue) ).append("dB" );
				zone3trebleDisptext.setText(treblelest);
			}
		});

	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	/**
	 * Stores at most one listener reference between a setListener call and the matching
	 * removeListener call.
	 */
	public class RightToLeftPainNotify {
		private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(Zone3Setting.RightToLeftPainListener listener){
			mRightToLeftPainListener = listener;
		}

		public void removeListener(){
			mRightToLeftPainListener = null;
		}
	}

	/**
	 * Plays the click sound only; the tone buttons use their own listeners instead of this one.
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
	}

	/**
	 * Keeps the manager reference for this dialog without refreshing any view.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	public void setSetupRenderer(RendererInfo info) {
		mSetupRenderer = info;
	}

	/**
	 * Must be set before onCreate runs, because the starting values are read through this control
	 * there.
	 */
	public void setControl(HomeControl control) {
		mHomeControl = control;
	}

}
