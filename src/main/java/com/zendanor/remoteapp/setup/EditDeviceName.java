/*
 * Lets the user rename the connected renderer. initialize sets up a name field limited to 63
 * characters and filtered by Ascii7InputFilter. On the editor action it checks the text and sends
 * it through HomeControl, which shows progress and starts a 7-second timeout. Each reconnection of
 * the renderer runs onRendererConnectionChanged, which compares the name the renderer reports with
 * the edited text. A match ends the edit; a mismatch resends the name, up to five times, before
 * falling back to device setup. onPaused cancels the timeout, hides progress and releases
 * HomeControl, so initialize must run again before another edit.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class EditDeviceName extends Setup.SetupViewBase {

	private static final String TAG = "Setup_FriendlyNameEdit";

	private static final int TITLEBAR_TITLE = R.string.wd_name;

	private static final int WAITTIME_EDIT_FRIENDLYNAME = 7000;
	private static final String KEY_SAVE_NAME_EDIT = "Key_Save_EditDeviceName_name";
	/**
	 * Accepts one or more characters from the printable ASCII range, space through tilde, so an
	 * empty name fails the check.
	 */
	private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

	private static final long WAITTIME_RETRY_RENDERINFO = 5000;
	private static final int MAX_RETRY_TIMES = 5;

	private HomeControl mHomeControl;
	private EditText mNameEdit;
	private Timer mDissmissProgressTimer = null;

	/**
	 * Set while a resend round is in flight; it stops setFriendlyName from restarting progress and
	 * makes the next mismatch report be ignored once.
	 */
	private boolean isRetryEditFriendlyName = false;
	/**
	 * Counts resend rounds; only completeEdit resets it to zero, so failed rounds add up across
	 * reconnections.
	 */
	private int mRetryCounter = 0;

	private Timer mRetryGetRendererInfoTimer = null;
	private static final long INTERVAL_RETRY_RENDERERINFO = 5000l;

	public EditDeviceName(Context context) {
		super(context);
	}

	public EditDeviceName(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		dismissProgress();
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void initialize(Object data) {

		mHomeControl = getHomeControl(this);

		mNameEdit = (EditText) findViewById(R.id.setup_item_name_edit);

		InputFilter[] inputf = new InputFilter[2];
		inputf[0] = new InputFilter.LengthFilter(63);
		inputf[1] = new Ascii7InputFilter();

		mNameEdit.setFilters(inputf);

		// Returning false leaves the action unconsumed, so the default editor handling still runs
		// after the name is sent or the error dialog is shown.
		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if(v.getText().toString().matches(MATCHES_STRICT)) {
					String newFriendlyName = v.getText().toString();

					setFriendlyName(newFriendlyName);
				}else {
					// error
					DialogManager dMgr = new DialogManager(getContext());
					dMgr.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
					dMgr.show();
				}

				return false;
			}
		});

		initializeFriendlyName();
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public void onRendererConnectionChanged(boolean connection) {
		LogUtil.d("connection : " + connection);

		if(connection) {

			String newFriendlyName = getRendererInfo().getFriendlyName();
			String editedText = mNameEdit.getText().toString();
			LogUtil.d("newFriendlyName: " + newFriendlyName + ", mNameEdit: " + editedText);

			// Reached only on a reconnect; the edit counts as done once the renderer reports
			// exactly the typed text.
			if(newFriendlyName.equals(editedText)) {

				completeEdit();

			}else{
				// Swallows the first mismatch after a resend and clears the flag, so the next
				// mismatch may start another round.
				if(isRetryEditFriendlyName) {
					isRetryEditFriendlyName = false;
					return;
				}
				// For example, with MAX_RETRY_TIMES 5, rounds run while the counter is 0 to 4; the
				// sixth mismatch goes to device setup instead.
				if(mRetryCounter < MAX_RETRY_TIMES) {

					LogUtil.d("Retry to edit new friendly name");
					mRetryCounter++;
					isRetryEditFriendlyName = true;

					// Resends the renderer's current name first and then, after a 250 ms pause,
					// the edited text. Because the flag is set, neither call restarts the timeout.
					setFriendlyName(newFriendlyName);

					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						LogUtil.e("Fail to sleep. Anyway resend new frienly name.");
						e.printStackTrace();
					} finally {
						// Inside finally, so the edited name is still sent even if the sleep is
						// interrupted.
						setFriendlyName(editedText);
					}
				}else{
					LogUtil.d("showSetupAppDeviceList");
					showSetupAppDevice();
				}
			}
		}
	}

	/**
	 * Cancels the pending timeout so it cannot fire after success, and reloads the field from the
	 * renderer's confirmed name.
	 */
	private void completeEdit() {

		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		mRetryCounter = 0;
		dismissProgress();
		initializeFriendlyName();
	}

	private void initializeFriendlyName() {
		RendererInfo info = getRendererInfo();

		if(info != null) {
			String friendlyName = info.getFriendlyName();

			mNameEdit.setText(friendlyName);
		}else{
			// With no renderer info there is nothing to edit, so the view returns to device setup.
			showSetupAppDevice();
		}
	}

	private void setFriendlyName(String newFriendlyName) {
		mHomeControl.editFriendlyName(newFriendlyName);
		// Only a user-started edit shows progress and restarts the 7-second timeout; resends reuse
		// the timeout already running.
		if(!isRetryEditFriendlyName) {
			setDismissProgressTimer();
			showProgress();
		}
	}

	private void setDismissProgressTimer() {

		// Cancels any earlier timer so only one timeout is ever pending.
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}

		// A daemon timer, so its thread does not keep the process alive.
		mDissmissProgressTimer = new Timer(true);
		mDissmissProgressTimer.schedule(
				new DissmissProgressTask(),
				WAITTIME_EDIT_FRIENDLYNAME);
	}

	private void setRetryGetRendererInfoTimer(String udn) {
		if (mRetryGetRendererInfoTimer == null) {
			mRetryGetRendererInfoTimer = new Timer(true);
			mRetryGetRendererInfoTimer.schedule(
					new RetryGetRendererInfoTask(udn),
					WAITTIME_RETRY_RENDERINFO,
					WAITTIME_RETRY_RENDERINFO);
		}
	}

	private void cancelRetryGetRendererInfoTimer() {
		if (mRetryGetRendererInfoTimer != null) {
			mRetryGetRendererInfoTimer.cancel();
			mRetryGetRendererInfoTimer = null;
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);
		states.save(this, KEY_SAVE_NAME_EDIT, mNameEdit.getText().toString());
		// The typed text is stored before the layout is rebuilt so onPostViewRearrange can put it
		// back in the new field.
		hideIME();
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
		mNameEdit.setText(states.getStringValue(this, KEY_SAVE_NAME_EDIT));
	}

	private class DissmissProgressTask extends TimerTask {

		Handler mHander;

		public DissmissProgressTask() {
			super();
			// The Handler is bound to the main looper, so the timer thread's work is posted to the
			// UI thread.
			mHander = new Handler(getContext().getMainLooper());
		}
		@Override
		public void run() {
			mHander.post(new Runnable() {

				@Override
				public void run() {
					LogUtil.d("Wait edit friendlyname and timeout");
					// Clearing the field lets onPaused and completeEdit see that no timeout is
					// pending.
					mDissmissProgressTimer = null;
					showSetupAppDevice();
					reloadRendererInfos();
				}
			});
		}
	}

	private class RetryGetRendererInfoTask extends TimerTask {

		Handler mHandler;
		private String mUDN;

		public RetryGetRendererInfoTask(String udn) {
			super();
			mHandler = new Handler(getContext().getMainLooper());
			this.mUDN = udn;
		}

		/* (non-Javadoc)
		 * @see java.util.TimerTask#run()
		 */
		@Override
		public void run() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					LogUtil.w("Equipment's RendererInfo is not ready. Retry to get RendererInfo.");
					mHomeControl.retryGetRendererInfo(mUDN, true);
				}
			});
		}
	}


}
