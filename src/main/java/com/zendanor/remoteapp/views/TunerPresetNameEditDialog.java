/*
 * Shows a dialog for renaming one tuner preset. It displays the preset's number, band and
 * frequency, fills an edit box with the current name, and offers default, cancel and OK buttons.
 * On OK the typed name is checked against a character pattern and a length limit. A valid name is
 * sent through the tuner control, a transparent progress dialog is shown, a daemon timer hides it
 * after a fixed wait, and the owning tuner screen is asked to refresh. Pausing releases the tuner
 * control, after which button presses do nothing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TunerPresetNameEditDialog extends CommonDialog implements View.OnClickListener {

	/**
	 * Accepts one or more characters from ASCII letters, digits, space and the listed ASCII
	 * punctuation ranges; chosen in onCreate when DMUtil.isFY23AVR is false.
	 */
	private static final String INPUT_DIGITS_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
	/**
	 * Same ranges as the older pattern plus the Latin range U+00C0 to U+017E and a set of single
	 * symbols such as the euro sign; chosen when DMUtil.isFY23AVR is true.
	 */
	private static final String INPUT_DIGITS_FY23 = "^[a-zA-Z0-9\u00C0-\u017E -/:-@\\[-\\`\\{-\\~\\\u00A9\\\u00A3\\\u00A1\\\u00BF\\\u00B1\\\u00BB\\\u00AB\\\u00AF\\\u00A2\\\u00BA\\\u00A4\\\u00A7" +
            "\\\u20AC" +
            "]+$";

    /**
     * Delay before the timer hides the progress dialog, whatever the state of the rename request.
     */
    private static final int WAITTIME = 5000;// millisecond

	/**
	 * Upper bound on name length checked when OK is pressed; for example a 9-character name is
	 * rejected with an input error.
	 */
	private static final int PRESET_NAME_MAX_LENGTH = 8;

	// resource id definition
	private static final int LAYOUT_ID = R.layout.tuner_preset_name_edit_dialog;
	private static final int DEFAULT_NUMBER_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_number;
	private static final int DEFAULT_BAND_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_band;
	private static final int DEFAULT_FREQ_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_freq;
	private static final int PRESET_EDIT_TEXT_ID = R.id.tuner_preset_name_edit_dialog_edit_name;
	private static final int SET_DEFAULT_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_default_button;
	private static final int CANCEL_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_cancel_button;
	private static final int OK_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_ok_button;

	private TextView mNumberTextView;
	private TextView mBandTextView;
	private TextView mFreqTextView;
	private EditText mPresetNameEditText;
	private Button mDefaultButton;
	private Button mCancelButton;
	private Button mOkButton;

	private ControlTuner mControlTuner = null;
	private TunerControl mTunerControl = null;
	private String mPresetNumberString = null;
	private String mBandString = null;
	private String mPresetNameString = null;
	private String mFreqString = null;
    /**
     * Pattern used by the OK check; it is assigned only in onCreate, so onClick relies on onCreate
     * having run first.
     */
    private String INPUT_DIGITS;

    private TransparentProgressDialog mDialog = null;
	/**
	 * Only one timer is kept; setDismissProgressTimer cancels the previous one before scheduling a
	 * new one.
	 */
	private Timer mDissmissProgressTimer = null;
	/**
	 * Posted with a delay from onWindowFocusChanged so the keyboard is requested only after the
	 * window has gained focus.
	 */
	private final Runnable showKeybordDelay = new Runnable() {
		@Override
		public void run() {

			// display soft keyboard.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mPresetNameEditText, 0);

		}
	};

	/**
	 * Stores the owning tuner screen, the control used to read and write preset names, and the
	 * texts to show; the views themselves are bound later in onCreate.
	 */
	public TunerPresetNameEditDialog(Context context, int theme, ControlTuner tuner, TunerControl tunerControl, String presetNumber, String bandString,
			String presetName, String freqString) {
		super(context, theme);
		mControlTuner = tuner;
		mTunerControl = tunerControl;
		mPresetNumberString = presetNumber;
		mBandString = bandString;
		mPresetNameString = presetName;
		mFreqString = freqString;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);

		initView();

		// Giving the edit box focus here lets onWindowFocusChanged find it as the current focus
		// and open the keyboard.
		if (null != mPresetNameEditText) {
			mPresetNameEditText.requestFocus();
		}
		if(DMUtil.isFY23AVR) {
            INPUT_DIGITS = INPUT_DIGITS_FY23;
        }else {
            INPUT_DIGITS = INPUT_DIGITS_OLD;
        }
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp
	 * .service.DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon dmc) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only when the name box holds focus; the 250 ms delay gives the input method time before
		// showSoftInput is called.
		if (hasFocus && mPresetNameEditText == getCurrentFocus()) {
			Handler mHandler = new Handler();
			// set delay for InputMethodManager.
			mHandler.postDelayed(showKeybordDelay, 250);
		}
	}

	/**
	 * Also called from refreshTunerPresetNameEditDialog, so each call looks up the views again,
	 * rewrites their text and registers the same listener again.
	 */
	private void initView() {
		mNumberTextView = (TextView) findViewById(DEFAULT_NUMBER_ID);
		mBandTextView = (TextView) findViewById(DEFAULT_BAND_ID);
		mFreqTextView = (TextView) findViewById(DEFAULT_FREQ_ID);
		mPresetNameEditText = (EditText) findViewById(PRESET_EDIT_TEXT_ID);
		mDefaultButton = (Button) findViewById(SET_DEFAULT_BUTTON_ID);
		mCancelButton = (Button) findViewById(CANCEL_BUTTON_ID);
		mOkButton = (Button) findViewById(OK_BUTTON_ID);

		if (mNumberTextView != null) {
			mNumberTextView.setText(mPresetNumberString);
		}
		if (mBandTextView != null) {
			mBandTextView.setText(mBandString);
		}
		if (mFreqTextView != null) {
			mFreqTextView.setText(mFreqString);
		}
		if (mPresetNameEditText != null) {
			// This sets a line count, not a character count; the 8-character limit is checked in
			// onClick.
			mPresetNameEditText.setMaxLines(PRESET_NAME_MAX_LENGTH);

			mPresetNameEditText.setText(mPresetNameString);	
			// get cursorPosition.
			int cursorPosition = 0;
			// Places the caret after the last character: a prefilled name of 4 characters puts it
			// at index 4, and an empty name puts it at 0.
			cursorPosition = ((SpannableStringBuilder) mPresetNameEditText.getText()).toString().length();
			// set selection.
			if (cursorPosition > 0) {
				// set selection to the last character location.
				int cursorPosition_last = cursorPosition;
				mPresetNameEditText.setSelection(cursorPosition_last);
			} else if (cursorPosition == 0) {
				// set selection to the head location.
				mPresetNameEditText.setSelection(0);
			}
		}
		if (mCancelButton != null) {
			mCancelButton.setOnClickListener(this);
		}

		if (mOkButton != null) {
			mOkButton.setOnClickListener(this);
		}

		if (mDefaultButton != null) {
			mDefaultButton.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View srcView) {
		SoundEffect.start(SoundEffect.CLICK);

		if (mTunerControl != null) {
			// The default-name flow opens only for a two-character preset number; a press with any
			// other length does nothing.
			if (srcView.getId() == SET_DEFAULT_BUTTON_ID) {
				if (mPresetNumberString.length() == 2) {

					// This dialog and the preset number are handed to the confirm dialog, and this
					// dialog stays open beneath it.
					TunerConfirmDefaultNameDialog TunerConfirmDefaultNameDialog = new TunerConfirmDefaultNameDialog(
							getContext(), mTunerControl, this, R.style.AnimDialogBgDim, mPresetNumberString);

					TunerConfirmDefaultNameDialog.show();
				}
			} else if (srcView.getId() == CANCEL_BUTTON_ID) {
				dismiss();
			} else if (srcView.getId() == OK_BUTTON_ID) {
				if (mPresetNameEditText != null) {
					// The event is recorded before validation, so rejected inputs are counted as
					// well.
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Preset Rename",
							mPresetNumberString, 0);
					// Rejected when the preset number is not two characters, when the text matches
					// neither the pattern nor the empty string, or when it is longer than 8. For
					// example, preset 05 with ABC is sent, ABCDEFGHI (9 characters) shows an input
					// error, and empty text is sent as is.
					String inputText = ((SpannableStringBuilder) mPresetNameEditText.getText()).toString();

					// not 2-digit preset number or not valid preset name then
					// show input error
					if (mPresetNumberString.length() != 2 || !(inputText.matches(INPUT_DIGITS) || inputText.equalsIgnoreCase(""))
							|| inputText.length() > PRESET_NAME_MAX_LENGTH) {

						DialogManager dm = new DialogManager(getContext());
						dm.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
						if (!dm.isShowing()) {
							dm.show();
						}

					} else {
						// start transparent progress dialog and kick timeout
						// time counter.
						setDismissProgressTimer();
						// start progress dialog.
						showProgress();

						// The timer and progress dialog start before the command, so the progress
						// dialog has a bounded lifetime; this dialog then closes and the tuner
						// screen is refreshed.
						mTunerControl.setTunerPresetName(mPresetNumberString, inputText);
						dismiss();
						refreshControlTunerPresetEditScreen();
					}
				}
			}
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// The field is nulled after unInit, so onClick ignores every later press.
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		// dismiss dialog.
		dismissProgress();
		if (this.isShowing()) {
			dismiss();
		}
	}

	public void refreshControlTunerPresetEditScreen() {
		if (mControlTuner != null) {
			mControlTuner.refreshPresetEditScreen();
		}
	}

	/**
	 * Reloads the name from the tuner control and trims it; a null or blank result becomes an
	 * empty string. If the preset number or the control is null, the previous name is kept. The
	 * views are then refilled through initView.
	 */
	public void refreshTunerPresetNameEditDialog() {

		if (mPresetNumberString != null) {
			if (null != mTunerControl) {
                mPresetNameString = null;
                String presetName = mTunerControl.getTunerPresetName(mPresetNumberString);

                if (null != presetName) {
                    if(!presetName.trim().equalsIgnoreCase("")) {
                        mPresetNameString = presetName.trim();
                    }else {
                        mPresetNameString = "";
                    }
                }else {
                    mPresetNameString = "";
                }
			}
		}

		// show view
		initView();
	}

	/** private class for update UI at timer task time. */
	private class DissmissProgressTask extends TimerTask {

		/**
		 * Bound to the main looper because run executes on the Timer's thread, while the progress
		 * dialog must be dismissed on the UI thread.
		 */
		Handler mHandler = new Handler(getContext().getMainLooper());

		@Override
		public void run() {
			LogUtil.IN();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			});
		}
	}

	/**
	 * show progress dialog.
	 */
	private void showProgress() {
		LogUtil.IN();
		// A progress dialog that is already showing is dismissed and replaced, so mDialog tracks
		// at most one.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new TransparentProgressDialog(getContext());
		// The user can close the progress dialog before the timer does.
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * dismiss progress dialog.
	 */
	private void dismissProgress() {
		LogUtil.IN();
		// mDialog stays set, and the isShowing check makes repeated calls do nothing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void setDismissProgressTimer() {
		LogUtil.IN();
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		// Runs on a daemon thread, so a pending task does not keep the process alive.
		mDissmissProgressTimer = new Timer(true);
		mDissmissProgressTimer.schedule(new DissmissProgressTask(), WAITTIME);
	}

}
