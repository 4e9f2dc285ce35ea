/*
 * Asks the user to confirm an automatic preset scan on the tuner; on OK it records an analytics
 * event and starts the scan through the tuner control. The control comes from the constructor, or,
 * when that is null, refresh creates and initialises one from the DLNA manager. When the dialog
 * detaches from its window or is paused, the control is released and nulled, after which button
 * presses do nothing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerResearchStationsDialog extends CommonDialog implements
		View.OnClickListener {

	private static final int LAYOUT_ID = R.layout.tuner_research_stations_dialog;
	private static final int CANCEL_BUTTON_ID = R.id.tuner_research_stations_dialog_cancel_button;
	private static final int OK_BUTTON_ID = R.id.tuner_research_stations_dialog_ok_button;

	private Context mContext;
	
	private Button mCancelButton;
	private Button mOkButton;

	private RendererInfo mRendererInfo = null;
	private TunerControl mTunerControl;
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public TunerResearchStationsDialog(Context context, TunerControl tunerControl, int theme) {
		super(context, theme);
		mContext = context;
		mTunerControl = tunerControl;
	}

	/**
	 * Also stores the current renderer; dmc is used at once, so it must not be null.
	 */
	@Override
	public void refresh(DlnaManagerCommon dmc) {
		mDlnaManagerCommon = dmc;
		mRendererInfo = mDlnaManagerCommon.getRenderer();

		// A control is created only if none was given, so an existing one is kept.
		if (mTunerControl == null) {
			mTunerControl = mDlnaManagerCommon.createTunerControl(null);
			mTunerControl.initialise();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LAYOUT_ID);
		initView();
	}

	private void initView() {
		mCancelButton = (Button) findViewById(CANCEL_BUTTON_ID);
		mOkButton = (Button) findViewById(OK_BUTTON_ID);

		if (mCancelButton != null) {
			mCancelButton.setOnClickListener(this);
		}
		if (mOkButton != null) {
			mOkButton.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View srcView) {
		SoundEffect.start(SoundEffect.CLICK);

		// Every button is ignored once the control has been released by onPaused or
		// onDetachedFromWindow.
		if (mTunerControl != null) {
			if (srcView.getId() == CANCEL_BUTTON_ID) {
				dismiss();
			} else if (srcView.getId() == OK_BUTTON_ID) {
				if (mTunerControl != null) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Auto Preset Memory", null,
							0);
					// The dialog closes right after the request is sent and does not wait for the
					// scan to finish.
					mTunerControl.setTunerAutoPreset();
					dismiss();
				}
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		dismiss();
		if (this.isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		dismiss();
		if (this.isShowing()) {
			dismiss();
		}
	}
}
