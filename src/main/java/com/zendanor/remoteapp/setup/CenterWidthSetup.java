package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * Center Width Setup Layout
 */
public class CenterWidthSetup extends SetupFuncBaseLayoutView {

	/**
	 * SurroundParameter Device Information Object
	 */
	private SurroundParameter.CenterWidth mDevInfoCenterWidth;

	/**
	 * Surround Parameter Control Object
	 */
	private SurroundParameterControl mControl;


	/**
	 * SeekBar View
	 */
	private SetupFuncSeekBar mSeekBar;


	/**
	 * center width get function enable
	 */
	private boolean mEnabledGetSurroundParameter = false;

	/**
	 * center width set function enable
	 */
	private boolean mEnabledSetSurroundParameter = false;

	/**
	 * Constructor
	 *
	 * @param context context
	 * @param attrs attribute set
	 */
	public CenterWidthSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Get a resource ID of the title string to render.<br>
	 * A localized string is used when the display name has one.<br>
	 * Default string is wd_center_width
	 *
	 * @return Resource ID(int type) of the title string.
	 */
	@Override
	public int getTitle(){
		int rid = R.string.wd_center_width;

		String name = mDevInfoCenterWidth.getDispName();
		if( SurroundParameter.sDispNameLocalizeMap.containsKey(name) ){
			rid = SurroundParameter.sDispNameLocalizeMap.get(name);
		}

		return rid;
	}


	/**
	 * Get a title string to render.<br>
	 * A localized string is used when the display name has one,
	 * otherwise the display name itself.
	 *
	 * @return CharSequence of the title.
	 */
	@Override
	public CharSequence getTitleVariable(){
		String name = mDevInfoCenterWidth.getDispName();
		if( SurroundParameter.sDispNameLocalizeMap.containsKey(name) ){
			int rid = SurroundParameter.sDispNameLocalizeMap.get(name);
			return getContext().getResources().getString(rid);
		}

		return name;
	}

	@Override
	public void onPaused() {
		if( mControl != null ){
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		super.initialize(this.findViewById(R.id.include_setup_func_layout_view));
		// mExpTextView and mContentsViewArea are used only after the base initialize call.
		mExpTextView.setText(R.string.wd_sentence_center_width_text);
		mGrayOutTextView.setText("");

		//inflate setup_func_seekbar_scale and add to mContentsViewArea.
		View.inflate(getContext(),
				R.layout.setup_func_seekbar_scale, mContentsViewArea);


		// SeekBar settings
		mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(
				R.id.setup_func_seek_bar);
		// The listener is attached before validation, so it is set even if initialize returns
		// early.
		mSeekBar.setOnListener(mOnSeekBarListener);

		// set deviceinfo data
		getDataFromDeviceInfo();

		// validation
		if( mDevInfoCenterWidth == null || mDevInfoCenterWidth.isControl() == false ){
			LogUtil.d("DeviceInfo error: " + mDevInfoCenterWidth);
			return;
		}

		// set seek bar range and default value
		int max = mDevInfoCenterWidth.getMaxValue();
		int min = mDevInfoCenterWidth.getMinValue();
		int step = mDevInfoCenterWidth.getStepValue();
		int defaultVal = mDevInfoCenterWidth.getDefaultValue();

		mSeekBar.setSeekBarInfo(min, max, step, "");
		mSeekBar.setSeekBarValue(defaultVal);

		// Send Cmd
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if( mControl == null ){
			// Reuses an existing control if initialize runs again.
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false );
		}

		if( mEnabledGetSurroundParameter ){
			// The key must match the one read in updateView and sent in sendSetCmd.
			List<String> request = Collections.singletonList("centerwidth");
			mControl.requestSurroundParameter(true, request);
		}
	}

	/**
	 * Get and set surround parameter information from device information
	 *
	 */
	private void getDataFromDeviceInfo() {
		SurroundParameter deviceInfo = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if( deviceInfo != null ) {
			mDevInfoCenterWidth = deviceInfo.getCenterWidth();
			mEnabledGetSurroundParameter = deviceInfo.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = deviceInfo.isAvailableSetSurroundParameter();
		}
	}

	/**
	 * Update center Width value with the obtained status.
	 *
	 * @param status {@link SurroundParameterStatus}(SurroundParameter status)
	 */
	private void updateView(SurroundParameterStatus status){

		boolean isGrayOut = false;
		ParamStatus state = status.getParamStatus("centerwidth");
		if( state != null ){
			int control = state.getControl();
			int centerwidth = state.getValueInt();

			LogUtil.d("centerwidth status : " + control + ", value : " + centerwidth);

			// 2: value can be controlled
			if( control == ParamStatus.CONTROL_ENABLE ) {
				// Only control value 2 moves the seek bar. Other values just gray it out.
				mSeekBar.setSeekBarValue(centerwidth);
			}else{
				isGrayOut = true;
			}
		}else{
			// A status without a "centerwidth" entry also grays the view out.
			isGrayOut = true;
		}
		enableGrayOutView(isGrayOut);
	}

	/**
	 * SetupFuncSeekBar(Listener event)
	 */
	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {

			if(mEnabledSetSurroundParameter && mControl != null){
				// create parameterStatus
				ParamStatus setStatus = new ParamStatus("centerwidth", String.valueOf((int)value));
				mControl.setSurroundParameter(setStatus);
			}

		    // Analytics is tracked even when setting is unsupported and no command was sent.
		    String label = "Audio - " + mDevInfoCenterWidth.getFuncName();

		    if(controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR){
		        label += " Slider";
		    }else if(controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON){
		        label += " Up/Down";
		    }

            // The same truncated integer text is tracked, so the event matches the command value.
            String value_center_width = String.valueOf((int)value);

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
		                                   label,
		                                   value_center_width,
		                                   0);
		}
	};

	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		/**
		 * Executed when a SurroundParameter status is notified.<br>
		 * Updates the view with the status.<br>
		 * @param status SurroundParameterStatus
		 */
		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		/**
		 * Executed when the <code>SurroundParameter status</code> obtained.<br>
		 * Updates the view with the status.<br>
		 * @param status SurroundParameterStatus
		 */
		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};
}
