package com.zendanor.remoteapp.service;

import android.util.SparseArray;
import com.zendanor.remoteapp.service.deviceinfo.AutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.ChannelLevelMonitoring;
import com.zendanor.remoteapp.service.deviceinfo.DRCSetup;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.DiracLiveFilterXML;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.deviceinfo.StationOrderSetup;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import java.util.ArrayList;
import java.util.List;

// Accessors that read device setup sections from the device capability, plus helpers
// for shortcut lists and network USB control flags.
public class RendererInfo {

    /**
     * Each outer list is indexed by zone, and its inner list holds that zone's entries.
     * ensureShortcutBuckets must run before a zone index is used here.
     */
    private List<ArrayList<ShortcutInfo>> mSetupListPattern = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();
    /**
     * Stored zero-based by setNetUsbIsControl but read one-based by getNetUsbIsControl.
     */
    private List<Boolean> netUsbControls = new ArrayList<Boolean>();
    /**
     * Java's default is false. isAvailableVideoSelect reports this field, not the capability's
     * SetupVideoSelect section.
     */
    private boolean mIsAvailableVideoSelect;

    /**
     * Every setup accessor below follows the same pattern. It returns null when there is no device
     * capability, null when the capability has no setup info, and otherwise the section as stored,
     * which may itself be null. Callers must handle null in all three cases.
     */
    public FrontDisplay getDeviceCapabilitySetupFrontDisplay() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getFrontDisplay();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupSystemVolumeLimit getDeviceCapabilitySetupSystemVolumeLimit() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSetupSystemVolumeLimit();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupSystemAudioOut getDeviceCapabilitySetupSystemAudioOut() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSetupSystemAudioOut();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby getDeviceCapabilitySetupSystemAutoStandby() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSetupSystemAutoStandby();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel getDeviceCapabilitySetupSubwooferLevel() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSubwooferLevel();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupToneControlType2 getDeviceCapabilitySetupToneControlType2() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getToneControlType2();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupToneControlSysHiFi getDeviceCapabilitySetupToneControlSysHiFi() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getToneControlSysHiFi();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupChannelLevel getDeviceCapabilitySetupChannelLevel() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getChannelLevel();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupNetworkInfo getDeviceCapabilitySetupNetworkInfo() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getNetworkInfo();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupAirplay getDeviceCapabilitySetupAirPlay() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getAirPlay();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupSpotify getDeviceCapabilitySetupSpotifyConnect() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSpotify();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupEcoMode getDeviceCapabilitySetupEcoMode() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getEcoMode();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupVideoSelect getDeviceCapabilitySetupVideoSelect() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getVideoSelect();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupPictureMode getDeviceCapabilitySetupPictureMode() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getPictureMode();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SourceRename getDeviceCapabilitySetupRename() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSourceRename();
            }
        }
        return null;
    }

    public SpeakerAB getDeviceCapabilitySetupSpeakerAb() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSpeakerAB();
            }
        }
        return null;
    }

    /**
     * Unlike the setup accessors, this reads the menu straight from the capability, so only a
     * missing capability gives null here.
     */
    public DeviceCapability.DeviceMenu getDeviceCapabilityDeviceMenu() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            return deviceCapability.getDeviceMenu();
        }
        return null;
    }

    public DialogEnhancer getDeviceCapabilitySetupDialogEnhancer() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getmDialogEnhancer();
            }
        }
        return null;
    }

    public FirmwareUpdate getDeviceCapabilitySetupFirmwareUpdate() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getFirmwareUpdate();
            }
        }
        return null;
    }

    public BluetoothTransmitter getDeviceCapabilityBluetoothTransmitter() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getBluetoothTransmitter();
            }
        }
        return null;
    }

    public ChannelLevelMonitoring getDeviceCapabilityChannelLevelMonitoring() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getChannelLevelMonitoring();
            }
        }
        return null;
    }

    public InputSelect getDeviceCapabilitySetupInputSelect() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getInputSelect();
            }
        }
        return null;
    }

    public HideSources getDeviceCapabilitySetupHideSources() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getHideSources();
            }
        }
        return null;
    }

    public SurroundParameter getDeviceCapabilitySurroundParameter() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSurroundParameter();
            }
        }
        return null;
    }

    public SlideshowInterval getDeviceCapabilitySetupSlideshowInterval() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSlideshowInterval();
            }
        }
        return null;
    }

    public SetupLock getDeviceCapabilitySetupSetupLock() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getSetupLock();
            }
        }
        return null;
    }

    /**
     * Reads the same getMenuLockSetup section as getDeviceCapabilityMenuLock, so both methods
     * always return the same object.
     */
    public MenuLock getDeviceCapabilitySetupMenuLock() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getMenuLockSetup();
            }
        }
        return null;
    }

    public BassSync getDeviceCapabilitySetupBassSync() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getBassSync();
            }
        }
        return null;
    }

    public AutoStandby getDeviceCapabilitySetupAutoStandby() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getAutoStandby();
            }
        }
        return null;
    }

    public StationOrderSetup getDeviceCapabilitySetupStationOrder() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getStationOrderSetup();
            }
        }
        return null;
    }

    public SpeakerPresetXML getDeviceCapabilitySpeakerPresetFromXML() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getmSpeakerPresetXML();
            }
        }
        return null;
    }

    public DiracLiveFilterXML getDeviceCapabilityDiracLiveFilter() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getmDiracLiveFilterXML();
            }
        }
        return null;
    }

    public DRCSetup getDeviceCapabilityDRC() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getDRCSetup();
            }
        }
        return null;
    }

    /**
     * Identical in effect to getDeviceCapabilitySetupMenuLock, since both return
     * getMenuLockSetup().
     */
    public MenuLock getDeviceCapabilityMenuLock() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo deviceSetupInfo = deviceCapability.getDeviceSetupInfo();
            if (deviceSetupInfo != null) {
                return deviceSetupInfo.getMenuLockSetup();
            }
        }
        return null;
    }

    public boolean isAvailableVideoSelect() {
        return mIsAvailableVideoSelect;
    }

    /**
     * This text is also the function name searched for in getMediaServerShortcutInfo, so changing
     * either label changes which shortcut that lookup finds.
     */
    public String getMediaServerFuncName() {
        return isTypeAvReceiver() ? "Media Server" : "Music Server";
    }

    /**
     * The entry found depends on isTypeAvReceiver, because that picks the name passed to
     * getShortcutByFunctionName.
     */
    public ShortcutInfo getMediaServerShortcutInfo(int index) {
        return getShortcutByFunctionName(index, 4, getMediaServerFuncName());
    }

    /**
     * Returns a new array on each call, so a caller may change it without affecting later calls.
     * The order 1, 2, 3 is the order in which getShortcutDirectList visits the categories.
     */
    public int[] getShortcutDirectCategoryArrary() {
        int[] dCategotyArr = {
                1,
                2,
                3
        };

        return dCategotyArr;
    }

    /**
     * Maps each direct category to its enabled shortcuts. Null entries and entries whose
     * isEnable() is false are dropped. A category with no enabled shortcut gets no key, so
     * get(category) returns null for it. When no category has any, the result is null rather than
     * an empty array, so callers must check for null.
     */
    public SparseArray<List<ShortcutInfo>> getShortcutDirectList() {
        int dCategoty[] = getShortcutDirectCategoryArrary();
        // Guards against an empty category array. With the {1, 2, 3} array returned by
        // getShortcutDirectCategoryArrary this branch is not taken.
        if (dCategoty == null || dCategoty.length == 0) {
            return null;
        }

        SparseArray<List<ShortcutInfo>> shortcutDirectArr = new SparseArray<List<ShortcutInfo>>();
        for (int i = 0; i < dCategoty.length; i++) {
            int directCategoty = dCategoty[i];
            List<ShortcutInfo> directInfoList = getShortcutList(1, directCategoty);
            if (directInfoList == null || directInfoList.size() == 0) {
                continue;
            }

            List<ShortcutInfo> shortcutList = new ArrayList<ShortcutInfo>();
            for (int j = 0; j < directInfoList.size(); j++) {
                ShortcutInfo shortcutInfo = directInfoList.get(j);
                if (shortcutInfo == null || !shortcutInfo.isEnable()) {
                    continue;
                }

                shortcutList.add(shortcutInfo);
            }

            // Only non-empty lists are stored, so every key present in the result has at least one
            // enabled shortcut.
            if (shortcutList.size() > 0) {
                shortcutDirectArr.put(directCategoty, shortcutList);
            }
        }

        // null stands for "nothing to show", so callers never receive an empty SparseArray.
        if (shortcutDirectArr.size() == 0) {
            return null;
        }

        return shortcutDirectArr;
    }

    /**
     * kindState is one-based: kind 1 reads slot 0. A kind of 0, or one greater than the list's
     * size, throws IndexOutOfBoundsException, because ArrayList.get does not pad the list. Set the
     * flag first with setNetUsbIsControl(kindState - 1, ...).
     */
    public boolean getNetUsbIsControl(int kindState) {
        return netUsbControls.get(kindState - 1);
    }

    /**
     * Takes a zero-based index, unlike getNetUsbIsControl. Any missing slots below index are
     * filled with false, so kinds never set read as not controllable. Example: on an empty list,
     * index 2 with true gives [false, false, true], and getNetUsbIsControl(3) then returns true.
     * index must be non-negative, since a negative index goes straight to set and throws.
     */
    private void setNetUsbIsControl(int index, boolean isControl) {
        // Each pass either stores the flag and exits or appends one false. The list only grows, so
        // the loop ends after at most index - size + 1 appends.
        while (true) {
            if (netUsbControls.size() > index) {
                netUsbControls.set(index, isControl);
                break;
            }

            netUsbControls.add(false);
        }
    }

    /**
     * Grows all six per-zone lists so that zoneIndex is a valid position in each one. Buckets
     * already present, and their contents, are left as they are. Example: with every list empty,
     * zoneIndex 2 adds three empty buckets to each, so each size becomes 3. Every bucket is a new
     * list of its own, so filling one zone never changes another.
     */
    private void ensureShortcutBuckets(final int zoneIndex) {
        while (mSetupListPattern.size() <= zoneIndex) {
            mSetupListPattern.add(new ArrayList<ShortcutInfo>());
        }
        while (mShortcutSetup.size() <= zoneIndex) {
            mShortcutSetup.add(new ArrayList<ShortcutInfo>());
        }
        while (mShortcutOperation.size() <= zoneIndex) {
            mShortcutOperation.add(new ArrayList<ShortcutInfo>());
        }
        while (mShortcutQuickSelect.size() <= zoneIndex) {
            mShortcutQuickSelect.add(new ArrayList<ShortcutInfo>());
        }
        while (mShortcutSource.size() <= zoneIndex) {
            mShortcutSource.add(new ArrayList<InputSourceShortcutInfo>());
        }
        while (mShortcutSourceShortcut.size() <= zoneIndex) {
            mShortcutSourceShortcut.add(new ArrayList<ShortcutInfo>());
        }
    }
}
