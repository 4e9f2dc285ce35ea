/*
 * Holds one surround-parameter section of a device description parsed into AbstractElement nodes,
 * together with tables that map English display names to string resource IDs for localized labels.
 * During parsing, doStartElement and createSubElement work as a pair: each known child tag gets a
 * fresh typed node, which is stored in a field that a getter later exposes, and unknown tags get
 * no node. The child types take a few shapes: integer ranges (SurroundParameterSubFunc1,
 * LFESeekBar), a float range (CenterImage), option lists (SurroundParameterSubFunc2) and collected
 * value strings (SurroundParameterSubFunc3). Every child field except mCommands stays null until
 * its tag is parsed, so callers must null-check the getters.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Control, FuncName and DispName accessors read this element's own tags. Which operations the
 * device supports is answered by the Commands child, and each setting lives in its own typed child
 * node.
 */
public class SurroundParameter extends AbstractElement {
    /**
     * English labels that serve only as keys of the localization maps below. Lookup is by string
     * equality, so constants with the same text are interchangeable; for example, DISPNAME_OFF and
     * DISPNAME_CHEXPANDER_OFF are both "Off".
     */
    private static final String DISPNAME_CHANNEL_EXPANDER = "Channel Expander";
    private static final String DISPNAME_IMAX_AUDIOSETTINGS = "IMAX Audio Settings";
    private static final String DISPNAME_SPEAKER_VIRTUALIZER = "Speaker Virtualizer";
    public static final String DISPNAME_SUBWOOFERMODE = "Subwoofer Mode";
    private static final String DISPNAME_SUBWOOFEROUTPUT = "Subwoofer Output";
    private static final String DISPNAME_CINEMAEQ = "Cinema EQ";
    private static final String DISPNAME_DEFAULT = "Default";
    private static final String DISPNAME_ON = "On";
    private static final String DISPNAME_OFF = "Off";
    private static final String DISPNAME_SURROUNDPARAMETER = "Surround Parameter";
    private static final String DISPNAME_LOUDNESS = "Loudness Management";
    private static final String DISPNAME_DYNCOMP = "Dynamic Compression";
    private static final String DISPNAME_IMAX = "IMAX";
    public static final String DISPNAME_HIGHPASSFILTER = "High Pass Filter";
    public static final String DISPNAME_LOWPASSFILTER = "Low Pass Filter";
    private static final String DISPNAME_DIALOGCONTROL = "Dialog Control";
    private static final String DISPNAME_LFE = "Low Frequency Effects";
    private static final String DISPNAME_CENTERIMAGE = "Center Image";
    private static final String DISPNAME_CSPREAD = "Center Spread";
    private static final String DISPNAME_DTSNEUX = "DTS Neural:X";
    private static final String DISPNAME_PANORAMA = "Panorama";
    private static final String DISPNAME_DIMENSION = "Dimension";
    private static final String DISPNAME_CENTERWIDTH = "Center Width";
    private static final String DISPNAME_AUROPRE = "Auro-Matic Preset";
    private static final String DISPNAME_AUROSTR = "Auro-Matic Strength";

    private static final String DISPNAME_AURO3DPRE = "Auro-Matic 3D Preset";
    private static final String DISPNAME_AURO3DSTR = "Auro-Matic 3D Strength";
    private static final String DISPNAME_AURO3DMODE = "Auro-3D Mode";
    private static final String DISPNAME_DELAYTIME = "Delay Time";
    private static final String DISPNAME_EFFECTLEV = "Effect Level";
    private static final String DISPNAME_ROOMSIZE = "Room Size";
    private static final String DISPNAME_SPSEL = "Speaker Select";
    private static final String DISPNAME_SPSEL_FRONT = "Front";
    private static final String DISPNAME_SPSEL_FLOOR = "Floor";
    private static final String DISPNAME_SPSEL_FLOOR_AMP_HEIGHT = "Floor&Height";
    private static final String DISPNAME_SW = "Subwoofer";
    private static final String DISPNAME_CHANNEL_EXPANSION = "Channel Expansion";
    private static final String DISPNAME_DIRECT = "Direct";
    private static final String DISPNAME_ROOMSIZE_SMALL = "Small";
    private static final String DISPNAME_ROOMSIZE_MEDIUM_SMALL = "Medium small";
    private static final String DISPNAME_ROOMSIZE_MEDIUM = "Medium";
    private static final String DISPNAME_ROOMSIZE_MEDIUM_LARGE = "Medium large";
    private static final String DISPNAME_ROOMSIZE_LARGE = "Large";
    private static final String DISPNAME_CHEXPANDER_OFF = "Off";
    private static final String DISPNAME_CHEXPANDER_HIGH = "High";
    private static final String DISPNAME_CHEXPANDER_LOW = "Low";
    private static final String DISPNAME_IMAXAUDS_MANUAL = "Manual"; 

