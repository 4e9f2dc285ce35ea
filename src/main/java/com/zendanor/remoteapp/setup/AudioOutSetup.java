/*
 * Runs the audio output setup page, where two rows act as a single choice between fixed and
 * variable output. initialize creates a home control and a general control, reads the current
 * mode, checks the matching row (or disables both when output is disabled), and reports the mode
 * through notifyToGeneral. Each row's click updates both rows, writes the mode to the home control
 * and reports it again. Both controls are released in onPaused, so the click handlers rely on
 * initialize having run since the last pause.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;

public class AudioOutSetup extends Setup.SetupViewBase {
    private RendererInfo mSetupRenderer;
    private HomeControl mHomeControl;
    private GeneralControl mGeneralControl;
    private Context mContext;

    private TextView mTextView;
    private CheckedTextView mFixedCheckedText;    
    private CheckedTextView mValiableCheckedText;

    public AudioOutSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Mirrors a mode to the general control; only the variable mode also sends the
     * getVolumeRangeFixed value, so fixed gives one update and variable gives two.
     */
    private void notifyToGeneral(int audioout){
        mGeneralControl.updateAudioOutUserChanged(audioout);

        if (audioout == HomeControl.AUDIO_OUT_VARIABLE) {
            int variable =  mHomeControl.getVolumeRangeFixed();
            mGeneralControl.updateVariableOutLimitUserChanged(variable);
        }
    }

    // Listener.
    private GeneralListener mOnGeneralListener = new GeneralListener(){
        @Override
        public void onAudioOutUserChanged(int audioout) {
        }
        @Override
        public void onVolumeLimitUserChanged(String[] limits) {
        }
        @Override
        public void onVariableOutLimitUserChanged(int variable) {
        }
        @Override
        public void onDimmerUserChanged(int dimmer) {
        }
        @Override
        public void onAutoStadbyUserChanged(int auto, int hours) {
        }
        @Override
        public void onSlidewshowIntevalUserChanged(int slideInterval) {
        }
    };

    @Override
    public void onPaused() {
        if (null != mHomeControl) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        if (null != mGeneralControl) {
            mGeneralControl.unInit();
            mGeneralControl = null;
        }
        super.onPaused();
    }
    
    @Override
    public void initialize(Object arg) {
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

        setSetupRenderer(dlnaManagerCommon.getRenderer());

        // Controls are created only when absent, so a second initialize without onPaused reuses
        // them.
        if ( mHomeControl == null ) {
            mHomeControl = dlnaManagerCommon.createHomeControl(this);
        }

        if (mGeneralControl == null) {
            mGeneralControl = dlnaManagerCommon.createGeneralControl(mOnGeneralListener, false);
        }
        
        // The mode is read before the views are set up and decides their initial checked or
        // enabled state.
        int audioout = mHomeControl.getAudioOut();

        mTextView = (TextView) findViewById(R.id.AudioOutText);
        mTextView.setText(R.string.wd_audio_out_explanation);
        mFixedCheckedText    = (CheckedTextView) findViewById(R.id.AudioOutFixedCheckedTextView);
        mValiableCheckedText = (CheckedTextView) findViewById(R.id.AudioOutValiableCheckedTextView);
        
        mFixedCheckedText.setText(R.string.wd_audio_out_fixed);
        mValiableCheckedText.setText(R.string.wd_audio_out_variable);
        
        // A value matching none of the three constants leaves both rows in their layout state; the
        // disabled case keeps the check marks as laid out and only blocks clicks.
        if (audioout == HomeControl.AUDIO_OUT_FIXED) {
            mFixedCheckedText.setChecked(true);
            mValiableCheckedText.setChecked(false);
        }
        else if (audioout == HomeControl.AUDIO_OUT_VARIABLE) {
            mFixedCheckedText.setChecked(false);
            mValiableCheckedText.setChecked(true);
        }
        else if ( audioout == HomeControl.AUDIO_OUT_DISABLE) {
            mFixedCheckedText.setEnabled(false);
            mValiableCheckedText.setEnabled(false);
        }
        
        // Reported even when the mode is disabled or unknown, so the general control receives
        // whatever value was read.
        notifyToGeneral(audioout);

        mFixedCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoundEffect.start(SoundEffect.CLICK);
                // Tapping the row that is already checked sends nothing, though the click sound
                // still plays; the check marks change before the device is written, and the
                // general control is told afterwards.
                if(!mFixedCheckedText.isChecked()) {
                    mFixedCheckedText.setChecked(true);
                    mValiableCheckedText.setChecked(false);
                    mHomeControl.setAudioOut(HomeControl.AUDIO_OUT_FIXED);
                    notifyToGeneral(HomeControl.AUDIO_OUT_FIXED);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                                   "General - Audio Out",
                                                   "Fixed",
                                                   0);
                }
                
            }

        });

        mValiableCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoundEffect.start(SoundEffect.CLICK);
                // Same steps as the fixed row, except that the variable notification also forwards
                // the getVolumeRangeFixed value.
                if(!mValiableCheckedText.isChecked()) {
                    mValiableCheckedText.setChecked(true);
                    mFixedCheckedText.setChecked(false);
                    mHomeControl.setAudioOut(HomeControl.AUDIO_OUT_VARIABLE);
                    notifyToGeneral(HomeControl.AUDIO_OUT_VARIABLE);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                                   "General - Audio Out",
                                                   "Variable",
                                                   0);
                }
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.wd_audio_out;
    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        // The next page after this one is the subwoofer level setup, with no argument.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }
    
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }
    
    public void setSetupRenderer(RendererInfo setupRenderer) {
        mSetupRenderer = setupRenderer;
    }
    
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
