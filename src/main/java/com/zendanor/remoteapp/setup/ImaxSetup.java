/*
 * Lets the user switch the device's IMAX mode among Off, On and Auto, showing only the choices the
 * device currently allows. initialize creates a SurroundParameterControl first, because
 * getImaxList queries it for per-choice enable states before the rows are built. Only "on", "off"
 * and "auto" names whose enable state is CONTROL_ENABLE become rows, and mDispList keeps their raw
 * names in row order. Clicks turn a row's name into command number 0, 1 or 2 and send it under
 * "imax", while updateView turns a reported number back into a name and selects the row with that
 * name. onPaused releases the control.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImaxSetup extends SetupFuncBaseLayoutView {
    /**
     * Device entry for the IMAX setting; its display names feed the rows and its command-number
     * list gates matching in updateView.
     */
    private SurroundParameter.Imax mDevInfoImax;
    /**
     * Result of getImaxList, read by the three button checks; null makes all of them false, so no
     * rows appear.
     */
    private SurroundParameterStatus mSurroundParameterStatus;
    private SurroundParameterControl mControl;
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private boolean mEnableOffbutton = false;
    private boolean mEnableOnbutton = false;
    private boolean mEnableAutobutton = false;
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Raw display names of the rows actually shown, in adapter order, since filtered rows make
     * device-list indexes unusable.
     */
    private ArrayList<String> mDispList;

    public ImaxSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object arg) {
        super.initialize(this.findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_imax_help_text);
        mGrayOutTextView.setText("");

        LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView itemListView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        mDispList = new ArrayList<String>();
        itemListView.setAdapter(mAdapter);

        // The control must exist before getImaxList below, which calls through it.
        DlnaManagerCommon common = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = common.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        getDataFromDeviceInfo();
        // Must run before the row loop, because the button checks read the status it stores.
        getImaxList();
        // On this early return no rows are added and no status request is made, though the control
        // already exists.
        if (mDevInfoImax == null || !mDevInfoImax.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoImax);
            return;
        }

        // Unrecognized names are skipped, and a row is added only when its matching button check
        // passes; e.g. names Off, On, Auto with only slots 0 and 2 enabled give rows Off and Auto.
        for (String dispName : mDevInfoImax.getListDispNameList()) {
            String title = dispName;

            if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                int titleId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName);
                title = getContext().getResources().getString(titleId);
            }
            // Matching ignores case, so "On" or "ON" from the device both count.
            if(dispName.equalsIgnoreCase("on")){
                if(isOnbuttonEnabled()){
                    mAdapter.addItem(title);
                    mDispList.add(dispName);
                }
            }
            if(dispName.equalsIgnoreCase("off")){
                if(isOffbuttonEnabled()){
                    mAdapter.addItem(title);
                    mDispList.add(dispName);
                }
            }
            if(dispName.equalsIgnoreCase("auto")){
                if(isAutobuttonEnabled()){
                    mAdapter.addItem(title);
                    mDispList.add(dispName);
                }
            }
        }

        // The reply is delivered to mOnSurroundParameterListener and ends in updateView.
        if (mEnabledGetSurroundParameter) {
            List<String> cmdList = Collections.singletonList("imax");
            mControl.requestSurroundParameter(true, cmdList);
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            mAdapter.setPosition(position);
            // Defaults to 2, so any name other than off or on is sent as Auto; in the Off/Auto
            // example, clicking row 1 gives "Auto" and sends 2.
            int setCmdNoValue = 2;
            // Uses mDispList, not the device list, because row positions only match the filtered
            // names.
            if(mDispList.get(position).trim().equalsIgnoreCase("off")){
                setCmdNoValue = 0;
            }else if(mDispList.get(position).trim().equalsIgnoreCase("on")){
                setCmdNoValue = 1;
            }
            if (mEnabledSetSurroundParameter) {
                ParamStatus setValue = new ParamStatus("imax",
                        String.valueOf(setCmdNoValue));
                mControl.setSurroundParameter(setValue);
            }
        }
    };

    /*
     * Get Surround Parameter Information.
     */
    private void getDataFromDeviceInfo() {
        // A null capability object leaves mDevInfoImax null, which the check in initialize
        // catches.
        SurroundParameter info = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (info != null) {
            mDevInfoImax = info.getImax();
            mEnabledGetSurroundParameter = info.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = info.isAvailableSetSurroundParameter();
        }
    }

    @Override
    public int getTitle() {
        // Takes the localized resource id when the display name is a key of sDispNameLocalizeMap,
        // otherwise the generic IMAX string.
        int title = R.string.wd_imax;
        String dispName = mDevInfoImax.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            title = titleId;
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns localized text for a known display name, else the raw device name.
        String dispName = mDevInfoImax.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(titleId);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        // Releasing the control stops status delivery to this view; the null check makes repeated
        // pauses do nothing.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Updates the list selection and the gray-out state from the given status.
     *
     * @param status surround parameter status
     */
    private void updateView(SurroundParameterStatus status) {
        // Stays grayed out unless the status holds "imax" with CONTROL_ENABLE.
        boolean grayOut = true;

        ParamStatus imax = null;
        imax = status.getParamStatus("imax");
        if (null != imax) {
            int control = imax.getControl();
            int value = imax.getValueInt();

            if (control == ParamStatus.CONTROL_ENABLE) {
                grayOut = false;
                // A reported number missing from this list leaves the selection unchanged.
                List<Integer> valueList = mDevInfoImax.getListCmdNoList();
                if (valueList.contains(value)) {
                    valueList.indexOf(value);
                    String grayValue = "";
                    // Reverses the click mapping: 0 is off, 1 is on, and every other listed number
                    // is treated as Auto.
                    if(value == 0){
                        grayValue = "off";
                    }else if(value == 1){
                        grayValue = "on";
                    }else{
                        grayValue="Auto";
                    }
                    // Compares trimmed names ignoring case; if that choice was filtered out no row
                    // matches and the selection stays.
                    for (int i = 0; i < mDispList.size(); i++) {
                        if(grayValue.equalsIgnoreCase(mDispList.get(i).trim())){

                            mAdapter.setPosition(i);
                        }
                    }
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

    /**
     * Asks the control for the "select" entry's status list and keeps it in
     * mSurroundParameterStatus for the button checks.
     */
    private SurroundParameterStatus getImaxList(){
        List<String> dispNameList = new ArrayList<String>();
        dispNameList.add("select");
        mSurroundParameterStatus = mControl.getImaxList(true, dispNameList);
        return mSurroundParameterStatus;
    }


    /**
     * Slot 0 of the status list is read as the Off choice; it is enabled only when that slot
     * reports CONTROL_ENABLE.
     */
    private boolean isOffbuttonEnabled(){
        boolean enabled = false;
        if(mSurroundParameterStatus != null) {
            enabled = ParamStatus.CONTROL_ENABLE == mSurroundParameterStatus.getParamStatusList()[0].getControl();
        }
        return enabled;
    }
    /**
     * Slot 1 is read as the On choice, enabled only on CONTROL_ENABLE.
     */
    private boolean isOnbuttonEnabled(){
        boolean enabled = false;
        if(mSurroundParameterStatus != null) {
            enabled = ParamStatus.CONTROL_ENABLE == mSurroundParameterStatus.getParamStatusList()[1].getControl();
        }
        return enabled;
    }
    /**
     * Slot 2 is read as the Auto choice, enabled only on CONTROL_ENABLE.
     */
    private boolean isAutobuttonEnabled(){
        boolean enabled = false;
        if(mSurroundParameterStatus != null) {
            enabled = ParamStatus.CONTROL_ENABLE == mSurroundParameterStatus.getParamStatusList()[2].getControl();
        }
        return enabled;
    }

}
