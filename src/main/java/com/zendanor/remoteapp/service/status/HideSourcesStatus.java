/*
 * Parameter list for source-hiding settings, plus a static map from the integer codes 0 to 6 to
 * display labels for hide, show, each zone and video select. The constructor hands the array to
 * the base class and also keeps its own reference when the array is non-null. The nested class
 * bundles one row's function name, display name, switch state, disabled text and control code.
 */
package com.zendanor.remoteapp.service.status;

import java.util.LinkedHashMap;

public class HideSourcesStatus extends AbsParamStatusList {
	
	/**
	 * The codes 0 to 6 are contiguous and serve as the keys of HIDE_SOURCES_ZONE_MAP.
	 */
	public static final int HIDE_SOURCES_STATUS_HIDE_STATUS = 0;
	public static final int HIDE_SOURCES_STATUS_SHOW_STATUS = 1;
	public static final int HIDE_SOURCES_STATUS_MAIN_ZONE_STATUS = 2;
	public static final int HIDE_SOURCES_STATUS_ZONE_2_STATUS = 3;
	public static final int HIDE_SOURCES_STATUS_ZONE_3_STATUS = 4;
	public static final int HIDE_SOURCES_STATUS_ZONE_4_STATUS = 5;
	public static final int HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS = 6;

	private static final String HIDE_SOURCES_STATUS_HIDE_STRING ="Hide";
	private static final String HIDE_SOURCES_STATUS_SHOW_STRING ="Show";
	private static final String HIDE_SOURCES_STATUS_MAIN_ZONE_STRING ="MAIN ZONE";
	private static final String HIDE_SOURCES_STATUS_ZONE_2_STRING ="ZONE2";
	private static final String HIDE_SOURCES_STATUS_ZONE_3_STRING ="ZONE3";
	private static final String HIDE_SOURCES_STATUS_ZONE_4_STRING ="ZONE4";
	private static final String HIDE_SOURCES_STATUS_VIDEO_STRING ="Video Select";
	/**
	 * Refers to the same array passed to super; it stays null when null is passed.
	 */
	private ParamStatus[] mParamStatuses;
	
    /**
     * LinkedHashMap keeps insertion order, so iterating yields the codes 0 through 6 in order, as
     * the static block adds them.
     */
    private static  LinkedHashMap<Integer,String> HIDE_SOURCES_ZONE_MAP=new LinkedHashMap<Integer,String>();

    public HideSourcesStatus(ParamStatus[] paramStatuses) {
		super(paramStatuses);
		
		if(paramStatuses!=null){
			mParamStatuses=paramStatuses;
		}
	}
    
    static {
        // Runs once when the class initializes; the map is already created because static
        // initializers run in textual order.
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_HIDE_STATUS, HIDE_SOURCES_STATUS_HIDE_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_SHOW_STATUS, HIDE_SOURCES_STATUS_SHOW_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_MAIN_ZONE_STATUS, HIDE_SOURCES_STATUS_MAIN_ZONE_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_ZONE_2_STATUS, HIDE_SOURCES_STATUS_ZONE_2_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_ZONE_3_STATUS, HIDE_SOURCES_STATUS_ZONE_3_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_ZONE_4_STATUS, HIDE_SOURCES_STATUS_ZONE_4_STRING);
        HIDE_SOURCES_ZONE_MAP.put(HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS, HIDE_SOURCES_STATUS_VIDEO_STRING);
    }



    /**
     * Static nested class, so no HideSourcesStatus instance is needed; its fields are
     * package-private with no getters, so only code in this package can read them.
     */
    public static class HideSourcesStatusClass{
    	String  funcName; 
    	String  dispName; 
    	boolean switch_status; 
    	String disableText; 
    	int control;
    	public HideSourcesStatusClass(String fp,String dp,boolean sw_t,String desc,int ctr_status){
    		funcName=fp;
    		dispName=dp;
    		switch_status=sw_t;
    		disableText=desc;
    		control=ctr_status;
    	}

    }
}
