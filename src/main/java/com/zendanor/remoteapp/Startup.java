/*
 * Runs the launch screen: it starts and binds the DLNA manager service, looks for a renderer, and
 * opens Home once a compatible one is confirmed, or Setup when none turns up. After binding,
 * onBindService picks a target: the UDN from a URL-scheme launch, the first zone 1 renderer used
 * before, or any MediaRenderer. It checks renderers the manager already knows before running an
 * SSDP search whose replies come back through onSsdpNotify. mStatus, mExpectedDeviceUDN and
 * mStartHomeAsyncTask are shared by the main thread and the discovery threads. onResume arms a 30
 * second watchdog that StartSetupRunnable answers when discovery stalls.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.RendererChecker;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.NotificationStatusBar;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself with DlnaManagerCommon as the SSDP listener in onBindService. It clears that
 * registration once a renderer is accepted or the service unbinds, so no later notifications reach
 * it.
 */
public class Startup extends ActivityEx implements CommonSsdpListener {

    // Startup.
    private LinearLayout mLayoutProgress;
    /**
     * The progress layout shows while Wi-Fi discovery runs; the demo-select layout and its two
     * buttons show only when the service is bound and Wi-Fi is not connected.
     */
    private LinearLayout mLayoutDemoSelect;
    private Button mSelectDemo;
    private Button mSelectExit;

    // Common for startup.
    private static final long PROGRESS_CLOSE_DELAYED_TIME = 30000L;
    private View mSplash;
    /**
     * Holds only the most recent runnable posted through executeRunnableDelayed, so
     * cancelRunnableDelayed can remove just that one.
     */
    private Runnable mRunnable;
    private SettingControl mSettingControl = null;
    private DialogManager mDialogManager = null;
    /**
     * True between onBindService and onUnbindService. onResume reads it to choose between binding
     * and calling onBindService directly; onPause reads it to decide whether to unbind.
     */
    private boolean mServiceAvailabled = false;
    /**
     * CREATING runs discovery when the service binds. INITIALIZING is set once Setup or demo mode
     * opens, so the next bind checks the renderer chosen there. INITIALIZED is set once Home is
     * started, so a later onResume finishes this activity.
     */
    private static final int CREATING = 0;
    private static final int INITIALIZING = 1;
    private static final int INITIALIZED = 2;
    private int mStatus = CREATING;
    /**
     * Public static flag, true only between onResume and onPause of this activity.
     */
    public static boolean isStartupActive = false;