    private static final String DISPNAME_SUBWOOFEROUTPUT_LFE = "LFE";
    private static final String DISPNAME_SUBWOOFEROUTPUT_LFE_MAIN = "LFE+Main";

    private static final String DISPNAME_DYNCOM_LOW = "Low";
    private static final String DISPNAME_DYNCOM_AUTO = "Auto";
    private static final String DISPNAME_DYNCOM_MEDIUM = "Medium";
    private static final String DISPNAME_DYNCOM_HIGH = "High";
    
    private static final String DISPNAME_AURO3DPRE_MOVIE = "Movie";
    private static final String DISPNAME_AURO3DPRE_SPEECH = "Speech";
    private static final String DISPNAME_AURO3DPRE_LARGE = "Large";
    private static final String DISPNAME_AURO3DPRE_MEDIUM = "Medium";
    private static final String DISPNAME_AURO3DPRE_SMALL = "Small";

    /**
     * Public identifiers for the sub-functions. FUNCNAME_IMAX and DISPNAME_IMAX share the text
     * "IMAX", and FUNCNAME_SPEAKERVIRTUALIZER follows the "Virtualizer" spelling of the tag, not
     * the SpeakerVirtualiser class name.
     */
    public static final String FUNCNAME_CHANNELEXPANDER = "ChannelExpander";
    public static final String FUNCNAME_IMAXAUDIOSETTINGS = "IMAXAudioSettings";
    public static final String FUNCNAME_HIGHPASSFILTER = "HighPassFilter";
    public static final String FUNCNAME_LOWPASSFILTER = "LowPassFilter";
    public static final String FUNCNAME_SUBWOOFERMODE = "SubwooferMode";
    public static final String FUNCNAME_SWO = "SubwooferOutput";
    public static final String FUNCNAME_CINEMAEQ = "CinemaEq";
    public static final String FUNCNAME_LOUDNESS = "Loudness";
    public static final String FUNCNAME_DYNCOMP = "DynamicCompression";
    public static final String FUNCNAME_IMAX = "IMAX";
    public static final String FUNCNAME_DIALOGCONTROL = "DialogControl";
    public static final String FUNCNAME_LFE = "LFE";
    public static final String FUNCNAME_SW = "Subwoofer";
    public static final String FUNCNAME_CENTERIMAGE = "CenterImage";
    public static final String FUNCNAME_CSPREAD = "CenterSpread";
    public static final String FUNCNAME_DTSNEUX = "DTSNeuralX";
    public static final String FUNCNAME_PANORAMA = "Panorama";
    public static final String FUNCNAME_DIMENSION = "Dimension";
    public static final String FUNCNAME_CENTERWIDTH = "CenterWidth";
    public static final String FUNCNAME_AURO3DSTR = "AuroMatic3DStrength";
    public static final String FUNCNAME_AURO3DPRE = "AuroMatic3DPreset";
    public static final String FUNCNAME_AURO3DMODE = "Auro3DMode";
    public static final String FUNCNAME_DEFAULT = "Default";
    public static final String FUNCNAME_DELAYTIME = "DelayTime";
    public static final String FUNCNAME_EFFECTLEV = "EffectLevel";
    public static final String FUNCNAME_ROOMSIZE = "RoomSize";
    public static final String FUNCNAME_SPSEL = "SpeakerSelect";
    public static final String FUNCNAME_SPEAKERVIRTUALIZER = "SpeakerVirtualizer";


    /**
     * Unlike the other children, this is created eagerly, so the isAvailable* wrappers never
     * dereference null, even before a Commands tag is parsed. createSubElement replaces it when
     * that tag arrives.
     */
    public Commands mCommands = new Commands();
    /**
     * Each typed child is assigned only in createSubElement and is null until its tag is parsed.
     * If the same tag appears twice, the later node replaces the earlier one.
     */
    private ChannelExpander mChannelExpander;
    private ImaxAudioSettings mImaxAudioSettings;
    private HighPassFilter mHighPassFilter;
    private LowPassFilter mLowPassFilter;
    private SubwooferMode mSubwooferMode;
    private SubwooferOutput mSubwooferOutput;
    private CinemaEq mCinemaEq;
    private Loudness mLoudness;
    private DynamicCompression mDynamicCompression;
    private Imax mImax;
    private DialogControl mDialogControl;
    private LFE mLFE;
    private Subwoofer mSubwoofer;
    private CenterImage mCenterImage;
    private CenterSpread mCenterSpread;
    private DTSNeuralX mDTSNeural;
    private Panorama mPanorama;
    private Dimension mDimension;
    private CenterWidth mCenterWidth;
    private AuroMatic3DPreset mAuroMatic3DPreset;
    private AuroMatic3DStrength mAuroMatic3DStrength;
    private Auro3DMode mAuro3DMode;
    private DelayTime mDelayTime;
    private EffectLevel mEffectLevel;
    private RoomSize mRoomSize;
    private SpeakerSelect mSpeakerSelect;
    private SpeakerVirtualiser mSpeakerVirtualiser;
    
