/*
 * Drives the main remote-control screen: it binds to the device service, builds the control
 * objects for the selected renderer, and keeps a per-zone status cache that the views read. After
 * a bind, onBindService checks Wi-Fi, SSID and model type, then posts mOnBindRunnuble. That
 * runnable shows a progress dialog, creates HomeControl and the lock controls, and asks every zone
 * for its status. onZoneStatusObtained counts those replies down; when the last one arrives it
 * refreshes the screen, sets the monitored zones and closes the dialog. Change callbacks write
 * into the ZoneStatus objects held by HomeStatusHolder before passing on to the superclass.
 * onPause tears the controls down and unbinds, and failure paths hand over to the Setup activity.
 */
package com.zendanor.remoteapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.MenuLockControl;
import com.zendanor.remoteapp.service.MenuLockListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkConnectionReceiver;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives left-side menu selections through onMenuSelected and service callbacks through the
 * ActivityEx overrides. Most state lives in instance fields reset by unInitControl, but
 * isHomeScreenActive is static and HomeStatusHolder is shared with other screens.
 */
public class Home extends ActivityEx implements LeftSideMenuView.MenuLeftSideListener {
    /**
     * Sentinel for mFavCallIndex meaning no favorite is waiting to be called. unInitControl
     * restores it, and so does onZoneStatusObtained right after the pending favorite has been
     * sent.
     */
    private static final int INVALID_FAV_INDEX = -1;
    /**
     * Request code passed to ActivityCompat.requestPermissions for storage, both from the direct
     * request and from the rationale dialog's positive button.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    private DlnaManagerCommon mManagerCommon = null;
    private HomeControl mHomeControl = null;
    private ContentPlayerControl mContentPlayerControl = null;
    private RendererInfo mRendererInfo = null;
    private DialogManager mDialogManager = null;
    private Dialog mDialog = null;
    /**
     * Volatile because goToDeviceListView reads it on a Timer thread. Several early-return paths
     * set it true even though no controls were built, so onPause still unbinds. Only
     * onUnbindService sets it back to false, which makes the next onResume bind again.
     */
    private volatile boolean mIsBound = false;
    /**
     * True only while unInitControl and startActivityForResult to Setup run. If a bind runnable
     * fires during that window, it skips initialisation and takes the restart path.
     */
    private boolean mIsRestart = false;
    /**
     * Number of zones whose status reply is still outstanding. requestZoneStatus sets it to the
     * renderer's zone count, each reply lowers it by one, and reaching zero triggers the final
     * screen setup.
     */
    private int mZoneStatusWaitingCount = 0;
    /**
     * True from the end of onResume until onPause. onBindService unbinds at once when it is false,
     * and onConfigurationChanged defers orientation work.
     */
    private boolean mIsForeground = false;
    private boolean mIsGotoFavoriteList = false;
    /**
     * Set in onPause so that the next bind first runs the renderer-detail reload check. onCreate,
     * onActivityResult and onBindService clear it.
     */
    private boolean mNeedReloadCheck = false;
    /**
     * Created while the activity is being constructed on the main thread, so posted runnables such
     * as mOnBindRunnuble run on the UI thread.
     */
    Handler mHandler = new Handler();

    private HomeScreen mHomeScreen;
    private CommonMenuButton mMenuButton;
    private BroadcastReceiver mReceiver;

    /**
     * Static so other classes can tell whether this screen is in the foreground. It is true
     * between onResume and onPause.
     */
    public static boolean isHomeScreenActive = false;

    private NetworkConnectionReceiver mNetworkConnectionReceiver;

    /**
     * Favorite to call once every zone has reported. It is only read when the waiting count
     * reaches zero in onZoneStatusObtained.
     */
    private int mFavCallIndex = INVALID_FAV_INDEX;
    /**
     * Records a configuration change that arrived while the screen was in the background. onResume
     * applies it and clears it.
     */
    private boolean mIsNeedChangeOrientation = false;
    /**
     * Previous connection state. It starts true, so a connected callback only re-queries zones
     * after a disconnect has been seen.
     */
    private boolean mIsConnecting = true;
    private String mIpAddress = null;
    private boolean isLegoAVR = false;

