/*
 * Controls one networked audio renderer through native JNI_ calls, addressing it by the udn from
 * getRendererInfo(), and keeps a per-zone status cache in mZoneStatusList. Most public setters
 * only post a numbered message, which handleMessage runs on the looper thread under mLockObject.
 * While getExpired() is true, messages are parked on mMessageStack and replayed once it clears.
 * Other getters and setters call native code directly on the caller's thread, usually under
 * mLockObject and inside a start/cancel connection-timeout pair. This object is handed to
 * JNI_startStateMonitoring as its listener, and the on* methods fold reported values into the
 * cache and notify mHomeListeners only when a value changes.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.PowerStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Zone numbers passed around here are 1-based, so zone n lives at mZoneStatusList[n - 1]. Settings
 * that cover the whole unit, such as surround mode, restorer mode and the all-zone stereo strings,
 * are kept on the zone 1 entry.
 */
final class HomeManagerImpl extends AbsHomeImpl {
    /**
     * Supplies the source-rename listener, and is told to stop auto-play when no zone has a
     * playing source selected.
     */
    private DlnaManagerService mDlnaManagerService = null;

    /**
     * mLock and mFunctionCondition pair two methods. onSelectedFunctionChanged stores a new
     * function and signals; pollingInputFunction waits for that change after an input or favorite
     * command.
     */
    private Lock mLock = new ReentrantLock();
    private Condition mFunctionCondition = mLock.newCondition();

    /**
     * True only while JNI_setPower runs inside setPowerImpl, and setPower drops new requests in
     * that window instead of queuing them. Power-on runs on its own thread, so this can be set
     * while the handler thread is busy with other work.
     */
    private volatile boolean mRequestPower = false;
    /**
     * Gate for setAllZonePower. The first caller flips it to true, and later callers return at
     * once until handleMessage's finally for message 1025 resets it, or setRenderer clears it for
     * a new renderer.
     */
    private final AtomicBoolean mAllZonePowerCommandInRun = new AtomicBoolean(false);
    /**
     * Message code posted by setPowerImpl after a successful power command; handleMessage routes
     * it to confirmZonePowerStatusImpl.
     */
    private static final int CONFIRM_ZONE_POWER_STATUS = 1099;
    /**
     * Delay in milliseconds before the confirmation read. For example, a power command that
     * returns at time t is re-read at t + 1750 ms.
     */
    private static final int POWER_STATUS_CONFIRMATION_DELAY_MS = 1750;
    /**
     * Guards mPendingPowerStatusConfirmation. SparseArray has no locking of its own, and the map
     * is touched from the handler thread, the power-on thread and whichever thread delivers
     * onPowerChanged.
     */
    private final Object mPowerStatusConfirmationLock = new Object();
    /**
     * Maps a zone number to true while a power command's result is unconfirmed; an absent key
     * means not pending. While a zone is pending, onPowerChanged ignores reports of power 0 for
     * it.
     */
    private final SparseArray<Boolean> mPendingPowerStatusConfirmation = new SparseArray<>();

    /**
     * Rebuilt by requestQuickSelectNameStatusImpl when it is asked for zone 0. Both arrays are
     * sized by getMaxQuickSelectNum() and share slot indexes, with names in this one and source
     * names in the next.
     */
    private String[] mQuickSelectNameArray;
    private String[] mQuickSelectSourceNameArray;

    /**
     * Last non-null source list read on a worker thread. It is volatile so the main-thread path of
     * getSourceListStatus can read it without taking mLockObject.
     */
    private volatile SourceListStatus mCachedSourceListStatus = null;
    /**
     * Not posted with rename messages; editSourceReame posts a new instance per call.
     */
    private SourceRenameObject mSourceRenameObject = new SourceRenameObject();
    /**
     * Zones last passed through setMonitoringZone. While this is still null, getSourceListStatus
     * and getQuickSelectName send their home-screen analytics events.
     */
    private int[] mMonitoringZones;

    /**
     * Pause in milliseconds after each key sent by netUsbIntervalCursorImpl.
     */
    private static final int CURSOR_INTERVAL = 250;
    /**
     * Upper bound on zone-status read attempts in stateMonitoring and requestZoneStatusImpl.
     */
    private static final int MAX_LOOP_COUNT = 10;

    /**
     * The looper goes to AbsHomeImpl, and messages posted through sendMessage are handled in
     * handleMessage.
     */
    HomeManagerImpl(Looper looper, DlnaManagerService dlnaManagerService) {
        super(looper);
        mDlnaManagerService = dlnaManagerService;
    }

