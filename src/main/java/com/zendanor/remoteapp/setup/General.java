/*
 * Builds the General setup list for the connected renderer and keeps its rows in sync with the
 * device. initialize first collects the entries under the device menu named "General". It then
 * reads the device capabilities into mEnabledGet* flags, rewrites each entry by function name and
 * may append two locally defined entries. updateGeneralItemsListFromGetCmd then creates the
 * controls those flags call for and fills each item's detail text and gray-out from synchronous
 * queries, after which one row is inflated per item. Control listeners later update items and call
 * updateListViews, clicks open the view mapped from the item's function name, and onPaused
 * releases every control so the next initialize creates them again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.SlideshowIntervalControl;
import com.zendanor.remoteapp.service.SlideshowIntervalListener;
import com.zendanor.remoteapp.service.deviceinfo.AutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.deviceinfo.FrontDisplay;
import com.zendanor.remoteapp.service.deviceinfo.OperationValiableOut;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.deviceinfo.SlideshowInterval;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A setup pane in which the mGeneralItems list drives both the rows inside mContents and
 * navigation; mItemViewMap ties each item to the row built for it.
 */
public class General extends Setup.SetupViewBase {

	/**
	 * These display names also serve as keys in sGeneralDispNameLocalizeMap, so getLocalizedString
	 * turns them into string resources; the Off/On/Fixed/Variable values used as detail text are
	 * localized the same way.
	 */
	private static final String DISPNAME_GENERAL = "General";
	private static final String DISPNAME_ECO = "ECO";
	private static final String DISPNAME_ZONE2SETUP = "Zone2 Setup";
	private static final String DISPNAME_ZONE3SETUP = "Zone3 Setup";
	private static final String DISPNAME_ZONERENAME = "Zone Rename";
	private static final String DISPNAME_AUTOSTANDBY = "Auto Standby";
	private static final String DISPNAME_SLIDESHOW_INTERVAL = "Slideshow Interval";
	private static final String DISPNAME_SLIDESHOW_INTERVAL_OFF = "Off";
	private static final String DISPNAME_SLIDESHOW_TIME = "Slideshow Time";

	private static final String DISPNAME_OTHERS = "Others";

	/**
	 * Function names for the items this class appends itself rather than reading from the device
	 * menu; both are keys in sGeneralSetupViewsMap so their rows can navigate.
	 */
	private static final String FUNCNAME_SLIDESHOW_INTERVAL = "SlideshowInterval";
	private static final String FUNCNAME_OTHERS = "Others";

	private static final String DISPNAME_AUTOSTANDBY_OFF = "Off";
	private static final String DISPNAME_AUTOSTANDBY_ON = "On";
	private static final String DISPNAME_VOLUMELIMIT = "Volume Limit";
	private static final String DISPNAME_AUDIOOUT = "Audio Out";
	private static final String DISPNAME_AUDIOOUT_FIXED = "Fixed";
	private static final String DISPNAME_AUDIOOUT_VARIABLE = "Variable";

	/**
	 * Capability objects cached by getDataFromDeviceInfo; later steps read display names, value
	 * tables and lock lists from them.
	 */
	private BluetoothTransmitter mBluetoothTransmitter;
	private AutoStandby mDevInfoAutoStandby;
	private Dimmer mDevInfoDimmer;
	private FirmwareUpdate mDevInfoFirmwareUpdate;

	private SetupLock mDevInfoSetupLock;
	private SlideshowInterval mDevInfoSlideshowInterval;
	private DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby mDevInfoSystemAutoStandby;

	/**
	 * Display name of the device menu entry named "General"; it stays null when the menu has no
	 * such entry, and getTitle then falls back to the default title.
	 */
	private String mDispName;


	/**
	 * Each mEnabledGet flag becomes true only when its capability exists, is controllable and
	 * reports the matching get command; assignments happen only inside those checks, so a flag set
	 * true keeps its value on later initialize calls.
	 */
	private boolean mEnabledGetAudioOut;

	private boolean mEnabledGetAutoStandby;

	private boolean mEnabledGetBluetoothTransmitterInfo;

	private boolean mEnabledGetDimmer;

	private boolean mEnabledGetSetupLock;

	private boolean mEnabledGetSlideshowInterval;

	private boolean mEnabledGetVolumeLimit;

	private boolean mEnabledSysGetAutoStandby;

	/**
	 * Zone 2 and zone 3 flags: either one of a zone's pair being true enables that zone's item and
	 * causes the home control to be created.
	 */
	private boolean mEnabledZone2GetBassTreble;
	private boolean mEnabledZone2GetLRchLevel;
	private boolean mEnabledZone3GetBassTreble;
	private boolean mEnabledZone3GetLRchLevel;

	/**
	 * Container that receives one row per item; when it is missing, createListViews builds
	 * nothing.
	 */
	private ViewGroup mContents;

	/**
	 * Controls are created lazily in initialize and updateGeneralItemsListFromGetCmd, each only
	 * once while non-null, and are released and nulled in onPaused.
	 */
	private EcoModeControl mEcoModeControl;
	private SetupLockControl mSetupLockControl;
	private GeneralControl mGeneralControl;
	private HomeControl mHomeControl;
	private SlideshowIntervalControl mSlideshowIntevalControl;
	private SetupControl mSetupControl;
	private BluetoothTransmitterControl mBluetoothTransmitterControl;

	/**
	 * Maps each item to the row built for it by createListViews; updateListViews, the click
	 * handler and showRightPainFirstTime read from it.
	 */
	private HashMap<SetupGeneralItem, SetupItemView> mItemViewMap = new HashMap<SetupGeneralItem, SetupItemView>();
	/**
	 * Order of this list is the order of the rows on screen; getFirstSetupViews uses its first
	 * entry.
	 */
	private List<SetupGeneralItem> mGeneralItems = new ArrayList<SetupGeneralItem>();

	/**
	 * Monitor held by the update methods while they edit detail text and gray-out on the items.
	 */
	private final Object mLook = new Object();

	/**
	 * Zone names fetched once, on the first eco auto standby query, and indexed by
	 * getAutoStandbyValueText with a 1-based zone index.
	 */
	private String[] mZoneNameList = null;

	/**
	 * Lock state read by the last get pass; the lock listeners compare incoming status against it,
	 * and the click handler uses it to block rows.
	 */
	private boolean mIsSetupLock;

	/**
	 * Handler bound to the thread that constructs this view; updateListItemView posts every row
	 * write through it.
	 */
	Handler mHandler = new Handler();

	private static final Map<String, Integer> sGeneralDispNameLocalizeMap = new HashMap<String, Integer>();
	private static final Map<String, Setup.SetupViews> sGeneralSetupViewsMap;

	/**
	 * Only an obtained status updates the slideshow item; plain notifications are logged and
	 * ignored.
	 */
	private SlideshowIntervalListener onSlideshowIntervalListener = new SlideshowIntervalListener() {
		@Override
		public void onNotify(int mode, int interval) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyStatusObtained(SlideshowIntervalStatus status) {
			LogUtil.IN();
			updateGeneralItemsFromSlideshowIntervalStatus(status);
			updateListViews();
		}
	};

