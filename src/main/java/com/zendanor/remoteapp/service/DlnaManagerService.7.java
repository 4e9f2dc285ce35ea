package com.zendanor.remoteapp.service;
import android.app.Service;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

/**
 * Android Service that forwards home-screen, sound, zone and NET/USB requests to mAbsHomeImpl or
 * mAbsNetUsbManagerImpl. Both must be set before any forwarding method runs, because none of them
 * checks for null.
 */
public class DlnaManagerService extends Service {

    /**
     * Supplies the renderer read by menuOffCursor, so it must be non-null when that method runs.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Read under AbsManagerImpl.mRendererLock in setInputFunction and callFavorite. Null means no
     * renderer and skips the steps that depend on the model type.
     */
    private RendererInfo mRendererInfo = null;
    /********************************************************
     * Home Screen
     *******************************************************/
    private AbsHomeImpl mAbsHomeImpl;

    /********************************************************
     * NET/USB
     *******************************************************/
    private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
    /********************************************************
     * SourceRename
     *********************************************************/
    private SourceRenameListener mSourceRenameListener;

    /**
     * Holds the last channel passed to callFavorite on a renderer with a negative model type. It
     * is -1 until such a call happens.
     */
    private int mCalledFavoriteIndex = -1;

    void startHomeStateMonitoring() {
        mAbsHomeImpl.startStateMonitoring();
    }

    void endHomeStateMonitoring() {
        mAbsHomeImpl.endStateMonitoring();
    }

    /**
     * getSourceListStatus
     *
     * @return SourceListStatus object
     */
    SourceListStatus getSourceListStatus() {
        return mAbsHomeImpl.getSourceListStatus();
    }

    /**
     * requestZoneStatus
     *
     * @param channel  Channel
     * @param property Property
     */
    public void requestZoneStatus(int channel, boolean property) {
        mAbsHomeImpl.requestZoneStatus(channel, property);
    }

    public void requestQuickSelectNameStatus(int channel, boolean property) {
        mAbsHomeImpl.requestQuickSelectNameStatus(channel, property);
    }

    /**
     * requestSourceNumber
     *
     * @return number of sources
     */

    public int requestSourceNumber() {
        return mAbsHomeImpl.requestSourceNumber();
    }

    /**
     * ========================================== request BaseSourceList
     * ==========================================
     */
    public String[] requestBaseSourceList() {
        return mAbsHomeImpl.requestBaseSourceList();
    }

    /**
     * ========================================== request RenamedSourceList
     * ==========================================
     */
    public String[] requestRenamedSourceList() {
        return mAbsHomeImpl.requestRenamedSourceList();
    }

    /**
     * ========================================== request
     * SourceRenameStatus ==========================================
     */

    public SourceRenameStatus getSourceRename() {
        return mAbsHomeImpl.getSourceRename();
    }

    public SourceRenameStatus getAutoRename() {
        return mAbsHomeImpl.getAutoRename();
    }

    public int[] requestZoneBassTreble(int zone) {
        return mAbsHomeImpl.requestZoneBassTreble(zone);
    }

    public int[] requestZoneLRchLevel(int zone) {
        return mAbsHomeImpl.requestZoneLRchLevel(zone);
    }

    public String[] requestSoundModeList(int[] status) {
        // The status array is handed over as given, so the callee can read it or write into it.
        return mAbsHomeImpl.requestSoundModeList(status);
    }

    public String[] requestSoundModeDetailList(int[] status) {
        return mAbsHomeImpl.requestSoundModeDetailList(status);
    }

    public String[] requestSoundModeListStereoReceiver(int[] status) {
        return mAbsHomeImpl.requestSoundModeListStereoReceiver(status);
    }

    public void setSoundModeList(int mode) {
        mAbsHomeImpl.setSoundModeList(mode);
    }

    public void setSoundModeDetailList(int status) {
        mAbsHomeImpl.setSoundModeDetailList(status);
    }

    public void setStartSlideShow() {
        mAbsHomeImpl.setStartSlideShow();
    }

    public int getStartSlideShow() {
        return mAbsHomeImpl.getStartSlideShow();
    }

    public int getPictureModeStatus() {
        return mAbsHomeImpl.getPictureModeStatus();
    }

