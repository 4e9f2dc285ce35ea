/*
 * Declares the home-screen operations each subclass must supply, covering zone power, volume and
 * mute, inputs, sound settings, timers, names, favorites and status queries, and implements the
 * parts they all share. It keeps two duplicate-free listener lists, HomeListener and
 * HomeSubListener, each guarded by its own monitor. Replacing the renderer also rebuilds a static
 * map from amplifier input source names to command numbers, which every instance shares.
 * sendOnCommandFinished notifies only the HomeListener list, not the sub-listeners. Each manager
 * is a Handler that runs on the looper given to the constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.util.SparseArray;

import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared part of the Home managers (native and demo).
 */
public abstract class AbsHomeImpl extends AbsManagerImpl {

    /**
     * Null until a subclass stores the zone statuses; this class never touches the array.
     */
    protected ZoneStatus[] mZoneStatusList;
    protected int mSleepTimer;
    /**
     * Starts at zero; only subclasses change it.
     */
    protected int mMonitoringCount = 0;

    final WeakList<HomeListener> mHomeListeners = new WeakList<HomeListener>();

    /**
     * A separate list with a separate lock, so adding a sub-listener never waits on a broadcast to
     * HomeListeners.
     */
    final WeakList<HomeSubListener> mHomeSubListeners = new WeakList<HomeSubListener>();

    /** Amplifier input source display name to its command number, from the current renderer. */
    static final Map<String, Integer> sAmlifierSourceMap = new HashMap<String, Integer>();

    AbsHomeImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains test and the add share the HomeListener lock, so a duplicate add is ignored.
     */
    void addListener(HomeListener listener) {
        synchronized (mHomeListeners) {
            if (!mHomeListeners.contains(listener)) {
                mHomeListeners.add(listener);
            }
        }
    }

    void removeListener(HomeListener listener) {
        synchronized (mHomeListeners) {
            mHomeListeners.remove(listener);
        }
    }

    /**
     * Same no-duplicate rule as addListener, applied to the sub-listener list under its own lock.
     */
    void addSubListener(HomeSubListener listener) {
        synchronized (mHomeSubListeners) {
            if (!mHomeSubListeners.contains(listener)) {
                mHomeSubListeners.add(listener);
            }
        }
    }

    void removeSubListener(HomeSubListener listener) {
        synchronized (mHomeSubListeners) {
            mHomeSubListeners.remove(listener);
        }
    }

    @Override
    void setRenderer(RendererInfo info) {
        // The parent stores the renderer under mRendererLock and releases that lock before the map
        // is rebuilt under its own lock, so the two updates are not atomic together.
        super.setRenderer(info);
        synchronized (sAmlifierSourceMap) {
            // The map is cleared first, so a null renderer or a renderer with no amplifier input
            // source leaves it empty rather than holding the previous renderer's entries.
            sAmlifierSourceMap.clear();
            OperationAmplifier.InputSource source = info != null ? info.getAmplifierInputSource() : null;
            if (source != null) {
                List<String> names = source.getSourceStringList();
                List<Integer> cmdNos = source.getCmdNoIntegerList();
                // Pairs entries by index, so cmdNos must hold at least as many entries as names.
                // For example, names ["CD","Tuner"] with cmdNos [1,2] give {CD=1, Tuner=2}. If a
                // name repeats, the later entry's number replaces the earlier one.
                for (int i = 0; i < names.size(); i++) {
                    sAmlifierSourceMap.put(names.get(i), cmdNos.get(i));
                }
            }
        }
    }

    /** Tells the listeners that a command finished. */
    void sendOnCommandFinished(int command) {
        // Each callback runs while the HomeListener lock is held, so another thread cannot add or
        // remove a HomeListener until every listener has returned.
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                listener.onCommandFinished(command);
            }
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract SourceListStatus getSourceListStatus();

    abstract void requestZoneStatus(int zone, boolean flag);

    abstract void requestQuickSelectNameStatus(int zone, boolean flag);

    abstract void setPower(int zone, int power);

    abstract void setAllZonePower(int power);

    /**
     * The zone volume is a float here, while setFineTuneVolume and setAmplifierVolume take ints.
     */
    abstract void setVolume(int zone, float value);

    /**
     * SparseArray maps int keys to the Float volumes, so each entry pairs one int key with one
     * volume.
     */
    abstract void setAllZoneVolume(SparseArray<Float> volumes);

    abstract void setFineTuneVolume(int zone, int value);

    abstract void setMaxVolume(String value);

    abstract void setMute(int zone, boolean value);

    abstract void setAllZoneMute(boolean value);

    abstract void setInputFunction(int zone, String function);

    abstract void setRestorer(int value);

    abstract void setZoneBassTreble(String key, int value);

    abstract void setLRchLevel(String key, int value);

    abstract int setDialogEnhancer(int value);

    abstract int setAudyssey(String key, int value);

    abstract void setCinemaEQ(int value);

    abstract void setAudioDelay(int value);

    /**
     * Unlike setAudioDelay, which takes a single int, this version takes a string key with a type.
     */
    abstract void setAudioDelayVer2(String key, int type);

    abstract void setSurround(String mode);

    abstract void setAllZoneStereo(int status, String zones, String selections);

    abstract void setSleepTimer(int min);

    abstract void setAllZoneSleepTimer(int min);

    abstract void setClockAdjust(String strClock);

