/*
 * Setup page holding one on/off switch for a device lock. initialize builds the switch row, reads
 * the lock capability from renderer info, localizes its display name, creates a SetupLockControl
 * and asks it for the "lock" parameter. Status callbacks from the controller go through
 * updateView, which moves the switch without sending anything and grays the page out unless the
 * lock is controllable. User toggles map off and on to the first and second command numbers from
 * device info and send them when setting is allowed. onPaused releases the controller, so a later
 * initialize creates a new one.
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
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/**
 * Setup Lock
 */
public class SetupLockSetup extends SetupFuncBaseLayoutView {

    /** Device Information Data */
    private SetupLock.Lock mDevInfoLock;
    /** Controller */
    private SetupLockControl mControl;

    /** Flag for getting setup*/
    private boolean mEnabledGetSetupLock = false;
    /** Flag for setting setup*/
    private boolean mEnabledSetSetupLock = false;

    // The widgets
    private SilentSwitch mSwitch;

    // The variable
    private String mTitle;

    public SetupLockSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // mTitle comes from getDataFromDeviceInfo; a known display name returns its localized
        // resource id, and any other name falls back to the generic setup-lock string.
        int stringId = R.string.wd_setup_lock;
        String dispName = mTitle;
        if (SetupLock.sDispNameLocalizeMap.containsKey(dispName)) {
            return SetupLock.sDispNameLocalizeMap.get(dispName);
        } else {
            return stringId;
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        String dispName = mTitle;
        if (SetupLock.sDispNameLocalizeMap.containsKey(dispName)) {
            int strId = SetupLock.sDispNameLocalizeMap.get(dispName);
            // Unlike getTitle, an unknown display name is returned as raw text instead of a
            // fallback resource.
            return this.getContext().getResources().getString(strId);
        } else {
            return dispName;
        }
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            // The controller is released and cleared so that initialize creates a fresh one
            // instead of reusing a released controller.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(final Object arg) {
        // Initialize View
        super.initialize( findViewById( R.id.include_setup_func_layout_view ) );
        mExpTextView.setText(R.string.wd_sentence_setup_lock_help_text);
        mGrayOutTextView.setText("");

        // Create Setup Row
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params; it is then attached explicitly by addView.
        View v = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView itemText = (TextView) v.findViewById(R.id.name);
        mSwitch = (SilentSwitch) v.findViewById(R.id.adjust);
        // User toggles arrive here; status from the device is applied in updateView through
        // setCheckedSilent instead.
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(v);

        this.getDataFromDeviceInfo();
        // Without a controllable lock, no label is set, no controller is created and no status is
        // requested.
        if (mDevInfoLock == null || !mDevInfoLock.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoLock);
            return;
        }

        String dispName = mDevInfoLock.getDispName();
        // The device's display name is shown as is unless the localize map has a string for it.
        if (SetupLock.sDispNameLocalizeMap.containsKey(dispName)) {
            int strId = SetupLock.sDispNameLocalizeMap.get(dispName);
            dispName = this.getContext().getResources().getString(strId);
        }
        itemText.setText(dispName);

        // Create Controller
        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createSetupLockControl(mOnSetupLockListener, false);
        }

        if (mEnabledGetSetupLock) {
            // Only the "lock" parameter is requested; the same key is read in updateView and sent
            // by the switch listener.
            List<String> cmds = Collections.singletonList("lock");
            mControl.requestSetupLock(true, cmds);
        }
    }

    /**
     * Get Data from Device Information
     */
    private void getDataFromDeviceInfo() {
        // If renderer info or its lock capability is missing, the fields keep their earlier
        // values, which on a first run are null and false, so initialize returns early.
        if (getRendererInfo() != null) {
            // Get Setup Information
            SetupLock setupSLock = getRendererInfo()
                    .getDeviceCapabilitySetupSetupLock();

            if (setupSLock != null) {
                mDevInfoLock = setupSLock.getLock();
                mTitle = setupSLock.getDispName();
                mEnabledGetSetupLock = setupSLock.isAvailableGetSetupLock();
                mEnabledSetSetupLock = setupSLock.isAvailableSetSetupLock();
            }
        }
    }

    /**
     * Lock Update View
     *
     * @param setupLockStatus Status of Lock
     */
    private void updateView(SetupLockStatus setupLockStatus) {
        // Gray out unless the lock is reported as controllable
        boolean grayOut = true;
        // A missing "lock" parameter leaves grayOut true.
        ParamStatus lockTempParam = setupLockStatus.getParamStatus("lock");

        if (lockTempParam != null) {
            int lockControl = lockTempParam.getControl();
            int lockValueInt = lockTempParam.getValueInt();

            LogUtil.d("lock status : " + lockControl + ", value : " + lockValueInt);
            if (lockControl == ParamStatus.CONTROL_ENABLE) {
                // The value is applied only if it is one of the device's command numbers. For
                // example, with the list [0, 1], a value of 1 checks the switch, while a value of
                // 2 leaves it unchanged, though the page is still un-grayed.
                if (mDevInfoLock.getListCmdNoList().contains(lockValueInt)) {
                    mSwitch.setCheckedSilent(lockValueInt == 1);
                }
                grayOut = false;
            }
        }

        // The page is grayed out when the parameter is missing or its control is anything other
        // than CONTROL_ENABLE.
        enableGrayOutView(grayOut);

    }

    /**
     * Listener for Lock Switch
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            int valueNum = isChecked ? 1 : 0;
            // The checked state is used as an index into the command list: off takes index 0 and
            // on takes index 1, so a list of [5, 6] sends "6" when turned on. The list must have
            // at least two entries.
            int newValue = mDevInfoLock.getListCmdNoList().get(valueNum);

            // The value is sent only when the device allows setting the lock, but the analytics
            // event below is logged either way.
            if (mEnabledSetSetupLock) {
                ParamStatus tempParam = new ParamStatus("lock", String.valueOf(newValue));
                mControl.setSetupLock(tempParam);
            }

            // Analytics: setup menu control event
            String event = "General - ";
            String label = "Off";
            // For example, a function name of "Lock" switched on yields the event "General - Lock"
            // with the label "On".
            event = event + mDevInfoLock.getFuncName();
            if( isChecked ) { label = "On"; }
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, event, label, 0);
        }
    };

    /**
     * Listener for setup status
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
            // Both change notifications and the initially obtained status refresh the switch in
            // the same way.
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
            updateView(status);

        }
    };

}