    /**
     * Maps the English top-menu DispName text to a string resource ID. The keys are literal
     * English strings, so a name that differs in spelling or case finds no entry, and HashMap.get
     * returns null for it.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        // Surround Parameter Top Menu List to Localize ID Map Generation
        sDispNameLocalizeMap.put(DISPNAME_CHANNEL_EXPANDER, R.string.wd_ch_expander);
        sDispNameLocalizeMap.put(DISPNAME_IMAX_AUDIOSETTINGS, R.string.wd_imax_audio_settings);
        sDispNameLocalizeMap.put(DISPNAME_HIGHPASSFILTER, R.string.wd_high_pass_filter);
        sDispNameLocalizeMap.put(DISPNAME_LOWPASSFILTER, R.string.wd_low_pass_filter);
        sDispNameLocalizeMap.put(DISPNAME_SUBWOOFERMODE, R.string.wd_subwoofer_mode);
        sDispNameLocalizeMap.put(DISPNAME_SUBWOOFEROUTPUT, R.string.wd_subwoofer_output);
        sDispNameLocalizeMap.put(DISPNAME_SPEAKER_VIRTUALIZER, R.string.wd_speaker_virtualizer);
        sDispNameLocalizeMap.put(DISPNAME_IMAX, R.string.wd_imax);
        sDispNameLocalizeMap.put(DISPNAME_SURROUNDPARAMETER, R.string.wd_surround_parameter);
        sDispNameLocalizeMap.put(DISPNAME_CINEMAEQ, R.string.wd_app_cinemaeq);
        sDispNameLocalizeMap.put(DISPNAME_LOUDNESS, R.string.wd_loudness_management);
        sDispNameLocalizeMap.put(DISPNAME_DYNCOMP, R.string.wd_dynamic_compression);
        // Only the English key "Dialog Control" is stored here; the resource it points to is a
        // separate, longer label.
        sDispNameLocalizeMap.put(DISPNAME_DIALOGCONTROL, R.string.wd_dialog_control_for_dts_x);
        sDispNameLocalizeMap.put(DISPNAME_LFE, R.string.wd_low_frequency_effects);
        sDispNameLocalizeMap.put(DISPNAME_CENTERIMAGE, R.string.wd_center_image);
        sDispNameLocalizeMap.put(DISPNAME_CSPREAD, R.string.wd_center_spread);
        sDispNameLocalizeMap.put(DISPNAME_DTSNEUX, R.string.wd_dts_neural_x_for_dts_x);
        sDispNameLocalizeMap.put(DISPNAME_PANORAMA, R.string.wd_panorama);
        sDispNameLocalizeMap.put(DISPNAME_DIMENSION, R.string.wd_dimension);
        sDispNameLocalizeMap.put(DISPNAME_CENTERWIDTH, R.string.wd_center_width);
        sDispNameLocalizeMap.put(DISPNAME_AURO3DPRE, R.string.wd_auro_matic_3d_preset);
        sDispNameLocalizeMap.put(DISPNAME_AURO3DSTR, R.string.wd_auro_matic_3d_strength);
        sDispNameLocalizeMap.put(DISPNAME_AURO3DMODE, R.string.wd_auro_3d_mode);
        sDispNameLocalizeMap.put(DISPNAME_DELAYTIME, R.string.wd_delay_time);
        sDispNameLocalizeMap.put(DISPNAME_EFFECTLEV, R.string.wd_effect_level);
        sDispNameLocalizeMap.put(DISPNAME_ROOMSIZE, R.string.wd_room_size);
        sDispNameLocalizeMap.put(DISPNAME_SPSEL, R.string.wd_speaker_select);
        sDispNameLocalizeMap.put(DISPNAME_SW, R.string.wd_subwoofer);
        // "Default" maps to the set-defaults resource rather than to a plain "Default" label.
        sDispNameLocalizeMap.put(DISPNAME_DEFAULT, R.string.wd_setdefaults);
        sDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sDispNameLocalizeMap.put(DISPNAME_SPSEL_FLOOR, R.string.wd_floor);
        sDispNameLocalizeMap.put(DISPNAME_SPSEL_FLOOR_AMP_HEIGHT, R.string.wd_floor_and_height);
        sDispNameLocalizeMap.put(DISPNAME_SPSEL_FRONT, R.string.wd_front);

        sDispNameLocalizeMap.put(DISPNAME_AUROPRE, R.string.wd_auro_matic_preset);
        sDispNameLocalizeMap.put(DISPNAME_AUROSTR, R.string.wd_auro_matic_strength);
    }

    /**
     * Per-setting maps exist because the same English text needs a different resource depending on
     * the setting. For example, "Medium" maps to wd_lmh_medium in the dynamic-compression map, to
     * wd_sml_medium in the Auro-Matic 3D preset map and to wd_roomsize_medium in the room-size
     * map.
     */
    public static final Map<String, Integer> sDispNameChExpanderLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameChExpanderLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sDispNameChExpanderLocalizeMap.put(DISPNAME_CHEXPANDER_HIGH, R.string.wd_high);
        sDispNameChExpanderLocalizeMap.put(DISPNAME_CHEXPANDER_LOW, R.string.wd_low);
    }

    /**
     * The "Auto" entry reuses DISPNAME_DYNCOM_AUTO. Only the text counts for lookup, so any key
     * "Auto" resolves here to wd_eco_auto, the same resource used in the dynamic-compression map.
     */
    public static final Map<String, Integer> sDispNameImaxLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameImaxLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sDispNameImaxLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sDispNameImaxLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
    }
    
    public static final Map<String, Integer> sDispNameImaxAudioSettingsLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameImaxAudioSettingsLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
        sDispNameImaxAudioSettingsLocalizeMap.put(DISPNAME_IMAXAUDS_MANUAL, R.string.wd_manual);
    }

    /**
     * Covers just the two output choices, "LFE" and "LFE+Main". The label for the setting itself,
     * "Subwoofer Output", is in the top-menu map.
     */
    public static final Map<String, Integer> sDispNameSubwooferOutputSettingsLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameSubwooferOutputSettingsLocalizeMap.put(DISPNAME_SUBWOOFEROUTPUT_LFE, R.string.wd_sbwooferlfe);
        sDispNameSubwooferOutputSettingsLocalizeMap.put(DISPNAME_SUBWOOFEROUTPUT_LFE_MAIN, R.string.wd_sbwoofer_lfe_main);
    }

    public static final Map<String, Integer> sDispNameDynComLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameDynComLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_LOW, R.string.wd_low);
        sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_MEDIUM, R.string.wd_lmh_medium);
        sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_HIGH, R.string.wd_high);
        sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
    }
    
    public static final Map<String, Integer> sDispNameAuro3DPreLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_SMALL, R.string.wd_small);
        sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_MEDIUM, R.string.wd_sml_medium);
        sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_LARGE, R.string.wd_large);
        sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_SPEECH, R.string.wd_speech);
        sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_MOVIE, R.string.wd_movie_proper);
        
    }
    
    /**
     * The key "Channel Expansion" resolves to wd_channel, so the shorter resource is what gets
     * shown for that option.
     */
    public static final Map<String, Integer> sDispNameAuro3DModeLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameAuro3DModeLocalizeMap.put(DISPNAME_CHANNEL_EXPANSION, R.string.wd_channel);
        sDispNameAuro3DModeLocalizeMap.put(DISPNAME_DIRECT, R.string.wd_direct);
    }
    
    /**
     * Holds the five room-size options. The menu entry "Room Size" itself is looked up in
     * sDispNameLocalizeMap, not here.
     */
    public static final Map<String, Integer> sDispNameRoomSizeLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_SMALL, R.string.wd_roomsize_small);
        sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM_SMALL, R.string.wd_roomsize_mediumsmall);
        sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM, R.string.wd_roomsize_medium);
        sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM_LARGE, R.string.wd_roomsize_mediumlarge);
        sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_LARGE, R.string.wd_roomsize_large);
    }

    /**
     * The tag is passed straight to AbstractElement. No children are built here; they appear only
     * as parsing calls createSubElement.
     */
    protected SurroundParameter(ElementTag tag) {
        super(tag);
    }

    /**
     * True only when the Control tag reads as exactly 1. A missing tag falls back to 0, and any
     * other number, such as 2, also gives false.
     */
    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    /**
     * No default is passed, so when the FuncName tag is missing the result is whatever
     * AbstractElement.getValue yields. The same holds for getDispName.
     */
    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    /**
     * Delegates to mCommands, which its field initializer keeps non-null, so this wrapper can be
     * called before or without a parsed Commands tag.
     */
    public boolean isAvailableGetSurroundParameter(){
        return mCommands.isAvailableGetSurroundParameter();
    }

    public boolean isAvailableSetSurroundParameter() {
        return mCommands.isAvailableSetSurroundParameter();
    }
    
    public boolean isAvailableGetImaxList() {
        return mCommands.isAvailableGetImaxList();
    }
    
    public boolean isAvailableGetDynaCompList() {
        return mCommands.isAvailableGetDynaCompList();
    }

    /**
     * Returns null until a CinemaEq tag has been parsed. The same rule applies to every child
     * getter that follows.
     */
    public CinemaEq getCinemaEq() {
        return mCinemaEq;
    }

    public SpeakerVirtualiser getSpeakerVirtualiser() {
        return mSpeakerVirtualiser;
    }

    /**
     * @return the mLoudness
     */
    public Loudness getLoudess() {
        return mLoudness;
    }

    public DynamicCompression getDynamicCompression() {
        return mDynamicCompression;
    }

    public Imax getImax() {
        return mImax;
    }
    
    public ImaxAudioSettings getImaxAudiSettings() {
        return mImaxAudioSettings;
    }

    public HighPassFilter getHighPassFilter() {
        return mHighPassFilter;
    }

    public LowPassFilter getLowPassFilter() {
        return mLowPassFilter;
    }

    public SubwooferMode getSubwooferMode() {
        return mSubwooferMode;
    }

    public SubwooferOutput getSubwooferOutput() {
        return mSubwooferOutput;
    }

    public DialogControl getDialogControl() {
        return mDialogControl;
    }

    public LFE getLFE() {
        return mLFE;
    }

    public CenterImage getCenterImage() {
        return mCenterImage;
    }

    public CenterSpread getCentreSpread() {
        return mCenterSpread;
    }

    public DTSNeuralX getDTSNeural() {
        return mDTSNeural;
    }

    public Panorama getPanorama() {
        return mPanorama;
    }

    public Dimension getDimension() {
        return mDimension;
    }

    public CenterWidth getCenterWidth() {
        return mCenterWidth;
    }

    public AuroMatic3DPreset getAuroMatic3DPreset() {
        return mAuroMatic3DPreset;
    }

    public AuroMatic3DStrength getAuroMatic3DStrength() {
        return mAuroMatic3DStrength;
    }

    public Auro3DMode getAuro3DMode() {
        return mAuro3DMode;
    }

    public DelayTime getDelayTime() {
        return mDelayTime;
    }

    public EffectLevel getEffectLevel() {
        return mEffectLevel;
    }

    public RoomSize getRoomSize() {
        return mRoomSize;
    }

    public SpeakerSelect getSpeakerSelect() {
        return mSpeakerSelect;
    }

    public Subwoofer getSubwoofer() {
        return mSubwoofer;
    }

    public ChannelExpander getChannelExpander() {
        return mChannelExpander;
    }

    /**
     * Returns false for exactly the 28 tags that createSubElement builds nodes for, and true for
     * every other tag. When adding a child type, add its tag to both switches so they stay in
     * step.
     */
    @Override
    public boolean doStartElement(ElementTag current) {


        switch (current) {
        case Commands:
        case CinemaEq:
        case SpeakerVirtualizer:
        case IMAXAudioSettings:
        case HighPassFilter:
        case LowPassFilter:
        case SubwooferMode:
        case SubwooferOutput:
        case Loudness:
        case DynamicCompression:
        case IMAX: 
        case DialogControl:
        case LFE:
        case CenterImage:
        case CenterSpread:
        case DTSNeuralX:
        case Panorama:
        case Dimension:
        case CenterWidth:
        case AuroMatic3DPreset:
        case AuroMatic3DStrength:
        case Auro3DMode:
        case DelayTime:
        case EffectLevel:
        case RoomSize:
        case SpeakerSelect:
        case Subwoofer:
        case ChannelExpander:
            return false;
        default:
            return true;
        }
    }


    /**
     * Builds a fresh node for the tag, stores it in the matching field and returns it, so the
     * parser fills the same object that the getters later hand out. Commands ignores the tag
     * argument because its constructor fixes ElementTag.Commands. Tags not listed yield null.
     */
    @Override
    protected AbstractElement createSubElement(ElementTag current) {

        switch (current) {
        case Commands:
            mCommands = new Commands();
            return mCommands;
        case CinemaEq:
            mCinemaEq = new CinemaEq(current);
            return mCinemaEq;
        // The SpeakerVirtualizer tag is stored as a SpeakerVirtualiser object; the tag and the
        // class are spelled differently.
        case SpeakerVirtualizer:
            mSpeakerVirtualiser = new SpeakerVirtualiser(current);
            return mSpeakerVirtualiser;
        case Loudness:
            mLoudness = new Loudness(current);
            return mLoudness;
        case DynamicCompression:
            mDynamicCompression = new DynamicCompression(current);
            return mDynamicCompression;
        case IMAX:
            mImax = new Imax(current);
            return mImax;
        case IMAXAudioSettings:
            mImaxAudioSettings = new ImaxAudioSettings(current);
            return mImaxAudioSettings;
        case HighPassFilter:
            mHighPassFilter = new HighPassFilter(current);
            return mHighPassFilter;
        case LowPassFilter:
            mLowPassFilter = new LowPassFilter(current);
            return mLowPassFilter;
        case SubwooferMode:
            mSubwooferMode = new SubwooferMode(current);
            return mSubwooferMode;
        case SubwooferOutput:
            mSubwooferOutput = new SubwooferOutput(current);
            return mSubwooferOutput;
        case DialogControl:
            mDialogControl = new DialogControl(current);
            return mDialogControl;
        case LFE:
            mLFE = new LFE(current);
            return mLFE;
        case CenterImage:
            mCenterImage = new CenterImage(current);
            return mCenterImage;
        case CenterSpread:
            mCenterSpread = new CenterSpread(current);
            return mCenterSpread;
        case DTSNeuralX:
            mDTSNeural = new DTSNeuralX(current);
            return mDTSNeural;
        case Panorama:
            mPanorama = new Panorama(current);
            return mPanorama;
        case Dimension:
            mDimension = new Dimension(current);
            return mDimension;
        case CenterWidth:
            mCenterWidth =  new CenterWidth(current);
            return mCenterWidth;
        case AuroMatic3DPreset:
            mAuroMatic3DPreset =  new AuroMatic3DPreset(current);
            return mAuroMatic3DPreset;
        case AuroMatic3DStrength:
            mAuroMatic3DStrength =  new AuroMatic3DStrength(current);
            return mAuroMatic3DStrength;
        case Auro3DMode:
            mAuro3DMode =  new Auro3DMode(current);
            return mAuro3DMode;
        case DelayTime:
            mDelayTime =  new DelayTime(current);
            return mDelayTime;
        case EffectLevel:
            mEffectLevel =  new EffectLevel(current);
            return mEffectLevel;
        case RoomSize:
            mRoomSize =  new RoomSize(current);
            return mRoomSize;
        case SpeakerSelect:
            mSpeakerSelect =  new SpeakerSelect(current);
            return mSpeakerSelect;
        case Subwoofer:
            mSubwoofer =  new Subwoofer(current);
            return mSubwoofer;
        case ChannelExpander:
            mChannelExpander =  new ChannelExpander(current);
            return mChannelExpander;
        default:
            return null;
        }
    }

    /**
     * Each flag is an integer tag that counts as available only when it reads as 1, so a missing
     * flag means the operation is reported unavailable.
     */
    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        /**
         * These are package-private, so code outside the package reaches them only through the
         * public wrappers on SurroundParameter.
         */
        boolean isAvailableGetSurroundParameter() {
            return getIntValue(ElementTag.GetSurroundParameter, 0) == 1;
        }

        boolean isAvailableSetSurroundParameter() {
            return getIntValue(ElementTag.SetSurroundParameter, 0) == 1;
        }
        
        boolean isAvailableGetImaxList() {
            return getIntValue(ElementTag.GetIMAXList, 0) == 1;
        }

        boolean isAvailableGetDynaCompList() {
            return getIntValue(ElementTag.GetDynCompList, 0) == 1;
        }
        
        /**
         * Returns true for every tag and does not override createSubElement, so Commands has no
         * tag that maps to a typed child. Its flags are plain values read through getIntValue.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
            return true;
        }
    }
    
    /**
     * Thin subclasses that only give each setting its own type. The behaviour comes from
     * SurroundParameterSubFunc2 (option list), SubFunc3 (collected values) or SubFunc1 (integer
     * range), so a change to one of these bases affects every setting built on it.
     */
    public class ChannelExpander extends  SurroundParameterSubFunc2{

        protected ChannelExpander(ElementTag current) {
            super(current);
        }
        
    }

    public class ImaxAudioSettings extends SurroundParameterSubFunc2 {

        protected ImaxAudioSettings(ElementTag current) {
            super(current);
        }
        
    }
    
    /**
     * Both filter types extend SurroundParameterSubFunc3, so they expose raw Value strings rather
     * than a ListValues option list with command numbers.
     */
    public class HighPassFilter extends SurroundParameterSubFunc3 {

        HighPassFilter(ElementTag current) {
            super(current);
        }
        
    }
    
    public class LowPassFilter extends SurroundParameterSubFunc3 {

        LowPassFilter(ElementTag current) {
            super(current);
        }
        
    }
    
    public class SubwooferMode extends SurroundParameterSubFunc2 {

        protected SubwooferMode(ElementTag current) {
            super(current);
        }
        
    }
    
    public class SubwooferOutput extends SurroundParameterSubFunc2 {

        protected SubwooferOutput(ElementTag current) {
            super(current);
        }
        
    }

    public class SpeakerVirtualiser extends SurroundParameterSubFunc2{

        protected SpeakerVirtualiser(ElementTag current) {
            super(current);
        }
        
    }
    
    public class CinemaEq extends SurroundParameterSubFunc2{

        protected CinemaEq(ElementTag current) {
            super(current);
        }
        
    }
    
    public class Loudness extends  SurroundParameterSubFunc2{

        protected Loudness(ElementTag current) {
            super(current);
        }
        
    }
    
    public class DynamicCompression extends  SurroundParameterSubFunc2{

        protected DynamicCompression(ElementTag current) {
            super(current);
        }
        
    }
    
    public class Imax extends  SurroundParameterSubFunc2{

        protected Imax(ElementTag current) {
            super(current);
        }
        
    }
    
    /**
     * An integer-range setting (SubFunc1), unlike the option-list settings above it. Dimension,
     * CenterWidth, AuroMatic3DStrength, DelayTime and EffectLevel share this shape.
     */
    public class DialogControl extends  SurroundParameterSubFunc1{

        protected DialogControl(ElementTag current) {
            super(current);
        }
        
        
    }
