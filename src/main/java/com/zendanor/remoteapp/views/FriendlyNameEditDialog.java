/*
 * A dialog for renaming the connected renderer. It fills a text field and a radio group of preset
 * room names from the renderer info, checks the typed name against a character pattern, and sends
 * it through HomeControl. While it waits it shows a progress indicator guarded by a 7-second
 * timer. refresh must run before the dialog is created, because initScreen reads mRendererInfo
 * without a null check. When the renderer reconnects, onRendererConnectionChanged compares the
 * reported name with the edit text: a match completes the edit and notifies the listener, and a
 * mismatch triggers limited resends.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.ExtraNewSymbolsInputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.setup.FriendlyNameSetup;
import com.zendanor.remoteapp.setup.SetupListenerInterface;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class FriendlyNameEditDialog extends CommonDialog implements
		android.view.View.OnClickListener, ContentSearchEditTextListener {

	/* constant */
	private static final String MATCHES_STRICT_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
	private static final String MATCHES_STRICT_FY23 = "^[a-zA-Z0-9\u00c0-\u017e -/:-@\\[-\\`\\{-\\~\\©\\£\\¡\\¿\\±\\»\\«\\¯\\¢\\º\\¤\\§\\€]+$";
	/**
	 * Delay in milliseconds before DissmissProgressTask reloads the renderer list and closes the
	 * progress indicator.
	 */
	private static final int WAITTIME_EDIT_FRIENDLYNAME = 7000; // [msec]
	/**
	 * Upper bound on resend rounds in onRendererConnectionChanged; mRetryCounter is compared
	 * against it.
	 */
	private static final int MAX_RETRY_TIMES = 5;

	/* member variable */
	private ContentSearchEditText mNameEdit;
	private TransparentProgressDialog mDialog;
	private SetupListenerInterface mListener;
	private FriendlyNameSetup mFriendlyNameSetup;
	private DlnaManagerCommon mDlnaManagerCommon;
	private RendererInfo mRendererInfo;
	private HomeControl mHomeControl;
	/**
	 * Holds the constructor argument only until initScreen overwrites it with the renderer's
	 * current friendly name.
	 */
	private String mFriendyNameString;
	private Timer mDissmissProgressTimer = null;
	/**
	 * Null until initScreen picks the old or FY23 pattern, so the same pattern serves the editor
	 * action and the OK button.
	 */
	private String MATCHES_STRICT;
	/**
	 * True while a resend is in flight. setFriendlyName then skips the timer and progress, and the
	 * next mismatched reconnection only clears the flag.
	 */
	private boolean isRetryEditFriendlyName = false;
	private boolean mIsSystemDemo;
	private boolean mIsNetworkPlayerDemo;
	/**
	 * Counts resend rounds. Only completeEdit resets it, so rounds accumulate across reconnections
	 * until a match.
	 */
	private int mRetryCounter = 0;

	/**
	 * Does not touch the renderer; mRendererInfo arrives later through refresh.
	 */
	public FriendlyNameEditDialog(Context context, HomeControl homeControl, SetupListenerInterface listener, FriendlyNameSetup friendlyNameSetup, int theme, String original_friendyname_string) {
		super(context, theme);

		mHomeControl = homeControl;
		mListener = listener;
		mFriendlyNameSetup = friendlyNameSetup;
		mFriendyNameString = original_friendyname_string;
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		super.onPaused();

		dismissProgress();

		// Releases HomeControl and drops the reference, so no name can be sent after a pause.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendly_name_edit_dialog);
		initScreen();

		applyDialogSystemInsets(findViewById(android.R.id.content));
	}

	private void initScreen() {
		LogUtil.IN();

		mNameEdit = (ContentSearchEditText) findViewById(R.id.friendlyNameEditText);
		// A 30-character length cap plus a character filter whose set matches the pattern chosen
		// alongside it, so typed input and validation agree.
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new InputFilter.LengthFilter(30);
		if (DMUtil.isFY23AVR == true) {
			FilterArray[1] = new ExtraNewSymbolsInputFilter();
			MATCHES_STRICT = MATCHES_STRICT_FY23;
		} else {
			FilterArray[1] = new Ascii7InputFilter();
			MATCHES_STRICT = MATCHES_STRICT_OLD;
		}
		mNameEdit.setFilters(FilterArray);
		mNameEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing the keyboard action validates exactly like the OK button.
						// Returning false lets the default editor action still run.
						if (v.getText().toString().matches(MATCHES_STRICT)) {
							String friendlyname = v.getText().toString();
							setFriendlyName(friendlyname);
						} else {
							DialogManager dialog = new DialogManager(getContext());
							dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
									DumbDialogOnClickListener.getInstance());
							dialog.show();
						}
						return false;
					}
				});
		mNameEdit.setContentSearchEditTextListener(this);
		initializeFriendlyName();

		((Button) findViewById(R.id.OkButton)).setOnClickListener(this);
		((Button) findViewById(R.id.CancelButton)).setOnClickListener(this);

		RadioButton radio1 = (RadioButton) findViewById(R.id.radio1);
		RadioButton radio2 = (RadioButton) findViewById(R.id.radio2);
		RadioButton radio3 = (RadioButton) findViewById(R.id.radio3);
		RadioButton radio4 = (RadioButton) findViewById(R.id.radio4);
		RadioButton radio5 = (RadioButton) findViewById(R.id.radio5);
		RadioButton radio6 = (RadioButton) findViewById(R.id.radio6);
		RadioButton radio7 = (RadioButton) findViewById(R.id.radio7);
		RadioButton radio8 = (RadioButton) findViewById(R.id.radio8);
		RadioButton radio9 = (RadioButton) findViewById(R.id.radio9);
		RadioButton radio10 = (RadioButton) findViewById(R.id.radio10);
		RadioButton radio11 = (RadioButton) findViewById(R.id.radio11);
		RadioButton radio12 = (RadioButton) findViewById(R.id.radio12);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The model name has asterisks removed and, when the manufacturer is non-empty, gets the
		// manufacturer prefixed. For example, manufacturer "Acme" and model "X*10" give "Acme
		// X10".
		String defaultName = mRendererInfo.getModelName().replace("*", "");
		String manufacturer = mRendererInfo.getManufacturer();
		boolean hasDefaultFriendlyNameName = false;
		// Stays null unless the device capability reports a friendly-name candidate; the non-AVR
		// branch then prefers it over defaultName.
		String defaultNameLikePiccolo = null;
		mIsSystemDemo = mRendererInfo.getModelType() == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM;
		mIsNetworkPlayerDemo = mRendererInfo.getModelType() == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER;

		if (manufacturer.length() > 0){
			defaultName = manufacturer + " " + defaultName;
		}

		DeviceCapability.DeviceSetupInfo.SetupNetworkInfo deviceSetupNetworkInfo = mRendererInfo.getDeviceCapabilitySetupNetworkInfo();
		if (deviceSetupNetworkInfo != null) {
			hasDefaultFriendlyNameName = deviceSetupNetworkInfo.isAvailableDispFriendlyNameCandidate();
		}
		if (hasDefaultFriendlyNameName) {
			defaultNameLikePiccolo = mRendererInfo.getDefaultFriendlyNameName();
		}

		LogUtil.d("defaultName = " + defaultName);
		LogUtil.d("defaultNameLikePiccolo = " + defaultNameLikePiccolo);
		// Both variables hold the renderer's current name; the AVR branch reads the field and the
		// other branch reads checkStr.
		String checkStr = mFriendyNameString = mRendererInfo.getFriendlyName();
		int productCategory = mRendererInfo.getProductCategory();
		// AVR layout with ten presets. A case-insensitive match checks that preset's button, puts
		// defaultName in radio11 and hides radio12. Otherwise the current name takes radio1, the
		// presets shift to radio2–radio11, and radio12 shows defaultName unless it equals the
		// current name. For example, "Studio" yields radio1 "Studio" and radio2 "Home Theater".
		if (productCategory == RendererInfo.PRODUCT_CATEGORY_AVR) {
			boolean matched = true;
			if(mFriendyNameString.equalsIgnoreCase("Home Theater")) {
				radioGroup.check(R.id.radio1);
			} else if(mFriendyNameString.equalsIgnoreCase("Living Room")) {
				radioGroup.check(R.id.radio2);
			} else if(mFriendyNameString.equalsIgnoreCase("Family Room")) {
				radioGroup.check(R.id.radio3);
			} else if(mFriendyNameString.equalsIgnoreCase("Guest Room")) {
				radioGroup.check(R.id.radio4);
			} else if(mFriendyNameString.equalsIgnoreCase("Kitchen")) {
				radioGroup.check(R.id.radio5);
			} else if(mFriendyNameString.equalsIgnoreCase("Dining Room")) {
				radioGroup.check(R.id.radio6);
			} else if(mFriendyNameString.equalsIgnoreCase("Master Bedroom")) {
				radioGroup.check(R.id.radio7);
			} else if(mFriendyNameString.equalsIgnoreCase("Bedroom")) {
				radioGroup.check(R.id.radio8);
			} else if(mFriendyNameString.equalsIgnoreCase("Den")) {
				radioGroup.check(R.id.radio9);
			} else if(mFriendyNameString.equalsIgnoreCase("Office")) {
				radioGroup.check(R.id.radio10);
			// no match to any group name: show the current name as first choice
			} else {
				matched = false;
				radio1.setText(mFriendyNameString); // FriendyNameString
				radio2.setText("Home Theater");
				radio3.setText("Living Room");
				radio4.setText("Family Room");
				radio5.setText("Guest Room");
				radio6.setText("Kitchen");
				radio7.setText("Dining Room");
				radio8.setText("Master Bedroom");
				radio9.setText("Bedroom");
				radio10.setText("Den");
				radio11.setText("Office");
				// suppress a duplicate of the model name
				if (mFriendyNameString.equalsIgnoreCase(defaultName)) {
					radio12.setVisibility(View.GONE);
				} else {
					radio12.setText(defaultName); // ModelName+ManufacturerName
				}
				radioGroup.check(R.id.radio1);
			}
			if (matched) {
				radio1.setText("Home Theater");
				radio2.setText("Living Room");
				radio3.setText("Family Room");
				radio4.setText("Guest Room");
				radio5.setText("Kitchen");
				radio6.setText("Dining Room");
				radio7.setText("Master Bedroom");
				radio8.setText("Bedroom");
				radio9.setText("Den");
				radio10.setText("Office");
				radio11.setText(defaultName); // ModelName+ManufacturerName
				radio12.setVisibility(View.GONE);
			}
		} else {
			// Non-AVR layout with nine presets. On a match the default choice goes in radio10 and
			// radio11 is hidden. On no match the current name leads and the default choice shifts
			// to radio11. radio12 is hidden in both cases.
			boolean matched = true;
			if(checkStr.equalsIgnoreCase("AV Room")) {
				radioGroup.check(R.id.radio1);
			} else if(checkStr.equalsIgnoreCase("Bedroom")) {
				radioGroup.check(R.id.radio2);
			} else if(checkStr.equalsIgnoreCase("Dining Room")) {
				radioGroup.check(R.id.radio3);
			} else if(checkStr.equalsIgnoreCase("Family Room")) {
				radioGroup.check(R.id.radio4);
			} else if(checkStr.equalsIgnoreCase("Guest Room")) {
				radioGroup.check(R.id.radio5);
			} else if(checkStr.equalsIgnoreCase("Kids Room")) {
				radioGroup.check(R.id.radio6);
			} else if(checkStr.equalsIgnoreCase("Kitchen")) {
				radioGroup.check(R.id.radio7);
			} else if(checkStr.equalsIgnoreCase("Living Room")) {
				radioGroup.check(R.id.radio8);
			} else if(checkStr.equalsIgnoreCase("Office")) {
				radioGroup.check(R.id.radio9);
			} else {
				matched = false;
				radio1.setText(checkStr); // FriendyNameString
				radio2.setText("AV Room");
				radio3.setText("Bedroom");
				radio4.setText("Dining Room");
				radio5.setText("Family Room");
				radio6.setText("Guest Room");
				radio7.setText("Kids Room");
				radio8.setText("Kitchen");
				radio9.setText("Living Room");
				radio10.setText("Office");
				if (defaultNameLikePiccolo != null) {
					radio11.setText(defaultNameLikePiccolo);
				} else {
					radio11.setText(defaultName); // ModelName+ManufacturerName
				}
				radioGroup.check(R.id.radio1);
			}
			if (matched) {
				radio1.setText("AV Room");
				radio2.setText("Bedroom");
				radio3.setText("Dining Room");
				radio4.setText("Family Room");
				radio5.setText("Guest Room");
				radio6.setText("Kids Room");
				radio7.setText("Kitchen");
				radio8.setText("Living Room");
				radio9.setText("Office");
				if (defaultNameLikePiccolo != null) {
					radio10.setText(defaultNameLikePiccolo);
				} else {
					radio10.setText(defaultName); // ModelName+ManufacturerName
				}
				radio11.setVisibility(View.GONE);
			}
			radio12.setVisibility(View.GONE);
		}
		int id = radioGroup.getCheckedRadioButtonId();
		LogUtil.d("id = " + id);
		RadioButton _radioButton = (RadioButton) findViewById(id);
		// Shows the current name with the cursor at its end, whichever button was checked.
		mNameEdit.setText(checkStr);
		mNameEdit.setSelection(mNameEdit.getText().length());

		// Registered only after the initial check, so the setup itself plays no click and does not
		// overwrite the edit text.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SoundEffect.start(SoundEffect.CLICK);
				RadioButton _radioButton = (RadioButton) findViewById(checkedId);
				mNameEdit.setText(_radioButton.getText());
				mNameEdit.setSelection(mNameEdit.getText().length());
			}
		});
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		// Must be called before onCreate, since initScreen dereferences mRendererInfo.
		mDlnaManagerCommon = dlnaManagerCommon;
		mRendererInfo = mDlnaManagerCommon.getRenderer();
	}

	@Override
	public void onClick(View view) {
		String friendlyname;

		SoundEffect.start(SoundEffect.CLICK);
		int viewId = view.getId();
		if (viewId == R.id.OkButton) {
			friendlyname = mNameEdit.getText().toString();
			// An invalid name shows an input-error alert. Either way this dialog is dismissed
			// afterward.
			if (friendlyname.matches(MATCHES_STRICT)) {
				LogUtil.d("setFriendlyName");
				setFriendlyName(friendlyname);
			} else {
				LogUtil.d("Error");
				DialogManager dialog = new DialogManager(getContext());
				dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
						DumbDialogOnClickListener.getInstance());
				dialog.show();
			}
			dismiss();
		} else if (viewId == R.id.CancelButton) {
			// Cancel clears the executing flag in HomeStatusHolder, which OK leaves to the edit
			// flow.
			HomeStatusHolder.setFunctionExecuting(false);
			dismiss();
		}
	}

	@Override
	public void onBackKeyDown() {
		LogUtil.IN();

		dismiss();
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		LogUtil.IN();
		LogUtil.d("connection : " + isConnected);

		// Disconnect events are ignored; only a reconnection reports the renderer's name.
		if (!isConnected) {
			return;
		}

		String newFriendlyName = mRendererInfo.getFriendlyName();
		// This local string shadows the widget field and holds the typed name; this.mNameEdit is
		// the widget.
		String mNameEdit = this.mNameEdit.getText().toString();
		// check new friendlyName has been transfered
		LogUtil.d("newFriendlyName: " + newFriendlyName
				+ ", mNameEdit: " + mNameEdit);
		// Case-sensitive comparison, unlike the preset matching in initScreen. On a mismatch,
		// rounds alternate: a resend sets isRetryEditFriendlyName, and the following mismatch only
		// clears it. Resends therefore happen on the 1st, 3rd, 5th, 7th and 9th mismatches. The
		// 10th clears the flag, and the 11th closes the progress indicator.
		if (newFriendlyName.equals(mNameEdit)) {
			completeEdit();
		} else if (isRetryEditFriendlyName){
			isRetryEditFriendlyName = false;
		} else if (mRetryCounter < MAX_RETRY_TIMES) {
			LogUtil.d("Retry to edit new friendly name");
			mRetryCounter++;
			isRetryEditFriendlyName = true;
			// Sends the renderer's reported name first, pauses 250 ms, then sends the typed name.
			// Because the flag is set, neither call restarts the timer or progress.
			setFriendlyName(newFriendlyName);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				LogUtil.e("Fail to sleep. Anyway resend new frienly name.");
				e.printStackTrace();
			} finally {
				setFriendlyName(mNameEdit);
			}
		} else {
			LogUtil.d("showSetupAppDeviceList");
			dismissProgress();
		}
	}

	private void completeEdit() {
		LogUtil.IN();

		// Cancelling the pending timeout keeps the task from reloading the renderer list after a
		// successful edit.
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		mRetryCounter = 0;
		dismissProgress();
		// Resets the field to the renderer's name, so the listener receives the name the renderer
		// reported rather than raw typed text, as long as mRendererInfo is set.
		initializeFriendlyName();
		mListener.onFriendlyNameEdited(mNameEdit.getText().toString());
	}

	private void initializeFriendlyName() {
		LogUtil.IN();

		if (mRendererInfo != null) {
			mNameEdit.setText(mRendererInfo.getFriendlyName());
		}
	}

	public void setFriendlyName(String newFriendlyName) {
		LogUtil.IN();

		/****************************** fa *******************************/
		DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
				"Network - Friendly Name", null, 0);
		/*****************************************************************/

		mHomeControl.editFriendlyName(newFriendlyName);
		// Only the first attempt starts the timeout and progress indicator and closes the edit
		// dialog; resends skip this.
		if (!isRetryEditFriendlyName) {
			/* set timer for dismiss progress dialog */
			setDismissProgressTimer();
			showProgress();
            dismiss();
		}
	}

	/**
	 * Lets a caller set the target name before onCreate has created the widget, so
	 * onRendererConnectionChanged has text to compare. initScreen later replaces this standalone
	 * widget with the layout's view.
	 */
	public void setNameEditWithoutShowing(String name){
		LogUtil.IN();

		if (mNameEdit == null) {
			mNameEdit = new ContentSearchEditText(getContext());
		}
        mNameEdit.setText(name);
	}

	private void showProgress() {
		LogUtil.IN();

		// Any progress indicator already showing is replaced, so at most one is shown at a time.
		// It can be cancelled by the user.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new TransparentProgressDialog(getContext());
		mDialog.setCancelable(true);
		mDialog.show();
	}

	private void dismissProgress() {
		LogUtil.IN();

		// Keeps the reference; showProgress replaces it on the next attempt.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void setDismissProgressTimer() {
		LogUtil.IN();

		// Cancels any earlier timer so only one timeout is pending. The daemon Timer runs its task
		// on a background thread.
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		mDissmissProgressTimer = new Timer(true);
		mDissmissProgressTimer.schedule(new DissmissProgressTask(), WAITTIME_EDIT_FRIENDLYNAME);
	}

	/**
	 * run executes on the timer thread, so the UI work is posted to a Handler bound to the main
	 * looper.
	 */
	private class DissmissProgressTask extends TimerTask {

		Handler mHandler = new Handler(getContext().getMainLooper());

		@Override
		public void run() {
			LogUtil.IN();

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogUtil.IN();

					LogUtil.d("Wait edit friendlyname and timeout");
					// Clearing the field first means completeEdit will not try to cancel a timer
					// that has already fired.
					mDissmissProgressTimer = null;

					mDlnaManagerCommon.reloadRendererList();
					/* dismiss progress dialog */
					dismissProgress();
				}
			});
		}
	}
}