    public void setPictureModeStatus(String index) {
        mAbsHomeImpl.setPictureModeStatus(index);
    }

    public int getCinemaEQ() {
        return mAbsHomeImpl.getCinemaEQ();
    }

    public void requestCinemaEQ(boolean status) {
        mAbsHomeImpl.requestCinemaEQ(status);
    }

    int getRestorerMode() {
        return mAbsHomeImpl.getRestorerMode();
    }

    public void requestRestorerMode(boolean restorerMode) {
        mAbsHomeImpl.requestRestorerMode(restorerMode);
    }

    public int getAudioDelay() {
        return mAbsHomeImpl.getAudioDelay();
    }

    public void getAudioDelayVer2(int[] delay, int[] mode) {
        // Nothing is returned, so any result can reach the caller only through the delay and mode
        // arrays.
        mAbsHomeImpl.getAudioDelayVer2(delay, mode);
    }

    public void requestAudioDelay(boolean restorerMode) {
        mAbsHomeImpl.requestAudioDelay(restorerMode);
    }

    public void setCinemaEQ(int cinemaEQMode) {
        mAbsHomeImpl.setCinemaEQ(cinemaEQMode);
    }

    public void setAudioDelay(int delay) {
        mAbsHomeImpl.setAudioDelay(delay);
    }

    public void setAudioDelayVer2(String delay, int mode) {
        mAbsHomeImpl.setAudioDelayVer2(delay, mode);
    }

    public void setVolumeRange(int limit, int enabled) {
        mAbsHomeImpl.setVolumeRange(limit, enabled);
    }

    public void setVolumeRangeFixed(int fixed) {
        mAbsHomeImpl.setVolumeRangeFixed(fixed);
    }

    public String[] getSetupSystemVolumeLimit() {
        return mAbsHomeImpl.getSetupSystemVolumeLimit();
    }

    public int getVolumeRange() {
        return mAbsHomeImpl.getVolumeRange();
    }

    public int getVolumeRangeFixed() {
        return mAbsHomeImpl.getVolumeRangeFixed();
    }

    public void setAutoStandbyType1(int type) {
        mAbsHomeImpl.setAutoStandbyType1(type);
    }

    public void setAutoStandbyType2(int type) {
        mAbsHomeImpl.setAutoStandbyType2(type);
    }

    public int getAutoStandbyType1() {
        return mAbsHomeImpl.getAutoStandbyType1();
    }

    public int getAutoStanbyType2() {
        // The method name is spelled differently from the delegate it calls, getAutoStandbyType2.
        // Keep that in mind when searching for callers.
        return mAbsHomeImpl.getAutoStandbyType2();
    }

    public void setAmpControl(String control, int num) {
        mAbsHomeImpl.setAmpControl(control, num);
    }

    public int getDimmer() {
        return mAbsHomeImpl.getDimmer();
    }

    public StatusInfoStatus getStatusInfo(boolean NetWorkBool, String[] network,
                                          boolean ZoneBool, String[] zone, boolean SourceBool,
                                          String[] source, boolean AudioBool, String[] audio,
                                          boolean SetupBool, String[] setup,
                                          boolean SystemBool, String[] system) {
        // Each flag travels with the key array right after it. The six pairs keep the order
        // network, zone, source, audio, setup, system, and must match the callee's parameter
        // order.
        return mAbsHomeImpl.getStatusInfo(NetWorkBool, network,
                ZoneBool, zone, SourceBool, source,
                AudioBool, audio, SetupBool, setup,
                SystemBool, system);
    }

    public int setDimmerSystem(int type) {
        // The public name differs from the delegate. This returns whatever setDimmer returns.
        return mAbsHomeImpl.setDimmer(type);
    }

    /**
     * set SourceRerame Listener
     *
     * @param rename SourceRenameListener object
     */
    public void setSourceRenameListener(
            SourceRenameListener rename) {
        // The listener is only stored. getSourceRenameListener returns the last value set, which
        // is null until then, and passing null clears it.
        mSourceRenameListener = rename;
    }

    /**
     * get SourceRerame Listener
     *
     * @return SourceRenameListener object
     */
    public SourceRenameListener getSourceRenameListener() {
        return mSourceRenameListener;
    }


