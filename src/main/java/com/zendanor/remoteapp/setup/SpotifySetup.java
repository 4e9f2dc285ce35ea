/*
 * Shows one on/off switch for a device's Spotify Connect setting and keeps it in step with the
 * device through a NetworkSpotifyControl. initialize builds the row and reads the capability
 * flags. When reading is allowed it also asks the device for the current "spotify" value. Replies
 * come back through mSpotifyListener into updateView, which moves the switch silently and clears
 * the gray-out. Toggling the switch maps its position to a command number and sends it only when
 * setting is allowed and a control exists. The control is created in initialize and released in
 * onPaused, so initialize must run again before commands can be sent after a pause.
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
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkSpotifyControl;
import com.zendanor.remoteapp.service.SpotifyListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup function for Spotify Connect.
 */
public class SpotifySetup extends SetupFuncBaseLayoutView {
    private static final String DISPNAME_SPOTIFY_CONNECT = "Spotify Connect";

    /**
     * Maps a display name reported by the device to a localized string resource. initialize,
     * getTitle and getTitleVariable all look names up here. A name that is not in the map is shown
     * as received, or is replaced by the default title.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_SPOTIFY_CONNECT, R.string.wd_spotify_connect);
    }

    private SilentSwitch mSwitch;

    /**
     * Switch positions, also used as indexes into the command number list
     */
    public static final int SPOTIFY_OFF = 0;
    public static final int SPOTIFY_ON = 1;

    /**
     * Null until getDataFromDeviceInfo finds Spotify info in the capability chain. The switch
     * listener, getTitle and updateView check it before use.
     */
    private DeviceCapability.DeviceSetupInfo.SetupSpotify mDevSpotifyInfo;
    private NetworkSpotifyControl mControl;
    /**
     * Both flags stay false unless device info is found, so without it no request is sent and no
     * set command goes out.
     */
    private boolean mEnabledGetSpotifyParameter = false;
    private boolean mEnabledSetSpotifyParameter = false;

    public SpotifySetup(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mDevSpotifyInfo == null) {
                return;
            }

