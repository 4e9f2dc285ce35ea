/*
 * Shows a single on/off switch for the LFC option on a setup page and keeps it in step with the
 * connected renderer. initialize reads the renderer's capability for this option through
 * setSetupData. Only when the capability says the option is controllable does it create a control
 * object and request the current status. setGetData then copies that status onto the switch and
 * the gray overlay, and both listener callbacks repeat this whenever a new status arrives.
 * Toggling the switch sends the new value and disables the switch until the next status refresh.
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
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

public class AudysseyAudysseyLfcSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {
    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * True only between creating the control in initialize and releasing it in onPaused; it pairs
     * those two steps and makes late notifications be ignored.
     */
    private boolean mAudysseyCtrAvailabled = false;

    private Switch mAudysseyLfcSwitch;
    private TextView mExplanationTextView = null;
    private View mGrayoutView = null;

    /**
     * Stays -1 until a capability entry for LFC is read, then becomes 1 (controllable) or 0; only
     * 1 leads to a control being created.
     */
    private int mControl = -1;

    private String mDispName = null;
    private List<Integer> mCmdNoItems;
    private List<String> mDispNameItems;

    public AudysseyAudysseyLfcSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Releases only a control this view created, so pausing a view whose option was not
        // controllable never touches the null control.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        mExplanationTextView = (TextView) findViewById(R.id.audysseyLfcExpanation);

        mAudysseyLfcSwitch = (Switch) findViewById(R.id.audysseyLfcSwitch);
        mAudysseyLfcSwitch.setOnCheckedChangeListener(this);

        mGrayoutView = findViewById(R.id.grayout);

        // Must run before the check below because it is what sets mControl.
        setSetupData();
        if (!mAudysseyCtrAvailabled) {
            if (mControl == 1) {
                mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
                // Any status returned here is rendered by setGetData below; later updates arrive
                // through onAudysseyListener.
                mAudysseyStatus = mAudysseyControl.getAdysseyStatus(new String[]{ "audysseylfc" }, true);
                mAudysseyCtrAvailabled = true;
            }
        }
        setGetData();
    }

    private void setSetupData() {
        RendererInfo deviceInfo = mDlnaManagerCommon.get().getRenderer();
        if (deviceInfo != null) {
            Audyssey audysseyInfo = deviceInfo.getDeviceCapabilitySetupAudyssey();
            if (audysseyInfo != null) {
                // Without an LFC entry every field here keeps its default, so mControl stays -1
                // and no control is created.
                if(audysseyInfo.getAudysseyLfc() != null) {
                    Audyssey.AudysseyAudysseyLfc audysseyLfc = audysseyInfo.getAudysseyLfc();
                    mDispName = audysseyLfc.getDispName();
                    mControl = audysseyLfc.isControl() ? 1 : 0;
                    mDispNameItems = audysseyLfc.getValueDispNameList();
                    mCmdNoItems = audysseyLfc.getValueCmdNoList();
                }

                // The help text is set whenever capability info exists, even if it has no LFC
                // entry.
                if(mExplanationTextView != null) {
                    mExplanationTextView.setText(R.string.wd_sentence_audyssey_lfc_help_text);
                }
            }
        }
    }

    private void setGetData() {
        // This value is applied only once a status carrying the LFC parameter exists; until then
        // the overlay keeps whatever visibility it already has.
        int grayoutVisibility = View.VISIBLE;
        if (mControl == 1) {
            if (mAudysseyStatus != null) {
                ParamStatus paramStatus = mAudysseyStatus.getAudysseyAudysseyLFC();

                if (paramStatus != null) {
                    if (paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                        grayoutVisibility = View.GONE;
                    } else {
                        grayoutVisibility = View.VISIBLE;
                    }
                    mGrayoutView.setVisibility(grayoutVisibility);

                    boolean audysseyAudysseyLfc = paramStatus.getValueInt() == AudysseyStatus.AUDYSSEY_AUDYSSEY_LFC_ON ? true : false;
                    // Re-enables the switch that onCheckedChanged disabled after sending a value.
                    mAudysseyLfcSwitch.setEnabled(true);
                    // Detaching the listener keeps the programmatic setChecked from reaching
                    // onCheckedChanged and sending the same value back to the device.
                    mAudysseyLfcSwitch.setOnCheckedChangeListener(null);
                    mAudysseyLfcSwitch.setChecked(audysseyAudysseyLfc);
                    mAudysseyLfcSwitch.setOnCheckedChangeListener(this);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(SoundEffect.CLICK);
        if (buttonView != null) {
            if (buttonView.equals(mAudysseyLfcSwitch)) {
                mAudysseyLfcSwitch.setChecked(isChecked);
                int value = isChecked ? AudysseyStatus.AUDYSSEY_AUDYSSEY_LFC_ON : AudysseyStatus.AUDYSSEY_AUDYSSEY_LFC_OFF;

                // The value is sent only if the capability's command-number list includes it;
                // otherwise the toggle changes only the on-screen switch.
                if(mCmdNoItems.contains(value)) {
                    String label = isChecked ? "On" : "Off";
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Audyssey LFC", label, 0);

                    mAudysseyControl.setAudysseyAudysseyLfc(value);
                    // Stays disabled until the next status notification runs setGetData.
                    mAudysseyLfcSwitch.setEnabled(false);
                }
            }
        }
    }

    @Override
    public int getTitle() {
        int title = R.string.wd_audyssey_lfc;
        // Falls back to the default title string when the display name has no entry in the shared
        // localisation map.
        if(AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            title = AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        return "Audyssey LFC";
    }

    /**
     * Both callbacks behave the same way: they dismiss the progress indicator, ignore null
     * statuses and any status that arrives after onPaused has cleared the flag, and otherwise
     * store the status and redraw.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;

                    setGetData();
                }
            }
        }

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;

                    setGetData();
                }
            }
        }
    };
}
