/*
 * Shows the fixed tuner_auto_preset_compatible_dialog layout, which closes on a tap anywhere on
 * its window after playing the click sound. When refreshed with a DlnaManagerCommon, it records
 * the renderer. If no TunerControl came from the constructor, refresh creates one with a null
 * argument and calls initialise(), so a control exists only after refresh or construction has
 * supplied one. Pausing releases the held control and closes the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerCompleteDialog extends CommonDialog implements View.OnClickListener {
	private static final int LAYOUT_ID = R.layout.tuner_auto_preset_compatible_dialog;

	private Context mContext = null;
	private TunerControl mTunerControl = null;
	private RendererInfo mRendererInfo = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public TunerCompleteDialog(Context context, TunerControl mTControl, int style) {
		super(context, style);
		mContext = context;
		mTunerControl =	mTControl;
	}

	@Override
	public void refresh(DlnaManagerCommon mDlnaManagerCommon) {
		this.mDlnaManagerCommon = mDlnaManagerCommon;
		mRendererInfo =	mDlnaManagerCommon.getRenderer();
		// Only a missing control is created here; a control passed to the constructor is kept as
		// given.
		if ( mTunerControl == null ){
			mTunerControl =	mDlnaManagerCommon.createTunerControl(null);
			mTunerControl.initialise();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);
		getWindow().getDecorView().setOnClickListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dismiss();
		if ( isShowing() ) {
			dismiss();
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();

		// This releases the control whether it came from the constructor or from refresh. Clearing
		// the field means a second pause skips unInit.
		if ( mTunerControl != null ){
			mTunerControl.unInit();
			mTunerControl =	null;
		}

		dismiss();
		if ( isShowing() ) {
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		dismiss();
	}
}
