/*
 * Keeps a sound-mode button in step with the receiver. refresh asks the home control for the
 * sound-mode list and each mode's status, picks the active mode, and sets the button's name, icon
 * and hide/show state. Later mode changes arrive through onSoundModeListChanged, which maps names
 * to icons the same way. A click passes a static one-second debounce shared by every instance,
 * then opens a demo alert for demo models or a SoundModeDialog otherwise. That dialog is dismissed
 * on pause and when zone 1 is reported as not on.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Sound Mode button. Behavior is depend on status.
 */
public class StaticSoundModeView extends StaticButtonBase
		implements HomeListener {
	/**
	 * The last dialog opened by soundmodeDialog; it is used only to dismiss that dialog on pause
	 * or on zone 1 power-off.
	 */
	private SoundModeDialog mSoundModeDialog = null;
	private static final long CLICK_DELAY = 1000;

	/**
	 * Static, so the debounce window in isClickEvent applies across every instance rather than per
	 * button.
	 */
	private static long mOldClickTime = 0;

	private DlnaManagerCommon mDlnaManagerCommon;
	protected RendererInfo mRenderer;

	private HomeScreen mHomeScreen;
	private DialogManager mDialog;

	public StaticSoundModeView(Context context) {
		super(context);
	}

	public StaticSoundModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticSoundModeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;

		RendererInfo rend = mDlnaManagerCommon.getRenderer();
		mRenderer = rend;
		if (rend == null) {
			return;
		}
		if (rend.isAvailableSoundMode()) {
			setVisibility(VISIBLE);

			// requestSoundModeList fills this array with one status per mode. For demo models the
			// names are replaced by three placeholders, but these statuses are kept.
			int[] tmpPlayModeStatus = new int[5];
			String[] tmpPlayMode = HomeStatusHolder.getHomeControl()
					.requestSoundModeList(tmpPlayModeStatus);

			if (rend.getModelType() == RendererInfo.MODEL_TYPE_DEMO_AVR) {
				tmpPlayMode = new String[3];
				tmpPlayMode[0] = "aa";
				tmpPlayMode[1] = "bb";
				tmpPlayMode[2] = "cc";

			}

			String onPlayMode = ""; // MOVIE,MUSIC,GAME,PURE
			// The first mode with status 1 wins and stops the scan. Status 99 sets BLUETOOTH for
			// non-demo models but the scan continues, so a later status 1 overrides it; statuses
			// {0, 99, 1} over modes {movie, music, game} give BLUETOOTH at index 1, then GAME at
			// index 2.
			for (int i = 0; i < tmpPlayMode.length; i++) {
				if (tmpPlayModeStatus[i] == 1) {
					onPlayMode = tmpPlayMode[i].toUpperCase();
					break;

				} else if (tmpPlayModeStatus[i] == 99) {
					if (rend.getModelType() != RendererInfo.MODEL_TYPE_DEMO_AVR) {
						onPlayMode = "BLUETOOTH";
					}
				}
			}

			setName(onPlayMode);
			// Stereo receivers always show the generic name and icon, and show() is called only
			// when BLUETOOTH was found.
			if (mRenderer.isTypeStereoReceiver()) {
				setName(getResources().getString(R.string.wd_sound_mode));
				setIcon(R.drawable.button_soundmode);
				hide();
				if (onPlayMode.equals("BLUETOOTH")) {
					show();
				}

			} else {
				// Other receivers get a per-mode icon. An empty or unknown mode falls back to the
				// MOVIE name and icon, and only BLUETOOTH calls show().
				hide();
				if (onPlayMode.equals("MOVIE")) {
					setIcon(R.drawable.button_soundmode_1);

				} else if (onPlayMode.equals("MUSIC")) {
					setIcon(R.drawable.button_soundmode_2);

				} else if (onPlayMode.equals("GAME")) {
					setIcon(R.drawable.button_soundmode_3);

				} else if (onPlayMode.equals("PURE")) {
					setIcon(R.drawable.button_soundmode_4);

				} else if (onPlayMode.equals("BLUETOOTH")) {
					setName(getResources().getString(R.string.wd_sound_mode));
					setIcon(R.drawable.button_soundmode);
					show();

				} else {
					setName("MOVIE");
					setIcon(R.drawable.button_soundmode_1);
				}
			}

			setButtonClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);

					// The click sound plays even when the debounce rejects the click.
					if (!isClickEvent())
						return;

					if (mDlnaManagerCommon.getRenderer() == null)
						return;

					LogUtil.IN();
					// The renderer is read again here because it may have changed since refresh.
					boolean isDemo = (mDlnaManagerCommon.getRenderer()
							.getModelType() != RendererInfo.MODEL_TYPE_DEMO_AVR) ? false : true;
					boolean isTypeStereoReceiver = mDlnaManagerCommon
							.getRenderer().isTypeStereoReceiver();

					if (isDemo) {
						showAlertDemo();
					} else {
						soundmodeDialog(isTypeStereoReceiver);
					}
				}

			});
			setButtonTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns false only when the control zone is 1; true is how an
					// OnTouchListener reports the touch as handled.
					return (mRenderer
							.getControlZone() != 1) ? true
							: false;

				}
			});
		} else {
			setVisibility(GONE);
		}

	}

	/**
	 * soundMode must be non-null because it is upper-cased first. A blank or empty mode shows the
	 * generic label with show(), named modes call hide(), and anything else is shown as MOVIE.
	 * Stereo receivers then get the generic name and icon but keep the show/hide choice; for
	 * example, "music" gives the MUSIC icon, hidden, and the generic name and icon on a stereo
	 * receiver.
	 */
	@Override
	public void onSoundModeListChanged(String soundMode) {
		String DynamicSoundtmpPlayMode = soundMode.toUpperCase();
		setName(DynamicSoundtmpPlayMode);
		if (DynamicSoundtmpPlayMode.equals("MOVIE")) {
			setIcon(R.drawable.button_soundmode_1);
			hide();
		} else if (DynamicSoundtmpPlayMode.equals("MUSIC")) {
			setIcon(R.drawable.button_soundmode_2);
			hide();
		} else if (DynamicSoundtmpPlayMode.equals("GAME")) {
			setIcon(R.drawable.button_soundmode_3);
			hide();
		} else if (DynamicSoundtmpPlayMode.equals("PURE")) {
			setIcon(R.drawable.button_soundmode_4);
			hide();
		} else if (DynamicSoundtmpPlayMode.equals(" ") || DynamicSoundtmpPlayMode.equals("")) {
			setName(getResources().getString(R.string.wd_sound_mode));
			setIcon(R.drawable.button_soundmode);
			show();
		}else {
			setName("MOVIE");
			setIcon(R.drawable.button_soundmode_1);
			hide();
		}

		if ((mRenderer != null) && (mRenderer.isTypeStereoReceiver())) {
			setName(getResources().getString(R.string.wd_sound_mode));
			setIcon(R.drawable.button_soundmode);
		}
	}

	/**
	 * The dialog is dismissed before the base class pauses.
	 */
	@Override
	public void onPaused() {
		if (mSoundModeDialog != null && mSoundModeDialog.isShowing()) {
			mSoundModeDialog.dismiss();
		}
		super.onPaused();
	}

	@Override
	public void onPowerChanged(int zone, int power) {
		// Only zone 1 affects the dialog here, unlike the option button, which uses the renderer's
		// control zone.
		if (zone == 1) {
			checkpower(power);
		}
		super.onPowerChanged(zone, power);
	}

	private void checkpower(int power) {
		if (power != HomeControl.POWER_ON) {
			if (mSoundModeDialog != null) {
				if (mSoundModeDialog.isShowing()) {
					mSoundModeDialog.dismiss();
				}
			}
		}
	}

	/**
	 * The context must be an Activity; otherwise the cast throws and the catch returns with no
	 * dialog. The parameter carries isTypeStereoReceiver from the click handler, and mHomeScreen
	 * is passed to the dialog after show().
	 */
	public void soundmodeDialog(boolean mMusicModeTG) {
		try {
			Activity mTopActivity = (Activity) getContext();
			if (mTopActivity.isFinishing()) {
				LogUtil.d("return is activity is not available");
				return;
			}

			mSoundModeDialog = new SoundModeDialog(getContext(),
					R.style.AnimDialogBgDim, R.layout.list_popup, mMusicModeTG);
			mSoundModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

			mSoundModeDialog.setHomeScreen(mHomeScreen);
		} catch (Exception e) {
			// errors while showing the dialog are ignored
		}
	}

	/**
	 * Accepts a click only when at least CLICK_DELAY ms have passed since the last accepted one,
	 * and rejected clicks don't move the window. For example, a click accepted at 5000 means 5600
	 * is rejected (600 < 1000) and 6000 is accepted (1000 is not < 1000).
	 */
	public static boolean isClickEvent() {

		boolean isClickEvent = false;
		long currentTime = System.currentTimeMillis();

		if (currentTime - mOldClickTime < CLICK_DELAY) {
			return isClickEvent;
		}

		isClickEvent = true;
		mOldClickTime = currentTime;

		return isClickEvent;
	}

	/**
	 * Unlike refresh, this can also hide the button when sound mode becomes unavailable.
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		if (mDlnaManagerCommon != null) {
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null) {
				renderer.getControlZone();
				if (renderer.isAvailableSoundMode()) {
					setVisibility(VISIBLE);
				} else {
					setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Only one demo alert is kept, so an earlier one is dismissed first. OK clears the reference
	 * and resets HomeStatusHolder's function-executing flag.
	 */
	private void showAlertDemo() {
		if (null != mDialog) {
			mDialog.dismissDialog();
			mDialog = null;
		}

		mDialog = new DialogManager(getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				mDialog = null;
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.d(getContext()
						.getString(R.string.wd_sentence_28));
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}
}
