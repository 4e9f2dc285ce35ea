/*
 * Shows a bass sync delay slider for the connected renderer and keeps it in step with the device.
 * initialize reads the renderer's BassSync capability, sizes the seek bar from it and, when
 * reading is allowed, asks a BassSyncControl for the current value. Status callbacks land in
 * updateView, which moves the slider and lifts the gray-out only for an enabled parameter. User
 * changes go back through the same control when setting is allowed and are logged as an analytics
 * event. onPaused releases the control, and the next initialize builds a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BassSyncControl;
import com.zendanor.remoteapp.service.BassSyncListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class BassSyncSetup extends SetupFuncBaseLayoutView {

    private SetupFuncSeekBar mSeekBar;

    private BassSync mDevInfoBassSync;
    /**
     * Both capability flags are set only by getDataFromDeviceInfo and stay false when the renderer
     * reports no BassSync, so nothing is read or written.
     */
    private boolean mEnabledGetBassSync = false;
    private boolean mEnabledSetBassSync = false;

	/**
	 * Created lazily in initialize and released in onPaused; seek bar commands are dropped while
	 * it is null.
	 */
	private BassSyncControl mControl;

	public BassSyncSetup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public int getTitle() {
		int titleid = R.string.wd_bass_sync;
		String dispName = mDevInfoBassSync.getDispName();
		// A display name found in the localize map picks that string resource; any other name
		// keeps the generic bass sync title.
		if(BassSync.sDispNameLocalizeMap.containsKey(dispName)) {
			titleid = BassSync.sDispNameLocalizeMap.get(dispName);
		}
		return titleid;
	}

	@Override
	public CharSequence getTitleVariable() {
		String dispName = mDevInfoBassSync.getDispName();
		if(BassSync.sDispNameLocalizeMap.containsKey(dispName)) {
			int id = BassSync.sDispNameLocalizeMap.get(dispName);
			Resources res = getContext().getResources();
			return res.getString(id);
		}
		return dispName;
	}

	/**
	 * 当View将被关闭时，回调此函数。
	 */
	@Override
	public void onPaused() {
		// コントロールを開放
		if(mControl != null) {
			mControl.unInit();
			// Clearing the field lets the null check in initialize create a fresh control on the
			// next initialize.
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object arg) {

		View view = findViewById(R.id.include_setup_func_layout_view);
		super.initialize(view);

	    mExpTextView.setText(R.string.wd_sentence_bass_sync_help_text);
	    mGrayOutTextView.setText(R.string.wd_not_available_explanation);

	    View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
	    mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);

	    mSeekBar.setOnListener(mOnSeekBarListener);

	    getDataFromDeviceInfo();
	    // The slider is configured and the control created only when the capability exists and is
	    // controllable; otherwise the view is left as inflated and the state is just logged.
	    if(mDevInfoBassSync != null && mDevInfoBassSync.isControl()) {
	    	int maxValue = mDevInfoBassSync.getMaxValue();
	    	int minValue = mDevInfoBassSync.getMinValue();
	    	int stepValue = mDevInfoBassSync.getStepValue();
	    	int defaultValue = mDevInfoBassSync.getDefaultValue();
	    	mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, " ms");
	    	mSeekBar.setSeekBarValue(defaultValue);

	    	// コントロールを取得
			DlnaManagerCommon dmc = mDlnaManagerCommon.get();
			if(mControl == null) {
				mControl = dmc.createBassSyncControl(mOnBassSyncListener, false);
			}
			// Reading is a separate capability; without it no status is requested and the slider
			// shows the default value until a notification arrives.
			if(mEnabledGetBassSync) {
				List<String> param = Collections.singletonList("basssync");
				mControl.requestBassSync(true, param);
			}
	    }else{
	    	// エラー表示
	    	LogUtil.d("DeviceInfo error: " + mDevInfoBassSync);
	    }
	}

	private void getDataFromDeviceInfo() {
	    RendererInfo rendererinfo = getRendererInfo();
	    BassSync bassSync = rendererinfo.getDeviceCapabilitySetupBassSync();
	    mDevInfoBassSync = bassSync;
	    if(bassSync != null) {
	    	mEnabledGetBassSync = bassSync.isAvailableGetBassSync();
	    	mEnabledSetBassSync = bassSync.isAvailableSetBassSync();
	    }
    }

	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlType) {

			if (mEnabledSetBassSync) {
				if (mControl != null) {
					// The float is truncated to int before sending, for example 12.7 is sent as
					// 12.
					ParamStatus ps = new ParamStatus("basssync", String.valueOf((int) value));
					mControl.setBassSync(ps);
				}
			}

			String funcName = "Audio - " + mDevInfoBassSync.getFuncName(); // ex."Audio - Bass Sync"
			String modeName = "";
			String value_str = "";

			// A slider move gives for example Audio - Bass Sync Slider and a plus or minus press
			// Audio - Bass Sync Up/Down; any other component leaves the name without a suffix.
			if(controlType == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
				modeName = "Slider";
				funcName = funcName + " " + modeName;
			}else if(controlType == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || controlType == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
				modeName = "Up/Down";
				funcName = funcName + " " + modeName;
			}

			value_str = String.valueOf((int)value);

			// The event is logged even when the set command was skipped, with the same truncated
			// value.
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcName, value_str, 0);
		}
	};

	/**
	 * Both the reply to requestBassSync and later notifications go through updateView.
	 */
	private BassSyncListener mOnBassSyncListener = new BassSyncListener() {

	        @Override
	        public void onNotifyStatusObtained(BassSyncStatus bassStatus) {
	            LogUtil.IN();
	            updateView(bassStatus);
	        }

			@Override
			public void onNotify(BassSyncStatus bassStatus) {
	            LogUtil.IN();
				updateView(bassStatus);
			}
	};


    /**
     * Starts grayed out and un-grays only when the basssync parameter is present with
     * CONTROL_ENABLE; a missing or disabled parameter grays the view and leaves the slider value
     * unchanged.
     */
    private void updateView(BassSyncStatus bassStatus) {
        ParamStatus ps = bassStatus.getParamStatus("basssync");
        boolean isGrayOut = true;

        if(ps != null) {
        	int control = ps.getControl();
        	int value = ps.getValueInt();
            LogUtil.d("basssync status : " + control + ", value : " + value);
        	if(control == ParamStatus.CONTROL_ENABLE) { // 操作可能かどうかの判定
	        	mSeekBar.setSeekBarValue(value);
	        	isGrayOut = false;
        	}
        }

        enableGrayOutView(isGrayOut);

    }

}
