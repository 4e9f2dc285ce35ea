package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;
import java.util.Collections;
import java.util.List;

/**
 * Surround Parameter setup
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {
	/**
	 * While this is false, dialogs open without asking the device for the current value and show
	 * only the device-info defaults.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	/**
	 * While this is false, user changes are not sent to the device, but the analytics events below
	 * are still recorded.
	 */
	private boolean mEnabledSetSurroundParameter = false;

	/**
	 * One control is shared by all five dialogs. Whichever dialog first finds it null creates it
	 * with the common listener, and later dialogs reuse it.
	 */
	private SurroundParameterControl mControl;

	private SurroundParameter.DelayTime mDevInfoDelayTime;
	private SurroundParameter.DTSNeuralX mDevInfoDTSNeuralX;
	private SurroundParameter.CinemaEq mDevInfoCinemaEq;
	private SurroundParameter.ChannelExpander mDevInfoChannelExpander;
	private SurroundParameter.CenterWidth mDevInfoCenterWidth;
	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

	private class DelayTimeDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
			@Override
			public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent enComponent) {
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					// The float from the seek bar is truncated toward zero before sending. For
					// example, 45.7 is sent as "45".
					status = new ParamStatus("delaytime", String.valueOf((int) value));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				// The event key depends on what moved the value: the slider adds " Slider", the
				// plus or minus buttons add " Up/Down", and any other component leaves the bare
				// name.
				String airkey = "Audio - " + mDevInfoDelayTime.getFuncName();
				if (enComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					airkey += " Slider";
				} else if ((enComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (enComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
					airkey += " Up/Down";
				}
				// The analytics value uses the same truncation as the command sent above, so both
				// report the same integer.
				int value2 = (int) value;
				String value3 = String.valueOf(value2);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		DelayTimeDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_delay_time_help_text));

			//コンテンツ
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			// Without usable device info, the dialog keeps the bare layout. No range is set, no
			// control is created and no status is requested.
			if ((mDevInfoDelayTime == null) || (mDevInfoDelayTime.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoDelayTime);
				return;
			}
			int sbMax = mDevInfoDelayTime.getMaxValue();
			int sbMin = mDevInfoDelayTime.getMinValue();
			int sbStep = mDevInfoDelayTime.getStep0to60Value();
			int sbStep2 = mDevInfoDelayTime.getStep60to300Value();

			int df = mDevInfoDelayTime.getDefaultValue();

			// 60.0F is the split point between the two step sizes: sbStep applies on one side of
			// it and sbStep2 on the other. The range and steps are set before the default value so
			// that the value lands on the configured scale.
			mSeekBar.setSeekBarInfoTwoStep(sbMin, sbMax, 60.0F, sbStep, sbStep2, " ms");
			mSeekBar.setSeekBarValue(df);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				// Only this one parameter is requested, so the reply is expected to carry just the
				// delay time entry.
				List<String> paramNames = Collections.singletonList("delaytime");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			// A status can carry other parameters. It is ignored unless it holds this dialog's own
			// entry.
			paramStatus = status.getParamStatus("delaytime");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("delaytime status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// A status is applied only when its control field equals 2. Any other value leaves the
			// slider where it is.
			if (rcvd_ctrl == 2) {
				mSeekBar.setSeekBarValue(rcvd_value);
			}
		}
	}

	private class DTSNeuralXDialog extends AbsSetupFuncBaseDialog {

		private SilentSwitch mSwitch;

		private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d("Switch isChecked: " + isChecked);

				// Index 0 of the command list is sent for off and index 1 for on, so the device
				// info must list at least two commands or get() throws.
				int cmdno = mDevInfoDTSNeuralX.getListCmdNoList().get(isChecked ? 1 : 0);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("dtsneux", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - " + mDevInfoDTSNeuralX.getFuncName() + " Switch";
				String value3 = isChecked ? "On" : "Off";
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		DTSNeuralXDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dts_neural_x_for_dts_x_help_text));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// The row is inflated without attaching so that its views can be looked up and wired
			// before it is added to the content area.
			View row = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
			TextView title = (TextView) row.findViewById(R.id.name);
			mSwitch = (SilentSwitch) row.findViewById(R.id.adjust);
			mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
			mContentsViewArea.addView(row);


			if ((mDevInfoDTSNeuralX == null) || (mDevInfoDTSNeuralX.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoDTSNeuralX);
				return;
			}

			// Set switch title name
			String titleName = mDevInfoDTSNeuralX.getDispName();
			// Names missing from the localization map are shown exactly as the device reported
			// them.
			if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
				int resId = SurroundParameter.sDispNameLocalizeMap.get(titleName);
				titleName = getContext().getResources().getString(resId);
			}
			title.setText(titleName);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("dtsneux");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("dtsneux");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("dtsneux status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// Values outside the device's command list are ignored so that an unknown value cannot
			// flip the switch. A value equal to 1 is shown as on and anything else in the list as
			// off.
			if (rcvd_ctrl == 2) {
				List<Integer> list = mDevInfoDTSNeuralX.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				boolean isChecked = (rcvd_value == 1);
				mSwitch.setCheckedSilent(isChecked);
			}
		}
	}

	private class CinemaEQDialog extends AbsSetupFuncBaseDialog {

		private SilentSwitch mSwitch;

		private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d("Switch isChecked: " + isChecked);

				int cmdno = mDevInfoCinemaEq.getListCmdNoList().get(isChecked ? 1 : 0);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("cinemaeq", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - Cinema EQ";
				// The display-name list is read at the same index as the command list, so the two
				// lists must stay aligned and both need at least two entries.
				String value3 = mDevInfoCinemaEq.getListDispNameList().get(isChecked ? 1 : 0);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		CinemaEQDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_cinema_eq_explanation));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
			TextView title = (TextView) row.findViewById(R.id.name);
			mSwitch = (SilentSwitch) row.findViewById(R.id.adjust);
			mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
			mContentsViewArea.addView(row);


			if ((mDevInfoCinemaEq == null) || (mDevInfoCinemaEq.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoCinemaEq);
				return;
			}

			// Set switch title name
			String titleName = mDevInfoCinemaEq.getDispName();
			if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
				int resId = SurroundParameter.sDispNameLocalizeMap.get(titleName);
				titleName = getContext().getResources().getString(resId);
			}
			title.setText(titleName);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("cinemaeq");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("cinemaeq");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("cinemaeq status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// Same rule as the other switch: a control field of 2 and a value from the command
			// list are needed before the switch changes.
			if (rcvd_ctrl == 2) {
				List<Integer> list = mDevInfoCinemaEq.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				boolean isChecked = (rcvd_value == 1);
				mSwitch.setCheckedSilent(isChecked);
			}
		}
	}

	private class ChannelExpanderDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				LogUtil.d("List position: " + pos);
				SoundEffect.start(1);
				// The highlighted row is moved before the command is sent, so the selection
				// changes even when sending is disabled or no control exists.
				mAdapter.setPosition(pos);
				// The adapter rows were added in display-name order, so a row position is used
				// directly as an index into the command list. Both lists must have the same length
				// and order.
				int cmdno = mDevInfoChannelExpander.getListCmdNoList().get(pos);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("chexpander", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}
			}
		};

		ChannelExpanderDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_channel_expander_help_text));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);


			if ((mDevInfoChannelExpander == null) || (mDevInfoChannelExpander.isControl() == false) ) {
				LogUtil.d("DeviceInfo error: " + mDevInfoChannelExpander);
				return;
			}

			// Set list adapter
			for (String titleName : mDevInfoChannelExpander.getListDispNameList()) {
				// Each device name is localized through the channel-expander map, which is
				// separate from the map used for switch titles. Unmapped names are added
				// unchanged.
				if (SurroundParameter.sDispNameChExpanderLocalizeMap.containsKey(titleName)) {
					int resId = SurroundParameter.sDispNameChExpanderLocalizeMap.get(titleName);
					titleName = getContext().getResources().getString(resId);
				}
				mAdapter.addItem(titleName);
			}

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("chexpander");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("spsel");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("chexpander status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// A value missing from the command list leaves the current selection unchanged instead
			// of selecting index -1.
			if (rcvd_ctrl == 2) {
				List<Integer> list = mDevInfoChannelExpander.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				// indexOf returns the first match, so if a command number appears twice, the
				// earlier row is selected.
				int pos = list.indexOf(rcvd_value);
				mAdapter.setPosition(pos);
			}
		}
	}

	private class CenterWidthDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
			@Override
			public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent enComponent) {
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("centerwidth", String.valueOf((int) value));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - " + mDevInfoCenterWidth.getFuncName();
				if (enComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					airkey += " Slider";
				} else if ((enComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (enComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
					airkey += " Up/Down";
				}
				int value2 = (int) value;
				String value3 = String.valueOf(value2);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		CenterWidthDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_center_width_text));

			//コンテンツ
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if ((mDevInfoCenterWidth == null) || (mDevInfoCenterWidth.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoCenterWidth);
				return;
			}
			int sbMax = mDevInfoCenterWidth.getMaxValue();
			int sbMin = mDevInfoCenterWidth.getMinValue();
			int sbStep = mDevInfoCenterWidth.getStepValue();

			int df = mDevInfoCenterWidth.getDefaultValue();

			// An empty unit string means the value is shown without a suffix, unlike the " ms"
			// used for delay time.
			mSeekBar.setSeekBarInfo(sbMin, sbMax, sbStep, "");
			mSeekBar.setSeekBarValue(df);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("centerwidth");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("centerwidth");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("centerwidth status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// Only a control field of 2 moves the slider. The received value is passed through as
			// is.
			if (rcvd_ctrl == 2) {
				mSeekBar.setSeekBarValue(rcvd_value);
			}
		}
	}

}
