package com.zendanor.remoteapp.service;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceSurroundMode;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one renderer's identity, its discovery scheme and its capability flags. Every boolean flag
 * starts false, and every object field starts null or empty until it is set.
 */
public class RendererInfo {

    /**
     * How the renderer was found. Each scheme carries a fixed int, and valueOf(int) maps that int
     * back, so changing a number changes how stored values are read.
     */
    public static enum DiscoveryScheme {
        UNKNOWN(-1), LEGACY_STACK(0), SDK(1), BONJOUR(2);

        private int mValue;

        DiscoveryScheme(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Walks all constants in order and returns the first whose value matches. Any int with no
         * match, such as 7, gives UNKNOWN instead of throwing; the built-in valueOf(String) still
         * throws on an unknown name.
         */
        static DiscoveryScheme valueOf(int value) {
            for (DiscoveryScheme scheme : DiscoveryScheme.values()) {
                if (scheme.getValue() == value) {
                    return scheme;
                }
            }
            return UNKNOWN;
        }

    };

    /**
     * -1 marks a brand outside the listed codes.
     */
    public static final int BRAND_CODE_OTHER = -1;
    public static final int BRAND_CODE_DENON = 0;
    public static final int BRAND_CODE_MARANTZ = 1;
    public static final int BRAND_CODE_MC_INTOSH = 2;
    public static final int BRAND_CODE_D_AND_M_PRO = 3;
    public static final int BRAND_CODE_RESERVED = 4;

    /**
     * Six lower-case hex digits with no separators. A MAC address must be in the same form to
     * match by prefix.
     */
    public static final String MACADDRESS_PREFIX_DENON = "0005cd";
    public static final String MACADDRESS_PREFIX_MARANTZ = "000678";

    public static final int MODEL_TYPE_THIRD_PARTY = 0;
    /**
     * Demo model types are negative, so they never equal MODEL_TYPE_THIRD_PARTY (0).
     */
    public static final int MODEL_TYPE_DEMO_AVR = -1;
    public static final int MODEL_TYPE_DEMO_MINI_SYSTEM = -2;
    public static final int MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER = -3;

    /**
     * INDUCING_EUR and INDUCING_EU2 share the value 2. A comparison against either matches the
     * same devices, and a switch can use only one of them as a case label.
     */
    public static final int INDUCING_EUR = 2;
    public static final int INDUCING_USA = 1;
    public static final int INDUCING_EU2 = 2;
    public static final int INDUCING_E2A = 3;
    public static final int INDUCING_JPN = 4;
    public static final int INDUCING_CHI = 5;
    public static final int INDUCING_RESERVED = 6;
    public static final int INDUCING_USA_DERI = 7;
    public static final int INDUCING_CHI_DERI = 8;
    public static final int INDUCING_EUR_DERI = 9;

    public static final int CLOCK_ADJUST_TYPE_12 = 0;
    public static final int CLOCK_ADJUST_TYPE_24 = 1;

    public static final int DEVICE_COLOR_COLOR0 = 0;
    public static final int DEVICE_COLOR_COLOR1 = 1;

    public static final int PRODUCT_CATEGORY_AVR = 1;
    public static final int PRODUCT_CATEGORY_SYSTEM = 2;
    public static final int PRODUCT_CATEGORY_ACCESSORIES = 3;
    public static final int PRODUCT_CATEGORY_TUNER = 4;
    public static final int PRODUCT_CATEGORY_DISC = 5;
    public static final int PRODUCT_CATEGORY_IPOD_SPEAKER = 6;
    public static final int PRODUCT_CATEGORY_STEREO_RECEIVER = 7;
    public static final int PRODUCT_CATEGORY_RESERVED = 8;
    /**
     * These private categories start at 100, above the public range of 1 to 8, and are not exposed
     * to callers.
     */
    private static final int PRODUCT_CATEGORY_AUDIO = 100;
    private static final int PRODUCT_CATEGORY_AVR_DEMO = 101;
    private static final int PRODUCT_CATEGORY_SYSTEM_DEMO = 102;
    private static final int PRODUCT_CATEGORY_AUDIO_DEMO = 200;

