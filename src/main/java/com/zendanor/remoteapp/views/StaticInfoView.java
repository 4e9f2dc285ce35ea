/*
 * Static-area button that opens an info dialog. refresh stores the manager and installs the click
 * handler. A tap plays the click sound and builds a new dialog for the control screen currently
 * shown. onPaused passes the pause on to the last dialog opened.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * The static area's "More" button: opens InfoDialog (status info, tips, owner's manual, support
 * link) for the control screen on show.
 */
public class StaticInfoView extends StaticButtonBase {
	private DlnaManagerCommon mDlnaManagerCommon;
	private InfoDialog mInfoDialog;

	public StaticInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		setButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();
				dispInfo();
			}
		});
	}

	@Override
	public void onPaused() {
		if (mInfoDialog != null) {
			mInfoDialog.onPaused();
		}
		super.onPaused();
	}

	/**
	 * Reads the home screen from EventRelayListener, so one must have been registered before a
	 * tap. A fresh dialog is made on every tap and replaces the stored one.
	 */
	private void dispInfo() {
		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		mInfoDialog = new InfoDialog(getContext(), R.style.AnimDialogBgDim);
		mInfoDialog.refresh(mDlnaManagerCommon);
		mInfoDialog.setHomeScreen(homeScreen);
		mInfoDialog.setControlType(homeScreen.getControlScreen().getControlLayoutType());
		mInfoDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}
}