    /**
     * requestZoneLiteStatus
     *
     * @param channel Channel number
     */
    void requestZoneLiteStatus(int channel) {
        mAbsHomeImpl.requestZoneLiteStatus(channel);
    }

    /**
     * getSleepTimerStatus
     *
     * @return SleepTimer
     */
    int getSleepTimerStatus() {
        return mAbsHomeImpl.getSleepTimerStatus();
    }

    /**
     * requestSleepTimer
     *
     * @param attr Attribute
     */
    public void requestSleepTimer(boolean attr) {
        mAbsHomeImpl.requestSleepTimer(attr);
    }

    // -------------------------------------------------------------------------
    // getFavoriteStatus
    FavoriteStatus getFavoriteStatus() {
        return mAbsHomeImpl.getFavoriteStatus();
    }

    // -------------------------------------------------------------------------
    // getNetworkStandbyStatus
    int getNetworkStandbyStatus() {
        return mAbsHomeImpl.getNetworkStandbyStatus();
    }

    // -------------------------------------------------------------------------
    // getNetworkStatus
    NetworkStatus getNetworkStatus() {
        return mAbsHomeImpl.getNetworkStatus();
    }

    // -------------------------------------------------------------------------
    // getAlarmStatus
    AlarmStatus getAlarmStatus(int alarm, int channel) {
        return mAbsHomeImpl.getAlarmStatus(alarm, channel);
    }

    // -------------------------------------------------------------------------
    // getSystemFavoriteList
    SystemFavoriteList getSystemFavoriteList() {
        return mAbsHomeImpl.getSystemFavoriteList();
    }

    // -------------------------------------------------------------------------
    // getAudioOut
    int getAudioOut() {
        return mAbsHomeImpl.getAudioOut();
    }

    // -------------------------------------------------------------------------
    // requestAudioOut
    @SuppressWarnings("checkstyle:javadocmethod")
    void requestAudioOut() {
        mAbsHomeImpl.requestAudioOut();
    }

    // -------------------------------------------------------------------------
    // setAudioOut
    @SuppressWarnings("checkstyle:javadocmethod")
    void setAudioOut(int audioOut) {
        mAbsHomeImpl.setAudioOut(audioOut);
    }

    // -------------------------------------------------------------------------
    // getDeletedSourceList
    DeletedSourceList getDeletedSourceList(int channel) {
        return mAbsHomeImpl.getDeletedSourceList(channel);
    }

    // -------------------------------------------------------------------------
    // getDeletedNetworkSourceList
    DeletedSourceList getDeletedNetworkSourceList(int channel) {
        return mAbsHomeImpl.getDeletedNetworkSourceList(channel);
    }

    AudioFilterStatus getAudioFilterStatus() {
        return mAbsHomeImpl.getAudioFilterStatus();
    }

    /**
     * setPower
     *
     * @param channel Channel
     * @param power   Power
     */
    void setPower(int channel, int power) {
        mAbsHomeImpl.setPower(channel, power);
    }

    // -------------------------------------------------------------------------
    // setAllZonePower

    /**
     * setAllZonePower
     *
     * @param power Power
     */
    public void setAllZonePower(int power) {
        mAbsHomeImpl.setAllZonePower(power);
    }


    /**
     * setVolume
     *
     * @param channel Channel
     * @param db      dB
     */
    void setVolume(int channel, float db) {
        mAbsHomeImpl.setVolume(channel, db);
    }

    public void setAllZoneVolume(SparseArray<Float> volumeList) {
        mAbsHomeImpl.setAllZoneVolume(volumeList);
    }

    /**
     * setFineTuneVolume
     *
     * @param channel Channel
     * @param db      dB
     */
    void setFineTuneVolume(int channel, int db) {
        mAbsHomeImpl.setFineTuneVolume(channel, db);
    }

    void setMaxVolume(String max) {
        mAbsHomeImpl.setMaxVolume(max);
    }

    /**
     * setMute
     *
     * @param channel Channel
     * @param mute    Mute
     */
    void setMute(int channel, boolean mute) {
        mAbsHomeImpl.setMute(channel, mute);
    }

    /**
     * setAllZoneMute
     *
     * @param mute Mute
     */
    void setAllZoneMute(boolean mute) {
        mAbsHomeImpl.setAllZoneMute(mute);
    }

