/*
 * Presents the device's IMAX audio (bass management) options as a single-choice list and keeps it
 * in step with the device. initialize reads capability data, builds one localized row per display
 * name, creates a SurroundParameterControl and, if reading is allowed, requests "imaxaud". Clicks
 * send the command number at the clicked index, and replies go through
 * mOnSurroundParameterListener to updateView, which finds the reported number in the same
 * command-number list and selects that row. The display-name list and the command-number list are
 * therefore read as parallel lists. onPaused releases the control.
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

public class ImaxAudioSettings extends SetupFuncBaseLayoutView {

    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    /**
     * Its display-name list gives the rows, and its command-number list gives the values sent and
     * matched, both by the same index.
     */
    private SurroundParameter.ImaxAudioSettings mDevInfoImaxAudioSettings;
    private SurroundParameterControl mControl;
    SetupFuncListItemSingleChoiceAdapter mAdapter;

    public ImaxAudioSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object arg) {
        // Runs first because the inherited text views and mContentsViewArea are used right after
        // it.
        super.initialize(this.findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sets_the_bass_management_settings_for_IMAX_playback);
        mGrayOutTextView.setText("");

        LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView itemListView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        itemListView.setAdapter(mAdapter);

        // Sets mDevInfoImaxAudioSettings and the capability flags that the check and request below
        // depend on.
        getDataFromDeviceInfo();
        // With no controllable entry the list stays empty and no control is created, so nothing is
        // requested.
        if (mDevInfoImaxAudioSettings == null || !mDevInfoImaxAudioSettings.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoImaxAudioSettings);
            return;
        }

        for (String dispName : mDevInfoImaxAudioSettings.getListDispNameList()) {
            String title = dispName;

            // Names missing from sDispNameImaxAudioSettingsLocalizeMap are shown exactly as the
            // device sent them.
            if (SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.containsKey(dispName)) {
                int titleId = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(dispName);
                title = getContext().getResources().getString(titleId);
            }

            mAdapter.addItem(title);
        }

        DlnaManagerCommon common = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = common.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // The reply comes back through mOnSurroundParameterListener and ends in updateView.
        if (mEnabledGetSurroundParameter) {
            List<String> cmdList = Collections
                    .singletonList("imaxaud");
            mControl.requestSurroundParameter(true, cmdList);
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            mAdapter.setPosition(position);
            // Row position doubles as the index into the command-number list; for example clicking
            // row 1 sends the number stored at index 1, as text.
            int setCmdNoValue = mDevInfoImaxAudioSettings.getListCmdNoList().get(position);

            if (mEnabledSetSurroundParameter) {
                ParamStatus setValue = new ParamStatus("imaxaud",
                        String.valueOf(setCmdNoValue));
                mControl.setSurroundParameter(setValue);
            }
        }
    };

    /*
     * Get Surround Parameter Information.
     */
    private void getDataFromDeviceInfo() {
        SurroundParameter info = getRendererInfo().getDeviceCapabilitySurroundParameter();
        // A null capability object leaves every field at its default, which the check in
        // initialize then catches.
        if (info != null) {
            mDevInfoImaxAudioSettings = info.getImaxAudiSettings();
            mEnabledGetSurroundParameter = info.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = info.isAvailableSetSurroundParameter();
        }
    }

    @Override
    public int getTitle() {
        // Takes the localized resource id when the display name is a key of sDispNameLocalizeMap,
        // otherwise the generic IMAX audio settings string.
        int title = R.string.wd_imax_audio_settings;
        String dispName = mDevInfoImaxAudioSettings.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            title = titleId;
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns localized text for a known display name, else the raw device name.
        String dispName = mDevInfoImaxAudioSettings.getDispName();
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
        // Stays grayed out unless the status holds "imaxaud" with CONTROL_ENABLE.
        boolean grayOut = true;

        ParamStatus imaxAudioSettings = null;
        imaxAudioSettings = status.getParamStatus("imaxaud");
        if (null != imaxAudioSettings) {
            int control = imaxAudioSettings.getControl();
            // Read as an int so it can be matched against the Integer command-number list.
            int value = imaxAudioSettings.getValueInt();
            LogUtil.d("imaxaud status : " + control + ", value : " + value);

            if (control == ParamStatus.CONTROL_ENABLE) {
                grayOut = false;
                List<Integer> valueList = mDevInfoImaxAudioSettings.getListCmdNoList();

                // The int is boxed, so contains and indexOf compare by value; an unknown number
                // leaves the selection as it was.
                if (valueList.contains(value)) {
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
