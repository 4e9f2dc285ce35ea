/*
 * Names the surround parameters that can be looked up in a parameter status list. They range from
 * mode selection and speaker virtualizer through center, panorama, room, delay, subwoofer, LFE,
 * loudness and dialog settings to several mode-specific options. The constructor passes the array
 * to the shared list base class.
 */
package com.zendanor.remoteapp.service.status;

public class SurroundParameterStatus extends AbsParamStatusList {
	/** Parameter name  */
	public static final String PARAMNAME_SELECT	        = "select";
	/**
	 * Constant names do not always match their strings: SPEAKERVIRTUALIZER is spvirtual,
	 * CHANNELEXPANDER is chexpander and IMAX_AUDIO is imaxaud. Lookup uses the string, so a
	 * constant can be renamed freely, while changing its value changes which parameter it finds.
	 */
	public static final String PARAMNAME_SPEAKERVIRTUALIZER = "spvirtual";
	public static final String PARAMNAME_CENTERIMAGE    = "centerimage";
	public static final String PARAMNAME_CENTERWIDTH    = "centerwidth";
	public static final String PARAMNAME_DIMENSION      = "dimension";
	public static final String PARAMNAME_PANORAMA       = "panorama";
	public static final String PARAMNAME_ROOMSIZE       = "roomsize";
	public static final String PARAMNAME_DELAYTIME      = "delaytime";
	public static final String PARAMNAME_SW		        = "sw";
	public static final String PARAMNAME_LFE            = "lfe";
	public static final String PARAMNAME_EFFECTLEV      = "effectlev";
	public static final String PARAMNAME_DEFAULT        = "default";
	public static final String PARAMNAME_CSPREAD		= "cspread";
	public static final String PARAMNAME_AURO3DMODE		= "auro3dmode";
	public static final String PARAMNAME_AURO3DSTR		= "auro3dstr";
	public static final String PARAMNAME_AURO3DPRE		= "auro3dpre";
	public static final String PARAMNAME_DTSNEUX		= "dtsneux";
	public static final String PARAMNAME_IMAX           = "imax";
	public static final String PARAMNAME_SPSEL          = "spsel";
	public static final String PARAMNAME_LOUDNESS       = "loudness";
	public static final String PARAMNAME_DIALOGCONTROL  = "dialogcontrol";
	public static final String PARAMNAME_CINEMAEQ       = "cinemaeq";
	/**
	 * imaxaud, imaxhpf, imaxlpf, imaxswo and imaxswm are separate keys from imax, so each one is
	 * read from the list on its own.
	 */
	public static final String PARAMNAME_IMAX_AUDIO     = "imaxaud";
	public static final String PARAMNAME_IMAX_HIGHPASSFILTER  = "imaxhpf";
	public static final String PARAMNAME_IMAX_LOWPASSFILTER   = "imaxlpf";
	public static final String PARAMNAME_IMAX_SWO       = "imaxswo";
	public static final String PARAMNAME_IMAX_SWM       = "imaxswm";
	public static final String PARAMNAME_CHANNELEXPANDER     = "chexpander";
	public static final String PARAMNAME_DYNCOMP        = "dyncomp";

	/**
	 * Defines no accessors of its own. Values are read through the base class by passing one of
	 * these names.
	 */
	public SurroundParameterStatus(ParamStatus[] paramStatus) {
		super(paramStatus);
	}
}
