/*
 * Shows and edits the bass and treble tone for zone 2 in a dialog, with a text readout, a seek bar
 * and minus/plus buttons for each. onCreate reads the current pair from the HomeControl with
 * requestZoneBassTreble(2), so setControl must be called before the dialog is created. The buttons
 * and the seek bar releases send each change with setZoneBassTreble and keep mBassValue and
 * mTrebleValue in step. setdate then redraws the text and bars and passes both values to the
 * listener from Zone2Setting.InstanceHolder.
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
import com.zendanor.remoteapp.setup.Zone2Setting.InstanceHolder;
import com.zendanor.remoteapp.setup.Zone2Setting.RightToLeftPainListener;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

/**
 * Zone2Setting(Tone)の表示/設定
 */
public class Zone2ToneDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {

	/**
	 * Stored by refresh; no other method here reads it.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;		// DMRのコントロール
	private RendererInfo mSetupRenderer;				// セットアップ対象のレンダラ情報

	private HomeControl mHomeControl;					// コントロールクラス

	private TextView zone2bassDisptext; //Bass値の表示
	private TextView zone2trebleDisptext; //Treble値の表示
	private TextView zone2basstext;
	private TextView zone2trebletext;
	private LinearLayout mToneLayoutDisp;
	private SeekBar seekzone2bassBar;
	private SeekBar seekzone2trebleBar;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	/**
	 * These dB values drive setdate. The buttons change them directly, and a seek bar sets one
	 * when its thumb is released.
	 */
	private int mBassValue;											// BASSパラメータ(現在値)
	private int mTrebleValue;										// TREBLEパラメータ(現在値)
	/**
	 * Only the plus/minus buttons clamp to these bounds; the seek bars rely on their own range.
	 */
	private int mBassMax = 10;										// BASSパラメータ(最大値)
	private int mBassMin = -10;										// BASSパラメータ(最小値)
	private int mTrebleMax = 10;									// TREBLEパラメータ(最大値)
	private int mTrebleMin = -10;									// TREBLEパラメータ(最小値)

	/**
	 * Holds the pane listener only while a tone notification is being sent, then drops it.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public Zone2ToneDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setup_zone2_setting_tone_dialog);

		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ToneView);
		zone2bassDisptext = (TextView) findViewById(R.id.zone2basstextBar);
		seekzone2bassBar  = (SeekBar) findViewById(R.id.zone2bassBar);
		mBassMinusBtn = (ImageButton)findViewById(R.id.BassMinus);
		mBassPlusBtn  = (ImageButton)findViewById(R.id.BassPlus);
		zone2trebleDisptext = (TextView) findViewById(R.id.zone2trebletextBar);
		seekzone2trebleBar  = (SeekBar) findViewById(R.id.zone2trebleBar);
		mTrebleMinusBtn = (ImageButton)findViewById(R.id.TrebleMinus);
		mTreblePlusBtn  = (ImageButton)findViewById(R.id.TreblePlus);

		// Playerの現在値を取得
		int player_zone2_tone_value[] = mHomeControl.requestZoneBassTreble(2);
		// Index 0 of the returned array is bass and index 1 is treble; the same reading is done
		// again in getdate.
		mBassValue = player_zone2_tone_value[0];
		mTrebleValue = player_zone2_tone_value[1];





		// Each pair of buttons shares one listener that tells minus from plus by view id.
		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);

		setdate();
	}

	/**
	 * Update Tone Data.
	 */
	private void getdate() {
		// Playerから取得する
		// Playerの現在値を取得
		int player_zone2_tone_value[] = mHomeControl.requestZoneBassTreble(2);
		// Re-reads both values from the player, then redraws everything through setdate.
		mBassValue = player_zone2_tone_value[0];
		mTrebleValue = player_zone2_tone_value[1];

		setdate();
	}

