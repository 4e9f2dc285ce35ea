/*
 * Shows bass and treble sliders and keeps them in step with the device. refresh creates the
 * control object, reads the device's value ranges and asks for the current status. onCreate then
 * sizes the sliders with those ranges, and status notifications move them. Slider positions are
 * offsets from the minimum, so the device value is minimum plus progress. dismiss releases the
 * control, so the next refresh makes a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Home-screen dialog for tone control type 2: bass and treble sliders over the device's value
 * range. A moved slider sends only its own value (the others as -1), like the option page.
 */
public class ToneControlType2Dialog extends CommonDialog implements SeekBar.OnSeekBarChangeListener, ToneControlType2Listener {
	private ToneControlType2Control mControl;
	private SeekBar mBass;
	private SeekBar mTreble;
	/**
	 * Device minimums; slider progress 0 stands for these values.
	 */
	private int mBassMin;
	private int mTrebleMin;
	/**
	 * Slider maximums hold span widths (device max minus min); they stay 100 until refresh reads
	 * the device's range.
	 */
	private int mBassMax = 100;
	private int mTrebleMax = 100;

	public ToneControlType2Dialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tone_control_type2_dialog);
		mBass = (SeekBar) findViewById(R.id.tonecontrol_bass);
		mTreble = (SeekBar) findViewById(R.id.tonecontrol_treble);
		// refresh runs before the first show, so the ranges it read are applied here.
		mBass.setMax(mBassMax);
		mTreble.setMax(mTrebleMax);
		mBass.setOnSeekBarChangeListener(this);
		mTreble.setOnSeekBarChangeListener(this);
		updateDisp();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		if (mControl == null) {
			mControl = dlnaManagerCommon.createToneControlType2Control(this, false);
		}
		DeviceCapability.DeviceSetupInfo.SetupToneControlType2 setup =
				dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupToneControlType2();
		// Ranges are kept only when the device reports them, and the bass minimum alone gates all
		// four values. Example: bass from -6 to 6 gives mBassMin -6 and mBassMax 12.
		if (setup != null && setup.getBassMin() != null) {
			mBassMin = Integer.valueOf(setup.getBassMin());
			mTrebleMin = Integer.valueOf(setup.getTrebleMin());
			mBassMax = Integer.valueOf(setup.getBassMax()) - mBassMin;
			mTrebleMax = Integer.valueOf(setup.getTrebleMax()) - mTrebleMin;
		}
		mControl.requestToneControlType2(true);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
	}

	private void updateDisp() {
		// The mBass check covers status notifications that arrive before onCreate has found the
		// sliders.
		ToneControlType2 tone = mControl != null ? mControl.getToneControlType2(false) : null;
		// A status of 0 carries no values.
		if (tone != null && tone.getStatus() != 0 && mBass != null) {
			mBass.setProgress(tone.getBassValue() - mBassMin);
			mTreble.setProgress(tone.getTrebleValue() - mTrebleMin);
		}
	}

	@Override
	public void onNotify(ToneControlType2 status) {
		updateDisp();
	}

	@Override
	public void onNotifyStatusObtained(ToneControlType2 status) {
		updateDisp();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mControl == null) {
			return;
		}
		if (seekBar == mBass) {
			// The other values go as -1. With a bass minimum of -6 and progress 8, this sends 2.
			mControl.setToneControlType2(-1, mBassMin + seekBar.getProgress(), -1);
		} else {
			mControl.setToneControlType2(-1, -1, mTrebleMin + seekBar.getProgress());
		}
	}
}
