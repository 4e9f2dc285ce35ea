/*
 * Groups five ParamStatus values for the audio part of the status info, with shared constants for
 * the default and demo cases. The fields are final and the constants are single shared objects, so
 * one change to them would show everywhere they are used.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Audio part of the status info: input mode, signal format, sampling rate, sound mode and output.
 * DEFAULT_ values stand in before the receiver answers, DEMO_ values are shown in demo mode.
 */
public class AudioInfoStatus {
	/**
	 * The status given to each DEFAULT_ value; the DEMO_ values use 2 instead.
	 */
	private static final int SHOW = 1;
	private static final String NO_STATUS_STRING = "---";

	/**
	 * Each DEFAULT_ constant shows "---", so a field with no answer shows a placeholder instead of
	 * empty text.
	 */
	public static final ParamStatus DEFAULT_PARAM_STATUS_INPUTMODE = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_SIGNAL = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_FS = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_SOUND = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_OUTPUT = new ParamStatus(SHOW, NO_STATUS_STRING);

	/**
	 * No DEMO_ constant exists for the input mode; only signal, sampling rate, sound mode and
	 * output have one.
	 */
	public static final ParamStatus DEMO_PARAM_STATUS_SIGNAL = new ParamStatus(2, "Dolby Digital");
	public static final ParamStatus DEMO_PARAM_STATUS_FS = new ParamStatus(2, "48kHz");
	public static final ParamStatus DEMO_PARAM_STATUS_SOUND = new ParamStatus(2, "Dolby Digital");
	public static final ParamStatus DEMO_PARAM_STATUS_OUTPUT = new ParamStatus(2, "5.1ch");

	private final ParamStatus mInputmode;
	private final ParamStatus mSignal;
	private final ParamStatus mFs;
	private final ParamStatus mSound;
	private final ParamStatus mOutput;

	/**
	 * Arguments are stored as given with no checks, so a null part stays null.
	 */
	public AudioInfoStatus(ParamStatus inputmode, ParamStatus signal, ParamStatus fs, ParamStatus sound,
			ParamStatus output) {
		mInputmode = inputmode;
		mSignal = signal;
		mFs = fs;
		mSound = sound;
		mOutput = output;
	}

	public ParamStatus getInputmode() {
		return mInputmode;
	}

	public ParamStatus getSignal() {
		return mSignal;
	}

	public ParamStatus getFs() {
		return mFs;
	}

	public ParamStatus getSound() {
		return mSound;
	}

	public ParamStatus getOutput() {
		return mOutput;
	}
}
