/*
 * Shows a single on/off switch for the speaker virtualizer, driven by the device's
 * surround-parameter capability. initialize inflates a name-and-switch row, reads the capability
 * and sets the localized name. It then creates a SurroundParameterControl and, if the device
 * supports reads, requests the current "spvirtual" value. Turning the switch sends the command
 * number at index 1 (on) or 0 (off). Status callbacks set the switch through setCheckedSilent and
 * the gray-out state through updateView. onPaused releases the control, and the next initialize
 * creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class SpeakerVirtualizerSetup extends SetupFuncBaseLayoutView {

	private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
	private SurroundParameterControl mControl;
	private SilentSwitch mSwitch;
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public SpeakerVirtualizerSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public int getTitle() {
		// Falls back to the generic virtualizer string when the device's display name has no entry
		// in the localization map.
		int id = R.string.wd_speaker_virtualizer;
		String title = mDevInfoSpeakerVirtualiser.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
			id = SurroundParameter.sDispNameLocalizeMap.get(title);
		}

		return id;
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public CharSequence getTitleVariable() {
		// This returns text: the localized string when the display name is a map key, otherwise
		// the device's raw display name.
		String title = mDevInfoSpeakerVirtualiser.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
			int id = SurroundParameter.sDispNameLocalizeMap.get(title);
			return getContext().getResources().getString(id);
		}
		return title;
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public void onPaused() {
		if (mControl != null) {
			// Clearing the field lets a later initialize create a new control, and it makes the
			// switch handler skip sending.
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public void initialize(Object data) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_speakervirtual_desc);

		// With attachToRoot false the row is not attached during inflation, so it is added to
		// mContentsViewArea by hand below.
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		mSwitch = (SilentSwitch) itemView.findViewById(R.id.adjust);
		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(itemView);

		getDataFromDeviceInfo();

		// On this path the switch is still shown with its listener, but the name stays unset and
		// no control is created.
		if (mDevInfoSpeakerVirtualiser == null || !mDevInfoSpeakerVirtualiser.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerVirtualiser);
			return;
		}

		// The same localization lookup as getTitleVariable sets the row label.
		String title = mDevInfoSpeakerVirtualiser.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
			int id = SurroundParameter.sDispNameLocalizeMap.get(title);
			title = getContext().getResources().getString(id);
		}
		name.setText(title);

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

		// Without read support the switch keeps its inflated state and the gray-out state is left
		// unchanged.
		if (mEnabledGetSurroundParameter) {
			List<String> requestList = Collections.singletonList("spvirtual");
			mControl.requestSurroundParameter(true, requestList);
		}
	}

	/**
	 * Gets data of this function from deviceinfo.
	 */
	private void getDataFromDeviceInfo() {
		SurroundParameter deviceInfoSurround = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if (deviceInfoSurround != null) {
			mDevInfoSpeakerVirtualiser = deviceInfoSurround.getSpeakerVirtualiser();
			mEnabledGetSurroundParameter = deviceInfoSurround.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = deviceInfoSurround.isAvailableSetSurroundParameter();
		}
	}

	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtil.d("Switch isChecked: " + isChecked);

			// Off uses index 0 and on uses index 1 of the command list, so the list needs at least
			// two entries. Without device info the toggle is ignored.
			if (mDevInfoSpeakerVirtualiser == null) {
				return;
			}
			// For example, checking the switch picks index 1, so a command list of [10, 20] would
			// send "20".
			int position = isChecked ? 1 : 0;
			int cmdNo = mDevInfoSpeakerVirtualiser.getListCmdNoList().get(position);
			// mControl is null after onPaused or when initialize returned early, and then the
			// toggle sends nothing.
			if (mEnabledSetSurroundParameter && mControl != null) {
				ParamStatus paramStatus = new ParamStatus("spvirtual", String.valueOf(cmdNo));
				mControl.setSurroundParameter(paramStatus);
			}
		}
	};

	/**
	 * Updates view to SurroundParameterStatus.
	 *
	 * @param status the status.
	 */
	private void updateView(SurroundParameterStatus status) {
		// The explanation text is set on every update, even when gray-out is later turned off.
		mGrayOutTextView.setText(R.string.wd_not_available_explanation);
		ParamStatus param = status.getParamStatus("spvirtual");
		boolean grayOut = true;
		if (param != null) {
			int control = param.getControl();
			int cmdNo = param.getValueInt();
			LogUtil.d("spvirtual status : " + control + ", value : " + cmdNo);

			if (control == ParamStatus.CONTROL_ENABLE) {
				List<Integer> list = mDevInfoSpeakerVirtualiser.getListCmdNoList();
				if (list.contains(cmdNo)) {
					// The checked state follows the list index of the value, as the switch handler
					// maps by list index.
					mSwitch.setCheckedSilent(list.indexOf(cmdNo) == 1);
				}
				// An enabled value that is not in the command list still lifts gray-out but leaves
				// the switch where it was.
				grayOut = false;
			}
		}
		enableGrayOutView(grayOut);
	}

	/**
	 * The first response and later change notifications are handled the same way.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();

			updateView(status);
		}

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();

			updateView(status);
		}
	};
}
