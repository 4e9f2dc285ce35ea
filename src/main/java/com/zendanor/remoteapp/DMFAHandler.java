/*
 * Sends Firebase Analytics events for app features and for AVR device discovery. Callers pass a
 * feature constant, an action, a label and a zone to trackEventWithType. It refreshes the context
 * and four custom dimensions from FirebaseAnalyticsModel, then hands off to a per-feature helper
 * that builds a Bundle and logs it. The discovery helpers also record results in the static
 * discoveryResult map, which is sent as one summary event the first time a status code is tracked
 * while a context is available. The guard-timer methods delay an event and cancel any pending one,
 * so a burst of calls produces only the last event.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DMFAHandler {
    /**
     * Each constant picks one branch of the switch in trackEventWithType. A constant with no case
     * there, such as EnDMGAHandlerAppFeature_AvrDiscoveryResult, reaches the default branch and
     * sends nothing.
     */
    public enum EnDMGAHandlerAppFeature {
        EnDMGAHandlerApp_switching_via_tap_icon,         // アプリ切り替え時
        EnDMGAHandlerAppFeature_BasicControl,            // ハンバーガーメニュー直下の機能
        EnDMGAHandlerAppFeature_OptionControl,           // ハンバーガーメニュー内インポートレータの再生コントロール系
        EnDMGAHandlerAppFeature_More,    // More画面
        EnDMGAHandlerAppFeature_SourceControl,           // 選択したソースの機能やボタン
        EnDMGAHandlerAppFeature_SetupMenuControl,        // セットアップメニュー内のHomeMenu画面での機能
        EnDMGAHandlerAppFeature_AppSettingControl,       // 設定の機能
        EnDMGAHandlerAppFeature_Others,                  // 以上の項目に当てはまらない項目（アプリ自身の起動・終了・切り替え）
        // HEOS機能計測用
        EnDMGAHandlerAppFeature_Player_Discovery_Status_code,
        EnDMGAHandlerAppFeature_DeviceDiscovered,
        EnDMGAHandlerAppFeature_NewDeviceInfo,
        EnDMGAHandlerAppFeature_WebApiToShowHomeScreen,
        EnDMGAHandlerAppFeature_AvrDiscoveryResult,
    }

    /**
     * Pieces for callers to build action strings, for example ACTION_NAME_PRE_AUDIO + name +
     * ACTION_NAME_SUF_SLIDER gives "Audio - <name> Slider".
     */
    public static final String ACTION_NAME_PRE_AUDIO = "Audio - ";
    public static final String ACTION_NAME_PRE_VIDEO = "Video - ";
    public static final String ACTION_NAME_PRE_GENERAL = "General - ";
    public static final String ACTION_NAME_PRE_INPUTS = "Inputs - ";
    public static final String ACTION_NAME_PRE_NETWORK = "Network - ";
    public static final String ACTION_NAME_PRE_SPEAKERS = "Speakers - ";

    public static final String ACTION_NAME_SUF_UP_DOWN = " Up/Down";
    public static final String ACTION_NAME_SUF_SWITCH = " Switch";
    public static final String ACTION_NAME_SUF_SLIDER = " Slider";
    public static final String ACTION_NAME_SUF_LIST = " List";

    public static final String LABEL_NAME_ON = "On";
    public static final String LABEL_NAME_OFF = "Off";

    /**
     * Re-read from FirebaseAnalyticsModel on every trackEventWithType call. While it is null,
     * every send path returns without logging.
     */
    private static Context mContext;
    /**
     * A single timer shared by trackingGuardTimerStart and trackingGuardTimerStartAfterDataGet, so
     * a call to either one cancels the other's pending event.
     */
    private static Timer mTimer;
    /**
     * Holds one pending timer per caller-chosen thread key, so events under different keys do not
     * cancel each other.
     */
    private static HashMap<String, Timer> mTimerMap;
    /**
     * The four dimension fields are overwritten by setCustomDimension before each dispatch. The
     * senders add each one to the bundle only when it is non-null.
     */
    private static String mCustomDim1;
    private static String mCustomDim2;
    private static String mCustomDim3;
    private static String mCustomDim4;
    /**
     * A public, mutable map that the discovery handlers fill as results come in. Every key starts
     * with a placeholder, so the one-time summary reports "no_device_found" or "no_device_info"
     * for steps that never reported.
     */
    public static HashMap<String, String> discoveryResult = new HashMap<String, String>();

    static {
        discoveryResult.put("device_discovered", "no_device_found");
        discoveryResult.put("scheme", "no_device_found");
        discoveryResult.put("new_device_info", "no_device_info");
        discoveryResult.put("zone_mute", "no_device_found");
        discoveryResult.put("zone_power", "no_device_found");
        discoveryResult.put("zone_source", "no_device_found");
        discoveryResult.put("zone_volume", "no_device_found");
        discoveryResult.put("max_volume", "no_device_found");
        discoveryResult.put("eco", "no_device_found");
        discoveryResult.put("sound_mode", "no_device_found");
        discoveryResult.put("source_list", "no_device_found");
        discoveryResult.put("quick_select_names", "no_device_found");
        discoveryResult.put("model_name", "no_device_found");
        // Stays "no" until trackDiscoveryStatusCode sends the summary, which guards against
        // sending it twice.
        discoveryResult.put("done", "no");
    }

    static {
        mTimerMap = new HashMap<String, Timer>();
    }

    /**
     * Zone 0 means the caller gave no zone, so the stored zone is used instead. For example, 2
     * gives "Zone2"; 0 with a stored zone of 9 gives "All Zone"; 5 gives "none".
     */
    private static String toZoneString(int zone) {
        int zoneNumber = zone;
        if (zone == 0) {
            // ゾーン未指定の場合は保存済みのゾーン値を使用する
            zoneNumber = FirebaseAnalyticsModel.getGAZoneInt();
        }

        switch( zoneNumber ){
            case 1:
                return "Mainzone";
            case 2:
                return "Zone2";
            case 3:
                return "Zone3";
            case 4:
                return "Zone4";
            case 8:
                return "All Zone Stereo Master";
            case 9:
                return "All Zone";
            default:
                return "none";
        }
    }

    /**
     * Public entry point for immediate events. It forwards a value of 0, which the senders only
     * write to the debug log.
     */
    public static void trackEventWithType(EnDMGAHandlerAppFeature enDMGAHandler,
            String eventAction, String eventLabel, int zone){
        trackEventWithType(enDMGAHandler, eventAction, eventLabel, 0, zone);
    }

    /**
     * The method is static synchronized, so callers and timer threads run it one at a time and the
     * shared context and dimension fields match the event being sent. The context is set first
     * because getCustomDim3, called from setCustomDimension, depends on it.
     */
    private static synchronized void trackEventWithType(EnDMGAHandlerAppFeature enDMGAHandler,
            String eventAction, String eventLabel, long eventValue, int zone) {
        mContext = FirebaseAnalyticsModel.getContext();

        setCustomDimension(zone);

        switch (enDMGAHandler) {
        case EnDMGAHandlerApp_switching_via_tap_icon:
            trackHeosAppSwitching(eventAction, eventLabel, zone);
            break;
        case EnDMGAHandlerAppFeature_BasicControl:
            trackBasicControlEventWithAction(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_OptionControl:
            trackOptionControlEventWithAction(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_More:
            trackMoreEventWithAction(eventAction, eventLabel,eventValue);
            break;
        case EnDMGAHandlerAppFeature_SourceControl:
            trackSourceControlEventWithAction(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_SetupMenuControl:
            trackSetupMenuControlEventWithAction(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_AppSettingControl:
            trackAppSettingControlEventWithAction(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_Others:
            trackOthers(eventAction, eventLabel, eventValue);
            break;
        case EnDMGAHandlerAppFeature_Player_Discovery_Status_code:
            trackDiscoveryStatusCode(eventAction, eventLabel);
            break;
        case EnDMGAHandlerAppFeature_DeviceDiscovered:
            trackDiscoveryDeviceDiscovered(eventAction, eventLabel);
            break;
        case EnDMGAHandlerAppFeature_NewDeviceInfo:
            trackDiscoveryNewDeviceInfo(eventAction, eventLabel);
            break;
        case EnDMGAHandlerAppFeature_WebApiToShowHomeScreen:
            trackDiscoveryWebApiToShowHomeScreen(eventAction, eventLabel);
            break;
        default:
            break;
        }
    }

    /**
     * カスタムディメンションデータを取得
     * @param zone
     */
    private static void setCustomDimension(int zone){
        // 機種名
        mCustomDim1 = FirebaseAnalyticsModel.getGAmodelName();
        // 地域情報
        mCustomDim2 = FirebaseAnalyticsModel.getGARegion();
        // Zone情報
        mCustomDim3 = getCustomDim3(zone);
        // Mac Address
        mCustomDim4 = FirebaseAnalyticsModel.getGAMacAddress();
    }

    /**
     * Writes the dimensions to the debug log only; nothing here goes to Firebase.
     */
    private static void sendGaDebugLogCustomDim(String customDim1, String customDim2, String customDim3, String customDim4){
        LogUtil.d("[GA Tracking][custom1=" + customDim1 + "]");
        LogUtil.d("[GA Tracking][custom2=" + customDim2 + "]");
        LogUtil.d("[GA Tracking][custom3=" + customDim3 + "]");
        LogUtil.d("[GA Tracking][custom4=" + customDim4 + "]");
    }

    private static void sendGaDebugLogData(String category, String action, String label, long value){
        LogUtil.d("[GA Tracking][category=" + category + "]");
        LogUtil.d("[GA Tracking][action=" + action + "]");
        LogUtil.d("[GA Tracking][label=" + label + "]");
        LogUtil.d("[GA Tracking][value=" + value + "]");
    }

    /**
     * With no context the result is "Renderer Info Error.". If the package name contains "AVR",
     * the zone name is used. Otherwise the product category is used, or the product subcategory
     * when the category is "System".
     */
    private static String getCustomDim3(int zone){
        String customDim3 = "";
        if( mContext == null ){
            LogUtil.d("[GA Tracking] context is null!!!!!");
            customDim3 = "Renderer Info Error.";
            return customDim3;
        }
        // 端末種別取得
        final String UUID_AVR = "AVR";
        String zoneString = "none";
        // For example, in an AVR package, zone 3 gives "Zone3". In any other package it falls
        // through to the product category path.
        if( mContext.getPackageName().contains(UUID_AVR) ){
            zoneString = toZoneString(zone); // 引数から取得
            customDim3 = zoneString;
        }else{
            customDim3 = FirebaseAnalyticsModel.getGAProductCategory();
            if ("System".equals(customDim3)) {
                customDim3 = FirebaseAnalyticsModel.getGAProductSubCategory();
            }
        }
        return customDim3;
    }

	/**
	 * The category becomes the Firebase event name, for example "basic_control". The value is only
	 * written to the debug log and is not put in the bundle. A null label is left out instead of
	 * being sent as empty.
	 */
	private static void track( String eventCategory, String action, String label, long value ){
        if ( mContext == null ) return ;

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Collection is switched on before every send, so a separate switch that turns it off does
        // not hold for these events.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);


        // 以下　デバッグ用ログ出力
        // カスタムディメンション情報
        sendGaDebugLogCustomDim(mCustomDim1,  mCustomDim2,  mCustomDim3,  mCustomDim4 );
        //スクリーン以外
        sendGaDebugLogData(eventCategory, action, label, value);

        //FireBase用記入
        LogUtil.d( "Firebase Tracking.......eventCategory..."+ eventCategory);
        LogUtil.d( "Firebase Tracking.......action..."+ action);
        LogUtil.d( "Firebase Tracking.......label..." + label);

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // ラベルがある場合のみ追加
        if (label != null) {
            bundle.putString("label", label);
        }
        // if dim exists
        if (mCustomDim1 != null) {
            bundle.putString("model_name", mCustomDim1);
        }
        if (mCustomDim2 != null) {
            bundle.putString("region", mCustomDim2);
        }
        if (mCustomDim3 != null) {
            bundle.putString("zone", mCustomDim3);
        }
        if (mCustomDim4 != null) {
            bundle.putString("mac_address", mCustomDim4);
        }

        // eventCategoryをイベント名として送信
        firebaseAnalytics.logEvent(eventCategory, bundle);
    }

    /**
     * Sender for events that carry no custom dimensions. For "heos_discovery_status_player" with a
     * non-null code, only "status" is sent. Any other case sends "action", plus "code" when one is
     * given, for example ("x", "a", null) gives action="a" only.
     */
    private static void track(String eventName, String eventValue, String code){
        if (mContext == null) return;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle bundle = new Bundle();

        if (eventName.equals("heos_discovery_status_player") && code != null) {
            bundle.putString("status", code);
        } else {
            bundle.putString("action", eventValue);
            if (code != null) {
                bundle.putString("code", code);
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    private static void trackOthers(String eventAction, String eventLabel, long eventValue) {
        track("others", eventAction, eventLabel, eventValue);
    }

    /**
     * Sends the status event, then the one-time summary. The summary holds every discoveryResult
     * entry except "done", including any extra keys added by trackDiscoveryWebApiToShowHomeScreen.
     * If the context is null, "done" stays "no" and the summary is built again on the next status
     * event.
     */
    private static void trackDiscoveryStatusCode(String eventAction, String eventLabel) {
        track("heos_discovery_status_player", eventAction, eventLabel);
        // 探索結果の集計は一度だけ送信する
        if (discoveryResult.get("done").equals("no")) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : discoveryResult.entrySet()) {
                if (!entry.getKey().equals("done")) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            if (mContext != null) {
                // Set before logging, so a repeated status event that runs later finds "yes" and
                // skips the summary.
                discoveryResult.put("done", "yes");
                FirebaseAnalytics.getInstance(mContext).logEvent("avr_discovery_result", bundle);
            }
        }
    }

    /**
     * Builds the same dimension fields as track, but under the event name "Aanalysis", with a
     * fixed "event" of "BasicControl" and the raw zone number as "value". The bundle is built
     * before the context check, so a null context just drops it.
     */
    private static void trackHeosAppSwitching(String eventAction, String eventLabel, int zone) {
        Bundle bundle = new Bundle();
        bundle.putString("action", eventAction);
        bundle.putString("event", "BasicControl");
        bundle.putString("value", String.valueOf(zone));
        //ラベルがある場合のみ追加
        if (eventLabel != null) {
            bundle.putString("label", eventLabel);
        }
        //if dim exists
        if (mCustomDim1 != null) {
            bundle.putString("model_name", mCustomDim1);
        }
        if (mCustomDim2 != null) {
            bundle.putString("region", mCustomDim2);
        }
        if (mCustomDim3 != null) {
            bundle.putString("zone", mCustomDim3);
        }
        if (mCustomDim4 != null) {
            bundle.putString("mac_address", mCustomDim4);
        }
        if (mContext == null){
            return;
        }
        FirebaseAnalytics.getInstance(mContext).logEvent("Aanalysis", bundle);
    }

    /**
     * The action is stored as device_discovered and the label as scheme. The map is updated even
     * when the context is null, so the later summary still reflects this result.
     * "previous_connected_device" also replaces the new_device_info placeholder, because no
     * new-device step follows in that case.
     */
    private static void trackDiscoveryDeviceDiscovered(String eventAction, String eventLabel) {
        Bundle bundle = new Bundle();
        bundle.putString("event", "device_discovered");
        bundle.putString("label", eventAction);
        bundle.putString("value", eventLabel);
        bundle.putString("model_name", FirebaseAnalyticsModel.getGAmodelName());
        discoveryResult.put("device_discovered", eventAction);
        discoveryResult.put("scheme", eventLabel);
        discoveryResult.put("model_name", FirebaseAnalyticsModel.getGAmodelName());
        if (eventAction.equals("previous_connected_device")) discoveryResult.put("new_device_info", "previous_connected_device");
        if (mContext == null) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("avr_discovery_realtime", bundle);
    }

    /**
     * Stores the result for the summary and sends it right away as an avr_discovery_realtime
     * event.
     */
    private static void trackDiscoveryNewDeviceInfo(String eventAction, String eventLabel) {
        Bundle bundle = new Bundle();
        bundle.putString("event", "new_device_info");
        bundle.putString("result", eventAction);
        bundle.putString("model_name", FirebaseAnalyticsModel.getGAmodelName());
        discoveryResult.put("new_device_info", eventAction);
        if (mContext == null) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("avr_discovery_realtime", bundle);
    }

    /**
     * The command string is itself the map key. Commands such as "zone_power" overwrite their
     * preset placeholder, and any other command adds a new key that also appears in the summary.
     */
    private static void trackDiscoveryWebApiToShowHomeScreen(String eventAction, String eventLabel) {
        Bundle bundle = new Bundle();
        bundle.putString("event", "web_api_to_show_home_screen");
        bundle.putString("command", eventAction);
        bundle.putString("result", eventLabel);
        bundle.putString("model_name", FirebaseAnalyticsModel.getGAmodelName());
        discoveryResult.put(eventAction, eventLabel);
        if (mContext == null) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("avr_discovery_realtime", bundle);
    }

    /**
     * This helper and the ones below differ only in the category string, which becomes the
     * Firebase event name. For example, option control maps to "option_control" and the More
     * screen to "info_operation".
     */
    private static void trackBasicControlEventWithAction(String eventAction, String label, long value) {
        track("basic_control", eventAction, label, value);
    }

    private static void trackOptionControlEventWithAction(String eventAction, String label, long value) {
        track("option_control", eventAction ,label, value);
    }

    private static void trackAppSwitchingViaTapIcon(String eventAction, String label, long value){
        track("Aanalysis", eventAction, label, value);
    }

    private static void trackMoreEventWithAction(String eventAction, String label, long value) {
        track("info_operation", eventAction, label, value);
    }

    private static void trackSourceControlEventWithAction(String eventAction, String label, long value) {
        track("source_control", eventAction, label, value);
    }

    private static void trackSetupMenuControlEventWithAction(String eventAction, String label, long value) {
        track("setup_menu_control", eventAction, label, value);
    }

    private static void trackAppSettingControlEventWithAction(String eventAction, String label, long value) {
        track("app_preference", eventAction, label, value);
    }

    /**
     * Debounces events: each call cancels the pending shared timer and schedules a new one. With a
     * 500 ms delay, calls at 0 ms and 200 ms send only the second event, at 700 ms. If schedule
     * throws, for example on a negative delay, the exception is caught and no event is sent.
     */
    public static synchronized void trackingGuardTimerStart(final EnDMGAHandlerAppFeature enDMGAHandler,
            final String eventAction, final String eventLabel, final int eventValue ,int timeinms, final int zone) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();

        try {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    trackEventWithType(enDMGAHandler, eventAction, eventLabel, eventValue, zone);
                    }
            }, timeinms);
        }
        catch ( Exception e ){

        }
    }

    /**
     * The same debounce, but kept per threadKey, so different keys fire independently. After
     * sending, the task cancels its own timer so that timer's thread ends. The local mTimer hides
     * the shared field of the same name.
     */
    public static synchronized void trackingGuardTimerMultiThreadStart( final EnDMGAHandlerAppFeature enDMGAHandler,
            final String eventAction, final String eventLabel, final int eventValue, int timeinms, String threadKey, final int zone ){

        if ( mTimerMap.get(threadKey) != null ){
            mTimerMap.get(threadKey).cancel();
            // A null entry counts as "no pending timer" and is replaced at once by the new timer.
            mTimerMap.put(threadKey, null);
        }

        final Timer mTimer = new Timer();
        mTimerMap.put(threadKey, mTimer);

        mTimerMap.get(threadKey).schedule(new TimerTask() {

            @Override
            public void run() {
                trackEventWithType(enDMGAHandler, eventAction, eventLabel, eventValue, zone);
                mTimer.cancel();
            }
        }, timeinms);
    }

    /**
     * Shares the single mTimer with trackingGuardTimerStart. The label is worked out when the
     * timer fires, not when this is called, so it shows the state after the delay.
     */
    public static synchronized void trackingGuardTimerStartAfterDataGet(
        final EnDMGAHandlerAppFeature enDMGAHandler, final String eventAction,
        final String eventLabel, final int eventValue, int timeinms,
        final int zone) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String label = (String) getDataByAction(eventAction, zone);
                trackEventWithType(enDMGAHandler, eventAction, label, eventValue, zone);
            }

            // "Quick Select - Call" gives the selected function for index 1, then ":" and the
            // caller's label, for example "<function>:2". The USB repeat and random actions read
            // their current status. Any other action gives an empty label, which replaces the
            // label the caller passed.
            private Object getDataByAction(String eventAction, int zone) {
                if (eventAction.equals("Quick Select - Call")) {
                    return HomeStatusHolder.getSelectedFunction(1) + ":" + eventLabel;
                } else if (eventAction.equals("iPod/USB - Repeat Mode")) {
                    return FirebaseAnalyticsModel.getGAUsbRepeatStatus();
                } else if (eventAction.equals("iPod/USB - Random Mode")) {
                    return FirebaseAnalyticsModel.getGAUsbShuffleStatus();
                } else {
                    return "";
                }
            }

        }, timeinms);
    }
}
