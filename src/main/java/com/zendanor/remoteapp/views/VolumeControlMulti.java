/*
 * Drives a volume slider for one zone: it turns the user's drags on the seekbar into volume
 * commands and turns incoming volume, mute and speaker A/B events back into a slider position and
 * a floating value readout. refresh(DlnaManagerCommon) must run before the slider works. It
 * creates the home control, and during volume sync on a non-AV-receiver it also creates the
 * speaker A/B control. It then picks a VolumeKind, step and progress range and sets the seekbar
 * maximum. The inner VolumeControlSet takes touch and seekbar callbacks and throttles outgoing
 * requests with delayed handler messages. It sends them on a worker thread that keeps at most one
 * value waiting. The conversion helpers map between device volume and progress using the kind,
 * step and the static mVolumeOffset that refresh sets.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;

/**
 * Zone events reach this view through the overridden CommonRelativeLayout callbacks. Each callback
 * acts only when its zone number equals mZoneNo.
 */
public class VolumeControlMulti extends CommonRelativeLayout {
	/**
	 * Chooses the formula used by the progress and display conversions. refresh assigns
	 * HIFI_VARIABLE, AVR_MAIN, AVR_ZONE or SYSTEM.
	 */
	enum VolumeKind {
		AVR_MAIN, AVR_ZONE, SYSTEM, NETWORK, HIFI_VARIABLE, HIFI_DRA, OTHER
	}

	private HomeControl mHomeControl = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private OnVolumeSyncListener mVolumeSyncListener;
	private int mZoneNo;

	private VolumeStatus mVolumeStatus;

	private VolumeControlSet mVolumeControlSet = new VolumeControlSet();
	private VolumeTextDialog mVolumeTextDialog;
	/**
	 * Base gap in pixels between the slider and the readout dialog. setVolTextDialogPos scales it
	 * by the screen density plus an extra 1 on tablets or 0.5 on phones.
	 */
	private static int VOLUME_TEXT_MARGIN = 30;
	private int mVolTextViewBTMargin = 0;

	private final int VOLUME_TEXTVIEW_DISMISS = 1;
	private final int VOLUME_TEXTVIEW_DISMISS_DELAYTIME = 2000; // 2sec

	private RendererInfo mRendererInfo;
	private static final String VOLUME_HYPHEN_STRING = "---";
	private static final String VOLUME_HYPHEN_DECIMAL_STRING = "---.-";

	/**
	 * Added to a relative AVR volume to produce the absolute readout. For example, -40.5 with
	 * offset 0 shows 40.5, and with offset 1 it shows 39.5.
	 */
	private static final int ABSOLUTE_ADD_VALUE = 81;
	private int mDisplayAbsolute;
	/**
	 * Static, so every instance shares the value set by the most recent refresh. It is 0, or 1.0
	 * when the renderer API version is 200 or higher.
	 */
	private static float mVolumeOffset;
	private final static float[] VOLUME_RANGE_AVR_MAIN = VolumeControl.VOLUME_RANGE_AVR_MAIN;
	private final static float[] VOLUME_RANGE_AVR_ZONE = VolumeControl.VOLUME_RANGE_AVR_ZONE;
	private final static float[] VOLUME_RANGE_SYSTEM = VolumeControl.VOLUME_RANGE_SYSTEM;
	private final static float[] VOLUME_RANGE_HIFI_VARIABLE = VolumeControl.VOLUME_RANGE_HIFI_VARIABLE;
	private final static float[] VOLUME_RANGE_HIFI_DRA = VolumeControl.VOLUME_RANGE_HIFI_DRA;
	/**
	 * Volume change per progress unit. It is 1 by default, 0.5 for the AVR main zone, or the
	 * renderer's step on API 200 or higher for zone 1.
	 */
	private float mStep = 1;
	private VolumeKind mRendererKind;
	private int mVolumeLimitValue;
	/**
	 * Number of seekbar units across the slider. Touch mapping, the seekbar maximum and the 1/20
	 * movement threshold all depend on it.
	 */
	private int mProgressRange;
	private boolean mIsVolumeSyncRunning = false;
	/**
	 * Set to 1 or 0 by the speaker A/B notifications and passed to the readout dialog with each
	 * text update.
	 */
	private int mSystemHeadPhone = 0;

	private ThumbGetSeekbar mVolumeSeekbar;
	private View mSilderGreyOutView;
	private SpeakerABControl mSpeakerABControl = null;
	private SpeakerABStatus mSpeakerABStatus = null;

	public VolumeControlMulti(Context context) {
		super(context);
	}

	public VolumeControlMulti(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeControlMulti(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 音量同期設定時にセットするリスナー
	 * 
	 * @param listener
	 *            リスナーオブジェクト
	 */
	public void setVolumeSyncListener(OnVolumeSyncListener listener) {
		mVolumeSyncListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mVolumeSeekbar = (ThumbGetSeekbar) findViewById(R.id.volumecontrol_slider);
		mSilderGreyOutView = findViewById(R.id.slider_greyout);
		// The same VolumeControlSet instance serves as both the change listener and the touch
		// listener, so both paths share its active flags and timers.
		mVolumeSeekbar.setOnSeekBarChangeListener(mVolumeControlSet);
		mVolumeSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));
		mVolumeSeekbar.setOnTouchListener(mVolumeControlSet);
		mVolumeTextDialog = new VolumeTextDialog(getContext());

	}