            // The switch state picks index 1 or 0 of the command list. For example, with list [5,
            // 7] and the switch checked, cmdNo is 7. The list needs at least two entries.
            int cmdNo = mDevSpotifyInfo.getListCmdNoList().get(isChecked ? SPOTIFY_ON : SPOTIFY_OFF);
            // When setting is not available, or no control exists, the switch still moves locally
            // but no command goes out.
            if (mEnabledSetSpotifyParameter && mControl != null) {
                ParamStatus param = new ParamStatus("spotify", String.valueOf(cmdNo));
                mControl.setSpotify(param);
            }
        }
    };

    /**
     * Initialize
     */
    @Override
    public void initialize(Object data) {
        // Hands the included layout to the base class before this view adds its own content row.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_spotify_msg);
        mGrayOutTextView.setText("");

        View content = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch,
                mContentsViewArea, false);
        TextView nameTextView = (TextView) content.findViewById(R.id.name);
        mSwitch = (SilentSwitch)content.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(content);

        getDataFromDeviceInfo();

        // Stops here when the device offers no Spotify info or marks it not controllable. The name
        // then stays empty, no control is created and no request is sent.
        if (mDevSpotifyInfo == null || !mDevSpotifyInfo.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevSpotifyInfo);
            return;
        }
        String display_name = mDevSpotifyInfo.getDispName();
        // For example, a device name of "Spotify Connect" is replaced by the wd_spotify_connect
        // string, while any other name is shown exactly as received.
        if (sDispNameLocalizeMap.containsKey(display_name)) {
            int res_id = sDispNameLocalizeMap.get(display_name);
            display_name = getContext().getResources().getString(res_id);
        }
        nameTextView.setText(display_name);

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // Built once per initialize and onPaused cycle. onPaused nulls it, so the next initialize
        // creates a fresh control with the same listener.
        if (mControl == null) {
            mControl = manager.createSpotifyControl(mSpotifyListener);
            LogUtil.d("Test success 123");
        }
        // The initial read is requested only when getting is allowed. Otherwise updateView runs
        // only if the control delivers a notification on its own.
        if (mEnabledGetSpotifyParameter) {
            List<String> params = Collections.singletonList("spotify");
            mControl.requestNetworkSpotify(params, true);
        }
    }

    /**
     * Walks from renderer info to capability to setup info and stops at the first null. In that
     * case the fields keep their previous values.
     */
    private void getDataFromDeviceInfo(){
        DeviceCapability deviceCapability = getRendererInfo().getDeviceCapability();
        if(deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if(deviceSetupInfo != null) {
                mDevSpotifyInfo = deviceSetupInfo.getSpotify();
                if(mDevSpotifyInfo != null) {
                    mEnabledGetSpotifyParameter = mDevSpotifyInfo.isAvailableGetSpotify();
                    mEnabledSetSpotifyParameter = mDevSpotifyInfo.isAvailableSetSpotify();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView#getTitle()
     */
    @Override
    public int getTitle() {
        // Starts from the generic title and swaps in the mapped resource only for a known display
        // name. Null info keeps the default.
        int title_resid = R.string.wd_spotify_connect;
        if (mDevSpotifyInfo != null) {
            String display_name = mDevSpotifyInfo.getDispName();
            if (sDispNameLocalizeMap.containsKey(display_name)) {
                title_resid = sDispNameLocalizeMap.get(display_name);
            }
        }
        return title_resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        String titlen = getContext().getResources().getString(R.string.wd_spotify_connect);
        int titleNumber;
        DeviceCapability.DeviceSetupInfo.SetupSpotify spotify = mDevSpotifyInfo;

        // A null name goes to containsKey, which HashMap accepts and reports as absent, so the
        // generic title string is returned.
        String display_name = (spotify != null) ? spotify.getDispName() : null;
        if (sDispNameLocalizeMap.containsKey(display_name)) {
            titleNumber = sDispNameLocalizeMap.get(display_name);
            return getContext().getResources().getString(titleNumber);
        }
        return titlen;
    }

    /**
     * Paused
     */
    @Override
    public void onPaused() {
        // Releases the control and nulls it. initialize then creates a new one, and the switch
        // listener stops sending until that happens.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Callback to inform the status if SPOTIFY
     */
    private SpotifyListener mSpotifyListener = new SpotifyListener(){

        // Unsolicited notifications and the reply to requestNetworkSpotify both take the same path
        // into updateView.
        @Override
        public void onNotify(SpotifyStatus status) {
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SpotifyStatus status) {
            updateView(status);
        }
    };

    private void updateView(SpotifyStatus status) {
        // Gray-out starts on and is cleared only when the "spotify" parameter is present with
        // CONTROL_ENABLE. A missing parameter or any other control value leaves it on.
        boolean enableFlag = true;
        ParamStatus param = status.getParamStatus("spotify");
        if (param != null) {
            int control = param.getControl();
            int cmdNo = param.getValueInt();
            LogUtil.d("spotify status : " + control + ", value : " + cmdNo);

            if (control == ParamStatus.CONTROL_ENABLE) {
                if (mDevSpotifyInfo != null) {
                    List<Integer> cmdList = mDevSpotifyInfo.getListCmdNoList();
                    if (cmdList.contains(cmdNo)) {
                        // The switch moves only for a value found in the command list. For
                        // example, with list [5, 7] and value 7, the index is 1, which equals
                        // SPOTIFY_ON, so the switch becomes checked.
                        mSwitch.setCheckedSilent((cmdList.indexOf(cmdNo) == SPOTIFY_ON) ? true : false);
                    }
                }
                // Cleared whenever control is enabled, even if the value was not in the list or
                // device info was null and the switch did not move.
                enableFlag = false;
            }
        }
        enableGrayOutView(enableFlag);
    }
}
