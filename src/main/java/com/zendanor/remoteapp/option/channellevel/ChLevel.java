/*
 * Holds the constants and lookup tables for a channel level screen: status codes, an interval for
 * sending API commands, English display names for speaker channels, and the dB scale for level
 * values. The display names act as keys. One table maps each name to a localized string resource
 * id, and another maps it to a room layout view id. A third table maps a Dolby layout view id to
 * the matching non-Dolby view id, so a lookup can chain from a name to a view id to its base view
 * id. The scale yields an integer range of 0 to 48, because (12 - (-12)) / 0.5 = 48, giving 49
 * positions of 0.5 dB each from -12 to +12 dB. All three maps are public static HashMaps, filled
 * once in static initializers when the class loads and shared by every caller.
 */
package com.zendanor.remoteapp.option.channellevel;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class ChLevel {

	/**
	 * No status value of 0 is defined here, so a caller comparing against these two constants sees
	 * any other value as matching neither.
	 */
	public static final int STATUS_UNKNOWN = -1;		// 不明
	public static final int STATUS_ENABLE = 1;			// OK, enable.

	/**
	 * API送信間隔 (milli sec)
	 */
	public static final int WEBAPICOMMAND_SEND_INTERVAL = 250;			/* (milli sec) */

	/* 表示名称 */
	public static final String DISPNAME_CHANNEL_LEVEL		= "Channel Level";
	/**
	 * This name is not a key in any of the maps below, so looking it up in any of them returns
	 * null.
	 */
	public static final String SETDEFAULT_NAME				= "ZRL";			// デフォルト。

	/**
	 * The map lookups below match these strings exactly and are case sensitive. For example,
	 * "Front L" finds an entry, while "front l" or "FrontL" returns null.
	 */
	public static final String DISPNAME_CH_SW				= "Subwoofer";
	public static final String DISPNAME_CH_SW1				= "Subwoofer 1";
	public static final String DISPNAME_CH_SW2				= "Subwoofer 2";
	public static final String DISPNAME_CH_SW3				= "Subwoofer 3";
	public static final String DISPNAME_CH_SW4				= "Subwoofer 4";
	public static final String DISPNAME_CH_SW_FR			= "Subwoofer FR";
	public static final String DISPNAME_CH_SW_FL			= "Subwoofer FL";
	public static final String DISPNAME_CH_SW_RR			= "Subwoofer RR";
	public static final String DISPNAME_CH_SW_RL			= "Subwoofer RL";
	public static final String DISPNAME_CH_SW_Left			= "Subwoofer Left";
	public static final String DISPNAME_CH_SW_Right			= "Subwoofer Right";
	public static final String DISPNAME_CH_SW_F				= "Subwoofer Front";
	public static final String DISPNAME_CH_SW_R				= "Subwoofer Rear";
	public static final String DISPNAME_CH_FL				= "Front L";
	public static final String DISPNAME_CH_FR				= "Front R";
	public static final String DISPNAME_CH_C				= "Center";
	public static final String DISPNAME_CH_SL				= "Surround L";
	public static final String DISPNAME_CH_SR				= "Surround R";
	public static final String DISPNAME_CH_SBL				= "Surround Back L";
	public static final String DISPNAME_CH_SBR				= "Surround Back R";
	public static final String DISPNAME_CH_SB				= "Surround Back";
	public static final String DISPNAME_CH_FWL				= "Front Wide L";
	public static final String DISPNAME_CH_FWR				= "Front Wide R";
	public static final String DISPNAME_CH_FW				= "Front Wide";
	public static final String DISPNAME_CH_FHL				= "Front Height L";
	public static final String DISPNAME_CH_FHR				= "Front Height R";
	public static final String DISPNAME_CH_TFL				= "Top Front L";
	public static final String DISPNAME_CH_TFR				= "Top Front R";
	public static final String DISPNAME_CH_TML				= "Top Middle L";
	public static final String DISPNAME_CH_TMR				= "Top Middle R";
	public static final String DISPNAME_CH_TRL				= "Top Rear L";
	public static final String DISPNAME_CH_TRR				= "Top Rear R";
	public static final String DISPNAME_CH_RHL				= "Rear Height L";
	public static final String DISPNAME_CH_RHR				= "Rear Height R";
	public static final String DISPNAME_CH_SHL				= "Surround Height L";
	public static final String DISPNAME_CH_SHR				= "Surround Height R";
	public static final String DISPNAME_CH_FDL				= "Front Dolby L";
	public static final String DISPNAME_CH_FDR				= "Front Dolby R";
	public static final String DISPNAME_CH_SDL				= "Surround Dolby L";
	public static final String DISPNAME_CH_SDR				= "Surround Dolby R";
	public static final String DISPNAME_CH_BDL				= "Back Dolby L";
	public static final String DISPNAME_CH_BDR				= "Back Dolby R";
	public static final String DISPNAME_CH_CH				= "Center Height";
	public static final String DISPNAME_CH_TS				= "Top Surround";

	// 表示名称とローカライズ用リソースIDのマップ
	public static final Map<String, Integer> DispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		// The screen title is a key here too, so it can be localized the same way as the channel
		// names. It has no entry in the room parts map.
		DispNameLocalizeMap.put(DISPNAME_CHANNEL_LEVEL,		R.string.channellevel_title);

		// HashMap.get returns null for a name that has no entry. A caller must check for null
		// before unboxing the result to an int resource id, or it will get a NullPointerException.
		DispNameLocalizeMap.put(DISPNAME_CH_SW,				R.string.wd_subwoofer);
		DispNameLocalizeMap.put(DISPNAME_CH_SW1,			R.string.wd_subwoofer1);
		DispNameLocalizeMap.put(DISPNAME_CH_SW2,			R.string.wd_subwoofer2);
		DispNameLocalizeMap.put(DISPNAME_CH_SW3,			R.string.wd_subwoofer3);
		DispNameLocalizeMap.put(DISPNAME_CH_SW4,			R.string.wd_subwoofer4);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_FR,			R.string.wd_subwooferFR);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_FL,			R.string.wd_subwooferFL);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_RR,			R.string.wd_subwooferRR);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_RL,			R.string.wd_subwooferRL);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_F,			R.string.wd_subwooferFront);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_R,			R.string.wd_subwooferRear);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_Left,		R.string.wd_subwooferLeft);
		DispNameLocalizeMap.put(DISPNAME_CH_SW_Right,		R.string.wd_subwooferRight);

		// The front, center and surround channels reuse the equalizer channel strings rather than
		// channel-level strings of their own.
		DispNameLocalizeMap.put(DISPNAME_CH_FL,				R.string.wd_eq_channel_frontl);
		DispNameLocalizeMap.put(DISPNAME_CH_FR,				R.string.wd_eq_channel_frontr);
		DispNameLocalizeMap.put(DISPNAME_CH_C,				R.string.wd_eq_channel_center);
		DispNameLocalizeMap.put(DISPNAME_CH_SL,				R.string.wd_eq_channel_surroundl);
		DispNameLocalizeMap.put(DISPNAME_CH_SR,				R.string.wd_eq_channel_surroundr);
		DispNameLocalizeMap.put(DISPNAME_CH_SBL,			R.string.wd_ch_level_sbl);
		DispNameLocalizeMap.put(DISPNAME_CH_SBR,			R.string.wd_ch_level_sbr);
		DispNameLocalizeMap.put(DISPNAME_CH_SB,				R.string.wd_ch_level_sb);
		DispNameLocalizeMap.put(DISPNAME_CH_FWL,			R.string.wd_ch_level_fwl);
		DispNameLocalizeMap.put(DISPNAME_CH_FWR,			R.string.wd_ch_level_fwr);
		// "Front Wide" has a localized label but no room parts entry below. "Subwoofer Left" and
		// "Subwoofer Right" are in the same position, so their room parts lookups return null.
		DispNameLocalizeMap.put(DISPNAME_CH_FW,				R.string.wd_frontwide);
		DispNameLocalizeMap.put(DISPNAME_CH_FHL,			R.string.wd_ch_level_fhl);
		DispNameLocalizeMap.put(DISPNAME_CH_FHR,			R.string.wd_ch_level_fhr);
		DispNameLocalizeMap.put(DISPNAME_CH_TFL,			R.string.wd_sp_name_tfl);
		DispNameLocalizeMap.put(DISPNAME_CH_TFR,			R.string.wd_sp_name_tfr);
		DispNameLocalizeMap.put(DISPNAME_CH_TML,			R.string.wd_sp_name_tml);
		DispNameLocalizeMap.put(DISPNAME_CH_TMR,			R.string.wd_sp_name_tmr);
		DispNameLocalizeMap.put(DISPNAME_CH_TRL,			R.string.wd_sp_name_trl);
		DispNameLocalizeMap.put(DISPNAME_CH_TRR,			R.string.wd_sp_name_trr);
		DispNameLocalizeMap.put(DISPNAME_CH_RHL,			R.string.wd_sp_name_rhl);
		DispNameLocalizeMap.put(DISPNAME_CH_RHR,			R.string.wd_sp_name_rhr);
		DispNameLocalizeMap.put(DISPNAME_CH_SHL,			R.string.wd_sp_name_shl);
		DispNameLocalizeMap.put(DISPNAME_CH_SHR,			R.string.wd_sp_name_shr);

		// Each of the Dolby names maps to its own string. The room parts table for these names is
		// below.
		DispNameLocalizeMap.put(DISPNAME_CH_FDL,			R.string.wd_sp_name_fdl);
		DispNameLocalizeMap.put(DISPNAME_CH_FDR,			R.string.wd_sp_name_fdr);
		DispNameLocalizeMap.put(DISPNAME_CH_SDL,			R.string.wd_sp_name_sdl);
		DispNameLocalizeMap.put(DISPNAME_CH_SDR,			R.string.wd_sp_name_sdr);
		DispNameLocalizeMap.put(DISPNAME_CH_BDL,			R.string.wd_sp_name_bdl);
		DispNameLocalizeMap.put(DISPNAME_CH_BDR,			R.string.wd_sp_name_bdr);
		DispNameLocalizeMap.put(DISPNAME_CH_CH,				R.string.wd_sp_name_ch);
		DispNameLocalizeMap.put(DISPNAME_CH_TS,				R.string.wd_sp_name_ts);

	}

	// 表示名称とルームパーツIDマップ
	public static final Map<String, Integer> RoomPartsLocalizeMap = new HashMap<String, Integer>();
	static {
		// Several names share one view id, so the map cannot be inverted to recover a single name.
		// "Subwoofer", "Subwoofer 1", "Subwoofer Front" and "Subwoofer FL" all map to
		// roomparts_Subwoofer_1. "Subwoofer Rear" and "Subwoofer RR" both map to
		// roomparts_Subwoofer_4.
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW,		R.id.roomparts_Subwoofer_1);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW1,		R.id.roomparts_Subwoofer_1);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW2,		R.id.roomparts_Subwoofer_2);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW3,		R.id.roomparts_Subwoofer_3);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW4,		R.id.roomparts_Subwoofer_4);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_R,		R.id.roomparts_Subwoofer_4);		// R == RR
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_F,		R.id.roomparts_Subwoofer_1);		// Front == FL
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_FL,		R.id.roomparts_Subwoofer_1);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_FR,		R.id.roomparts_Subwoofer_2);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_RL,		R.id.roomparts_Subwoofer_3);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SW_RR,		R.id.roomparts_Subwoofer_4);
		// Each remaining channel maps to a distinct view id.
		RoomPartsLocalizeMap.put(DISPNAME_CH_FL,		R.id.roomparts_Front_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FR,		R.id.roomparts_Front_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_C,			R.id.roomparts_Center);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SL,		R.id.roomparts_Surround_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SR,		R.id.roomparts_Surround_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SBL,		R.id.roomparts_SurroundBack_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SBR,		R.id.roomparts_SurroundBack_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SB,		R.id.roomparts_SurroundBack);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FWL,		R.id.roomparts_FrontWide_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FWR,		R.id.roomparts_FrontWide_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FHL,		R.id.roomparts_FrontHeight_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FHR,		R.id.roomparts_FrontHeight_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TFL,		R.id.roomparts_TopFront_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TFR,		R.id.roomparts_TopFront_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TML,		R.id.roomparts_TopMiddle_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TMR,		R.id.roomparts_TopMiddle_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TRL,		R.id.roomparts_TopRear_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TRR,		R.id.roomparts_TopRear_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_RHL,		R.id.roomparts_RearHeight_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_RHR,		R.id.roomparts_RearHeight_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SHL,		R.id.roomparts_SurroundHeight_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SHR,		R.id.roomparts_SurroundHeight_R);

		// The Dolby channels get view ids of their own. RoomPartsDolbyLocalizeMap turns these ids
		// into the plain channel positions.
		RoomPartsLocalizeMap.put(DISPNAME_CH_FDL,		R.id.roomparts_FrontDolby_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_FDR,		R.id.roomparts_FrontDolby_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SDL,		R.id.roomparts_SurroundDolby_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_SDR,		R.id.roomparts_SurroundDolby_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_BDL,		R.id.roomparts_BackDolby_L);
		RoomPartsLocalizeMap.put(DISPNAME_CH_BDR,		R.id.roomparts_BackDolby_R);
		RoomPartsLocalizeMap.put(DISPNAME_CH_CH,		R.id.roomparts_CenterHeight);
		RoomPartsLocalizeMap.put(DISPNAME_CH_TS,		R.id.roomparts_TopSurround);
	}

	/**
	 * Dolby 対象 roompartsレイアウトID -> Dolbyではない方のroompartsレイアウトID
	 *
	 **/
	public static final Map<Integer, Integer> RoomPartsDolbyLocalizeMap = new HashMap<Integer, Integer>();
	static {
		// The keys and values here are view ids, not display names. A name must first be resolved
		// through RoomPartsLocalizeMap before it can be looked up here. Only the six Dolby ids
		// have entries, and any other id returns null.
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_FrontDolby_L,		R.id.roomparts_Front_L);
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_FrontDolby_R,		R.id.roomparts_Front_R);
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_SurroundDolby_L,	R.id.roomparts_Surround_L);
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_SurroundDolby_R,	R.id.roomparts_Surround_R);
		// Back Dolby channels fall back to the Surround Back positions. For example,
		// roomparts_BackDolby_L maps to roomparts_SurroundBack_L.
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_BackDolby_L,		R.id.roomparts_SurroundBack_L);
		RoomPartsDolbyLocalizeMap.put(R.id.roomparts_BackDolby_R,		R.id.roomparts_SurroundBack_R);
	}

	/** dBの値を変更する際のステップ値 */
	public static final float VALUE_STEP			= 	0.5f;		// [dB]
	/** dBの表示上の最小値 */
	public static final float VALUE_MIN_DISP		=	-12.0f;		// [dB]
	/** dBの表示上の最大値 */
	public static final float VALUE_MAX_DISP		=	12.0f;		// [dB]
	/** レンジの最小値 */
	public static final int VALUE_MIN_RANGE			=	0;
	/** レンジの最大値 */
	public static final int VALUE_MAX_RANGE			=	VALUE_MIN_RANGE + (int)((VALUE_MAX_DISP - VALUE_MIN_DISP) / VALUE_STEP);

	/**
	 * Returns the English constant, not localized text. Passing this value to DispNameLocalizeMap
	 * yields R.string.channellevel_title.
	 */
	public static String getTitleName() {
		return DISPNAME_CHANNEL_LEVEL;
	}
}
