/*
 * Shows a switch that turns the renderer's channel level monitoring on and off. refresh binds the
 * switch and reads the device capability. When the capability allows control, refresh also
 * localizes the label, creates the monitoring control and asks for the current "mode". The
 * obtained status comes back through the listener field and sets the switch, and toggling the
 * switch sends the matching command number. onPaused releases the control so the next refresh
 * creates a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ChannelLevelMonitoringListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ChannelLevelMonitoring;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringControl;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionChannelLevelMonitoring extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {

    private Switch mSwitch;
    private ChannelLevelMonitoringControl mChannelLevelMonitoringControl;
    private DlnaManagerCommon mManagerCommon;
    private RendererInfo mRendererInfo;
    private ChannelLevelMonitoring mChannelLevelMonitoringInfo;
    private boolean mEnabledGetChMonitoringParameter = false;
    private boolean mEnabledSetChMonitoringParameter = false;
    /**
     * Only an obtained status moves the switch; plain notifications are ignored.
     */
    private ChannelLevelMonitoringListener mChannelLevelMonitoringListener = new ChannelLevelMonitoringListener(){

        public void onNotify(ChannelLevelMonitoringStatus status) {

        }

        public void onNotifyStatusObtained(ChannelLevelMonitoringStatus status) {
            updateView(status);
        }
    };

    public static final int CHANNEL_LEVEL_MONITORING = 1;

    private static final String DISPNAME_CHANNEL_LEVEL_MONITORING = "Channel Level Monitoring";

    /**
     * Maps capability display names to string resources. Names not in the map are shown as given.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_CHANNEL_LEVEL_MONITORING, R.string.wd_channel_level_monitoring);
    }

    public OptionChannelLevelMonitoring(Context context) {
        super(context);
    }

    public OptionChannelLevelMonitoring(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
    }

    /**
     * The switch and its change listener are bound on every call. When the capability is missing
     * or not controllable, the switch keeps the default label and this call creates no control.
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.IN();
        mManagerCommon = manager;
        mRendererInfo = mManagerCommon.getRenderer();
        initView();
        getDataFromDeviceInfo();
        if (mChannelLevelMonitoringInfo == null || mChannelLevelMonitoringInfo.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mChannelLevelMonitoringInfo);
            return;
        }
        String name = mChannelLevelMonitoringInfo.getDispName();
        if (sDispNameLocalizeMap.containsKey(name)) {
            int stringId = sDispNameLocalizeMap.get(name);
            name = getContext().getResources().getString(stringId);
        }

        mSwitch.setText(name);

        // onPaused sets this back to null, so a refresh after a pause creates a fresh control.
        if(mChannelLevelMonitoringControl == null){
            mChannelLevelMonitoringControl = manager.createChannelLevelMonitoringControl(mChannelLevelMonitoringListener);
        }
        // Without get support the switch is never set from the device's status.
        if(mEnabledGetChMonitoringParameter) {
            List<String> listParamNames = Collections.singletonList("mode");
            mChannelLevelMonitoringControl.requestChannelLevelMonitoring(listParamNames, true);
        }
    }

    private void initView() {
        mSwitch = (Switch) findViewById(R.id.channel_level_Switch);
        mSwitch.setText(R.string.wd_channel_level_monitoring);
        mSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The flags keep their previous values when the capability is null, but refresh returns in
     * that case before using them.
     */
    private void getDataFromDeviceInfo() {
        mChannelLevelMonitoringInfo = mRendererInfo.getDeviceCapabilityChannelLevelMonitoring();
        if (mChannelLevelMonitoringInfo != null) {
            mEnabledGetChMonitoringParameter = mChannelLevelMonitoringInfo.isAvailableGetChannelLevelMonitoring();
            mEnabledSetChMonitoringParameter = mChannelLevelMonitoringInfo.isAvailableSetChannelLevelMonitoring();
        }
    }

    @Override
    public int getTitleStringId() {
        return R.string.wd_channel_level_monitoring;
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public void onPaused() {
        if (mChannelLevelMonitoringControl != null) {
            mChannelLevelMonitoringControl.unInit();
            mChannelLevelMonitoringControl = null;
        }

        super.onPaused();
    }

    /**
     * Relies on refresh having stored channel info, because the command list is read without a
     * null check. A value is applied only when "mode" is enabled and listed as a command number,
     * and value 1 checks the switch. setChecked calls onCheckedChanged when the state changes.
     */
    private void updateView(ChannelLevelMonitoringStatus status) {
        ParamStatus paramStat = status.getParamStatus("mode");
        if (paramStat != null) {
            int control = paramStat.getControl();
            int val = paramStat.getValueInt();
            if (control == ParamStatus.CONTROL_ENABLE)
              {
                if (mChannelLevelMonitoringInfo.getListCmdNoList().contains(val))
                {
                  boolean isChecked = val == 1;
                  mSwitch.setChecked(isChecked);
                }
              }
        }
    }

    /**
     * The switch state indexes the command list: off uses entry 0 and on uses entry 1, so the list
     * needs at least two entries. For [0, 1], turning the switch on sends mode "1". Nothing is
     * sent without set support or a live control, for example after onPaused.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("mSwitch", "Onchecked changed");
        int state = isChecked == true ? 1 : 0;
        if(mChannelLevelMonitoringInfo != null) {
            int cmdNo = mChannelLevelMonitoringInfo.getListCmdNoList().get(state);
            if(mEnabledSetChMonitoringParameter && mChannelLevelMonitoringControl != null) {
               ParamStatus ps = new ParamStatus("mode", String.valueOf(cmdNo));
               mChannelLevelMonitoringControl.setChannelLevelMonitoring(ps);
            }
        }
    }

}
