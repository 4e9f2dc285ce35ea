/*
 * Holds the capability description a device reports, built piece by piece as AbstractElement
 * callbacks walk its nested elements. DeviceCapability creates three children, DeviceSetupInfo,
 * DeviceOperationInfo and DeviceMenu, each of which creates its own typed children from the tag it
 * is handed. The query methods on the outer class then read the parsed values back. Merge mode
 * lets a second pass update the objects that already exist instead of replacing them. The
 * favourite and clock objects are created once with the outer instance and shared with every
 * DeviceOperationInfo built later, and DeviceOperationInfo also fills the outer mOperations map
 * when its Operation element ends.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.util.SparseIntArray;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.setup.AudioOutSetup;
import com.zendanor.remoteapp.setup.AutoStandbySetup;
import com.zendanor.remoteapp.setup.VolumeLimitSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Root element of the capability tree. Most query methods only read the parsed values. Some check
 * for a missing Setup or Operation child and return false or null. Others call mSetup directly, so
 * they need a Setup element to have been parsed first.
 */
public class DeviceCapability extends AbstractElement {
    /**
     * These three objects are created together with this instance and are never reassigned.
     * DeviceOperationInfo.createSubElement hands back these same objects, so each new Operation
     * parse writes into them rather than into fresh copies.
     */
    private FavoriteStation mFavoriteStation = new FavoriteStation();
    private OperationFavorite mFavorite = new OperationFavorite();
    private OperationClock mClock = new OperationClock();

    /**
     * Maps a function name to its operation object. It is filled only by
     * DeviceOperationInfo.doEndElement, with mFavorite and mClock under their getFunctionName
     * keys. LinkedHashMap keeps insertion order, and a second put with the same name replaces the
     * earlier entry.
     */
    private Map<String, AbstractOperation> mOperations = new LinkedHashMap<String, AbstractOperation>();

    /**
     * Returns null for any name not added when an Operation element ended. That includes every
     * lookup made before the first Operation has been parsed.
     */
    public AbstractOperation getOperation(String functionName) {
        return mOperations.get(functionName);
    }

    /**
     * A name that is not in mOperations counts as not controllable, so the result is false rather
     * than a NullPointerException.
     */
    public boolean isOperationControl(String functionName) {
        AbstractOperation element = mOperations.get(functionName);
        if(element != null) {
            return element.isControl();
        }
        return false;
    }

    /**
     * Delegates to mSetup without a null check, so calling this before any Setup element has been
     * parsed throws a NullPointerException.
     */
    public boolean isSetupElementControl(ElementTag tag) {
        return mSetup.isSubElementControl(tag);
    }

    /**
     * Reports false when no Setup child exists yet. Otherwise it reads the Control flag of the
     * SleepTimer sub-element.
     */
    public boolean hasSleepTimer() {
        if(mSetup == null) {
            return false;
        }
        return mSetup.isEnableSleepTimer();
    }

    /**
     * Same null guard as hasSleepTimer. The answer comes from the AllZoneSleep value of the same
     * SleepTimer sub-element rather than from its Control value.
     */
    public boolean hasAllZoneSleepTimer() {
        if(mSetup == null) {
            return false;
        }
        return mSetup.isEnableAllZoneSleepTimer();
    }

    /**
     * Unlike hasSleepTimer, there is no guard on mSetup here, so a Setup element must already have
     * been parsed.
     */
    public boolean hasAllZoneStereo(){
        return mSetup.isEnableAllZoneStereo();
    }

    /**
     * Returns the live list that DeviceSetupInfo fills from SoundModeList elements. Callers see
     * later additions, and changing the list changes the stored state.
     */
    public List<SoundModeListInfo> getAllZoneStereoSoundModeList() {
        return mSetup.getAllZoneStereoSoundModeList();
    }

    /**
     * Returns null, not an empty list, when no Setup has been parsed. Once a Setup exists, the
     * result is the live list of Source entries collected under it.
     */
    public List<SourceInfo> getAlarmSourceList() {
        if(mSetup == null) {
            return null;
        }
        return mSetup.getAlarmSourceList();
    }

    /**
     * Needs a parsed Setup. The value is 0 when the Alarm sub-element or its AlarmType value is
     * absent.
     */
    public int getAlarmType() {
        return mSetup.getAlarmType();
    }

    /**
     * Needs a parsed Setup. Only a ClockAdjust sub-element whose Control equals 1 gives true.
     */
    public boolean isAvailableClockAdjust(){
        return mSetup.isAvailableClockAdjust();
    }

    /**
     * The tag selects which setup sub-element to inspect. A tag with no stored sub-element gives
     * false, as does any OffTimeSetting value other than 1.
     */
    public boolean isEnableOffTimeSetting(ElementTag tag){
        return mSetup.isEnableOffTimeSetting(tag);
    }

    /**
     * Works like isEnableOffTimeSetting but reads the VolSetting value of the chosen sub-element.
     */
    public boolean isEnableVolumeSetting(ElementTag tag) {
        return mSetup.isEnableVolSetting(tag);
    }

    /**
     * Reads AllZonePower_Control, the name under which DeviceOperationInfo.doStartElement stores a
     * Control found right after AllZonePower. Only a value of 1 gives true.
     */
    public boolean isAvailableAllZonePower() {
        if(mOperation == null) {
            return false;
        }
        return (mOperation.getIntValue(ElementTag.AllZonePower_Control, 0) == 1);
    }

    /**
     * Reads AllZoneMute_Control, the renamed Control stored after an AllZoneMute tag. The rule and
     * the null guard are the same as for all-zone power.
     */
    public boolean isAvailableAllZoneMute() {
        if(mOperation == null) {
            return false;
        }
        return (mOperation.getIntValue(ElementTag.AllZoneMute_Control, 0) == 1);
    }

    /**
     * These favourite queries go straight to the shared mFavorite object. They never need an
     * Operation to have been parsed, because that object always exists.
     */
    public boolean isAvailableFavorites() {
        return mFavorite.isControl();
    }

    public boolean isAvailableFavoriteCall() {
        return mFavorite.getFavoriteCall();
    }

    public boolean isAvailableAddToSystemFavorites() {
        return mFavorite.getAddToSystemFavorite();
    }

    public boolean isAvailableDeleteSystemFavorite() {
        return mFavorite.getDeleteSystemFavorite();
    }

    public int getMaxFavoritesNum() {
        return mFavorite.getMaxFavorites();
    }

    /**
     * Reads the shared mFavoriteStation. It is non-null from construction and is filled when a
     * FavoriteStation element appears under Operation.
     */
    public boolean isAvailableFavoriteStation() {
        return mFavoriteStation.getControl();
    }

    public int getMaxFavoritesStationNum() {
        return mFavoriteStation.getMaxFavoriteCount();
    }

    /**
     * Hands out the shared instance itself, so callers see every later update made to it by
     * parsing.
     */
    public FavoriteStation getFavoriteStation() {
        return mFavoriteStation;
    }

    /**
     * Needs a parsed Setup. With no SleepTimer sub-element, or no MaxTimeMin value in it, the
     * result is 90. A SleepTimer that reports MaxTimeMin 120 yields 120.
     */
    public int getMaxTime() {
        return mSetup.getMaxTime();
    }

    /**
     * Needs a parsed Setup. The fallback is 10 when there is no SleepTimer or no StepTimeMin
     * value, so a device reporting nothing gets 10-step timers up to 90.
     */
    public int getStepTime() {
        return mSetup.getStepTime();
    }

    /**
     * These three getters return null until createSubElement has built the matching child.
     */
    public DeviceSetupInfo getDeviceSetupInfo() {
        return mSetup;
    }

    public DeviceOperationInfo getDeviceOperationInfo() {
        return mOperation;
    }

    public DeviceMenu getDeviceMenu() {
        return mMenu;
    }

    /**
     * Needs a parsed Setup. The flag is kept up to date both when VideoSelect is created and when
     * its Control value ends.
     */
    public boolean isAvailableVideoSelect() {
        return mSetup.isAvailableVideoSelect();
    }

    /**
     * Assigned only in createSubElement. In merge mode an existing instance is kept and receives
     * the new values.
     */
    private DeviceSetupInfo mSetup;
    private DeviceOperationInfo mOperation;
    private DeviceMenu mMenu;

    /**
     * Package-private, so instances are created only from within this package, bound to the
     * DeviceCapabilities tag.
     */
    DeviceCapability() {
        super(ElementTag.DeviceCapabilities);
    }

    /**
     * Setup, Operation and Menu answer false. These are exactly the three tags for which
     * createSubElement builds a child object. Every other tag answers true.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
            case Setup:
            case Operation:
            case Menu:
                return false;
            default:
                return true;
        }
    }

    /**
     * Outside merge mode each of the three tags gets a brand-new child, discarding the previous
     * one and everything it held. In merge mode the existing field is returned unchanged. If no
     * earlier child was parsed, that is null.
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
            case Setup:
                // in merge mode the existing element receives the new values
                if(!isMergeMode()) {
                    mSetup = new DeviceSetupInfo();
                }
                return mSetup;
            case Operation:
                if(!isMergeMode()) {
                    mOperation = new DeviceOperationInfo();
                }
                return mOperation;
            case Menu:
                if(!isMergeMode()) {
                    mMenu = new DeviceMenu();
                }
                return mMenu;
            default:
                return null;
        }
    }

    /**
     * The flag is pushed into the Setup and Operation children before the base class records it
     * for this element. Menu is not included, so a Menu parse always rebuilds mMenu.
     */
    @Override
    public void setMergeMode(boolean bMergeMode) {
        if(mSetup != null) {
            mSetup.setMergeMode(bMergeMode);
        }
        if(mOperation != null) {
            mOperation.setMergeMode(bMergeMode);
        }
        super.setMergeMode(bMergeMode);
    }

    /**
     * Logs this element's own values first, then those of Setup and Operation under labels that
     * extend the given tag. For example, tag "Cap" gives "Cap#Setup" and "Cap#Operation".
     */
    @Override
    public void displayMap(String tag) {
        super.displayMap(tag);
        if(mSetup != null) {
            mSetup.displayMap(tag + "#Setup");
        }
        if(mOperation != null) {
            mOperation.displayMap(tag + "#Operation");
        }
    }