    // for ssdp response
    private DlnaManagerCommon mManagerCommon = null;
    /**
     * First entry is the zone 1 renderer used before; onBindService re-reads it and makes it the
     * discovery target.
     */
    private RendererInfo[] mUsedRendererInfos = null;
    /**
     * Posted on mHandler by startStartupWatchdog and fires 30 seconds after the last arm. It runs
     * StartSetupRunnable on the handler's thread instead of posting it.
     */
    private final Runnable mStartupWatchdog = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("Startup watchdog timed out. status=" + mStatus
                + ", serviceAvailable=" + mServiceAvailabled);
            new StartSetupRunnable().run();
        }
    };
    /**
     * Created with the activity on the main thread, so watchdog and delayed runnables run on the
     * main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Assigned only inside the synchronized block in onSsdpNotify, and never set back to null in
     * this class, so at most one Home launch is created per activity instance.
     */
    private StartHomeAsyncTask mStartHomeAsyncTask = null;
    /**
     * Set once in StartSetupRunnable so that a second timeout skips the renderer list and goes
     * straight to Setup.
     */
    private boolean mStartupHandedOff = false;
    private int mWifiState = WifiManager.WIFI_STATE_UNKNOWN;
    /**
     * When non-null, onSsdpNotify drops notifications for other UDNs and the bind-time scan looks
     * only at that renderer. When null, any renderer is accepted and analytics report
     * "different_device".
     */
    private String mExpectedDeviceUDN = null;

    /**
     * Runs on watchdog timeout, on a bind exception in onResume, or after a failed Home task.
     * Example: on the first timeout, a ready renderer R is found, so the watchdog is re-armed and
     * R goes to onSsdpNotify. If Home has not started 30 seconds later, the second timeout opens
     * Setup.
     */
    private class StartSetupRunnable implements Runnable {
        @Override
        public void run() {
            // Cancelled first because onResume can call this directly, and a watchdog still
            // pending would run it a second time.
            cancelStartupWatchdog();
            RendererInfo[] rendererInfos = null;
            try {
                if (mManagerCommon != null) {
                    rendererInfos = mManagerCommon.getRendererList();
                }
            } catch (Exception e) {
                LogUtil.e("Unable to read renderer list during startup timeout: " + e);
            }
            if (rendererInfos != null && !mStartupHandedOff) {
                for (RendererInfo rendererInfo : rendererInfos) {
                    if (isRendererReadyForStartup(rendererInfo)) {
                        // The UDN filter is cleared so onSsdpNotify accepts this renderer even
                        // when it is not the device expected at launch.
                        mExpectedDeviceUDN = null;
                        // Re-armed so that Setup opens on the next timeout if Home is not started.
                        mStartupHandedOff = true;
                        startStartupWatchdog();
                        onSsdpNotify(rendererInfo.getUdn(), true);
                        return;
                    }
                }
            }
            // INITIALIZING makes the next onBindService, after Setup returns, check the renderer
            // selected there instead of searching again.
            mStatus = INITIALIZING;
            Intent intent = Setup.createIntent(Startup.this, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_DEVICE_NOT_FOUND_INFO);
            startActivity(intent);
        }
    }

    /**
     * Stands in for AsyncTask. execute runs onPreExecute and doInBackground on a new single-thread
     * executor, then posts onPostExecute to the main looper. The status moves PENDING, RUNNING,
     * FINISHED, and onSsdpNotify reads it.
     */
    private class StartHomeAsyncTask {
        private RendererInfo info;
        private AsyncTask.Status status = AsyncTask.Status.PENDING;

        public AsyncTask.Status getStatus() {
            return status;
        }

        public void execute(RendererInfo rendererInfo) {
            info = rendererInfo;
            // A new executor is made per call; shutdown after submit lets the queued task finish
            // and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
            executor.shutdown();
        }

        /**
         * Runs on the executor thread. It removes the pending runnable and the watchdog so Setup
         * cannot open while Home is being started.
         */
        void onPreExecute() {
            cancelRunnableDelayed();
            cancelStartupWatchdog();
        }

        /**
         * Makes the renderer current in the manager, puts it in zone 1, and records it in
         * settings. It then resets HomeStatusHolder and flags a renderer change. INITIALIZED makes
         * the next onResume of this activity finish it.
         */
        boolean doInBackground(RendererInfo info) {
            mManagerCommon.setRenderer(info);
            info.setControlZone(1);
            SettingControl.getInstance().addRenderer(info);
            HomeStatusHolder.init();
            HomeStatusHolder.setIsChangeRenderer(true);
            mStatus = INITIALIZED;
            return Boolean.TRUE;
        }

        /**
         * Runs on the main thread. On TRUE it opens Home; otherwise it posts StartSetupRunnable
         * with no delay through executeRunnableDelayed.
         */
        void onPostExecute(Boolean result) {
            if (result.equals(Boolean.TRUE)) {
                startActivity(new Intent(Startup.this, Home.class));
            } else {
                executeRunnableDelayed(new StartSetupRunnable(), 0L);
            }
            status = AsyncTask.Status.FINISHED;
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Built when the runnable is constructed, bound to the main looper, so onPostExecute
             * runs on the UI thread whichever thread runs the task.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            private Boolean result;
            @Override
            public void run() {
                status = AsyncTask.Status.RUNNING;
                onPreExecute();
                result = doInBackground(info);
                handler.post(() -> onPostExecute(result));
            }
        }
    }

    /**
     * Demo opens Setup in demo mode for a result and sets INITIALIZING, so the rebind after Setup
     * checks the renderer. Exit just finishes.
     */
    private View.OnClickListener mOnConfirm = new View.OnClickListener() {
        public void onClick(View v) {

            SoundEffect.start(SoundEffect.CLICK);
            if (v == mSelectDemo) {
                // Demo Mode.
                mStatus = INITIALIZING;
                Intent intent = Setup.createIntent(Startup.this, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S12_DEMO_MODE);
                startActivityForResult(intent, Setup.SETUP_REQUEST);
            } else if (v == mSelectExit) {
                finish();
            }

        }
    };

    /**
     * Called when the service binds, and directly from onResume when it is already bound. With
     * Wi-Fi in CREATING it starts discovery; in INITIALIZING it goes to Home or shuts down.
     */
    @Override
    public void onBindService() {
        LogUtil.IN();
        mServiceAvailabled = true;
        if(mStatus == CREATING) {
            if(mManagerCommon != null) {
                mManagerCommon.setCommonSsdpListener(this);
            }
            setViewState();

            if (DMUtil.isWifiConnectedWithManager(getApplicationContext())) {
                final String target;
                String udn = null;
                if (isLaunchedUsingUrlScheme()) {
                    // Launched by URL Scheme.  Retrieve UDN from Intent.
                    udn = getIntent().getStringExtra("UDN");
                    // The "uuid:" prefix is removed only from strings longer than 6 characters,
                    // e.g. "uuid:1234" becomes "1234"; shorter values stay as they are.
                    if (udn != null && udn.length() > 6) {
                        if(udn.indexOf("uuid:") == 0) {
                            udn = udn.substring(5);
                        }
                    }
                    LogUtil.d("HEOS UDN = " + udn);

                } else {
                    // Launched by regular App icon.  Get UDN saved in ZONE1.
                    mUsedRendererInfos = mSettingControl.getUsedRendererList(1);
                    if(mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
                        udn = mUsedRendererInfos[0].getUdn();
                    }
                }

                // The target is either the bare UDN or the standard UPnP MediaRenderer device
                // type, and it is passed to searchTarget if no known renderer qualifies.
                if(udn != null) {
                    mExpectedDeviceUDN = udn;
                    target = udn;
                } else {
                    mExpectedDeviceUDN = null;
                    target = "urn:schemas-upnp-org:device:MediaRenderer:1";
                }

                // Off the main thread, renderers the manager already holds are checked first, so a
                // known device skips the search. The listener is cleared before the direct
                // onSsdpNotify call so search replies cannot start a second handoff.
                new Thread(() -> {
                    RendererInfo[] rendererList = mManagerCommon.getRendererList();
                    for (RendererInfo info : rendererList) {
                        if (mExpectedDeviceUDN != null) {
                            if (!info.getUdn().equals(mExpectedDeviceUDN)) {
                                continue;
                            }
                        }
                        if (isRendererReadyForStartup(info)) {
                            mManagerCommon.setCommonSsdpListener(null);
                            onSsdpNotify(info.getUdn(), true);
                            return;
                        }
                    }
                    mManagerCommon.searchTarget(target);
                }).start();
            }
        }
        else if (mStatus == INITIALIZING) {
            RendererInfo info = mManagerCommon.getRenderer();
            if (info != null && info.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY) {
                mStatus = INITIALIZED;
                startActivity(new Intent(Startup.this, Home.class));
            } else {
                LogUtil.d("Start : SET_UNUSED_RENDERER");
                stopService(new Intent(this, DlnaManagerService.class));
                finish();
            }
        }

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
     * Clearing the listener stops notifications arriving while the service is gone; onResume binds
     * again.
     */
    @Override
    public void onUnbindService() {
        LogUtil.IN();
        mServiceAvailabled = false;
       if(mManagerCommon != null){
            mManagerCommon.setCommonSsdpListener(null);
        }
    }

    /**
     * Called from search replies and directly from the bind-time scan and StartSetupRunnable. Only
     * alive notifications are handled, and the lookup, detail fetch and checks run on a new
     * thread.
     */
    @Override
    public void onSsdpNotify(final String udn, boolean isAlive) {
        LogUtil.d("SSDP Notify >>" + udn);
        if (isAlive) {
            if (mExpectedDeviceUDN != null && !mExpectedDeviceUDN.equals(udn)) {
                return;
            }
            // Only a RUNNING or FINISHED task stops the notification here. A task still PENDING,
            // created but not yet run on its executor, is caught where the launch is created.
            if (mStartHomeAsyncTask != null) {
                AsyncTask.Status status = mStartHomeAsyncTask.getStatus();
                if (status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.FINISHED) {
                    return;
                }
            }
            new Thread(() -> {
                RendererInfo info = mManagerCommon.getRendererByUdn(udn);
                if (info != null) {
                    // for LEGO AVRs, check Web API availability before HTTP discovery
                    if (!info.hasDatail()) {
                        // If the Web API check fails, the thread returns before the analytics
                        // block, so no NewDeviceInfo event is sent for this notification.
                        if (shouldCheckWebApiBeforeDetail(info) &&
                            !DMUtil.isAvrDeviceInfoReady(info)) {
                            return;
                        }
                        info = mManagerCommon.getRendererDetail(udn);
                    }
                    // getRendererDetail may return null; then the notification is dropped with no
                    // analytics event.
                    if(info == null) {
                        return;
                    }
                    RendererChecker.CheckResult result = RendererChecker.detectRenderer(getApplicationContext(), info);

                    // All three must hold before the renderer is accepted. Removing the listener
                    // stops further notifications from starting more threads for other devices.
                    if (info.hasDatail() && info.isSupported() && result == RendererChecker.CheckResult.Compatible) {
                        mManagerCommon.setCommonSsdpListener(null);

                        final String ipAddress = info.getIpAddress();
                        // Reads the device description port with DeviceDescriptionController on
                        // its own executor, then calls onPostExecute on that same thread, so the
                        // username fetch and the preference write stay off the UI thread.
                        class GetUserNameAsyncTask {
                            int portNumber;
                            class AsyncRunnable implements Runnable {
                                final Handler handler = new Handler(Looper.getMainLooper());

                                @Override
                                public void run() {
                                    try {
                                        portNumber = doInBackground();
                                    } catch (NumberFormatException e) {
                                        LogUtil.e("Unable to read device description port: " + e);
                                        return;
                                    }
                                    onPostExecute(portNumber);
                                }
                            }
                            public void execute() {
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                executor.submit(new GetUserNameAsyncTask.AsyncRunnable());
                                executor.shutdown();
                            }

                            int doInBackground() {
                                // parseInt throws on a non-numeric or null port string. The
                                // runnable logs the exception, and onPostExecute does not run.
                                return Integer.parseInt(DeviceDescriptionController.sharedInstance().getDeviceDescriptionPortNo(ipAddress));
                            }

                            void onPostExecute(int portNum) {
                                LogUtil.d("portNum" + portNum);
                                String userName = DMUtil.getHeosAccountUsername(ipAddress, portNum);
                                AppPreferences.setHeosUsername(getApplicationContext(), userName);
                                LogUtil.d("username SPREF: " + AppPreferences.getHeosUsername(getApplicationContext()));
                            }
                        }// end of class GetUserNameAsyncTask

                        // With a Web API port of 0, the port is read asynchronously from the
                        // device description; otherwise the username is fetched on this thread
                        // with the fixed value 1255 in the port position.
                        if (info.getWebAPIPort() == 0 ){
                            new GetUserNameAsyncTask().execute();
                        } else {
                            String userName = DMUtil.getHeosAccountUsername(info.getIpAddress(), 1255);
                            AppPreferences.setHeosUsername(getApplicationContext(), userName);
                            LogUtil.d("username SPREF: " + AppPreferences.getHeosUsername(getApplicationContext()));
                        }

                        // When the check reports the mode as on, no Home launch is created here,
                        // and the watchdog armed in onResume decides what opens next.
                        boolean isAVRRemoteAppDisabled = DMUtil.isAVRRemoteAppCIMode(info.getIpAddress());
                        LogUtil.d("CIMODE @AUTOCONNECTION isAVRRemoteAppDisabled" + isAVRRemoteAppDisabled);
                        if (!isAVRRemoteAppDisabled) {
                            // Several notification threads can reach this point at once. The lock
                            // with the null check lets only the first create and start the launch,
                            // which the status check above cannot catch while a task is still
                            // PENDING.
                            synchronized (Startup.this) {
                                if (mStartHomeAsyncTask == null) {
                                    mStartHomeAsyncTask = new StartHomeAsyncTask();
                                    mStartHomeAsyncTask.execute(info);
                                }
                            }
                        }

                        // Maps the discovery scheme to an analytics label; any value not listed
                        // keeps "unknown".
                        String scheme = "unknown";
                        switch (info.getDiscoveryScheme()) {
                            case LEGACY_STACK: {
                                scheme = "via_legacy_stack";
                                break;
                            }
                            case SDK: {
                                scheme = "via_sdk";
                                break;
                            }
                            case BONJOUR: {
                                scheme = "via_bonjour";
                                break;
                            }
                        }
                        LogUtil.d("Discovered scheme = " + scheme + ", Model = " + info.getDescriptionModelName());
                        String discoveredCondition = mExpectedDeviceUDN == null ? "different_device" : "previous_connected_device";
                        FirebaseAnalyticsModel.setGAmodelName(info.getDescriptionModelName());
                        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_DeviceDiscovered, discoveredCondition, scheme, 0);
                    }
                }

                //Send old/new event only if no specific target is used for discovery
                if (mExpectedDeviceUDN == null){

                    // Runs for every notification that gets this far with no expected UDN. It
                    // reports "success" whenever the renderer lookup returned an entry, even one
                    // that failed the compatibility checks, and "fail" only when getRendererByUdn
                    // returned null.
                    FirebaseAnalyticsModel.setGAmodelName("unknown");
                    String status = "fail";
                    if (info != null) {
                        FirebaseAnalyticsModel.setGAmodelName(info.getDescriptionModelName());
                        status = "success";
                    }
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_NewDeviceInfo, status, "", 0);
                }
            }).start();
        }
    }

    /**
     * True only for a LEGO AVR whose details are not loaded yet; every other renderer skips the
     * Web API check.
     */
    private boolean shouldCheckWebApiBeforeDetail(RendererInfo info) {
        return info != null && !info.hasDatail() && info.isLEGOAVR();
    }

    /**
     * Null gives false. A renderer that needs no Web API check is ready at once; otherwise
     * DMUtil.isAvrDeviceInfoReady decides.
     */
    private boolean isRendererReadyForStartup(RendererInfo info) {
        return info != null &&
            (!shouldCheckWebApiBeforeDetail(info) || DMUtil.isAvrDeviceInfoReady(info));
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before startService leaves mManagerCommon null, which onResume and onDestroy
        // both test before acting.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { // To avoid opening twice.
            finish();
            return;
        }
        LogUtil.IN();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // The sound players are handed to SoundEffect, which the button listener uses for its
        // click sound.
        MediaPlayer flickMp = MediaPlayer.create(getApplicationContext(), R.raw.flick);
        MediaPlayer clickMp = MediaPlayer.create(getApplicationContext(), R.raw.click);
        SoundEffect.setFlickEffect(flickMp);
        SoundEffect.setClickEffect(clickMp);

        // Must run before onResume, which returns early without binding while mManagerCommon is
        // null.
        startService();

        setContentView();
        getViewInstance();
        setSplashImage();
        // Applies the top and bottom insets of the system bars and display cutout as margins on
        // the splash view, so it is laid out clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splash), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars() |
                WindowInsetsCompat.Type.displayCutout());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = insets.top;
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            return windowInsets;
        });

        if (mSettingControl == null) {
            mSettingControl = SettingControl.getInstance(this.getApplicationContext());
        }

        // Read here only for logging; onBindService reads the list again when it picks the target.
        mUsedRendererInfos = mSettingControl.getUsedRendererList(1);
        if (mUsedRendererInfos != null) {
            for (int i = 0; i < mUsedRendererInfos.length; i++) {
                LogUtil.d("mUsedRendererInfos["  );
                LogUtil.d("    udn        : " + mUsedRendererInfos[i].getUdn());
                LogUtil.d("    name       : " + mUsedRendererInfos[i].getFriendlyName());
                LogUtil.d("    model type : " + mUsedRendererInfos[i].getModelType());
                LogUtil.d("    model      : " + mUsedRendererInfos[i].getModelName());
                LogUtil.d("    inducing   : " + mUsedRendererInfos[i].getInducing());
            }
        }
        if(mDialogManager == null) {
            mDialogManager = new DialogManager(this);
        }
    }

    /**
     * True only for an ACTION_VIEW intent whose data URI string exactly equals the app's URL
     * scheme string; any extra path or query fails the comparison.
     */
    private boolean isLaunchedUsingUrlScheme() {
        boolean isLaunchedForUrlScheme = false;
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            if (uri != null && uri.toString().equals(RemoteApp.getUrlRemoteAppUrlScheme())) {
                isLaunchedForUrlScheme = true;
                LogUtil.d("Launched Info,  Uri : " + uri);
            }
        }
        return isLaunchedForUrlScheme;
    }

    private void getViewInstance(){
        mSplash = findViewById(R.id.splash);
        mLayoutProgress = (LinearLayout) findViewById(R.id.start_progress);
        mLayoutDemoSelect = (LinearLayout) findViewById(R.id.demo_select);

        mSelectDemo = (Button) findViewById(R.id.demo_select_demo);
        mSelectExit = (Button) findViewById(R.id.demo_select_exit);
    }

    /**
     * Replaces mRunnable without removing the earlier one, so cancelRunnableDelayed can only
     * cancel the latest post.
     */
    private void executeRunnableDelayed(Runnable runnable, long delay) {
        mRunnable = runnable;
        mHandler.postDelayed(mRunnable, delay);
    }

    private void cancelRunnableDelayed() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Cancelling first keeps repeated onResume calls from stacking watchdogs; the timeout always
     * counts from the last arm.
     */
    private void startStartupWatchdog() {
        cancelStartupWatchdog();
        mHandler.postDelayed(mStartupWatchdog, PROGRESS_CLOSE_DELAYED_TIME);
    }

    private void cancelStartupWatchdog() {
        mHandler.removeCallbacks(mStartupWatchdog);
    }

    /**
     * A failure of startForegroundService is only logged; the manager object is still created, and
     * binding in onResume decides what happens next. The current thread is renamed "UI".
     */
    private void startService() {
        Intent service = new Intent(this, DlnaManagerService.class);
        try {
            startForegroundService(service);
        } catch (Exception e) {
            LogUtil.e("Unable to start DlnaManagerService: " + e);
        }
        mManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
        Thread.currentThread().setName("UI");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.IN();
        isStartupActive = true;
        // Both early states arm the watchdog. A false bind result is only logged and left to the
        // watchdog, while a bind exception opens Setup at once.
        if(mStatus == CREATING || mStatus == INITIALIZING) {
            startStartupWatchdog();
            if (mManagerCommon == null) {
                return;
            }
            if(mServiceAvailabled == false) {
                try {
                    boolean bound = mManagerCommon.bindService();
                    if (!bound) {
                        LogUtil.e("Unable to bind DlnaManagerService");
                    }
                } catch (Exception e) {
                    LogUtil.e("Exception binding DlnaManagerService: " + e);
                    new StartSetupRunnable().run();
                }
            } else {
                onBindService();
            }
        } else if (mStatus == INITIALIZED) {
            stopService(new Intent(this, DlnaManagerService.class));
            finish();
        }
    }

    /**
     * Stops both timers before unbinding so neither fires while the activity is paused; onResume
     * arms the watchdog again.
     */
    @Override
    public void onPause() {
        LogUtil.IN();
        isStartupActive = false;
        onPaused();
        cancelRunnableDelayed();
        cancelStartupWatchdog();
        if(mDialogManager != null){
            mDialogManager.dismissDialog();
        }
        if(mManagerCommon != null && mServiceAvailabled) {
            mManagerCommon.unbindService();
        }

        mLayoutProgress.setVisibility(View.INVISIBLE);
        mLayoutDemoSelect.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    /**
     * Stops the service only when onCreate got as far as creating the manager.
     */
    @Override
    public void onDestroy() {
        LogUtil.IN();
        if (mManagerCommon != null) {
            stopService(new Intent(this, DlnaManagerService.class));
        }
        NotificationStatusBar nsb = new NotificationStatusBar(getApplicationContext());
        nsb.dismissAllNotifications();

        super.onDestroy();
        // Ends the whole app process after this activity is destroyed, including any other
        // activities in it, unless this instance closed early as a duplicate.
        if (mManagerCommon != null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Reapplies the splash background after the orientation handling in the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeOrientation();
        setSplashImage();
    }

    @Override
    public void onConnectionTimeout(int code) {
        super.onConnectionTimeout(code);
        findViewById(R.id.start_progress).setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates the main layout again for the new orientation.
     */
    @Override
    public void doChangeOrientataion() {
        setContentView();
    }

    private void setContentView() {
        setContentView(R.layout.main);
    }

    /**
     * Checked in order, so a package name containing both "AVR" and "HiFi" gets the AVR image, and
     * a name with neither falls back to AVR.
     */
    private void setSplashImage() {
        String packageName = getPackageName();
        if (mSplash != null) {
            if (packageName.contains("AVR")) {
                mSplash.setBackgroundResource(RemoteApp.SPLASH_IMAGE_ID_AVR);
            } else if (packageName.contains("HiFi")) {
                mSplash.setBackgroundResource(RemoteApp.SPLASH_IMAGE_ID_HIFI);
            } else {
                mSplash.setBackgroundResource(RemoteApp.SPLASH_IMAGE_ID_AVR);
            }
        }
    }

    /**
     * Drops the button listeners before views are rearranged; setViewState sets them again
     * afterwards.
     */
    private void clearViewState(){
        mSelectDemo.setOnClickListener(null);
        mSelectExit.setOnClickListener(null);
    }

    /**
     * Does nothing until the service is bound. Without Wi-Fi it shows demo select and wires both
     * buttons; with Wi-Fi it shows the progress layout.
     */
    private void setViewState() {
        
        if(mServiceAvailabled == true){
            if (!DMUtil.isWifiConnectedWithManager(getApplicationContext())) {
                /* Show Demo Select */
                mLayoutDemoSelect.setVisibility(View.VISIBLE);

                /* Menu */
                mSelectDemo.setOnClickListener(mOnConfirm);
                mSelectExit.setOnClickListener(mOnConfirm);
            } else {
                mLayoutProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        clearViewState();
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        // View references are fetched again first because rearranging replaces the views they
        // pointed to.
        getViewInstance();
        super.onPostViewRearrange(states);
        setViewState();
    }

    // for ssdp response
    public static RendererInfo selectAvailableRenderer(Context context, RendererInfo[] rendererInfos) {
        // Returns the compatible renderer with the highest priority, or null for a null array or
        // when none is compatible. Example: compatible priorities 1, 3, 3 give index 1, since the
        // strict comparison keeps the earlier of equal priorities. PRIORITY_HIGH ends the scan at
        // once.
        RendererInfo rendererInfo = null;
        if(rendererInfos != null) {
            int index = -1;
            int maxPriority = -1;
            for (int i = 0; i < rendererInfos.length; ++i) {
                if (RendererChecker.detectRenderer(context, rendererInfos[i]) == RendererChecker.CheckResult.Compatible) {
                    int priority = rendererInfos[i].getPriority();
                    if (maxPriority < priority) {
                        index = i;
                        if (priority == RendererInfo.PRIORITY_HIGH) {
                            break;
                        }
                        maxPriority = priority;
                    }
                }
            }
            if (index >= 0) {
                rendererInfo = rendererInfos[index];
            }
        }
        return rendererInfo;
    }

}
