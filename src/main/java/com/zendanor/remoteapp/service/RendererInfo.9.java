package com.zendanor.remoteapp.service;

import android.content.Context;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneOperationInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationValiableOut;
import com.zendanor.remoteapp.service.deviceinfo.StaticDeviceXML;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RendererInfo {

	private String mUdn;

	private String mFriendlyName;

	private String mModelName;

	private String mModelNameDemo;

	private int mInducing;

	private int mApiVersion;

	private String mDescriptionModelName;

	private DeviceInformation mDevInfo;

	private boolean mAutoSetupMenuOffControl;

	private boolean mSlideshowControl;

	private boolean mSlideshowIntervalControl;

	private String mSlideshowIntervalDispName;

	private String mSlideshowIntervalFuncName;

	private List<String> mSlideshowIntervalValueList;

	private boolean mSoundModeControl;

	private boolean mFrontDisplayControl;

	private String mFrontDisplayDispName;

	private boolean mDimmerControl;

	private String mDimmerDispName;

	private List<Integer> mDimmerValueCmdNoList;

	private List<String> mDimmerValueDispNameList;

	private boolean mStatusInfoControl;

	private String mStatusInfoDispName;

	private String mStatusInfoFuncName;

	private boolean mIsAvailableGetInputSignal;

	private boolean mIsAvailableGetActiveSpeaker;

	private boolean mIsAvailableGetVideoInfo;

	private boolean mIsAvailableGetAudioInfo;

	private boolean mIsAvailableGetAudyssyInfo;

	private boolean mIsAvailableGetDiracLiveInfo;

	private DeviceZoneCapability.VolumeCommands mVolumeCommands;

	private DeviceZoneCapability.VolumeRelative mVolumeRelative;

	/**
	 * Until an address is set, isLEGOAVR() always returns false.
	 */
	private String mIpAddress = null;
	private boolean misAvailableVolumeRangeControl = false;

	private boolean mIsConnectingBT = false;

	private boolean mIsDisconnectingBT = false;


	public enum DiscoveryScheme {
		UNKNOWN(-1),
		LEGACY_STACK(0),
		SDK(1),
		BONJOUR(2);

		private int mValue;

		private DiscoveryScheme(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Maps a stored int back to a scheme by comparing getValue(). Any value not listed, for
		 * example 5, gives UNKNOWN.
		 */
		static DiscoveryScheme valueOf(int value) {
			DiscoveryScheme result = UNKNOWN;
			for (DiscoveryScheme scheme : DiscoveryScheme.values()) {
				if (scheme.getValue() == value) {
					result = scheme;
					break;
				}
			}
			return result;
		}
	}

	private boolean mIsBonjour = false;
	private DiscoveryScheme mDiscoveryScheme = DiscoveryScheme.UNKNOWN;

	private String mDeviceInfoXml;

	/**
	 * Loads the device XMLs for the current API version
	 * and initializes from them.
	 * */
	public synchronized void doParseXmls(Context context) throws IOException {

		LogUtil.v(String.format("start parse model=%s delivery=%d apiver=%d",
			  mModelName, mInducing, mApiVersion));

		InputStream is = null;
		// Each parse starts from a fresh DeviceInformation. For an API version matched by no
		// branch, such as 150, it stays empty and initialize() is never called.
		mDevInfo = new DeviceInformation();
		boolean isSortNeed = false;

		// 100: local XMLs
		if (mApiVersion == 100) {
			LogUtil.d("Loading from local XML ...... ");

			// load model specific base xml
			is = StaticDeviceXML.getInstance().getBaseXml(mModelName, context);
			if (is != null) {
				mDevInfo.makeInformation(is, "UTF-8");
				is.close();
			}

			// load model dependent xml if exists
			is = StaticDeviceXML.getInstance().getModelDependXml(mModelName, context);
			if (is != null) {
				mDevInfo.mergeInformation(is, "UTF-8");
				is.close();
				isSortNeed = true;
			}

			// load delivery dependent xml if exists
			is = StaticDeviceXML.getInstance().getDeliveryDependXml(mModelName, getInducing(), context);
			if (is != null) {
				mDevInfo.mergeInformation(is, "UTF-8");
				is.close();
				isSortNeed = true;
			}

			initialize(context);

			// Sorting runs only when a model or delivery XML was merged, and only after
			// initialize() has read the merged data.
			if (isSortNeed == true) {
				// sort shortcut xml for current model
				sortShortcutLists();
			}

		} else if (mApiVersion == 999) {
			// setup Demo RendererInfo from Demo device XML
			LogUtil.d("Loading from demo XML ...... ");
			is = StaticDeviceXML.getInstance().getBaseXml(mModelNameDemo, context);
			if (is != null) {
				mDevInfo.makeInformation(is, "UTF-8");
				is.close();
			}
			initialize(context);

		} else if (mApiVersion >= 200) {
			// setup RendererInfo from Device Information XML
			LogUtil.d("Loading from DeviceInformation XML ...... ");
			// mDeviceInfoXml must be set before parsing with API version 200 or above. UTF-8 is a
			// charset every Java platform must support, so the catch is not expected to run. If it
			// did, the method returns with empty device info and no function map.
			try {
				is = new ByteArrayInputStream(mDeviceInfoXml.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			mDevInfo.makeInformation(is, "UTF-8");
			is.close();
			initialize(context);
		} else {
			return;
		}

		// This check repeats the three loading branches; every other API version has already
		// returned, so the function map is built only after device info was loaded and
		// initialized.
		if (mApiVersion == 100 || mApiVersion == 999 || mApiVersion >= 200) {
			// build the function map for the current device
			CommandExchange.makeCurrentDeviceFuncMap(this);
		}
	}

	public boolean isDemoRenderer() {
		return mApiVersion == 999;
	}


	/**
	 * Returns Slideshow availability.
	 *
	 * @return true if the Slideshow availability, false otherwise
	 */
	public boolean isAvailableSlideshow() {
		return mSlideshowControl;
	}

	/**
	 * Returns SoundMode availability.
	 *
	 * @return true if the SoundMode availability, false otherwise
	 */
	public boolean isAvailableSoundMode() {
		return mSoundModeControl;
	}

	public boolean isAvailableShortcutDirect() {
		return false;
	}

	public boolean isAvailableAutoSetupMenuOff() {
		return mAutoSetupMenuOffControl;
	}


	public boolean isAvailableSlideshowInterval() {
		return mSlideshowIntervalControl;
	}

	public String getSlideshowIntervalDispName() {
		return mSlideshowIntervalDispName;
	}

	public String getSlideshowIntervalFuncName() {
		return mSlideshowIntervalFuncName;
	}

	public List<String> getSlideshowIntervalValueList() {
		LogUtil.d("mSlideshowIntervalValueList = " + mSlideshowIntervalValueList);
		return mSlideshowIntervalValueList;
	}

	/**
	 * Returns FrontDisplay availability.
	 *
	 * @return true if the FrontDisplay availability, false otherwise
	 */
	public boolean isAvailableFrontDisplay() {
		return mFrontDisplayControl;
	}

	public String getFrontDisplayDispName() {
		return mFrontDisplayDispName;
	}

	/**
	 * Returns Dimmer availability.
	 *
	 * @return true if the Dimmer availability, false otherwise
	 */

	public boolean isAvailableDimmer() {
		return mDimmerControl;
	}

	/**
	 * Returns Dimmer display name.
	 *
	 * @return the Dimmer display name
	 */
	public String getDimmerDispName() {
		return mDimmerDispName;
	}

	/**
	 * Returns Dimmer display name list.
	 *
	 * @return the Dimmer display name list
	 */
	public List<String> getDimmerDispNameList() {
		return mDimmerValueDispNameList;
	}

	/**
	 * Returns Dimmer command number list.
	 *
	 * @return the Dimmer command number list
	 */
	public List<Integer> getDimmerCmdNoList() {
		return mDimmerValueCmdNoList;
	}

	/**
	 * Returns StatusInfo availability.
	 *
	 * @return true if the StatusInfo availability, false otherwise
	 */
	public boolean isAvailableStatusInfo() {
		return mStatusInfoControl;
	}

	/**
	 * Returns StatusInfo function name.
	 *
	 * @return the StatusInfo function name
	 */
	public String getStatusInfoFuncName() {
		return mStatusInfoFuncName;
	}

	/**
	 * Returns StatusInfo display name.
	 *
	 * @return the StatusInfo display name
	 */
	public String getStatusInfoDispName() {
		return mStatusInfoDispName;
	}

	public boolean isAvailableGetInputSignal() {
		return mIsAvailableGetInputSignal;
	}

	public boolean isAvailableGetActiveSpeaker() {
		return mIsAvailableGetActiveSpeaker;
	}

	public boolean isAvailableGetVideoInfo() {
		return mIsAvailableGetVideoInfo;
	}

	public boolean isAvailableGetAudioInfo() {
		return mIsAvailableGetAudioInfo;
	}

	public boolean isAvailableGetAudyssyInfo() {
		return mIsAvailableGetAudyssyInfo;
	}

	public boolean isAvailableGetDiracLiveInfo() {
		return mIsAvailableGetDiracLiveInfo;
	}

	public boolean isAvailableDialogLevel() {
		// A missing dialog-level setup entry means the feature is unavailable.
		DeviceCapability.DeviceSetupInfo.SetupDialogLevel dev = getDeviceCapabilitySetupDialogLevel();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	public boolean isAvailableSubwooferLevel() {
		DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel dev = getDeviceCapabilitySetupSubwooferLevel();
		if (dev != null) {
			dev.isControl();
		}
		return true;
	}

	private boolean mIsAvailableEnhancer;


	/**
	 * Returns DialogEnhancer availability.
	 *
	 * @return true if the DialogEnhancer availability, false otherwise
	 */
	public boolean isAvailableDialogEnhancer() {
		return mIsAvailableEnhancer;
	}

	/**
	 * Sets DialogEnhancer availability.
	 */
	public void setAvailableDialogEnhancer(boolean availableOrNot) {
		mIsAvailableEnhancer = availableOrNot;
	}

	/**
	 * A missing audio-delay setup entry means the feature is unavailable.
	 */
	public boolean isAvailableAudioDelay() {
		DeviceCapability.DeviceSetupInfo.SetupAudioDelay dev = getDeviceCapabilitySetupAudioDelay();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	public boolean isAvailableRestorer() {
		DeviceCapability.DeviceSetupInfo.SetupRestorer dev = getDeviceCapabilitySetupRestorer();
		if (dev != null) {
			return dev.isControl();
		}
		return false;
	}

	/**
	 * A missing Zone2 setup entry means the feature is unavailable.
	 */
	public boolean isAvailableZone2Setup() {
		DeviceCapability.DeviceSetupInfo.SetupZone2Setup devZone2 = getDeviceCapabilitySetupZone2Setup();
		if (devZone2 != null) {
			return devZone2.isControl();
		}
		return false;
	}

	/**
	 * A missing Zone3 setup entry means the feature is unavailable.
	 */
	public boolean isAvailableZone3Setup() {
		DeviceCapability.DeviceSetupInfo.SetupZone3Setup devZone3 = getDeviceCapabilitySetupZone3Setup();
		if (devZone3 != null) {
			return devZone3.isControl();
		}
		return false;
	}

	/**
	 * Returns VolumeControl availability. This is Limit Volume control availability, not Limit Volume variable out availability
	 *
	 * @return true if the VolumeControl availability, false otherwise
	 */
	public boolean isAvailableVolumeLimit() {
		//mainzone
		DeviceZoneCapability zoneInfo = mDevInfo.getDeviceZoneCapability(0);
		if (zoneInfo == null) {
			return false;
		}
		// This overwrites the flag also written by isAvailableVariableVolumeLimit.
		misAvailableVolumeRangeControl = zoneInfo.isAvailableVolumeRangeControl();
		return misAvailableVolumeRangeControl;
	}

	/**
	 * Returns Limit Volume variable out availability
	 *
	 * @return true if the VolumeControl availability, false otherwise
	 */
	public boolean isAvailableVariableVolumeLimit() {

		// Clearing first means any early return leaves the shared flag false.
		// isAvailableVolumeLimit writes the same field, so it holds the result of whichever call
		// ran last.
		misAvailableVolumeRangeControl = false;

		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return false;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return false;
		}

		OperationValiableOut vo = (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
		if (vo != null) {
			// The flag comes from the variable-out range's own control setting, not from the
			// variable-out operation's isControl().
			misAvailableVolumeRangeControl = vo.getVariableOutRange().getControl();
		}

		return misAvailableVolumeRangeControl;
	}


	/**
	 * The CD operation is looked up by its element tag in the main zone. A missing zone or missing
	 * tag means no control.
	 */
	public boolean isAvailableCDPlayControl() {
		DeviceZoneCapability deviceZoneCapability = getDeviceInformation().getDeviceZoneCapability(0);
		if (deviceZoneCapability != null) {
			final String tag = ElementTag.ExtCdOperation.toString();
			OperationExtCd operation = (OperationExtCd) deviceZoneCapability.getOperation().getOperationByTag(tag);
			if (operation != null) {
				return operation.isControl();
			}
		}
		return false;
	}

	/**
	 * Returns AudioOut availability.
	 *
	 * @return true if the AudioOut availability, false otherwise
	 */
	public boolean isAvailablAudioOut() {
		// The main zone needs both an operation block and a variable-out entry. Without either,
		// audio out is reported unavailable.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return false;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return false;
		}

		OperationValiableOut vo = (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
		if (vo != null) {
			return vo.isControl();
		}

		return false;
	}

	/**
	 * Returns VariableOut object.
	 *
	 * @return the VariableOut object
	 */
	public OperationValiableOut getDeviceCapabilityOperationVariableOut() {
		// Returns null when the main zone, its operation block or its variable-out entry is
		// absent, so callers must check for null.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		if (deviceZoneCapability == null) {
			return null;
		}

		DeviceZoneOperationInfo op = deviceZoneCapability.getOperation();
		if (op == null) {
			return null;
		}

		OperationValiableOut vo = (OperationValiableOut)op.getVariableOutOperation(ElementTag.VariableOut.toString());
		return vo;
	}

	/**
	 * Returns whether the NetUsb shortcut with the given function name can be added to favorites.
	 */
	public boolean isAddtoFavorite(RendererInfo renderer, String functionName) {
	    ShortcutInfo shortcutInfo = renderer.getShortcutByFunctionName(
	    		1,
	    		4,
	    		functionName);
	    if (shortcutInfo != null) {
	    	if (shortcutInfo instanceof NetUsbInfo) {
		    	NetUsbInfo netUsbInfo = (NetUsbInfo) shortcutInfo;
		    	return netUsbInfo.isAddToFavorite();
	    	}
	    }
		return false;
	}

	public DeviceZoneCapability.VolumeRelative getVolumeRelative() {
		return mVolumeRelative;
	}

	public DeviceZoneCapability.VolumeCommands getVolumeCommands() {
		return mVolumeCommands;
	}

	/**
	 * The port is looked up natively by this renderer's UDN.
	 */
	public int getWebAPIPort() {
		return JNI_getWebAPIPort(mUdn);
	}

	public boolean isLEGOAVR() {
		// Without an IP address there is nothing to query, so the answer is false.
		if (mIpAddress == null) {
			return false;
		}
		/* AVR app: decide by the device description model name */
		if (RemoteApp.isAVRApp() && mDescriptionModelName != null) {
			return !isLegacyAVR();
		}
		boolean result = false;
		// The native lookup runs on its own thread so the caller waits at most 4 seconds. A
		// timeout, interruption or failure in the call all leave the result false.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<Boolean> future = executor.submit(() -> JNI_isLEGOAVRByIPAddress(mIpAddress));
			result = future.get(4, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			LogUtil.e("Error: Exception in the method: " + e.getCause());
		} catch (InterruptedException e) {
			LogUtil.e("Error: Process was interrupted.");
		} catch (TimeoutException e) {
			LogUtil.e("Error: Timeout. " + mFriendlyName);
		} finally {
			// shutdown() stops new tasks but does not cancel one that is still running, so a slow
			// native call may finish after this method has returned.
			executor.shutdown();
		}
		return result;
	}

	public void setConnectingBT(boolean isConnecting) {
		mIsConnectingBT = isConnecting;
	}

	public boolean isConnectingBT() {
		return mIsConnectingBT;
	}

	public void setDisconnectingBT(boolean isDisconnecting) {
		mIsDisconnectingBT = isDisconnecting;
	}

	public boolean isDisconnectingBT() {
		return mIsDisconnectingBT;
	}

	/**
	 * Returns true only when an "Audio" top menu item has a non-null sub-list that holds no
	 * "AudioDelay" function. The first such Audio item decides. An Audio item whose sub-list is
	 * null is skipped and the search goes on.
	 */
	public boolean isAudioDelaySupportedUnderOptionMenu() {
		// Outside the AVR app this is always false, whatever the device menu holds.
		if(!RemoteApp.isAVRApp()) return false;

		final String FUNCNAME_ND_AUDIO_DELAY = "AudioDelay";
		DeviceCapability.DeviceMenu deviceMenu = getDeviceCapabilityDeviceMenu();

		if (deviceMenu != null) {
			List<DeviceCapability.DeviceMenuListItem> topMenuItemList = deviceMenu.getMenuItemList();
			if (topMenuItemList != null) {
				for (DeviceCapability.DeviceMenuListItem topItem : topMenuItemList) {
					if (topItem == null) {
						continue;
					}
					if (!DMUtil.isEqualString("Audio",topItem.getMenuName())) {
						continue;
					}
					List<DeviceCapability.DeviceMenuListItem> audioMenuItemList = topItem.getNextMenuItemList();
					if (audioMenuItemList != null) {
						for (DeviceCapability.DeviceMenuListItem item : audioMenuItemList) {
							if (item == null) {
								continue;
							}
							String funcName = item.getFuncName();
							LogUtil.d("funcName : " + funcName);
							if(funcName != null &&
									funcName.equals(FUNCNAME_ND_AUDIO_DELAY)) {
									// AudioDelay is already in the Audio menu, so it is not
									// offered through the option menu.
									return false;
							}
						}
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean isBonjour() {
		return mIsBonjour;
	}

	public DiscoveryScheme getDiscoveryScheme() {
		return mDiscoveryScheme;
	}

	/**
	 *	JNI methods
	 *  */
	private native int JNI_getWebAPIPort(String udn);

	private native boolean JNI_isLEGOAVR(String udn);
	
	private native boolean JNI_isLEGOAVRByIPAddress(String ip);
	
	/**
	 * Handle model name between NR & LEGO AVR / Legacy AVR & LEGO AVR
	 * @return true for Legacy AVR, false for LEGO AVR
	 */
	private boolean isLegacyAVR() {
		// Matching uses contains(), so any description model name that holds one of these strings
		// counts as legacy. The caller guarantees mDescriptionModelName is not null.
		return mDescriptionModelName.contains("NR1607") ||
				mDescriptionModelName.contains("SR5011") ||
				mDescriptionModelName.contains("SR6011") ||
				mDescriptionModelName.contains("NR1506") ||
				mDescriptionModelName.contains("NR1606") ||
				mDescriptionModelName.contains("SR5010") ||
				mDescriptionModelName.contains("SR6010") ||
				mDescriptionModelName.contains("SR7010") ||
				mDescriptionModelName.contains("AV7702") ||
				mDescriptionModelName.contains("AV8802") ||
				mDescriptionModelName.contains("AVR-S920W") ||
				mDescriptionModelName.contains("AVR-S720W") ||
				mDescriptionModelName.contains("AVR-S710W") ||
				mDescriptionModelName.contains("AVR-S910W") ||
				mDescriptionModelName.contains("AVR-X3300W") ||
				mDescriptionModelName.contains("AVR-X2300W") ||
				mDescriptionModelName.contains("AVR-X1300W") ||
				mDescriptionModelName.contains("AVR-X6200W") ||
				mDescriptionModelName.contains("AVR-X4200W") ||
				mDescriptionModelName.contains("AVR-X3200W") ||
				mDescriptionModelName.contains("AVR-X2200W") ||
				mDescriptionModelName.contains("AVR-X1200W") ||
				mDescriptionModelName.contains("AVR-X7200W") ||
				mDescriptionModelName.contains("AVR-X7200WA");
	}
}
