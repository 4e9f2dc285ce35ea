/*
 * Holds the filter and bass-control values reported by the Dirac Live info command, each starting
 * as a shown "---" placeholder.
 */
package com.zendanor.remoteapp.service.status;

public class DiracLiveInfoStatus {
	public static final String COMMAND_NAME = "GetDiracLiveInfo";
	
	public static final String PARAM_NAME_FILTER = "filter";
	public static final String PARAM_BASSCONTROL = "basscontrol";
	public static final String NO_STATUS_STRING = "---";

	public static final String OFF = "Off";
	public static final String VALUE = "Custom Filter1";

	public static final int SHOW = 1;
	public static final int HIDE = 0;

	public static final ParamStatus DEFAULT_PARAM_STATUS_FILTERMODE = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_BASECONTROL = new ParamStatus(SHOW, NO_STATUS_STRING);

	private ParamStatus mFilter = DEFAULT_PARAM_STATUS_FILTERMODE;
	private ParamStatus mBassControl = DEFAULT_PARAM_STATUS_BASECONTROL;
	
	/**
	 * A null argument is skipped, so that field keeps its placeholder default instead of becoming
	 * null.
	 */
	public DiracLiveInfoStatus(ParamStatus filterMode,ParamStatus baseControl){
		if (filterMode != null) {
			setFilter(filterMode);
		}
		if (baseControl != null) {
			setBassControl(baseControl);
		}
	}

	public ParamStatus getFiltermode() {
		return mFilter;
	}
	private void setFilter(ParamStatus mfilter) {
		mFilter = mfilter;
	}

	public ParamStatus getBassControl() {
		return mBassControl;
	}
	/**
	 * This setter is public, unlike setFilter, and stores null as given, which would replace the
	 * placeholder.
	 */
	public void setBassControl(ParamStatus mfilter) {
		mBassControl = mfilter;
	}
}