	@Override
	public void onPaused() {
		// Releasing the home control leaves the field null, so the next refresh creates a fresh
		// one.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		// Drops any queued volume value and clears the sync listener so that no request or
		// callback follows the pause.
		mVolumeControlSet.cancelVolumeRequests();
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener = null;
		}
		super.onPaused();
	}

	@Override
	public void onMuteChanged(int zoneNo, boolean mute) {
		super.onMuteChanged(zoneNo, mute);
		// While volume sync runs on a non-AV-receiver, the volume comes from the speaker A/B
		// listener, so zone events are ignored. mRendererInfo is read only in that case, which
		// relies on refresh having set it.
		if (mIsVolumeSyncRunning && mRendererInfo.isTypeAvReceiver() == false) {
			return;
		}
		if (zoneNo == mZoneNo) {
			if (mVolumeStatus != null) {
				refreshMuteStatus(mute);
			}
		}
	}

	@Override
	public void onVolumeChanged(int zoneNo, float volume) {
		super.onVolumeChanged(zoneNo, volume);
		if (mIsVolumeSyncRunning && mRendererInfo.isTypeAvReceiver() == false) {
			return;
		}
		if (zoneNo == mZoneNo) {
			if (mVolumeStatus != null) {
				mVolumeStatus.setVolume(volume);
				// setSeekbarVolume moves the thumb only when the user is not dragging. It still
				// records the value for use when the operation ends.
				mVolumeControlSet.setSeekbarVolume(volume);
			}
		}

	}

	/**
	 * Called for the sync master. It skips the sync-running check and is gated by the separate
	 * VolSync active flag instead of mSeekbarActive.
	 */
	public void onVolSyncMasterVolumeChanged(int zoneNo, float volume) {
		if (zoneNo == mZoneNo) {
			if (mVolumeStatus != null) {
				mVolumeStatus.setVolume(volume);
				mVolumeControlSet.setSeekbarVolumeOnVolSync(volume);
			}
		}
	}

	@Override
	public void onVolumeDispChanged(int zoneNo, int volumeDisp) {
		super.onVolumeChanged(zoneNo, volumeDisp);
		if (zoneNo == mZoneNo) {
			// The display mode (relative or absolute) is read from zone 1's status, as refresh
			// does for AV receivers. The readout is then redrawn in the new mode.
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);

			if (zoneStatus != null) {
				mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
			}

			if (mVolumeStatus != null) {
				refreshVolumeStatus(mVolumeStatus.getVolume());
				refreshMuteStatus(mVolumeStatus.getMute());
			}
		}
	}

	@Override
	public void onVolumeStateChanged(int zoneNo, int volumeState) {
		super.onVolumeStateChanged(zoneNo, volumeState);
		if (zoneNo == mZoneNo) {
			if (mVolumeStatus != null) {
				mVolumeStatus.setState(volumeState);
			}
		}
	}

	@Override
	public void onVolumeLimitChanged(int zoneNo, float volumeLimit) {
		super.onVolumeLimitChanged(zoneNo, volumeLimit);
		if (zoneNo == mZoneNo) {
			if (mVolumeStatus != null) {
				mVolumeStatus.setLimit(volumeLimit);
			}
		}
	}

	public void setVolumeStatus(VolumeStatus volumeStatus) {
		mVolumeStatus = new VolumeStatus(volumeStatus);
	}

	/**
	 * ZoneNo設定
	 * 
	 * @param zoneNo
	 */
	public void setZoneNo(int zoneNo) {
		mZoneNo = zoneNo;
	}

	private void refreshMuteStatus(boolean mute) {
		if (mVolumeStatus != null) {
			mVolumeStatus.setMute(mute);
		}
	}

	private void controlMute(boolean mute) {
		// A mute command is sent only when no status is known or the requested state differs. This
		// avoids a network call for each drag event once the zone is already unmuted.
		if ((mVolumeStatus == null) || (mVolumeStatus.getMute() != mute)) {
			// Model types 3 and 6 go through the home control. Any other model goes through the
			// speaker A/B control, which relies on refresh having created it.
			if ((mRendererInfo.getModelType() == 3)
					|| (mRendererInfo.getModelType() == 6)) {

				if (mHomeControl != null) {
					mHomeControl.setMute(mZoneNo, mute);
				}
			} else {
				// Zone 1 changes speaker A. Any other zone changes speaker B. The current mute of
				// the other speaker is sent back unchanged because the command always carries
				// both.
				if (mZoneNo == 1) {
					boolean ZoneBmute = mSpeakerABStatus.getBmute();
					mSpeakerABControl.setSpeakerABMute(mute, ZoneBmute);
				} else {
					boolean ZoneAmute = mSpeakerABStatus.getAmute();
					mSpeakerABControl.setSpeakerABMute(ZoneAmute, mute);
				}
			}
		}
	}

	private void refreshVolumeSeek(float volume) {
		int progress;

		// Incoming values are not applied while the user holds the slider, so the thumb is not
		// pulled away mid-drag. A hyphen (unknown) volume parks the thumb at 0.
		if (mVolumeControlSet.isSeekbarActive() != true) {
			if (volume == VolumeStatus.VOLUME_HYPHEN) {
				progress = 0;
			} else {
				progress = calcSeekbarSetProgress(volume);
			}

			mVolumeControlSet.setProgress(progress);
			mVolumeSeekbar.setProgress(progress);
		}
	}

	private void refreshVolumeSeekVolSync(float volume) {
		int progress;

		// Same as refreshVolumeSeek, but gated by the volume-sync active flag so the sync master
		// can move followers independently.
		if (mVolumeControlSet.isSeekbarActiveVolSync() != true) {
			if (volume == VolumeStatus.VOLUME_HYPHEN) {
				progress = 0;
			} else {
				progress = calcSeekbarSetProgress(volume);
			}

			mVolumeControlSet.setProgress(progress);
			mVolumeSeekbar.setProgress(progress);
		}
	}

	private void refreshVolumeStatus(float volume) {
		// During sync, the value goes to the sync listener instead of this view's own readout.
		if (mIsVolumeSyncRunning != false) {
			if (mVolumeSyncListener != null) {
				mVolumeSyncListener.onZoneVolumeChanged(mZoneNo, volume);
			}
		} else {
			refreshVolumeStatusVolTextDialog(volume);
		}
	}

	private void refreshVolumeStatusVolTextDialog(float volume) {
		if (mVolumeTextDialog == null) {
			LogUtil.e("mVolumeTextDialog is null");
			return;
		}

		String message = convertVolumeForDisp(volume);

		// The unit label is shown only for relative display of a non-fixed volume. Fixed and
		// absolute modes hide it.
		if (getVolumeState() == VolumeStatus.STATE_FIXED) {
			mVolumeTextDialog.setUnitTextVisible(false);
		} else {
			if (mDisplayAbsolute == VolumeStatus.DISPLAY_RELATIVE) {
				// Relative
				mVolumeTextDialog.setUnitTextVisible(true);
			} else {
				// Absolute
				mVolumeTextDialog.setUnitTextVisible(false);
			}
		}
		mVolumeTextDialog.setSeekbarText(message, mSystemHeadPhone);
	}

	private String convertRelToDispRel(float volume) {
		String volumeStr;

		// A hyphen volume shows "---.-" for the AVR main zone because it moves in half steps. The
		// AVR zone and HIFI variable kinds show "---".
		if ((volume == VolumeStatus.VOLUME_HYPHEN) && (mRendererKind == VolumeKind.AVR_MAIN)) {
			volumeStr = VOLUME_HYPHEN_DECIMAL_STRING;

		} else if ((volume == VolumeStatus.VOLUME_HYPHEN) && (mRendererKind == VolumeKind.AVR_ZONE)) {
			volumeStr = VOLUME_HYPHEN_STRING;

		} else if (((volume == VolumeStatus.VOLUME_HYPHEN_HIFI) || (volume == VolumeStatus.VOLUME_HYPHEN))
				&& (mRendererKind == VolumeKind.HIFI_VARIABLE)) {
			volumeStr = VOLUME_HYPHEN_STRING;

		} else {
			// With a step of 1, the fraction is dropped, so -20.0 reads "-20". Otherwise the float
			// text is kept, so -20.5 reads "-20.5".
			if (mStep == 1.0) {
				volumeStr = String.valueOf((int) volume);
			} else {
				volumeStr = String.valueOf(volume);
			}
		}

		return volumeStr;
	}

	private String convertRelToDispAbs(float volume) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
		df.applyPattern("0");

		float offset = 0;
		String volumeStr;

		switch (mRendererKind) {
		case AVR_MAIN:
		case AVR_ZONE:
			df.setMaximumFractionDigits(1);
			df.setMinimumFractionDigits(1);

			// AVR absolute value is volume + 81 - mVolumeOffset. A hyphen volume shows 0 instead.
			// String.valueOf decides the text, with the fraction dropped when the step is 1.
			offset = (volume + ABSOLUTE_ADD_VALUE - mVolumeOffset);
			if (volume == VolumeStatus.VOLUME_HYPHEN) {
				offset = 0;
			}

			if (mStep == 1.0) {
				volumeStr = String.valueOf((int) offset);
			} else {
				volumeStr = String.valueOf(offset);
			}

			break;

		case OTHER:
			df.setMaximumFractionDigits(0);
			df.setMinimumFractionDigits(0);
			volumeStr = df.format(volume);
			break;

		case SYSTEM:
			// SYSTEM absolute value shifts the volume up by the magnitude of the system range
			// minimum. Hyphen shows 0, and no fraction digits are printed.
			offset = volume;
			if (volume == VolumeStatus.VOLUME_HYPHEN) {
				offset = 0;
			} else {
				offset += Math.abs(VOLUME_RANGE_SYSTEM[0]);
			}

			df.setMaximumFractionDigits(0);
			df.setMinimumFractionDigits(0);
			volumeStr = df.format(offset);

			break;

		default:
			// Kinds without an absolute conversion, including HIFI_VARIABLE, produce an empty
			// string.
			volumeStr = "";
			break;
		}

		return volumeStr;
	}

	private String convertVolumeForDisp(float volume) {
		if (mVolumeTextDialog == null) {
			LogUtil.e("mVolumeTextDialog is null");
			return ("");
		}

		// The fixed-output string wins over both display modes. After that, the relative or
		// absolute form is chosen from mDisplayAbsolute.
		if (getVolumeState() == VolumeStatus.STATE_FIXED) {
			return (getContext().getResources().getString(R.string.wd_audio_out_fixed));
		} else if (mDisplayAbsolute == VolumeStatus.DISPLAY_RELATIVE) {
			/*
			 * 相対値
			 */
			return convertRelToDispRel(volume);
		}
		/*
		 * 絶対値
		 */
		return convertRelToDispAbs(volume);
	}

	/**
	 * Builds the label passed to the DMFAHandler tracking calls in setVolume. It starts from the
	 * on-screen text, and only some kinds reshape it.
	 */
	private String convertVolumeForGA(float volume) {
		String volumeStr = convertVolumeForDisp(volume);
		String volumeGAStr = volumeStr;

		switch (mRendererKind) {
		case AVR_MAIN:
		case AVR_ZONE:
			// AVR labels are always relative, whatever the display mode. They collapse "---.-" to
			// "---" and append " dB".
			volumeGAStr = convertRelToDispRel(volume);
			if (volumeGAStr.equals(VOLUME_HYPHEN_DECIMAL_STRING)) {
				volumeGAStr = VOLUME_HYPHEN_STRING;
			}
			volumeGAStr += " dB";
			break;
		case OTHER:
			LogUtil.d("OTHER: Nothing to do for GA.");
			break;
		case SYSTEM:
			LogUtil.d("SYSTEM: Nothing to do for GA.");
			break;
		case NETWORK:
			LogUtil.d("NETWORK: Nothing to do for GA.");
			break;
		case HIFI_VARIABLE:
			// HIFI_VARIABLE keeps its on-screen text and adds " dB". The remaining kinds use the
			// on-screen text as is.
			volumeGAStr += " dB";
			break;
		case HIFI_DRA:
			LogUtil.d("HIFI_DRA: Nothing to do for GA.");
			break;
		default:
			break;
		}
		return volumeGAStr;
	}

	/**
	 * シークバーの値に対応する音量指示を計算して返します。
	 * 
	 * @param progress
	 *            シークバーの値
	 * @return 音量指示の値
	 */
	private float calcVolumeSetValue(int progress) {
		// Inverse of calcSeekbarSetProgress. For AVR main, progress p becomes (p -
		// 2*|min+offset|)/2. If the minimum were -80 with offset 0, progress 79 would give
		// (79-160)/2 = -40.5. Progress 0 on either AVR kind means hyphen, while SYSTEM maps 0 to
		// its range minimum. Other kinds return 0.
		float volume = 0;
		switch (mRendererKind) {
		case AVR_MAIN:
			if (progress == 0) {
				volume = VolumeStatus.VOLUME_HYPHEN;
			} else {
				volume = (progress - Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset) * 2) / 2;
			}
			break;

		case AVR_ZONE:
			if (progress == 0) {
				volume = VolumeStatus.VOLUME_HYPHEN;
			} else {
				volume = progress - Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
			}
			break;

		case SYSTEM:
			volume = progress - Math.abs(VOLUME_RANGE_SYSTEM[0]);
			break;

		default:
			break;
		}
		return volume;
	}

	/**
	 * シークバーに設定する値を計算して返します。
	 * 
	 * @param volume
	 *            音量指示の値
	 * @return シークバーに設定する値
	 */
	private int calcSeekbarSetProgress(float volume) {
		// Shifts the volume so that the range minimum lands at progress 0, doubling it for AVR
		// main's half steps. If the minimum were -80, -40.5 would give 79. The int cast drops any
		// fraction, and other kinds give 0.
		float sbVolume = 0;

		switch (mRendererKind) {
		case AVR_MAIN:
			sbVolume = (volume + Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset)) * 2;
			break;

		case AVR_ZONE:
			sbVolume = volume + Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
			break;

		case SYSTEM:
			sbVolume = volume + Math.abs(VOLUME_RANGE_SYSTEM[0]);
			break;

		default:
			break;
		}
		return ((int) sbVolume);
	}

	private int calcSeekbarSetProgressWithHyphen(float volume) {
		int progress = 0;

		if (volume == VolumeStatus.VOLUME_HYPHEN) {
			progress = 0;
		} else {
			progress = calcSeekbarSetProgress(volume);
		}

		return progress;
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();
		mDlnaManagerCommon = dlnaManagerCommon;

		mRendererInfo = mDlnaManagerCommon.getRenderer();
		// Without a renderer nothing is configured, and the slider keeps its previous state.
		if (mRendererInfo == null) {
			return;
		}

		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
		}
		// During sync on a non-AV-receiver, the speaker A/B control is created once and its status
		// supplies the volume. Otherwise the zone's stored status is required, and if it is
		// missing the method stops before the seekbar is set up.
		if (mIsVolumeSyncRunning != false && mRendererInfo.isTypeAvReceiver() == false) {
			if (mSpeakerABControl == null) {
				mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
				mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
			}
			if (mSpeakerABStatus != null) {
				mVolumeStatus = VolumeControl.createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus, this.mZoneNo);
			}
		} else {
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
			if (zoneStatus != null) {
				mVolumeStatus = new VolumeStatus(zoneStatus.getVolumeStatus());
				LogUtil.d("Activity is Home.");
			} else {
				LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
				return;
			}
		}

		float volume = mVolumeStatus.getVolume();
		LogUtil.d("VOLUME" + mVolumeStatus.getVolume());
		// 音量表示なし、またはグレーアウト指定時はメインゾーンのスライダーをグレーアウトする
		if ((mVolumeStatus.getVolume() == VolumeStatus.VOLUME_EMPTY || EventRelayListener.getVolumeControl().isVolumeGrayed) && (mZoneNo == 1)) {
			mSilderGreyOutView.setVisibility(View.VISIBLE);
		} else {
			mSilderGreyOutView.setVisibility(View.GONE);
		}
		boolean mute = mVolumeStatus.getMute();

		// The step is reset before the kind is chosen, so a renderer change cannot leave a stale
		// 0.5 step behind.
		mStep = 1.0F;

		// Variable audio output takes priority and forces relative display. Next, AV receivers use
		// zone 1 as AVR_MAIN with half steps and a doubled range (an 80 dB span gives 160 units)
		// and other zones as AVR_ZONE. Everything else is SYSTEM with absolute display.
		if (mHomeControl.getAudioOut() == HomeControl.AUDIO_OUT_VARIABLE) {
			mDisplayAbsolute = VolumeStatus.DISPLAY_RELATIVE;
			mRendererKind = VolumeKind.HIFI_VARIABLE;
			mProgressRange = (int) Math.abs(VOLUME_RANGE_HIFI_VARIABLE[1] - VOLUME_RANGE_HIFI_VARIABLE[0]);
		} else if ((mRendererInfo != null) && (mRendererInfo.isTypeAvReceiver() != false)) {
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);

			if (zoneStatus != null) {
				mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
			}
			if (mZoneNo == 1) {
				mRendererKind = VolumeKind.AVR_MAIN;
				mProgressRange = (int) (Math.abs(VOLUME_RANGE_AVR_MAIN[1] - VOLUME_RANGE_AVR_MAIN[0]) * 2);
				mStep = 0.5F;
			} else {
				mRendererKind = VolumeKind.AVR_ZONE;
				mProgressRange = (int) Math.abs(VOLUME_RANGE_AVR_ZONE[1] - VOLUME_RANGE_AVR_ZONE[0]);
			}
		} else {
			mDisplayAbsolute = VolumeStatus.DISPLAY_ABSOLUTE;
			mRendererKind = VolumeKind.SYSTEM;
			mProgressRange = (int) Math.abs(VOLUME_RANGE_SYSTEM[1] - VOLUME_RANGE_SYSTEM[0]);
		}

		mVolumeOffset = 0;

		// From API version 200, the renderer's maximum replaces the table range. In zone 1 it is
		// divided by the step, so a maximum of 98 with step 0.5 gives 196 units. The compound
		// division casts the result back to int.
		if (mRendererInfo.getApiVersion() >= 200) {
			mProgressRange = mRendererInfo.getMaxVolume();
			if (mZoneNo == 1) {
				mStep = mRendererInfo.getVolumeStep();
				mProgressRange /= mStep;
			}
			mVolumeOffset = 1.0F;
		}

		// The system volume limit is parsed from the second element of the setup array. When the
		// limit setting is on, that value becomes the range, measured from the DRA minimum for
		// HIFI_DRA.
		if (mRendererInfo.isAvailableVolumeLimit()) {
			SettingControl setCtrl = SettingControl.getInstance();
			int volLimitType = setCtrl.getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);

			// 音量制限(システム版)の音量制限設定情報を取得する
			mVolumeLimitValue = Integer.valueOf(mHomeControl.getSetupSystemVolumeLimit()[1]);
			if (volLimitType == SettingControl.VOLUE_LIMIT_CONTROLL_ON) {
				if (mRendererKind == VolumeKind.HIFI_DRA) {
					mProgressRange = Math.abs((int) (VOLUME_RANGE_HIFI_DRA[0] - mVolumeLimitValue));
				} else {
					mProgressRange = mVolumeLimitValue;
				}
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 1 = " + mProgressRange);
			} else {
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 2 = " + mProgressRange);
			}
		} else {
			/*
			 * 音量制限(音量可変版)機能が有効の場合
			 */
			if (mRendererInfo.isAvailableVariableVolumeLimit()) {
				// 音量制限(音量可変版)の音量設定可能範囲(音量変動範囲)を取得する
				float fixedRange = mHomeControl.getVolumeRangeFixed();

				int maxVolume = (int) (fixedRange + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
				mVolumeSeekbar.setMax(mProgressRange);
				mVolumeLimitValue = maxVolume;
				mProgressRange = maxVolume;
			} else {
				mVolumeSeekbar.setMax(mProgressRange);
			}
		}

		// Mute is applied first. The volume then goes through setSeekbarVolume, which positions
		// the thumb and the readout using the kind and range chosen above.
		refreshMuteStatus(mute);
		mVolumeControlSet.setSeekbarVolume(volume);

		int visibility = View.VISIBLE;

		// INVISIBLE keeps the slider's layout space. SYSTEM sliders stay visible even when the
		// renderer reports no volume for the zone.
		if ((mRendererInfo.isAvailableVolume(mZoneNo) == false) && (mRendererKind != VolumeKind.SYSTEM)) {
			visibility = View.INVISIBLE;
		}

		mVolumeSeekbar.setVisibility(visibility);
	}

	private boolean isMaxVolumeEnable() {
		return mRendererInfo.isAvailableSetMaxVolume();
	}

	/**
	 * Returns the highest allowed progress. It uses the system limit, the variable-limit range, or
	 * the max-volume setting capped by getVolumeLimit, then divides by the step. For example, a
	 * setting of 60 with step 0.5 gives 120. With no renderer it falls back to 255 divided by the
	 * step.
	 */
	private int getMaxVolume() {
		int maxVolume;

		RendererInfo renderInfo = mDlnaManagerCommon.getRenderer();
		if (renderInfo != null) {
			if (renderInfo.isAvailableVolumeLimit()) {
				if (mRendererKind == VolumeKind.HIFI_DRA) {
					maxVolume = (int) Math.abs(mVolumeLimitValue - VOLUME_RANGE_HIFI_DRA[0]);
				} else {
					maxVolume = mVolumeLimitValue;
				}
			} else if (mRendererInfo.isAvailableVariableVolumeLimit()) {
				float fixedRange = mHomeControl.getVolumeRangeFixed();
				maxVolume = (int) (fixedRange + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));

			} else {
				// 最大音量の設定値を音量制限値で制限する
				maxVolume = SettingControl.getInstance().getOtherSettings(renderInfo, SettingControl.MAX_VOLUME);
				int maxVolumeLimit = getVolumeLimit();
				if (maxVolume > maxVolumeLimit) {
					maxVolume = maxVolumeLimit;
				}
			}
		} else {
			maxVolume = 255;
		}
		return (int) (maxVolume / mStep);
	}

	private int getVolumeState() {
		int state = 0;
		if (mVolumeStatus != null) {
			state = mVolumeStatus.getState();
		}
		return (state);
	}

	/**
	 * For AVR kinds, the limit is shifted by the magnitude of the range minimum plus offset. When
	 * the limit is off, the top of the range is used instead. Other kinds return 255, so the
	 * max-volume setting passes uncapped.
	 */
	private int getVolumeLimit() {
		int volumeLimit = 255;
		if (mVolumeStatus != null) {
			float templimit = mVolumeStatus.getLimit();
			float offset;
			switch (mRendererKind) {
			case AVR_MAIN:
				if (templimit == VolumeStatus.VOLUME_LIMIT_OFF) {
					templimit = VOLUME_RANGE_AVR_MAIN[1];
					offset = Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset);
				} else {
					offset = Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset);
				}
				break;
			case AVR_ZONE:
				if (templimit == VolumeStatus.VOLUME_LIMIT_OFF) {
					templimit = VOLUME_RANGE_AVR_ZONE[1];
					offset = Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
				} else {
					offset = Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
				}
				break;
			default:
				return (volumeLimit);
			}
			volumeLimit = (int) (templimit + offset);
		}
		return (volumeLimit);
	}

	/**
	 * Holds the state of one slider operation. mSeekbarActive marks a drag that counts as real,
	 * and while it is set, incoming volume events leave the thumb alone. Outgoing values pass
	 * through delayed handler messages and a single worker thread.
	 */
	private class VolumeControlSet implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
		private int mCurrentProgress = 0;
		private int mInitialProgress = 0;
		private float mSeekbarVolume;
		private boolean mIsTouchThumb = false;
		/**
		 * The handler is created on the thread that builds this view, so its messages run
		 * alongside the UI callbacks.
		 */
		private Handler mHnadler = new EventHandler();
		private ExecutorService mVolumeExecutor;
		/**
		 * Delays: 500 ms between sends while dragging, 3000 ms after release before incoming
		 * values may move the thumb again, and 250 ms between readout refreshes during a drag.
		 */
		private static final int VOLUME_CHANGE_DELAY_TIME = 500;
		private static final int VOLUME_CHANGE_SET_DELAY_TIME = 3000;
		private static final int VOLUME_STATUS_CHANGE_DELAY_TIME = 250;

		/**
		 * Volatile because the worker thread clears it while the UI thread sets it.
		 */
		private volatile boolean mIsRequestVolume = false;
		private float mEventVolume;

		/**
		 * Guards mVolumeRequestRunning and mPendingVolumeRequest together, so starting a worker
		 * and queuing a value cannot interleave.
		 */
		private final Object mVolumeRequestLock = new Object();
		private boolean mVolumeRequestRunning = false;
		private Float mPendingVolumeRequest = null;

		private boolean mSeekbarActive = false;
		private boolean mSeekbarActiveVolSync = false;

		/**
		 * Distance in progress units around the thumb that counts as touching it.
		 */
		private static final int TOUCH_RANGE = 6;

		/**
		 * Vertical slack in pixels above and below the seekbar within which touches are still
		 * judged.
		 */
		private static final int CONTROL_HEIGHT_RANGE = 50;

		private static final int ON_VOLUME_CHANGED = 1000;
		private static final int ON_VOLUME_CHANGED_SET = 1001;
		private static final int ON_VOLUME_STATUS_CHANGED = 1002;
		private static final int ON_OPERATION_START = 1003;

		private boolean isSeekbarActive() {
			boolean active = mSeekbarActive;
			return (active);
		}

		private void setIsSeekbarAvtive(boolean isSeekbarActive) {
			mSeekbarActive = isSeekbarActive;
		}

		private boolean isSeekbarActiveVolSync() {
			boolean active = mSeekbarActiveVolSync;
			return (active);
		}

		private boolean setIsSeekbarAvtiveVolSync(boolean isSeekbarActive) {
			mSeekbarActiveVolSync = isSeekbarActive;
			return isSeekbarActive;
		}

		/**
		 * While a drag is active, incoming progress is not stored, so the user's position survives
		 * until the operation ends.
		 */
		private void setProgress(int progress) {
			if (mSeekbarActive != true) {
				mCurrentProgress = progress;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The return value follows View.OnTouchListener: true consumes the event and keeps the
			// SeekBar's own handling from running. Only false lets the SeekBar move the thumb.
			boolean isPassEvent = true;
			boolean enable = true;

			int viewWidth = mVolumeSeekbar.getWidth();

			Rect rect = new Rect();
			mVolumeSeekbar.getHitRect(rect);

			int top = mVolumeSeekbar.getTop();
			int leftPadding = mVolumeSeekbar.getPaddingLeft();
			int rightPadding = mVolumeSeekbar.getPaddingRight();
			int currentProgress = mVolumeSeekbar.getProgress();

			// Maps the touch x to progress over the padded track. For example, width 500, padding
			// 25 on each side and x 250 with range 160 gives (225/450)*160 = 80.
			int touchProgress = (int) (((event.getX() - leftPadding) / (viewWidth - leftPadding - rightPadding)) * mProgressRange);
			int volLimitType = 0;

			if (mRendererInfo.isAvailableVolumeLimit()) {
				SettingControl setCtrl = SettingControl.getInstance();
				volLimitType = setCtrl.getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
			} else if (mRendererInfo.isAvailableVariableVolumeLimit()) {
				// 音量制限(音量可変版)機能が有効の場合
				volLimitType = 2;
			}

			int touchRange = 0;

			// Limit type 1 uses TOUCH_RANGE directly, and type 2 uses a fixed 11. Otherwise the
			// width grows with the range in whole sixtieths: a range of 160 gives (160/60)*6 = 12,
			// and a range under 60 gives 0.
			if (volLimitType == 1) {
				touchRange = (mProgressRange / mProgressRange) * TOUCH_RANGE;
			} else if (volLimitType == 2) {
				touchRange = 11;
			} else {
				touchRange = (mProgressRange / 60) * TOUCH_RANGE;
			}

			if (mVolumeStatus != null) {
				// 画面上下側５０pixel分は範囲内に含める
				if (((rect.top - CONTROL_HEIGHT_RANGE) > (event.getY() + top))
						|| ((rect.bottom + CONTROL_HEIGHT_RANGE) < (event.getY() + top))) {

					isPassEvent = true;

				} else {

					// A touch far from the thumb reaches the SeekBar only once a thumb drag is
					// active. Near the thumb, a down event marks the thumb as touched, and later
					// events pass through while active.
					if ((touchProgress > (currentProgress + touchRange))
							|| (touchProgress < (currentProgress - touchRange))) {
						if (mIsTouchThumb && mSeekbarActive) {
							isPassEvent = false;
						}
					} else {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mIsTouchThumb = true;
						} else if (mSeekbarActive) {
							isPassEvent = false;
						}

					}
				}

				// A press starts a new operation. It clears the active flag, records the starting
				// progress, and schedules ON_OPERATION_START so that a press held for 200 ms
				// becomes active even without movement.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogUtil.d("MotionEvent.ACTION_DOWN progress=" + currentProgress);
					mSeekbarActive = false;
					mSeekbarActiveVolSync = mSeekbarActive;
					if (mIsVolumeSyncRunning != false && mVolumeSyncListener != null) {
						mVolumeSyncListener.changeIsSeekActive(mSeekbarActive);
					}
					mInitialProgress = calcSeekbarSetProgressWithHyphen(getVolume());
					excuteTimer(ON_OPERATION_START, 200);

					setVolTextDialogPos();
					if (mIsTouchThumb) {
						showVolumeTextDialog();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtil.d("MotionEvent.ACTION_UP progress=" + currentProgress);
					v.performClick();
					cancelTimer(ON_OPERATION_START);

					// A release that never became active sends the movement only if it passed the
					// 1/20 threshold. Otherwise the progress snaps back to where the press began.
					if (mSeekbarActive == false) {
						// Check Enable Touch Operation
						enable = checkEnableTouchOperation(mInitialProgress, mCurrentProgress);
						if (enable == false) {
							LogUtil.d("Operation canceled");
							mCurrentProgress = mInitialProgress;
						}
					}

					// For model types 3 and 6, fixed output keeps the seekbar's own progress and
					// an enabled maximum caps the value.
					if ((mRendererInfo.getModelType() == 3)
							|| (mRendererInfo.getModelType() == 6)) {
						if (getVolumeState() == VolumeStatus.STATE_FIXED) {
							mCurrentProgress = currentProgress;
						} else if ((isMaxVolumeEnable()) && (mCurrentProgress > getMaxVolume())) {
							mCurrentProgress = getMaxVolume();
						}
					}

					mVolumeSeekbar.setProgress(mCurrentProgress);
					// The final value is sent immediately. ON_VOLUME_CHANGED_SET then ends the
					// operation 3 s later and reapplies the last incoming volume.
					changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), true, ON_VOLUME_CHANGED_SET,
							VOLUME_CHANGE_SET_DELAY_TIME);

					if (mIsTouchThumb) {
						// Hide Text Dialog
						inVisibleVolumeText();
					}
					mIsTouchThumb = false;
				}
			}
			return isPassEvent;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.IN();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			LogUtil.IN();
			LogUtil.d("progress : " + progress);
			LogUtil.d("fromUser : " + fromUser);
			boolean enable;

			// Only user-driven changes are handled. Programmatic setProgress calls from the
			// refresh paths fall through.
			if (fromUser != false) {
				int tempProgress = mCurrentProgress;
				mCurrentProgress = progress;

				// The operation becomes active once the thumb has moved more than 1/20 of the
				// range from its starting point. Smaller jitters do nothing.
				if (mSeekbarActive == false) {
					enable = checkEnableTouchOperation(mInitialProgress, mCurrentProgress);
					if (enable != false) {
						mSeekbarActive = true;
						mSeekbarActiveVolSync = mSeekbarActive;
						if (mIsVolumeSyncRunning != false && mVolumeSyncListener != null) {
							mVolumeSyncListener.changeIsSeekActive(mSeekbarActive);
						}
						cancelTimer(ON_OPERATION_START);
						LogUtil.d("enable operation");
					}
				}

				if (mSeekbarActive != false) {
					// Any real drag unmutes first. Fixed output then reverts to the previous
					// progress, and a value above the enabled maximum is clamped and stored
					// without being sent.
					controlMute(false);
					if (getVolumeState() == VolumeStatus.STATE_FIXED) {
						mCurrentProgress = tempProgress;
						mVolumeSeekbar.setProgress(mCurrentProgress);
						mSeekbarVolume = calcVolumeSetValue(mCurrentProgress);
					} else if (isMaxVolumeEnable()) {
						if (progress > getMaxVolume()) {
							mCurrentProgress = getMaxVolume();
							mVolumeSeekbar.setProgress(mCurrentProgress);
							mSeekbarVolume = calcVolumeSetValue(mCurrentProgress);
						} else {
							changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), false, ON_VOLUME_CHANGED,
									VOLUME_CHANGE_DELAY_TIME);
						}
					} else {
						changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), false, ON_VOLUME_CHANGED,
								VOLUME_CHANGE_DELAY_TIME);
					}
					// The readout is shown, and its 2 s dismissal timer is restarted on every
					// change, so it stays up while the user keeps moving.
					setVolTextDialogPos();
					showVolumeTextDialog();
					inVisibleVolumeText();
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.IN();
		}

		private void setSeekbarVolume(float volume) {
			// The latest incoming value is kept even when it is not applied. ON_VOLUME_CHANGED_SET
			// uses it when the operation ends.
			mEventVolume = volume; // keep changed volume value
			// If seekbar is not active, Volume change is enable
			if (mSeekbarActive != true) {
				refreshVolumeSeek(volume);

				refreshVolumeStatus(mEventVolume);
			}
		}

		private void setSeekbarVolumeOnVolSync(float volume) {
			mEventVolume = volume; // keep changed volume value
			// If seekbar is not active, Volume change is enable
			if (mSeekbarActiveVolSync != true) {
				refreshVolumeSeekVolSync(volume);

				refreshVolumeStatus(mEventVolume);
			}
		}

		/**
		 * Non-immediate calls that arrive while the 500 ms throttle is pending only update
		 * mSeekbarVolume and flag a request. For example, drag events at 0, 100 and 300 ms send
		 * the first value, then ON_VOLUME_CHANGED sends the third at 500 ms. Immediate calls
		 * cancel all three timers first.
		 */
		private void changeSeekbarVolume(final float volume, boolean immediate, int targetVolume, int delayTime) {
			mSeekbarVolume = volume;
			if (!immediate && mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
				mIsRequestVolume = true;
				return;
			}

			if (mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
				mHnadler.removeMessages(ON_VOLUME_CHANGED);
			}
			if (mHnadler.hasMessages(ON_VOLUME_CHANGED_SET)) {
				mHnadler.removeMessages(ON_VOLUME_CHANGED_SET);
			}
			if (mHnadler.hasMessages(ON_VOLUME_STATUS_CHANGED)) {
				mHnadler.removeMessages(ON_VOLUME_STATUS_CHANGED);
			}

			setVolume(volume);
			mHnadler.post(new Runnable() {

				@Override
				public void run() {
					refreshVolumeStatus(volume);
				}
			});
			// Starts the caller's timer and the 250 ms readout refresh. excuteTimer does not push
			// back timers that are already queued.
			excuteTimer(targetVolume, delayTime);
			excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
		}

		/**
		 * At most one worker thread runs at a time. A value arriving meanwhile replaces any
		 * earlier waiting value, and when the worker finishes it calls setVolume again with that
		 * value, starting a new thread.
		 */
		private void setVolume(final float volume) {
			synchronized (mVolumeRequestLock) {
				// アプリ内に音量変更処理(スレッド)が存在する場合
				if (mVolumeRequestRunning) {
					// 音量変更処理待ちの値を設定し、音量変更リクエストをクリアする
					mPendingVolumeRequest = volume;
					mIsRequestVolume = false;

					// 処理終了
					return;
				}

				// 音量変更処理(スレッド)が無い場合
				// 音量変更処理を実行中にする
				mVolumeRequestRunning = true;
			}

			// ここから下は、アプリ内に音量変更処理(スレッド)が存在しない場合にのみ実行される。
			new Thread(new Runnable() {

				@Override
				public void run() {
					// SYSTEMはスピーカーA/Bの音量を設定する
					if (mRendererKind == VolumeKind.SYSTEM) {
						if (mZoneNo == 1) {

							String ZoneA = "A : " + convertVolumeForGA(volume);
							DMFAHandler.trackingGuardTimerMultiThreadStart(
									DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
									"Volume A/B Slider", ZoneA, 0, 5000,
									"VolumeASlider", 0);
							int ZoneBVolume = (int) mSpeakerABStatus.getBvolume();
							String setA = "" + (int) (volume + Math.abs(VOLUME_RANGE_SYSTEM[0]));
							String setB = "" + ZoneBVolume;
							mSpeakerABControl.setSpeakerABVolume(setA, setB, true, false);
						} else {
							String ZoneB = "B : " + convertVolumeForGA(volume);
							DMFAHandler.trackingGuardTimerMultiThreadStart(
									DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
									"Volume A/B Slider", ZoneB, 0, 5000,
									"VolumeBSlider", 0);
							int ZoneAVolume = (int) mSpeakerABStatus.getAvolume();
							String setA = "" + ZoneAVolume;
							String setB = "" + (int) (volume + Math.abs(VOLUME_RANGE_SYSTEM[0]));
							mSpeakerABControl.setSpeakerABVolume(setA, setB, false, true);
						}
					} else {
						// The field is copied first because onPaused on the UI thread may set it
						// to null while this thread runs.
						HomeControl homeControl = mHomeControl;
						if (homeControl != null) {
							homeControl.setVolume(mZoneNo, volume);
						}
						String volumeGA = convertVolumeForGA(volume);

						DMFAHandler.trackingGuardTimerStart(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
								"Volume Slider", volumeGA, 0, 5000, mZoneNo);
					}
					mIsRequestVolume = false;

					// 音量変更リクエスト(待ち)の値、取得
					Float newRequest;
					// The waiting value is taken and the running flag is cleared under the lock. A
					// concurrent caller therefore either queues before this point or starts a
					// fresh worker after it.
					synchronized (mVolumeRequestLock) {
						newRequest = mPendingVolumeRequest;

						mPendingVolumeRequest = null;
						mVolumeRequestRunning = false;
					}

					// 音量変更待ち処理があれば、実行する
					if (newRequest != null) {
						setVolume(newRequest);
					}
				}
			}).start();
		}

		/**
		 * Discards any waiting value and clears the running flag. A worker that is already sending
		 * still finishes its current request.
		 */
		private void cancelVolumeRequests() {
			synchronized (mVolumeRequestLock) {
				mPendingVolumeRequest = null;
				mVolumeRequestRunning = false;

				if (mVolumeExecutor != null) {
					mVolumeExecutor = null;
				}
			}
		}

		private float getVolume() {
			float volume = 0;
			if (mVolumeStatus != null) {
				volume = mVolumeStatus.getVolume();
			}
			return volume;
		}

		/**
		 * Does nothing if a message of that kind is already queued. Repeated calls do not delay an
		 * armed timer.
		 */
		private void excuteTimer(int what, int delayTime) {
			if (mHnadler.hasMessages(what) == false) {
				Message msg = mHnadler.obtainMessage();
				msg.what = what;
				mHnadler.sendMessageDelayed(msg, delayTime);
			}
		}

		private void cancelTimer(int what) {
			if (mHnadler.hasMessages(what)) {
				mHnadler.removeMessages(what);
			}
		}

		boolean checkEnableTouchOperation(int initProgress, int currentProgress) {
			boolean enable = false;
			float invalidRange = 0;
			LogUtil.IN();
			LogUtil.d("initProgress :" + initProgress);
			LogUtil.d("currentProgress :" + currentProgress);

			float diff = Math.abs(initProgress - currentProgress);
			invalidRange = mProgressRange / 20.0F;
			LogUtil.d("invalidRange :" + invalidRange);
			if (diff > invalidRange) {
				enable = true;
			}
			LogUtil.d("enable :" + enable);
			return enable;
		}

		private class EventHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// While requests keep arriving, sends the newest value and re-arms every 500 ms.
				// With no new request it stops re-arming.
				case ON_VOLUME_CHANGED:
					if (mIsRequestVolume) {
						setVolume(mSeekbarVolume);
						excuteTimer(ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
					}

					break;
				// Ends the operation. Incoming updates may move the thumb again, and the thumb and
				// readout jump to the last value the device reported.
				case ON_VOLUME_CHANGED_SET:
					LogUtil.d("finish operation");
					mSeekbarActive = false;
					mSeekbarActiveVolSync = mSeekbarActive;
					if (mIsVolumeSyncRunning != false && mVolumeSyncListener != null) {
						mVolumeSyncListener.changeIsSeekActive(mSeekbarActive);
					}
					refreshVolumeSeek(mEventVolume);
					refreshVolumeStatus(mEventVolume);
					break;
				// Refreshes the readout every 250 ms for as long as the drag stays active.
				case ON_VOLUME_STATUS_CHANGED:
					if (mSeekbarActive != false) {
						refreshVolumeStatus(mSeekbarVolume);
						excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
					}
					break;
				// A press held for 200 ms becomes active without the movement threshold.
				case ON_OPERATION_START:
					LogUtil.d("enable operation");
					mSeekbarActive = true;
					mSeekbarActiveVolSync = mSeekbarActive;
					if (mIsVolumeSyncRunning != false && mVolumeSyncListener != null) {
						mVolumeSyncListener.changeIsSeekActive(mSeekbarActive);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Receives speaker A/B updates during volume sync. The speaker matching this zone number
	 * supplies the volume and mute.
	 */
	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {

			LogUtil.d("onSpeakerABListener, SpeakerA:" + status.getAvolume() + ", SpeakerB:" + status.getBvolume());
			mSpeakerABStatus = status;
			if (mVolumeStatus != null) {
				float volume = mVolumeStatus.getVolume();
				boolean mute = mVolumeStatus.getMute();

				switch (mZoneNo) {
				case VolumeSyncManager.SPEAKER_A_ZONE_NUM:
					volume = mSpeakerABStatus.getAvolume();
					mute = mSpeakerABStatus.getAmute();
					break;

				case VolumeSyncManager.SPEAKER_B_ZONE_NUM:
					volume = mSpeakerABStatus.getBvolume();
					mute = mSpeakerABStatus.getBmute();
					break;

				default:
					break;
				}

				// The absolute speaker volume is shifted down by the magnitude of the system
				// minimum back to the relative form stored in VolumeStatus. Slider and mute are
				// updated only when they changed.
				volume -= Math.abs(VOLUME_RANGE_SYSTEM[0]);
				if (volume != mVolumeStatus.getVolume()) {
					LogUtil.d("volumeteststatus::>" + mVolumeStatus.getVolume());
					mVolumeStatus.setVolume(volume);
					mVolumeControlSet.setSeekbarVolume(volume);
				}
				if (mute != mVolumeStatus.getMute()) {
					refreshMuteStatus(mute);
				}
			}
		}

		@Override
		public void onNotify(int val) {
			// The headphone flag is set to 1 only when sp is 9 and msg is 1, as tested here. A
			// full refresh then re-reads the status and reconfigures the slider.
			if (mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1) {
				mSystemHeadPhone = 1;
			} else {
				mSystemHeadPhone = 0;
			}

			refresh(mDlnaManagerCommon);
			LogUtil.d("onSpeakerABListener, value : " + val);
		}

		@Override
		public void onMsgNotify(int msg) {
			if (mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1) {
				mSystemHeadPhone = 1;
			} else {
				mSystemHeadPhone = 0;
			}

			refresh(mDlnaManagerCommon);
			LogUtil.d("onSpeakerABListener, msg : " + msg);
		}

		@Override
		public void onSpAMuteNotify(boolean mute) {
		}

		@Override
		public void onSpBMuteNotify(boolean mute) {
		}

		@Override
		public void onSpAVolumeNotify(String volume) {
			LogUtil.d("onSpeakerABListener, SpeakerA:" + volume);
		}

		@Override
		public void onSpBVolumeNotify(String volume) {
			LogUtil.d("onSpeakerABListener, SpeakerB:" + volume);
		}
	};

	/**
	 * Closes the readout dialog when the delayed dismiss message from inVisibleVolumeText arrives.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VOLUME_TEXTVIEW_DISMISS && mVolumeTextDialog != null) {
				mVolumeTextDialog.dismiss();
			}
		}
	};

	@Override
	public void onPreViewRearrange(SaveStates state) {
		super.onPreViewRearrange(state);
	}

	@Override
	public void onPostViewRearrange(SaveStates state) {
		super.onPostViewRearrange(state);
	}

	/**
	 * Receives active-state changes of this slider and, during sync, the volume values that would
	 * otherwise go to the readout.
	 */
	interface OnVolumeSyncListener {
		void changeIsSeekActive(boolean isActive);

		void onZoneVolumeChanged(int zoneNo, float volume);
	}

	/**
	 * 音量同期状態を設定する。<br>
	 * 
	 * @param flag
	 *            true : 音量同期中 false:音量同期中以外
	 */
	public void setIsVolumeSyncRunning(boolean flag) {
		mIsVolumeSyncRunning = flag;
	}

	/**
	 * mSeekbarActiveの状態を外部から変更します。
	 */
	public void setIsSeekbarActive(boolean active) {
		mVolumeControlSet.setIsSeekbarAvtive(active);
	}

	/**
	 * mSeekbarActiveVolSyncの状態を外部から変更します。
	 */
	public void setIsSeekbarAvtiveVolSync(boolean active) {
		mVolumeControlSet.setIsSeekbarAvtiveVolSync(active);
	}

	/**
	 * 音量テキストダイアログの表示位置をセットします
	 */
	private void setVolTextDialogPos() {
		if (mVolumeSeekbar != null) {
			int[] dialogPosXY = new int[2];
			float calcXPos = 0;
			float calcYPos = 0;
			mVolumeSeekbar.getLocationOnScreen(dialogPosXY);
			if (mVolumeTextDialog != null) {
				Rect mScreenSize = new Rect();
				getWindowVisibleDisplayFrame(mScreenSize);
				mVolumeTextDialog.setScreenSize(mScreenSize);

				Rect mThumPadding = mVolumeSeekbar.getSeekBarThumb().getBounds();
				int offset = ((mThumPadding.right - mThumPadding.left) / 2);

				int seekbarLeftPos = mVolumeSeekbar.getPaddingLeft();
				int thumOffsetPos = mVolumeSeekbar.getThumbOffset();

				// アイコンの位置とセットするXY位置を計算する
				calcXPos = dialogPosXY[0] + mThumPadding.left + seekbarLeftPos - thumOffsetPos + offset;

				// On a phone with density 2 the factor is 2.5, so the dialog sits 75 px above the
				// seekbar.
				float dens = 0;
				if (SettingControl.isTablet(getContext())) {
					dens = 1;
				} else {
					dens = 0.5f;
				}
				dens += getContext().getResources().getDisplayMetrics().density;

				setVolTextBTMargin((int) (VOLUME_TEXT_MARGIN * dens));
				calcYPos = dialogPosXY[1] - mVolTextViewBTMargin;

				mVolumeTextDialog.setDialogPos(calcXPos, calcYPos);
			}
		}
	}

	private void showVolumeTextDialog() {
		// The readout stays hidden during volume sync.
		if (mVolumeTextDialog != null && mIsVolumeSyncRunning == false) {
			mVolumeTextDialog.show();
		}
	}

	public void setVolTextBTMargin(int margin) {
		mVolTextViewBTMargin = margin;
	}

	public void changeVolValDialogLayout(final int rotation) {
		if (mVolumeTextDialog != null) {
			mVolumeTextDialog.changeDialogLayout(rotation);
		}
		// After a rotation, the dialog height is measured again for the new layout.
		setVolTVDialogHeight();
	}

	private void setVolTVDialogHeight() {
		if (mVolumeTextDialog != null) {
			// The dialog is shown briefly so that its window exists. The height read is posted to
			// the decor view, and the dialog is dismissed again.
			mVolumeTextDialog.show();
			if (mVolumeTextDialog.isShowing()) {
				mVolumeTextDialog.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						mVolumeTextDialog.setDialogHeight();
					}
				});
				mVolumeTextDialog.dismiss();
			}
		}
	}

	private void inVisibleVolumeText() {
		if (mVolumeTextDialog != null) {
			// Removing the pending message first restarts the 2 s countdown instead of stacking
			// dismissals.
			mHandler.removeMessages(VOLUME_TEXTVIEW_DISMISS);
			mHandler.sendEmptyMessageDelayed(VOLUME_TEXTVIEW_DISMISS, VOLUME_TEXTVIEW_DISMISS_DELAYTIME);
		}
	}
}
