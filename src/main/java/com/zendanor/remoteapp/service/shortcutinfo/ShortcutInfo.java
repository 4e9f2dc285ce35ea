/*
 * Describes one remote-control shortcut: a function name, a display name, a category, an icon ID,
 * an action type, a control type, a group number and an enabled flag. Static tables are filled
 * once at class load. They map function names to action types, display names to string resources,
 * and icon IDs to three drawable resource IDs. The constructors and createImageId read these
 * tables, so each instance stores its resolved drawable IDs instead of looking them up on every
 * draw. The last static block builds three shared instances (not selected, source and AirPlay),
 * and it must run after the tables it reads. Display text is turned into localized text only when
 * a Context is passed to getExchangedDispName; a name with no table entry comes back unchanged.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import android.content.Context;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.AirPlayShortcutInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Class for shortcut information.
 *
 */
public class ShortcutInfo implements Serializable {

	/**
	 * These strings serve as function names and display names, and they are the keys of the
	 * String-keyed tables below. Every table lookup is a case-sensitive HashMap lookup, so
	 * "Favorite Station1" finds its entry and "favorite station1" falls through to each table's
	 * default.
	 */
	public static final String FAVORITES = "Favorites";
	public static final String FAVORITE_STATION1 = "Favorite Station1";
	public static final String FAVORITE_STATION2 = "Favorite Station2";
	public static final String FAVORITE_STATION3 = "Favorite Station3";
	public static final String FAVORITE_STATION4 = "Favorite Station4";

	/**
	 * SIRIUS_XMFUNCTION and SIRIUS_XM differ in text and case, and neither is a key in
	 * sDispNameStringIdMap. getExchangedDispName therefore returns either one unchanged, while
	 * SIRIUS ("SIRIUS") resolves to R.string.wd_sirius.
	 */
	public static final String SIRIUS_XMFUNCTION = "SIRIUSXM";
	public static final String SIRIUS_XM = "SiriusXM";
	public static final String INTERNET_RADIO = "Internet Radio";
	public static final String PRESET1 = "Preset1";
	public static final String PRESET2 = "Preset2";
	public static final String PRESET3 = "Preset3";
	public static final String MEDIA_PLAYER = "MEDIA PLAYER";
	public static final String MEDIA_SERVER = "Media Server";
	public static final String MUSIC_SERVER = "Music Server";
	public static final String LOCAL_MUSIC = "Local Music";
	public static final String IPOD = "iPod";
	public static final String FLICKR = "Flickr";
	public static final String LAST_FM = "Last.fm";
	public static final String NAPSTER = "Napster";
	public static final String PANDORA = "Pandora";
	public static final String RHAPSODY = "Rhapsody";
	public static final String SPOTIFY = "Spotify";
	public static final String ONLINE_MUSIC = "Online Music";
	/**
	 * getShortcutDispName returns this literal for LID_OFF_TARGET shortcuts. It is not a key in
	 * sDispNameStringIdMap, so passing it to getExchangedDispName returns "Online Service" as is
	 * rather than a localized string.
	 */
	public static final String ONLINE_SERVICE = "Online Service";

	public static final String BD = "BD";
	public static final String BD_OPERATION = "BD OPERATION";
	public static final String DVD = "DVD";
	public static final String TV = "TV";
	public static final String TV_AUDIO = "TV AUDIO";
	public static final String MOVIE = "MOVIE";
	public static final String MUSIC = "MUSIC";
	public static final String PURE = "PURE";
	/**
	 * SAT_CBL and CBL_SAT are separate keys and resolve to different string resources
	 * (wd_sat_slash_cbl and wd_cbl_slash_sat). The slash order a caller supplies decides which
	 * text is shown.
	 */
	public static final String SAT_CBL = "SAT/CBL";
	public static final String CBL_SAT = "CBL/SAT";
	public static final String SAT = "SAT";
	public static final String DVR = "DVR";
	public static final String VCR = "VCR";
	public static final String DOCK = "DOCK";
	public static final String GAME = "GAME";
	public static final String GAME1 = "GAME1";
	public static final String GAME2 = "GAME2";
	public static final String ANALOG_IN_1 = "Analog In 1";
	public static final String ANALOG_IN_2 = "Analog In 2";
	public static final String DIGITAL_IN = "Digital In";
	public static final String VAUX = "V.AUX";
	public static final String AUX = "AUX";
	public static final String AUX1 = "AUX1";
	public static final String AUX1_A = "AUX1_A";
	public static final String AUX1_B = "AUX1_B";
	public static final String AUX2 = "AUX2";
	public static final String AUX2_B = "AUX2_B";
	public static final String AUX2_C = "AUX2_C";
	public static final String AUX3_C = "AUX3_C";
	public static final String AUX3_D = "AUX3_D";
	public static final String AUX4_OPT = "AUX4(OPT)";
	public static final String AUX3 = "AUX3";
	public static final String AUX4 = "AUX4";
	public static final String AUX5 = "AUX5";
	public static final String AUX6 = "AUX6";
	public static final String AUX7 = "AUX7";
	public static final String PORTABLE_IN = "Portable In";
	public static final String DIN_USB = "D.IN(USB)";
	public static final String DIN_COAXIAL = "D.IN(COAXIAL)";
	public static final String DIN_OPTICAL = "D.IN(OPTICAL)";
	public static final String MXPORT = "M-XPort";
	public static final String PHONO = "PHONO";
	public static final String CD = "CD";
	public static final String CD_OPERATION = "CD OPERATION";
	public static final String CDR = "CDR";
	public static final String TUNER = "TUNER";
	/**
	 * TUNER_2 differs from TUNER only in case, and each has its own entry in sDispNameStringIdMap
	 * (wd_tuner2 and wd_tuner). The exact casing received therefore decides which text is shown.
	 */
	public static final String TUNER_2 = "Tuner";
	public static final String HD_RADIO = "HD Radio";
	public static final String SIRIUS = "SIRIUS";
	public static final String USB_IPOD = "USB/iPod";
	public static final String IPOD_USB = "iPod/USB";
	public static final String USB = "USB";
	/**
	 * USB2 holds the same text as USB. HashMap matches String keys by equals, not identity, so
	 * both constants reach the single "USB" entry that was put under USB.
	 */
	public static final String USB2 = "USB";
	public static final String NETWORK = "NETWORK";
	public static final String NET_USB = "Net/USB";
	public static final String USB_DNP = "USB-DNP";
	public static final String QPlay = "QPlay";
	public static final String BLU_RAY_DVD = "Blu-ray/DVD";
	public static final String PC = "PC";
	public static final String DVD_BLU_RAY = "DVD/Blu-ray";
	public static final String SPOTIFYCONNECT = "SpotifyConnect";
	public static final String BLUETOOTH = "Bluetooth";

	public static final String CLOCK = "Clock";
	public static final String ALLZONESTEREO = "AllZoneStereo";
	public static final String CURSOR = "Cursor";
	/**
	 * The spaced forms ("Quick Select1") and the joined forms ("QuickSelect1") are separate keys
	 * that share one string resource per number, so either spelling displays the same text.
	 */
	public static final String QUICK_SELECT1 = "Quick Select1";
	public static final String QUICK_SELECT2 = "Quick Select2";
	public static final String QUICK_SELECT3 = "Quick Select3";
	public static final String QUICK_SELECT4 = "Quick Select4";
	public static final String QUICKSELECT1 = "QuickSelect1";
	public static final String QUICKSELECT2 = "QuickSelect2";
	public static final String QUICKSELECT3 = "QuickSelect3";
	public static final String QUICKSELECT4 = "QuickSelect4";
	/**
	 * The Smart Select constants follow the same pattern: each spaced key and its joined twin map
	 * to the same functext_smartselect resource.
	 */
	public static final String SMART_SELECT1 = "Smart Select1";
	public static final String SMART_SELECT2 = "Smart Select2";
	public static final String SMART_SELECT3 = "Smart Select3";
	public static final String SMART_SELECT4 = "Smart Select4";
	public static final String SMARTSELECT1 = "SmartSelect1";
	public static final String SMARTSELECT2 = "SmartSelect2";
	public static final String SMARTSELECT3 = "SmartSelect3";
	public static final String SMARTSELECT4 = "SmartSelect4";
	public static final String DTS_SURROUND = "DTS SURROUND";
	public static final String DTS_Surround = "DTS Surround";
	public static final String NONE = "NONE";
	public static final String DIALOG_ENHANCER = "Dialog Enhancer";

