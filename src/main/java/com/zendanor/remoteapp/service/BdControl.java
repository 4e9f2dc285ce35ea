package com.zendanor.remoteapp.service;

import java.lang.ref.WeakReference;

/**
 * Blu-ray/DVD player operations. The service is held weakly; every call does nothing once it is
 * gone.
 */
public class BdControl {

	/** The remote keys sent by bdCommand. */
	public enum BdCommand {
		POWER_ON_OFF, OPEN_CLOSE, TOP_MENU, POP_IP_MENU, HOME, RETURN, OPTION, INFO, SEARCH, CALL,
		CLEAR, ENTER, CURSOR_UP, CURSOR_DOWN, CURSOR_LEFT, CURSOR_RIGHT,
		PLAY, PAUSE, STOP, SKIP_PREVIOUS, SKIP_NEXT, FR, FF, REPEAT, A_B_REPEAT, RANDAM,
		AUDIO, SUBTITLE, ANGLE, DISC_LAYER, PICTURE_ADJUST, VIDEO_RESOLUTION, PURE_DIRECT, PROG_DIRECT,
		COLOR_RED, COLOR_GREEN, COLOR_BLUE, COLOR_YELLOW,
		KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_10, KEY_RELEASE
	}

	private final WeakReference<DlnaManagerService> mService;

	private final BdListener mListener;

	/**
	 * The listener is handed straight to the service; unInit takes it back.
	 */
	BdControl(DlnaManagerService service, BdListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;
		service.addBdListener(listener);
	}

	public void unInit() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.removeBdListener(mListener);
		}
	}

	/**
	 * @param power 0 on, 1 standby (as ControlBd sends them)
	 */
	public void power(int power) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdPower(power);
		}
	}

	public void play() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdPlay();
		}
	}

	public void pause() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdPause();
		}
	}

	public void stop() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdStop();
		}
	}

	/**
	 * @param dir 0 previous, 1 next
	 */
	public void skip(int dir) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdSkip(dir);
		}
	}

	public void cursor(int id) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdCursor(id);
		}
	}

	public void menuOnOff() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdMenuOnOff();
		}
	}

	public void audio() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdAudio();
		}
	}

	public void subTitle() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdSubTitle();
		}
	}

	public void openClose() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdOpenClose();
		}
	}

	/**
	 * @param state the key state the screen reports with the key (held down / long tap)
	 */
	public void bdCommand(BdCommand command, boolean state) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.bdCommand(command, state);
		}
	}
}
