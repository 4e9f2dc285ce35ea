package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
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

/**
 * Center Spread Setup Layout
 */
public class CenterSpreadSetup extends SetupFuncBaseLayoutView {

	/**
	 * SurroundParameter Device Information Object
	 */
	private SurroundParameter.CenterSpread mDevInfoCenterSpread;

	/**
	 * Surround Parameter Control Object
	 */
	private SurroundParameterControl mControl;

	/**
	 * SilentSwitch View
	 */
	private SilentSwitch mSwitch;

	/**
	 * center spread get function enable
	 */
	private boolean mEnabledGetSurroundParameter = false;

	/**
	 * center spread set function enable
	 */
	private boolean mEnabledSetSurroundParameter = false;

	/**
	 * Constructor
	 *
	 * @param context context
	 * @param attrs attribute set
	 */
	public CenterSpreadSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Get a resource ID of the title string to render.<br>
	 * A localized string is used when the display name has one.<br>
	 * Default string is wd_center_spread
	 *
	 * @return Resource ID(int type) of the title string.
	 */
	@Override
	public int getTitle(){
		int rid = R.string.wd_center_spread;

		String name = mDevInfoCenterSpread.getDispName();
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
		String name = mDevInfoCenterSpread.getDispName();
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
			// Clearing the field lets the next initialize() create a new control.
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		super.initialize(this.findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_center_spread_help_text);
		mGrayOutTextView.setText("");

		//inflate setup_item_text_switch and add to mContentsViewArea
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.setup_item_text_switch, mContentsViewArea, false);

		// label of the switch
		TextView name = (TextView)view.findViewById(R.id.name);

		// set event
		mSwitch = (SilentSwitch)view.findViewById(R.id.adjust);
		// The listener is attached before validation, so the switch is wired even when device info
		// is missing.
		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

		mContentsViewArea.addView(view);

		// set deviceinfo data
		getDataFromDeviceInfo();

		// validation
		if( mDevInfoCenterSpread == null || mDevInfoCenterSpread.isControl() == false ){
			LogUtil.d("DeviceInfo error: " + mDevInfoCenterSpread);
			return;
		}


		// The switch label is localized the same way as getTitleVariable(). It is only set when
		// device info is valid, otherwise the layout text stays.
		String nameString = mDevInfoCenterSpread.getDispName();
		if( SurroundParameter.sDispNameLocalizeMap.containsKey(nameString) ){
			int rid = SurroundParameter.sDispNameLocalizeMap.get(nameString);
			nameString = getContext().getResources().getString(rid);
		}

		name.setText(nameString);

		// Send Cmd
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if( mControl == null ){
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false );
		}

		if( mEnabledGetSurroundParameter ){
			// The key must match the one read in updateView and sent from the switch listener.
			List<String> request = Collections.singletonList("cspread");
			mControl.requestSurroundParameter(true, request);
		}
	}

	/**
	 * Get and set surround parameter information (Center spread) from device information
	 *
	 */
	private void getDataFromDeviceInfo() {
		SurroundParameter deviceInfo = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if( deviceInfo != null ) {
			mDevInfoCenterSpread = deviceInfo.getCentreSpread();
			mEnabledGetSurroundParameter = deviceInfo.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = deviceInfo.isAvailableSetSurroundParameter();
		}
	}

	/**
	 * Update center spread value with the obtained status.
	 *
	 * @param status {@link SurroundParameterStatus}(SurroundParameter status)
	 */
	private void updateView(SurroundParameterStatus status){

		boolean isGrayOut = false;
		ParamStatus state = status.getParamStatus("cspread");
		if( state != null ){
			int control = state.getControl();
			int centerspread = state.getValueInt();

			LogUtil.d("cspread status : " + control + ", value : " + centerspread);

			// 2: value can be controlled
			if( control == ParamStatus.CONTROL_ENABLE ) {

				// Values not in the device's command list are ignored. The gray-out state below is
				// still applied.
				if( mDevInfoCenterSpread.getListCmdNoList().contains(centerspread)) {
					// Only a received value of 1 checks the switch. Any other listed value
					// unchecks it.
					mSwitch.setCheckedSilent((centerspread==1));
				}
			}else{
				// Any control value other than 2 grays the view out and leaves the switch state as
				// it was.
				isGrayOut = true;
			}
		}else{
			isGrayOut = true;
		}
		enableGrayOutView(isGrayOut);
	}

	/**
	 * SilentSwitch(Listener event)
	 */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

    	@Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // The switch state indexes the device command list: off uses entry 0 and on uses entry
            // 1. The list needs at least two entries. For example, with the list [0, 1], turning
            // on sends "1".
            int val = isChecked ? 1 : 0;
            val = mDevInfoCenterSpread.getListCmdNoList().get(val);

            // When setting is unsupported, no command is sent, but the event is still tracked.
            if(mEnabledSetSurroundParameter){
	            // create parameterStatus
	            ParamStatus param = new ParamStatus("cspread", String.valueOf(val));
	    		mControl.setSurroundParameter(param);
            }

            String label = "Audio - " + mDevInfoCenterSpread.getFuncName() + " Switch";

            // The analytics value is "On" or "Off", not the command number sent.
            String endisName = "Off";
            if(isChecked){
                endisName = "On";
            }

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                           label,
                                           endisName,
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