	public static final String ALARM = "Alarm";
	public static final String AMPLIFIER = "Amplifier";
	public static final String MDAX = "M-DAX";
	/**
	 * RESTORER and RESTORER_2 differ only in case but map to different resources: "RESTORER" to
	 * wd_restorer_2 and "Restorer" to wd_restorer_1.
	 */
	public static final String RESTORER = "RESTORER";
	public static final String RESTORER_2 = "Restorer";
	public static final String SPEAKERAB = "SpeakerAB";
	public static final String SPEAKER_A_B = "Speaker A/B";
	public static final String SLEEP_TIMER = "Sleep Timer";
	public static final String SLEEPTIMER = "SleepTimer";
	public static final String TONE_CONTROL = "TONE CONTROL";
	/**
	 * The two tone-control spellings share R.string.wd_tone_control. DUMMY_TCT2 ("ToneControl")
	 * below is a separate key and is used only for the action lookup.
	 */
	public static final String TONE_CONTROL_2 = "Tone Control";
	public static final String DEFAULT = "DEFAULT";
	public static final String CLASSIC_CONCERT = "CLASSIC CONCERT";
	public static final String JAZZ_CLUB = "JAZZ CLUB";
	public static final String ROCK_ARENA = "ROCK ARENA";
	public static final String SUPER_STADIUM = "SUPER STADIUM";
	public static final String AUDYSSEY = "Audyssey";
	public static final String VIRTUAL = "VIRTUAL";
	public static final String MATRIX = "MATRIX";
	public static final String STEREO = "STEREO";
	public static final String MONO_MOVIE = "MONO MOVIE";
	public static final String DOLBY_DIGITAL = "DOLBY DIGITAL";
	public static final String DOLBY_VS = "DOLBY VS";
	public static final String VIDEO_GAME = "VIDEO GAME";
	public static final String AUTO = "AUTO";
	/**
	 * Dolby_Digital and DOLBY_DIGITAL are separate keys with separate resources
	 * (wd_dolby_digital_s and wd_dolby_digital). The two DTS spellings, by contrast, share
	 * wd_dts_surround.
	 */
	public static final String Dolby_Digital = "Dolby Digital";
	public static final String DIRECT = "DIRECT";
	public static final String PURE_DIRECT = "PURE DIRECT";
	public static final String NEURAL = "NEURAL";
	public static final String WIDE_SCREEN = "WIDE SCREEN";
	public static final String MULTI_CH_STEREO = "MULTI CH STEREO";
	public static final String AUDIOFILTER = "AudioFilter";
	public static final String HDMISETUP = "HdmiSetup";
	public static final String AIRPLAY = "AirPlay";
	public static final String Filter = "Filter";
	/**
	 * isSourceShortcut compares function names to this value ignoring case. The shared mSource
	 * instance uses it as both its display name and its function name.
	 */
	public static final String SOURCE = "SOURCE";

	/**
	 * Each DUMMY_ name is a key in sActionTypeMap and maps to one of the ACTION_DUMMY_ values 99
	 * to 106. A shortcut built with one of these as its function name gets that action type rather
	 * than ACTION_INPUT_SOURCE.
	 */
	public static final String DUMMY_CHL = "ChannelLevel";
	public static final String DUMMY_DL_LV = "DialogLevel";
	public static final String DUMMY_ECO = "EcoMode";
	public static final String DUMMY_NET = "NetworkInformation";
	public static final String DUMMY_PIC = "PictureMode";
	public static final String DUMMY_SWF_LV = "SubwooferLevel";
	public static final String DUMMY_TCT2 = "ToneControl";
	public static final String DUMMY_VID = "VideoSelect";

	/**
	 * getShortcutDispName matches this function name ignoring case and substitutes ONLINE_SERVICE.
	 * sDispNameStringIdMap maps this same text to R.string.wd_online_service, and the image tables
	 * hold matching entries under ICON_ID_XXX_LID_OFF.
	 */
	public static final String LID_OFF_TARGET = "LID_OFF_TARGET";

	/**
	 * BLANK is a key in two tables: it maps to ACTION_OTHER in sActionTypeMap and to
	 * R.string.empty_text in sDispNameStringIdMap. It is also the display name of the shared
	 * not-selected shortcut.
	 */
	public static final String BLANK = "";

	//For Dummy Shortcut
	public static final int ICON_ID_XXX_LID_OFF = Integer.MIN_VALUE;

	/**
	 * The category is stored exactly as passed and is never checked against these values. Both the
	 * not-selected and source shared instances use CATEGORY_NOT_USED.
	 */
	public static final int CATEGORY_NOT_USED = 0;
	public static final int CATEGORY_SETUP = 1;
	public static final int CATEGORY_OPERATION = 2;
	public static final int CATEGORY_QUICKSELECT = 3;
	public static final int CATEGORY_SOURCE = 4;
	public static final int CATEGORY_SURROUND_MODE = 5;
	public static final int CATEGORY_ALLZONESTEREO = 7;

	// Control types
	public static final int CONTROL_NONE = 0;
	/**
	 * The main constructor sets the control type to CONTROL_NONE regardless of its arguments. An
	 * instance gets any other value here only through setControlType or by copying an instance
	 * that already has one.
	 */
	public static final int CONTROL_CD = 1;
	public static final int CONTROL_BD = 2;
	public static final int CONTROL_TUNER = 3;
	public static final int CONTROL_TUNER_XM = 4;
	public static final int CONTROL_TUNER_HD_RADIO = 5;
	public static final int CONTROL_TUNER_SIRIUS = 6;
	public static final int CONTROL_TONE = 7;
	public static final int CONTROL_DOCK = 8;
	public static final int CONTROL_NET_USB = 9;
	public static final int CONTROL_CONTENT_PLAYER = 10;
	public static final int CONTROL_OPENAPP = 11;

	// Action types
	public static final int ACTION_TONE				 = 5;
	/**
	 * Action type values are not declared in numeric order, but all are distinct, so comparing by
	 * value is unambiguous. sActionTypeMap produces only CLOCK (7), OTHER (11),
	 * INPUT_SOURCE_CHANGE_VIEW (1), ALLZONESTEREO (23), HDMISETUP (22), AUDYSSEY (25) and the
	 * dummy values. Any unmapped function name gets ACTION_INPUT_SOURCE (0); other values come
	 * only from setActionType or the copy constructor.
	 */
	public static final int ACTION_PRESET            = 12;
    public static final int ACTION_ALLZONESTEREO	 = 23;
    public static final int ACTION_CURSOR            = 6;
    public static final int ACTION_QUICK_SELECT      = 3;
    public static final int ACTION_CLOCK             = 7;
    public static final int ACTION_INPUT_SOURCE      = 0;
    public static final int ACTION_INPUT_SOURCE_CHANGE_VIEW = 1;
    public static final int ACTION_SELECT_SURROUND_MODE = 2;
    public static final int ACTION_SLEEP_TIMER       = 4;
    public static final int ACTION_FAVORITE_STATION  = 10;
    public static final int ACTION_OTHER			 = 11;
    public static final int ACTION_SYSTEM_FAVORITE   = 16;
    public static final int ACTION_AMPLIFIER         = 17;
    public static final int ACTION_AUDIOFILTER       = 18;
    public static final int ACTION_CD                = 19;
    public static final int ACTION_SPEAKERAB         = 20;
    public static final int ACTION_OPENAPP           = 21;
    public static final int ACTION_HDMISETUP         = 22;
    public static final int ACTION_QUICK_SELECT_MEMORY = 24;
    public static final int ACTION_AUDYSSEY          = 25;

    public static final int ACTION_RESTORER          = 9;
    public static final int ACTION_MDAX              = 8;
    public static final int ACTION_ALARM             = 14;
    public static final int ACTION_DIALOG_ENHANCER   = 15;


    /**
     * The dummy action types form the contiguous range 99 to 106. That range sits above every
     * other action value, so a range test can tell them apart from real actions.
     */
    public static final int ACTION_DUMMY_DIALOGLEVEL = 99;
    public static final int ACTION_DUMMY_SUBWOOFERLEVEL = 100;

    public static final int ACTION_DUMMY_TONECONTROLTYPE2 = 101;
    public static final int ACTION_DUMMY_CHANNELLEVEL = 102;
    public static final int ACTION_DUMMY_NETWORKINFORMATION = 103;
    public static final int ACTION_DUMMY_ECOMODE = 104;
    public static final int ACTION_DUMMY_VIDEOSELECT = 105;
    public static final int ACTION_DUMMY_PICTUREMODE = 106;

    /**
     * These shared instances stay null until the final static block assigns them. Each getter
     * returns the same object on every call, so a change made through the protected setters is
     * seen by every caller holding it.
     */
    private static ShortcutInfo mNotSelect;
    private static ShortcutInfo mSource;
    private static ShortcutInfo mAirPlayShortcutInfo;

