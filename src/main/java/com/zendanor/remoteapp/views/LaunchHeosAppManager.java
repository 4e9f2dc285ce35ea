package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;

import java.util.List;
import java.util.Map;

public class LaunchHeosAppManager {
    public static final String FROM_HEOS_APP_KEY_UDN = "UDN";
    public static final String FROM_HEOS_APP_KEY_IPADDRESS = "IpAddress";
    /**
     * Extra names put on the launch intent; launchApp copies a param only when the map holds one
     * of these two keys exactly.
     */
    static final String TO_HEOS_APP_KEY_LAUNCH_VIEW = "HEOSLaunchViewKey";
    static final String TO_HEOS_APP_KEY_IPADDRESS = "AutoSelectIPAddress";
    private static final String HEOS_CHINA_APP_PACKAGE_NAME = "com.dnm.heos.phone_production_china";
    private static final String HEOS_APP_PACKAGE_NAME = "com.dnm.heos.phone";
    private static final String HEOS_APP_URL_PREFIX = "HEOSCompanion://";
    private static final String HEOS_APP_CH_URL_DENON = "http://www.brand-a.example/zh-cn/downloads/androidapps";
    private static final String HEOS_APP_CH_URL_MARANTZ = "https://www.brand-b.example/zh-cn/support/android-apps.html";
    private Context mContext;

    LaunchHeosAppManager(Context context) {
        mContext = context;
    }

    /**
     * Try to start the HEOS app.<br>
     * If the HEOS app is not installed, navigate to the installer of the device.<br>
     * <br>
     *
     * @param params : optional extras passed to the HEOS app<br>
     *               <p/>
     *               <pre>
     * HEOSLaunchViewKey(optional) : view name to show in the HEOS app
     * "none" / "music" / "rooms"
     *
     * AutoSelectIPAddress(optional) : IP address of preferred player
     * </pre>
     */
    void launchApp(Map<String, String> params, int appId) {
        // China builds: open the download page when neither HEOS app is present.
        if (appId == 5 || appId == 8) {
            // Both checks must fail before the web page opens: the China package is tested by
            // launch intent, the main one by a substring match over installed apps, so having
            // either app skips this branch and goes on to the HEOSCompanion intent.
            if (!isAppInstalled(HEOS_CHINA_APP_PACKAGE_NAME) && !isPackageExisted(HEOS_APP_PACKAGE_NAME)) {
                openUrlForHeosAppChina();
                return;
            }
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(HEOS_APP_URL_PREFIX + HEOS_APP_PACKAGE_NAME));
        // When no activity resolves the URI, the app is treated as not installed and the else
        // branch sends the user to a store instead.
        if (isIntentSafe(intent)) {
            LogUtil.d("Launch HEOS app");
            // A null map launches with no extras; keys missing from a non-null map are simply not
            // added, so the HEOS app gets only what the caller supplied.
            if (params == null) {
                LogUtil.d("URL Parameters are null");
            } else {
                if (params.containsKey(TO_HEOS_APP_KEY_LAUNCH_VIEW)) {
                    intent.putExtra(TO_HEOS_APP_KEY_LAUNCH_VIEW, params.get(TO_HEOS_APP_KEY_LAUNCH_VIEW));
                    LogUtil.d("Set URL Parameters : " + TO_HEOS_APP_KEY_LAUNCH_VIEW + ", " + params.get(TO_HEOS_APP_KEY_LAUNCH_VIEW));
                }
                if (params.containsKey(TO_HEOS_APP_KEY_IPADDRESS)) {
                    intent.putExtra(TO_HEOS_APP_KEY_IPADDRESS, params.get(TO_HEOS_APP_KEY_IPADDRESS));
                    LogUtil.d("Set URL Parameters : " + TO_HEOS_APP_KEY_IPADDRESS + ", " + params.get(TO_HEOS_APP_KEY_IPADDRESS));
                }
            }
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "App Switching", "Destination (HEOS app)", 0);
            mContext.startActivity(intent);

        } else {
            LogUtil.d("HEOS app is not installed");
            // openAppStore reports nothing back, so the Google Play event below is recorded in
            // every pass through this branch.
            openAppStore(HEOS_APP_PACKAGE_NAME);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "App Switching", "Destination (Google Play)", 0);
        }
    }

    /**
     * Try to open Google Play (or Amazon appstore)
     *
     * @param packageName package to show in the store
     */
    private void openAppStore(String packageName) {
        String installerName = DMUtil.getAppStoreName();
        // A null store name ends the attempt with only a log line; the choice of store below
        // depends on DMUtil.isAmazonDevice, not on this name.
        if (installerName == null) {
            LogUtil.d("Failed : installer error");
            return;
        }
        if (DMUtil.isAmazonDevice()) {
            openAmazonAppstore(packageName);
        } else {
            openGooglePlay(packageName);
        }
    }

    private void openGooglePlay(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (isIntentSafe(intent)) {
            mContext.startActivity(intent);
        } else {
            LogUtil.d("Failed : App can't open on Google Play");
        }
    }

    private void openAmazonAppstore(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
        if (isIntentSafe(intent)) {
            mContext.startActivity(intent);
        } else {
            LogUtil.d("Failed : App can't open on Amazon Appstore");
        }
    }

    private void openUrlForHeosAppChina() {
        String url = null;
        // The brand check picks both the analytics label and the download page to open.
        if (RemoteApp.isDenonApp()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "App Switching", "Destination (Brand A Web)", 0);
            url = HEOS_APP_CH_URL_DENON;
        } else if (RemoteApp.isMarantzApp()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "App Switching", "Destination (Brand B Web)", 0);
            url = HEOS_APP_CH_URL_MARANTZ;
        }
        openWebSite(url);
    }

    /**
     * Try to open a url on browser
     *
     * @param url
     */
    private void openWebSite(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Check if the package is installed.<br>
     * Requires the package name.
     *
     * @param packageName
     * @return true : when installed
     */
    private boolean isAppInstalled(String packageName) {
        final PackageManager packageManager = mContext.getPackageManager();
        // Uses the launch intent rather than a package lookup, so a package that is present but
        // has no launcher activity counts as not installed.
        final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return intent != null;
    }

    public boolean isPackageExisted(String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = mContext.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            // contains is a substring test: searching for com.dnm.heos.phone also matches
            // com.dnm.heos.phone_production_china, so either HEOS package makes this true.
            if (packageInfo.packageName.contains(targetPackage)) return true;
        }
        return false;
    }

    /**
     * Check if an activity can handle the intent.
     *
     * @param intent
     * @return true : when at least one activity resolves the intent
     */
    private boolean isIntentSafe(Intent intent) {
        final PackageManager packageManager = mContext.getPackageManager();
        // Flags 0 applies no extra filtering; one or more matching activities is enough for true.
        final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    /**
     * Values of "HEOSLaunchViewKey".
     * <p/>
     * <pre>
     * "none" / "music" / "rooms" / "musicroot" / "nowplaying"
     * </pre>
     */
    final class LaunchViewConst {
        static final String MUSICROOT = "musicroot";
        static final String NOWPLAYING = "nowplaying";
        public static final String NONE = "none";
        public static final String MUSIC = "music";
        public static final String ROOMS = "rooms";

        private LaunchViewConst() {
        }
    }
}
