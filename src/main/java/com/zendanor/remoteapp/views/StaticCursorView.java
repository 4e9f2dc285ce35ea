/*
 * A cursor button that opens a reused CursorDialog when tapped, after recording a tracked event.
 * Refresh makes it visible whenever a renderer exists, and never hides it. A touch listener
 * consumes touches unless the renderer's control zone is 1. As a HomeListener, each zone-status
 * update shows or hides it from the renderer's cursor-control flag, except on stereo receivers,
 * which keep their current visibility.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;

public class StaticCursorView extends StaticButtonBase implements HomeListener {
	public StaticCursorView(Context context) {
		super(context);
	}

	public StaticCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Captured at refresh and read later by the touch listener, so touches use the renderer from
	 * the last refresh.
	 */
	private RendererInfo mRenderer;

	private DlnaManagerCommon mDlnaManagerCommon;
	private CursorDialog mCursor;

	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		super.refresh(dlnaManagerCommon);

		mDlnaManagerCommon = dlnaManagerCommon;

		mRenderer = dlnaManagerCommon.getRenderer();

		if (mRenderer != null) {

			setVisibility(View.VISIBLE);

		}

		setButtonClickListener(new OnClickListener() {
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();

				// Register the event a "tracked event".
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Cursor", null, 0);

				dispCursor();
			}
		});

		// Returning true marks the event consumed; false lets it go on to normal handling. With no
		// renderer, or a control zone other than 1, touches are consumed.
		setButtonTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// consume touches unless the control zone is 1
				if (mRenderer == null || mRenderer.getControlZone() != 1) {
					return true;
				}
				return false;
			}
		});

	}

	private void dispCursor() {
		// Created once and reused, and refreshed with the latest manager before each show.
		if (mCursor == null) {
			mCursor = new CursorDialog(getContext(), R.style.AnimDialogBgDim);
		}

		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	@Override
	public void onZoneStatusObtained(int entryIndex, ZoneStatus zoneStatus) {
		// Does nothing until refresh has stored a manager.
		if (mDlnaManagerCommon != null) {
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null) {
				// Stereo receivers return early, so zone updates never change their visibility.
				if (renderer.isTypeStereoReceiver() == true) {
					return;
				}
			}
			if (renderer != null) {

				if (renderer.getCursorControl()) {
					setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
				}
			}
		}
	}

}
