/*
 * Holds what the app knows about one discovered renderer: its identity from discovery, a model
 * type derived from brand and category, and the capability flags and shortcut lists read from its
 * device XML. The constructor stores the discovery data and, for API 200 and above, derives a
 * first model type. doParseXmls then builds a DeviceInformation from local, demo or received XML
 * and calls initialize, which copies flags and builds per-zone shortcut lists through
 * createShortcutList, createShortcutInfo, createShortcutListDefault and refactShortcutMap. Most
 * getters either return those cached fields or walk mDevInfo on demand, so many of them need
 * doParseXmls to have run first. Zone arguments of the public methods are 1-based while the
 * internal per-zone lists are 0-based. Native calls supply the Web API port and, when no local
 * rule decides it, whether the device is a LEGO AVR.
 */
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
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.PresetShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SystemFavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import android.content.Context;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import java.io.IOException;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneOperationInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupDialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import java.util.Set;
import android.util.SparseArray;
import com.zendanor.remoteapp.service.deviceinfo.AutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.BassSync;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.ChannelLevelMonitoring;
import com.zendanor.remoteapp.service.deviceinfo.DRCSetup;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.DiracLiveFilterXML;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.deviceinfo.StationOrderSetup;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.deviceinfo.AbstractOperation;
import com.zendanor.remoteapp.service.deviceinfo.AllZoneStereo;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.deviceinfo.AutoSetupMenuOff;
import com.zendanor.remoteapp.service.deviceinfo.Balance;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.Slideshow;
import com.zendanor.remoteapp.service.deviceinfo.SoundMode;
import com.zendanor.remoteapp.service.deviceinfo.StatusInfo;
import com.zendanor.remoteapp.service.deviceinfo.Subwoofer;
import com.zendanor.remoteapp.service.deviceinfo.AbstractNetUsb;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.LocalMusicShortcutInfo;
import java.util.Iterator;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneNetUsbInfo;
import com.zendanor.remoteapp.service.deviceinfo.FavoriteStation;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;
import com.zendanor.remoteapp.service.deviceinfo.OperationBd;
import com.zendanor.remoteapp.service.deviceinfo.OperationDock;
import com.zendanor.remoteapp.service.deviceinfo.OperationFavorite;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.shortcutinfo.AlarmShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.AmplifierShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.AudioFilterShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.CdOperationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.CursorShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.DialogEnhancerShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.FavoriteStationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.RestorerModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SleepTimerShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SpeakerABShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SurroundModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ToneControlShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.SystemFavoriteInfo;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationValiableOut;
import com.zendanor.remoteapp.service.deviceinfo.StaticDeviceXML;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RendererInfo {

    /**
     * Route by which the renderer was discovered, each with the int code that the constructor and
     * setDiscoveryScheme receive. inferLegoAvr treats BONJOUR and SDK alike and gives false for
     * the other two.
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
         * Linear search over the four constants that overloads the generated valueOf(String). Any
         * code with no match gives UNKNOWN instead of an exception: 2 gives BONJOUR, 5 gives
         * UNKNOWN.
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
     * Brand codes as stored in mBrandCode. createModelType uses the brand as the thousands part of
     * the sModelMap key, so brand 1 with category 1 looks up 1001.
     */
    public static final int BRAND_CODE_OTHER = -1;
    public static final int BRAND_CODE_DENON = 0;
    public static final int BRAND_CODE_MARANTZ = 1;
    public static final int BRAND_CODE_MC_INTOSH = 2;
    public static final int BRAND_CODE_D_AND_M_PRO = 3;
    public static final int BRAND_CODE_RESERVED = 4;

    public static final String MACADDRESS_PREFIX_DENON = "0005cd";
    public static final String MACADDRESS_PREFIX_MARANTZ = "000678";

    /**
     * Non-positive model types. Zero marks any brand and category pair that sModelMap does not
     * hold, and the three negative values are the demo types, which isDemoNotSupport recognises by
     * modelType < 0.
     */
    public static final int MODEL_TYPE_THIRD_PARTY = 0;
    public static final int MODEL_TYPE_DEMO_AVR = -1;
    public static final int MODEL_TYPE_DEMO_MINI_SYSTEM = -2;
    public static final int MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER = -3;

    /**
     * Region codes kept in mInducing. INDUCING_EUR and INDUCING_EU2 share the value 2, so they
     * cannot be told apart once stored, and the switch in getInducing can list only one of them as
     * a case.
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

    /**
     * Product categories as reported by the device. The private values from 100 up are produced
     * only by createModelType: a system without volume becomes 100, and a demo device adds 100,
     * turning 1, 2 and 100 into 101, 102 and 200.
     */
    public static final int PRODUCT_CATEGORY_AVR = 1;
    public static final int PRODUCT_CATEGORY_SYSTEM = 2;
    public static final int PRODUCT_CATEGORY_ACCESSORIES = 3;
    public static final int PRODUCT_CATEGORY_TUNER = 4;
    public static final int PRODUCT_CATEGORY_DISC = 5;
    public static final int PRODUCT_CATEGORY_IPOD_SPEAKER = 6;
    public static final int PRODUCT_CATEGORY_STEREO_RECEIVER = 7;
    public static final int PRODUCT_CATEGORY_RESERVED = 8;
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

    /**
     * 0-based zone numbers, matching the index of the internal per-zone lists. Public methods that
     * take a zone or zoneKey expect these plus one, so the main zone is passed as 1.
     */
    public static final int ZONE_NUMBER_MAIN_ZONE = 0;
    public static final int ZONE_NUMBER_ZONE_2 = 1;
    public static final int ZONE_NUMBER_ZONE_3 = 2;
    public static final int ZONE_NUMBER_ZONE_4 = 3;
    public static final int ZONE_NUMBER_RESERVED = 4;

    private static final boolean SUPPORT_DEMO_MEDIA_SERVER = true;

    private static final boolean SUPPORT_FY10_FY11 = false;

    private static final boolean SUPPORT_SPECIFIC_MANUFACTURER = false;










    boolean mIsSetToRestorer = false;
    boolean mIsAvailableAmpPower = false;


    private boolean mAvailableGetSlideshow;
    private boolean mAvailableGetChannlIndicators;
    private boolean mAvailableSetSlideshow;
    private boolean mAvailableSetChannlIndicators;


    private boolean mChIndControl;
    private String mChIndDispName;
    private List<Integer> mChIndValueCmdNoList;
    private List<String> mChIndValueDispNameList;
    private String mSlideshowDispName;
    private String mSlideshowFuncName;



    private String mUdn;
    private String mFriendlyName;
    private String mDescriptionModelName;
    private String mManufacturer;
    private boolean mIsAlive;
    private String mMacAddress;
    private String mLocation;
    private String mDeviceInfoXml;
    /**
     * Brand from discovery, or BRAND_CODE_OTHER after the API-100 downgrade in the constructor.
     * initialize later replaces it with the brand read from the parsed XML.
     */
    private int mBrandCode;
    /**
     * API version from discovery. It selects the parse path in doParseXmls: 100 means local XML,
     * 999 the demo XML, and 200 or more the XML held in mDeviceInfoXml. The constructor turns a
     * detailed 100 into 0, which parses nothing.
     */
    private int mApiVersion;
    /**
     * Model name as given at discovery. Unlike mModelName, initialize does not overwrite it with
     * the XML's model name.
     */
    private String mOriginalModelName;
    private String mModelName;
    /**
     * Key for the demo base XML. It is the model name when the API version is 999, the empty
     * string for other versions from 200, and null when the constructor got no detail.
     */
    private String mModelNameDemo;
    /**
     * Category from discovery, replaced by the XML's value in initialize. createModelType stores
     * PRODUCT_CATEGORY_AVR here in place of a stereo-receiver category, and isTypeAvReceiver reads
     * this field.
     */
    private int mProductCategory;
    private int mProductSubCategory;
    private boolean mHasDetail;
    /**
     * Region code. The constructor sets INDUCING_USA for API 200 and above, and initialize
     * replaces it with the region from the XML. For API 100 it selects the region overlay XML.
     */
    private int mInducing;
    private String mProtocolSupport;
    /**
     * Copy of mApiVersion taken after the constructor's downgrade, so a detailed API-100 device
     * reports 0 here as well.
     */
    private int mControlJudge;
    /**
     * Result of the last createModelType run: a brand type copied from RemoteApp,
     * MODEL_TYPE_THIRD_PARTY for unknown pairs, or a negative demo type. It stays 0 until
     * createModelType runs.
     */
    private int mModelType;
    private String mFirmwareVersion;
    private String mUpgradeVersion;
    private int mPriority = 0;
    private String mDefaultFriendlyNameName;
    private String mManualModelName;

    private boolean mIsAvailablevTuner = false;
    private boolean mIsAvailableSeek;
    private boolean mIsAvailablePause;

    private boolean mIsBonjour = false;
    private boolean isSteroReceiverModel;

    /**
     * volatile, so a value written by setLegoAvrInDb on one thread is seen by readers on other
     * threads without further locking.
     */
    private volatile boolean mIsLegoAvr;

    private static final HashSet<String> sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES;
    private static final ArrayList<String> sNOT_SUPPORT_MANUFACTURERS;

    /**
     * Starts as UNKNOWN and is set from the int code by the full constructor or by
     * setDiscoveryScheme.
     */
    private DiscoveryScheme mDiscoveryScheme = DiscoveryScheme.UNKNOWN;

    static{
        // Description model names rejected by isSupportedCheckWithFY10FY11DescriptionModelName.
        // HashSet.contains is an exact, case-sensitive match, so the entries that begin with an
        // asterisk only match a description name that itself contains the asterisk.
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES = new HashSet< String >();
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-991");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-1912");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-2112");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-2312");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-3311");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-3312");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-4311");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("AVR-A100");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("*AV7005");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("NR1602");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("SR5006");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("SR6006");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("*SR7005");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("DNP-720");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("RCD-N7");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("M-CR603");
        sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.add("NA7004");

        // Manufacturer fragments rejected by isSupportedCheckWithManufacturer. The match is a
        // lower-case substring test, so any manufacturer string that contains an entry, in any
        // letter case, is treated as unsupported.
        sNOT_SUPPORT_MANUFACTURERS = new ArrayList< String >();
        sNOT_SUPPORT_MANUFACTURERS.add("sonos");
    }

    /**
     * Non-final copies of model-type constants defined in RemoteApp, read once when this class is
     * initialised. sModelMap below stores these values. Static initialisers run in textual order,
     * so these fields are already set when that block runs.
     */
    public static int MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = RemoteApp.MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER;
    public static int MODEL_TYPE_MARANTZ_MINI_SYSTEM = RemoteApp.MODEL_TYPE_MARANTZ_MINI_SYSTEM;
    public static int MODEL_TYPE_MARANTZ_AVR = RemoteApp.MODEL_TYPE_MARANTZ_AVR;
    public static int MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = RemoteApp.MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER;
    public static int MODEL_TYPE_DENON_MINI_SYSTEM = RemoteApp.MODEL_TYPE_DENON_MINI_SYSTEM;
    public static int MODEL_TYPE_DENON_AVR = RemoteApp.MODEL_TYPE_DENON_AVR;

    /**
     * System models that report no product subcategory
     */
    public static final Map< String, Integer > sHasNoProductSubCategorySystemModelMap;
    static
    {
        sHasNoProductSubCategorySystemModelMap = new HashMap< String, Integer >();
        sHasNoProductSubCategorySystemModelMap.put("M-CR510", 0);
        sHasNoProductSubCategorySystemModelMap.put("M-CR610", 0);
    };

    /**
     * HiFi models that report no product subcategory
     */
    public static final Map< String, Integer > sHasNoProductSubCategoryHiFiModelMap;
    static
    {
        sHasNoProductSubCategoryHiFiModelMap = new HashMap< String, Integer >();
        sHasNoProductSubCategoryHiFiModelMap.put("NA-11S1", 0);
    };

    /**
     * Model type by (brand code * 1000 + product category)
     */
    private static final Map< Integer, Integer > sModelMap;
    static
    {
        sModelMap = new HashMap< Integer, Integer >();

        // Brand 0 rows. Categories 1 and 7 give the AVR type, 2 the mini system and 100 the
        // network player. Keys from 1000 to 1999 are the same categories for brand 1.
        sModelMap.put(    1,        MODEL_TYPE_DENON_AVR);
        sModelMap.put(    7,        MODEL_TYPE_DENON_AVR);
        sModelMap.put(    2,        MODEL_TYPE_DENON_MINI_SYSTEM);
        sModelMap.put(    100,    MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER);

        sModelMap.put(    1001,    MODEL_TYPE_MARANTZ_AVR);
        sModelMap.put(    1007,    MODEL_TYPE_MARANTZ_AVR);
        sModelMap.put(    1002,    MODEL_TYPE_MARANTZ_MINI_SYSTEM);
        sModelMap.put(    1100,    MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER);

        // Demo rows. A demo device adds 100 to its category, so AVR 1 becomes 101, system 2
        // becomes 102 and network player 100 becomes 200. Brand 1 demos land on 1101, 1102 and
        // 1200.
        sModelMap.put(    101,    MODEL_TYPE_DEMO_AVR);
        sModelMap.put(    102,    MODEL_TYPE_DEMO_MINI_SYSTEM);
        sModelMap.put(    200,    MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER);

        sModelMap.put(    1101,    MODEL_TYPE_DEMO_AVR);
        sModelMap.put(    1102,    MODEL_TYPE_DEMO_MINI_SYSTEM);
        sModelMap.put(    1200,    MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER);
    }

    private static final Map< String, Integer > sDenonMap;
    private static final Map< String, Integer > sMarantzMap;
    static
    {
        sDenonMap = new HashMap< String, Integer >();

        sDenonMap.put("AVR-3311",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-4311",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-991",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-A100",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-1912",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-2112",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-2312",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("AVR-3312",        PRODUCT_CATEGORY_AVR);
        sDenonMap.put("RCD-N7",            PRODUCT_CATEGORY_SYSTEM);
        sDenonMap.put("DNP-720",        PRODUCT_CATEGORY_AUDIO);
        sDenonMap.put("AV Receiver DENON",        PRODUCT_CATEGORY_AVR_DEMO);
        sDenonMap.put("Mini System DENON",        PRODUCT_CATEGORY_SYSTEM_DEMO);
        sDenonMap.put("Network Audio Player DENON",    PRODUCT_CATEGORY_AUDIO_DEMO);
    }

    static
    {
        sMarantzMap = new HashMap< String, Integer >();

        sMarantzMap.put("AV7005",        PRODUCT_CATEGORY_AVR);
        sMarantzMap.put("NR1602",        PRODUCT_CATEGORY_AVR);
        sMarantzMap.put("SR7005",        PRODUCT_CATEGORY_AVR);
        sMarantzMap.put("SR6006",        PRODUCT_CATEGORY_AVR);
        sMarantzMap.put("SR5006",        PRODUCT_CATEGORY_AVR);

        sMarantzMap.put("M-CR603",        PRODUCT_CATEGORY_SYSTEM);
        sMarantzMap.put("NA7004",        PRODUCT_CATEGORY_AUDIO);
        sMarantzMap.put("AV Receiver Marantz",    PRODUCT_CATEGORY_AVR_DEMO);
        sMarantzMap.put("Mini System Marantz",    PRODUCT_CATEGORY_SYSTEM_DEMO);
        sMarantzMap.put("Network Audio Player Marantz", PRODUCT_CATEGORY_AUDIO_DEMO);
    }

    /**
     * Orders used by sortShortcutLists, matched case-insensitively against each shortcut's display
     * name. A shortcut whose name is missing from its array is dropped from the sorted list, and
     * only the first shortcut with a given name is kept.
     */
    private static final String sort_array_setup[] = {"M-DAX", "RESTORER", "SleepTimer", "Clock", "TONE CONTROL", "Speaker A/B"};
    private static final String sort_array_operation[] = {"Cursor", "Clock", "Favorites", "Preset1", "Preset2", "Preset3"};
    private static final String sort_array_quicksel[] = {"Quick Select1", "Quick Select2", "Quick Select3", "Quick Select4"};
    /**
     * This one order is applied to both mShortcutSource and mShortcutSourceShortcut. A
     * source-shortcut entry whose display name is a surround-mode name such as STEREO is therefore
     * kept and placed after all the sources.
     */
    private static final String sort_array_source[] = {"SOURCE", "BD", "DVD", "TV", "SAT/CBL",
                                                        "SAT", "DVR", "VCR", "DOCK",
                                                        "GAME", "GAME1", "GAME2",
                                                        "V.AUX", "AUX", "AUX1", "AUX2", "AUX3", "AUX4(OPT)", "Portable In",
                                                        "D.IN(USB)", "D.IN(COAXIAL)", "D.IN(OPTICAL)", "M-XPort",
                                                        "PHONO", "CD", "CDR", "TUNER", "HD Radio", "SIRIUS",
                                                        "USB/iPod", "iPod/USB",
                                                        "NET/USB", "Favorites", "Internet Radio",
                                                        "Preset1", "Preset2", "Preset3",
                                                        "Media Server", "Music Server", "USB", "iPod", "Flickr",
                                                        "Last.fm", "Napster", "Pandora", "Rhapsody",
                                                        "DIRECT", "STEREO",
                                                        "PURE DIRECT",
                                                        "DOLBY DIGITAL",
                                                        "DTS SURROUND",
                                                        "MULTI CH STEREO",
                                                        "WIDE SCREEN",
                                                        "ROCK ARENA",
                                                        "JAZZ CLUB",
                                                        "CLASSIC CONCERT",
                                                        "MONO MOVIE",
                                                        "VIDEO GAME",
                                                        "MATRIX",
                                                        "VIRTUAL",
                                                        "SUPER STADIUM",
                                                        "NEURAL",
                                                        "DOLBY VS",
                                                        "AUTO"};
    /**
     * Order for the single mShortcutSurround list, which is not split by zone. Names beyond the
     * first part of the source order, such as MOVIE, MUSIC and GAME, appear only here.
     */
    private static final String sort_array_surround[] = {"DIRECT", "STEREO",
                                                        "PURE DIRECT",
                                                        "DOLBY DIGITAL",
                                                        "DTS SURROUND",
                                                        "MULTI CH STEREO",
                                                        "WIDE SCREEN",
                                                        "ROCK ARENA",
                                                        "JAZZ CLUB",
                                                        "CLASSIC CONCERT",
                                                        "MONO MOVIE",
                                                        "VIDEO GAME",
                                                        "MATRIX",
                                                        "VIRTUAL",
                                                        "SUPER STADIUM",
                                                        "NEURAL",
                                                        "DOLBY VS",
                                                        "AUTO",
                                                        "MOVIE",
                                                        "MUSIC",
                                                        "GAME"};

    /**
     * Leaves every field at its default: API version 0, model type 0 and no mDevInfo. doParseXmls
     * then returns without parsing, and getters that dereference mDevInfo cannot be used on such
     * an object.
     */
    public RendererInfo()
    {
    }

    /**
     * Records the discovery data. With detail, API 100 is downgraded to 0 with brand OTHER, while
     * API 200 or more stores the model names, sets the region to USA and enables vTuner presets.
     * The model type is derived only when the brand is known and the category is not -1; otherwise
     * it stays 0. Without detail the model names stay null and the API version is kept as given.
     * discoverySheme is the DiscoveryScheme code, and the LEGO AVR flag is inferred from it.
     */
    public RendererInfo(final String udn, final String friendlyName, final String descriptionModelName,
            final String manufacturer,final String model, final int apiVersion, final String ipAddress, final String macAddress,
            final String location, final String deviceInfoXml, String firmwareVersion, int majorBrandCode, int category, final boolean isAlive,final boolean hasDetail, final boolean isBonjour, int discoverySheme)
    {

        mUdn = udn;
        LogUtil.d("[CORE-1924]...RendererInfo>>mUdn>>" + mUdn);
        mFriendlyName = friendlyName;
        mDescriptionModelName = descriptionModelName;
        mManufacturer = manufacturer;
        mApiVersion = apiVersion;
        mIsAlive = isAlive;
        mHasDetail = hasDetail;
        mBrandCode = majorBrandCode;
        mFirmwareVersion = firmwareVersion;
        if (hasDetail)
        {
            // Example: apiVersion 100 with detail leaves mApiVersion 0 and mControlJudge 0, so
            // doParseXmls later takes no branch and initialize never runs.
            if (apiVersion == 100)
            {
                LogUtil.i("FY10/FY11 devices are not supported in this version.");
                mApiVersion = 0;
                mBrandCode = BRAND_CODE_OTHER;
            }
            else if (apiVersion >= 200)
            {
                mOriginalModelName = model;
                mModelName = model;
                // For API 999 the model name doubles as the demo XML key. For every other version
                // from 200 the demo name is the empty string.
                mModelNameDemo = (apiVersion == 999) ? model : "";
                mInducing = INDUCING_USA;
                mIsAvailablevTuner = true;
                mDeviceInfoXml = deviceInfoXml;

                // createModelType runs here before mIsAvailableVolume exists, so
                // isAvailableVolume(1) returns false and a system category (2) is keyed as 100.
                // initialize recomputes the type once the volume flags have been filled.
                if (mBrandCode != BRAND_CODE_OTHER && category != -1){
                    mBrandCode = majorBrandCode;
                    mProductCategory = category;
                    createModelType();
                }
            }
        }
        mIpAddress = ipAddress;
        mMacAddress = macAddress;
        mLocation = location;

        LogUtil.d(mFriendlyName + ", udn : " + mUdn);
        LogUtil.d("    DescriptionModelName : " + mDescriptionModelName + ", manufacturer : " + mManufacturer);
        LogUtil.d("    model : " + mModelName + ", modelType :" + mModelType + ", inducing : " + mInducing );
        LogUtil.d("    ipAddress : " + mIpAddress + ", macAddress : " + mMacAddress + ", SSPD : " + mIsAlive);
        LogUtil.d("    location : " + mLocation);
        LogUtil.d("    WEB API : " + mApiVersion + ", BrandCode : " + mBrandCode + ", Category : " + mProductCategory +  ", ModelType : " + mModelType);

        // Taken after the downgrade above, so it never holds 100 for a device constructed with
        // detail.
        mControlJudge = mApiVersion;
        mProtocolSupport = "";

        mIsBonjour = isBonjour;
        mDiscoveryScheme = DiscoveryScheme.valueOf(discoverySheme);
        // Must follow the assignment of mDescriptionModelName, because isLegacyAVR reads it. The
        // scheme is decoded again inside inferLegoAvr, so the result does not depend on
        // mDiscoveryScheme having been set first.
        mIsLegoAvr = inferLegoAvr(isBonjour, discoverySheme);

        mIsAvailableSeek = true;
        mIsAvailablePause = true;
    }

    /**
     * True only when discovery was BONJOUR or SDK, or the isBonjour flag is set, and the
     * description model name contains none of the legacy strings. LEGACY_STACK and UNKNOWN
     * discovery without the flag always give false.
     */
    private boolean inferLegoAvr(final boolean isBonjour, final int discoverySheme) {
        boolean isAVR = false;
        DiscoveryScheme discoveryScheme = DiscoveryScheme.valueOf(discoverySheme);
        if (DiscoveryScheme.BONJOUR == discoveryScheme ||
                DiscoveryScheme.SDK == discoveryScheme ||
                isBonjour) {

            isAVR = !isLegacyAVR();
        }
        return isAVR;
    }

    /**
     * Uses the non-short-circuit &, so both checks always run and both log their verdict, even
     * when the first one has already failed.
     */
    public boolean isSupported(){
        return isSupportedCheckWithFY10FY11DescriptionModelName() & isSupportedCheckWithManufacturer();
    }

    /**
     * Exact membership test against the static set. A null description name is never looked up and
     * counts as supported.
     */
    public boolean isSupportedCheckWithFY10FY11DescriptionModelName(){
        boolean returnValue = true;
        if(mDescriptionModelName != null && sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.contains(mDescriptionModelName)){
            returnValue = false;
        }

        LogUtil.d("DescriptionModelName : " + mDescriptionModelName + " / supported : " + returnValue);
        return returnValue;
    }

    /**
     * Each non-empty entry is tested in turn and the loop stops on the first hit. The result is
     * false as soon as the lower-cased manufacturer contains an entry, and true when no entry
     * matches. An empty list also gives true.
     */
    private boolean isSupportedCheckWithManufacturer(){
        boolean returnValue = true;
        String manufacturer = getManufacturer();

        for (String item : sNOT_SUPPORT_MANUFACTURERS) {
            if(item.isEmpty()){
                continue;
            }

            returnValue = !manufacturer.toLowerCase().contains( item.toLowerCase());
            if(!returnValue){
                break;
            }
        }

        LogUtil.d(mFriendlyName + "  Manufacturer : " + manufacturer + " / supported : " + returnValue);
        return returnValue;
    }

    /**
     * Whether the constructor received detail. Without detail no model names, region or model type
     * were set there.
     */
    public boolean hasDatail()
    {
        return mHasDetail;
    }

    private int isInducingId(final String model)
    {
        // Region suffix is the last three characters of the model name
        String modelNumber = model.substring(model.length() - 3);
        modelNumber = modelNumber.trim();

        if (modelNumber.equals("EUR"))
        {
            return INDUCING_EUR;
        }
        else if (modelNumber.equals("USA"))
        {
            return INDUCING_USA;
        }
        else if (modelNumber.equals("JPN"))
        {
            return INDUCING_JPN;
        }
        else if (modelNumber.equals("CHI"))
        {
            return INDUCING_CHI;
        }
        else if(modelNumber.equals("EU2"))
        {
            return INDUCING_EU2;
        }
        else
        {
            return 0;
        }
    }


    public String getUdn()
    {
        return mUdn;
    }

    public String getFriendlyName()
    {
        return mFriendlyName;
    }

    public boolean isAlive()
    {
        return mIsAlive;
    }

    void setAlive(final boolean isAlive)
    {
        LogUtil.i("FriendlyName : " + mFriendlyName + ", SSDP : " + isAlive);
        mIsAlive = isAlive;
    }

    public String getmFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setmFirmwareVersion(final String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    /**
     * Read by isDemoNotSupport and passed on to the shortcut builders. The value comes from the
     * last createModelType run, or is 0 if it never ran.
     */
    public int getModelType()
    {
        return mModelType;
    }

    /**
     * Only demo renderers, which have a negative model type, can return true. For them, network,
     * quick-select, favorites, system-favorites and preset shortcuts are refused, as are shortcuts
     * whose function name is USB or Clock in any letter case.
     */
    public boolean isDemoNotSupport(final ShortcutInfo info)
    {
        int modelType =  mModelType;
        boolean isDemoNotSupport = false;

        if (modelType < 0)
        {
            if ((info instanceof NetworkShortcutInfo
                || info instanceof QuickSelectShortcutInfo
                || info instanceof FavoritesShortcutInfo
                || info instanceof SystemFavoritesShortcutInfo
                || info instanceof PresetShortcutInfo)) {
                isDemoNotSupport = true;
            } else if (info.getFunctionName().equalsIgnoreCase("USB")        // Input Selection [USB]
                    || info.getFunctionName().equalsIgnoreCase("Clock")        // Setup Menu [Clock]
                    ) {
                isDemoNotSupport = true;
            } else {
                // Media Server: compared, but the result is not used
                info.getFunctionName().equalsIgnoreCase(getMediaServerFuncName());
            }
        }
        return isDemoNotSupport;
    }

    /**
     * Works on a local copy of the category, so the stored category changes only for stereo
     * receivers. The steps run in order: a system without volume becomes 100, a stereo receiver
     * becomes 1 (stored too, with isSteroReceiverModel set), then 100 is added for API 999.
     * Example: brand 0, category 2, no zone-1 volume, API 999 gives 0*1000+100+100 = 200, the demo
     * network-player type.
     */
    private void createModelType()
    {
        int productCategory = mProductCategory;
        if(mProductCategory == PRODUCT_CATEGORY_SYSTEM)
        {
            // Mini system without volume -> network audio player
            boolean hasVolume = isAvailableVolume(1);
            // Zone 1 is the main zone. Before initialize fills the per-zone volume array this is
            // always false, so a system category is then keyed as a network player.
            if(hasVolume == false)
            {
                productCategory = PRODUCT_CATEGORY_AUDIO;
            }
        }
         else if(mProductCategory == PRODUCT_CATEGORY_STEREO_RECEIVER)   // Stereo receiver model
        {
            // Both the stored and the local category become AVR, so isTypeAvReceiver and
            // getMediaServerFuncName treat a stereo receiver as an AV receiver from here on.
            mProductCategory = PRODUCT_CATEGORY_AVR;
            productCategory = PRODUCT_CATEGORY_AVR;
            isSteroReceiverModel = true;
        }

        // The demo offset is added after the category rewrites above, so a demo stereo receiver is
        // keyed as 101, like a demo AVR.
        if(mApiVersion==999)
        {
            productCategory +=100;
        }

        // The key is brand * 1000 + category. For example, brand 1 with category 7 (rewritten to 1
        // above) gives 1001, which is MODEL_TYPE_MARANTZ_AVR. A demo device (API 999) of brand 0
        // and category 1 gives 101, which maps to -1. A pair missing from sModelMap, such as
        // brand 2 or 3 or category 3 to 6, gives MODEL_TYPE_THIRD_PARTY, as a brand of -1 does.
        int modelId = mBrandCode*1000+productCategory;
        mModelType = sModelMap.getOrDefault(modelId, MODEL_TYPE_THIRD_PARTY);
    }

    /**
     * @return priority
     */
    public int getPriority() {
        return mPriority;
    }

    public String getDescriptionModelName()
    {
        return mDescriptionModelName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }
    public String getUpgradeVersion() {
        return mUpgradeVersion;
    }

    /**
     * Returns the flag inferred in the constructor or stored by setLegoAvrInDb. Unlike isLEGOAVR,
     * it never queries the device and never blocks.
     */
    public boolean isLegoAvrInDb(){
        return mIsLegoAvr;
    }

    public void setProductSubCategory(int productSubCategory) {
        this.mProductSubCategory = productSubCategory;
    }

    public void setUpgradeVersion(String mUpgradeVersion) {
        this.mUpgradeVersion = mUpgradeVersion;
    }
    /**
     * Only stores the value. mModelType is not recomputed until createModelType runs again, and
     * initialize overwrites this value from the XML.
     */
    public void setProductCategory(int mProductCategory) {
        this.mProductCategory = mProductCategory;
    }

    /**
     * Overrides the value inferred in the constructor. Later scheme or Bonjour changes do not
     * recompute it.
     */
    public void setLegoAvrInDb(boolean isLegoAvr) {
        this.mIsLegoAvr = isLegoAvr;
    }

    /**
     * Stores only the flag. mIsLegoAvr keeps the value inferred in the constructor.
     */
    public void setBonjour(boolean isBonjour) {
        mIsBonjour = isBonjour;
    }

    /**
     * Changes only mDiscoveryScheme. mIsLegoAvr keeps the value inferred from the constructor's
     * scheme, and an unknown code stores UNKNOWN.
     */
    public void setDiscoveryScheme(int value) {
        mDiscoveryScheme = DiscoveryScheme.valueOf(value);
    }

    public String getModelName() {
        return mModelName;
    }

    public String getManualModelName() {
        return mManualModelName;
    }

    public String getDefaultFriendlyNameName() {
        return mDefaultFriendlyNameName;
    }

    /**
     * Discovery model name; it stays null when the constructor got no detail or the API version
     * was below 200.
     */
    public String getOriginalModelName() {
        return mOriginalModelName;
    }



	/** Device Information XML接続状況 */
	private boolean mIsExpired = false;
	/** Boolean value to know whether the remote ID set is supported */
	private boolean mHasBdRemoteCode;
	/** Boolean value to know whether the preset station is supported */
	private boolean mHasNetPreset;
	/** Boolean value to know whether the Quick select is supported */
	private boolean mSetQuickSelectPOST = false;
	/** Boolean value to know whether the Quick select Memory is supported */
	private boolean mSetQuickSelectMemory = false;
	/** Boolean value to know whether the Quick select Name is supported */
	private boolean mSetQuickSelectName = false;
	/** Boolean value to know whether the Quick select get Name is supported */
	private boolean mGetQuickSelectName = false;
	/** Quick Select Max Number to support */
	private int mMaxQuickSelectNum = 0;
	/** Boolean value to know whether the photo playback is supported */
	boolean mIsAvailablePhoto = false;
	/** Boolean value to know whether the sleep timer is supported */
	boolean mHasSleepTimer = false;
	/** Boolean value to know whether the all zone sleep timer is supported */
	boolean mHasAllZoneSleepTimer = false;
	/** Amplifier Volume */
	OperationAmplifier.Volume mAmpVolume;
	/** Amplifier Input Source */
	OperationAmplifier.InputSource mAmpInputSource;
	/** Amplifier Mute */
	OperationAmplifier.Mute mAmpMute;
	/** Amplifier Power */
	OperationAmplifier.Power mAmpPower;
	/** Amplifier Command */
	OperationAmplifier.AmplifierCommands mAmpCommands;
	/** Amplifier display name */
	String mAmpDispName;
	/** Amplifier support boolean */
	boolean mIsAvailableAmplifier = false;
	/** Boolean value to know whether volume information is supported */
	private boolean mIsAvailableVolume[] = null;

	/** audio filter available flag */
	boolean mIsAvailableFilter = false;
	/** noise shaper available flag */
	boolean mIsAvailableNoiseShaper = false;
	/** dc filter available flag */
	boolean mIsAvailableDCFilter = false;
	/** player filter available flag */
	boolean mIsAvailableGetStatusFilter = false;
	/** player noise shaper flag */
	boolean mIsAvailableGetStatusNoiseShaper = false;
	/** player dc filter flag */
	boolean mIsAvailableGetStatusDCFilter = false;
	/** audio filter list */
	List<AudioFilter.Filter> mFilterList;
	/**SpeakerA B available flag */
	boolean mIsAvailableSpeakerAB = false;
	/**Variable Out available flag */
	boolean mIsAvailableVariableOut = false;
	/** player Fixed Volume Limit available flag */
	boolean mIsAvailableFixedVolumeLimit = false;
	/** player SpeakerA B available flag */
	boolean mIsAvailableGetStatusSpeakerAB = false;
	/** SpeakerA B list */
	List<SpeakerAB.Sp> mSpList;
	/** AllZone Stereo支援Flag(true:支援する false支援しない) */
	private boolean mAllZoneStereoControl;
	/** sp定義存在する場合のAllZone Stereo表示名 */
	private String mAllZoneStereoDispName;
	/** sp定義存在する場合のAllZone Stereo機能名 */
	private String mAllZoneStereoFuncName;
	/** composite name available flag */
	boolean mIsAvailableSetZoneNameDefault = false;

	/** Subwofer支援Flag(true:支援する false支援しない) */
	private boolean mSubwooferControl;
	/** Balance支援Flag(true:支援する false支援しない) */
	private boolean mBalanceControl;

	/** AllZone Volume Flag */
	private boolean mIsAvailableSetAllZoneVolume;

	/** CD input source name list */
	private List<String> mCdInputSourceDispNameList;
	/** CD input source cmd_no list */
	private List<Integer> mCdInputSourceCmdNoList;


	/** Net Link */
	private boolean mIsAvailableNetLink = false;

	/** Clock Adjust */
	private boolean mIsAvailableClockAdjust = false;
	/** Clock Adjust type */
	private int mClockAdjustType;

	/** Wake Up Timer */
	private boolean mIsAvailableWakeUpTimer = false;
	/** Wake Up Timer time */
	private String mWakeUpTimer;

	/** Party Mode */
	private boolean mIsAvailablePartyMode = false;
	/** Party Mode version */
	private int mPartyModeVer;

	/** Battery Mode */
	private boolean mIsAvailableBatteryMode = false;

	/** Device Color */
	private boolean mIsAvailableDeviceColor = false;
	private int mDeviceColor;

	/** Language */
	ArrayList<String> mLanguageList = null;

	/** AllZone Power使用許可フラグ */
	private boolean mIsAvailableAllZonePower = false;
	/** Mute使用許可フラグ */
	private boolean mIsAvailableAllZoneMute = false;
	/** Favorites */
	private boolean mIsAvailableFavorites = false;
	/** Favorite Call */
	private boolean mIsAvailableFavoriteCall = false;
	/** Add To System Favorite */
	private boolean mIsAvailableAddToSystemFavorite = false;
	/** Delete System Favorite */
	private boolean mIsAvailableDeleteSystemFavorite = false;
	/** Favorite Station */
	private boolean mIsAvailableFavoriteStation = false;
	/** Set Max Volume Setting */
	private boolean mIsAvailableMaxVolumeSetting = false;
	/**Max Volume Settingマップ*/
	private List<DeviceZoneCapability.VolumeParam> mMaxVolumeSettingMap = null;
	/**Max Volume Setting default*/
	private String mMaxVolumeDefault;
	/**Max value*/
	private int mMaxValue;
	/** Availability Tone Control Flag */
	private boolean mIsAvailableChangeToneControl = false;
	/** Power Control */
	private boolean mIsAvailablePowerControl = false;
	/** Mute Control per zone */
	private boolean[] mIsAvailableMuteControl = null;

	/**
	 * Per-zone list, with index 0 for the main zone, of every ShortcutInfo built from the device's
	 * shortcut list in device order. refactShortcutMap appends the source shortcuts it creates.
	 * The category lists below hold the same objects split by kind.
	 */
	private List<ArrayList<ShortcutInfo>> mSetupListPattern = new ArrayList<ArrayList<ShortcutInfo>>();

	/**
	 * Per-zone setup shortcuts. initialize appends eight fixed entries to index 0 after the
	 * device's own setup shortcuts.
	 */
	private List<ArrayList<ShortcutInfo>> mShortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
	/**
	 * Per-zone operation shortcuts. One device shortcut can add several entries here through the
	 * favorite-station, preset and CD rules in createShortcutInfo.
	 */
	private List<ArrayList<ShortcutInfo>> mShortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
	/**
	 * Per-zone quick-select shortcuts, filled only for entries in the zone's quick-select map that
	 * pass the LEGO AVR or shortcut-control check.
	 */
	private List<ArrayList<ShortcutInfo>> mShortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
	/**
	 * Per-zone input-source shortcuts. createShortcutInfo fills it first, then refactShortcutMap
	 * replaces the whole outer list with lists rebuilt from each zone's input-source order.
	 */
	private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
	/**
	 * Per-zone shortcuts of the source category. It also holds disabled fallbacks and NetUsb
	 * entries that have no input source behind them, so it can be longer than mShortcutSource.
	 */
	private List<ArrayList<ShortcutInfo>> mShortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();
	/**
	 * Surround-mode shortcuts for the main zone only. getShortcutList returns this list for any
	 * zone.
	 */
	private List<ShortcutInfo> mShortcutSurround = new ArrayList<ShortcutInfo>();

	/** ボリュームステップ */
	private float mVolumeStep;

	/** Max Favorite Station Number */
	private int mMaxFavoriteStationNum;
	/** 全コントロールゾーン */
	private int mZoneCount;
	/** コントロールゾーン */
	private int mControlZone = 1;

	/** device information */
	private DeviceInformation mDevInfo = null;


	/**
	 * @param context
	 * @return　is need = true
	 */
	public boolean getReloadDeviceInfo(Context context){
		// Re-parses all XML on every call, replacing mDevInfo and rebuilding the shortcut lists,
		// then reports the reload flag of the new DeviceInformation. An IOException is only
		// logged, so the flag then comes from whatever partly built DeviceInformation doParseXmls
		// left behind.
		try{
			doParseXmls(context);
		} catch (IOException e) {
			LogUtil.e("doParseXmls error :" + e.getStackTrace());
		}

		boolean isNeed = false;
		if ( mDevInfo != null ) {
			isNeed =  mDevInfo.getReloadDeviceInfo();
		}
		else {
			LogUtil.e("getReloadDeviceInfo : DevInfo null : this : " + this);
		}
		return isNeed;
	}

	public int getControlJudge() {
		return mControlJudge;
	}

	public int getZoneCount() {
		return mZoneCount;
	}

	/**
	 * Null until doParseXmls has run. Each later parse replaces it with a new object, so a held
	 * reference can become stale.
	 */
	public DeviceInformation getDeviceInformation ( ) {
		return mDevInfo;
	}

	/**
	 * Raw device XML from discovery, parsed by doParseXmls for API 200 and above. It is null
	 * unless the constructor got detail and a version of at least 200.
	 */
	public String getDeviceInfo(){
		return mDeviceInfoXml;
	}

	public int getInducing() {

        // Each listed case assigns the value it matched, and an unlisted value such as 0 passes
        // through untouched. The result is therefore mInducing as last set by the constructor or
        // by initialize. For API 100, doParseXmls passes it to pick the region overlay XML.
        switch( mInducing ) {
            case INDUCING_USA:
                mInducing = INDUCING_USA;
                break;
            case INDUCING_EUR:
                mInducing = INDUCING_EUR;
                break;
            case INDUCING_E2A:
                mInducing = INDUCING_E2A;
                break;
            case INDUCING_JPN:
                mInducing = INDUCING_JPN;
                break;
            case INDUCING_CHI:
                mInducing = INDUCING_CHI;
                break;
            case INDUCING_RESERVED:
                mInducing = INDUCING_RESERVED;
                break;
            case INDUCING_USA_DERI:
                mInducing = INDUCING_USA_DERI;
                break;
            case INDUCING_CHI_DERI:
                mInducing = INDUCING_CHI_DERI;
                break;
            case INDUCING_EUR_DERI:
                mInducing = INDUCING_EUR_DERI;
                break;
        }

		return mInducing;
	}

	public boolean getExpired(){
		return mIsExpired;
	}

	public boolean hasBdRemoteCode() {
		return mHasBdRemoteCode;
	}

	public boolean hasNetPreset() {
		return mHasNetPreset;
	}
	public String getIpAddress(){
		return mIpAddress;
	}
	/**
	 * The constructor sets the empty string and nothing else in this class changes it.
	 */
	public String getProtocolSupprot(){
		return mProtocolSupport;
	}

	/**
	 * is Available Seek function
	 * @return
	 */
	public boolean isAvailableSeek(){
		// True for every renderer built by the full constructor. The no-arg constructor leaves it
		// false.
		return mIsAvailableSeek;
	}

	/**
	 * is Available Pause function
	 * @return
	 */
	public boolean isAvailablePause(){
		// Set true by the full constructor only, like the seek flag.
		return mIsAvailablePause;
	}

	/**
	 * ボリューム割付の有効・無効属性
	 *
	 * @param zoneKey　ゾーンKey
	 * @return
	 */
	public boolean isAvailableVolume(int zoneKey){
		// zoneKey is 1-based, so zone 1 reads index 0. Before initialize builds the array, or for
		// a zone past mZoneCount, the answer is false. Example: with two zones, zoneKey 3 tests 2
		// > 2, which fails, so the result is false.
		if(mIsAvailableVolume != null && mIsAvailableVolume.length > (zoneKey -1)){
			return this.mIsAvailableVolume[zoneKey - 1];
		}else {
			return false;
		}
	}

	public boolean isTypeAvReceiver(){
		// Also true for stereo receivers once createModelType has rewritten their category. The
		// result decides getMediaServerFuncName and, in createShortcutInfo, whether system
		// favorites are looked up for sources.
		return mProductCategory == PRODUCT_CATEGORY_AVR ? true : false;
	}

	public boolean isTypeStereoReceiver(){
		// Set only by createModelType, and nothing in this class clears it, so it stays true
		// across reparses once a stereo-receiver category was seen.
		return isSteroReceiverModel;
	}

	public boolean isTypeHifiReceiver(){
		// Compares the subcategory taken from the XML in initialize, or stored through
		// setProductSubCategory.
		return mProductSubCategory == PRODUCT_SUBCATEGORY_HIFI;

	}

	public boolean hasMdax(){

		// Three model names match in any letter case. Any other model qualifies only when its API
		// version is above 100 and its brand code is 1. mModelName holds the XML's model name once
		// initialize has run.
		if(mModelName.equalsIgnoreCase("SR6006") || mModelName.equalsIgnoreCase("SR5006") || mModelName.equalsIgnoreCase("NR1602")){
			return true;
		}else{
			return (mApiVersion > 100 && mBrandCode == BRAND_CODE_MARANTZ);
		}
	}


	public void setFriendlyName(String friendlyName) {
		mFriendlyName = friendlyName;
	}

	void setIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}

	void setExpired(boolean expired) {
		mIsExpired = expired;
	}

	/**
	 * APIバージョンを取得する
	 * @return
	 */
	public int getApiVersion() {
		return mApiVersion;
	}

	public boolean isMdaxToRestorer() {
		// True for exactly two model names, compared in any letter case, using the model name from
		// the XML.
		return ((getModelName().equalsIgnoreCase("AV7005") || getModelName().equalsIgnoreCase("SR7005"))
			? true : false);
	}

	/**
	 * ボリュームステップを取得する
	 * @return
	 */
	public float getVolumeStep() {
		// Taken from the main zone's capability in initialize; 0 before that.
		return mVolumeStep;
	}

	/**
	 * 静止画再生有無
	 * @return 使用可能時 true
	 */
	public boolean isAvailablePlayPhoto(){
		return mIsAvailablePhoto;
	}

	/**
	 * Sleepタイマー有無
	 * @return 使用可能時 true
	 */
	public boolean hasSleepTimer() {
		return mHasSleepTimer;
	}

	public boolean hasAllZoneSleepTimer() {
		return mHasAllZoneSleepTimer;
	}

	/**
	 * アンプボリューム情報取得
	 * @return
	 */
	public OperationAmplifier.Volume getAmplifierVolume(){
		return mAmpVolume;
	}

	/**
	 * アンプISrc取得
	 * @return
	 */
	public OperationAmplifier.InputSource getAmplifierInputSource(){
		return mAmpInputSource;
	}

	/**
	 * アンプミュート情報取得
	 * @return
	 */
	public OperationAmplifier.Mute getAmplifierMute(){
		return mAmpMute;
	}

	/**
	 * アンプパワー情報取得
	 * @return
	 */
	public OperationAmplifier.Power getAmplifierPower(){
		return mAmpPower;
	}

	/**
	 * アンプコマンド情報取得
	 * @return
	 */
	public OperationAmplifier.AmplifierCommands getAmplifierCommands(){
		return mAmpCommands;
	}

	/**
	 * アンプ有無
	 * @return 使用可能時 true
	 */
	public boolean isAvailableAmplifier(){
		// Reflects only the amplifier operation's control flag. The amplifier volume, input, mute,
		// power and command getters are filled whenever the operation exists, so they can be
		// non-null while this is false.
		return mIsAvailableAmplifier;
	}

	/**
	 * Amplifier ボリュームを表示するかどうか ※ボリューム無効かつAmp有効
	 * @return 表示可能時はtrue
	 */
	public boolean isAmplifierVolumeVisible(int zone) {
		// Shown only where the zone has no volume control of its own but the amplifier operation
		// is controllable. zone is 1-based, as in isAvailableVolume.
		return (!isAvailableVolume(zone) && isAvailableAmplifier());
	}

	/**
	 * deviceinfoのdispName（GUI表示用）
	 * @return
	 */
	public String getAmplifierDispName() {
		return mAmpDispName;
	}

	/**
	 * Audio Filter 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableFilter(){
		return mIsAvailableFilter;
	}

	/**
	 * Noise Shaper 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableNoiseShaper(){
		return mIsAvailableNoiseShaper;
	}

	/**
	 * DC Filter 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableDCFilter(){
		return mIsAvailableDCFilter;
	}


	/**
	 * Audio Filter ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusFilter(){
		return mIsAvailableGetStatusFilter;
	}

	/**
	 * Noise Shaper ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusNoiseShaper(){
		return mIsAvailableGetStatusNoiseShaper;
	}

	/**
	 * DC Filter ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusDCFilter(){
		return mIsAvailableGetStatusDCFilter;
	}

	/**
	 * AudioFilterの情報取得
	 * @return
	 */
	public List<AudioFilter.Filter> getFilterList() {
		return mFilterList;
	}

	/**
	 * Speaker A/B available falg
	 * @return 使用可能時 true
	 */
	public boolean isAvailableSpeakerAB(){
		return mIsAvailableSpeakerAB;
	}

	/**
	 * Speaker Variable out
	 * @return 使用可能時 true
	 */
	public boolean isAvailableVariableOut(){
		return mIsAvailableVariableOut;
	}

	/**
	 * Speaker fixed volume limit
	 * @return 使用可能時 true
	 */
	public boolean isAvailableFixedVolumeLimit(){
		return mIsAvailableFixedVolumeLimit;
	}

	/**
	 * Speaker A/B available falg
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusSpeakerAB(){
		return mIsAvailableGetStatusSpeakerAB;
	}

	/**
	 * SpeakerA Bの情報取得
	 * @return
	 */
	public List<SpeakerAB.Sp> getSpList() {
		return mSpList;
	}

	/**
	 * AllZone Stereo使用可否
	 * @return 支援する場合はtrue
	 */
	public boolean isAvailableAllZoneStereo(){
		return mAllZoneStereoControl;
	}

	public boolean isAvailableSubwoofer(){
		return mSubwooferControl;
	}
	public boolean isAvailableBalance(){
		return mBalanceControl;
	}

	/**
	 * AllZone Stereo表示名
	 * @return
	 */
	public String getAllZoneStereoDispName(){
		return mAllZoneStereoDispName;
	}

	/**
	 * AllZone Stereo機能名
	 * @return
	 */
	public String getAllZoneStereoFuncName(){
		return mAllZoneStereoFuncName;
	}

	/** 名前初期化フラグ
	 *
	 * @return 使用可能時はTRUE
	 */
	public boolean isAvailableSetZoneNameDefault() {
		return mIsAvailableSetZoneNameDefault;
	}

    // ALLZONE ボリューム有効フラグ
	public boolean isAvailableSetAllZoneVolume(){
		return mIsAvailableSetAllZoneVolume;
	}

	/**
	 * CD InputSource name list取得
	 * @return
	 */
	public List<String> getCdInputSourceDispNameList() {
		return mCdInputSourceDispNameList;
	}

	/**
	 * CD InputSource CommandNo list取得
	 * @return
	 */
	public List<Integer> getCdInputSourceCmdNoList() {
		return mCdInputSourceCmdNoList;
	}

	/**
	 * MACアドレス
	 * @return
	 */
	public String getMacAddress() {
		return mMacAddress;
	}

	public boolean isAvailableGetDeletedSource(int zoneKey){
		// zoneKey is 1-based and is converted for getDeviceZoneCapability. mDevInfo must already
		// be set by doParseXmls, and a missing zone gives false.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(zoneKey-1);
		if(deviceZoneCapability != null){
			return deviceZoneCapability.isAvailableGetDeletedSource();
		}
		return false;
	}

	public boolean isAvailableGetDeletedNetworkSource(int zoneKey){
		// Same zone conversion and precondition as isAvailableGetDeletedSource, for network
		// sources.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(zoneKey-1);
		if(deviceZoneCapability != null){
			return deviceZoneCapability.isAvailableGetDeletedNetworkSource();
		}
		return false;
	}

	/**
	 * Net Link
	 * @return
	 */
	public boolean getIsAvailableNetLink(){
		return mIsAvailableNetLink;
	}

	/**
	 * Clock Adjust
	 * @return
	 */
	public boolean isAvailableClockAdjust(){
		return mIsAvailableClockAdjust;
	}

	public int getClockAdjustType(){
		return mClockAdjustType;
	}

	/**
	 * Wake Up Timer
	 * @return
	 */
	public boolean isAvailableWakeUpTimer(){
		return mIsAvailableWakeUpTimer;
	}

	/* Enable Alarm Off time Setting and Volume Setting */
	public boolean isEnableAlarmOffTimeSetting (ElementTag element) {
		// Goes straight to the device capability, so mDevInfo and its capability must both exist.
		return mDevInfo.getDeviceCapability().isEnableOffTimeSetting(element);
	}

	public boolean isEnableAlarmVolumeSetting (ElementTag element) {
		return mDevInfo.getDeviceCapability().isEnableVolumeSetting(element);
	}

	public String getWakeUpTimerTime(){
		return mWakeUpTimer;
	}

	/**
	 * Party Mode
	 * @return
	 */
	public boolean isAvailablePartyMode(){
		return mIsAvailablePartyMode;
	}

	public int getPartyModeVer(){
		return mPartyModeVer;
	}

	/**
	 * Battery Mode
	 * @return
	 */
	public boolean isAvailableBatteryMode(){
		return mIsAvailableBatteryMode;
	}

	/**
	 * Device Color
	 * @return
	 */
	public boolean isAvailableDeviceColor() {
		return mIsAvailableDeviceColor;
	}

	public int getDeviceColor() {
		return mDeviceColor;
	}

	/**
	 * Language
	 * @return
	 */
	public ArrayList<String> getLanguage() {
		return mLanguageList;
	}

	/**AllZone Power使用許可取得
	 * @return　許可:true, 不許可:false
	 */
	public boolean isAvailableAllZonePower(){
		return mIsAvailableAllZonePower;
	}

	/**Mute使用許可フラグ取得
	 * @return　許可:true, 不許可:false
	 */
	public boolean isAvailableAllZoneMute(){
		return mIsAvailableAllZoneMute;
	}

	/**FavoritesのGET有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavorites(){
		return mIsAvailableFavorites;
	}

	/**FavoritesのCallの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavoriteCall(){
		return mIsAvailableFavoriteCall;
	}

	/**Add To System Favoritesの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableAddToSystemFavorite(){
		return mIsAvailableAddToSystemFavorite;
	}

	/**Delete System Favoritesの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableDeleteSystemFavorite(){
		return mIsAvailableDeleteSystemFavorite;
	}

	/**Favorite Stationの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavoriteStation(){
		return mIsAvailableFavoriteStation;
	}

	public int getMaxFavoritesStationNum(){
		return mMaxFavoriteStationNum;
	}

	public boolean isAvailableSetMaxVolume() {
		return mIsAvailableMaxVolumeSetting;
	}
	public List<DeviceZoneCapability.VolumeParam> getMaxVolumeSettingMap() {
		// Null when max-volume setting is not available, and also before initialize has run.
		return mMaxVolumeSettingMap ;
	}

	public String getMaxVolumeDefault() {
		return mMaxVolumeDefault;
	}

	public int getMaxVolume(){
		// Main zone's maximum volume value, copied in initialize; 0 before that.
		return mMaxValue;
	}

	/**Tone Controlの変更有効無効、有効:true, 無効:false
	 * @return　
	 */
	public boolean isAvailableChangeToneControl(){
		return mIsAvailableChangeToneControl;
	}

	/**Bass Boost の表示名を取得する。
	 * @return　
	 */
	public String getBassBoostName(){
		// Always reads the main zone's setup info. The result is null when the zone or its setup
		// info is missing, and mDevInfo must already be set.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		String str = null;
		if(deviceZoneCapability != null){
			DeviceZoneSetupInfo setupInfo = deviceZoneCapability.getSetupInfo();
			if(setupInfo != null){
				str = setupInfo.getBassBoostName();
			}
		}
		return str;
	}

	/**Source Direct の表示名を取得する。
	 * @return　
	 */
	public String getSourceDirectName(){
		// Same main-zone lookup as getBassBoostName, for the Source Direct display name.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		String str = null;
		if(deviceZoneCapability != null){
			DeviceZoneSetupInfo setupInfo = deviceZoneCapability.getSetupInfo();
			if(setupInfo != null){
				str = setupInfo.getSourceDirectName();
			}
		}
		return str;
	}

	/**Favorites Quick Select 最大数
	 */
	public int getMaxQuickSelectNum(){
		// Main zone's quick-select limit, copied in initialize and used as the renderer-wide
		// value.
		return mMaxQuickSelectNum;
	}

	/**Favorites Quick Select POST の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectPost(){
		return mSetQuickSelectPOST;
	}

	/**Favorites Quick Select Memryの有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectMemory(){
		return mSetQuickSelectMemory;
	}

	/**Favorites Quick Set Name の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectName(){
		return mSetQuickSelectName;
	}

	/**Favorites Quick Get Name の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableGetQuickSelectName(){
		return mGetQuickSelectName;
	}

	/**vTuner Preset使用可否
	 * @return true:使用可 false:使用不可
	 */
	public boolean isAvailablevTuner(){
		// True only for renderers constructed with detail and API 200 or above; nothing else in
		// this class sets it.
		return mIsAvailablevTuner;
	}

	/**PowerControl使用可否
	 * @return true:ON false:OFF
	 */
	public boolean isAvailablePower(){
		// Main zone's power-control flag, copied in initialize.
		return mIsAvailablePowerControl;
	}

	/**MuteControl使用可否
	 * @return true:ON false:OFF
	 */
	public boolean isAvailableMute(int zoneKey){
		// 1-based like isAvailableVolume. The result is false before initialize or past the last
		// zone.
		return mIsAvailableMuteControl != null && mIsAvailableMuteControl.length > zoneKey-1 ? mIsAvailableMuteControl[zoneKey -1] : false;
	}

	public boolean isDirectJumpFunction(ShortcutInfo info){
		// Starts as allowed and only two kinds are restricted: CD shortcuts on AVR-category
		// renderers or the private AVR demo category, and BD shortcuts on every renderer.
		boolean enable = true;

		if(info instanceof CdShortcutInfo){
			if(mProductCategory == PRODUCT_CATEGORY_AVR
					|| mProductCategory == PRODUCT_CATEGORY_AVR_DEMO){
				enable = false;
			}
		}else if(info instanceof BdShortcutInfo){
			enable = false;
		}

		return enable;
	}

	public String getInputFunction(ShortcutInfo info){
		return info.getFunctionName();
	}

	public void setControlZone(int zone) {
		// No range check is made. The default is 1, the main zone in the 1-based numbering used by
		// the zone parameters.
		mControlZone= zone;
	}
	
	public int getControlZone() {
		return mControlZone;
	}

	/**
	 * Insertion-ordered until initialize replaces it with the main zone's surround-mode group map.
	 */
	private Map<String, List<DeviceSurroundMode.ModeInfo>> mSurroundModeGroupMap = new LinkedHashMap<String, List<DeviceSurroundMode.ModeInfo>>();

	public Map<String, List<DeviceSurroundMode.ModeInfo>> getSurroundMap(){
		return mSurroundModeGroupMap;
	}

	public List<ShortcutInfo> getShortcutList(int zone) {
		// Every created shortcut of the 1-based zone, unsorted. ArrayList.get throws
		// IndexOutOfBoundsException when zone is 0 or beyond the lists that initialize built.
		return mSetupListPattern.get(zone - 1);
	}

	/**
	 * @param type 1:Setup 2:Operation 3:Quick Select 4:Source Shortcut 5:Surround
	 */
	public List<ShortcutInfo> getShortcutList(int zone, int type) {

		// Returns null for an unknown type, or when the category's outer list is still empty, as
		// before initialize. Surround ignores zone and returns the main-zone list. For the other
		// kinds, a zone past the built lists throws IndexOutOfBoundsException.
		List<ShortcutInfo> list = null;
		switch(type) {
		case ShortcutInfo.CATEGORY_SETUP:
			if (mShortcutSetup.isEmpty() == false) {
				list = mShortcutSetup.get(zone - 1);
			}
			break;
		case ShortcutInfo.CATEGORY_OPERATION:
			if (mShortcutOperation.isEmpty() == false) {
				list = mShortcutOperation.get(zone - 1);
			}
			break;
		case ShortcutInfo.CATEGORY_QUICKSELECT:
			if (mShortcutQuickSelect.isEmpty() == false) {
				list = mShortcutQuickSelect.get(zone - 1);
			}
			break;

		case ShortcutInfo.CATEGORY_SOURCE:
			if (mShortcutSourceShortcut.isEmpty() == false) {
				list = mShortcutSourceShortcut.get(zone-1);
			}
			break;
		case ShortcutInfo.CATEGORY_SURROUND_MODE:
			if (mShortcutSurround.isEmpty() == false) {
				list = mShortcutSurround;
			}
			break;

		}
		
		return list;
	}

	public List<InputSourceShortcutInfo> getInputSourceList(int zone){
		// 1-based zone. The list is the one rebuilt by refactShortcutMap, or sorted by
		// sortShortcutLists for API 100 with overlays.
		return mShortcutSource.get(zone - 1);
	}




    private boolean mIsAvailableSurroundMode;
    /**
     * One flag per 0-based zone, recreated with mZoneCount slots in initialize; read through the
     * 1-based isAvailableChangeUsbPort.
     */
    private boolean[] mIsAvailableChangeUsbPort;
    private List<DeviceCapability.SourceInfo> mAlarmSourceList;
    private int mAlarmType;

    private String mSurroundTitleName;
    private String mRestorerModeTitleName;
    /**
     * Default shortcuts for the main zone, rebuilt on each initialize. It holds at least eight
     * entries once the device supplies defaults.
     */
    private List<ShortcutInfo> mDefaultShortcut = new ArrayList<ShortcutInfo>();
    /**
     * Restorer modes of the main zone; initialize replaces this empty map with the one from the
     * setup info.
     */
    private Map<String, String> mRestorerModeMap = new HashMap<String, String>();

    /**
     * ショートカット取得関数<br>
     *
     * @param zoneID ゾーンID
     * @param category カテゴリID
     * @param functionName ファンクション名
     * @return ShortcutInfoオブジェクト
     */
    public ShortcutInfo getShortcutByFunctionName(int zoneID, int category, String functionName) {

        // 非選択の場合、NotSelectShortcutを返す
        if (category == ShortcutInfo.CATEGORY_NOT_USED) {
            return ShortcutInfo.getNotSelectShortcut();
        }

        // ソースショートカットを文字列指定で取得する
        if (functionName.equalsIgnoreCase("SOURCE")) {
            return ShortcutInfo.getSourceShortcut();
        }

        // AirPlayのショートカット
        if (functionName.equalsIgnoreCase("AirPlay")) {
            return ShortcutInfo.getAirPlayShortcut();
        }

        // Fixed placeholders come first: the not-used category, then the names SOURCE and AirPlay
        // in any case. Next comes the first matching shortcut of the category list, then for the
        // source category the zone's input-source list, and last the not-select placeholder.
        // zoneID is 1-based, and functionName must be non-null because equalsIgnoreCase is called
        // on it.
        ShortcutInfo tmp = null;
        //ショートカットリストから検索
        List<ShortcutInfo> infoList = getShortcutList(zoneID, category);
        if (infoList != null) {
            for (ShortcutInfo info : infoList) {
                // The category is checked again even though the list was chosen by category, so an
                // entry of another category in that list is skipped.
                if (info.getFunctionName().equalsIgnoreCase(functionName)
                        && (info.getCategory() == category)) {
                    tmp = info;
                    break;
                }
            }
        }

        if (tmp != null) {
            return tmp;
        }

        //入力ソースのショートカットから検索
        if ((tmp == null) && ((category == ShortcutInfo.CATEGORY_SOURCE))) {
            if (!mShortcutSource.isEmpty()) {
                ArrayList<InputSourceShortcutInfo> sourceArray = mShortcutSource.get(zoneID - 1);
                // Unlike the category search above, this loop has no break, so when several input
                // sources share the name the last one wins.
                for (ShortcutInfo info : sourceArray) {
                    if (info.getFunctionName().equalsIgnoreCase(functionName)) {
                        tmp = info;
                    }
                }
            }
        }

        // リターン
        if (tmp == null) {
            // Unmatched names get the not-select placeholder, so callers can compare against it.
            return ShortcutInfo.getNotSelectShortcut();
        } else {
            return tmp;
        }
    }

    /**
     * コントロール可能なショートカットを返却
     *
     * @param zoneID ゾーンID
     * @param functionName ファンクション名
     * @return ShortcutInfoオブジェクト
     */
    public ShortcutInfo getControledShorcutInfo(int zoneID, String functionName) {

        // Searches only the source category of the 1-based zone.
        ShortcutInfo tmp = getShortcutByFunctionName(zoneID, ShortcutInfo.CATEGORY_SOURCE,
                functionName);

        // Playable kinds are returned unless their function name is exactly one of the two names
        // excluded below, which give null. Any other result is kept only if it reports itself as a
        // source shortcut.
        if ((tmp instanceof FavoritesShortcutInfo) ||
                (tmp instanceof BdShortcutInfo) ||
                (tmp instanceof CdShortcutInfo) ||
                (tmp instanceof DockShortcutInfo) ||
                (tmp instanceof FavoritesInfo) ||
                (tmp instanceof NetUsbInfo) ||
                (tmp instanceof NetworkShortcutInfo) ||
                (tmp instanceof TunerShortcutInfo)) {
            // QPlay と SpotifyConnect は対象外
            if (tmp.getFunctionName().equals("QPlay") ||
                tmp.getFunctionName().equals("SpotifyConnect")) {
                return null;
            }
        }
        else if ((tmp == null) || !(tmp.isSourceShortcut())) {
            // A plain or placeholder shortcut that is not a source shortcut gives null.
            tmp = null;
        }
        return tmp;
    }

    public List<ShortcutInfo> getShortcutListDefault() {
        // Filled by createShortcutListDefault with one entry per device default for the main zone,
        // padded with placeholders.
        return mDefaultShortcut;
    }

    /**
     * 製品ロケーションの取得
     *
     * @return 製品ロケーション
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * getSurroundModeTitleName() サラウンドモード設定項目名の取得.
     *
     * @return サラウンドモード設定項目名
     */
    public String getSurroundModeTitleName() {
        return mSurroundTitleName;
    }

    /**
     * リストアラーモード設定項目名の取得
     */
    public String getRestorerModeTitleName() {
        return mRestorerModeTitleName;
    }

    public Map<String, String> getRestorerMap() {
        // Restorer map of the main zone as copied in initialize; an empty map before that.
        return mRestorerModeMap;
    }

    public List<DeviceZoneSetupInfo.ModeInfo> getRestorerModeList() {

        DeviceZoneCapability zoneCap;
        // Main zone only. The result is null when its capability or setup info is missing, and
        // mDevInfo must already be set.
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getRestorerModeList();
            }
        }
        return null;
    }

    public List<DeviceZoneSetupDialogEnhancer.ModeInfo> getDialogEnhancerModeList() {

        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogEnhancerModeList();
            }
        }
        return null;
    }

    public String getDialogEnhancerDispName() {

        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogEnhancerDispName();
            }
        }
        return null;
    }

    public int getBrandCode()
    {
        // From discovery, or -1 after the API-100 downgrade, until initialize replaces it with the
        // brand from the XML.
        return mBrandCode;
    }

    public int getProductCategory()
    {
        return mProductCategory;
    }

    public int getProductSubCategory()
    {
        return mProductSubCategory;
    }

    public boolean isAvailableSurroundMode() {
        return mIsAvailableSurroundMode;
    }

    public boolean isAvailableChangeUsbPort(int nNum)
    {
        // nNum is 1-based. The result is false before initialize or past the last zone.
        if((mIsAvailableChangeUsbPort != null) && (mIsAvailableChangeUsbPort.length > (nNum - 1))){
            return mIsAvailableChangeUsbPort[nNum - 1];
        }else{
            return false;
        }
    }

    public boolean isAvailablePbFuncFwd(int zoneId, String srcName) {
        // zoneId is 1-based. srcName is looked up in that zone's NetUsb info, and a missing zone
        // gives false.
        DeviceZoneCapability caps = mDevInfo.getDeviceZoneCapability(zoneId - 1);
        if (caps != null) {
            return (caps.getNetUsb().isAvailablePbFuncFwd(srcName));
        }

        return false;
    }

    public boolean isAvailablePbFuncRwd(int zoneId, String srcName) {
        DeviceZoneCapability caps = mDevInfo.getDeviceZoneCapability(zoneId - 1);
        if (caps != null) {
            return (caps.getNetUsb().isAvailablePbFuncRwd(srcName));
        }
        return false;
    }

    public String getCdPlayerDispName()
    {
        DeviceZoneCapability zoneCap;
        // Looks up the CD operation of the main zone by its element tag name and casts it. The
        // result is null if the zone, its operation info or the operation is missing.
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                OperationCd operationCd =
                    (OperationCd)operationInfo.getCdOperation( ElementTag.CdOperation.toString() );
                if( operationCd != null )
                    return operationCd.getDispName();
            }
        }
        return null;
    }

    public boolean getCDPlayerControl()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                OperationCd operationCd =
                    (OperationCd)operationInfo.getCdOperation( ElementTag.CdOperation.toString() );
                if( operationCd != null )
                    return operationCd.isControl();
            }
        }
        return false;
    }

    public String getSpeakerABDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getSpeakerABDispName();
        }
        return null;
    }

    public boolean getSpeakerABControl()
    {
        // Reads the device-level setup info. getSpeakerABDispName and getSpListDispName read the
        // main zone's setup info instead.
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
            {
                SpeakerAB speakerAB = setupInfo.getSpeakerAB();
                if( speakerAB != null )
                    return speakerAB.getSpeakerABControl();
            }
        }
        return false;
    }

    public String getSpListDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getSpListDispName();
        }
        return null;
    }

    public String getAudioFilterDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getAudioFilterDispName();
        }
        return null;
    }

    public String getAudioFilterListDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getAudioFilterListDispName();
        }
        return null;
    }

    public String getNoiseShaperDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getNoiseShaperDispName();
        }
        return null;
    }

    public String getDCFilterDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getDCFilterDispName();
        }
        return null;
    }

    public List<DeviceCapability.SourceInfo> getAlarmSourceList()
    {
        return mAlarmSourceList;
    }

    public int getAlarmType()
    {
        return mAlarmType;
    }

    /**
     * カーソルキーの形状の取得
     *
     * @return カーソルキーの形状
     */
    public int getCursorType() {
        // Set by createShortcutInfo from the last Cursor operation shortcut it built. initialize
        // does not reset it, so it keeps an older value when a reparse builds no cursor shortcut.
        return mCursorType;
    }

    /**
     * カーソル操作のコントロール可否の取得
     *
     * @return コントロール可否（{@code true:可、false:否}）
     */
    public boolean getCursorControl() {
        // Main zone's cursor operation, found by its element tag. Missing parts give false.
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                OperationCursor operationCursor = (OperationCursor) operationInfo
                        .getOperationByTag(ElementTag.Cursor.toString());
                if( operationCursor != null )
                    return operationCursor.isControl();
            }
        }
        return false;
    }

    /**
     * 機器能力情報の取得
     */
    public DeviceCapability getDeviceCapability() {
        // Null-safe start for the getDeviceCapability* accessors below. Each of them returns null
        // when mDevInfo, the capability or the setup info along its path is missing.
        if (mDevInfo != null) {
            return mDevInfo.getDeviceCapability();
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo getDeviceCapabilitySetupInfo() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            return deviceCapability.getDeviceSetupInfo();
        }
        return null;
    }

    public DeviceZoneSetupInfo getDeviceZoneCapabilitySetupInfo() {
        DeviceZoneCapability zoneCap;
        // Unlike the device-level accessors, this dereferences mDevInfo directly, so doParseXmls
        // must have run.
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            return zoneCap.getSetupInfo();
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupAudioDelay getDeviceCapabilitySetupAudioDelay() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getAudioDelay();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupRestorer getDeviceCapabilitySetupRestorer() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getRestorer();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupZoneRename getDeviceCapabilitySetupZoneRename() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getZoneRename();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupDialogLevel getDeviceCapabilitySetupDialogLevel() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogLevel();
            }
        }
        return null;
    }

    public Audyssey getDeviceCapabilitySetupAudyssey() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
            {
                return setupInfo.getAudyssey();
            }
        }
        return null;
    }

    public String[] getAudysseyParamArray() {
        // Adds a key for each room-correction sub-setting that exists and is controllable. Only
        // two or more keys give an array; one or none gives null. Example: only multeq
        // controllable gives null, while multeq and dynamicvol give a two-element array.
        Set<String> audysseySet = new HashSet<String>();
        Audyssey audyssey = getDeviceCapabilitySetupAudyssey();
        if(audyssey != null) {
            if(audyssey.getMultEq() != null) {
                if(audyssey.getMultEq().isControl()) {
                    audysseySet.add("multeq");
                }
            }
            if(audyssey.getDynamicEq() != null) {
                if(audyssey.getDynamicEq().isControl()) {
                    audysseySet.add("dynamiceq");
                }
            }
            if(audyssey.getReferenceLevelOffset() != null) {
                if(audyssey.getReferenceLevelOffset().isControl()) {
                    audysseySet.add("reflevoffset");
                }
            }
            if(audyssey.getDynamicVolume() != null) {
                if(audyssey.getDynamicVolume().isControl()) {
                    audysseySet.add("dynamicvol");
                }
            }
            if(audyssey.getDynamicEQSurroundBoost() != null) {
                if(audyssey.getDynamicEQSurroundBoost().isControl()) {
                    audysseySet.add("surroundlevelcompensation");
                }
            }
            if(audyssey.getAudysseyLfc() != null) {
                if(audyssey.getAudysseyLfc().isControl()) {
                    audysseySet.add("audysseylfc");
                }
            }
            if(audyssey.getContainmentAmount() != null) {
                if(audyssey.getContainmentAmount().isControl()) {
                    audysseySet.add("containamount");
                }
            }
        }
        // Element order follows HashSet iteration, not the order in which the keys were added.
        if(1 < audysseySet.size()) {
            return audysseySet.toArray(new String[audysseySet.size()]);
        }else{
            return null;
        }
    }

    public GraphicEQ getDeviceCapabilitySetupGraphicEQ() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getGraphicEQ();
        }
        return null;
    }

    public HdmiSetup getDeviceCapabilitySetupHdmiSetup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getHdmiSetup();
        }
        return null;
    }

    public OutputSettings getDeviceCapabilitySetupOutputSettings() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getOutputSettings();
        }
        return null;
    }


    public DeviceCapability.DeviceSetupInfo.SetupZone2Setup getDeviceCapabilitySetupZone2Setup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getSetupZone2Setup();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupZone3Setup getDeviceCapabilitySetupZone3Setup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getSetupZone3Setup();
            }
        }
        return null;
    }




    /**
     * One NetUsb control flag per 0-based zone, written by setNetUsbIsControl while source
     * shortcuts are built and cleared by initialize.
     */
    private List<Boolean> netUsbControls = new ArrayList<Boolean>();
    /**
     * Copied from the device capability in initialize; false before that.
     */
    private boolean mIsAvailableVideoSelect;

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

    public MenuLock getDeviceCapabilityMenuLock() {
        // Returns the same object as getDeviceCapabilitySetupMenuLock. initialize uses this
        // accessor for its menu-lock logging.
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

    public String getMediaServerFuncName() {
        // AVR-category renderers, which include rewritten stereo receivers, use Media Server and
        // all others Music Server. refactShortcutMap and getMediaServerShortcutInfo search by this
        // name.
        return isTypeAvReceiver() ? "Media Server" : "Music Server";
    }

    public ShortcutInfo getMediaServerShortcutInfo(int index) {
        // index is the 1-based zone and the search uses the source category.
        return getShortcutByFunctionName(index, ShortcutInfo.CATEGORY_SOURCE, getMediaServerFuncName());
    }

    public int[] getShortcutDirectCategoryArrary() {
        // A new array on each call holding the three categories offered as direct shortcuts:
        // setup, operation and quick select.
        int[] dCategotyArr = {
                ShortcutInfo.CATEGORY_SETUP,
                ShortcutInfo.CATEGORY_OPERATION,
                ShortcutInfo.CATEGORY_QUICKSELECT
        };

        return dCategotyArr;
    }

    public SparseArray<List<ShortcutInfo>> getShortcutDirectList() {
        // Builds, for the main zone, a SparseArray from category id to that category's enabled
        // shortcuts. Null entries and empty categories are skipped.
        int dCategoty[] = getShortcutDirectCategoryArrary();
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
                // Disabled shortcuts, such as the fallbacks from createShortcutInfo, never reach
                // the direct list.
                if (shortcutInfo == null || !shortcutInfo.isEnable()) {
                    continue;
                }

                shortcutList.add(shortcutInfo);
            }

            if (shortcutList.size() > 0) {
                shortcutDirectArr.put(directCategoty, shortcutList);
            }
        }

        // Null rather than an empty array when no category has an enabled shortcut, so callers
        // must handle null as well as missing keys.
        if (shortcutDirectArr.size() == 0) {
            return null;
        }

        return shortcutDirectArr;
    }

    public boolean getNetUsbIsControl(int kindState) {
        // kindState is 1-based, while setNetUsbIsControl stores at the 0-based zone index, so
        // kindState 1 reads zone 0's flag. An index that was never written throws
        // IndexOutOfBoundsException.
        return netUsbControls.get(kindState - 1);
    }

    private void setNetUsbIsControl(int index, boolean isControl) {
        // Grows the list with false until index exists, then overwrites that slot. Example: with
        // an empty list and index 2, false is added three times and slot 2 is then set. Later
        // calls for the same zone overwrite it, so the last source shortcut processed for a zone
        // decides its flag.
        while (true) {
            if (netUsbControls.size() > index) {
                netUsbControls.set(index, isControl);
                break;
            }

            netUsbControls.add(false);
        }
    }

    private void ensureShortcutBuckets(final int zoneIndex) {
        // Pads each per-zone list to zoneIndex + 1 buckets so that get(zoneIndex) is valid in
        // createShortcutInfo. initialize adds each zone's bucket before calling
        // createShortcutList, so on that path the loops add nothing. mShortcutSurround is not per
        // zone and is left alone.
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




    private boolean mSoundModeControl;

    private boolean mAutoSetupMenuOffControl;

    private String mSubwooferDispName;
    private String mSubwooferFuncName;
    private String mSubwooferMinRange;
    private String mSubwooferMaxRange;
    private String mSubwooferStep;

    private String mBalanceDispName;
    private String mBalanceFuncName;
    private String mBalanceMinRange;
    private String mBalanceMaxRange;
    private String mBalanceStep;

    private boolean mDimmerControl;
    private String mDimmerDispName;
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
    private List<String> mSlideshowIntervalValueList;

    private boolean mFirmwareUpdateControl;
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












    private DeviceZoneCapability.VolumeRelative mVolumeRelative;
    private DeviceZoneCapability.VolumeCommands mVolumeCommands;
    /**
     * Shared by initialize, isAvailableVolumeLimit and isAvailableVariableVolumeLimit. Each of
     * them writes it, so it holds the answer of whichever ran last.
     */
    private boolean misAvailableVolumeRangeControl = false;

    /**
     * Reads the device information: logs the setup, surround and output
     * capabilities, fills the control flags and builds the per-zone shortcut lists.
     */
    private void initialize(final Context context) {
        // Requires mDevInfo to hold a parsed DeviceInformation. The identity fields from discovery
        // are overwritten with the XML's values from here on, while mOriginalModelName keeps the
        // discovery name.
        mModelName = mDevInfo.getModelName();
        mManualModelName = mDevInfo.getManualModelName();
        mDefaultFriendlyNameName = mDevInfo.getDefaultFriendlyName();
        mInducing = mDevInfo.getInducing();

        // mZoneCount sizes every per-zone array and list built below. With zero zones the fixed
        // setup entries at the end cannot be added, because mShortcutSetup has no first list.
        mZoneCount = mDevInfo.getZoneCount();
        mHasSleepTimer = mDevInfo.hasSleepTimer();
        mHasAllZoneSleepTimer = mDevInfo.hasAllZoneSleepTimer();

        mProductCategory = mDevInfo.getProductCategory();
        mProductSubCategory = mDevInfo.getProductSubCategory();

        // Photo playback is always on for the AVR category. Other categories get it only from API
        // 200.
        if (mProductCategory == PRODUCT_CATEGORY_AVR) {
            mIsAvailablePhoto = true;
        } else {
            mIsAvailablePhoto = false;
            if (getApiVersion() >= 200) {
                mIsAvailablePhoto = true;
            }
        }
        // The brand from the XML replaces the discovery brand before createModelType runs again
        // below.
        mBrandCode = mDevInfo.getBrandCode();
        mUpgradeVersion = mDevInfo.getUpgradeVersion();

        mProductCategory = mDevInfo.getProductCategory();
        mAlarmSourceList = mDevInfo.getAlarmSourceList();

        mAlarmType = mDevInfo.getAlarmType();

        // DeviceCapability
        DeviceCapability deviceCapability = mDevInfo.getDeviceCapability();
        DeviceZoneCapability deviceZoneCapability;
        deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);

        // Sound Mode
        SoundMode soundMode = deviceCapability.getDeviceSetupInfo().getSoundMode();
        // Like most flags below, the sound-mode and auto-setup flags are assigned only inside
        // their null checks, so an element missing on a reparse leaves the earlier value in place.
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
                // This loop is bounded by the value list but prints from the display-name and
                // command lists at the same index, so all three lists must be equally long.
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
        // The firmware block stores two fields: the control flag and whether the check-update
        // command is available. Everything else is logged.
        if (firmwareUpdate != null) {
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
        // Logging only. Once the transmitter element exists, both its transmitter and output-mode
        // parts are read.
        LogUtil.d("bluetooth BTTX ===========Reading ");
        if (bluetoothTransmitter != null) {
            LogUtil.d("bluetooth BTTX <DispName>: "
                    + bluetoothTransmitter.getDispName());
            LogUtil.d("bluetooth BTTX<FuncName>: "
                    + bluetoothTransmitter.getFuncName());
            LogUtil.d("bluetooth BTTX <Control>: "
                    + bluetoothTransmitter.isControl());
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
        // Only the control flag is taken from the slideshow element.
        if (slideshow != null) {
            mSlideshowControl = slideshow.isControl();
        }

        SlideshowInterval slideInterval = deviceCapability.getDeviceSetupInfo().getSlideshowInterval();
        // Caches the name, function name and value list served by the slideshow-interval getters,
        // plus the availability of its get and set commands.
        if (slideInterval != null) {
            mSlideshowIntervalControl = slideInterval.isControl();
            mSlideshowIntervalDispName = slideInterval.getDispName();
            mSlideshowIntervalFuncName = slideInterval.getFuncName();
            mSlideshowIntervalValueList = slideInterval.getValueList();

            LogUtil.d("SlideshowInterval/Control: " + mSlideshowIntervalControl );
            LogUtil.d("SlideshowInterval/DispName: " + mSlideshowIntervalDispName );
            LogUtil.d("SlideshowInterval/FuncName: " + mSlideshowIntervalFuncName );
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
        // Front-display data is cached for its getters. The dimmer inside it is read only when the
        // front display exists.
        if (frontDisplay != null) {
            mFrontDisplayControl = frontDisplay.isControl();
            mFrontDisplayDispName = frontDisplay.getDispName();
            mFrontDisplayFuncName = frontDisplay.getFuncName();

            LogUtil.d("FrontDisplay/Control: "+mFrontDisplayControl);
            LogUtil.d("FrontDisplay/DispName: "+mFrontDisplayDispName);
            LogUtil.d("FrontDisplay/FuncName: "+mFrontDisplayFuncName);

            Dimmer dimmer = frontDisplay.getDimmer();

            // The dimmer's display names and command numbers are kept as two parallel lists for
            // getDimmerDispNameList and getDimmerCmdNoList.
            if (dimmer != null) {
                mDimmerDispName = dimmer.getDispName();
                mDimmerControl = dimmer.isControl();
                mDimmerValueDispNameList = dimmer.getValueDispNameList();
                mDimmerValueCmdNoList = dimmer.getValueCmdNoList();

                LogUtil.d("FrontDisplay/Dimmer/Control: "+mDimmerControl);
                LogUtil.d("FrontDisplay/Dimmer/DispName: "+mDimmerDispName);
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
        // Status-info flags are cached for the isAvailableGet* getters and keep their old values
        // when the element is absent.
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

        // All-zone stereo also supplies the all-zone volume flag.
        AllZoneStereo allZoneStereo = deviceCapability.getDeviceSetupInfo().getAllZoneStereo();
        if (allZoneStereo != null) {
            mAllZoneStereoControl = allZoneStereo.isControl();
            mAllZoneStereoDispName = allZoneStereo.getDispName();
            mAllZoneStereoFuncName = allZoneStereo.getFuncName();
            mIsAvailableSetAllZoneVolume = allZoneStereo.isAvailableSetAllZoneVolume();
        }

        // Subwoofer and balance ranges are stored as the strings the XML provides, with no
        // conversion to numbers.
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

        // Device-wide power, mute, favorite and clock flags come straight from the capability,
        // with no zone involved.
        mIsAvailableAllZonePower = deviceCapability.isAvailableAllZonePower();
        mIsAvailableAllZoneMute = deviceCapability.isAvailableAllZoneMute();
        mIsAvailableFavorites = deviceCapability.isAvailableFavorites();
        mIsAvailableFavoriteCall = deviceCapability.isAvailableFavoriteCall();
        mIsAvailableAddToSystemFavorite = deviceCapability.isAvailableAddToSystemFavorites();
        mIsAvailableDeleteSystemFavorite = deviceCapability.isAvailableDeleteSystemFavorite();
        mIsAvailableFavoriteStation = deviceCapability.isAvailableFavoriteStation();
        mMaxFavoriteStationNum = deviceCapability.getMaxFavoritesStationNum();
        // The per-zone arrays are recreated here with mZoneCount slots, all false, and filled in
        // the zone loop below. A zone without a capability keeps false.
        mIsAvailableMuteControl = new boolean[mZoneCount];
        mIsAvailableVolume = new boolean[mZoneCount];
        mIsAvailableChangeUsbPort = new boolean[mZoneCount];
        mIsAvailableClockAdjust = deviceCapability.isAvailableClockAdjust();
        mIsAvailableVideoSelect = deviceCapability.isAvailableVideoSelect();

        if ((deviceZoneCapability == null) && (mDevInfo != null)) {
            deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
        }
        // Everything from here on, including the shortcut lists, is rebuilt only when the main
        // zone has a capability. Otherwise the lists keep their previous contents.
        if (deviceZoneCapability != null) {
            mHasBdRemoteCode = deviceZoneCapability.hasBdRemoteCode();
            mIsAvailableChangeToneControl = deviceZoneCapability.isAvailableChangeToneControl();
            mIsAvailablePowerControl = deviceZoneCapability.isAvailablePower();
            mRestorerModeMap = deviceZoneCapability.getSetupInfo().getRestorerModeMap();

            mIsAvailableFilter = deviceZoneCapability.getSetupInfo()
                    .isAvailableFilterControl();
            mIsAvailableNoiseShaper = deviceZoneCapability.getSetupInfo()
                    .isAvailableNoiseShaper();
            mIsAvailableDCFilter = deviceZoneCapability.getSetupInfo()
                    .isAvailableDCFilter();
            // The GetStatus values are ints, and only exactly 1 counts as available.
            mIsAvailableGetStatusFilter = deviceZoneCapability.getSetupInfo()
                    .getFilterControlGetStatus() == 1;
            mIsAvailableGetStatusNoiseShaper = deviceZoneCapability.getSetupInfo()
                    .getNoiseShaperGetStatus() == 1;
            mIsAvailableGetStatusDCFilter = deviceZoneCapability.getSetupInfo()
                    .getDCFilterGetStatus() == 1;

            mFilterList = deviceZoneCapability.getSetupInfo().getFilterList();

            mIsAvailableSpeakerAB = deviceZoneCapability.getSetupInfo()
                    .isAvailableSpeakerABControl();
            mIsAvailableGetStatusSpeakerAB = deviceZoneCapability.getSetupInfo()
                    .getSpeakerABGetStatus() == 1;
            mSpList = deviceZoneCapability.getSetupInfo().getSpList();

            // This flag comes from the device-level setup info even though it sits among the zone
            // values.
            mIsAvailableSetZoneNameDefault = deviceCapability.getDeviceSetupInfo().isAvailableSetZoneNameDefault();
            // max volume value
            mMaxValue = deviceZoneCapability.getMaxValue();
            mVolumeStep = deviceZoneCapability.getVolumeStep();
            // max volume setting
            mIsAvailableMaxVolumeSetting = deviceZoneCapability.isAvailableSetMaxVolume();
            // Volume Range Control
            misAvailableVolumeRangeControl = deviceZoneCapability.isAvailableVolumeRangeControl();

            // The volume-parameter list and default are kept only when max-volume setting is
            // available. The default string keeps its earlier value otherwise.
            if (mIsAvailableMaxVolumeSetting) {
                /* VolumeParam Container */
                mMaxVolumeSettingMap = deviceZoneCapability.getVolumeParamList();
                mMaxVolumeDefault = deviceZoneCapability.getMaxVolumeDefault();
            } else {
                mMaxVolumeSettingMap = null;
            }
            // volume range
            mVolumeRelative = deviceZoneCapability.getVolumeRalative();
            // Relative-volume and volume-command objects of the main zone, returned as they are by
            // their getters.
            mVolumeCommands = deviceZoneCapability.getVolumeCommands();

            // for QuickSelect
            mMaxQuickSelectNum = deviceZoneCapability.getOperation().getQuickSelect().getMaxQuickSelectNum();
            // The main zone's quick-select settings become the renderer-wide values; no other zone
            // is consulted.
            mSetQuickSelectPOST = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectPost();
            mSetQuickSelectMemory = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectMemory();
            mSetQuickSelectName = deviceZoneCapability.getOperation().getQuickSelect().isEnableSetQuickSelectName();
            mGetQuickSelectName = deviceZoneCapability.getOperation().getQuickSelect().isEnableGetQuickSelectName();

            // Surround data of the main zone. The group map replaces the empty LinkedHashMap the
            // field started with.
            mIsAvailableSurroundMode = deviceZoneCapability.isAvailableSurroundMode();
            mSurroundTitleName = deviceZoneCapability.getSurroundModeName();
            mRestorerModeTitleName = deviceZoneCapability.getRestorerModeTitleName();
            mSurroundModeGroupMap = deviceZoneCapability.getSurroundModeGroupMap();

            DeviceZoneOperationInfo deviceZoneOperationInfo = deviceZoneCapability.getOperation();

            // operation XML: Amplifier & CD
            AbstractOperation operationAmplifireInfo = deviceZoneOperationInfo.getOperation("Amplifier");
            // Amplifier data is stored only when the operation named Amplifier is an
            // OperationAmplifier; otherwise the fields keep older values.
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

            // The CD source lists are copied only when the main zone has a CD operation.
            OperationCd operationCd = (OperationCd) deviceZoneOperationInfo
                    .getCdOperation(ElementTag.CdOperation.toString());

            if (operationCd != null) {
                mCdInputSourceDispNameList = operationCd.getInputSourceDispNameList();
                mCdInputSourceCmdNoList = operationCd.getInputSourceCmdNoList();
            }

            //init ShortcutInfo
            mSetupListPattern.clear();
            // Every shortcut container is emptied before rebuilding, so a reparse does not
            // duplicate entries. mShortcutSource is replaced later by refactShortcutMap, but
            // createShortcutInfo fills it first and refactShortcutMap reuses those objects.
            mShortcutSetup.clear();
            mShortcutOperation.clear();
            mShortcutQuickSelect.clear();
            mShortcutSource.clear();
            mShortcutSourceShortcut.clear();
            mShortcutSurround.clear();
            mInputSourceList.clear();
            mDefaultShortcut.clear();
            netUsbControls.clear();

            // For each zone the buckets are added first so that createShortcutInfo can index them.
            // The mModelType passed here is the value from before createModelType runs below.
            for (int i = 0; i < mZoneCount; i++) {
                mSetupListPattern.add(new ArrayList<>());
                mShortcutSetup.add(new ArrayList<ShortcutInfo>());
                mShortcutOperation.add(new ArrayList<ShortcutInfo>());
                mShortcutQuickSelect.add(new ArrayList<ShortcutInfo>());
                mShortcutSource.add(new ArrayList<InputSourceShortcutInfo>());
                mShortcutSourceShortcut.add(new ArrayList<ShortcutInfo>());

                createShortcutList(mDevInfo, mModelType, i);

                DeviceZoneCapability zoneCap = mDevInfo.getDeviceZoneCapability(i);
                if (zoneCap != null) {
                    List<DeviceInputSource.Source> sourceList = zoneCap.getInputSource().getSourceList();
                    // The zone's source list is saved for refactShortcutMap, which rebuilds this
                    // zone's sources in this order.
                    mInputSourceList.add(sourceList);

                    mIsAvailableMuteControl[i] = zoneCap.isAvailableMute();
                    mIsAvailableVolume[i] = zoneCap.isAvailableVolume();
                    mIsAvailableChangeUsbPort[i] = zoneCap.getNetUsb().isAvailableChangeUsbPort();
                }
            }

            // The model type is recomputed now that mIsAvailableVolume is filled, so a system with
            // volume on zone 1 keeps its system type instead of the network-player type from the
            // constructor.
            createModelType();
            // Must follow createShortcutList, because the defaults are matched against
            // mSetupListPattern of the main zone.
            createShortcutListDefault();

            // Reads mInputSourceList and the source shortcuts created above, and passes the
            // freshly computed model type to the shortcuts it creates.
            refactShortcutMap(mModelType, context);

            // setup menu entries, added to the first list

            // Dialog Level
            ShortcutInfo shortcutInfo = new ShortcutInfo(null, 1,
                    "Dialog Level", "DialogLevel", 0, 0, 0, 0, true);
            // First of eight fixed setup entries, all category 1 and enabled, appended to the main
            // zone after the device's own setup shortcuts and not added to mSetupListPattern. For
            // API 100 with overlays, sortShortcutLists runs afterwards and drops any of them whose
            // display name is missing from sort_array_setup.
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




	/** Input Source List */
	private List<List<DeviceInputSource.Source>> mInputSourceList = new ArrayList<List<DeviceInputSource.Source>>();

	/**
	 * Split the shortcut function
	 * @param send_success_error_shortcut Value passed on to each created shortcut
	 * @param context Context
	 */
	private void refactShortcutMap(int send_success_error_shortcut, Context context){
		// Builds new per-zone source lists from each zone's input-source order and swaps them in
		// at the end. Until then mShortcutSource still holds the entries made by
		// createShortcutInfo, which the loops below reuse by exact name.
		List<ArrayList<InputSourceShortcutInfo>> tmpShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();

		// Needs mSetupListPattern, mShortcutSource, mShortcutSourceShortcut and mInputSourceList
		// to hold an entry per zone, as initialize builds them.
		for (int j = 0; j < mZoneCount; j++) {
			ArrayList<ShortcutInfo> tmpShortcutSetup = mSetupListPattern.get(j);
			ArrayList<InputSourceShortcutInfo> tmpShortcutSrc = mShortcutSource.get(j);
			ArrayList<ShortcutInfo> tmpShortcutSrcShortcut = mShortcutSourceShortcut.get(j);
			List<DeviceInputSource.Source> inputSourceList = mInputSourceList.get(j);
			ArrayList<InputSourceShortcutInfo> tmpSource= new ArrayList<InputSourceShortcutInfo>();
			sourceLoop:
			for (int k = 0; k < inputSourceList.size(); k++) {
				DeviceInputSource.Source src = inputSourceList.get(k);
				LogUtil.d("FuncName : " + src.getFuncName());
				// Sources named NETWORK, SOURCE, USB/iPod2 and AUX3 to AUX7 always get a new
				// shortcut, appended both to the new list and to the zone's mSetupListPattern,
				// whether or not one existed before.
				if (src.getFuncName().equalsIgnoreCase("NETWORK")) {
					InputSourceShortcutInfo shortcut = new NetworkShortcutInfo(mDevInfo, ShortcutInfo.CATEGORY_SOURCE, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (src.getFuncName().equalsIgnoreCase("SOURCE")) {
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, ShortcutInfo.CATEGORY_SOURCE, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (src.getFuncName().equalsIgnoreCase("USB/iPod2")) {
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, ShortcutInfo.CATEGORY_SOURCE, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (
						src.getFuncName().equalsIgnoreCase("Internet Radio") ||
						src.getFuncName().equalsIgnoreCase("Media Server") ||
						src.getFuncName().equalsIgnoreCase("Flickr") ||
						src.getFuncName().equalsIgnoreCase("Napster") ||
						src.getFuncName().equalsIgnoreCase("Pandora") ||
						src.getFuncName().equalsIgnoreCase("Rhapsody") ||
						src.getFuncName().equalsIgnoreCase("SiriusXM") ||
						src.getFuncName().equalsIgnoreCase("Spotify") ||
						src.getFuncName().equalsIgnoreCase("Last.fm")) {
					// Reuse an existing shortcut if there is one, otherwise create it from the zone's NetUsb settings
					for (int l = 0; l < tmpShortcutSrc.size(); l++) {
						// Exact, case-sensitive name match against the entries made by
						// createShortcutInfo.
						InputSourceShortcutInfo shortcut = tmpShortcutSrc.get(l);
						if (shortcut.getFunctionName().equals(src.getFuncName())) {
							tmpSource.add(shortcut);
							LogUtil.d("->Remake : " + shortcut.getFunctionName());
							// continue sourceLoop skips the creation code below and goes to the
							// next input source, so a reused entry is not added to
							// mSetupListPattern again.
							continue sourceLoop;
						}
					}
					// With no existing entry, the zone's NetUsb element for this name must be a
					// NetUsb for a shortcut to be made. Otherwise the source is left out of the
					// new list.
					DeviceZoneCapability capability = mDevInfo.getDeviceZoneCapability(j);
					if (capability != null) {
						AbstractNetUsb netusb = capability.getNetUsb().getNetUsb(src.getFuncName());
						if (netusb instanceof NetUsb) {
							InputSourceShortcutInfo shortcut = new NetUsbInfo(mDevInfo, ShortcutInfo.CATEGORY_SOURCE, src, (NetUsb)netusb, send_success_error_shortcut, j, true);
							tmpSource.add(shortcut);
							tmpShortcutSetup.add(shortcut);
							LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
						}
					}
				} else if (src.getFuncName().equalsIgnoreCase("AUX3") ||
						src.getFuncName().equalsIgnoreCase("AUX4") ||
						src.getFuncName().equalsIgnoreCase("AUX5") ||
						src.getFuncName().equalsIgnoreCase("AUX6") ||
						src.getFuncName().equalsIgnoreCase("AUX7")) {
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, ShortcutInfo.CATEGORY_SOURCE, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Remake!! : " + shortcut.getFunctionName());
				} else {
					// Any other name is kept only if createShortcutInfo already made a shortcut
					// with exactly this function name. Unmatched sources are dropped from the
					// rebuilt list.
					for (int l = 0; l < tmpShortcutSrc.size(); l++) {
						InputSourceShortcutInfo shortcut = tmpShortcutSrc.get(l);
						if (shortcut.getFunctionName().equals(src.getFuncName())) {
							if(RemoteApp.isAVRApp()) {
								// In the AVR app the icon is replaced by the source's icon id,
								// which must parse as a decimal int, or Integer.parseInt throws
								// NumberFormatException.
								shortcut.replaceIconId(Integer.parseInt(src.getIconId()));
							}
							tmpSource.add(shortcut);
							LogUtil.d("->Remake : " + shortcut.getFunctionName());
							break;
						}
					}
				}
			}
			// Main zone only: the last shortcut whose name equals getMediaServerFuncName is
			// wrapped as a LocalMusicShortcutInfo and placed first in both the new source list and
			// the source-shortcut list.
			if (j == 0) {
				InputSourceShortcutInfo usb_shortcut = null;
				Iterator<InputSourceShortcutInfo> it = tmpSource.iterator();
				while (it.hasNext()) {
					InputSourceShortcutInfo shortcut = it.next();
					if (shortcut.getFunctionName().equals(getMediaServerFuncName())) {
						usb_shortcut = shortcut;
					}
				}

				if (usb_shortcut != null) {
					// The cast requires the media-server shortcut to be a NetUsbInfo.
					LocalMusicShortcutInfo shortcut = new LocalMusicShortcutInfo((NetUsbInfo)usb_shortcut,context);
					tmpSource.add(0, shortcut);
					tmpShortcutSrcShortcut.add(0, shortcut);
				}
			}
			tmpShortcutSource.add(tmpSource);
		}
		// Replaces the lists built by createShortcutInfo. Objects that were not reused above are
		// no longer reachable through mShortcutSource, though they remain in
		// mShortcutSourceShortcut and mSetupListPattern.
		this.mShortcutSource = tmpShortcutSource;
	}

	/**
	 * Sort the shortcut at a specified order.
	 */
	private void sortShortcutLists() {
		// Sort information
		List<ArrayList<ShortcutInfo>> shortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
		// Builds sorted copies of every per-zone category list and replaces the fields only at the
		// end. mSetupListPattern and mDefaultShortcut are not reordered.
		List<ArrayList<ShortcutInfo>> shortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
		List<ArrayList<ShortcutInfo>> shortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
		List<ArrayList<InputSourceShortcutInfo>> shortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
		List<ArrayList<ShortcutInfo>> shortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();

		// Runs only for the first mZoneCount zones, and every per-zone list must have that many
		// entries.
		for (int i=0; i < mZoneCount; i++) {
			ArrayList<ShortcutInfo> tmpSetup = mShortcutSetup.get(i);
			ArrayList<ShortcutInfo> tmpOperation = mShortcutOperation.get(i);
			ArrayList<ShortcutInfo> tmpQuickSelect = mShortcutQuickSelect.get(i);
			ArrayList<InputSourceShortcutInfo> tmpSource = mShortcutSource.get(i);
			ArrayList<ShortcutInfo> tmpSourceShortcut = mShortcutSourceShortcut.get(i);

			ArrayList<ShortcutInfo> newtmpSetup = new ArrayList<ShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpOperation = new ArrayList<ShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpQuickSelect = new ArrayList<ShortcutInfo>();
			ArrayList<InputSourceShortcutInfo> newtmpSource = new ArrayList<InputSourceShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpSourceShortcut = new ArrayList<ShortcutInfo>();

			// Setup Sort
			for (int j=0; j < sort_array_setup.length; j++) {
				// For each name in the order, the first entry with that display name in any letter
				// case is taken. Example: [Clock, RESTORER, Foo] becomes [RESTORER, Clock]; Foo is
				// dropped and the size mismatch of 3 against 2 is logged.
				String dispName = sort_array_setup[j];
				Iterator<ShortcutInfo> it = tmpSetup.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSetup.add(shortcut);
						break;
					}
				}
			}

			// Operation sort
			for (int j=0; j < sort_array_operation.length; j++) {
				String dispName = sort_array_operation[j];
				Iterator<ShortcutInfo> it = tmpOperation.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpOperation.add(shortcut);
						break;
					}
				}
			}

			// QuickSelect sort
			for (int j=0; j < sort_array_quicksel.length; j++) {
				String dispName = sort_array_quicksel[j];
				Iterator<ShortcutInfo> it = tmpQuickSelect.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpQuickSelect.add(shortcut);
						break;
					}
				}
			}

			// Source sort
			for (int j=0; j < sort_array_source.length; j++) {
				String dispName = sort_array_source[j];
				Iterator<InputSourceShortcutInfo> it = tmpSource.iterator();
				while (it.hasNext()) {
					InputSourceShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSource.add(shortcut);
						break;
					}
				}

				// The same name also pulls the first matching entry of the source-shortcut list,
				// so both lists follow the one order.
				Iterator<ShortcutInfo> itSc = tmpSourceShortcut.iterator();
				while (itSc.hasNext()) {
					ShortcutInfo shortcut = itSc.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSourceShortcut.add(shortcut);
						break;
					}
				}
			}

			// judgment size
			if (tmpSetup.size() != newtmpSetup.size()) {
				// A size difference means entries were dropped or a name occurred twice. It is
				// only logged, and the shorter sorted list is still used.
				LogUtil.e("ShortcutSetup sort failed! " + i);
			}
			if (tmpOperation.size() != newtmpOperation.size()) {
				LogUtil.e("ShortcutOperation sort failed! " + i);
			}
			if (tmpQuickSelect.size() != newtmpQuickSelect.size()) {
				LogUtil.e("ShortcutQuickSelect sort failed! " + i);
			}
			if (tmpSource.size() != newtmpSource.size()) {
				LogUtil.e("ShortcutSource sort failed! " + i);
			}
			if (tmpSourceShortcut.size() != newtmpSourceShortcut.size()) {
				LogUtil.e("ShortcutSourceShortcut sort failed! " + i);
			}

			shortcutSetup.add(newtmpSetup);
			shortcutOperation.add(newtmpOperation);
			shortcutQuickSelect.add(newtmpQuickSelect);
			shortcutSource.add(newtmpSource);
			shortcutSourceShortcut.add(newtmpSourceShortcut);
		}

		// Surround sort
		List<ShortcutInfo> shortcutSurround = mShortcutSurround;

		// The surround list is sorted once for the renderer, not per zone.
		List<ShortcutInfo> newShortcutSurround = new ArrayList<ShortcutInfo>();
		for (int i=0; i < sort_array_surround.length; i++ ) {
			String dispName = sort_array_surround[i];
			Iterator<ShortcutInfo> it = shortcutSurround.iterator();
			while (it.hasNext()) {
				ShortcutInfo shortcut = it.next();
				if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
					newShortcutSurround.add(shortcut);
					break;
				}
			}
		}

		// Judgment
		if (shortcutSurround.size() != newShortcutSurround.size()) {
			LogUtil.e("ShortcutSurround sort failed! ");
		}

		// update
		mShortcutSetup = shortcutSetup;
		// All five per-zone fields and the surround list are swapped together, so readers never
		// mix sorted and unsorted lists of one parse.
		mShortcutOperation = shortcutOperation;
		mShortcutQuickSelect = shortcutQuickSelect;
		mShortcutSource = shortcutSource;
		mShortcutSourceShortcut = shortcutSourceShortcut;
		mShortcutSurround = newShortcutSurround;
	}

	/**
	 * This method will create a list of the shortcut set.
	 *
	 * @param devInfo		Settings acquired from device.
	 * @param send_success_error_shortcut   Value passed on to each created shortcut
	 * @param zoneNum zone To create a list of shortcut corresponds.
	 */
	private void createShortcutList(DeviceInformation devInfo, int send_success_error_shortcut, int zoneNum) {

		// Initialization
		ensureShortcutBuckets(zoneNum);
		// Get data from the device information
		DeviceZoneCapability zoneInfo =	devInfo.getDeviceZoneCapability(zoneNum);
		// Shortcut list
		if (zoneInfo != null) {
			// Each shortcut of the zone except the not-used category goes through
			// createShortcutInfo, which files it in its category list. The returned object, which
			// may be a disabled fallback, is also appended to mSetupListPattern in device order.
			List<DeviceShortcutControl.Shortcut> shortcutLst = zoneInfo.getShortcutList();
			LogUtil.i("Length of Shortcut List is ... " + shortcutLst.size() + ". ");
			Iterator<DeviceShortcutControl.Shortcut> itSsc = shortcutLst.iterator();
			while (itSsc.hasNext()) {
				DeviceShortcutControl.Shortcut shortcutWk = itSsc.next();
				// Special processing, do not add to the list if the category of the shortcut is 0
				if (shortcutWk.getCategory() != ShortcutInfo.CATEGORY_NOT_USED) {
					// zoneInfo is non-null here, so createShortcutInfo always returns an object on
					// this path.
					ShortcutInfo shortcutInfoWk = createShortcutInfo(devInfo, shortcutWk, send_success_error_shortcut, zoneNum);
					// Add
					mSetupListPattern.get(zoneNum).add(shortcutInfoWk);
				}
			}
		}
	}

	/**
	 * Setup, make a list of default shortcut.
	 */
	private void createShortcutListDefault() {
		// Configuration Information
		DeviceInformation devInfo = mDevInfo;
		// Defaults exist only for the main zone.
		int zoneNum = 0;
		// Create a default list of shortcut
		DeviceZoneCapability zoneInfo =	devInfo.getDeviceZoneCapability(zoneNum);
		if (zoneInfo != null) {
			// List
			List<ShortcutInfo> slist = mSetupListPattern.get(zoneNum);
			List<DeviceShortcutControl.DefaultShortcut> dsclist = zoneInfo.getShortcutListDefault();
			List<ShortcutInfo> sclist = new ArrayList<ShortcutInfo>(dsclist.size());
			Iterator<DeviceShortcutControl.DefaultShortcut> itDsc = dsclist.iterator();
			while (itDsc.hasNext()) {
				DeviceShortcutControl.DefaultShortcut dsc = itDsc.next();
				String targetFuncName = dsc.getFuncName(); // Function name
				int targetCategory	  = dsc.getCategory(); // Category
				ShortcutInfo isc = null;
				Iterator<ShortcutInfo> itSsc = slist.iterator();
				while (itSsc.hasNext()) {
					ShortcutInfo ssc = itSsc.next();
					// A match needs both the function name, in any letter case, and the category.
					// The first match wins.
					if (ssc.getFunctionName().equalsIgnoreCase(targetFuncName)
							&& ssc.getCategory() == targetCategory) {
						isc = ssc;
						break;
					}
				}
				// A missing default becomes the not-select placeholder, so the positions of the
				// device's default list are kept.
				if (isc == null) {
					isc = ShortcutInfo.getNotSelectShortcut();
				}
				sclist.add(isc);
			}
			// initialize empties mDefaultShortcut before this runs. Padding example: 5 defaults get
			// 3 placeholders for 8 in all. With more than 8 defaults, no placeholders are added and
			// the list is longer than 8.
			mDefaultShortcut.addAll(sclist);
			// Pad the default list up to 8 entries
			for (int i = 0; i < (8 - sclist.size()); i++) {
				mDefaultShortcut.add(ShortcutInfo.getNotSelectShortcut());
			}
		}
	}











	/**
	 * Written by createShortcutInfo for each Cursor operation and read by getCursorType.
	 */
	private int	mCursorType										=0;

	/**
	 * Builds a ShortcutInfo for one shortcut of a zone and sorts it into the setup, operation,
	 * quick-select, source or surround lists.
	 */
	private ShortcutInfo createShortcutInfo(DeviceInformation device, DeviceShortcutControl.Shortcut shortcut, int shortcutIndex, int zoneNum) {

		// Returns null only when the zone has no capability; otherwise an object is always
		// returned, falling back to a disabled ShortcutInfo after the switch. Filing into the
		// category lists is a side effect that depends on the branch, as traced below.
		ShortcutInfo info = null;
		DeviceZoneCapability zoneCapability = device.getDeviceZoneCapability(zoneNum);

		if (null == zoneCapability) {
			return info;
		}
		DeviceCapability deviceCapability =device.getDeviceCapability();

		int category			=shortcut.getCategory();
		String displayName		=shortcut.getDisplayName();
		String funcName			=shortcut.getFuncName();
		int IconId=shortcut.getIconId();

		// shortcutIndex is passed unchanged to every shortcut constructor; initialize supplies the
		// model type here.
		switch (category) {

			case ShortcutInfo.CATEGORY_SOURCE: // input source
				// Source category. There are three routes: a source in the zone's input-source map
				// with a related operation; such a source without one (system favorites, NetUsb,
				// network or a plain input source); and a name not in the map (NetUsb or favorites
				// only).
				Map<String, DeviceInputSource.Source> sourceMap=zoneCapability.getInputSource().getSourceMap();

				if((sourceMap!=null)&&(sourceMap.containsKey(funcName))){

					DeviceInputSource.Source source=sourceMap.get(funcName);

					if(source!=null){
						// The operation is found by the source's related function, not by the
						// shortcut's own function name.
						AbstractOperation operation=zoneCapability.getOperation().getOperationByTag(source.getRelatedFunc());
						if (operation != null) {
							ElementTag elementTag =operation.getElementTag();
							// A BD or CD related operation always yields a shortcut, while tuner
							// and dock do so only when controllable.
							if(elementTag ==ElementTag.BdOperation){
								OperationBd op = (OperationBd)operation;
								info = new BdShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
							}else if(elementTag ==ElementTag.CdOperation){
								OperationCd op = (OperationCd)operation;
								info = new CdShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
							}else if(elementTag ==ElementTag.TunerOperation){
								OperationTuner op = (OperationTuner)operation;
								if(op.isControl()){
									info = new TunerShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
							}else if(elementTag ==ElementTag.DockOperation){
								OperationDock op = (OperationDock)operation;
								if(op.isControl()){
									info = new DockShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
							}
							if (info != null) {
								// The break below leaves the switch even when info is null, as for
								// an uncontrollable tuner or dock or any other tag. That case ends
								// in the disabled fallback, which is filed in no category list.
								mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
								mShortcutSourceShortcut.get(zoneNum).add(info);
							}
							break;
						} else {
							// From API 210 on non-AVR categories, a device-level Favorites
							// operation that is controllable and has favorite call becomes a
							// SystemFavoriteInfo. Every other case falls through to the NetUsb
							// lookup.
							if ((mApiVersion >= 210) && (!isTypeAvReceiver())) {
								operation = device.getDeviceCapability().getOperation(funcName);
								if (operation != null) {
									if(operation.getElementTag() ==ElementTag.Favorites){
										OperationFavorite op = (OperationFavorite)operation;
										if (op.isControl() && op.getFavoriteCall()) {
										info = new SystemFavoriteInfo(device, shortcut, source, op, shortcutIndex, zoneNum, operation.isControl());
										}
									}
									if (info != null) {
										mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo) info);
										mShortcutSourceShortcut.get(zoneNum).add(info);
										break;
									}
								}
							}

							DeviceZoneNetUsbInfo netUsbInfo =zoneCapability.getNetUsb();
							// Records the zone's NetUsb control flag at its 0-based index.
							setNetUsbIsControl(zoneNum, netUsbInfo.isControl());

							// Looks up by the related-function tag first, then by the shortcut's
							// function name.
							AbstractNetUsb netUsb=netUsbInfo.getNetUsbByTag(source.getRelatedFunc());
							if (null == netUsb) {
								netUsb=netUsbInfo.getNetUsb(funcName);
							}

							if(netUsb!=null){
								// A favorites element needs its own control flag set; a NetUsb
								// element is made whether or not it is controllable, carrying that
								// flag.
								if(netUsb.getElementTag() ==ElementTag.Favorites){
									NetUsbFavorites op = (NetUsbFavorites)netUsb;
									if(op.isControl()){
										info = new FavoritesInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
									}
								}else if(netUsb instanceof NetUsb){
									NetUsb op = (NetUsb)netUsb;
									info = new NetUsbInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
								if (info != null) {
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
									mShortcutSourceShortcut.get(zoneNum).add(info);
								}
								// Breaks even when info is null, such as a favorites element that
								// is not controllable; that case ends in the disabled fallback
								// after the switch.
								break;
							} else {
								// A related function naming NetUsb in any letter case gives a
								// network shortcut. Anything else gives a plain enabled
								// input-source shortcut.
								if (source.getRelatedFunc().equalsIgnoreCase(ElementTag.NetUsb.name())) {
									info = new NetworkShortcutInfo(device, shortcut, source, shortcutIndex, zoneNum, netUsbInfo.isControl());
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
									mShortcutSourceShortcut.get(zoneNum).add(info);
									break;
								} else {
									// This shortcut goes to mShortcutSource here and reaches
									// mShortcutSourceShortcut through the shared step after this
									// block.
									info = new InputSourceShortcutInfo(device, shortcut, source, shortcutIndex, zoneNum, true);
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
								}
							}

						}
					}

				} else {
					// For a name not in the source map, only a NetUsb element by that name can
					// yield a shortcut. Such shortcuts go only to mShortcutSourceShortcut, not to
					// mShortcutSource.
					DeviceZoneNetUsbInfo netUsbInfo =zoneCapability.getNetUsb();
					setNetUsbIsControl(zoneNum, netUsbInfo.isControl());

					AbstractNetUsb netUsb=netUsbInfo.getNetUsb(funcName);

					if(netUsb!=null){
						if(netUsb.getElementTag() ==ElementTag.Favorites){
							NetUsbFavorites op = (NetUsbFavorites)netUsb;
							if(op.isControl()){
								info = new FavoritesShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, op.isControl());
							}
						}else if(netUsb instanceof NetUsb){
							NetUsb op = (NetUsb)netUsb;
							info = new NetUsbInfo(device, shortcut, op, shortcutIndex, zoneNum, op.isControl());
						}
					}
				}
				// Any source route that reaches this point without a shortcut gets a disabled one,
				// which is still filed as a source shortcut.
				if (null == info) {
					info = new ShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, false);
				}

				if (info != null) {
					mShortcutSourceShortcut.get(zoneNum).add(info);
				}

				break;
			case ShortcutInfo.CATEGORY_OPERATION: // operation
				DeviceZoneOperationInfo operationInfo=zoneCapability.getOperation();
				// Operation category: the zone's own operation by name is tried first, then a
				// device-level operation, and finally favorite stations, presets and the CD
				// operation by name.
				AbstractOperation operation=operationInfo.getOperation(funcName);

				if (operation != null) {

					ElementTag elementTag =operation.getElementTag();

					// Cursor and amplifier operations get typed shortcuts; any other zone
					// operation gets a plain one carrying the operation's control flag.
					if(elementTag ==ElementTag.Cursor){
						OperationCursor op=(OperationCursor)operation;
						info = new CursorShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, operation.isControl());

						// The cursor type of the last Cursor shortcut built wins.
						mCursorType = op.getCursorType();
					}else if(elementTag ==ElementTag.AmplifierOperation){
						OperationAmplifier op = (OperationAmplifier)operation;
						info = new AmplifierShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, operation.isControl());
					}else{
						info = new ShortcutInfo(device,
								shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(), shortcut.getIconId(),
								shortcutIndex, zoneNum, operation.isControl());
					}
					mShortcutOperation.get(zoneNum).add(info);

				} else {

					// A device-level Favorites operation needs both control and favorite call;
					// otherwise nothing is filed and the fallback is returned.
					operation = deviceCapability.getOperation(funcName);
					if (operation != null) {
						if (operation.getElementTag() ==ElementTag.Favorites) {
							OperationFavorite op = (OperationFavorite)operation;
							if (op.isControl() && op.getFavoriteCall()) {
								info = new SystemFavoritesShortcutInfo(device, shortcut, op,
										shortcutIndex, zoneNum, operation.isControl());
							}
						} else {
							info = new ShortcutInfo(device, shortcut.getCategory(), shortcut.getDisplayName(),
									shortcut.getFuncName(), shortcut.getIconId(), shortcutIndex, zoneNum, operation.isControl());
						}
						if (info != null) {
							mShortcutOperation.get(zoneNum).add(info);
						}
					} else {

					// A favorite station, a Preset name and the CD rule are checked independently,
					// so one shortcut can add several entries, and info ends as the last one made.
					FavoriteStation.FavoriteStationInfo favoriteStationInfo=deviceCapability.getFavoriteStation().getFavoriteStationInfo(funcName);
					if (favoriteStationInfo != null) {
						info = new FavoriteStationShortcutInfo(device, shortcut, favoriteStationInfo, shortcutIndex, zoneNum, deviceCapability.isAvailableFavoriteStation());
						mShortcutOperation.get(zoneNum).add(info);
					}

					if (funcName.contains("Preset")) {
						try {
							// Only the last character is parsed: Preset3 gives 3 and Preset12
							// gives 2. A name ending in a non-digit throws, and the exception is
							// only logged, leaving info as it was.
							int index = Integer.parseInt(funcName.substring(funcName.length()-1));
							info = new PresetShortcutInfo(device, shortcut, index, shortcutIndex, zoneNum, true);
							mShortcutOperation.get(zoneNum).add(info);
						}catch (Exception e) {
							LogUtil.e("Preset index read err = " + funcName);
						}
					}

					// The CD operation shortcut is made only when the main CD operation's
					// function-set value equals 2.
					if (funcName.equalsIgnoreCase("CD")) {
						OperationCd op = (OperationCd)operationInfo.getCdOperation(ElementTag.CdOperation.toString());
						if (op != null
								&& op.getOpeFuncSet() == 2) {
							info = new CdOperationShortcutInfo(device, shortcut, shortcutIndex, zoneNum, op.isControl());
							mShortcutOperation.get(zoneNum).add(info);
						}
					}

				}
				}
				break;
			case ShortcutInfo.CATEGORY_QUICKSELECT: // quick select
				// The entry must be in the zone's quick-select map. The shortcut is then made when
				// isLEGOAVR() is true or the entry's own shortcut control is set; it carries the
				// quick-select element's overall control flag.
				QuickSelect quickSelect =zoneCapability.getOperation().getQuickSelect();
				if(quickSelect!=null){
					boolean control=quickSelect.isControl();
					Map<String, QuickSelect.QuickSelectInfo> quickSelectMap =quickSelect.getQuickSelectList();
					if (quickSelectMap.containsKey(funcName)) {
						QuickSelect.QuickSelectInfo quickSelectInfo=quickSelectMap.get(funcName);

						if(quickSelectInfo!=null){
							// isLEGOAVR is evaluated first, so each quick-select entry can run the
							// native lookup and wait up to four seconds when that path is taken.
							if(isLEGOAVR()||quickSelectInfo.getShortcutControl())
							info = new QuickSelectShortcutInfo(device, shortcut, quickSelectInfo, shortcutIndex, zoneNum, control);
						}
					}
				}

				if(info!=null){
					mShortcutQuickSelect.get(zoneNum).add(info);
				}
				break;
			case ShortcutInfo.CATEGORY_SURROUND_MODE: // surround mode, main zone only
				// Surround modes are filed only for the main zone. Other zones end in the disabled
				// fallback, which is filed nowhere.
				if (zoneNum == 0){
					DeviceSurroundMode surroundMode=zoneCapability.getSurroundMode();
					if((surroundMode!=null)&&(surroundMode.isAvailableSurroundMode())){
						Map<String, DeviceSurroundMode.ModeInfo> surroundModes=surroundMode.getSurroundModeInfoMap();
						if(surroundModes.containsKey(funcName)){
							DeviceSurroundMode.ModeInfo modeInfo=surroundModes.get(funcName);
							if(modeInfo!=null){
								String iconId = modeInfo.getIconId();
								if (iconId == null || iconId.equalsIgnoreCase("")) {
									IconId = ShortcutInfo.ICON_ID_212_SURROUND_TYPE1;
								}
								String groupName=modeInfo.getGroupName();
								info = new SurroundModeShortcutInfo(device, shortcut, modeInfo.getName(), shortcutIndex, zoneNum, groupName, surroundMode.isAvailableSurroundMode());
							}
						}
					}
					if(null==info){
						// Fallback when the mode is unknown or surround is unavailable. It is
						// enabled only when the zone reports surround as available.
						info = new SurroundModeShortcutInfo(device, displayName, funcName, IconId, shortcutIndex, zoneNum, (surroundMode != null) && surroundMode.isAvailableSurroundMode());
					}
					mShortcutSurround.add(info);
				}
				break;

			case ShortcutInfo.CATEGORY_SETUP: // setup
				// Setup category: six function names, matched in any letter case, get typed
				// shortcuts, and RESTORER shares a type with one other name. Control comes from
				// the setup info and defaults to false. Other names get no typed shortcut and end
				// in the fallback.
				if (funcName.equalsIgnoreCase("SleepTimer")) {
					boolean control = deviceCapability.hasSleepTimer();
					info = new SleepTimerShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("TONE CONTROL")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						// An int control value counts as on when it is non-zero; a missing value
						// reads as 0, which means off.
						control = (deviceSetupInfo.getIntValue(ElementTag.ToneControl_Control, 0) == 0) ? false : true;
					}
					info = new ToneControlShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("RESTORER") || funcName.equalsIgnoreCase("M-DAX")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = (deviceSetupInfo.getIntValue(ElementTag.Restorer_Control, 0) == 0) ? false : true;
					}
					info = new RestorerModeShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("Dialog Enhancer")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isDialogEnhancerControl();
						// Side effect: the renderer-wide dialog-enhancer flag follows the last
						// such shortcut built.
						setAvailableDialogEnhancer(control);
					}
					info = new DialogEnhancerShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("Alarm")) {
					boolean control= false;
					DeviceCapability.DeviceSetupInfo deviceSetupInfo=deviceCapability.getDeviceSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isAlarmEnable();
					}
					info = new AlarmShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("AudioFilter")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isAudioFilterControl();
					}
					info = new AudioFilterShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("SpeakerAB")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control =deviceSetupInfo.isAvailableSpeakerABControl();
					}
					info = new SpeakerABShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}
				if (info != null) {
					mShortcutSetup.get(zoneNum).add(info);
				}
				break;
		}

		// Shared fallback for every category. This object is returned to createShortcutList but is
		// filed in a category list only where a branch above did so.
		if (null == info) {
			info = new ShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, false);
		}

		LogUtil.d("instance ="+info.getClass().getSimpleName()+", funcname ="+funcName+", distpname="+displayName);

		return info;
	}




































	/**
	 * Set by the constructor or setIpAddress. isLEGOAVR returns false while it is null.
	 */
	private String mIpAddress = null;

	/**
	 * Set and read only through the Bluetooth connecting and disconnecting accessors.
	 */
	private boolean mIsConnectingBT = false;

	private boolean mIsDisconnectingBT = false;





	/**
	 * Loads the device XMLs for the current API version
	 * and initializes from them.
	 * */
	public synchronized void doParseXmls(Context context) throws IOException {

		// synchronized, so two reparses of the same renderer do not interleave. The getters are
		// not synchronized, so a reader on another thread may see the new mDevInfo before
		// initialize has finished.
		LogUtil.v(String.format("start parse model=%s delivery=%d apiver=%d",
			  mModelName, mInducing, mApiVersion));

		InputStream is = null;
		// mDevInfo is replaced before anything is loaded, so even a failed or skipped parse leaves
		// a new DeviceInformation in place of the old one.
		mDevInfo = new DeviceInformation();
		boolean isSortNeed = false;

		// 100: local XMLs
		if (mApiVersion == 100) {
			// API 100 reads a base XML and up to two overlays, one per model and one per region
			// from getInducing(). The shortcut lists are sorted only when an overlay was merged.
			LogUtil.d("Loading from local XML ...... ");

			// load model specific base xml
			is = StaticDeviceXML.getInstance().getBaseXml(mModelName, context);
			// A missing base XML is skipped silently; the overlays are then merged into an empty
			// DeviceInformation.
			if (is != null) {
				mDevInfo.makeInformation(is, "UTF-8");
				is.close();
			}

			// load model dependent xml if exists
			is = StaticDeviceXML.getInstance().getModelDependXml(mModelName, context);
			if (is != null) {
				mDevInfo.mergeInformation(is, "UTF-8");
				is.close();
				isSortNeed = true;
			}

			// load delivery dependent xml if exists
			is = StaticDeviceXML.getInstance().getDeliveryDependXml(mModelName, getInducing(), context);
			if (is != null) {
				mDevInfo.mergeInformation(is, "UTF-8");
				is.close();
				isSortNeed = true;
			}

			// Runs even when no base XML was found, and must come before sorting, because
			// sortShortcutLists reorders the lists it builds.
			initialize(context);

			if (isSortNeed == true) {
				// sort shortcut xml for current model
				sortShortcutLists();
			}

		} else if (mApiVersion == 999) {
			// setup Demo RendererInfo from Demo device XML
			LogUtil.d("Loading from demo XML ...... ");
			is = StaticDeviceXML.getInstance().getBaseXml(mModelNameDemo, context);
			// API 999 reads only the demo base XML, keyed by mModelNameDemo.
			if (is != null) {
				mDevInfo.makeInformation(is, "UTF-8");
				is.close();
			}
			initialize(context);

		} else if (mApiVersion >= 200) {
			// setup RendererInfo from Device Information XML
			LogUtil.d("Loading from DeviceInformation XML ...... ");
			// API 200 and above parses the XML received at discovery. UTF-8 is a charset every
			// Java platform must support, so the early return is not taken for that reason.
			try {
				is = new ByteArrayInputStream(mDeviceInfoXml.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			mDevInfo.makeInformation(is, "UTF-8");
			is.close();
			initialize(context);
		} else {
			// Any other version, such as the 0 left by the constructor's downgrade, parses nothing
			// and skips initialize.
			return;
		}

		// Every path that gets here has one of these versions, so the function map is rebuilt
		// after each parse that reaches this point.
		if (mApiVersion == 100 || mApiVersion == 999 || mApiVersion >= 200) {
			// build the function map for the current device
			CommandExchange.makeCurrentDeviceFuncMap(this);
		}
	}

	/**
	 * Depends only on the API version, not on the negative demo model types.
	 */
	public boolean isDemoRenderer() {
		return mApiVersion == 999;
	}


	/**
	 * Returns Slideshow availability.
	 *
	 * @return true if the Slideshow availability, false otherwise
	 */
	public boolean isAvailableSlideshow() {
		return mSlideshowControl;
	}

	/**
	 * Returns SoundMode availability.
	 *
	 * @return true if the SoundMode availability, false otherwise
	 */
	public boolean isAvailableSoundMode() {
		return mSoundModeControl;
	}

	public boolean isAvailableShortcutDirect() {
		return false;
	}

	public boolean isAvailableAutoSetupMenuOff() {
		return mAutoSetupMenuOffControl;
	}


	public boolean isAvailableSlideshowInterval() {
		return mSlideshowIntervalControl;
	}

	public String getSlideshowIntervalDispName() {
		return mSlideshowIntervalDispName;
	}

	public String getSlideshowIntervalFuncName() {
		return mSlideshowIntervalFuncName;
	}

	public List<String> getSlideshowIntervalValueList() {
		// Logs the list on every call before returning it.
		LogUtil.d("mSlideshowIntervalValueList = " + mSlideshowIntervalValueList);
		return mSlideshowIntervalValueList;
	}

	/**
	 * Returns FrontDisplay availability.
	 *
	 * @return true if the FrontDisplay availability, false otherwise
	 */
	public boolean isAvailableFrontDisplay() {
		return mFrontDisplayControl;
	}

	public String getFrontDisplayDispName() {
		return mFrontDisplayDispName;
	}

	/**
	 * Returns Dimmer availability.
	 *
	 * @return true if the Dimmer availability, false otherwise
	 */

	public boolean isAvailableDimmer() {
		return mDimmerControl;
	}

	/**
	 * Returns Dimmer display name.
	 *
	 * @return the Dimmer display name
	 */
	public String getDimmerDispName() {
		return mDimmerDispName;
	}

	/**
	 * Returns Dimmer display name list.
	 *
	 * @return the Dimmer display name list
	 */
	public List<String> getDimmerDispNameList() {
		return mDimmerValueDispNameList;
	}

	/**
	 * Returns Dimmer command number list.
	 *
	 * @return the Dimmer command number list
	 */
	public List<Integer> getDimmerCmdNoList() {
		return mDimmerValueCmdNoList;
	}

	/**
	 * Returns StatusInfo availability.
	 *
	 * @return true if the StatusInfo availability, false otherwise
	 */
	public boolean isAvailableStatusInfo() {
		return mStatusInfoControl;
	}

	/**
	 * Returns StatusInfo function name.
	 *
	 * @return the StatusInfo function name
	 */
	public String getStatusInfoFuncName() {
		return mStatusInfoFuncName;
	}

	/**
	 * Returns StatusInfo display name.
	 *
	 * @return the StatusInfo display name
	 */
	public String getStatusInfoDispName() {
		return mStatusInfoDispName;
	}

	public boolean isAvailableGetInputSignal() {
		return mIsAvailableGetInputSignal;
	}

	public boolean isAvailableGetActiveSpeaker() {
		return mIsAvailableGetActiveSpeaker;
	}

	public boolean isAvailableGetVideoInfo() {
		return mIsAvailableGetVideoInfo;
	}

	public boolean isAvailableGetAudioInfo() {
		return mIsAvailableGetAudioInfo;
	}

	public boolean isAvailableGetAudyssyInfo() {
		return mIsAvailableGetAudyssyInfo;
	}

	public boolean isAvailableGetDiracLiveInfo() {
		return mIsAvailableGetDiracLiveInfo;
	}

	public boolean isAvailableDialogLevel() {
		DeviceCapability.DeviceSetupInfo.SetupDialogLevel dev = getDeviceCapabilitySetupDialogLevel();
		// Device-level dialog-level element; false when it, or any step on the way to it, is
		// missing.
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	public boolean isAvailableSubwooferLevel() {
		DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel dev = getDeviceCapabilitySetupSubwooferLevel();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	private boolean mIsAvailableEnhancer;


	/**
	 * Returns DialogEnhancer availability.
	 *
	 * @return true if the DialogEnhancer availability, false otherwise
	 */
	public boolean isAvailableDialogEnhancer() {
		// Reflects the last Dialog Enhancer setup shortcut built by createShortcutInfo; false
		// until one is built.
		return mIsAvailableEnhancer;
	}

	/**
	 * Sets DialogEnhancer availability.
	 */
	public void setAvailableDialogEnhancer(boolean availableOrNot) {
		// Also called from createShortcutInfo while setup shortcuts are built, so a later reparse
		// overwrites any value set here.
		mIsAvailableEnhancer = availableOrNot;
	}

	public boolean isAvailableAudioDelay() {
		DeviceCapability.DeviceSetupInfo.SetupAudioDelay dev = getDeviceCapabilitySetupAudioDelay();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	public boolean isAvailableRestorer() {
		DeviceCapability.DeviceSetupInfo.SetupRestorer dev = getDeviceCapabilitySetupRestorer();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	public boolean isAvailableZone2Setup() {
		DeviceCapability.DeviceSetupInfo.SetupZone2Setup devZone2 = getDeviceCapabilitySetupZone2Setup();
		if (devZone2 != null) {
			return devZone2.isControl();
		}
		return false;
	}

	public boolean isAvailableZone3Setup() {
		DeviceCapability.DeviceSetupInfo.SetupZone3Setup devZone3 = getDeviceCapabilitySetupZone3Setup();
		if (devZone3 != null) {
			return devZone3.isControl();
		}
		return false;
	}

	/**
	 * Returns VolumeControl availability. This is Limit Volume control availability, not Limit Volume variable out availability
	 *
	 * @return true if the VolumeControl availability, false otherwise
	 */
	public boolean isAvailableVolumeLimit() {
		//mainzone
		DeviceZoneCapability zoneInfo = mDevInfo.getDeviceZoneCapability(0);
		// Main zone only. mDevInfo must already be set, and a missing zone gives false without
		// touching the shared flag.
		if (zoneInfo == null) {
			return false;
		}
		// Stores the fresh answer in the shared field before returning it.
		misAvailableVolumeRangeControl = zoneInfo.isAvailableVolumeRangeControl();
		return misAvailableVolumeRangeControl;
	}

	/**
	 * Returns Limit Volume variable out availability
	 *
	 * @return true if the VolumeControl availability, false otherwise
	 */
	public boolean isAvailableVariableVolumeLimit() {

		// Clears the shared flag first, so it ends false when the zone, its operation info or the
		// variable-out operation is missing.
		misAvailableVolumeRangeControl = false;

		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return false;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return false;
		}

		OperationValiableOut vo = (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
		if (vo != null) {
			misAvailableVolumeRangeControl = vo.getVariableOutRange().getControl();
		}

		return misAvailableVolumeRangeControl;
	}


	public boolean isAvailableCDPlayControl() {
		// Uses getDeviceInformation, so doParseXmls must have run. The operation found under the
		// ExtCd tag is cast to OperationExtCd.
		DeviceZoneCapability deviceZoneCapability = getDeviceInformation().getDeviceZoneCapability(0);
		if (deviceZoneCapability != null) {
			final String tag = ElementTag.ExtCdOperation.toString();
			OperationExtCd operation = (OperationExtCd) deviceZoneCapability.getOperation().getOperationByTag(tag);
			if (operation != null) {
				return operation.isControl();
			}
		}
		return false;
	}

	/**
	 * Returns AudioOut availability.
	 *
	 * @return true if the AudioOut availability, false otherwise
	 */
	public boolean isAvailablAudioOut() {
		// Main-zone variable-out operation's control flag; any missing step gives false.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return false;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return false;
		}

		OperationValiableOut vo = (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
		if (vo != null) {
			return vo.isControl();
		}

		return false;
	}

	/**
	 * Returns VariableOut object.
	 *
	 * @return the VariableOut object
	 */
	public OperationValiableOut getDeviceCapabilityOperationVariableOut() {
		// Null when the main zone, its operation info or the variable-out operation is missing.
		// The cast needs the operation stored under that tag to be an OperationValiableOut.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return null;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return null;
		}

		return (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
	}

	/**
	 * Returns whether the NetUsb shortcut with the given function name can be added to favorites.
	 */
	public boolean isAddtoFavorite(RendererInfo renderer, String functionName) {
	    // Looks in the renderer passed in, not in this one, at zone 1. Only a NetUsbInfo can give
	    // true.
	    ShortcutInfo shortcutInfo = renderer.getShortcutByFunctionName(
	    		1,
	    		ShortcutInfo.CATEGORY_SOURCE,
	    		functionName);
	    if (shortcutInfo != null) {
	    	if (shortcutInfo instanceof NetUsbInfo) {
		    	NetUsbInfo netUsbInfo = (NetUsbInfo) shortcutInfo;
		    	return netUsbInfo.isAddToFavorite();
	    	}
	    }
		return false;
	}

	public DeviceZoneCapability.VolumeRelative getVolumeRelative() {
		return mVolumeRelative;
	}

	public DeviceZoneCapability.VolumeCommands getVolumeCommands() {
		return mVolumeCommands;
	}

	public int getWebAPIPort() {
		// The port comes from the native layer, looked up by this renderer's UDN.
		return JNI_getWebAPIPort(mUdn);
	}

	public boolean isLEGOAVR() {
		// Decision order: no IP address gives false; in the AVR app with a description model name,
		// the legacy list decides; otherwise a native lookup by IP runs on a new single-thread
		// executor.
		if (mIpAddress == null) {
			return false;
		}
		/* AVR app: decide by the device description model name */
		if (RemoteApp.isAVRApp() && mDescriptionModelName != null) {
			return !isLegacyAVR();
		}
		boolean result = false;
		// A new executor per call; the caller blocks in future.get for at most four seconds.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			// The lambda reads mIpAddress when the task runs, not when it is submitted.
			Future<Boolean> future = executor.submit(() -> JNI_isLEGOAVRByIPAddress(mIpAddress));
			result = future.get(4, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			LogUtil.e("Error: Exception in the method: " + e.getCause());
		} catch (InterruptedException e) {
			LogUtil.e("Error: Process was interrupted.");
		} catch (TimeoutException e) {
			LogUtil.e("Error: Timeout. " + mFriendlyName);
		} finally {
			// shutdown does not interrupt a task that is still running, so a slow native lookup
			// can finish after false has been returned. A timeout, interruption or native
			// exception all leave result false.
			executor.shutdown();
		}
		return result;
	}

	public void setConnectingBT(boolean isConnecting) {
		mIsConnectingBT = isConnecting;
	}

	public boolean isConnectingBT() {
		return mIsConnectingBT;
	}

	public void setDisconnectingBT(boolean isDisconnecting) {
		mIsDisconnectingBT = isDisconnecting;
	}

	public boolean isDisconnectingBT() {
		return mIsDisconnectingBT;
	}

	public boolean isAudioDelaySupportedUnderOptionMenu() {
		// Outside the AVR app this is always false.
		if(!RemoteApp.isAVRApp()) return false;

		final String FUNCNAME_ND_AUDIO_DELAY = "AudioDelay";
		DeviceCapability.DeviceMenu deviceMenu = getDeviceCapabilityDeviceMenu();

		if (deviceMenu != null) {
			List<DeviceCapability.DeviceMenuListItem> topMenuItemList = deviceMenu.getMenuItemList();
			if (topMenuItemList != null) {
				for (DeviceCapability.DeviceMenuListItem topItem : topMenuItemList) {
					if (topItem == null) {
						continue;
					}
					// The first top-level item named Audio that has a submenu decides. An Audio
					// item with a null submenu is skipped and the search goes on.
					if (!DMUtil.isEqualString("Audio",topItem.getMenuName())) {
						continue;
					}
					List<DeviceCapability.DeviceMenuListItem> audioMenuItemList = topItem.getNextMenuItemList();
					if (audioMenuItemList != null) {
						for (DeviceCapability.DeviceMenuListItem item : audioMenuItemList) {
							if (item == null) {
								continue;
							}
							String funcName = item.getFuncName();
							LogUtil.d("funcName : " + funcName);
							if(funcName != null &&
									funcName.equals(FUNCNAME_ND_AUDIO_DELAY)) {
									return false;
							}
						}
						// True when no item of the Audio submenu has the AudioDelay function; a
						// match returns false inside the loop.
						return true;
					}
				}
			}
		}

		// No Audio menu with a submenu, or no device menu at all, gives false.
		return false;
	}

	public boolean isBonjour() {
		return mIsBonjour;
	}

	public DiscoveryScheme getDiscoveryScheme() {
		return mDiscoveryScheme;
	}

	/**
	 *	JNI methods
	 *  */
	private native int JNI_getWebAPIPort(String udn);

	private native boolean JNI_isLEGOAVR(String udn);
	
	private native boolean JNI_isLEGOAVRByIPAddress(String ip);
	
	/**
	 * Handle model name between NR & LEGO AVR / Legacy AVR & LEGO AVR
	 * @return true for Legacy AVR, false for LEGO AVR
	 */
	private boolean isLegacyAVR() {
		// A substring test, so a description name with extra text around a listed model still
		// counts as legacy. The description name must be non-null. True means legacy; inferLegoAvr
		// and isLEGOAVR negate it.
		return mDescriptionModelName.contains("NR1607") ||
				mDescriptionModelName.contains("SR5011") ||
				mDescriptionModelName.contains("SR6011") ||
				mDescriptionModelName.contains("NR1506") ||
				mDescriptionModelName.contains("NR1606") ||
				mDescriptionModelName.contains("SR5010") ||
				mDescriptionModelName.contains("SR6010") ||
				mDescriptionModelName.contains("SR7010") ||
				mDescriptionModelName.contains("AV7702") ||
				mDescriptionModelName.contains("AV8802") ||
				mDescriptionModelName.contains("AVR-S920W") ||
				mDescriptionModelName.contains("AVR-S720W") ||
				mDescriptionModelName.contains("AVR-S710W") ||
				mDescriptionModelName.contains("AVR-S910W") ||
				mDescriptionModelName.contains("AVR-X3300W") ||
				mDescriptionModelName.contains("AVR-X2300W") ||
				mDescriptionModelName.contains("AVR-X1300W") ||
				mDescriptionModelName.contains("AVR-X6200W") ||
				mDescriptionModelName.contains("AVR-X4200W") ||
				mDescriptionModelName.contains("AVR-X3200W") ||
				mDescriptionModelName.contains("AVR-X2200W") ||
				mDescriptionModelName.contains("AVR-X1200W") ||
				mDescriptionModelName.contains("AVR-X7200W") ||
				mDescriptionModelName.contains("AVR-X7200WA");
	}
}
