/*
 * Shows one on/off switch for the subwoofer setting of the connected renderer. initialize adds the
 * switch row, reads the subwoofer capability from the renderer info, creates a surround parameter
 * control and, when reading is supported, asks for the "sw" parameter. Every status that comes
 * back goes through updateView, which moves the switch with setCheckedSilent and sets the gray-out
 * state. A user toggle sends the matching device command number back through the same control.
 * onPaused releases the control, and after that toggles send nothing until initialize creates a
 * new one.
 */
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

public class SubwooferSetup extends SetupFuncBaseLayoutView {

    /**
     * Created in initialize and set back to null in onPaused; the switch listener checks for null,
     * so a toggle after a pause only logs and tracks.
     */
    private SurroundParameterControl mControl;
    /**
     * Stays null until getDataFromDeviceInfo finds a capability record; its command-number list
     * maps switch positions to device values in both directions.
     */
    private SurroundParameter.Subwoofer mDevInfoSubwoofer;
    private SilentSwitch mSwitch;
    /**
     * Both flags come from the device capabilities and stay false without them; this one decides
     * whether initialize asks for the current "sw" state, the next one whether toggles are sent.
     */
    private boolean mEnabledGetSurroundParameter        =   false;
    private boolean mEnabledSetSurroundParameter        =   false;

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener;

    public SubwooferSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // The value sent is a device command number, not the boolean. Unchecked uses entry
                // 0 of the list and checked uses entry 1, so the list needs at least two entries.
                // Without device info the toggle is ignored.
                if (mDevInfoSubwoofer == null) {
                    return;
                }
                int listNo = mDevInfoSubwoofer.getListCmdNoList().get(isChecked ? 1 : 0);
                if (mEnabledSetSurroundParameter && mControl != null) {
                    ParamStatus param = new ParamStatus("sw", String.valueOf(listNo));
                    mControl.setSurroundParameter(param);
                }
                // Analytics event
                String str = "Audio - " + mDevInfoSubwoofer.getFuncName() + " Switch";
                String state = isChecked ? "On" : "Off";
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, state, 0);
            }
        };
    }

    @Override
    public int getTitle() {
        // Falls back to the generic subwoofer string unless the device's display name is a key in
        // sDispNameLocalizeMap, in which case that mapped resource is used.
        int resId = R.string.wd_subwoofer;
        String dispName = mDevInfoSubwoofer.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return resId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // A known display name is turned into its localized text; any other name is returned
        // exactly as the device sent it.
        CharSequence result = null;
        String dispName = mDevInfoSubwoofer.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            result = getContext().getResources().getString(resId);
        } else {
            result = dispName;
        }
        return result;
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
    public void initialize(Object initDat) {
        // Base initialization runs first with the included layout, before the inherited text views
        // and content area below are filled.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_subwoofer_help_text);
        mGrayOutTextView.setText("");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching so it takes layout params from the content area, then added
        // once on the next lines.
        View switchLayout = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView name = (TextView) switchLayout.findViewById(R.id.name);
        mSwitch = (SilentSwitch) switchLayout.findViewById(R.id.adjust);
        // The listener is attached before any status arrives; updateView moves this switch with
        // setCheckedSilent rather than setChecked.
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchLayout);

        // configuration information acquisition
        getDataFromDeviceInfo();
        // Without device info or with control unsupported, the row stays without a name and no
        // control is created, so the switch can never send.
        if ((mDevInfoSubwoofer != null) && mDevInfoSubwoofer.isControl()) {
            String dispName = mDevInfoSubwoofer.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(resId);
            }
            name.setText(dispName);

            // .Preparing preparations SurroundParameter
            DlnaManagerCommon common = mDlnaManagerCommon.get();
            // Reuses an existing control, so calling initialize twice without a pause does not
            // create a second one.
            if (mControl == null) {
                mControl = common.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            // .Acquisition function enable
            if (mEnabledGetSurroundParameter) {
                List<String> cmdName = Collections.singletonList("sw");  // Collections - Immutable
                // Only the "sw" parameter is requested; the answer arrives through
                // mOnSurroundParameterListener below.
                mControl.requestSurroundParameter(true, cmdName);
            }
        }
        else {
            LogUtil.d("DeviceInfo error: " + mDevInfoSubwoofer);
        }
    }

    /**
     * Both callbacks are handled the same way, so pushed changes and requested status refresh the
     * view alike.
     */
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

    /**
     * Configuration information acquisition
     */
    private void getDataFromDeviceInfo() {
        // When no surround capability is present, the fields keep their earlier values, which
        // start as null and false.
        SurroundParameter deviceInfo = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (deviceInfo != null) {
            mDevInfoSubwoofer = deviceInfo.getSubwoofer();
            mEnabledGetSurroundParameter = deviceInfo.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = deviceInfo.isAvailableSetSurroundParameter();
        }
    }

    /**
     * View refreshing
     * @param status status information
     */
    private void updateView(SurroundParameterStatus status) {
        // sw here means "gray out". Only control 2 clears it. The switch moves only when the value
        // is in the device list, and it is checked only for list entry 1. For example, control 2 with
        // value 0 gives unchecked and active, while any other control grays out.
        boolean sw = true;
        ParamStatus paramStatus = status.getParamStatus("sw");
        if (paramStatus != null) {
            int ctrl = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("sw status : " + ctrl + ", value : " + value);
            if (ctrl == ParamStatus.CONTROL_ENABLE) { // enable
                // list check
                if (mDevInfoSubwoofer.getListCmdNoList().contains(value)) {
                    sw = (mDevInfoSubwoofer.getListCmdNoList().indexOf(value) == 1) ? true : false;
                    mSwitch.setCheckedSilent(sw);
                }
                // Set after the switch move on purpose, so control 2 always leaves the view
                // active; for example, a value missing from the list leaves the switch where it
                // was but still clears the gray-out.
                sw = false;
            }
        }
        // A status with no "sw" entry leaves the flag true, so the view is grayed out.
        enableGrayOutView(sw);
    }
}
