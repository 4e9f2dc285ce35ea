/*
 * Shows the device's high-pass filter choices as a single-choice list and keeps the selection in
 * step with the device. initialize reads capability data through getDataFromDeviceInfo, fills the
 * adapter from the value list, creates a SurroundParameterControl and, if reading is allowed,
 * requests the "imaxhpf" parameter. Replies reach updateView through mOnSurroundParameterListener,
 * which selects the matching row and sets the gray-out state. Item clicks send the chosen value
 * back. Adapter rows and the capability value list share indexes, so position i means the same
 * value in both directions, and onPaused releases the control.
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

public class HighPassFilterSetup extends SetupFuncBaseLayoutView {

    /**
     * Both capability flags are copied in getDataFromDeviceInfo and stay false when the device
     * reports no surround parameter info, so then no request or set command is sent.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    /**
     * Capability entry whose value list backs the adapter rows; getTitle and getTitleVariable read
     * it without a null check, so they expect initialize to have set it.
     */
    private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
    /**
     * Created in initialize only when null, and released and cleared in onPaused, so a later
     * initialize builds a fresh one.
     */
    private SurroundParameterControl mControl;
    SetupFuncListItemSingleChoiceAdapter mAdapter;

    public HighPassFilterSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        int title = R.string.wd_high_pass_filter;
        String dispName = mDevInfoHighPassFilter.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            title = titleId;
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoHighPassFilter.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(titleId);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // Releasing the control here ends its link to the listener while paused; the null check
        // makes a second pause do nothing.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        // Must come first, since mExpTextView, mGrayOutTextView and mContentsViewArea are used
        // right after it.
        super.initialize(this.findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_selects_the_high_pass_filter_point_of_all_speakers);
        mGrayOutTextView.setText("");

        LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView itemListView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        itemListView.setAdapter(mAdapter);

        // Must precede the check below, because it is what sets mDevInfoHighPassFilter and the two
        // capability flags.
        getDataFromDeviceInfo();
        String hz = getContext().getResources().getString(R.string.wd_Hz);
        // On this early return the list stays empty and no control is created, so no status
        // request is made.
        if (mDevInfoHighPassFilter == null || !mDevInfoHighPassFilter.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoHighPassFilter);
            return;
        }
        List<String> valueList = mDevInfoHighPassFilter.getValueList();
        LogUtil.d("size ==== success"+valueList.toString());
        // Each row is the raw value, a space and the wd_Hz text; rows are added in value-list
        // order so indexes line up.
        for (String value : valueList) {
             mAdapter.addItem(value + " " + hz);
        }

        DlnaManagerCommon common = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = common.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // The reply is delivered to mOnSurroundParameterListener and ends in updateView.
        if (mEnabledGetSurroundParameter) {
            List<String> cmdList = Collections
                    .singletonList("imaxhpf");
            mControl.requestSurroundParameter(true, cmdList);
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The row is marked at once, before the device answers; a later status reply may move
            // it.
            mAdapter.setPosition(position);
            // Same index as the clicked row, because rows were added in value-list order.
            String value = mDevInfoHighPassFilter.getValueList().get(position);
            if (mEnabledSetSurroundParameter) {
                ParamStatus setValue = new ParamStatus("imaxhpf", value);
                mControl.setSurroundParameter(setValue);
            }
        }
    };

    /*
     * Get Surround Parameter Information.
     */
    private void getDataFromDeviceInfo() {
        SurroundParameter info = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (info != null) {
            mDevInfoHighPassFilter = info.getHighPassFilter();
            // Appends the device's current value when the offered list lacks it, so it gets a row
            // and updateView can select it; for example list [40, 60] with current value 80
            // becomes [40, 60, 80]. This edits the list held by the capability object itself.
            if (!mDevInfoHighPassFilter.getValue().isEmpty() && !mDevInfoHighPassFilter.getValueList().contains(mDevInfoHighPassFilter.getValue())) {
                mDevInfoHighPassFilter.getValueList().add(mDevInfoHighPassFilter.getValue());
            }
            mEnabledGetSurroundParameter = info.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = info.isAvailableSetSurroundParameter();
        }
    }

    /**
     * Updates the list selection and the gray-out state from the given status.
     *
     * @param status surround parameter status
     */
    private void updateView(SurroundParameterStatus status) {
        // Stays grayed out unless the status holds "imaxhpf" and reports CONTROL_ENABLE.
        boolean grayOut = true;

        ParamStatus highPassFilter = null;
        highPassFilter = status.getParamStatus("imaxhpf");
        if (null != highPassFilter) {
            int control = highPassFilter.getControl();
            String value = highPassFilter.getValue();
            LogUtil.d("imaxhpf status : " + control + ", value : " + value);

            if (control == ParamStatus.CONTROL_ENABLE) {
                grayOut = false;
                List<String> valueList = mDevInfoHighPassFilter.getValueList();
                LogUtil.d("List position: true" + valueList.toString());
                // A value not in the list leaves the previous selection as it was while still
                // clearing the gray-out.
                if (valueList.contains(value)) {
                    LogUtil.d("List position: true");
                    int index = valueList.indexOf(value);
                    mAdapter.setPosition(index);
                }
            }
        }
        enableGrayOutView(grayOut);
    }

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
}
