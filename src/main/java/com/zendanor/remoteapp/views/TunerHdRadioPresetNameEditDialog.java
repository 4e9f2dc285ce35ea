/*
 * Lets the user rename one HD Radio preset. The constructor receives the preset number, band,
 * current name and frequency strings, which initView displays, with the current name in an
 * editable field. OK validates the edited name and either sends setHDRadioPresetName through the
 * TunerHdRadioControl or shows an input error alert. The default button hands this dialog and its
 * control to a TunerHdRadioConfirmDefaultNameDialog, which closes this dialog after a reset.
 * Pausing releases the control, and from then on every button is ignored.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class TunerHdRadioPresetNameEditDialog extends CommonDialog implements View.OnClickListener {
	private static final int LAYOUT_ID = R.layout.tuner_preset_name_edit_dialog;
	private static final int DEFAULT_NUMBER_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_number;
	private static final int DEFAULT_BAND_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_band;
	private static final int DEFAULT_FREQ_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_freq;
	private static final int PRESET_EDIT_TEXT_ID = R.id.tuner_preset_name_edit_dialog_edit_name;
	private static final int SET_DEFAULT_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_default_button;
	private static final int CANCEL_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_cancel_button;
	private static final int OK_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_ok_button;
	/**
	 * The pattern is anchored at both ends with a + quantifier. The whole name must therefore be
	 * one or more letters, digits, spaces or characters in the listed ASCII punctuation ranges,
	 * and an empty name never matches.
	 */
	private static final String INPUT_DIGITS = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

	private Context mContext = null;
	private ControlTuner mControlTuner = null;
	private TunerHdRadioControl mTunerHdRadioControl = null;
	private RendererInfo mRendererInfo = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private String mPresetNumberString = null;
	private String mBandString = null;
	private String mPresetNameString = null;
	private String mFreqString = null;

	private TextView mNumberTextView = null;
	private TextView mBandTextView = null;
	private EditText mPresetNameEditText = null;
	private TextView mFreqTextView = null;
	private Button mDefaultButton = null;
	private Button mCancelButton = null;
	private Button mOkButton = null;

	/**
	 * The preset number string is shown and is also the key sent to the control. It must be
	 * exactly two characters long for any change to be sent.
	 */
	public TunerHdRadioPresetNameEditDialog(Context context, int style, ControlTuner mContTuner, TunerHdRadioControl mHdRadioControl,
			String presetNumberString,
			String bandString,
			String presetNameString,
			String freqString
			) {
		super(context, style);
		mContext = context;
		mControlTuner = mContTuner;
		this.mTunerHdRadioControl = mHdRadioControl;
		this.mPresetNumberString = presetNumberString;
		this.mBandString = bandString;
		this.mPresetNameString = presetNameString;
		this.mFreqString = freqString;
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
		mNumberTextView = (TextView)findViewById(DEFAULT_NUMBER_ID);
		mBandTextView = (TextView)findViewById(DEFAULT_BAND_ID);
		mFreqTextView = (TextView)findViewById(DEFAULT_FREQ_ID);
		mPresetNameEditText = (EditText)findViewById(PRESET_EDIT_TEXT_ID);
		mDefaultButton = (Button)findViewById(SET_DEFAULT_BUTTON_ID);
		mCancelButton = (Button)findViewById(CANCEL_BUTTON_ID);
		mOkButton = (Button)findViewById(OK_BUTTON_ID);

		if ( mNumberTextView != null )		mNumberTextView.setText(mPresetNumberString);
		if ( mBandTextView != null )		mBandTextView.setText(mBandString);
		if ( mFreqTextView != null )		mFreqTextView.setText(mFreqString);

		if ( mPresetNameEditText != null ) {
			mPresetNameEditText.setText(mPresetNameString);
			String text = ((SpannableStringBuilder) mPresetNameEditText.getText()).toString();
			int iLen = text.length();
			// This puts the cursor before the last character; for example, a five-character name
			// gives selection 4. An empty name gets position 0.
			if ( iLen > 0) {
				mPresetNameEditText.setSelection(iLen- 1);
			} else if ( iLen == 0 ) {
				mPresetNameEditText.setSelection(0);
			}
		}

		if ( mCancelButton != null )		mCancelButton.setOnClickListener(this);
		if ( mOkButton != null )			mOkButton.setOnClickListener(this);
		if ( mDefaultButton != null )		mDefaultButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		if( mTunerHdRadioControl != null) {
			int viewId = view.getId();

			if (viewId == SET_DEFAULT_BUTTON_ID )	 {
				// A preset number of any other length makes the button do nothing; for example,
				// "07" opens the confirmation while "7" does not.
				if ( mPresetNumberString.length() == 2 ) {
					// The same control object is shared with the confirmation dialog, which calls
					// unInit on it when that dialog is paused.
					TunerHdRadioConfirmDefaultNameDialog confirmDefaultNameDialog =
							new TunerHdRadioConfirmDefaultNameDialog(getContext(), mTunerHdRadioControl, this,
									R.style.AnimDialogBgDim, mPresetNumberString);
					confirmDefaultNameDialog.show();
				}

				else {
					return;
				}
			} else if ( viewId == OK_BUTTON_ID ) {
				if ( mPresetNameEditText != null ) {
					String text = ((SpannableStringBuilder) mPresetNameEditText.getText()).toString();
					// All three checks must pass. For example, "ROCK 1" with preset "03" is sent,
					// while an empty name, a nine-character name or a one-character preset number
					// brings up the alert and leaves this dialog open for correction.
					if ( ( mPresetNumberString.length() == 2 ) && ( text.matches(INPUT_DIGITS) ) && ( text.length() <= 8 ) ) {
						mTunerHdRadioControl.setHDRadioPresetName(mPresetNumberString, text);
						dismiss();
					} else {
						DialogManager alertDialog = new DialogManager(getContext());
						alertDialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
						// The alert is shown only if it is not already showing.
						if ( !alertDialog.isShowing() ) {
							alertDialog.show();
						}
					}
				} else {
					return;
				}
			} else if ( viewId == CANCEL_BUTTON_ID ) {
				dismiss();
			}
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();

		// The control is shared with any confirmation dialog opened from here, so this unInit
		// applies to the object that dialog holds too. Nulling the field makes onClick ignore
		// later presses.
		if ( mTunerHdRadioControl != null ) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}

		if ( isShowing() ) {
			dismiss();
		}
	}
}
