/*
 * Confirms resetting one HD Radio preset name to its default on behalf of a
 * TunerHdRadioPresetNameEditDialog, which normally supplies both the preset number string and its
 * TunerHdRadioControl. If no control was supplied, refresh obtains one from the manager and
 * records that ownership in a flag. OK sends setHDRadioPresetNameDefault for the number and closes
 * both this dialog and the edit dialog. Cancel closes only this one. Once the control is released
 * on detach or pause, clicks do nothing beyond the click sound.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerHdRadioConfirmDefaultNameDialog extends CommonDialog implements View.OnClickListener {
	private static final int LAYOUT_ID = R.layout.tuner_confirm_default_name_dialog;
	private static final int CANCEL_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_cancel_button;
	private static final int OK_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_ok_button;

	private Context mContext = null;
	private TunerHdRadioControl mHdRadioControl	= null;
	private RendererInfo mRendererInfo = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private String mPrestNoString = null;
	/**
	 * True only when refresh created the control. It is read on detach to decide whether unInit is
	 * this dialog's job.
	 */
	private boolean mControlCreatedHere = false;

	private Button mCancelButton = null;
	private Button mOkButton = null;

	private TunerHdRadioPresetNameEditDialog mTunerPresetNameEditDialog = null;

	public TunerHdRadioConfirmDefaultNameDialog(Context context, TunerHdRadioControl mHdRadioControl,
			TunerHdRadioPresetNameEditDialog mControlTunerPresetEditScreen, int style, String number) {
		super(context, style);
		mContext = context;
		mPrestNoString = number;
		this.mHdRadioControl = mHdRadioControl;
		mTunerPresetNameEditDialog = mControlTunerPresetEditScreen;
	}

	@Override
	public void refresh(DlnaManagerCommon mDlnaManagerCommon) {
		this.mDlnaManagerCommon = mDlnaManagerCommon;
		mRendererInfo =	mDlnaManagerCommon.getRenderer();
		// The created control is used as returned; no initialise call is made on it here.
		if ( mHdRadioControl == null ) {
			mHdRadioControl	= mDlnaManagerCommon.createTunerHdRadioControl(null);
			mControlCreatedHere = true;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);
		initView();
	}

	private void initView() {
		mCancelButton = (Button)findViewById(CANCEL_BUTTON_ID);
		mOkButton = (Button)findViewById(OK_BUTTON_ID);

		if ( mCancelButton != null )	mCancelButton.setOnClickListener(this);
		if ( mOkButton != null )		mOkButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		// This guard turns every button into a no-op once detach or pause has cleared the control.
		if( mHdRadioControl != null) {
			int viewId = view.getId();

			if (viewId == OK_BUTTON_ID ) {
				if ( mHdRadioControl != null ) {
					mHdRadioControl.setHDRadioPresetNameDefault(mPrestNoString);
				} else {
					return;
				}

				dismiss();
				// The edit dialog is closed as well, so a confirmed reset ends the rename flow
				// without going back to the editor.
				mTunerPresetNameEditDialog.dismiss();
			} else if ( viewId == CANCEL_BUTTON_ID ) {
				dismiss();
				dismiss();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The control is released on detach as well as on pause. On detach it is uninitialised only
		// when this dialog created it; a control handed over by the edit dialog stays usable there.
		if ( mHdRadioControl != null ) {
			if ( mControlCreatedHere ) {
				mHdRadioControl.unInit();
			}
			mHdRadioControl = null;
		}

		dismiss();
		if ( isShowing() ) {
			dismiss();
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();

		// Pause ignores the ownership flag: any control still held gets unInit, including one
		// shared with the edit dialog.
		if ( mHdRadioControl != null ){
			mHdRadioControl.unInit();
			mHdRadioControl = null;
		}

		dismiss();
		if ( isShowing() ) {
			dismiss();
		}
	}
}
