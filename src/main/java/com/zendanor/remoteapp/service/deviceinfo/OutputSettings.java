/*
 * Holds a device's output-settings function tree parsed from its description: a control flag,
 * names, command availability and a set of video-related sub-functions. doStartElement returns
 * false for the eleven child tags that createSubElement builds, and each such start creates a new
 * object stored in its field, so a later element with the same tag replaces the earlier one.
 * VideoMode, IpScaler, the three Resolution fields, ProgressiveMode, AspectRatio, Sharpness and
 * HdmiUpscaler share OutputSettingsSubFunc, which keeps its List child as a ListValuesList and
 * exposes matching display-name and command-number lists. A static map translates fixed English
 * display names into Android string resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Output Settings
 */
public class OutputSettings extends AbstractElement {
	
	/**
	 * Display strings as they arrive from the device; several share one literal, such as "Auto"
	 * and "Off", which matters for the map below.
	 */
	private static final String DISPNAME_OUTPUTSETTINGS = "Output Settings";
	private static final String DISPNAME_VIDEOMODE = "Video Mode";
	private static final String DISPNAME_VIDEOMODE_AUTO = "Auto";
	private static final String DISPNAME_VIDEOMODE_GAME = "Game";
	private static final String DISPNAME_VIDEOMODE_MOVIE = "Movie";
	private static final String DISPNAME_VIDEOMODE_BYPASS = "Bypass";
	private static final String DISPNAME_IPSCALER = "i/p Scaler";
	private static final String DISPNAME_IPSCALER_OFF = "Off";
	private static final String DISPNAME_IPSCALER_ON = "On";
	private static final String DISPNAME_IPSCALER_ANALOG = "Analog";
	private static final String DISPNAME_IPSCALER_ANALOG_HDMI = "Analog & HDMI";
	private static final String DISPNAME_RESOLUTION = "Resolution";
	private static final String DISPNAME_RES_AUTO = "Auto";
	private static final String DISPNAME_RESANALOG = "Resolution (analog)";
	private static final String DISPNAME_RESHDMI = "Resolution (HDMI)";
	private static final String DISPNAME_SHARPNESS = "Sharpness";
	private static final String DISPNAME_PROGMODE = "Progressive Mode";
	private static final String DISPNAME_PROGMODE_AUTO = "Auto";
	private static final String DISPNAME_PROGMODE_VIDEO = "Video";
	private static final String DISPNAME_PROGMODE_VIDEO_FILM = "Video and Film";
	private static final String DISPNAME_ASPECT = "Aspect Ratio";
	private static final String DISPNAME_HDMI_UPSCALER = "HDMI Upscaler";
	private static final String DISPNAME_HDMI_UPSCALER_OFF = "Off";
	private static final String DISPNAME_HDMI_UPSCALER_AUTO = "Auto";
	
	/**
	 * Function-name identifiers, distinct from display names; e.g. "ResolutionAnalog" versus the
	 * display "Resolution (analog)".
	 */
	public static final String FUNCNAME_OUTPUTSETTINGS = "OutputSettings";
	public static final String FUNCNAME_VIDEOMODE = "VideoMode";
	public static final String FUNCNAME_IPSCALER = "IpScaler";
	public static final String FUNCNAME_RESOLUTION = "Resolution";
	public static final String FUNCNAME_RESANALOG = "ResolutionAnalog";
	public static final String FUNCNAME_RESHDMI = "ResolutionHdmi";
	public static final String FUNCNAME_SHARPNESS = "Sharpness";
	public static final String FUNCNAME_PROGMODE = "ProgressiveMode";
	public static final String FUNCNAME_ASPECT = "AspectRatio";
	public static final String FUNCNAME_HDMIUPSCALER = "HDMIUpscaler";
	