    public static final int PRODUCT_SUBCATEGORY_SYSTEM = 0;
    public static final int PRODUCT_SUBCATEGORY_HIFI = 1;

    public static final int CONTROL_NON_COMPLIANT = 0;
    public static final int CONTROL_11MODEL_COMPLIANT = 1;
    public static final int CONTROL_12MODEL_COMPLIANT = 2;

    public static final int PARTY_MODE_VER_NON_SUPPORT = 0;
    public static final int PARTY_MODE_VER_BEFORE_13 = 1;
    public static final int PARTY_MODE_VER_AFTER_13 = 2;

    public static final int PRIORITY_HIGH = 6;

    public static final int ZONE_NUMBER_MAIN_ZONE = 0;
    public static final int ZONE_NUMBER_ZONE_2 = 1;
    public static final int ZONE_NUMBER_ZONE_3 = 2;
    public static final int ZONE_NUMBER_ZONE_4 = 3;
    public static final int ZONE_NUMBER_RESERVED = 4;

    /**
     * Compile-time switches. A branch guarded by one of them is fixed when the code is built and
     * cannot change at run time.
     */
    private static final boolean SUPPORT_DEMO_MEDIA_SERVER = true;

    private static final boolean SUPPORT_FY10_FY11 = false;

    private static final boolean SUPPORT_SPECIFIC_MANUFACTURER = false;

    /**
     * This and the other static finals declared without an initializer must each be assigned
     * exactly once while the class initializes.
     */
    private static final ArrayList<String> sNOT_SUPPORT_MANUFACTURERS;

    /**
     * A set, used only for membership. The order of the model names is not kept.
     */
    private static final HashSet<String> sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES = new HashSet<>();

    /**
     * These are not final, so any code may reassign them. Until assigned they read 0, the same as
     * MODEL_TYPE_THIRD_PARTY.
     */
    public static int MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER;
    public static int MODEL_TYPE_MARANTZ_MINI_SYSTEM;
    public static int MODEL_TYPE_MARANTZ_AVR;
    public static int MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER;
    public static int MODEL_TYPE_DENON_MINI_SYSTEM;
    public static int MODEL_TYPE_DENON_AVR;

    public static final Map<String, Integer> sHasNoProductSubCategorySystemModelMap;

    public static final Map<String, Integer> sHasNoProductSubCategoryHiFiModelMap;

    private static final Map<Integer, Integer> sModelMap;

    private static final Map<String, Integer> sDenonMap;

    private static final Map<String, Integer> sMarantzMap;

    private boolean mIsBonjour = false;
    private DiscoveryScheme mDiscoveryScheme = DiscoveryScheme.UNKNOWN;

