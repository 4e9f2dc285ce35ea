/*
 * Builds the low-pass filter page: a single-choice list of frequencies bound to the device's
 * "imaxlpf" surround parameter. initialize inflates a list view, fills the adapter from the
 * capability value list with a Hz suffix, and requests the current value. The device's answer goes
 * through updateView, which selects the row whose string matches. A row click selects it and sends
 * the matching value string back. List positions and value-list indexes line up because the rows
 * are added in value-list order and no other rows are added.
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

public class LowPassFilterSetup extends SetupFuncBaseLayoutView {
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
    private SurroundParameterControl mControl;
    /**
     * Both flags stay false when the device reports no surround parameter capability.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public LowPassFilterSetup(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic low-pass filter string when the display name is not in the
        // localize map.
        int title = R.string.wd_low_pass_filter;
        String dispName = mDevInfoLowPassFilter.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text for a known display name, or the raw display name otherwise.
        String dispName = mDevInfoLowPassFilter.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int title = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(title);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // The control is released and set to null so that initialize creates a new one after
        // resume.
        if(null != mControl){
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        View included_layout = findViewById(R.id.include_setup_func_layout_view);
        super.initialize(included_layout);

        mExpTextView.setText(R.string.wd_selects_the_low_pass_filter_point_for_the_LFE_channel);
        mGrayOutTextView.setText("");
        int layoutRes = R.layout.setup_func_list_view;

        // xml to View
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The inflate call attaches the list layout to mContentsViewArea directly, so the list
        // view is found there.
        inflater.inflate(layoutRes, mContentsViewArea, true);

        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        // The adapter is set before the capability check, so on early return the list is shown
        // empty.
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();
        String hz = getContext().getResources().getString(R.string.wd_Hz);

        if (null == mDevInfoLowPassFilter || false == mDevInfoLowPassFilter.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoLowPassFilter);
            return ;
        }

        // Each row is the raw value plus the localized Hz unit; for example, "80" becomes "80 Hz".
        // The unsuffixed strings stay in the value list for sending.
        for (String s : mDevInfoLowPassFilter.getValueList()) {
            String ss = s + " " + hz;
            mAdapter.addItem(ss);
        }

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if(null == mControl) {
            mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        // at first do get paramater.
        if(mEnabledGetSurroundParameter) {
            // The current value is only requested when get is supported; the reply goes to
            // updateView.
            List<String> list = Collections.singletonList("imaxlpf");
            mControl.requestSurroundParameter(true, list);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(null != surroundParameter) {
            mDevInfoLowPassFilter = surroundParameter.getLowPassFilter();
            // A non-empty current value missing from the value list is appended to that list. This
            // gives it a row and lets updateView find it; for example, ["80","120"] with current
            // "100" becomes ["80","120","100"].
            if(!mDevInfoLowPassFilter.getValue().isEmpty()){
                if(!mDevInfoLowPassFilter.getValueList().contains(mDevInfoLowPassFilter.getValue())){
                    mDevInfoLowPassFilter.getValueList().add(mDevInfoLowPassFilter.getValue());
                }
            }

            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            mAdapter.setPosition(position);

            String positionString = mDevInfoLowPassFilter.getValueList().get(position);

            if(mEnabledSetSurroundParameter) {
                ParamStatus paramStatus = new ParamStatus("imaxlpf", positionString);
                mControl.setSurroundParameter(paramStatus);
            }
        }
    };

    private void updateView(SurroundParameterStatus status) {
        // The view starts grayed out and is only enabled when the "imaxlpf" entry reports
        // CONTROL_ENABLE.
        boolean grayOut = true;
        ParamStatus lf_status = status.getParamStatus("imaxlpf");
        if(null != lf_status) {
            int control = lf_status.getControl();
            String value = lf_status.getValue();
            LogUtil.d("imaxlpf status : " + control + ", value : " + value);

            if(control == ParamStatus.CONTROL_ENABLE) {
                List<String> list = mDevInfoLowPassFilter.getValueList();
                // Matching is by exact string, so a reported value must be spelled like a list
                // entry. A value with no match leaves the selection unchanged but still enables
                // the view.
                if(list.contains(value)) {
                    int index = list.indexOf(value);
                    mAdapter.setPosition(index);
                }

                grayOut = false;
            }
        }

        enableGrayOutView(grayOut);
    }
}
