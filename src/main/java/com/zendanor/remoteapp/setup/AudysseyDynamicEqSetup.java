/*
 * Shows an on/off switch for Dynamic EQ and sends the chosen state to the renderer. initialize
 * finds the views, reads the capability's display names and command numbers, and sets the
 * explanation text by MultEQ variant. Only when the capability is controllable does it create an
 * AudysseyControl and load the current status. setGetData sets the switch from the reported value
 * with its listener detached, so syncing never sends a command. A user toggle sends the ON or OFF
 * command and disables the switch until the next status callback re-enables it through setGetData;
 * onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 * This class is the View of Audio - Audyssey Dynamic EQ
 *
 */
public class AudysseyDynamicEqSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

    /* For AudysseyControl call back */
    private AudysseyControl mAudysseyControl = null;

    /* For AudysseyStatus data */
    private AudysseyStatus mAudysseyStatus = null;

    /* flag for AudysseyControl create */
    private boolean mAudysseyCtrAvailabled = false;

    /* explanation TextView */
    private TextView mExplanationTextView = null;

    // UI - "Dynamic EQ" Adjust
    private Switch mAdjustSwitch;

    /* For Gray out control */
    private View mGrayoutView = null;

    /* Audyssey DynamicEQ data */
    private int mControl = -1;
    private String mDispName = null;
    /**
     * Parallel to mCmdNoItems: the display name at an index labels the command number at the same
     * index.
     */
    private List<String> mDispNameItems;
    private List<Integer> mCmdNoItems;

    /*****************************************************************
        Callback Function define
    ******************************************************************/
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        // This screen shows no progress; instead, the switch disabled after a toggle is re-enabled
        // when setGetData runs on this status. Status arriving after onPaused is ignored.
        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            if (audysseyStatus == null || !mAudysseyCtrAvailabled) {
                return;
            }

            mAudysseyStatus = audysseyStatus;
            setGetData();
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            if (audysseyStatus == null || !mAudysseyCtrAvailabled) {
                return;
            }

            mAudysseyStatus = audysseyStatus;
            setGetData();
        }
    };

    public AudysseyDynamicEqSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // unInit runs before the reference is dropped; clearing the flag makes the next initialize
        // create a new control.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object data) {
        // explanation
        mExplanationTextView = (TextView) findViewById(R.id.dynamicEqExpanation);

        // Views - UI
        mAdjustSwitch = (Switch) findViewById(R.id.adjust);

        // Listener - UI
        mAdjustSwitch.setOnCheckedChangeListener(this);

        // grayout or not parameter
        mGrayoutView = findViewById(R.id.grayout);

        // Get Audyssey DynamicEQ data
        setSetupData();

        // get Audyssey DynamicEQ status
        if (!mAudysseyCtrAvailabled) {
            // Only a controllable capability gets a control; otherwise setGetData returns early,
            // and toggles send nothing because mAudysseyControl stays null.
            if (mControl == 1) {
                // Get AudysseyStatus data
                mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
                String[] audysseyStatus = { "dynamiceq", };
                // If this returns null, setGetData below leaves the switch as is until a listener
                // callback supplies a status.
                mAudysseyStatus = mAudysseyControl.getAdysseyStatus(audysseyStatus, true);
                mAudysseyCtrAvailabled = true;
            }
        }
        // Set Audyssey DynamicEQ data
        setGetData();
    }

    /**
     * Get Audyssey DynamicEQ data
     *
     */
    private void setSetupData() {

        // Without the manager or its renderer, all fields keep their defaults and mControl stays -1.
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }

        Audyssey audyssey = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
        if (audyssey == null) {
            return;
        }

        // Missing Dynamic EQ data leaves mControl at -1, so the status path stays off even though
        // the explanation text may still be set below.
        if (null != audyssey.getDynamicEq()) {
            AudysseyDynamicEq dynamicEq = audyssey.getDynamicEq();
            mDispName = dynamicEq.getDispName();
            mControl = dynamicEq.isControl() ? 1 : 0;
            mDispNameItems = dynamicEq.getValueDispNameList();
            mCmdNoItems = dynamicEq.getValueCmdNoList();
        }

        if (null != audyssey.getMultEq()) {
            String multEqDispName = audyssey.getMultEq().getDispName();

            // initialize assigns this view before calling setSetupData; moving that lookup later
            // would skip the explanation text.
            if (mExplanationTextView != null) {
                int stringID = R.string.wd_dynamic_eq_multeq_explanation;
                // Each known MultEQ display name picks its own explanation, so "MultEQ XT32"
                // selects the XT32 text; any other name keeps the plain MultEQ text set just
                // above.
                if (multEqDispName.equals("MultEQ")) {
                    stringID = R.string.wd_dynamic_eq_multeq_explanation;
                } else if (multEqDispName.equals("MultEQ XT")) {
                    stringID = R.string.wd_dynamic_eq_multeq_xt_explanation;
                } else if (multEqDispName.equals("MultEQ XT32")) {
                    stringID = R.string.wd_dynamic_eq_multeq_xt32_explanation;
                }

                mExplanationTextView.setText(stringID);
            }
        }
    }

    /**
     * Set Audyssey DynamicEQ data
     *
     */
    private void setGetData() {
        if (mControl != 1) {
            return;
        }
        // Without a status nothing is synced, so the switch keeps its previous state and enabled
        // flag.
        if (mAudysseyStatus == null) {
            return;
        }

        ParamStatus paramStatus = (mAudysseyStatus).getAudysseyDynamicEq();
        if (paramStatus == null) {
            return;
        }

        // Gray out or not
        mGrayoutView.setVisibility(paramStatus.getControl() != ParamStatus.CONTROL_ENABLE ? View.VISIBLE : View.GONE);

        // set selected value
        boolean isChecked = paramStatus.getValueInt() == AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_ON;
        // Re-enables the switch that onCheckedChanged disabled after sending a command, once any
        // status arrives.
        mAdjustSwitch.setEnabled(true);
        // Detaching the listener keeps this programmatic setChecked from reaching
        // onCheckedChanged, which would otherwise play a click and send the value straight back to
        // the renderer.
        mAdjustSwitch.setOnCheckedChangeListener(null);
        mAdjustSwitch.setChecked(isChecked);
        mAdjustSwitch.setOnCheckedChangeListener(this);
    }

    /*****************************************************************
        Callback Function define
    ******************************************************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The click plays before any guard, so it sounds even when the change is rejected below.
        SoundEffect.start(SoundEffect.CLICK);

        if (buttonView == null || !buttonView.equals(mAdjustSwitch)) {
            // if buttonView is not adjust button, return
            return;
        }

        // Update check state
        mAdjustSwitch.setChecked(isChecked);

        // The command for the new state must be one the capability lists; otherwise nothing is
        // tracked or sent, though the switch keeps the user's new position.
        if (mCmdNoItems == null || !mCmdNoItems.contains(isChecked ? AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_ON : AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_OFF)) {
            // When get values are abnormal, return
            return;
        }

        // The same 1 or 0 is looked up in mCmdNoItems to find its position.
        int cmdNo = isChecked ? AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_ON : AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_OFF;
        // indexOf finds the option's position, and the display name at that position becomes the
        // tracking label.
        String cmdName = mDispNameItems.get(mCmdNoItems.indexOf(cmdNo));

        // DMFA Tracking
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey Dynamic EQ", cmdName, 0);

        // Set Dynamic EQ status
        if (mAudysseyControl != null) {
            // Sent only when a control exists; the switch is then disabled until the next status
            // callback re-enables it in setGetData.
            mAudysseyControl.setAdysseyDynamicEq(isChecked ? AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_ON : AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_OFF);
            mAdjustSwitch.setEnabled(false);
        }
    }

    @Override
    public int getTitle() {
        // Maps the capability's display name to a localized title, falling back to the generic
        // Dynamic EQ string for names not in the map.
        if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_dynamic_eq;
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        // Fixed text, independent of the capability's display name.
        return "Dynamic EQ";
    }
}