    private DeviceInformation mDevInfo;
    /**
     * Null until set. It is indexed per zone, so readers must handle both null and a short array.
     */
    private boolean[] mIsAvailableVolume = null;
    private boolean mIsExpired = false;
    private int mPriority = 0;
    boolean mIsSetToRestorer = false;
    boolean mIsAvailablePhoto = false;
    boolean mHasSleepTimer = false;
    boolean mHasAllZoneSleepTimer = false;
    boolean mIsAvailableAmplifier = false;
    boolean mIsAvailableAmpPower = false;
    boolean mIsAvailableFilter = false;
    boolean mIsAvailableNoiseShaper = false;
    boolean mIsAvailableDCFilter = false;
    boolean mIsAvailableGetStatusFilter = false;
    boolean mIsAvailableGetStatusNoiseShaper = false;
    boolean mIsAvailableGetStatusDCFilter = false;
    boolean mIsAvailableSpeakerAB = false;
    boolean mIsAvailableVariableOut = false;
    boolean mIsAvailableFixedVolumeLimit = false;
    boolean mIsAvailableGetStatusSpeakerAB = false;
    boolean mIsAvailableSetZoneNameDefault = false;
    private boolean mIsAvailableNetLink = false;
    private boolean mIsAvailableClockAdjust = false;
    private boolean mIsAvailableWakeUpTimer = false;
    private boolean mIsAvailablePartyMode = false;
    private boolean mIsAvailableBatteryMode = false;
    private boolean mIsAvailableDeviceColor = false;
    ArrayList<String> mLanguageList = null;
    private boolean mIsAvailableAllZonePower = false;
    private boolean mIsAvailableAllZoneMute = false;
    private boolean mIsAvailableFavorites = false;
    private boolean mIsAvailableFavoriteCall = false;
    private boolean mIsAvailableAddToSystemFavorite = false;
    private boolean mIsAvailableDeleteSystemFavorite = false;
    private boolean mIsAvailableFavoriteStation = false;
    private boolean mIsAvailableMaxVolumeSetting = false;
    private boolean misAvailableVolumeRangeControl = false;
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeSettingMap = null;
    private boolean mIsAvailableChangeToneControl = false;
    private boolean mIsSetCheckUpdateAvailable;
    private int mMaxQuickSelectNum = 0;
    private boolean mSetQuickSelectPOST = false;
    private boolean mSetQuickSelectMemory = false;
    private boolean mSetQuickSelectName = false;
    private boolean mGetQuickSelectName = false;
    private boolean mIsAvailablevTuner = false;
    private boolean mIsAvailableGetActiveSpeaker;
    private boolean mIsAvailableGetAudioInfo;
    private boolean mIsAvailableGetVideoInfo;
    private boolean mIsAvailableVideoSelect;
    private boolean mIsAvailableGetAudyssyInfo;
    private boolean mIsAvailableEnhancer;
    private boolean mIsAvailableSurroundMode;
    private boolean mIsAvailableGetDiracLiveInfo;
    private boolean mIsAvailableGetInputSignal;
    private boolean mIsAvailablePowerControl = false;
    private boolean mIsAvailableSetAllZoneVolume;
    /**
     * Null until set, like mIsAvailableVolume.
     */
    private boolean[] mIsAvailableMuteControl = null;
    private boolean[] mIsAvailableChangeUsbPort;

    private int mControlZone = 1;

    /**
     * A LinkedHashMap, so surround groups iterate in the order they were inserted.
     */
    private Map<String, List<DeviceSurroundMode.ModeInfo>> mSurroundModeGroupMap = new LinkedHashMap<String, List<DeviceSurroundMode.ModeInfo>>();
    private List<ArrayList<ShortcutInfo>> mSetupListPattern = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
    private List<ArrayList<ShortcutInfo>> mShortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();
    private List<ShortcutInfo> mShortcutSurround = new ArrayList<ShortcutInfo>();
    private List<ShortcutInfo> mDefaultShortcut = new ArrayList<ShortcutInfo>();
    /**
     * The sort order for each shortcut list is fixed when the class loads, and it is shared by
     * every instance.
     */
    private static final String[] sort_array_setup;
    private static final String[] sort_array_operation;
    private static final String[] sort_array_quicksel;
    private static final String[] sort_array_source;
    private static final String[] sort_array_surround;
    private boolean mAvailableGetSlideshow;
    private boolean mAvailableGetChannlIndicators;
    private boolean mAvailableGetDimmer;
    private boolean mAvailableGetSlideshowInterval;
    private boolean mAvailableSetSlideshow;
    private boolean mAvailableSetChannlIndicators;
    private boolean mAvailableSetDimmer;
    private boolean mAvailableSetSlideshowInterval;
    /**
     * These lists start empty rather than null, so callers can iterate them before they are
     * filled.
     */
    private List<Boolean> netUsbControls = new ArrayList<Boolean>();
    private List<List<DeviceInputSource.Source>> mInputSourceList = new ArrayList<List<DeviceInputSource.Source>>();
    private Map<String, String> mRestorerModeMap = new HashMap<String, String>();
    private boolean mIsConnectingBT = false;
    private boolean mIsDisconnectingBT = false;

