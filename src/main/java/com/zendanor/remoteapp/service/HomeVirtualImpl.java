package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that implements the method of control in the case of a virtual environment.
 * Use this class, the implementation of the operation assumed that the return of the value by each method.
 */
class HomeVirtualImpl extends AbsHomeImpl {
    
    // Volume ranges of the AV receiver (main zone / other zones)
    private static final float[] VOLUME_RANGE_AVR_MAIN = { -79.5f, 18.0f };
    /**
     * Each range is {minimum, maximum} in the receiver's volume scale. Index 0 is the floor used
     * for clamping and index 1 the ceiling.
     */
    private static final float[] VOLUME_RANGE_AVR_ZONE = { -79.0f, -10.0f };
    // Volume range of the system model
    private static final float[] VOLUME_RANGE_SYSTEM = { -80.0f, -20.0f };
    
    /** The state of Favorite */
    private FavoriteStatus mFavoriteStatus = null;
    
    /** Option page states: audio filter, dimmer, slideshow start offered (1), audio delay values and statuses (audiodelay, autolipsync, TV delay) */
    private AudioFilterStatus mAudioFilterStatus = new AudioFilterStatus(1, 0, 0);
    private int mDimmer;
    private int mStartSlideShow = 1;
    private final int[] mAudioDelay = { 0, 0, 0 };
    private final int[] mAudioDelayStatus = { 2, 2, 0 };
    /** Volume limit as the receiver gives it: type (1 = absolute, 16..60, what Home's bar of an AV receiver is held to) and value; it starts at the top, 60, the value a cancelled limit gets */
    private String[] mVolumeLimit = { "1", "60" };
    /** Zone 2/3 tone {z2 bass, z2 treble, z3 bass, z3 treble} and levels {z2 L, z2 R, z3 L, z3 R}, as the pages read them; flat (0) at start */
    private final int[] mZoneBassTreble = new int[4];
    private final int[] mZoneLRchLevel = new int[4];
    /** Audio out: 0 as the demo receiver has no variable out (1 fixed, 2 variable); the quick select names, made on first use */
    private int mAudioOut;
    private String[] mQuickSelectNames;
    /** Once (0) and everyday (1) alarms; they start off, as the option page shows a demo alarm (00:00, CD, 20) */
    private final AlarmStatus[] mAlarmStatus = { new AlarmStatus(0, 0, "00:00", "00:00", "CD", "", 20f),
            new AlarmStatus(0, 0, "00:00", "00:00", "CD", "", 20f) };
    
    /** If flag of the object is completed initialization */
    private boolean mIsInitialized = false;
    
    /** volume range for MainZONE/Other */
    private float[][] mVolumeRange = new float[2][];
    
    /** DlnaManagerService */
    private WeakReference<DlnaManagerService> mDlnaManagerService = null;
    
    /**
     * Constructor
     * @param looper Looper of the thread that should be handled
     * @param service The service of DLNA
     */
    HomeVirtualImpl(Looper looper, DlnaManagerService service) {
        super(looper);
        // Held weakly, so this object does not keep the service alive. Every use must handle the
        // reference being cleared.
        mDlnaManagerService = new WeakReference<DlnaManagerService>(service);
    }
    
    /**
     * Start monitoring of Renderer model.
     */
    @Override
    void startStateMonitoring() {
        // The count rises only when a renderer is present, but the finished notification with code
        // 1000 is sent in every case.
        if (getRendererInfo() != null) {
            mMonitoringCount++;
        }
        sendOnCommandFinished(1000);
    }
    
    /**
     * Stopping the transfer of the latest model.
     **/
    @Override
    void endStateMonitoring() {
        // Decremented without a lower bound, so calls must pair with startStateMonitoring.
        mMonitoringCount--;
    }
    
