/*
 * Shows the fixed tuner_host_busy_dialog layout and holds no tuner control of its own. A tap
 * anywhere on its window plays the click sound and closes it. It also closes when paused or
 * detached. refresh only records the manager and the renderer.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerHostBusyDialog extends CommonDialog implements View.OnClickListener {
	private static final int LAYOUT_ID = R.layout.tuner_host_busy_dialog;

	private Context mContext = null;
	private RendererInfo mRendererInfo = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public TunerHostBusyDialog(Context context, int style) {
		super(context, style);
		mContext = context;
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
		// The listener sits on the decor view rather than on a button, so any tap on the dialog
		// window reaches onClick.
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
