/*
 * Shows a single-choice list of output resolutions for a connected renderer and sends the user's
 * pick back as an output setting. initialize builds the list from device capability data, where
 * command numbers and display names are paired by index, and filters it by the status list that
 * HdmiSetupControl returns. It then localizes the names and, if supported, asks for the current
 * value. Listener callbacks pass that value to updateView, which moves the selection and toggles
 * the gray-out. A click maps the row back to a command number through the same index pairing.
 * onPaused releases the control, so initialize must run again before the screen is usable.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResolutionSetup extends SetupFuncBaseLayoutView {

    private HdmiSetupControl mControl;
    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    protected int mTitleStringId = R.string.wd_resolution;
    protected int mExpTextStringId = R.string.wd_sentence_resolution_help_text;
    protected OutputSettings.Resolution mDevInfoResolution;
    /**
     * Selects both the list query made in initialize and the parameter read in updateView and sent
     * on click; only "reshdmi", "resanalog" and "resolution" match a query.
     */
    protected String mParamName = "resolution";

    private boolean mEnabledGetOutputSettings;
    private boolean mEnabledSetOutputSettings;
    /**
     * Raw, unlocalized display names in the same order as the adapter rows, so row position i
     * equals index i here; updateView and the click handler both rely on that.
     */
    private List<String> mShowingListItemList = new ArrayList<String>();

    public ResolutionSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Uses the localized string id for the current display name when the map has one,
        // otherwise the default title; mDevInfoResolution must already be set by initialize.
        int title = mTitleStringId;
        String dispname = mDevInfoResolution.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(dispname)) {
            title = OutputSettings.sDispNameLocalizeMap.get(dispname);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Same lookup as getTitle, but resolves the id to text and falls back to the raw display
        // name.
        String title = mDevInfoResolution.getDispName();
        if (OutputSettings.sDispNameLocalizeMap.containsKey(title)) {
            int localizeId = OutputSettings.sDispNameLocalizeMap.get(title);
            Context context = getContext();
            title = context.getResources().getString(localizeId);
        }
        return title;
    }

    @Override
    public void onPaused() {
        // Releases the control and clears the field, so the next initialize creates a fresh one.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object initObject) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(mExpTextStringId);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView listview = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listview.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listview.setAdapter(mAdapter);
        // The adapter is new on each call, so the name list is emptied to keep row positions
        // matching it.
        mShowingListItemList.clear();

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = manager.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // get resolution data from deviceinfo.
        getDataFromDeviceInfo();
        // Stops before any list query when there is no capability data or the resolution is not
        // controllable, leaving the list empty.
        if (mDevInfoResolution == null
                || mDevInfoResolution.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mDevInfoResolution);
            return;
        }

        // The query takes command numbers as strings, so each one is converted with
        // String.valueOf.
        List<Integer> cmdnolist = mDevInfoResolution.getListCmdNoList();
        List<String> cmdnolistStr = new ArrayList<String>();
        for (Integer cmdno : cmdnolist) {
            cmdnolistStr.add(String.valueOf(cmdno.intValue()));
        }

        IpScalerListStatus iplistantus = null;
        if (mParamName.equalsIgnoreCase("reshdmi")) {
            iplistantus = mControl.getResolutionHDMIList(true, cmdnolistStr);
        } else if (mParamName.equalsIgnoreCase("resanalog")) {
            LogUtil.d("TTT RANALOG");
            iplistantus = mControl.getResolutionAnalogList(true, cmdnolistStr);
        } else if (mParamName.equalsIgnoreCase("resolution")) {
            LogUtil.d("TTT RESOLUTION");
            iplistantus = mControl.getResolutionList(true, cmdnolistStr);
        }

        List<ParamStatus> paramStatusList = Arrays.asList(iplistantus.getParamStatusList());

        for (ParamStatus paramStatus : paramStatusList) {
            String paramName = paramStatus.getParamName();
            int cmdNo = Integer.parseInt(paramName);
            // Each returned status names its command number as text; only numbers found in the
            // capability list are used, and the display name at the same index is taken. Example:
            // command numbers [10, 12] with names ["480p", "1080p"] and a status named "12" give
            // index 1 and "1080p".
            if (mDevInfoResolution.getListCmdNoList().contains(cmdNo)) {
                int index = mDevInfoResolution.getListCmdNoList().indexOf(cmdNo);
                String name = mDevInfoResolution.getListDispNameList().get(index);
                // with an 8K entry present, only controllable resolutions are listed
                if(paramStatus.getControl() == ParamStatus.CONTROL_ENABLE && mDevInfoResolution.getListDispNameList().contains("8K") == true ) {
                    mShowingListItemList.add(name);
                }else if( mDevInfoResolution.getListDispNameList().contains("8K") == false ){
                    mShowingListItemList.add(name);
                }
            }
        }
        
        // Localized text goes only to the adapter; mShowingListItemList keeps the raw names so
        // later lookups by display name still match.
        for (String name : mShowingListItemList) {
            if (OutputSettings.sDispNameLocalizeMap.containsKey(name)) {
                int localizeId = OutputSettings.sDispNameLocalizeMap.get(name);
                Context context = getContext();
                name = context.getResources().getString(localizeId);
            }
            mAdapter.addItem(name);
        }
        
        // request for updating resolution data.
        if (mEnabledGetOutputSettings == true) {
            List<String> paramNames = Collections.singletonList(mParamName);
            mControl.requestOutputSettings(true, paramNames);
        }
    }

    /**
     * Copies the resolution capability and the get/set flags; when there are no output settings,
     * the fields keep their earlier values (null and false at first).
     */
    protected void getDataFromDeviceInfo() {
        OutputSettings device_info_setup_output_settings
            = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (device_info_setup_output_settings != null) {
            mDevInfoResolution = device_info_setup_output_settings.getResolution();

            mEnabledGetOutputSettings
                = device_info_setup_output_settings.isAvailableGetOutputSettings();
            mEnabledSetOutputSettings
            = device_info_setup_output_settings.isAvailableSetOutputSettings();
        }
    }

    /**
     * Grays the screen out unless the parameter is controllable. It then maps the current value to
     * its command-number index, then to the display name, then to the shown row. Example: value 12
     * with the lists above gives "1080p", and that row is selected.
     */
    private void updateView(OutputSettingsStatus outputSettingsStatus) {
        ParamStatus paramStatus
            = outputSettingsStatus.getParamStatus(mParamName);
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        int control = paramStatus.getControl();
        int value = paramStatus.getValueInt();
        LogUtil.d(mParamName + " status : " + control + ", value : " + value);
        boolean grayout = true;
        if (control == ParamStatus.CONTROL_ENABLE) {
            grayout = false;
            List<Integer> list = mDevInfoResolution.getListCmdNoList();
            if (list.contains(value)) {
                int index = list.indexOf(value);
                String name
                    = mDevInfoResolution.getListDispNameList().get(index);
                index = mShowingListItemList.indexOf(name);
                mAdapter.setPosition(index);
            }
        }
        enableGrayOutView(grayout);
    }

    /**
     * Output-settings notifications, whether pushed or obtained on request, both go to updateView;
     * the other callbacks are ignored.
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateView(outputSettingsStatus);
        }
        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus outputSettingsStatus) {
            LogUtil.IN();
            updateView(outputSettingsStatus);
        }
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
        }
        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus hdmiSetupStatus) {
        }
        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus ipScalerListStatus) {
        }
        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus ipScalerListStatus) {
        }
    };

    /**
     * Selects the row at once, without waiting for the device reply. It then turns the position
     * into a display name and the display name into a command number by index.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);

            mAdapter.setPosition(position);

            // get CmdNo
            String displayName = mShowingListItemList.get(position);
            int index = mDevInfoResolution.getListDispNameList().indexOf(displayName);
            int cmdno = mDevInfoResolution.getListCmdNoList().get(index);

            // send request
            if (mEnabledSetOutputSettings == true) {
                ParamStatus paramStatus
                    = new ParamStatus(mParamName, String.valueOf(cmdno));
                LogUtil.d("*ParamName-" + mParamName + " CmdNo-" + String.valueOf(cmdno) + " position-" + position);
                mControl.setOutputSettings(paramStatus);
            }

            // GA log.
            String paramName = "Video - " + mDevInfoResolution.getFuncName();
            String paramValue = mDevInfoResolution.getListDispNameList().get(index);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, paramName, paramValue, 0);
        }
    };

}
