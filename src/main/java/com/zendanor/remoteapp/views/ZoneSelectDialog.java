/*
 * Popup that hosts a ZoneSelectView for per-zone controls. onCreate inflates the layout, and
 * onFinishInflateEx registers this dialog with EventRelayListener, where VolumeTextDialog checks
 * it; it also wires the title, the close button and the view listener. refresh creates a
 * HomeControl once, sets the zones to monitor from the renderer's zone settings, and updates the
 * view. The inner listener forwards power and zone status events to the view. dismiss pauses the
 * view and releases the HomeControl, so the next refresh creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.HashMap;
import java.util.LinkedList;

public class ZoneSelectDialog extends CommonDialog {

    private ImageButton mCloseButton;
    private ZoneSelectView mRoot;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private HomeControl mHomeControl = null;
    private TextView mTitleView;
    private Context mContext;
    /**
     * Kept so that a listener set before the layout exists can be attached in onFinishInflateEx.
     */
    private ZoneSelectView.OnListener mListener;

    public ZoneSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Can be called before or after onCreate: the listener is applied now if the view exists, and
     * again when the view is inflated.
     */
    public void setZoneSelectListener(ZoneSelectView.OnListener listener) {
        mListener = listener;
        if (null != mRoot) {
            mRoot.setOnListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoneselect_dialog);
        onFinishInflateEx();
        applyDialogSystemInsets(findViewById(android.R.id.content));
    }

    @Override
    public void onFinishInflateEx() {
        // Registered on every inflate, so the relay points at the most recently inflated zone
        // dialog.
        EventRelayListener.setZoneSelectDialog(this);
        mTitleView = (TextView) findViewById(R.id.list_popup_title);
        if (mTitleView != null) {
            String title = getContext().getString(R.string.wd_app_preferences_zone_controls);
            mTitleView.setText(title);
        }
        mCloseButton = (ImageButton) findViewById(R.id.list_popup_close);
        if (mCloseButton != null) {

            mCloseButton.setClickable(true);
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    ZoneSelectDialog.this.dismiss();
                }
            });
        }

        mRoot = (ZoneSelectView) findViewById(R.id.dialog_root);
        if (mRoot != null) {
            // The root activity is set only together with a listener, and mContext must then be an
            // Activity or the cast fails.
            if (null != mListener) {
                mRoot.setOnListener(mListener);
                mRoot.setRootActivity((Activity) mContext);
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;
        // Created at most once between dismissals; dismiss sets it to null, so a refresh after
        // reopening builds a new one.
        if (mHomeControl == null) {
            mHomeControl = dlnaManagerCommon.createHomeControl(new LocalHomeListener());
        }
        setMonitoringZone();
        if (mRoot != null) {
            mRoot.updateStatus(dlnaManagerCommon);
        }
    }

    /**
     * Pauses the view and releases the home control before the base dismissal.
     */
    @Override
    public void dismiss() {
        if (mRoot != null) {
            mRoot.onPaused();
        }
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.dismiss();
    }

    /**
     * Zone 1 is always monitored; zones 2 to 4 are added in order only when the settings map holds
     * a non-zero value for them. Example: settings {2: 1, 3: 0} give [1, 2]. Nothing is sent when
     * there is no home control or no renderer.
     */
    private void setMonitoringZone() {
        if (mHomeControl == null) {
            return;
        }
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();

        if(renderer == null) {
            return;
        }

        HashMap <Integer, Integer> map = SettingControl.getInstance(getContext()).getZoneSettings(renderer);

        LinkedList<Integer> monitorZones = new LinkedList<Integer>();
        monitorZones.add(1);
        if(map.containsKey(2) && (map.get(2) != 0)) {
            monitorZones.add(2);
        }

        if(map.containsKey(3) && (map.get(3) != 0)) {
            monitorZones.add(3);
        }

        if(map.containsKey(4) && (map.get(4) != 0)) {
            monitorZones.add(4);
        }

        // Copied into a primitive array in list order, because setMonitoringZone takes an int
        // array.
        int[] zones = new int[monitorZones.size()];
        for (int i = 0; i < zones.length; i++) {
            zones[i] = monitorZones.get(i);
        }
        mHomeControl.setMonitoringZone(zones);
    }

    /**
     * Only the power and zone status callbacks act, and every other callback is empty. Both
     * forward to the ZoneSelectView found at inflate time.
     */
    class LocalHomeListener implements HomeListener {
        @Override
        public void onCommandFinished(int commandId) {
        }

        @Override
        public void onVolumeChanged(int zone, float volume) {
        }

        @Override
        public void onVolumeDispChanged(int zone, int display) {
        }

        @Override
        public void onCinemaEqChanged(int cinemaEq) {
        }

        @Override
        public void onPowerChanged(int zone, int power) {
            // Records a basic-control analytics event for the zone before updating the view.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Zone Select", "Power", zone);
            mRoot.onPowerChanged(zone, power);
        }

        @Override
        public void onZoneNameChanged(int zone, String name) {
        }

        @Override
        public void onMuteChanged(int zone, boolean mute) {
        }

        @Override
        public void onSurroundChanged(String surround) {
        }

        @Override
        public void onAudioDelayChanged(int zone) {
        }

        @Override
        public void onQuickSelectNameChanged(int quickSelect, String name) {
        }

        @Override
        public void onQuickSelectNameChangedSource(int quickSelect, String name) {
        }

        @Override
        public void onSleepTimerChanged(int mode) {
        }

        @Override
        public void onVolumeStateChanged(int zone, int state) {
        }

        @Override
        public void onDigitalOutChanged(boolean isDigital) {
        }

        @Override
        public void onInputFunctionSelected(int zone, String function) {
        }

        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus status) {
            mRoot.onZoneStatusObtained(zone, status);
        }

        @Override
        public void onSourceRenameChanged(String inputFunction,
                String sourceDeviceKind) {
        }

        @Override
        public void onRestorerModeChanged(int restorerMode) {
        }

        @Override
        public void onMdaxChanged(int value) {
        }

        @Override
        public void onAllZoneStereoStatusChanged(String data){
        }

        @Override
        public void onAllZoneStereoValueChanged(String data){
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String data){
        }

        @Override
        public void onAllZoneStereoZonesChanged(String data){
        }

        @Override
        public void onSoundModeListChanged(String data){
        }

        @Override
        public void onAudioDelayChangedVer2(int[] zones, int[] updated){
        }

        @Override
        public void onVolumeLimitChanged(int zone, float limit){
        }
    }
}
