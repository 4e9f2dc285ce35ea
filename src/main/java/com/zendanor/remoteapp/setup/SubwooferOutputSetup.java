/*
 * Presents a single-choice list for the "imaxswo" surround parameter, with one row per display
 * name from the renderer's subwoofer output info. initialize builds the list, fills the rows in
 * device order and creates a SurroundParameterControl. It requests the current value when reading
 * is allowed. A tap highlights the row and sends the command number at the same position. Replies
 * move the highlight to the position of the reported value and clear the gray-out. Row positions
 * must therefore line up with both the display name list and the command number list. onPaused
 * releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * Setup function for subwoofer output.
 */
public class SubwooferOutputSetup extends SetupFuncBaseLayoutView {

    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    private SurroundParameter.SubwooferOutput mDevInfoSubwooferOutput;
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;

    public SubwooferOutputSetup(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
    }

    /**
     * Initialize
     */
    @Override
    public void initialize(Object data) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_selects_the_subwoofer_channel_output);
        mGrayOutTextView.setText("");

        // Inflates with attachToRoot set to true, so the list view is already inside
        // mContentsViewArea and can be found there.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);

        // The listener and adapter are set before device info is read. On an early return below,
        // the list stays empty.
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();

        if (mDevInfoSubwooferOutput == null || !mDevInfoSubwooferOutput.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferOutput);
            return;
        }

        // Rows follow the display name list's order. Clicks and replies map positions through
        // getListCmdNoList, so the two lists must match entry for entry.
        for (String command : mDevInfoSubwooferOutput.getListDispNameList()) {
            String display_name = command;
            // Option labels use the subwoofer-output settings map, while the title uses
            // sDispNameLocalizeMap.
            if (SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap.containsKey(command)) {
                int res_id = SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap.get(command);
                display_name = getContext().getResources().getString(res_id);
            }
            mAdapter.addItem(display_name);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (mControl == null) {
            // Built once per initialize and onPaused cycle. onPaused nulls it so the next
            // initialize makes a new one.
            mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        if (mEnabledGetSurroundParameter) {
            List<String> params = Collections.singletonList("imaxswo");
            mControl.requestSurroundParameter(true, params);
        }
    }

    /**
     * Fields are written only when SurroundParameter is present. Otherwise they keep their earlier
     * values, which are null and false on a fresh view.
     */
    private void getDataFromDeviceInfo(){
        SurroundParameter ssp = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (ssp == null) {
            return;
        }
        mDevInfoSubwooferOutput = ssp.getSubwooferOutput();
        mEnabledGetSurroundParameter = ssp.isAvailableGetSurroundParameter();
        mEnabledSetSurroundParameter = ssp.isAvailableSetSurroundParameter();
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitle()
     */
    @Override
    public int getTitle() {
        // Falls back to wd_subwoofer_output when the display name is not in the map.
        int title_resid = R.string.wd_subwoofer_output;
        String dispName = mDevInfoSubwooferOutput.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            title_resid = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return title_resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        int titleNumber;
        String title = null;
        SurroundParameter.SubwooferOutput subwooferOutput = mDevInfoSubwooferOutput;

        // An unmapped name is returned as the raw device string, not as the default resource used
        // by getTitle.
        String dispName = subwooferOutput.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            titleNumber = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            title = getContext().getResources().getString(titleNumber);
        } else {
            title = dispName;
        }
        return title;
    }

    /**
     * Paused
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The highlight moves at once, before any reply. For example, tapping row 2 with
            // commands [10, 11, 12] sends 12.
            mAdapter.setPosition(position);

            int cmdNo = mDevInfoSubwooferOutput.getListCmdNoList().get(position);
            // When setting is not allowed, the highlight still moves but nothing is sent. A later
            // status reply then sets it to the device's value.
            if (mEnabledSetSurroundParameter) {
                ParamStatus param = new ParamStatus("imaxswo", String.valueOf(cmdNo));
                mControl.setSurroundParameter(param);
            }
        }
    };

    /**
     * Callback to inform the status of Surround parameter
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

    private void updateView(SurroundParameterStatus status) {
        // Gray-out stays on unless "imaxswo" is reported with CONTROL_ENABLE.
        boolean enableFlag = true;
        ParamStatus param = status.getParamStatus("imaxswo");
        if (param != null) {
            int control = param.getControl();
            int cmdNo = param.getValueInt();
            LogUtil.d("imaxaud status : " + control + ", value : " + cmdNo);

            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> cmdList = mDevInfoSubwooferOutput.getListCmdNoList();
                if (cmdList.contains(cmdNo)) {
                    // indexOf gives the first match. For example, with list [10, 11, 12] and value
                    // 11, row 1 is selected. An unknown value leaves the highlight unchanged, but
                    // the gray-out is still cleared.
                    int listPosition = cmdList.indexOf(cmdNo);
                    mAdapter.setPosition(listPosition);
                }
                enableFlag = false;
            }
        }

        enableGrayOutView(enableFlag);
    }
}