	/**
	 * The category is stored as given and exposed through getCategory. Nothing in this class
	 * branches on it.
	 */
	private int mCategory;
	/**
	 * This is the unlocalized name, which is also the key into sDispNameStringIdMap.
	 * getShortcutDispName may report ONLINE_SERVICE instead, but exchangeDispName always resolves
	 * this stored value.
	 */
	private String mShortcutDispName;
	/**
	 * The function name drives the action-type lookup in the constructor and the source, none and
	 * LID_OFF_TARGET checks. setFunctionName changes it without recomputing mActionType.
	 */
	private String mFuncName;
	/**
	 * The model type is stored from the constructor and exposed only through the protected
	 * getModelType. The shared not-selected and source instances pass CONTROL_NONE (0) here.
	 */
	private int mModelType;
	/**
	 * This field is private, starts false, and is read only by hasJumpDirect.
	 */
	private boolean mDirectJump = false;
    /** the function ID */
    private int mActionType;
    /** the ControlType */
    private int mControlType;
	/** the icon ID of the input source function */
	private int mIconId;

	/**
	 * createImageId sets this field from sBigImageIdMap. It is 0 for icon IDs 0 and 999, and
	 * R.drawable.icon for any icon ID the table lacks.
	 */
	private int mBigImageId;

	/**
	 * createImageId sets this field from sNormalImageIdMap, with the same 0 and R.drawable.icon
	 * rules as the big image.
	 */
	private int mNormalImageId;

	/**
	 * createImageId sets this field from sControlNonBigImageIdMap. The three image fields are
	 * always recomputed together, so they stay consistent with mIconId.
	 */
	private int mControlNonBigImageId;
	/** Group no */
	private int mGroupNo;
	/** enable/disable.true is enable. False is disable. */
	private boolean mEnable;


	//Image id dictionary
	public static final int ICON_ID_000_SOURCE_DEFAULT = 0;
	/**
	 * Icon IDs fall into groups: sources 0 to 59, control and favorite items 101 to 120, setup and
	 * sound items 201 to 252, 999 for not selected, 2142 for local music, and Integer.MIN_VALUE
	 * for the LID_OFF dummy. They are keys into the three image tables, not drawable IDs
	 * themselves.
	 */
	public static final int ICON_ID_001_BD = 1;
	public static final int ICON_ID_002_DVD = 2;
	public static final int ICON_ID_003_TV = 3;
	public static final int ICON_ID_004_SAT_CBL = 4;
	public static final int ICON_ID_005_DVR = 5;
	public static final int ICON_ID_006_VCR = 6;
	public static final int ICON_ID_007_DOCK = 7;
	public static final int ICON_ID_008_GAME = 8;
	public static final int ICON_ID_009_V_AUX = 9;
	public static final int ICON_ID_010_AUX = 10;
	public static final int ICON_ID_011_PORTABLE_IN = 11;
	public static final int ICON_ID_012_D_IN_USB = 12;
	public static final int ICON_ID_013_D_IN_COAXIAL = 13;
	public static final int ICON_ID_014_D_IN_OPTICAL = 14;
	public static final int ICON_ID_015_M_XPORT = 15;
	public static final int ICON_ID_016_PHONO = 16;
	public static final int ICON_ID_017_CD = 17;
	public static final int ICON_ID_018_CDR = 18;
	public static final int ICON_ID_019_TUNER = 19;
	public static final int ICON_ID_020_HD_RADIO = 20;
	public static final int ICON_ID_021_SIRIUS = 21;
	public static final int ICON_ID_022_USB_IPOD = 22;
	public static final int ICON_ID_023_NETWORK = 23;
	public static final int ICON_ID_024_NET_USB = 24;
	public static final int ICON_ID_025_SERVER = 25;
	public static final int ICON_ID_026_INTERNET_RADIO = 26;
	public static final int ICON_ID_027_USB = 27;
	public static final int ICON_ID_028_IPOD = 28;
	public static final int ICON_ID_029_FLICKR = 29;
	public static final int ICON_ID_030_LAST_FM = 30;
	public static final int ICON_ID_031_RHAPSODY = 31;
	public static final int ICON_ID_032_PANDORA = 32;
	public static final int ICON_ID_033_NAPSTER = 33;
	public static final int ICON_ID_034_FAVORITES_NET_USB = 34;
	public static final int ICON_ID_035_SIRIUS_XM = 35;
	public static final int ICON_ID_036_SPOTIFY = 36;
	public static final int ICON_ID_037_PC = 37;
	public static final int ICON_ID_038_BLU_RAY_DVD = 38;
	public static final int ICON_ID_039_QPLAY = 39;
	public static final int ICON_ID_040_GAME1 = 40;
	public static final int ICON_ID_041_GAME2 = 41;
	public static final int ICON_ID_042_AUX1 = 42;
	public static final int ICON_ID_043_AUX2 = 43;
	public static final int ICON_ID_044_AUX3 = 44;
	public static final int ICON_ID_045_AUX4 = 45;
	public static final int ICON_ID_046_MEDIA_PLAYER = 46;
	public static final int ICON_ID_047_AUX_SYSTEM = 47;
	public static final int ICON_ID_048_AUX1_SYSTEM = 48;
	public static final int ICON_ID_049_AUX2_SYSTEM = 49;
	public static final int ICON_ID_050_AUX3_SYSTEM = 50;
	public static final int ICON_ID_051_AUX4_SYSTEM = 51;
	public static final int ICON_ID_052_AUX5 = 52;
	public static final int ICON_ID_053_AUX6 = 53;
	public static final int ICON_ID_054_AUX7 = 54;
	public static final int ICON_ID_055_SPOTIFYCONNECT = 55;
	public static final int ICON_ID_058_DVD_BLU_RAY = 58;
	public static final int ICON_ID_059_BLUETOOTH = 59;
	public static final int ICON_ID_101_CLOCK = 101;
	public static final int ICON_ID_102_ALL_ZONE_POWER_ON = 102;
	public static final int ICON_ID_103_ALL_ZONE_POWER_OFF = 103;
	public static final int ICON_ID_104_ALL_ZONE_MUTE_ON = 104;
	public static final int ICON_ID_105_ALL_ZONE_MUTE_OFF = 105;
	public static final int ICON_ID_106_FAVORITES = 106;
	public static final int ICON_ID_107_FAVORITES_STATION1 = 107;
	public static final int ICON_ID_108_FAVORITES_STATION2 = 108;
	public static final int ICON_ID_109_FAVORITES_STATION3 = 109;
	public static final int ICON_ID_110_CURSOR = 110;
	public static final int ICON_ID_111_QUICK_SELECT = 111;
	public static final int ICON_ID_112_TUNER_OPERATION = 112;
	public static final int ICON_ID_113_BD_OPERATION = 113;
	public static final int ICON_ID_114_CD_OPERATION = 114;
	public static final int ICON_ID_115_DOCK_OPERATION = 115;
	public static final int ICON_ID_116_PARTY_ZONE = 116;
	public static final int ICON_ID_117_PRESET = 117;
	public static final int ICON_ID_118_FAVORITES_STATION4 = 118;
	public static final int ICON_ID_119_AMPLIFIER = 119;
	public static final int ICON_ID_120_ALLZONESTEREO = 120;

	public static final int ICON_ID_201_LANGUAGE = 201;
	public static final int ICON_ID_202_NETLINK = 202;
	public static final int ICON_ID_203_CLOCK_ADJUST = 203;
	public static final int ICON_ID_204_SLEEP_TIMER = 204;
	public static final int ICON_ID_205_WAKEUP_TIMER = 205;
	public static final int ICON_ID_206_PARTY_MODE = 206;
	public static final int ICON_ID_207_BATTERY_MODE = 207;
	public static final int ICON_ID_208_DEVICE_COLOR = 208;
	public static final int ICON_ID_210_RESTORER = 210;
	public static final int ICON_ID_211_TONE_CONTROL = 211;
	public static final int ICON_ID_212_SURROUND_TYPE1 = 212;
	public static final int ICON_ID_213_SURROUND_TYPE2 = 213;
	public static final int ICON_ID_214_SURROUND_TYPE3 = 214;
	public static final int ICON_ID_215_SURROUND_TYPE4 = 215;
	public static final int ICON_ID_216_RESTORER_TYPE1 = 216;
	public static final int ICON_ID_217_RESTORER_TYPE2 = 217;
	public static final int ICON_ID_218_RESTORER_TYPE3 = 218;
	public static final int ICON_ID_219_RESTORER_TYPE4 = 219;
	public static final int ICON_ID_220_SURROUND_MOVIE = 220;
	public static final int ICON_ID_221_SURROUND_MUSIC = 221;
	public static final int ICON_ID_222_SURROUND_GAME = 222;
	public static final int ICON_ID_223_SURROUND_PURE = 223;
	public static final int ICON_ID_224_SURROUND_TYPE5 = 224;
	public static final int ICON_ID_225_SURROUND_TYPE6 = 225;
	public static final int ICON_ID_226_SURROUND_TYPE7 = 226;
	/**
	 * The value 2142 keeps local music from sharing key 214 with ICON_ID_214_SURROUND_TYPE3. If
	 * both used 214, the later put would overwrite the earlier one in every image table.
	 */
	public static final int ICON_ID_214_2_LOCAL_MUSIC = 2142;
    public static final int ICON_ID_229_SPEAKERAB           = 229;
	public static final int ICON_ID_240_DIALOGENHANCER = 240;
	public static final int ICON_ID_250_ALARM = 250;
	public static final int ICON_ID_251_AUDIOFILTER = 251;
	public static final int ICON_ID_252_HIFI_CD = 252;

