package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.PresetShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SystemFavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RendererInfo
{
    private String mUdn;
    private String mFriendlyName;
    private String mDescriptionModelName;
    private String mManufacturer;
    private boolean mIsAlive;
    private String mIpAddress;
    private String mMacAddress;
    private String mLocation;
    private String mDeviceInfoXml;
    private int mBrandCode;
    private int mApiVersion;
    private String mOriginalModelName;
    private String mModelName;
    private String mModelNameDemo;
    private int mProductCategory;
    private int mProductSubCategory;
    private boolean mHasDetail;
    private int mInducing;
    private String mProtocolSupport;
    private int mControlJudge;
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
     * volatile, so a value written through setLegoAvrInDb on one thread is visible to readers of
     * isLegoAvrInDb on another.
     */
    private volatile boolean mIsLegoAvr;

    private static final HashSet<String> sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES;
    private static final ArrayList<String> sNOT_SUPPORT_MANUFACTURERS;

    public enum DiscoveryScheme
    {
        UNKNOWN(-1),
        LEGACY_STACK(0),
        SDK(1),
        BONJOUR(2)
        ;
        private int mValue;

        DiscoveryScheme(final int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Maps a stored int back to a scheme. Values without a match, such as 5, give UNKNOWN
         * instead of throwing. This overloads the built-in valueOf(String).
         */
        static DiscoveryScheme valueOf(final int value)
        {
            DiscoveryScheme scheme = DiscoveryScheme.UNKNOWN;
            DiscoveryScheme[] schemes = DiscoveryScheme.values();
            for (DiscoveryScheme discoveryScheme : schemes)
            {
                if(discoveryScheme.getValue() == value )
                {
                    scheme = discoveryScheme;
                    break;
                }
            }

            return scheme;
        }
    }
    private DiscoveryScheme mDiscoveryScheme = DiscoveryScheme.UNKNOWN;

    static{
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

        sNOT_SUPPORT_MANUFACTURERS = new ArrayList< String >();
        sNOT_SUPPORT_MANUFACTURERS.add("sonos");
    }

    /**
     * These are copied from RemoteApp at class initialisation and are not final. sModelMap stores
     * the values they hold at that time, so reassigning one later does not change the map. Static
     * fields initialise in textual order, and these come before the sModelMap block.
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

        // Brand 0 keys (category alone) map to the DENON types, and brand 1 keys (1000 + category)
        // map to the MARANTZ types. Category 7 maps to the AVR type, just like 1.
        sModelMap.put(    1,        MODEL_TYPE_DENON_AVR);
        sModelMap.put(    7,        MODEL_TYPE_DENON_AVR);
        sModelMap.put(    2,        MODEL_TYPE_DENON_MINI_SYSTEM);
        sModelMap.put(    100,    MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER);

        sModelMap.put(    1001,    MODEL_TYPE_MARANTZ_AVR);
        sModelMap.put(    1007,    MODEL_TYPE_MARANTZ_AVR);
        sModelMap.put(    1002,    MODEL_TYPE_MARANTZ_MINI_SYSTEM);
        sModelMap.put(    1100,    MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER);

        // Negative types come from the category + 100 keys produced for API 999. isDemoNotSupport
        // treats any negative type as restricted.
        sModelMap.put(    101,    -1);
        sModelMap.put(    102,    -2);
        sModelMap.put(    200,    -3);

        sModelMap.put(    1101,    -1);
        sModelMap.put(    1102,    -2);
        sModelMap.put(    1200,    -3);
    }

    private static final Map< String, Integer > sDenonMap;
    private static final Map< String, Integer > sMarantzMap;
    static
    {
        // Values use the same category codes as the low part of the sModelMap keys: 1, 2, 100,
        // 101, 102 and 200.
        sDenonMap = new HashMap< String, Integer >();

        sDenonMap.put("AVR-3311",        1);
        sDenonMap.put("AVR-4311",        1);
        sDenonMap.put("AVR-991",        1);
        sDenonMap.put("AVR-A100",        1);
        sDenonMap.put("AVR-1912",        1);
        sDenonMap.put("AVR-2112",        1);
        sDenonMap.put("AVR-2312",        1);
        sDenonMap.put("AVR-3312",        1);
        sDenonMap.put("RCD-N7",            2);
        sDenonMap.put("DNP-720",        100);
        sDenonMap.put("AV Receiver DENON",        101);
        sDenonMap.put("Mini System DENON",        102);
        sDenonMap.put("Network Audio Player DENON",    200);
    }

    static
    {
        sMarantzMap = new HashMap< String, Integer >();

        sMarantzMap.put("AV7005",        1);
        sMarantzMap.put("NR1602",        1);
        sMarantzMap.put("SR7005",        1);
        sMarantzMap.put("SR6006",        1);
        sMarantzMap.put("SR5006",        1);

        sMarantzMap.put("M-CR603",        2);
        sMarantzMap.put("NA7004",        100);
        sMarantzMap.put("AV Receiver Marantz",    101);
        sMarantzMap.put("Mini System Marantz",    102);
        sMarantzMap.put("Network Audio Player Marantz", 200);
    }

    private static final String sort_array_setup[] = {"M-DAX", "RESTORER", "SleepTimer", "Clock", "TONE CONTROL", "Speaker A/B"};
    private static final String sort_array_operation[] = {"Cursor", "Clock", "Favorites", "Preset1", "Preset2", "Preset3"};
    private static final String sort_array_quicksel[] = {"Quick Select1", "Quick Select2", "Quick Select3", "Quick Select4"};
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

    public RendererInfo()
    {
    }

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
            // API version 100 marks FY10/FY11 devices. The version is reset to 0 and the brand to
            // -1, so no model type is built and mControlJudge below also ends up 0. Other versions
            // below 200 take neither branch and leave the model fields null and mModelType at 0.
            if (apiVersion == 100)
            {
                LogUtil.i("FY10/FY11 devices are not supported in this version.");
                mApiVersion = 0;
                mBrandCode = -1;
            }
            else if (apiVersion >= 200)
            {
                mOriginalModelName = model;
                mModelName = model;
                // Only API version 999 keeps the model as the demo name. Every other version gets
                // an empty string, not null.
                mModelNameDemo = (apiVersion == 999) ? model : "";
                mInducing = 1;
                mIsAvailablevTuner = true;
                mDeviceInfoXml = deviceInfoXml;

                // A category of -1 skips createModelType and leaves mModelType at 0. mBrandCode
                // equals majorBrandCode here, since only the version 100 branch changes it.
                if (mBrandCode != -1 && category != -1){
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

        // This copies the version after the FY10/FY11 reset, so it reads 0 for API 100.
        mControlJudge = mApiVersion;
        mProtocolSupport = "";

        mIsBonjour = isBonjour;
        mDiscoveryScheme = DiscoveryScheme.valueOf(discoverySheme);
        mIsLegoAvr = inferLegoAvr(isBonjour, discoverySheme);

        mIsAvailableSeek = true;
        mIsAvailablePause = true;
    }

    /**
     * Only BONJOUR or SDK discovery, or the Bonjour flag, lead to the isLegacyAVR check. Any other
     * scheme, including UNKNOWN for unrecognised values, yields false without calling it.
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

    public boolean isSupported(){
        // The non-short-circuit & makes both checks run and log, even when the first one already
        // rejects the device.
        return isSupportedCheckWithFY10FY11DescriptionModelName() & isSupportedCheckWithManufacturer();
    }

    public boolean isSupportedCheckWithFY10FY11DescriptionModelName(){
        boolean returnValue = true;
        // This is an exact, case-sensitive match, and a null description model name counts as
        // supported. Entries with a leading "*" match only names that carry the asterisk.
        if(mDescriptionModelName != null && sFY10_FY11_DEVICEDESCRIPTION_MODELNAMES.contains(mDescriptionModelName)){
            returnValue = false;
        }

        LogUtil.d("DescriptionModelName : " + mDescriptionModelName + " / supported : " + returnValue);
        return returnValue;
    }

    private boolean isSupportedCheckWithManufacturer(){
        boolean returnValue = true;
        // Requires a non-null manufacturer whenever the list holds a non-empty entry, since
        // toLowerCase is called on it.
        String manufacturer = getManufacturer();

        for (String item : sNOT_SUPPORT_MANUFACTURERS) {
            // An empty entry is contained in every string and would reject all devices, so it is
            // skipped.
            if(item.isEmpty()){
                continue;
            }

            // Case-insensitive substring match: for example, "Sonos, Inc." contains "sonos". The
            // loop stops at the first match, so a later entry cannot flip the result back to true.
            returnValue = !manufacturer.toLowerCase().contains( item.toLowerCase());
            if(!returnValue){
                break;
            }
        }

        LogUtil.d(mFriendlyName + "  Manufacturer : " + manufacturer + " / supported : " + returnValue);
        return returnValue;
    }

    public boolean hasDatail()
    {
        return mHasDetail;
    }

    /**
     * Requires a non-null model of at least three characters; shorter input throws
     * StringIndexOutOfBoundsException. EUR and EU2 both give 2, and anything unrecognised gives 0.
     */
    private int isInducingId(final String model)
    {
        // Region suffix is the last three characters of the model name
        String modelNumber = model.substring(model.length() - 3);
        // Trimming happens after cutting. For example, "AB US" yields " US", then "US", which
        // matches nothing and returns 0.
        modelNumber = modelNumber.trim();

        if (modelNumber.equals("EUR"))
        {
            return 2;
        }
        else if (modelNumber.equals("USA"))
        {
            return 1;
        }
        else if (modelNumber.equals("JPN"))
        {
            return 4;
        }
        else if (modelNumber.equals("CHI"))
        {
            return 5;
        }
        else if(modelNumber.equals("EU2"))
        {
            return 2;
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

    public int getModelType()
    {
        return mModelType;
    }

    public boolean isDemoNotSupport(final ShortcutInfo info)
    {
        int modelType =  mModelType;
        boolean isDemoNotSupport = false;

        // Only negative model types restrict shortcuts; every other type returns false. info must
        // be non-null on this path.
        if (modelType < 0)
        {
            // These shortcut kinds are refused whatever their function name.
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

    private void createModelType()
    {
        int productCategory = mProductCategory;
        // Only the local copy changes here. mProductCategory stays 2 while the lookup uses 100,
        // the network audio player category. This runs during construction, before mIpAddress,
        // mMacAddress and mLocation are assigned.
        if(mProductCategory == 2)
        {
            // Mini system without volume -> network audio player
            boolean hasVolume = isAvailableVolume(1);
            if(hasVolume == false)
            {
                productCategory = 100;
            }
        }
         else if(mProductCategory == 7)   // Stereo receiver model
        {
            mProductCategory = 1;
            productCategory = 1;
            isSteroReceiverModel = true;
        }

        // API version 999 shifts the category by 100 into the keys that map to negative types. For
        // example, 1 becomes 101 and 100 becomes 200.
        if(mApiVersion==999)
        {
            productCategory +=100;
        }

        // The key is brand * 1000 + category. For example, brand 1 with category 7 (rewritten to 1
        // above) gives 1001, which is MODEL_TYPE_MARANTZ_AVR. A demo device (API 999) of brand 0
        // and category 1 gives 101, which maps to -1. The pair must exist in sModelMap, because
        // get returns null for an absent key and unboxing that null into int throws
        // NullPointerException.
        int modelId = mBrandCode*1000+productCategory;
        mModelType = sModelMap.get(modelId);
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

    public boolean isLegoAvrInDb(){
        return mIsLegoAvr;
    }

    public void setProductSubCategory(int productSubCategory) {
        this.mProductSubCategory = productSubCategory;
    }

    public void setUpgradeVersion(String mUpgradeVersion) {
        this.mUpgradeVersion = mUpgradeVersion;
    }
    public void setProductCategory(int mProductCategory) {
        this.mProductCategory = mProductCategory;
    }

    public void setLegoAvrInDb(boolean isLegoAvr) {
        this.mIsLegoAvr = isLegoAvr;
    }

    public void setBonjour(boolean isBonjour) {
        mIsBonjour = isBonjour;
    }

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

    public String getOriginalModelName() {
        return mOriginalModelName;
    }
}