/**
 * Unlike the other settings, this holds two independent integer ranges, Normal and ExtIn, each an
 * LFESeekBar. Its doStartElement and createSubElement pair repeats the parent's pattern for just
 * those two tags.
 */
public class LFE extends AbstractElement {

        
        LFESeekBar mNormalSeekBar;
        LFESeekBar mExtInSeekBar;

        LFE(ElementTag current) {
            super(current);
        }
        
        /**
         * Same rule as the outer isControl: true only when Control reads as exactly 1.
         */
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
         * Null until a Normal tag is parsed; getExtIn likewise returns null until an ExtIn tag is
         * parsed.
         */
        public LFESeekBar getNormal() {
            return mNormalSeekBar;
        }
        
        public LFESeekBar getExtIn() {
            return mExtInSeekBar;
        }
        
        /**
         * Returns false only for Normal and ExtIn, the two tags that createSubElement below turns
         * into seek bars; keep the two switches matching.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
            switch (current) {
            case Normal:
            case ExtIn:
                return false;
            default:
                return true;
            }
        }
        
        @Override
        public AbstractElement createSubElement(ElementTag current) {
            switch (current) {
            case Normal:
                mNormalSeekBar = new LFESeekBar(current);
                return mNormalSeekBar;
            case ExtIn:
                mExtInSeekBar = new LFESeekBar(current);
                return mExtInSeekBar;
            default:
                return null;
            }
        }
        
        /**
         * Each getter falls back to 0, so a seek bar whose tags are missing has min, max, step and
         * default all equal to 0. Code that divides a range by getStepValue has to allow for a
         * step of 0.
         */
        public class LFESeekBar extends AbstractElement {
            LFESeekBar(ElementTag current) {
                super(current);
                }
            
