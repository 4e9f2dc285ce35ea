/*
 * Drives the dialog-control level screen, a single seek bar bound to the renderer's
 * "dialogcontrol" surround parameter. initialize reads the parameter's range and capabilities from
 * device info, sets up the seek bar, creates a SurroundParameterControl and, if reading is
 * supported, asks for the current value. Status replies and change notifications both go to
 * updateView, which moves the slider or grays the screen out. User changes go back through
 * sendSetCmd, but only when the device allows setting. onPaused releases the control so the next
 * initialize creates a fresh one.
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

public class DialogControlSetup extends SetupFuncBaseLayoutView {
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameter.DialogControl mDevInfoDialogControl;
    private SetupFuncSeekBar mSeekBar;
    private SurroundParameterControl mControl;

    public DialogControlSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title resource comes from the localization map keyed by the device's display name, with
     * the DTS:X dialog control string as the fallback.
     */
    @Override
    public int getTitle() {
        int ret = R.string.wd_dialog_control_for_dts_x;
        String dispName = mDevInfoDialogControl.getDispName();
        if( SurroundParameter.sDispNameLocalizeMap.containsKey( dispName ) ){
            ret = SurroundParameter.sDispNameLocalizeMap.get( dispName );
        }
        return ret;
    }

    @Override
    public CharSequence getTitleVariable() {
        // The localized string is used when the display name is in the map; otherwise the raw
        // display name from the device is shown.
        String dispName = mDevInfoDialogControl.getDispName();
        if( SurroundParameter.sDispNameLocalizeMap.containsKey( dispName ) ) {
            int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString( resId );
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // Releasing the control and clearing the field makes initialize create a new one after
        // resuming.
        if( mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object object) {
        View rootView = findViewById(R.id.include_setup_func_layout_view);
        // The base class is given the included layout so it can bind the shared explanation,
        // gray-out and content views used below.
        super.initialize(rootView);

        // set view
        mExpTextView.setText( R.string.wd_sentence_dialog_control_for_dts_x_help_text );
        mGrayOutTextView.setText("");

        // The seek bar layout is inflated into the content area on each initialize.
        View.inflate( getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea );
        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById( R.id.setup_func_seek_bar );
        mSeekBar.setOnListener(mOnSeekBarListener);

        // init param
        getDataFromDeviceInfo();

        // Without dialog control info, or when it is not controllable, the seek bar keeps its
        // layout defaults and no control is created.
        if (   mDevInfoDialogControl == null
            || mDevInfoDialogControl.isControl() == false ) {
            LogUtil.d("DeviceInfo error: " + mDevInfoDialogControl);
            return;
        }

        int max = mDevInfoDialogControl.getMaxValue();
        int min = mDevInfoDialogControl.getMinValue();
        int step = mDevInfoDialogControl.getStepValue();
        int value = mDevInfoDialogControl.getDefaultValue();
        // The range and step come from device info, and the slider starts at the device's default
        // value until a status reply arrives.
        mSeekBar.setSeekBarInfo( min, max, step, "" );
        mSeekBar.setSeekBarValue( value );

        DlnaManagerCommon common = mDlnaManagerCommon.get();

        if ( mControl == null ) {
            mControl = common.createSurroundParameterControl( mOnSurroundParameterListener, false );
        }

        // Only when the device supports reading is the current value requested; the reply comes
        // back through onNotifyStatusObtained.
        if( mEnabledGetSurroundParameter ) {
            String itemName = "dialogcontrol";
            List<String> nameList = Collections.singletonList( itemName );
            mControl.requestSurroundParameter( true, nameList );
        }

    }

    /**
     * If the renderer reports no surround parameters, the fields keep their prior values, which
     * start as null and false.
     */
    private void getDataFromDeviceInfo() {
        RendererInfo device = getRendererInfo();
        SurroundParameter surroundParam = device.getDeviceCapabilitySurroundParameter();
        if ( surroundParam != null ) {
            mDevInfoDialogControl = surroundParam.getDialogControl();

            mEnabledGetSurroundParameter = surroundParam.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParam.isAvailableSetSurroundParameter();
        }
    }

    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd( float value, SetupFuncSeekBar.EnControlledComponent component ) {
            // When the device does not allow setting, slider moves change only the local view.
            if ( mEnabledSetSurroundParameter == false) {
                return;
            }

            // The float slider value is truncated to an int before it is sent.
            int intValue = (int)value;

            String itemName = "dialogcontrol";
            ParamStatus param = new ParamStatus( itemName, String.valueOf(intValue) );
            mControl.setSurroundParameter(param);

            // AppAnalytics code : menu setup control
            String optionalFunction = "Audio - " + mDevInfoDialogControl.getFuncName();
            if( component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR ) {
                optionalFunction += " Slider";
            } else if(component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON ||
                    component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                optionalFunction += " Up/Down";
            }
            String value_ = String.valueOf(intValue);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    optionalFunction, value_, 0);
        }
    };

    private void updateView( SurroundParameterStatus status ) {
        // The screen is grayed out unless the device reports the parameter as enabled.
        boolean enableGrayOut = true;
        String itemName = "dialogcontrol";
        ParamStatus param = status.getParamStatus(itemName);

        if ( param != null ) {
            int control = param.getControl();
            int value = param.getValueInt();

            LogUtil.d(itemName + " status : " + control + ", value : " + value );

            // The slider moves to the reported value only while control is enabled; a disabled
            // status leaves it unchanged.
            if ( control == ParamStatus.CONTROL_ENABLE ) {
                mSeekBar.setSeekBarValue( value );
                enableGrayOut = false;
            }
        }

        enableGrayOutView(enableGrayOut);
    }

    /**
     * Both callbacks handle status the same way, so first-time replies and later change
     * notifications refresh the view alike.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override
        public void onNotify( SurroundParameterStatus status ) {
            LogUtil.IN();
            updateView( status );
        }

        @Override
        public void onNotifyStatusObtained( SurroundParameterStatus status ) {
            LogUtil.IN();
            updateView( status );
        }
    };
}
