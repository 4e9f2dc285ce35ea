/*
 * A dialog with a single on/off switch for the device's Lfc setting. The constructor reads the
 * renderer's capability info through the callback's manager; that info says whether the value may
 * be read and set, and gives the command numbers and display names for off (index 0) and on (index
 * 1). Toggling the switch sends the matching command through the callback when setting is allowed.
 * refresh creates an AudysseyControl when none exists and reads the current value, and status
 * notifications update the switch through setCheckedSilent. onPaused releases the control, and the
 * next refresh creates a new one. The callback is held only weakly.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.lang.ref.WeakReference;

public class AudysseyLfcDialog extends AbsSetupFuncBaseDialog {

	private SilentSwitch mSwitch;

	private Audyssey.AudysseyAudysseyLfc mDevInfoAudysseyLfc;

	private boolean mEnableGetAudyssey;
	private boolean mEnableSetAudyssey;
	private AudysseyControl mAudysseyControl = null;

	private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener
	= new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			LogUtil.d("Switch isChecked: " + isChecked);
			if(mDevInfoAudysseyLfc == null){
				return;
			}

			// A checked switch takes entry 1 of both lists and an unchecked one takes entry 0, so
			// each list needs at least two entries. For example, switching on sends
			// getValueCmdNoList().get(1).
			int cmdNo = mDevInfoAudysseyLfc.getValueCmdNoList().get(isChecked ? 1 : 0);
			String dispName = mDevInfoAudysseyLfc.getValueDispNameList().get(isChecked ? 1 : 0);

			// If the renderer does not allow setting, the switch still moves but no command is
			// sent.
			if(mEnableSetAudyssey){
				// The callback is held weakly, so once it is collected the toggle sends nothing.
				AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
				if(callback != null){
					callback.setAudysseyAudysseyLfc(cmdNo, dispName);
				}
			}
		}
	};

	private AudysseyListener onAudysseyListener = new AudysseyListener() {

		@Override
		public void onNotify(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			updateView(audysseyStatus);
		}

		@Override
		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			updateView(audysseyStatus);
		}
	};

	public AudysseyLfcDialog(Context context, int theme,
			AudysseyDialogCallback callback) {
		super(context, theme);

		mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(callback);

		// With no manager, the constructor stops here: there is no help text, no content view, and
		// mSwitch stays null.
		if(callback.getDlnaManagerCommon() == null){
			return;
		}

		setExpText(getContext().getResources().getString(R.string.wd_sentence_audyssey_lfc_help_text));

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);


        TextView title = (TextView) view.findViewById(R.id.name);
		mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);

		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

		mContentsViewArea.addView(view);

		// The title is set only when capability info exists and reports isControl; otherwise the
		// name view keeps the text from its layout.
		setSetupData();

		if(mDevInfoAudysseyLfc != null && mDevInfoAudysseyLfc.isControl()){
			String dispNameId = mDevInfoAudysseyLfc.getDispName();
			title.setText(Audyssey.getLocalizedString(getContext(), dispNameId));
		}
		else{
			LogUtil.d("DeviceInfo error: " + mDevInfoAudysseyLfc);
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mAudysseyControl != null) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
		}
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		LogUtil.IN();

		// A null argument falls back to the callback's manager. If both are null, nothing is read.
		if(manager == null){
			AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
			if(callback != null){
				manager = callback.getDlnaManagerCommon();
			}
		}

		if(manager != null){
			// The control is created once and reused until onPaused releases it.
			if (mAudysseyControl == null) {
				mAudysseyControl = manager.createAudysseyControl(onAudysseyListener);
			}
			if(mEnableGetAudyssey) {
				String[] keys = new String[] { "audysseylfc" };
				AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(keys, true);
				updateView(audysseyStatus);
			}
		}
	}

	/**
	 * 設定データ
	 */
	private void setSetupData(){
		// The get and set flags stay false, and the info stays null, when the callback, manager or
		// capability info is missing. The info is replaced only by a non-null value.
		AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
		DlnaManagerCommon manager = null;
		if(callback != null){
			manager = callback.getDlnaManagerCommon();
		}
		if(manager != null){
			Audyssey audyssey = manager.getRenderer().getDeviceCapabilitySetupAudyssey();

			if(audyssey != null){
				mEnableGetAudyssey = audyssey.isAvailableGetAudyssey();
				mEnableSetAudyssey = audyssey.isAvailableSetAudyssey();

				if(audyssey.getAudysseyLfc() != null){
					mDevInfoAudysseyLfc = audyssey.getAudysseyLfc();
				}
			}
		}
	}

	/**
	 * 画面更新処理
	 * @param audysseyStatus
	 */
	private void updateView(AudysseyStatus audysseyStatus){

		ParamStatus audysseyLfc = audysseyStatus.getAudysseyAudysseyLFC();

		// The switch is updated only when the status is enabled and its value appears in the
		// device's command list. A value of 1 turns it on and any other listed value turns it off.
		// For example, with the list [0, 1], a value of 1 checks the switch, 0 unchecks it, and 5
		// is ignored.
		if(audysseyLfc != null && audysseyLfc.getControl() == ParamStatus.CONTROL_ENABLE){
			int cmdNo = audysseyLfc.getValueInt();
			if(mDevInfoAudysseyLfc != null && mDevInfoAudysseyLfc.getValueCmdNoList().contains(cmdNo)){
				boolean value = (cmdNo == 1) ? true : false;
				mSwitch.setCheckedSilent(value);
			}
		}
	}
}