    private List<DeviceCapability.SourceInfo> mAlarmSourceList;
    private int mAlarmType;

    private boolean isSteroReceiverModel;
    private boolean mAllZoneStereoControl;
    private String mAllZoneStereoDispName;
    private String mAllZoneStereoFuncName;
    OperationAmplifier.AmplifierCommands mAmpCommands;
    String mAmpDispName;
    OperationAmplifier.InputSource mAmpInputSource;
    OperationAmplifier.Mute mAmpMute;
    OperationAmplifier.Power mAmpPower;
    OperationAmplifier.Volume mAmpVolume;
    private boolean mAutoSetupMenuOffControl;
    private boolean mBalanceControl;
    private String mBalanceDispName;
    private String mBalanceFuncName;
    private String mBalanceMaxRange;
    private String mBalanceMinRange;
    private String mBalanceStep;
    private List<Integer> mCdInputSourceCmdNoList;
    private List<String> mCdInputSourceDispNameList;
    private boolean mChIndControl;
    private String mChIndDispName;
    private List<Integer> mChIndValueCmdNoList;
    private List<String> mChIndValueDispNameList;
    private int mClockAdjustType;
    private int mCursorType;
    private String mDefaultFriendlyNameName;
    private int mDeviceColor;
    private boolean mDimmerControl;
    private String mDimmerDispName;
    private List<Integer> mDimmerValueCmdNoList;
    private List<String> mDimmerValueDispNameList;
    List<AudioFilter.Filter> mFilterList;
    private boolean mFirmwareUpdateControl;
    private boolean mFrontDisplayControl;
    private String mFrontDisplayDispName;
    private String mFrontDisplayFuncName;
    private boolean mHasBdRemoteCode;
    private boolean mHasNetPreset;
    private String mManualModelName;
    private int mMaxFavoriteStationNum;
    private int mMaxValue;
    private String mMaxVolumeDefault;
    private int mModelType;
    private int mPartyModeVer;
    private int mProductSubCategory;
    private String mRestorerModeTitleName;
    private boolean mSlideshowControl;
    private String mSlideshowDispName;
    private String mSlideshowFuncName;
    private boolean mSlideshowIntervalControl;
    private String mSlideshowIntervalDispName;
    private String mSlideshowIntervalFuncName;
    private List<String> mSlideshowIntervalValueList;
    private boolean mSoundModeControl;
    List<SpeakerAB.Sp> mSpList;
    private boolean mStatusInfoControl;
    private String mStatusInfoDispName;
    private String mStatusInfoFuncName;
    private boolean mSubwooferControl;
    private String mSubwooferDispName;
    private String mSubwooferFuncName;
    private String mSubwooferMaxRange;
    private String mSubwooferMinRange;
    private String mSubwooferStep;
    private String mSurroundTitleName;
    private String mUpgradeVersion;
    private DeviceZoneCapability.VolumeCommands mVolumeCommands;
    private DeviceZoneCapability.VolumeRelative mVolumeRelative;
    private float mVolumeStep;
    private String mWakeUpTimer;
    private int mZoneCount;

    private String mUdn;
    private String mFriendlyName;
    private String mDescriptionModelName;
    private String mManufacturer;
    private int mApiVersion;
    private boolean mIsAlive;
    private boolean mHasDetail;
    private int mBrandCode;
    private String mFirmwareVersion;
    private String mOriginalModelName;
    private String mModelName;
    private String mModelNameDemo;
    private int mInducing;
    private String mDeviceInfoXml;
    private int mProductCategory;
    private String mIpAddress;
    private String mMacAddress;
    private String mLocation;
    private int mControlJudge;
    private String mProtocolSupport;
    /**
     * Volatile, so a write from one thread is seen by reads on other threads. No other field here
     * has that guarantee.
     */
    private volatile boolean mIsLegoAvr;
    private boolean mIsAvailableSeek;
    private boolean mIsAvailablePause;
}