    /**
     * setInputFunction
     *
     * @param channel  Channel
     * @param function Function
     */
    void setInputFunction(int channel, String function) {
        mAbsHomeImpl.setInputFunction(channel, function);
        // The input is sent first. Only after that, and under the renderer lock, is the net/USB
        // function also set, and only for a renderer whose model type is negative.
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    // setNetUsbFunction runs only when the shortcut found for this channel and
                    // function is a NetUsbInfo. A null result fails instanceof, so an unknown
                    // function sets nothing extra.
                    if (mRendererInfo.getShortcutByFunctionName(channel, 4, function) instanceof NetUsbInfo) {
                        setNetUsbFunction(function);
                    }
                }
            }
        }
    }

    /**
     * setRestorer
     *
     * @param restorer Restorer
     */
    void setRestorer(int restorer) {
        mAbsHomeImpl.setRestorer(restorer);
    }

    /**
     * setZoneBassTreble
     *
     * @param channel Channel
     * @param tone    BassTreble
     */
    void setZoneBassTreble(String channel, int tone) {
        mAbsHomeImpl.setZoneBassTreble(channel, tone);
    }

    void setLRchLevel(String channel, int level) {
        mAbsHomeImpl.setLRchLevel(channel, level);
    }

    int setDialogEnhancer(int dialogEnhancer) {
        return mAbsHomeImpl.setDialogEnhancer(dialogEnhancer);
    }

    int getDialogEnhancerStatus() {
        return mAbsHomeImpl.getDialogEnhancerStatus();
    }

    String[] getVideoSelectStatus() {
        return mAbsHomeImpl.getVideoSelectStatus();
    }

    void setVideoSelectStatus(int index, String selectState) {
        mAbsHomeImpl.setVideoSelectStatus(index, selectState);
    }

    int setAudyssey(String kind, int value) {
        return mAbsHomeImpl.setAudyssey(kind, value);
    }

    int getAudysseyStatus(String kind) {
        return mAbsHomeImpl.getAudysseyStatus(kind);
    }

    /**
     * setSurround
     *
     * @param surround Surround
     */
    void setSurround(String surround) {
        mAbsHomeImpl.setSurround(surround);
    }

    /**
     * setAllZoneStereo
     *
     * @param sw       AllZoneStereo
     * @param channel  Channel
     * @param function Function
     */
    void setAllZoneStereo(int sw, String channel, String function) {
        mAbsHomeImpl.setAllZoneStereo(sw, channel, function);
    }

    /**
     * setSleepTimer
     *
     * @param channel Channel
     */
    void setSleepTimer(int channel) {
        mAbsHomeImpl.setSleepTimer(channel);
    }

    /**
     * setAllZoneSleepTimer
     *
     * @param status Status
     */
    void setAllZoneSleepTimer(int status) {
        mAbsHomeImpl.setAllZoneSleepTimer(status);
    }

    /**
     * setClockAdjust
     *
     * @param onoff ClockAdjust
     */
    void setClockAdjust(String onoff) {
        mAbsHomeImpl.setClockAdjust(onoff);
    }

    /**
     * setDigitalOut
     *
     * @param onoff DigitalOut
     */
    void setDigitalOut(boolean onoff) {
        mAbsHomeImpl.setDigitalOut(onoff);
    }

    /**
     * setMdax
     *
     * @param channel Channel
     */
    void setMdax(int channel) {
        mAbsHomeImpl.setMdax(channel);
    }

    void setNetworkStandby(int mode) {
        mAbsHomeImpl.setNetworkStandby(mode);
    }

    void setMonitoringZone(int[] zone) {
        mAbsHomeImpl.setMonitoringZone(zone);
    }

    void setZoneStatus(int zone, ZoneStatus zoneStatus) {
        mAbsHomeImpl.setZoneStatus(zone, zoneStatus);
    }

    int setAlarm(int index, int tuner_playPreset, int timer_select,
                 String sleep_time, String hour, String minute, String zone,
                 String source) {
        return mAbsHomeImpl.setAlarm(index, tuner_playPreset, timer_select, sleep_time, hour, minute, zone, source);
    }
    int setAudioFilter(int equalizer_preset, int eq_value) {
        return mAbsHomeImpl.setAudioFilter(equalizer_preset, eq_value);
    }

    /**
     * Power
     *
     * @param on On/Off
     */
    void setAmplifierPower(boolean on) {
        mAbsHomeImpl.setAmplifierPower(on);
    }

    /**
     * Mute
     *
     * @param on On/Off
     */
    public void setAmplifierMute(boolean on) {
        mAbsHomeImpl.setAmplifierMute(on);
    }

    /**
     * InputFunction
     *
     * @param function Function
     */
    void setAmplifierInput(String function) {
        mAbsHomeImpl.setAmplifierInput(function);
    }

    /**
     * setVolume
     *
     * @param volume Volume
     */
    void setAmplifierVolume(int volume) {
        mAbsHomeImpl.setAmplifierVolume(volume);
    }

    /**
     * editFriendlyName
     *
     * @param friendlyName FriendlyName
     */
    void editFriendlyName(String friendlyName) {
        mAbsHomeImpl.editFriendlyName(friendlyName);
    }

    /**
     * editZoneName
     *
     * @param channel  Channel
     * @param zoneName ZoneName
     */
    void editZoneName(int channel, String zoneName) {
        mAbsHomeImpl.editZoneName(channel, zoneName);
    }

    String[] getZoneName(int channel) {
        return mAbsHomeImpl.getZoneName(channel);
    }

    /**
     * editQuickSelectName
     *
     * @param channel  Channel
     * @param zoneName QuickSelectName
     */
    void editQuickSelectName(int channel, String zoneName) {
        mAbsHomeImpl.editQuickSelectName(channel, zoneName);
    }

    /**
     * editSourceReame
     *
     * @param oldName Old name
     * @param newName New name
     */
    void editSourceReame(String oldName, String newName) {
        mAbsHomeImpl.editSourceReame(oldName, newName);
    }

    void setSourceRenameDefault() {
        mAbsHomeImpl.setSourceRenameDefault();
    }

    /**
     * callFavoriteStation
     *
     * @param channel Channel
     * @param preset  Preset
     */
    void callFavoriteStation(int channel, int preset) {
        mAbsHomeImpl.callFavoriteStation(channel, preset);
    }

    /**
     * callFavorite
     *
     * @param channel Channel
     */
    void callFavorite(int channel) {
        // Takes AbsManagerImpl.mRendererLock, the same lock setInputFunction holds, so
        // mRendererInfo is read consistently with the other holders of that lock.
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    // The index is stored before the favorite is called, and only for a renderer
                    // with a negative model type. Otherwise the previous value, initially -1, is
                    // kept.
                    mCalledFavoriteIndex = channel;
                }
            }
        }
        // Sent outside the lock, whether or not a renderer is present and whether or not the index
        // was recorded.
        mAbsHomeImpl.callFavorite(channel);
    }

    /**
     * callQuickSelect
     *
     * @param channel Channel
     */
    void callQuickSelect(int channel, int zone, boolean value) {
        mAbsHomeImpl.callQuickSelect(channel, zone, value);
    }

    void callQuickSelectMemory(int channel, int zone, boolean value) {
        mAbsHomeImpl.callQuickSelectMemory(channel, zone, value);
    }

    void setQuickSelectName(int channel, int index, boolean mZoneEnable, String name) {
        mAbsHomeImpl.setQuickSelectName(channel, index, mZoneEnable, name);
    }

    String[] getQuickSelectName(int index) {
        return mAbsHomeImpl.getQuickSelectName(index);
    }

    /**
     * callClock
     */
    void callClock() {
        mAbsHomeImpl.callClock();
    }

    /**
     * cursor
     *
     * @param channel Channel
     */
    public void cursor(int channel, boolean longPush) {
        LogUtil.IN();
        // LogUtil.IN marks entry before the cursor goes out. longPush is passed on unchanged.
        mAbsHomeImpl.cursor(channel, longPush);
    }

    /**
     * menuOffCursor
     */
    public void menuOffCursor() {
        LogUtil.IN();
        // The renderer is taken from mDlnaManagerCommon here, not from mRendererInfo, and without
        // holding AbsManagerImpl.mRendererLock. A null renderer, or any model type other than 3 or
        // 6, sends nothing.
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        if (rendererInfo != null
                && (rendererInfo.getModelType() == 3 || rendererInfo.getModelType() == 6)) {
            if (!rendererInfo.isAvailableAutoSetupMenuOff()) {
                // When the renderer cannot turn the auto setup menu off by itself, cursor code 17
                // is sent twice with a 200 ms pause between the two sends. Keep both sends in this
                // order and keep the pause between them.
                mAbsHomeImpl.cursor(17, false);
                try {
                    // This sleep blocks the calling thread for 200 ms, so a caller on the main
                    // thread stalls for that long.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // On interrupt the trace is printed and the second cursor is still sent at
                    // once. Thread.sleep clears the thread's interrupt status when it throws, and
                    // the status is not restored here.
                    e.printStackTrace();
                }
                mAbsHomeImpl.cursor(17, false);
            }
        }
    }

    /**
     * NET USB netPreset
     *
     * @param netPreset net preset
     */
    void netUsbNetPreset(int netPreset) {
        mAbsHomeImpl.netPreset(netPreset);
    }

    /**
     * NET USB netPresetMemory
     *
     * @param netPresetMemory net preset memory
     */
    void netUsbNetPresetMemory(int netPresetMemory) {
        mAbsHomeImpl.netPresetMemory(netPresetMemory);
    }

    void clearStatus() {
        mAbsHomeImpl.clearStatus();
    }

    void netUsbHomeByHome() {
        // Sends home through mAbsHomeImpl, unlike netUsbHome, which goes through
        // mAbsNetUsbManagerImpl.
        mAbsHomeImpl.netUsbHome();
    }

    void netUsbLeft() {
        mAbsHomeImpl.netUsbLeft();
    }

    void netUsbIntervalCursor() {
        mAbsHomeImpl.netUsbIntervalCursor();
    }

    /********************************************************
     * NET/USB
     *******************************************************/

    /**
     * startStateMonitoring
     */
    void startNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.startStateMonitoring();
    }

    /**
     * endStateMonitoring
     */
    void endNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.endStateMonitoring();
    }

    /**
     * startBrowseScrollMonitoring
     *
     * @param direction Browse Scroll direction
     * @param channel   Channel
     */
    void startBrowseScrollMonitoring(String direction, int channel) {
        mAbsNetUsbManagerImpl.startBrowseScrollMonitoring(direction, channel);
    }

    /**
     * endBrowseScrollMonitoring
     */
    void endBrowseScrollMonitoring() {
        mAbsNetUsbManagerImpl.endBrowseScrollMonitoring();
    }

    /**
     * requestNetUsbStatus
     */
    void requestNetUsbStatus() {
        mAbsNetUsbManagerImpl.requestNetUsbStatus();
    }

    /**
     * getNetUsbStatus
     *
     * @return NetUsbStatus
     */
    NetUsbStatus getNetUsbStatus() {
        return mAbsNetUsbManagerImpl.getNetUsbStatus();
    }

    int getUsbPortStatus() {
        return mAbsNetUsbManagerImpl.getUsbPortStatus();
    }

    int netUsbGetSpotifyAccEnter() {
        return mAbsNetUsbManagerImpl.getSpotifyAccEnter();
    }

    void netUsbSetvTunerPlay(String index, String func, String stationName) {
        //DMFA:
        String dataBitrate = mAbsNetUsbManagerImpl.mNetworkStatus.getBitRate();
        // Builds the analytics label from the upper-cased station name and the current bit rate.
        // For example, "jazz fm" at "128kbps" gives "JAZZ FM : 128kbps", and an empty bit rate
        // gives "JAZZ FM : ---". toUpperCase uses the default locale. A null station name or a
        // null bit rate throws here, before anything is tracked or played.
        String trackLabel = stationName.toUpperCase() + " : " + (dataBitrate.equals("") ? "---" : dataBitrate);
        // The event is tracked before the play command goes out, so it is recorded even when
        // setvTunerPlay then fails.
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                "Internet Radio - Play", trackLabel, 0);
        mAbsNetUsbManagerImpl.setvTunerPlay(index, func, stationName);
    }

    void netUsbPlayPause(boolean playPause) {
        mAbsNetUsbManagerImpl.playPause(playPause);
    }

    void netUsbPlayPause2() {
        mAbsNetUsbManagerImpl.playPause2();
    }

    /**
     * netUsbPlay
     *
     * @param channel Channel
     */
    void netUsbPlay(boolean channel) {
        mAbsNetUsbManagerImpl.play(channel);
    }

    /**
     * netUsbPause
     *
     * @param channel Channel
     */
    void netUsbPause(boolean channel) {
        mAbsNetUsbManagerImpl.pause(channel);
    }

    /**
     * netUsbStop
     *
     * @param channel Channel
     */
    void netUsbStop(boolean channel) {
        mAbsNetUsbManagerImpl.stop(channel);
    }

    /**
     * netUsbSkip
     *
     * @param channel Channel
     */
    void netUsbSkip(int channel, boolean longPress) {
        mAbsNetUsbManagerImpl.skip(channel, longPress);
    }

    /**
     * netUsbStartFwd
     */
    void netUsbStartFwd() {
        mAbsNetUsbManagerImpl.startFwd();
    }

    /**
     * netUsbStartRwd
     */
    void netUsbStartRwd() {
        mAbsNetUsbManagerImpl.startRwd();
    }

    /**
     * netUsbEndFwdRwd
     */
    void netUsbEndFwdRwd() {
        mAbsNetUsbManagerImpl.endFwdRwd();
    }

    /**
     * netUsbRepeat
     *
     * @param repeatBool Repeat
     */
    void netUsbRepeat(boolean repeatBool) {
        mAbsNetUsbManagerImpl.repeat(repeatBool);
    }

    /**
     * netUsbShuffle
     *
     * @param shuffleBool Shuffle
     */
    void netUsbShuffle(boolean shuffleBool) {
        mAbsNetUsbManagerImpl.shuffle(shuffleBool);
    }

    /**
     * netUsbCursor
     *
     * @param channel Channel
     */
    void netUsbCursor(int channel) {
        // The one-argument form always sends a short press, the same as passing false for
        // longPush.
        mAbsNetUsbManagerImpl.cursor(channel, false);
    }

    void netUsbCursor(int channel, boolean longPush) {
        mAbsNetUsbManagerImpl.cursor(channel, longPush);
    }

    /**
     * netUsbPage
     *
     * @param channel Channel
     */
    void netUsbPage(int channel) {
        mAbsNetUsbManagerImpl.page(channel);
    }

    /**
     * netUsbFavorites
     *
     * @return int
     */
    int netUsbFavorites() {
        return mAbsNetUsbManagerImpl.favorites();
    }

    /**
     * netUsbHome
     */
    void netUsbHome() {
        // Goes through the NET/USB manager. netUsbHomeByHome is the home-screen route.
        mAbsNetUsbManagerImpl.home();
    }

    /**
     * netUsbSearchByCharacter
     *
     * @param character Character
     */
    void netUsbSearchByCharacter(String character) {
        mAbsNetUsbManagerImpl.searchByCharacter(character);
    }

    void netUsbTextSearchStart() {
        mAbsNetUsbManagerImpl.TextSearchStart();
    }

    void netUsbsendPopupOkCancel(boolean ok_cancel, String listid, String passwd) {
        mAbsNetUsbManagerImpl.sendPopupOkCancel(ok_cancel, listid, passwd);
    }

    int setChangeUsbPort() {
        return mAbsNetUsbManagerImpl.setChangeUsbPort();
    }

    void stop_stop_cursor(int stop_val) {
        mAbsNetUsbManagerImpl.stop_stop_cursor(stop_val);
    }

    void setScrollPosition(int channel) {
        mAbsNetUsbManagerImpl.setScrollPosition(channel);
    }

    void sendFilteredFavorite(int index) {
        mAbsNetUsbManagerImpl.sendFilteredFavorite(index);
    }

    String[] requestFilteredFavorite(String category, int[] filter) {
        return mAbsNetUsbManagerImpl.requestFilteredFavorite(category, filter);
    }

    void setGoToPlayView(boolean goToPlayView) {
        mAbsNetUsbManagerImpl.setGoToPlayView(goToPlayView);
    }

    void netUsbsendDirectCommand(String index) {
        mAbsNetUsbManagerImpl.sendDirectCommand(index);
    }

    int toggleIPodOperationMode() {
        return mAbsNetUsbManagerImpl.toggleIPodOperationMode();
    }
}
