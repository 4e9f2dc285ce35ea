/*
 * Shows two per-renderer switches: amp control and amp volume control. Both are stored as "other
 * settings" through SettingControl. initialize does all its work only when the renderer reports an
 * amplifier: it picks the explanation text, loads the stored values into the switches and decides
 * whether the volume switch is enabled. onCheckedChanged writes changes back through
 * setAmpContDisp and setAmpVolDisp, records tracking events and keeps the volume switch's enabled
 * state in step with the amp-control switch. Both setters store nothing while the view is paused.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class AmpControlSettings extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

    private Switch mAmpControlSwitch;// 「AMPコントロール」のスイッチ
    private Switch mAmpVolumeControlSwitch;// 「AMPボリュームコントロール」のスイッチ
    private boolean mHasAmp = false; // AMPの有無
    private RendererInfo mSetupRenderer;
    private HomeControl mHomeControl;

    private static final int AMP_CONTROL_SWITCH_ID
            = R.id.amp_control_switch;

    private static final int AMP_VOLUME_CONTROL_SWITCH_ID
            = R.id.amp_volume_control_switch;

    public AmpControlSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmpControlSettings(Context context) {
        super(context);
    }

    @Override
    public void initialize(Object object) {
        // With no renderer nothing is bound and mHomeControl stays null.
        mSetupRenderer = getRendererInfo();
        if(mSetupRenderer == null) {
            return;
        }
        LogUtil.d("Setup Renderer :" + mSetupRenderer.getUdn());
        mHasAmp = mSetupRenderer.isAvailableAmplifier();
        mHomeControl = getHomeControl(this);

        // Without an amplifier the switches are never looked up and no listener is attached.
        if (mHasAmp){
            // 説明分 -------------------------------------------------
            TextView tv = (TextView)findViewById(R.id.amp_control_text);
            if (tv != null){
                // The shorter "no_variable" explanation is used when the model name matches either
                // pattern or the inducing value is 2; every other renderer gets the standard text.
                if( ( (mSetupRenderer.getModelName().matches(".*NA-11S1.*") ) ||
                ( (mSetupRenderer.getModelName().matches(".*DNP-730.*") ) ) ||
                        (mSetupRenderer.getDeviceInformation().getInducing() == 2 ) ) ){


                    tv.setText(getContext().getString(R.string.wd_amp_control_explanation_no_variable));



                } else {

                    tv.setText(getContext().getString( R.string.wd_amp_control_explanation));
                }
            }

            // The audio-out mode is read once here and only used for the enable decision below.
            int nAudioOut = mHomeControl.getAudioOut();

            // スイッチ2種を初期化
            mAmpControlSwitch = (Switch)(findViewById(AMP_CONTROL_SWITCH_ID));
            mAmpVolumeControlSwitch = (Switch)(findViewById(AMP_VOLUME_CONTROL_SWITCH_ID));

            // Listeners and stored values are applied only when both switches exist in the layout.
            if (mAmpControlSwitch != null){
                mAmpControlSwitch.setOnCheckedChangeListener(this);

                if (mAmpVolumeControlSwitch != null){
                    mAmpVolumeControlSwitch.setOnCheckedChangeListener(this);

                    SettingControl sc = SettingControl.getInstance();

                    int  amp_vol_disp =  sc.getOtherSettings (mSetupRenderer, SettingControl.AMP_VOLUME_CONTROL_DISP);
                    int  amp_control =  sc.getOtherSettings (mSetupRenderer , SettingControl.AMP_CONTROL_DISP);

                    // AMPコントロールスイッチ制御
                    if (amp_control == SettingControl.AMP_CONTROL_DISP_ON){
                        mAmpControlSwitch.setChecked(true);
                    } else {
                        mAmpControlSwitch.setChecked(false);
                    }

                    // AMPボリュームコントロールスイッチ制御
                    if (amp_vol_disp == SettingControl.AMP_VOLUME_DISP_ON){
                        mAmpVolumeControlSwitch.setChecked(true);
                    } else {
                        mAmpVolumeControlSwitch.setChecked(false);
                    }


                    // AMPボリュームコントロールスイッチEnable制御
                    // AmpControlスイッチONの時のみEnabled
                    if (mAmpControlSwitch.isChecked()){
                        if( ( nAudioOut == HomeControl.AUDIO_OUT_DISABLE  ) ||
                        ( nAudioOut == HomeControl.AUDIO_OUT_FIXED )    ){
                            mAmpVolumeControlSwitch.setEnabled(true);

                        } else if( nAudioOut == HomeControl.AUDIO_OUT_VARIABLE ){
                            mAmpVolumeControlSwitch.setEnabled(false);
                        }
                    } else {
                        mAmpVolumeControlSwitch.setEnabled(false);
                    }

                }
            }

        }
        return;
    }



    /**
     * Passes a map holding only the volume-control key for this renderer.
     */
    private void setAmpVolDisp( int nAmpVolDisp){

        // While paused nothing is stored and no click plays.
        if( isPaused() ) {
            return;
        }

        SoundEffect.start(SoundEffect.CLICK );
        SettingControl sc = SettingControl.getInstance();
        Map<Integer, Integer> newData = new HashMap<Integer,Integer>();
        newData.put( SettingControl.AMP_VOLUME_CONTROL_DISP, nAmpVolDisp);
        sc.setOtherSettings( mSetupRenderer, newData);
        return;

    }


    /**
     * The value is stored under key 4, the amp-control flag read in initialize. The tracked event
     * reads "On" only for 1.
     */
    private void setAmpContDisp( int nAmpContDisp){
        if( isPaused() ) {
            return;
        }

        // The initial value is always overwritten by the branch below.
        String strEventForDMHGA = "On";
        if( nAmpContDisp == SettingControl.AMP_CONTROL_DISP_ON ){
            strEventForDMHGA = "On";
        } else {
            strEventForDMHGA = "Off";
        }

        DMFAHandler.trackEventWithType( DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl,
                "AMP Control", strEventForDMHGA, 0);

        SoundEffect.start( SoundEffect.CLICK);
        SettingControl sc = SettingControl.getInstance();
        Map<Integer, Integer> newData = new HashMap<Integer,Integer>();
        newData.put( SettingControl.AMP_CONTROL_DISP, nAmpContDisp);
        sc.setOtherSettings( mSetupRenderer, newData);
        return;
    }

    @Override
    public int getTitle() {
        return R.string.wd_app_preferences_amp_control;
    }

    /**
     * Switches are told apart by equals against the stored fields; a button matching neither is
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(SoundEffect.CLICK );

        if(buttonView != null){
            if (buttonView.equals(mAmpControlSwitch)){

                // Amp-control changes are ignored when the volume switch was not found.
                if(mAmpVolumeControlSwitch != null){

                    // AMPコントロールスイッチ制御----------------------

                    if ( !isChecked ){
                        setAmpContDisp(SettingControl.AMP_CONTROL_DISP_OFF);
                        // Turning amp control off disables the volume switch but keeps its stored
                        // value.
                        mAmpVolumeControlSwitch.setEnabled(false);

                    } else {
                        setAmpContDisp(SettingControl.AMP_CONTROL_DISP_ON);

                        // This reads the current audio-out mode. Any value other than variable
                        // enables the switch, unlike initialize, which enables it only for
                        // disabled or fixed.
                        if (mHomeControl.getAudioOut() != HomeControl.AUDIO_OUT_VARIABLE){
                            mAmpVolumeControlSwitch.setEnabled(true);
                        }
                    }
                }

            } else if(buttonView.equals(mAmpVolumeControlSwitch)){

                // AMPボリュームコントロールスイッチ制御----------------------

                if ( isChecked ){
                    // The tracking event is sent even when setAmpVolDisp returns early because the
                    // view is paused.
                    setAmpVolDisp(SettingControl.AMP_VOLUME_DISP_ON);
                    DMFAHandler.trackEventWithType( DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl,
                            "AMP Control Volume", "On", 0);
                } else{
                    setAmpVolDisp(SettingControl.AMP_VOLUME_DISP_OFF);
                    DMFAHandler.trackEventWithType( DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl,
                            "AMP Control Volume", "Off", 0);
                }
            }
        }
    }

    /**
     * This screen's title has no variable part.
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

}