    private MenuLockControl mMenuLockControl;
    private SetupLockControl mSetupLockControl;
    public static final int PERMISSIONS_REQUEST_NOTIFICATION = 112;
    private FirebaseAnalytics mTracker;
    /**
     * Registered only on Android 13 and later by launchNotificationandAudioPermission;
     * askForPermissions uses it under the same version check.
     */
    ActivityResultLauncher<String[]> permissionsLauncher;
    ArrayList<String> permissionsList;
    String[] permissionsStr = {
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    /**
     * Returns true only when storage read permission is already granted. Otherwise it either shows
     * the rationale dialog or requests the permission directly, and returns false in both cases,
     * so the caller cannot yet use storage.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context)
    {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The platform reports a rationale is due after the user has denied the permission
            // once without choosing not to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showDialog("External storage", this, Manifest.permission.READ_EXTERNAL_STORAGE);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a cancelable alert whose message is the given name followed by " permission is
     * necessary"; the positive button requests the permission. The context is cast to Activity, so
     * callers must pass an Activity, as the storage check does with this.
     */
    public void showDialog(final String msg, final Context context,
                           final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }


    /**
     * Runs when the service connection completes. A bind that finishes after onPause is released
     * at once. Otherwise it reads the renderer, refreshes the title bar, and runs the network
     * checks; when all pass, it posts mOnBindRunnuble, directly or after the reload check.
     */
    @Override
    public void onBindService(){
        LogUtil.IN();

        if(mIsForeground == false) {
            mManagerCommon.unbindService();
            return;
        }

        // The renderer may be null here; the IP address and the LEGO flag are then left as they
        // were.
        RendererInfo info = mManagerCommon.getRenderer();
        if (info != null) {
            mIpAddress = info.getIpAddress();
            isLegoAVR = info.isLEGOAVR();
            LogUtil.d("renderer" + mIpAddress);
        }
        if (isLegoAVR) {
            DMUtil.syncAVRPowerStatus(mIpAddress);
        }
        CommonTitlebar localCommonTitlebar = (CommonTitlebar) this.mHomeScreen.findViewById(R.id.common_titlebar);
        if (localCommonTitlebar != null) {
            localCommonTitlebar.refresh(mManagerCommon);
        }
        // A renderer with a negative model type skips the Wi-Fi, SSID and third-party checks and
        // goes straight on to the bind runnable.
        if (info == null || info.getModelType() >= 0) {

            // Without a Wi-Fi connection, show the startup confirmation dialog
            if (!DMUtil.isWifiConnectedWithManager(getApplicationContext())) {
                // Controls are released before the dialog so no stale HomeControl keeps receiving
                // events. mIsBound is set so that onPause still unbinds.
                unInitControl();
                showConfirmStartupDialog();
                mIsBound = true;
                return;
            }
            // A different Wi-Fi network means the stored renderer may not be reachable, so the
            // renderer list is reloaded and Setup is opened instead of building controls.
            if (isSSIDChanged(AppPreferences.getLastSSID(getApplicationContext()) )) {
                mIsBound = true;
                mManagerCommon.reloadRendererList();
                startActivity(new Intent(getApplicationContext(), Setup.class));
                return;
            }
            if(info != null) {
                // Third-party renderers get no HomeControl or zone queries from this screen; the
                // bind is only marked as done.
                if (info.getModelType() == RendererInfo.MODEL_TYPE_THIRD_PARTY) {
                    mIsBound = true;
                    return;
                }
            }
        }
        // After a pause the renderer details are checked again before binding. Every runnable
        // passed here leads to mOnBindRunnuble, because mOnDMRDetailChangeRunnuble only reposts
        // it.
        if (this.mNeedReloadCheck){
            executeCheckDMRDetailReloadTask(mManagerCommon, mManagerCommon.getRenderer(), this.mOnDMRDetailChangeRunnuble,
                    this.mOnBindRunnuble, this.mOnBindRunnuble);
            this.mNeedReloadCheck = false;
            return;
        }
        // Posting instead of running inline lets the bind callback return before the dialog and
        // the controls are created.
        this.mHandler.post(this.mOnBindRunnuble);
    }


    /**
     * Create SetupLockControl
     */
    private void createSetupLockControl(DlnaManagerCommon managerCommon) {
        if (managerCommon != null) {
            if (null != managerCommon.getRenderer()) {
                SetupLock setupLock = managerCommon.getRenderer().getDeviceCapabilitySetupSetupLock();
                if (null != setupLock) {
                    if (setupLock.isControl() && setupLock.isAvailableGetSetupLock()) {
                        if (null == mSetupLockControl) {
                            mSetupLockControl = managerCommon.createSetupLockControl(mOnSetupLockListener, false);
                        }
                    }
                }
            }
        }
    }
    /**
     * Checks current SetupLock status.
     * @return boolean true indicates that current status is SetupLock, otherwise not.
     */
    private boolean isSetupLock() {
        // No control means the renderer cannot report a lock, so setup menus stay open.
        if (null == mSetupLockControl) {
            return false;
        }

        List<String> paras = Collections.singletonList("lock");
        // Reads the "lock" parameter and lets SetupLockStatus decide whether the returned status
        // counts as locked.
        SetupLockStatus setupLockStatus = mSetupLockControl.getSetupLock(true, paras);
        return SetupLockStatus.isSetupLock(setupLockStatus);
    }

    /**
     * SetupLockListener listener.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
        }

    };

    /**
     * Create MenuLockControl.
     */
    private void createMenuLockControl(DlnaManagerCommon managerCommon) {
        if (managerCommon != null) {
            if (null != managerCommon.getRenderer()) {
                MenuLock menuLock = managerCommon.getRenderer().getDeviceCapabilitySetupMenuLock();
                if (null != menuLock) {
                    if (menuLock.isControl() && menuLock.isAvailableGetMenuLock()) {
                        if (null == mMenuLockControl) {
                            mMenuLockControl = managerCommon.createMenuLockControl(mOnMenuLockListener, false);
                        }
                    }
                }
            }
        }
    }
    /**
     * Checks current MenuLock status.
     * @return boolean true indicates that current status is MenuLock, otherwise not.
     */
    private boolean isMenuLock() {
        // Without a control, CI-mode menus are treated as unlocked.
        if (null == mMenuLockControl) {
            return false;
        }

        List<String> paras = Collections.singletonList("lock");
        MenuLockStatus menuLockStatus = mMenuLockControl.getMenuLock(true, paras);
        return MenuLockStatus.isMenuLock(menuLockStatus);
    }
    /**
     * MenuLockListener listener.
     */
    private MenuLockListener mOnMenuLockListener = new MenuLockListener() {
        @Override
        public void onNotify(MenuLockStatus menuLockStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(MenuLockStatus menuLockStatus) {
            LogUtil.IN();
        }
    };

    /*
    Observes network disconnection.
     */
    NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {
        @Override
        public void onDisconnected() {
            LogUtil.d("Disconnected ");
            // Demo mode runs without a real device, so losing the network must not tear the screen
            // down.
            if (SettingControl.getInstance().isOnDemo()) {
                LogUtil.d("Ignored network disconnection notification in Demo Mode.");
                return;
            }

            unInitControl();
            showConfirmStartupDialog();
            mIsBound = true;
        }
    };

    /**
     * Handles the startup confirmation dialog. The positive button switches to a demo renderer and
     * opens the demo-mode setup view; the negative button closes this activity. Controls are
     * released first for either button.
     */
    private DialogInterface.OnClickListener onConfirmDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(SoundEffect.CLICK);
            unInitControl();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                RendererInfo[] demoRenderer = DemoRenderer.getDemoRendererList(Home.this);
                int matchIndex = 0;
                // Starting at -4 means the first renderer with a priority above -4 takes the slot,
                // and later ones replace it only with a strictly higher priority. For priorities
                // [1, 3, 3] the result is index 1. If none is above -4, index 0 is kept.
                int matchPriority = -4;
                int index = 0;

                // Pick the demo renderer with the highest priority
                for (int i = 0; i < demoRenderer.length; i++) {
                    RendererInfo r = demoRenderer[i];
                    int priority = r.getPriority();
                    if (matchPriority < priority) {
                        matchIndex = index;
                        matchPriority = priority;
                    }
                    index++;
                }
                mManagerCommon.setRenderer(demoRenderer[matchIndex]);
                Intent intent = Setup.createIntent(Home.this, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S12_DEMO_MODE);
                startActivityForResult(intent, Setup.SETUP_REQUEST);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                Home.this.finish();
            }
        }
    };

    /**
     * Reposts the bind runnable rather than calling it, so the bind always runs as its own message
     * on the main looper.
     */
    private Runnable mOnDMRDetailChangeRunnuble = new Runnable() {
        public void run() {
            LogUtil.d("mOnDMRDetailChangeRunnuble");
            mHandler.post(mOnBindRunnuble);
        }
    };

    private Home mHome = this;

    /**
     * Does the work of a completed bind. It shows the progress dialog, creates HomeControl and the
     * lock controls, resets source data, and asks every zone for its status. The dialog is
     * dismissed later, when the last zone reply arrives. When a restart is in progress or no
     * renderer is set, it hands over to Setup instead.
     */
    private Runnable mOnBindRunnuble = new Runnable() {
        public void run() {
            LogUtil.d("mOnBindRunnuble");
            boolean needRestart = false;

            if (mIsRestart) {
                needRestart = true;
            } else {
                // Any previous progress dialog is dismissed before a new one replaces it, so only
                // one stays on screen.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = new TransparentProgressDialog(Home.this);
                mDialog.setCancelable(true);
                mDialog.show();

                mRendererInfo = mManagerCommon.getRenderer();
                if (mRendererInfo != null) {
                    // Called for the model-name check only; its return value is not kept.
                    DMUtil.isFY23AndAboveAVRModels(mRendererInfo.getDescriptionModelName());

                }
                FirebaseAnalyticsModel.initialize(mRendererInfo, getApplicationContext());

                // HomeControl is created once per bind cycle. unInitControl nulls it, so the next
                // bind builds a fresh one. It is also published to HomeStatusHolder for the views.
                if (mHomeControl == null) {
                    mHomeControl = mManagerCommon.createHomeControl(Home.this);
                    HomeStatusHolder.setHomeControl(mHomeControl);
                }

                createSetupLockControl(mManagerCommon);
                createMenuLockControl(mManagerCommon);

                DMUtil.initSourceList();

                // Cleared before requesting, so a failed request cannot leave an old count;
                // requestZoneStatus then sets the real one.
                mZoneStatusWaitingCount = 0;
                if (mRendererInfo == null) {
                    LogUtil.w("RendererInfo is null.");
                    needRestart = true;
                } else {
                    requestZoneStatus();
                }

                SettingControl mngSetting = SettingControl.getInstance();
                SoundEffect.setSetting(mngSetting.getApplicationSettings(SettingControl.APP_BEEP_SOUND));
            }

            // Set before the restart path so that the onPause triggered by opening Setup unbinds
            // the service.
            mIsBound = true;
            if (needRestart) {
                mIsRestart = true;
                unInitControl();
                startActivityForResult(new Intent(Home.this, Setup.class), Setup.SETUP_REQUEST);
                mIsRestart = false;
            } else {
                // checkContentPlayerControl returns early unless mIsBound is true, which is why
                // the flag is set just above.
                checkContentPlayerControl();
                if(mIsGotoFavoriteList){
                    mIsGotoFavoriteList = false;
                }
                mIsBound = true;

            }
        }
    };

    /**
     * Clearing the flag makes the next onResume bind again.
     */
    @Override
    public void onUnbindService() {
        LogUtil.IN();
        mIsBound = false;
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        super.onConnectionChanged(isConnected);
        LogUtil.d("connection=" + isConnected);
        if (isConnected == false) {
            mIsRestart = true;
            unInitControl();
            Intent intent = Setup.createIntent((Context) this, Setup.SetupType.APP_DEVICE, (Bundle) null);
            startActivityForResult(intent, Setup.SETUP_REQUEST);
            mIsRestart = false;
        } else if (!mIsConnecting) {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
                this.mDialog = null;
            }
            this.mDialog = new TransparentProgressDialog(this);
            this.mDialog.setCancelable(true);
            this.mDialog.show();

            requestZoneStatus();
        }
        mIsConnecting = isConnected;
    }

    @Override
    public void onPowerChanged(int zone, int power) {
        // Each zone callback updates the cached ZoneStatus before the superclass refreshes views,
        // so views read the new value. If the zone has no cached status yet, the event is dropped
        // and the superclass is not called.
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.setPower(power);
        super.onPowerChanged(zone, power);
    }

    @Override
    public void App_Close_Dialog(){
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
                finish();
            }
        });
        dialogManager.show();
    }

    @Override
    public void onZoneNameChanged(int zone, String zoneName) {
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.setName(zoneName);
        super.onZoneNameChanged(zone, zoneName);
    }

    @Override
    public void onQuickSelectNameChanged(int zone, String rename) {
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.setName(rename);
        super.onQuickSelectNameChanged(zone, rename);
    }

    @Override
    public void onQuickSelectNameChangedSource(int no, String rename) {

        super.onQuickSelectNameChangedSource(no, rename);
    }

    @Override
    public void onSourceRenameChanged(String source, String rename) {

        super.onSourceRenameChanged(source, rename);
    }

    @Override
    public void onVolumeChanged(int zone, float volume) {
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.getVolumeStatus().setVolume(volume);
        super.onVolumeChanged(zone, volume);
    }

    @Override
    public void onVolumeDispChanged(int zone, int volumedisp){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.getVolumeStatus().setVolumeDisplay(volumedisp);
        super.onVolumeDispChanged(zone, volumedisp);
    }

    @Override
    public void onMuteChanged(int zone, boolean mute) {
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.getVolumeStatus().setMute(mute);
        super.onMuteChanged(zone, mute);
    }

    @Override
    public void onRestorerModeChanged(int mode){
        // Restorer mode and the other device-wide settings below are always stored on zone 1, the
        // main zone.
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setRestorerMode(mode);
        super.onRestorerModeChanged(mode);
    }

    @Override
    public void onSurroundChanged(String mode){

        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setSurroundMode(mode);
        super.onSurroundChanged(mode);
    }

    @Override
    public void onSoundModeListChanged(String mode){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        // The ZoneStatus setter name is kept as the class spells it.
        zoneStatus.setSuoundListStatus(mode);
        super.onSoundModeListChanged(mode);
    }

    @Override
    public void onAllZoneStereoStatusChanged(String mode){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setAllZoneStereoStatus(mode);
        super.onAllZoneStereoStatusChanged(mode);
    }
    @Override
    public void onAllZoneStereoValueChanged(String mode){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setAllZoneStereoValue(mode);
        super.onAllZoneStereoValueChanged(mode);
    }

    @Override
    public void onAllZoneStereoZonesChanged(String mode){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setAllZoneStereoZones(mode);
        super.onAllZoneStereoZonesChanged(mode);
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String mode){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setAllZoneStereoSelections(mode);
        super.onAllZoneStereoSelectionsChanged(mode);
    }

    @Override
    public void onDigitalOutChanged(boolean val){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setDigitalOut(val);
        super.onDigitalOutChanged(val);
    }

    @Override
    public void onMdaxChanged(int mdax){
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        zoneStatus.setMDax(mdax);
        super.onMdaxChanged(mdax);
    }

    @Override
    public void onInputFunctionSelected(int zone, String input) {
        LogUtil.d("zone=" + zone + ", function=" + input);

        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        zoneStatus.setSelectedFunction(input);
        zoneStatus = converZoneStatusForLocalMusic(zone, zoneStatus);
        HomeStatusHolder.setZoneStatus(zone, zoneStatus);
        LogUtil.d("zone=" + zone + ", function=" + zoneStatus.getSelectedFunction());
        super.onInputFunctionSelected(zone, input);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        LogUtil.d("zone=" + zone);


        if (zoneStatus == null) {
            restartFromSetup();
            return;
        }


        // Copied before the Local Music override, so HomeControl keeps the device's real input
        // while the cache holds the displayed one.
        ZoneStatus srcZoneStatus = new ZoneStatus(zoneStatus);
        zoneStatus = converZoneStatusForLocalMusic(zone, zoneStatus);
        ZoneStatus savedZoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (savedZoneStatus != null) {
            String oldInput = savedZoneStatus.getSelectedFunction();
            String newInput = zoneStatus.getSelectedFunction();
            // If either input is unknown or both match, only a power change is reported. Otherwise
            // the change goes through onInputFunctionSelected; for example, cached "TV" and new
            // "TUNER" call onInputFunctionSelected(zone, "TUNER").
            if (oldInput == null || newInput == null || oldInput.equals(newInput)) {
                if (savedZoneStatus.getPower() != zoneStatus.getPower()){
                    onPowerChanged(zone, zoneStatus.getPower());
                }
            } else {
                onInputFunctionSelected(zone, newInput);
            }
        }
        // An empty input name means the reply is unusable, so the cached status replaces both
        // copies when one exists.
        if (savedZoneStatus != null && "".equalsIgnoreCase(zoneStatus.getSelectedFunction())) {
            LogUtil.w("illegal zoneStatus!");
            zoneStatus = savedZoneStatus;
            srcZoneStatus = zoneStatus;
        }
        super.onZoneStatusObtained(zone, zoneStatus);

        // Replies that arrive when no refresh is pending, such as those asked for by
        // setCurrentZone, reach only the superclass and do not change the cache or the count.
        if ((mZoneStatusWaitingCount != 0) && (zoneStatus != null)) {
            if (mHomeControl != null) {
                mHomeControl.setZoneStatus(zone, srcZoneStatus);
            }
            HomeStatusHolder.setZoneStatus(zone, zoneStatus);

            // All requested zones have answered
            if (--mZoneStatusWaitingCount == 0) {
                if (mFavCallIndex != INVALID_FAV_INDEX) {
                    mHomeControl.callFavorite(mFavCallIndex);
                    mFavCallIndex = INVALID_FAV_INDEX;
                }
                // The zone shown first is the renderer's current control zone, read before any
                // later change.
                int initialMainZone = mRendererInfo.getControlZone();

                ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
                if (mainZoneStatus == null) {
                    LogUtil.w("MainZoneStatus is null");
                    return;
                }
                // Unknown main-zone power is logged as a device response error and the close-app
                // dialog is offered; the setup below still continues.
                if (mainZoneStatus.getPower() == HomeControl.POWER_UNKNOWN_STATUS) {
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_Others, "Device Response Error", "Power Unknown", 0);
                    App_Close_Dialog();
                }
                if (mIsBound) {
                    updateStatus(mManagerCommon);
                    HomeStatusHolder.setViewChangeable(true);
                }
                // The change-renderer flag is read once and then cleared, so only the first
                // refresh after a renderer change is treated that way.
                boolean changeFlag = HomeStatusHolder.isChangeRenderer();
                mHomeScreen.setCurrentZone(initialMainZone, changeFlag);
                HomeStatusHolder.setIsChangeRenderer(false);

                setMonitoringZone();

                // mDialog is never null here, because onCreate creates one and the bind runnable
                // replaces it.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * When the Activity is first created. Associate the associated class
     * instance.
     *
     * @param savedInstanceState  saved state of the activity, or null
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // The network receiver stays registered until onDestroy; the listener that acts on it is
        // attached only while the screen is resumed.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (mNetworkConnectionReceiver != null) {
            unregisterReceiver(mNetworkConnectionReceiver);
            mNetworkConnectionReceiver = null;
        }
        mNetworkConnectionReceiver = new NetworkConnectionReceiver();
        registerReceiver(this.mNetworkConnectionReceiver, filter);

        // On Android 13 and later the permission launcher must be registered here, before
        // askForPermissions launches it and before the activity starts. Older versions use the
        // legacy storage check, and askForPermissions then does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launchNotificationandAudioPermission();
        } else {
            checkPermissionREAD_EXTERNAL_STORAGE(getApplicationContext());
        }
        setContentView();
        View mainView = findViewById(R.id.drawer_layout);
        // Applies system and navigation bar insets as top and bottom margins of the drawer layout.
        // The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainView,(view,windowInsets) ->{
            Insets systemBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()|WindowInsetsCompat.Type.navigationBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.topMargin = systemBar.top;
            mlp.bottomMargin = systemBar.bottom;

            view.setLayoutParams(mlp);
            return  windowInsets;
        });
        permissionsList = new ArrayList<>();
        permissionsList.addAll(Arrays.asList(permissionsStr));
        askForPermissions(permissionsList);

        mReceiver = new BroadcastReceiver() {
            private long mEnqueue;

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query;

                    query = new DownloadManager.Query();
                    query.setFilterById(mEnqueue);
                    Intent destinationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(destinationIntent);
                }
            }
        };

        // On newer platform versions the receiver is registered with the exported flag, so the
        // system's download-complete broadcast can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),Context.RECEIVER_EXPORTED);
            LogUtil.d("registerReceiver.... >29");

        } else {
            registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            LogUtil.d("registerReceiver.... <29");
        }

        LogUtil.IN();
        // The manager is given this activity, which receives the bind, unbind and device-event
        // callbacks overridden here.
        mManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
        getViewsInstance();

        setLeftMenu();

        // The left menu fragment built by setLeftMenu is shared through HomeStatusHolder, and menu
        // 0 is selected first.
        HomeStatusHolder.setLeftSideMenuFragment(mLeftMenuFragment);
        setCurrentMenu(0);

        // A placeholder dialog, so mDialog is never null before the first bind replaces it.
        this.mDialog = new TransparentProgressDialog(getApplicationContext());

        HomeStatusHolder.setHome(this);
        // initialize ActivityResult
        setResult(Activity.RESULT_CANCELED);

        mNeedReloadCheck = false;
    }

    /**
     * Set the Content View
     */
    private void setContentView() {
        setContentView(R.layout.home);
    }

    @Override
    public void onResume() {
        isHomeScreenActive = true;
        if(mIsNeedChangeOrientation){
            changeOrientation();
            mIsNeedChangeOrientation = false;
            }
        super.onResume();

        LogUtil.IN();

        this.mNetworkConnectionReceiver.setListener(this.mOnNetworkConnectionChange);

        HomeStatusHolder.setFunctionExecuting(false);

        if (!mIsBound) {
            mManagerCommon.bindService();
        } else {
            if (mIsNeedChangeOrientation) {
                this.changeOrientation();
                mIsNeedChangeOrientation = false;
            }
        }

        // Undoes the paused flag set by unInitControl, since controls will be rebuilt after the
        // bind.
        setFlagOnPaused(false);
        mIsForeground = true;
    }

    @Override
    public void onPause() {
        LogUtil.IN();

        onPaused();
        unInitControl();

        isHomeScreenActive = false;
        mNeedReloadCheck = true;
        // When the reload task is cancelled and reports true, mIsBound is forced true so the
        // unbind below still runs.
        if (cancelCheckDMRDetailReloadTask() == true) {
            mIsBound = true;
        }
        dismissProgressDialog();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mIsBound) {
            mManagerCommon.unbindService();
        }
        mIsForeground = false;

        HomeStatusHolder.setFunctionExecuting(false);
        this.mNetworkConnectionReceiver.removeListener();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDefaultTracker();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches the Firebase Analytics instance on first use and returns the cached instance
     * afterwards; synchronized so concurrent first calls fetch it once.
     */
    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (mTracker == null) {
            LogUtil.d("Tracker1");
            mTracker = FirebaseAnalytics.getInstance(this);

        }
        return mTracker;
    }

    @Override
    public void onDestroy() {
        LogUtil.IN();

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // unregister the network broadcast receiver
        if (mNetworkConnectionReceiver != null) {
            unregisterReceiver(mNetworkConnectionReceiver);
            mNetworkConnectionReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Call when the setting of the system has changed. Depending on screen
     * orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        long start = System.currentTimeMillis();
        LogUtil.d("onConfigurationChanged : " + start);
        super.onConfigurationChanged(newConfig);
        if (mIsForeground) {
            changeOrientation();
        } else {
            mIsNeedChangeOrientation = true;
        }
        long end = System.currentTimeMillis();
        LogUtil.d("onConfigurationChanged : " + (end - start));
    }

    /**
     * Leaving out the superclass call skips restoring saved view state; the screen rebuilds from
     * device status after each bind.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Disable super.onRestoreInstanceState() here.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("RequestCode=" + requestCode + " ResultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        mNeedReloadCheck = false;
        if (requestCode == Setup.SETUP_REQUEST) {
            if((data != null) && (data.getBooleanExtra("exit_app", false))) {
                quitApplication();
                return;
            } else if ( (resultCode == RESULT_OK) && (data.hasExtra("device_changed")) &&
                    (data.getExtras().getInt("device_changed") == Setup.OTHERS_DEVICE )) {
                unInitControl();
                finish();
                return;
            }

        } else if (requestCode == Setup.SETUP_DEVICELIST_REQUEST) {
            if ((resultCode == RESULT_OK) && (data.hasExtra("device_changed")) &&
                    (data.getExtras().getInt("device_changed") == Setup.OTHERS_DEVICE )) {
                unInitControl();
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.IN();
        boolean isKeyDown = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HomeStatusHolder.setFunctionExecuting(false);
            // Hide overlay if remote is show
            boolean showing = EventRelayListener.getHomeScreen().getOverlayShowing();
            EventRelayListener.getHomeScreen().removeOverlayControl();
            if (showing) return true;
            isKeyDown = mHomeScreen.onKeyDown(keyCode, event);
            if (!isKeyDown) {
                showConfirmExitAppDialog();
                isKeyDown = true;
            }
        }
        if (isKeyDown) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Switches the shown zone: records it on the renderer, asks for that zone's status, and
     * updates the screen. The reply reaches onZoneStatusObtained but is only cached if a full
     * refresh is pending.
     */
    public void setCurrentZone(int zone) {
        if (mRendererInfo != null) {
            mRendererInfo.setControlZone(zone);
        }
        if (mHomeControl != null) {
            mHomeControl.requestZoneStatus(zone, true);
        }
        if (mHomeScreen != null) {
            mHomeScreen.setCurrentZone(zone, true);
        }
    }
    private void getViewsInstance() {
        mHomeScreen = (HomeScreen)findViewById(R.id.homescreen);
        mMenuButton = (CommonMenuButton)findViewById(R.id.button_menu);
        setMenuButton(mMenuButton);
    }

    /**
     * Releases every control and clears the pending favorite. Each field is nulled after unInit,
     * so repeated calls are harmless and the next bind creates new controls.
     */
    private void unInitControl() {
        setFlagOnPaused(true);
        mFavCallIndex = INVALID_FAV_INDEX;
        if (mHomeControl != null) {
            LogUtil.d("HOME control uninit.");
            mHomeControl.unInit();
            mHomeControl = null;
        }
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        if (mMenuLockControl != null) {
            mMenuLockControl.unInit();
            mMenuLockControl = null;
        }
    }

    /**
     * Zones are numbered from 1 up to the zone count. With a count of 2, zones 1 and 2 are
     * requested and the waiting count becomes 2.
     */
    private void requestZoneStatus() {
        if (mRendererInfo != null) {
            mZoneStatusWaitingCount = mRendererInfo.getZoneCount();
            if (mHomeControl != null) {
                for (int zone = 1; zone <= mZoneStatusWaitingCount; zone++) {
                    mHomeControl.requestZoneStatus(zone, true);
                }
            }
        }
    }

    /**
     * Same restart path as mOnBindRunnuble uses: controls are released and Setup is opened while
     * mIsRestart guards against a bind running in between.
     */
    private void restartFromSetup() {
        mIsRestart = true;
        unInitControl();
        startActivityForResult(new Intent(this, Setup.class), Setup.SETUP_REQUEST);
        mIsRestart = false;
    }

    /**
     * Stores the current SSID on first use and reports no change. After that, a null current SSID
     * or any difference counts as changed; for example, stored "A" and current "B" returns true.
     */
    private boolean isSSIDChanged(String lastSSID) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info.getSSID();

        if (lastSSID == null) {
            AppPreferences.setLastSSID(getApplicationContext(), ssid);
            return false;
        } else {
            if (ssid == null) {
                return true;
            } else if (lastSSID.contentEquals(ssid) == false) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows a progress dialog and, 3000 ms later on the Timer's thread, opens device setup. When
     * bound, it also drops the current renderer from the list and clears it, so the device list
     * starts without a selection.
     */
    public void goToDeviceListView() {
        LogUtil.d("goToDeviceListView");
        showProgressDialog();

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the single run lets the Timer thread end after this task.
                timer.cancel();
                dismissProgressDialog();
                Intent intent = Setup.createIntent((Context) Home.this, Setup.SetupType.APP_DEVICE, (Bundle) null);
                // The activity may have finished during the delay; starting Setup then is skipped.
                if (!isFinishing()) {
                    startActivity(intent);
                }
                HomeStatusHolder.setFunctionExecuting(false);

                if (!mIsBound) {
                    return;
                }
                RendererInfo info = mManagerCommon.getRenderer();
                mManagerCommon.removeFromRendererList(info);
                mManagerCommon.setRenderer(null);

            }
        };
        timer.schedule(task, 3000);
    }


    /**
     * Checks playback mode.
     */
    private void checkContentPlayerControl() {
        LogUtil.d("checkContentPlayerControl");

        if (!mIsBound || mManagerCommon == null) {
            LogUtil.d("checkContentPlayerControl mIsBound:" + mIsBound);
            return;
        }
        boolean isPlaying = mManagerCommon.isDMCPlaying(true);

        ContentPlayerControl control = mContentPlayerControl;
        if (isPlaying) {
            if (control == null) {
                LogUtil.d("createContentPlayerControl");
                mContentPlayerControl = mManagerCommon.createContentPlayerControl(new HomeContentPlayerListener());
            }
        } else {
            if (control != null) {
                LogUtil.d("ContentPlayerControl unInit ");
                mContentPlayerControl.unInit();
                mContentPlayerControl = null;
            }
        }
    }

    /**
     * On the fixed control screen, replaces the zone's input with the function name of the zone's
     * "Local Music" source shortcut. The same object is changed and returned. Without a status,
     * renderer or bind, it is returned unchanged.
     */
    private ZoneStatus converZoneStatusForLocalMusic(int zone, ZoneStatus status) {
        LogUtil.d("converZoneStatusForLocalMusic zone"+zone);


        if ((status == null) || (mRendererInfo == null) || (!mIsBound)) {
            LogUtil.d("converZoneStatusForLocalMusic mIsBound"+mIsBound);
            LogUtil.d("converZoneStatusForLocalMusic zoneStatus"+status);
            LogUtil.d("converZoneStatusForLocalMusic mRendererInfo"+mRendererInfo);
            return status;
        }

        // On the fixed control screen the selected function becomes Local Music
        if ( mHomeScreen != null ) {
            if (mHomeScreen.isFixControlScreen()) {
                status.setSelectedFunction(mRendererInfo.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, "Local Music").getFunctionName());
            }
        }
        return status;
    }

    /**
     * Copies the controllable zones from the settings into an int array and sends them to
     * HomeControl as the zones to monitor. It does nothing until both the control and the renderer
     * exist.
     */
    public void setMonitoringZone() {
        if (mHomeControl == null || mRendererInfo == null) return;

        SettingControl control = SettingControl.getInstance(getApplicationContext());
        List<Integer> zoneList = control.getControlableZones(mRendererInfo);
        int[] zones = new int[zoneList.size()];
        for (int i = 0; i < zones.length; i++) {
            zones[i] = zoneList.get(i);
        }
        mHomeControl.setMonitoringZone(zones);
    }

    @Override
    public void updateStatus(DlnaManagerCommon manager) {
        super.updateStatus(manager);

        if (mHomeScreen != null) {
            mHomeScreen.updateStatus(manager);
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();

        // Hide overlay if remote is show
        EventRelayListener.getHomeScreen().removeOverlayControl();

    }

    @Override
    public void onMenuSelected(int menuId) {
        LogUtil.d("selected id = " + menuId);
        if (menuId == -1) {
            return;
        }
        closeLeftMenu();

        if (LeftSideMenuView.sSetupMenuIdList.contains(menuId)) {
            if (isSetupLock()) {
                Intent menuIntent = Setup.createIntent(getApplicationContext(), Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_SETUP_LOCK);
                startActivityForResult(menuIntent, Setup.SETUP_REQUEST);
                return;
            }
        }
        if (LeftSideMenuView.sCIModeMenuIdList.contains(menuId)) {
            if (isMenuLock()) {
                showSetttingLockedAppDialog();
                return;
            }
        }

        Setup.SetupType nextSetupType = Setup.SetupType.valueOf(menuId);
        if (nextSetupType != null) {
            startActivityForResult(Setup.createIntent(getApplicationContext(), nextSetupType, (Bundle) null),
                    Setup.SETUP_REQUEST);
        }
    }

    public void showGridIconList() {}

    @Override
    public void onPreViewRearrange(SaveStates states) {
        LogUtil.d("onPreViewRearrange");
        super.onPreViewRearrange(states);

    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        LogUtil.d("onPostViewRearrange");
        super.onPostViewRearrange(states);

    }

    @Override
    public void doChangeOrientataion() {
        long startTime = System.currentTimeMillis();

        LogUtil.d("doChangeOrientataion start: " + startTime);
        super.doChangeOrientataion();
        long endTime = System.currentTimeMillis();
        LogUtil.d("doChangeOrientataion end: " + (endTime - startTime));
    }


    /**
     * Only runs on Android 13 and later, where the launcher exists. The list is copied into an
     * array, and nothing is launched when it is empty.
     */
    private void askForPermissions(ArrayList<String> permissionsList){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String permissionString[] = new String[permissionsList.size()];
            for (int i = 0; i < permissionString.length; i++) {
                permissionString[i] = permissionsList.get(i);
            }
            if (permissionString.length > 0) {
                permissionsLauncher.launch(permissionString);
            }
        }
    }

    /**
     * Registers the multiple-permission launcher with a callback that ignores the result.
     */
    private void launchNotificationandAudioPermission(){
        permissionsLauncher = registerForActivityResult(new
                        ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                });
    }

    /**
     * Only the play mode change is acted on. It rechecks playback, which can release the control
     * that owns this listener; every other event is ignored.
     */
    private class HomeContentPlayerListener implements ContentPlayerListener {
        @Override
        public void onPlaymodeChanged(int mode) {
            LogUtil.d("onPlaymodeChanged mode:" + mode);
            Home.this.checkContentPlayerControl();
        }

        @Override
        public void notifyContentsListNull() {}

        @Override
        public void onChangeQueueList(boolean changed) {}

        @Override
        public void onChangeQueueMode(boolean changed, ContentPlayerQueueManager.QueueMode mode) {}

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo info) {}

        @Override
        public void onListChanged(boolean changed) {}

        @Override
        public void onMuteChanged(boolean mute) {}

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {}

        @Override
        public void onPlayActionsChanged(List<String> actions) {}

        @Override
        public void onPlayerCommandFinished(int command) {}

        @Override
        public void onPlayingServerConnectionChanged(boolean connected) {}

        @Override
        public void onPositionChanged(int position, int duration) {}

        @Override
        public void onServerConnectionChanged(boolean connected) {}

        @Override
        public void onSsdpNotify(String message, boolean alive) {}

        @Override
        public void onStatusChanged(int status) {}

        @Override
        public void onVolumeChanged(float volume) {}
    }
}