            public int getMinValue() {
                return getIntValue(ElementTag.MinValue, 0);
            }

            public int getMaxValue() {
                return getIntValue(ElementTag.MaxValue, 0);
            }
            
            public int getStepValue() {
                return getIntValue(ElementTag.Step, 0);
            }
            
            public int getDefaultValue() {
                return getIntValue(ElementTag.DefaultValue, 0);
            }
            
            /**
             * Returns false for every tag without overriding createSubElement, so a seek bar has
             * no typed children of its own.
             */
            @Override
            public boolean doStartElement(ElementTag current) {
                    return false;
            }     
        }
    }
    /**
     * A float range, unlike the integer ranges in SubFunc1, and its defaults differ by getter.
     * With no tags, min and default are 0 while max and step are 0.1, which gives exactly two
     * positions: 0.0 and 0.1.
     */
    public class CenterImage extends  AbstractElement{

        protected CenterImage(ElementTag current) {
            super(current);
        }
        
        public boolean isControl() {
            return getIntValue(ElementTag.Control, 0) == 1;
        }
        
        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }
        
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public float getMinValue() {
            return getFloatValue(ElementTag.MinValue, 0);
        }

        public float getMaxValue() {
            return getFloatValue(ElementTag.MaxValue, 0.1f);
        }
        
        public float getStepValue() {
            return getFloatValue(ElementTag.Step, 0.1f);
        }
        
        public float getDefaultValue() {
            return getFloatValue(ElementTag.DefaultValue, 0);
        }

        /**
         * Returns false for every tag, the same as the integer-range settings, and no typed
         * children are created for it.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
            return false;
        }
    }

    public class CenterSpread extends  SurroundParameterSubFunc2{

        protected CenterSpread(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class DTSNeuralX extends  SurroundParameterSubFunc2{

        protected DTSNeuralX(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class Panorama extends  SurroundParameterSubFunc2{

        protected Panorama(ElementTag current) {
            super(current);
        }
        
        
    }
    public class Dimension extends  SurroundParameterSubFunc1{

        protected Dimension(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class CenterWidth extends  SurroundParameterSubFunc1{

        protected CenterWidth(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class AuroMatic3DPreset extends  SurroundParameterSubFunc2{

        protected AuroMatic3DPreset(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class AuroMatic3DStrength extends  SurroundParameterSubFunc1{

        protected AuroMatic3DStrength(ElementTag current) {
            super(current);
        }
        
        
    }
    
    
    public class Auro3DMode extends  SurroundParameterSubFunc2{

        protected Auro3DMode(ElementTag current) {
            super(current);
        }
        
        
    }
    
    
    /**
     * Besides the inherited integer range, it reads two extra step tags, Step0to60 and
     * Step60to300, each defaulting to 0. The inherited getStepValue still reads the plain Step
     * tag.
     */
    public class DelayTime extends  SurroundParameterSubFunc1{

        protected DelayTime(ElementTag current) {
            super(current);
        }
        /**
         * Repeats the inherited rule: true only when Control reads as exactly 1.
         */
        @Override
        public boolean isControl() {
            return getIntValue(ElementTag.Control, 0) == 1;
        }
        public int getStep0to60Value() {
            return getIntValue(ElementTag.Step0to60, 0);
        }
        public int getStep60to300Value() {
            return getIntValue(ElementTag.Step60to300, 0);
        }
        
    }
    public class EffectLevel extends  SurroundParameterSubFunc1{

        EffectLevel(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class RoomSize extends  SurroundParameterSubFunc2{

        protected RoomSize(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class SpeakerSelect extends  SurroundParameterSubFunc2{

        protected SpeakerSelect(ElementTag current) {
            super(current);
        }
        
        
    }
    
    public class Subwoofer extends  SurroundParameterSubFunc2{

        protected Subwoofer(ElementTag current) {
            super(current);
        }
        
        
    }
    
    /**
     * An integer-range setting whose numeric getters all default to 0 when their tag is missing.
     * For example, a setting with MinValue and MaxValue but no Step reports a step of 0.
     */
    class SurroundParameterSubFunc1 extends AbstractElement {
            
        SurroundParameterSubFunc1(ElementTag current) {
            super(current);
        }
        
        public boolean isControl() {
            return getIntValue(ElementTag.Control, 0) == 1;
        }
        
        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }
        
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public int getMinValue() {
            return getIntValue(ElementTag.MinValue, 0);
        }

        public int getMaxValue() {
            return getIntValue(ElementTag.MaxValue, 0);
        }
        
        public int getStepValue() {
            return getIntValue(ElementTag.Step, 0);
        }
        
        public int getDefaultValue() {
            return getIntValue(ElementTag.DefaultValue, 0);
        }

        /**
         * Returns false for any tag and has no createSubElement override here, so range settings
         * build no typed children.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
            return false;
        }
    }

    /**
     * An option-list setting whose choices come from a single List child parsed into
     * ListValuesList. The helpers below turn that list into parallel lists of labels and command
     * numbers.
     */
    class SurroundParameterSubFunc2 extends AbstractElement {

        /**
         * Null until a List tag is parsed; a second List tag replaces the first.
         */
        ListValuesList mListValuesList;
        
        SurroundParameterSubFunc2(ElementTag current) {
            super(current);
        }
        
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
         * Returns a new empty list instead of null when no List was parsed, so callers can iterate
         * without a null check. Otherwise it returns whatever ListValuesList provides.
         */
        public List<ListValues> getValueList() {
            if(mListValuesList == null) {
                return new ArrayList<ListValues>();
            }
            else {
                return mListValuesList.getValueList();
            }
        }
        
        /**
         * Built by walking getValueList in order, so index i here and in getListCmdNoList refer to
         * the same option. For example, entries A and B with command numbers 3 and 7 give
         * ["A","B"] and [3,7].
         */
        public List<String> getListDispNameList() {
            List<String> list = new ArrayList<String>();
            for(ListValues item : getValueList()){
                list.add(item.getDispName());
            }
            return list;
        }
        
        /**
         * Each call builds a new list from getValueList, so the result reflects the options as
         * they are at that moment and can be modified without touching the parsed data.
         */
        public List<Integer> getListCmdNoList() {
            List<Integer> list = new ArrayList<Integer>();
            for(ListValues item : getValueList()){
                list.add(item.getCmdNo());
            }
            return list;
        }
		
        /**
         * Returns false only for List, the one tag that createSubElement turns into a node.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
            switch (current) {
            case List:
                return false;
            default:
                return true;
            }
        }
        
        @Override
        public AbstractElement createSubElement(ElementTag current) {
            switch (current) {
            case List:
                mListValuesList = new ListValuesList();
                return mListValuesList;
            default:
                return null;
            }
        }
    }
    
    /**
     * Collects Value strings into mValueList as Value tags start, instead of building child nodes.
     */
    class SurroundParameterSubFunc3 extends AbstractElement {

        /**
         * The getter hands out this same list object, so a change made by a caller is seen by this
         * element, and values added by later parsing are seen by the caller.
         */
        List<String> mValueList = new ArrayList<String>(); 

        SurroundParameterSubFunc3(ElementTag current) {
            super(current);
        }
        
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
         * Returns the single stored Value tag, not the collected list; use getValueList for all
         * the values gathered so far.
         */
        public String getValue() {
        	return getValue(ElementTag.Value);
        }
        
        public List<String> getValueList() {
        	return mValueList;
        }
        

        /**
         * On each Value tag, reads the Value currently held by AbstractElement and appends it when
         * non-empty. Empty strings are therefore skipped, while a repeated identical value is
         * appended again, so duplicates are kept. Every branch returns false.
         */
        @Override
        public boolean doStartElement(ElementTag current) {
        	switch (current) {
        	case Value:
                String value = getValue(ElementTag.Value);
                if (!value.isEmpty()) {
                	mValueList.add(value);
                    LogUtil.d("Element is  not Empty" + value);
                }
                return false;
        	default:
        		return false;
        	}
        }
    }
    
}
