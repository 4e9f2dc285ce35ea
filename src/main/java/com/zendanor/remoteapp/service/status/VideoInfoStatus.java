package com.zendanor.remoteapp.service.status;

/**
 * Video part of the status info: the video output and the HDMI signal in and out. DEFAULT_
 * values stand in before the receiver answers, DEMO_ values are shown in demo mode.
 */
public class VideoInfoStatus {
	private static final int SHOW = 1;
	private static final String NO_STATUS_STRING = "---";

	public static final ParamStatus DEFAULT_PARAM_STATUS_VIDEO_OUT = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT = new ParamStatus(SHOW, NO_STATUS_STRING);

	public static final ParamStatus DEMO_PARAM_STATUS_VIDEO_OUT = new ParamStatus(2, "HDMI 1");
	public static final ParamStatus DEMO_PARAM_STATUS_HDMI_SIGNAL_IN = new ParamStatus(2, "1080p");
	public static final ParamStatus DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT = new ParamStatus(2, "1080p");

	private final ParamStatus mVideoOut;
	private final ParamStatus mHdmiSignalIn;
	private final ParamStatus mHdmiSignalOut;

	public VideoInfoStatus(ParamStatus videoOut, ParamStatus hdmiSignalIn, ParamStatus hdmiSignalOut) {
		mVideoOut = videoOut;
		mHdmiSignalIn = hdmiSignalIn;
		mHdmiSignalOut = hdmiSignalOut;
	}

	public ParamStatus getVideoOut() {
		return mVideoOut;
	}

	public ParamStatus getHdmiSignalIn() {
		return mHdmiSignalIn;
	}

	public ParamStatus getHdmiSignalOut() {
		return mHdmiSignalOut;
	}
}
