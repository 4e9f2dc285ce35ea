/*
 * Lets the user switch AirPlay on or off for the current renderer. initialize adds a row with a
 * name label and a switch, reads the AirPlay setup capability, and creates a NetworkAirPlayControl
 * whose listener sends every status report to updateView. updateView sets the switch and the
 * gray-out from the reported "airplay" parameter. Toggling the switch sends the matching command
 * number back through the same control. onPaused releases the control, and the next initialize
 * creates a new one.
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
import com.zendanor.remoteapp.service.AirPlayListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkAirPlayControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature setting screen that configures AirPlay.
 */
public class AirPlaySetup extends SetupFuncBaseLayoutView {

    /** AIRPLAY:OFF */
    public static final int AIRPLAY_OFF = 0;

    /** AIRPLAY:ON */
    public static final int AIRPLAY_ON = 1;

    // タイトル名の固有名との対応Map
    private static final String DISPNAME_AIRPLAY = "AirPlay";
    private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();

    static {
        // 国際化などの処理が必要な語などのみを本Mapに格納する。
        // 国際化などの処理の必要がない語などは本Mapに格納しなくてもよい。
        sDispNameLocalizeMap.put(DISPNAME_AIRPLAY, R.string.wd_airplay);
    }

    private SilentSwitch mSwitch;
    private DeviceCapability.DeviceSetupInfo.SetupAirplay mDevAirPlayInfo;
    private boolean mEnabledGetAirPlayParameter = false;
    private boolean mEnabledSetAirPlayParameter = false;
    private NetworkAirPlayControl mControl;

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch state is a position in the device's command-number list, not the value
            // sent. Checked gives index 1, so the second entry is sent. The list must hold at
            // least index+1 entries or get throws.
            int index = (isChecked == true) ? AIRPLAY_ON : AIRPLAY_OFF;
            int value = mDevAirPlayInfo.getListCmdNoList().get(index);
            // When the device does not allow setting, toggling only moves the switch locally and
            // nothing is sent.
            if (mEnabledSetAirPlayParameter) {
                ParamStatus airPlayStatus = new ParamStatus("airplay", String.valueOf(value));
                mControl.setAirPlay(airPlayStatus);
            }
        }
    };

    /**
     * Both pushed notifications and the answer to requestNetworkAirPlay go through the same
     * updateView.
     */
    private AirPlayListener mAirPlayListener = new AirPlayListener() {
        @Override
        public void onNotify(NetworkAirplayStatus status) {
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(NetworkAirplayStatus status) {
            updateView(status);
        }
    };

    public AirPlaySetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object object) {
        // The base class is given the included layout view, not the object passed in.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_settings_for_apple);
        mGrayOutTextView.setText("");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(view);

        // This must run before the check below because it fills mDevAirPlayInfo and both get/set
        // flags.
        getDataFromDeviceInfo();

        // DeviceInfo情報の有効チェック
        if (mDevAirPlayInfo == null || !mDevAirPlayInfo.isControl()) {
            // Returning here leaves the row unnamed and creates no control, so no status arrives
            // and the view is never un-grayed.
            LogUtil.d("DeviceInfo error: " + mDevAirPlayInfo);
            return;
        }

        String name = mDevAirPlayInfo.getDispName();
        // Only names that are keys in the map, currently "AirPlay", are replaced by a localized
        // string; any other name is shown as the device gives it.
        if (sDispNameLocalizeMap.containsKey(name)) {
            name = getContext().getResources().getString(
                    sDispNameLocalizeMap.get(name));
        }
        nameView.setText(name);

        DlnaManagerCommon dmc = mDlnaManagerCommon.get();

        // mControl is null on first use and after onPaused, so a new control is created then;
        // otherwise the existing one is reused.
        if (mControl == null) {
            mControl = dmc.createNetworkAirPlayControl(mAirPlayListener);
            LogUtil.d("Test success 123");
        }

        if (mEnabledGetAirPlayParameter) {
            List<String> paramList = Collections.singletonList("airplay");
            mControl.requestNetworkAirPlay(paramList, true);
        }
    }

    /**
     * Walks capability, then setup info, then AirPlay info, and stops at the first null. On an
     * early return the flags keep their previous values.
     */
    private void getDataFromDeviceInfo() {
        DeviceCapability capa = getRendererInfo().getDeviceCapability();
        if (capa == null) {
            return;
        }
        DeviceCapability.DeviceSetupInfo setup_info = capa.getDeviceSetupInfo();
        if (setup_info == null) {
            return;
        }
        mDevAirPlayInfo = setup_info.getAirPlay();
        if (mDevAirPlayInfo == null) {
            return;
        }

        mEnabledGetAirPlayParameter = mDevAirPlayInfo.isAvailableGetAirplayMode();
        mEnabledSetAirPlayParameter = mDevAirPlayInfo.isAvailableSetAirplayMode();
    }

    @Override
    public int getTitle() {
        int ret = R.string.wd_airplay;
        // A null name fails containsKey on the HashMap, so the default AirPlay string is returned.
        String name = (mDevAirPlayInfo != null) ? mDevAirPlayInfo.getDispName() : null;

        if (sDispNameLocalizeMap.containsKey(name)) {
            ret = sDispNameLocalizeMap.get(name);
        } else {
            ret = R.string.wd_airplay;
        }
        return ret;
    }

    @Override
    public CharSequence getTitleVariable() {
        CharSequence ret = "";
        // Returns the localized text for mapped names and the raw display name otherwise.
        String name = mDevAirPlayInfo.getDispName();

        if (sDispNameLocalizeMap.containsKey(name)) {
            int str_id = sDispNameLocalizeMap.get(name);
            ret = getContext().getResources().getString(str_id);
        } else {
            ret = name;
        }
        return ret;
    }

    @Override
    public void onPaused() {
        // The control is nulled after unInit so that initialize builds a fresh one on resume.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * The switch position is the index of the reported value in the command list. With list [a,
     * b], value b gives index 1, which equals AIRPLAY_ON, so the switch is checked. A value not in
     * the list leaves the switch unchanged but still removes the gray-out. The view stays grayed
     * when the parameter is missing or its control is not CONTROL_ENABLE.
     */
    private void updateView(NetworkAirplayStatus status) {
        // 設定可能な状態のときのみグレーアウトを解除する
        boolean isGrayOut = true;
        ParamStatus airPlayStatus = status.getParamStatus("airplay");
        if (airPlayStatus != null) {
            int control = airPlayStatus.getControl();
            int value = airPlayStatus.getValueInt();
            LogUtil.d("airplay status : " + control + ", value : " + value);
            if (control == ParamStatus.CONTROL_ENABLE) {
                if (mDevAirPlayInfo.getListCmdNoList().contains(value)) {
                    mSwitch.setCheckedSilent(mDevAirPlayInfo.getListCmdNoList().indexOf(value) == AIRPLAY_ON);
                }
                isGrayOut = false;
            }
        }

        enableGrayOutView(isGrayOut);
    }
}