    /**
     * Initializes the virtual state from the current renderer.
     */
    private void stateInitializing() {
        // Rebuilds every piece of virtual state from the current renderer. Without a renderer
        // nothing is touched and mIsInitialized keeps its previous value.
        LogUtil.IN();
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            int type = renderer.getModelType();
            int zone = renderer.getZoneCount();
            // Zone ID n is stored at index n - 1. A renderer with 3 zones gives indexes 0 to 2 for
            // IDs 1 to 3.
            mZoneStatusList = new ZoneStatus[zone];
            for (int id = 1; id <= zone; id++) {
                mZoneStatusList[id - 1] = getZoneStatusInit(type, id);
            }
            mSleepTimer = getSleepTimerStatusInit(type);
            mFavoriteStatus = getFavoriteStatusInit();
            // The flag is raised before the volume ranges are chosen. Both happen in the same
            // call, so callers of getZoneStatus see them together on this thread.
            mIsInitialized = true;
            // Volume ranges per model type
            if (type == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM) {
                mVolumeRange[0] = VOLUME_RANGE_SYSTEM;
                mVolumeRange[1] = null;
            } else {
                if (type == RendererInfo.MODEL_TYPE_DEMO_AVR) {
                    mVolumeRange[0] = VOLUME_RANGE_AVR_MAIN;
                    mVolumeRange[1] = VOLUME_RANGE_AVR_ZONE;
                } else {
                    mVolumeRange[0] = null;
                    mVolumeRange[1] = null;
                }
            }
        }
    }
    
    /**
     * It is acquired the state of the zone.
     * @param zone By zone ID.
     * @param getStatus Specifies whether to fetch the status from the Renderer.
     * @return Returns the instance of erected the latest information State of Zone.
     */
    ZoneStatus getZoneStatus(int zone, boolean getStatus) {
        LogUtil.d("isGetStatus = " + getStatus);
        // State is built lazily only when it has never been built and no monitoring is active. If
        // no renderer is set, the list may still be unbuilt when it is indexed below.
        if (!mIsInitialized) {
            // Initialize on demand when no monitoring is running
            if (mMonitoringCount == 0) {
                stateInitializing();
            }
        }
        // The zone ID is 1-based. Zone 1 reads index 0, and the caller must pass an ID within the
        // renderer's zone count.
        return mZoneStatusList[zone - 1];
    }
    
    /**
     * It is required to get the reference to the zone status
     * @param zone By zone ID.
     * @param isGetStatus acquisition flag always obtains information (and trying)
     */
    @Override
    void requestZoneStatus(int zone, boolean isGetStatus) {
        // Only zone IDs 1 to 4 are accepted. The ID is turned into an index for the lookup and
        // back into an ID for the callback.
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            zone--;
            synchronized (mHomeListeners) {
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        // Each listener receives a new ZoneStatus built from the stored one, not
                        // the stored instance itself.
                        listener.onZoneStatusObtained(zone + 1, new ZoneStatus(mZoneStatusList[zone]));
                    }
                }
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
    }
    
    /**
     * Notifies the listeners of the status of the zone.
     * @param zone By zone ID.
     */
    @Override
    void requestZoneLiteStatus(int zone) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            zone--;
            synchronized (mHomeListeners) {
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onZoneStatusObtained(zone + 1, new ZoneStatus(mZoneStatusList[zone]));
                    }
                }
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
    }
    
    /**
     * It is acquired the state of the sleep timer.
     * @return State of the sleep timer.
     */
    @Override
    int getSleepTimerStatus() {
        // The sleep timer is stored in units of ten and scaled on the way out. A stored 3 is
        // reported as 30.
        return mSleepTimer * 10;
    }
    
    /**
     * It is to find the latest values of sleep timer.
     * @param getStatus Specify whether to fetch the status from the Renderer.
     */
    @Override
    void requestSleepTimer(boolean getStatus) {
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    // Uses the same scaling as getSleepTimerStatus, so listeners always see the
                    // stored value times ten.
                    listener.onSleepTimerChanged(mSleepTimer * 10);
                }
            }
        }
    }
    
    /**
     * It is obtained favorite status.
     * @return Favorite status.
     */
    @Override
    FavoriteStatus getFavoriteStatus() {
        return mFavoriteStatus;
    }
    
    /**
     * It is set on the renderer a high-speed response of the state model.
     * @param renderer The state of the object to be set.
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        // The base class must take the renderer first, because stateInitializing reads it back
        // through getRendererInfo.
        super.setRenderer(renderer);
        stateInitializing();
    }
    
    /**
     * A process proxy of setting of the zone power.
     * @param zone For the power setting to be processed per zone
     * @param power A process proxy of setting of the power.
     */
    @Override
    void setPower(int zone, int power) {
        LogUtil.IN();
        // The setters only post a message. The change is applied later, when handleMessage runs on
        // this handler's looper thread, so state read right after the call may not reflect it yet.
        sendMessage(1006, zone, power, null);
    }
    
    /**
     * A process proxy of setting of power for all zones.
     * @param power A process proxy of setting of the power.
     */
    @Override
    void setAllZonePower(int power) {
        LogUtil.IN();
        sendMessage(1025, power, 0, null);
    }
    
    /**
     * A process proxy of setting the volume of the zone for each zone.
     * @param zone Zone ID
     * @param volume A process proxy of setting of the volume.
     */
    @Override
    void setVolume(int zone, float volume) {
        LogUtil.IN();
        sendMessage(1011, zone, 0, Float.valueOf(volume));
    }
    
    /**
     * A process proxy of setting for all sites for all zones of volume.
     * @param volume Volumes keyed by zone ID.
     */
    @Override
    void setAllZoneVolume(SparseArray<Float> volume) {
        LogUtil.IN();
        sendMessage(1044, 0, 0, volume);
    }
    
    /**
     * A process proxy of setting of the volume of the zone for each zone 0.5 minute.
     * Adjust the volume to 0.5 increments.
     * @param zone Zone ID
     * @param  direction upper/lower
     */
    @Override
    void setFineTuneVolume(int zone, int direction) {
        LogUtil.IN();
        sendMessage(1002, zone, direction, null);
    }
    
    /**
     * You are setting the maximum volume.
     * @param maxVolume Maximum volume
     */
    @Override
    void setMaxVolume(String maxVolume) {
        LogUtil.IN();
        sendMessage(1026, 0, 0, maxVolume);
    }
    
    /**
     * Setting mute for each zone
     * @param zone Zone ID
     * @param mute  Mute
     */
    @Override
    void setMute(int zone, boolean mute) {
        LogUtil.IN();
        sendMessage(1005, zone, 0, Boolean.valueOf(mute));
    }
    
    /**
     * Setting mute for all zones
     * @param mute  Mute for all zones
     */
    @Override
    void setAllZoneMute(boolean mute) {
        LogUtil.IN();
        sendMessage(1024, 0, 0, Boolean.valueOf(mute));
    }
    
    /**
     * It sets the function of the zone.
     * @param zone Specify the zone ID.
     * @param function Function type specified.
     */
    @Override
    void setInputFunction(int zone, String function) {
        LogUtil.IN();
        sendMessage(1003, zone, 0, function);
    }
    
    /**
     * It sets the restorer of internal amplifier.
     * @param restorer Setting of Restorer.
     */
    @Override
    void setRestorer(int restorer) {
        LogUtil.IN();
        sendMessage(1008, restorer, 0, null);
    }
    
    /**
     * It sets the mode of surround of internal amplifier.
     * @param surround Setting of Surround.
     */
    @Override
    void setSurround(String surround) {
        LogUtil.IN();
        sendMessage(1010, 0, 0, surround);
    }
    
    @Override
    void setAllZoneStereo(int zone, String allZoneStereo, String selections) {
        // As the receiver: -1 and "skip" leave that part as it is
        if (zone != -1) {
            onAllZoneStereoValueChanged(String.valueOf(zone));
        }
        if (!allZoneStereo.equals("skip")) {
            onAllZoneStereoZonesChanged(allZoneStereo);
        }
        if (!selections.equals("skip")) {
            onAllZoneStereoSelectionsChanged(selections);
        }
    }
    
    @Override
    void setZoneBassTreble(String bassTreble, int volume) {
        LogUtil.IN();
        mZoneBassTreble[(bassTreble.startsWith("z3") ? 2 : 0) + (bassTreble.endsWith("treble") ? 1 : 0)] = volume;
    }
    
    @Override
    void setLRchLevel(String key, int value) {
        LogUtil.IN();
        mZoneLRchLevel[(key.startsWith("z3") ? 2 : 0) + (key.startsWith("r", 2) ? 1 : 0)] = value;
    }
    
    @Override
    void setAudioDelay(int delay) {
        mAudioDelay[0] = delay;
        requestAudioDelay(false);
    }
    
    @Override
    void setAudioDelayVer2(String type, int delay) {
        mAudioDelay[type.equalsIgnoreCase("autolipsync") ? 1 : 0] = delay;
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onAudioDelayChangedVer2(mAudioDelay.clone(), mAudioDelayStatus.clone());
                }
            }
        }
    }
    
    @Override
    void setCinemaEQ(int status) {
        
    }
    
    /**
     * It is set to sleep timer
     * @param timer Setting value of the sleep timer.
     */
    @Override
    void setSleepTimer(int timer) {
        LogUtil.IN();
        sendMessage(1009, timer, 0, null);
    }
    
    /**
     * It sets the digital out.
     * @param enable Setting value of the digital out (boolean).
     */
    @Override
    void setDigitalOut(boolean enable) {
        LogUtil.IN();
        sendMessage(1001, 0, 0, enable);
    }
    
    /**
     * Sets the zones to be monitored.
     * @param zoneList IDs of the zones to be monitored.
     */
    @Override
    void setMonitoringZone(int[] zoneList) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Only negative model types react. A single-entry list makes that zone the control
            // zone, and any other length re-applies the current control zone. An empty list
            // therefore keeps the current zone.
            if (renderer.getModelType() < 0) {
                if (zoneList.length == 1) {
                    renderer.setControlZone(zoneList[0]);
                } else {
                    renderer.setControlZone(renderer.getControlZone());
                }
            }
        }
    }
    
    /**
     * Sets MDAX.
     * @param mDax MDAX setting
     */
    @Override
    void setMdax(int mDax) {
        LogUtil.IN();
        sendMessage(1004, mDax, 0, null);
    }
    
    /**
     * Returns the network status held by the DLNA service, if any.
     * @return Network status or null.
     */
    @Override
    NetworkStatus getNetworkStatus() {
        // The service is read through the weak reference. The result is null if the service has
        // been collected or its NET/USB status is not a NetworkStatus.
        WeakReference<DlnaManagerService> serviceRef = mDlnaManagerService;
        if (serviceRef != null) {
            DlnaManagerService service = serviceRef.get();
            if (service != null) {
                NetUsbStatus netUsbStatus = service.getNetUsbStatus();
                // instanceof is already false for null, so the result is the same without the null
                // check.
                if (netUsbStatus != null && netUsbStatus instanceof NetworkStatus) {
                    return (NetworkStatus) netUsbStatus;
                }
            }
        }
        return null;
    }
    
    /**
     * Its value is acquired the state of network standby.
     * @return State of the network standby.
     */
    @Override
    int getNetworkStandbyStatus() {
        return 1;
    }
    
    @Override
    void setNetworkStandby(int mode) {
    }
    
    @Override
    void setZoneStatus(int zone, ZoneStatus editZone) {
    }
    
    /**
     * A process proxy of background setting of zone name.
     * @param zone Zone ID
     * @param name Zone name
     */
    @Override
    void editZoneName(int zone, String name) {
    }
    
    @Override
    String[] getZoneName(int zone) {
        // The names of the demo's first zones
        String[] names = new String[zone];
        for (int i = 0; i < zone; i++) {
            names[i] = mZoneStatusList[i].getName();
        }
        return names;
    }
    
    /**
     * background Grant of friendly name
     * @param friendlyName Friendly name
     */
    @Override
    void editFriendlyName(String friendlyName) {
    }
    
    @Override
    void editQuickSelectName(int quickSelectNum, String name) {
        // 100 puts every name back to its default; the listeners are then told number -1, as HomeManagerImpl does
        if (quickSelectNum == 100) {
            mQuickSelectNames = null;
            quickSelectNum = -1;
        } else {
            getQuickSelectName(0);
            mQuickSelectNames[quickSelectNum] = name;
        }
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onQuickSelectNameChanged(quickSelectNum, name);
                }
            }
        }
    }
    
    /**
     * A process proxy of background setting of the source name change
     * @param oldSourceName Type of source name to be changed
     * @param newSourceName Source name After change
     */
    @Override
    void editSourceReame(String oldSourceName, String newSourceName) {
    }
    
    /**
     * A process proxy of DSP mode setting.
     * @param mode Surround mode
     */
    @Override
    void setSoundModeList(int mode) {
    }
    
    /**
     * Get the list the sound mode.
     * @return Surround mode name (String)
     */
    @Override
    String[] requestSoundModeList(int[] zone) {
        return null;
    }
    
    /**
     * Get the list of sound mode for Stereo model.
     * @return Surround mode name (String)
     */
    @Override
    String[] requestSoundModeListStereoReceiver(int[] zone) {
        return null;
    }
    
    /**
     * Getting an array of base source.
     * @return The name of the base source to have received from the renderer.
     **/
    @Override
    String[] requestBaseSourceList() {
        // The demo main zone's sources by their function names
        List<InputSourceShortcutInfo> list = getRendererInfo().getInputSourceList(1);
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getFunctionName();
        }
        return names;
    }
    
    /**
     * Get an array of source renaming.
     * @return The name of the renamed source to have received from the renderer.
     **/
    @Override
    String[] requestRenamedSourceList() {
        return getZoneStatus(1, false).getRenamedFunctions().clone();
    }
    
    /**
     * Get the source number.
     * @return Source number
     **/
    @Override
    int requestSourceNumber() {
        return 0;
    }
    
    @Override
    int[] requestZoneBassTreble(int zone) {
        return mZoneBassTreble.clone();
    }
    
    /**
     * Left, right channel level get
     **/
    @Override
    int[] requestZoneLRchLevel(int zone) {
        return mZoneLRchLevel.clone();
    }
    
    /**
     * Get volume range
     **/
    @Override
    int getVolumeRange() {
        return Integer.parseInt(mVolumeLimit[1]);
    }
    
    @Override
    void setVolumeRange(int zone, int volumerange) {
        mVolumeLimit = new String[] { String.valueOf(zone), String.valueOf(volumerange) };
    }
    
    @Override
    int getVolumeRangeFixed() {
        return -1;
    }
    
    @Override
    void setVolumeRangeFixed(int volumerange) {
    }
    
    /**
     * Get Dimmer
     **/
    @Override
    int getDimmer() {
        return mDimmer;
    }
    
    @Override
    int setDimmer(int dimmer) {
        mDimmer = dimmer;
        return 0;
    }
    
    /**
     * Get Restorer Mode request
     **/
    @Override
    int getRestorerMode() {
        // The zone status holds -1 for the restorer on a receiver without M-DAX, as the demo's is;
        // it reads as Off (0) then, the restorer the demo's audio status gives.
        return Math.max(mZoneStatusList[0].getRestorerMode(), 0);
    }
    
    @Override
    void requestRestorerMode(boolean isUpdate) {
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onRestorerModeChanged(getRestorerMode());
                }
            }
        }
    }
    
    @Override
    int getAudysseyStatus(String type) {
        return 0;
    }
    
    @Override
    int setAudyssey(String type, int value) {
        return 0;
    }
    
    /**
     * Initial value of the sleep timer.
     * @param type Model type
     * @return Initial sleep timer value
     **/
    private int getSleepTimerStatusInit(int type) {
        LogUtil.d("modelType = " + type);
        return HomeControl.SLEEP_TIMER_OFF;
    }
    
    /**
     * You have you acquired initial value of favorite status.
     * @return Favorite status.
     */
    private FavoriteStatus getFavoriteStatusInit() {
        String[] favoriteNames = DemoRenderer.getFavorites();
        // Favorite numbers are 1-based and parallel to the names. Three names give the numbers {1,
        // 2, 3}.
        int[] favoriteNos = new int[favoriteNames.length];
        // Favorite numbers start at 1
        for (int i = 0; i < favoriteNos.length; i++) {
            favoriteNos[i] = i + 1;
        }
        return new FavoriteStatus(favoriteNos, favoriteNames);
    }
    
    /**
     * Calls the specified favorite.
     * 
     * @param favouriteNo Favorite number
     */
    @Override
    void callFavorite(int favouriteNo) {
        LogUtil.IN();
        sendMessage(1014, favouriteNo, 0, null);
    }
    
    @Override
    void callQuickSelect(int zone, int station, boolean type) {
        LogUtil.IN();
    }
    
    @Override
    void callQuickSelectMemory(int zone, int station, boolean type) {
        LogUtil.IN();
    }
    
    @Override
    String[] getQuickSelectName(int type) {
        if (mQuickSelectNames == null) {
            // The names the demo description gives each quick select number
            mQuickSelectNames = new String[getRendererInfo().getMaxQuickSelectNum()];
            for (QuickSelect.QuickSelectInfo info : getRendererInfo().getDeviceInformation()
                    .getDeviceZoneCapability(0).getOperation().getQuickSelect().getQuickSelectList().values()) {
                mQuickSelectNames[info.getNo() - 1] = info.getName();
            }
        }
        return mQuickSelectNames.clone();
    }
    
    @Override
    void setQuickSelectName(int zone, int quickSelectNum, boolean type, String quickSelectName) {
        LogUtil.IN();
    }
    
    @Override
    int setAlarm(int id, int hour, int min, String alarm, String days, String input, String volume,
            String mode) {
        // As HomeManagerImpl passes them: type, mode, setting, on time, off time, source, source option, volume
        mAlarmStatus[hour] = new AlarmStatus(id, min, alarm, days, input, volume,
                mode == null || mode.isEmpty() ? -999f : Float.parseFloat(mode));
        return 0;
    }
    
    @Override
    AlarmStatus getAlarmStatus(int id, int mode) {
        AlarmStatus status = mAlarmStatus[mode];
        return new AlarmStatus(status.getType(), status.getSetting(), status.getOnTime(), status.getOffTime(),
                status.getSource(), status.getSourceOption(), status.getVolume());
    }
    
    @Override
    SystemFavoriteList getSystemFavoriteList() {
        return null;
    }
    
    @Override
    int setAddToSystemFavorite(String body) {
        return 0;
    }
    
    @Override
    int setDeleteSystemFavorite(String body) {
        return 0;
    }
    
    @Override
    String getAvailableSystemFavoriteNo() {
        return null;
    }
    
    @Override
    SourceRenameStatus getAutoRename() {
        return null;
    }
    
    /**
     * Calls a favorite station.
     * 
     * @param zone Zone ID
     * @param no Favorite number
     */
    @Override
    void callFavoriteStation(int zone, int no) {
        LogUtil.IN();
        sendMessage(1027, zone, no, null);
    }
    
    @Override
    void callClock() {
        LogUtil.IN();
    }
    
    @Override
    void setClockAdjust(String value) {
    }
    
    @Override
    int getDialogEnhancerStatus() {
        return -1;
    }
    
    @Override
    int setDialogEnhancer(int flg) {
        return -1;
    }
    
    @Override
    DeletedSourceList getDeletedSourceList(int type) {
        return null;
    }
    
    @Override
    DeletedSourceList getDeletedNetworkSourceList(int type) {
        return null;
    }
    
    @Override
    void cursor(int keyCode, boolean isRepeatKey) {
        LogUtil.IN();
    }
    
    @Override
    void netPreset(int preset) {
        LogUtil.IN();
    }
    
    @Override
    void netPresetMemory(int preset) {
        LogUtil.IN();
    }
    
    @Override
    void clearStatus() {
        LogUtil.IN();
        // Clearing resets everything to the initial state of the current renderer rather than
        // emptying it. With no renderer, nothing changes.
        stateInitializing();
    }
    
    @Override
    StatusInfoStatus getStatusInfo(boolean jpFlg, String[] jpStrVar, boolean enFlg,
            String[] enStrVar, boolean extraFlg, String[] extraStrVar, boolean grFlg,
            String[] grStrVar, boolean itFlg, String[] itStrVar, boolean spFlg, String[] spStrVar) {
        return null;
    }
    
    /**
     * PictureMode
     */
    @Override
    int getPictureModeStatus() {
        // The demo picture mode is the one its picture mode manager keeps
        return mDlnaManagerService.get().getPictureMode(false).getValue();
    }
    
    /**
     * PictureMode
     */
    @Override
    void setPictureModeStatus(String type) {
        mDlnaManagerService.get().setPictureMode(Integer.parseInt(type));
    }
    
    @Override
    void setVideoSelectStatus(int type, String zoneNo) {
    }
    
    @Override
    String[] getVideoSelectStatus() {
        // As the receiver gives it: mode, current source, then the sources (those of the demo video select manager)
        VideoSelectStatus status = mDlnaManagerService.get().getVideoSelect(false);
        List<String> list = new ArrayList<String>(status.getSourceList());
        list.add(0, status.getSourceValue());
        list.add(0, String.valueOf(status.getValue()));
        return list.toArray(new String[0]);
    }
    
    @Override
    int setAudioFilter(int value, int limit) {
        // value: 0 filter, 1 noise shaper, 2 DC filter
        AudioFilterStatus old = mAudioFilterStatus;
        mAudioFilterStatus = new AudioFilterStatus(value == 0 ? limit : old.getFilter(),
                value == 1 ? limit : old.getNoiseShaper(), value == 2 ? limit : old.getDCFilter());
        return 0;
    }
    
    @Override
    AudioFilterStatus getAudioFilterStatus() {
        return mAudioFilterStatus;
    }
    
    /**
     * Logs the requested maximum volume.
     * @param maxVolume Maximum volume
     */
    void setMaxVolumeImpl(String maxVolume) {
        // The value is only logged and nothing is stored.
        LogUtil.d("volume = " + maxVolume);
    }
    
    /**
     * A process proxy of the background acquisition of the zone name to update the data in the upd.
     * @param zone Zone ID
     * @param getStatus Specify whether to fetch the status from the Renderer.
     */
    @Override
    void requestZoneName(int zone, boolean getStatus) {
        
    }
    
    /**
     * A process proxy of the background acquisition of the status information of the quick select name to update the data in the upd.
     * @param quickSelect quick select number
     * @param getStatus Specify whether to fetch the status from the Renderer.
     */
    @Override
    void requestQuickSelectNameStatus(int quickSelect, boolean getStatus) {
        String name = getQuickSelectName(0)[quickSelect];
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onQuickSelectNameChanged(quickSelect, name);
                }
            }
        }
    }
    
    @Override
    void setSourceRenameDefault() {
        LogUtil.IN();
    }
    
    @Override
    String[] requestSoundModeDetailList(int[] zone) {
        return null;
    }
    
    /**
     * A process proxy for detailed setting of the DSP mode.
     */
    @Override
    void setSoundModeDetailList(int mode) {
        
    }
    
    @Override
    int getAudioDelay() {
        return mAudioDelay[0];
    }
    
    @Override
    void getAudioDelayVer2(int[] types, int[] delays) {
        System.arraycopy(mAudioDelay, 0, types, 0, 3);
        System.arraycopy(mAudioDelayStatus, 0, delays, 0, 3);
    }
    
    @Override
    void requestAudioDelay(boolean isupdate) {
        synchronized (mHomeListeners) {
            for (HomeListener listener : mHomeListeners) {
                if (listener != null) {
                    listener.onAudioDelayChanged(getAudioDelay());
                }
            }
        }
    }
    
    @Override
    int getAudioOut() {
        return mAudioOut;
    }
    
    @Override
    void setAudioOut(int value) {
        mAudioOut = value;
        requestAudioOut();
    }
    
    @Override
    void requestAudioOut() {
        // Answers like HomeManagerImpl, with the demo's audio out (MuteView waits for it).
        synchronized (mHomeSubListeners) {
            for (HomeSubListener listener : mHomeSubListeners) {
                if (listener != null) {
                    listener.onAudioOutObtained(getAudioOut());
                }
            }
        }
    }
    
    @Override
    int getCinemaEQ() {
        return 0;
    }
    
    @Override
    void requestCinemaEQ(boolean isupdate) {
    }
    
    @Override
    SourceListStatus getSourceListStatus() {
        // The demo main zone's sources, named as its zone status names them
        ZoneStatus zone = getZoneStatus(1, false);
        return new SourceListStatus(zone.getDefaultNames(), zone.getRenamedFunctions(), zone.getDeletedStatuses());
    }
    
    @Override
    SourceRenameStatus getSourceRename() {
        // Each demo source (function name) with its current name
        String[] names = requestBaseSourceList();
        String[] renamed = requestRenamedSourceList();
        ParamStatus[] params = new ParamStatus[names.length];
        for (int i = 0; i < names.length; i++) {
            params[i] = new ParamStatus(names[i], ParamStatus.CONTROL_ENABLE, renamed[i]);
        }
        return new SourceRenameStatus(params);
    }
    
    @Override
    int getAutoStandbyType1() {
        return 0;
    }
    
    @Override
    int getAutoStandbyType2() {
        return 0;
    }
    
    @Override
    int setAutoStandbyType1(int value) {
        return 0;
    }
    
    @Override
    int setAutoStandbyType2(int value) {
        return 0;
    }
    
    @Override
    int getStartSlideShow() {
        return mStartSlideShow;
    }
    
    @Override
    void setStartSlideShow() {
        // The slideshow runs: its start is no longer offered
        mStartSlideShow = 0;
    }
    
    @Override
    void setAllZoneSleepTimer(int timer) {
        LogUtil.IN();
        sendMessage(1034, timer, 0, null);
    }
    
    @Override
    void setAmpControl(String command, int value) {
    }
    
    /**
     * Updates the ALL ZONE STEREO status of the main zone.
     */
    void onAllZoneStereoStatusChanged(String allZoneStereo_Status) {
        // The comparison ignores case and listeners are notified only on a real change. The value
        // is kept on the main zone only.
        if (!mZoneStatusList[0].getAllZoneStereoStatus().equalsIgnoreCase(
                allZoneStereo_Status)) {
            mZoneStatusList[0].setAllZoneStereoStatus(allZoneStereo_Status);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Status = " + allZoneStereo_Status);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoStatusChanged(allZoneStereo_Status);
                    }
                }
            }
        }
    }
    
    /**
     * Updates the ALL ZONE STEREO value of the main zone.
     */
    void onAllZoneStereoValueChanged(String allZoneStereo_Value) {
        // Same rule as the status handler: a case-insensitive change check on the main zone before
        // notifying.
        if (!mZoneStatusList[0].getAllZoneStereoValue().equalsIgnoreCase(
                allZoneStereo_Value)) {
            mZoneStatusList[0].setAllZoneStereoValue(allZoneStereo_Value);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Value = " + allZoneStereo_Value);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoValueChanged(allZoneStereo_Value);
                    }
                }
            }
        }
    }
    
    /**
     * Updates the ALL ZONE STEREO zones of the main zone.
     */
    void onAllZoneStereoZonesChanged(String allZoneStereo_Zones) {
        // Same rule as the status handler: a case-insensitive change check on the main zone before
        // notifying.
        if (!mZoneStatusList[0].getAllZoneStereoZones().equalsIgnoreCase(
                allZoneStereo_Zones)) {
            mZoneStatusList[0].setAllZoneStereoZones(allZoneStereo_Zones);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Zones = " + allZoneStereo_Zones);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoZonesChanged(allZoneStereo_Zones);
                    }
                }
            }
        }
    }
    
    /**
     * Updates the ALL ZONE STEREO selections of the main zone.
     */
    void onAllZoneStereoSelectionsChanged(String allZoneStereo_Selections) {
        // Same rule as the status handler: a case-insensitive change check on the main zone before
        // notifying.
        if (!mZoneStatusList[0].getAllZoneStereoSelections().equalsIgnoreCase(
                allZoneStereo_Selections)) {
            mZoneStatusList[0].setAllZoneStereoSelections(allZoneStereo_Selections);
            synchronized (mHomeListeners) {
                LogUtil.d("AllZoneStereo Selections = " + allZoneStereo_Selections);
                for (HomeListener listener : mHomeListeners) {
                    if (listener != null) {
                        listener.onAllZoneStereoSelectionsChanged(allZoneStereo_Selections);
                    }
                }
            }
        }
    }
    
    @Override
    void setAmplifierPower(boolean isPower) {
    }
    
    @Override
    void setAmplifierMute(boolean mute) {
    }
    
    @Override
    void setAmplifierVolume(int volume) {
    }
    
    @Override
    void setAmplifierInput(String input) {
    }
    
    /**
     * Forwards the NET/USB home operation to the DLNA service.
     */
    @Override
    void netUsbHome() {
        LogUtil.IN();
        // This forwards only while the service is still reachable through the weak reference.
        // Otherwise the call does nothing.
        if (mDlnaManagerService != null) {
            DlnaManagerService service = mDlnaManagerService.get();
            if (service != null) {
                service.netUsbHome();
            }
        }
    }
    
    /**
     * Forwards the NET/USB left operation to the DLNA service.
     */
    @Override
    void netUsbLeft() {
        LogUtil.IN();
        // This forwards only while the service is still reachable through the weak reference.
        // Otherwise the call does nothing.
        if (mDlnaManagerService != null) {
            DlnaManagerService service = mDlnaManagerService.get();
            if (service != null) {
                service.netUsbLeft();
            }
        }
    }
    
    @Override
    void netUsbIntervalCursor() {
        LogUtil.IN();
    }
    
    @Override
    String[] getSetupSystemVolumeLimit() {
        return mVolumeLimit.clone();
    }
    
    /**
     * Here process the incoming message from the other thread.
     * @param msg Message that has been passed.
     */
    @Override
    public void handleMessage(Message msg) {
        // Each case must match the code posted by the corresponding public setter. The value
        // packing is arg1 for zone or value, arg2 for the second value, and obj for boxed values.
        // Codes not listed here are dropped silently.
        switch (msg.what) {
        case 1006:
            setPowerImpl(msg.arg1, msg.arg2);
            break;
        case 1025:
            setAllZonePowerImpl(msg.arg1);
            break;
        case 1011:
            setVolumeImpl(msg.arg1, (Float) msg.obj);
            break;
        case 1044:
            // The cast is unchecked. Only setAllZoneVolume posts code 1044, always with a
            // SparseArray<Float>.
            setAllZoneVolumeImpl((SparseArray<Float>) msg.obj);
            break;
        case 1002:
            setFineTuneVolumeImpl(msg.arg1, msg.arg2);
            break;
        case 1026:
            setMaxVolumeImpl((String) msg.obj);
            break;
        case 1005:
            setMuteImpl(msg.arg1, (Boolean) msg.obj);
            break;
        case 1024:
            setAllZoneMuteImpl((Boolean) msg.obj);
            break;
        case 1008:
            setRestorerImpl(msg.arg1);
            break;
        case 1010:
            setSurroundImpl((String) msg.obj);
            break;
        case 1003:
            setInputFunctionImpl(msg.arg1, (String) msg.obj);
            break;
        case 1009:
            setSleepTimerImpl(msg.arg1);
            break;
        case 1034:
            setAllZoneSleepTimerImpl(msg.arg1);
            break;
        case 1001:
            setDigitalOutImpl((Boolean) msg.obj);
            break;
        case 1004:
            setMdaxImpl(msg.arg1);
            break;
        case 1027:
            callFavoriteStationImpl(msg.arg1, msg.arg2);
            break;
        case 1014:
            callFavoriteImpl(msg.arg1);
            break;
        default:
            break;
        }
    }
    
    /**
     * A process proxy of setting of the power.
     * (Implementation part)
     * @param zone Zone ID
     * @param power Power state
     */
    private void setPowerImpl(int zone, int power) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            if (getRendererInfo() != null) {
                // A power value equal to the current one changes nothing and produces no callback.
                if (mZoneStatusList[zone - 1].getPower() != power) {
                    mZoneStatusList[zone - 1].setPower(power);
                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + zone + ", volume=" + power);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onPowerChanged(zone, power);
                            }
                        }
                    }
                }
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
    }
    
    /**
     * Sets the power of all zones.
     * 
     * @param power Power state
     */
    private void setAllZonePowerImpl(int power) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            final int zoneCount = renderer.getZoneCount();
            // The loop runs over the renderer's zone count, not the list length, so the two must
            // agree. Each zone is notified only if its power actually changes.
            for (int i = 1; i <= zoneCount; i++) {
                if (mZoneStatusList[i - 1].getPower() != power) {
                    mZoneStatusList[i - 1].setPower(power);
                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + i + ", volume=" + power);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onPowerChanged(i, power);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the volume of a zone, clamped to the model's range.
     * @param zone Zone ID
     * @param volume Volume
     */
    private void setVolumeImpl(int zone, float volume) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            RendererInfo renderer = getRendererInfo();
            if (renderer != null) {
                // Zone 1 takes the main range from slot 0 and every other zone takes slot 1. A
                // null slot means the volume is stored as given with no clamping, which is the
                // case for zones 2 to 4 on model type -2 and for all zones on other non-AVR types.
                float[] volumeRange;
                if (zone == 1) {
                    volumeRange = mVolumeRange[0];
                } else {
                    volumeRange = mVolumeRange[1];
                }
                if (volumeRange != null) {
                    if (zone == 1) {
                        // The main zone treats a value equal to the minimum as below range, but
                        // other zones use a strict check. On an AV receiver with type -1 ranges,
                        // -79.5 in zone 1 becomes -999.0, while -79.0 in zone 2 stays -79.0.
                        if (volume <= volumeRange[0]) {
                            if (renderer.isTypeAvReceiver()) {
                                // AV receivers go to the muted value below the minimum
                                volume = -999.0f;
                            } else {
                                volume = volumeRange[0];
                            }
                        } else if (volume > volumeRange[1]) {
                            // The ceiling applies to every renderer type. On a type -1 main zone,
                            // a request of 20.0 is stored and reported as 18.0.
                            volume = volumeRange[1];
                        }
                    } else {
                        if (volume < volumeRange[0]) {
                            if (renderer.isTypeAvReceiver()) {
                                // AV receivers go to the muted value below the minimum
                                volume = -999.0f;
                            } else {
                                volume = volumeRange[0];
                            }
                        } else if (volume > volumeRange[1]) {
                            volume = volumeRange[1];
                        }
                    }
                }
                int zoneIndex = zone - 1;
                // Listeners are told only when the clamped value differs from the stored one.
                // Repeating the same request, or a request that clamps to the current value,
                // produces no callback.
                if (mZoneStatusList[zoneIndex].getVolumeStatus().getVolume() != volume) {
                    mZoneStatusList[zoneIndex].getVolumeStatus().setVolume(volume);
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
        } else {
            LogUtil.w("zone is inaccurate.");
        }
        // The finished notification goes out on every path, including an invalid zone or a missing
        // renderer, so a caller waiting on it is always released.
        sendOnCommandFinished(1001);
    }
    
    /**
     * Sets the volumes of several zones, clamped to the model's range.
     * @param volumes Volumes keyed by zone ID
     */
    private void setAllZoneVolumeImpl(SparseArray<Float> volumes) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Keys are zone IDs, not indexes. Key 1 uses the main-zone range and any other key
            // uses the zone range. Unlike the single-zone path, keys are not checked against 1 to
            // 4 before indexing the zone list.
            for (int i = 0; i < volumes.size(); i++) {
                int zoneNo = volumes.keyAt(i);
                float volume = volumes.get(zoneNo).floatValue();
                float[] volumeRange;
                if (zoneNo == 1) {
                    volumeRange = mVolumeRange[0];
                } else {
                    volumeRange = mVolumeRange[1];
                }
                if (volumeRange != null) {
                    if (zoneNo == 1) {
                        // The clamping rules here match setVolumeImpl: the main zone uses <=
                        // against the minimum and other zones use <.
                        if (volume <= volumeRange[0]) {
                            if (renderer.isTypeAvReceiver()) {
                                volume = -999.0f;
                            } else {
                                volume = volumeRange[0];
                            }
                        } else if (volume > volumeRange[1]) {
                            volume = volumeRange[1];
                        }
                    } else {
                        if (volume < volumeRange[0]) {
                            if (renderer.isTypeAvReceiver()) {
                                volume = -999.0f;
                            } else {
                                volume = volumeRange[0];
                            }
                        } else if (volume > volumeRange[1]) {
                            volume = volumeRange[1];
                        }
                    }
                }
                if (mZoneStatusList[zoneNo - 1].getVolumeStatus().getVolume() != volume) {
                    mZoneStatusList[zoneNo - 1].getVolumeStatus().setVolume(volume);
                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + zoneNo + ", volume=" + volume);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onVolumeChanged(zoneNo, volume);
                            }
                        }
                    }
                }
            }
        }
        // One finished notification is sent for the whole batch, even when the renderer is missing
        // or the array is empty.
        sendOnCommandFinished(1001);
    }
    
    /**
     * Raises or lowers the volume by 0.5.
     * @param zone Zone ID
     * @param direction 0 raises, otherwise lowers
     */
    private void setFineTuneVolumeImpl(int zone, int direction) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            RendererInfo renderer = getRendererInfo();
            if (renderer != null) {
                float volume = mZoneStatusList[zone - 1].getVolumeStatus().getVolume();
                // Direction 0 raises the volume by 0.5 and any other value lowers it. From -20.0,
                // raising gives -19.5 and lowering gives -20.5.
                if (direction == HomeControl.VOLUME_FINETUNE_UP) {
                    volume += 0.5f;
                } else {
                    volume -= 0.5f;
                }
                float[] volumeRange;
                if (zone == 1) {
                    volumeRange = mVolumeRange[0];
                } else {
                    volumeRange = mVolumeRange[1];
                }
                if (volumeRange != null) {
                    // Both zone 1 and other zones use a strict < against the minimum here, unlike
                    // the <= used for the main zone in setVolumeImpl.
                    if (volume < volumeRange[0]) {
                        // Only an explicit direction of 1 can drop below the floor to -999.0 on an
                        // AV receiver. Raising from -999.0 gives -998.5, which is still below
                        // -79.5, so it clamps up to -79.5 instead of staying muted. Lowering from
                        // -79.5 gives -80.0, which becomes -999.0.
                        if (direction == HomeControl.VOLUME_FINETUNE_DOWN) {
                            if (renderer.isTypeAvReceiver()) {
                                volume = -999.0f;
                            } else {
                                volume = volumeRange[0];
                            }
                        } else {
                            volume = volumeRange[0];
                        }
                    } else if (volume > volumeRange[1]) {
                        volume = volumeRange[1];
                    }
                }
                // Unlike the other volume paths, fine tuning stores and notifies even when the
                // value has not changed, for example when it is already pinned at the ceiling.
                mZoneStatusList[zone - 1].getVolumeStatus().setVolume(volume);
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=" + zone + ", volume=" + volume);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onVolumeChanged(zone, volume);
                        }
                    }
                }
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
        // The finished notification is sent on every path, as in setVolumeImpl.
        sendOnCommandFinished(1001);
    }
    
    /**
     * Sets the mute of a zone.
     * @param zone Zone ID
     * @param mute Mute state
     */
    private void setMuteImpl(int zone, boolean mute) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            if (getRendererInfo() != null) {
                if (mZoneStatusList[zone - 1].getVolumeStatus().getMute() != mute) {
                    mZoneStatusList[zone - 1].getVolumeStatus().setMute(mute);
                    synchronized (mHomeListeners) {
                        LogUtil.d("zone=" + zone + ", mute=" + mute);
                        for (HomeListener listener : mHomeListeners) {
                            if (listener != null) {
                                listener.onMuteChanged(zone, mute);
                            }
                        }
                    }
                }
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
    }
    
    /**
     * Sets the mute of all zones.
     * @param mute Mute state
     */
    private void setAllZoneMuteImpl(boolean mute) {
        if (getRendererInfo() != null) {
            // Every zone is set and notified even when the mute state is unchanged. Each callback
            // carries the 1-based zone ID.
            for (int i = 0; i < mZoneStatusList.length; i++) {
                mZoneStatusList[i].getVolumeStatus().setMute(mute);
                synchronized (mHomeListeners) {
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onMuteChanged(i + 1, mute);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Selects the input function of a zone.
     * 
     * @param zone Zone ID
     * @param function Input function
     */
    private void setInputFunctionImpl(int zone, String function) {
        if ((zone == 1) || (zone == 2) || (zone == 3) || (zone == 4)) {
            if (function != null) {
                if (getRendererInfo() != null) {
                    // A slot can be null when getZoneStatusInit had no status for that zone. In
                    // that case it is skipped with a log entry.
                    if (mZoneStatusList[zone - 1] != null) {
                        // The comparison ignores case, so a request differing only in letter case
                        // from the current input changes nothing.
                        if (!mZoneStatusList[zone - 1].getSelectedFunction().equalsIgnoreCase(function)) {
                            mZoneStatusList[zone - 1].setSelectedFunction(function);
                            synchronized (mHomeListeners) {
                                LogUtil.d("zone=" + zone + ", function=" + function);
                                for (HomeListener listener : mHomeListeners) {
                                    if (listener != null) {
                                        listener.onInputFunctionSelected(zone, function);
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtil.d("mZoneStatusList[zone - 1] = null");
                    }
                }
            } else {
                LogUtil.w("function is null.");
            }
        } else {
            LogUtil.w("zone is inaccurate.");
        }
    }
    
    /**
     * Sets the restorer mode of the main zone.
     * @param restorerType Restorer mode
     */
    private void setRestorerImpl(int restorerType) {
        if (getRendererInfo() != null) {
            // Restorer, surround, digital out and MDAX are kept only on the main zone, at index 0.
            if (mZoneStatusList[0].getRestorerMode() != restorerType) {
                mZoneStatusList[0].setRestorerMode(restorerType);
                synchronized (mHomeListeners) {
                    LogUtil.d("restorer=" + restorerType);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onRestorerModeChanged(restorerType);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the surround mode of the main zone.
     * @param mode Surround mode
     */
    private void setSurroundImpl(String mode) {
        if (getRendererInfo() != null) {
            if (!mZoneStatusList[0].getSurroundMode().equalsIgnoreCase(mode)) {
                mZoneStatusList[0].setSurroundMode(mode);
                synchronized (mHomeListeners) {
                    LogUtil.d("mode=" + mode);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSurroundChanged(mode);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the sleep timer.
     * @param time Sleep timer value
     */
    private void setSleepTimerImpl(int time) {
        if (getRendererInfo() != null) {
            // The raw value is stored and compared, and listeners receive it times ten. Setting 6
            // reports 60.
            if (mSleepTimer != time) {
                mSleepTimer = time;
                synchronized (mHomeListeners) {
                    LogUtil.d("timer=" + time);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSleepTimerChanged(time * 10);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the sleep timer of all zones.
     * @param time Sleep timer value
     */
    private void setAllZoneSleepTimerImpl(int time) {
        if (getRendererInfo() != null) {
            // This sets the one shared sleep timer, the same field used by setSleepTimerImpl.
            if (mSleepTimer != time) {
                mSleepTimer = time;
                synchronized (mHomeListeners) {
                    LogUtil.d("timer=" + time);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onSleepTimerChanged(time * 10);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the digital out of the main zone.
     * @param isDigitalOut Digital Out setting
     */
    private void setDigitalOutImpl(boolean isDigitalOut) {
        if (getRendererInfo() != null) {
            if (mZoneStatusList[0].getDigitalOut() != isDigitalOut) {
                mZoneStatusList[0].setDigitalOut(isDigitalOut);
                synchronized (mHomeListeners) {
                    LogUtil.d("digitalout=" + isDigitalOut);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onDigitalOutChanged(isDigitalOut);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets MDAX of the main zone.
     * @param mdax MDAX setting
     */
    private void setMdaxImpl(int mdax) {
        if (getRendererInfo() != null) {
            if (mZoneStatusList[0].getMDax() != mdax) {
                mZoneStatusList[0].setMDax(mdax);
                synchronized (mHomeListeners) {
                    LogUtil.d("mdax=" + mdax);
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onMdaxChanged(mdax);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Calls a favorite station.
     * @param zone Zone ID
     * @param favouriteNumber Favorite number
     */
    private void callFavoriteStationImpl(int zone, int favouriteNumber) {
        // The request is only logged and no zone state changes.
        LogUtil.d("zone = " + zone + ", no = " + favouriteNumber);
    }
    
    /**
     * Calls a favorite; switches the main zone to IRADIO.
     * @param favouriteNumber Favorite number
     */
    private void callFavoriteImpl(int favouriteNumber) {
        LogUtil.d("index = " + favouriteNumber);
        // The favorite number is only logged. Calling any favorite switches the main zone to
        // IRADIO, and nothing is notified if it is already selected.
        if (getRendererInfo() != null) {
            if (!mZoneStatusList[0].getSelectedFunction().equalsIgnoreCase(
                    "IRADIO")) {
                mZoneStatusList[0].setSelectedFunction("IRADIO");
                synchronized (mHomeListeners) {
                    LogUtil.d("zone=1, function=IRADIO");
                    for (HomeListener listener : mHomeListeners) {
                        if (listener != null) {
                            listener.onInputFunctionSelected(1, "IRADIO");
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Its value is acquired the initial state of the zone.
     * @param modelType Model type of the renderer.
     * @param zoneType Zone ID.
     * @return Initial zone status, or null if none applies.
     */
    private ZoneStatus getZoneStatusInit(int modelType, int zoneType) {
        // Returns null when no renderer is set, for model types other than -3, -2 and -1, and for
        // type -1 zone IDs above 3. Those slots in mZoneStatusList then stay null.
        RendererInfo renderer = getRendererInfo();
        ZoneStatus retVal = null;
        if (renderer != null) {
            List<InputSourceShortcutInfo> list = renderer
                    .getInputSourceList(1);
            // The names, shortcut names and hidden flags arrays are index-aligned with the input
            // source list. Every source starts visible.
            int size = list.size();
            String names[] = new String[size];
            String shortcutNames[] = new String[size];
            boolean hiddenFlags[] = new boolean[size];
            for (int i = 0; i < size; i++) {
                InputSourceShortcutInfo sceSh = list.get(i);
                names[i] = sceSh.getDefaultName();
                shortcutNames[i] = sceSh.getShortcutDispName();
                hiddenFlags[i] = false;
            }
            // Each model type starts with a different selected input and volume: type -3 starts at
            // "0", type -2 at "-80.0", and type -1 at "--".
            if (modelType == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER) {
                retVal = new ZoneStatus("Main Zone", 0, names, shortcutNames, hiddenFlags,
                        "Internet Radio", new VolumeStatus(VolumeStatus.DISPLAY_ABSOLUTE, "0", false), -1, "", -1, -1, "0", "0",
                        "000", "000", "MUSIC");
            } else if (modelType == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM) {
                retVal = new ZoneStatus(
                        "Main Zone",
                        0,
                        names,
                        shortcutNames,
                        hiddenFlags,
                        "CD",
                        new VolumeStatus(VolumeStatus.DISPLAY_ABSOLUTE, "-80.0", false),
                        -1,
                        "",
                        -1,
                        -1,
                        "0", "0", "000", "000", "MUSIC");
            } else if (modelType == RendererInfo.MODEL_TYPE_DEMO_AVR) {
                if (zoneType == 1) {
                    int mdax;
                    int restorer;
                    // MDAX and restorer are set as opposites depending on hasMdax: one side gets
                    // -1 and the other gets 3.
                    if (renderer.hasMdax()) {
                        mdax = -1;
                        restorer = 3;
                    } else {
                        mdax = 3;
                        restorer = -1;
                    }
                    retVal = new ZoneStatus(
                            "Main Zone",
                            0,
                            names,
                            shortcutNames,
                            hiddenFlags,
                            "Blu-ray",
                            new VolumeStatus(VolumeStatus.DISPLAY_RELATIVE, "--", false),
                            restorer,
                            "STEREO",
                            -1, mdax, renderer.isAvailableAllZoneStereo() ? "1" : "0", "0", "000", "000", "MUSIC");
                } else if (zoneType == 2) {
                    retVal = new ZoneStatus("Zone2", 0, names, shortcutNames, hiddenFlags,
                            "Blu-ray", new VolumeStatus(VolumeStatus.DISPLAY_RELATIVE, "--", false), -1, "", -1, -1, "0", "0",
                            "000", "000", "MUSIC");
                } else if (zoneType == 3) {
                    retVal = new ZoneStatus("Zone3", 0, names, shortcutNames, hiddenFlags,
                            "Blu-ray", new VolumeStatus(VolumeStatus.DISPLAY_RELATIVE, "--", false), -1, "", -1, -1, "0", "0",
                            "000", "000", "MUSIC");
                }
            }
        }
        return retVal;
    }
}
