/*
 * Gives the spotify parameter name and its off (0), on (1) and error (-1) codes, and hands the
 * parameter array to the shared list base class.
 */
package com.zendanor.remoteapp.service.status;

public class SpotifyStatus extends AbsParamStatusList {
	public static final int SPOTIFY_RESULT_ERROR = -1;
	public static final int VALUE_OFF = 0;
	public static final int VALUE_ON = 1;
	
	public static final String PARAMENAME_SPOTIFY = "spotify";
	
	public SpotifyStatus(ParamStatus[] paramStatus) {
		super(paramStatus);
	}
}
