package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Notice that the tuner's auto preset has finished; OK closes it and redraws the preset edit list
 * with the stations found.
 */
public class TunerAutoPresetCompleteDialog extends CommonDialog implements View.OnClickListener {
	private final ControlTuner mControlTuner;

	public TunerAutoPresetCompleteDialog(ControlTuner controlTuner, Context context, int style) {
		super(context, style);
		mControlTuner = controlTuner;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuner_auto_preset_complete_dialog);
		findViewById(R.id.tuner_auto_preset_complete_dialog_ok_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		dismiss();
		mControlTuner.refreshPresetEditScreen();
	}
}
