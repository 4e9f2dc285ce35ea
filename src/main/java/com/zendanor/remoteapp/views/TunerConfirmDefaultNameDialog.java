/*
 * Asks the user to confirm resetting one tuner preset name to its default, on behalf of an open
 * TunerPresetNameEditDialog that supplies the preset number string and the TunerControl. OK sends
 * setTunerPresetNameDefault for that number and closes this dialog. It then calls the edit
 * dialog's two refresh methods and closes the edit dialog if it is still showing. Cancel only
 * closes this dialog. Pausing releases the shared control, after which every button press is
 * ignored.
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
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;

public class TunerConfirmDefaultNameDialog extends CommonDialog implements View.OnClickListener {

	private static final int LAYOUT_ID = R.layout.tuner_confirm_default_name_dialog;
	private static final int CANCEL_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_cancel_button;
	private static final int OK_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_ok_button;

	private Context mContext = null;
	private TunerControl mTunerControl = null;
	private RendererInfo mRendererInfo = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private String mPrestNoString = null;
	private TransparentProgressDialog mDialog = null;

	private TunerPresetNameEditDialog mTunerPresetNameEditDialog = null;
	private Timer mDissmissProgressTimer = null;
	private static final int WAITTIME = 5000;

	private Button mCancelButton = null;
	private Button mOkButton = null;

	/**
	 * The number string is passed to the control unchanged. The control always comes from the
	 * caller, because refresh here never creates one.
	 */
	public TunerConfirmDefaultNameDialog(Context context, TunerControl mTControl, TunerPresetNameEditDialog mControlTunerPresetEditScreen, int style, String number) {
		super(context, style);
		mContext = context;
		mPrestNoString = number;
		mTunerControl = mTControl;
		mTunerPresetNameEditDialog = mControlTunerPresetEditScreen;
	}

	@Override
	public void refresh(DlnaManagerCommon mDlnaManagerCommon) {
		this.mDlnaManagerCommon = mDlnaManagerCommon;
		mRendererInfo =	mDlnaManagerCommon.getRenderer();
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
		// A null control, as left by onPaused, turns every click into a no-op apart from the click
		// sound.
		if( mTunerControl != null) {
			int viewId = view.getId();

			if (viewId == OK_BUTTON_ID ) {
				if ( mTunerControl != null ){
					mTunerControl.setTunerPresetNameDefault(mPrestNoString);
				} else {
					return;
				}

				// The control request is sent first, then this dialog closes, then the edit dialog
				// refreshes, and the edit dialog closes last.
				dismiss();
				mTunerPresetNameEditDialog.refreshTunerPresetNameEditDialog();
				mTunerPresetNameEditDialog.refreshControlTunerPresetEditScreen();

				if ( ( mTunerPresetNameEditDialog != null ) && mTunerPresetNameEditDialog.isShowing() ) {
					mTunerPresetNameEditDialog.dismiss();
				} else {
					return;
				}
			} else if ( viewId == CANCEL_BUTTON_ID ) {
				dismiss();
				dismiss();
			}
		}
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

		// This releases the control even though the caller handed it in, then clears the field so
		// the guard in onClick stops further requests.
		if ( mTunerControl != null ){
			mTunerControl.unInit();
			mTunerControl = null;
		}

		dismiss();
		if ( isShowing() ) {
			dismiss();
		}
	}
}
