/*
 * Shows one switch that turns the renderer's Bluetooth transmitter on or off. initialize reads the
 * transmitter capability for its display name and its get and set flags, creates the transmitter
 * control and, when reading is supported, requests the "transmitter" and "output" parameters.
 * Obtained status moves the switch with setCheckedSilent and sets the gray-out state, and a user
 * toggle sends 1 or 0 when the device supports setting. onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Arrays;
import java.util.List;

public class TransmitterSetup extends SetupFuncBaseLayoutView {

    private SilentSwitch mTransmitterSwitch;
    /**
     * The device's display name; it stays null when there is no capability, control is unsupported
     * or there is no transmitter entry, and getTitle then uses the generic string.
     */
    private String mTitle;
    private boolean mIsEnableGetBTTX = false;
    private boolean mIsEnableSetBTTX = false;
    private BluetoothTransmitterControl mBluetoothTransmitterControl;

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mIsEnableSetBTTX) {
                // Sends 1 for checked and 0 for unchecked under "transmitter", only when the
                // device reports that setting is supported.
                ParamStatus param = new ParamStatus("transmitter", String.valueOf(isChecked ? 1 : 0));
                mBluetoothTransmitterControl.setBTTX(param);
            }
        }
    };

    public TransmitterSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Starts from the generic transmitter string and switches to the localized resource when
        // the device name is a key in the map.
        int resId = R.string.wd_bt_transmitter;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle)){
            resId = BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle);
        }
        return resId;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void onPaused() {
        if (mBluetoothTransmitterControl != null) {
            mBluetoothTransmitterControl.unInit();
            mBluetoothTransmitterControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_transmitter_explanation);
        mGrayOutTextView.setText("");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View switchLayout = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView name = (TextView) switchLayout.findViewById(R.id.name);
        mTransmitterSwitch = (SilentSwitch) switchLayout.findViewById(R.id.adjust);
        mTransmitterSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchLayout);

        RendererInfo renderer = mDlnaManagerCommon.get().getRenderer();
        if(renderer != null) {
            BluetoothTransmitter result = renderer.getDeviceCapabilityBluetoothTransmitter();
            if (result != null) {
                // The name is read only when control is supported, but the get and set flags are
                // read in either case.
                if (result.isControl()) {
                    BluetoothTransmitter.BluetoothSubFunc transmitter = result.getTransmitter();
                    if(transmitter != null) {
                        mTitle = transmitter.getDispName();
                    }
                }
                mIsEnableGetBTTX = result.isAvailableGetBTTX();
                mIsEnableSetBTTX = result.isAvailableSetBTTX();
            }
        }

        // The raw device name is set first, then replaced by the localized resource id when the
        // map knows that name.
        name.setText(mTitle);
        if(BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle)){
            name.setText(BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle));
        }

        // .Preparing preparations BluetoothTransmitter
        DlnaManagerCommon common = mDlnaManagerCommon.get();
        // The control is created even when reading is unsupported, so toggles can still be sent if
        // setting is allowed.
        if (mBluetoothTransmitterControl == null) {
            mBluetoothTransmitterControl = common.createBluetoothTransmitterControl(bluetoothTransmitterListener);
        }

        // .Acquisition function enable
        if (mIsEnableGetBTTX) {
            // Both parameters are requested, but only "transmitter" is acted on in the listener
            // below.
            List<String> cmdName = Arrays.asList("transmitter", "output");
            mBluetoothTransmitterControl.requestBTTX(cmdName, true);
        }

    }

    /**
     * onNotify only logs, so the switch changes only on obtained status.
     */
    BluetoothTransmitterListener bluetoothTransmitterListener  = new BluetoothTransmitterListener() {

        @Override
        public void onNotify(BluetoothStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(BluetoothStatus status) {
            if (status != null) {
                ParamStatus paramStatus = status.getParamStatus("transmitter");
                if (paramStatus != null) {
                    // A value of 1 checks the switch; any other value unchecks it.
                    boolean isCheck = paramStatus.getValueInt() == 1;
                    mTransmitterSwitch.setCheckedSilent(isCheck);

                    // The flag means gray out: CONTROL_ENABLE gives false and leaves the switch
                    // usable, while any other control value grays the view out.
                    boolean enable = paramStatus.getControl() != ParamStatus.CONTROL_ENABLE;
                    enableGrayOutView(enable);
                }

            }
        }
    };
}