    /**
     * One alarm source entry. DeviceSetupInfo creates one per Source tag and appends it to its
     * alarm source list. It answers true for every nested tag, keeping all of them as plain
     * values.
     */
    public class SourceInfo extends AbstractElement {
        public SourceInfo() {
            super(ElementTag.Source);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }
        /**
         * The Select value read as an int, with 0 when it is absent.
         */
        public int getSelect() {
            return getIntValue(ElementTag.Select, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * One entry of the all-zone-stereo sound mode list. It is created for each SoundModeList tag
     * and appended in document order.
     */
    public class SoundModeListInfo extends AbstractElement {
        public SoundModeListInfo() {
            super(ElementTag.SoundModeList);
        }

        public String getName() {
            return getValue(ElementTag.Name);
        }
        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * One channel entry under ChannelLevel. The range, default and step are returned as the raw
     * strings from the document, so callers must parse them into numbers themselves.
     */
    public class ChannelInfo extends AbstractElement {
        public ChannelInfo() {
            super(ElementTag.Ch);
        }

        public String getName() {
            return getValue(ElementTag.Name);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getMinRange() {
            return getValue(ElementTag.MinRange);
        }
        public String getMaxRange() {
            return getValue(ElementTag.MaxRange);
        }
        public String getDefaultValue() {
            return getValue(ElementTag.DefaultValue);
        }
        public String getStep() {
            return getValue(ElementTag.Step);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * A display name paired with a command number, used by the picture mode and video select
     * lists. One instance is made per Value tag.
     */
    public class Values extends AbstractElement {
        public Values() {
            super(ElementTag.Value);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getCmdNo() {
            return getValue(ElementTag.CmdNo);
        }

        /**
         * Returns the CmdNo value as an int. The caller's default is used when CmdNo is absent,
         * whereas getCmdNo returns the raw string.
         */
        public int getCmdNoInt(int defaultValue) {
            return getIntValue(ElementTag.CmdNo, defaultValue);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * One auto-standby entry inside ECO setup. It records the zone name and gathers the Value
     * entries that appear inside its List element into mValueList, in document order.
     */
    public class AutoStandbyInfo extends AbstractElement {
        private List<String> mValueList = new ArrayList<String>();
        /**
         * True only between the start and the end of a List tag. It decides whether a closing
         * Value belongs to the list.
         */
        private boolean mIsEnableList = false;

        public AutoStandbyInfo() {
            super(ElementTag.AutoStandby);
        }

        /**
         * Raises the in-list flag on a List tag and answers false for it. Every other tag answers
         * true.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            switch(tag) {
                case List:
                    mIsEnableList = true;
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Ending List clears the flag. Ending Value while the flag is set appends the value then
         * stored under Value, so for the sequence List, Value 15, Value 30, end List, the list
         * becomes 15 and 30.
         */
        @Override
        protected void doEndElement(ElementTag tag) {
            switch(tag) {
                case List:
                    mIsEnableList = false;
                    break;
                case Value:
                    // A Value outside any List is not collected. The missing break only falls
                    // through into default, which breaks without doing anything.
                    if(mIsEnableList) {
                        mValueList.add(getValue(tag));
                    }
                default:
                    break;
            }
        }

        /**
         * The zone name is stored under the Zone tag, not under a Name tag.
         */
        public String getZoneName() {
            return getValue(ElementTag.Zone);
        }

        /**
         * The live list is returned, so it keeps growing if further List values arrive in a merge
         * parse.
         */
        public List<String> getValueList() {
            return mValueList;
        }
    }

    /**
     * Setup section of the capabilities. createSubElement routes each child tag to one of three
     * places. Generic and many specialised SetupSub objects go into mSubElementList, keyed by tag.
     * Some types get a dedicated field. Source and SoundModeList entries are appended to lists.
     * Getters read these back and report null or false where nothing was parsed.
     */
    public class DeviceSetupInfo extends AbstractElement {
        /**
         * Keyed by the tag each sub-element was created for. The typed getters cast entries back
         * to their concrete class. A key can map to null when merge mode found nothing earlier to
         * reuse.
         */
        private LinkedHashMap<ElementTag, SetupSub> mSubElementList = new LinkedHashMap<ElementTag, SetupSub>();
        /**
         * Grows by one SourceInfo per Source tag. It is never cleared, so a merge parse appends
         * further entries after the existing ones.
         */
        private List<SourceInfo> mAlarmSourceList = new ArrayList<SourceInfo>();
        /**
         * Set when VideoSelect is created and again whenever that sub-element's Control value
         * ends. It therefore follows the most recently parsed Control value.
         */
        private boolean mIsAvailableVideoSelect = false;
        /**
         * Written when ZoneRename is created and again when its Commands child finishes a
         * SetZoneNameDefault value.
         */
        private boolean mIsAvailableSetZoneNameDefault = false;
        /**
         * Appended to for each SoundModeList tag and never cleared, like the alarm source list.
         */
        private List<SoundModeListInfo> mAllZoneStereoSoundModeList = new ArrayList<SoundModeListInfo>();
        /**
         * Each field from here down is replaced by a fresh object every time its tag arrives, in
         * merge mode too, and stays null until that tag first appears.
         */
        private HdmiSetup mHdmiSetup;
        private OutputSettings mOutputSettings;
        private AllZoneStereo mAllZoneStereo;
        private Subwoofer mSubwoofer;
        private SurroundParameter mSurroundParameter;
        private FrontDisplay mFrontDisplay;
        private StatusInfo mStatusInfo;
        private Slideshow mSlideshow;
        private SlideshowInterval mSlideshowInterval;
        private SoundMode mSoundMode;
        private AutoSetupMenuOff mAutoSetupMenuOff;
        private GraphicEQ mGraphicEQ;
        private FirmwareUpdate mFirmwareUpdate;
        private BluetoothTransmitter mBluetoothTransmitter;
        private InputSelect mInputSelect;
        private HideSources mHideSources;
        private SpeakerAB mSpeakerAB;
        private SetupLock mSetupLock;
        private MenuLock mMenuLockSetup;
        private BassSync mBassSync;
        private DRCSetup mDrcSetup;
        private Balance mBalance;
        private DialogEnhancer mDialogEnhancer;
        private StationOrderSetup mStationOrderSetup;
        private SpeakerPresetXML mSpeakerPresetXML;
        private DiracLiveFilterXML mDiracLiveFilterXML;
        private ChannelLevelMonitoring mChannelLevelMonitoring;
        private Audyssey mAudyssey;
        private VolumeLimitSetup mVolumeLimitSetup;
        private AutoStandbySetup mAutoStandbySetup;
        private AudioOutSetup mAudioOutSetup;
        private AutoStandby mAutoStandby;

        DeviceSetupInfo() {
            super(ElementTag.Setup);
        }

        /**
         * Looks a sub-element up by the tag it was stored under. Returns null when that tag was
         * never parsed or when merge mode stored null for it.
         */
        public SetupSub getSubElement(ElementTag tag) {
            return mSubElementList.get(tag);
        }

        /**
         * A missing sub-element is treated as not controllable rather than causing an error.
         */
        public boolean isSubElementControl(ElementTag tag) {
            SetupSub sub = getSubElement(tag);
            if (sub!=null) {
                return sub.isControl();
            } else {
                return false;
            }
        }
        public List<SourceInfo> getAlarmSourceList() {
            return mAlarmSourceList;
        }

        public List<SoundModeListInfo> getAllZoneStereoSoundModeList() {
            return mAllZoneStereoSoundModeList;
        }

        /**
         * Reads Alarm_Control, the name that doStartElement gives to a Control found directly
         * after the Alarm tag, so it does not clash with other Control values.
         */
        public boolean isAlarmEnable() {
            return getIntValue(ElementTag.Alarm_Control, 0) == 1;
        }

        /**
         * Falls back to 0 both when no Alarm sub-element is stored and when it has no AlarmType
         * value.
         */
        public int getAlarmType() {
            SetupSub subElement = getSubElement(ElementTag.Alarm);

            if(subElement != null) {
                return subElement.getIntValue(ElementTag.AlarmType, 0);
            } else {
                return 0;
            }
        }

        /**
         * Reads the SleepTimer sub-element's own Control value. Only 1 counts as enabled.
         */
        public boolean isEnableSleepTimer() {
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            if (subElement == null) {
                return false;
            }
            return subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        /**
         * Uses the same SleepTimer sub-element as isEnableSleepTimer but checks its AllZoneSleep
         * value.
         */
        public boolean isEnableAllZoneSleepTimer() {
            SetupSub subElement = getSubElement(ElementTag.SleepTimer);
            if (subElement == null) {
                return false;
            }
            return subElement.getIntValue(ElementTag.AllZoneSleep, 0) == 1;
        }

        /**
         * Looks in mSubElementList under the AllZoneStereo key. The object createSubElement builds
         * for that tag goes into the mAllZoneStereo field instead.
         */
        public boolean isEnableAllZoneStereo(){
            SetupSub subElement = getSubElement(ElementTag.AllZoneStereo);
            if(subElement == null) {
                return false;
            }
            return subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        /**
         * Looks in mSubElementList under the Audyssey key. Only a stored sub-element whose Control
         * equals 1 gives true.
         */
        public boolean isEnableAudyssey(){
            SetupSub subElement = getSubElement(ElementTag.Audyssey);
            if(subElement == null) {
                return false;
            }
            return subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        /**
         * Only a ClockAdjust sub-element whose Control equals 1 reports true.
         */
        public boolean isAvailableClockAdjust(){
            SetupSub subElement = getSubElement(ElementTag.ClockAdjust);
            if(subElement == null) {
                return false;
            }
            return subElement.getIntValue(ElementTag.Control, 0) == 1;
        }

        /**
         * Worked case: a SleepTimer with MaxTimeMin 60 gives 60, a SleepTimer without that value
         * gives 90, and no SleepTimer at all also gives 90.
         */
        public int getMaxTime() {
            SetupSub sub = getSubElement(ElementTag.SleepTimer);
            if(sub != null) {
                return sub.getIntValue(ElementTag.MaxTimeMin, 90);
            } else {
                return 90;
            }
        }

        /**
         * The default step is 10. With the default maximum of 90, this gives nine steps.
         */
        public int getStepTime() {
            SetupSub sub = getSubElement(ElementTag.SleepTimer);
            if(sub != null) {
                return sub.getIntValue(ElementTag.StepTimeMin, 10);
            } else {
                return 10;
            }
        }

        /**
         * The short-circuit check on sub comes first, so an unknown tag returns false before
         * getIntValue is called.
         */
        public boolean isEnableOffTimeSetting(ElementTag tag){
            SetupSub sub = getSubElement(tag);

            return (sub != null) && (sub.getIntValue(ElementTag.OffTimeSetting,0) == 1);
        }

        public boolean isEnableVolSetting(ElementTag tag){
            SetupSub sub = getSubElement(tag);
            return (sub != null) && (sub.getIntValue(ElementTag.VolSetting,0) == 1);
        }

        /**
         * Each typed getter casts the map entry to the class that createSubElement stores under
         * its key. The result is null when the key is absent or was stored as null in merge mode.
         */
        public SetupAudioDelay getAudioDelay() {
            return (SetupAudioDelay)mSubElementList.get(ElementTag.AudioDelay);
        }

        public SetupRestorer getRestorer() {
            return (SetupRestorer)mSubElementList.get(ElementTag.Restorer);
        }

        public SetupZoneRename getZoneRename() {
            return (SetupZoneRename)mSubElementList.get(ElementTag.ZoneRename);
        }

        public SetupDialogLevel getDialogLevel() {
            return (SetupDialogLevel)mSubElementList.get(ElementTag.DialogLevel);
        }

        public SetupSystemAutoStandby getSetupSystemAutoStandby() {
            return (SetupSystemAutoStandby)mSubElementList.get(ElementTag.AutoStandby);
        }

        public SetupSystemVolumeLimit getSetupSystemVolumeLimit() {
            return (SetupSystemVolumeLimit)mSubElementList.get(ElementTag.VolumeRange);
        }

        public SetupSystemAudioOut getSetupSystemAudioOut() {
            return (SetupSystemAudioOut)mSubElementList.get(ElementTag.AudioOut);
        }

        public SetupSubwooferLevel getSubwooferLevel() {
            return (SetupSubwooferLevel)mSubElementList.get(ElementTag.SubwooferLevel);
        }

        public SetupToneControlType2 getToneControlType2() {
            return (SetupToneControlType2)mSubElementList.get(ElementTag.ToneControl);
        }

        public SetupToneControlSysHiFi getToneControlSysHiFi() {
            return (SetupToneControlSysHiFi)mSubElementList.get(ElementTag.ToneControlSet_SysHiFi);
        }

        public SetupZone2Setup getSetupZone2Setup() {
            return (SetupZone2Setup)mSubElementList.get(ElementTag.Zone2Setup);
        }

        public SetupZone3Setup getSetupZone3Setup() {
            return (SetupZone3Setup)mSubElementList.get(ElementTag.Zone3Setup);
        }

        public SetupChannelLevel getChannelLevel() {
            return (SetupChannelLevel) mSubElementList.get(ElementTag.ChannelLevel);
        }

        public SetupNetworkInfo getNetworkInfo() {
            return (SetupNetworkInfo) mSubElementList.get(ElementTag.NetworkInfo);
        }

        public SetupAirplay getAirPlay() {
            return (SetupAirplay) mSubElementList.get(ElementTag.AirPlay);
        }

        public SetupSpotify getSpotify() {
            return (SetupSpotify) mSubElementList.get(ElementTag.Spotify);
        }

        public SetupEcoMode getEcoMode() {
            return (SetupEcoMode) mSubElementList.get(ElementTag.ECO);
        }

        public SetupVideoSelect getVideoSelect() {
            return (SetupVideoSelect) mSubElementList.get(ElementTag.VideoSelect);
        }

        public SetupPictureMode getPictureMode() {
            return (SetupPictureMode) mSubElementList.get(ElementTag.PictureMode);
        }

        /**
         * A cached value, so the caller does not need to look up the VideoSelect sub-element.
         */
        public boolean isAvailableVideoSelect() {
            return mIsAvailableVideoSelect;
        }

        /**
         * A cached value from ZoneRename's Commands child. It stays false until a ZoneRename with
         * SetZoneNameDefault 1 has been parsed.
         */
        public boolean isAvailableSetZoneNameDefault() {
            return mIsAvailableSetZoneNameDefault;
        }

        /**
         * Only the base class is told about the flag. Sub-elements stored here read isMergeMode
         * from their own instance rather than from this element.
         */
        @Override
        public void setMergeMode(boolean bMergeMode) {
            super.setMergeMode(bMergeMode);
        }

        /**
         * These getters return the object from the latest parse of their tag, or null if the tag
         * never appeared.
         */
        public FrontDisplay getFrontDisplay() {
            return mFrontDisplay;
        }

        public SlideshowInterval getSlideshowInterval() {
            return mSlideshowInterval;
        }

        public Slideshow getSlideshow() {
            return mSlideshow;
        }

        public SoundMode getSoundMode() {
            return mSoundMode;
        }

        public AutoSetupMenuOff getAutoSetupMenuOff() {
            return mAutoSetupMenuOff;
        }

        public StatusInfo getStatusInfo() {
            return mStatusInfo;
        }

        public SpeakerAB getSpeakerAB() {
            return mSpeakerAB;
        }

        public GraphicEQ getGraphicEQ() {
            return mGraphicEQ;
        }

        /**
         * Logs the current field value, which may be null, before returning it.
         */
        public FirmwareUpdate getFirmwareUpdate() {
            LogUtil.d("mFirmwareUpdate = " + mFirmwareUpdate);
            return mFirmwareUpdate;
        }
        public BluetoothTransmitter getBluetoothTransmitter() {
            return mBluetoothTransmitter;
        }
        public InputSelect getInputSelect() {
            return mInputSelect;
        }
        public HideSources getHideSources() {
            return mHideSources;
        }

        public SurroundParameter getSurroundParameter() {
            return  mSurroundParameter;
        }

        public HdmiSetup getHdmiSetup() {
            return mHdmiSetup;
        }

        public OutputSettings getOutputSettings(){
            return mOutputSettings;
        }

        public AllZoneStereo getAllZoneStereo() {
            return mAllZoneStereo;
        }

        public Subwoofer getSubwoofer() {
            return mSubwoofer;
        }

        public Balance getBalance() {
            return mBalance;
        }

        public DRCSetup getDRCSetup() {
            return  mDrcSetup;
        }

        public StationOrderSetup getStationOrderSetup(){
            return mStationOrderSetup;
        }

        public SpeakerPresetXML getmSpeakerPresetXML(){
            return mSpeakerPresetXML;
        }
        public MenuLock getMenuLockSetup() {
            return mMenuLockSetup;
        }


        public DiracLiveFilterXML getmDiracLiveFilterXML() {
            return mDiracLiveFilterXML;
        }

        public ChannelLevelMonitoring getChannelLevelMonitoring(){
            return mChannelLevelMonitoring;
        }

        public Audyssey getAudyssey() {
            return mAudyssey;
        }

        public VolumeLimitSetup getVolumeLimitSetup() {
            return mVolumeLimitSetup;
        }

        public AutoStandbySetup getAutoStandbySetup() {
            return mAutoStandbySetup;
        }

        public AudioOutSetup getAudioOutSetup() {
            return mAudioOutSetup;
        }

        /**
         * Cast is safe because only SourceRename objects are stored under this key. The result is
         * null until a SourceRename tag is parsed.
         */
        public SourceRename getSourceRename() {
            return (SourceRename) mSubElementList.get(ElementTag.SourceRename);
        }

        public DialogEnhancer getmDialogEnhancer() {
            return mDialogEnhancer;
        }

        public SetupLock getSetupLock() {
            return mSetupLock;
        }

        public BassSync getBassSync() {
            return mBassSync;
        }

        public AutoStandby getAutoStandby(){
            return mAutoStandby;
        }

        /**
         * Every tag in the long case list answers false. Most of them have a matching case in
         * createSubElement. All other tags answer true, except that Control may first be renamed.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case Language:
                case DeviceColor:
                case NetLink:
                case Alarm:
                case Source:
                case OnceAlarm:
                case EverydayAlarm:
                case ClockAdjust:
                case SleepTimer:
                case WakeupTimer:
                case Subwoofer:
                case PartyMode:
                case BatteryMode:
                case AlarmSourceList:
                case HdmiSetup:
                case OutputSettings:
                case AllZoneStereo:
                case DialogLevel:
                case SubwooferLevel:
                case SurroundParameter:
                case Restorer:
                case AudioDelay:
                case ToneControl:
                case Audyssey:
                case FrontDisplay:
                case StatusInfo:
                case SoundMode:
                case AutoSetupMenuOff:
                case Slideshow:
                case SlideshowInterval:
                case FirmwareUpdate:
                case ChannelLevel:
                case NetworkInfo:
                case AirPlay:
                case Spotify:
                case ECO:
                case VideoSelect:
                case PictureMode:
                case GraphicEQ:
                case InputSelect:
                case HideSources:
                case AutoStandby:
                case AudioOut:
                case VariableOutRange:
                case VolumeRangeControl:
                case SpeakerAB:
                case SourceRename:
                case ZoneRename:
                case DialogEnhancer:
                case SetupLock:
                case MenuLock:
                case BassSync:
                case Balance:
                case BTTX:
                case DRC:
                case StationOrder:
                case SpeakerPreset:
                case DiracLive:
                case ChannelLevelMonitoring:
                case Zone2Setup:
                case Zone3Setup:
                    return false;
                // After the rename, Control still falls through to the final return true like any
                // other tag.
                case Control:
                    // Control directly under Alarm is kept apart from the other Control values
                    if(getPreviousTag() == ElementTag.Alarm) {
                        changeCurrentTag(ElementTag.Alarm_Control);
                    }
                    break;
            }
            return true;
        }

        /**
         * Chooses the storage for each child tag. Generic tags get a new SetupSub. Typed-field
         * tags always get a new object. Map-backed specialised tags reuse the stored object in
         * merge mode and replace it otherwise. Tags not listed return null.
         */
        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            LogUtil.d("tag = " + tag);
            switch (tag) {
                case Language:
                case NetLink:
                case OnceAlarm:
                case EverydayAlarm:
                case ClockAdjust:
                case SleepTimer:
                case WakeupTimer:
                case PartyMode:
                case DeviceColor:
                case BatteryMode:
                // SlideShow here and Slideshow further down are separate tags. This one becomes a
                // generic map entry, while Slideshow fills the mSlideshow field.
                case SlideShow: {
                    // Generic entries are replaced on every parse, even in merge mode, so their
                    // earlier values are not kept.
                    SetupSub sub = new SetupSub(tag);
                    mSubElementList.put(tag, sub);
                    return sub;
                }
                case Subwoofer:
                    mSubwoofer = new Subwoofer(tag);
                    return mSubwoofer;
                // Each Source tag adds another entry. Earlier entries stay, so two Setup parses in
                // merge mode list every source twice.
                case Source:
                    SourceInfo info = new SourceInfo();
                    mAlarmSourceList.add(info);
                    return info;
                case HdmiSetup:
                    mHdmiSetup = new HdmiSetup(tag);
                    return mHdmiSetup;
                case OutputSettings:
                    mOutputSettings = new OutputSettings(tag);
                    return mOutputSettings;
                case AllZoneStereo:
                    mAllZoneStereo = new AllZoneStereo(tag);
                    return mAllZoneStereo;
                case DialogLevel:
                    // This shows the merge pattern used by the map-backed cases. The stored object
                    // is fetched first and replaced only outside merge mode. In merge mode with no
                    // stored object the result is null, and null is still put and returned.
                    SetupDialogLevel dialogLevel = (SetupDialogLevel) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        dialogLevel = new SetupDialogLevel(tag);
                    }
                    mSubElementList.put(tag, dialogLevel);
                    return dialogLevel;
                case SubwooferLevel:
                    SetupSubwooferLevel subwooferLevel = (SetupSubwooferLevel) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        subwooferLevel = new SetupSubwooferLevel(tag);
                    }
                    mSubElementList.put(tag, subwooferLevel);
                    return subwooferLevel;
                case SurroundParameter:
                    mSurroundParameter = new SurroundParameter(tag);
                    return mSurroundParameter;
                case Restorer:
                    SetupRestorer restorer = (SetupRestorer) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        restorer = new SetupRestorer(tag);
                    }
                    mSubElementList.put(tag, restorer);
                    return restorer;
                case AudioDelay:
                    SetupAudioDelay audioDelay = (SetupAudioDelay) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        audioDelay = new SetupAudioDelay(tag);
                    }
                    mSubElementList.put(tag, audioDelay);
                    return audioDelay;
                case ToneControl: {
                    SetupToneControlType2 toneControl = (SetupToneControlType2) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        toneControl = new SetupToneControlType2(tag);
                    }
                    mSubElementList.put(tag, toneControl);
                    return toneControl;
                }
                case ChannelLevel: {
                    SetupChannelLevel channelLevel = (SetupChannelLevel) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        channelLevel = new SetupChannelLevel(tag);
                    }
                    mSubElementList.put(tag, channelLevel);
                    return channelLevel;
                }
                case Audyssey:
                    mAudyssey = new Audyssey(tag);
                    return mAudyssey;
                case FrontDisplay:
                    mFrontDisplay = new FrontDisplay(tag);
                    return mFrontDisplay;
                case StatusInfo:
                    mStatusInfo = new StatusInfo(tag);
                    return mStatusInfo;
                case SoundMode:
                    mSoundMode = new SoundMode(tag);
                    return mSoundMode;
                case AutoSetupMenuOff:
                    mAutoSetupMenuOff = new AutoSetupMenuOff(tag);
                    return mAutoSetupMenuOff;
                case Slideshow:
                    mSlideshow = new Slideshow(tag);
                    return mSlideshow;
                case SlideshowInterval:
                    mSlideshowInterval = new SlideshowInterval(tag);
                    return mSlideshowInterval;
                case FirmwareUpdate:
                    mFirmwareUpdate = new FirmwareUpdate(tag);
                    return mFirmwareUpdate;
                case InputSelect:
                    mInputSelect = new InputSelect(tag);
                    return mInputSelect;
                case HideSources:
                    mHideSources = new HideSources(tag);
                    return mHideSources;
                case NetworkInfo: {
                    SetupNetworkInfo networkInfo = (SetupNetworkInfo) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        networkInfo = new SetupNetworkInfo(tag);
                    }
                    mSubElementList.put(tag, networkInfo);
                    return networkInfo;
                }
                case AirPlay: {
                    SetupAirplay airplay = (SetupAirplay) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        airplay = new SetupAirplay(tag);
                    }
                    mSubElementList.put(tag, airplay);
                    return airplay;
                }
                case Spotify: {
                    SetupSpotify spotify = (SetupSpotify) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        spotify = new SetupSpotify(tag);
                    }
                    mSubElementList.put(tag, spotify);
                    return spotify;
                }
                case ECO: {
                    SetupEcoMode ecoMode = (SetupEcoMode) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        ecoMode = new SetupEcoMode(tag);
                    }
                    mSubElementList.put(tag, ecoMode);
                    return ecoMode;
                }
                case VideoSelect: {
                    SetupVideoSelect videoSelect = (SetupVideoSelect) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        videoSelect = new SetupVideoSelect(tag);
                    }
                    // Takes the Control value the object already holds. A reused object in merge
                    // mode reports its earlier Control value, and a missing object in merge mode
                    // sets false. SetupVideoSelect.doEndElement later updates the flag when a new
                    // Control value ends.
                    mIsAvailableVideoSelect = (videoSelect != null) && videoSelect.isControl();
                    mSubElementList.put(tag, videoSelect);
                    return videoSelect;
                }
                case PictureMode: {
                    SetupPictureMode pictureMode = (SetupPictureMode) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        pictureMode = new SetupPictureMode(tag);
                    }
                    mSubElementList.put(tag, pictureMode);
                    return pictureMode;
                }
                case GraphicEQ:
                    mGraphicEQ = new GraphicEQ(tag);
                    return mGraphicEQ;

                case BTTX:
                    mBluetoothTransmitter = new BluetoothTransmitter(tag);
                    return mBluetoothTransmitter;

                // In the AVR app variant, AutoStandby becomes a dedicated AutoStandby object and
                // is never put in the map. There, getSetupSystemAutoStandby keeps returning
                // whatever was stored before, which is null for a fresh instance.
                case AutoStandby: {
                    if (RemoteApp.isAVRApp()) {
                        mAutoStandby = new AutoStandby(tag);
                        return mAutoStandby;
                    }
                    SetupSystemAutoStandby autoStandby = (SetupSystemAutoStandby) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        autoStandby = new SetupSystemAutoStandby(tag);
                    }
                    mSubElementList.put(tag, autoStandby);
                    return autoStandby;
                }
                case AudioOut: {
                    SetupSystemAudioOut systemAudioOut = (SetupSystemAudioOut) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        systemAudioOut = new SetupSystemAudioOut(tag);
                    }
                    mSubElementList.put(tag, systemAudioOut);
                    return systemAudioOut;
                }
                // The two tags share one handler, but each object is stored under its own tag, so
                // both keys can be present side by side.
                case VariableOutRange:
                case VolumeRangeControl: {
                    SetupSystemVolumeLimit volumeLimit = (SetupSystemVolumeLimit) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        volumeLimit = new SetupSystemVolumeLimit(tag);
                    }
                    mSubElementList.put(tag, volumeLimit);
                    return volumeLimit;
                }
                // SpeakerAB is the only typed field here built without the tag.
                case SpeakerAB:
                    mSpeakerAB = new SpeakerAB();
                    return mSpeakerAB;
                case SourceRename: {
                    SourceRename sourceRename = (SourceRename) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        sourceRename = new SourceRename(tag);
                    }
                    mSubElementList.put(tag, sourceRename);
                    return sourceRename;
                }
                case ZoneRename: {
                    SetupZoneRename zoneRename = (SetupZoneRename)mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        zoneRename = new SetupZoneRename(tag);
                    }
                    // Uses the Commands value already present on a reused object. A new object
                    // starts with an empty Commands and so gives false until its own
                    // SetZoneNameDefault value ends.
                    mIsAvailableSetZoneNameDefault = (zoneRename != null) && zoneRename.isAvailableSetZoneNameDefault();
                    mSubElementList.put(tag, zoneRename);
                    return zoneRename;
                }
                case DialogEnhancer:
                    mDialogEnhancer = new DialogEnhancer(tag);
                    return mDialogEnhancer;
                case SetupLock:
                    mSetupLock = new SetupLock(tag);
                    return mSetupLock;
                case MenuLock:
                    mMenuLockSetup = new MenuLock(tag);
                    return mMenuLockSetup;
                case BassSync:
                    mBassSync = new BassSync(tag);
                    return mBassSync;
                case Balance:
                    mBalance = new Balance(tag);
                    return mBalance;
                case DRC:
                    mDrcSetup = new DRCSetup(tag);
                    return mDrcSetup;
                case StationOrder:
                    mStationOrderSetup = new StationOrderSetup(tag);
                    return mStationOrderSetup;
                case SpeakerPreset:
                    mSpeakerPresetXML = new SpeakerPresetXML(tag);
                    return mSpeakerPresetXML;
                case DiracLive:
                    mDiracLiveFilterXML = new DiracLiveFilterXML(tag);
                    return mDiracLiveFilterXML;
                case ChannelLevelMonitoring:
                    mChannelLevelMonitoring = new ChannelLevelMonitoring(tag);
                    return mChannelLevelMonitoring;
                // SoundModeList entries are appended in document order to the list that
                // getAllZoneStereoSoundModeList exposes.
                case SoundModeList:
                    SoundModeListInfo soundModeListInfo = new SoundModeListInfo();
                    mAllZoneStereoSoundModeList.add(soundModeListInfo);
                    return soundModeListInfo;
                case Zone2Setup: {
                    SetupZone2Setup zone2Setup = (SetupZone2Setup) mSubElementList.get(tag);
                    if(!isMergeMode()) {
                        zone2Setup = new SetupZone2Setup(tag);
                    }
                    mSubElementList.put(tag, zone2Setup);
                    return zone2Setup;
                }
                case Zone3Setup: {
                    SetupZone3Setup zone3Setup = (SetupZone3Setup) mSubElementList.get(tag);
                    if (!isMergeMode()) {
                        zone3Setup = new SetupZone3Setup(tag);
                    }
                    mSubElementList.put(tag, zone3Setup);
                    return zone3Setup;
                }
                // Any other tag gets no child object.
                default:
                    return null;
            }
        }

        /**
         * Logs this element under a fixed heading, then each stored sub-element in insertion
         * order. For example, the SleepTimer entry is labelled "<Setup><SleepTimer> :". Null
         * entries left by merge mode are skipped.
         */
        @Override
        public void displayMap(String tag) {
            super.displayMap("==Setup==");

            for(Map.Entry<ElementTag, SetupSub> entry: mSubElementList.entrySet()) {
                ElementTag key = entry.getKey();
                SetupSub element = getSubElement(key);
                if(element != null) {
                    element.displayMap("<Setup><"
                            + key.name()
                            + "> :");
                }
            }
        }

        /**
         * Base class for setup sub-elements. It answers true for every nested tag, keeping them as
         * plain values, and reports Control equal to 1 as controllable. Subclasses override
         * doStartElement and createSubElement to build nested children.
         */
        public class SetupSub extends AbstractElement {
            SetupSub(ElementTag tag) {
                super(tag);
            }

            /**
             * Only the exact value 1 means controllable. Values 0 and 2, and an absent value
             * (which uses the default 0), all give false.
             */
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return true;
            }
        }

        /**
         * Subwoofer level setup. Display names found inside a List element are gathered into the
         * subwoofer name list, while a DispName outside any List becomes the element's own display
         * name.
         */
        public class SetupSubwooferLevel extends SetupSub {
            private boolean mIsEnableList = false;
            private List<String> mNameList = new ArrayList<String>();
            private String mDispName;
            SetupSubwooferLevel(ElementTag tag) {
                super(tag);
            }

            /**
             * A List tag turns on name collection and answers false. Every other tag answers true.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch(tag) {
                    case List:
                        mIsEnableList = true;
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * A DispName that ends while the list flag is set is appended to the names. Outside a
             * list it overwrites mDispName. So DispName "SW", List, DispName "SW1", DispName
             * "SW2", end List gives display name "SW" and the names SW1 and SW2.
             */
            @Override
            protected void doEndElement(ElementTag tag) {
                switch(tag) {
                    case List:
                        mIsEnableList = false;
                        break;
                    case DispName:
                        if(mIsEnableList) {
                            mNameList.add(getValue(tag));
                        } else {
                            mDispName = getValue(tag);
                        }
                    default:
                        break;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return mDispName;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * These getters return raw strings from the document, so number parsing is up to the
             * caller.
             */
            public String getSubwooferNum() {
                return getValue(ElementTag.SubwooferNum);
            }

            public List<String> getSwfList() {
                return mNameList;
            }

            public String getMin() {
                return getValue(ElementTag.MinRange);
            }

            public String getMax() {
                return getValue(ElementTag.MaxRange);
            }

            public String getStep() {
                return getValue(ElementTag.Step);
            }

            public String getDefaultValue() {
                return getValue(ElementTag.DefaultValue);
            }

            /**
             * The Get and Set flags come from separate values, so a device can allow reading the
             * level without setting it, or the other way round.
             */
            public boolean isEnableGetSubwooferLevel() {
                return getIntValue(ElementTag.GetSubwooferLevel, 0) == 1;
            }

            public boolean isEnableSetSubwooferLevel() {
                return getIntValue(ElementTag.SetSubwooferLevel, 0) == 1;
            }
        }

        /**
         * Auto-standby entry stored in the map for the non-AVR app variant. The constants give
         * names to the Type and enable values that callers compare against.
         */
        public class SetupSystemAutoStandby extends SetupSub {
            public static final String FUNCNAME_AUTOSTANDBY = "AutoStandby";

            /**
             * Values that getType can be compared against. A missing Type gives 0, which matches
             * neither constant.
             */
            public static final int TYPE_ONOFF = 1;
            public static final int TYPE_VALUE = 2;

            /**
             * Enable states that callers can use, including -1 for a state not yet known.
             */
            public static final int ENABLE_ON = 1;
            public static final int ENABLE_OFF = 0;
            public static final int ENABLE_UNKNOWN = -1;

            SetupSystemAutoStandby(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public int getType() {
                return getIntValue(ElementTag.Type, 0);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * The three range getters parse the raw string with Integer.valueOf and unbox it to
             * int. Text that is not a decimal integer throws NumberFormatException instead of
             * falling back to a default.
             */
            public int getMinValue(){
                return Integer.valueOf(getValue(ElementTag.MinValue));
            }

            public int getMaxValue() {
                return Integer.valueOf(getValue(ElementTag.MaxValue));
            }

            public int getStepValue() {
                return Integer.valueOf(getValue(ElementTag.StepValue));
            }

            public boolean isAvailableGetAutoStandby() {
                return getIntValue(ElementTag.GetAutoStandby, 0) == 1;
            }

        }

        /**
         * Audio-out entry. Apart from its class, which the map getter casts to, it adds nothing
         * beyond SetupSub.
         */
        public class SetupSystemAudioOut extends SetupSub {
            SetupSystemAudioOut(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }
        }

        /**
         * Volume limit entry created for either VariableOutRange or VolumeRangeControl. The type
         * constants name the values 1 and 2 that callers compare against.
         */
        public class SetupSystemVolumeLimit extends SetupSub {
            public static final int TYPE_RELATIVE = 2;
            public static final int TYPE_ABSOLUTE = 1;

            public static final String FUNCNAME_VOLUMELIMIT = "VolumeLimit";
            SetupSystemVolumeLimit(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public boolean isAvailableGetVolumeLimit() {
                return getIntValue(ElementTag.GetVolumeLimit, 0) == 1;
            }

        }

        /**
         * Spotify setup. It gathers one Value child per Value tag and keeps the latest Commands
         * child, whose Get and Set flags describe what the device allows.
         */
        public class SetupSpotify extends SetupSub {
            /**
             * Value children in document order. The two list getters walk this list, so their
             * results match up index by index.
             */
            List<Value> mValueList = new ArrayList<Value>();
            /**
             * Starts as an empty Commands, so the flag queries answer false and the version
             * queries answer -1 before any Commands tag arrives. It is then replaced by the parsed
             * one.
             */
            Commands mCommands = new Commands();

            SetupSpotify(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            /**
             * Builds a new list on each call from the stored Value children, so changing the
             * result does not affect the parsed state.
             */
            public List<String> getListDispNameList() {
                List<String> list = new ArrayList<String>();

                for(Value value : mValueList) {
                    list.add(value.getDispName());
                }

                return list;
            }

            /**
             * The command number at index i belongs to the display name at the same index in
             * getListDispNameList. A Value without CmdNo contributes 0.
             */
            public List<Integer> getListCmdNoList() {
                List<Integer> list = new ArrayList<Integer>();

                for(Value value : mValueList) {
                    list.add(value.getCmdNo());
                }

                return list;
            }

            public boolean isAvailableGetSpotify() {
                return mCommands.isAvailableGetSpotify();
            }

            /**
             * Returns 1 when GetSpotify equals 1 and -1 otherwise. No other version number is ever
             * produced.
             */
            public int versionGetSpotify() {
                return mCommands.versionGetSpotify();
            }

            public boolean isAvailableSetSpotify() {
                return mCommands.isAvailableSetSpotify();
            }

            public int versionSetSpotify() {
                return mCommands.versionSetSpotify();
            }

            /**
             * Value and Commands answer false. These are the two tags createSubElement builds
             * children for.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * Each Commands tag replaces the previous Commands object, while each Value tag adds a
             * new entry.
             */
            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    case Value:
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;
                    default:
                        return null;
                }
            }

            /**
             * A single selectable entry: a display name and a numeric command.
             */
            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                /**
                 * Boxed as Integer so it can go directly into the command number list. It is 0
                 * when CmdNo is absent.
                 */
                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            /**
             * Holds the GetSpotify and SetSpotify flags. As with the other flags here, only the
             * value 1 counts as available.
             */
            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetSpotify() {
                    return getIntValue(ElementTag.GetSpotify, 0) == 1;
                }

                public boolean isAvailableSetSpotify() {
                    return getIntValue(ElementTag.SetSpotify, 0) == 1;
                }

                /**
                 * Availability becomes a version number: 1 when available, -1 when not.
                 */
                public int versionGetSpotify() {
                    if (isAvailableGetSpotify()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                public int versionSetSpotify() {
                    if (isAvailableSetSpotify()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Restorer setup, with the same structure as the Spotify entry: a list of Value children
         * plus a replaceable Commands child, here carrying the restorer mode flags.
         */
        public class SetupRestorer extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();
            Commands mCommands = new Commands();

            SetupRestorer(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            /**
             * Display names of the parsed Values, in document order. The list is rebuilt on every
             * call.
             */
            public List<String> getListDispNameList() {
                List<String> list = new ArrayList<String>();

                for(Value value : mValueList) {
                    list.add(value.getDispName());
                }

                return list;
            }

            /**
             * Aligned by index with getListDispNameList. A missing CmdNo is reported as 0.
             */
            public List<Integer> getListCmdNoList() {
                List<Integer> list = new ArrayList<Integer>();

                for(Value value : mValueList) {
                    list.add(value.getCmdNo());
                }

                return list;
            }

            /**
             * These four methods delegate to the current Commands object. Before a Commands tag is
             * parsed they report false and -1.
             */
            public boolean isAvailableGetRestorerMode() {
                return mCommands.isAvailableGetRestorerMode();
            }

            public int versionGetRestorerMode() {
                return mCommands.versionGetRestorerMode();
            }

            public boolean isAvailableSetRestorerMode() {
                return mCommands.isAvailableSetRestorerMode();
            }

            public int versionSetRestorerMode() {
                return mCommands.versionSetRestorerMode();
            }

            /**
             * Value and Commands answer false, matching the two cases in createSubElement.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    case Value:
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;
                    default:
                        return null;
                }
            }

            /**
             * Same shape as the Spotify Value class: a display name and a command number with a
             * default of 0.
             */
            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            /**
             * Reads GetRestorerMode and SetRestorerMode. Each is available only when its value
             * equals 1.
             */
            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetRestorerMode() {
                    return getIntValue(ElementTag.GetRestorerMode, 0) == 1;
                }

                public boolean isAvailableSetRestorerMode() {
                    return getIntValue(ElementTag.SetRestorerMode, 0) == 1;
                }

                /**
                 * Gives 1 when available and -1 otherwise, the same encoding as every version
                 * method in this section.
                 */
                public int versionGetRestorerMode() {
                    if (isAvailableGetRestorerMode()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                public int versionSetRestorerMode() {
                    if (isAvailableSetRestorerMode()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Audio delay setup. It has no value list, only the min, max and step bounds as raw
         * strings and a replaceable Commands child for the Get and Set flags.
         */
        public class SetupAudioDelay extends SetupSub {
            Commands mCommands = new Commands();

            SetupAudioDelay(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            /**
             * Raw ShortcutControl text. It is not turned into a boolean.
             */
            public String getShortcutControl() {
                return getValue(ElementTag.ShortcutControl);
            }

            /**
             * The bounds stay strings, so a caller must parse MinValue, MaxValue and StepValue
             * itself.
             */
            public String getMinValue() {
                return getValue(ElementTag.MinValue);
            }

            public String getMaxValue() {
                return getValue(ElementTag.MaxValue);
            }

            public String getStepValue() {
                return getValue(ElementTag.StepValue);
            }

            public boolean isAvailableGetAudioDelay() {
                return mCommands.isAvailableGetAudioDelay();
            }

            /**
             * Delegates to versionAudioDelay, the Commands method tied to the Get flag.
             */
            public int versionGetAudioDelay() {
                return mCommands.versionAudioDelay();
            }

            public boolean isAvailableSetAudioDelay() {
                return mCommands.isAvailableSetAudioDelay();
            }

            public int versionSetAudioDelay() {
                return mCommands.versionSetAudioDelay();
            }

            /**
             * Only Commands answers false, so every other tag under AudioDelay is kept as a plain
             * value.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * Replaces mCommands for each Commands tag, so the last one parsed wins.
             */
            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    default:
                        return null;
                }
            }

            /**
             * Flags for reading and writing the audio delay. Only a value of 1 enables a flag.
             */
            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetAudioDelay() {
                    return getIntValue(ElementTag.GetAudioDelay, 0) == 1;
                }

                public boolean isAvailableSetAudioDelay() {
                    return getIntValue(ElementTag.SetAudioDelay, 0) == 1;
                }

                /**
                 * Uses the Get flag: 1 when GetAudioDelay equals 1, otherwise -1.
                 */
                public int versionAudioDelay() {
                    if (isAvailableGetAudioDelay()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                public int versionSetAudioDelay() {
                    if (isAvailableSetAudioDelay()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Channel level setup. Each Ch tag adds a ChannelInfo, so the channel list follows
         * document order and, in merge mode, grows with each pass.
         */
        public class SetupChannelLevel extends SetupSub {
            private List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();

            SetupChannelLevel(ElementTag tag) {
                super(tag);
            }

            /**
             * Ch is the only tag answered false. It is also the only tag createSubElement builds a
             * child for.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Ch:
                        return false;

                    default:
                        return true;
                }
            }

            /**
             * Any tag other than Ch gets no child object.
             */
            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Ch:
                        ChannelInfo info = new ChannelInfo();
                        mChannelInfo.add(info);
                        return info;

                    default:
                        return null;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * Returns the live list of channels rather than a copy.
             */
            public List<ChannelInfo> getChannelList() {
                return mChannelInfo;
            }

            public boolean isEnableGetChannelLevel() {
                return getIntValue(ElementTag.GetChLevel, 0) == 1;
            }

            public boolean isEnableSetChannelLevel() {
                return getIntValue(ElementTag.SetChLevel, 0) == 1;
            }
         }

        /**
         * Network info setup. Its Functions child currently carries one flag, which says whether a
         * friendly name candidate can be displayed.
         */
        public class SetupNetworkInfo extends SetupSub {
            /**
             * Starts as an empty Functions, so the flag is false before any Functions tag arrives.
             * It is replaced on each Functions tag.
             */
            private Functions mFunctions = new Functions();

            SetupNetworkInfo(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * True only when the current Functions child holds DispFriendlyNameCandidate equal to
             * 1.
             */
            public boolean isAvailableDispFriendlyNameCandidate() {
                return mFunctions.isAvailableDispFriendlyNameCandidate();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Functions:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Functions:
                        mFunctions = new Functions();
                        return mFunctions;
                    default:
                        return null;
                }
            }

            /**
             * Holder for the function flags under NetworkInfo. It keeps every nested tag as a
             * plain value.
             */
            public class Functions extends AbstractElement {
                protected Functions() {
                    super(ElementTag.Functions);
                }

                public boolean isAvailableDispFriendlyNameCandidate() {
                    return getIntValue(ElementTag.DispFriendlyNameCandidate, 0) == 1;
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

        }

        /**
         * AirPlay setup, with the same layout as Spotify and Restorer: Value entries plus a
         * replaceable Commands child that carries the GetAirPlay and SetAirPlay flags.
         */
        public class SetupAirplay extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();
            Commands mCommands = new Commands();

            SetupAirplay(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            /**
             * Display names in document order, built fresh on each call.
             */
            public List<String> getListDispNameList() {
                List<String> list = new ArrayList<String>();

                for(Value value : mValueList) {
                    list.add(value.getDispName());
                }

                return list;
            }

            /**
             * Command numbers aligned by index with the display names. A missing CmdNo becomes 0.
             */
            public List<Integer> getListCmdNoList() {
                List<Integer> list = new ArrayList<Integer>();

                for(Value value : mValueList) {
                    list.add(value.getCmdNo());
                }

                return list;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * These four methods forward to the current Commands object. They report false and -1
             * until a Commands tag has been parsed.
             */
            public boolean isAvailableGetAirplayMode() {
                return mCommands.isAvailableGetAirPlayMode();
            }

            public int versionGetAirplayMode() {
                return mCommands.versionGetAirPlayMode();
            }

            public boolean isAvailableSetAirplayMode() {
                return mCommands.isAvailableSetAirPlayMode();
            }

            public int versionSetAirPlayMode() {
                return mCommands.versionSetAirPlayMode();
            }

            /**
             * Commands replaces the held Commands object, and each Value adds another entry to the
             * list.
             */
            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    case Value:
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;
                    default:
                        return null;
                }
            }

            /**
             * One AirPlay option, holding a display name and a command number that defaults to 0.
             */
            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }

            /**
             * Flags for the AirPlay Get and Set commands. Only a value of 1 makes a flag
             * available.
             */
            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetAirPlayMode() {
                    return getIntValue(ElementTag.GetAirPlay, 0) == 1;
                }

                public boolean isAvailableSetAirPlayMode() {
                    return getIntValue(ElementTag.SetAirPlay, 0) == 1;
                }

                /**
                 * No Commands method has this exact spelling, so the call resolves to the
                 * enclosing SetupAirplay.isAvailableGetAirplayMode, which asks mCommands. When
                 * this method is reached through mCommands, that is the same object.
                 */
                public int versionGetAirPlayMode() {
                    if (isAvailableGetAirplayMode()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                /**
                 * This call uses the class's own Set flag: 1 when SetAirPlay equals 1, otherwise
                 * -1.
                 */
                public int versionSetAirPlayMode() {
                    if (isAvailableSetAirPlayMode()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Picture mode setup. It gathers Value entries into a picture list and translates a fixed
         * set of display names into string resource ids for localised labels.
         */
        public class SetupPictureMode extends SetupSub {
            public static final String DISPNAME_STANDARD = "Standard";
            public static final String DISPNAME_MOVIE = "Movie";
            public static final String DISPNAME_VIVID = "Vivid";
            public static final String DISPNAME_STREAMING = "Streaming";
            public static final String DISPNAME_ISF_NIGHT = "ISF Night";
            public static final String DISPNAME_ISF_DAY = "ISF Day";
            public static final String DISPNAME_CUSTOM = "Custom";
            public static final String DISPNAME_OFF = "Off";
            /**
             * Returned by getPictureListDispNameStringId for any display name not in the map.
             */
            public static final int UNKNOWN_STRING_ID = -1;
            /**
             * Keyed by the exact display name text. Each instance fills its own copy in the
             * constructor.
             */
            private final Map<String, Integer> mDispNameLocalizeMap = new HashMap<String, Integer>();

            /**
             * @see DeviceCapability.Values
             */
            public List<Values> mPictureValueList = null;

            /**
             * Registers the eight known names. "Off" maps to the general off string rather than to
             * a picture-mode-specific one.
             */
            SetupPictureMode(ElementTag tag) {
                super(tag);
                mDispNameLocalizeMap.put(DISPNAME_STANDARD, R.string.wd_picture_mode_standard);
                mDispNameLocalizeMap.put(DISPNAME_MOVIE, R.string.wd_picture_mode_movie);
                mDispNameLocalizeMap.put(DISPNAME_VIVID, R.string.wd_picture_mode_vivid);
                mDispNameLocalizeMap.put(DISPNAME_STREAMING, R.string.wd_picture_mode_streaming);
                mDispNameLocalizeMap.put(DISPNAME_ISF_DAY, R.string.wd_picture_mode_isf_day);
                mDispNameLocalizeMap.put(DISPNAME_ISF_NIGHT, R.string.wd_picture_mode_isf_night);
                mDispNameLocalizeMap.put(DISPNAME_CUSTOM, R.string.wd_picture_mode_custom);
                mDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);

                // Assigned here, after the map is filled, so the list is never null once
                // construction finishes.
                mPictureValueList = new ArrayList<Values>();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * Each Value tag adds a Values entry to the picture list, which keeps document order.
             */
            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        Values values = new Values();
                        mPictureValueList.add(values);
                        return values;
                    default:
                        return null;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getCmdNo() {
                return getValue(ElementTag.CmdNo);
            }

            public List<Values> getPictureList() {
                return mPictureValueList;
            }

            public boolean isEnableGetPictureMode() {
                return getIntValue(ElementTag.GetPictureMode, 0) == 1;
            }

            public boolean isEnableSetPictureMode() {
                return getIntValue(ElementTag.SetPictureMode, 0) == 1;
            }

            /**
             * The lookup is exact and case-sensitive. "ISF Day" returns
             * R.string.wd_picture_mode_isf_day, while "isf day", or a name not registered, returns
             * UNKNOWN_STRING_ID.
             */
            public int getPictureListDispNameStringId(String dispName) {
                if (mDispNameLocalizeMap.containsKey(dispName)) {
                    return mDispNameLocalizeMap.get(dispName);
                } else {
                    return UNKNOWN_STRING_ID;
                }
            }
        }

        /**
         * Video select setup. It lists Value entries as Values objects and keeps the enclosing
         * DeviceSetupInfo's availability flag in step with its own Control value.
         */
        public class SetupVideoSelect extends SetupSub {
            /**
             * @see DeviceCapability.Values
             */
            public List<Values> mVideoValueList = new ArrayList<Values>();

            SetupVideoSelect(ElementTag tag) {
                super(tag);
            }

            /**
             * Value answers false, matching createSubElement, which builds a Values entry for it.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        Values values = new Values();
                        mVideoValueList.add(values);
                        return values;
                    default:
                        return null;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * The live list of video source entries, in document order.
             */
            public List<Values> getVideoList() {
                return mVideoValueList;
            }

            public boolean isEnableGetVideoSelect() {
                return getIntValue(ElementTag.GetVideoSelect, 0) == 1;
            }

            public boolean isEnableSetVideoSelect() {
                return getIntValue(ElementTag.SetVideoSelect, 0) == 1;
            }

            /**
             * Each time a Control value ends, the enclosing DeviceSetupInfo's flag is rewritten
             * from it. This is how a new object, which has no Control value yet when it is
             * created, ends up reporting availability.
             */
            @Override
            protected void doEndElement(ElementTag tag) {
                if(tag == ElementTag.Control) {
                    mIsAvailableVideoSelect = isControl();
                }
            }
        }

        /**
         * Dialog level setup, exposing the range bounds and default as raw strings plus Get and
         * Set flags. It builds no child objects.
         */
        public class SetupDialogLevel extends SetupSub {
            SetupDialogLevel(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getMin() {
                return getValue(ElementTag.MinRange);
            }

            public String getMax() {
                return getValue(ElementTag.MaxRange);
            }

            public String getStep() {
                return getValue(ElementTag.Step);
            }

            public String getDefaultValue() {
                return getValue(ElementTag.DefaultValue);
            }

            public boolean isEnableGetDialogLevel() {
                return getIntValue(ElementTag.GetDialogLevel, 0) == 1;
            }

            public boolean isEnableSetDialogLevel() {
                return getIntValue(ElementTag.SetDialogLevel, 0) == 1;
            }

            /**
             * Answers false for every tag, unlike SetupSub, which answers true. It has no
             * createSubElement override, so no child object is ever built here.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }
        }

        /**
         * Cinema EQ setup, with a Value list like Spotify's but no Commands child.
         * createSubElement in DeviceSetupInfo has no case that builds it.
         */
        public class SetupCinemaEq extends SetupSub {
            List<Value> mValueList = new ArrayList<Value>();

            SetupCinemaEq(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getShortcutControl() {
                return getValue(ElementTag.ShortcutControl);
            }

            /**
             * Display names in document order, rebuilt on every call.
             */
            public List<String> getListDispNameList() {
                List<String> list = new ArrayList<String>();

                for(Value value : mValueList) {
                    list.add(value.getDispName());
                }

                return list;
            }

            /**
             * Command numbers aligned by index with the display names, using 0 where CmdNo is
             * absent.
             */
            public List<Integer> getListCmdNoList() {
                List<Integer> list = new ArrayList<Integer>();

                for(Value value : mValueList) {
                    list.add(value.getCmdNo());
                }

                return list;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Value:
                        Value value = new Value(tag);
                        mValueList.add(value);
                        return value;
                    default:
                        return null;
                }
            }

            private class Value extends AbstractElement {
                protected Value(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public Integer getCmdNo() {
                    return getIntValue(ElementTag.CmdNo, 0);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * System HiFi tone control entry. Bass, treble and balance bounds are read straight from
         * this element's values as raw strings.
         */
        public class SetupToneControlSysHiFi extends SetupSub {
            SetupToneControlSysHiFi(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            /**
             * Bass, treble and balance each have their own min, max and step tags, and bass and
             * treble also have their own defaults.
             */
            public String getBassMin() {
                return getValue(ElementTag.BassMin);
            }

            public String getBassMax() {
                return getValue(ElementTag.BassMax);
            }

            public String getBassStep() {
                return getValue(ElementTag.BassStep);
            }

            public String getBassDefaultValue() {
                return getValue(ElementTag.BassDefault);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.TrebleMin);
            }

            public String getTrebleMax() {
                    return getValue(ElementTag.TrebleMax);
            }

            public String getTrebleStep() {
                    return getValue(ElementTag.TrebleStep);
            }

            public String getBalanceMin() {
                    return getValue(ElementTag.BalanceMin);
            }

            public String getBalanceMax() {
                    return getValue(ElementTag.BalanceMax);
            }

            public String getBalanceStep() {
                    return getValue(ElementTag.BalanceStep);
            }

            public String getTrebleDefaultValue() {
                return getValue(ElementTag.TrebleDefault);
            }

            public boolean isEnableGetToneControlSysHiFi() {
                return getIntValue(ElementTag.GetToneControl, 0) == 1;
            }

            public boolean isEnableSetToneControlSysHiFi() {
                return getIntValue(ElementTag.SetToneControl, 0) == 1;
            }

            /**
             * Answers false for every tag and builds no child objects.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }
        }

        /**
         * Tone control entry stored under the ToneControl tag. Its own values give Control, Name
         * and the Get, Set and RemoveOnOff flags, while display name and ranges come from a nested
         * ToneControlSet_AVR child.
         */
        public class SetupToneControlType2 extends SetupSub {
            /**
             * Null until a ToneControlSet_AVR child has been parsed.
             */
            ToneControlAvr mToneControlAvr = null;

            SetupToneControlType2(ElementTag tag) {
                super(tag);
            }

            /**
             * Only ToneControlSet_AVR answers false, and it is the one tag createSubElement builds
             * a child for.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case ToneControlSet_AVR:
                        return false;

                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case ToneControlSet_AVR:
                        mToneControlAvr = new ToneControlAvr(tag);
                        return mToneControlAvr;
                    default:
                        return null;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            /**
             * This getter and the range getters below it go through mToneControlAvr. Calling them
             * before a ToneControlSet_AVR child exists throws a NullPointerException.
             */
            public String getDispName() {
                return mToneControlAvr.getDispName();
            }

            public String getBassMin() {
                return mToneControlAvr.getBassMin();
            }

            public String getBassMax() {
                return mToneControlAvr.getBassMax();
            }

            public String getBassStep() {
                return mToneControlAvr.getBassStep();
            }

            public String getBassDefaultValue() {
                return mToneControlAvr.getBassDefault();
            }

            public String getTrebleMin() {
                return mToneControlAvr.getTrebleMin();
            }

            public String getTrebleMax() {
                    return mToneControlAvr.getTrebleMax();
            }

            public String getTrebleStep() {
                    return mToneControlAvr.getTrebleStep();
            }

            public String getTrebleDefaultValue() {
                return mToneControlAvr.getTrebleDefault();
            }

            public boolean isEnableGetToneControlType2() {
                return getIntValue(ElementTag.GetToneControl, 0) == 1;
            }

            public boolean isEnableSetToneControlType2() {
                return getIntValue(ElementTag.SetToneControl, 0) == 1;
            }

            /**
             * True only when RemoveOnOff equals 1. It is read from this element, not from the AVR
             * child.
             */
            public boolean isRemoveOnOff() {
                return getIntValue(ElementTag.RemoveOnOff, 0) == 1;
            }

            /**
             * Holds the tone display name, ranges and defaults as raw strings. It answers false
             * for every nested tag.
             */
            private class ToneControlAvr extends AbstractElement {
                protected ToneControlAvr(ElementTag tag) {
                    super(tag);
                }

                public String getDispName() {
                    return getValue(ElementTag.DispName);
                }

                public String getBassMin() {
                    return getValue(ElementTag.BassMin);
                }

                public String getBassMax() {
                    return getValue(ElementTag.BassMax);
                }

                public String getBassDefault() {
                    return getValue(ElementTag.BassDefault);
                }

                public String getBassStep() {
                    return getValue(ElementTag.BassStep);
                }

                public String getTrebleMin() {
                    return getValue(ElementTag.TrebleMin);
                }

                public String getTrebleMax() {
                    return getValue(ElementTag.TrebleMax);
                }

                public String getTrebleDefault() {
                    return getValue(ElementTag.TrebleDefault);
                }

                public String getTrebleStep() {
                    return getValue(ElementTag.TrebleStep);
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return false;
                }
            }

        }

        /**
         * ECO mode setup. Each nested AutoStandby tag becomes an AutoStandbyInfo holding its zone
         * and value list, and the remaining values are Get and Set capability flags.
         */
        public class SetupEcoMode extends SetupSub {
            public static final String FUNCNAME_ECO = "ECO";
            private List<AutoStandbyInfo> mAutoStandbyList = new ArrayList<AutoStandbyInfo>();

            SetupEcoMode(ElementTag tag) {
                super(tag);
            }

            /**
             * AutoStandby answers false here, so inside ECO it is built as an AutoStandbyInfo
             * rather than the map entry DeviceSetupInfo makes for a top-level AutoStandby.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case AutoStandby:
                        return false;

                    default:
                        return true;
                }
            }

            /**
             * Entries are appended in document order, one per zone block.
             */
            @Override
            protected AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case AutoStandby:
                        AutoStandbyInfo info = new AutoStandbyInfo();
                        mAutoStandbyList.add(info);
                        return info;
                    default:
                        return null;
                }
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            /**
             * Returns the live list rather than a copy.
             */
            public List<AutoStandbyInfo> getAutoStandbyList() {
                return mAutoStandbyList;
            }

            public boolean isEnableGetECO() {
                return getIntValue(ElementTag.GetECO, 0) == 1;
            }

            public boolean isEnableGetECOMeter() {
                return getIntValue(ElementTag.GetECOMeter, 0) == 1;
            }

            public boolean isEnableGetAutoStandby() {
                return getIntValue(ElementTag.GetAutoStandby, 0) == 1;
            }

            public boolean isEnableSetECOMode() {
                return getIntValue(ElementTag.SetECOMode, 0) == 1;
            }

            public boolean isEnableSetECOPwOnDefault() {
                return getIntValue(ElementTag.SetECOPwOnDefault, 0) == 1;
            }

            public boolean isEnableSetECODisplay() {
                return getIntValue(ElementTag.SetECODisplay, 0) == 1;
            }

            public boolean isEnableSetAutoStandby() {
                return getIntValue(ElementTag.SetAutoStandby, 0) == 1;
            }
        }

        /**
         * Source rename setup, with a maximum name length and a replaceable Commands child that
         * holds the Get, Set and auto-rename flags.
         */
        public class SourceRename extends SetupSub {

            /**
             * Starts empty, so every flag reads false and every version reads -1 until a Commands
             * tag is parsed.
             */
            Commands mCommands = new Commands();

            protected SourceRename(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getFuncName(){
                return getValue(ElementTag.FuncName);
            }

            /**
             * Falls back to 12 characters when MaxLength is absent.
             */
            public int getMaxLength(){
                return getIntValue(ElementTag.MaxLength, 12);
            }

            public boolean isAvailableGetSourceRename() {
                return mCommands.isAvailableGetSourceRename();
            }

            /**
             * Delegates to the Set flag of the current Commands child.
             */
            public boolean isAvailableGSetSourceRename() {
                return mCommands.isAvailableSetSourceRename();
            }

            /**
             * Reports the GetAutoRename flag from the current Commands child.
             */
            public boolean isAvailableAutoSourceRename() {
                return mCommands.isAvailableGetAutoRename();
            }

            public int versionGetSourceRename() {
                return mCommands.versionGetSourceRename();
            }

            public int versionSetSourceRename() {
                return mCommands.versionSetSourceRename();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    default:
                        return null;
                }
            }

            /**
             * Flags read from the Commands child. The Get flag is looked up under the tag name
             * GetSourceReaname exactly as the enum spells it.
             */
            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableGetSourceRename() {
                    return getIntValue(ElementTag.GetSourceReaname, 0) == 1;
                }

                public boolean isAvailableSetSourceRename() {
                    return getIntValue(ElementTag.SetSourceRename, 0) == 1;
                }

                /**
                 * Gives 1 when the Get flag equals 1, otherwise -1.
                 */
                public int versionGetSourceRename() {
                    if (isAvailableGetSourceRename()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                public int versionSetSourceRename() {
                    if (isAvailableSetSourceRename()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                /**
                 * The auto-rename flag follows the same rule: only the value 1 means available.
                 */
                public boolean isAvailableGetAutoRename() {
                    return getIntValue(ElementTag.GetAutoRename, 0) == 1;
                }

                public int versionGetAutoRename() {
                    if(isAvailableGetAutoRename()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }
            }
        }

        /**
         * Zone 2 setup entry. It reports its name, display name, range getters and two capability
         * flags, and builds no child objects.
         */
        public class SetupZone2Setup extends SetupSub {
            public static final String FUNCNAME_ZONE2SETUP = "Zone2Setup";

            SetupZone2Setup(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getBassMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getBassMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getBassStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getTrebleMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getTrebleStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getLchMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getLchMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getLchStep() {
                return getValue(ElementTag.StepValue);
            }

            /**
             * True only when GetBassTreble equals 1. GetLRchLevel is a separate flag.
             */
            public boolean isEnableGetBassTreble() {
                return getIntValue(ElementTag.GetBassTreble, 0) == 1;
            }

            public boolean isEnableGetLRchLevel() {
                return getIntValue(ElementTag.GetLRchLevel, 0) == 1;
            }

            /**
             * Answers false for every tag and builds no child objects.
             */
            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }
        }

        /**
         * Zone 3 setup entry, laid out the same way as the zone 2 entry, with its own function
         * name constant.
         */
        public class SetupZone3Setup extends SetupSub {
            public static final String FUNCNAME_ZONE3SETUP = "Zone3Setup";

            SetupZone3Setup(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getName() {
                return getValue(ElementTag.Name);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public String getBassMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getBassMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getBassStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getTrebleMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getTrebleMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getTrebleStep() {
                return getValue(ElementTag.StepValue);
            }

            public String getLchMin() {
                return getValue(ElementTag.MinValue);
            }

            public String getLchMax() {
                return getValue(ElementTag.MaxValue);
            }

            public String getLchStep() {
                return getValue(ElementTag.StepValue);
            }

            public boolean isEnableGetBassTreble() {
                return getIntValue(ElementTag.GetBassTreble, 0) == 1;
            }

            public boolean isEnableGetLRchLevel() {
                return getIntValue(ElementTag.GetLRchLevel, 0) == 1;
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                return false;
            }
        }

        /**
         * Zone rename setup. Its Commands child carries SetZoneNameDefault, and whenever that
         * value ends it also updates the enclosing DeviceSetupInfo's cached flag.
         */
        public class SetupZoneRename extends SetupSub {

            public static final String FUNCNAME_ZONERENAME = "ZoneRename";

            /**
             * Starts as an empty Commands, so isAvailableSetZoneNameDefault is false until a
             * parsed Commands child replaces it.
             */
            Commands mCommands = new Commands();

            SetupZoneRename(ElementTag tag) {
                super(tag);
            }

            @Override
            public boolean isControl() {
                return getIntValue(ElementTag.Control, 0) == 1;
            }

            public String getFuncName() {
                return getValue(ElementTag.FuncName);
            }

            public String getDispName() {
                return getValue(ElementTag.DispName);
            }

            public boolean isAvailableSetZoneNameDefault() {
                return mCommands.isAvailableSetZoneNameDefault();
            }

            /**
             * Gives 1 when SetZoneNameDefault equals 1, otherwise -1.
             */
            public int versionSetZoneNameDefault() {
                return mCommands.versionSetZoneNameDefault();
            }

            @Override
            public boolean doStartElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        return false;
                    default:
                        return true;
                }
            }

            /**
             * Replaces mCommands for each Commands tag. That new object is the one whose
             * doEndElement updates the cached flag.
             */
            @Override
            public AbstractElement createSubElement(ElementTag tag) {
                switch (tag) {
                    case Commands:
                        mCommands = new Commands();
                        return mCommands;
                    default:
                        return null;
                }
            }

            private class Commands extends AbstractElement {
                protected Commands() {
                    super(ElementTag.Commands);
                }

                public boolean isAvailableSetZoneNameDefault() {
                    return getIntValue(ElementTag.SetZoneNameDefault, 0) == 1;
                }

                /**
                 * Writes straight into the enclosing DeviceSetupInfo, so
                 * isAvailableSetZoneNameDefault on the setup reflects the latest value without a
                 * lookup.
                 */
                @Override
                protected void doEndElement(ElementTag tag) {
                    if(tag == ElementTag.SetZoneNameDefault) {
                        mIsAvailableSetZoneNameDefault = isAvailableSetZoneNameDefault();
                    }
                }

                public int versionSetZoneNameDefault() {
                    if (isAvailableSetZoneNameDefault()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean doStartElement(ElementTag tag) {
                    return true;
                }

            }
        }
    }

    /**
     * Operation section. It keeps all-zone and favourite Control values apart by renaming them,
     * hands the shared favourite, station and clock objects to the parser, and registers favourite
     * and clock in the outer operation map when the section ends.
     */
    public class DeviceOperationInfo extends AbstractElement {
        DeviceOperationInfo() {
            super(ElementTag.Operation);
        }

        /**
         * MaxFavorites as read from this element, 0 when absent. The outer getMaxFavoritesNum
         * reads mFavorite instead.
         */
        public int getMaxFavoritesNum() {
            return getIntValue(ElementTag.MaxFavorites, 0);
        }

        /**
         * The switch returns early for everything except Control. Control is renamed according to
         * the tag before it and then answered true by the final return.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                // A Control after any tag not listed keeps its plain name.
                case Control:
                    // Control is stored under a tag specific to its parent element
                    if(getPreviousTag() == ElementTag.AllZoneMute) {
                        changeCurrentTag(ElementTag.AllZoneMute_Control);
                    } else if (getPreviousTag() == ElementTag.AllZonePower) {
                        changeCurrentTag(ElementTag.AllZonePower_Control);
                    } else if(getPreviousTag() == ElementTag.Favorites) {
                        changeCurrentTag(ElementTag.Favorites_Control);
                    } else if(getPreviousTag() == ElementTag.FavoriteCall) {
                        changeCurrentTag(ElementTag.FavoriteCall_Control);
                    }
                    break;

                // These three tags answer false, and createSubElement returns the matching shared
                // object for each.
                case Favorites:
                case FavoriteStation:
                case Clock:
                    return false;

                default:
                    return true;
            }
            return true;
        }

        /**
         * No new objects are made here. The same three instances created with the outer
         * DeviceCapability are returned every time.
         */
        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Favorites:
                    return mFavorite;
                case FavoriteStation:
                    return mFavoriteStation;
                case Clock:
                    return mClock;
                default:
                    return null;
            }
        }

        /**
         * The shared objects get the flag first, then this element through the base class.
         */
        @Override
        public void setMergeMode(boolean bMergeMode) {
            mFavoriteStation.setMergeMode(bMergeMode);
            mFavorite.setMergeMode(bMergeMode);
            mClock.setMergeMode(bMergeMode);
            super.setMergeMode(bMergeMode);
        }

        /**
         * When the Operation element ends, favourite and clock are registered under their function
         * names. A later Operation replaces those entries but adds none.
         */
        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
                case Operation:
                    mOperations.put(mFavorite.getFunctionName(), mFavorite);
                    mOperations.put(mClock.getFunctionName(), mClock);
                    break;
                default:
                    break;
            }
        }

        /**
         * Logs this element under a fixed heading, followed by the shared favourite station
         * object. Favourite and clock are not logged here.
         */
        @Override
        public void displayMap(String tag) {
            super.displayMap("==Operation==");

            mFavoriteStation.displayMap("<Operation><FavoriteStation> ");
        }
    }

    /**
     * Static nested class for one menu entry. Entries can nest, because each lists tag inside an
     * entry adds a child entry, giving a tree rooted at DeviceMenu's list.
     */
    public static class DeviceMenuListItem extends AbstractElement {
        /**
         * Item types: -1 disabled, 0 a directory that leads to further entries, 1 a leaf item. A
         * missing ItemType counts as disabled.
         */
        public static final int ITEMTYPE_DISABLE = -1;
        public static final int ITEMTYPE_DIRECTORY = 0;
        public static final int ITEMTYPE_ITEM = 1;

        /**
         * Menu names that callers can compare getMenuName against.
         */
        public static final String MENUNAME_GENERAL = "General";
        public static final String MENUNAME_INPUTS = "Inputs";
        public static final String MENUNAME_SPEAKERS = "Speakers";
        public static final String MENUNAME_NETWORK = "Network";
        public static final String MENUNAME_AUDIO = "Audio";
        public static final String MENUNAME_VIDEO = "Video";

        private static final int ICON_ID_263_MENU_AUDIO = 263;
        private static final int ICON_ID_264_MENU_VIDEO = 264;
        private static final int ICON_ID_265_MENU_INPUTS = 265;
        private static final int ICON_ID_266_MENU_SPEAKERS = 266;
        private static final int ICON_ID_267_MENU_NETWORK = 267;
        private static final int ICON_ID_268_MENU_GENERAL = 268;

        /**
         * Shared by all instances and filled once in the static block. Every listed icon id
         * currently maps to the same drawable.
         */
        private static final SparseIntArray sImageIdMap = new SparseIntArray();

        static {
            sImageIdMap.put(ICON_ID_263_MENU_AUDIO, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_264_MENU_VIDEO, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_265_MENU_INPUTS, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_266_MENU_SPEAKERS, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_267_MENU_NETWORK, R.drawable.button_icon_plus);
            sImageIdMap.put(ICON_ID_268_MENU_GENERAL, R.drawable.button_icon_plus);
        }

        /**
         * Child entries in document order. This list is the one returned by getNextMenuItemList.
         */
        private ArrayList<DeviceMenuListItem> mMenuList = new ArrayList<DeviceMenuListItem>();

        protected DeviceMenuListItem(ElementTag tag) {
            super(tag);
        }

        public String getMenuName() {
            return getValue(ElementTag.MenuName);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * Uses -1 when IconID is absent. No entry in the icon map has that key.
         */
        public int getIconId() {
            return getIntValue(ElementTag.IconID, -1);
        }

        /**
         * The key is checked with indexOfKey before get, so unknown ids return 0 rather than
         * relying on a missing-key default. For example, 265 gives button_icon_plus, while 999 or
         * an absent IconID gives 0.
         */
        public int getIconDrawableId() {
            int id = getIconId();
            return sImageIdMap.indexOfKey(id) >= 0 ? sImageIdMap.get(id) : 0;
        }

        /**
         * A missing ItemType is reported as ITEMTYPE_DISABLE.
         */
        public int getItemType() {
            return getIntValue(ElementTag.ItemType, ITEMTYPE_DISABLE);
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        public List<DeviceMenuListItem> getNextMenuItemList() {
            return mMenuList;
        }

        /**
         * Only lists answers false, and createSubElement then builds a nested entry for it.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            switch(tag) {
                case lists:
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Creates a child entry of the same class and appends it, so a menu can nest to any depth.
         */
        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch(tag) {
                case lists:
                    DeviceMenuListItem listItem = new DeviceMenuListItem(tag);
                    mMenuList.add(listItem);
                    return listItem;
                default:
                    return null;
            }
        }
    }

    /**
     * A function menu item holding only an item type and a function name. It keeps every nested
     * tag as a plain value.
     */
    public static class DeviceMenuFuncItem extends AbstractElement {
        protected DeviceMenuFuncItem(ElementTag tag) {
            super(tag);
        }

        public int getItemType() {
            return getIntValue(ElementTag.ItemType, DeviceMenuListItem.ITEMTYPE_DISABLE);
        }

        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    /**
     * Root of the menu tree. Each top-level lists tag becomes a DeviceMenuListItem, and deeper
     * entries hang off those items.
     */
    public static class DeviceMenu extends AbstractElement {
        /**
         * Top-level items in document order. The list is empty until lists tags are parsed.
         */
        List<DeviceMenuListItem> mMemuItemList = new ArrayList<DeviceMenuListItem>();

        DeviceMenu() {
            super(ElementTag.Menu);
        }

        public List<DeviceMenuListItem> getMenuItemList() {
            return mMemuItemList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case lists:
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Any tag other than lists gets no child object.
         */
        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch(tag) {
                case lists:
                    DeviceMenuListItem item = new DeviceMenuListItem(tag);
                    mMemuItemList.add(item);
                    return item;
                default:
                    return null;
            }
        }
    }
}
