/*
 * An ECO button whose label reads the eco word plus ": " and OFF, ON or auto, with the icon
 * enabled for ON and auto. Refresh shows it only when the renderer's eco setup capability allows
 * control. It lazily creates an EcoModeControl with this view's listener and reads the current eco
 * status. On tablets it also starts polling and grays out a bottom sub-panel while the status is
 * 0. Listener notifications update the label and the grayout. onPaused stops polling and drops the
 * control, so the next refresh creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

public class StaticEcoView extends StaticButtonBase {

	private EcoStaticPopup mEcoStaticPopup;
	private DlnaManagerCommon mDlnaManagerCommon;
	private RendererInfo mRenderer;
	private EcoModeControl mEcoModeControl;

	/**
	 * "\n" for ja_JP, which puts the status on its own line; empty for every other locale.
	 */
	private String mNewline;
	/**
	 * Set only by the constructors that take attributes, and read by every label update.
	 */
	private Resources mResources;

	/**
	 * Eco status from the last refresh or notification: 0 grays out the bottom sub-panel, and 1 is
	 * the only value that lets zone-1 touches through.
	 */
	private int mEcoStatus;

	public StaticEcoView(Context context) {
		super(context);
	}

	public StaticEcoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	public StaticEcoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mResources = context.getResources();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		Locale l = Locale.getDefault();
		mNewline = "";
		if (l != null) {
			// get locale settings.
			String lc = l.toString();
			LogUtil.d("langCode = " + lc);
			if (lc.equals("ja_JP")) {
				// locale = Japanese
				mNewline = "\n";
			}
		}

		// Initial label before any status is read; under ja_JP it becomes the eco word + ": \n" +
		// the upper-cased off string.
		String status = ": " + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
		getIcon().setEnabled(false);

		setName(mResources.getString(R.string.wd_eco) + status);
	}


	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		mRenderer = dlnaManagerCommon.getRenderer();
		// Without a renderer this returns before the listeners are installed, leaving any earlier
		// ones in place.
		if(mRenderer == null){
			return;
		}

		//Checking Secondary zone condition for ECO mode grayout.
		boolean secondaryCondition = false;		
		if(mRenderer.getControlZone()== 1){
			secondaryCondition = true;
		}
		
		ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
		if(mainZoneStatus != null){	
			int mainZonePower = mainZoneStatus.getPower();
			LogUtil.d("mainZonePower = " + mainZonePower);

			// True only when the control zone is 1 and the main zone is powered on. If main-zone
			// status is missing, only the control-zone test counts.
			secondaryCondition = secondaryCondition & (mainZonePower == HomeControl.POWER_ON);
		}

		LogUtil.d("secondaryCondition = " + secondaryCondition);


		if (mRenderer != null) {
			if ( mRenderer.getDeviceCapabilitySetupEcoMode() != null ) {
				if ( mRenderer.getDeviceCapabilitySetupEcoMode().isControl() ) {
					setVisibility(View.VISIBLE);
					// Created once and reused until onPaused clears it.
					if (mEcoModeControl == null) {
						mEcoModeControl = mDlnaManagerCommon.createEcoModeControl(mEcoModeListener);
					}
					// Defaults to 0, so a missing status or mode shows OFF.
					int mode = 0;
					boolean isTablet = SettingControl.isTablet(getContext());
					if(isTablet){
						// Polling starts only on tablets, but onPaused ends it unconditionally.
						mEcoModeControl.startPeriodicPollingAll();
					}

					if (mEcoModeControl != null) {

						EcoStatus status = mEcoModeControl.getEcoStatus(true);
						if (status != null) {
							EcoMode ecoMode = status.getEcoMode();
							if (ecoMode != null) {
								mode = ecoMode.getMode();
								// If the status or mode is null, mEcoStatus keeps its previous
								// value.
								mEcoStatus = ecoMode.getStatus();
							}
						}						

					}

					if(isTablet){
						HomeScreenBottomSub bottomSub = EventRelayListener.getHomeScreen().getHomeScreenBottomSub();
						if(bottomSub != null){
							// Status 0 grays out the panel; any other value clears the grayout.
							if(mEcoStatus == 0)
								bottomSub.setEcoGrayout(true);
							else
								bottomSub.setEcoGrayout(false);
						}
					}

					String status = "";
					LogUtil.d("mode = " + mode);
					// mode: 0 = off, 1 = on, 2 = auto
					switch (mode) {
					case 0:
						status = ": " + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
						getIcon().setEnabled(false);
						break;
					case 1:
						status = ": " + mNewline + mResources.getString(R.string.wd_on).toUpperCase();
						getIcon().setEnabled(true);
						break;
					case 2:
						status = ": " + mNewline + mResources.getString(R.string.wd_eco_auto_caps);
						getIcon().setEnabled(true);
						break;
					// An unknown mode leaves the status text empty and the icon state unchanged,
					// so the label is just the eco word.
					default:
						break;
					}

					setName(mResources.getString(R.string.wd_eco) + status);
				} else {
					LogUtil.d("!renderer.getDeviceCapabilitySetupEcoMode().isControl()");
					setVisibility(View.GONE);
				}
			} else {
				LogUtil.d("renderer.getDeviceCapabilitySetupEcoMode() == null");
				setVisibility(View.GONE);
			}
		}


		setButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();

				dispStaticEco();
			}
		});

		setButtonTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touches pass through only in control zone 1 with eco status 1; all other cases
				// are consumed.
				if(mRenderer != null && 1 == mRenderer.getControlZone())
				{
					if(mEcoStatus == 1)
					{
						return false;
					}
				}
				return true;
			}
		});
	}
	/**
	 * Built with the view and handed to createEcoModeControl. Notifications keep mEcoStatus, the
	 * label and the panel grayout in step with the device.
	 */
	private EcoModeListener mEcoModeListener = new EcoModeListener() {

		@Override
		public void onNotify(EcoStatus status) {
			LogUtil.IN();
			// disp grey out when getStatus() == 0
			mEcoStatus = status.getEcoMode().getStatus();
			setEcoIconButton(status.getEcoMode().getMode());
			HomeScreenBottomSub bottomSub = EventRelayListener.getHomeScreen().getHomeScreenBottomSub();
			if(bottomSub != null){
				if(mEcoStatus == 0)
					bottomSub.setEcoGrayout(true);
				else
					bottomSub.setEcoGrayout(false);
			}
		}

		@Override
		public void onNotifyStatusObtained(EcoStatus status) {
			LogUtil.IN();
			// nothing

		}

		@Override
		public void onNotifyModeChanged(int mode) {
			setEcoIconButton(mode);

		}
	};

	@Override
	public void onPaused() {
		LogUtil.IN();
		// Polling ends and the control is released before the reference is cleared, so a later
		// refresh creates and starts a new one.
		if (mEcoModeControl != null) {
			mEcoModeControl.endPeriodicPollingAll();
			mEcoModeControl.unInit();
			mEcoModeControl = null;
		}
		super.onPaused();
	}

	private void dispStaticEco() {
		// Any earlier popup is dismissed and replaced, so at most one is held at a time.
		if (mEcoStaticPopup != null) {
			mEcoStaticPopup.dismiss();
			mEcoStaticPopup = null;
		}
		mEcoStaticPopup = new EcoStaticPopup(getContext(), R.style.AnimDialogBgDim, mDlnaManagerCommon);

		// Gives the popup this view, so it can reach back to it.
		mEcoStaticPopup.setStaticEcoMode(this);
		mEcoStaticPopup.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		mEcoStaticPopup.refresh(mDlnaManagerCommon);

	}

	/*
	 * Overridden to do nothing besides logging.
	 */
	@Override
	public void setZone(int nextIndexNumber) {

		LogUtil.IN();
	}

	/**
	 * Uses the same mapping as refresh; mode 2, for example, gives the eco word + ": " + the
	 * auto-caps string with the icon enabled. Callable from outside as well as from the listener.
	 */
	public void setEcoIconButton(int mode) {
		LogUtil.d("mode = " + mode);
		String status = "";
		// mode: 0 = off, 1 = on, 2 = auto
		switch (mode) {
		case 0:
			status = ": " + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
			getIcon().setEnabled(false);
			break;
		case 1:
			status = ": " + mNewline + mResources.getString(R.string.wd_on).toUpperCase();
			getIcon().setEnabled(true);
			break;
		case 2:
			status = ": " + mNewline + mResources.getString(R.string.wd_eco_auto_caps);
			getIcon().setEnabled(true);
			break;
		default:
			break;
		}

		setName(mResources.getString(R.string.wd_eco) + status);
	}
}