	/**
	 * Maps a display name to a string resource id; it is public and mutable and keyed by the
	 * literal text, so equal literals share one entry.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	static{
		sDispNameLocalizeMap.put(DISPNAME_OUTPUTSETTINGS, R.string.wd_output_settings);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE, R.string.wd_video_mode);
		// Because HashMap keys are the strings themselves, the four "Auto" puts collapse into one
		// entry and the last put, for the HDMI upscaler, wins, so looking up "Auto" yields
		// R.string.wd_auto, not wd_auto_proper.
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_GAME, R.string.wd_game_proper);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_MOVIE, R.string.wd_movie_proper);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_BYPASS, R.string.wd_bypass);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER, R.string.wd_ip_scaler);
		// Both "Off" entries map to R.string.wd_off, so the repeated key leaves the result
		// unchanged.
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_OFF, R.string.wd_off);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ON, R.string.wd_on);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ANALOG, R.string.wd_analog);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ANALOG_HDMI, R.string.wd_analog_hdmi);
		sDispNameLocalizeMap.put(DISPNAME_RESOLUTION, R.string.wd_resolution);
		sDispNameLocalizeMap.put(DISPNAME_RES_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_RESANALOG, R.string.wd_resolution_analog);
		sDispNameLocalizeMap.put(DISPNAME_RESHDMI, R.string.wd_resolution_hdmi);
		sDispNameLocalizeMap.put(DISPNAME_SHARPNESS, R.string.wd_sharpness);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE, R.string.wd_progressive_mode);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_VIDEO, R.string.wd_video);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_VIDEO_FILM, R.string.wd_video_and_film);
		sDispNameLocalizeMap.put(DISPNAME_ASPECT, R.string.wd_aspect_ratio);
		// Sharpness is put a second time with the same resource, which leaves the map unchanged.
		sDispNameLocalizeMap.put(DISPNAME_SHARPNESS, R.string.wd_sharpness);
		sDispNameLocalizeMap.put(DISPNAME_HDMI_UPSCALER, R.string.wd_hdmiupscaler);
		sDispNameLocalizeMap.put(DISPNAME_HDMI_UPSCALER_OFF, R.string.wd_off);
		sDispNameLocalizeMap.put(DISPNAME_HDMI_UPSCALER_AUTO, R.string.wd_auto);
	}

	/**
	 * Every sub-function field starts null and stays null until its element is parsed, so callers
	 * need to check before use.
	 */
	private HdmiVideoOut mHdmiVideoOut;
	private VideoMode mVideoMode;
	private IpScaler mIpScaler;
	private Resolution mResolution;
	private Resolution mResolutionAnalog;
	private Resolution mResolutionHdmi;
	private ProgressiveMode mProgressiveMode;
	private AspectRatio mAspectRatio;
	private Sharpness mSharpness;
	private HdmiUpscaler mHdmiUpscaler;
	/**
	 * Pre-built so the availability checks can run before any Commands element arrives; a parsed
	 * Commands element replaces it.
	 */
	Commands mCommands = new Commands();
	
	protected OutputSettings(ElementTag tag) {
		super(tag);
	}

	/**
	 * Control: 0=OFF 1=ON
	 * @return
	 */
	public boolean isControl(){
		// Read from the parsed Control value on each call; exactly 1 means on.
		return (getIntValue(ElementTag.Control, 0)==1);
	}
	
