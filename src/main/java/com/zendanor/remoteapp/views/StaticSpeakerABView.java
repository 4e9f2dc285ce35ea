/*
 * Controls a speaker A/B button, shown only for renderers that are not HiFi, AV or stereo
 * receivers and that report speaker A/B control. The first such refresh creates a single
 * SpeakerABControl with the listener below, and every such refresh requests its status. Status
 * replies update the name and icon, and change notifications loop back through refresh, so the
 * display follows the receiver. A click shows a headphone alert when sp is 9 and msg is 1, and
 * opens a SpeakerABDialog otherwise.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

/**
 * Speaker A/B button.
 */
public class StaticSpeakerABView extends StaticButtonBase {

	private DlnaManagerCommon mDlnaManagerCommon;

	private SpeakerABDialog mSpeakerAB;

	private SpeakerABControl mSpeakerABControl = null;
	/**
	 * The last status from onNotifyStatusObtained; it stays null until the first reply, and until
	 * then the getters below return -1.
	 */
	private SpeakerABStatus mSpeakerABStatus = null;
	/**
	 * Once true it is never reset here, so the control is created at most once per view. It also
	 * gates status requests and the refreshes triggered by notifications.
	 */
	private boolean mSpeakerABCtrlAvailabled = false;

	/**
	 * The label used by the default display branch. refresh resets it to the A/B caps string, and
	 * the headphone and bi-amp branches overwrite it.
	 */
	private String mDispNameString;

	public StaticSpeakerABView(Context context) {
		super(context);
	}

	public StaticSpeakerABView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticSpeakerABView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo renderer = dlnaManagerCommon.getRenderer();

		if (renderer != null) {
			if (renderer.isTypeHifiReceiver()) {
				setVisibility(GONE);

			} else {
				if (renderer.isTypeAvReceiver() || renderer.isTypeStereoReceiver()) {
					setVisibility(GONE);

				} else {
					boolean isSpkabFlag = renderer.getSpeakerABControl();
					if (isSpkabFlag) {
						// This guard keeps repeated refreshes from creating another control and
						// listener.
						if (!mSpeakerABCtrlAvailabled && mSpeakerABControl == null) {
							mSpeakerABControl = mDlnaManagerCommon
									.createSpeakerABControl(onSpeakerABListener);
							mSpeakerABCtrlAvailabled = true;
						}

						mDispNameString = getContext().getResources()
								.getString(R.string.wd_speaker_a_slash_b_caps);

						setVisibility(VISIBLE);
						getSpeakerSettingStatus();

					} else {
						setVisibility(GONE);
					}
				}
			}
		}

		// Installed on every refresh, even when the button is hidden. Before any status arrives
		// both values are -1, so a click opens the dialog.
		setButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);

				LogUtil.IN();
				int msgStatus = getSpeakerABMsgStatus();

				if ((getSpeakerABSpStatus() == 9)
						&& (msgStatus == 1)) {
					DialogManager dialogMgr = new DialogManager(getContext());
					dialogMgr.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_HEADPHONE_USE,
							DumbDialogOnClickListener.getInstance());
					dialogMgr.show();

				} else {
					speakerDialog();
				}

			}
		});
	}

	private void getSpeakerSettingStatus() {
		if (!mSpeakerABCtrlAvailabled) {
			return;
		}
		mSpeakerABControl.requestSpeakerABStatus();
	}

	/**
	 * sp 9 with msg 1 gives the headphone label and grayed icon, and sp 0 gives the bi-amp label
	 * and grayed icon. Anything else keeps mDispNameString with the normal icon; for example, sp 1
	 * and msg 0 right after a refresh show the A/B label.
	 */
	private void onSpeakerSettingStatusObtained() {
		int setting = getSpeakerABSpStatus();
		int msgStatus = getSpeakerABMsgStatus();
		if ((setting == 9)
				&& (msgStatus == 1)) {
			mDispNameString = getContext().getResources().getString(R.string.wd_headphone);
			setName(mDispNameString);
			setIcon(R.drawable.bottom_controls_icon_sp_ab_grayed);

		} else {
			if (setting == 0) {
				mDispNameString = getContext().getResources()
						.getString(R.string.wd_speaker_ab_bihamp);
				setName(mDispNameString);
				setIcon(R.drawable.bottom_controls_icon_sp_ab_grayed);

			} else {
				setName(mDispNameString);
				setIcon(R.drawable.bottom_controls_icon_sp_ab);

			}
		}
	}

	private int getSpeakerABSpStatus() {
		if (null != mSpeakerABStatus) {
			return mSpeakerABStatus.getSp();
		}
		return -1;
	}

	private int getSpeakerABMsgStatus() {
		if (null != mSpeakerABStatus) {
			return mSpeakerABStatus.getMsg();
		}
		return -1;
	}

	/**
	 * The previous dialog is dismissed so only one is tracked. refresh must have set
	 * mDlnaManagerCommon first.
	 */
	public void speakerDialog() {
		if (null != mSpeakerAB) {
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}

		mSpeakerAB = new SpeakerABDialog(getContext(), R.style.AnimDialogBgDim);
		mSpeakerAB.refresh(mDlnaManagerCommon);
		mSpeakerAB.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * The notification value is not used. A full refresh requests status again, and the reply
	 * updates the display through onNotifyStatusObtained.
	 */
	private void update_onNotify(int value) {
		if (mSpeakerABCtrlAvailabled) {
			refresh(mDlnaManagerCommon);
		}
	}

	public void onMsgChanged(int value) {
		if (mSpeakerABCtrlAvailabled) {
			getSpeakerABSpStatus();
			refresh(mDlnaManagerCommon);
		}
	}

	/**
	 * Created with the view and registered once through createSpeakerABControl. The per-speaker
	 * volume and mute callbacks leave the button unchanged.
	 */
	private final SpeakerABListener onSpeakerABListener = new SpeakerABListener() {
		@Override
		public void onNotify(int value) {
			LogUtil.d("onSpeakerABListener, value : " + value);
			update_onNotify(value);
		}

		@Override
		public void onMsgNotify(int value) {
			onMsgChanged(value);
			LogUtil.d("onSpeakerABListener, msg : " + value);
		}

		@Override
		public void onSpAVolumeNotify(String value) {

		}

		@Override
		public void onSpAMuteNotify(boolean value) {

		}

		@Override
		public void onSpBVolumeNotify(String value) {

		}

		@Override
		public void onSpBMuteNotify(boolean value) {

		}

		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {
			LogUtil.IN();
			mSpeakerABStatus = status;
			LogUtil.d("Speaker A/B Sp Setting : " + mSpeakerABStatus.getSp()
					+ ", Speaker A/B Msg : " + mSpeakerABStatus.getMsg());
			onSpeakerSettingStatusObtained();
		}
	};
}
