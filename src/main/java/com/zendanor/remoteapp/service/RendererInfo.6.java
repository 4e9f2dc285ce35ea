package com.zendanor.remoteapp.service;

import android.content.Context;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.AbstractOperation;
import com.zendanor.remoteapp.service.deviceinfo.AllZoneStereo;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.deviceinfo.AutoSetupMenuOff;
import com.zendanor.remoteapp.service.deviceinfo.Balance;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneOperationInfo;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.Slideshow;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.deviceinfo.SoundMode;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.deviceinfo.StatusInfo;
import com.zendanor.remoteapp.service.deviceinfo.Subwoofer;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the capability flags, names, ranges and per-zone shortcut lists of one renderer, filled
 * from its DeviceInformation by initialize. Fields for sections a device does not report keep
 * their initial values: false, 0 or null.
 */
public class RendererInfo {

    // Model inform
    private DeviceInformation mDevInfo;
    private String mModelName;
    private String mManualModelName;
    private String mDefaultFriendlyNameName;

    private boolean mSoundModeControl;

    private boolean mAutoSetupMenuOffControl;

    private boolean mSubwooferControl;
    private String mSubwooferDispName;
    private String mSubwooferFuncName;
    /**
     * The range and step values are stored as the text received from the device.
     */
    private String mSubwooferMinRange;
    private String mSubwooferMaxRange;
    private String mSubwooferStep;

    private boolean mBalanceControl;
    private String mBalanceDispName;
    private String mBalanceFuncName;
    /**
     * The balance range and step are text, like the subwoofer values above.
     */
    private String mBalanceMinRange;
    private String mBalanceMaxRange;
    private String mBalanceStep;

    private boolean mDimmerControl;
    private String mDimmerDispName;
    /**
     * This list is parallel to mDimmerValueCmdNoList, matched by index.
     */
    private List<String> mDimmerValueDispNameList;
    private List<Integer> mDimmerValueCmdNoList;

    private boolean mAvailableGetDimmer;
    private boolean mAvailableSetDimmer;
    private boolean mAvailableGetSlideshowInterval;
    private boolean mAvailableSetSlideshowInterval;

    private boolean mFrontDisplayControl;
    private String mFrontDisplayDispName;
    private String mFrontDisplayFuncName;

    private boolean mSlideshowControl;

    private boolean mSlideshowIntervalControl;
    private String mSlideshowIntervalDispName;
    private String mSlideshowIntervalFuncName;
    /**
     * This list is null until a slideshow interval section has been read.
     */
    private List<String> mSlideshowIntervalValueList;

    private boolean mFirmwareUpdateControl;
    /**
     * Copied from the firmware section's SetCheckUpdate availability. It stays false when that
     * section is absent.
     */
    private boolean mIsSetCheckUpdateAvailable;

    // Status Info
    private boolean mStatusInfoControl;
    private String mStatusInfoDispName;
    private String mStatusInfoFuncName;
    private boolean mIsAvailableGetInputSignal;
    private boolean mIsAvailableGetActiveSpeaker;
    private boolean mIsAvailableGetVideoInfo;
    private boolean mIsAvailableGetAudioInfo;
    private boolean mIsAvailableGetAudyssyInfo;
    private boolean mIsAvailableGetDiracLiveInfo;

    // All Zone Stereo
    private boolean mAllZoneStereoControl;
    private String mAllZoneStereoDispName;
    private String mAllZoneStereoFuncName;
    private boolean mIsAvailableSetAllZoneVolume;

    private boolean mIsAvailableSurroundMode;
    private String mSurroundTitleName;
    private String mRestorerModeTitleName;

    // for Zone count
    private int mZoneCount;
    /**
     * One entry per zone, allocated in initialize from mZoneCount. It is null until then.
     */
    private boolean[] mIsAvailableVolume = null;
    private boolean[] mIsAvailableChangeUsbPort;
    private List<DeviceCapability.SourceInfo> mAlarmSourceList;
    private int mAlarmType;

    /**
     * Derived in initialize from the product category and the API version.
     */
    boolean mIsAvailablePhoto = false;
    private String mUpgradeVersion;

    // for sleep timer
    boolean mHasSleepTimer = false;
    boolean mHasAllZoneSleepTimer = false;

    /**
     * True only when the zone 0 Amplifier operation exists, is an OperationAmplifier and reports
     * control.
     */
    boolean mIsAvailableAmplifier = false;
    String mAmpDispName;
    OperationAmplifier.Volume mAmpVolume;
    OperationAmplifier.InputSource mAmpInputSource;
    OperationAmplifier.Mute mAmpMute;
    OperationAmplifier.Power mAmpPower;
    OperationAmplifier.AmplifierCommands mAmpCommands;

    /**
     * This list is parallel to mCdInputSourceCmdNoList, matched by index.
     */
    private List<String> mCdInputSourceDispNameList;
    private List<Integer> mCdInputSourceCmdNoList;

    List<AudioFilter.Filter> mFilterList;

    boolean mIsAvailableFilter = false;
    boolean mIsAvailableNoiseShaper = false;
    boolean mIsAvailableDCFilter = false;
    /**
     * The three GetStatus flags are true only when the matching setup value equals 1.
     */
    boolean mIsAvailableGetStatusFilter = false;
    boolean mIsAvailableGetStatusNoiseShaper = false;
    boolean mIsAvailableGetStatusDCFilter = false;

    List<SpeakerAB.Sp> mSpList;
    boolean mIsAvailableSpeakerAB = false;
    /**
     * Set from the speaker A/B status value, which must equal exactly 1.
     */
    boolean mIsAvailableGetStatusSpeakerAB = false;

    boolean mIsAvailableSetZoneNameDefault = false;

    private boolean mIsAvailableClockAdjust = false;
    private boolean mIsAvailableVideoSelect;
    private boolean mHasBdRemoteCode;
    private boolean mIsAvailableAllZonePower = false;
    private boolean mIsAvailableAllZoneMute = false;
    private boolean mIsAvailableFavorites = false;
    private boolean mIsAvailableFavoriteCall = false;
    private boolean mIsAvailableAddToSystemFavorite = false;
    private boolean mIsAvailableDeleteSystemFavorite = false;
    private boolean mIsAvailableFavoriteStation = false;
    private int mMaxFavoriteStationNum;
    private int mMaxValue;
    private float mVolumeStep;
    private DeviceZoneCapability.VolumeRelative mVolumeRelative;
    private DeviceZoneCapability.VolumeCommands mVolumeCommands;
    private boolean mIsAvailableMaxVolumeSetting = false;
    /**
     * Read from zone 0's capability in initialize.
     */
    private boolean misAvailableVolumeRangeControl = false;
    /** VolumeParam Container */
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeSettingMap = null;
    /**
     * Assigned only when max volume setting is available. It is not reset otherwise.
     */
    private String mMaxVolumeDefault;
    private boolean mIsAvailableChangeToneControl = false;
    private int mModelType;
    private int mProductSubCategory;

    /**
     * Reads the device information: logs the setup, surround and output
     * capabilities, fills the control flags and builds the per-zone shortcut lists.
     */
    private void initialize(final Context context) {
        // mDevInfo must be set before this runs. It is dereferenced here with no check, as are the
        // device capability and its setup info further down.
        mModelName = mDevInfo.getModelName();
        mManualModelName = mDevInfo.getManualModelName();
        mDefaultFriendlyNameName = mDevInfo.getDefaultFriendlyName();
        mInducing = mDevInfo.getInducing();

        mZoneCount = mDevInfo.getZoneCount();
        mHasSleepTimer = mDevInfo.hasSleepTimer();
        mHasAllZoneSleepTimer = mDevInfo.hasAllZoneSleepTimer();

        mProductCategory = mDevInfo.getProductCategory();
        mProductSubCategory = mDevInfo.getProductSubCategory();

        // Product category 1 always enables photo. Any other category enables it only when
        // getApiVersion() reports 200 or more. Example: category 2 with API 199 gives false;
        // category 2 with API 200 gives true.
        if (mProductCategory == 1) {
            mIsAvailablePhoto = true;
        } else {
            mIsAvailablePhoto = false;
            if (getApiVersion() >= 200) {
                mIsAvailablePhoto = true;
            }
        }
        mBrandCode = mDevInfo.getBrandCode();
        mUpgradeVersion = mDevInfo.getUpgradeVersion();

        mProductCategory = mDevInfo.getProductCategory();
        mAlarmSourceList = mDevInfo.getAlarmSourceList();

        mAlarmType = mDevInfo.getAlarmType();

        // DeviceCapability
        DeviceCapability deviceCapability = mDevInfo.getDeviceCapability();
        DeviceZoneCapability deviceZoneCapability;
        // Zone 0's capability stands for the whole device. Tone control, filters, volume range,
        // quick select, surround and the amplifier and CD operations are all read from it, not
        // from the other zones.
        deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);

        // Sound Mode
        SoundMode soundMode = deviceCapability.getDeviceSetupInfo().getSoundMode();
        // When the device omits a setup section, the matching fields keep their earlier values,
        // which are false or null on a first run. Every optional section below follows the same
        // pattern.
        if (soundMode != null) {
            mSoundModeControl = soundMode.isControl();
        }

        // Auto Setup Menu Off
        AutoSetupMenuOff autoSetupMenuOff = deviceCapability.getDeviceSetupInfo().getAutoSetupMenuOff();
        if (autoSetupMenuOff != null) {
            mAutoSetupMenuOffControl = autoSetupMenuOff.isControl();
        }