    /**
     * Posts 1018, which handleMessage routes to startStateMonitoringImpl. Starts are
     * reference-counted there, so each start should be matched by an endStateMonitoring.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(1018, 0, 0, null);
    }

    /**
     * Posts 1019 for endStateMonitoringImpl. handleMessage runs 1019 even while the renderer is
     * expired, so stopping is not held back on the message stack.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(1019, 0, 0, null);
    }

    /**
     * index is the 1-based zone. A NullPointerException from a dropped mZoneStatusList, or an
     * out-of-range index, is caught and logged, so a report that arrives between a renderer switch
     * and the next monitoring start is discarded.
     */
    void onPowerChanged(int index, int power) {
        try {
            // setPowerImpl sets the pending flag before the power command, and
            // confirmZonePowerStatusImpl clears it before feeding the re-read power back here.
            // Until then a report of 0 for that zone is ignored, while other values pass.
            if (isPowerStatusConfirmationPending(index) && power == 0) {
                LogUtil.d("Suppress pending power-on status. zone=" + index);
                return;
            }
            // Listeners hear only real changes; a repeated report of the cached value is absorbed
            // here.
            if (mZoneStatusList[index - 1].getPower() != power) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[index - 1].setPower(power);
                // Holding mHomeListeners keeps this iteration from overlapping with other code
                // that synchronizes on the same list.
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + index + ", power=" + power);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onPowerChanged(index, power);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * volume arrives as text. A value starting with "--" is stored as -999; otherwise it is
     * parsed, so "-35.5" becomes -35.5f. Text that does not parse throws NumberFormatException,
     * which the catch logs without touching the cache.
     */
    void onVolumeChanged(int index, String volume) {
        LogUtil.d("onVolumeChanged : zone=" + index + ", volume=" + volume);
        try {
            float value;
            if (volume.startsWith("--")) {
                // -dB だった場合
                value = -999;
            } else {
                value = Float.parseFloat(volume);
            }

            // The same text always parses to the same float, so exact comparison suppresses
            // repeated reports.
            if (mZoneStatusList[index - 1].getVolumeStatus().getVolume() != value) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[index - 1].getVolumeStatus().setVolume(value);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + index + ", value=" + value);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onVolumeChanged(index, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * bind is compared and stored as the volume display setting. Unlike onVolumeChanged, a missing
     * zone entry or volume status is skipped by explicit checks rather than by the catch.
     */
    void onVolumeDispChanged(int index, int bind) {
        try {
            if (mZoneStatusList[index - 1] != null && mZoneStatusList[index - 1].getVolumeStatus() != null) {
                if (mZoneStatusList[index - 1].getVolumeStatus().getDisplay() != bind) {

                    // ステータス管理上のバッファにセット
                    mZoneStatusList[index - 1].getVolumeStatus().setVolumeDisplay(bind);

                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + index + ", value=" + bind);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onVolumeDispChanged(index, bind);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Same change-only pattern for the volume state value. A null zone entry or volume status is
     * skipped quietly.
     */
    void onVolumeStateChanged(int index, int state) {
        LogUtil.d("onVolumeStateChanged : zone=" + index + ", state=" + state);
        try {
            if (mZoneStatusList[index - 1] != null && mZoneStatusList[index - 1].getVolumeStatus() != null) {
                if (mZoneStatusList[index - 1].getVolumeStatus().getState() != state) {
                    // ステータス管理上のバッファにセット
                    mZoneStatusList[index - 1].getVolumeStatus().setState(state);
                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + index + ", value=" + state);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onVolumeStateChanged(index, state);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * limit text starting with "OFF" is stored as 999; otherwise it is parsed, so "60.0" becomes
     * 60.0f. Listeners receive the numeric form, so they see 999 for the OFF case.
     */
    void onVolumeLimitChanged(int index, String limit) {
        LogUtil.d("onVolumeLimitChanged : zone=" + index + ", limit=" + limit);
        try {
            float value;
            if (limit.startsWith("OFF")) {
                // OFF の場合
                value = 999;
            } else {
                value = Float.parseFloat(limit);
            }

            if (mZoneStatusList[index - 1].getVolumeStatus().getLimit() != value) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[index - 1].getVolumeStatus().setLimit(value);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + index + ", value=" + value);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onVolumeLimitChanged(index, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Mute follows the same change-only rule; a boolean equal to the cached one produces no
     * callback.
     */
    void onMuteChanged(int index, boolean mute) {
        try {
            if (mZoneStatusList[index - 1].getVolumeStatus().getMute() != mute) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[index - 1].getVolumeStatus().setMute(mute);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + index + ", mute=" + mute);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onMuteChanged(index, mute);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Reports arrive as renderer commands and are turned into function names first, because the
     * cache and pollingInputFunction compare function names. The comparison ignores case, so a
     * report that differs only in case neither updates the cache nor wakes a waiter.
     */
    void onSelectedFunctionChanged(int index, String command) {
        try {
            // Commandからfunctionに変換
            String function = CommandExchange.getFunction(getRendererInfo(), command);
            LogUtil.d("zone=" + index + ", function=" + function + "(" + command + ")");

            if (!mZoneStatusList[index - 1].getSelectedFunction().equalsIgnoreCase(function)) {
                // The store and the signal happen under mLock. pollingInputFunction checks the
                // same entry while holding mLock, so it cannot miss the change between its check
                // and its await.
                mLock.lock();
                try {
                    // ステータス管理上のバッファにセット
                    mZoneStatusList[index - 1].setSelectedFunction(function);
                    // signal wakes one waiter, which re-checks its own zone; a waiter for another
                    // zone simply waits again.
                    mFunctionCondition.signal();
                } finally {
                    mLock.unlock();
                }

                synchronized (mHomeListeners) {
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onInputFunctionSelected(index, function);
                        }
                    }
                }
                // Re-evaluated after every function change: if no zone now selects a playing
                // source, auto-play is stopped.
                stopAutoPlaying();
            } else {
                LogUtil.w("zone=" + index + ", function=" + function + " Not changed!");
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * function is trimmed, and it is mapped through CommandExchange.getSurroundMode only when the
     * API version is exactly 100. The trim happens before the try, so a null argument throws to
     * the caller instead of being logged. The mode is stored on the zone 1 entry.
     */
    void onSurroundChanged(String function) {
        String surroundMode = function.trim();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            if (rendererInfo.getApiVersion() == 100) {
                surroundMode = CommandExchange.getSurroundMode(surroundMode);
            }
        }

        try {
            if (!mZoneStatusList[0].getSurroundMode().equalsIgnoreCase(surroundMode)) {

                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setSurroundMode(surroundMode);

                synchronized (mHomeListeners) {
                    LogUtil.d("mode=" + surroundMode);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSurroundChanged(surroundMode);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Unlike the other on* methods, the list is stored and announced on every call without
     * comparing it to the cached value, so listeners also see repeats.
     */
    void onSoundModeListChanged(String function) {
        String soundModeList = function.trim();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            if (rendererInfo.getApiVersion() == 100) {
                soundModeList = CommandExchange.getSurroundMode(soundModeList);
            }
        }

        try {
            mZoneStatusList[0].setSuoundListStatus(soundModeList);
            synchronized (mHomeListeners) {
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onSoundModeListChanged(soundModeList);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * The all-zone stereo status, value, zones and selections strings live on the zone 1 entry and
     * are compared ignoring case. Only a change in more than letter case notifies.
     */
    void onAllZoneStereoStatusChanged(String function) {
        LogUtil.IN();
        try {
            if (!mZoneStatusList[0].getAllZoneStereoStatus().equalsIgnoreCase(function)) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setAllZoneStereoStatus(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("AllZoneStereo Status = " + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAllZoneStereoStatusChanged(function);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Same case-insensitive change check as the status, here for the value string.
     */
    void onAllZoneStereoValueChanged(String function) {
        LogUtil.IN();
        try {
            if (!mZoneStatusList[0].getAllZoneStereoValue().equalsIgnoreCase(function)) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setAllZoneStereoValue(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("AllZoneStereo Value = " + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAllZoneStereoValueChanged(function);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * setAllZoneStereoImpl updates the selections locally but not the zones, so the cached zones
     * string changes only through this method.
     */
    void onAllZoneStereoZonesChanged(String function) {
        LogUtil.IN();
        try {
            if (!mZoneStatusList[0].getAllZoneStereoZones().equalsIgnoreCase(function)) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setAllZoneStereoZones(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("AllZoneStereo Zones = " + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAllZoneStereoZonesChanged(function);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Also called by setAllZoneStereoImpl right after a new selection is sent, so listeners see it
     * before the renderer reports it. A later matching report is then absorbed by this check.
     */
    void onAllZoneStereoSelectionsChanged(String function) {
        LogUtil.IN();
        try {
            if (!mZoneStatusList[0].getAllZoneStereoSelections().equalsIgnoreCase(function)) {
                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setAllZoneStereoSelections(function);
                LogUtil.d(".setAllZoneStereoSelections(selections)");

                synchronized (mHomeListeners) {
                    LogUtil.d("AllZoneStereo Selections = " + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAllZoneStereoSelectionsChanged(function);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Restorer mode is an integer on the zone 1 entry, and listeners are notified only on change.
     */
    void onRestorerModeChanged(int function) {
        try {
            if (mZoneStatusList[0].getRestorerMode() != function) {

                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setRestorerMode(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("mode=" + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onRestorerModeChanged(function);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Values 0 to 3 pass through, and anything else becomes -1 before the comparison. For example,
     * 7 becomes -1, so two different out-of-range reports in a row produce only one callback.
     */
    void onMdaxChanged(int function) {
        switch (function) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                // 想定外の値は -1 にしとく
                function = -1;
                break;
        }

        try {
            if (mZoneStatusList[0].getMDax() != function) {

                // ステータス管理上のバッファにセット
                mZoneStatusList[0].setMDax(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("mdax=" + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onMdaxChanged(function);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Digital-out flag on the zone 1 entry, notified only on change.
     */
    void onDigitalOutChanged(boolean function) {
        try {
            if (mZoneStatusList[0].getDigitalOut() != function) {

                mZoneStatusList[0].setDigitalOut(function);

                synchronized (mHomeListeners) {
                    LogUtil.d("digitalout=" + function);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onDigitalOutChanged(function);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Off the main thread, the list is read from the renderer under mLockObject. A successful read
     * refreshes the cache, and a failed one falls back to it, so a failed read after a good one
     * returns the older list. null comes back only when expired or when nothing was ever cached.
     */
    @Override
    SourceListStatus getSourceListStatus() {
        // Main-thread callers get the cache without waiting for mLockObject.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getExpired() ? null : mCachedSourceListStatus;
        }
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            SourceListStatus status = null;
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                // メインスレッドからはキャッシュのみ返す
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return mCachedSourceListStatus;
                }
                // The finally cancels the timeout count even if the native call throws, so a
                // failed read does not leave the count running.
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                String udn = rendererInfo.getUdn();
                try {
                    status = JNI_getSourceListStatus(udn);
                } finally {
                    cancelConnectionTimeoutCount(conn);
                }
                if (status != null) {
                    mCachedSourceListStatus = status;
                }
                // The analytics event goes out only before any monitoring zones have been set, and
                // marks this read as success or fail.
                if (mMonitoringZones == null) {
                    FirebaseAnalyticsModel.setGAmodelName(rendererInfo.getDescriptionModelName());
                    String mode = status != null ? "success" : "fail";
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "source_list", mode, 0);
                }
            }
            // A null read, or a missing renderer, returns the last good list instead.
            if (status == null) {
                status = mCachedSourceListStatus;
            }
            return status;
        }
    }

    /**
     * flag true forces a fresh read from the renderer. With false, requestZoneStatusImpl answers
     * from the cache when it holds the zone.
     */
    @Override
    void requestZoneStatus(int zone, boolean flag) {
        LogUtil.IN();
        sendMessage(1020, zone, 0, Boolean.valueOf(flag));
    }

    /**
     * Posts 1041. With zone 0, requestQuickSelectNameStatusImpl reloads both quick-select arrays
     * before reporting.
     */
    @Override
    void requestQuickSelectNameStatus(int zone, boolean flag) {
        LogUtil.IN();
        sendMessage(1041, zone, 0, Boolean.valueOf(flag));
    }

    /**
     * The all-zone power gate is cleared first, so a pending all-zone command for the old renderer
     * cannot block the new one. Message 1022 then runs setRendererImpl, and handleMessage lets it
     * through even while expired.
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        mAllZonePowerCommandInRun.set(false);
        // 情報を更新
        super.setRenderer(rendererInfo);
        // 状態監視しているならrendererを切り替える
        sendMessage(1022, 0, 0, null);
    }

    /**
     * Requests that arrive while a power command is in flight are dropped, not queued, and the
     * caller gets no sign of it.
     */
    @Override
    void setPower(int zone, int power) {
        LogUtil.IN();
        if (mRequestPower == true) {
            return;
        }
        sendMessage(1006, zone, power, null);
    }

    /**
     * Only one all-zone power command may be queued or running at a time, and the analytics event
     * is recorded only for an accepted request. The power value travels in arg1.
     */
    @Override
    void setAllZonePower(int power) {
        LogUtil.IN();
        if (!mAllZonePowerCommandInRun.compareAndSet(false, true)) {
            return;
        }
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Zone Select", "All Zone Power", 0);
        sendMessage(1025, power, 0, Integer.valueOf(0));
    }

    /**
     * value is boxed into msg.obj, and setVolumeImpl later sends it as text through
     * Float.toString.
     */
    @Override
    void setVolume(int zone, float value) {
        LogUtil.IN();
        sendMessage(1011, zone, 0, Float.valueOf(value));
    }

    /**
     * The SparseArray itself is posted, not a copy, so the caller should leave it unchanged until
     * message 1044 has run.
     */
    @Override
    void setAllZoneVolume(SparseArray<Float> volumes) {
        LogUtil.IN();
        sendMessage(1044, 0, 0, volumes);
    }

    /**
     * value is the step direction, which setFineTuneVolumeImpl accepts only as 0 or 1.
     */
    @Override
    void setFineTuneVolume(int zone, int value) {
        LogUtil.IN();
        sendMessage(1002, zone, value, null);
    }

    /**
     * Posts the limit text as is, and setMaxVolumeImpl forwards it unchanged.
     */
    @Override
    void setMaxVolume(String value) {
        LogUtil.IN();
        sendMessage(1026, 0, 0, value);
    }

    @Override
    void setMute(int zone, boolean value) {
        LogUtil.IN();
        sendMessage(1005, zone, 0, Boolean.valueOf(value));
    }

    @Override
    void setAllZoneMute(boolean value) {
        LogUtil.IN();
        sendMessage(1024, 0, 0, Boolean.valueOf(value));
    }

    /**
     * Posts 1003. setInputFunctionImpl converts the function name to a command, sends it, and then
     * waits for the renderer to report the new function.
     */
    @Override
    void setInputFunction(int zone, String function) {
        LogUtil.IN();
        sendMessage(1003, zone, 0, function);
    }

    /**
     * Runs on the caller's thread under mLockObject, not on the handler. After a successful send
     * it waits 250 ms, reads the mode back and notifies listeners with the read value, not the
     * requested one. A send that returns -1 produces no callback.
     */
    @Override
    void setRestorer(int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                // Restorer を設定
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                // conn is cancelled right after the send, so the read-back below runs outside the
                // timeout count.
                int ret = JNI_setSendCommand(rendererInfo.getUdn(), "SetRestorerMode", "mode", value);
                cancelConnectionTimeoutCount(conn);
                if (ret != -1) {
                    try {
                        Thread.sleep(250);
                    } catch (Exception ex) {
                        LogUtil.i("Wait Error after Set command");
                    }
                    // Restorer を取得
                    value = JNI_getRestorer(rendererInfo.getUdn());
                    synchronized (mHomeListeners) {
                        LogUtil.d("mode=" + value);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onRestorerModeChanged(value);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Synchronous send of one bass/treble key under mLockObject; the result code is ignored.
     */
    @Override
    void setZoneBassTreble(String key, int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setSendCommand(rendererInfo.getUdn(), "SetBassTreble", key, value);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    /**
     * Same synchronous pattern for one channel-level key; the result code is ignored.
     */
    @Override
    void setLRchLevel(String key, int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setSendCommand(rendererInfo.getUdn(), "SetLRchLevel", key, value);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    /**
     * Returns the native result, or -1 when no renderer is set.
     */
    @Override
    int setDialogEnhancer(int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_setDialogEnhancer(rendererInfo.getUdn(), value);
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    /**
     * Returns the result of JNI_setSendCommand, or -1 when no renderer is set.
     */
    @Override
    int setAudyssey(String key, int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_setSendCommand(rendererInfo.getUdn(), "SetAudyssey", key, value);
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    /**
     * Same send, pause and read-back sequence as setRestorer, but without mLockObject or a timeout
     * count, so it can run alongside handler work.
     */
    @Override
    void setCinemaEQ(int value) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // CinemaEq を設定
            String udn = rendererInfo.getUdn();
            int ret = JNI_setSendCommand(udn, "SetSurroundParameter", "cinemaeq", value);
            if (ret != -1) {
                try {
                    Thread.sleep(250);
                } catch (Exception ex) {
                    LogUtil.i("Wait Error after Set command");
                }
                // CinemaEq を取得
                value = JNI_getCinemaEQ(udn);
                synchronized (mHomeListeners) {
                    LogUtil.d("CinemaEq : " + "value = " + value);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onCinemaEqChanged(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends and reads back the audio delay like setCinemaEQ; listeners receive the value read
     * after the 250 ms pause.
     */
    @Override
    void setAudioDelay(int value) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // AudioDelay を設定
            String udn = rendererInfo.getUdn();
            int ret = JNI_setSendCommand(udn, "SetAudioDelay", "audiodelay", value);
            if (ret != -1) {
                try {
                    Thread.sleep(250);
                } catch (Exception ex) {
                    LogUtil.i("Wait Error after Set command");
                }
                // AudioDelay を取得
                value = JNI_getAudioDelay(udn);
                synchronized (mHomeListeners) {
                    LogUtil.d("Audio Delay : " + "value = " + value);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAudioDelayChanged(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * The pause before the read-back is 1000 ms when key is autolipsync (ignoring case) and type
     * is 1, and 250 ms otherwise. For example, ("autolipsync", 1) waits 1000 ms and
     * ("autolipsync", 0) waits 250 ms. The native call fills two three-element arrays, which are
     * passed to listeners.
     */
    @Override
    void setAudioDelayVer2(String key, int type) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // AudioDelay を設定
            String udn = rendererInfo.getUdn();
            int ret = JNI_setSendCommand(udn, "SetAudioDelay", key, type);
            LogUtil.i("Wait Start AudioDelay command");
            int wait = 250;
            if (key.equalsIgnoreCase("autolipsync") && type == 1) {
                wait = 1000;
            }
            if (ret != -1) {
                try {
                    Thread.sleep(wait);
                } catch (Exception ex) {
                    LogUtil.i("Wait Error after Set command");
                }
                LogUtil.i("Wait End AudioDelay command");
                // AudioDelay を取得
                int[] keyAudioDelay = new int[3];
                int[] valueAudioDelay = new int[3];
                JNI_getAudioDelayVer2(udn, keyAudioDelay, valueAudioDelay);
                synchronized (mHomeListeners) {
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onAudioDelayChangedVer2(keyAudioDelay,
                                    valueAudioDelay);
                        }
                    }
                }
            }
        }
    }

    @Override
    void setSurround(String mode) {
        LogUtil.IN();
        sendMessage(1010, 0, 0, mode);
    }

    /**
     * Returns -1 when expired, 0 when no renderer is set, and otherwise the native sound mode.
     */
    int getSoundModeImpl() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            int ret = 0;
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_getSoundMode(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    /**
     * A Message carries only two int arguments, so zones and selections travel in an
     * AllZoneStereoObject in msg.obj while status goes in arg1. A status of -1 is later sent as
     * skip.
     */
    @Override
    void setAllZoneStereo(int status, String zones, String selections) {
        LogUtil.IN();
        AllZoneStereoObject value = new AllZoneStereoObject();
        value.setZones(zones);
        value.setSelections(selections);
        sendMessage(1037, status, 0, value);
    }

    /**
     * min is posted in arg1 for setSleepTimerImpl, which also records it in analytics.
     */
    @Override
    void setSleepTimer(int min) {
        LogUtil.IN();
        sendMessage(1009, min, 0, null);
    }

    @Override
    void setAllZoneSleepTimer(int min) {
        LogUtil.IN();
        sendMessage(1034, min, 0, null);
    }

    @Override
    void setClockAdjust(String strClock) {
        LogUtil.IN();
        sendMessage(1035, 0, 0, strClock);
    }

    @Override
    void setDigitalOut(boolean flag) {
        LogUtil.IN();
        sendMessage(1001, 0, 0, Boolean.valueOf(flag));
    }

    @Override
    void setMdax(int mode) {
        LogUtil.IN();
        sendMessage(1004, mode, 0, null);
    }

    /**
     * Synchronous under mLockObject, and the native result is discarded.
     */
    @Override
    void setNetworkStandby(int mode) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setNetworkStandby(rendererInfo.getUdn(), mode);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    /**
     * The zones are logged before posting, so a null array throws here on the caller's thread.
     */
    @Override
    void setMonitoringZone(int[] zones) {
        LogUtil.IN();
        int zonesNum = zones.length;
        for (int i = 0; i < zonesNum; i++) {
            LogUtil.d("    Zone = " + zones[i]);
        }

        sendMessage(1023, 0, 0, zones);
    }

    /**
     * zone is 1-based. A null status or an uncreated list leaves the cache untouched. The given
     * object itself is stored, so later changes by the caller show up in the cache.
     */
    @Override
    void setZoneStatus(int zone, ZoneStatus zoneStatus) {
        if (zoneStatus != null && mZoneStatusList != null) {
            mZoneStatusList[zone - 1] = zoneStatus;
        }
    }

    /**
     * Returns the native result, or -1 when no renderer is set; every argument is logged first.
     */
    @Override
    int setAlarm(int type, int mode, int setting, String onTime, String offTime, String source, String sourceOption,
            String volume) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                LogUtil.d("type = " + type);
                LogUtil.d("mode = " + mode);
                LogUtil.d("setting = " + setting);
                LogUtil.d("onTime = " + onTime);
                LogUtil.d("offTime = " + offTime);
                LogUtil.d("source = " + source);
                LogUtil.d("sourceOption = " + sourceOption);
                LogUtil.d("volume = " + volume);
                int ret = JNI_setAlarm(rendererInfo.getUdn(), type, mode, setting, onTime, offTime, source,
                        sourceOption, volume);
                cancelConnectionTimeoutCount(conn);
                return ret;
            }
            return -1;
        }
    }

    /**
     * Returns the native result, or -1 when no renderer is set.
     */
    @Override
    int setAudioFilter(int audioFilterType, int filter) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int ret = JNI_setAudioFilter(rendererInfo.getUdn(), audioFilterType, filter);
                cancelConnectionTimeoutCount(conn);
                return ret;
            }
            return -1;
        }
    }

    /**
     * After the call, the thread sleeps 250 ms while still holding mLockObject, so the handler and
     * other locked calls also wait out that pause.
     */
    @Override
    int setAddToSystemFavorite(String favorite) {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_setAddToSystemFavorite(rendererInfo.getUdn(), favorite);
                cancelConnectionTimeoutCount(conn);
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }

    /**
     * Same 250 ms pause under mLockObject as setAddToSystemFavorite.
     */
    @Override
    int setDeleteSystemFavorite(String favorite) {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_setDeleteSystemFavorite(rendererInfo.getUdn(), favorite);
                cancelConnectionTimeoutCount(conn);
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }

    @Override
    void setAmplifierPower(boolean flag) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setAmplifierPower(rendererInfo.getUdn(), flag);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    @Override
    void setAmplifierInput(String input) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                // Input names are mapped through sAmlifierSourceMap. A name with no entry sends
                // nothing, though the timeout count still starts and stops.
                Integer inputValue = sAmlifierSourceMap.get(input);
                if (inputValue != null) {
                    JNI_setAmplifierInput(rendererInfo.getUdn(), inputValue);
                }
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    @Override
    void setAmplifierMute(boolean mute) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setAmplifierMute(rendererInfo.getUdn(), mute);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    @Override
    void setAmplifierVolume(int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_setAmplifierVolume(rendererInfo.getUdn(), value);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    @Override
    void editFriendlyName(String value) {
        LogUtil.IN();
        sendMessage(1012, 0, 0, value);
    }

    @Override
    void editZoneName(int zone, String name) {
        LogUtil.IN();
        sendMessage(1013, zone, 0, name);
    }

    /**
     * The renderer is read before mLockObject is taken, so a renderer switch between the read and
     * the lock still queries the earlier one.
     */
    @Override
    String[] getZoneName(int zone) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        synchronized (mLockObject) {
            LogUtil.IN();
            String[] ret = null;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_getZoneName(rendererInfo.getUdn(), zone);
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    @Override
    void editQuickSelectName(int zone, String name) {
        LogUtil.IN();
        sendMessage(1040, zone, 0, name);
    }

    /**
     * A new SourceRenameObject is posted on every call, so each message keeps its own names.
     */
    @Override
    void editSourceReame(String baseName, String name) {
        LogUtil.IN();
        SourceRenameObject renameObject = new SourceRenameObject();
        renameObject.setBaseName(baseName);
        renameObject.setName(name);
        sendMessage(1042, 0, 0, renameObject);
    }

    /**
     * Runs on the caller's thread; setSourceRenameDefaultImpl takes mLockObject itself.
     */
    @Override
    void setSourceRenameDefault() {
        LogUtil.IN();
        DlnaManagerService.Connection conn = startConnectionTimeoutCount();
        setSourceRenameDefaultImpl(conn);
        cancelConnectionTimeoutCount(conn);
    }

    /**
     * zone goes in arg1 and the station number in arg2.
     */
    @Override
    void callFavoriteStation(int zone, int num) {
        LogUtil.IN();
        sendMessage(1027, zone, num, null);
    }

    @Override
    void callFavorite(int num) {
        LogUtil.IN();
        sendMessage(1014, num, 0, null);
    }

    /**
     * isPost picks message 1036 (callQuickSelectPostImpl) over 1015 (callQuickSelectImpl); both
     * carry zone and select in the int arguments.
     */
    @Override
    void callQuickSelect(int zone, int select, boolean isPost) {
        LogUtil.IN();
        if (isPost) {
            sendMessage(1036, zone, select, null);
            return;
        }
        sendMessage(1015, zone, select, null);
    }

    @Override
    void callQuickSelectMemory(int zone, int select, boolean isPost) {
        LogUtil.IN();
        sendMessage(1038, zone, select, null);
    }

    /**
     * Unlike editQuickSelectName, this posts the name without padding.
     */
    @Override
    void setQuickSelectName(int zone, int select, boolean isPost, String name) {
        LogUtil.IN();
        sendMessage(1039, zone, select, name);
    }

    @Override
    void callClock() {
        LogUtil.IN();
        sendMessage(1016, 0, 0, null);
    }

    /**
     * keyCode goes in arg1 and the repeat flag in obj; cursorImpl treats key code 20 separately.
     */
    @Override
    void cursor(int keyCode, boolean isRepeatKey) {
        LogUtil.IN();
        sendMessage(1017, keyCode, 0, Boolean.valueOf(isRepeatKey));
    }

    @Override
    void netPreset(int number) {
        LogUtil.IN();
        sendMessage(1028, number, 0, null);
    }

    @Override
    void netPresetMemory(int number) {
        LogUtil.IN();
        sendMessage(1029, number, 0, null);
    }

    /**
     * Message 1030 ends in setRendererImpl, which drops the zone cache and, when monitoring is
     * active, restarts it for the current renderer.
     */
    @Override
    void clearStatus() {
        LogUtil.IN();
        sendMessage(1030, 0, 0, null);
    }

    @Override
    void netUsbHome() {
        LogUtil.IN();
        sendMessage(1031, 0, 0, null);
    }

    @Override
    void netUsbLeft() {
        LogUtil.IN();
        sendMessage(1032, 0, 0, null);
    }

    /**
     * Message 1033 sends LEFT twice and HOME once, with pauses in between.
     */
    @Override
    void netUsbIntervalCursor() {
        LogUtil.IN();
        sendMessage(1033, 0, 0, null);
    }

    /**
     * Synchronous and without a timeout count; the native result is ignored.
     */
    @Override
    void setVolumeRange(int typeValue, int rangeValue) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                String udn = rendererInfo.getUdn();
                LogUtil.d("DRA-100 typeValue = " + typeValue);
                LogUtil.d("DRA-100 rangeValue = " + rangeValue);
                JNI_setVolumeRange(udn, "type", typeValue, "value", rangeValue);
            }
        }
    }

    @Override
    void setVolumeRangeFixed(int value) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                JNI_setSendCommand(rendererInfo.getUdn(), "SetVariableOutLimit", "value", value);
            }
        }
    }

    /**
     * The native array is read as the type at index 0 and the value at index 1.
     */
    @Override
    String[] getSetupSystemVolumeLimit() {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            String[] ret = null;
            if (rendererInfo != null) {
                ret = JNI_getSetupSystemVolumeLimit(rendererInfo.getUdn());
                LogUtil.d("SetupSystemVolumeLimit, type = " + ret[0]);
                LogUtil.d("SetupSystemVolumeLimit, value = " + ret[1]);
            }
            return ret;
        }
    }

    /**
     * Results below 16 are raised to 16, including the -1 used when no renderer is set. For
     * example, -1 gives 16, 12 gives 16 and 24 stays 24.
     */
    @Override
    int getVolumeRange() {
        LogUtil.IN();
        int ret;
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                ret = JNI_getVolumeRange(rendererInfo.getUdn());
            } else {
                ret = -1;
            }
        }
        if (ret < 16) {
            return 16;
        }
        return ret;
    }

    /**
     * Returns -1 when no renderer is set; no timeout count is used.
     */
    @Override
    int getVolumeRangeFixed() {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            return rendererInfo != null ? JNI_getVolumeRangeFixed(rendererInfo.getUdn()) : -1;
        }
    }

    /**
     * Returns the native result, or -1 when no renderer is set.
     */
    @Override
    int setAutoStandbyType1(int mode) {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_setAutoStandbyType1(rendererInfo.getUdn(), mode);
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    @Override
    int setAutoStandbyType2(int mode) {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            return rendererInfo != null ? JNI_setAutoStandbyType2(rendererInfo.getUdn(), mode) : -1;
        }
    }

    @Override
    int getAutoStandbyType1() {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            return rendererInfo != null ? JNI_getAutoStandbyType1(rendererInfo.getUdn()) : -1;
        }
    }

    /**
     * Negative results, including the -1 used when no renderer is set, become 0. For example, -1
     * gives 0 and 2 stays 2.
     */
    @Override
    int getAutoStandbyType2() {
        LogUtil.IN();
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = -1;
            if (rendererInfo != null) {
                ret = JNI_getAutoStandbyType2(rendererInfo.getUdn());
            }
            return ret < 0 ? 0 : ret;
        }
    }

    /**
     * Message 1021 polls JNI_getZoneLiteStatus until a status arrives or the connection flag
     * drops. The lite status is reported but not cached.
     */
    @Override
    void requestZoneLiteStatus(int zone) {
        LogUtil.IN();
        sendMessage(1021, zone, 0, null);
    }

    /**
     * Besides returning the value, this stores it in mSleepTimer, which
     * requestSleepTimerStatusImpl reports when it is told not to refresh.
     */
    @Override
    int getSleepTimerStatus() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int timer = JNI_getSleepTimerStatus(rendererInfo.getUdn());
                mSleepTimer = timer;
                cancelConnectionTimeoutCount(conn);
                return timer;
            }
            return -1;
        }
    }

    /**
     * With flag false, requestSleepTimerStatusImpl reports mSleepTimer without a renderer call.
     */
    @Override
    void requestSleepTimer(boolean flag) {
        LogUtil.IN();
        sendMessage(1048, 0, 0, Boolean.valueOf(flag));
    }

    /**
     * Unlike getSleepTimerStatus, this does not store the all-zone value in mSleepTimer.
     */
    int getAllZoneSleepTimerStatus() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int timer = JNI_getAllZoneSleepTimerStatus(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
                return timer;
            }
            return -1;
        }
    }

    /**
     * Returns null when expired or when no renderer is set.
     */
    @Override
    FavoriteStatus getFavoriteStatus() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                FavoriteStatus status = JNI_getFavoriteStatus(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
                return status;
            }
            return null;
        }
    }

    @Override
    SystemFavoriteList getSystemFavoriteList() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }

            SystemFavoriteList status = null;
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                status = JNI_getSystemFavoriteList(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }

            return status;
        }
    }

    /**
     * Defaults to 0, not -1, when no renderer is set.
     */
    @Override
    int getNetworkStandbyStatus() {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = 0;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_getNetworkStandbyStatus(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    @Override
    NetworkStatus getNetworkStatus() {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            NetworkStatus status = null;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                status = JNI_getNetworkStatus(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }
            return status;
        }
    }

    /**
     * Returns 0 when no renderer is set. requestAudioOut instead posts 1049, whose result goes to
     * the sub-listeners.
     */
    @Override
    int getAudioOut() {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            int ret = 0;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                ret = JNI_getAudioOut(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }
            return ret;
        }
    }

    @Override
    void requestAudioOut() {
        sendMessage(1049, 0, 0, null);
    }

    /**
     * Sends the integer as decimal text, for example 2 as "2", without mLockObject or a timeout
     * count.
     */
    @Override
    void setAudioOut(int value) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String audioOut = String.valueOf(value);
            JNI_setAudioOut(rendererInfo.getUdn(), audioOut);
        }
    }

    @Override
    AlarmStatus getAlarmStatus(int type, int onDay) {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            AlarmStatus status = null;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                status = JNI_getAlarmStatus(rendererInfo.getUdn(), type, onDay);
                cancelConnectionTimeoutCount(conn);
            }
            return status;
        }
    }

    @Override
    AudioFilterStatus getAudioFilterStatus() {
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            AudioFilterStatus status = null;
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                status = JNI_getAudioFilterStatus(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
            }
            return status;
        }
    }

    /**
     * No mLockObject here, so this can run while the handler is busy.
     */
    @Override
    DeletedSourceList getDeletedSourceList(int cpId) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            DeletedSourceList list = JNI_getDeletedSource(rendererInfo.getUdn(), cpId);
            cancelConnectionTimeoutCount(conn);
            return list;
        }
        return null;
    }

    @Override
    DeletedSourceList getDeletedNetworkSourceList(int cpId) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            DeletedSourceList list = JNI_getDeletedNetworkSource(rendererInfo.getUdn(), cpId);
            cancelConnectionTimeoutCount(conn);
            return list;
        }
        return null;
    }

    @Override
    String getAvailableSystemFavoriteNo() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            String ret = JNI_getAvailableSystemFavoriteNo(rendererInfo.getUdn());
            cancelConnectionTimeoutCount(conn);
            return ret;
        }
        return null;
    }

    @Override
    int getDialogEnhancerStatus() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            int ret = JNI_getDialogEnhancerStatus(rendererInfo.getUdn());
            cancelConnectionTimeoutCount(conn);
            return ret;
        }
        return -1;
    }

    @Override
    String[] getVideoSelectStatus() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            String[] ret = JNI_getVideoSelectStatus(rendererInfo.getUdn());
            cancelConnectionTimeoutCount(conn);
            return ret;
        }
        return null;
    }

    /**
     * Input 0 sends an empty resolution whatever outputResolution holds; other inputs send it
     * unchanged.
     */
    @Override
    void setVideoSelectStatus(int inputNo, String outputResolution) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            DlnaManagerService.Connection conn = startConnectionTimeoutCount();
            String resolution = inputNo == 0 ? "" : outputResolution;
            JNI_setVideoSelectStatus(rendererInfo.getUdn(), inputNo, resolution);
            cancelConnectionTimeoutCount(conn);
        }
    }

    /**
     * Returns -1 when expired, 0 when no renderer is set, and otherwise the native value.
     */
    @Override
    int getCinemaEQ() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int ret = JNI_getCinemaEQ(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
                return ret;
            }
            return 0;
        }
    }

    /**
     * Message 1045 polls JNI_getCinemaEQ until it returns something other than -1 or the
     * connection flag drops.
     */
    @Override
    void requestCinemaEQ(boolean flag) {
        LogUtil.IN();
        sendMessage(1045, 0, 0, Boolean.valueOf(flag));
    }

    /**
     * Same split as getCinemaEQ: -1 when expired, 0 when no renderer is set.
     */
    @Override
    int getRestorerMode() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int ret = JNI_getRestorer(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
                return ret;
            }
            return 0;
        }
    }

    @Override
    void requestRestorerMode(boolean flag) {
        LogUtil.IN();
        sendMessage(1046, 0, 0, Boolean.valueOf(flag));
    }

    @Override
    int getAudioDelay() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return -1;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                int ret = JNI_getAudioDelay(rendererInfo.getUdn());
                cancelConnectionTimeoutCount(conn);
                return ret;
            }
            return 0;
        }
    }

    /**
     * The caller's arrays are filled in place. When expired, or when no renderer is set, they keep
     * whatever they already held.
     */
    @Override
    void getAudioDelayVer2(int[] type, int[] value) {
        synchronized (mLockObject) {
            if (getExpired()) {
                return;
            }
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_getAudioDelayVer2(rendererInfo.getUdn(), type, value);
                cancelConnectionTimeoutCount(conn);
            }
        }
    }

    @Override
    void requestAudioDelay(boolean flag) {
        LogUtil.IN();
        sendMessage(1047, 0, 0, Boolean.valueOf(flag));
    }

    /**
     * With flag false, requestZoneNameImpl returns without reading or notifying.
     */
    @Override
    void requestZoneName(int zone, boolean flag) {
        LogUtil.IN();
        sendMessage(1050, zone, 0, Boolean.valueOf(flag));
    }

    /**
     * Every message runs under mLockObject. While getExpired() is true, any message other than
     * 1022 or 1019 is parked, and an empty message 0 is posted a second later to try again;
     * message 0 itself only triggers that retry. Once the renderer is no longer expired, the next
     * message of any kind also runs every parked one.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // 1022 and 1019 bypass parking, so a renderer switch or a monitoring stop still
            // happens while expired.
            if (expired && (msg.what != 1022 && msg.what != 1019)) {
                if (msg.what != 0) {
                    // 全スタック
                    Message wkmsg = new Message();
                    // A copy is stacked because the looper recycles the original Message once
                    // handleMessage returns.
                    wkmsg.copyFrom(msg);
                    mMessageStack.push(wkmsg);
                    LogUtil.i("Message push to stack only : " + "msg.what=" + msg.what);
                }
                // Each parked message schedules its own retry, so several message-0 retries can be
                // pending at once. The first one to find the renderer live drains the stack, and
                // the rest find it empty.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // When not expired, every queued message, including ones parked during expiry, is
            // handled in this single pass under mLockObject. The stack is then cleared.
            if (msg.what != 0) {
                // 全スタック
                mMessageStack.push(msg);
            }

            // スタック全処理
            for (Message wkmsg : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && wkmsg != msg) continue;
                LogUtil.i("Stack message.what=" + wkmsg.what);
                // Each message gets its own timeout count, which is cancelled after its case or in
                // the catch.
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                try {
                    switch (wkmsg.what) {
                        case 1018:
                            startStateMonitoringImpl(conn);
                            break;
                        case 1020:
                            requestZoneStatusImpl(conn, wkmsg.arg1, (Boolean) wkmsg.obj);
                            break;
                        case 1048:
                            requestSleepTimerStatusImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1047:
                            requestAudioDelayStatusImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1046:
                            requestRestorerModeStatusImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1045:
                            requestCinemaEqStatusImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1019:
                            endStateMonitoringImpl(conn);
                            break;
                        case 1006:
                            // Power-on (arg2 of 1) moves to a new thread that uses the standby
                            // timeout, so the handler is free while it runs. That thread does not
                            // hold mLockObject.
                            if (wkmsg.arg2 == 1) {
                                final int zone = wkmsg.arg1;
                                final int power = wkmsg.arg2;
                                // The connection count is cancelled here, and continue skips the
                                // cancel after the switch, so it is not cancelled twice.
                                cancelConnectionTimeoutCount(conn);

                                // 電源ONはスタンバイ用タイムアウトで別スレッド実行
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DlnaManagerService.Connection c = startStanbyTimeoutCount();
                                        setPowerImpl(c, zone, power);
                                        cancelStanbyTimeoutCount(c);
                                    }
                                }).start();
                                continue;
                            }
                            setPowerImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        // All-zone power-on uses the standby timeout but stays on the handler
                        // thread. The finally runs on both paths, including the continue, so the
                        // gate set by setAllZonePower reopens once this message is processed.
                        case 1025:
                            try {
                                if (wkmsg.arg1 == 1) {
                                    cancelConnectionTimeoutCount(conn);
                                    DlnaManagerService.Connection standbyConn = startStanbyTimeoutCount();
                                    setAllZonePowerImpl(standbyConn, wkmsg.arg1);
                                    cancelStanbyTimeoutCount(standbyConn);
                                    continue;
                                }
                                setAllZonePowerImpl(conn, wkmsg.arg1);
                            } finally {
                                mAllZonePowerCommandInRun.set(false);
                            }
                            break;
                        // Posted by setPowerImpl after the confirmation delay.
                        case CONFIRM_ZONE_POWER_STATUS:
                            confirmZonePowerStatusImpl(conn, wkmsg.arg1);
                            break;
                        case 1026:
                            setMaxVolumeImpl(conn, (String) wkmsg.obj);
                            break;
                        case 1011:
                            setVolumeImpl(conn, wkmsg.arg1, (Float) wkmsg.obj);
                            break;
                        case 1044:
                            setAllZoneVolumeImpl(conn, (SparseArray<Float>) wkmsg.obj);
                            break;
                        case 1002:
                            setFineTuneVolumeImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        case 1005:
                            setMuteImpl(conn, wkmsg.arg1, (Boolean) wkmsg.obj);
                            break;
                        case 1024:
                            setAllZoneMuteImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1003:
                            setInputFunctionImpl(conn, wkmsg.arg1, (String) wkmsg.obj);
                            break;
                        case 1008:
                            setRestorerImpl(conn, wkmsg.arg1);
                            break;
                        case 1009:
                            setSleepTimerImpl(conn, wkmsg.arg1);
                            break;
                        case 1034:
                            setAllZoneSleepTimerImpl(conn, wkmsg.arg1);
                            break;
                        case 1035:
                            setClockAdjustImpl(conn, (String) wkmsg.obj);
                            break;
                        case 1001:
                            setDigitalOutImpl(conn, (Boolean) wkmsg.obj);
                            break;
                        case 1004:
                            setMdaxImpl(conn, wkmsg.arg1);
                            break;
                        case 1010:
                            setSurroundImpl(conn, (String) wkmsg.obj);
                            break;
                        case 1037:
                            setAllZoneStereoImpl(conn, wkmsg.arg1, (AllZoneStereoObject) wkmsg.obj);
                            break;
                        case 1012:
                            editFriendlyNameImpl(conn, (String) wkmsg.obj);
                            break;
                        case 1013:
                            editZoneNameImpl(conn, wkmsg.arg1, (String) wkmsg.obj);
                            break;
                        case 1027:
                            callFavoriteStationImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        case 1014:
                            callFavoriteImpl(conn, wkmsg.arg1);
                            break;
                        case 1036:
                            callQuickSelectPostImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        case 1038:
                            callQuickSelectPostMemoryImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        case 1041:
                            requestQuickSelectNameStatusImpl(conn, wkmsg.arg1, (Boolean) wkmsg.obj);
                            break;
                        case 1040:
                            editQuickSelectNameImpl(conn, wkmsg.arg1, (String) wkmsg.obj);
                            break;
                        case 1039:
                            setQuickSelectNameImpl(conn, wkmsg.arg1, wkmsg.arg2, (String) wkmsg.obj);
                            break;
                        case 1042:
                            editSourceRenameImpl(conn, (SourceRenameObject) wkmsg.obj);
                            break;
                        case 1015:
                            callQuickSelectImpl(conn, wkmsg.arg1, wkmsg.arg2);
                            break;
                        case 1016:
                            callClockImpl(conn);
                            break;
                        case 1017:
                            cursorImpl(conn, wkmsg.arg1, (Boolean) wkmsg.obj);
                            break;
                        case 1028:
                            netPresetImpl(conn, wkmsg.arg1);
                            break;
                        case 1029:
                            netPresetMemoryImpl(conn, wkmsg.arg1);
                            break;
                        case 1030:
                            crearStatus(conn);
                            break;
                        case 1031:
                            netUsbHomeImpl(conn);
                            break;
                        case 1032:
                            netUsbLeftImpl(conn);
                            break;
                        case 1033:
                            netUsbIntervalCursorImpl(conn);
                            break;
                        case 1022:
                            setRendererImpl(conn);
                            break;
                        case 1023:
                            setMonitoringZone(conn, (int[]) wkmsg.obj);
                            break;
                        case 1021:
                            requestZoneListStatusImpl(conn, wkmsg.arg1);
                            break;
                        case 1049:
                            requestAudioOutImpl(conn);
                            break;
                        case 1050:
                            requestZoneNameImpl(conn, wkmsg.arg1, (Boolean) wkmsg.obj);
                            break;
                        // Unknown codes do nothing, but they still start and cancel a timeout
                        // count.
                        default:
                            break;
                    }
                    cancelConnectionTimeoutCount(conn);
                } catch (Exception e) {
                    cancelConnectionTimeoutCount(conn);
                    LogUtil.w("handleMessage " + e);
                    e.printStackTrace();
                }
            }

            // スタッククリア
            if (expired) {
                // While expired, only the message just run is removed; parked messages stay for
                // the next pass.
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }

        }
    }

    /**
     * Monitoring is reference-counted. Only the first start with a renderer set calls
     * stateMonitoring, and later starts only raise mMonitoringCount. Without a renderer the count
     * is not raised. sendOnCommandFinished(1000) is sent in either case.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection conn) {

        LogUtil.d("[CORE-1924]..mMonitoringCount=" + mMonitoringCount);
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            if (mMonitoringCount == 0) {
                stateMonitoring(conn, rendererInfo);
            }
            mMonitoringCount++;
        }

        sendOnCommandFinished(1000);
    }

    /**
     * Native monitoring stops when the count drops from 1 to 0. Separately, if the home screen is
     * not active, monitoring is stopped and the count forced to 0. For example, a count of 3 with
     * the home screen inactive goes to 2 and then straight to 0.
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection conn) {

        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                JNI_endStateMonitoring();
            }
        }

        if (!Home.isHomeScreenActive) {
            JNI_endStateMonitoring();
            mMonitoringCount = 0;
        }

    }

    /**
     * Storing zones makes getSourceListStatus and getQuickSelectName stop sending their analytics
     * events, and the zones are then handed to native monitoring. A later stateMonitoring run
     * replaces the native zone set with all zones 1..zoneCount.
     */
    private void setMonitoringZone(DlnaManagerService.Connection conn, int[] zones) {
        mMonitoringZones = zones;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null && rendererInfo.getModelType() > 0) {
            int zonesNum = zones.length;
        }
        JNI_setMonitoringZone(mMonitoringZones);
    }

    /**
     * Clears mRequestPower so a leftover flag cannot block setPower for the new renderer. If
     * monitoring is active, native monitoring stops and the cache is dropped; stateMonitoring
     * rebuilds it when getModelType() is above 0, and otherwise the count resets to 0. When not
     * monitoring, only the cache is dropped, so on* callbacks hit the catch in each method until
     * the next start.
     */
    private void setRendererImpl(DlnaManagerService.Connection conn) {
        mRequestPower = false;
        // 状態監視中なら
        if (mMonitoringCount > 0) {
            JNI_endStateMonitoring();
            mZoneStatusList = null;

            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                if (rendererInfo.getModelType() > 0) {
                    stateMonitoring(conn, rendererInfo);
                } else {
                    mMonitoringCount = 0;
                }
            } else {
                mMonitoringCount = 0;
            }

        } else {
            LogUtil.i("not monitoring");
            mZoneStatusList = null;
        }
    }

