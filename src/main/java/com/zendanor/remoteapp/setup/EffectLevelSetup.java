/*
 * Shows a seek bar for the renderer's "effectlev" surround parameter. initialize reads the
 * device's capability: the range, step and default, plus whether the value can be read or set. It
 * then sets up the slider, creates a SurroundParameterControl and requests the current value when
 * reading is supported. Both listener callbacks pass the reported status to updateView, which
 * moves the slider and grays out the view unless the parameter is changeable. Slider input goes
 * through sendSetCmd, which sends the value when setting is supported and logs an analytics event.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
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

public class EffectLevelSetup extends SetupFuncBaseLayoutView {

	private SurroundParameterControl mControl;
	private SetupFuncSeekBar mSeekBar;
	/**
	 * Null until getDataFromDeviceInfo finds a surround capability; both title methods and
	 * sendSetCmd read its display and function names.
	 */
	private SurroundParameter.EffectLevel mDevInfoEffectLevel;
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public EffectLevelSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Falls back to wd_effect_level when there is no capability yet or its display name has no
	 * entry in the localization map.
	 */
	@Override
	public int getTitle() {
		int titleId = R.string.wd_effect_level;
		if (mDevInfoEffectLevel == null) {
			return titleId;
		}
		String dispName = mDevInfoEffectLevel.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
		}
		return titleId;
	}

	/**
	 * Returns the localized label for the capability's display name when one is mapped, otherwise
	 * the raw display name.
	 */
	@Override
	public CharSequence getTitleVariable() {
		String dispName = mDevInfoEffectLevel.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int localizedDispNameId = SurroundParameter.sDispNameLocalizeMap
					.get(dispName);
			return getContext().getResources().getString(localizedDispNameId);
		}
		return dispName;
	}

	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_effect_level_help_text);
		mGrayOutTextView.setText("");

		View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
		mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
		mSeekBar.setOnListener(mOnSeekBarListener);

		getDataFromDeviceInfo();

		// With no capability, or one marked not controllable, the method stops here. The slider
		// stays unconfigured and no control is created.
		if (mDevInfoEffectLevel == null || mDevInfoEffectLevel.isControl() == false) {
			LogUtil.d("DeviceInfo error: " + mDevInfoEffectLevel);
			return;
		}

		int maxValue = mDevInfoEffectLevel.getMaxValue();
		int minValue = mDevInfoEffectLevel.getMinValue();
		int stepValue = mDevInfoEffectLevel.getStepValue();
		int defaultValue = mDevInfoEffectLevel.getDefaultValue();
		mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
		// The slider shows the device default until the first status notification replaces it.
		mSeekBar.setSeekBarValue(defaultValue);

		DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = dlnaManager
					.createSurroundParameterControl(
							mOnSurroundParameterListener, false);
		}

		// When reading is unsupported no request is sent, so the view keeps its default value.
		if (mEnabledGetSurroundParameter) {
			List<String> paramNames = Collections.singletonList("effectlev");
			mControl.requestSurroundParameter(true, paramNames);
		}
	}

	/**
	 * If the renderer has no surround capability, the field stays null and both availability flags
	 * stay false.
	 */
	private void getDataFromDeviceInfo() {
		RendererInfo rendererInfo = getRendererInfo();
		SurroundParameter devSurroundParam = rendererInfo
				.getDeviceCapabilitySurroundParameter();
		if (devSurroundParam != null) {
			mDevInfoEffectLevel = devSurroundParam.getEffectLevel();
			mEnabledGetSurroundParameter = devSurroundParam
					.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = devSurroundParam
					.isAvailableSetSurroundParameter();
		}

	}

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

	private void updateView(SurroundParameterStatus surroundParameterStatus) {
		// The view is grayed out by default. It is cleared only when "effectlev" is present and
		// reported as changeable; a missing or read-only parameter leaves it grayed out.
		boolean isGrayout = true;
		ParamStatus paramStatus = surroundParameterStatus
				.getParamStatus("effectlev");
		if (paramStatus != null) {
			int control = paramStatus.getControl();
			int value = paramStatus.getValueInt();

			LogUtil.d("effectlev status : " + control + ", value : " + value);

			// control 2: parameter can be changed
			if (control == ParamStatus.CONTROL_ENABLE) {
				isGrayout = false;
				mSeekBar.setSeekBarValue(value);
			}
		}
		enableGrayOutView(isGrayout);
	}

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {
			// Sends nothing when setting is unsupported or the control was released in onPaused.
			// The analytics event below is still logged.
			if (mEnabledSetSurroundParameter && mControl != null) {
				// The float value is truncated, so 3.7 is sent as "3".
				ParamStatus paramStatus = new ParamStatus("effectlev",
						String.valueOf((int) value));
				mControl.setSurroundParameter(paramStatus);
			}

			// Builds labels such as "Audio - <funcName> Slider" or "... Up/Down"; other components
			// keep just the base label.
			String gaStr = "Audio - " + mDevInfoEffectLevel.getFuncName();

			if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				gaStr += " Slider";
			}
			else if (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON ||
					component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
				gaStr += " Up/Down";
			}
			String lastValue = String.valueOf((int) value);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, gaStr, lastValue, 0);
		}
	};
}
