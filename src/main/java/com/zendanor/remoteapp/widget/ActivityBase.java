/*
 * Base activity that fixes the screen orientation when the setting forbids rotation, saves the
 * Wi-Fi SSID on every pause, and wires a locked left-menu drawer to a menu button, a zone icon and
 * a volume-balloon flag. A reload of renderer details runs on a background thread behind a
 * progress dialog and then posts one of three caller-supplied runnables to the main thread. The
 * mCheckDMRDetailReloadTask field holds at most one task. Starting a new task cancels the old one,
 * and completing or cancelling clears the field. Volume keys go to the home screen's volume
 * control when one of its volume layouts is visible, and the drawer state decides whether the
 * volume balloon is shown.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.menu.fragment.LeftMenuFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.ZoneSelectIcon;

/**
 * Common class.
 * 
 */
public class ActivityBase extends FragmentActivity {

    /** Left menu. */
    protected DrawerLayout mMenuLeftSide;

    /** Left menu view. */
    protected View mLeftSideView;

    /** Left menu Fragment. */
    protected LeftMenuFragment mLeftMenuFragment;

    /**
     * The one reload task in flight, or null. It is set only by executeCheckDMRDetailReloadTask
     * and cleared by cancelCheckDMRDetailReloadTask or when the task completes.
     */
    private CheckDMRDetailReloadTask mCheckDMRDetailReloadTask;

    /**
     * Created when the activity is constructed, so it uses the main thread's looper and the result
     * runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /** Custom menu button. */
    private CommonMenuButton mMenuButton;

    /** Zone select icon. */
    private ZoneSelectIcon mZoneSelectIcon = null;

    /** Volume balloon display flag. */
    private boolean mShowVolumeBalloon = true;

