package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import java.util.Collections;
import java.util.List;

/**
 * Setup view for the surround parameters. Each parameter gets its own dialog, and a dialog only
 * controls the device when its device info object is present and reports isControl.
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {
	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

	/**
	 * While this is false, no dialog asks the device for the current parameter value.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	/**
	 * While this is false, user changes update only the local view and analytics. Nothing is sent
	 * to the device.
	 */
	private boolean mEnabledSetSurroundParameter = false;

	private SurroundParameterControl mControl;

	private SurroundParameter.EffectLevel mDevInfoEffectLevel;
	private SurroundParameter.DynamicCompression mDevInfoDynamicCompression;
	private SurroundParameter.Dimension mDevInfoDimension;
	private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
	private SurroundParameter.DialogControl mDevInfoDialogControl;
	/**
	 * Unit suffix appended to every high pass filter list entry.
	 */
	String mUnitHz;

	/**
	 * Seek bar dialog for the effect level, keyed "effectlev" in requests and status.
	 */
	private class EffectLevelDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		EffectLevelDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_effect_level_help_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoEffectLevel && mDevInfoEffectLevel.isControl()) {
				int maxValue = mDevInfoEffectLevel.getMaxValue();
				int minValue = mDevInfoEffectLevel.getMinValue();
				int stepValue = mDevInfoEffectLevel.getStepValue();
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				// All five dialogs share one mControl. The first dialog opened creates it and the
				// rest reuse it. If the manager is gone, mControl stays null and every request and
				// set below is skipped without notice.
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					// Only this dialog's key is requested, so replies for other parameters do not
					// arrive here.
					List<String> reqList = Collections.singletonList("effectlev");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			}else {
				LogUtil.d("DeviceInfo error: " + mDevInfoEffectLevel);
			}

		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					// The float from the seek bar is cut toward zero before sending, so 2.7
					// becomes "2" and -1.5 becomes "-1". The analytics value below uses the same
					// cut.
					ParamStatus paramStatus = new ParamStatus("effectlev", String.valueOf((int)sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str=  "Audio - " + mDevInfoEffectLevel.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		/**
		 * Reads only the "effectlev" entry. A status without it leaves the view unchanged.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("effectlev");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("effectlev status : " + ctl + ", value : " + value);
				// The seek bar follows the device only when the control field is 2. Any other
				// control value leaves the slider where it is.
				if (ctl == 2) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

	/**
	 * Single choice list dialog for dynamic compression, keyed "dyncomp". The device sends command
	 * numbers, while the list shows display names.
	 */
	private class DynamicCompressionDialog extends AbsSetupFuncBaseDialog {
		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		DynamicCompressionDialog(Context context, int theme) {
			super(context, theme);
		}

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtil.d("List position: " + position);
				SoundEffect.start(1);
				mAdapter.setPosition(position);
				// The position picked in the list is used as an index into the command number
				// list. This holds only while that list runs parallel to the display name list the
				// adapter was filled from, with the same order and length.
				int sendCmdNo = mDevInfoDynamicCompression.getListCmdNoList().get(position);

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("dyncomp", String.valueOf(sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str= "Audio - " + mDevInfoDynamicCompression.getFuncName() + " List";
				// The analytics value is the raw display name from the device, not the localized
				// text shown in the list.
				String eventValue = mDevInfoDynamicCompression.getListDispNameList().get(position);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dynamic_compression_help_text));
			LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);

			if (null != mDevInfoDynamicCompression && mDevInfoDynamicCompression.isControl()) {
				List<String> listItemDisNameList = mDevInfoDynamicCompression.getListDispNameList();
				for (String dispName : listItemDisNameList) {
					// Names with an entry in the localize map are shown as the mapped string
					// resource. Names without one are shown exactly as the device sent them.
					if (SurroundParameter.sDispNameDynComLocalizeMap.containsKey(dispName)) {
						int localize = SurroundParameter.sDispNameDynComLocalizeMap.get(dispName);
						dispName = getContext().getResources().getString(localize);
					}
					mAdapter.addItem(dispName);
				}

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dyncomp");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			}else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDynamicCompression);
			}

		}

		private void updateView(SurroundParameterStatus status) {

			ParamStatus paramStatus = status.getParamStatus("dyncomp");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dyncomp status : " + ctl + ", value : " + value);
				if (ctl == 2) {
					List<Integer>cmdNoList = mDevInfoDynamicCompression.getListCmdNoList();
					// The contains check keeps an unknown command number from reaching indexOf and
					// turning into -1. The selection stays unchanged in that case.
					if (cmdNoList.contains(value)) {
						int cmdPos = cmdNoList.indexOf(value);
						mAdapter.setPosition(cmdPos);
					}
				}
			}
		}
	}

	/**
	 * Seek bar dialog for dimension, keyed "dimension".
	 */
	private class DimensionDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		DimensionDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_demension_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoDimension && mDevInfoDimension.isControl()) {
				int maxValue = mDevInfoDimension.getMaxValue();
				int minValue = mDevInfoDimension.getMinValue();
				int stepValue = mDevInfoDimension.getStepValue();
				int defaultValue = mDevInfoDimension.getDefaultValue();
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
				// The slider starts at the device default so it shows a value before the status
				// reply arrives. The reply then overwrites it through updateView.
				mSeekBar.setSeekBarValue(defaultValue);

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dimension");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDimension);
			}
		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("dimension", String.valueOf((int)sendCmdNo));

					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str=  "Audio - " + mDevInfoDimension.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("dimension");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dimension status : " + ctl + ", value : " + value);
				if (ctl == 2) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

	/**
	 * Single choice list dialog for the high pass filter, keyed "imaxhpf". Values are handled as
	 * strings throughout.
	 */
	private class HighPassFilterDialog extends AbsSetupFuncBaseDialog {
		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		HighPassFilterDialog(Context context, int theme) {
			super(context, theme);
		}

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtil.d("List position: " + position);
				SoundEffect.start(1);
				mAdapter.setPosition(position);
				// This dialog sends the list string unchanged rather than a number, and unlike the
				// other dialogs it logs no analytics event.
				String sendCmdNo = mDevInfoHighPassFilter.getValueList().get(position);

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("imaxhpf", sendCmdNo);
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_selects_the_high_pass_filter_point_of_all_speakers));
			LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);

			if (null != mDevInfoHighPassFilter && mDevInfoHighPassFilter.isControl()) {
				if (!mDevInfoHighPassFilter.getValue().isEmpty()) {
					if (!mDevInfoHighPassFilter.getValueList().contains(mDevInfoHighPassFilter.getValue())) {
						// The current value is added to the device's own value list so it appears
						// as a choice even when the list omits it. The contains check stops a
						// duplicate when the dialog is created again, and the change persists in
						// the device info object for later dialogs.
						mDevInfoHighPassFilter.getValueList().add(mDevInfoHighPassFilter.getValue());
					}
				}
				for (String value : mDevInfoHighPassFilter.getValueList()) {
					// Each entry is shown as the value, one space, then mUnitHz. The value list
					// itself keeps the bare strings that are sent and matched.
					mAdapter.addItem(value + " " + mUnitHz);
				}

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("imaxhpf");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoHighPassFilter);
			}

		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("imaxhpf");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				String value = paramStatus.getValue();
				LogUtil.d("imaxhpf status : " + ctl + ", value : " + value);
				if (ctl == 2) {
					List<String>valueList = mDevInfoHighPassFilter.getValueList();
					// Matching is by exact string, so a device value is selected only if it is
					// written the same way as an entry in the value list.
					if (valueList.contains(value)) {
						int pos = valueList.indexOf(value);
						mAdapter.setPosition(pos);
					}
				}
			}
		}
	}

	/**
	 * Seek bar dialog for dialog control, keyed "dialogcontrol".
	 */
	private class DialogControlDialog extends AbsSetupFuncBaseDialog {

		DialogControlDialog(Context context, int theme) {
			super(context, theme);
		}

		private SetupFuncSeekBar mSeekBar;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dialog_control_for_dts_x_help_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoDialogControl && mDevInfoDialogControl.isControl()) {
				int maxValue = mDevInfoDialogControl.getMaxValue();
				int minValue = mDevInfoDialogControl.getMinValue();
				int stepValue = mDevInfoDialogControl.getStepValue();
				int defaultValue = mDevInfoDialogControl.getDefaultValue();
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
				mSeekBar.setSeekBarValue(defaultValue);
				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}
				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dialogcontrol");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}
			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDialogControl);
			}
		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("dialogcontrol", String.valueOf((int)sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str=  "Audio - " + mDevInfoDialogControl.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("dialogcontrol");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dialogcontrol status : " + ctl + ", value : " + value);
				if (ctl == 2) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

}
