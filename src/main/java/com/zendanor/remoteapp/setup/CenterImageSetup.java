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
 * Center Image Setup Layout
 */
public class CenterImageSetup extends SetupFuncBaseLayoutView {

	/**
	 * SurroundParameter Device Information Object
	 */
	private SurroundParameter.CenterImage mDevInfoCenterImage;

	/**
	 * Surround Parameter Control Object
	 */
	private SurroundParameterControl mControl;

	/**
	 * SeekBar View
	 */
	private SetupFuncSeekBar mSeekBar;

	/**
	 * center image get function enable
	 */
	private boolean mEnabledGetSurroundParameter = false;

	/**
	 * center image set function enable
	 */
	private boolean mEnabledSetSurroundParameter = false;

	/**
	 * Constructor
	 *
	 * @param context context
	 * @param attrs attribute set
	 */
	public CenterImageSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Get a resource ID of the title string to render.<br>
	 * A localized string is used when the display name has one.<br>
	 * Default string is wd_center_image
	 *
	 * @return Resource ID(int type) of the title string.
	 */
	@Override
	public int getTitle(){
		// Relies on mDevInfoCenterImage having been set by getDataFromDeviceInfo(). A display name
		// found in sDispNameLocalizeMap replaces the default title.
		int rid = R.string.wd_center_image;
		String name = mDevInfoCenterImage.getDispName();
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
		String name = mDevInfoCenterImage.getDispName();
		if( SurroundParameter.sDispNameLocalizeMap.containsKey(name) ){
			int rid = SurroundParameter.sDispNameLocalizeMap.get(name);
			return getContext().getResources().getString(rid);
		}

		return name;
	}

	@Override
	public void onPaused() {
		// Releases the control and clears the field, so the next initialize() creates a fresh one
		// through the null check before createSurroundParameterControl.
		if( mControl != null ){
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		// mExpTextView, mGrayOutTextView and mContentsViewArea are used only after this base call.
		super.initialize(this.findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_center_image_text);
		mGrayOutTextView.setText("");

		//inflate setup_func_seekbar_scale and add to mContentsViewArea
		View.inflate(getContext(),
				R.layout.setup_func_seekbar_scale, mContentsViewArea);


		// SeekBar settings
		mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(
				R.id.setup_func_seek_bar);
		// The listener is attached before validation, so it is set even when the device info check
		// returns early.
		mSeekBar.setOnListener(mOnSeekBarListener);



		// set deviceinfo data
		getDataFromDeviceInfo();

		// validation
		if( mDevInfoCenterImage == null || mDevInfoCenterImage.isControl() == false ){
			LogUtil.d("DeviceInfo error: " + mDevInfoCenterImage);
			return;
		}

		float max = mDevInfoCenterImage.getMaxValue();
		float min = mDevInfoCenterImage.getMinValue();
		float step = mDevInfoCenterImage.getStepValue();
		float defaultVal = mDevInfoCenterImage.getDefaultValue();

		// Center image uses float bounds and steps, and values are sent as float text (see
		// sendSetCmd).
		mSeekBar.setSeekBarInfo(min, max, step, "");
		// The default is shown until a status notification replaces it.
		mSeekBar.setSeekBarValue(defaultVal);

		// Send Cmd
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if( mControl == null ){
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false );
		}

		if( mEnabledGetSurroundParameter ){
			// The key must match the one read in updateView and sent in sendSetCmd.
			List<String> request = Collections.singletonList("centerimage");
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
			mDevInfoCenterImage = deviceInfo.getCenterImage();
			mEnabledGetSurroundParameter = deviceInfo.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = deviceInfo.isAvailableSetSurroundParameter();
		}
	}

	/**
	 * Update center image value with the obtained status.
	 *
	 * @param status {@link SurroundParameterStatus}(SurroundParameter status)
	 */
	private void updateView(SurroundParameterStatus status){

		boolean isGrayOut = false;
		ParamStatus state = status.getParamStatus("centerimage");
		if( state != null ){
			int control = state.getControl();
			float centimage = state.getValueFloat();

			LogUtil.d("centerimage status : " + control + ", value : " + centimage);

			// 2: value can be controlled
			if( control == ParamStatus.CONTROL_ENABLE ) {
				// Any other control value leaves the seek bar position untouched and only grays it
				// out.
				mSeekBar.setSeekBarValue(centimage);
			}else{
				isGrayOut = true;
			}
		}else{
			// A status without a "centerimage" entry also grays the view out.
			isGrayOut = true;
		}
		// Called on every status, so a later controllable status clears an earlier gray-out.
		enableGrayOutView(isGrayOut);

	}

	/**
	 * SetupFuncSeekBar(Listener event)
	 */
	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {

			// When setting is unsupported, no command is sent, but the analytics event below is
			// still tracked.
			if(mEnabledSetSurroundParameter && mControl != null){
				// Float text, e.g. 0.5f gives "0.5" and 1f gives "1.0".
				ParamStatus setStatus = new ParamStatus("centerimage", String.valueOf(value));
				mControl.setSurroundParameter(setStatus);
			}

		    String label = "Audio - " + mDevInfoCenterImage.getFuncName();

		    // Components other than the slider and the plus/minus buttons leave the label without
		    // a suffix.
		    if(controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR){
		        label += " Slider";
		    }else if(controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON){
		        label += " Up/Down";
		    }

            String value1 = String.valueOf(value);

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
		                                   label,
		                                   value1,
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