    /** Progress Dialog. */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation from settings is applied only when rotation is disabled; otherwise the
        // system's default orientation handling stays in effect.
        if (isEnableChangeScreenOrientation() == false) {
            setRequestedOrientation(SettingControl.getFixedScreenOrientation(this));
        }
        EdgeToEdge.enable(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SSID is saved on each pause. Nothing is written when getConnectionInfo returns null,
        // and the last saved value is kept.
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if (info != null) {
            AppPreferences.setLastSSID(getApplicationContext(), info.getSSID());
        }
    }

    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // Any earlier dialog is dismissed first, so repeated calls leave only one shown. No new
        // dialog is created once the activity is finishing.
        dismissProgressDialog();
        if (!isFinishing()) {
            mProgressDialog = new TransparentProgressDialog(this);
            mProgressDialog.show();
        }
    }

    /**
     * Dismiss the progress dialog.
     */
    private void dismissProgressDialog() {
        try {
            // A destroyed activity's dialog is left alone. The reference is cleared only after a
            // showing dialog is dismissed, and any exception from dismissing is ignored.
            if (isDestroyed()) {
            } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Change screen orientation state acquisition.
     * 
     * @return Settings of the screen orientation
     */
    protected boolean isEnableChangeScreenOrientation() {
        return SettingControl.isEnableChangeScreenOrientation(this);
    }

    /** Reload DMR information task class. */
    class CheckDMRDetailReloadTask extends AsyncTask<Void, Void, Integer> {
        /** Manager class. */
        DlnaManagerCommon mManager;

        /** Data of DMR. */
        RendererInfo mRenderer;

        /** Process to be executed when there is information change runnable. */
        Runnable mChangeRunnable;

        /** Process to be executed when there is no runnable information change. */
        Runnable mSameRunnable;

        /** Process to be executed in the event of an error runnable. */
        Runnable mErrorRunnable;

        CheckDMRDetailReloadTask(DlnaManagerCommon manager, RendererInfo renderer, Runnable changeRunnable, Runnable sameRunnable,
                Runnable errorRunnable) {
            mManager = manager;
            mRenderer = renderer;
            mChangeRunnable = changeRunnable;
            mSameRunnable = sameRunnable;
            mErrorRunnable = errorRunnable;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The default result reports "no DMR", and it is returned unchanged when the renderer
            // or the manager is null.
            int result = DlnaManagerService.RELOAD_RENDERERDETAIL_ERROR_NODMR;
            if (mRenderer == null || mManager == null) {

            } else {
                String udn = mRenderer.getUdn();
                // The renderer decides whether a reload is needed. When it returns false, "not
                // changed" is reported without calling the manager, so the same-runnable runs.
                boolean flg = mRenderer.getReloadDeviceInfo(getApplicationContext());
                if (flg) {

                    result = mManager.reloadRendererDetail(udn);
                    LogUtil.d("reloadRendererDetail ret : " + result);
                } else {
                    result = DlnaManagerService.RELOAD_RENDERERDETAIL_OK_NOCHNAGED;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is closed before the cancellation check, so a cancelled task still
            // removes its spinner.
            dismissProgressDialog();

            if (isCancelled()) {
                LogUtil.d("cancelled");
                return;
            }

            Runnable r = null;
            // Both error codes map to the error runnable. Any unknown code leaves r null, so no
            // callback runs, but the task slot is still cleared below.
            switch (result) {
            case DlnaManagerService.RELOAD_RENDERERDETAIL_OK_CHNAGED:
                r = mChangeRunnable;
                break;
            case DlnaManagerService.RELOAD_RENDERERDETAIL_OK_NOCHNAGED:
                r = mSameRunnable;
                break;
            case DlnaManagerService.RELOAD_RENDERERDETAIL_ERROR_NODMR:
            case DlnaManagerService.RELOAD_RENDERERDETAIL_ERROR_NG:
                r = mErrorRunnable;
                break;
            default:
                r = null;
                break;
            }

            if (isCancelled()) {
                LogUtil.d("cancelled");
                return;
            }

            if (r != null) {
                // The runnable is posted rather than called directly, so it runs after
                // onPostExecute returns. A null runnable from the caller is skipped.
                mHandler.post(r);
            }
            super.onPostExecute(result);
            mCheckDMRDetailReloadTask = null;

        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled");

            // This dismisses the dialog on the cancel path, because a cancelled task returns
            // before reaching any callback. A task that has been replaced leaves the dialog to
            // the newer task.
            if (mCheckDMRDetailReloadTask == null || mCheckDMRDetailReloadTask == this) {
                dismissProgressDialog();
            }

            super.onCancelled();
        }
    }

    /**
     * Execute CheckDMRDetailReloadTask.
     * 
     * @param mgr
     *            DLNA manager
     * @param renderer
     *            Information of the renderer unit
     * @param changeRunnable
     *            Process to be executed when there is information change runnable
     * @param sameRunnable
     *            Process to be executed when there is no runnable information change
     * @param errorRunnable
     *            Process to be executed in the event of an error runnable
     */
    public void executeCheckDMRDetailReloadTask(DlnaManagerCommon mgr, RendererInfo renderer, Runnable changeRunnable,
            Runnable sameRunnable, Runnable errorRunnable) {
        LogUtil.IN();
        // Any earlier task is cancelled first, so only the newest request's callbacks can fire.
        cancelCheckDMRDetailReloadTask();
        mCheckDMRDetailReloadTask = new CheckDMRDetailReloadTask(mgr, renderer, changeRunnable, sameRunnable, errorRunnable);
        // The thread-pool executor runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        mCheckDMRDetailReloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancel the CheckDMRDetailReloadTask.
     * 
     * @return TRUE when running the FALSE when there is no task.
     */
    public boolean cancelCheckDMRDetailReloadTask() {
        LogUtil.IN();
        if (mCheckDMRDetailReloadTask != null) {
            // cancel(true) may interrupt the background thread. AsyncTask then calls onCancelled
            // instead of onPostExecute, so none of the runnables are posted.
            mCheckDMRDetailReloadTask.cancel(true);
            mCheckDMRDetailReloadTask = null;
            return true;
        }
        return false;
    }

    /**
     * Set up the left menu drawer.
     */
    protected void setLeftMenu() {
        // These lookups depend on the subclass layout. mZoneSelectIcon stays null if the layout
        // has no zone_select view, and the callbacks below check for that.
        mMenuLeftSide = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftSideView = findViewById(R.id.left_drawer);
        mZoneSelectIcon = (ZoneSelectIcon) findViewById(R.id.zone_select);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, /* host Activity */
                mMenuLeftSide, /* DrawerLayout object */
                R.drawable.navbar_icon_menu, /* nav drawer image to replace 'Up' caret */
                R.string.wd_menu, /* "open drawer" description for accessibility */
                R.string.wd_menu /* "close drawer" description for accessibility */
        ) {
            // On close, the button is shown unselected, the zone icon is enabled again, and
            // dispatchKeyEvent may show the volume balloon again.
            @Override
            public void onDrawerClosed(View drawerView) {
                if (mMenuButton != null) {
                    mMenuButton.setPressed(false);
                    mMenuButton.setSelected(false);
                }
                if (mZoneSelectIcon != null) {
                    mZoneSelectIcon.setEnabled(true);
                }
                mShowVolumeBalloon = true;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (mMenuButton != null) {
                    mMenuButton.setPressed(false);
                    mMenuButton.setSelected(true);
                }
                if (mZoneSelectIcon != null) {
                    mZoneSelectIcon.setEnabled(false);
                }
                mShowVolumeBalloon = false;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (mMenuButton != null) {
                    mMenuButton.setPressed(true);
                    mMenuButton.setSelected(true);
                }
                if (mZoneSelectIcon != null) {
                    mZoneSelectIcon.setEnabled(false);
                }
                mShowVolumeBalloon = false;
            }
        };

        if (mMenuLeftSide != null) {
            mMenuLeftSide.setDrawerListener(toggle);
        }

        if (mMenuButton != null) {
            // setMenuButton also passes these views, so the button gets the drawer whichever of
            // the two methods is called last.
            mMenuButton.setMenuViews(mMenuLeftSide, mLeftSideView);
        }

        // While locked closed, the user cannot swipe the drawer open, but openLeftMenu can still
        // open it from code.
        mMenuLeftSide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mLeftMenuFragment = new LeftMenuFragment();
        // A new fragment is added on every call, so this method is meant to run once per activity.
        getSupportFragmentManager().beginTransaction().add(R.id.left_drawer, mLeftMenuFragment).commit();
    }

    /**
     * Set the current menu.
     * 
     * @param menuid
     *            ID of the menu
     */
    protected void setCurrentMenu(int menuid) {
        if (mLeftMenuFragment != null) {
            mLeftMenuFragment.setCurrentMenu(menuid);
        }
    }

    /**
     * Set the menu button.
     * 
     * @param button
     *            Menu button
     */
    protected void setMenuButton(CommonMenuButton button) {
        mMenuButton = button;
        if (mMenuButton != null) {
            mMenuButton.setMenuViews(mMenuLeftSide, mLeftSideView);
        }
    }

    /**
     * Open the menu on the left side.
     */
    protected void openLeftMenu() {
        // The button is preferred so that its own open state stays in step with the drawer. The
        // drawer is used directly only when no button is set.
        if (mMenuButton != null) {
            mMenuButton.openMenu();
        } else if (mMenuLeftSide != null && mLeftSideView != null) {
            if (!mMenuLeftSide.isDrawerOpen(mLeftSideView)) {
                mMenuLeftSide.openDrawer(mLeftSideView);
            }
        }
    }

    /**
     * Close the menu on the left side.
     */
    protected void closeLeftMenu() {
        if (mMenuButton != null) {
            // Closing directly happens only when the drawer is open, so a Back press with the menu
            // already closed does nothing here.
            mMenuButton.closeMenu();
        } else if (mMenuLeftSide != null && mLeftSideView != null) {
            if (mMenuLeftSide.isDrawerOpen(mLeftSideView)) {
                mMenuLeftSide.closeDrawer(mLeftSideView);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.IN();
        boolean result = false;
        // Volume keys are kept from the superclass at this point. They reach it only through the
        // fallback branches below, so each volume event is dispatched to it at most once.
        if (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
            result = super.dispatchKeyEvent(event);
        }

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        boolean showAmplifierVolume = false;
        boolean showNormalVolume = false;
        // Volume routing depends on the home screen's layouts, not this activity's. If no home
        // screen is registered, both flags stay false and volume keys fall through to the
        // superclass.
        HomeScreen refActivity = EventRelayListener.getHomeScreen();
        if (refActivity != null) {
            if (refActivity.findViewById(R.id.volumecontrol_amplifer_layout) != null) {
                showAmplifierVolume = (refActivity.findViewById(R.id.volumecontrol_amplifer_layout).getVisibility() == View.VISIBLE);
            }
            if (refActivity.findViewById(R.id.volumecontrol_relativelayout) != null) {
                showNormalVolume = (refActivity.findViewById(R.id.volumecontrol_relativelayout).getVisibility() == View.VISIBLE);
            }
        }
        switch (keyCode) {

        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // On key down, the normal volume control takes priority over the amplifier control.
            // For example, when the drawer is sliding and the normal layout is visible,
            // onVolumeDownFromHardwareKey(false) runs without a balloon and true is returned.
            if (action == KeyEvent.ACTION_DOWN) {
                if (showNormalVolume) {
                    EventRelayListener.getVolumeControl().onVolumeDownFromHardwareKey(mShowVolumeBalloon);
                    return true;
                } else if (showAmplifierVolume) {
                    EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (showAmplifierVolume) {
                    EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }

        case KeyEvent.KEYCODE_VOLUME_UP:
            // Volume up mirrors volume down. Normal volume on key down, the amplifier on both
            // actions, and the superclass otherwise.
            if (action == KeyEvent.ACTION_DOWN) {
                if (showNormalVolume) {
                    EventRelayListener.getVolumeControl().onVolumeUpFromHardwareKey(mShowVolumeBalloon);
                    return true;
                } else if (showAmplifierVolume) {
                    EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (showAmplifierVolume) {
                    EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }

        case KeyEvent.KEYCODE_BACK:
            // Back closes the menu on key down only. The event has already gone to the superclass
            // above, so its result is returned as well.
            if (action == KeyEvent.ACTION_DOWN) {
                closeLeftMenu();
            }
            break;

        default:
            break;
        }

        return result;
    }
}
