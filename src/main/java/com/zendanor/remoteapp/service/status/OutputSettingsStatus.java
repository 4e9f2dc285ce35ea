/*
 * Holds the parameter names used to look up video output settings in a parameter status list. The
 * constructor hands the array to the shared list base class, which does the lookup by name.
 */
package com.zendanor.remoteapp.service.status;

public class OutputSettingsStatus extends AbsParamStatusList {
	/** Parameter name  */
	public static final String PARAMENAME_VIDEOOUT		= "videoout";
	public static final String PARAMENAME_VIDEOMODE		= "videomode";
	public static final String PARAMENAME_RESOLUTION	= "resolution";
	public static final String PARAMENAME_RESANALOG		= "resanalog";
	public static final String PARAMENAME_RESHDMI		= "reshdmi";
	public static final String PARAMENAME_HDMIUPSCALER	= "hdmiupscaler";
	public static final String PARAMENAME_ASPECT		= "aspect";
	public static final String PARAMENAME_PROGMODE		= "progmode";
	public static final String PARAMENAME_IPSCALER		= "ipscaler";
	public static final String PARAMENAME_SHARPNESS		= "sharpness";
	
	/**
	 * Adds no checks of its own, so whatever the base constructor does with a null or empty array
	 * applies here too.
	 */
	public OutputSettingsStatus(ParamStatus[] paramStatus) {
		super(paramStatus);
	}

}