	/**
	 * Each user-change callback rewrites the matching item and then refreshes all rows; the
	 * slideshow interval change is only logged.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener() {
		@Override
		public void onVolumeLimitUserChanged(String status[]) {
			LogUtil.IN();
			updateGeneralItemsFromVolumeLimit(status);
			updateListViews();
		}

		@Override
		public void onVariableOutLimitUserChanged(int status) {
			LogUtil.IN();
			updateGeneralItemsFromVariableOutLimit(status);
			updateListViews();
		}

		@Override
		public void onAudioOutUserChanged(int status) {
			LogUtil.IN();
			updateGeneralItemsFromAudioOutStatus(status);
			updateListViews();
		}

		@Override
		public void onAutoStadbyUserChanged(int type, int valueEnableOrTime) {
			LogUtil.d("type = " + type + ", valueEnableOrTime = " + valueEnableOrTime);
			updateGeneralItemsFromAutoStandbyStatus(type, valueEnableOrTime);
			updateListViews();
		}

		@Override
		public void onDimmerUserChanged(int status) {
			LogUtil.d("value = " + status);
			updateGeneralItemsFromDimmerStatus(status);
			updateListViews();
		}

		@Override
		public void onSlidewshowIntevalUserChanged(int status) {
			LogUtil.d("value = " + status);
		}
	};

	/**
	 * Both callbacks act only when the reported lock state differs from mIsSetupLock; they then
	 * rerun the whole get pass, which clears gray-out, rereads every value and stores the new lock
	 * state, and then refresh the rows.
	 */
	private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
		@Override
		public void onNotify(SetupLockStatus status) {
			LogUtil.IN();
			if (mIsSetupLock != SetupLockStatus.isSetupLock(status)) {
				updateGeneralItemsListFromGetCmd();
				updateListViews();
			}
		}

