/*
 * Dialog holding one seek bar for the Audyssey containment amount on the current renderer. The
 * constructor reads the renderer's capabilities to learn whether the value can be read or written
 * and what its range is, then sets up the seek bar with that range and the device default. refresh
 * lazily creates an Audyssey control, asks it for the current value and pushes that into the seek
 * bar; the control's notifications feed the same update path. Moving the slider sends the new
 * value through the callback, and onPaused releases the control so the next refresh makes a new
 * one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;

import java.lang.ref.WeakReference;

public class ContainmentAmountDialog extends AbsSetupFuncBaseDialog {
	private SetupFuncSeekBar mSeekBar;

	// AudysseySettings
	private boolean mEnableGetAudyssey;
	private boolean mEnableSetAudyssey;
	/**
	 * Held weakly so the dialog does not keep the callback alive; each use reads it again and
	 * skips the work once it has been collected.
	 */
	private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;
	private Audyssey.AudysseyContainmentAmount mDevInfoAontainmentAmount;
	private AudysseyControl mAudysseyControl = null;

	public ContainmentAmountDialog(Context context, int theme, AudysseyDialogCallback callback) {
		super(context, theme);

		mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(callback);
		DlnaManagerCommon manager = callback.getDlnaManagerCommon();
		// Without a manager the constructor returns before the help text, layout and seek bar are
		// set up.
		if (manager == null) {
			return;
		}

		setExpText(getContext().getResources().getString(R.string.wd_sentence_containment_amount_help_text));

		View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
		mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
		mSeekBar.setOnListener(this.mOnSeekBarListener);

		// Must run before the range setup below, since it fills the capability object that setup
		// reads.
		setSetupData();

		if (mDevInfoAontainmentAmount != null && mDevInfoAontainmentAmount.isControl()) {
			int max = mDevInfoAontainmentAmount.getMaxValue();
			int min = mDevInfoAontainmentAmount.getMinValue();
			int step = mDevInfoAontainmentAmount.getStepValue();
			int defo = mDevInfoAontainmentAmount.getDefaultValue();
			// The seek bar takes min, max and step from the device with an empty label, then
			// starts at the device default; for example, a range of 0 to 10 with step 1 and
			// default 5 shows 5 until a status arrives.
			mSeekBar.setSeekBarInfo(min, max, step, "");
			mSeekBar.setSeekBarValue(defo);
		} else {
			LogUtil.d("DeviceInfo error: " + mDevInfoAontainmentAmount);
		}
	}

	/**
	 * Audyssey用のControlClassをUnInitialize
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mAudysseyControl != null) {
			mAudysseyControl.unInit();
			// Cleared so that the next refresh creates a fresh control.
			mAudysseyControl = null;
		}
		super.onPaused();
	}

	/**
	 * StatusをDeviceから再取得し、画面に描画する。
	 */
	@Override
	public void refresh(DlnaManagerCommon manager) {
		LogUtil.IN();

		DlnaManagerCommon manager0 = manager;
		// When no manager is passed in, the one from the callback is used; if neither exists, no
		// control is created and nothing is read.
		if (manager0 == null) {
			AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
			if (callback != null) {
				manager0 = callback.getDlnaManagerCommon();
			} else {
				manager0 = null;
			}
		}
		if (manager0 != null) {
			if (mAudysseyControl == null) {
				mAudysseyControl = manager0.createAudysseyControl(onAudysseyListener);
			}
			// The status is requested only when the capability allows reading; the control above
			// is created either way.
			if (mEnableGetAudyssey) {
				String[] status_key = { "containamount" };
				AudysseyStatus status = mAudysseyControl.getAdysseyStatus(status_key, true);
				this.updateView(status);
			}
		}
	}

	/**
	 * Audysseyの通知を受け取る。
	 * notify/notifyStatusObtained共に、処理に差異がないのでupdateViewに通知する。
	 */
	private AudysseyListener onAudysseyListener = new AudysseyListener() {

		@Override
		public void onNotify(AudysseyStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(AudysseyStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

	/**
	 * SetupMenuに関わるDeviceStatusより各視聴環境設定のDeviceCapabilityを取得
	 */
	private void setSetupData() {
		AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
		DlnaManagerCommon manager = null;
		if (callback != null) {
			manager = callback.getDlnaManagerCommon();
		}
		if (manager != null) {
			Audyssey da = manager.getRenderer().getDeviceCapabilitySetupAudyssey();
			if (da != null) {
				mEnableGetAudyssey = da.isAvailableGetAudyssey();
				mEnableSetAudyssey = da.isAvailableSetAudyssey();
				// A missing containment entry leaves any earlier value in place.
				if (da.getContainmentAmount() != null) {
					mDevInfoAontainmentAmount = da.getContainmentAmount();
				}
			}
		}
	}

	/**
	 * Audysseyの通知内容に従い、Containment Amountのシークバーの値を更新する。<br>
	 * getControlの値が2の場合のみ反映する。
	 *
	 * @param data
	 *            Audysseyの状態
	 */
	private void updateView(AudysseyStatus data) {
		ParamStatus ps;
		// Containment Amount
		ps = data.getAudysseyContainmentAmount();
		// A status whose control flag has any other value is ignored, so the slider keeps its last
		// position.
		if (ps != null && ps.getControl() == ParamStatus.CONTROL_ENABLE) {
			mSeekBar.setSeekBarValue(ps.getValueFloat());

		}

	}

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent Component) {

			// Writes are dropped when the capability forbids setting or when the callback is gone.
			if (mEnableSetAudyssey) {
				// Callbackにコマンド送信を委譲。
				AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
				if (callback != null) {
					callback.setAudysseyContainmentAmount(value, Component);
				}
			}
		}
	};

}