	/**
	 * Display Name：表示用の文字列
	 */
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}
	
	/**
	 * 該当ファンクションを識別する文字列を返す。
	 * @return String（Function Name）
	 */
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}
	
	/**
	 * GetOutputSettingsが該当する場合true
	 * @return
	 */
	public boolean isAvailableGetOutputSettings(){
		return mCommands.isAvailableGetOutputSettings();
	}
	
	/**
	 * SetOutputSettingsが該当する場合true
	 * @return
	 */
	public boolean isAvailableSetOutputSettings(){
		return mCommands.isAvailableSetOutputSettings();
	}

	/**
	 * GetIPScalerListが該当する場合true
	 * @return
	 */
	public boolean isAvailableGetIpScalerList(){
		return mCommands.isAvailableGetIpScalerList();
	}
	
	public HdmiVideoOut getHdmiVideoOut(){
		return mHdmiVideoOut;
	}
	
	public VideoMode getVideoMode(){
		return mVideoMode;
	}
	
	public IpScaler getIpScaler(){
		return mIpScaler;
	}
	
	/**
	 * Resolutionが取得可能な場合使用される
	 * @return
	 */
	public Resolution getResolution(){
		return mResolution;
	}
	
	/**
	 * Resolution Analogを取得可能な場合使用されます
	 * @return
	 */
	public Resolution getResolutionAnalog(){
		return mResolutionAnalog;
	}
	
	/**
	 * Resolution HDMIを取得可能な場合使用されます
	 * @return
	 */
	public Resolution getResolutionHdmi(){
		return mResolutionHdmi;
	}
	
	public ProgressiveMode getProgressiveMode(){
		return mProgressiveMode;
	}
	
	public AspectRatio getAspectRatio(){
		return mAspectRatio;
	}
	
	public Sharpness getSharpness(){
		return mSharpness;
	}
	
	public HdmiUpscaler getHdmiUpscaler(){
		return mHdmiUpscaler;
	}
	
	@Override
	public boolean doStartElement(ElementTag tag) {
		// False hands these tags to createSubElement; this list matches its cases one for one.
		switch (tag) {
		case HdmiVideoOut:
		case Commands:
		case VideoMode:
		case IpScaler:
		case Resolution:
		case ResolutionAnalog:
		case ResolutionHdmi:
		case Sharpness:
		case HDMIUpscaler:
		case ProgressiveMode:
		case AspectRatio:
			return false;

		default:
			break;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case HdmiVideoOut:
			// Each start builds a new object and assigns it, so when a tag repeats only the last
			// occurrence is kept.
			return mHdmiVideoOut = new HdmiVideoOut(tag);

		case Commands:
			return mCommands = new Commands();
			
		case VideoMode:
			return mVideoMode = new VideoMode(tag);

		case IpScaler:
			return mIpScaler = new IpScaler(tag);

		case Resolution:
			return mResolution = new Resolution(tag);

		// ResolutionAnalog and ResolutionHdmi reuse the Resolution class, each keeping its own
		// tag.
		case ResolutionAnalog:
			return mResolutionAnalog = new Resolution(tag);

		case ResolutionHdmi:
			return mResolutionHdmi = new Resolution(tag);

		case Sharpness:
			return mSharpness = new Sharpness(tag);

		case HDMIUpscaler:
			// The all-capitals HDMIUpscaler tag fills mHdmiUpscaler.
			return mHdmiUpscaler =  new HdmiUpscaler(tag);

		case ProgressiveMode:
			return mProgressiveMode = new ProgressiveMode(tag);

		case AspectRatio:
			return mAspectRatio = new AspectRatio(tag);
			
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Inner (non-static) class, so each instance is tied to an enclosing OutputSettings; each
	 * check is true only for a value of exactly 1.
	 */
	public class Commands extends AbstractElement{
		
		protected Commands() {
			super(ElementTag.Commands);
		}

		boolean isAvailableGetOutputSettings(){
			return (getIntValue(ElementTag.GetOutputSettings, 0)==1);
		}
		
		boolean isAvailableSetOutputSettings(){
			return (getIntValue(ElementTag.SetOutputSettings, 0)==1);
		}
		
		boolean isAvailableGetIpScalerList(){
			return (getIntValue(ElementTag.GetIpScalerList, 0)==1);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
	}
	
	/**
	 * Shared base for list-style sub-functions: control flag, names and the option list taken from
	 * its List child.
	 */
	private class OutputSettingsSubFunc extends AbstractElement{

		ListValuesList mListValuesList;
		
		OutputSettingsSubFunc(ElementTag tag){
			super(tag);
		}
		
		/**
		 * Control: 0=OFF 1=ON
		 * @return
		 */
		public boolean isControl(){
			return (getIntValue(ElementTag.Control, 0)==1);
		}
		
		/**
		 * 該当ファンクションを識別する文字列を返す
		 * @return
		 */
		public String getFuncName(){
			return getValue(ElementTag.FuncName);
		}
		
		public String getDispName(){
			return getValue(ElementTag.DispName);
		}

		public List<ListValues> getValueList() {
			// Without a List child, a new empty list is returned instead of null, so the two list
			// getters below also return empty lists.
			if(mListValuesList == null){
				return new ArrayList<ListValues>();
			}
			return mListValuesList.getValueList();
		}
		
		/**
		 * @return   DisplayNameのリスト
		 */
		public List<String> getListDispNameList(){
			// Position i here pairs with position i of getListCmdNoList, since both iterate
			// getValueList in the same order.
			List<String> disppNameList = new ArrayList<String>();
			for(ListValues values: getValueList()){
				disppNameList.add(values.getDispName());
			}
			return disppNameList;
		}
		
		/**
		 * @return  CmdNoのリスト
		 */
		public List<Integer> getListCmdNoList(){
			List<Integer> cmdNoList = new ArrayList<Integer>();
			for(ListValues values: getValueList()){
				cmdNoList.add(values.getCmdNo());
			}
			return cmdNoList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case List:
				return false;
				
			default:
				break;
			}
			return true;
		}
		
		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case List:
				// A second List element replaces the first, so only its values are kept.
				return mListValuesList = new ListValuesList();

			default:
				break;
			}
			return null;
		}
		
	}
	
	/**
	 * The sub-function classes below add nothing beyond their constructor; they differ only by
	 * type and by the tag passed in.
	 */
	public class VideoMode extends OutputSettingsSubFunc{
		VideoMode(ElementTag tag){
			super(tag);
		}
	}

	public class IpScaler extends OutputSettingsSubFunc{
		IpScaler(ElementTag tag){
			super(tag);
		}
	}

	public class Resolution extends OutputSettingsSubFunc{
		protected Resolution(ElementTag tag) {
			super(tag);
		}
	}
	
	public class ProgressiveMode extends OutputSettingsSubFunc{
		ProgressiveMode(ElementTag tag){
			super(tag);
		}
	}
	
	public class AspectRatio extends OutputSettingsSubFunc{
		AspectRatio(ElementTag tag){
			super(tag);
		}
	}

	public class Sharpness extends OutputSettingsSubFunc{
		Sharpness(ElementTag tag){
			super(tag);
		}
	}
	
	public class HdmiUpscaler extends OutputSettingsSubFunc{
		HdmiUpscaler(ElementTag tag){
			super(tag);
		}
	}
}
