/*
 * Hosts the settings screens of the remote-control app: it binds the shared DLNA manager, picks or
 * keeps the current renderer, and builds a stack of setup pages in a HierarchyViewPager. Control
 * flows from onCreate to bindService, then to the onBindService callback, which starts
 * SetupScreenCreateTask; that task calls showSetup with the type and option read from the
 * launching intent. ViewChanger turns each SetupViews value into a layout and pushes a
 * SettingsFragment, while SetupViewBase subclasses navigate by calling back through a weak
 * ViewChanger reference. Requesting VIEW_NONE ends the activity through unInit, which reports
 * through the result intent whether the device changed. Lock controls, power view and left menu
 * are refreshed on bind, connection and menu events.
 */
package com.zendanor.remoteapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.MenuLockControl;
import com.zendanor.remoteapp.service.MenuLockListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.DemoMode;
import com.zendanor.remoteapp.setup.HideSourcesSetup;
import com.zendanor.remoteapp.setup.SetupHome;
import com.zendanor.remoteapp.setup.Titlebar;
import com.zendanor.remoteapp.setup.Webcontrol;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.NotificationStatusBar;
import com.zendanor.remoteapp.views.PowerOnOffView;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.HierarchyViewPager;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkConnectionReceiver;
import com.zendanor.remoteapp.widget.OpenAppLauncherRemoteApp;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Setup extends ActivityEx implements LeftSideMenuView.MenuLeftSideListener {
    /**
     * Intent extra keys and result values shared with callers; createIntent writes the first two,
     * onCreate reads them back, and unInit writes EXIT_APP, DEVICE_CHANGED or DEVICE_NOT_CHANGED
     * into the result intent.
     */
    public static final String EXTRA_REQ_TYPE = "req_type";
    public static final String EXTRA_REQ_OPTION = "req_option";
    public static final String EXTRA_REQ_OPTION_VIEW = "req_option_view";
    public static final int SETUP_REQUEST = 1000;
    public static final int SETUP_DEVICELIST_REQUEST = 1001;
    public static final String EXIT_APP = "exit_app";
    public static final String DEVICE_CHANGED = "device_changed";
    public static final int DANDM_DEVICE = 1;
    public static final int OTHERS_DEVICE = 2;
    public static final String DEVICE_NOT_CHANGED = "device_not_changed";
    private final static boolean DEBUG = false;
    private final static boolean VERSION_INFO_NEEDED = true;
    /**
     * Static flag that is true only between onResume and onPause of a Setup instance, so other
     * code can ask whether a settings screen is in the foreground.
     */
    public static boolean isSetupScreenActive = false;
    /**
     * Analytics screen name written by ViewChanger.showView for most pages; pages whose case does
     * not set it keep the previous page's name.
     */
    public static String GAScreenName = "";
    /**
     * Static copy of the selected renderer's MAC address, filled in by
     * SetupViewBase.setRendererInfo before it is passed to the analytics model.
     */
    private static String mMacAddress = "";
    public static final int PERMISSIONS_REQUEST_NOTIFICATION = 112;
    /**
     * Every page the settings pager can show; ViewChanger.showView maps each handled value to a
     * layout, treats VIEW_NONE as a request to close the activity, and throws for values it has no
     * case for, such as VIEW_START_SETUP.
     */
    public enum SetupViews {
        VIEW_START_SETUP,
        VIEW_S02_SETTINGS,
        VIEW_S03_APP_SETTINGS,
        VIEW_S04_DEVICE_SETUP_DETECTED,
        VIEW_S04_DEVICE_SETUP_MANUALADDED,
        VIEW_S04_DEVICE_SETUP_DELETEONLY,
        VIEW_S05_BUTTON_SETUP,
        VIEW_S07_DEVICE_LIST,
        VIEW_INCOMPATIBLE_DEVICE_LIST,
        VIEW_S08_EDIT_DEVICE_NAME,
        VIEW_S09_ADD_DEVICES,
        VIEW_S12_DEMO_MODE,
        VIEW_S13_BD_REMOTE_MODE,
        VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS,
        VIEW_S15_ABOUT_THIS_APPLICATION,
        VIEW_S16_LEGAL,
        VIEW_S17_ZONE_SETTINGS,
        VIEW_S18_MAX_VOLUME_SETTINGS,
        VIEW_S19_CAN_NOT_FIND_AVR,

        VIEW_AUDIO,
        VIEW_DIALOG_LEVEL,
        VIEW_SUBWOOFER_LEVEL,
        VIEW_BASS_SYNC,
        VIEW_SURROUND_PARAMETER,
        VIEW_SPEAKER_VIRTUALIZER,
        VIEW_CHANNEL_EXPANDER,
        VIEW_CINEMA_EQ,
        VIEW_LOUDNESS,
        VIEW_DYNCOMP,
        VIEW_IMAX,
        VIEW_IMAX_AUDIO_SETTINGS,
        VIEW_IMAX_HIGHPASSFILTER,
        VIEW_IMAX_LOWPASSFILTER,
        VIEW_IMAX_SUBWOOFERMODE,
        VIEW_IMAX_SUBWOOFER_OUTPUT,
        VIEW_DIALOGCONTROL,
        VIEW_LFE,
        VIEW_CENTERIMAGE,
        VIEW_CSPREAD,
        VIEW_DTSNEUX,
        VIEW_PANORAMA,
        VIEW_DIMENSION,
        VIEW_CENTERWIDTH,
        VIEW_AURO3DPRE,
        VIEW_AURO3DSTR,
        VIEW_AURO3DMODE,

        VIEW_SHARPNESS,
        VIEW_HDMIUPSCALER,

        VIEW_DELAYTIME,
        VIEW_EFFECTLEV,
        VIEW_ROOMSIZE,
        VIEW_SPSEL,
        VIEW_SW,
        VIEW_RESTORER,
        VIEW_AUDIO_DELAY,

        //audyssey
        VIEW_AUDYSSEY,
        VIEW_MULTI_EQ,
        VIEW_DYNAMIC_EQ,
        VIEW_DYNAMIC_VOLUME,
        VIEW_GRAPHIC_EQ,
        VIEW_REFERENCE_LEVEL_OFFSET,
        VIEW_AUDYSSEY_LFC,
        VIEW_CONTAINMENT_AMOUNT,
        VIEW_DYNAMIC_EQ_SURROUND_BOOST,

        VIEW_VIDEO,
        VIEW_HDMI_AUDIO_OUT,
        VIEW_OUTPUT_SETTINGS,
        VIEW_HDMI_VIDEO_OUT,
        VIEW_VIDEOMODE,
        VIEW_IPSCALER,
        VIEW_RESOLUTION,
        VIEW_RESOLUTION_ANALOG,
        VIEW_RESOLUTION_HDMI,
        VIEW_PROGMODE,
        VIEW_ASPECT,

        VIEW_INPUTS,
        VIEW_SOURCE_RENAME,
        VIEW_INPUT_SELECT,
        VIEW_HIDE_SOURCES,
        VIEW_SPEAKERS,
        VIEW_FRONT_SPEAKERS,
        VIEW_NETWORK,
        VIEW_NETWORK_INFO,
        VIEW_FRIENDLY_NAME,
        VIEW_AIRPLAY,
        VIEW_SPOTIFY_CONNECT,
        VIEW_GENERAL,
        VIEW_ZONE2,
        VIEW_ZONE2_TONE_MOBILE,
        VIEW_ZONE2_CHLEVEL_MOBILE,
        VIEW_ZONE2_TONE_TABLET,
        VIEW_ZONE2_CHLEVEL_TABLET,
        VIEW_ZONE3,
        VIEW_ZONE3_TONE_MOBILE,
        VIEW_ZONE3_CHLEVEL_MOBILE,
        VIEW_ZONE3_TONE_TABLET,
        VIEW_ZONE3_CHLEVEL_TABLET,
        VIEW_ECO,
        VIEW_QUICK_SELECT_RENAME,
        VIEW_DIMMER,
        VIEW_FIRMWARE_UPDATE,
        VIEW_FIRMWARE_UPDATE_AUTO_UPDATE,
        VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE,
        VIEW_BLUETOOTH_HEADPHONES,
        VIEW_BLUETOOTH_TRANSMITTER,
        VIEW_BLUETOOTH_OUTPUTMODE,
        VIEW_SETUP_LOCK,
        VIEW_AUTO_STANDBY_NON_ECO,
        //ECO
        VIEW_ECO_MODE,
        VIEW_ECO_POWER_ON_DEFALUT,
        VIEW_ECO_DISPLAY,
        VIEW_ECO_AUTO_STANDBY,
        //VolumeLimit
        VIEW_VOLUMELIMIT,
        VIEW_AUTOSTANDBY,
        VIEW_AUDIOOUT,
        VIEW_AMP_CONTROL,
        VIEW_OTHERS,
        VIEW_ABOUT,
        VIEW_WEBCONTROL,
        VIEW_ABOUT_ABOUT,
        VIEW_ABOUT_LEAGAL,
        VIEW_DELETE_DEVICE,
        VIEW_BEEP_SOUND,
        VIEW_CD_PLAY_CONTROL,
        VIEW_ZONE_RENAME,
        VIEW_ZONE_CONTROLS,
        VIEW_NONE,
        VIEW_DEVICE_NOT_FOUND_INFO
    }

    /**
     * Top-level settings sections, each tied to a left-menu id from 1 to 10 so a menu selection
     * can be turned into a section by valueOf(int).
     */
    public enum SetupType {
        AUDIO(1),
        VIDEO(2),
        INPUTS(3),
        SPEAKERS(4),
        GENERAL(5),
        NETWORK(6),
        APP_SETTING(7),
        APP_DEVICE(8),
        APP_ABOUT(9),
        WEBCONTROL(10);

        private int mMenuId;

        private SetupType(int menuId) {
            mMenuId = menuId;
        }

        public int getMenuId() {
            return mMenuId;
        }

        /**
         * Linear search over the constants by menu id; for example 7 gives APP_SETTING, while 0 or
         * any id outside 1 to 10 gives null, which onMenuSelected treats as a request to close the
         * settings screen.
         */
        public static SetupType valueOf(int menuId) {
            for(SetupType v : values()) {
                if(v.getMenuId() == menuId) {
                    return v;
                }
            }

            return null;
        }
    }

    /**
     * Immutable pair of a target page and the parameter handed to its view's initialize method;
     * used when a page reports which page should follow it by default.
     */
    public static class ChangeViewInfo {
        SetupViews mView;
        Object mParam;

        public ChangeViewInfo(SetupViews viewId, Object param) {
            mView = viewId;
            mParam = param;
        }

        public SetupViews getSetupViews() {
            return mView;
        }
        public Object getParam() {
            return mParam;
        }
    }

    /**
     * Inner helper that owns page navigation: it reads and changes the pager's fragment stack and
     * forwards dialog and exit requests to the activity. Setup views hold it only through a
     * WeakReference, and showInitialScreen or unInit replace or null the activity's instance.
     */
    public class ViewChanger {
        private ViewChanger() {
            LogUtil.d("ViewChanger created");
        }

        void close() {
            LogUtil.d("ViewChanger close");
        }

        /**
         * Returns the SetupViewBase inside the pager's current fragment, or null when the pager
         * has no current fragment; the cast assumes every pager page is a SettingsFragment, which
         * showView guarantees.
         */
        SetupViewBase getCurrentSetupView() {
            SettingsFragment fragment = (SettingsFragment)mHierarchyViewPager.getCurrentFragment();
            if (fragment != null) {
                return fragment.getBaseView();
            }
            return null;
        }

        public SetupViews getCurrent() {
            SettingsFragment fragment = (SettingsFragment)mHierarchyViewPager.getCurrentFragment();
            if (fragment != null) {
                return fragment.getSetupViews();
            }
            return null;
        }

        /**
         * Decides whether going back can stay inside the pager by adding the pane widths of pages
         * 0 to current and comparing with the pane count. Example with two panes and widths
         * [1,1,1] at position 2: total 3 exceeds 2, and in strict mode pages 0 to 1 sum to 2, not
         * below 2, so true. With widths [1,2] at position 1 the total 3 also exceeds 2, but strict
         * mode sums only 1, so it returns false.
         */
        public boolean enablePrevious(boolean isStrictCase) {
            int maxLayer = SettingControl.getSettingScreenPain(getApplicationContext());
            int currentView = mHierarchyViewPager.getCurrentPosition();
            List<Integer> listSize = mHierarchyViewPager.getFragmentData().getSizeList();
            int totalViewSize = 0;
            for (int i = 0; i <= currentView; i++) {
                totalViewSize += listSize.get(i);
            }
            int maxViewSize;
            if (totalViewSize > maxLayer) {
                if (isStrictCase) {
                    maxViewSize = 0;
                    for (int i = 0; i <= currentView - 1; i++) {
                        maxViewSize += listSize.get(i);
                    }
                    if (maxViewSize < maxLayer) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        public int getCurrentPosition() {
            return mHierarchyViewPager.getCurrentPosition();
        }

        /**
         * Handles a back step; returns true when the step was dealt with here, including while the
         * pager is still animating, and false only when the visible pages already fit within the
         * pane count, letting onKeyBack leave the settings screen instead.
         */
        public boolean showPreviousView() {
            if(mHierarchyViewPager.isWorking()){
                return true;
            }

            boolean is2Pain = true;
            if (enablePrevious(false)) {
                // A pending network reboot from the hide-sources page blocks leaving that page;
                // the dialog then restarts the device list.
                if (isRebootNetworkForHideSources()) {
                    showRebootNetworkDialog();
                    return true;
                }
                // If the pages before the current one already fill the panes, dropping the last
                // page is enough; otherwise the previous page is re-shown with its default next
                // page, so a wide page such as a two-unit one is replaced rather than leaving a
                // half-empty layout.
                if (enablePrevious(true))
                    mHierarchyViewPager.deleteLastFragment();
                else {
                    int position = mHierarchyViewPager.getCurrentPosition() - 1;
                    Fragment f = getFragment(position);
                    if (f instanceof  SettingsFragment) {
                        SettingsFragment fragment = (SettingsFragment)f;
                        ChangeViewInfo viewInfo = fragment.getDefaultNextViewChangeInfo();
                        if (viewInfo != null) {
                            showNextView(position,
                                    viewInfo.getSetupViews(),
                                    viewInfo.getParam());
                        } else {
                            LogUtil.e("getDefaultNextViewChangeInfo shuld be return not null: " + f);
                        }
                    }
                }
                return true;
            } else {
                is2Pain = false;
            }

            return is2Pain;
        }

        public Fragment getFragment(int position) {
            return mHierarchyViewPager.getFragment(position);
        }

        /**
         * Passes the position straight to HierarchyViewPager.deleteFragment;
         * SetupViewBase.returnToView calls this with its own hierarchy position when its title is
         * clicked.
         */
        public void returnToView(int position) {
            mHierarchyViewPager.deleteFragment(position);
        }

        public void showFirstView(SetupViews view, Object param) {
            ChangeViewInfo viewInfo = new ChangeViewInfo(view, param);
            showFirstView(viewInfo);
        }

        /**
         * Clears every page first, then builds the new root with position -1 so its hierarchy
         * index becomes 0; no animation is used for the root.
         */
        public void showFirstView(ChangeViewInfo chViewInfo) {
            mHierarchyViewPager.removeAllFragment();
            showView(-1, chViewInfo,false);
        }

        /**
         * These overloads all end in showView; the plain forms animate the change, and callers
         * building several pages at once pass false to skip animation.
         */
        public void showNextView(int currentPosition, SetupViews viewId) {
            showNextView(currentPosition, viewId, null, true);
        }

        void showNextView(int currentPosition, SetupViews viewId, boolean screenAnimator) {
            showNextView(currentPosition, viewId, null, screenAnimator);
        }

        void showNextView(int currentPosition, SetupViews viewId, Object param) {
            showNextView(currentPosition, viewId, param, true);
        }

        void showNextView(int currentPosition, SetupViews viewId, Object param, boolean screenAnimator) {
            showView(currentPosition, new ChangeViewInfo(viewId, param), screenAnimator);
        }

        /**
         * Builds one page: resolves the layout for the requested view, creates a SettingsFragment
         * with its arguments, and places it at currentPosition + 1 in the pager, replacing
         * whatever was there. The reboot check and the VIEW_NONE exit both run before any layout
         * is chosen.
         */
        private void showView(int currentPosition, ChangeViewInfo runViewInfo, boolean screenAnimator) {
            Bundle bundle = null;
            SetupViews nextViewId = SetupViews.VIEW_NONE;
            Object param = null;
            int layutId = 0;
            // Width of the page in pane units; only the graphic EQ and web control pages use 2,
            // which enablePrevious and onClickTitle then count against the pane budget.
            int viewSize = 1;

            if (isRebootNetworkForHideSources()) {
                showRebootNetworkDialog();
                return;
            }

            if (runViewInfo != null) {
                nextViewId = runViewInfo.mView;
                param = runViewInfo.mParam;
            }

            LogUtil.d("view : " + nextViewId + " / param : " + param);

            // On phones a locked setup hides the title bar's menu button before the new page is
            // shown.
            if (isSetupLock() && !SettingControl.isTablet(getApplicationContext()))
                mSetupTitlebar.hideMenuButton();

            // VIEW_NONE is the close request used by quitApplication, closeSetup and
            // onMenuSelected; unInit sets the activity result and finishes.
            if (nextViewId == SetupViews.VIEW_NONE) {
                unInit();
                return;
            }

            switch (nextViewId) {
                case VIEW_S02_SETTINGS:
                    layutId = R.layout.s02_settings;
                    GAScreenName = "Settings";
                    // Top-level pages on phones have no return button and show the menu button
                    // instead, since they are the root of their stack.
                    if (!SettingControl.isTablet(getApplicationContext())) {
                        mSetupTitlebar.hideReturnButton();
                        mSetupTitlebar.setEnableMenuButton(1);
                    }
                    break;
                case VIEW_S03_APP_SETTINGS:
                    layutId = R.layout.s03_app_settings;
                    GAScreenName = "App Settings";
                    if (!SettingControl.isTablet(getApplicationContext())) {
                        mSetupTitlebar.hideReturnButton();
                        mSetupTitlebar.setEnableMenuButton(1);
                    }
                    break;
                case VIEW_S04_DEVICE_SETUP_DETECTED:
                    layutId = R.layout.s04_device_setup_detected;
                    GAScreenName = "Device Setup Detected";
                    break;
                case VIEW_S04_DEVICE_SETUP_MANUALADDED:
                    layutId = R.layout.s04_device_setup_maualadded;
                    GAScreenName = "ManualIP";
                    break;
                case VIEW_S04_DEVICE_SETUP_DELETEONLY:
                    layutId = R.layout.s04_device_setup_maualadelete;
                    GAScreenName = "Device Setup delete only";
                    break;
                case VIEW_S05_BUTTON_SETUP:
                    layutId = R.layout.s05_button_setup;
                    GAScreenName = "Device/Shortcut";
                    break;
                case VIEW_S07_DEVICE_LIST:
                    layutId = R.layout.s07_device_list;
                    GAScreenName = "DeviceList";
                    if (!SettingControl.isTablet(getApplicationContext())) {
                        mSetupTitlebar.hideReturnButton();
                        mSetupTitlebar.setEnableMenuButton(1);
                    }
                    break;
                case VIEW_INCOMPATIBLE_DEVICE_LIST:
                    layutId = R.layout.setup_incompatible_device_list;
                    GAScreenName = "IncompatibleDeviceList";
                    break;
                case VIEW_S08_EDIT_DEVICE_NAME:
                    layutId = R.layout.s08_edit_device_name;
                    GAScreenName = "Device/Name";
                    break;
                case VIEW_S09_ADD_DEVICES:
                    layutId = R.layout.s09_add_devices;
                    GAScreenName = "Add Devices";
                    break;
                case VIEW_S12_DEMO_MODE:
                    layutId = R.layout.s12_demo_mode;
                    GAScreenName = "DemoMode";
                    break;
                case VIEW_S13_BD_REMOTE_MODE:
                    layutId = R.layout.s13_bd_remote_mode;
                    GAScreenName = "Device/Blu-rayRemoteMode";
                    break;
                case VIEW_S15_ABOUT_THIS_APPLICATION:
                    layutId = R.layout.s15_about_this_application;
                    GAScreenName = "App/About";
                    break;
                case VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS:
                    layutId = R.layout.s14_slideshow_interval_settings;
                    GAScreenName = "App/SlideshowInterval";
                    break;
                case VIEW_S16_LEGAL:
                    layutId = R.layout.s16_legal;
                    GAScreenName = "Legal";
                    break;
                case VIEW_S17_ZONE_SETTINGS:
                    layutId = R.layout.s17_zone_settings;
                    GAScreenName = "Device/Zone";
                    break;
                case VIEW_S18_MAX_VOLUME_SETTINGS:
                    // Model types 3 and 6 get the seek-bar variant of the max volume page; every
                    // other model type uses the list layout.
                    if (mDlnaManagerCommon.getRenderer().getModelType() == 3
                            || mDlnaManagerCommon.getRenderer().getModelType() == 6)
                        layutId = R.layout.setup_maxvolume_seek;
                    else
                        layutId = R.layout.s18_max_volume_settings;
                    GAScreenName = "Device/MaxVolume";
                    break;
                case VIEW_S19_CAN_NOT_FIND_AVR:
                    layutId = R.layout.can_not_find_avr;
                    GAScreenName = "CanNotFindAVR";
                    break;
                case VIEW_DEVICE_NOT_FOUND_INFO:
                    layutId = R.layout.device_not_found_info;
                    GAScreenName = "not found info";
                    break;
                case VIEW_OTHERS:
                    layutId = R.layout.others_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDIO:
                    layutId = R.layout.setup_audio;
                    GAScreenName = "None";
                    break;
                case VIEW_DIALOG_LEVEL:
                    layutId = R.layout.dialog_level_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SUBWOOFER_LEVEL:
                    layutId = R.layout.subwoofer_level_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_BASS_SYNC:
                    layutId = R.layout.bass_sync_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SURROUND_PARAMETER:
                    layutId = R.layout.surround_parameter_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_CINEMA_EQ:
                    layutId = R.layout.cinemaeq_audio_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_LOUDNESS:
                    layutId = R.layout.loudness_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNCOMP:
                    layutId = R.layout.dynamic_compression_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX:
                    layutId = R.layout.imax_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX_AUDIO_SETTINGS:
                    layutId = R.layout.imax_audio_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX_HIGHPASSFILTER:
                    layutId = R.layout.high_pass_filter_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX_LOWPASSFILTER:
                    layutId = R.layout.low_pass_filter_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX_SUBWOOFERMODE:
                    layutId = R.layout.subwoofer_mode;
                    GAScreenName = "None";
                    break;
                case VIEW_IMAX_SUBWOOFER_OUTPUT:
                    layutId = R.layout.subwoofer_output;
                    GAScreenName = "None";
                    break;
                case VIEW_DIALOGCONTROL:
                    layutId = R.layout.dialog_control_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_LFE:
                    layutId = R.layout.lfe_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_CENTERIMAGE:
                    layutId = R.layout.center_image_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_CSPREAD:
                    layutId = R.layout.center_spread_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SPEAKER_VIRTUALIZER:
                    layutId = R.layout.speaker_virtualizer_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_CHANNEL_EXPANDER:
                    layutId = R.layout.channel_expander_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_DTSNEUX:
                    layutId = R.layout.dts_neural_x_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_PANORAMA:
                    layutId = R.layout.panorama_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_DIMENSION:
                    layutId = R.layout.dimension_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_CENTERWIDTH:
                    layutId = R.layout.center_width_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AURO3DPRE:
                    layutId = R.layout.auro_matic_3d_preset_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AURO3DSTR:
                    layutId = R.layout.auro_matic_3d_strength_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AURO3DMODE:
                    layutId = R.layout.auro_3d_mode_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_DELAYTIME:
                    layutId = R.layout.delay_time_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_EFFECTLEV:
                    layutId = R.layout.effect_level_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_ROOMSIZE:
                    layutId = R.layout.room_size_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SPSEL:
                    layutId = R.layout.speaker_select_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SW:
                    layutId = R.layout.subwoofer_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_RESTORER:
                    layutId = R.layout.restorer_audio_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDIO_DELAY:
                    // The newer audio delay layout is used only when the device reports version 2
                    // for both the set and the get command; a mismatch between them falls back to
                    // the older layout.
                    if (ElementCommandVer.getCommandsVer("SetAudioDelay") == 2 && ElementCommandVer.getCommandsVer("GetAudioDelay") == 2) {
                        layutId = R.layout.audiodelay_ver2_audio_setup;
                    } else {
                        layutId = R.layout.audiodelay_audio_setup;
                    }
                    GAScreenName = "None";
                    break;
                //audyssey
                case VIEW_AUDYSSEY:
                    layutId = R.layout.audyssey_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_MULTI_EQ:
                    layutId = R.layout.audyssey_mult_eq;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNAMIC_EQ:
                    layutId = R.layout.audyssey_dynamic_eq;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNAMIC_VOLUME:
                    layutId = R.layout.audyssey_dynamic_volume;
                    GAScreenName = "None";
                    break;
                case VIEW_GRAPHIC_EQ:
                    layutId = R.layout.graphic_eq_setup;
                    GAScreenName = "None";
                    viewSize = 2;
                    break;
                case VIEW_REFERENCE_LEVEL_OFFSET:
                    layutId = R.layout.audyssey_reference_level_offset;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDYSSEY_LFC:
                    layutId = R.layout.audyssey_audyssey_lfc;
                    GAScreenName = "None";
                    break;
                case VIEW_CONTAINMENT_AMOUNT:
                    layutId = R.layout.audyssey_containment_amount;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNAMIC_EQ_SURROUND_BOOST:
                    layutId = R.layout.audyssey_dynamic_eq_surround_boost;
                    GAScreenName = "None";
                    break;

                case VIEW_VIDEO:
                    layutId = R.layout.setup_video;
                    GAScreenName = "None";
                    break;
                case VIEW_HDMI_AUDIO_OUT:
                    layutId = R.layout.hdmi_setup_audio_out;
                    GAScreenName = "None";
                    break;
                case VIEW_OUTPUT_SETTINGS:
                    layutId = R.layout.output_settings_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_HDMI_VIDEO_OUT:
                    layutId = R.layout.hdmi_setup_video_out;
                    GAScreenName = "None";
                    break;
                case VIEW_VIDEOMODE:
                    layutId = R.layout.video_mode_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_IPSCALER:
                    layutId = R.layout.ip_scaler_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SHARPNESS:
                    layutId = R.layout.sharpness_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_HDMIUPSCALER:
                    layutId = R.layout.hdmi_upscaler_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_RESOLUTION:
                    layutId = R.layout.resolution_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_RESOLUTION_ANALOG:
                    layutId = R.layout.resolution_analog_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_RESOLUTION_HDMI:
                    layutId = R.layout.resolution_hdmi_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_PROGMODE:
                    layutId = R.layout.progressive_mode_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_ASPECT:
                    layutId = R.layout.aspect_ratio_setup;
                    GAScreenName = "None";
                    break;

                case VIEW_INPUTS:
                    layutId = R.layout.setup_inputs;
                    GAScreenName = "None";
                    break;
                case VIEW_SOURCE_RENAME:
                    layutId = R.layout.setup_sourcerename_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_INPUT_SELECT:
                    layutId = R.layout.setup_inputs_inputselect;
                    GAScreenName = "None";
                    break;
                case VIEW_HIDE_SOURCES:
                    layutId = R.layout.setup_inputs_hide_sources;
                    GAScreenName = "None";
                    break;

                case VIEW_SPEAKERS:
                    layutId = R.layout.setup_speakers;
                    GAScreenName = "None";
                    break;
                case VIEW_FRONT_SPEAKERS:
                    layutId = R.layout.front_speakers_setup;
                    GAScreenName = "None";
                    break;

                case VIEW_NETWORK:
                    layutId = R.layout.setup_network;
                    GAScreenName = "None";
                    break;
                case VIEW_NETWORK_INFO:
                    layutId = R.layout.network_info_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_FRIENDLY_NAME:
                    layutId = R.layout.friendly_name_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AIRPLAY:
                    layutId = R.layout.setup_network_airplay;
                    GAScreenName = "None";
                    break;
                case VIEW_SPOTIFY_CONNECT:
                    layutId = R.layout.setup_network_spotify;
                    GAScreenName = "None";
                    break;
                case VIEW_GENERAL:
                    layutId = R.layout.setup_general;
                    GAScreenName = "None";
                    break;
                case VIEW_WEBCONTROL:
                    layutId = R.layout.setup_webcontrol;
                    GAScreenName = "None";
                    // The web control page takes two pane units, so on a two-pane layout it fills
                    // the screen by itself.
                    viewSize++;
                    if (!SettingControl.isTablet(getApplicationContext())) {
                        mSetupTitlebar.hideReturnButton();
                        mSetupTitlebar.setEnableMenuButton(1);
                    }
                    break;

                case VIEW_ZONE2:
                    layutId = R.layout.setup_zone2_setting;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE2_TONE_MOBILE:
                    layutId = R.layout.setup_zone2_setting_tone_mobile;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE2_TONE_TABLET:
                    layutId = R.layout.setup_zone2_setting_tone_dialog;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE2_CHLEVEL_MOBILE:
                    layutId = R.layout.setup_zone2_setting_chlevel_mobile;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE2_CHLEVEL_TABLET:
                    layutId = R.layout.setup_zone2_setting_chlevel_dialog;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE3:
                    layutId = R.layout.setup_zone3_setting;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE3_TONE_MOBILE:
                    layutId = R.layout.setup_zone3_setting_tone_mobile;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE3_TONE_TABLET:
                    layutId = R.layout.setup_zone3_setting_tone_dialog;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE3_CHLEVEL_MOBILE:
                    layutId = R.layout.setup_zone3_setting_chlevel_mobile;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE3_CHLEVEL_TABLET:
                    layutId = R.layout.setup_zone3_setting_chlevel_dialog;
                    GAScreenName = "None";
                    break;
                case VIEW_ECO:
                    layutId = R.layout.eco_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_QUICK_SELECT_RENAME:
                    layutId = R.layout.setup_quickselectrename_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_DIMMER:
                    layutId = R.layout.dimmer_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_FIRMWARE_UPDATE:
                    // The firmware and eco cases leave GAScreenName unchanged, so the analytics
                    // name stays at the previous page's value.
                    layutId = R.layout.firmware_update_setup;
                    break;
                case VIEW_FIRMWARE_UPDATE_AUTO_UPDATE:
                    layutId = R.layout.firmware_update_auto_upd_setup;
                    break;
                case VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE:
                    layutId = R.layout.firmware_update_allow_upd_setup;
                    break;
                case VIEW_BLUETOOTH_HEADPHONES:
                    layutId = R.layout.bluetooth_headphone_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_BLUETOOTH_TRANSMITTER:
                    layutId = R.layout.transmitter_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_BLUETOOTH_OUTPUTMODE:
                    layutId = R.layout.output_mode_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_SETUP_LOCK:
                    layutId = R.layout.setup_lock_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_ECO_MODE:
                    layutId = R.layout.eco_mode_selection;
                    break;
                case VIEW_ECO_POWER_ON_DEFALUT:
                    layutId = R.layout.eco_power_on_default;
                    break;
                case VIEW_ECO_DISPLAY:
                    layutId = R.layout.eco_on_screen_display;
                    break;
                case VIEW_ECO_AUTO_STANDBY:
                    layutId = R.layout.eco_auto_standby;
                    break;
                case VIEW_VOLUMELIMIT:
                    layutId = R.layout.volumelimit_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AUTOSTANDBY:
                    // The same auto-standby page maps to a different layout depending on whether
                    // the app runs as the AVR variant.
                    layutId = (RemoteApp.isAVRApp())? R.layout.auto_standby_non_eco_setup:R.layout.autostandby_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDIOOUT:
                    layutId = R.layout.audioout_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AMP_CONTROL:
                    layutId = R.layout.amp_control_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_ABOUT:
                    layutId = R.layout.setup_about;
                    GAScreenName = "None";
                    if (!SettingControl.isTablet(getApplicationContext())) {
                        mSetupTitlebar.hideReturnButton();
                        mSetupTitlebar.setEnableMenuButton(1);
                    }
                    break;
                case VIEW_ABOUT_ABOUT:
                    layutId = R.layout.s15_about_this_application;
                    GAScreenName = "None";
                    break;
                case VIEW_ABOUT_LEAGAL:
                    layutId = R.layout.s16_legal;
                    GAScreenName = "None";
                    break;
                case VIEW_DELETE_DEVICE:
                    layutId = R.layout.setup_delete_devices;
                    GAScreenName = "None";
                    break;
                case VIEW_BEEP_SOUND:
                    layutId = R.layout.setup_beep;
                    GAScreenName = "None";
                    break;
                case VIEW_CD_PLAY_CONTROL:
                    layutId = R.layout.cd_player_control_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE_RENAME:
                    layutId = R.layout.setup_zonerename_settings;
                    GAScreenName = "None";
                    break;
                case VIEW_ZONE_CONTROLS:
                    layutId = R.layout.setup_zone_controls;
                    GAScreenName = "None";
                    break;
                // except Views
                case VIEW_START_SETUP:
                // Any value with no case above, VIEW_START_SETUP included, throws, so adding a
                // SetupViews value requires adding a case here.
                default:
                    throw new IllegalArgumentException();
            }

            // The fragment reads these arguments to inflate the layout and to set the view's
            // hierarchy index, pane width and page id; the keys must match what SettingsFragment
            // expects.
            bundle = new Bundle();
            bundle.putInt("layout", layutId);
            bundle.putInt("hierarchey", currentPosition + 1);
            bundle.putInt("viewsize", viewSize);
            bundle.putSerializable("setupviews", nextViewId);

            SettingsFragment fragment = new SettingsFragment();
            fragment.setArguments(bundle);
            fragment.setDlnaManagerCommon(mDlnaManagerCommon);
            // initialize receives this ViewChanger and the parameter, which the fragment passes on
            // to SetupViewBase.initialize so the new view can navigate back through this class.
            fragment.initialize(this, param);

            View titleView = fragment.createTitleView(Setup.this);
            View sepaView = fragment.createSeparator(Setup.this);
            // The title and separator views are created before the fragment is handed to the
            // pager, which shows them in the title bar's hierarchy area set up in initViews.
            mHierarchyViewPager.updateFragment(currentPosition + 1,
                    fragment,
                    viewSize,
                    titleView,
                    sepaView,
                    screenAnimator ? HierarchyViewPager.Procedure.FIRST_ANI : HierarchyViewPager.Procedure.NO_ANI);
        }

        public void showSetupAppDevice() {
            Setup.this.showSetupAppDevice();
        }

        public void showConfirmExitAppDialog() {
            Setup.this.showConfirmExitAppDialog();
        }

        public void showSettingsLockedAppDialog() {
            Setup.this. showSetttingLockedAppDialog();
        }

        public void quitApplication() {
            Setup.this.quitApplication();
        }
    }

    /**
     * Renderer captured when the service binds; unInit compares its UDN with the renderer at exit
     * to choose the DEVICE_CHANGED or DEVICE_NOT_CHANGED result key.
     */
    private RendererInfo mInitRendererInfo;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Written on the main thread in bind and unbind callbacks and read from
     * SetupScreenCreateTask's background thread, hence volatile.
     */
    private volatile boolean mIsBound = false;
    private Dialog mDialog;
    private NetworkConnectionReceiver mNetworkConnectionReceiver = null;
    /**
     * Replaced by showInitialScreen, set to null by unInit, and recreated on demand by
     * isRebootNetworkForHideSources.
     */
    private ViewChanger mViewChanger = new ViewChanger();
    private SetupScreenCreateTask mTask;
    private PowerOnOffView mPowerOnOff;
    /**
     * True only between onResume and onPause; onBindService uses it to unbind a connection that
     * completes while the activity is not visible.
     */
    private boolean mIsForeground = false;
    /**
     * Static, so getSetupHomeButton can hand the home button to other classes; each initViews call
     * replaces it.
     */
    private static SetupHome mHomeButton;
    private CommonMenuButton mMenuButton;
    /**
     * The requested section and option come from the intent or a menu selection and are applied by
     * SetupScreenCreateTask; the current pair records what showSetup last displayed so repeat
     * requests can be skipped.
     */
    private Bundle mRequestSetupOption;
    private SetupType mRequestSetupType;
    private Bundle mCurrentSetupOption;
    private SetupType mCurrentSetupType;
    private Handler mHandler = new Handler();
    private HierarchyViewPager mHierarchyViewPager;
    private Titlebar mSetupTitlebar;

    /**
     * Relays a lost network connection from the broadcast receiver to networkDisconnected; onPause
     * detaches it and onResume attaches it again.
     */
    NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {
        @Override
        public void onDisconnected() {
            networkDisconnected();
        }
    };


    /**
     * An unknown main-zone power state is treated as a device response failure: it is logged to
     * analytics and the user can only close the screen from the alert.
     */
    @Override
    public void onPowerChanged(int nZone, int nMain) {
        LogUtil.IN();

        if(nMain == HomeControl.POWER_UNKNOWN_STATUS) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_Others, "Device Response Error", "Power Unknown", nZone);

            DialogManager dm = new DialogManager(this);
            dm.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(SoundEffect.CLICK);
                    finish();
                }
            });

            dm.show();
        }
        super.onPowerChanged(nZone, nMain);
    }


    /**
     * Keeps the cached ZoneStatus name in step before the parent is told; if no status exists for
     * the zone the update is dropped and the parent is not called.
     */
    @Override
    public void onZoneNameChanged(int nZone, String sName) {
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(nZone);

        if(zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + nZone + "] is null");
            return;
        }

        zoneStatus.setName(sName);
        super.onZoneNameChanged(nZone, sName);
    }

    /**
     * Registers the connectivity receiver, builds the views, reads the requested section and
     * option from the intent, and starts binding the DLNA service; the screen content is built
     * only later, when onBindService runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();


        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (mNetworkConnectionReceiver != null) {
            unregisterReceiver(mNetworkConnectionReceiver);
            mNetworkConnectionReceiver = null;
        }
        mNetworkConnectionReceiver = new NetworkConnectionReceiver();
        mNetworkConnectionReceiver.setListener(mOnNetworkConnectionChange);
        registerReceiver(mNetworkConnectionReceiver, filter);

        initViews();
        // Keeps the root layout clear of system bars and the keyboard by turning insets into
        // margins. Example: keyboard bottom 800 px and navigation bar 48 px give a bottom margin
        // of 800; with the keyboard hidden it becomes 48.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.drawer_layout),
                (v, windowInsets) -> {
                    final Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
                    final Insets systemBarsInsets = windowInsets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.navigationBars());
                    final int bottomInset = Math.max(imeInsets.bottom, systemBarsInsets.bottom);

                    final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    mlp.topMargin = systemBarsInsets.top;
                    mlp.bottomMargin = bottomInset;
                    v.setLayoutParams(mlp);

                    return windowInsets;
                }
        );

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_REQ_TYPE)) {
            mRequestSetupType = (SetupType)intent.getSerializableExtra(EXTRA_REQ_TYPE);
        }
        if (intent.hasExtra(EXTRA_REQ_OPTION)) {
            mRequestSetupOption = intent.getBundleExtra(EXTRA_REQ_OPTION);
        }

        mDlnaManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
        mDlnaManagerCommon.bindService();

        updateVersionInfo();
    }

    /**
     * Inflates the layout and wires the power view, home button, pager and left menu; the pager is
     * initialised with the pane count, which also chooses between a history-style and a
     * current-only title.
     */
    private void initViews() {
        LogUtil.IN();
        setContentView(R.layout.setup);
        updateVersionInfo();
        checkPermissionPostNotification(getApplicationContext());
        mMenuButton = (CommonMenuButton) findViewById(R.id.button_menu);
        setMenuButton(mMenuButton);

        mPowerOnOff = (PowerOnOffView)findViewById(R.id.common_power);
        mPowerOnOff.setListener(new PowerOnOffView.OnListener() {
            @Override
            public void onPowerOff(boolean isWaiting) {
                if (isWaiting) {
                    return;
                }

                showProgressDialog();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        if (!mIsBound) {
                            return;
                        }
                        RendererInfo info = mDlnaManagerCommon.getRenderer();
                        mDlnaManagerCommon.removeFromRendererList(info);
                        mDlnaManagerCommon.setRenderer(null);
                        showSetupAppDevice();
                    }

                }, 3000);
            }

            @Override
            public void onMainZonePowerChanged(boolean isOn) {
                if (mLeftMenuFragment != null) {
                    mLeftMenuFragment.setMainZonePowerStatus(isOn);
                }
            }

        });

        mHomeButton = (SetupHome)findViewById(R.id.setup_home);
        LogUtil.d("mHomeButton = " + mHomeButton);
        // The home button starts hidden; a click forwards menu id 0 to the listener held by
        // HomeStatusHolder, and nothing happens when no listener is set.
        if (mHomeButton != null) {
            mHomeButton.setVisibility(View.INVISIBLE);
            mHomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    LogUtil.d("mHomeButton clicked");
                    LeftSideMenuView.MenuLeftSideListener listener = HomeStatusHolder.getMenuLeftSideListener();
                    if(listener == null) return;

                    listener.onMenuSelected(0);
                }
            });
        }

        mHierarchyViewPager = (HierarchyViewPager) findViewById(R.id.setup_content_pager);
        mSetupTitlebar = (Titlebar)findViewById(R.id.setup_titlebar);

        int maxLayer = SettingControl.getSettingScreenPain(this);
        LogUtil.d("maxLayer = " + maxLayer);
        HierarchyViewPager.TitleStyle titleStyle = HierarchyViewPager.TitleStyle.CURRENT;
        // More than one pane means earlier pages stay visible, so the title bar shows the whole
        // path instead of only the current title.
        if (maxLayer > 1)
            titleStyle = HierarchyViewPager.TitleStyle.HISTORY;

        mHierarchyViewPager.init(getSupportFragmentManager(),
                mSetupTitlebar.getHierarchyTitleLayout(),
                maxLayer,
                titleStyle);

        mHierarchyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The return button state is refreshed only once page scrolling settles, so it
                // reflects the final page position.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mSetupTitlebar != null)
                        mSetupTitlebar.refreshReturn();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
        setLeftMenu();
    }

    /**
     * Applies only on API 33 and later, where notification posting needs a runtime permission;
     * returns false while the permission is missing, after either showing an explanation dialog or
     * requesting it directly, and true otherwise.
     */
    public boolean checkPermissionPostNotification(Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;

        if (currentAPIVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        android.Manifest.permission.POST_NOTIFICATIONS)) {
                    showPostNotificationAlert("Notification", this, android.Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                            PERMISSIONS_REQUEST_NOTIFICATION);
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
    /**
     * The positive button requests the permission again with PERMISSIONS_REQUEST_NOTIFICATION; the
     * context is cast to Activity, so callers must pass an activity.
     */
    public void showPostNotificationAlert(String permissionName, Context context, String permission) {
        final Context ctx = context;
        final String permToRequest = permission;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Permission necessary");
        alertDialogBuilder.setMessage(permissionName + " permission is necessary");
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                {
                    ActivityCompat.requestPermissions((Activity) ctx,
                            new String[]{permToRequest}, PERMISSIONS_REQUEST_NOTIFICATION);
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private void updateVersionInfo() {
        final String renesas_arm7_app_id = "com.zendanor.DenonAVRRemote";
        final String renesas_arm7_app_id_decline = "com.zendanor.MarantzAVRRemote";
        final String renesas_arm7_app_id_decline1 = "com.zendanor.MarantzHiFiRemote";
        final String renesas_arm7_app_id_accept = "com.zendanor.DenonHiFiRemote";

        String arrCompareValues[] = {renesas_arm7_app_id,renesas_arm7_app_id_decline,renesas_arm7_app_id_decline1,renesas_arm7_app_id_accept};

        for(int i=0; i < arrCompareValues.length; i++)
        {
            if(renesas_arm7_app_id_decline.equalsIgnoreCase(arrCompareValues[i]))
            {
                return;
            }
        }
        String verName = "";
        String localrev = "";
        String localVersionCode = "";
        int verCode = 0;

        try {
            TextView tv = (TextView)findViewById(R.id.setup_version);

            //Version code
            String pkg = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
            verCode = info.versionCode;

            //Code
            localVersionCode = "Code="+verCode;

            //Revision
            if(VERSION_INFO_NEEDED)
            {
                verName = info.versionName;
                String[] arr = verName.split(" ");
                verName = arr[0];

                String dirty ="";
                if(arr.length >= 2)
                    dirty = arr[1];

                if(arr.length >= 3) {
                    localrev = arr[2];
                }

                localVersionCode = localVersionCode + " " + "Ver."+verName + " "+"Rev."+localrev + " " + dirty;
            }

            //Set background and text and visibility
            tv.setBackgroundResource(R.drawable.setup_shape);
            if(VERSION_INFO_NEEDED) {
                tv.setText(localVersionCode);
            }
            tv.setVisibility(View.VISIBLE);

        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Returns null once unInit has cleared the ViewChanger, which callers treat the same as having
     * no page.
     */
    private SetupViewBase getCurrentView() {
        if (mViewChanger != null) {
            return mViewChanger.getCurrentSetupView();
        } else {
            return null;
        }
    }

    /**
     * On losing the network: ignored in demo mode or while the demo page is shown or no page
     * exists; otherwise the activity finishes if a renderer was selected, or asks the user to
     * confirm returning to startup when none was.
     */
    private void networkDisconnected() {
        if (SettingControl.getInstance().isOnDemo()) {
            LogUtil.d("Ignored network disconnection notification in Demo Mode.");
            return;
        }
        SetupViewBase base = getCurrentView();
        if (base != null) {
            if (base instanceof DemoMode) {
                LogUtil.d("Ignored network disconnection notification to Demo Mode");
            } else {
                if (mDlnaManagerCommon.getRenderer() != null) {
                    finish();
                } else {
                    showConfirmStartupDialog();
                }
            }
        } else {
            LogUtil.d("Ignored network disconnection notification to Demo Mode");
        }
    }

    /**
     * Rebinding here pairs with the unbind in onPause; the bind callback then rebuilds the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.IN();
        isSetupScreenActive = true;
        if (!mIsBound) {
            mDlnaManagerCommon.bindService();
        }
        mIsForeground = true;
        mNetworkConnectionReceiver.setListener(mOnNetworkConnectionChange);
    }

    /**
     * Unbinding first clears mIsBound so a SetupScreenCreateTask still running will not call
     * showSetup, and the task itself is cancelled; the progress dialog is dismissed so it does not
     * outlive the paused window.
     */
    @Override
    public void onPause() {
        LogUtil.IN();

        onPaused();
        isSetupScreenActive = false;
        if (mIsBound) {
            mIsBound = false;
            this.mDlnaManagerCommon.unbindService();
        }
        if (mTask != null) {
            mTask.cancel(true);
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        mIsForeground = false;
        mNetworkConnectionReceiver.removeListener();
        super.onPause();
    }

    /**
     * The receiver registered in onCreate is released here; the field is set to null so it cannot
     * be released twice.
     */
    @Override
    public void onDestroy() {
        LogUtil.IN();
        if (mNetworkConnectionReceiver != null) {
            unregisterReceiver(mNetworkConnectionReceiver);
            mNetworkConnectionReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only the web control page's file chooser result is handled; it is passed to the Webcontrol
     * view found in the current layout.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Webcontrol webctrl = (Webcontrol)findViewById(R.id.web_control_id);

        switch (requestCode) {
            case Webcontrol.FILE_CHOOSER_REQUEST:
                webctrl.handleFileResult(resultCode, data);
                break;
        }
    }

    /**
     * After an orientation change the layout is rebuilt by changeOrientation, and binding is
     * restarted if the service is not bound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeOrientation();

        if (!mIsBound) {
            mDlnaManagerCommon.bindService();
        }
    }

    /**
     * Back is handed to the current settings page, whose onKeyBack returns true; every other key,
     * and back with no settings page, is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.IN();

        boolean consumed = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = mHierarchyViewPager.getCurrentFragment();
            if (fragment instanceof SettingsFragment) {
                consumed = ((SettingsFragment) fragment).onKeyBack();
            }
        }

        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.IN();
        return false;
    }

    /**
     * Starts over with a fresh ViewChanger and a new SetupScreenCreateTask, cancelling any task
     * still running so two builds never race.
     */
    protected void showInitialScreen() {
        LogUtil.IN();

        if (mViewChanger != null) {
            mViewChanger.close();
            mViewChanger = null;
            mViewChanger = new ViewChanger();
        }

        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new SetupScreenCreateTask();
        mTask.execute((Void) null);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        mDlnaManagerCommon = dlnaManager;
    }

    /**
     * Entry point once the service is bound. A bind that completes while paused is undone at once.
     * Otherwise it records the starting renderer for unInit, checks Wi-Fi, starts the screen build
     * task, and refreshes status, power and both lock controls.
     */
    @Override
    public void onBindService() {
        LogUtil.IN();

        if (!mIsForeground) {
            mDlnaManagerCommon.unbindService();
            return;
        }
        if (mTask != null) {
            mTask.cancel(true);
        }
        mIsBound = true;

        boolean isConnectedWithManager = DMUtil.isWifiConnectedWithManager(getApplicationContext());
        if (!isConnectedWithManager) {
            networkDisconnected();
        }
        mInitRendererInfo = mDlnaManagerCommon.getRenderer();
        mTask = new SetupScreenCreateTask();
        mTask.execute((Void) null);

        updateStatus(mDlnaManagerCommon);
        updatePower();
        createSetupLockControl(mDlnaManagerCommon);
        createMenuLockControl(mDlnaManagerCommon);
    }

    /**
     * Releases both lock controls so that isSetupLock and isMenuLock report unlocked until a new
     * bind recreates them.
     */
    @Override
    public void onUnbindService() {
        LogUtil.IN();
        mIsBound = false;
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
     * The current page hears of the connection change first; a lost connection then sends the user
     * to device setup before power and left menu are refreshed.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (getCurrentView() != null) {
            getCurrentView().onRendererConnectionChanged(isConnected);
        }

        if (!isConnected) {
            showSetupAppDevice();
        }
        updatePower();
        updateLeftMenu(mDlnaManagerCommon);
    }

    /**
     * This and the following status callbacks are overridden with empty bodies, so these device
     * events cause no change on the settings screen.
     */
    @Override
    public void onSleepTimerChanged(int hour) {

    }

    @Override
    public void onSoundModeListChanged(String stereomode) {

    }

    @Override
    public void onVolumeChanged(int nZone, float fValue) {

    }

    @Override
    public void onCommandFinished(int command) {

    }

    @Override
    public void onDigitalOutChanged(boolean isOn) {

    }

    @Override
    public void onInputFunctionSelected(int nZone, String function) {

    }

    @Override
    public void onMdaxChanged(int mdax) {

    }

    @Override
    public void onMuteChanged(int nZone, boolean isMute) {

    }

    @Override
    public void onRestorerModeChanged(int mode) {

    }

    @Override
    public void onSurroundChanged(String surround) {

    }

    @Override
    public void onZoneStatusObtained(int nZone, ZoneStatus status) {

    }

    public RendererInfo getCurrentRendererInfo(RendererInfo info) {
        return info;
    }

    /**
     * Base class for every settings page view. It reaches the DLNA manager and the ViewChanger
     * through weak references set by setDlnaManagerCommon and initialize, knows its position and
     * pane width in the pager, and offers navigation, progress dialog, status bar indicator and
     * renderer lookup helpers. Navigation calls are ignored while the view is paused.
     */
    public abstract static class SetupViewBase extends LinearLayoutEx {
        /**
         * Delay in milliseconds, 10 seconds, after which the device search indicator is removed
         * automatically.
         */
        private static final long DISMISS_NOTIFICATION_TIME = 10 * 1000;

        protected WeakReference<DlnaManagerCommon> mDlnaManagerCommon;
        protected WeakReference<ViewChanger> mViewChanger;
        private SetupViews mSetupViews;
        protected View mTitleView;
        private int mHierarchy;
        private int mViewSize;
        protected Timer mDismissNotificationTimer;
        private Dialog mDialog;
        private Map<CheckedTextView, RendererInfo> mRendererMap;
        private boolean mIsPaused = false;
        private boolean mIsScreen2Pain = false;
        /**
         * Set only after the subclass initialize(param) returns, so subclasses can tell whether
         * setup has finished.
         */
        private boolean mIsInitialized = false;


        public SetupViewBase(Context context) {
            super(context);
            mHierarchy = 0;
            // Skipped in the layout editor, where SettingControl cannot be read.
            if (!isInEditMode()) {
                mIsScreen2Pain = SettingControl.isSettingScreen2Pain(context);
            }
        }

        public SetupViewBase(Context context, AttributeSet attrs) {
            super(context, attrs);
            mHierarchy = 0;
            if (!isInEditMode()) {
                mIsScreen2Pain = SettingControl.isSettingScreen2Pain(context);
            }
        }

        /**
         * getTitle returns a string resource id; when it returns 0, updateTitle uses
         * getTitleVariable instead.
         */
        public abstract CharSequence getTitleVariable();
        public abstract int getTitle();

        public void setHierarchy(int index) {
            mHierarchy = index;
        }

        public int getHierarchy() {
            return mHierarchy;
        }

        public void setSetupView(SetupViews setupView)
        {
            mSetupViews = setupView;
        }

        public SetupViews getSetupView() {
            return mSetupViews;
        }

        public void setViewSize(int viewSize) {
            mViewSize = viewSize;
        }

        public int getViewSize() {
            return mViewSize;
        }

        /**
         * Looks up the fragment one position to the left in the pager; returns null at the root or
         * when the ViewChanger is gone.
         */
        public SettingsFragment getPrevSettingsFragment() {
            ViewChanger vc = mViewChanger.get();
            if (vc != null) {
                Fragment fragment = vc.getFragment(getHierarchy() - 1);
                if (fragment instanceof SettingsFragment) {
                    return (SettingsFragment)fragment;
                }
            }
            return null;
        }

        public SetupViews getNextSetupViews() {
            ViewChanger vc = mViewChanger.get();
            if (vc != null) {
                Fragment fragment = vc.getFragment(getHierarchy() + 1);
                if (fragment instanceof SettingsFragment) {
                    return ((SettingsFragment)fragment).getSetupViews();
                }
            }
            return null;
        }

        /**
         * Width of the page to the right, or 1 when there is none, which onClickTitle uses in its
         * pane arithmetic.
         */
        public int getNextViewSize() {
            ViewChanger vc = mViewChanger.get();
            if (vc != null) {
                Fragment fragment = vc.getFragment(getHierarchy() + 1);
                if (fragment instanceof SettingsFragment) {
                    return ((SettingsFragment)fragment).getViewSize();
                }
            }
            return 1; // default
        }

        public void showRightPainFirstTime(SetupViews setupViews){

        }

        /**
         * A refresh marks the view active again, re-enabling navigation that onPaused blocked.
         */
        @Override
        public void refresh(DlnaManagerCommon dlnaManager){
            super.refresh(dlnaManager);
            mIsPaused = false;
        }

        @Override
        public void onPaused() {
            super.onPaused();
            dismissProgress();
            mIsPaused = true;
        }

        public void setDlnaManagerCommon(DlnaManagerCommon dlnaManagerCommon) {
            mDlnaManagerCommon = new WeakReference<DlnaManagerCommon>(dlnaManagerCommon);
        }

        /**
         * Must run before any navigation helper, since mViewChanger is only assigned here; the
         * subclass initialize(param) then sees a non-paused view.
         */
        public void initialize(ViewChanger viewChanger, Object param) {
            mIsPaused = false;
            mViewChanger = new WeakReference<ViewChanger>(viewChanger);
            initialize(param);
            mIsInitialized = true;
        }

        public abstract void initialize(Object param);

        public void  setTitleView(View title) {
            mTitleView = title;
            updateTitle();
        }

        public void updateTitle() {
            if (mTitleView instanceof TextView) {
                TextView textView = (TextView)mTitleView;
                int titleStrId = getTitle();
                if (titleStrId == 0) {
                    textView.setText(getTitleVariable());
                } else {
                    textView.setText(titleStrId);
                }
                textView.invalidate();
            }
        }

        /**
         * Right-hand page to open with this page on a multi-pane screen; the default VIEW_NONE
         * would, if used by showSetupFromSetupViews, reach showView's close path and finish the
         * activity, so root pages shown on multi-pane screens override it.
         */
        public SetupViews getFirstSetupViews() {
            return SetupViews.VIEW_NONE;
        }

        /**
         * Chooses between replacing and trimming. Example with two panes, this page width 1 and a
         * next page width 2: 2 is above 1, 1 differs from 2, and 2 is below 1 + 2 = 3, so the
         * default next page is shown again; with a next page of width 1, 2 is not below 2, so
         * pages after this one are removed through returnToView.
         */
        public void onClickTitle() {
            hideIME();
            int viewPoints = getNextViewSize();
            int maxViewPoints = SettingControl.getSettingScreenPain(getContext());
            if (maxViewPoints > 1
                    && getViewSize() != maxViewPoints
                    && maxViewPoints < getViewSize() + viewPoints) {
                ChangeViewInfo viewInfo = getDefaultNextViewChangeInfo();
                if(viewInfo == null) {
                    LogUtil.e("need override getDefaultNextViewChangeInfo :" + this);
                } else {
                    showNextView(viewInfo.getSetupViews(),
                            viewInfo.getParam());
                }
            } else {
                returnToView(getHierarchy());
            }
        }

        /**
         * Always consumes back. When no in-pager step is possible, a connected renderer is
         * re-checked with a detail task whose next page is VIEW_NONE, which leads to closing the
         * screen; with no renderer an exit confirmation is shown.
         */
        public boolean onKeyBack() {
            if (!showPreviousView()) {
                RendererInfo info = getRendererInfo();
                if (hasConnectedRendererInfo(info)) {
                    mRendererDetailTask = new RendererDetailTask(false, SetupViews.VIEW_NONE, null);
                    mRendererDetailTask.execute(info);
                } else {
                    showConfirmExitAppDialog();
                }
            }

            return true;
        }

        private boolean hasConnectedRendererInfo(RendererInfo info) {
            boolean hasInfo = false;
            if (info != null) {
                LogUtil.d("Renderer UDN: " + info.getUdn());
                hasInfo = true;
            }
            return hasInfo;
        }

        protected boolean isPaused() {
            return mIsPaused;
        }

        protected boolean isScreen2Pain() {
            return mIsScreen2Pain;
        }

        protected boolean isInitialized() {
            return mIsInitialized;
        }

        protected void hideIME() {
            InputMethodManager imm = (InputMethodManager)getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        protected void setSsdpListener(CommonSsdpListener ssdpListener) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                dlnaManagerCommon.setCommonSsdpListener(ssdpListener);
            }
        }

        protected RendererInfo getRendererInfo() {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                return dlnaManagerCommon.getRenderer();
            } else {
                return null;
            }
        }

        protected RendererInfo getRendererByIp(String ip) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                return dlnaManagerCommon.getRendererByIp(ip);
            } else {
                return null;
            }
        }

        protected RendererInfo getRendereDetail(String udn) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                return dlnaManagerCommon.getRendererDetail(udn);
            } else {
                return null;
            }
        }

        protected int reloadRendererDetail(String udn) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                return dlnaManagerCommon.reloadRendererDetail(udn);
            } else {
                return -1;
            }
        }

        /**
         * Makes the renderer current and sends its model, region, zone, MAC address and category
         * values to the analytics model, then starts its timer; the MAC address comes from the
         * manager's renderer when the manager is reachable, otherwise from the argument.
         */
        protected void setRendererInfo(RendererInfo info) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                dlnaManagerCommon.setRenderer(info);
            }
            if(dlnaManagerCommon != null) {
                RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
                if(rendererInfo != null) {
                    mMacAddress = rendererInfo.getMacAddress();
                }
            } else {
                mMacAddress = info.getMacAddress();
            }
            String modelName = info.getModelName();
            int region = info.getInducing();
            int controlZone = info.getControlZone();
            int productCategory = info.getProductCategory();
            int productSubCategory = info.getProductSubCategory();
            String friendlyName = info.getFriendlyName();

            RendererInfo[] ShowRenderList = getRendererInfos();
            int numberOfRenders = ShowRenderList.length;

            FirebaseAnalyticsModel.setGAmodelName(modelName);
            FirebaseAnalyticsModel.setGARegion(region);
            FirebaseAnalyticsModel.setGAZone(controlZone);
            FirebaseAnalyticsModel.setGAMacAddress(mMacAddress);
            FirebaseAnalyticsModel.setGAProductCategory(productCategory);
            FirebaseAnalyticsModel.setGAProductSubCategory(productSubCategory);

            FirebaseAnalyticsModel.startTimeTrack();

        }

        /**
         * Never returns null: a missing manager or list gives an empty array.
         */
        protected RendererInfo[] getRendererInfos() {
            RendererInfo[] rendererInfo = null;
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                rendererInfo = dlnaManagerCommon.getRendererList();
            }
            if (rendererInfo == null) {
                rendererInfo = new RendererInfo[0];
            }
            return rendererInfo;
        }

        protected void reloadRendererInfos() {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                dlnaManagerCommon.reloadRendererList();
            }
        }

        protected void searchDevice() {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon != null) {
                dlnaManagerCommon.searchDevice();
            }
        }

        protected HomeControl getHomeControl(HomeListener listener) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon == null) {
                return null;
            }
            return dlnaManagerCommon.createHomeControl(listener);
        }

        /**
         * Only one progress dialog exists per view: any visible one is dismissed before a new
         * cancelable one is shown.
         */
        protected void showProgress() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new TransparentProgressDialog(getContext());
            mDialog.setCancelable(true);
            mDialog.show();
        }

        protected void dismissProgress() {
             if (mDialog != null && mDialog.isShowing()) {
                 mDialog.dismiss();
             }
         }

        /**
         * Starts the auto-dismiss timer before showing the search indicator, so the indicator goes
         * away after 10 seconds if no one dismisses it earlier.
         */
        protected void showStatusBarIndicator() {
            LogUtil.IN();
            createStatusBarIndicatorTimer();
            NotificationStatusBar notification = new NotificationStatusBar(getContext());
            notification.showDeviceSearchIndicator();
        }

        /**
         * Runs either from the caller or from the timer thread; it cancels and clears the timer,
         * so it expects the timer created by showStatusBarIndicator to exist.
         */
        protected void dismissStatusBarIndicator() {
            LogUtil.IN();
            NotificationStatusBar notification = new NotificationStatusBar(getContext());
            notification.dismissDeviceSearchIndicator();
            mDismissNotificationTimer.cancel();
            mDismissNotificationTimer = null;
        }

        /**
         * Returns early while a timer exists, so repeated show calls keep the first 10-second
         * deadline instead of extending it.
         */
        protected void createStatusBarIndicatorTimer() {
            if (mDismissNotificationTimer != null) {
                return;
            }
            mDismissNotificationTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    dismissStatusBarIndicator();
                }
            };
            mDismissNotificationTimer.schedule(task, DISMISS_NOTIFICATION_TIME);
        }

        /**
         * These navigation helpers do nothing while paused or after the ViewChanger has been
         * released, so a late click cannot change the pager of a paused screen.
         */
        public void returnToView(int currentPosition) {
            if (!mIsPaused) {
                ViewChanger vc = mViewChanger.get();
                if (vc != null) {
                    vc.returnToView(currentPosition);
                }
            }
        }

        public void showNextView(SetupViews viewId) {
            showNextView(viewId, null);
        }

        public void showNextView(SetupViews viewId, Object param) {
            if (!mIsPaused) {
                ViewChanger vc = mViewChanger.get();
                if (vc != null) {
                    vc.showNextView(getHierarchy(), viewId, param);
                }
            }
        }


        public boolean showPreviousView() {
            if (!mIsPaused) {
                ViewChanger vc = mViewChanger.get();
                if (vc != null) {
                    return vc.showPreviousView();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Unlike the helpers above, these three use the ViewChanger reference without a null
         * check.
         */
        protected void showSetupAppDevice() {
            LogUtil.IN();
            mViewChanger.get().showSetupAppDevice();
        }

        protected void showConfirmExitAppDialog() {
            mViewChanger.get().showConfirmExitAppDialog();
        }

        protected void showSettingsLockedAppDialog() {
            mViewChanger.get().showSettingsLockedAppDialog();
        }

        /**
         * Requests VIEW_NONE after this page, which makes ViewChanger.showView run unInit and
         * finish the activity.
         */
        protected void quitApplication() {

            ViewChanger viewChanger = mViewChanger.get();
            if (viewChanger != null) {
                viewChanger.showNextView(getHierarchy(), SetupViews.VIEW_NONE);
            }
        }

        /**
         * Page to show after this one when the layout must be rebuilt; showPreviousView and
         * onClickTitle need a non-null value and only log an error when it is null.
         */
        public ChangeViewInfo getDefaultNextViewChangeInfo() {
            return null;
        }

        /**
         * Loads full renderer details off the main thread and, on success, makes that renderer
         * current and moves to the next page. It mirrors the AsyncTask phases with a single-thread
         * executor and a main-looper handler; cancel interrupts the worker and suppresses the
         * result.
         */
        public class RendererDetailTask {
            private static final boolean DEBUG_ALL_COMPATIBLE = false;
            /**
             * Readiness is polled up to 10 times with 2000 ms between tries, so waiting ends after
             * at most 9 sleeps, about 18 seconds.
             */
            private static final int WEB_API_READY_RETRY_INTERVAL_MS = 2000;
            private static final int WEB_API_READY_RETRY_COUNT = 10;

            boolean mSelectNewRenderer;
            SetupViews mNext;
            Runnable mRannable;
            private ExecutorService mExecutor;
            private volatile boolean mCancelled;

            public RendererDetailTask(boolean select, SetupViews next, Runnable runnable) {
                mSelectNewRenderer = select;
                mNext = next;
                mRannable = runnable;
            }

            protected void onPreExecute() {
                showProgress();
            }

            /**
             * A renderer that already has details is returned as is unless it is flagged for
             * reload and the reload reports a positive result, in which case details are fetched
             * again. A renderer without details is fetched, after waiting for its web API when
             * required; if the fetch gives nothing the original info is returned.
             */
            protected RendererInfo doInBackground(RendererInfo... params) {
                RendererInfo selectedRi = params[0];
                if (selectedRi == null) {
                    return null;
                }
                if (selectedRi.hasDatail()) {
                    if (selectedRi.getReloadDeviceInfo(getContext())) {
                        int result = reloadRendererDetail(selectedRi.getUdn());
                        if (result == 0 || result < 0) {
                            return selectedRi;
                        }
                    } else {
                        return selectedRi;
                    }
                }
                // For renderers that need it, a web API that never becomes ready yields null, so
                // onPostExecute does nothing beyond hiding progress.
                if (shouldCheckWebApiBeforeDetail(selectedRi)) {
                    if (!waitForWebApiReady(selectedRi)) {
                        return null;
                    }
                }
                RendererInfo renderer = getRendereDetail(selectedRi.getUdn());
                if (renderer != null) {
                    return renderer;
                } else {
                    return selectedRi;
                }
            }

            private boolean shouldCheckWebApiBeforeDetail(RendererInfo ri) {
                return ri != null
                        && !ri.hasDatail()
                        && ri.isLEGOAVR();
            }

            /**
             * An interrupt, as sent by shutdownNow in onCancelled, restores the interrupt flag and
             * stops waiting, returning false.
             */
            private boolean waitForWebApiReady(RendererInfo ri) {
                for (int i = 0; i < WEB_API_READY_RETRY_COUNT; i++) {
                    if (DMUtil.isAvrDeviceInfoReady(ri)) {
                        return true;
                    }
                    if (i >= WEB_API_READY_RETRY_COUNT - 1) {
                        break;
                    }
                    try {
                        Thread.sleep(WEB_API_READY_RETRY_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                return false;
            }

            /**
             * Checks cancel and pause again because onPostExecute can also be called directly. API
             * version 250 sends the user to a firmware update guide instead of selecting the
             * renderer.
             */
            protected void onPostExecute(RendererInfo result) {
                if (mCancelled || isPaused()) {
                    return;
                }
                dismissProgress();
                if (result != null) {
                    int version = result.getApiVersion();
                    LogUtil.d("apiVersion = " + version);
                    if (version == 250) {
                        OpenAppLauncherRemoteApp launcher = new OpenAppLauncherRemoteApp(getContext());
                        launcher.guideFirmwareUpdateHiFi(result);
                        if (mRannable != null) {
                            mRannable.run();
                        }
                    } else {
                        // The renderer is stored as current and in settings, and the home status
                        // cache is reset before the next page is shown; a newly selected renderer
                        // starts on control zone 1.
                        setRendererInfo(result);
                        SettingControl.getInstance().addRenderer(result);
                        HomeStatusHolder.init();
                        if (mSelectNewRenderer) {
                            result.setControlZone(1);
                            HomeStatusHolder.setIsChangeRenderer(true);
                        }

                        // Only the two brand codes checked here continue to the next page; other
                        // brands run the supplied runnable instead, unless DEBUG_ALL_COMPATIBLE is
                        // true.
                        boolean shouldProceed = DEBUG_ALL_COMPATIBLE;
                        int brandCode = result.getBrandCode();
                        if (brandCode == RendererInfo.BRAND_CODE_DENON ||
                                brandCode == RendererInfo.BRAND_CODE_MARANTZ) {
                            shouldProceed = true;
                        }
                        if (shouldProceed) {
                            showNextView(mNext);
                        } else if (mRannable != null) {
                            mRannable.run();
                        }
                    }
                }
            }

            protected void onCancelled() {
                mCancelled = true;
                if (mExecutor != null) {
                    mExecutor.shutdownNow();
                }
                dismissProgress();
            }

            /**
             * Must be called on the main thread, since progress is shown directly. shutdown after
             * submitting lets the one queued job finish while refusing any more work.
             */
            public void execute(final RendererInfo rendererInfo) {
                onPreExecute();
                mExecutor = Executors.newSingleThreadExecutor();
                final Handler handler = new Handler(Looper.getMainLooper());
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final RendererInfo result = doInBackground(rendererInfo);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCancelled || isPaused()) {
                                    return;
                                }
                                onPostExecute(result);
                            }
                        });
                    }
                });
                mExecutor.shutdown();
            }

            public void cancel() {
                onCancelled();
            }
        }

        private Setup.SetupViewBase.RendererDetailTask mRendererDetailTask = null;
        private boolean mGuardFlag = false;
        public boolean isGuardFlag() {
            return mGuardFlag;
        }

        public void setGuardFlag(boolean flg) {
            mGuardFlag = flg;
        }

        protected final Runnable delayFunc = new Runnable() {
            public void run() {
                stopGaurd();
            }
        };
        /**
         * Sets the guard flag and clears it 125 ms later through a Handler on the calling thread's
         * looper, so subclasses can ignore repeated input in that window by checking isGuardFlag.
         */
        protected void startGuard() {
            LogUtil.IN();
            Handler handler = new Handler();
            // wait 1/8 second
            handler.postDelayed(delayFunc, 125L);
            setGuardFlag(true);
        }

        protected void stopGaurd() {
            LogUtil.IN();
            setGuardFlag(false);
        }

    }

    /**
     * Builds the screen after a bind: shows a progress dialog, picks a renderer in the background
     * if none is set, then displays the requested section. It does nothing visible if the service
     * was unbound meanwhile.
     */
    private class SetupScreenCreateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new TransparentProgressDialog(Setup.this);
            mDialog.setCancelable(true);
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, which is why mIsBound is volatile.
            if (mIsBound && mDlnaManagerCommon.getRenderer() == null) {
                setRenderer();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (mIsBound) {
                // The requested section is shown with animation forced, so showSetup never skips
                // it as already shown.
                showSetup(mRequestSetupType, mRequestSetupOption, true);
            }
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled() {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Ends the settings activity with RESULT_OK. The result key is DEVICE_CHANGED unless both the
     * starting and current renderers exist with equal UDNs (ignoring case), in which case it is
     * DEVICE_NOT_CHANGED; its value is DANDM_DEVICE for any nonzero model type, for example 3 or
     * -1, and OTHERS_DEVICE for 0. With no current renderer, EXIT_APP is set to true instead.
     */
    private void unInit() {
        if (!mIsBound) {
            return;
        }

        // Home status is cleared before the result is built; the renderer is still read from the
        // manager afterwards.
        mDlnaManagerCommon.clearHomeStatus();

        Intent intent = new Intent();
        RendererInfo info = this.mDlnaManagerCommon.getRenderer();
        boolean isSame = false;
        isSame = (mInitRendererInfo == null || info == null ||
                !mInitRendererInfo.getUdn().equalsIgnoreCase(info.getUdn()));

        String modelStr = DEVICE_CHANGED;
        if (!isSame) {
            modelStr = DEVICE_NOT_CHANGED;
        }
        if (info != null) {
            int model_type = info.getModelType();
            if(model_type > 0 || model_type <= -1 ) {
                intent.putExtra(modelStr, DANDM_DEVICE);
            } else {
                intent.putExtra(modelStr, OTHERS_DEVICE);
            }
        } else {
            intent.putExtra(EXIT_APP, true);
        }
        setResult(Activity.RESULT_OK, intent);

        mViewChanger.close();
        mViewChanger = null;
        finish();
    }

    public static SetupHome getSetupHomeButton() {
        return mHomeButton;
  }

       /**
        * Shows one settings section. A repeat request for the type already shown is skipped only
        * when animation is not requested. A null type, APP_DEVICE or an unknown type opens device
        * setup, using the tablet or phone variant. Afterwards power, left menu, current menu id
        * (-1 for a null type) and the title bar are refreshed.
        */
       private void showSetup(SetupType type, Bundle option, boolean isScreenAnimator) {
        LogUtil.d("showSetup type:" + type + ", forceRefresh:" + isScreenAnimator);
        if (!isScreenAnimator && (mCurrentSetupType == type && mCurrentSetupType != null)) {
            LogUtil.d("showSetup already shown:");
            return;
        }

        if (isRebootNetworkForHideSources()) {
            showRebootNetworkDialog();
            return;
        }

        int menuId = -1;
        mCurrentSetupType = type;
        mCurrentSetupOption = option;

        if (type == null) {
            LogUtil.e("mCurrentSetupType null!");
            if (SettingControl.isTablet(getApplicationContext()))
                showSetupAppDeviceForTablet(option);
            else
                showSetupAppDeviceForMobile(option);
        } else {
            menuId = type.getMenuId();
            switch (type) {
                case AUDIO:
                    showSetupFromSetupViews(option, SetupViews.VIEW_AUDIO);
                    break;
                case VIDEO:
                    showSetupFromSetupViews(option, SetupViews.VIEW_VIDEO);
                    break;
                case SPEAKERS:
                    showSetupFromSetupViews(option, SetupViews.VIEW_SPEAKERS);
                    break;
                case NETWORK:
                    showSetupFromSetupViews(option, SetupViews.VIEW_NETWORK);
                    break;
                case GENERAL:
                    showSetupFromSetupViews(option, SetupViews.VIEW_GENERAL);
                    break;
                case INPUTS:
                    showSetupFromSetupViews(option, SetupViews.VIEW_INPUTS);
                    break;
                case APP_SETTING:
                    showSetupFromSetupViews(option, SetupViews.VIEW_S03_APP_SETTINGS);
                    break;
                case APP_DEVICE:
                    if (SettingControl.isTablet(getApplicationContext()))
                        showSetupAppDeviceForTablet(option);
                    else
                        showSetupAppDeviceForMobile(option);
                    break;
                case APP_ABOUT:
                    showSetupFromSetupViews(option, SetupViews.VIEW_ABOUT);
                    break;
               case WEBCONTROL:
                    showSetupFromSetupViews(option, SetupViews.VIEW_WEBCONTROL);
                    break;

                default:
                    LogUtil.e("mCurrentSetupType is default");
                    if (SettingControl.isTablet(getApplicationContext()))
                        showSetupAppDeviceForTablet(option);
                    else
                        showSetupAppDeviceForMobile(option);
                    break;
            }
        }
        updatePower();
        updateLeftMenu(mDlnaManagerCommon);
        setCurrentMenu(menuId);
        if (mSetupTitlebar != null)
            mSetupTitlebar.initialize(this, mViewChanger);
    }

    /**
     * Builds the root page, then on multi-pane screens fills the right pane. An option of VIEW_ECO
     * or VIEW_SETUP_LOCK is pushed as page 1 on every screen size, after telling the root on
     * multi-pane screens; otherwise, and with no option, only multi-pane screens open the root's
     * first right-hand page.
     */
    private void showSetupFromSetupViews(Bundle option, SetupViews setupViews) {
        mViewChanger.showFirstView(setupViews, null);

        if (option != null) {
            SetupViews optionViews = (SetupViews)option.getSerializable(EXTRA_REQ_OPTION_VIEW);
            if (optionViews == SetupViews.VIEW_ECO ||
                    optionViews == SetupViews.VIEW_SETUP_LOCK) {
                if (SettingControl.getSettingScreenPain(this) > 1) {
                    getCurrentView().showRightPainFirstTime(optionViews);
                }
                mViewChanger.showNextView(0, optionViews, null, false);
            } else {
                if (SettingControl.getSettingScreenPain(this) > 1) {
                    SetupViewBase base = getCurrentView();
                    if (base != null) {
                        SetupViews firstViews = base.getFirstSetupViews();
                        mViewChanger.showNextView(0, firstViews, null,false);
                        base.showRightPainFirstTime(firstViews);
                    }
                }
            }
        } else {
            if (SettingControl.getSettingScreenPain(this) > 1) {
                SetupViewBase base = getCurrentView();
                if (base != null) {
                    SetupViews firstViews = base.getFirstSetupViews();
                    mViewChanger.showNextView(0, firstViews, null, false);
                    base.showRightPainFirstTime(firstViews);
                }
            }
        }
    }

    /**
     * On tablets, device setup always starts from the settings root; the option decides what is
     * pushed after it. Any option view not handled above, as well as a handled one, ends on the
     * device list, while no option view leaves the settings root to showSetupFromSetupViews.
     */
    private void showSetupAppDeviceForTablet(Bundle option) {
        LogUtil.d("showSetupAppDevice");
        SetupViews viewId = null;
        if (option != null) {
            viewId = (SetupViews)option.getSerializable(EXTRA_REQ_OPTION_VIEW);
            if (viewId == SetupViews.VIEW_S07_DEVICE_LIST) {
                LogUtil.d("option.getSerializable(EXTRA_REQ_OPTION_VIEW), SetupViews.VIEW_S07_DEVICE_LIST");
                mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
                mViewChanger.showNextView(0, SetupViews.VIEW_S07_DEVICE_LIST, null, false);
                return;
            } else if (viewId == SetupViews.VIEW_DEVICE_NOT_FOUND_INFO){
                mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
                mViewChanger.showNextView(0, SetupViews.VIEW_S07_DEVICE_LIST);
                mViewChanger.showNextView(0, SetupViews.VIEW_DEVICE_NOT_FOUND_INFO);
                return;
            } else if (viewId == SetupViews.VIEW_S12_DEMO_MODE) {
                LogUtil.d("option.getSerializable(EXTRA_REQ_OPTION_VIEW), SetupViews.VIEW_S12_DEMO_MODE");
                mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
                mViewChanger.showNextView(0, SetupViews.VIEW_S12_DEMO_MODE, null, false);
                return;
            }

            //Other Menu
        }

        if (viewId == null) {
            showSetupFromSetupViews(option, SetupViews.VIEW_S02_SETTINGS);
        } else {
            mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
            mViewChanger.showNextView(0, SetupViews.VIEW_S07_DEVICE_LIST, null, false);
        }
    }

    /**
     * On phones, the device list itself is the root page; demo mode is the exception and is opened
     * from the settings root.
     */
    private void showSetupAppDeviceForMobile(Bundle option) {
        LogUtil.d("showSetupAppDevice");
        SetupViews viewId = null;
        if (option != null) {
            viewId = (SetupViews)option.getSerializable(EXTRA_REQ_OPTION_VIEW);
            if (viewId == SetupViews.VIEW_S07_DEVICE_LIST) {
                mViewChanger.showFirstView(SetupViews.VIEW_S07_DEVICE_LIST, null);
                return;
            } else if (viewId == SetupViews.VIEW_DEVICE_NOT_FOUND_INFO){
                mViewChanger.showFirstView(SetupViews.VIEW_S07_DEVICE_LIST, null);
                mViewChanger.showNextView(0, SetupViews.VIEW_DEVICE_NOT_FOUND_INFO);
                return;
            } else if (viewId == SetupViews.VIEW_S12_DEMO_MODE) {
                LogUtil.d("option.getSerializable(EXTRA_REQ_OPTION_VIEW), SetupViews.VIEW_S12_DEMO_MODE");
                mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
                mViewChanger.showNextView(0, SetupViews.VIEW_S12_DEMO_MODE, null, false);
                return;
            }
        }

        if (viewId == null) {
            showSetupFromSetupViews(option, SetupViews.VIEW_S07_DEVICE_LIST);
        } else {
            mViewChanger.showFirstView(SetupViews.VIEW_S07_DEVICE_LIST, null);
        }
    }

    /**
     * True only when the current page is the hide-sources page and its view says the network must
     * be rebooted; it recreates the ViewChanger if unInit had cleared it, so callers can use it at
     * any time.
     */
    private boolean isRebootNetworkForHideSources() {
        boolean isNeedRebootNetwork = false;
        if (mViewChanger == null)
            mViewChanger = new ViewChanger();
        SetupViews view = mViewChanger.getCurrent();
        if (view != null && view.equals(SetupViews.VIEW_HIDE_SOURCES)) {
            SetupViewBase base = mViewChanger.getCurrentSetupView();
            if (base instanceof HideSourcesSetup) {
                isNeedRebootNetwork = ((HideSourcesSetup)(base)).isNeedRebootNetwork();
            }
        }
        return isNeedRebootNetwork;
    }

    /**
     * The dialog click clears all pages before calling showSetup, whose first step repeats the
     * reboot check; it then reopens device setup on the device list. The dialog is not shown while
     * the activity is finishing.
     */
    private void showRebootNetworkDialog() {
        final DialogManager dm = new DialogManager(this);
        dm.createAlertDialog(DialogManager.Alert.ALERT_HIDESOURCES_REBOOT_NETWORK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);

                mHierarchyViewPager.removeAllFragment();
                Bundle option = new Bundle();
                option.putSerializable(EXTRA_REQ_OPTION_VIEW, SetupViews.VIEW_S07_DEVICE_LIST);
                showSetup(SetupType.APP_DEVICE, option, true);
            }
        });
        if(!Setup.this.isFinishing()) {
            dm.show();
        }
    }

    /**
     * Resets the requested section to device setup with no option and clears the current type, so
     * the rebuilt screen cannot be skipped as already shown.
     */
    private void showSetupAppDevice() {
        mRequestSetupOption = null;
        mRequestSetupType = SetupType.APP_DEVICE;
        mCurrentSetupType = null;
        mCurrentSetupOption = null;
        showInitialScreen();
    }

    /**
     * Chooses a renderer when none is set. It gives up when the list is empty or every entry has
     * expired. A non-expired device whose UDN matches the usage history and that has details is
     * preferred, with later list entries overriding earlier matches; otherwise Startup picks one,
     * which is used only if it has details.
     */
    private void setRenderer() {
        LogUtil.d("setRenderer");
        boolean isAvailableDevice = false;
        RendererInfo[] devList = mDlnaManagerCommon.getRendererList();
        if (devList == null) {
            return;
        }

        for (RendererInfo devInfo : devList) {
            if (devInfo.getExpired() == false) {
                isAvailableDevice = true;
            }
        }

        if ((devList == null) || (devList.length == 0) || (isAvailableDevice == false)) {
            return;
        }

        boolean isSelected = false;
        RendererInfo[] history = SettingControl.getInstance(getApplicationContext()).getUsedRendererList(1);
        if (history != null && history.length != 0) {
            int devListLength = devList.length;
            int historyLength = history.length;
            for (int i = 0; i < devListLength; i++) {
                RendererInfo devInfo = devList[i];
                if (devInfo != null && devInfo.getExpired()) {
                    continue;
                }
                String udn = devList[i].getUdn();
                for (int j = 0; j < historyLength; j++) {
                    if (udn.compareToIgnoreCase(history[j].getUdn()) == 0) {
                        if (devList[i].hasDatail()) {
                            mDlnaManagerCommon.setRenderer(devList[i]);
                            isSelected = true;
                        }
                        break;
                    }
                }
            }
        }
        if (!isSelected) {
            RendererInfo rendererInfo = Startup.selectAvailableRenderer(this, devList);
            if (rendererInfo != null && rendererInfo.hasDatail()) {
                mDlnaManagerCommon.setRenderer(rendererInfo);
            }
        }
    }

    /**
     * Needs both a bound service and the power view; the zone is set only when a renderer exists,
     * but the power view is refreshed in either case.
     */
    private void updatePower() {
        if (!mIsBound) {
            return;
        }

        if (mPowerOnOff == null) {
            return;
        }

        RendererInfo info = mDlnaManagerCommon.getRenderer();

        if(info != null) {
            int zone = info.getControlZone();
            mPowerOnOff.setZone(zone, false);
        }

        mPowerOnOff.refresh(true);
    }

    /**
     * Without a lock control, as before binding or after unbind, the screen counts as unlocked;
     * otherwise the device is queried for the lock value.
     */
    private boolean isSetupLock() {
        if (mSetupLockControl == null) {
            return false;
        }
        SetupLockStatus status = mSetupLockControl.getSetupLock(true, Collections.singletonList("lock"));
        return SetupLockStatus.isSetupLock(status);
    }

    private boolean isMenuLock() {
        if (mMenuLockControl == null) {
            return false;
        }
        MenuLockStatus status = mMenuLockControl.getMenuLock(true, Collections.singletonList("lock"));
        return MenuLockStatus.isMenuLock(status);
    }

    /**
     * Wraps the option page in a bundle under EXTRA_REQ_OPTION_VIEW, the key showSetup and its
     * helpers read; a null page means no option extra at all.
     */
    public static Intent createIntent(Context context, SetupType type, SetupViews option) {
        Bundle bundle;
        if (option != null) {
            bundle = new Bundle();
            bundle.putSerializable(Setup.EXTRA_REQ_OPTION_VIEW, option);
        } else {
            bundle = null;
        }
        return createIntent(context, type, bundle);
    }

    public static Intent createIntent(Context context, SetupType type, Bundle option) {
        Intent intent = new Intent(context, Setup.class);
        intent.putExtra(Setup.EXTRA_REQ_TYPE, type);
        if (option != null) {
            intent.putExtra(Setup.EXTRA_REQ_OPTION, option);
        }
        return intent;
    }

    @Override
    public void onPreViewRearrange(SaveStates mSaveValue) {
        super.onPreViewRearrange(mSaveValue);
    }

    /**
     * Quitting from the activity requests VIEW_NONE, which makes showView run unInit and finish
     * with a result.
     */
    @Override
    protected void quitApplication() {
        mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
    }

    @Override
    public void onPostViewRearrange(SaveStates mSaveValue) {
        super.onPostViewRearrange(mSaveValue);
    }

    @Override
    public void doChangeOrientataion() {
        @SuppressWarnings("unused")
        long start = System.currentTimeMillis();
        super.doChangeOrientataion();
        LogUtil.d("doChangeOrientataion");
    }



    /**
     * Handles a left-menu choice. -1 is ignored. For ids in the setup menu list, a setup lock
     * redirects to the general section with the lock page, and a menu lock shows the locked
     * dialog. Ids that map to a SetupType show that section; any other id closes the settings
     * screen through VIEW_NONE.
     */
    @Override
    public void onMenuSelected(int menuId) {
        LogUtil.d("selected id = " + menuId);
        if (menuId == -1) {
            return;
        }
        closeLeftMenu();
        if (LeftSideMenuView.sSetupMenuIdList.contains(menuId)) {
            if (isSetupLock()) {
                Bundle option = new Bundle();
                option.putSerializable(EXTRA_REQ_OPTION_VIEW, SetupViews.VIEW_SETUP_LOCK);
                showSetup(SetupType.GENERAL, option, true);
                return;
            } else if (isMenuLock()) {
                showSetttingLockedAppDialog();
                return;
            }
        }
        SetupType type = SetupType.valueOf(menuId);
        if(type != null) {
            mRequestSetupType = type;
            mRequestSetupOption = null;
            showSetup(type, null, true);
            return;
        }

        if(mViewChanger != null) {
            mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
        }
    }

    public void closeSetup() {
        LogUtil.IN();
        mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
    }

    private SetupLockControl mSetupLockControl;
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        @Override
        public void onNotify(SetupLockStatus setupLockStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus setupLockStatus) {
            LogUtil.IN();
        }
    };

    /**
     * A setup lock control is made only when the current renderer reports the capability as
     * controllable and readable, and only once per bind; isSetupLock relies on it being null
     * otherwise.
     */
    private void createSetupLockControl(DlnaManagerCommon dlnaManagerCommon) {
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }
        SetupLock lock = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSetupLock();
        if (lock == null || !lock.isControl() || !lock.isAvailableGetSetupLock()) {
            return;
        }
        if (mSetupLockControl == null) {
            mSetupLockControl = dlnaManagerCommon.createSetupLockControl(mOnSetupLockListener, false);
        }
    }

    private MenuLockControl mMenuLockControl;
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

    /**
     * Same rule as the setup lock: created only for renderers whose menu lock capability is
     * controllable and readable, and at most once until onUnbindService clears it.
     */
    private void createMenuLockControl(DlnaManagerCommon dlnaManagerCommon) {
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }
        MenuLock lock = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupMenuLock();
        if (lock == null || !lock.isControl() || !lock.isAvailableGetMenuLock()) {
            return;
        }
        if (mMenuLockControl== null) {
            mMenuLockControl = dlnaManagerCommon.createMenuLockControl(mOnMenuLockListener, false);
        }
    }
}
