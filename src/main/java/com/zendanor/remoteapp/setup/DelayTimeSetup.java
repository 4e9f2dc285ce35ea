/*
 * Runs a setup screen that adjusts the renderer's delay-time surround parameter with a seek bar
 * that has two step sizes. initialize reads the device capability once, sets the bar's range and
 * steps from it, then creates a surround-parameter control and, if the device allows reads, asks
 * for the current "delaytime" value. Status callbacks from that control go to updateView, which
 * moves the bar and clears the gray-out only when the parameter is reported as controllable. Each
 * user change goes back out through sendSetCmd as a set request and an analytics event. onPaused
 * releases the control, so initialize must run again before updates resume.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class DelayTimeSetup extends SetupFuncBaseLayoutView {
	/**
	 * Capability entry for delay time. It stays null when the renderer reports no surround
	 * parameter, yet getTitle, getTitleVariable and sendSetCmd all read it.
	 */
	private SurroundParameter.DelayTime mDevInfoDelayTime;
	private SurroundParameterControl mControl;
	private SetupFuncSeekBar mSeekBar;
	/**
	 * Both flags are copied from the capability in getDataFromDeviceInfo and default to false, so
	 * without a capability no get or set request is sent.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public DelayTimeSetup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public int getTitle() {
		// Falls back to the generic delay-time title whenever the display name has no entry in the
		// localization map.
		int titleId = R.string.wd_delay_time;

		String name = mDevInfoDelayTime.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(name)) {
			titleId = SurroundParameter.sDispNameLocalizeMap.get(name);
		}
		return titleId;
	}

	@Override
	public CharSequence getTitleVariable() {

		// Returns the localized string when the map has the name, otherwise the raw display name
		// unchanged.
		String name = mDevInfoDelayTime.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(name)) {
			int titleId = SurroundParameter.sDispNameLocalizeMap.get(name);
			Resources res = getContext().getResources();
			name = res.getString(titleId);
		}
		return name;
	}

	@Override
	public void onPaused() {
		// The control is released and cleared so that the null check in initialize creates a fresh
		// one on the next run.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object obj) {

		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_delay_time_help_text);
		mGrayOutTextView.setText("");

		View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

		mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
		mSeekBar.setOnListener(mOnSeekBarListener);

		getDataFromDeviceInfo();

		// Returning here happens before any control is created, so a device without a controllable
		// delay time never requests or sends values.
		if (mDevInfoDelayTime == null || !mDevInfoDelayTime.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoDelayTime);
			return;
		}

		int maxTime = mDevInfoDelayTime.getMaxValue();
		int minTime = mDevInfoDelayTime.getMinValue();
		int step0to60 = mDevInfoDelayTime.getStep0to60Value();
		int step60to300 = mDevInfoDelayTime.getStep60to300Value();
		int defaultTime = mDevInfoDelayTime.getDefaultValue();

		// 60 is passed as the split point between the two step values read from the capability,
		// and values are shown with an " ms" suffix.
		mSeekBar.setSeekBarInfoTwoStep(minTime, maxTime, 60f, step0to60, step60to300, " ms");
		// The bar shows the device default until a status callback reports the actual value.
		mSeekBar.setSeekBarValue(defaultTime);

		DlnaManagerCommon dlan = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = dlan.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

		// When reads are not supported, no status is requested, so the bar keeps the default until
		// a notification arrives.
		if (mEnabledGetSurroundParameter) {
			List<String> delay = Collections.singletonList("delaytime");
			mControl.requestSurroundParameter(true, delay);
		}

	}

	private void getDataFromDeviceInfo() {
		RendererInfo device = getRendererInfo();
		SurroundParameter parameter = device.getDeviceCapabilitySurroundParameter();
		if (parameter != null) {
			mDevInfoDelayTime = parameter.getDelayTime();
			mEnabledGetSurroundParameter = parameter.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = parameter.isAvailableSetSurroundParameter();
		}
	}

	private void updateView(SurroundParameterStatus status) {

		// Starts as grayed out, so a status with no "delaytime" entry or a non-enabled control
		// leaves the control disabled.
		boolean isGrayOut = true;

		ParamStatus delayTime = status.getParamStatus("delaytime");
		if (delayTime != null) {
			int control = delayTime.getControl();
			int value = delayTime.getValueInt();

			LogUtil.d("delaytime status : " + control + ", value : " + value);

			// control state 2: the parameter can be controlled
			if (control == ParamStatus.CONTROL_ENABLE) {

				// The value is applied only when the parameter is enabled. A disabled status keeps
				// the previous bar position and just grays it out.
				mSeekBar.setSeekBarValue(value);
				isGrayOut = false;
			}
		}

		enableGrayOutView(isGrayOut);
	}

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

		@Override
		public void sendSetCmd(float val, SetupFuncSeekBar.EnControlledComponent component) {
			// A set request is sent only while reads of capability allow it and a control exists,
			// that is between initialize and onPaused. The analytics event below is tracked in
			// every case.
			if (mEnabledSetSurroundParameter && mControl != null) {
				ParamStatus status = new ParamStatus("delaytime", String.valueOf((int) val));
				mControl.setSurroundParameter(status);
			}

			// For example, a function name "Delay" moved by the slider gives "Audio - Delay
			// Slider", and the plus or minus buttons give "Audio - Delay Up/Down". Any other
			// component gets no suffix, and the value is truncated, so 45.7 becomes "45".
			String label = "Audio - " + mDevInfoDelayTime.getFuncName();
			if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				label += " Slider";
			} else if (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
				label += " Up/Down";
			}

			String value = String.valueOf((int) val);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, label, value, 0);
		}

	};

	/**
	 * Both callbacks go through updateView, so the reply to the initial request and later change
	 * notifications are handled the same way.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotify(SurroundParameterStatus status) {

			LogUtil.IN();

			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {

			LogUtil.IN();

			updateView(status);
		}

	};

}
