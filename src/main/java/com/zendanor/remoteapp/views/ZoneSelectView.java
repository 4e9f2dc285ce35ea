/*
 * Builds the zone-selection list from the current renderer, adding an all-zone bar for mute and
 * power. refresh(DlnaManagerCommon) inflates one ZoneInfo row per enabled zone, each with a
 * power-off overlay, then sets the mute controls' visibility and greying from the rows' power and
 * volume. Taps on a row or its overlay are forwarded to the OnListener set by the owner. All-zone
 * power runs as background tasks held in mPowerTask or mNetworkStandbyAsyncTask; while either is
 * set, further power commands are ignored, and onPaused cancels both. Power and status
 * notifications update the row whose zone number matches.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PowerAsyncTask;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Zone選択ビュー.
 */
public class ZoneSelectView extends CommonRelativeLayout implements View.OnClickListener {
    private LinearLayoutEx mMultiZoneContainer;

    private View mAllZoneBar;
    private View mAllMuteView;
    private View mMuteViewGrayedout;
    private ImageView mAllMuteOn;
    private ImageView mAllMuteOff;
    private ImageView mAllPowerOn;
    private ImageView mAllPowerOff;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private OnListener mListener;
    private Activity mRootActivity;
    private PowerAsyncTask mPowerTask;
    private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;
    /**
     * Power value of the last all-zone power request, or -1 after the power-on blink timer clears
     * it; the task listener uses it to treat power-on differently.
     */
    private int mPendingAllZonePower = -1;
    private boolean mIsAllZonePowerBlinking;
    /**
     * Kept so stopAllZonePowerBlink can remove the pending toggle from mHandler.
     */
    private Runnable mAllZonePowerBlinkRunnable;
    private static final int ALL_ZONE_POWER_BLINK_INTERVAL = 500;
    /**
     * Example: toggling every 500 ms over 8000 ms gives 16 alpha changes before the timer posted
     * in onStart ends the blink.
     */
    private static final int BLINK_TIME = 8000;

    /**
     * Rows currently in mMultiZoneContainer, in zone order, with disabled zones left out; cleared
     * and rebuilt on every refresh.
     */
    private final ArrayList<ZoneInfo> mZoneInfoList = new ArrayList<>();

    /**
     * Maps zones 1 to 4 to fixed view ids for their rows.
     */
    private static HashMap<Integer, Integer> sZoneInfoIdMap = new HashMap<>();

    /**
     * Bound to the looper of the thread that constructs the view; the blink runnables are posted
     * here.
     */
    private final Handler mHandler = new Handler();

    static {
        sZoneInfoIdMap.put(1, R.id.zoneinfo_multi_1);
        sZoneInfoIdMap.put(2, R.id.zoneinfo_multi_2);
        sZoneInfoIdMap.put(3, R.id.zoneinfo_multi_3);
        sZoneInfoIdMap.put(4, R.id.zoneinfo_multi_4);
    }

    public ZoneSelectView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoneSelectView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnListener(final OnListener listener) {
        mListener = listener;
    }

    @Override
    public void onPaused() {
        // Cancelling and clearing both tasks lets isPowerTaskRunning report idle after a resume,
        // and stopping the blink removes its pending runnable.
        if (mNetworkStandbyAsyncTask != null) {
            mNetworkStandbyAsyncTask.cansel();
            mNetworkStandbyAsyncTask = null;
        }
        if (mPowerTask != null) {
            mPowerTask.cancel(true);
            mPowerTask = null;
        }
        stopAllZonePowerBlink();
        super.onPaused();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        mMultiZoneContainer = (LinearLayoutEx)findViewById(R.id.multizone_container);
        mAllZoneBar = (RelativeLayoutEx)findViewById(R.id.all_zone_ctl_bar);
        mAllMuteView = (LinearLayoutEx)findViewById(R.id.all_zone_mute);
        mAllMuteOn = (ImageView)findViewById(R.id.all_zone_mute_on);
        mAllMuteOn.setOnClickListener(this);

        mAllMuteOff = (ImageView)findViewById(R.id.all_zone_mute_off);
        mAllMuteOff.setOnClickListener(this);

        mAllPowerOn = (ImageView)findViewById(R.id.all_zone_power_on);
        mAllPowerOn.setOnClickListener(this);

        mAllPowerOff = (ImageView)findViewById(R.id.all_zone_power_off);
        mAllPowerOff.setOnClickListener(this);

        mMuteViewGrayedout = findViewById(R.id.all_zone_mute_greyout);
    }