	/**
	 * In all three image tables this ID maps to 0, the same as ICON_ID_000_SOURCE_DEFAULT. A
	 * not-assigned shortcut and a disabled one therefore get identical image IDs of 0, unlike
	 * unknown IDs, which get R.drawable.icon.
	 */
	public static final int ICON_ID_999_NOT_SELECTED = 999;

	// Function name to action type mapping
	private static final HashMap<String, Integer> sActionTypeMap = new HashMap<String, Integer>();
	static {

		// Only the function names listed in this block get a specific action type. For example,
		// "Clock" gives 7, "CLOCK" misses the case-sensitive lookup and gives ACTION_INPUT_SOURCE
		// (0), and "TUNER" also gives 0.
		sActionTypeMap.put(CLOCK, Integer.valueOf(ShortcutInfo.ACTION_CLOCK));

		// The empty, "NONE" and "DEFAULT" function names all map to ACTION_OTHER (11). As a result
		// the shared not-selected shortcut, whose function name is NONE, ends up with action type
		// 11.
		sActionTypeMap.put(BLANK, Integer.valueOf(ShortcutInfo.ACTION_OTHER));
		sActionTypeMap.put(NONE, Integer.valueOf(ShortcutInfo.ACTION_OTHER));
		sActionTypeMap.put(DEFAULT, Integer.valueOf(ShortcutInfo.ACTION_OTHER));

		// "DOCK" is the only input name that maps to ACTION_INPUT_SOURCE_CHANGE_VIEW (1). Other
		// source names such as "CD" fall through to ACTION_INPUT_SOURCE.
		sActionTypeMap.put(DOCK, Integer.valueOf(ShortcutInfo.ACTION_INPUT_SOURCE_CHANGE_VIEW));
		sActionTypeMap.put(DUMMY_DL_LV, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_DIALOGLEVEL));
		sActionTypeMap.put(DUMMY_SWF_LV, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_SUBWOOFERLEVEL));

		sActionTypeMap.put(DUMMY_TCT2, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_TONECONTROLTYPE2));
		sActionTypeMap.put(DUMMY_CHL, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_CHANNELLEVEL));
		sActionTypeMap.put(DUMMY_NET, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_NETWORKINFORMATION));
		sActionTypeMap.put(DUMMY_ECO, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_ECOMODE));
		sActionTypeMap.put(DUMMY_VID, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_VIDEOSELECT));
		sActionTypeMap.put(DUMMY_PIC, Integer.valueOf(ShortcutInfo.ACTION_DUMMY_PICTUREMODE));

		// These three names map to actions that have their own icon or display entries elsewhere.
		// For ALLZONESTEREO and AUDYSSEY the action type comes only from this table.
		sActionTypeMap.put(ALLZONESTEREO, Integer.valueOf(ShortcutInfo.ACTION_ALLZONESTEREO));
		sActionTypeMap.put(HDMISETUP, Integer.valueOf(ShortcutInfo.ACTION_HDMISETUP));
		sActionTypeMap.put(AUDYSSEY, Integer.valueOf(ShortcutInfo.ACTION_AUDYSSEY));
	}


	/**
	 * This table maps icon IDs to the drawables used for normal-size buttons. The values are
	 * R.drawable IDs, except 0 for the not-selected and default icons.
	 */
	private static final HashMap<Integer, Integer/*Image id*/> sNormalImageIdMap = new HashMap<Integer, Integer/*Image id*/>();
	static {

		//###No Item###
		sNormalImageIdMap.put(ICON_ID_999_NOT_SELECTED, ICON_ID_000_SOURCE_DEFAULT);
		// The default icon maps to 0, which is not a drawable resource ID. Callers that receive 0
		// from getNormalImageId can use it to detect "no image" rather than drawing it.
		sNormalImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, ICON_ID_000_SOURCE_DEFAULT);
		sNormalImageIdMap.put(ICON_ID_001_BD, R.drawable.button_source_blu_ray);
		sNormalImageIdMap.put(ICON_ID_002_DVD, R.drawable.button_source_dvd);
		sNormalImageIdMap.put(ICON_ID_003_TV, R.drawable.button_source_tv);
		sNormalImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.button_source_cable_sat);
		// DVR and VCR share one drawable in every size, so the two shortcuts differ only by name
		// on screen.
		sNormalImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_dvr);
		sNormalImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_dvr);
		sNormalImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_dock);
		sNormalImageIdMap.put(ICON_ID_008_GAME, R.drawable.button_source_game);
		sNormalImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.button_source_aux);
		sNormalImageIdMap.put(ICON_ID_010_AUX, R.drawable.button_source_aux);
		sNormalImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.button_source_usb);
		sNormalImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.button_source_optical);
		sNormalImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_mx);
		sNormalImageIdMap.put(ICON_ID_016_PHONO, R.drawable.button_source_phono);
		sNormalImageIdMap.put(ICON_ID_017_CD, R.drawable.button_source_cd);
		sNormalImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_cdr);
		sNormalImageIdMap.put(ICON_ID_019_TUNER, R.drawable.button_source_tuner);
		sNormalImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.button_source_hdradio);
		sNormalImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_sirius);
		sNormalImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.button_source_ipod_usb);
		sNormalImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.button_source_online_music);
		sNormalImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_usbnet);
		sNormalImageIdMap.put(ICON_ID_025_SERVER, R.drawable.button_source_media_server);
		sNormalImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.button_source_internet_radio);
		sNormalImageIdMap.put(ICON_ID_027_USB, R.drawable.button_source_usb);
		sNormalImageIdMap.put(ICON_ID_028_IPOD, R.drawable.button_source_ipod);
		sNormalImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.button_source_flickr);
		sNormalImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.button_source_lastfm);
		sNormalImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_rhapsody);
		sNormalImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.button_source_pandora);
		sNormalImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_napster);
		sNormalImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.button_source_favorites);
		sNormalImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.button_source_siriusxm);
		sNormalImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.button_source_spotify);
		sNormalImageIdMap.put(ICON_ID_037_PC, R.drawable.button_source_dac);
		sNormalImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.select_icon_bddvd);
		sNormalImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.button_source_qplay);
		sNormalImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_game1);
		sNormalImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_game2);
		sNormalImageIdMap.put(ICON_ID_042_AUX1, R.drawable.button_source_aux_1);
		sNormalImageIdMap.put(ICON_ID_043_AUX2, R.drawable.button_source_aux_2);
		sNormalImageIdMap.put(ICON_ID_044_AUX3, R.drawable.button_source_aux_3);
		sNormalImageIdMap.put(ICON_ID_045_AUX4, R.drawable.button_source_aux_4);
		sNormalImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.button_source_media_player);

		// The five AUX_SYSTEM IDs all share the coax drawable, unlike AUX1 to AUX7, which each
		// have a numbered drawable in this table.
		sNormalImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.button_source_coax);
		sNormalImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.button_source_coax);

		sNormalImageIdMap.put(ICON_ID_052_AUX5, R.drawable.button_source_aux_5);
		sNormalImageIdMap.put(ICON_ID_053_AUX6, R.drawable.button_source_aux_6);
		sNormalImageIdMap.put(ICON_ID_054_AUX7, R.drawable.button_source_aux_7);
		sNormalImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.button_source_spotify);
		sNormalImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.button_source_dvd_bluray);
		sNormalImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.button_source_bt);

		//###Control###
		sNormalImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_clock);
		// The all-zone power and mute IDs map to R.drawable.icon, the same drawable createImageId
		// assigns to unknown icon IDs.
		sNormalImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);

		// Favorite
        sNormalImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.button_source_favorites);
        sNormalImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_favorites1);
        sNormalImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_favorites2);
        sNormalImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_favorites3);
        sNormalImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_favorites4);

        sNormalImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_cursor);
        sNormalImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_quickselect);
        sNormalImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.button_source_tuner);
        sNormalImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.button_source_blu_ray);
        sNormalImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.button_source_cd);
        // ICON_ID_252_HIFI_CD appears in this table and the control table but not in
        // sBigImageIdMap. For icon 252, createImageId therefore sets the big image to
        // R.drawable.icon.
        sNormalImageIdMap.put(ICON_ID_252_HIFI_CD, R.drawable.select_icon_hifi_cd);

        sNormalImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_117_PRESET, R.drawable.button_source_internet_radio);
        sNormalImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_dock);
        // Local music is entered here under 2142, not 214. The surround entry at 214 therefore
        // keeps its own drawable.
        sNormalImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.button_source_local);
        //amp
        sNormalImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_amp);
		//Set Up
		sNormalImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_sleep);
		sNormalImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
		sNormalImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);

		sNormalImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_restorer);
		sNormalImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_toencontrol);
		sNormalImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_restorer);
		sNormalImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_restorer);
		sNormalImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_restorer);
		sNormalImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_restorer);
		sNormalImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_soundmodemovie);
		sNormalImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_soundmodemusic);
		sNormalImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_soundmodegame);
		sNormalImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_soundmodepure);
		sNormalImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_surroundmode);
		sNormalImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_surroundmode);

		sNormalImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_dialoge);
		sNormalImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_alarm);
		sNormalImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_audiofilter);
		sNormalImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_speakerab);
		// ALLZONESTEREO reuses the speaker A/B drawable in all three tables.
		sNormalImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_speakerab);
	}

	/**
	 * This table maps icon IDs to the large drawables read by getBigImageId. Its keys match the
	 * normal table except for icon 252, which is absent here.
	 */
	private static final HashMap<Integer, Integer/*Image id*/> sBigImageIdMap = new HashMap<Integer, Integer/*Image id*/>();
	static {

		//###No Item###
		sBigImageIdMap.put(ICON_ID_999_NOT_SELECTED, ICON_ID_000_SOURCE_DEFAULT);//Not assigned shortcut
		// The trailing notes mark 999 as not assigned and 0 as disabled. Both yield image ID 0.
		sBigImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, ICON_ID_000_SOURCE_DEFAULT);//Disable
		sBigImageIdMap.put(ICON_ID_001_BD, R.drawable.select_icon_big_bd);
		sBigImageIdMap.put(ICON_ID_002_DVD, R.drawable.select_icon_big_dvd);
		sBigImageIdMap.put(ICON_ID_003_TV, R.drawable.select_icon_big_tv);
		sBigImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.select_icon_big_sat);
		sBigImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_big_dvr);
		sBigImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_big_dvr);
		sBigImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_big_dock);
		sBigImageIdMap.put(ICON_ID_008_GAME, R.drawable.select_icon_big_game);
		sBigImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.select_icon_big_vaux);
		sBigImageIdMap.put(ICON_ID_010_AUX, R.drawable.select_icon_big_vaux);
		sBigImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.select_icon_big_usb);
		sBigImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.select_icon_big_dinoptical);
		sBigImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_big_mx);
		sBigImageIdMap.put(ICON_ID_016_PHONO, R.drawable.select_icon_big_phono);
		sBigImageIdMap.put(ICON_ID_017_CD, R.drawable.select_icon_big_cd);
		sBigImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_big_cdr);
		sBigImageIdMap.put(ICON_ID_019_TUNER, R.drawable.select_icon_big_tuner);
		sBigImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.select_icon_big_hdradio);
		sBigImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_big_sirius);
		sBigImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.select_icon_big_usbipod);
		sBigImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.select_icon_big_network);
		sBigImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_big_usbnet);
		sBigImageIdMap.put(ICON_ID_025_SERVER, R.drawable.select_icon_big_musicserver);
		sBigImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.select_icon_big_internetradio);
		sBigImageIdMap.put(ICON_ID_027_USB, R.drawable.select_icon_big_usb);
		sBigImageIdMap.put(ICON_ID_028_IPOD, R.drawable.select_icon_big_ipod);
		sBigImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.select_icon_big_flickr);
		sBigImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.select_icon_big_lastfm);
		sBigImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_big_rhapsody);
		sBigImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.select_icon_big_pandora);
		sBigImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_big_napster);
		sBigImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.select_icon_big_favorites);
		sBigImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.select_icon_big_siriusxm);
		sBigImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.select_icon_big_spotify);
		sBigImageIdMap.put(ICON_ID_037_PC, R.drawable.select_icon_big_pc);
		sBigImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.select_icon_big_bddvd);
		sBigImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.select_icon_big_qplay);
		sBigImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_big_game1);
		sBigImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_big_game2);
		sBigImageIdMap.put(ICON_ID_042_AUX1, R.drawable.select_icon_big_aux1);
		sBigImageIdMap.put(ICON_ID_043_AUX2, R.drawable.select_icon_big_aux2);
		sBigImageIdMap.put(ICON_ID_044_AUX3, R.drawable.select_icon_big_aux3);
		sBigImageIdMap.put(ICON_ID_045_AUX4, R.drawable.select_icon_big_aux4);
		sBigImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.select_icon_big_mediaplayer);

		sBigImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.select_icon_big_cable);
		sBigImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.select_icon_big_cable);

		sBigImageIdMap.put(ICON_ID_052_AUX5, R.drawable.select_icon_big_aux5);
		sBigImageIdMap.put(ICON_ID_053_AUX6, R.drawable.select_icon_big_aux6);
		sBigImageIdMap.put(ICON_ID_054_AUX7, R.drawable.select_icon_big_aux7);
		sBigImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.select_icon_big_spotifyconnect);
		sBigImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.select_icon_big_dvdbd);
		sBigImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.select_icon_big_bluetooth);

		//###Control###
		sBigImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_big_clock);
		sBigImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);

		// Favorite
        sBigImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.select_icon_big_favorites);
        sBigImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_big_favorites1);
        sBigImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_big_favorites2);
        sBigImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_big_favorites3);
        sBigImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_big_favorites4);

        sBigImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_big_cursor);
        sBigImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_big_quickselect);
        sBigImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.select_icon_big_tuner);
        sBigImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.select_icon_big_bd);
        sBigImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.select_icon_big_cd);

        sBigImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_117_PRESET, R.drawable.select_icon_big_internetradio);
        sBigImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_big_dock);

        sBigImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.select_icon_big_localmusic);
        //amp
        sBigImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_big_amp);

		//Set Up
		sBigImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_big_sleep);
		sBigImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
		sBigImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);

		sBigImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_big_restorer);
		sBigImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_big_toencontrol);
		sBigImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_big_restorer);
		sBigImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_big_restorer);
		sBigImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_big_restorer);
		sBigImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_big_restorer);
		sBigImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_big_soundmodemovie);
		sBigImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_big_soundmodemusic);
		sBigImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_big_soundmodegame);
		sBigImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_big_soundmodepure);
		sBigImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_big_surroundmode);
		sBigImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_big_surroundmode);

		sBigImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_big_dialoge);
		sBigImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_big_alarm);
		sBigImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_big_audiofilter);
		sBigImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_big_speakerab);
		sBigImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_big_speakerab);
	}

	/**
	 * This is the third icon-ID table, read by getControlNonBigImageId. Its drawable choices often
	 * differ from the normal table; for example, PHONO maps to source_big_disc here and to
	 * button_source_phono there.
	 */
	private static final HashMap<Integer, Integer/*Image id*/> sControlNonBigImageIdMap = new HashMap<Integer, Integer/*Image id*/>();
	static {

		//###No Item###
		sControlNonBigImageIdMap.put(ICON_ID_999_NOT_SELECTED, ICON_ID_000_SOURCE_DEFAULT);//Not assigned shortcut
		sControlNonBigImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, ICON_ID_000_SOURCE_DEFAULT);//Disable
		sControlNonBigImageIdMap.put(ICON_ID_001_BD, R.drawable.source_blu_ray);
		sControlNonBigImageIdMap.put(ICON_ID_002_DVD, R.drawable.source_big_dvd);
		sControlNonBigImageIdMap.put(ICON_ID_003_TV, R.drawable.source_big_tv);
		sControlNonBigImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.source_big_cable_sat);
		sControlNonBigImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_dvr);
		sControlNonBigImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_dvr);
		sControlNonBigImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_dock);
		sControlNonBigImageIdMap.put(ICON_ID_008_GAME, R.drawable.source_big_game);
		sControlNonBigImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_010_AUX, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.source_usb);
		sControlNonBigImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.source_big_optical);
		sControlNonBigImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_mx);
		sControlNonBigImageIdMap.put(ICON_ID_016_PHONO, R.drawable.source_big_disc);
		sControlNonBigImageIdMap.put(ICON_ID_017_CD, R.drawable.source_big_cd);
		sControlNonBigImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_cdr);
		sControlNonBigImageIdMap.put(ICON_ID_019_TUNER, R.drawable.source_tuner);
		sControlNonBigImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.source_hdradio);
		sControlNonBigImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_sirius);
		sControlNonBigImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.source_ipod_usb);
		sControlNonBigImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.source_big_online_music);
		sControlNonBigImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_usbnet);
		sControlNonBigImageIdMap.put(ICON_ID_025_SERVER, R.drawable.source_media_server);
		sControlNonBigImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.source_internet_radio);
		sControlNonBigImageIdMap.put(ICON_ID_027_USB, R.drawable.source_usb);
		sControlNonBigImageIdMap.put(ICON_ID_028_IPOD, R.drawable.source_ipod);
		sControlNonBigImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.source_flickr);
		sControlNonBigImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.source_lastfm);
		sControlNonBigImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_rhapsody);
		sControlNonBigImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.source_pandora);
		sControlNonBigImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_napster);
		sControlNonBigImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.source_favorites);
		sControlNonBigImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.source_siriusxm);
		sControlNonBigImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.source_big_spotify);
		sControlNonBigImageIdMap.put(ICON_ID_037_PC, R.drawable.source_big_dac);
		sControlNonBigImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.source_big_bluray_dvd);
		sControlNonBigImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.source_big_qplay);
		sControlNonBigImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_game1);
		sControlNonBigImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_game2);
		// AUX1 to AUX4 and AUX5 to AUX7 all collapse to source_big_aux here, while the normal and
		// big tables give each a numbered drawable.
		sControlNonBigImageIdMap.put(ICON_ID_042_AUX1, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_043_AUX2, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_044_AUX3, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_045_AUX4, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.source_big_media_player);

		sControlNonBigImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.source_big_coax);
		sControlNonBigImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.source_big_coax);

		sControlNonBigImageIdMap.put(ICON_ID_052_AUX5, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_053_AUX6, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_054_AUX7, R.drawable.source_big_aux);
		sControlNonBigImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.source_big_spotify);
		sControlNonBigImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.source_big_dvd_bluray);
		sControlNonBigImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.source_big_bt);

		//###Control###
		sControlNonBigImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_clock);
		sControlNonBigImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);


		// Favorite
        sControlNonBigImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.source_favorites);
        sControlNonBigImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_favorites1);
        sControlNonBigImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_favorites2);
        sControlNonBigImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_favorites3);
        sControlNonBigImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_favorites4);

        sControlNonBigImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_cursor);
        sControlNonBigImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_quickselect);
        sControlNonBigImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.source_tuner);
        sControlNonBigImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.source_blu_ray);
        sControlNonBigImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.source_big_cd);

        sControlNonBigImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_117_PRESET, R.drawable.source_internet_radio);
        sControlNonBigImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_dock);

        sControlNonBigImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.source_local);
        //amp
        sControlNonBigImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_amp);

		//Set Up
		sControlNonBigImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_sleep);
		sControlNonBigImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
		sControlNonBigImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);

		sControlNonBigImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_restorer);
		sControlNonBigImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_toencontrol);
		sControlNonBigImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_restorer);
		sControlNonBigImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_restorer);
		sControlNonBigImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_restorer);
		sControlNonBigImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_restorer);
		sControlNonBigImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_soundmodemovie);
		sControlNonBigImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_soundmodemusic);
		sControlNonBigImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_soundmodegame);
		sControlNonBigImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_soundmodepure);
		sControlNonBigImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_surroundmode);
		sControlNonBigImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_surroundmode);

		sControlNonBigImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_dialoge);
		sControlNonBigImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_alarm);
		sControlNonBigImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_audiofilter);
		sControlNonBigImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_speakerab);
		// HIFI_CD is present here, so for icon 252 only the big image falls back to
		// R.drawable.icon.
		sControlNonBigImageIdMap.put(ICON_ID_252_HIFI_CD, R.drawable.select_icon_hifi_cd);
		sControlNonBigImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_speakerab);
	}

    // Display name to string resource id mapping
    private static final HashMap<String, Integer> sDispNameStringIdMap = new HashMap<String, Integer>();

	static {

		// This table maps display names to string resources for getExchangedDispName. Several
		// spellings of the same item share one resource, and any name not listed is shown as
		// given.
		sDispNameStringIdMap.put(ALARM, R.string.wd_alarm);
		sDispNameStringIdMap.put(AMPLIFIER, R.string.wd_amplifier);
		sDispNameStringIdMap.put(AUDIOFILTER, R.string.wd_audiofilter);

		// The three special names resolve to R.string.empty_text, R.string.wd_disable and
		// R.string.wd_set_to_default respectively.
		sDispNameStringIdMap.put(BLANK, R.string.empty_text);
		sDispNameStringIdMap.put(NONE, R.string.wd_disable);
		sDispNameStringIdMap.put(DEFAULT, R.string.wd_set_to_default);
		sDispNameStringIdMap.put(DIALOG_ENHANCER, R.string.wd_dialog_enhancer);
		sDispNameStringIdMap.put(MDAX, R.string.wd_m_dax);
		sDispNameStringIdMap.put(RESTORER, R.string.wd_restorer_2);
		sDispNameStringIdMap.put(RESTORER_2, R.string.wd_restorer_1);
		sDispNameStringIdMap.put(SLEEPTIMER, R.string.setup_sleep_timer);
		sDispNameStringIdMap.put(SLEEP_TIMER, R.string.setup_sleep_timer);
		sDispNameStringIdMap.put(CLOCK, R.string.wd_clock);
		sDispNameStringIdMap.put(TONE_CONTROL, R.string.wd_tone_control);
		sDispNameStringIdMap.put(TONE_CONTROL_2, R.string.wd_tone_control);

		sDispNameStringIdMap.put(CURSOR, R.string.wd_cursor);
		sDispNameStringIdMap.put(QUICK_SELECT1, R.string.functext_quickselect1);
		sDispNameStringIdMap.put(QUICK_SELECT2, R.string.functext_quickselect2);
		sDispNameStringIdMap.put(QUICK_SELECT3, R.string.functext_quickselect3);
		sDispNameStringIdMap.put(QUICK_SELECT4, R.string.functext_quickselect4);
		sDispNameStringIdMap.put(QUICKSELECT1, R.string.functext_quickselect1);
		sDispNameStringIdMap.put(QUICKSELECT2, R.string.functext_quickselect2);
		sDispNameStringIdMap.put(QUICKSELECT3, R.string.functext_quickselect3);
		sDispNameStringIdMap.put(QUICKSELECT4, R.string.functext_quickselect4);
		sDispNameStringIdMap.put(SMART_SELECT1, R.string.functext_smartselect1);
		sDispNameStringIdMap.put(SMART_SELECT2, R.string.functext_smartselect2);
		sDispNameStringIdMap.put(SMART_SELECT3, R.string.functext_smartselect3);
		sDispNameStringIdMap.put(SMART_SELECT4, R.string.functext_smartselect4);
		sDispNameStringIdMap.put(SMARTSELECT1, R.string.functext_smartselect1);
		sDispNameStringIdMap.put(SMARTSELECT2, R.string.functext_smartselect2);
		sDispNameStringIdMap.put(SMARTSELECT3, R.string.functext_smartselect3);
		sDispNameStringIdMap.put(SMARTSELECT4, R.string.functext_smartselect4);

		sDispNameStringIdMap.put(BD, R.string.source_bd);
		sDispNameStringIdMap.put(BD_OPERATION, R.string.source_bd_operation);
		sDispNameStringIdMap.put(DVD, R.string.wd_dvd);
		sDispNameStringIdMap.put(TV, R.string.wd_tv);
		sDispNameStringIdMap.put(TV_AUDIO, R.string.wd_tv_audio);
		sDispNameStringIdMap.put(MOVIE, R.string.wd_movie);
		sDispNameStringIdMap.put(MUSIC, R.string.wd_music);
		sDispNameStringIdMap.put(PURE, R.string.wd_pure);
		sDispNameStringIdMap.put(SAT_CBL, R.string.wd_sat_slash_cbl);
		sDispNameStringIdMap.put(CBL_SAT, R.string.wd_cbl_slash_sat);
		sDispNameStringIdMap.put(SAT, R.string.wd_sat);
		sDispNameStringIdMap.put(DVR, R.string.wd_dvr);
		sDispNameStringIdMap.put(VCR, R.string.wd_vcr);
		sDispNameStringIdMap.put(DOCK, R.string.wd_dock);
		sDispNameStringIdMap.put(GAME, R.string.wd_game);
		sDispNameStringIdMap.put(GAME1, R.string.wd_game1);
		sDispNameStringIdMap.put(GAME2, R.string.wd_game2);
		sDispNameStringIdMap.put(ANALOG_IN_1, R.string.wd_analog_in_1);
		sDispNameStringIdMap.put(ANALOG_IN_2, R.string.wd_analog_in_2);
		sDispNameStringIdMap.put(DIGITAL_IN, R.string.wd_digital_in);
		sDispNameStringIdMap.put(VAUX, R.string.wd_v_aux);
		sDispNameStringIdMap.put(AUX, R.string.wd_aux);
		sDispNameStringIdMap.put(AUX1, R.string.wd_aux1);
		// AUX1_A and AUX1_B display the same text as AUX1, and AUX2_B and AUX2_C the same as AUX2.
		// AUX4_OPT has its own resource, wd_aux4_opt.
		sDispNameStringIdMap.put(AUX1_A, R.string.wd_aux1);
		sDispNameStringIdMap.put(AUX1_B, R.string.wd_aux1);
		sDispNameStringIdMap.put(AUX2, R.string.wd_aux2);
		sDispNameStringIdMap.put(AUX2_B, R.string.wd_aux2);
		sDispNameStringIdMap.put(AUX2_C, R.string.wd_aux2);
		sDispNameStringIdMap.put(AUX3_C, R.string.wd_aux3);
		sDispNameStringIdMap.put(AUX3_D, R.string.wd_aux3);
		sDispNameStringIdMap.put(AUX4_OPT, R.string.wd_aux4_opt);
		sDispNameStringIdMap.put(AUX3, R.string.wd_aux3);
		sDispNameStringIdMap.put(AUX4, R.string.wd_aux4);
		sDispNameStringIdMap.put(AUX5, R.string.wd_aux5);
		sDispNameStringIdMap.put(AUX6, R.string.wd_aux6);
		sDispNameStringIdMap.put(AUX7, R.string.wd_aux7);
		sDispNameStringIdMap.put(PORTABLE_IN, R.string.wd_portable_in);
		sDispNameStringIdMap.put(DIN_USB, R.string.wd_d_in_usb);
		sDispNameStringIdMap.put(DIN_COAXIAL, R.string.wd_d_in_coaxial);
		sDispNameStringIdMap.put(DIN_OPTICAL, R.string.wd_d_in_optical);
		sDispNameStringIdMap.put(MXPORT, R.string.wd_m_xport);
		sDispNameStringIdMap.put(PHONO, R.string.source_phono);
		sDispNameStringIdMap.put(CD, R.string.wd_cd);
		sDispNameStringIdMap.put(CD_OPERATION, R.string.source_cd_operation);
		sDispNameStringIdMap.put(CDR, R.string.wd_cdr);
        sDispNameStringIdMap.put(TUNER, R.string.wd_tuner);
        sDispNameStringIdMap.put(TUNER_2, R.string.wd_tuner2);
        sDispNameStringIdMap.put(HD_RADIO, R.string.wd_hd_radio);
        sDispNameStringIdMap.put(SIRIUS, R.string.wd_sirius);
        sDispNameStringIdMap.put(USB_IPOD, R.string.wd_usb_slash_ipod);
        sDispNameStringIdMap.put(IPOD_USB, R.string.wd_ipod_slash_usb);
		sDispNameStringIdMap.put(USB, R.string.wd_usb);
		sDispNameStringIdMap.put(NET_USB, R.string.wd_net_slash_usb);
		sDispNameStringIdMap.put(USB_DNP, R.string.wd_usb_dnp);
		sDispNameStringIdMap.put(FAVORITES, R.string.wd_favorites);
		sDispNameStringIdMap.put(FAVORITE_STATION1, R.string.wd_favorite_station1);
		sDispNameStringIdMap.put(FAVORITE_STATION2, R.string.wd_favorite_station2);
		sDispNameStringIdMap.put(FAVORITE_STATION3, R.string.wd_favorite_station3);
		sDispNameStringIdMap.put(FAVORITE_STATION4, R.string.wd_favorite_station4);
		sDispNameStringIdMap.put(INTERNET_RADIO, R.string.wd_internet_radio);
		sDispNameStringIdMap.put(PRESET1, R.string.wd_preset_1);
		sDispNameStringIdMap.put(PRESET2, R.string.wd_preset_2);
		sDispNameStringIdMap.put(PRESET3, R.string.wd_preset_3);

		sDispNameStringIdMap.put(MEDIA_PLAYER, R.string.wd_media_player);
		sDispNameStringIdMap.put(MEDIA_SERVER, R.string.wd_media_server);
		sDispNameStringIdMap.put(MUSIC_SERVER, R.string.wd_music_server);
		sDispNameStringIdMap.put(LOCAL_MUSIC, R.string.wd_local_music);
		sDispNameStringIdMap.put(IPOD, R.string.wd_ipod);

		sDispNameStringIdMap.put(FLICKR, R.string.wd_flickr);
		sDispNameStringIdMap.put(LAST_FM, R.string.wd_last_fm);
		sDispNameStringIdMap.put(NAPSTER, R.string.wd_napster);
		// PANDORA resolves to a source_ resource rather than a wd_ one, as PHONO, BD, BD_OPERATION
		// and CD_OPERATION do.
		sDispNameStringIdMap.put(PANDORA, R.string.source_pandora);
		sDispNameStringIdMap.put(RHAPSODY, R.string.wd_rhapsody);
		sDispNameStringIdMap.put(SPOTIFY, R.string.wd_spotify);
		sDispNameStringIdMap.put(ONLINE_MUSIC, R.string.wd_online_music);
		sDispNameStringIdMap.put(DOLBY_DIGITAL, R.string.wd_dolby_digital);
		sDispNameStringIdMap.put(Dolby_Digital, R.string.wd_dolby_digital_s);
		sDispNameStringIdMap.put(DTS_SURROUND, R.string.wd_dts_surround);
		sDispNameStringIdMap.put(DTS_Surround, R.string.wd_dts_surround);
		sDispNameStringIdMap.put(Filter, R.string.wd_filter);
		sDispNameStringIdMap.put(SPEAKERAB, R.string.wd_speaker_a_slash_b);
		sDispNameStringIdMap.put(SPEAKER_A_B, R.string.wd_speaker_a_slash_b);

		sDispNameStringIdMap.put(QPlay, R.string.wd_qplay);
		sDispNameStringIdMap.put(SPOTIFYCONNECT, R.string.wd_spotifyconnect);
		sDispNameStringIdMap.put(DVD_BLU_RAY, R.string.wd_dvdbd);
		sDispNameStringIdMap.put(BLUETOOTH, R.string.wd_bluetooth);

		sDispNameStringIdMap.put(ALLZONESTEREO, R.string.wd_all_zone_stereo);
		//Dummy
		sBigImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.select_icon_big_network);
		sNormalImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.source_online_music);
		sControlNonBigImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.source_big_online_music);
		// This entry is the LID_OFF_TARGET display-name mapping. exchangeDispName reads the stored
		// name rather than the ONLINE_SERVICE substitute, so a shortcut whose stored display name
		// is LID_OFF_TARGET resolves here.
		sDispNameStringIdMap.put(LID_OFF_TARGET,R.string.wd_online_service);
	}

	/** Shared constant shortcuts */
	static {
	    // This block must stay after every table block, because the constructor reads them through
	    // createImageId and sActionTypeMap. Tracing the not-selected instance: the function name
	    // NONE gives action 11, icon 999 gives 0 for all three images, and the group number is -1.
	    mNotSelect = new ShortcutInfo(null, CATEGORY_NOT_USED, BLANK, NONE, ICON_ID_999_NOT_SELECTED, CONTROL_NONE, ACTION_INPUT_SOURCE, true);
	    // Tracing the source instance: the function name SOURCE is not in sActionTypeMap, so the
	    // action is ACTION_INPUT_SOURCE (0). Icon 0 gives 0 for all three images, and
	    // exchangeDispName returns "SOURCE" unchanged because it has no string entry.
	    mSource = new ShortcutInfo(null, CATEGORY_NOT_USED, SOURCE, SOURCE, ICON_ID_000_SOURCE_DEFAULT, CONTROL_NONE, ACTION_INPUT_SOURCE, true);
		// AirPlayShortcutInfo is assignable to ShortcutInfo, so it is a subtype. Creating it here
		// means its construction also happens after the tables are filled.
		mAirPlayShortcutInfo = new AirPlayShortcutInfo();
	}


	/**
	 * This constructor sets fields in order, and mFuncName is assigned before the action lookup
	 * that depends on it. mActionType comes from sActionTypeMap, or is ACTION_INPUT_SOURCE when
	 * the name is absent. mControlType is set to CONTROL_NONE, whatever the actionType argument
	 * is.
	 */
	public ShortcutInfo(DeviceInformation info, int category,
			String shortcutDispName, String funcName, int iconId, int modelType, int actionType, int no, boolean enable) {
		// If any step throws, the exception is printed and swallowed, and the object keeps
		// whatever was set before it. Unset ints stay 0, which equals ACTION_INPUT_SOURCE and
		// CONTROL_NONE.
		try {

			mCategory = category;
			mShortcutDispName = shortcutDispName;
			mFuncName = funcName;
			mEnable = enable;
			// createImageId sets the icon ID and all three image IDs in one step, so they are
			// never out of step.
			createImageId(iconId);
			mModelType = modelType;
			// The group number comes from the no argument. The shorter constructor passes -1 here,
			// so every shared instance has group -1.
			setNo(no);

			// Set ActionType
			if (sActionTypeMap.containsKey(mFuncName)) {
				// containsKey is checked before get, so an unmapped or null function name never
				// unboxes a null Integer. A HashMap reports false for a null key that was never
				// put.
				mActionType = sActionTypeMap.get(mFuncName).intValue();
			} else {
				mActionType = ShortcutInfo.ACTION_INPUT_SOURCE;
			}

			//Control Type
			mControlType = ShortcutInfo.CONTROL_NONE;

		} catch (Exception ex) {

			// The exception is reported to standard error and construction finishes normally, so
			// callers cannot tell from the result that a step failed.
			ex.printStackTrace();
		}
	}

	public ShortcutInfo(DeviceInformation info, int category,
			String shortcutDispName, String funcName, int iconId, int modelType, int actionType, boolean enable) {

		// This constructor delegates with group number -1 to mark an instance with no group.
		this(info, category, shortcutDispName, funcName, iconId, modelType, actionType, -1, enable);
	}

	/**
	 * The copy constructor has no try block, so a null argument throws NullPointerException on the
	 * first getter call. mDirectJump is not copied and stays false.
	 */
	public ShortcutInfo(ShortcutInfo shortcutPrm) {
		mCategory = shortcutPrm.getCategory();
		// The copy takes the value returned by getShortcutDispName, not the raw field. Copying a
		// LID_OFF_TARGET shortcut therefore stores "Online Service" as the new display name.
		mShortcutDispName = shortcutPrm.getShortcutDispName();
		mFuncName = shortcutPrm.getFunctionName();
		mEnable = shortcutPrm.isEnable();

		// The image IDs are recomputed from the source's icon ID rather than copied. Because the
		// tables never change after class load, the result matches the source's image IDs.
		createImageId(shortcutPrm.getIconId());

		mModelType = shortcutPrm.getModelType();
		mGroupNo = shortcutPrm.getGroupNo();

		// The action and control types are copied directly and not recomputed from the function
		// name. A value set through setActionType or setControlType therefore survives the copy.
		mActionType = shortcutPrm.getActionType();
		mControlType = shortcutPrm.getControlType();
	}

    /**
     * Changing the action type does not touch mFuncName. Later calls to setFunctionName likewise
     * leave this value as set.
     */
    protected void setActionType(int actionType) {
        this.mActionType = actionType;
    }

	protected int getModelType() {
		return mModelType;
	}

    public int getActionType() {
        return mActionType;
    }

	public int getBigImageId() {
		return mBigImageId;
	}


	public int getNormalImageId() {
		return mNormalImageId;
	}

	public int getControlNonBigImageId(){
		return mControlNonBigImageId;
	}

	public String getFunctionName() {
		return mFuncName;
	}

	protected void setFunctionName(String mFuncName) {
        this.mFuncName = mFuncName;
    }

	public int getCategory() {
		return mCategory;
	}

    public int getGroupNo() {
        return mGroupNo;
    }

    /**
     * This setter writes mGroupNo, the value getGroupNo returns. The constructors pass either -1
     * or the caller's no.
     */
    protected void setNo(int no) {
        mGroupNo = no;
    }


    /**
     * Get display name corresponding to the resource ID
     * @param context
     * @return display name
     */
	public String exchangeDispName(Context context) {
        // This method resolves the stored display name, not getShortcutDispName's result. For a
        // shortcut whose function name is LID_OFF_TARGET, the two can therefore differ.
        return getExchangedDispName(context, mShortcutDispName);
	}
	/**
	 * Get display name corresponding to the resource ID
	 * @param context
	 * @param dispName
	 */
	public static String getExchangedDispName(Context context, String dispName) {
        if (sDispNameStringIdMap.containsKey(dispName)) {
            int stringId = sDispNameStringIdMap.get(dispName).intValue();
            // The resource is read through the given Context each call, so the text follows that
            // Context's current locale.
            return context.getResources().getString(stringId);
        } else {
            // A null name also takes this branch, because no null key was ever put, and the method
            // then returns null.
            return dispName;
        }
	}

	public String getShortcutDispName() {
		String functionName = getFunctionName();
		// The comparison ignores case and checks the function name, not the display name. Any
		// shortcut whose function name equals LID_OFF_TARGET reports ONLINE_SERVICE, whatever its
		// stored display name.
		if ( LID_OFF_TARGET.equalsIgnoreCase(functionName) ) {
			return ONLINE_SERVICE;
		}
		return mShortcutDispName;
	}

	protected void setShortcutDispName(String shortcutDispName) {
		mShortcutDispName = shortcutDispName;
	}

	public int getIconId() {
		return mIconId;
	}

    // Replace a icon ID
    public void replaceIconId(int replaceIconId) {
        // Replacing the icon ID goes through createImageId, so all three image IDs are recomputed.
        // An ID missing from a table gives R.drawable.icon for that size.
        createImageId(replaceIconId);
    }

	/**
	 * Returns mDirectJump, a private field set only by its initializer in the code shown.
	 */
	public boolean hasJumpDirect(){
		return mDirectJump;
	}

	/**
	 * This protected setter routes through createImageId for the same reason as replaceIconId: the
	 * icon ID and the image IDs are only ever set together.
	 */
	protected void setIconId(int iconId){
		createImageId(iconId);
	}

	protected void setControlType(int controlType) {
        this.mControlType = controlType;
    }

	public int getControlType() {
		return mControlType;
	}


	/**
	 * Constant object representing "non-assigned"
	 * @return
	 */
	public static ShortcutInfo getNotSelectShortcut() {
		// Returns the instance built in the static block: function name NONE, action type 11,
		// group -1 and image IDs 0. isNonShortcut returns true for it.
		return mNotSelect;
	}

	/**
	 * Constant object representing "source"
	 * @return
	 */
	public static ShortcutInfo getSourceShortcut() {
		// Returns the shared source instance, for which isSourceShortcut returns true and every
		// image ID is 0.
		return mSource;
	}

	/**
	 * Constant object representing "AirPlay"
	 */
	public static ShortcutInfo getAirPlayShortcut() {
		// Returns the shared AirPlay instance built at class load, the same object on every call.
		return mAirPlayShortcutInfo;
	}

	/**
	 * Create the image IDs from an icon ID
	 * @param iconId icon ID
	 */
	private void createImageId(int iconId) {

		// The icon ID is stored first, and the three lookups below use it as their key. Each
		// lookup checks containsKey before get, so a missing ID falls back instead of unboxing
		// null.
		mIconId = iconId;

		if (sBigImageIdMap.containsKey(mIconId)) {
			mBigImageId = sBigImageIdMap.get(mIconId).intValue();
		} else {
			// R.drawable.icon is the fallback for any unmapped ID. For example, icon 252 has no
			// big entry, so its big image becomes R.drawable.icon while its normal image is
			// select_icon_hifi_cd.
			mBigImageId = R.drawable.icon;
		}

        if (sNormalImageIdMap.containsKey(mIconId)) {
            mNormalImageId = sNormalImageIdMap.get(mIconId).intValue();
        } else {
            mNormalImageId = R.drawable.icon;
        }

        if (sControlNonBigImageIdMap.containsKey(mIconId)) {
            mControlNonBigImageId = sControlNonBigImageIdMap.get(mIconId).intValue();
        } else {
            mControlNonBigImageId = R.drawable.icon;
        }

	}

	/**
	 * Function title instance name is source.
	 * @param funcName name of function
	 * @return If function name is source, true. If not source, False.
	 */
	public static boolean isSourceShortcut(String funcName) {
		// The check ignores case, so "source" and "Source" both match, and a null name gives
		// false.
		return (funcName == null) ? false :  funcName.equalsIgnoreCase(SOURCE);
	}

	/**
	 * Function title instance name is source.
	 * @return If function name is source, true. If not source, False.
	 */
	public boolean isSourceShortcut() {
		// This instance form delegates to the static check with this shortcut's function name.
		return ShortcutInfo.isSourceShortcut(mFuncName);
	}

	/**
	 * Function title instance name is  non.
	 * @return If function name is non, true. Otherwise, false.
	 */
	public boolean isNonShortcut() {

		// The null guard makes a missing function name count as not-none. The comparison ignores
		// case, so "none" matches NONE.
		if (mFuncName != null ) {
			return mFuncName.equalsIgnoreCase(NONE);
		}

		return false;
	}

	/**
	 * Function title instance is target function name
	 * @param functionName Value for comparison
	 * @return If same, true. If different, false.
	 */
	public boolean isFunction(String functionName)
	{
		// Unlike isSourceShortcut and isNonShortcut, this check delegates the comparison to
		// DMUtil.isEqualString instead of calling equalsIgnoreCase directly.
		return DMUtil.isEqualString(functionName, mFuncName);
	}

	/**
	 * Get enabling/disabling shortcut.
	 * @return true : enable,  false : disable
	 */
	public boolean isEnable() {
		// Returns the flag passed at construction or copied from the source shortcut. No setter
		// for it exists in this class.
		return mEnable;
	}
}
