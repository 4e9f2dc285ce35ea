/*
 * Shows the HDMI video mode choices that the connected device reports, marks the one now in use,
 * and sends a new choice when the user taps a list item. initialize reads the output-settings
 * capability, fills the single-choice adapter with localized display names, creates an
 * HdmiSetupControl and asks it for the "videomode" parameter. The control answers through
 * mOnHdmiSetupListener, which passes each output-settings status to updateView to move the
 * selection and switch the gray-out. A list position is used directly as an index into the
 * capability's command-number list, so the display-name list and the command list must keep the
 * same order. onPaused releases the control, and the next initialize creates a new one.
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

/**
 * <p>
 * This screen supports HDMI Video Mode. When touching the list item, changes
 * the setting value of HDMI Video Mode. Initialize screen of Video Mode, the
 * present setting value should be selecting the value.
 * </p>
 */
public class VideoModeSetup extends SetupFuncBaseLayoutView {
    // ------------------------------------------------------------------------
    // Private Field
    // ------------------------------------------------------------------------
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Created in initialize only when null, and released and set back to null in onPaused, so each
     * initialize after a pause starts with a new control.
     */
    private HdmiSetupControl mControl;
    /**
     * Capability entry for video mode; its display-name list and command-number list share
     * indices, and the adapter rows follow the same order.
     */
    private OutputSettings.VideoMode mDevInfoVideoMode;
    /**
     * Copied from the capability in getDataFromDeviceInfo; the set flag gates the request sent on
     * a click, the get flag gates the initial status request.
     */
    private boolean mEnabledSetOutputSettings, mEnabledGetOutputSettings;

    /**
     * Constructs for view.
     *
     * @param context
     * @param attrs
     */
    public VideoModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getTitle() {
        // Starts from the generic video mode title and switches to the localized resource id when
        // the device's display name is a key in the localize map.
        int title = R.string.wd_video_mode;
        String text = mDevInfoVideoMode.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(text)) {
            title = OutputSettings.sDispNameLocalizeMap.get(text);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized string when the display name is mapped, otherwise the
        // device-supplied name unchanged.
        CharSequence result = null;
        String text = mDevInfoVideoMode.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(text)) {
            int id = OutputSettings.sDispNameLocalizeMap.get(text);
            result = getContext().getResources().getString(id);
        } else {
            result = text;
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
    public void initialize(Object activity) {
        super.initialize(
                findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_video_mode_help_text);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView lv = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
        lv.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        lv.setAdapter(mAdapter);

        // If the capability is missing, mDevInfoVideoMode stays null and the method returns here
        // with an empty list and no control created.
        getDataFromDeviceInfo();
        if (mDevInfoVideoMode == null || !mDevInfoVideoMode.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoVideoMode);
            return;
        }

        // Each name is replaced by its localized string when one is mapped; rows are added in
        // capability order, which the click handler and updateView rely on.
        for (String text : mDevInfoVideoMode.getListDispNameList()) {
            if (OutputSettings.sDispNameLocalizeMap.containsKey(text)) {
                int id = OutputSettings.sDispNameLocalizeMap.get(text);
                text = getContext().getResources().getString(id);
            }
            mAdapter.addItem(text);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }
        // Only "videomode" is requested; the reply comes back through
        // onNotifyOutputSettingsStatusObtained and reaches updateView.
        if (mEnabledGetOutputSettings) {
            List<String> paramNames = Collections.singletonList("videomode");
            mControl.requestOutputSettings(true, paramNames);
        }
    }

    /**
     * Changes the View in response to the setting events.
     *
     * @param hdmiSetupStatus
     *            The Output Settings status informed by events.
     */
    private void updateView(OutputSettingsStatus hdmiSetupStatus) {
        ParamStatus paramStatus = hdmiSetupStatus
                .getParamStatus("videomode");
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        int statusControl = paramStatus.getControl();
        int statusValue = paramStatus.getValueInt();
        LogUtil.d("videomode" + " status : " + statusControl
                + ", value : " + statusValue);

        // true means gray out; only CONTROL_ENABLE clears it. For example, status value 3 with
        // command list [1, 3, 5] selects row 1; a value not in the list removes the gray-out but
        // leaves the selection unchanged.
        boolean isControl = true;
        if (statusControl == ParamStatus.CONTROL_ENABLE) {
            isControl = false;
            List<Integer> listCmd = mDevInfoVideoMode.getListCmdNoList();
            if (listCmd.contains(statusValue)) {
                int position = listCmd.indexOf(statusValue);
                mAdapter.setPosition(position);
            }
        }
        enableGrayOutView(isControl);
    }

    // ------------------------------------------------------------------------
    // Private Method
    // ------------------------------------------------------------------------
    private void getDataFromDeviceInfo() {
        // Returns without touching any field when the renderer reports no output-settings
        // capability.
        OutputSettings os = getRendererInfo()
                .getDeviceCapabilitySetupOutputSettings();
        if (os == null) {
            return;
        }
        mDevInfoVideoMode = os.getVideoMode();
        mEnabledGetOutputSettings = os.isAvailableGetOutputSettings();
        mEnabledSetOutputSettings = os.isAvailableSetOutputSettings();
    }

    // ------------------------------------------------------------------------
    // Listener
    // ------------------------------------------------------------------------
    /**
     * Implements OnItemClickListener for the list.
     * Changes the present setting value selected by putting the list.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The row is marked selected locally even when setting is unavailable and nothing is
            // sent.
            mAdapter.setPosition(position);
            // The tapped position indexes the command list; position 2 with [1, 3, 5] sends "5" as
            // the videomode value.
            int cmd_no = mDevInfoVideoMode.getListCmdNoList().get(position);
            if (mEnabledSetOutputSettings) {
                ParamStatus status = new ParamStatus("videomode", String.valueOf(cmd_no));
                mControl.setOutputSettings(status);
            }
            // The analytics label uses the device's display name, not the localized row text.
            String action = "Video - " + mDevInfoVideoMode.getFuncName();
            String label = mDevInfoVideoMode.getListDispNameList().get(position);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.
                    EnDMGAHandlerAppFeature_SetupMenuControl, action, label, 0);
        }
    };

    /**
     * Implements HdmiSetupListener for the
     * {@link com.zendanor.remoteapp.service.HdmiSetupControl}.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
            // Do nothing.
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
            // Do nothing.
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
            // Do nothing.
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
            // Do nothing.
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            // Change notifications and the response to the initial request are handled the same
            // way.
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(
                OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };
}