    @Override
    public void refresh(final DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        mDlnaManagerCommon = dlnaManager;

        final RendererInfo rendererInfo = dlnaManager.getRenderer();
        // With no renderer the method returns before touching any views, so the previous rows stay
        // on screen.
        if (rendererInfo == null) {
            return;
        }

        createZoneInfos(rendererInfo);
        setAllMuteVisibility();
        setAllMutegrayedOutVisibility();
    }

    private void createZoneInfos(final RendererInfo rendererInfo) {
        // Container and list are cleared together so they always hold the same rows.
        mMultiZoneContainer.removeAllViews();
        mZoneInfoList.clear();

        // 一つでも無効なZoneがあれば全Zone操作バーを表示しない
        boolean isAllZoneEnabled = true;
        final SettingControl settingControl = SettingControl.getInstance(this.getContext());
        final Map<Integer, Integer> zoneSettings = settingControl.getZoneSettings(rendererInfo);
        final int controlZone = rendererInfo.getControlZone();
        final int zoneCount = rendererInfo.getZoneCount();
        for (int zone = 1; zone <= zoneCount; zone++) {
            // A setting of 0 marks a zone disabled: it gets no row and hides the all-zone bar.
            // Example: zones 1 and 3 enabled and zone 2 at 0 give two rows and a GONE bar.
            if (zoneSettings.get(zone) == 0) {
                isAllZoneEnabled = false;
                continue;
            }

            // ZoneInfoをセットする
            final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against this view for layout parameters but not attached, because it is
            // added to the container below.
            final ZoneInfo zoneInfoView = (ZoneInfo)inflater.inflate(R.layout.zoneinfo_multi, this, false);
            // Zones 1 to 4 get their mapped ids; any other zone gets 0.
            zoneInfoView.setId(getZoneInfoId(zone));
            zoneInfoView.setCurrentZone(zone);
            zoneInfoView.setRootActivity(mRootActivity);

            final ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
            // A missing status stops building: this zone and all later ones get no row, and the
            // all-zone bar visibility is not set on this call.
            if (zoneStatus == null) {
                LogUtil.w("ZoneStatus[" + zone + "] is null");
                return;
            }
            zoneInfoView.setZoneStatus(zoneStatus);
            // Only the renderer's control zone starts checked.
            zoneInfoView.setChecked((zone == controlZone));
            zoneInfoView.setClickable(true);

            zoneInfoView.setListener(new ZoneInfo.OnListener() {
                @Override
                public void onSelected(int zone) {
                    LogUtil.d("onSelected zone:"+zone);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,"Zone Select", "Change View",zone);
                    if (mListener != null) {
                        mListener.onSelected(zone);
                    }

                }

                @Override
                public void gotoDeviceList() {
                    if (mListener != null) {
                        mListener.gotoDeviceList();
                    }
                }
            });
            mMultiZoneContainer.addView(zoneInfoView);

            // The overlay covers the row while the zone is not on; tapping it still selects the
            // zone.
            final ZonePowerOff zoneInfoPowerOff = zoneInfoView.findViewById(R.id.poweroff_screen);
            zoneInfoPowerOff.setCurrentZone(zone);
            zoneInfoPowerOff.setViewZoneText(zoneStatus.getName());
            zoneInfoPowerOff.setListener(new ZonePowerOff.OnListener() {
                @Override
                public void onSelected(int zone) {
                    LogUtil.d("onSelected zone:"+zone);
                    if (mListener != null) {
                        mListener.onSelected(zone);
                    }
                }
            });

            final int power = zoneStatus.getPower();
            // Only POWER_ON hides the overlay; every other power value shows it.
            if (power == HomeControl.POWER_ON) {
                zoneInfoPowerOff.setVisibility(View.INVISIBLE);
            } else {
                zoneInfoPowerOff.setVisibility(View.VISIBLE);
            }

            mZoneInfoList.add(zoneInfoView);
        }
        if(isAllZoneEnabled){
            mAllZoneBar.setVisibility(VISIBLE);
        }else{
            mAllZoneBar.setVisibility(GONE);
        }
    }

    private void setAllMuteVisibility() {
        // The all-mute control shows if any row is powered on; with no powered rows, or no rows at
        // all, it is hidden.
        boolean isAllSpeakerPowerOff = true;
        for (ZoneInfo zoneInfo: mZoneInfoList) {
            if (zoneInfo.getPower() == HomeControl.POWER_ON) {
                isAllSpeakerPowerOff = false;
                mAllMuteView.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (isAllSpeakerPowerOff) {
            mAllMuteView.setVisibility(View.INVISIBLE);
        }
    }

    private void setAllMutegrayedOutVisibility() {
        boolean  mIsAllZoneOff= false;

        for (ZoneInfo zoneInfo: mZoneInfoList) {
            // Greyed out if any row has an empty volume or the shared mute-grey flag is set; with
            // no rows the loop never runs, so the grey-out is hidden.
            if (zoneInfo.getVolume() == VolumeStatus.VOLUME_EMPTY || EventRelayListener.getVolumeControl().isMuteGrayed ) {
                mIsAllZoneOff = true;
                mMuteViewGrayedout.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (!mIsAllZoneOff) {
            mMuteViewGrayedout.setVisibility(View.INVISIBLE);
        }

    }

    private static int getZoneInfoId(final int zone){
        int ret = 0;
        // Example: zone 5 is not in the map, so 0 is returned.
        if(sZoneInfoIdMap.containsKey(zone)){
            ret = sZoneInfoIdMap.get(zone);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAllMuteOn)) {
            // Both mute buttons send the same tracking event and differ only in the flag passed to
            // setAllZoneMute.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,"Zone Select", "All Zone Mute",0);
            SoundEffect.start(SoundEffect.CLICK);
            HomeStatusHolder.getHomeControl().setAllZoneMute(true);

        } else if (v. equals(mAllMuteOff)) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,"Zone Select", "All Zone Mute",0);
            SoundEffect.start(SoundEffect.CLICK);
            HomeStatusHolder.getHomeControl().setAllZoneMute(false);

        } else if (v. equals(mAllPowerOn)) {
            SoundEffect.start(SoundEffect.CLICK);
            executeAllZonePower(HomeControl.POWER_ON);
        } else if (v. equals(mAllPowerOff)) {
            SoundEffect.start(SoundEffect.CLICK);

            // The power-off path checks for a running task itself, because the network standby
            // branch does not go through executeAllZonePower.
            if (!isPowerTaskRunning()) {
                if (mDlnaManagerCommon != null) {
                    RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                    // Renderers with no info or an API version below 200 use the plain standby
                    // power task; newer ones use the network standby task, which needs the root
                    // activity, so without one the tap does nothing.
                    if (renderer == null || renderer.getApiVersion() < 200) {
                        executeAllZonePower(HomeControl.POWER_STANDBY);
                    } else {
                        if (mRootActivity != null) {
                            mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask(mRootActivity, mDlnaManagerCommon, 0);
                            mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
                            mNetworkStandbyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HomeControl.POWER_STANDBY);
                        }
                    }
                }
            }
        }
    }

    private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {
        @Override
        public void onStart() {
            showProgress();

        }

        @Override
        public void onFinish() {
            dismissProgress(true);
            // Clearing the reference lets isPowerTaskRunning report idle again.
            mNetworkStandbyAsyncTask = null;
        }

        @Override
        public void onPowerOff(boolean isOn) {
            // When standby leaves the device off, the owner is sent to the device list.
            if (!isOn && mListener != null) {
                mListener.gotoDeviceList();
            }
        }
    }

    private boolean isPowerTaskRunning() {
        // Also counts a function running anywhere according to HomeStatusHolder, not only this
        // view's tasks.
        return mNetworkStandbyAsyncTask != null || mPowerTask != null || HomeStatusHolder.isFunctionExecuting();
    }

    private void executeAllZonePower(int power) {
        if (!isPowerTaskRunning() && mDlnaManagerCommon != null) {
            mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, 0);
            mPowerTask.setListener(new PowerAsyncTaskListener());
            // Recorded before execution so the listener's onStart can tell a power-on request
            // apart.
            mPendingAllZonePower = power;
            mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, power);
        }
    }

    private void startAllZonePowerBlink() {
        if (mAllPowerOn == null) return;
        // Prevents stacking a second toggle runnable while one is already posted.
        if (mIsAllZonePowerBlinking) return;
        mIsAllZonePowerBlinking = true;
        mAllPowerOn.setAlpha(1f);
        mAllZonePowerBlinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mIsAllZonePowerBlinking) return;
                if (mAllPowerOn != null) {
                    // Alternates the icon between full and quarter opacity on each tick, then
                    // schedules the next tick.
                    mAllPowerOn.setAlpha((1f == mAllPowerOn.getAlpha()) ? 0.25f : 1f);
                    mHandler.postDelayed(this, ALL_ZONE_POWER_BLINK_INTERVAL);
                }
            }
        };
        mHandler.postDelayed(mAllZonePowerBlinkRunnable, ALL_ZONE_POWER_BLINK_INTERVAL);
    }

    private void stopAllZonePowerBlink() {
        // The flag is cleared first so a run already under way returns without posting again.
        mIsAllZonePowerBlinking = false;
        if (mAllZonePowerBlinkRunnable != null) {
            mHandler.removeCallbacks(mAllZonePowerBlinkRunnable);
            mAllZonePowerBlinkRunnable = null;
        }
        if (mAllPowerOn != null) {
            mAllPowerOn.setAlpha(1f);
        }
    }

    private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {
        @Override
        public void onStart() {
            showProgress();
            if (mPendingAllZonePower == HomeControl.POWER_ON) {
                // The timer clears state only if mPowerTask is still this task, so a newer task,
                // or a pause that nulled the field, is left alone.
                final PowerAsyncTask task = mPowerTask;
                startAllZonePowerBlink();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mPowerTask != task) return;
                    stopAllZonePowerBlink();
                    mPendingAllZonePower = -1;
                    mPowerTask = null;
                }, BLINK_TIME);
            }
        }

        @Override
        public void onFinish() {
            dismissProgress(true);
            // For power-on the task stays set until the 8-second timer clears it, so power taps
            // are ignored for the whole blink even after the task finishes.
            if (mPendingAllZonePower != HomeControl.POWER_ON) {
                mPowerTask = null;
            }
        }
    }

    /**
     * 電源状態結果通知.
     */
    @Override
    public void onPowerChanged(int zone, int power) {
        // Only the first row with a matching zone is updated; a zone without a row changes nothing
        // except the all-mute check below.
        for (ZoneInfo zoneInfo: mZoneInfoList) {
            if (zoneInfo.getCurrentZone() == zone) {
                final View object = zoneInfo.findViewById(R.id.poweroff_screen);
                if (power == HomeControl.POWER_ON) {
                    object.setVisibility(View.INVISIBLE);
                } else {
                    object.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        setAllMuteVisibility();

        super.onPowerChanged(zone, power);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status){
        // The view is looked up by its zone number, so disabled lower zones do not shift it.
        if (mZoneInfoList != null) {
            ZoneInfo info = null;
            for (ZoneInfo zoneInfo: mZoneInfoList) {
                if (zoneInfo.getCurrentZone() == zone) {
                    info = zoneInfo;
                    break;
                }
            }
            if(info != null && status != null){
                // The status is cached only when a row exists for that zone and the status is
                // non-null.
                HomeStatusHolder.setZoneStatus(zone, status);
                info.onZoneStatusObtained(zone, status);
            }
        }
    }

    /**
     * ルートActivityを設定.
     * @param activity ルートActivity
     */
    public void setRootActivity(final Activity activity) {
        mRootActivity = activity;
    }

    /**
     * Zone選択の通知を受け取るためのインターフェイス.
     */
    public interface OnListener {
        /**
         * 選択zoneを変更する.
         * @param id ID
         */
        void onSelected(final int id);

        /**
         * Device未選択画面へ遷移する.
         */
        void gotoDeviceList();
     }
}