		@Override
		public void onNotifyStatusObtained(SetupLockStatus status) {
			LogUtil.IN();
			if (mIsSetupLock != SetupLockStatus.isSetupLock(status)) {
				updateGeneralItemsListFromGetCmd();
				updateListViews();
			}
		}
	};

	/**
	 * Both status callbacks pass the eco auto standby part to the per-zone text update; a mode
	 * change alone changes nothing.
	 */
	private EcoModeListener mEcoModeListener = new EcoModeListener() {
		@Override
		public void onNotify(EcoStatus status) {
			LogUtil.IN();
			EcoAutoStandby ecoAutoStandby = status.getEcoAutoStandby();
			updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAutoStandby);
			updateListViews();
		}

		@Override
		public void onNotifyModeChanged(int mode) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyStatusObtained(EcoStatus status) {
			LogUtil.IN();
			EcoAutoStandby ecoAutoStandby = status.getEcoAutoStandby();
			updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAutoStandby);
			updateListViews();
		}
	};


    /**
     * Empty listener handed to createSetupControl, which here is used only for monitoring.
     */
    private SetupListener mOnSetupListener = new SetupListener() {};

	/**
	 * Callbacks are empty, so the BTTX item changes only during a get pass.
	 */
	private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {
		@Override
		public void onNotify(BluetoothStatus status) {
		}

		@Override
		public void onNotifyStatusObtained(BluetoothStatus status) {
		}
	};

	static {
		// Resource ids for the display and detail strings this class produces or expects from the
		// device; getTitle and getLocalizedString look them up here.
		sGeneralDispNameLocalizeMap.put(DISPNAME_GENERAL, R.string.wd_setup_general_display);
		sGeneralDispNameLocalizeMap.put(DISPNAME_ECO, R.string.wd_eco);
		sGeneralDispNameLocalizeMap.put(DISPNAME_ZONE2SETUP, R.string.wd_zone2_setup);
		sGeneralDispNameLocalizeMap.put(DISPNAME_ZONE3SETUP, R.string.wd_zone3_setup);
		sGeneralDispNameLocalizeMap.put(DISPNAME_ZONERENAME, R.string.wd_setupmenu_zonerename);
		sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL, R.string.wd_slideshow_interval_cr);
		sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_TIME, R.string.wd_slideshow_time);
		sGeneralDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL_OFF, R.string.wd_off);
		sGeneralDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);

		sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY, R.string.autostandby_tag_key);
		sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY_OFF, R.string.wd_off);
		sGeneralDispNameLocalizeMap.put(DISPNAME_AUTOSTANDBY_ON, R.string.wd_on);
		sGeneralDispNameLocalizeMap.put(DISPNAME_VOLUMELIMIT, R.string.wd_volume_limit);
		sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT, R.string.wd_audio_out);
		sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT_FIXED, R.string.wd_audio_out_fixed);
		sGeneralDispNameLocalizeMap.put(DISPNAME_AUDIOOUT_VARIABLE, R.string.wd_audio_out_variable);

		// Function name to next view; an item whose function name is not a key, such as one left
		// as "FrontDisplay", plays the click sound but opens nothing. Every value is distinct, so
		// showRightPainFirstTime's reverse lookup finds at most one name.
		sGeneralSetupViewsMap = new HashMap<String, Setup.SetupViews>();
		sGeneralSetupViewsMap.put("ECO", Setup.SetupViews.VIEW_ECO);
		sGeneralSetupViewsMap.put("BTTX", Setup.SetupViews.VIEW_BLUETOOTH_HEADPHONES);
		sGeneralSetupViewsMap.put("Zone2Setup", Setup.SetupViews.VIEW_ZONE2);
		sGeneralSetupViewsMap.put("Zone3Setup", Setup.SetupViews.VIEW_ZONE3);
		sGeneralSetupViewsMap.put("ZoneRename", Setup.SetupViews.VIEW_ZONE_RENAME);
		sGeneralSetupViewsMap.put("Dimmer", Setup.SetupViews.VIEW_DIMMER);
		sGeneralSetupViewsMap.put("QuickSelectName", Setup.SetupViews.VIEW_QUICK_SELECT_RENAME);
		sGeneralSetupViewsMap.put("FirmwareUpdate", Setup.SetupViews.VIEW_FIRMWARE_UPDATE);
		sGeneralSetupViewsMap.put("SetupLock", Setup.SetupViews.VIEW_SETUP_LOCK);
		sGeneralSetupViewsMap.put("AutoStandby", Setup.SetupViews.VIEW_AUTOSTANDBY);
		sGeneralSetupViewsMap.put("VolumeLimit", Setup.SetupViews.VIEW_VOLUMELIMIT);
		sGeneralSetupViewsMap.put("AudioOut", Setup.SetupViews.VIEW_AUDIOOUT);

		sGeneralSetupViewsMap.put(FUNCNAME_SLIDESHOW_INTERVAL, Setup.SetupViews.VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS);
		sGeneralSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
	}

	public General(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Uses the default General title unless mDispName has a resource mapping; for example a device
	 * name of "ECO" would give wd_eco, while an unknown or null name keeps
	 * wd_setup_general_display.
	 */
	@Override
	public int getTitle() {
		int id =  R.string.wd_setup_general_display;
		if( sGeneralDispNameLocalizeMap.containsKey(mDispName)){
			id = sGeneralDispNameLocalizeMap.get(mDispName);
		}
		return id;
	}

    /**
     * Returns the localized form of mDispName, or the raw name when no map has it.
     */
    @Override
    public CharSequence getTitleVariable() {
        return getLocalizedString(mDispName);
    }

	/**
	 * Setup monitoring is stopped before that control is uninitialized; every control is nulled so
	 * the null checks in initialize and the get pass create fresh ones next time.
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mSetupControl != null){
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}

		if (mGeneralControl != null){
			mGeneralControl.unInit();
			mGeneralControl = null;
		}

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		if (mSlideshowIntevalControl != null) {
			mSlideshowIntevalControl.unInit();
			mSlideshowIntevalControl = null;
		}

		if (mSetupLockControl != null) {
			mSetupLockControl.unInit();
			mSetupLockControl = null;
		}

		if (mEcoModeControl != null) {
			mEcoModeControl.unInit();
			mEcoModeControl = null;
		}

		if (mBluetoothTransmitterControl != null) {
			mBluetoothTransmitterControl.unInit();
			mBluetoothTransmitterControl = null;
		}

		super.onPaused();
	}

	/**
	 * Steps must run in this order: capability flags must be read before items are rewritten and
	 * before controls are chosen, the items must carry their final function names before values
	 * are queried, and rows are built last so each layout and text reflects the fetched values.
	 */
	@Override
	public void initialize(Object objData) {
		LogUtil.IN();

		mContents = (ViewGroup) findViewById(R.id.contents_veiw);

		DlnaManagerCommon dlnaMgrCom = mDlnaManagerCommon.get();
		// Without a manager neither the setup nor the general control is created, and the general
		// listener never fires.
		if (dlnaMgrCom != null){
			if (mSetupControl == null){
				mSetupControl = dlnaMgrCom.createSetupControl(mOnSetupListener,true);
			}

			if (mSetupControl != null) {
				mSetupControl.startMonitoring();
			}

			if (mGeneralControl == null){
				mGeneralControl = dlnaMgrCom.createGeneralControl(mOnGeneralListener,false);
			}
		}

		// Clearing first keeps a repeated initialize from duplicating rows.
		mGeneralItems.clear();
		createGeneralItemsFromDevInfoMenuInfo();
		getDataFromDeviceInfo();
		updateGeneralItemsListFromDevInfo();

		// Product category 1 gets the slideshow interval and others items.
		RendererInfo rendererInfo = getRendererInfo();
		// The slideshow and Others entries are appended after the device-menu items, so they
		// always appear at the end of the list.
		if ((rendererInfo != null) &&
			(rendererInfo.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR)) {
			addSlideshowIntervalItem();
			addOthersItem();
		}

		// Must run after the items list is complete, since it queries values by each item's
		// function name and applies lock gray-out to every item.
		updateGeneralItemsListFromGetCmd();
		createListViews();
	}

	/**
	 * Scans the top-level device menu for entries named "General"; when several match, the last
	 * one sets mDispName and all their children are appended. Directory children take the menu
	 * name as function name, their own display name and a false status flag. Plain items take only
	 * the function name, with the display name left empty for updateGeneralItemsListFromDevInfo to
	 * fill. Children of any other type keep an empty function name.
	 */
	public void createGeneralItemsFromDevInfoMenuInfo() {

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			DeviceCapability.DeviceMenu deviceMenu =
					rendererInfo.getDeviceCapabilityDeviceMenu();
			if (deviceMenu != null) {
				List<DeviceCapability.DeviceMenuListItem> deviceMenuListItem =
						deviceMenu.getMenuItemList();
				if (deviceMenuListItem != null) {
					String menuName = null;
					String dispName = null;
					List<DeviceCapability.DeviceMenuListItem> tmpList;

					for (DeviceCapability.DeviceMenuListItem item : deviceMenuListItem) {
						if (item != null) {
							menuName = item.getMenuName();

							dispName = item.getDispName();
							if (DMUtil.isEqualString(DISPNAME_GENERAL, menuName)) {
								mDispName = dispName;
								tmpList = item.getNextMenuItemList();
								if (tmpList != null) {
									int itemType;

									// A single directory child is unwrapped one level; for example
									// General -> [directory X -> [A, B]] yields items A and B, not
									// X.
									if (tmpList.size() == 1) {
										DeviceCapability.DeviceMenuListItem innerItem = tmpList.get(0);
										itemType = innerItem.getItemType();
										if (itemType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
											tmpList = innerItem.getNextMenuItemList();
										}
									}
									for (DeviceCapability.DeviceMenuListItem tmp : tmpList) {
										if (tmp == null) {
											continue;
										}

										// Starts with empty names and grayed out, because the item
										// class defaults gray-out to true.
										SetupGeneralItem generalItem =
											new SetupGeneralItem("", "", false);
										itemType = tmp.getItemType();
										if (itemType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
											generalItem.setFuncName(tmp.getMenuName());
											generalItem.setDispName(tmp.getDispName());
											generalItem.setIsGetStatus(false);
										} else if (itemType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_ITEM) {
											generalItem.setFuncName(tmp.getFuncName());
										}

										mGeneralItems.add(generalItem);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each block sets its flag only for a capability that is present and controllable; otherwise
	 * the flag keeps its current value, which is false on a fresh instance.
	 */
	private void getDataFromDeviceInfo(){
		if (getRendererInfo() != null){
			mDevInfoAutoStandby = getRendererInfo().getDeviceCapabilitySetupAutoStandby();
			if (mDevInfoAutoStandby != null && mDevInfoAutoStandby.isControl()) {
				mEnabledGetAutoStandby = mDevInfoAutoStandby.isAvailableGetAutoStandby();
			}

			DeviceCapability.DeviceSetupInfo.SetupZone2Setup zone2info = getRendererInfo().getDeviceCapabilitySetupZone2Setup();
			if( zone2info != null && zone2info.isControl()){
				mEnabledZone2GetBassTreble = zone2info.isEnableGetBassTreble();
				mEnabledZone2GetLRchLevel = zone2info.isEnableGetLRchLevel();
			}

			DeviceCapability.DeviceSetupInfo.SetupZone3Setup zone3info = getRendererInfo().getDeviceCapabilitySetupZone3Setup();
			if( zone3info != null && zone3info.isControl()){
				mEnabledZone3GetBassTreble = zone3info.isEnableGetBassTreble();
				mEnabledZone3GetLRchLevel = zone3info.isEnableGetLRchLevel();
			}

			FrontDisplay frontDisplay = getRendererInfo().getDeviceCapabilitySetupInfo()
					.getFrontDisplay();
			// The dimmer flag is considered only when both the front display and the dimmer itself
			// are controllable.
			if(frontDisplay != null && frontDisplay.isControl()) {
				mDevInfoDimmer = frontDisplay.getDimmer();

				if(mDevInfoDimmer != null && mDevInfoDimmer.isControl()) {
					mEnabledGetDimmer = mDevInfoDimmer.isAvailableGetDimmer();
				}
			}

			// Firmware and Bluetooth transmitter capabilities are stored even when not
			// controllable, because the item rewrite reads their display names.
			mDevInfoFirmwareUpdate = getRendererInfo().getDeviceCapabilitySetupFirmwareUpdate();

			mBluetoothTransmitter = getRendererInfo().getDeviceCapabilityBluetoothTransmitter();

			if (mBluetoothTransmitter != null && mBluetoothTransmitter.isControl()) {
				mEnabledGetBluetoothTransmitterInfo = mBluetoothTransmitter.isAvailableGetBTTX();
			}

			mDevInfoSetupLock = getRendererInfo().getDeviceCapabilitySetupSetupLock();
			if(mDevInfoSetupLock != null && mDevInfoSetupLock.isControl()) {
				mEnabledGetSetupLock = mDevInfoSetupLock.isAvailableGetSetupLock();
			}

			mDevInfoSlideshowInterval = getRendererInfo().getDeviceCapabilitySetupSlideshowInterval();

			if(mDevInfoSlideshowInterval != null && mDevInfoSlideshowInterval.isControl()) {
				mEnabledGetSlideshowInterval = mDevInfoSlideshowInterval.isAvailableGetSlideshowInterval();
			}

			mDevInfoSystemAutoStandby = getRendererInfo().getDeviceCapabilitySetupSystemAutoStandby();
			if (mDevInfoSystemAutoStandby != null && mDevInfoSystemAutoStandby.isControl()) {
				mEnabledSysGetAutoStandby = mDevInfoSystemAutoStandby.isAvailableGetAutoStandby();
			}

			DeviceZoneCapability.VolumeCommands volumeCommands = getRendererInfo().getVolumeCommands();
			// Volume limit counts as readable only when the GetVolumeLimit command value is
			// exactly "1"; any other value leaves the flag unchanged.
			if((volumeCommands != null)
					&& volumeCommands.getValue(ElementTag.GetVolumeLimit).equals("1")){
				mEnabledGetVolumeLimit = true;
			}

			// Audio Out
			OperationValiableOut valiableOut = getRendererInfo().getDeviceCapabilityOperationVariableOut();
			if(valiableOut != null && valiableOut.isControl()){
				mEnabledGetAudioOut = valiableOut.isAvailableGetAudioOut();
			}
		}
	}

	/**
	 * Replaces each item in place with a new item built from its function name, a fixed or
	 * device-supplied display name and its readability flag. set() does not change the list's
	 * size, so the for-each loop continues. The new items again start grayed out with empty detail
	 * text.
	 */
	private void updateGeneralItemsListFromDevInfo() {
		for (SetupGeneralItem item : mGeneralItems) {
			int index = mGeneralItems.indexOf(item);
			String funcName = item.getFuncName();
			if (funcName.equals("ECO")) {
				SetupGeneralItem eco = new SetupGeneralItem(funcName, DISPNAME_ECO, false);
				mGeneralItems.set(index, eco);
			}

			if (funcName.equals("Zone2Setup")) {
				boolean isEnabled = false;
				if(mEnabledZone2GetBassTreble || mEnabledZone2GetLRchLevel)	{
					isEnabled = true;
				}
				SetupGeneralItem zone2 = new SetupGeneralItem(funcName, DISPNAME_ZONE2SETUP, isEnabled);
				mGeneralItems.set(index, zone2);
			}

			if (funcName.equals("Zone3Setup")) {
				boolean isEnabled = false;
				if(mEnabledZone3GetBassTreble || mEnabledZone3GetLRchLevel)	{
					isEnabled = true;
				}
				SetupGeneralItem zone3 = new SetupGeneralItem(funcName, DISPNAME_ZONE3SETUP, isEnabled);
				mGeneralItems.set(index, zone3);
			}

			if (funcName.equals("ZoneRename")) {
				SetupGeneralItem zoneRename = new SetupGeneralItem(funcName, DISPNAME_ZONERENAME, false);
				mGeneralItems.set(index, zoneRename);
			}

			if (funcName.equals("FrontDisplay")) {
				String dispName;
				boolean isEnabled;
				// With a controllable dimmer the item is renamed to function "Dimmer", so the get
				// pass, the dimmer callbacks and sGeneralSetupViewsMap can find it. Otherwise it
				// stays "FrontDisplay" with a fixed name and has no view to open.
				if (!(mDevInfoDimmer == null || !(mDevInfoDimmer.isControl()))){
					isEnabled = mEnabledGetDimmer;
					dispName = mDevInfoDimmer.getDispName();
					funcName = "Dimmer";
				} else {
					dispName = "Front Display";
					isEnabled = false;
				}

				SetupGeneralItem dimmer = new SetupGeneralItem(funcName, dispName, isEnabled);
				mGeneralItems.set(index, dimmer);
			}

			if (funcName.equals("QuickSelectName")) {
				SetupGeneralItem item1 = new SetupGeneralItem(funcName, "Quick Select Names", false);
				mGeneralItems.set(index, item1);
			}

			// This branch and the BTTX and SetupLock branches below read display names from cached
			// capabilities, so they expect that capability to exist whenever the menu lists the
			// item.
			if (funcName.equals("FirmwareUpdate")) {
				String displayName = mDevInfoFirmwareUpdate.getDispName();
				SetupGeneralItem item1 = new SetupGeneralItem(funcName, displayName, false);
				mGeneralItems.set(index, item1);
			}

			if (funcName.equals("BTTX")) {
				String displayName = mBluetoothTransmitter.getDispName();
				SetupGeneralItem bttx = new SetupGeneralItem(funcName, displayName, false);
				mGeneralItems.set(index, bttx);
			}

			if (funcName.equals("SetupLock")) {
				String displayName = mDevInfoSetupLock.getDispName();
				boolean isEnabled = mEnabledGetSetupLock;
				SetupGeneralItem lock = new SetupGeneralItem(funcName, displayName, isEnabled);
				mGeneralItems.set(index, lock);
			}

			// The AVR app takes the name and flag from the AutoStandby capability; otherwise the
			// system auto standby capability is used, falling back to the fixed name with status
			// disabled when it is absent.
			if (funcName.equals("AutoStandby")) {
				String dispName;
				boolean isEnabled = false;
				if (RemoteApp.isAVRApp()) {
					dispName = mDevInfoAutoStandby.getDispName();
					isEnabled = mEnabledGetAutoStandby;
				} else {
					if(mDevInfoSystemAutoStandby != null){
						dispName = mDevInfoSystemAutoStandby.getDispName();
						isEnabled = mEnabledSysGetAutoStandby;
					} else {
						dispName = DISPNAME_AUTOSTANDBY;
					}
				}

				SetupGeneralItem autoStandby = new SetupGeneralItem(
						funcName, dispName, isEnabled);
				mGeneralItems.set(index, autoStandby);
			}

			if (funcName.equals("VolumeLimit")) {
				boolean isEnabled = mEnabledGetVolumeLimit;
				String dispName = DISPNAME_VOLUMELIMIT;
				SetupGeneralItem volumeLimit = new SetupGeneralItem(funcName, dispName, isEnabled);
				mGeneralItems.set(index, volumeLimit);
			}

			if (funcName.equals("AudioOut")) {
				boolean isEnabled = mEnabledGetAudioOut;
				String dispName = DISPNAME_AUDIOOUT;
				SetupGeneralItem audioOut = new SetupGeneralItem(funcName, dispName, isEnabled);
				mGeneralItems.set(index, audioOut);
			}
		}
	}

	/**
	 * Appended only when the capability is controllable and the renderer reports slideshow
	 * interval as available; the status flag records whether its value can be queried.
	 */
	private void addSlideshowIntervalItem() {
		if ((mDevInfoSlideshowInterval != null) && (mDevInfoSlideshowInterval.isControl())) {
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo.isAvailableSlideshowInterval()) {
				String displayName = mDevInfoSlideshowInterval.getDispName();
				SetupGeneralItem item = new SetupGeneralItem(FUNCNAME_SLIDESHOW_INTERVAL, displayName, mEnabledGetSlideshowInterval);
				mGeneralItems.add(item);
			}
		}
	}

	/**
	 * Marked active at once, and it is one of the two items that setup lock never grays or blocks.
	 */
	private void addOthersItem() {
		SetupGeneralItem item = new SetupGeneralItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
		item.setIsGrayOut(false);
		mGeneralItems.add(item);
	}

	/**
	 * Creates the controls the flags call for, marks every item active, then queries each item's
	 * current value synchronously and writes detail text and gray-out. If the device is locked,
	 * everything except SetupLock and Others is grayed at the end. The lock listeners also rerun
	 * this method, so every call rebuilds this state from scratch.
	 */
	private void updateGeneralItemsListFromGetCmd() {

		// Zone2 DeviceInfo
		if(mEnabledZone2GetBassTreble || mEnabledZone2GetLRchLevel
				// Zone3 DeviceInfo
				|| mEnabledZone3GetBassTreble || mEnabledZone3GetLRchLevel
				|| mEnabledGetDimmer
				|| mEnabledSysGetAutoStandby
				|| mEnabledGetVolumeLimit
				|| mEnabledGetAudioOut
				|| mEnabledGetAutoStandby  // ECO
			) {
			// One home control serves the zone, dimmer, auto standby, volume limit and audio out
			// queries, so it is created when any of those flags is set.
			if(mHomeControl == null) {
				mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
			}
		}
		if (mEnabledGetSlideshowInterval) {
			if (mSlideshowIntevalControl == null) {
				mSlideshowIntevalControl = mDlnaManagerCommon.get().createSlideshowIntervalControl(onSlideshowIntervalListener);
			}
		}
		if (mEnabledGetSetupLock) {
			if (mSetupLockControl == null) {
				mSetupLockControl = mDlnaManagerCommon.get().createSetupLockControl(mOnSetupLockListener,false);
			}
		}

		if (mEnabledGetAutoStandby) {
			if (mEcoModeControl == null) {
				mEcoModeControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);
			}
		}
		if(mEnabledGetBluetoothTransmitterInfo){
			if (mBluetoothTransmitterControl == null){
				mBluetoothTransmitterControl =mDlnaManagerCommon.get().createBluetoothTransmitterControl(mBluetoothTransmitterListener);
			}
		}

		// Resetting first means an item grayed by an earlier pass or by the lock becomes active
		// again unless a query below grays it.
		for(SetupGeneralItem item :mGeneralItems){
			//Set the status as Active.
			item.setIsGrayOut(false);
		}

		for(SetupGeneralItem item :mGeneralItems) {
			String funcName = item.getFuncName();
			// One call updates both the Zone2 and Zone3 items, which is why Zone3Setup has no
			// branch of its own; the zone count is passed as the request argument. A missing
			// renderer returns early, which skips the remaining items and the lock gray-out.
			if (funcName.equals("Zone2Setup") && mHomeControl != null) // Zone2 Setup
			{
				RendererInfo rendererInfo = getRendererInfo();
				if(rendererInfo == null) {
					LogUtil.d("crash-->");
					return;
				}

				/* Zone Num */
				int indexOfZone = rendererInfo.getZoneCount();
				int[] zone2BassTrebleArray = mHomeControl.requestZoneBassTreble(indexOfZone);
				int[] zone2LRchLevelArray  = mHomeControl.requestZoneLRchLevel(indexOfZone);
				updateGeneralItemsFromBassTrebleAndLRchLevel(zone2BassTrebleArray, zone2LRchLevelArray);
			}
			else if (funcName.equals("Dimmer")) {
				if(mEnabledGetDimmer)
				{
					int value  = mHomeControl.getDimmer();
					updateGeneralItemsFromDimmerStatus(value);
				}
			}
			/**
			 * AutoStandby
			 **/
			else if (funcName.equals("AutoStandby")) {

				// The capability's type picks the getter; an unrecognized type keeps value -1, and
				// the status update then grays the item with empty text.
				if(mEnabledSysGetAutoStandby ){
					int type = mDevInfoSystemAutoStandby.getType();
					int value = -1;

					if(type == SetupSystemAutoStandby.TYPE_ONOFF){
						value =  mHomeControl.getAutoStandbyType1();
					}
					else if(type == SetupSystemAutoStandby.TYPE_VALUE){
						value = mHomeControl.getAutoStandbyType2();
					}

					updateGeneralItemsFromAutoStandbyStatus(type,value);
				}

				// When both flags are set this eco branch runs second, so its per-zone text and
				// gray-out replace what the system branch wrote.
				if (mEnabledGetAutoStandby) {
					if(mZoneNameList == null){
						int indexOfZone = getRendererInfo().getZoneCount();
						mZoneNameList = mHomeControl.getZoneName(indexOfZone);

						// Strip line breaks from the zone names.
						for (int index = 0; index < mZoneNameList.length; index++) {
							mZoneNameList[index] = mZoneNameList[index].replaceAll("\n", "");
						}
					}

					EcoStatus ecoStatus = mEcoModeControl.getEcoStatus(true);
					EcoAutoStandby ecoAutoStandby = ecoStatus.getEcoAutoStandby();

					updateGeneralItemsFromAutoStandbyNonEcoStatus(ecoAutoStandby);
				}
			}
			else if (funcName.equals("VolumeLimit") && mHomeControl != null) {
				String[] vollimit = null;
				int fixedVolValue = -1;

				// With volume-limit support the [type, amount] strings are read; otherwise the
				// fixed volume range is read and shown in dB.
				if(mEnabledGetVolumeLimit) {
					vollimit = mHomeControl.getSetupSystemVolumeLimit();
				}
				else {
					fixedVolValue = mHomeControl.getVolumeRangeFixed();
				}

				if(mEnabledGetVolumeLimit)
					updateGeneralItemsFromVolumeLimit(vollimit);
				else
					updateGeneralItemsFromVariableOutLimit(fixedVolValue);
			}
			else if (funcName.equals("AudioOut")) {
				if(mEnabledGetAudioOut) {
					int audioOutStatus = mHomeControl.getAudioOut();

					updateGeneralItemsFromAudioOutStatus(audioOutStatus);
				}
			}
			else if (funcName.equals(FUNCNAME_SLIDESHOW_INTERVAL)) {
				if (mEnabledGetSlideshowInterval) {
					SlideshowIntervalStatus slideshowIntervalStatus = mSlideshowIntevalControl.getSlideshowIntervalStatus();
					updateGeneralItemsFromSlideshowIntervalStatus(slideshowIntervalStatus);
				}
			}
			else if (funcName.equals("SetupLock")) {
				if(mEnabledGetSetupLock){
					// Only the "lock" parameter is requested; the result also sets mIsSetupLock,
					// which drives the final gray-out and the listeners' comparisons.
					List<String> paramArray = Collections.singletonList("lock");
					SetupLockStatus setupLockStatus = mSetupLockControl.getSetupLock(true, paramArray);
					mIsSetupLock = SetupLockStatus.isSetupLock(setupLockStatus);
					updateGeneralItemsFromSetupLockStatus(setupLockStatus);
				}
			}
			else if (funcName.equals("BTTX")) {
				if(mEnabledGetBluetoothTransmitterInfo){
					// Both transmitter and output are requested, but the status update reads only
					// the transmitter parameter.
					List<String> bttxParamList = Arrays.asList("transmitter", "output");
					BluetoothStatus bluetoothTransmitterStatus = mBluetoothTransmitterControl.getBTTX(bttxParamList, true);
					updateGeneralItemsFromBTTXStatus(bluetoothTransmitterStatus);
				}
			}
		}

		// Applied after the loop so the lock overrides any gray-out chosen by the queries above.
		if(mIsSetupLock){
			updateGeneralItemsToLocked();
		}
	}


	/**
	 * Update the status of items except for Setup Lock and Others to "Locked".
	 */
	private void updateGeneralItemsToLocked(){
		synchronized (mLook) {
			int index = 0;
			for(SetupGeneralItem item :mGeneralItems){
				index = mGeneralItems.indexOf(item);
				if(!item.getFuncName().equals("SetupLock") &&!item.getFuncName().equals(FUNCNAME_OTHERS)){
					//Set the status as Locked.
					item.setIsGrayOut(true);
					// Writes the same object back at its own index, which leaves the list's size
					// unchanged during the loop.
					mGeneralItems.set(index, item);
				}
			}
		}
	}

	/**
	 * Reads position 0 of each array for Zone2Setup and position 2 for Zone3Setup, with 99 meaning
	 * unavailable; a zone is active when either array holds something other than 99. For example
	 * bassTreble {99, x, 5} with LRchLevel {99, x, 99} grays Zone2 and activates Zone3. The arrays
	 * therefore need at least three entries when a Zone3 item exists.
	 */
	private void updateGeneralItemsFromBassTrebleAndLRchLevel(int[] bassTreble, int[] LRchLevel){
		synchronized (mLook) {
			int index = 0;
			for(SetupGeneralItem item :mGeneralItems){
				index = mGeneralItems.indexOf(item);
				if(item.getFuncName().equals("Zone2Setup")){
					int action_bass_treble = bassTreble[0];
					int action_LChRChlevel = LRchLevel[0];
					boolean grayOut = true;

					if((action_bass_treble != 99) || (action_LChRChlevel != 99)) {
						grayOut = false;
					}
					item.setIsGrayOut(grayOut);
					mGeneralItems.set(index, item);
				}
				else if(item.getFuncName().equals("Zone3Setup")){

					int action_bass_treble = bassTreble[2];
					int action_LChRChlevel = LRchLevel[2];
					boolean grayOut = true;

					if((action_bass_treble != 99) || (action_LChRChlevel != 99)) {
						grayOut = false;
					}
					item.setIsGrayOut(grayOut);
					mGeneralItems.set(index, item);
				}
			}
		}
	}

	/**
	 * Finds the value's position in the dimmer command number list and takes the display name at
	 * the same position; for example value 2 found at position 2 shows the third name. A value not
	 * in the list, or a missing dimmer capability, grays the row and clears its text.
	 */
	private void updateGeneralItemsFromDimmerStatus(int value) {
		boolean grayOut = true;
		String strValue = "";

		if (mDevInfoDimmer != null) {
			if (mDevInfoDimmer.getValueCmdNoList().contains(value)){
				int index_dimmer = mDevInfoDimmer.getValueCmdNoList().indexOf(value);
				grayOut = false;
				strValue = mDevInfoDimmer.getValueDispNameList().get(index_dimmer);
			}
		}
		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for (SetupGeneralItem item : mGeneralItems) {
				if (item.getFuncName().equals("Dimmer")) {
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);
					item.setDetailText(strValue);
					mGeneralItems.set(indexOfGeneralBasicItem, item);
				}
			}
		}
	}

	/**
	 * TYPE_ONOFF shows "Off" or "On", or empty text for any other value, but stays active.
	 * TYPE_VALUE shows "Off" for 0, otherwise the number followed directly by the minutes string,
	 * so 20 becomes "20" plus wd_xx_min. Any other type grays the row with empty text.
	 */
	private void updateGeneralItemsFromAutoStandbyStatus(int type ,int valueEnableOrTime){
		boolean grayOut = true;
		String valueStr = "";
		if(type == SetupSystemAutoStandby.TYPE_ONOFF){
			grayOut = false;
			if(valueEnableOrTime == SetupSystemAutoStandby.ENABLE_OFF){
				valueStr = DISPNAME_AUTOSTANDBY_OFF;
			}
			else if(valueEnableOrTime == SetupSystemAutoStandby.ENABLE_ON) {
				valueStr = DISPNAME_AUTOSTANDBY_ON;
			}
		}
		else if(type == SetupSystemAutoStandby.TYPE_VALUE){
			grayOut = false;
			if(valueEnableOrTime == 0){
				valueStr = DISPNAME_AUTOSTANDBY_OFF;
			}
			else {
				valueStr = valueEnableOrTime + getContext().getResources().getString(R.string.wd_xx_min);
			}
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for(SetupGeneralItem item :mGeneralItems){
				if (item.getFuncName().equals("AutoStandby") ){
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);

					item.setDetailText(valueStr);
					mGeneralItems.set(indexOfGeneralBasicItem,item);
				}
			}
		}
	}

	/**
	 * Builds up to three per-zone lines, one for each list entry, into the first, second and third
	 * detail texts. A null list grays the row and clears all three, and a non-null list is
	 * expected to hold at least one entry. The row layout was chosen when it was inflated, so
	 * later changes in the number of lines do not change which layout is shown.
	 */
	private void updateGeneralItemsFromAutoStandbyNonEcoStatus(EcoAutoStandby ecoAutoStandby){
		boolean grayOut = true;
		String valueStr1 = "";
		String valueStr2 = "";
		String valueStr3 = "";
		List<EcoAutoStandby.EcoAutoListValue> listValues = ecoAutoStandby.getListValue();

		if(listValues != null){
			grayOut = false;
			int index = 1;
			valueStr1 = getAutoStandbyValueText(index, listValues.get(index-1).getValue());

			if(listValues.size() > 1){
				index++;
				valueStr2 = getAutoStandbyValueText(index, listValues.get(index-1).getValue());
			}
			if(listValues.size() > 2){
				index++;
				valueStr3 = getAutoStandbyValueText(index, listValues.get(index-1).getValue());
			}
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for(SetupGeneralItem item :mGeneralItems){
				if (item.getFuncName().equals("AutoStandby") ){
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);
					item.setDetailText(valueStr1);
					item.setDetail2ndText(valueStr2);
					item.setDetail3rdText(valueStr3);
					mGeneralItems.set(indexOfGeneralBasicItem,item);
				}
			}
		}
	}

	/**
	 * Formats one zone's line as the zone name, ": ", a line break and the time. For example 0
	 * gives "Off", 30 gives "30" plus the minutes string, and 120 gives "2" plus the hours string.
	 * Integer division truncates, so 90 shows 1 hour, and 60 stays in minutes because only values
	 * above 60 convert. mZoneNameList must already be loaded.
	 */
	private String getAutoStandbyValueText(int index, int value){
		String text = null;

		text = mZoneNameList[index-1] + ": \n";
		if(value == 0){
			text += (getResources().getString(R.string.wd_off) + " ");
		} else if (value > 60) {
			text += (value/60 + " " + getResources().getString(R.string.wd_hours) + " ");
		} else {
			text += (value + " " + getResources().getString(R.string.wd_xx_min) + " ");

		}
		LogUtil.d("value text = " + text);
		return text;
	}

	/**
	 * Expects [type, amount]. Type "1" shows the amount as is and "2" appends " dB", so ["2",
	 * "-10"] gives "-10 dB"; any other type grays the row with empty text.
	 */
	private void updateGeneralItemsFromVolumeLimit(String[] volLimits) {
		boolean grayOut = false;
		String detailText = "";

		String type = volLimits[0];
		String amount = volLimits[1];
		if (type.equals(String.valueOf(1))) {
			detailText = amount;
		} else if (type.equals(String.valueOf(2))) {
			detailText = amount + " dB";
		} else {
			grayOut = true;
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for(SetupGeneralItem item :mGeneralItems){
				if (item.getFuncName().equals("VolumeLimit") ){
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);

					item.setDetailText(detailText);
					mGeneralItems.set(indexOfGeneralBasicItem,item);
				}
			}
		}
	}

	/**
	 * Only 0, -10 and -20 are shown, for example "-10 dB"; any other value clears the text.
	 * Gray-out is left unchanged for the audio out update to decide.
	 */
	private void updateGeneralItemsFromVariableOutLimit(int value){
		String valueStr = "";
		List<Integer> valueidx = Arrays.asList(0,-10,-20);
		if (valueidx.contains(value)) {
			valueStr = String.valueOf(value) + " dB";
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for(SetupGeneralItem item :mGeneralItems){
				if (item.getFuncName().equals("VolumeLimit") ){
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setDetailText(valueStr);
					mGeneralItems.set(indexOfGeneralBasicItem,item);
				}
			}
		}
	}

	/**
	 * Fixed makes the Audio Out row active and, when volume-limit reads are unsupported, grays the
	 * VolumeLimit row and clears its text. Variable or any other value leaves VolumeLimit active,
	 * and an unrecognized value grays only Audio Out. In a get pass, the VolumeLimit text depends
	 * on which item comes first in mGeneralItems, because a later VolumeLimit branch writes its
	 * text again.
	 */
	private void updateGeneralItemsFromAudioOutStatus(int audioOut) {
		boolean grayOut = true;
		boolean isGrayOutVolLimit = false;
		String audioOutStr = "";

		if(audioOut == HomeControl.AUDIO_OUT_FIXED) {
			audioOutStr = DISPNAME_AUDIOOUT_FIXED;
			isGrayOutVolLimit = true;
			grayOut = false;
		}
		else if(audioOut == HomeControl.AUDIO_OUT_VARIABLE) {
			audioOutStr = DISPNAME_AUDIOOUT_VARIABLE;
			grayOut = false;
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for(SetupGeneralItem item :mGeneralItems){
				indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
				if (item.getFuncName().equals("AudioOut") ) {
					item.setIsGrayOut(grayOut);

					item.setDetailText(audioOutStr);
					mGeneralItems.set(indexOfGeneralBasicItem, item);
				}
				else if (item.getFuncName().equals("VolumeLimit")
						&& mEnabledGetVolumeLimit == false) {
					item.setIsGrayOut(isGrayOutVolLimit);
					if(isGrayOutVolLimit){
						item.setDetailText("");
					}
					mGeneralItems.set(indexOfGeneralBasicItem, item);
				}
			}
		}
	}


	/**
	 * A null status changes nothing. A value at or below 0 shows "Off" and 5 shows "5 s". The row
	 * is active only while the control zone's selected function is one of the three listed
	 * sources.
	 */
	private void updateGeneralItemsFromSlideshowIntervalStatus(SlideshowIntervalStatus status) {
		if (status == null) {
			LogUtil.d("SlideshowIntervalStatus is null");
			return;
		}

		int value = status.getIntValue();
		String detailText;
		if (value <= 0) {
			detailText = DISPNAME_SLIDESHOW_INTERVAL_OFF;
		} else {
			detailText = String.valueOf(value) + " s";
		}

		boolean grayOut = true;
		RendererInfo rendererInfo = getRendererInfo();
		int zone = rendererInfo.getControlZone();
		String selectedFunction = HomeStatusHolder.getSelectedFunction(zone);
		LogUtil.d("zone = " + zone + ", selectedFunction = " + selectedFunction);
		if (selectedFunction != null) {
			if (selectedFunction.equals("Media Server")
					|| selectedFunction.equals("Flickr")
					|| selectedFunction.equals("iPod/USB")) {
				grayOut = false;
			}
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for (SetupGeneralItem item : mGeneralItems) {

				if (item.getFuncName().equals(FUNCNAME_SLIDESHOW_INTERVAL)) {
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);
					item.setDetailText(detailText);
					mGeneralItems.set(indexOfGeneralBasicItem, item);
				}
			}
		}
	}

	/**
	 * Skips null status or a missing "lock" parameter. With control enabled, the value's position
	 * in the lock command number list picks a display name, which is localized through the
	 * SetupLock map when possible; an unknown value leaves the row active with empty text.
	 * Otherwise the row is grayed with empty text.
	 */
	private void updateGeneralItemsFromSetupLockStatus(SetupLockStatus status) {
		if(status == null){
			LogUtil.d("SetupLockStatus is null");
			return;
		}

		ParamStatus paramStatus = status.getParamStatus("lock");
		if( paramStatus == null) {
			LogUtil.d("LockStatus is null");
			return;
		}

		String detailText = "";
		boolean grayOut = true;

		int control = paramStatus.getControl();
		int value = paramStatus.getValueInt();

		LogUtil.d("lock status : " + control + ", value : " + value);
		if(control == ParamStatus.CONTROL_ENABLE){
			SetupLock.Lock locks = mDevInfoSetupLock.getLock();
			List<Integer> cmdNoList = locks.getListCmdNoList();
			grayOut = false;
			if(cmdNoList.contains(value)) {
				int index = cmdNoList.indexOf(value);
				detailText = locks.getListDispNameList().get(index);
				if(SetupLock.sDispNameLocalizeMap.containsKey(detailText)) {
					int id = SetupLock.sDispNameLocalizeMap.get(detailText);
					detailText = getResources().getString(id);
				}
			}
		}

		synchronized (mLook) {
			int indexOfGeneralBasicItem = 0;
			for (SetupGeneralItem item : mGeneralItems) {

				if (item.getFuncName().equals("SetupLock")) {
					indexOfGeneralBasicItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);
					item.setDetailText(detailText);
					mGeneralItems.set(indexOfGeneralBasicItem, item);
				}
			}
		}
	}

	/**
	 * Only gray-out changes: the row is active when the transmitter parameter's control is
	 * enabled, and the detail text is never set here.
	 */
	private void updateGeneralItemsFromBTTXStatus(BluetoothStatus status) {
		if (status == null) {
			LogUtil.d("bluetoothTransmitterStatus is null");
			return;
		}

		ParamStatus paramStatus = status.getParamStatus("transmitter");
		if (paramStatus == null) {
			LogUtil.d("LockStatus is null");
			return;
		}

		boolean grayOut = true;

		int control = paramStatus.getControl();
		LogUtil.d("lock status : " + control + ", value : " + paramStatus.getValueInt());
		if (control == ParamStatus.CONTROL_ENABLE) {
			grayOut = false;

		}

		synchronized (mLook) {
			int indexOfGeneralBTTXItem = 0;
			for (SetupGeneralItem item : mGeneralItems) {

				if (item.getFuncName().equals("BTTX")) {
					indexOfGeneralBTTXItem = mGeneralItems.indexOf(item);
					item.setIsGrayOut(grayOut);
					mGeneralItems.set(indexOfGeneralBTTXItem, item);
				}
			}

		}
	}

	/**
	 * While locked, only the SetupLock and Others rows respond to clicks. When the screen pane
	 * setting exceeds 1, the clicked row is checked and all others are unchecked, which requires
	 * every item to have a row in mItemViewMap. The mapped view is then opened, if the function
	 * name has one.
	 */
	private class LocalOnClickListener implements View.OnClickListener {
		private SetupGeneralItem mItem;

		public LocalOnClickListener(SetupGeneralItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View view) {
			if (mIsSetupLock){
				if (!(mItem.getFuncName().equals("SetupLock") || mItem.getFuncName().equals(FUNCNAME_OTHERS))){
					return;
				}
			}

			SoundEffect.start(SoundEffect.CLICK);

			LogUtil.IN();

			if (mItem != null) {
				int wayOfMoveNextView = SettingControl.getSettingScreenPain(getContext());
				if (wayOfMoveNextView > 1) {
					Iterator<SetupGeneralItem> selectedItem = mGeneralItems.iterator();
					while (selectedItem.hasNext()) {
						SetupGeneralItem item = selectedItem.next();
						boolean checked = (item == mItem);
						mItemViewMap.get(item).setChecked(checked);
					}
				}
				String funcName = mItem.getFuncName();
				if (sGeneralSetupViewsMap.containsKey(funcName)) {
					Setup.SetupViews setupView = sGeneralSetupViewsMap.get(funcName);
					showNextView(setupView);
					LogUtil.d("Test>>>>>::::::" + funcName);
				}
			}


		}
	}

	/**
	 * Rebuilds every row from scratch and clears mItemViewMap along with the views, so the map
	 * holds only the current rows.
	 */
	private void createListViews(){

		if(mContents != null) {
			mContents.removeAllViews();
			mItemViewMap.clear();

			for(SetupGeneralItem item : mGeneralItems) {

				SetupItemView listItemView = createListItemView(item);
				mContents.addView(listItemView);
				mItemViewMap.put(item, listItemView);
			}
		}
	}

	/**
	 * The layout is chosen once from the detail texts present at creation: three-value if the
	 * third is set, otherwise two-value if the second is set, otherwise one-value. The view is not
	 * attached to mContents here; createListViews adds it.
	 */
	private SetupItemView createListItemView(SetupGeneralItem item) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		SetupItemView itemView = (SetupItemView)inflater.inflate(R.layout.setup_item_text_one_value_arrow,mContents,false);


		if(!item.getDetail3rdText().equals("")){
			itemView = (SetupItemView)inflater.inflate(R.layout.setup_item_text_three_values_arrow2,mContents,false);
		}
		else if(!item.getDetail2ndText().equals("")){
			itemView = (SetupItemView)inflater.inflate(R.layout.setup_item_text_two_values_arrow,mContents,false);
		}
		itemView.setOnClickListener(new LocalOnClickListener(item));
		updateListItemView(itemView, item);
		return itemView;
	}


	/**
	 * The new thread only posts a task to mHandler, so the view writes run on the handler's
	 * thread. The task reads the item's fields when it runs, so it shows the latest values; each
	 * text goes through getLocalizedString, and grayed items are drawn at 30% alpha.
	 */
	private void updateListItemView(final SetupItemView itemView, final SetupGeneralItem item) {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						String dispName = item.getDispName();
						dispName = getLocalizedString(dispName);
						itemView.setText(dispName);

						String detailText = item.getDetailText();
						detailText = getLocalizedString(detailText);
						itemView.setValue(detailText);

						String detail2ndText = item.getDetail2ndText();
						detail2ndText = getLocalizedString(detail2ndText);
						itemView.setSecondValue(detail2ndText);

						String detail3rdText = item.getDetail3rdText();
						detail3rdText = getLocalizedString(detail3rdText);
						itemView.setThirdValue(detail3rdText);

						if (item.isGrayOut()){
							itemView.setAlpha(0.3f);
						} else {
							itemView.setAlpha(1.0f);
						}
					}
				});
			}
		});
		th.start();
	}


	/**
	 * Checks the maps in a fixed order and uses the first one that has the key. Text with no
	 * mapping is returned unchanged, so values such as "5 s" or "-10 dB" pass through while "Off"
	 * becomes wd_off.
	 */
	private String getLocalizedString(String dispName){
		int id = -1;

		if(sGeneralDispNameLocalizeMap.containsKey(dispName)) {
			id = sGeneralDispNameLocalizeMap.get(dispName);

		} else if(FrontDisplay.sDispNameLocalizeMap.containsKey(dispName)) {
			id = FrontDisplay.sDispNameLocalizeMap.get(dispName);

		} else if(Dimmer.sDispNameLocalizeMap.containsKey(dispName)) {
			id = Dimmer.sDispNameLocalizeMap.get(dispName);

		} else if(QuickSelect.sDispNameLocalizeMap.containsKey(dispName)) {
			id = QuickSelect.sDispNameLocalizeMap.get(dispName);

		} else if(FirmwareUpdate.sDispNameLocalizeMap.containsKey(dispName)) {
			id = FirmwareUpdate.sDispNameLocalizeMap.get(dispName);

		} else if(SetupLock.sDispNameLocalizeMap.containsKey(dispName)) {
			id = SetupLock.sDispNameLocalizeMap.get(dispName);

		} else if(BluetoothTransmitter.sDispNameLocalizeMap.containsKey(dispName)) {
			id = BluetoothTransmitter.sDispNameLocalizeMap.get(dispName);
		}

		if(id != -1) {
			dispName = getContext().getResources().getString(id);
		}

		return dispName;
	}

	/**
	 * Needs a row in mItemViewMap for every item, so the item list must not grow between
	 * createListViews and this call.
	 */
	private void updateListViews() {

		for(SetupGeneralItem item : mGeneralItems) {
			SetupItemView view = mItemViewMap.get(item);
			updateListItemView(view, item);
		}
	}

	/**
	 * Returns the view mapped from the first item's function name, or VIEW_NONE when the list is
	 * empty or the name has no mapping.
	 */
	@Override
	public Setup.SetupViews getFirstSetupViews() {
		Setup.SetupViews setupViews = Setup.SetupViews.VIEW_NONE;

		if (mGeneralItems != null) {
			if (mGeneralItems.size() > 0) {
				// first item in general item's list
				SetupGeneralItem item = mGeneralItems.get(0);
				String funcName = item.getFuncName();

				if (sGeneralSetupViewsMap.containsKey(funcName)) {
					setupViews = sGeneralSetupViewsMap.get(funcName);
				}
			}
		}

		return setupViews;
	}

	/**
	 * Finds the function name mapped to the given view and checks each row with that name; it
	 * never unchecks any row, and does nothing when the view has no mapping.
	 */
	@Override
	public void showRightPainFirstTime(Setup.SetupViews setupView) {

		String itemName = null;

		Iterator<String> names = sGeneralSetupViewsMap.keySet().iterator();
		while (names.hasNext()) {
			String funName = names.next();
			if (setupView.equals(sGeneralSetupViewsMap.get(funName))) {
				itemName = funName;
				break;
			}
		}

		if (itemName != null) {
			if (mGeneralItems != null) {
				for(SetupGeneralItem item : mGeneralItems) {
					if (item.getFuncName().equals(itemName)) {
						SetupItemView view = mItemViewMap.get(item);
						if (view != null) {
							view.setChecked(true);
						}

					}
				}
			}
		}
	}

	/**
	 * Adds three detail texts and a gray-out flag to a function item; a new item starts grayed out
	 * with empty texts until an update method sets them.
	 */
	private class SetupGeneralItem extends SetupFuncItem {
		private String mDetailText = "";
		private String mDetail2ndText = "";
		private String mDetail3rdText = "";
		private boolean mIsGrayOut = true;

		SetupGeneralItem(String funcName, String dispName, Boolean isGetStatus) {
			super(funcName, dispName, isGetStatus);
		}

		String getDetailText() {
			return mDetailText;
		}

		String getDetail2ndText() {
			return mDetail2ndText;
		}

		String getDetail3rdText() {
			return mDetail3rdText;
		}

		public boolean isGrayOut() {
			return mIsGrayOut;
		}

		void setDetailText(String text) {
			mDetailText = text;
		}

		void setDetail2ndText(String text) {
			mDetail2ndText = text;
		}

		void setDetail3rdText(String text) {
			mDetail3rdText = text;
		}

		public void setIsGrayOut(boolean isGrayOut) {
			this.mIsGrayOut = isGrayOut;
		}
	}
}
