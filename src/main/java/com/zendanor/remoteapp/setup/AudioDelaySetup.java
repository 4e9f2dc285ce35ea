/*
 * Lets the user set the device's audio delay in milliseconds with a seek bar and minus/plus
 * buttons, through a HomeControl. initialize creates the control and reads the current delay. It
 * then either shows the gray-out overlay, when the reading is 999, or sets the slider and wires up
 * the buttons. Each change, from a button step or a finished slider drag, is logged for analytics,
 * sent to the device and passed as formatted text to the left-pane listener held by Audio.
 * onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;

public class AudioDelaySetup extends Setup.SetupViewBase {
	private HomeControl mHomeControl;
	private SeekBar mSeekBar;
	private TextView mValueTextView;
	private RendererInfo mSetupRenderer;

	/**
	 * Minimum gap in milliseconds between two accepted button clicks.
	 */
	private static final long CLICK_DELAY = 1000;
	/**
	 * Static, so one throttle is shared by both buttons and by every instance of this class.
	 */
	private static long mOldClickTime = 0;

	public AudioDelaySetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		return R.string.wd_app_audiodelay;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
		// After this page, the next page shown by default is the subwoofer level page.
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
	}

	@Override
	public void onPaused() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object initArg) {
		mValueTextView = (TextView) findViewById(R.id.value);
		mSeekBar = (SeekBar) findViewById(R.id.AudioDelaySeekbar);
		// The listener refreshes the text on every progress change but sends to the device only
		// when the drag ends.
		mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());
		ImageButton mImageButton1 = (ImageButton) findViewById(R.id.AudioDelayMinusButton);
		ImageButton mImageButton2 = (ImageButton) findViewById(R.id.AudioDelayPlusButton);
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.AudioDelayGrayOut);
		View mGrayOutView = findViewById(R.id.grayout);

		DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
		// getting current DLNA speaker information
		RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
		setSetupRenderer(rendererInfo);
		if (mHomeControl == null) {
			mHomeControl = dlnaManagerCommon.createHomeControl(this);
		}
		// The current delay is read directly and used as both slider position and text.
		int result = mHomeControl.getAudioDelay();
		// 999 means audio delay is not available
		if (result == 999) {
			// On this path the buttons get no listeners, and only the overlay is shown.
			mLinearLayout.setVisibility(View.VISIBLE);
			mGrayOutView.setVisibility(View.VISIBLE);
			return;
		} else {
			// setProgress calls back only when the value changes, so the text is set explicitly
			// first.
			updateValueText(result);
			mSeekBar.setProgress(result);
			mImageButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click sound plays even when the throttle then drops the click.
					SoundEffect.start(SoundEffect.CLICK);
					if (!isClickEvent()) {
						return;
					}
					// Clamped at 0, so a minus at 0 still sends 0 to the device.
					int kanseiMinus = Math.max(0, mSeekBar.getProgress() - 1);
					String tmpKanseiMinus = Integer.toString(kanseiMinus);

					{

						DMFAHandler
								.trackingGuardTimerMultiThreadStart(
										DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
										"Audio - Audio Delay Up/Down",
										tmpKanseiMinus,
										0,
										5000,
										"AudioDelayUpDn",
										0);
					}
					
					mHomeControl.setAudioDelay(kanseiMinus);
					// Setting progress in code updates the text through the listener, but it does
					// not send again, because sending happens only on stop tracking.
					mSeekBar.setProgress(kanseiMinus);
					notifyToLeftPain(kanseiMinus);
				}
			});
			mImageButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundEffect.start(SoundEffect.CLICK);
					if (!isClickEvent()) {
						return;
					}
					// Clamped at the seek bar's maximum, mirroring the minus button.
					int kanseiplus = Math.min(mSeekBar.getMax(), mSeekBar.getProgress() + 1);
					String tmpKanseiPlus = Integer.toString(kanseiplus);

					{

						DMFAHandler
								.trackingGuardTimerMultiThreadStart(
										DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
										"Audio - Audio Delay Up/Down",
										tmpKanseiPlus,
										0,
										5000,
										"AudioDelayUpDn",
										0);
					}
					
					mHomeControl.setAudioDelay(kanseiplus);
					mSeekBar.setProgress(kanseiplus);
					notifyToLeftPain(kanseiplus);
				}
			});
		}
	}

	/* value is UI display value. */
	private void updateValueText(int value) {
		// Produces, for example, "40 " followed by the localized millisecond unit.
		String valueText = String.valueOf(value) + " "
				+ getContext().getResources().getString(R.string.wd_setup_audiodelay_msec);
		mValueTextView.setText(valueText);
	}

	private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the last progress seen so onStopTrackingTouch can send it.
		 */
		int changevalue;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changevalue = mSeekBar.getProgress();
			updateValueText(changevalue);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			String tmpChangeValue = Integer.toString(changevalue);

			{

				DMFAHandler
						.trackingGuardTimerMultiThreadStart(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
								"Audio - Audio Delay Slider",
								tmpChangeValue,
								0,
								5000,
								"AudioDelaySlider",
								0);
			}
			
			// Sent once per drag, when the user releases the slider.
			mHomeControl.setAudioDelay(changevalue);
			notifyToLeftPain(changevalue);
		}
	}

	// Notify Audio Delay Time to Left pane
	private void notifyToLeftPain(int safeProgress) {
		// Left pain Notifying
		RightToLeftPainAudioNotify mLeftPainAudioNotify = new RightToLeftPainAudioNotify();
		// The listener is fetched from Audio's holder on each call and invoked directly; the
		// notify object only holds it for the length of this call.
		Audio.RightToLeftPainAudioListener mLeftPainAudioListener = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
		mLeftPainAudioNotify.setListener(mLeftPainAudioListener);
		mLeftPainAudioListener.onAudioDelayUserChanged(String.valueOf(safeProgress) + " "
				+ getContext().getResources().getString(R.string.wd_setup_audiodelay_msec));
		mLeftPainAudioNotify.removeListener();
	}

	public class RightToLeftPainAudioNotify {

		private Audio.RightToLeftPainAudioListener mLeftPainAudioListener;

		public RightToLeftPainAudioNotify() {
			mLeftPainAudioListener = null;
		}

		public void setListener(Audio.RightToLeftPainAudioListener listener) {
			mLeftPainAudioListener = listener;
		}

		public void removeListener() {
			mLeftPainAudioListener = null;
		}
	}

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo mSetupRenderer) {
		this.mSetupRenderer = mSetupRenderer;
	}

	public static boolean isClickEvent() {
		// The first click always passes because the stored time starts at 0. Clicks at 5000, 5600
		// and 6100 ms give accept, reject (600 ms gap) and accept (1100 ms after 5000).
		long newClickTime = System.currentTimeMillis();
		long clickDelay = newClickTime - mOldClickTime;
		if (clickDelay < CLICK_DELAY)
			return false;
		// Only accepted clicks move the timestamp, so rejected ones do not extend the wait.
		mOldClickTime = newClickTime;
		return true;
	}

}
