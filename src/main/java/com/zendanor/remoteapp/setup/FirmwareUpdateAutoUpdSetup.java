/*
 * Builds a setup page with one switch that turns the renderer's automatic firmware update on or
 * off. initialize reads the renderer's firmware-update capability to pick the row title and to
 * decide whether the "autoupd" parameter may be read and written. It then creates a
 * FirmwareUpdateControl and, if reading is allowed, requests the current value. The reply comes
 * back through onFirmwareUpdateListener, which sets the switch silently and decides the gray-out.
 * User toggles go out through the same control, which exists only between initialize and onPaused.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.FirmwareUpdateControl;
import com.zendanor.remoteapp.service.FirmwareUpdateListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class FirmwareUpdateAutoUpdSetup extends SetupFuncBaseLayoutView {

    /**
     * Shared by initialize, the switch listener and onPaused. It is null before initialize and
     * again after onPaused releases it.
     */
    private  FirmwareUpdateControl	mFirmwareUpdateControl = null;

    public FirmwareUpdateAutoUpdSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String	mTitle;
    private SilentSwitch mAutoUpdSwitch;
    /**
     * Both flags come from the renderer's capability and stay false when there is no renderer or
     * no firmware-update capability.
     */
    private boolean mIsEnableGetFirmware = false;
    private boolean mIsEnableSetFirmware = false;
    /**
     * Sends the new state only when the capability allows setting firmware parameters; otherwise
     * the switch moves on screen and nothing is sent.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mIsEnableSetFirmware) {
                String key = "autoupd";
                int on = 1;
                int off = 0;
                // Example: checking the switch sends ParamStatus("autoupd", "1") and unchecking
                // sends "0".
                int value = isChecked ? on : off;
                ParamStatus param = new ParamStatus(key, String.valueOf(value));
                mFirmwareUpdateControl.setFirmware(param);
            }
        }
    };


    @Override
    public void onPaused() {
        // The null check covers a pause before initialize has created the control, or a second
        // pause after it was released.
        if (mFirmwareUpdateControl != null) {
            mFirmwareUpdateControl.unInit();
            mFirmwareUpdateControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object data) {
        // This call runs before mExpTextView, mGrayOutTextView and mContentsViewArea are used
        // below.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_fwupdate_auto_update_explanation);
        mGrayOutTextView.setText("");
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with mContentsViewArea as parent for its layout parameters but not attached, so
        // the addView below adds it exactly once.
        View sepanationLineView = layoutInflater.inflate(R.layout.setup_item_text_switch,
                mContentsViewArea, false);
        TextView title = (TextView) sepanationLineView.findViewById(R.id.name);
        mAutoUpdSwitch = (SilentSwitch) sepanationLineView.findViewById(R.id.adjust);
        mAutoUpdSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(sepanationLineView);
        RendererInfo renderer;
        renderer = mDlnaManagerCommon.get().getRenderer();

        if (renderer != null) {
            FirmwareUpdate firmwareUpdate = renderer.getDeviceCapabilitySetupFirmwareUpdate();
            if (firmwareUpdate != null) {
                // The title is taken only when the capability reports control and has an
                // auto-update entry; otherwise mTitle keeps its earlier value, which is null on
                // the first run.
                if (firmwareUpdate.isControl() && firmwareUpdate.getAutoUpdate() != null) {
                    mTitle = firmwareUpdate.getAutoUpdate().getDispName();
                }
                mIsEnableGetFirmware = firmwareUpdate.isAvailableGetFirmware();
                mIsEnableSetFirmware = firmwareUpdate.isAvailableSetFirmware();
            }
        }

        // The raw display name is shown first and is replaced by a string resource when the name
        // is a key of sDispNameLocalizeMap.
        title.setText(mTitle);
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            int resid = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle).intValue();
            title.setText(resid);
        }
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // The control is created once and reused if initialize runs again on this view, unless
        // onPaused has released it.
        if (mFirmwareUpdateControl == null) {
            mFirmwareUpdateControl = dlnaManagerCommon.createFirmwareUpdateControl(
                    onFirmwareUpdateListener);
        }
        // Only "autoupd" is requested. Without get permission no request is sent, so the listener
        // never updates the switch or the gray-out.
        if (mIsEnableGetFirmware == true) {
            List<String> paramList = Collections.singletonList("autoupd");
            mFirmwareUpdateControl.requestFirmWare(paramList);
        }
    }


    @Override
    public int getTitle() {
        // Falls back to the generic auto-update string when mTitle is not a key of the map, for
        // example before initialize has set it.
        int resid = R.string.wd_fwupdate_auto_update;
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            resid = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle).intValue();
        }
        return resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    /**
     * Passed to createFirmwareUpdateControl, so replies for this page arrive here.
     */
    FirmwareUpdateListener onFirmwareUpdateListener = new FirmwareUpdateListener() {

        @Override
        public void onNotifyGetFirmwareObtained(FirmwareStatus firmwareStatus) {
            // A null status or a missing "autoupd" entry leaves the switch and the gray-out
            // unchanged.
            if (firmwareStatus != null) {
                ParamStatus autoUpdStatus = firmwareStatus
                        .getParamStatus("autoupd");
                if (autoUpdStatus != null) {

                    int onN = 1;
                    int autoupdIsOn = autoUpdStatus.getValueInt();
                    // Only value 1 checks the switch; 0 or any other value, such as 2, leaves it
                    // unchecked.
                    boolean isActive = (autoupdIsOn == onN) ? true : false;
                    mAutoUpdSwitch.setCheckedSilent(isActive);

                    // Control value 2 is the only value that clears the gray-out. Any other
                    // value, 0 included, passes true to enableGrayOutView.
                    int autoUpdControl = autoUpdStatus.getControl();
                    boolean isGrayOut = (autoUpdControl != ParamStatus.CONTROL_ENABLE) ? true : false;
                    enableGrayOutView(isGrayOut);
                }
            }
        }

        @Override
        public void onNotifyStatusObtained(FirmwareUpdateInfo firmwareUpdateInfo) {
            // Status notifications are only logged here.
            LogUtil.IN();
        }
    };
}