        /* Speaker Preset SetupXML */
        SpeakerPresetXML speakerPresetXML = getDeviceCapabilitySpeakerPresetFromXML();
        // This section and those that follow, up to the bass sync block, only write to the debug
        // log. The exceptions are firmware update, slideshow and front display, which also store
        // fields. Nothing else from these sections is kept on this object.
        if (speakerPresetXML != null) {
            LogUtil.d("speakerPresetXML <DispName>: "
                    + speakerPresetXML.getDispName());
            LogUtil.d("speakerPresetXML <FuncName>: "
                    + speakerPresetXML.getFuncName());
            LogUtil.d("speakerPresetXML <Control>: "
                    + speakerPresetXML.isControl());

            for (int i = 0; i < speakerPresetXML.getSpeakerPresetValueList().size(); i++) {
                LogUtil.d("speakerPresetXML List value <DispName>: "
                        + speakerPresetXML.getSpeakerPresetValueList().get(i)
                        .getDispName()
                        + ", <CmdNo>: "
                        + speakerPresetXML.getSpeakerPresetValueList().get(i).getCmdNo());
            }
        }

        /* Airplay SetupXML */
        DeviceCapability.DeviceSetupInfo.SetupAirplay airplay = getDeviceCapabilitySetupAirPlay();
        if (airplay != null) {
            LogUtil.d("Airplay <DispName>: "
                    + airplay.getDispName());
            LogUtil.d("Airplay <FuncName>: "
                    + airplay.getFuncName());
            LogUtil.d("Airplay <Control>: "
                    + airplay.isControl());
            // The display name list and the command number list are read in step by index i, so
            // they must have the same length. A shorter command number list throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < airplay.getListDispNameList().size(); i++) {
                LogUtil.d("Airplay List value <DispName>: "
                        + airplay.getListDispNameList().get(i)
                        + ", <CmdNo>: "
                        + String.valueOf(airplay.getListCmdNoList().get(i)));
            }
        }

        /* SetupSpotify SetupXML */
        DeviceCapability.DeviceSetupInfo.SetupSpotify setupSpotify = getDeviceCapabilitySetupSpotifyConnect();
        if (setupSpotify != null) {
            LogUtil.d("setupSpotify <DispName>: "
                    + setupSpotify.getDispName());
            LogUtil.d("setupSpotify <FuncName>: "
                    + setupSpotify.getFuncName());
            LogUtil.d("setupSpotify <Control>: "
                    + setupSpotify.isControl());
            for (int i = 0; i < setupSpotify.getListDispNameList().size(); i++) {
                LogUtil.d("setupSpotify List value <DispName>: "
                        + setupSpotify.getListDispNameList().get(i)
                        + ", <CmdNo>: "
                        + String.valueOf(setupSpotify.getListCmdNoList().get(i)));
            }
        }

        /* Audyssey SetupXML */
        Audyssey deviceCapabilitySetupAudyssey = getDeviceCapabilitySetupAudyssey();
        if (deviceCapabilitySetupAudyssey != null) {
            LogUtil.d("Audyssey <DispName>: "
                    + deviceCapabilitySetupAudyssey.getDispName());
            LogUtil.d("Audyssey <FuncName>: "
                    + deviceCapabilitySetupAudyssey.getFuncName());
            LogUtil.d("Audyssey <Control>: "
                    + deviceCapabilitySetupAudyssey.isControl());
            LogUtil.d("Audyssey <Command> GetAudyssey : "
                    + deviceCapabilitySetupAudyssey.isAvailableGetAudyssey());
            LogUtil.d("Audyssey <Command> SetAudyssey : "
                    + deviceCapabilitySetupAudyssey.isAvailableSetAudyssey());
            // Command versions are looked up by command name through ElementCommandVer, not taken
            // from the Audyssey object itself.
            LogUtil.d("Audyssey <Command> ver : "
                    + ElementCommandVer.getCommandsVer("GetAudyssey"));
            LogUtil.d("Audyssey <Command> ver : "
                    + ElementCommandVer.getCommandsVer("SetAudyssey"));

            AudysseyMultEq multeq = deviceCapabilitySetupAudyssey.getMultEq();
            if (multeq != null) {
                LogUtil.d("Audyssey <MultEq><DispName>: "
                        + multeq.getDispName());
                LogUtil.d("Audyssey <MultEq><FuncName>: "
                        + multeq.getFuncName());
                LogUtil.d("Audyssey <MultEq><Control>: "
                        + multeq.isControl());
                // The loop is bounded by the display name list and also indexes the command number
                // list, so both lists must have the same length.
                for (int i = 0; i < multeq.getValueDispNameList().size(); i++) {
                    LogUtil.d("Audyssey <MultEq> List value <DispName>: "
                            + multeq.getValueDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(multeq.getValueCmdNoList().get(i)));
                }
            }

            AudysseyDynamicEq dynamicEq = deviceCapabilitySetupAudyssey.getDynamicEq();
            if (dynamicEq != null) {
                LogUtil.d("Audyssey <DynamicEq><DispName>: "
                        + dynamicEq.getDispName());
                LogUtil.d("Audyssey <DynamicEq><FuncName>: "
                        + dynamicEq.getFuncName());
                LogUtil.d("Audyssey <DynamicEq><Control>: "
                        + dynamicEq.isControl());
                for (int i = 0; i < dynamicEq.getValueDispNameList().size(); i++) {
                    LogUtil.d("Audyssey <DynamicEq> List value <DispName>: "
                            + dynamicEq.getValueDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(dynamicEq.getValueCmdNoList().get(i)));
                }
            }

            AudysseyDynamicVolume dynamicVolume = deviceCapabilitySetupAudyssey
                    .getDynamicVolume();
            if (dynamicVolume != null) {
                LogUtil.d("Audyssey <DynamicVolume><DispName>: "
                        + dynamicVolume.getDispName());
                LogUtil.d("Audyssey <DynamicVolume><FuncName>: "
                        + dynamicVolume.getFuncName());
                LogUtil.d("Audyssey <DynamicVolume><Control>: "
                        + dynamicVolume.isControl());
                for (int i = 0; i < dynamicVolume.getValueDispNameList().size(); i++) {
                    LogUtil.d("Audyssey <DynamicVolume> List value <DispName>:"
                            + dynamicVolume.getValueDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(dynamicVolume.getValueCmdNoList().get(i)));
                }
            }

            Audyssey.AudysseyAudysseyLfc lfc = deviceCapabilitySetupAudyssey.getAudysseyLfc();
            if (lfc != null) {
                LogUtil.d("Audyssey <AudysseyLfc><DispName>: "
                        + lfc.getDispName());
                LogUtil.d("Audyssey <AudysseyLfc><FuncName>: "
                        + lfc.getFuncName());
                LogUtil.d("Audyssey <AudysseyLfc><Control>: "
                        + lfc.isControl());
                // The bound is the size of the value list, while the display name and command
                // number lists are indexed. All three lists must have the same length, or get(i)
                // throws IndexOutOfBoundsException.
                for (int i = 0; i < lfc.getValueList().size(); i++) {
                    LogUtil.d("Audyssey <AudysseyLfc> List value <DispName>: "
                            + lfc.getValueDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(lfc.getValueCmdNoList().get(i)));
                }
            }

            Audyssey.AudysseyReferenceLevelOffset refLevOffset = deviceCapabilitySetupAudyssey
                    .getReferenceLevelOffset();
            if (refLevOffset != null) {
                LogUtil.d("Audyssey <RefLevOffset> <DispName>: "
                        + refLevOffset.getDispName());
                LogUtil.d("Audyssey <RefLevOffset> <FuncName>: "
                        + refLevOffset.getFuncName());
                LogUtil.d("Audyssey <RefLevOffset> <Control>: "
                        + refLevOffset.isControl());
                // As above, the value list sets the bound, so the display name and command number
                // lists must be at least as long.
                for (int i = 0; i < refLevOffset.getValueList().size(); i++) {
                    LogUtil.d("Audyssey <RefLevOffset> List value <DispName>: "
                            + refLevOffset.getValueDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(refLevOffset.getValueCmdNoList().get(i)));
                }
            }

            Audyssey.AudysseyContainmentAmount containmentAmount = deviceCapabilitySetupAudyssey.getContainmentAmount();
            if (containmentAmount != null) {
                LogUtil.d("Audyssey <ContainmentAmount> <DispName>: "
                        + containmentAmount.getDispName());
                LogUtil.d("Audyssey <ContainmentAmount> <FuncName>: "
                        + containmentAmount.getFuncName());
                LogUtil.d("Audyssey <ContainmentAmount> <Control>: "
                        + containmentAmount.isControl());
                LogUtil.d("Audyssey <ContainmentAmount> <MinValue>: "
                        + containmentAmount.getMinValue());
                LogUtil.d("Audyssey <ContainmentAmount> <MaxValue>: "
                        + containmentAmount.getMaxValue());
                LogUtil.d("Audyssey <ContainmentAmount> <DefaultValue>: "
                        + containmentAmount.getDefaultValue());
                LogUtil.d("Audyssey <ContainmentAmount> <StepValue>: "
                        + containmentAmount.getStepValue());
            }
        }

        /* SurroundPararmeter SetupXML */
        SurroundParameter surroundParameter = getDeviceCapabilitySurroundParameter();
        if (surroundParameter != null) {
            LogUtil.d("SurroundParameter <DispName>:"
                    + surroundParameter.getDispName());
            LogUtil.d("SurroundParameter <FuncName>:"
                    + surroundParameter.getFuncName());
            LogUtil.d("SurroundParameter <Control>:"
                    + surroundParameter.isControl());
            LogUtil.d("SurroundParameter <Command> GetSurroundParameter:"
                    + surroundParameter.isAvailableGetSurroundParameter());
            LogUtil.d("SurroundParameter <Command> SetSurroundParameter:"
                    + surroundParameter.isAvailableSetSurroundParameter());
            LogUtil.d("SurroundParameter <Command> GetIMAXLIST:"
                    + surroundParameter.isAvailableGetImaxList());
            LogUtil.d("SurroundParameter <Command> GetDynaCompLIST:"
                    + surroundParameter.isAvailableGetDynaCompList());

            SurroundParameter.CinemaEq CinemaEq = surroundParameter.getCinemaEq();
            if (CinemaEq != null) {
                LogUtil.d("SurroundParameter   CinemaEq");
                LogUtil.d("SurroundParameter <CinemaEq>  <Control>:"
                        + CinemaEq.isControl());
                LogUtil.d("SurroundParameter <CinemaEq> <DispName>: "
                        + CinemaEq.getDispName());
                LogUtil.d("SurroundParameter <CinemaEq> <FuncName>: "
                        + CinemaEq.getFuncName());
                // The value list sets the loop bound while the two name and number lists are
                // indexed, so all three must match in length. The same rule applies to every
                // surround parameter loop below.
                for (int i = 0; i < CinemaEq.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <CinemaEq> List value <DispName>:"
                            + CinemaEq.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(CinemaEq
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Loudness Loudness = surroundParameter.getLoudess();
            if (Loudness != null) {
                LogUtil.d("SurroundParameter   Loudness");
                LogUtil.d("SurroundParameter <Loudness> <FuncName>: "
                        + Loudness.getFuncName());
                LogUtil.d("SurroundParameter <Loudness> <DispName>: "
                        + Loudness.getDispName());
                LogUtil.d("SurroundParameter <Loudness> <Control>: "
                        + Loudness.isControl());
                for (int i = 0; i < Loudness.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <Loudness> List value <DispName>:"
                            + Loudness.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(Loudness
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.DynamicCompression DynamicCompression = surroundParameter
                    .getDynamicCompression();
            if (DynamicCompression != null) {
                LogUtil.d("SurroundParameter   DynamicCompression");
                LogUtil.d("SurroundParameter <DynamicCompression> <FuncName>: "
                        + DynamicCompression.getFuncName());
                LogUtil.d("SurroundParameter <DynamicCompression> <DispName>: "
                        + DynamicCompression.getDispName());
                LogUtil.d("SurroundParameter <DynamicCompression> <Control>: "
                        + DynamicCompression.isControl());
                // The getter is called again on each loop test, so it must keep returning the same
                // non-null object as the one checked above.
                for (int i = 0; i < surroundParameter
                        .getDynamicCompression()
                        .getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <DynamicCompression> List value <DispName>:"
                            + DynamicCompression
                            .getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(DynamicCompression
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Imax Imax = surroundParameter.getImax();
            if (Imax != null) {
                LogUtil.d("SurroundParameter   imax");
                LogUtil.d("SurroundParameter <imax> <FuncName>: "
                        + Imax.getFuncName());
                LogUtil.d("SurroundParameter <imax> <DispName>: "
                        + Imax.getDispName());
                LogUtil.d("SurroundParameter <imax> <Control>: "
                        + Imax.isControl());
                for (int i = 0; i < surroundParameter.getImax()
                        .getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <Imax> List value <DispName>:"
                            + Imax.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(Imax.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.ImaxAudioSettings ImaxAudioSettings = surroundParameter
                    .getImaxAudiSettings();
            if (ImaxAudioSettings != null) {
                LogUtil.d("SurroundParameter   imaxAudioSettings");
                LogUtil.d("SurroundParameter <imaxAudioSettings> <FuncName>: "
                        + ImaxAudioSettings.getFuncName());
                LogUtil.d("SurroundParameter <imaxAudioSettings> <DispName>: "
                        + ImaxAudioSettings.getDispName());
                LogUtil.d("SurroundParameter <imaxAudioSettings> <Control>: "
                        + ImaxAudioSettings.isControl());
                for (int i = 0; i < surroundParameter
                        .getImaxAudiSettings().getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <imaxAudioSettings> List value <DispName>:"
                            + ImaxAudioSettings.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(ImaxAudioSettings.getListCmdNoList().get(
                            i)));
                }
            }

            SurroundParameter.HighPassFilter HighPassFilter = surroundParameter.getHighPassFilter();
            if (HighPassFilter != null) {
                LogUtil.d("SurroundParameter   highPassFilter");
                LogUtil.d("SurroundParameter <highPassFilter> <FuncName>: "
                        + HighPassFilter.getFuncName());
                LogUtil.d("SurroundParameter <highPassFilter> <DispName>: "
                        + HighPassFilter.getDispName());
                LogUtil.d("SurroundParameter <highPassFilter> <Control>: "
                        + HighPassFilter.isControl());
                LogUtil.d("Testing 1111SurroundParameter <High Pass Filter> List value Success"
                        + HighPassFilter.getValue());
                // Each value list element is logged through toString(), so no element may be null.
                for (int i = 0; i < HighPassFilter.getValueList().size(); i++) {
                    LogUtil.d("Testing 1111SurroundParameter <High Pass Filter> List value Success"
                            + HighPassFilter.getValueList().get(i).toString());
                }
            }

            SurroundParameter.LowPassFilter LowPassFilter = surroundParameter.getLowPassFilter();
            if (LowPassFilter != null) {
                LogUtil.d("SurroundParameter   lowPassFilter");
                LogUtil.d("SurroundParameter <lowPassFilter> <FuncName>: "
                        + LowPassFilter.getFuncName());
                LogUtil.d("SurroundParameter <lowPassFilter> <DispName>: "
                        + LowPassFilter.getDispName());
                LogUtil.d("SurroundParameter <lowPassFilter> <Control>: "
                        + LowPassFilter.isControl());
                LogUtil.d("Testing 1111SurroundParameter <Low Pass Filter> List value Success"
                        + LowPassFilter.getValue());
                for (int i = 0; i < LowPassFilter.getValueList().size(); i++) {
                    LogUtil.d("testing 1111SurroundParameter <Imax Low pass filter> List value <Value >:"
                            + LowPassFilter.getValueList().get(i));
                }
            }

            SurroundParameter.SubwooferMode SubwooferMode = surroundParameter.getSubwooferMode();
            if (SubwooferMode != null) {
                LogUtil.d("SurroundParameter   subwooferMode");
                LogUtil.d("SurroundParameter <subwooferMode> <FuncName>: "
                        + SubwooferMode.getFuncName());
                LogUtil.d("SurroundParameter <subwooferMode> <DispName>: "
                        + SubwooferMode.getDispName());
                LogUtil.d("SurroundParameter <subwooferMode> <Control>: "
                        + SubwooferMode.isControl());
                for (int i = 0; i < surroundParameter
                        .getSubwooferMode().getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <subwooferMode> List value <DispName>:"
                            + SubwooferMode.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(SubwooferMode
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.DialogControl DialogControl = surroundParameter.getDialogControl();
            if (DialogControl != null) {
                LogUtil.d("SurroundParameter   DialogControl");
                LogUtil.d("SurroundParameter <DialogControl> <FuncName>: "
                        + DialogControl.getFuncName());
                LogUtil.d("SurroundParameter <DialogControl> <DispName>: "
                        + DialogControl.getDispName());
                LogUtil.d("SurroundParameter <DialogControl> <Control>: "
                        + DialogControl.isControl());
                LogUtil.d("SurroundParameter <DialogControl> <MinValue>: "
                        + DialogControl.getMinValue());
                LogUtil.d("SurroundParameter <DialogControl> <MaxValue>: "
                        + DialogControl.getMaxValue());
                LogUtil.d("SurroundParameter <DialogControl> <Step>: "
                        + DialogControl.getStepValue());
                LogUtil.d("SurroundParameter <DialogControl> <DefaultValue>: "
                        + DialogControl.getDefaultValue());
            }

            SurroundParameter.LFE LFE = surroundParameter.getLFE();
            if (LFE != null) {
                LogUtil.d("SurroundParameter   LFE");
                LogUtil.d("SurroundParameter <LFE> <FuncName>: "
                        + LFE.getFuncName());
                LogUtil.d("SurroundParameter <LFE> <DispName>: "
                        + LFE.getDispName());
                LogUtil.d("SurroundParameter <LFE> <Control>: "
                        + LFE.isControl());

                SurroundParameter.LFE.LFESeekBar Normal = LFE.getNormal();
                if (Normal != null) {
                    LogUtil.d("SurroundParameter <LFE> <Normal> <MinValue>: "
                            + Normal.getMinValue());
                    LogUtil.d("SurroundParameter <LFE> <Normal> <MaxValue>: "
                            + Normal.getMaxValue());
                    LogUtil.d("SurroundParameter <LFE> <Normal> <Step>: "
                            + Normal.getStepValue());
                    LogUtil.d("SurroundParameter <LFE> <Normal> <DefaultValue>: "
                            + Normal.getDefaultValue());
                }

                SurroundParameter.LFE.LFESeekBar ExtIn = LFE.getExtIn();
                if (ExtIn != null) {
                    LogUtil.d("SurroundParameter <LFE> <ExtIn> <MinValue>: "
                            + ExtIn.getMinValue());
                    LogUtil.d("SurroundParameter <LFE> <ExtIn> <MaxValue>: "
                            + ExtIn.getMaxValue());
                    LogUtil.d("SurroundParameter <LFE> <ExtIn> <Step>: "
                            + ExtIn.getStepValue());
                    LogUtil.d("SurroundParameter <LFE> <ExtIn> <DefaultValue>: "
                            + ExtIn.getDefaultValue());
                }
            }

            SurroundParameter.CenterImage centerImage = surroundParameter.getCenterImage();
            if (centerImage != null) {

                LogUtil.d("SurroundParameter   CenterImage");
                LogUtil.d("SurroundParameter <CenterImage> <FuncName>: "
                        + centerImage.getFuncName());
                LogUtil.d("SurroundParameter <CenterImage> <DispName>: "
                        + centerImage.getDispName());
                LogUtil.d("SurroundParameter <CenterImage> <Control>: "
                        + centerImage.isControl());
                LogUtil.d("SurroundParameter <CenterImage> <MinValue>: "
                        + centerImage.getMinValue());
                LogUtil.d("SurroundParameter <CenterImage> <MaxValue>: "
                        + centerImage.getMaxValue());
                LogUtil.d("SurroundParameter <CenterImage> <Step>: "
                        + centerImage.getStepValue());
                LogUtil.d("SurroundParameter <CenterImage> <DefaultValue>: "
                        + centerImage.getDefaultValue());
            }

            SurroundParameter.CenterSpread CentreSpread = surroundParameter.getCentreSpread();
            if (CentreSpread != null) {
                LogUtil.d("SurroundParameter   CentreSpread");
                LogUtil.d("SurroundParameter <CentreSpread> <FuncName>: "
                        + CentreSpread.getFuncName());
                LogUtil.d("SurroundParameter <CentreSpread> <DispName>: "
                        + CentreSpread.getDispName());
                LogUtil.d("SurroundParameter <CentreSpread> <Control>: "
                        + CentreSpread.isControl());
                for (int i = 0; i < CentreSpread.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <CentreSpread> List value <DispName>:"
                            + CentreSpread.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(CentreSpread.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.DTSNeuralX DTSNeural = surroundParameter.getDTSNeural();
            if (DTSNeural != null) {
                LogUtil.d("SurroundParameter   DTSNeuralX");
                LogUtil.d("SurroundParameter <DTSNeuralX> <FuncName>: " + DTSNeural.getFuncName());
                LogUtil.d("SurroundParameter <DTSNeuralX> <DispName>: " + DTSNeural.getDispName());
                LogUtil.d("SurroundParameter <DTSNeuralX> <Control>: " + DTSNeural.isControl());

                for (int i = 0; i < DTSNeural.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <DTSNeuralX> List value <DispName>:"
                            + DTSNeural.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(DTSNeural
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Panorama Panorama = surroundParameter.getPanorama();
            if (Panorama != null) {
                LogUtil.d("SurroundParameter   Panorama");
                LogUtil.d("SurroundParameter <Panorama> <FuncName>: "
                        + Panorama.getFuncName());
                LogUtil.d("SurroundParameter <Panorama> <DispName>: "
                        + Panorama.getDispName());
                LogUtil.d("SurroundParameter <Panorama> <Control>: "
                        + Panorama.isControl());
                for (int i = 0; i < Panorama.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <Panorama> List value <DispName>:"
                            + Panorama.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(Panorama.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Dimension Dimension = surroundParameter.getDimension();
            if (Dimension != null) {
                LogUtil.d("SurroundParameter   Dimension");
                LogUtil.d("SurroundParameter <Dimension> <FuncName>: "
                        + Dimension.getFuncName());
                LogUtil.d("SurroundParameter <Dimension> <DispName>: "
                        + Dimension.getDispName());
                LogUtil.d("SurroundParameter <Dimension> <Control>: "
                        + Dimension.isControl());
                LogUtil.d("SurroundParameter <Dimension> <MinValue>: "
                        + Dimension.getMinValue());
                LogUtil.d("SurroundParameter <Dimension> <MaxValue>: "
                        + Dimension.getMaxValue());
                LogUtil.d("SurroundParameter <Dimension> <Step>: "
                        + Dimension.getStepValue());
                LogUtil.d("SurroundParameter <Dimension> <DefaultValue>: "
                        + Dimension.getDefaultValue());
            }

            SurroundParameter.CenterWidth CenterWidth = surroundParameter.getCenterWidth();
            if (CenterWidth != null) {
                LogUtil.d("SurroundParameter   CenterWidth");
                LogUtil.d("SurroundParameter <CenterWidth> <FuncName>: "
                        + CenterWidth.getFuncName());
                LogUtil.d("SurroundParameter <CenterWidth> <DispName>: "
                        + CenterWidth.getDispName());
                LogUtil.d("SurroundParameter <CenterWidth> <Control>: "
                        + CenterWidth.isControl());
                LogUtil.d("SurroundParameter <CenterWidth> <MinValue>: "
                        + CenterWidth.getMinValue());
                LogUtil.d("SurroundParameter <CenterWidth> <MaxValue>: "
                        + CenterWidth.getMaxValue());
                LogUtil.d("SurroundParameter <CenterWidth> <Step>: "
                        + CenterWidth.getStepValue());
                LogUtil.d("SurroundParameter <CenterWidth> <DefaultValue>: "
                        + CenterWidth.getDefaultValue());
            }

            SurroundParameter.AuroMatic3DPreset AuroMatic3DPreset = surroundParameter.getAuroMatic3DPreset();
            if (AuroMatic3DPreset != null) {
                LogUtil.d("SurroundParameter   AuroMatic3DPreset");
                LogUtil.d("SurroundParameter <AuroMatic3DPreset> <FuncName>: "
                        + AuroMatic3DPreset.getFuncName());
                LogUtil.d("SurroundParameter <AuroMatic3DPreset> <DispName>: "
                        + AuroMatic3DPreset.getDispName());
                LogUtil.d("SurroundParameter <AuroMatic3DPreset> <Control>: "
                        + AuroMatic3DPreset.isControl());
                for (int i = 0; i < AuroMatic3DPreset.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <AuroMatic3DPreset> List value <DispName>:"
                            + AuroMatic3DPreset.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(AuroMatic3DPreset.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Auro3DMode Auro3DMode = surroundParameter.getAuro3DMode();
            if (Auro3DMode != null) {
                LogUtil.d("SurroundParameter   auro3DMode");
                LogUtil.d("SurroundParameter <auro3DMode> <FuncName>: "
                        + Auro3DMode.getFuncName());
                LogUtil.d("SurroundParameter <auro3DMode> <DispName>: "
                        + Auro3DMode.getDispName());
                LogUtil.d("SurroundParameter <auro3DMode> <Control>: "
                        + Auro3DMode.isControl());
                for (int i = 0; i < Auro3DMode.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <auro3DMode> List value <DispName>:"
                            + Auro3DMode.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(Auro3DMode.getListCmdNoList().get(i)));
                }
            }
            SurroundParameter.AuroMatic3DStrength AuroMatic3DStrength = surroundParameter.getAuroMatic3DStrength();
            if (AuroMatic3DStrength != null) {
                LogUtil.d("SurroundParameter   AuroMatic3DStrength");
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <FuncName>: "
                        + AuroMatic3DStrength.getFuncName());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <DispName>: "
                        + AuroMatic3DStrength.getDispName());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <Control>: "
                        + AuroMatic3DStrength.isControl());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <MinValue>: "
                        + AuroMatic3DStrength.getMinValue());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <MaxValue>: "
                        + AuroMatic3DStrength.getMaxValue());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <Step>: "
                        + AuroMatic3DStrength.getStepValue());
                LogUtil.d("SurroundParameter <AuroMatic3DStrength> <DefaultValue>: "
                        + AuroMatic3DStrength.getDefaultValue());
            }

            SurroundParameter.DelayTime DelayTime = surroundParameter.getDelayTime();
            if (DelayTime != null) {
                LogUtil.d("SurroundParameter   DelayTime");
                LogUtil.d("SurroundParameter <DelayTime> <FuncName>: "
                        + DelayTime.getFuncName());
                LogUtil.d("SurroundParameter <DelayTime> <DispName>: "
                        + DelayTime.getDispName());
                LogUtil.d("SurroundParameter <DelayTime> <Control>: "
                        + DelayTime.isControl());
                LogUtil.d("SurroundParameter <DelayTime> <MinValue>: "
                        + DelayTime.getMinValue());
                LogUtil.d("SurroundParameter <DelayTime> <MaxValue>: "
                        + DelayTime.getMaxValue());
                LogUtil.d("SurroundParameter <DelayTime> <DefaultValue>: "
                        + DelayTime.getDefaultValue());
                // The delay time has two separate step values, and both are logged as received.
                LogUtil.d("SurroundParameter <DelayTime> <Step0to60>: "
                        + DelayTime.getStep0to60Value());
                LogUtil.d("SurroundParameter <DelayTime> <Step60to300>: "
                        + DelayTime.getStep60to300Value());
            }

            SurroundParameter.EffectLevel EffectLevel = surroundParameter.getEffectLevel();
            if (EffectLevel != null) {
                LogUtil.d("SurroundParameter   EffectLevel");
                LogUtil.d("SurroundParameter <EffectLevel> <FuncName>: "
                        + EffectLevel.getFuncName());
                LogUtil.d("SurroundParameter <EffectLevel> <DispName>: "
                        + EffectLevel.getDispName());
                LogUtil.d("SurroundParameter <EffectLevel> <Control>: "
                        + EffectLevel.isControl());
                LogUtil.d("SurroundParameter <EffectLevel> <MinValue>: "
                        + EffectLevel.getMinValue());
                LogUtil.d("SurroundParameter <EffectLevel> <MaxValue>: "
                        + EffectLevel.getMaxValue());
                LogUtil.d("SurroundParameter <EffectLevel> <Step>: "
                        + EffectLevel.getStepValue());
                LogUtil.d("SurroundParameter <EffectLevel> <DefaultValue>: "
                        + EffectLevel.getDefaultValue());
            }

            SurroundParameter.RoomSize RoomSize = surroundParameter.getRoomSize();
            if (RoomSize != null) {
                LogUtil.d("SurroundParameter   RoomSize");
                LogUtil.d("SurroundParameter <RoomSize> <FuncName>: "
                        + RoomSize.getFuncName());
                LogUtil.d("SurroundParameter <RoomSize> <DispName>: "
                        + RoomSize.getDispName());
                LogUtil.d("SurroundParameter <RoomSize> <Control>: "
                        + RoomSize.isControl());
                for (int i = 0; i < RoomSize.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <RoomSize> List value <DispName>:"
                            + RoomSize.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(RoomSize.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.SpeakerSelect SpeakerSelect = surroundParameter.getSpeakerSelect();
            if (SpeakerSelect != null) {
                LogUtil.d("SurroundParameter   SpeakerSelect");
                LogUtil.d("SurroundParameter <SpeakerSelect> <FuncName>: "
                        + SpeakerSelect.getFuncName());
                LogUtil.d("SurroundParameter <SpeakerSelect> <DispName>: "
                        + SpeakerSelect.getDispName());
                LogUtil.d("SurroundParameter <SpeakerSelect> <Control>: "
                        + SpeakerSelect.isControl());
                for (int i = 0; i < SpeakerSelect.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <Subwoofer> List value <DispName>:"
                            + SpeakerSelect.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(SpeakerSelect.getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.Subwoofer Subwoofer = surroundParameter.getSubwoofer();
            if (Subwoofer != null) {
                LogUtil.d("SurroundParameter   Subwoofer");
                LogUtil.d("SurroundParameter <Subwoofer> <FuncName>: "
                        + Subwoofer.getFuncName());
                LogUtil.d("SurroundParameter <Subwoofer> <DispName>: "
                        + Subwoofer.getDispName());
                LogUtil.d("SurroundParameter <Subwoofer> <Control>: "
                        + Subwoofer.isControl());
                for (int i = 0; i < Subwoofer.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <Subwoofer> List value <DispName>:"
                            + Subwoofer.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(Subwoofer.getListCmdNoList().get(i)));
                }
            }

            /* Speaker Virtualiser */
            SurroundParameter.SpeakerVirtualiser speakerVurtualiser = surroundParameter.getSpeakerVirtualiser();
            if (speakerVurtualiser != null) {

                LogUtil.d("SurroundParameter   speakerVirtualiser");
                LogUtil.d("SurroundParameter <speakerVirtualiser>  <Control>:"
                        + speakerVurtualiser.isControl());
                LogUtil.d("SurroundParameter <speakerVirtualiser> <DispName>: "
                        + speakerVurtualiser.getDispName());
                LogUtil.d("SurroundParameter <speakerVirtualiser> <FuncName>: "
                        + speakerVurtualiser.getFuncName());
                for (int i = 0; i < speakerVurtualiser.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <speakerVirtualiser> List value <DispName>:"
                            + speakerVurtualiser.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(speakerVurtualiser
                            .getListCmdNoList().get(i)));
                }
            }

            SurroundParameter.ChannelExpander ChannelExpander = surroundParameter.getChannelExpander();
            if (ChannelExpander != null) {
                LogUtil.d("SurroundParameter   channelExpander");
                LogUtil.d("SurroundParameter <channelExpander>  <Control>:"
                        + ChannelExpander.isControl());
                LogUtil.d("SurroundParameter <channelExpander> <DispName>: "
                        + ChannelExpander.getDispName());
                LogUtil.d("SurroundParameter <channelExpander> <FuncName>: "
                        + ChannelExpander.getFuncName());
                for (int i = 0; i < ChannelExpander.getValueList().size(); i++) {
                    LogUtil.d("SurroundParameter <channelExpander> List value <DispName>:"
                            + ChannelExpander.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(ChannelExpander
                            .getListCmdNoList().get(i)));
                }
            }
        }

        /* Hide Sources SetupXML */
        HideSources hideSources = getDeviceCapabilitySetupHideSources();
        if (hideSources != null) {
            LogUtil.d("HideSources <DispName>: "
                    + hideSources.getDispName());
            LogUtil.d("HideSources <FuncName>: "
                    + hideSources.getFuncName());
            LogUtil.d("HideSources <Control>: "
                    + hideSources.isControl());

            LogUtil.d("HideSources <List> Size: "
                    + hideSources.getHideSourcesValueList().size());
            for (int i = 0; i < hideSources.getHideSourcesValueList().size(); i++) {
                LogUtil.d("HideSources List value <DispName>:"
                        + hideSources.getHideSourcesValueList().get(i).getDispName()
                        + ", <CmdNo>:" + hideSources.getHideSourcesValueList().get(i).getCmdNo());
            }

            LogUtil.d("HideSources <Function> <RebootNetworkContents>: "
                    + hideSources.isRebootNetworkContents());
            LogUtil.d("HideSources <Command> GetHideSources: "
                    + hideSources.isAvailableGetHideSources());
            LogUtil.d("HideSources <Command> SetHideSources: "
                    + hideSources.isAvailableSetHideSources());
            LogUtil.d("HideSources <Command> SetRebootNetwork: "
                    + hideSources.isAvailableSetRebootNetwork());
        }

        // Input Select
        InputSelect inputSelect = deviceCapability.getDeviceSetupInfo()
                .getInputSelect();
        if (inputSelect != null) {
            LogUtil.d("InputSelect <DispName>: "
                    + inputSelect.getDispName());
            LogUtil.d("InputSelect <FuncName>: "
                    + inputSelect.getFuncName());
            LogUtil.d("InputSelect <Control>: "
                    + inputSelect.isControl());
            LogUtil.d("InputSelect <Command> GetInputSelect :"
                    + inputSelect.isAvailableGetInputSelect());
            LogUtil.d("InputSelect <Command> SetInputSelect :"
                    + inputSelect.isAvailableSetInputSelect());

            InputSelect.InputMode inputModeRF = inputSelect.getInputMode();
            if (inputModeRF != null) {
                LogUtil.d("InputSelect <InputMode> <DispName>:"
                        + inputModeRF.getDispName());
                LogUtil.d("InputSelect <InputMode> <FuncName>:"
                        + inputModeRF.getFuncName());
                LogUtil.d("InputSelect <InputMode> <Control>:"
                        + inputModeRF.isControl());
                LogUtil.d(" List values size is "
                        + inputModeRF.getValueList().size());
                for (int i = 0; i < inputModeRF.getValueList().size(); i++) {
                    LogUtil.d("InputSelect <InputMode> List value <DispName>: "
                            + inputModeRF.getValueList().get(i).getDispName()
                            + ", <CmdNo>: "
                            + inputModeRF.getValueList().get(i).getCmdNo());
                }
            }
        }

        // Output Settings
        OutputSettings outputSettings = deviceCapability.getDeviceSetupInfo()
                .getOutputSettings();
        if (outputSettings != null) {
            LogUtil.d("outputSettings <DispName>: "
                    + outputSettings.getDispName());
            LogUtil.d("outputSettings <FuncName>: "
                    + outputSettings.getFuncName());
            LogUtil.d("outputSettings <Control>: "
                    + outputSettings.isControl());
            LogUtil.d("outputSettings <Command> GetOutputSettingss:"
                    + outputSettings.isAvailableGetOutputSettings());
            LogUtil.d("outputSettings <Command> SetOutputSettings :"
                    + outputSettings.isAvailableSetOutputSettings());
            LogUtil.d("outputSettings <Command> GetIpScalerList :"
                    + outputSettings.isAvailableGetIpScalerList());

            OutputSettings.VideoMode videoMode = outputSettings.getVideoMode();
            if (videoMode != null) {
                LogUtil.d("outputSettings <videoMode> <DispName>:"
                        + videoMode.getDispName());
                LogUtil.d("outputSettings <videoMode> <FuncName>:"
                        + videoMode.getFuncName());
                LogUtil.d("outputSettings <videoMode> <Control>:"
                        + videoMode.isControl());
                LogUtil.d(" List values size is "
                        + videoMode.getValueList().size());
                for (int i = 0; i < videoMode.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <videoMode> List value <DispName>:"
                            + videoMode.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(videoMode.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.IpScaler ipScaler = outputSettings.getIpScaler();
            if (ipScaler != null) {
                LogUtil.d("outputSettings <ipScalar> <DispName>:"
                        + ipScaler.getDispName());
                LogUtil.d("outputSettings <ipScalar> <FuncName>:"
                        + ipScaler.getFuncName());
                LogUtil.d("outputSettings <ipScalar> <Control>:"
                        + ipScaler.isControl());
                LogUtil.d(" List values size is "
                        + ipScaler.getValueList().size());
                for (int i = 0; i < ipScaler.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <ipScalar> List value <DispName>:"
                            + ipScaler.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(ipScaler.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.Resolution resolution = outputSettings.getResolution();
            if (resolution != null) {
                LogUtil.d("outputSettings <resolution> <DispName>:"
                        + resolution.getDispName());
                LogUtil.d("outputSettings <resolution> <FuncName>:"
                        + resolution.getFuncName());
                LogUtil.d("outputSettings <resolution> <Control>:"
                        + resolution.isControl());
                LogUtil.d(" List values size is "
                        + resolution.getValueList().size());
                for (int i = 0; i < resolution.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <resolution> List value <DispName>:"
                            + resolution.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(resolution.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.Resolution resolutionAnalog = outputSettings.getResolutionAnalog();
            if (resolutionAnalog != null) {
                LogUtil.d("outputSettings <resolutionAnalog> <DispName>:"
                        + resolutionAnalog.getDispName());
                LogUtil.d("outputSettings <resolutionAnalog> <FuncName>:"
                        + resolutionAnalog.getFuncName());
                LogUtil.d("outputSettings <resolutionAnalog> <Control>:"
                        + resolutionAnalog.isControl());
                LogUtil.d(" List values size is "
                        + resolutionAnalog.getValueList().size());
                for (int i = 0; i < resolutionAnalog.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <resolutionAnalog> List value <DispName>:"
                            + resolutionAnalog.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(resolutionAnalog.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.Resolution resolutionHdmi = outputSettings.getResolutionHdmi();
            if (resolutionHdmi != null) {
                LogUtil.d("outputSettings <resolutionHdmi> <DispName>:"
                        + resolutionHdmi.getDispName());
                LogUtil.d("outputSettings <resolutionHdmi> <FuncName>:"
                        + resolutionHdmi.getFuncName());
                LogUtil.d("outputSettings <resolutionHdmi> <Control>:"
                        + resolutionHdmi.isControl());
                LogUtil.d(" List values size is "
                        + resolutionHdmi.getValueList().size());
                for (int i = 0; i < resolutionHdmi.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <resolutionHdmi> List value <DispName>:"
                            + resolutionHdmi.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(resolutionHdmi.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.Sharpness sharpness = outputSettings.getSharpness();
            if (sharpness != null) {
                LogUtil.d("outputSettings <sharpness> <DispName>:"
                        + sharpness.getDispName());
                LogUtil.d("outputSettings <sharpness> <FuncName>:"
                        + sharpness.getFuncName());
                LogUtil.d("outputSettings <sharpness> <Control>:"
                        + sharpness.isControl());
                for (int i = 0; i < sharpness.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <sharpness> List value <DispName>:"
                            + sharpness.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(sharpness.getListCmdNoList().get(i)));
                }
            }

            OutputSettings.ProgressiveMode progressiveMode = outputSettings.getProgressiveMode();
            if (progressiveMode != null) {
                LogUtil.d("outputSettings <progressiveMode> <DispName>:"
                        + progressiveMode.getDispName());
                LogUtil.d("outputSettings <progressiveMode> <FuncName>:"
                        + progressiveMode.getFuncName());
                LogUtil.d("outputSettings <progressiveMode> <Control>:"
                        + progressiveMode.isControl());
                LogUtil.d(" List values size is "
                        + progressiveMode.getValueList().size());
                for (int i = 0; i < progressiveMode.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <progressiveMode> List value <DispName>:"
                            + progressiveMode.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(progressiveMode
                            .getListCmdNoList().get(i)));
                }
            }

            OutputSettings.AspectRatio aspectRatio = outputSettings.getAspectRatio();
            if (aspectRatio != null) {
                LogUtil.d("outputSettings <aspectRatio> <DispName>:"
                        + aspectRatio.getDispName());
                LogUtil.d("outputSettings <aspectRatio> <FuncName>:"
                        + aspectRatio.getFuncName());
                LogUtil.d("outputSettings <aspectRatio> <Control>:"
                        + aspectRatio.isControl());
                LogUtil.d(" List values size is "
                        + aspectRatio.getValueList().size());
                for (int i = 0; i < aspectRatio.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <aspectRatio> List value <DispName>:"
                            + aspectRatio.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(aspectRatio.getListCmdNoList().get(i)));
                }
            }

            // HdmiUpscaler
            OutputSettings.HdmiUpscaler hdmiUpscaler = outputSettings.getHdmiUpscaler();
            if (hdmiUpscaler != null) {
                LogUtil.d("outputSettings <hdmiUpscaler> <DispName>:"
                        + hdmiUpscaler.getDispName());
                LogUtil.d("outputSettings <hdmiUpscaler> <FuncName>:"
                        + hdmiUpscaler.getFuncName());
                LogUtil.d("outputSettings <hdmiUpscaler> <Control>:"
                        + hdmiUpscaler.isControl());
                for (int i = 0; i < hdmiUpscaler.getValueList().size(); i++) {
                    LogUtil.d("outputSettings <hdmiUpscaler> List value <DispName>:"
                            + hdmiUpscaler.getListDispNameList().get(i)
                            + ", <CmdNo>: "
                            + String.valueOf(hdmiUpscaler.getListCmdNoList().get(i)));
                }
            }
        }

        /* firmware Update SetupXML */
        FirmwareUpdate firmwareUpdate = deviceCapability.getDeviceSetupInfo().getFirmwareUpdate();
        if (firmwareUpdate != null) {
            // From the firmware section, only the control flag and the availability of the
            // check-update command are kept. Everything else in it is only logged.
            mFirmwareUpdateControl = firmwareUpdate.isControl();
            mIsSetCheckUpdateAvailable = firmwareUpdate.isAvailableSetCheckUpdate();
            LogUtil.d("mFirmwareUpdateControl1 = "
                    + mFirmwareUpdateControl);
            LogUtil.d("mIsSetCheckUpdateAvailable = "
                            + mIsSetCheckUpdateAvailable
            );
            // Firmware Update
            LogUtil.d("<FuncName>: "
                    + firmwareUpdate.getFuncName());
            LogUtil.d("<DispName>:  "
                    + firmwareUpdate.getDispName());

            // Allow Update
            FirmwareUpdate.FirmwareUpdateSubFunc allowUpdate = firmwareUpdate.getAllowUpdate();
            if (allowUpdate != null) {
                LogUtil.d( "allowUpdate <FuncName>: "
                                + allowUpdate.getFuncName()
                );
                LogUtil.d("allowUpdate <DispName>:  "
                                + allowUpdate.getDispName()
                );
                LogUtil.d( "allowUpdate <Control>: "
                                + allowUpdate.isControl()
                );
            }

            // Automatic update
            FirmwareUpdate.FirmwareUpdateSubFunc automaticUpdate = firmwareUpdate.getAutoUpdate();
            if (automaticUpdate != null) {
                LogUtil.d( "autoUpdate <FuncName>: "
                                + automaticUpdate.getFuncName()
                );
                LogUtil.d( "autoUpdate <DispName>: "
                                + automaticUpdate.getDispName()
                );
                LogUtil.d( "autoUpdate <Control>: "
                                + automaticUpdate.isControl()
                );
            }

            // Update Now
            FirmwareUpdate.FirmwareUpdateSubFunc Update = firmwareUpdate.getUpdate();
            if (Update != null) {
                LogUtil.d( "update <FuncName>:  "
                                + Update.getFuncName()
                );
                LogUtil.d( "update <DispName>:  "
                                + Update.getDispName()
                );
                LogUtil.d( "update <Control>:"
                                + Update.isControl()
                );
            }

            // Commands
            LogUtil.d( "<Commands>: GetUpdateInfo: "
                            + firmwareUpdate.isAvailableGetUpdateInfo()
            );
            LogUtil.d( "<Commands>: GetFirmware: "
                            + firmwareUpdate.isAvailableGetFirmware()
            );
            LogUtil.d( "<Commands>: SetCheckUpdate: "
                            + firmwareUpdate.isAvailableSetCheckUpdate()
            );
            LogUtil.d( "<Commands>: SetUpdate: "
                            + firmwareUpdate.isAvailableSetUpdate()
            );
            LogUtil.d( "mFirmwareUpdateControl123 <Commands>: SetFirmware: "
                            + firmwareUpdate.isAvailableSetFirmware()
            );
        }

        /* Bluetooth TX */
        BluetoothTransmitter bluetoothTransmitter = getDeviceCapabilityBluetoothTransmitter();
        // This line is logged whether or not the device reports a Bluetooth transmitter.
        LogUtil.d("bluetooth BTTX ===========Reading ");
        if (bluetoothTransmitter != null) {
            LogUtil.d("bluetooth BTTX <DispName>: "
                    + bluetoothTransmitter.getDispName());
            LogUtil.d("bluetooth BTTX<FuncName>: "
                    + bluetoothTransmitter.getFuncName());
            LogUtil.d("bluetooth BTTX <Control>: "
                    + bluetoothTransmitter.isControl());
            // getTransmitter() and getOutputMode() are dereferenced without checks, so a device
            // that reports a Bluetooth transmitter must provide both.
            for (int i = 0; i < bluetoothTransmitter.getTransmitter().getListDispNameList().size(); i++) {
                LogUtil.d("bluetooth>>>Transmitter List value <DispName>: "
                        + bluetoothTransmitter.getTransmitter().getListDispNameList()
                        .get(i) + ", <CmdNo>: " + String.valueOf(bluetoothTransmitter
                        .getTransmitter().getListCmdNoList().get(i)));
            }
            for (int i = 0; i < bluetoothTransmitter.getOutputMode().getListDispNameList().size(); i++) {
                LogUtil.d("bluetooth>>>Outputmode List value <DispName>: "
                        + bluetoothTransmitter.getOutputMode().getListDispNameList()
                        .get(i) + ", <CmdNo>: " + String.valueOf(bluetoothTransmitter
                        .getOutputMode().getListCmdNoList().get(i)));
            }
        }


        // photo
        Slideshow slideshow = deviceCapability.getDeviceSetupInfo().getSlideshow();
        if (slideshow != null) {
            mSlideshowControl = slideshow.isControl();
        }

        SlideshowInterval slideInterval = deviceCapability.getDeviceSetupInfo().getSlideshowInterval();
        if (slideInterval != null) {
            // The slideshow interval values are kept as the strings given by the device.
            mSlideshowIntervalControl = slideInterval.isControl();
            mSlideshowIntervalDispName = slideInterval.getDispName();
            mSlideshowIntervalFuncName = slideInterval.getFuncName();
            mSlideshowIntervalValueList = slideInterval.getValueList();

            LogUtil.d("SlideshowInterval/Control: " + mSlideshowIntervalControl );
            LogUtil.d("SlideshowInterval/DispName: " + mSlideshowIntervalDispName );
            LogUtil.d("SlideshowInterval/FuncName: " + mSlideshowIntervalFuncName );
            // The value list is iterated directly, so it must be non-null whenever the slideshow
            // interval section exists.
            for (String value : mSlideshowIntervalValueList) {
                LogUtil.d("SlideshowInterval/List/Value: " + value );
            }

            mAvailableGetSlideshowInterval = slideInterval.isAvailableGetSlideshowInterval();
            mAvailableSetSlideshowInterval = slideInterval.isAvailableSetSlideshowInterval();
            LogUtil.d("SlideshowInterval/Functions/GetSlideshowInterval: " + mAvailableGetSlideshowInterval);
            LogUtil.d("SlideshowInterval/Functions/SetSlideshowInterval: " + mAvailableSetSlideshowInterval);
        }


        // Front display
        FrontDisplay frontDisplay = deviceCapability.getDeviceSetupInfo().getFrontDisplay();
        if (frontDisplay != null) {
            mFrontDisplayControl = frontDisplay.isControl();
            mFrontDisplayDispName = frontDisplay.getDispName();
            mFrontDisplayFuncName = frontDisplay.getFuncName();

            LogUtil.d("FrontDisplay/Control: "+mFrontDisplayControl);
            LogUtil.d("FrontDisplay/DispName: "+mFrontDisplayDispName);
            LogUtil.d("FrontDisplay/FuncName: "+mFrontDisplayFuncName);

            Dimmer dimmer = frontDisplay.getDimmer();

            // Without a dimmer block, the dimmer fields keep their earlier values even when the
            // front display block exists.
            if (dimmer != null) {
                mDimmerDispName = dimmer.getDispName();
                mDimmerControl = dimmer.isControl();
                mDimmerValueDispNameList = dimmer.getValueDispNameList();
                mDimmerValueCmdNoList = dimmer.getValueCmdNoList();

                LogUtil.d("FrontDisplay/Dimmer/Control: "+mDimmerControl);
                LogUtil.d("FrontDisplay/Dimmer/DispName: "+mDimmerDispName);
                // Both dimmer lists are iterated directly, so neither may be null. They are
                // parallel: entry n of the display names belongs to entry n of the command
                // numbers.
                for (String value : mDimmerValueDispNameList) {
                    LogUtil.d("FrontDisplay/Dimmer/List/Value/DispName: "+value );
                }
                for (Integer value : mDimmerValueCmdNoList) {
                    LogUtil.d("FrontDisplay/Dimmer/List/Value/CmdNo: "+value );
                }

                mAvailableGetDimmer = dimmer.isAvailableGetDimmer();
                mAvailableSetDimmer = dimmer.isAvailableSetDimmer();
                LogUtil.d("FrontDisplay/Dimmer/Functions/GetDimmer: "+mAvailableGetDimmer );
                LogUtil.d("FrontDisplay/Dimmer/Functions/SetDimmer: "+mAvailableSetDimmer );
            }
        }
        /* Setup Lock */
        SetupLock deviceCapabilitySetupSetupLock = getDeviceCapabilitySetupSetupLock();
        if (deviceCapabilitySetupSetupLock != null) {
            LogUtil.d( "SetupLock <DispName>: "
                    + deviceCapabilitySetupSetupLock.getDispName());
            LogUtil.d( "SetupLock <FuncName>: "
                    + deviceCapabilitySetupSetupLock.getFuncName());
            LogUtil.d( "SetupLock <Control>: "
                    + deviceCapabilitySetupSetupLock.isControl());
            LogUtil.d( "SetupLock <Command> GetSetupLock  : "
                    + deviceCapabilitySetupSetupLock.isAvailableGetSetupLock());
            LogUtil.d( "SetupLock <Command> SetSetupLock  : "
                    + deviceCapabilitySetupSetupLock.isAvailableSetSetupLock());
            LogUtil.d( "SetupLock <Command> ver : "
                    + ElementCommandVer.getCommandsVer("GetSetupLock"));
            LogUtil.d( "SetupLock <Command> ver : "
                    + ElementCommandVer.getCommandsVer("SetSetupLock"));

            SetupLock.Lock lock = deviceCapabilitySetupSetupLock.getLock();
            if (lock != null) {
                LogUtil.d( "SetupLock <Lock><DispName>: "
                        + lock.getDispName());
                LogUtil.d( "SetupLock <Lock><FuncName>: "
                        + lock.getFuncName());
                LogUtil.d( "SetupLock <Lock><Control>: "
                        + lock.isControl());
                for (int i = 0; i < lock.getValueList().size(); i++) {
                    LogUtil.d( "SetupLock <Lock> List value <DispName>: "
                            + lock.getListDispNameList().get(i) + ", <CmdNo>: "
                            + String.valueOf(lock.getListCmdNoList().get(i)));
                }
            }
        }

        /* Menu lock */
        MenuLock menuLockSetUpXml = getDeviceCapabilityMenuLock();
        if (menuLockSetUpXml != null) {
            LogUtil.d( "menuLock <DispName>: "
                    + menuLockSetUpXml.getDispName());
            LogUtil.d( "menuLock <FuncName>: "
                    + menuLockSetUpXml.getFuncName());
            LogUtil.d( "menuLock <Control>: "
                    + menuLockSetUpXml.isControl());
            LogUtil.d( "menuLock <Command> GetMenuLock  : "
                    + menuLockSetUpXml.isAvailableGetMenuLock());
            LogUtil.d( "menuLock <Command> ver : "
                    + ElementCommandVer.getCommandsVer("GetMenuLock"));
            // Each menu lock value entry must be non-null, because its display name and command
            // number are read directly.
            for (int i = 0; i < menuLockSetUpXml.getMenuLockValueList().size(); i++) {
                LogUtil.d( "menuLock <menuLock> List value <DispName>:"
                        +  menuLockSetUpXml.getMenuLockValueList().get(i).getDispName()
                        + ", <CmdNo>: "
                        + menuLockSetUpXml.getMenuLockValueList().get(i).getCmdNo());
            }
        }
        BassSync bassSyncSetUpXml = getDeviceCapabilitySetupBassSync();
        if (bassSyncSetUpXml != null) {
            LogUtil.d("BassSync <FuncName>: "
                    + bassSyncSetUpXml.getFuncName());
            LogUtil.d("BassSync <DispName>: "
                    + bassSyncSetUpXml.getDispName());
            LogUtil.d("BassSync <Control>: "
                    + bassSyncSetUpXml.isControl());
            LogUtil.d("BassSync <MinValue>: "
                    + bassSyncSetUpXml.getMinValue());
            LogUtil.d("BassSync <MaxValue>: "
                    + bassSyncSetUpXml.getMaxValue());
            LogUtil.d("BassSync <DefaultValue>: "
                    + bassSyncSetUpXml.getDefaultValue());
            LogUtil.d("BassSync <StepValue>: "
                    + bassSyncSetUpXml.getStepValue());

        }

        // Initialized others
        StatusInfo statusInfo = deviceCapability.getDeviceSetupInfo().getStatusInfo();
        // Each status query flag is copied straight from the matching StatusInfo getter. All of
        // them stay false when the device has no status info section.
        if (statusInfo != null) {
            mStatusInfoControl = statusInfo.isControl();
            mStatusInfoDispName = statusInfo.getDispName();
            mStatusInfoFuncName = statusInfo.getFuncName();
            mIsAvailableGetInputSignal = statusInfo.isAvailableGetInputSignal();
            mIsAvailableGetActiveSpeaker = statusInfo.isAvailableGetActiveSpeaker();
            mIsAvailableGetVideoInfo = statusInfo.isAvailableGetVideoInfo();
            mIsAvailableGetAudioInfo = statusInfo.isAvailableGetAudioInfo();
            mIsAvailableGetAudyssyInfo = statusInfo.isAvailableGetAudyssyInfo();
            mIsAvailableGetDiracLiveInfo = statusInfo.isAvailableGetDiracLiveInfo();
            LogUtil.d("StatusInfo/Control: " + mStatusInfoControl);
        }

        // The all zone stereo control, names and the all zone volume flag are set together, only
        // when the section exists.
        AllZoneStereo allZoneStereo = deviceCapability.getDeviceSetupInfo().getAllZoneStereo();
        if (allZoneStereo != null) {
            mAllZoneStereoControl = allZoneStereo.isControl();
            mAllZoneStereoDispName = allZoneStereo.getDispName();
            mAllZoneStereoFuncName = allZoneStereo.getFuncName();
            mIsAvailableSetAllZoneVolume = allZoneStereo.isAvailableSetAllZoneVolume();
        }

        // The subwoofer and balance ranges and steps are kept as the strings the device gives. No
        // parsing or range check happens here.
        Subwoofer subwoofer = deviceCapability.getDeviceSetupInfo().getSubwoofer();
        if (subwoofer != null) {
            mSubwooferControl = subwoofer.isControl();
            mSubwooferDispName = subwoofer.getDispName();
            mSubwooferFuncName = subwoofer.getFuncName();
            mSubwooferMinRange = subwoofer.getMinRange();
            mSubwooferMaxRange = subwoofer.getMaxRange();
            mSubwooferStep = subwoofer.getStep();
        }

        Balance balance = deviceCapability.getDeviceSetupInfo().getBalance();
        if (balance != null) {
            mBalanceControl = balance.isControl();
            mBalanceDispName = balance.getDispName();
            mBalanceFuncName = balance.getFuncName();
            mBalanceMinRange = balance.getMinRange();
            mBalanceMaxRange = balance.getMaxRange();
            mBalanceStep = balance.getStep();
        }

        // These device-wide flags are read on every call, unlike the optional setup sections
        // above.
        mIsAvailableAllZonePower = deviceCapability.isAvailableAllZonePower();
        mIsAvailableAllZoneMute = deviceCapability.isAvailableAllZoneMute();
        mIsAvailableFavorites = deviceCapability.isAvailableFavorites();
        mIsAvailableFavoriteCall = deviceCapability.isAvailableFavoriteCall();
        mIsAvailableAddToSystemFavorite = deviceCapability.isAvailableAddToSystemFavorites();
        mIsAvailableDeleteSystemFavorite = deviceCapability.isAvailableDeleteSystemFavorite();
        mIsAvailableFavoriteStation = deviceCapability.isAvailableFavoriteStation();
        mMaxFavoriteStationNum = deviceCapability.getMaxFavoritesStationNum();
        // The per-zone flag arrays are sized from mZoneCount and start all false. The loop below
        // fills index i only for zones whose capability is found. Arrays from an earlier call are
        // replaced, not reused. Example: a zone count of 3 gives three arrays of length 3, indexed
        // 0 to 2.
        mIsAvailableMuteControl = new boolean[mZoneCount];
        mIsAvailableVolume = new boolean[mZoneCount];
        mIsAvailableChangeUsbPort = new boolean[mZoneCount];
        mIsAvailableClockAdjust = deviceCapability.isAvailableClockAdjust();
        mIsAvailableVideoSelect = deviceCapability.isAvailableVideoSelect();

        // The zone 0 capability is read here a second time only when the first read gave null.
        if ((deviceZoneCapability == null) && (mDevInfo != null)) {
            deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
        }
        if (deviceZoneCapability != null) {
            mHasBdRemoteCode = deviceZoneCapability.hasBdRemoteCode();
            mIsAvailableChangeToneControl = deviceZoneCapability.isAvailableChangeToneControl();
            mIsAvailablePowerControl = deviceZoneCapability.isAvailablePower();
            // getSetupInfo() must be non-null here. It is dereferenced repeatedly below for the
            // filter, noise shaper, DC filter and speaker A/B data.
            mRestorerModeMap = deviceZoneCapability.getSetupInfo().getRestorerModeMap();

            mIsAvailableFilter = deviceZoneCapability.getSetupInfo()
                    .isAvailableFilterControl();
            mIsAvailableNoiseShaper = deviceZoneCapability.getSetupInfo()
                    .isAvailableNoiseShaper();
            mIsAvailableDCFilter = deviceZoneCapability.getSetupInfo()
                    .isAvailableDCFilter();
            // Each of the three status flags is true only when its getter returns exactly 1. A
            // value of 0, a negative value or any other number counts as unavailable.
            mIsAvailableGetStatusFilter = deviceZoneCapability.getSetupInfo()
                    .getFilterControlGetStatus() == 1;
            mIsAvailableGetStatusNoiseShaper = deviceZoneCapability.getSetupInfo()
                    .getNoiseShaperGetStatus() == 1;
            mIsAvailableGetStatusDCFilter = deviceZoneCapability.getSetupInfo()
                    .getDCFilterGetStatus() == 1;

            mFilterList = deviceZoneCapability.getSetupInfo().getFilterList();

            mIsAvailableSpeakerAB = deviceZoneCapability.getSetupInfo()
                    .isAvailableSpeakerABControl();
            // This follows the same rule as the filter status flags: only a value of exactly 1
            // sets it.
            mIsAvailableGetStatusSpeakerAB = deviceZoneCapability.getSetupInfo()
                    .getSpeakerABGetStatus() == 1;
            mSpList = deviceZoneCapability.getSetupInfo().getSpList();

            // This flag comes from the device-wide setup info, yet it is assigned only when a zone
            // 0 capability exists. Without one it keeps its initial false.
            mIsAvailableSetZoneNameDefault = deviceCapability.getDeviceSetupInfo().isAvailableSetZoneNameDefault();
            // max volume value
            mMaxValue = deviceZoneCapability.getMaxValue();
            // The volume step is kept as a float, so steps that are not whole numbers are
            // preserved.
            mVolumeStep = deviceZoneCapability.getVolumeStep();
            // max volume setting
            mIsAvailableMaxVolumeSetting = deviceZoneCapability.isAvailableSetMaxVolume();
            // Volume Range Control
            misAvailableVolumeRangeControl = deviceZoneCapability.isAvailableVolumeRangeControl();

            // The volume parameter list and its default are read only when the zone can set a max
            // volume. Otherwise mMaxVolumeSettingMap is set to null, so readers must handle null.
            // mMaxVolumeDefault is not touched in that branch and keeps its earlier value.
            if (mIsAvailableMaxVolumeSetting) {
                /* VolumeParam Container */
                mMaxVolumeSettingMap = deviceZoneCapability.getVolumeParamList();
                mMaxVolumeDefault = deviceZoneCapability.getMaxVolumeDefault();
            } else {
                mMaxVolumeSettingMap = null;
            }
            // volume range
            mVolumeRelative = deviceZoneCapability.getVolumeRalative();
            // The relative volume settings and volume commands are stored as the objects returned
            // by the zone capability.
            mVolumeCommands = deviceZoneCapability.getVolumeCommands();

            // for QuickSelect
            mMaxQuickSelectNum = deviceZoneCapability.getOperation().getQuickSelect().getMaxQuickSelectNum();
            mSetQuickSelectPOST = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectPost();
            mSetQuickSelectMemory = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectMemory();
            mSetQuickSelectName = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectName();
            mGetQuickSelectName = deviceZoneCapability.getOperation().getQuickSelect().isEnableGetQuickSelectName();

            mIsAvailableSurroundMode = deviceZoneCapability.isAvailableSurroundMode();
            mSurroundTitleName = deviceZoneCapability.getSurroundModeName();
            mRestorerModeTitleName = deviceZoneCapability.getRestorerModeTitleName();
            mSurroundModeGroupMap = deviceZoneCapability.getSurroundModeGroupMap();

            // The operation info taken from zone 0 is used for both the Amplifier and the CD
            // lookups below.
            DeviceZoneOperationInfo deviceZoneOperationInfo = deviceZoneCapability.getOperation();

            // operation XML: Amplifier & CD
            AbstractOperation operationAmplifireInfo = deviceZoneOperationInfo.getOperation("Amplifier");
            // If the lookup returns null or an entry of another operation type, every amplifier
            // field is left untouched. On a first run mIsAvailableAmplifier therefore stays false.
            // On a repeated run, the values set by an earlier run remain.
            if (operationAmplifireInfo != null) {
                if (operationAmplifireInfo instanceof OperationAmplifier) {
                    OperationAmplifier operationAmplifire = (OperationAmplifier) operationAmplifireInfo;

                    mIsAvailableAmplifier = operationAmplifire.isControl();

                    mAmpVolume = operationAmplifire.getVolume();
                    mAmpInputSource = operationAmplifire.getInputSource();
                    mAmpMute = operationAmplifire.getMute();
                    mAmpPower = operationAmplifire.getPower();
                    mAmpDispName = operationAmplifire.getDispName();
                    mAmpCommands = operationAmplifire.getCommands();
                }
            }

            // A null result from the lookup passes the cast and leaves both CD source lists as
            // they were.
            OperationCd operationCd = (OperationCd) deviceZoneOperationInfo
                    .getCdOperation(ElementTag.CdOperation.toString());

            if (operationCd != null) {
                // The two CD lists are parallel: entry n of the display name list belongs to entry
                // n of the command number list.
                mCdInputSourceDispNameList = operationCd.getInputSourceDispNameList();
                mCdInputSourceCmdNoList = operationCd.getInputSourceCmdNoList();
            }

            //init ShortcutInfo
            mSetupListPattern.clear();
            // Each per-zone list is emptied before it is rebuilt. A repeated call to initialize
            // therefore replaces the zone entries instead of appending a second set after the
            // first.
            mShortcutSetup.clear();
            mShortcutOperation.clear();
            mShortcutQuickSelect.clear();
            mShortcutSource.clear();
            mShortcutSourceShortcut.clear();
            netUsbControls.clear();

            // This runs once per zone. For each index i, the six per-zone lists each get a new
            // empty entry before createShortcutList is called with i, so the lists at index i
            // already exist when that call runs. List index and zone number stay aligned. With a
            // zone count of 0 the loop does nothing and every list stays empty.
            for (int i = 0; i < mZoneCount; i++) {
                mSetupListPattern.add(new ArrayList<>());
                mShortcutSetup.add(new ArrayList<ShortcutInfo>());
                mShortcutOperation.add(new ArrayList<ShortcutInfo>());
                mShortcutQuickSelect.add(new ArrayList<ShortcutInfo>());
                mShortcutSource.add(new ArrayList<ShortcutInfo>());
                mShortcutSourceShortcut.add(new ArrayList<ShortcutInfo>());

                createShortcutList(mDevInfo, mModelType, i);

                DeviceZoneCapability zoneCap = mDevInfo.getDeviceZoneCapability(i);
                // A missing capability for zone i leaves that zone's three flags false and adds
                // nothing to mInputSourceList. From then on, positions in mInputSourceList no
                // longer match zone numbers.
                if (zoneCap != null) {
                    // getInputSource() must return non-null for every zone that has a capability.
                    // The same holds for getNetUsb() two lines below.
                    List<DeviceInputSource.Source> sourceList = zoneCap.getInputSource().getSourceList();
                    mInputSourceList.add(sourceList);

                    mIsAvailableMuteControl[i] = zoneCap.isAvailableMute();
                    mIsAvailableVolume[i] = zoneCap.isAvailableVolume();
                    mIsAvailableChangeUsbPort[i] = zoneCap.getNetUsb().isAvailableChangeUsbPort();
                }
            }

            // createModelType runs after the per-zone loop and before the default shortcut lists
            // are built. refactShortcutMap then receives mModelType as it stands after both calls.
            createModelType();
            createShortcutListDefault();

            // The fixed setup entries are appended after this call, so they follow whatever
            // refactShortcutMap leaves in zone 0's setup list.
            refactShortcutMap(mModelType, context);

            // setup menu entries, added to the first list

            // Dialog Level
            ShortcutInfo shortcutInfo = new ShortcutInfo(null, 1,
                    "Dialog Level", "DialogLevel", 0, 0, 0, 0, true);
            // The fixed setup entries below go only into zone 0's list. This needs at least one
            // zone: with mZoneCount of 0, get(0) throws IndexOutOfBoundsException.
            mShortcutSetup.get(0).add(shortcutInfo);

            // Subwoofer Level
            shortcutInfo = new ShortcutInfo(null, 1,
                    "Subwoofer Level", "SubwooferLevel", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);

            // Tone Control
            shortcutInfo = new ShortcutInfo(null, 1,
                    "Tone Control", "ToneControl", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);

            // Channel_Level TestTone
            shortcutInfo = new ShortcutInfo(null, 1,
                    "Channel Level", "ChannelLevel", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);

            // Network Information
            shortcutInfo = new ShortcutInfo(null, 1,
                    "NetworkInfo", "NetworkInformation", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);
            // Eco Mode Info
            shortcutInfo = new ShortcutInfo(null, 1,
                    "EcoMode", "EcoMode", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);

            // Picture Mode Info
            shortcutInfo = new ShortcutInfo(null, 1,
                    "PictureMode", "PictureMode", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);

            // Hdmi Setup Menu
            shortcutInfo = new ShortcutInfo(null, 1,
                    "Hdmi Setup", "HdmiSetup", 0, 0, 0, 0, true);
            mShortcutSetup.get(0).add(shortcutInfo);
        }
    }

}