    /**
     * Reports 0 when no renderer is set, and notifies mHomeSubListeners rather than
     * mHomeListeners.
     */
    private void requestAudioOutImpl(DlnaManagerService.Connection conn) {
        // 取得
        int audioOut = 0;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            audioOut = JNI_getAudioOut(udn);
        }

        synchronized (mHomeSubListeners) {
            for (HomeSubListener listener : mHomeSubListeners) {
                if (listener != null) {
                    listener.onAudioOutObtained(audioOut);
                }
            }
        }
    }

    /**
     * Builds or refreshes mZoneStatusList for zones 1..getZoneCount(), then points native
     * monitoring at all of those zones and starts it with this object as its listener. An existing
     * list is kept and its entries overwritten, so a zone whose read fails ends up null.
     */
    private void stateMonitoring(DlnaManagerService.Connection conn, RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        String udn = rendererInfo.getUdn();
        int zonesNum = rendererInfo.getZoneCount();
        boolean isTypeAvReceiver = rendererInfo.isTypeAvReceiver();
        boolean hasMdax = rendererInfo.hasMdax();
        // The model-name check ignores case, and its result is passed to the native reads and to
        // monitoring.
        boolean isModelNA7004 = rendererInfo.getModelName().equalsIgnoreCase("NA7004");
        int apiVersion = rendererInfo.getApiVersion();
        // True only for API versions above 100: 100 gives false and 101 gives true.
        boolean isApiVersion100 = (apiVersion > 100) ? true : false;
        // isFirst marks a newly created list, which limits the analytics below to the first build.
        boolean isFirst = (mZoneStatusList == null) ? true : false;

        if (mZoneStatusList == null) {
            // zoneは1始まり
            mZoneStatusList = new ZoneStatus[zonesNum];
        }

        for (int zone = 1; zone <= zonesNum; zone++) {
            ZoneStatus zoneStatus = null;
            if (rendererInfo.isLEGOAVR()) {
                // targetZone copies the loop variable because a lambda can only capture
                // effectively final locals.
                final int targetZone = zone;
                // For isLEGOAVR renderers, each zone read runs on a new single-thread executor
                // with a 4 s limit, and on timeout the zone stays null. shutdown does not stop a
                // read that is still running, so it may finish later with its result discarded.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                try {
                    Future<ZoneStatus> zonetFuture = executor.submit(() -> JNI_getZoneStatus(udn, targetZone, isTypeAvReceiver, hasMdax, isModelNA7004, isApiVersion100));
                    zoneStatus = zonetFuture.get(4L, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    LogUtil.e("Error: Exception in the method: " + e.getCause());
                } catch (InterruptedException e) {
                    LogUtil.e("Error: Process was interrupted.");
                } catch (TimeoutException e) {
                    LogUtil.e("Error: Timeout.");
                } finally {
                    executor.shutdown();
                }
            } else {
                int count = MAX_LOOP_COUNT;
                // Other renderers retry back to back, with no pause, up to MAX_LOOP_COUNT (10)
                // times while the connection flag holds and the renderer is not expired.
                while (zoneStatus == null && conn.flag && !rendererInfo.getExpired() && count > 0) {
                    zoneStatus = JNI_getZoneStatus(udn, zone, isTypeAvReceiver, hasMdax, isModelNA7004, isApiVersion100);
                    count--;
                }
            }

            // A failed read stores null, so later on* callbacks for this zone hit their catch
            // until the list is rebuilt.
            mZoneStatusList[zone - 1] = zoneStatus;

            if (mZoneStatusList[zone - 1] != null) {
                // The stored status carries a command, which is converted to a function name so
                // later comparisons in onSelectedFunctionChanged match.
                changeCommandToFunction(mZoneStatusList[zone - 1], rendererInfo);
                // Zones other than 1 take zone 1's volume display setting, provided zone 1 was
                // read.
                if (zone != 1) {
                    if (mZoneStatusList[0] != null) {
                        zoneStatus.getVolumeStatus().setVolumeDisplay(mZoneStatusList[0].getVolumeStatus().getDisplay());
                    }
                }
            }

            // Only the first build, and only zone 1, sends the home-screen analytics. A null
            // volume status marks the three volume-related events as fail.
            if (zone == 1 && isFirst == true && zoneStatus != null) {
                // set model name for Google Analytics
                FirebaseAnalyticsModel.setGAmodelName(rendererInfo.getDescriptionModelName());
                VolumeStatus volumeStatus = zoneStatus.getVolumeStatus();
                String mode = "fail";
                if (volumeStatus != null) {
                    mode = "success";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "zone_mute", mode, 0);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "zone_volume", mode, 0);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "max_volume", mode, 0);

                mode = "fail";
                // Power counts as success unless it is -1 or HomeControl.POWER_UNKNOWN_STATUS.
                if (zoneStatus.getPower() != -1 && zoneStatus.getPower() != HomeControl.POWER_UNKNOWN_STATUS) {
                    mode = "success";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "zone_power", mode, 0);

                mode = "fail";
                if (zoneStatus.getSelectedFunction() != null) {
                    mode = "success";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "zone_source", mode, 0);

                mode = "fail";
                if (zoneStatus.getSoundListStatus() != null) {
                    mode = "success";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "sound_mode", mode, 0);
            }
        }

        // 監視ゾーン設定
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Builds the zone list 1..zonesNum; for example, three zones give {1, 2, 3}. This replaces
        // any zones given through setMonitoringZone.
        for (int i = 1; i <= zonesNum; i++) {
            arrayList.add(i);
        }

        int[] zoneAry = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            zoneAry[i] = arrayList.get(i);
        }
        JNI_setMonitoringZone(zoneAry);
        // 状態監視開始
        JNI_startStateMonitoring(udn, zonesNum, isTypeAvReceiver, hasMdax, isModelNA7004, this);
    }

    /**
     * Only zones 1 to 4 are accepted. The cache answers unless flag is true or the zone has no
     * cached entry. Otherwise the renderer is read up to 10 times with a 1 s pause, about 10 s at
     * worst, while the connection flag holds. A fresh read is converted and reported but not
     * stored in mZoneStatusList.
     */
    private void requestZoneStatusImpl(DlnaManagerService.Connection conn, int zone, boolean flag) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // 取得
        ZoneStatus zoneStatus = null;

        RendererInfo rendererInfo = getRendererInfo();

        if (flag || mZoneStatusList == null || mZoneStatusList.length < zone || mZoneStatusList[zone - 1] == null) {

            if (rendererInfo != null) {
                String udn = rendererInfo.getUdn();
                String modelName = rendererInfo.getModelName();
                boolean isTypeAvReceiver = rendererInfo.isTypeAvReceiver();
                boolean hasMdax = rendererInfo.hasMdax();
                boolean isApiVersion100 = (rendererInfo.getApiVersion() > 100) ? true : false;
                boolean isModelNA7004 = (modelName != null) ? modelName.equalsIgnoreCase("NA7004") : false;
                int count = MAX_LOOP_COUNT;

                while (conn.flag && count > 0) {
                    LogUtil.d("udn : " + udn);
                    LogUtil.d("zone : " + zone);
                    zoneStatus = JNI_getZoneStatus(udn, zone, isTypeAvReceiver, hasMdax, isModelNA7004, isApiVersion100);
                    if (zoneStatus != null) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count--;
                }
                if (zoneStatus != null) {
                    changeCommandToFunction(zoneStatus, rendererInfo);
                }
            }
        } else {
            zoneStatus = mZoneStatusList[zone - 1];
        }

        // Zones other than 1 take zone 1's display setting; on the cached path this changes the
        // cached entry itself.
        if (zoneStatus != null && zone != 1) {
            if (mZoneStatusList != null && mZoneStatusList[0] != null) {
                zoneStatus.getVolumeStatus().setVolumeDisplay(mZoneStatusList[0].getVolumeStatus().getDisplay());
            }
        }

        synchronized (mHomeListeners) {
            LogUtil.d("zone=" + zone);
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (zoneStatus != null) {
                        // Listeners get a copy, so changes they make do not reach the cache; a
                        // failed read is reported as null.
                        listener.onZoneStatusObtained(zone, new ZoneStatus(zoneStatus));
                    } else {
                        listener.onZoneStatusObtained(zone, null);
                    }
                }
            }
        }

    }

    /**
     * Reads the lite status with no retry limit or pause, stopping only when a status arrives or
     * the connection flag drops. The result is reported as a copy and is not cached.
     */
    private void requestZoneListStatusImpl(DlnaManagerService.Connection conn, int zone) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // 取得
        ZoneStatus zoneStatus = null;

        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            while (zoneStatus == null && conn.flag) {
                zoneStatus = JNI_getZoneLiteStatus(udn, zone);
            }
        }

        synchronized (mHomeListeners) {
            LogUtil.d("zone=" + zone);
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (zoneStatus != null) {
                        listener.onZoneStatusObtained(zone, new ZoneStatus(zoneStatus));
                    } else {
                        listener.onZoneStatusObtained(zone, null);
                    }
                }
            }
        }

    }

    /**
     * flag true refreshes mSleepTimer from the renderer, and false reports the stored value. A
     * value of -1 is never reported.
     */
    private void requestSleepTimerStatusImpl(DlnaManagerService.Connection conn, boolean flag) {
        // 取得
        RendererInfo rendererInfo = getRendererInfo();
        int ret = mSleepTimer;
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (flag) {
                ret = JNI_getSleepTimerStatus(udn);
                mSleepTimer = ret;
            }

        }

        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (ret != -1) {
                        listener.onSleepTimerChanged(ret);
                    }
                }
            }
        }
    }

    /**
     * Each returned name is stripped of trailing whitespace, so "Den" padded to ten characters
     * becomes "Den". It is then compared, ignoring case, with the cache entry at the same index,
     * and index i is reported as zone i + 1. A new or changed name is cached when an entry exists
     * and is announced either way.
     */
    private void requestZoneNameImpl(DlnaManagerService.Connection conn, int zone, boolean flag) {

        String[] zoneNameStrings = null;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (flag) {
                zoneNameStrings = JNI_getZoneName(udn, zone);
            }
        }

        if (zoneNameStrings == null) {
            LogUtil.d("zoneNameStrings is null");
            return;
        }

        for (int i = 0; i < zoneNameStrings.length; i++) {
            zoneNameStrings[i] = zoneNameStrings[i].replaceAll("\\s+$", "");
            ZoneStatus cachedStatus = (mZoneStatusList != null) ? mZoneStatusList[i] : null;
            if (cachedStatus == null || !zoneNameStrings[i].equalsIgnoreCase(cachedStatus.getName())) {
                if (cachedStatus != null) {
                    cachedStatus.setName(zoneNameStrings[i]);
                }
                synchronized (mHomeListeners) {
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onZoneNameChanged(i + 1, zoneNameStrings[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Polls JNI_getCinemaEQ back to back until it returns a value other than -1 or the connection
     * flag drops; only a real value is reported.
     */
    private void requestCinemaEqStatusImpl(DlnaManagerService.Connection conn, boolean flag) {
        // 取得
        RendererInfo rendererInfo = getRendererInfo();
        int ret = -1;

        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            while (ret == -1 && conn.flag) {
                ret = JNI_getCinemaEQ(udn);
            }
        }
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (ret != -1) {
                        listener.onCinemaEqChanged(ret);
                    }
                }
            }
        }
    }

    /**
     * Same polling as the Cinema EQ request, here for the restorer mode.
     */
    private void requestRestorerModeStatusImpl(DlnaManagerService.Connection conn, boolean flag) {
        // 取得
        RendererInfo rendererInfo = getRendererInfo();
        int ret = -1;

        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            while (ret == -1 && conn.flag) {
                ret = JNI_getRestorer(udn);
            }
        }

        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (ret != -1) {
                        listener.onRestorerModeChanged(ret);
                    }
                }
            }
        }
    }

    /**
     * Same polling pattern, here for the audio delay.
     */
    private void requestAudioDelayStatusImpl(DlnaManagerService.Connection conn, boolean flag) {
        // 取得
        RendererInfo rendererInfo = getRendererInfo();
        int ret = -1;
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            while (ret == -1 && conn.flag) {
                ret = JNI_getAudioDelay(udn);
            }
        }
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    if (ret != -1) {
                        listener.onAudioDelayChanged(ret);
                    }
                }
            }
        }
    }

    /**
     * Accepts zones 1 to 4 and power 0 or 1. The zone is marked pending before the command, so
     * onPowerChanged ignores power-0 reports while the result is unconfirmed. A null result clears
     * the mark; otherwise a confirmation read is scheduled. For example, zone 2 switched on is
     * re-read 1750 ms after the command returns.
     */
    private void setPowerImpl(DlnaManagerService.Connection conn, int zone, int power) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // valueチェック
        if (power != 1 && power != 0) {
            LogUtil.w("value(power) is inaccurate.");
            return;
        }

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            PowerStatus status = null;

            try {
                markPowerStatusConfirmationPending(zone);
                // mRequestPower is reset in finally, so an exception from the native call cannot
                // leave setPower blocked.
                mRequestPower = true;
                status = JNI_setPower(udn, zone, power);
            } finally {
                mRequestPower = false;
            }

            if (status == null) {
                clearPowerStatusConfirmationPending(zone);
                // set時エラーはエラーとさせない
            } else {
                // The confirmation goes through the message queue, so it runs behind any messages
                // ahead of it and is parked like them while the renderer is expired.
                sendMessageDelayed(CONFIRM_ZONE_POWER_STATUS, zone, 0, null, POWER_STATUS_CONFIRMATION_DELAY_MS);
            }
        }
    }

    /**
     * Re-reads the zone and clears its pending mark before feeding the power to onPowerChanged;
     * clearing first lets a confirmed 0 through instead of having it suppressed. If no renderer is
     * set, the connection flag is down or the read fails, the mark is still cleared and nothing is
     * reported.
     */
    private void confirmZonePowerStatusImpl(DlnaManagerService.Connection conn, int zone) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            clearPowerStatusConfirmationPending(zone);
            return;
        }

        String modelName = rendererInfo.getModelName();
        boolean isModelNA7004 = (modelName != null) && modelName.equalsIgnoreCase("NA7004");
        boolean isApiVersion100 = rendererInfo.getApiVersion() > 100;
        ZoneStatus zoneStatus = null;
        if (conn.flag) {
            zoneStatus = JNI_getZoneStatus(rendererInfo.getUdn(), zone,
                    rendererInfo.isTypeAvReceiver(), rendererInfo.hasMdax(),
                    isModelNA7004, isApiVersion100);
        }

        clearPowerStatusConfirmationPending(zone);
        if (zoneStatus == null) {
            LogUtil.w("Failed to confirm zone power status. zone=" + zone);
            return;
        }

        onPowerChanged(zone, zoneStatus.getPower());
    }

    private void markPowerStatusConfirmationPending(int zone) {
        synchronized (mPowerStatusConfirmationLock) {
            mPendingPowerStatusConfirmation.put(zone, true);
        }
    }

    private boolean isPowerStatusConfirmationPending(int zone) {
        synchronized (mPowerStatusConfirmationLock) {
            return Boolean.TRUE.equals(mPendingPowerStatusConfirmation.get(zone));
        }
    }

    private void clearPowerStatusConfirmationPending(int zone) {
        synchronized (mPowerStatusConfirmationLock) {
            mPendingPowerStatusConfirmation.delete(zone);
        }
    }

    /**
     * Renderers with the all-zone power API get a boolean that is true for power 0, so 1 sends
     * false. Others get the integer through the per-zone form.
     */
    private void setAllZonePowerImpl(DlnaManagerService.Connection conn, int power) {

        // valueチェック
        if (power != 1 && power != 0) {
            LogUtil.w("value(power) is inaccurate.");
            return;
        }

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (rendererInfo.isAvailableAllZonePower()) {
                // All Zone Power API有効なら
                JNI_setAllZonePower(udn, (power == 0));
            } else {
                JNI_setPowerforAllZone(udn, power);
            }
        }
    }

    void setMaxVolumeImpl(DlnaManagerService.Connection conn, String value) {

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            JNI_setMaxVolume(udn, value);
        }
    }

    /**
     * sendOnCommandFinished(1001) goes out on every path, including a rejected zone or a failed
     * set. The float is sent as Float.toString text, for example -30.5f as "-30.5", and the
     * returned status is not written to the cache.
     */
    private void setVolumeImpl(DlnaManagerService.Connection conn, int zone, float value) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            sendOnCommandFinished(1001);
            return;
        }

        // 設定
        VolumeStatus volumeStatus = null;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            volumeStatus = JNI_setVolume(udn, zone, Float.toString(value));
        }

        if (volumeStatus == null) {
            // set時エラーはエラーとさせない
            sendOnCommandFinished(1001);
        } else {
            sendOnCommandFinished(1001);
        }
    }

    /**
     * Each key is a 1-based zone and selects slot zone - 1, so keys must lie in 1..size. For
     * example, {1: -40, 2: -35} gives zones {1, 2} and volumes {-40, -35}. A key outside that
     * range throws, and handleMessage catches it.
     */
    private void setAllZoneVolumeImpl(DlnaManagerService.Connection conn, SparseArray<Float> volumes) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            // The arrays are sized by the entry count, not by the highest zone number.
            int n = volumes.size();
            int[] zones = new int[n];
            float[] zoneVolumes = new float[n];

            for (int i = 0; i < volumes.size(); i++) {
                int zone = volumes.keyAt(i);
                zones[zone - 1] = zone;
                zoneVolumes[zone - 1] = volumes.get(zone);
            }
            JNI_setAllZoneVolume(udn, zones, zoneVolumes);
        }

    }

    /**
     * The direction must be 0 or 1. The returned volume updates the cache and notifies only when
     * it differs or no cache entry exists. sendOnCommandFinished(1001) is sent on every path.
     */
    private void setFineTuneVolumeImpl(DlnaManagerService.Connection conn, int zone, int value) {
        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            sendOnCommandFinished(1001);
            return;
        }

        // valueチェック
        if (value != 1 && value != 0) {
            LogUtil.w("value(direction) is inaccurate.");
            sendOnCommandFinished(1001);
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // 設定
            VolumeStatus volumeStatus = JNI_setFineTuneVolume(rendererInfo.getUdn(), zone, value);

            if (volumeStatus == null) {
                // set時エラーはエラーとさせない
            } else {
                // 取得
                float volume = volumeStatus.getVolume();

                ZoneStatus cachedStatus = (mZoneStatusList != null) ? mZoneStatusList[zone - 1] : null;
                if (cachedStatus == null || cachedStatus.getVolumeStatus().getVolume() != volume) {
                    if (cachedStatus != null) {
                        cachedStatus.getVolumeStatus().setVolume(volume);
                    }

                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + zone + ", volume=" + volume);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onVolumeChanged(zone, volume);
                            }
                        }
                    }
                }
            }
        }

        sendOnCommandFinished(1001);
    }

    /**
     * The native return value is taken as the new mute state and compared with the cache, so this
     * needs mZoneStatusList to hold the zone. Otherwise the exception is caught in handleMessage
     * and nothing is notified.
     */
    private void setMuteImpl(DlnaManagerService.Connection conn, int zone, boolean value) {
        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }
        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            boolean mute = JNI_setMute(rendererInfo.getUdn(), zone, value);

            // 取得
            if (mZoneStatusList[zone - 1].getVolumeStatus().getMute() != mute) {
                mZoneStatusList[zone - 1].getVolumeStatus().setMute(mute);

                synchronized (mHomeListeners) {
                    LogUtil.d("zone : " + zone + ", mute : " + mute);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onMuteChanged(zone, mute);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without the all-zone mute API, the same flag is sent to zones 1..getZoneCount() one by one,
     * and their results are discarded.
     */
    private void setAllZoneMuteImpl(DlnaManagerService.Connection conn, boolean value) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (rendererInfo.isAvailableAllZoneMute()) {
                // All Zone Mute API有効なら
                JNI_setAllZoneMute(udn, value);
            } else {
                // 全ゾーンに送信
                int zoneCount = rendererInfo.getZoneCount();
                for (int zone = 1; zone <= zoneCount; zone++) {
                    JNI_setMute(udn, zone, value);
                }
            }
        }
    }

    /**
     * After sending the converted command, this waits up to 5 s per wait for the zone's function
     * to become the requested one. pollingInputFunction decides when listeners hear of it.
     */
    private void setInputFunctionImpl(DlnaManagerService.Connection conn, int zone, String function) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        //functionチェック
        if (function == null) {
            LogUtil.w("function is null.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setInputFunction(rendererInfo.getUdn(), zone, CommandExchange.getCommand(rendererInfo, function));

            pollingInputFunction(rendererInfo, zone, function, false, 5);
        }
    }

    private void setRestorerImpl(DlnaManagerService.Connection conn, int value) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setRestorer(rendererInfo.getUdn(), value);
        }
    }

    /**
     * Analytics record min times 10 as text, for example 3 as "30". The value returned by the
     * renderer replaces mSleepTimer and is announced only when it differs.
     */
    private void setSleepTimerImpl(DlnaManagerService.Connection conn, int min) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int timer = JNI_setSleepTimer(rendererInfo.getUdn(), min);
            String val = Integer.toString(min * 10);
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
                    "Sleep Timer", val, 1);

            if (mSleepTimer != timer) {
                mSleepTimer = timer;
                synchronized (mHomeListeners) {
                    LogUtil.d("timer=" + timer);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSleepTimerChanged(timer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Like setSleepTimerImpl, except that no analytics event is sent for 0; the returned all-zone
     * timer also goes into mSleepTimer.
     */
    private void setAllZoneSleepTimerImpl(DlnaManagerService.Connection conn, int min) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int timer = JNI_setAllZoneSleepTimer(rendererInfo.getUdn(), min);
            String val = Integer.toString(min * 10);
            if (min != 0) {
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Sleep Timer", val, 9);
            }
            if (mSleepTimer != timer) {
                mSleepTimer = timer;
                synchronized (mHomeListeners) {
                    LogUtil.d("timer=" + timer);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSleepTimerChanged(timer);
                        }
                    }
                }
            }
        }
    }

    private void setClockAdjustImpl(DlnaManagerService.Connection conn, String strClock) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setClockAdjust(rendererInfo.getUdn(), strClock);
        }
    }

    private void setDigitalOutImpl(DlnaManagerService.Connection conn, boolean flag) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setDigitalOut(rendererInfo.getUdn(), flag);
        }
    }

    private void setMdaxImpl(DlnaManagerService.Connection conn, int mode) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setMdax(rendererInfo.getUdn(), mode);
        }
    }

    /**
     * For API version exactly 100, the mode name is converted to a surround command; other
     * versions use the generic SetSoundMode command.
     */
    private void setSurroundImpl(DlnaManagerService.Connection conn, String mode) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (rendererInfo.getApiVersion() == 100) {
                JNI_setSurround(udn, CommandExchange.getSurroundCommand(mode));
            } else {
                JNI_setSendCommand(rendererInfo.getUdn(), "SetSoundMode", "mode", 0);
            }
        }

    }

    /**
     * status -1 is sent as skip, and other values as decimal text, for example 2 as "2". A
     * selections string other than skip is applied locally at once through
     * onAllZoneStereoSelectionsChanged. selections must not be null, since equals is called on it.
     */
    private void setAllZoneStereoImpl(DlnaManagerService.Connection conn, int status, AllZoneStereoObject value) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            String zone = value.getZones();
            String select = value.getSelections();
            String st = Integer.toString(status);

            if (status == -1) {
                st = "skip";
            }
            LogUtil.d("status = " + status);
            LogUtil.d("zones = " + zone);
            LogUtil.d("selections = " + select);

            JNI_setAllZoneStereo(udn, st, zone, select);

            // skip 以外なら選択スピーカを反映する
            if (!select.equals("skip")) {
                onAllZoneStereoSelectionsChanged(select);
            }
        }

    }

    /**
     * A null name is rejected, and the renderer's IP address is passed alongside the new name.
     */
    private void editFriendlyNameImpl(DlnaManagerService.Connection conn, String value) {

        // nameチェック
        if (value == null) {
            LogUtil.w("edit name is null.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_editFriendlyName(rendererInfo.getUdn(), value, rendererInfo.getIpAddress());
        }
    }

    /**
     * Zone 100 becomes 0, which asks for the default zone names; any other value outside 1..4 is
     * rejected. On a result other than -1, a zone-name refresh (1050, flag true) is posted with
     * the zone count as its zone argument.
     */
    private void editZoneNameImpl(DlnaManagerService.Connection conn, int zone, String name) {
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            if (zone != 100) {
                return;
            }
            zone = 0;
        }

        // nameチェック
        if (name == null) {
            LogUtil.w("edit name is null.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int result;
            final String udn = rendererInfo.getUdn();

            if (zone == 0) {
                // デフォルトZ名称に設定するコマンドがあるのでそちらを使用
                result = JNI_setSendCommandString(udn, "SetZoneNameDefault", "default", "");
            } else {
                // %-10s pads on the right to ten characters and never truncates, so "Den" gains
                // seven spaces and longer names pass unchanged.
                result = JNI_editZoneName(udn, zone, String.format("%-10s", name));
            }
            if (result != -1) {
                int zoneCount = rendererInfo.getZoneCount();
                requestZoneName(zoneCount, true);
            }
        }
    }

    /**
     * Zone 100 becomes -1; for other zones a null name is rejected. The native call gets 1 as its
     * zone and zone + 1 as the quick-select slot, so 0 becomes slot 1 and 100 becomes slot 0.
     * Listeners get the adjusted zone and the padded name without waiting for the renderer.
     */
    private void editQuickSelectNameImpl(DlnaManagerService.Connection conn, int zone, String name) {
        if (zone == 100) {
            zone = -1;
        } else if (name == null) {
            LogUtil.w("edit name is null.");
            return;
        }

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            name = String.format("%-10s", name);

            JNI_setQuickSelectName(udn, 1, zone + 1, name);

            synchronized (mHomeListeners) {
                LogUtil.d("zone=" + zone + ", name=" + name);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onQuickSelectNameChanged(zone, name);
                    }
                }
            }
        }
    }

    /**
     * Pads the new name to ten characters and announces the padded form straight after sending,
     * without checking the native result.
     */
    private void editSourceRenameImpl(DlnaManagerService.Connection conn, SourceRenameObject value) {
        String baseName = value.getBaseName();
        String name = value.getName();
        LogUtil.d("SetSourceRename " + baseName + " >>> " + name);

        // nameチェック
        if (name == null) {
            LogUtil.w("edit name is null.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            name = String.format("%-10s", name);
            JNI_setSendCommandString(udn, "SetSourceRename", baseName, name);

            synchronized (mHomeListeners) {
                LogUtil.d("BaseName=" + baseName + ", name=" + name);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onSourceRenameChanged(baseName, name);
                    }
                }
            }
        }
    }

    /**
     * The renderer is read before the lock, and the rename listener is told only when the native
     * result is exactly 0.
     */
    private void setSourceRenameDefaultImpl(DlnaManagerService.Connection conn) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        synchronized (mLockObject) {
            if (rendererInfo != null) {
                String udn = rendererInfo.getUdn();
                int ret = JNI_setSendCommandString(udn, "SetSourceRenameDefault", "default", "");
                LogUtil.d("ret = " + ret);
                if (ret == 0) {
                    SourceRenameListener listener = mDlnaManagerService.getSourceRenameListener();
                    LogUtil.d("listener = " + listener);
                    if (listener != null) {
                        listener.onSetDefaultsDone("test from HomeManagerImpl");
                    }
                }
            }
        }
    }

    /**
     * Records the zone's current function and sends the favorite with "Main" for zone 1 or "Zone"
     * plus the number otherwise, so 3 gives "Zone3". It then waits up to 2 s for the function to
     * move away from the recorded one. The zone is not range-checked and needs a cached entry.
     */
    private void callFavoriteStationImpl(DlnaManagerService.Connection conn, int zone, int num) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            String func = mZoneStatusList[zone - 1].getSelectedFunction();

            JNI_setFavoriteStation(udn, (zone == 1 ? "Main" : "Zone" + zone), String.valueOf(num));

            pollingInputFunction(rendererInfo, zone, func, true, 2);
        }
    }

    /**
     * The number is sent as two digits, so 7 becomes "07" and 12 stays "12". Zone 1's function is
     * watched the same way as in callFavoriteStationImpl.
     */
    private void callFavoriteImpl(DlnaManagerService.Connection conn, int num) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            String func = mZoneStatusList[0].getSelectedFunction();

            JNI_callFavorite(udn, String.format("%1$02d", Integer.valueOf(num)));

            pollingInputFunction(rendererInfo, 1, func, true, 2);
        }
    }

    /**
     * Zone and select must each be 1 to 4; anything else is logged and dropped.
     */
    void callQuickSelectPostImpl(DlnaManagerService.Connection conn, int zone, int select) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // selectチェック
        if (select != 1 && select != 2 && select != 3 && select != 4) {
            LogUtil.w("select is inaccurate.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_callQuickSelectPost(rendererInfo.getUdn(), zone, select);
        }
    }

    /**
     * Same range checks as callQuickSelectPostImpl before the memory variant is sent.
     */
    void callQuickSelectPostMemoryImpl(DlnaManagerService.Connection conn, int zone, int select) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // selectチェック
        if (select != 1 && select != 2 && select != 3 && select != 4) {
            LogUtil.w("select is inaccurate.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_callQuickSelectPostMemory(rendererInfo.getUdn(), zone, select);
        }
    }

    /**
     * Logs the first four names returned, so it expects at least four entries.
     */
    void getQuickSelectNameImpl(DlnaManagerService.Connection conn, int zone) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String[] qsName = JNI_getQuickSelectName(rendererInfo.getUdn(), zone);
            for (int i = 0; i < 4; i++) {
                LogUtil.d("---JNI GetQS return[" + qsName[i] + "]");
            }
        }
    }

    /**
     * Same range checks as callQuickSelectPostImpl, and the name is sent exactly as given.
     */
    void setQuickSelectNameImpl(DlnaManagerService.Connection conn, int zone, int select, String name) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // selectチェック
        if (select != 1 && select != 2 && select != 3 && select != 4) {
            LogUtil.w("select is inaccurate.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setQuickSelectName(rendererInfo.getUdn(), zone, select, name);
        }
    }

    /**
     * Zone and select must each be 1 to 4 before the quick-select call is sent.
     */
    void callQuickSelectImpl(DlnaManagerService.Connection conn, int zone, int select) {

        // zoneチェック
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }

        // selectチェック
        if (select != 1 && select != 2 && select != 3 && select != 4) {
            LogUtil.w("select is inaccurate.");
            return;
        }

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_callQuickSelect(rendererInfo.getUdn(), zone, select);
        }
    }

    private void callClockImpl(DlnaManagerService.Connection conn) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_callClock(rendererInfo.getUdn());
        }
    }

    /**
     * Key code 20, logged as Cursor.INFO, goes to JNI_cursorInfo, and other keys go to JNI_cursor.
     * For isLEGOAVR renderers, either call runs on a new single-thread executor and the handler
     * waits at most 4 s for it; other renderers make the call directly.
     */
    private void cursorImpl(DlnaManagerService.Connection conn, int keyCode, boolean isRepeatKey) {

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (keyCode == 20) {
                LogUtil.d("Cursor.INFO");
                if (!rendererInfo.isLEGOAVR()) {
                    JNI_cursorInfo(udn);
                    return;
                } else {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // The lambda returns null so that submit treats it as a Callable.
                    Future<?> cursorInfoFuture = executor.submit(() -> {
                        JNI_cursorInfo(udn);
                        return null;
                    });

                    try {
                        cursorInfoFuture.get(4L, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                    } finally {
                        executor.shutdown();
                    }
                }
            } else if (rendererInfo.isLEGOAVR()) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<?> cursorInfoFuture = executor.submit(() -> {
                    JNI_cursor(udn, keyCode, isRepeatKey);
                    return null;
                });

                try {
                    cursorInfoFuture.get(4L, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    LogUtil.e("Error: Exception in the method: " + e.getCause());
                } catch (InterruptedException e) {
                    LogUtil.e("Error: Process was interrupted.");
                } catch (TimeoutException e) {
                    LogUtil.e("Error: Timeout.");
                } finally {
                    executor.shutdown();
                }
            } else {
                JNI_cursor(udn, keyCode, isRepeatKey);
            }
        }
    }

    private void netPresetImpl(DlnaManagerService.Connection conn, int number) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_netPreset(rendererInfo.getUdn(), number);
        }
    }

    private void netPresetMemoryImpl(DlnaManagerService.Connection conn, int number) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_netPresetMemory(rendererInfo.getUdn(), number);
        }
    }

    /**
     * Clearing the status reuses setRendererImpl: the cache is dropped, and monitoring is
     * restarted for the current renderer when it is active.
     */
    private void crearStatus(DlnaManagerService.Connection conn) {
        setRendererImpl(conn);
    }

    private void netUsbHomeImpl(DlnaManagerService.Connection conn) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_netUsbHome(rendererInfo.getUdn());
        }
    }

    private void netUsbLeftImpl(DlnaManagerService.Connection conn) {

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_netUsbLeft(rendererInfo.getUdn());
        }
    }

    /**
     * Sends LEFT twice and HOME once with a 250 ms pause after each, about 750 ms in all, while
     * the handler holds mLockObject.
     */
    private void netUsbIntervalCursorImpl(DlnaManagerService.Connection conn) {
        LogUtil.IN();

        // 設定
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            // LEFTを２回
            for (int i = 0; i < 2; i++) {
                JNI_netUsbLeft(udn);
                try {
                    Thread.sleep(CURSOR_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // HOMEを１回
            JNI_netUsbHome(udn);
            try {
                Thread.sleep(CURSOR_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the stored selected-function command to a function name in place, then trims the
     * surround mode and maps it for API version exactly 100, the same way the on* callbacks do.
     */
    private void changeCommandToFunction(ZoneStatus zoneStatus, RendererInfo rendererInfo) {

        String inputCommand = zoneStatus.getSelectedFunction();
        String inputFunction = CommandExchange.getFunction(rendererInfo, inputCommand);

        zoneStatus.setSelectedFunction(inputFunction);

        String surroundMode = zoneStatus.getSurroundMode().trim();
        if (rendererInfo.getApiVersion() == 100) {
            surroundMode = CommandExchange.getSurroundMode(surroundMode);
        }
        zoneStatus.setSurroundMode(surroundMode);
    }

    /**
     * 選択中のfunctionが期待する状態になるか、タイムアウトするまで待つ。
     * 待ち終わった時点でまだ期待する状態のままならイベントを通知する。
     */
    private void pollingInputFunction(RendererInfo rendererInfo, int zone, String func, boolean isEqual, long timeout) {
        // isTimeup starts true so the first wait happens; await returns false once its time runs
        // out, which ends the loop.
        boolean isTimeup = true;
        boolean sendEvent = false;
        String zoneFunc = "";

        mLock.lock();
        try {
            // The wait continues while the zone's function equals func exactly when isEqual is
            // true. Each signal, for any zone, starts a fresh timeout, so the total wait can
            // exceed timeout when other zones change.
            while ((mZoneStatusList[zone - 1].getSelectedFunction().equals(func) == isEqual) && isTimeup) {
                isTimeup = mFunctionCondition.await(timeout, TimeUnit.SECONDS);
            }
            LogUtil.d("Lock wait, saved fucntion : " + mZoneStatusList[zone - 1].getSelectedFunction() + ", input function : " + func + ", timeup : " + isTimeup);
            zoneFunc = mZoneStatusList[zone - 1].getSelectedFunction();
            // sendEvent is true only if the awaited change did not happen. After
            // setInputFunction("TUNER") with isEqual false, a reported TUNER is announced by
            // onSelectedFunctionChanged and nothing is sent here. If 5 s pass with CD still
            // selected, CD is announced here.
            sendEvent = (zoneFunc.equals(func) == isEqual);

        } catch (InterruptedException e) {
            // An interrupt ends the wait early and applies the same test to the function as it
            // stands.
            zoneFunc = mZoneStatusList[zone - 1].getSelectedFunction();
            sendEvent = (zoneFunc.equals(func) == isEqual);
        } finally {
            mLock.unlock();
        }

        if (sendEvent) {

            synchronized (mHomeListeners) {
                LogUtil.d("zone=" + zone + ", function=" + zoneFunc);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onInputFunctionSelected(zone, zoneFunc);
                    }
                }
            }

            stopAutoPlaying();
        }
    }

    /**
     * AV receivers keep auto-play if any zone selects the SERVER or NET function, and other
     * renderers only for SERVER. Every entry of mZoneStatusList must be non-null for the scan.
     */
    private void stopAutoPlaying() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String serverFunction = CommandExchange.getFunction(rendererInfo, "SERVER");
            String netFunction = CommandExchange.getFunction(rendererInfo, "NET");
            boolean isPlayingSource = false;
            if (rendererInfo.isTypeAvReceiver()) {
                for (int i = 0; i < mZoneStatusList.length; i++) {
                    if (mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(serverFunction)
                            || mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(netFunction)) {
                        isPlayingSource = true;
                    }
                }
            } else {
                for (int i = 0; i < mZoneStatusList.length; i++) {
                    if (mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(serverFunction)) {
                        isPlayingSource = true;
                    }
                }
            }
            // どのゾーンも再生ソースを選択していなければ自動再生を止める
            if (!isPlayingSource) {
                mDlnaManagerService.stopAutoPlaying();
            }
        }
    }

    /**
     * Carries zones and selections in msg.obj for message 1037.
     */
    private class AllZoneStereoObject {
        private String mZones;
        private String mSelections;

        public String getZones() {
            return mZones;
        }

        public void setZones(String value) {
            this.mZones = value;
        }

        public String getSelections() {
            return mSelections;
        }

        public void setSelections(String value) {
            this.mSelections = value;
        }
    }

    /**
     * Carries the base name and the new name in msg.obj for message 1042.
     */
    private class SourceRenameObject {
        private String mBaseName;
        private String mName;

        public String getBaseName() {
            return mBaseName;
        }

        public void setBaseName(String value) {
            this.mBaseName = value;
        }

        public String getName() {
            return mName;
        }

        public void setName(String value) {
            this.mName = value;
        }
    }

    /****************************
     * JNI Function Start
     ***************************************/
    private native void JNI_startStateMonitoring(String udn, int zoneCount, boolean isTypeAvReceiver, boolean hasMdax, boolean isModelNA7004, Object listener);
    private native void JNI_endStateMonitoring();
    /**
     * Callers pass isApiVersion100 as true only for API versions above 100.
     */
    private native ZoneStatus JNI_getZoneStatus(String udn, int zone, boolean isTypeAvReceiver, boolean hasMdax, boolean isModelNA7004, boolean isApiVersion100);
    private native ZoneStatus JNI_getZoneLiteStatus(String udn, int zone);

    private native VolumeStatus JNI_setVolume(String udn, int zone, String volume);
    private native int JNI_setAllZoneVolume(String udn, int[] zones, float[] volumes);

    private native VolumeStatus JNI_setFineTuneVolume(String udn, int zone, int direction);
    private native boolean JNI_setMute(String udn, int zone, boolean flag);
    private native void JNI_setAllZoneMute(String udn, boolean flag);
    private native PowerStatus JNI_setPower(String udn, int zone, int power);
    private native void JNI_setPowerforAllZone(String udn, int power);
    private native void JNI_setAllZonePower(String udn, boolean flag);
    private native void JNI_setInputFunction(String udn, int zone, String function);
    private native void JNI_setMaxVolume(String udn, String value);
    private native String[] JNI_getZoneName(String udn, int zone);
    private native int JNI_editZoneName(String udn, int zone, String zoneName);
    private native String[] JNI_getSourceBaseName(String udn);
    private native String[] JNI_getSourceRename(String udn);
    private native int JNI_getSourceNumber(String udn);
    private native SourceListStatus JNI_getSourceListStatus(String udn);
    private native FavoriteStatus JNI_getFavoriteStatus(String udn);
    private native void JNI_setSurround(String udn, String mode);
    private native void JNI_callFavorite(String udn, String station);
    private native void JNI_setFavoriteStation(String udn, String zone, String station);
    private native void JNI_setFavoriteStationMemory(String udn, String zone, String station);
    private native void JNI_callQuickSelect(String udn, int zone, int quick);
    private native void JNI_callQuickSelectPost(String udn, int zone, int quick);
    private native void JNI_callQuickSelectPostMemory(String udn, int zone, int quick);
    private native String[] JNI_getQuickSelectName(String udn, int zone);
    private native String[] JNI_getQuickSelectNameSource(String udn, int zone);
    private native void JNI_setQuickSelectName(String udn, int zone, int quick, String name);

    private native void JNI_editFriendlyName(String udn, String value, String ipAddress);
    private native void JNI_callClock(String udn);
    private native int JNI_getSleepTimerStatus(String udn);
    private native int JNI_getAllZoneSleepTimerStatus(String udn);
    private native int JNI_setSleepTimer(String udn, int min);
    private native void JNI_setRestorer(String udn, int value);
    private native int JNI_getRestorer(String udn);
    private native int JNI_getCinemaEQ(String udn);
    private native int JNI_getAudioDelay(String udn);
    private native void JNI_getAudioDelayVer2(String udn, int[] type, int[] value);
    private native void JNI_cursor(String udn, int keyCode, boolean isRepeatKey);
    private native int JNI_cursorInfo(String udn);
    private native void JNI_netPreset(String udn, int number);
    private native void JNI_netPresetMemory(String udn, int number);
    private native void JNI_netUsbHome(String udn);
    private native void JNI_netUsbLeft(String udn);

    private native int JNI_setAllZoneSleepTimer(String udn, int min);
    private native void JNI_setAllZoneStereo(String udn, String status, String zone, String select);
    private native void JNI_setMonitoringZone(int[] zones);
    private native void JNI_getZoneBassTreble(String udn, int zone, int[] value);
    private native void JNI_getZoneLRChLevel(String udn, int zone, int[] value);
    private native String[] JNI_getSetupSystemVolumeLimit(String udn);
    private native int JNI_setClockAdjust(String udn, String hour);
    private native void JNI_setDigitalOut(String udn, boolean flag);
    private native AudioFilterStatus JNI_getAudioFilterStatus(String udn);
    private native void JNI_setMdax(String udn, int mode);
    private native int JNI_setVolumeRange(String udn, String typeKey, int typeValue, String rangeKey, int rangeValue);
    private native int JNI_getVolumeRange(String udn);
    private native int JNI_getVolumeRangeFixed(String udn);
    private native int JNI_getNetworkStandbyStatus(String udn);
    private native void JNI_setNetworkStandby(String udn, int mode);
    private native int JNI_instaPrevue(String udn);
    private native int JNI_getAutoStandbyType1(String udn);
    private native int JNI_setAutoStandbyType1(String udn, int mode);
    private native int JNI_getAutoStandbyType2(String udn);
    private native int JNI_setAutoStandbyType2(String udn, int mode);
    /**
     * Generic command sender; callers in this class treat -1 as failure.
     */
    private native int JNI_setSendCommand(String udn, String command, String key, int value);
    /**
     * String-valued variant. setSourceRenameDefaultImpl treats 0 as success, and editZoneNameImpl
     * treats anything but -1 as success.
     */
    private native int JNI_setSendCommandString(String udn, String command, String key, String value);
    private native String[] JNI_getSoundModeList(String udn, int[] mode);
    private native String[] JNI_getSoundModeDetailList(String udn, int[] mode);
    private native String[] JNI_getSoundModeListStereoReceiver(String udn, int[] mode);
    private native int JNI_getSoundMode(String udn);
    private native int JNI_getStartSlideShow(String udn);
    private native int JNI_getPictureModeStatus(String udn);
    private native void JNI_setAmplifierPower(String udn, boolean flag);
    private native void JNI_setAmplifierInput(String udn, int value);
    private native void JNI_setAmplifierVolume(String udn, int value);
    private native void JNI_setAmplifierMute(String udn, boolean mute);
    private native int JNI_setAlarm(String udn, int type, int mode, int setting, String onTime, String offTime, String source, String sourceOption,
            String volume);
    private native AlarmStatus JNI_getAlarmStatus(String udn, int type, int onDay);
    private native void JNI_setPictureModeStatus(String udn, String data);
    private native int JNI_setDialogEnhancer(String udn, int dialogEnhancer);
    private native int JNI_getDialogEnhancerStatus(String udn);
    private native String[] JNI_getVideoSelectStatus(String udn);
    private native void JNI_setVideoSelectStatus(String udn, int inputNo, String outputResolution);
    private native int JNI_setAudioFilter(String udn, int audioFilterType, int filter);
    private native int JNI_setAddToSystemFavorite(String udn, String favorite);
    private native int JNI_setDeleteSystemFavorite(String udn, String favorite);
    private native SystemFavoriteList JNI_getSystemFavoriteList(String udn);
    private native String JNI_getAvailableSystemFavoriteNo(String udn);
    private native int JNI_getDimmer(String udn);
    private native int JNI_setDimmer(String udn, int dimmer);

    private native NetworkStatus JNI_getNetworkStatus(String udn);
    private native int JNI_getAudioOut(String udn);
    private native void JNI_setAudioOut(String udn, String value);
    private native DeletedSourceList JNI_getDeletedSource(String udn, int cpId);

    private native StatusInfoStatus JNI_getStatusInfoStatus(String mUdn,
            boolean isTemp, String[] tempary,
            boolean isVoltage, String[] voltageary,
            boolean isCurrent, String[] currentary,
            boolean isSetupMemory, String[] setupMemoryary,
            boolean isVolumeGain, String[] volumeGainary,
            boolean isSpeakerImpedance, String[] speakerImpedanceary);
    private native SourceRenameStatus JNI_getSourceRename300(String udn);
    private native String[] JNI_setSourceRename(String udnaddr, String getTypeName, String setTypeName);
    private native SourceRenameStatus JNI_getAutoRename(String udn);
    private native DeletedSourceList JNI_getDeletedNetworkSource(String udn, int cpId);

    @Override
    int getAudysseyStatus(String key) {
        return 0;
    }

    /**************************** JNI Function end ***************************************/

    @Override
    String[] getQuickSelectName(int zone) {
        RendererInfo rendererInfo = getRendererInfo();
        String[] retStr = null;
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (zone < 1 || zone > 4) {
                zone = 1;
            }
            retStr = JNI_getQuickSelectName(udn, zone);

            // Only the result for zone 1 is reported
            if (mMonitoringZones == null  && zone == 1 && mMonitoringCount < 10){
                FirebaseAnalyticsModel.setGAmodelName(rendererInfo.getDescriptionModelName());  // set model name for Google Analytics
                String mode = "fail";
                if(retStr != null) {
                    mode = "success";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "quick_select_names", mode, 0);
            }
        }

        return retStr;
    }

    /**
     * Zone 0 reloads both arrays from one native array that holds getMaxQuickSelectNum() names
     * followed by source names. For example, with a maximum of 4, [A, B, C, D, s1, s2, s3, s4]
     * gives names A to D and sources s1 to s4. Other zones report from arrays built earlier.
     */
    private void requestQuickSelectNameStatusImpl(DlnaManagerService.Connection conn, int zone, boolean flag) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (zone == 0) {
                if (mQuickSelectNameArray != null) {
                    mQuickSelectNameArray = null;
                }
                if (mQuickSelectSourceNameArray != null) {
                    mQuickSelectSourceNameArray = null;
                }
                mQuickSelectNameArray = new String[rendererInfo.getMaxQuickSelectNum()];
                mQuickSelectSourceNameArray = new String[rendererInfo.getMaxQuickSelectNum()];
                // 名称の後にソース名が続く配列
                String[] combinedArray = JNI_getQuickSelectNameSource(udn, rendererInfo.getControlZone());
                if (combinedArray != null) {
                    int nameIndex = 0;
                    int sourceIndex = 0;
                    for (String s : combinedArray) {
                        // The first getMaxQuickSelectNum() entries fill the name slots, and
                        // everything after goes to the source slots.
                        if (rendererInfo.getMaxQuickSelectNum() > nameIndex) {
                            mQuickSelectNameArray[nameIndex++] = s;
                        } else {
                            mQuickSelectSourceNameArray[sourceIndex++] = s;
                        }
                    }
                }
            }
        }

        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    // Listeners get null when no arrays exist, and otherwise the entries at index
                    // zone from both arrays.
                    if (mQuickSelectNameArray == null || mQuickSelectSourceNameArray == null) {
                        listener.onQuickSelectNameChanged(zone, null);
                    } else {
                        listener.onQuickSelectNameChanged(zone, mQuickSelectNameArray[zone]);
                        listener.onQuickSelectNameChangedSource(zone, mQuickSelectSourceNameArray[zone]);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no renderer is set; there is no lock or timeout count.
     */
    @Override
    int requestSourceNumber() {
        int ret = 0;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            ret = JNI_getSourceNumber(rendererInfo.getUdn());
        }
        return ret;
    }

    @Override
    String[] requestBaseSourceList() {
        LogUtil.IN();
        String[] ret = null;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            ret = JNI_getSourceBaseName(rendererInfo.getUdn());
            LogUtil.d("ret = " + ret);
        }
        return ret;
    }

    /**
     * A non-empty result also notifies the source-rename listener held by mDlnaManagerService.
     */
    @Override
    String[] requestRenamedSourceList() {
        LogUtil.IN();
        String[] ret = null;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            ret = JNI_getSourceRename(rendererInfo.getUdn());

            if (ret.length > 0) {
                SourceRenameListener listener = mDlnaManagerService.getSourceRenameListener();

                LogUtil.d("listener = " + listener);
                if (listener != null) {
                    listener.onRenamedSourceArrayObtained("from HomeManagerImpl.requestRenamedSourceList");
                }
            }

            LogUtil.d("<K.Ito> ret = " + ret);
        }
        return ret;
    }

    /**
     * Returns null when no renderer is set; the read runs under mLockObject inside a timeout
     * count.
     */
    @Override
    SourceRenameStatus getSourceRename() {
        LogUtil.IN();
        SourceRenameStatus status = null;
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            String udn = null;
            DlnaManagerService.Connection conn = null;

            if (rendererInfo != null) {
                udn = rendererInfo.getUdn();

                conn = startConnectionTimeoutCount();
                status = JNI_getSourceRename300(udn);
                cancelConnectionTimeoutCount(conn);
            }
        }

        return status;
    }

    /**
     * Same locked, timed read as getSourceRename, here for the auto-rename status.
     */
    @Override
    SourceRenameStatus getAutoRename() {
        LogUtil.IN();
        SourceRenameStatus status = null;

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            String udn = null;
            DlnaManagerService.Connection conn = null;

            if (rendererInfo != null) {
                udn = rendererInfo.getUdn();

                conn = startConnectionTimeoutCount();
                status = JNI_getAutoRename(udn);
                cancelConnectionTimeoutCount(conn);
            }
        }

        return status;
    }

    /**
     * Returns a four-element array filled in place by native code, left as all zeros when no
     * renderer is set.
     */
    @Override
    int[] requestZoneBassTreble(int zone) {
        LogUtil.IN();
        int[] ret = new int[4];

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_getZoneBassTreble(rendererInfo.getUdn(), zone, ret);
                cancelConnectionTimeoutCount(conn);
            }
        }
        return ret;
    }

    /**
     * Same four-element in-place fill as requestZoneBassTreble, for channel levels.
     */
    @Override
    int[] requestZoneLRchLevel(int zone) {
        LogUtil.IN();
        int[] ret = new int[4];

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                JNI_getZoneLRChLevel(rendererInfo.getUdn(), zone, ret);
                cancelConnectionTimeoutCount(conn);
            }
        }

        return ret;
    }

    /*
     * SoundModeListの取得を行う
     */
    @Override
    String[] requestSoundModeList(int[] number) {
        LogUtil.IN();

        RendererInfo rendererInfo = getRendererInfo();
        synchronized (mLockObject) {
            if (rendererInfo != null) {
                final String udn = rendererInfo.getUdn();
                if (rendererInfo.isLEGOAVR()) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    try {
                        // A return inside try still runs the finally, so the executor is shut down
                        // on every path.
                        Future<String[]> soundModeListFuture = executor.submit(() -> JNI_getSoundModeList(udn, number));
                        return soundModeListFuture.get(4L, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                    } finally {
                        executor.shutdown();
                    }
                } else {
                    return JNI_getSoundModeList(udn, number);
                }
            }
        }
        return null;
    }

    @Override
    String[] requestSoundModeDetailList(int[] number) {
        LogUtil.IN();

        RendererInfo rendererInfo = getRendererInfo();
        synchronized (mLockObject) {
            if (rendererInfo != null) {
                return JNI_getSoundModeDetailList(rendererInfo.getUdn(), number);
            } else {
                return null;
            }
        }
    }


    /*
     * SoundModeListの取得(StereoReceiver用)を行う
     */
    @Override
    String[] requestSoundModeListStereoReceiver(int[] number) {
        LogUtil.IN();

        RendererInfo rendererInfo = getRendererInfo();
        synchronized (mLockObject) {
            if (rendererInfo != null) {
                return JNI_getSoundModeListStereoReceiver(rendererInfo.getUdn(), number);
            } else {
                return null;
            }
        }
    }

    /*
     * SoundModeListに設定を行う
     */
    @Override
    void setSoundModeList(int number) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            synchronized (mLockObject) {
                if (number == 5) {
                    JNI_setSendCommand(udn, "SetSoundMode", "auro3d", number);
                } else {
                    JNI_setSendCommand(udn, "SetSoundMode", "genre", number);
                }
            }
        }
    }

    /*
     * SoundModeListに設定を行う
     */
    @Override
    void setSoundModeDetailList(int number) {
        LogUtil.IN();

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                JNI_setSendCommand(rendererInfo.getUdn(), "SetSoundModeList", "listno", number);
            }
        }
    }

    @Override
    void setStartSlideShow() {
        LogUtil.IN();

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                JNI_setSendCommand(rendererInfo.getUdn(), "SetSlideshow", "start", 1);
            }
        }
    }

    /*
     * StartSlideShowの取得を行う
     */
    @Override
    int getStartSlideShow() {
        LogUtil.IN();

        int ret = 0;
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                ret = JNI_getStartSlideShow(rendererInfo.getUdn());
            }
        }
        return ret;
    }

    /*
     * PictureModeStatusの取得を行う
     */
    @Override
    int getPictureModeStatus() {
        LogUtil.IN();

        int ret = 0;
        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                ret = JNI_getPictureModeStatus(rendererInfo.getUdn());
            }
        }
        return ret;
    }

    /*
     * PictureModeStatusの設定を行う
     */
    @Override
    void setPictureModeStatus(String data) {
        LogUtil.IN();

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                JNI_setPictureModeStatus(rendererInfo.getUdn(), data);
            }
        }
    }

    /*
     * AMPControlの設定を行う
     */
    @Override
    void setAmpControl(String key, int data) {
        LogUtil.IN();

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setSendCommand(rendererInfo.getUdn(), "SetAMPControl", key, data);
        }
    }

    /*
     * Advanced Setup item (Status) を取得する
     */
    @Override
    StatusInfoStatus getStatusInfo(boolean getTemp, String[] temp,
                                   boolean getVoltage, String[] voltage, boolean getCurrent, String[] current,
                                   boolean getSetupMemory, String[] setupMemory, boolean getVolumeGain,
                                   String[] volumegain, boolean getSpeakerImpedance, String[] speakerImpedance) {
        LogUtil.IN();

        StatusInfoStatus status = null;

        synchronized (mLockObject) {
            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {
                final String udn = rendererInfo.getUdn();
                DlnaManagerService.Connection conn;
                if (rendererInfo.isLEGOAVR()) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    try {
                        Future<StatusInfoStatus> statusInfoStatusFuture = executor.submit(() -> JNI_getStatusInfoStatus(udn, getTemp, temp, getVoltage, voltage, getCurrent, current, getSetupMemory, setupMemory, getVolumeGain, volumegain, false, speakerImpedance));
                        status = statusInfoStatusFuture.get(4L, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.e("Error: Exception in the method: " + e.getCause());
                    } catch (InterruptedException e) {
                        LogUtil.e("Error: Process was interrupted.");
                    } catch (TimeoutException e) {
                        LogUtil.e("Error: Timeout.");
                        // No connection count runs on this path, so a timeout is reported through
                        // setConnectionTimeoutNotify.
                        setConnectionTimeoutNotify();
                    } finally {
                        executor.shutdown();
                    }
                } else {
                    conn = startConnectionTimeoutCount();
                    try {
                        status = JNI_getStatusInfoStatus(udn, getTemp,
                                temp, getVoltage, voltage, getCurrent, current, getSetupMemory, setupMemory,
                                getVolumeGain, volumegain, false, speakerImpedance);
                    } finally {
                        cancelConnectionTimeoutCount(conn);
                    }
                }

                // スピーカーインピーダンスは別に取得して Dirac Live 情報だけ反映する
                if (getSpeakerImpedance && status != null) {
                    StatusInfoStatus impedanceStatus = null;
                    if (rendererInfo.isLEGOAVR()) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        try {
                            Future<StatusInfoStatus> statusInfoStatusFuture = executor.submit(() -> JNI_getStatusInfoStatus(udn, false, temp, false, voltage, false, current, false, setupMemory, false, volumegain, true, speakerImpedance));
                            impedanceStatus = statusInfoStatusFuture.get(4L, TimeUnit.SECONDS);
                        } catch (ExecutionException e) {
                            LogUtil.e("Error: Exception in the method: " + e.getCause());
                        } catch (InterruptedException e) {
                            LogUtil.e("Error: Process was interrupted.");
                        } catch (TimeoutException e) {
                            LogUtil.e("Error: Timeout.");
                            setConnectionTimeoutNotify();
                        } finally {
                            executor.shutdown();
                        }
                    } else {
                        conn = startConnectionTimeoutCount();
                        try {
                            impedanceStatus = JNI_getStatusInfoStatus(udn, false, temp, false,
                                    voltage, false, current,
                                    false, setupMemory, false, volumegain, true, speakerImpedance);
                        } finally {
                            cancelConnectionTimeoutCount(conn);
                        }
                    }

                    if (impedanceStatus != null) {
                        // Only the getDiracLiveInfoStatus part of the second read is copied into
                        // the first status; the rest of it is dropped.
                        status.setDiracLiveInfoStatus(impedanceStatus.getDiracLiveInfoStatus());
                    }
                }
            }
        }

        return status;
    }

    /**
     * Returns -1 when no renderer is set or when the 4 s isLEGOAVR read fails; other renderers
     * call JNI_getDimmer directly.
     */
    @Override
    int getDimmer() {
        LogUtil.IN();

        int status = -1;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (rendererInfo.isLEGOAVR()) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                try {
                    Future<Integer> getDimmerFuture = executor.submit(() -> JNI_getDimmer(udn));
                    status = getDimmerFuture.get(4L, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    LogUtil.e("Error: Exception in the method: " + e.getCause());
                } catch (InterruptedException e) {
                    LogUtil.e("Error: Process was interrupted.");
                } catch (TimeoutException e) {
                    LogUtil.e("Error: Timeout.");
                } finally {
                    executor.shutdown();
                }
            } else {
                status = JNI_getDimmer(udn);
            }
        }
        return status;
    }

    /**
     * Returns the native result, or -1 when no renderer is set, with no lock or timeout count.
     */
    @Override
    int setDimmer(int data) {
        LogUtil.IN();

        int ret = -1;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            ret = JNI_setDimmer(rendererInfo.getUdn(), data);
        }
        return ret;
    }

}