	/**
	 * 取得したTone値をGUIに反映する。
	 */
	private void setdate() {
		// The readout is the label, a colon, the value with a leading "+" only when positive, then
		// "dB". For example 3 gives "+3dB", 0 gives "0dB" and -2 gives "-2dB".
		StringBuffer tmpString1 = new StringBuffer();
		tmpString1.append(getContext().getResources().getText(R.string.wd_bass));
		tmpString1.append(":");
		if(mBassValue > 0)
			tmpString1.append("+");
		tmpString1.append(String.valueOf(mBassValue));
		tmpString1.append("dB");
		zone2bassDisptext.setText(tmpString1);

		StringBuffer tmpString2 = new StringBuffer();
		tmpString2.append(getContext().getResources().getText(R.string.wd_treble));
		tmpString2.append(":");
		if(mTrebleValue > 0)
			tmpString2.append("+");
		tmpString2.append(String.valueOf(mTrebleValue));
		tmpString2.append("dB");
		zone2trebleDisptext.setText(tmpString2);

		//update right frame tone
		RightToLeftPainListener mRightLeftPainListener = InstanceHolder.getRightToLeftPainListener();
		// The listener is fetched afresh on each call and given both values, so the other pane
		// always gets the full bass/treble pair.
		mToLeftPainNotify.setListener(mRightLeftPainListener);
		mRightLeftPainListener.onToneUserChanged(mBassValue, mTrebleValue);
		mToLeftPainNotify.removeListener();

		// Seek bar progress is the dB value plus 10, so -10 maps to 0 and -3 maps to 7. The
		// listeners below subtract 10 to get back the dB value.
		seekzone2bassBar.setProgress(mBassValue + 10);
		seekzone2trebleBar.setProgress(mTrebleValue + 10);

		// Each setdate call installs a new listener in place of the old one. The listener's fields
		// are per-instance scratch values.
		seekzone2bassBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			int changevalue;
			String colon = ":";
			String db= "dB";

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
				// During a drag only the readout changes. Nothing is sent to the player until the
				// thumb is released.
				changevalue = seekzone2bassBar.getProgress() - 10;

				StringBuffer tmpString = new StringBuffer();
				tmpString.append(getContext().getResources().getText(R.string.wd_bass));
				tmpString.append(colon);
				if(changevalue > 0)
					tmpString.append("+");
				tmpString.append(String.valueOf(changevalue));
				tmpString.append(db);
				zone2bassDisptext.setText(tmpString);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release the bass value is sent once and stored, and the pane is told. Treble
				// is passed unchanged from mTrebleValue.
				mHomeControl.setZoneBassTreble("z2bass",seekzone2bassBar.getProgress() - 10);
				mBassValue = seekzone2bassBar.getProgress() - 10;
				//update right frame tone
				RightToLeftPainListener mRightLeftPainListener = InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(mRightLeftPainListener);
				mRightLeftPainListener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();
			}

		});

		seekzone2trebleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			int changevalue;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
				changevalue = seekzone2trebleBar.getProgress() - 10;

				StringBuffer tmpString = new StringBuffer();
				tmpString.append(getContext().getResources().getText(R.string.wd_treble));
				tmpString.append(":");
				if(changevalue > 0)
					tmpString.append("+");
				tmpString.append(String.valueOf(changevalue));
				tmpString.append("dB");
				zone2trebleDisptext.setText(tmpString);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Mirrors the bass release handler. The treble value is sent and stored, and bass
				// is passed through unchanged.
				mHomeControl.setZoneBassTreble("z2treble",seekzone2trebleBar.getProgress() - 10);
				mTrebleValue = seekzone2trebleBar.getProgress() - 10;
				//update right frame tone
				RightToLeftPainListener mRightLeftPainListener = InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(mRightLeftPainListener);
				mRightLeftPainListener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();
			}
		});
	}

	/**
	 * 一行表示の+/-ボタンクリック時の処理を行う。
	 */
	private View.OnClickListener mBassClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			// Only the two bass button ids are handled; any other id skips straight to setdate.
			switch (view.getId()) {
			case R.id.BassMinus:
				LogUtil.d("Bass level minus push");
				// At the bound the value is held, not stepped. For example pressing minus at -10
				// keeps -10, and pressing it at -9 gives -10.
				if(mBassValue <= mBassMin)
				{
					mBassValue = mBassMin;
				}
				else
				{
					mBassValue--;
				}
				// The value is sent even when clamped, so a press at the limit still sends the
				// same value again.
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
				break;

			case R.id.BassPlus:
				LogUtil.d("Bass level plus push");
				if(mBassValue >= mBassMax)
				{
					mBassValue = mBassMax;
				}
				else
				{
					mBassValue++;
				}
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
				break;
			}
			// Redraws the readout and bar position and notifies the pane with the new pair.
			setdate();
		}
	};

	/**
	 * 一行表示の+/-ボタンクリック時の処理を行う。
	 */
	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			switch (view.getId()) {
			case R.id.TrebleMinus:
				LogUtil.d("Treble level minus push");
				// Same clamping as bass, against mTrebleMin and mTrebleMax.
				if(mTrebleValue <= mTrebleMin)
				{
					mTrebleValue = mTrebleMin;
				}
				else
				{
					mTrebleValue--;
				}
				// The "z2treble" key selects treble, while the bass buttons send "z2bass".
				mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
				break;

			case R.id.TreblePlus:
				LogUtil.d("Treble level plus push");
				if(mTrebleValue >= mTrebleMax)
				{
					mTrebleValue = mTrebleMax;
				}
				else
				{
					mTrebleValue++;
				}
				mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
				break;
			}
			setdate();
		}
	};

    /**
     * ポーズ遷移時の処理を行う。
     */
    @Override
    public void onPaused() {
      	// Logs entry, then leaves pause handling to CommonDialog.
      	LogUtil.IN();
        super.onPaused();
    }

	@Override
	public void onClick(View v) {
		// Only plays the click sound; the tone buttons use their own listeners.
		SoundEffect.start(SoundEffect.CLICK);
	}

	// コントロールインスタンス設定
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// Keeps the DMR control handed in by the caller.
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	//---------------------------------------------------------------------
	/**
	 * セットアップ対象のレンダラを設定する
	 */
	public void setSetupRenderer(RendererInfo renderer) {
		// Stores the renderer being set up; nothing else in this dialog reads it.
		mSetupRenderer = renderer;
	}

	/**
	 * コントローラーの設定
	 */
	public void setControl(HomeControl control) {
		// Must be called before the dialog is created, because onCreate calls
		// requestZoneBassTreble on this object at once.
		mHomeControl = control;
	}

	/**
	 * Holds at most one listener reference, set just before each notification and cleared just
	 * after.
	 */
	public class RightToLeftPainNotify {
		private RightToLeftPainListener mRightToLeftPainListener = null;
		
		public void setListener(RightToLeftPainListener rightToLeftPainListener)
		{
			mRightToLeftPainListener = rightToLeftPainListener;
		}
		
		public void removeListener()
		{
			mRightToLeftPainListener = null;
		}
	}
}
