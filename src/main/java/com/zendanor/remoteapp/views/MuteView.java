/*
 * Drives a mute button that mutes one zone, all linked zones or an attached amplifier. refresh()
 * stores the manager, creates a HomeControl and requests the audio-out mode; the answer arrives in
 * onAudioOutObtained(int), which picks the mute path, icon and visibility and rebuilds the cached
 * VolumeStatus. The view's selected state stands for "muted", and the click handler, the mute,
 * volume and all-zone stereo callbacks all update it. onPaused() releases the HomeControl, so the
 * next refresh() has to create a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeSubListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

import java.util.List;

public class MuteView extends CommonRelativeLayout implements HomeSubListener
{
	private static final String DISP_NAME_MUTE = "Mute";
	private static final String PARAM_STRING_MUTE = "mute";
	/**
	 * Parsed values of the all-zone stereo status, value and per-zone digits: 0 means stopped, 1
	 * means running.
	 */
	private static final int ALL_ZONE_STEREO_STOPPING = 0;
	private static final int ALL_ZONE_STEREO_RUNNING = 1;

	/**
	 * Zone numbers start at 1; zones 2 to 4 are read from the digits of the all-zone stereo zones
	 * string.
	 */
	private int mZone = 1;

	private ImageView mIcon;
	private DlnaManagerCommon mManager = null;

	private HomeControl mHomeControl = null;

	/**
	 * Set only when the audio-out result shows a mute control; refresh() clears it, and
	 * refreshOpenClose() hides the button while it is false.
	 */
	private boolean mIsControl = false;
	private boolean mIsVolumeLayout = false;

	private RendererInfo mRendererInfo = null;

	private VolumeStatus mVolumeStatus;

	private int AVR_MINISYSTEM_MUTE_ICON_ID = R.drawable.volumecontrol_mute;

	private int HIFI_FIXED_MUTE_ICON_ID = R.drawable.volumecontrol_amplifier_mute;

	private int HIFI_VARIABLE_MUTE_ICON_ID = R.drawable.button_tapped_non;

	private OperationAmplifier.AmplifierCommands mAmplifierCommands;
	private OperationAmplifier.Mute mAmplifierMute;
	private List<String> mAmplifierMuteDispNameList;
	private List<Integer> mAmplifierMuteCmdNoList;

	/**
	 * Audio-out mode from the last onAudioOutObtained(int), compared with
	 * HomeControl.AUDIO_OUT_FIXED and AUDIO_OUT_VARIABLE.
	 */
	private int mAudioOut;

	/**
	 * When true, a click goes to the amplifier mute and the per-zone and all-zone paths are
	 * skipped.
	 */
	private boolean useAmpMute = false;

	private boolean mIsAvailableSetAMPControl = false;

	/**
	 * True while all-zone stereo runs; mute then applies to, and is shown for, every linked zone
	 * and not just mZone.
	 */
	private boolean mIsVolumeSyncRunning = false;

	public MuteView(Context context)
	{
		super(context);
	}

	public MuteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MuteView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mIcon = (ImageView)findViewById(R.id.icon);

		if(mRendererInfo==null) {
			if (mManager != null) {
				mRendererInfo = mManager.getRenderer();
			}
		}
		if (mRendererInfo != null) {
			mRendererInfo.isAmplifierVolumeVisible(mZone);
		}

		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The analytics event is chosen from the current mode before the mute is sent:
				// all-zone sync, A/B speaker volume, or plain mute.
				if (mIsVolumeSyncRunning) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Mute",null, 8);
				}
				else if (FirebaseAnalyticsModel.getSysSpABVolume()) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Mute A/B","Master", 0);
				}
				else {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Mute",null, 0);
				}
				SoundEffect.start(SoundEffect.CLICK);
				// Priority is amplifier mute first, then all-zone mute while sync runs, then
				// single-zone mute.
				if (useAmpMute) {
					LogUtil.d("useAmpMute");

					controlAmpMute(true);
				} else {
					LogUtil.d("!useAmpMute");

					if (mIsVolumeSyncRunning) {
						LogUtil.d("mIsVolumeSyncRunning");
						// Selected is true only when every linked zone is muted, so a click mutes
						// them all unless all are already muted.
						boolean isSelected = v.isSelected();
						controlAllZoneMute(!isSelected);

					} else {
						LogUtil.d("!mIsVolumeSyncRunning");
						if (mVolumeStatus != null) {
							LogUtil.d("mVolumeStatus != null");
							// Toggles from the cached status; if no audio-out result has built
							// mVolumeStatus yet, the click does nothing.
							controlMute(!mVolumeStatus.getMute());
						}
					}
				}
			}
		});
	}

	/**
	 * Does not use volumeDisp; it redraws from the cached mVolumeStatus, or from all zones while
	 * sync runs.
	 */
	public void onVolumeDispChanged(int zone, int volumeDisp)
	{
		super.onVolumeChanged(zone, volumeDisp);
		if (mIsVolumeSyncRunning) {
			refreshAllZoneMuteStatus();
		} else if (zone == mZone) {
			if (mVolumeStatus != null) {
				refreshMuteStatus(mVolumeStatus.getMute());
			}
		}
	}


	public void onPaused()
	{
		if(mHomeControl != null) {
			mHomeControl.unInit();
			// Cleared so that refresh() builds a new HomeControl after the pause.
			mHomeControl = null;
		}
		super.onPaused();
	}
	public void onMuteChanged(int zone, boolean mute)
	{
		super.onMuteChanged(zone, mute);

		// During sync a single zone's change can alter the all-zone result, so every linked zone
		// is checked again.
		if (mIsVolumeSyncRunning) {
			refreshAllZoneMuteStatus();
		} else if (zone == mZone && mVolumeStatus != null) {
			refreshMuteStatus(mute);
		}
	}

	public void onAllZoneStereoStatusChanged(String status) {
		super.onAllZoneStereoStatusChanged(status);

		if(mManager != null) {
			RendererInfo info = mManager.getRenderer();
			if(info != null) {
				if(info.isAvailableSetAllZoneVolume()) {
					int intstatus = 0;
					// A null or empty status counts as 0 (stopped); a string that is not a number
					// makes Integer.valueOf throw NumberFormatException.
					if (status != null && !status.equalsIgnoreCase("")) {
						intstatus = Integer.valueOf(status);
					}
					if(intstatus == ALL_ZONE_STEREO_RUNNING) {
						mIsVolumeSyncRunning = true;
					} else {
						mIsVolumeSyncRunning = false;
					}
				}
			}
		}

		if(mManager != null) {

			// Re-requests the audio-out mode, so visibility and the selected state are rebuilt for
			// the new sync state.
			refresh(mManager);
		}
	}

	/**
	 * Same parsing and flag update as onAllZoneStereoStatusChanged, driven by the stereo value
	 * string.
	 */
	public void onAllZoneStereoValueChanged(String value) {
		super.onAllZoneStereoValueChanged(value);

		if(mManager != null) {
			RendererInfo info = mManager.getRenderer();
			if(info != null) {
				if(info.isAvailableSetAllZoneVolume()) {
					int intStatus = 0;
					if (value != null && !value.equalsIgnoreCase("")) {
						intStatus = Integer.valueOf(value);
					}
					if(intStatus == ALL_ZONE_STEREO_RUNNING) {
						mIsVolumeSyncRunning = true;
					} else {
						mIsVolumeSyncRunning = false;
					}
				}
			}
		}

		if(mManager != null) {

			refresh(mManager);
		}
	}

	public void onAllZoneStereoZonesChanged(String zones) {
		super.onAllZoneStereoZonesChanged(zones);
		refreshAllZoneMuteStatus();
	}

	public void setZone(int zone)
	{
		mZone = zone;

		if (mManager != null) {
			refresh(mManager);
		}
	}

	public void setIsVolumeLayout(boolean isVolumeLayout) {
		mIsVolumeLayout = isVolumeLayout;
	}

	/**
	 * Updates the button and the cached status together, so the next click toggles from the state
	 * just shown.
	 */
	private void refreshMuteStatus(boolean mute)
	{
		setSelected(mute);

		if (mVolumeStatus != null) {
			mVolumeStatus.setMute(mute);
		}
	}

	/**
	 * Shows selected only if no linked zone with a known volume status is unmuted; zones without a
	 * status are ignored. If there is no renderer the selection is left as it is.
	 */
	private void refreshAllZoneMuteStatus() {

		boolean result = true;
		RendererInfo info = null;

		if (mManager != null) {
			info = mManager.getRenderer();
		}
		if (info == null)
			return;

		String stereoZones = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones();

		int stereoStatus = 0;
		if (stereoZones != null && !stereoZones.equalsIgnoreCase("")) {
			// For example "101" gives 101: zone 2 is 101/100 = 1, zone 3 is (101%100)/10 = 0 and
			// zone 4 is (101%100)%10 = 1, so zones 1, 2 and 4 are checked.
			stereoStatus = Integer.valueOf(stereoZones);
		}
		for (int z = 1; z <= info.getZoneCount(); z++)
		{
			// Zone 1 always takes part; zones 2-4 are encoded as the digits of stereoStatus
			int stereoChannel = 0;
			switch(z) {
				case 1:
					stereoChannel = 1;
					break;
				case 2:
					stereoChannel = stereoStatus / 100;
					break;
				case 3:
					stereoChannel = (stereoStatus % 100) / 10;
					break;
				case 4:
					stereoChannel = (stereoStatus % 100) % 10;
					break;
			}

			// Zones above 4 keep stereoChannel 0 and are never checked.
			if (stereoChannel == ALL_ZONE_STEREO_RUNNING) {
				VolumeStatus volumeStatus = HomeStatusHolder.getZoneStatus(z).getVolumeStatus();
				if (volumeStatus != null)
				{
					if(!volumeStatus.getMute()) {
						result = false;
						break;
					}
				}
			}
		}
		setSelected(result);
	}

	private void controlMute(boolean mute)
	{
		// A command is sent only when the wanted state differs from the cached one or nothing is
		// cached; the display is updated at once, without waiting for a mute callback.
		if (mVolumeStatus == null || mVolumeStatus.getMute() != mute)
		{
			if (mHomeControl != null) {
				mHomeControl.setMute(mZone, mute);
				refreshMuteStatus(mute);
			}
		}
	}

	private void controlAllZoneMute(boolean mute) {
		if(mHomeControl != null) {
			mHomeControl.setAllZoneMute(mute);
			// Recomputes the selection from the held zone statuses, not from the requested value.
			refreshAllZoneMuteStatus();
		}
	}

	private void controlAmpMute(boolean isChecked)
	{
		if (mHomeControl != null) {
			if (mIsAvailableSetAMPControl) {
				if (mAmplifierMuteDispNameList != null) {
					// The display-name and command-number lists run in parallel; the index of
					// "Mute" in the first picks the command in the second. If "Mute" is missing or
					// the index is out of range, nothing is sent.
					int nDispTypeId = mAmplifierMuteDispNameList.indexOf(DISP_NAME_MUTE);
					if (mAmplifierMuteCmdNoList != null && nDispTypeId >= 0 && nDispTypeId < mAmplifierMuteCmdNoList.size())
					{
						int cmdNo = mAmplifierMuteCmdNoList.get(nDispTypeId);
						mHomeControl.setAmpControl(PARAM_STRING_MUTE, cmdNo);
					}
				}
			} else {
				// Without the SetAMPControl capability, a plain amplifier mute with the given flag
				// is sent.
				mHomeControl.setAmplifierMute(isChecked);
			}
		}
	}

	public VolumeStatus getVolumeStatus()
	{
		return mVolumeStatus;
	}

	/**
	 * In the volume layout the button shows only when it controls mute and the static area is
	 * closed; in every other case it is INVISIBLE.
	 */
	public void refreshOpenClose() {

		if (mIsControl) {

			if (HomeStatusHolder.isStaticAreaOpen()) {
				setVisibility(View.INVISIBLE);
			} else {
				setVisibility(View.VISIBLE);
			}

			return;
		}
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs after refresh() has set mManager. The first block decides whether clicks go to the
	 * amplifier: always when the amplifier volume is visible for this zone, otherwise only when
	 * audio out is FIXED.
	 */
	private void onAudioOutObtained() {
		RendererInfo renderer = mManager.getRenderer();
		if (renderer == null)
			return;

		int visible =  View.GONE;

		if (renderer != null && renderer.isAmplifierVolumeVisible(mZone)) {
			LogUtil.d("renderer.isAmplifierVolumeVisible(mZone)");
			mAmplifierCommands = renderer.getAmplifierCommands();
			useAmpMute = true;
			if(mAmplifierCommands!=null) {
				mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
			} else {
				mIsAvailableSetAMPControl = false;
			}
		} else if ( renderer != null && renderer.isAvailablAudioOut()) {
			LogUtil.d("renderer.isAvailablAudioOut()");

			if (mAudioOut == HomeControl.AUDIO_OUT_FIXED) {
				mAmplifierCommands = renderer.getAmplifierCommands();
				useAmpMute = true;
				if(mAmplifierCommands!=null) {
					mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
				} else {
					mIsAvailableSetAMPControl = false;
				}
			}
		} else {
			LogUtil.d("hit else");
			if (mAudioOut == HomeControl.AUDIO_OUT_FIXED) {
				LogUtil.d("mHomeControl.getAudioOut() == HomeControl.AUDIO_OUT_FIXED");
				mAmplifierCommands = renderer.getAmplifierCommands();
				useAmpMute = true;
				if(mAmplifierCommands!=null) {
					mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
				} else {
					mIsAvailableSetAMPControl = false;
				}
			} else {
				useAmpMute = false;
			}
		}

		// Command-based amplifier control needs the renderer's mute descriptor; without it the
		// click falls back to the non-amplifier paths.
		if (mIsAvailableSetAMPControl) {
			useAmpMute = true;
			mAmplifierMute = renderer.getAmplifierMute();
			if (mAmplifierMute != null) {
				useAmpMute = true;
				mAmplifierMuteDispNameList = mAmplifierMute.getDispNameStringList();
				mAmplifierMuteCmdNoList = mAmplifierMute.getCmdNoIntegerList();
			} else {
				useAmpMute = false;
				mAmplifierMute = null;
				mAmplifierMuteDispNameList = null;
				mAmplifierMuteCmdNoList = null;
			}
		}

		// Visibility: an amplifier with mute control is INVISIBLE unless both amplifier display
		// settings are on, and always gets the fixed-amp icon. Otherwise a zone that supports mute
		// is VISIBLE with the AVR icon. VARIABLE audio out overrides both, hiding the button and
		// clearing mIsControl.
		if (renderer != null) {
			if (renderer.isAvailableAmplifier()) {
				LogUtil.d("hit renderer.getAmplifierMute().getControl()"+renderer.getAmplifierMute().getControl());
				if (renderer.getAmplifierMute().getControl()) {
					LogUtil.d("1");
					visible = View.INVISIBLE;
					if (SettingControl.getInstance().getOtherSettings(renderer, SettingControl.AMP_CONTROL_DISP) == SettingControl.AMP_CONTROL_DISP_ON) {
						LogUtil.d("2");
						if (SettingControl.getInstance().getOtherSettings(renderer, SettingControl.AMP_VOLUME_CONTROL_DISP) == SettingControl.AMP_VOLUME_DISP_ON) {
							LogUtil.d("3");

							visible = View.VISIBLE;
							if (mIcon != null) {
								LogUtil.d("4");
								mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
							}
						} else {
							LogUtil.d("5");

							if (mIcon != null) {
								LogUtil.d("6");
								mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
							}
						}
					} else {
						LogUtil.d("7");

						if (mIcon != null) {
							LogUtil.d("8");
							mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_FIXED_MUTE_ICON_ID));
						}
					}
					mIsControl = true;
					LogUtil.d("9");
				}
			} else if (renderer.isAvailableMute(mZone)) {
				visible = View.VISIBLE;
				if (mIcon != null) {
					mIcon.setImageDrawable(getContext().getResources().getDrawable(AVR_MINISYSTEM_MUTE_ICON_ID));
				}
				mIsControl = true;
			}

			if (mAudioOut == HomeControl.AUDIO_OUT_VARIABLE) {
				visible = View.INVISIBLE;
				if (mIcon != null) {
					mIcon.setImageDrawable(getContext().getResources().getDrawable(HIFI_VARIABLE_MUTE_ICON_ID));
				}
				mIsControl = false;
			}
		}

		// The volume layout leaves visibility to refreshOpenClose(), which uses only mIsControl
		// and the static area state.
		if (mIsVolumeLayout) {
			refreshOpenClose();
		}
		else {
			if(!SettingControl.isTablet(getContext()))
				setVisibility(visible);
			else {
				// On tablets an invisible button is removed from the layout
				if(View.GONE==visible || View.VISIBLE==visible)
					setVisibility(visible);
				else
					setVisibility(View.GONE);
			}

		}

		// This only turns the sync flag on; it is cleared by the all-zone stereo callbacks.
		if (renderer != null && renderer.isAvailableAllZoneStereo() && renderer.isAvailableSetAllZoneVolume()) {
			ZoneStatus zone1 = HomeStatusHolder.getZoneStatus(1);
			if (zone1 != null) {
				int status = 0;
				String value = zone1.getAllZoneStereoValue();
				if (!value.equalsIgnoreCase("")) {
					status = Integer.valueOf(value);
				}
				if (status == ALL_ZONE_STEREO_RUNNING) {
					mIsVolumeSyncRunning = true;
				}
			}
		}

		ZoneStatus status = HomeStatusHolder.getZoneStatus(mZone);
		if (status != null)
		{

			// Rebuilt from the held zone status on every audio-out result, so later local mute
			// updates start from the latest known state.
			mVolumeStatus = new VolumeStatus(status.getVolumeStatus());

			LogUtil.d("Activity is Home.");

			if (mIsVolumeSyncRunning) {
				refreshAllZoneMuteStatus();
			} else {
				refreshMuteStatus(mVolumeStatus.getMute());
			}
		}
		else
		{

			LogUtil.w("ZoneStatus[" + mZone + "] is null");
		}
	}

	/**
	 * Opens the device list in setup with request code 1000; refresh() uses this when no renderer
	 * is selected.
	 */
	private void dispSetupDeviceList() {
		Home homeAct = HomeStatusHolder.getHome();

		Intent intent = Setup.createIntent(homeAct, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
		homeAct.startActivityForResult(intent, 1000);
	}

	/**
	 * Clears mIsControl until the audio-out answer comes back; reuses an existing HomeControl, and
	 * requestAudioOut() leads to onAudioOutObtained(int).
	 */
	@Override
	public void refresh(DlnaManagerCommon manager)
	{
		super.refresh(manager);

		mManager = manager;

		mIsControl = false;

		if (mManager.getRenderer() == null) {
			dispSetupDeviceList();
		}
		else {
			if(mHomeControl==null)
				mHomeControl = mManager.createHomeControl(this, this);
			mHomeControl.requestAudioOut();
		}
	}

	@Override
	public void onAudioOutObtained(int state) {
		// Must be stored before the layout pass, which compares it against FIXED and VARIABLE.
		mAudioOut = state;
		onAudioOutObtained();
	}

}
