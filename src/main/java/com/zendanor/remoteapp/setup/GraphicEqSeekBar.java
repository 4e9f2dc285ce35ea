/*
 * One vertical graphic EQ band control. It wraps a VerticalSeekBar, a frequency label, an optional
 * value label, a gray-out overlay and a floating value popup. Each progress change is turned into
 * a dB value by the setup's getDbValueFromProgress and shown as text. When no value label is
 * given, touching the bar shows the popup over the thumb and hides it after 2 s. Releasing the
 * thumb sends the band's new dB value on a worker thread and, 250 ms later on the main thread,
 * asks the setup to reread the channel parameters. initialize must run before any method that uses
 * the setup or the seek bar.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.VerticalSeekBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GraphicEqSeekBar extends LinearLayoutEx {

	/**
	 * Delay in ms between sending a band value and requesting the channel parameters back.
	 */
	private static final int SETCOMMAND_INTERVAL = 250;

	private static final int VALUE_DIALOG_DISMISS = 1;
	private static final int VALUE_DIALOG_DISMISS_DELAYTIME = 2000;

	private GraphicEqSetup mGraphicEqSetup = null;
	private TextView mFreqTextView = null;
	private TextView mValueTextView = null;
	private VerticalSeekBar mSeekBar = null;
	private RelativeLayoutEx mGrayoutView = null;
	private GraphicEqValueTextDialog mValueDialog = null;
	/**
	 * Band index, passed to setCurrentEQSetting and to dismissOtherValueTextDialogs.
	 */
	int mBarNo = 0;

	public GraphicEqSeekBar(Context context) {
		super(context);
	}

	void initialize(GraphicEqSetup setup, TextView FreqTextView, TextView ValueTextView, VerticalSeekBar seekBar,
															RelativeLayoutEx grayoutView, int BarNo) {

		mGraphicEqSetup = setup;
		mFreqTextView = FreqTextView;
		mValueTextView = ValueTextView;

		mSeekBar = seekBar;
		mSeekBar.setOnSeekBarChangeListener(new ChangeSeekBarListener());

		mGrayoutView = grayoutView;
		mGrayoutView.setVisibility(View.INVISIBLE);


		mBarNo = BarNo;
		mValueDialog = new GraphicEqValueTextDialog(getContext());

		// The popup is shown and dismissed once here so its decor view can report a height before
		// it is first positioned.
		setValueDialogHeight();

		updateDbValueInfo();
	}

	private void updateDbValueInfo() {

		int progress = mSeekBar.getProgress();
		float value = mGraphicEqSetup.getDbValueFromProgress(progress);

		if (mValueTextView != null)
			mValueTextView.setText(String.valueOf(value));

		if (mValueDialog != null)
			mValueDialog.setValue(value);
	}

	private void updateValue(final int progress)
	{
		// Each release creates its own single-thread executor; shutdown() lets the queued task
		// finish and then ends the thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The reply request is posted to the main looper so sendGetChParamCommand runs on the UI
		// thread, not on the worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				sendSetCommand(progress); // set param command

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					mGraphicEqSetup.sendGetChParamCommand();
					}
				}, SETCOMMAND_INTERVAL);
			}
		});
		executor.shutdown();
	}
	
	private class ChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		boolean isTouching = false;
		boolean isEnableSetCmd = false;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Values above the maximum are pulled back, for example 30 with a max of 24 becomes
			// 24.
			seekBar.setProgress((progress > seekBar.getMax()) ? seekBar.getMax() : progress);
			updateDbValueInfo();

			// While the finger is down and there is no inline label, the popup is shown again on
			// each move so it follows the thumb and its 2 s timer restarts.
			if (isTouching) {
				if (mValueTextView == null) {
					showValueDialog();
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTouching = true;
			isEnableSetCmd = true;

			if (mValueTextView == null) {
				showValueDialog();
			}

			// Only this band's popup is left visible.
			mGraphicEqSetup.dismissOtherValueTextDialogs(mBarNo);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
			// The analytics event is sent only while the change status is false; setting it true
			// stops later releases from sending it again.
			if (!FirebaseAnalyticsModel.getChangeStatus()) {
				if (FirebaseAnalyticsModel.getEqState()) {

					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Headphone EQ", "", 0);
				} else {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Graphic EQ", "", 0);
				}
				FirebaseAnalyticsModel.setChangeStatus(true);
			}

			isTouching = false;
			isEnableSetCmd = true;

			int progress = seekBar.getProgress();
			updateValue(progress);
		}
	}

	public void updateEqBarGrayoutView(int state)
	{
		int visibility;

		// State 1 shows the overlay; any other value hides it.
		if(state == 1)
		{
			visibility = View.VISIBLE;
		}
		else
		{
			visibility = View.INVISIBLE;
		}

		mGrayoutView.setVisibility(visibility);
	}

	public void sendSetCommand(int progress) {

		float dbValue = mGraphicEqSetup.getDbValueFromProgress(progress);
		// The channel is read when the command is sent, on the worker thread, not when the touch
		// began.
		int channel = mGraphicEqSetup.getChStatus();

		mGraphicEqSetup.setCurrentEQSetting(channel, mBarNo , Float.toString(dbValue));
	}

	public void setSeekBarProgress(int progress) {

		if (mSeekBar != null) {
			mSeekBar.setProgressAndThumb(progress);
			// Keeps the label and popup text in step with a progress set from code.
			updateDbValueInfo();
		}
	}

	public void setSeekBarMax(int max) {

		if (mSeekBar != null) {
			mSeekBar.setMax(max);
		}
	}

	public void setFreqDispName(String dispName) {

		if (mFreqTextView != null) {
			mFreqTextView.setText(dispName);
		}
	}

	private void showValueDialog() {

		setValueDialogPosition();

		if (mValueDialog != null) {
			mValueDialog.show();

			// Any pending auto-dismiss is cancelled so the 2 s period restarts from this show.
			if (mHandler.hasMessages(VALUE_DIALOG_DISMISS)) {
				mHandler.removeMessages(VALUE_DIALOG_DISMISS);
			}
			mHandler.sendEmptyMessageDelayed(VALUE_DIALOG_DISMISS, VALUE_DIALOG_DISMISS_DELAYTIME);
		}
	}

	// Timer
	private Handler mHandler = new Handler() {

		// This Handler was created without a looper argument, so it uses the looper of the thread
		// that built this view.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case VALUE_DIALOG_DISMISS:
				if (mValueDialog != null) {
					mValueDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	public void dismissValueDialog() {
		if (mValueDialog != null) {
			if (mHandler.hasMessages(VALUE_DIALOG_DISMISS)) {
				mHandler.removeMessages(VALUE_DIALOG_DISMISS);
			}

			mValueDialog.dismiss();
		}
	}

	private void setValueDialogHeight() {

		if (mValueDialog != null) {

			mValueDialog.show();

			if (mValueDialog.isShowing()) {

				// The runnable runs after the current layout pass, so setDialogHeight reads the
				// decor view's measured height even though dismiss follows at once.
				mValueDialog.getWindow().getDecorView().post(new Runnable() {

					@Override
					public void run() {

						mValueDialog.setDialogHeight();
					}

				});

				mValueDialog.dismiss();
			}
		}
	}

	private void setValueDialogPosition() {

		if (mSeekBar != null) {
			int[] location = new int[2];
			mSeekBar.getLocationOnScreen(location);

			if (mValueDialog != null) {

				Rect window = new Rect();
				getWindowVisibleDisplayFrame(window);
				mValueDialog.setScreenSize(window);

				float y = 0;
				Rect rect = mSeekBar.getSeekBarThumb().getBounds();
				// Despite its name, this is half the thumb's width; it centres the popup's x on
				// the thumb.
				int thumbWidth = (rect.right - rect.left) / 2;
				float x = location[0] + thumbWidth;

				// 76 dp converted to pixels and rounded up by 0.5, for example 152.5 at density 2.
				float arrowHeight = getContext().getResources().getDisplayMetrics().density * 76 + 0.5f;
				float height = mSeekBar.getHeight();
				int left = rect.left;

				// Example: bar top at 300, thumb left 100, bar height 600 and arrow height 152.5
				// give y = 647.5.
				y = location[1] - left + height - arrowHeight;

				mValueDialog.setDialogPosition(x, y);
			}
		}
	}
}