    abstract void setDigitalOut(boolean flag);

    abstract void setMdax(int mode);

    abstract void setNetworkStandby(int mode);

    abstract void setMonitoringZone(int[] zones);

    abstract void setZoneStatus(int zone, ZoneStatus zoneStatus);

    abstract int setAlarm(int type, int mode, int setting, String onTime, String offTime, String source, String sourceOption, String volume);

    abstract int setAudioFilter(int audioFilterType, int filter);

    abstract int setAddToSystemFavorite(String favorite);

    abstract int setDeleteSystemFavorite(String favorite);

    abstract void setAmplifierPower(boolean flag);

    abstract void setAmplifierInput(String input);

    abstract void setAmplifierMute(boolean mute);

    abstract void setAmplifierVolume(int value);

    abstract void editFriendlyName(String value);

    abstract void editZoneName(int zone, String name);

    abstract String[] getZoneName(int zone);

    abstract void editQuickSelectName(int zone, String name);

    abstract void editSourceReame(String baseName, String name);

    abstract void setSourceRenameDefault();

    abstract void callFavoriteStation(int zone, int num);

    abstract void callFavorite(int num);

    abstract void callQuickSelect(int zone, int select, boolean isPost);

    abstract void callQuickSelectMemory(int zone, int select, boolean isPost);

    abstract void setQuickSelectName(int zone, int select, boolean isPost, String name);

    abstract void callClock();

    abstract void cursor(int keyCode, boolean isRepeatKey);

    abstract void netPreset(int number);

    abstract void netPresetMemory(int number);

    abstract void clearStatus();

    abstract void netUsbHome();

    abstract void netUsbLeft();

    abstract void netUsbIntervalCursor();

    abstract void setVolumeRange(int typeValue, int rangeValue);

    abstract void setVolumeRangeFixed(int value);

    abstract String[] getSetupSystemVolumeLimit();

    abstract int getVolumeRange();

    abstract int getVolumeRangeFixed();

    abstract int setAutoStandbyType1(int mode);

    abstract int setAutoStandbyType2(int mode);

    abstract int getAutoStandbyType1();

    abstract int getAutoStandbyType2();

    abstract void requestZoneLiteStatus(int zone);

    abstract int getSleepTimerStatus();

    abstract void requestSleepTimer(boolean flag);

    abstract FavoriteStatus getFavoriteStatus();

    abstract SystemFavoriteList getSystemFavoriteList();

    abstract int getNetworkStandbyStatus();

    abstract NetworkStatus getNetworkStatus();

    abstract int getAudioOut();

    abstract void requestAudioOut();

    abstract void setAudioOut(int value);

    abstract AlarmStatus getAlarmStatus(int type, int onDay);

    abstract AudioFilterStatus getAudioFilterStatus();

    abstract DeletedSourceList getDeletedSourceList(int cpId);

    abstract DeletedSourceList getDeletedNetworkSourceList(int cpId);

    abstract String getAvailableSystemFavoriteNo();

    abstract int getDialogEnhancerStatus();

    abstract String[] getVideoSelectStatus();

    abstract void setVideoSelectStatus(int inputNo, String outputResolution);

    abstract int getCinemaEQ();

    abstract void requestCinemaEQ(boolean flag);

    abstract int getRestorerMode();

    abstract void requestRestorerMode(boolean flag);

    abstract int getAudioDelay();

    /**
     * It returns nothing, so any result can only reach the caller through the two arrays the
     * caller passes in.
     */
    abstract void getAudioDelayVer2(int[] type, int[] value);

    abstract void requestAudioDelay(boolean flag);

    abstract void requestZoneName(int zone, boolean flag);

    abstract int getAudysseyStatus(String key);

    abstract String[] getQuickSelectName(int zone);

    abstract int requestSourceNumber();

    abstract String[] requestBaseSourceList();

    abstract String[] requestRenamedSourceList();

    abstract SourceRenameStatus getSourceRename();

    abstract SourceRenameStatus getAutoRename();

    abstract int[] requestZoneBassTreble(int zone);

    abstract int[] requestZoneLRchLevel(int zone);

    /**
     * The caller passes in an int array alongside receiving the returned names; the detail and
     * stereo-receiver variants below take the same shape.
     */
    abstract String[] requestSoundModeList(int[] number);

    abstract String[] requestSoundModeDetailList(int[] number);

    abstract String[] requestSoundModeListStereoReceiver(int[] number);

    abstract void setSoundModeList(int number);

    abstract void setSoundModeDetailList(int number);

    abstract void setStartSlideShow();

    abstract int getStartSlideShow();

    abstract int getPictureModeStatus();

    abstract void setPictureModeStatus(String data);

    abstract void setAmpControl(String key, int data);

    /**
     * Takes six flag-and-array pairs in a fixed order: temperature, voltage, current, setup
     * memory, volume gain, speaker impedance. Because the parameters are positional, swapping two
     * pairs still compiles but sends each flag with the wrong array.
     */
    abstract StatusInfoStatus getStatusInfo(boolean getTemp, String[] temp, boolean getVoltage, String[] voltage, boolean getCurrent, String[] current, boolean getSetupMemory, String[] setupMemory, boolean getVolumeGain, String[] volumegain, boolean getSpeakerImpedance, String[] speakerImpedance);

    abstract int getDimmer();

    abstract int setDimmer(int data);
}
