/*
 * Shows a dialog for picking the speaker output (A, B or A+B) and keeps its three rows in step
 * with the device. refresh() must hand over the DlnaManagerCommon before show(), because show()
 * uses it to create the SpeakerABControl and registers onSpeakerABListener with it. initialize()
 * then reads the current status: a setting of 0 raises a message alert and closes the dialog,
 * while 1, 2 and 3 select the A, B and A+B rows. Row taps send the same codes through
 * setSpeakerAB(). Device notifications come back through update_onNotify() to re-mark the rows.
 * dismiss() releases the control, so every later show() builds a fresh one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class SpeakerABDialog extends CommonDialog {

	/**
	 * Row views, looked up again on every initialize() call, because the item layout can be
	 * re-inflated and old references would then point at removed views.
	 */
	private TextView mSpeakerA = null;
	private TextView mSpeakerB = null;
	private TextView mSpeakerAplusB = null;
	/**
	 * When true, each update*St call rebuilds the row list before marking it; initialize() clears
	 * the flag first, so the nested initialize() from that rebuild does not rebuild again.
	 */
	private boolean mChangeMark = false;
	private SpeakerABControl mSpeakerABControl = null;
	private SpeakerABStatus mStatus = null;
	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * True only between a successful control creation in show() and the release in dismiss();
	 * every control call is guarded by it.
	 */
	private boolean mSpeakerABCtrlAvailabled = false;

	public SpeakerABDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		setContentView(R.layout.speakerab_dialog);
	}

	@Override
	public void show() {
		// super.show() runs first because the platform calls onCreate() on the first show, so the
		// layout must exist before initialize() looks up views.
		super.show();
		LogUtil.IN();
		// The control is created only when none is held, so a repeated show() without dismiss()
		// does not register a second listener.
		if (false == mSpeakerABCtrlAvailabled) {
			if (null == mSpeakerABControl) {
				mSpeakerABControl = mDlnaManagerCommon
						.createSpeakerABControl(onSpeakerABListener);
				mSpeakerABCtrlAvailabled = true;
			}
		}
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();
		if (true == mSpeakerABCtrlAvailabled) {
			// The control is released and cleared so that the next show() creates and registers a
			// new one.
			mSpeakerABControl.unInit();
			mSpeakerABControl = null;
			mSpeakerABCtrlAvailabled = false;
		}
		super.dismiss();
	}

	protected void initialize() {
		mChangeMark = false;

		ImageButton mDialogClose = (ImageButton) findViewById(R.id.list_popup_close);
		if (mDialogClose != null) {
			mDialogClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LogUtil.d("close push");
					SoundEffect.start(SoundEffect.CLICK);
					dismiss();
				}
			});
		}

		// Status 0 means no row can be chosen: an alert for message 0 or 1 is shown instead, and
		// the dialog closes. The return keeps the code below from touching rows of a dismissed
		// dialog. Each getSpeakerAB* call queries the control again.
		if (getSpeakerABSpStatus() == 0) {
			DialogManager dialogManager = new DialogManager(getContext());
			if (getSpeakerABMsgStatus() == 0) {
				dialogManager
						.createAlertDialog(
								DialogManager.Alert.ALERT_SPEAKERAB_MSG_0,
								DumbDialogOnClickListener.getInstance());

			} else if (getSpeakerABMsgStatus() == 1) {
				dialogManager
						.createAlertDialog(
								DialogManager.Alert.ALERT_SPEAKERAB_MSG_1,
								DumbDialogOnClickListener.getInstance());
			}
			dialogManager.show();
			dismiss();
			return;
		}
		mSpeakerA = (TextView) findViewById(R.id.speakerab_a);
		mSpeakerA.setText(R.string.wd_speaker_a);
		// Each row is selected only when the reported setting matches its code (1, 2 or 3); -1
		// from an unavailable control selects none.
		updateSpeakerASt((getSpeakerABSpStatus() == 1) ? true : false);

		mSpeakerA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d("Speaker A push");
				SoundEffect
						.start(1);
				// Only the request is sent here; the highlight changes later, when the device
				// answers through onNotify.
				setChecked_SpeakerAStatus();
				DMFAHandler
						.trackEventWithType(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
								"Speaker A/B", "A", 0);
			}
		});
		mSpeakerB = (TextView) findViewById(R.id.speakerab_b);
		mSpeakerB.setText(R.string.wd_speaker_b);
		updateSpeakerBSt((getSpeakerABSpStatus() == 2) ? true : false);

		mSpeakerB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d("Speaker B push");
				SoundEffect
						.start(1);
				setChecked_SpeakerBStatus();
				DMFAHandler
						.trackEventWithType(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
								"Speaker A/B", "B", 0);
			}
		});
		mSpeakerAplusB = (TextView) findViewById(R.id.speakerab_aplusb);
		mSpeakerAplusB.setText(R.string.wd_speaker_a_plus_b);
		updateSpeakerABSt((getSpeakerABSpStatus() == 3) ? true : false);

		mSpeakerAplusB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d("Speaker A+B push");
				SoundEffect
						.start(1);
				setChecked_SpeakerABStatus();
				DMFAHandler
						.trackEventWithType(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
								"Speaker A/B", "A+B", 0);
			}
		});
	}

	/**
	 * Refreshes mStatus from the control and returns whether it holds a usable status; the two
	 * getters below read mStatus only after a true result.
	 */
	private boolean getSpeakerSettingStatus() {
		if (true == mSpeakerABCtrlAvailabled) {

			mStatus = mSpeakerABControl.getSpeakerABStatus();
			if (mStatus == null) {
				return false;
			}

			LogUtil.i("Speaker A/B Sp Setting : "
					+ mStatus.getSp() + ", " + "Speaker A/B Msg : "
					+ mStatus.getMsg());
			return true;
		}
		return false;
	}

	private int getSpeakerABSpStatus() {
		if (getSpeakerSettingStatus()) {
			return mStatus.getSp();
		}

		// -1 marks "no status" and matches no row code, so no row is selected.
		return -1;
	}

	private int getSpeakerABMsgStatus() {
		if (getSpeakerSettingStatus()) {
			return mStatus.getMsg();
		}

		return -1;
	}

	private void setChecked_SpeakerAStatus() {
		if (true == mSpeakerABCtrlAvailabled) {
			mSpeakerABControl.setSpeakerAB(1);
		}
	}

	private void setChecked_SpeakerBStatus() {
		if (true == mSpeakerABCtrlAvailabled) {
			mSpeakerABControl.setSpeakerAB(2);
		}
	}

	private void setChecked_SpeakerABStatus() {
		if (true == mSpeakerABCtrlAvailabled) {
			mSpeakerABControl.setSpeakerAB(3);
		}
	}

	/**
	 * The three update methods differ only in the row they mark; with mChangeMark set, each one
	 * re-inflates the item list and re-runs initialize() before setting selection.
	 */
	private void updateSpeakerASt(boolean sp) {
		if (mChangeMark) {
			RelativeLayoutEx rl = (RelativeLayoutEx) findViewById(R.id.list_frame);
			LinearLayoutEx lle = (LinearLayoutEx) rl
					.findViewById(R.id.speakerab_popup_list);
			lle.removeAllViews();
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list,
					lle);
			initialize();
		}

		mSpeakerA.setSelected(sp);
	}

	private void updateSpeakerBSt(boolean sp) {
		if (mChangeMark) {
			RelativeLayoutEx rl = (RelativeLayoutEx) findViewById(R.id.list_frame);
			LinearLayoutEx lle = (LinearLayoutEx) rl
					.findViewById(R.id.speakerab_popup_list);
			lle.removeAllViews();
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list,
					lle);

			initialize();
		}

		mSpeakerB.setSelected(sp);
	}

	private void updateSpeakerABSt(boolean sp) {
		if (mChangeMark) {
			RelativeLayoutEx rl = (RelativeLayoutEx) findViewById(R.id.list_frame);
			LinearLayoutEx lle = (LinearLayoutEx) rl
					.findViewById(R.id.speakerab_popup_list);
			lle.removeAllViews();
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list,
					lle);
			initialize();
		}

		mSpeakerAplusB.setSelected(sp);
	}

	/**
	 * Exactly one row is marked for 1, 2 or 3; any other value clears all three, e.g. 0 leaves no
	 * row selected.
	 */
	private void update_onNotify(int value) {
		if (true == mSpeakerABCtrlAvailabled) {
			switch (value) {
			case 1:
				updateSpeakerASt(true);
				updateSpeakerBSt(false);
				updateSpeakerABSt(false);
				break;

			case 2:
				updateSpeakerASt(false);
				updateSpeakerBSt(true);
				updateSpeakerABSt(false);
				break;

			case 3:
				updateSpeakerASt(false);
				updateSpeakerBSt(false);
				updateSpeakerABSt(true);
				break;

			default:
				updateSpeakerASt(false);
				updateSpeakerBSt(false);
				updateSpeakerABSt(false);
				break;

			}
		}

	}

	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		@Override
		public void onNotify(int value) {
			LogUtil.d("onSpeakerABListener, value : " + value);

			update_onNotify(value);
		}

		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {

		}

		@Override
		public void onSpAVolumeNotify(String value) {

		}

		@Override
		public void onSpAMuteNotify(boolean msg) {

		}

		@Override
		public void onSpBVolumeNotify(String value) {

		}

		@Override
		public void onSpBMuteNotify(boolean msg) {

		}

		@Override
		public void onMsgNotify(int msg) {
			LogUtil.d("onSpeakerABListener, msg : " + msg);

			onMsgChanged(msg);
		}
	};

	/**
	 * The alert's button listener closes this dialog too, so a message pushed while it is open
	 * ends the selection.
	 */
	public void onMsgChanged(int msg) {
		DialogManager dialogManager = new DialogManager(getContext());
		if (msg == 0) {
			dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_0,
					new SpeakerABDialogOnClickListener());
		} else if (msg == 1) {
			dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_1,
					new SpeakerABDialogOnClickListener());
		}
		LogUtil.d("alart close show");
		dialogManager.show();
	}

	private class SpeakerABDialogOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);
			dismiss();
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnamanagercommon) {
		// Only stores the manager; it takes effect at the next show() that creates a control.
		mDlnaManagerCommon = dlnamanagercommon;
	}
}
