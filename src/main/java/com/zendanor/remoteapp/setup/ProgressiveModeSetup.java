/*
 * Shows a single-choice list of progressive modes taken from the renderer's output-settings
 * capability and keeps it in step with the device. initialize fills the list from the capability's
 * display names and creates an HdmiSetupControl. When reading is supported, it also requests the
 * "progmode" parameter. Of the listener's callbacks, only the two output-settings ones act: they
 * pass the status to updateView, which selects the row whose command number matches and sets the
 * gray-out. A tapped row sends the command at the same index and records an analytics event, and
 * onPaused releases the control until the next initialize recreates it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

public class ProgressiveModeSetup extends SetupFuncBaseLayoutView {
    /**
     * Read and write support flags; both default to false and stay so when the renderer has no
     * output-settings capability.
     */
    private boolean mEnabledGetOutputSettings;
    private boolean mEnabledSetOutputSettings;
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Capability entry whose display-name and command-number lists share indexes, matching the
     * adapter rows.
     */
    private OutputSettings.ProgressiveMode mDevInfoProgressiveMode;
    private HdmiSetupControl mControl;
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The row is selected locally at once; a later status notification may move it.
            mAdapter.setPosition(position);
            List<Integer> iList = mDevInfoProgressiveMode.getListCmdNoList();
            // The tapped position indexes the command list directly, because rows were added in
            // display-name order. With commands [1, 2, 5], the third row sends "5".
            int iCmdNo = iList.get(position).intValue();
            // Without write support only the on-screen selection and the analytics event happen.
            if (mEnabledSetOutputSettings) {
                ParamStatus status = new ParamStatus("progmode", String.valueOf(iCmdNo));
                mControl.setOutputSettings(status);
            }
            /* send GA-Event */
            {
                // The analytics label is the raw display name at the tapped position, not the
                // localized row text, and the value is always 0.
                String action = "Video - " + mDevInfoProgressiveMode.getFuncName();
                String label = mDevInfoProgressiveMode.getListDispNameList().get(position);
                int value = 0;
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, action, label, value);
            }
        }
    };

    public ProgressiveModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Before the capability is read the fixed progressive-mode title is returned.
        int resid = R.string.wd_progressive_mode;
        if (mDevInfoProgressiveMode == null) {
            return resid;
        }

        // A mapped display name swaps in its localized title resource; an unmapped name keeps the
        // default.
        String key = mDevInfoProgressiveMode.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(key)) {
            resid = OutputSettings.sDispNameLocalizeMap.get(key);
        }
        return resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        // An unmapped display name is returned unchanged as the title text.
        String title = mDevInfoProgressiveMode.getDispName();
        String key = title;
        if (OutputSettings.sDispNameLocalizeMap.containsKey(key)) {
            int resid = OutputSettings.sDispNameLocalizeMap.get(key);
            title = getContext().getResources().getString(resid);
        }
        return title;
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            // Releasing and nulling the control makes the next initialize create a new one.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        {
            mExpTextView.setText(R.string.wd_sentence_progressive_mode_help_text);
            // The gray-out text is set here so it is ready whenever updateView grays the list out.
            mGrayOutTextView.setText(R.string.wd_not_available_explanation);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Attaching during inflation places the list inside the content area, where it is then
            // looked up.
            inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
            ListView lv = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            lv.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            lv.setAdapter(mAdapter);

            /* read device info file */
            getDataFromDeviceInfo();
        }

        // Without a controllable entry the list stays empty and no control is created, so no
        // status arrives.
        if (mDevInfoProgressiveMode == null
                || mDevInfoProgressiveMode.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mDevInfoProgressiveMode);
            return;
        }

        List<String> baseName_dispNameList = mDevInfoProgressiveMode.getListDispNameList();
        for (String list : baseName_dispNameList) {
            String title = list;
            String key = title;
            if (OutputSettings.sDispNameLocalizeMap.containsKey(key)) {
                int resid = OutputSettings.sDispNameLocalizeMap.get(key);
                title = getContext().getResources().getString(resid);
            }
            // Each row shows the localized name when one is mapped, otherwise the raw display
            // name.
            mAdapter.addItem(title);
        }

        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mControl == null) {
            // A control kept from an earlier initialize is reused when onPaused has not run in
            // between.
            mControl = mgr.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }
        if (mEnabledGetOutputSettings) {
            List<String> funcList = Collections.singletonList("progmode");
            // Only the "progmode" parameter is requested; the answer comes back through the
            // output-settings callbacks.
            mControl.requestOutputSettings(true, funcList);
        }
    }

    private void getDataFromDeviceInfo() {
        // With no output-settings capability the entry and flags keep their earlier values.
        OutputSettings os = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (os != null) {
            mDevInfoProgressiveMode = os.getProgressiveMode();
            mEnabledGetOutputSettings = os.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings = os.isAvailableSetOutputSettings();
        }
    }

    /**
     * Only the output-settings callbacks act; HDMI setup and IP scaler notifications are ignored
     * here.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
        }
    };

    private void updateView(OutputSettingsStatus status) {
        List<Integer> iList;
        boolean isGrayedView = true;

        ParamStatus progmode = status.getParamStatus("progmode");
        // A status without "progmode" returns before enableGrayOutView, so the gray-out state
        // shown before is kept.
        if (progmode == null) {
            LogUtil.d("paramStatus is null");
            return;
        }

        int control = progmode.getControl();
        int value = progmode.getValueInt();
        LogUtil.d("progmode status : " + control + ", value : " + value);

        // A control state other than enabled leaves the selection alone and grays the list out.
        if (control == ParamStatus.CONTROL_ENABLE) {
            iList = mDevInfoProgressiveMode.getListCmdNoList();
            // A reported value missing from the command list keeps the current row but still
            // enables the list.
            if (iList.contains(value)) {
                int idx = iList.indexOf(value);
                mAdapter.setPosition(idx);
            }
            isGrayedView = false;
        }

        enableGrayOutView(isGrayedView);
    }
}
