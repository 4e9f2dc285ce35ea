/*
 * Shows a single-choice list of output modes taken from the renderer's Bluetooth transmitter
 * capability and keeps the list in step with the device. initialize fills the list from the
 * capability's display names and creates a BluetoothTransmitterControl. When reading is supported,
 * it also requests the "transmitter" and "output" parameters. Replies arrive through the listener
 * at updateView, which selects the matching row and lifts the gray-out. A tapped row sends the
 * command number at the same index as the "output" parameter, and onPaused releases the control
 * until the next initialize creates one again.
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
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;

public class OutputModeSetup extends SetupFuncBaseLayoutView {
    /**
     * Read and write support flags copied from the transmitter capability. Both stay false when
     * the renderer reports no transmitter, which turns off the status request and the set call.
     */
    private boolean mEnabledGetBBTX = false;
    private boolean mEnabledSetBBTX = false;
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Capability entry whose display-name list and command-number list are read by the same index,
     * so adapter row i stands for command i.
     */
    private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
    private BluetoothTransmitterControl mControl;
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);
            // The row is marked selected at once, before the device answers; a later status
            // notification may move the selection again.
            mAdapter.setPosition(position);
            List<Integer> iList = mDevInfoOutputMode.getListCmdNoList();
            // Rows were added in display-name order, so the tapped position indexes the command
            // list directly. For example, with commands [3, 8] the second row sends "8".
            int iCmdNo = iList.get(position).intValue();
            if (mEnabledSetBBTX) {
                ParamStatus status = new ParamStatus("output",String.valueOf(iCmdNo));
                mControl.setBTTX(status);
            }
        }
    };

    public OutputModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        int resid = R.string.wd_output_mode;

        // Before initialize has read the capability there is no entry, so the fixed output-mode
        // title resource is returned.
        if (mDevInfoOutputMode == null) {
            return resid;
        }
        String key = mDevInfoOutputMode.getDispName();
        // A display name with a localized resource replaces the default title id; an unmapped name
        // keeps the default.
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(key)) {
            resid = BluetoothTransmitter.sDispNameLocalizeMap.get(key);
        }
        return resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        String title = mDevInfoOutputMode.getDispName();
        String key = title;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(key)) {
            int resid = BluetoothTransmitter.sDispNameLocalizeMap.get(key);
            // A display name without a localized resource is returned unchanged as the title text.
            title = getContext().getResources().getString(resid);
        }
        return title;
    }

    @Override
    public void onPaused() {
        // Releasing and clearing the control lets the next initialize create a fresh one through
        // its null check.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        // Runs the base setup on the included layout before the inherited text views and content
        // area below are filled in.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        {
            mExpTextView.setText(R.string.wd_outputmode_explanation);
            mGrayOutTextView.setText("");

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with attach set to true adds the list layout straight into the content
            // area, so the list view is then looked up inside it.
            inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
            ListView lv = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            lv.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            lv.setAdapter(mAdapter);

            /* read device info file */
            getDataFromDeviceInfo();
        }

        // Without a controllable capability entry the list stays empty and no control is created,
        // so no status reaches updateView.
        if (mDevInfoOutputMode == null
                || mDevInfoOutputMode.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode);
            return;
        }

        List<String> baseName_dispNameList = mDevInfoOutputMode.getListDispNameList();
        for (String list : baseName_dispNameList) {
            String title = list;
            String key = title;
            if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(key)) {
                int resid = BluetoothTransmitter.sDispNameLocalizeMap.get(key);
                title = getContext().getResources().getString(resid);
            }
            // Each entry is shown localized when a resource is mapped, otherwise as the raw
            // display name.
            mAdapter.addItem(title);
        }

        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        // Reuses a control kept from an earlier initialize that was not followed by onPaused.
        if (mControl == null) {
            mControl = mgr.createBluetoothTransmitterControl(mBluetoothTransmitterListener);
        }
        if (mEnabledGetBBTX) {
            List<String> funcList = Arrays.asList(new String[] {"transmitter", "output"});
            // The request covers both the "transmitter" and "output" parameters; the reply reaches
            // updateView through the listener.
            mControl.requestBTTX(funcList, true);
        }
    }

    private void getDataFromDeviceInfo() {
        // When the renderer has no transmitter capability, the entry and both flags keep their
        // earlier values.
        BluetoothTransmitter transmitter = getRendererInfo().getDeviceCapabilityBluetoothTransmitter();
        if (transmitter != null) {
            mDevInfoOutputMode = transmitter.getOutputMode();
            mEnabledGetBBTX = transmitter.isAvailableGetBTTX();
            mEnabledSetBBTX = transmitter.isAvailableSetBTTX();
        }
    }

    /**
     * Both the one-off reply to the request and later change notifications refresh the view the
     * same way.
     */
    private BluetoothTransmitterListener mBluetoothTransmitterListener
        = new BluetoothTransmitterListener() {
        @Override
        public void onNotifyStatusObtained(BluetoothStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotify(BluetoothStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void updateView(BluetoothStatus status) {
        List<Integer> iList;
        LogUtil.IN();
        boolean isGrayedView = true;

        // A status without an "output" parameter leaves the view grayed out and the selection
        // untouched.
        ParamStatus out = status.getParamStatus("output");
        if (out != null) {
            int control = out.getControl();
            int value = -111;
            try {
                // A non-numeric value keeps the initial value; a value missing from the command
                // list leaves the current selection as it is.
                value = Integer.parseInt(out.getValue());
            } catch (Exception e) {
            }

            // Any control state other than enabled keeps the gray-out and skips the selection
            // update.
            if (control == ParamStatus.CONTROL_ENABLE) {
                List<String> baseNameList = mDevInfoOutputMode.getListDispNameList();
                iList = mDevInfoOutputMode.getListCmdNoList();
                // A reported command number that is not in the list leaves the current row
                // selected, but the view is still enabled.
                if (iList.contains(value)) {
                    int idx = iList.indexOf(value);
                    mAdapter.setPosition(idx);
                }
                isGrayedView = false;
            }
        }
        enableGrayOutView(isGrayedView);
    }

    private String getLocalizedString(String key) {
        String title = key;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(key)) {
            int resid = BluetoothTransmitter.sDispNameLocalizeMap.get(key);
            title = getContext().getResources().getString(resid);
        }
        return title;
    }
}
