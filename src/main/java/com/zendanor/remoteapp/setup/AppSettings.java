/*
 * Builds the App Settings screen as a list of rows, each pairing a SetupAppItem with an inflated
 * SetupItemView. Rows that depend on the connected renderer go into one container and the
 * always-present beep sound row goes into another. initialize decides which rows exist from
 * renderer capabilities and stored settings. It also asks HomeControl for zone 2 and 3 status and
 * keeps a progress indicator up until the replies are counted down. Row taps open sub-views
 * through showNextView. A static listener, reached through InstanceHolder, rewrites the static row
 * views when another pane changes a setting.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;

/**
 * Setup view listing per-renderer and common application settings; onPaused releases the
 * HomeControl and SetupControl that initialize acquires.
 */
public class AppSettings extends Setup.SetupViewBase implements View.OnClickListener {

	private static final int TITLEBAR_TITLE = R.string.wd_preferences_app_settings_display;

	private boolean mIsManualAdded = false;
	private boolean mIsDeleteOnly = false;
	/**
	 * Static so the static pane listener and helpers can read it; each initialize call overwrites
	 * it with the current renderer, which may be null.
	 */
	private static RendererInfo mSetupRenderer;
	private List<SetupAppItem> mAppItems = null;
	private HashMap<SetupAppItem,SetupItemView> mItemViewMap = new HashMap<SetupAppItem,SetupItemView>();
	private enum AppSettingsGroup {Unknown, DeviceDepent, Common }

	/**
	 * Static because the static listener and updateZoneControlsValue load strings through it; it
	 * is the context of the most recently constructed instance.
	 */
	private static Context mContext = null;

	private HomeControl mHomeControl = null;
	/**
	 * True while mHomeControl holds an instance from getHomeControl; it stops initialize from
	 * requesting zone status twice and tells onPaused whether to release it.
	 */
	private boolean mHomeCtrlAvailabled = false;
	/**
	 * Volume display mode read from zone 1's cached VolumeStatus: 0 formats max volume as dB, 1 as
	 * a plain number, and any other value shows nothing.
	 */
	private int mVolumeDisplay = 0;
	private SetupControl mSetupControl = null;
	private List<DeviceZoneCapability.VolumeParam> mMaxVolumeList=null;

	/**
	 * Row views kept in static fields so the static mFromRightPainListener can update them; each
	 * is assigned only when initialize builds that row.
	 */
	private static SetupItemView mCdPlayControlValue;
	private static SetupItemView mZoneControlsValue;
	private static SetupItemView mMaxVolumeControlValue;
	private static SetupItemView mBdRemoteModeValue;
	private static SetupItemView mAmpControlValue;
	private static SetupItemView mBeepSoundValue;

	/**
	 * Containers for the two row groups; createListItemView appends a row to one of them according
	 * to its AppSettingsGroup.
	 */
	private ViewGroup mDeviceDepentContents;
	private ViewGroup mCommonContents;

	/**
	 * Constructor.
	 * @param context The application environment
	 */
	public AppSettings(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Constructor.
	 * @param context The application environment
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public AppSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
		mContext = context;
	}

	/**
	 * Refrect Attribute
	 * @param context The application environment
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	private void refrectAttr(Context context, AttributeSet attrs) {
		// Reads the manualAdded and deleteOnly flags from XML attributes, defaulting each to false
		// when absent.
		TypedArray setup_attr = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetup);

		mIsManualAdded = setup_attr.getBoolean(R.styleable.DeviceSetup_manualAdded, false);
		mIsDeleteOnly = setup_attr.getBoolean(R.styleable.DeviceSetup_deleteOnly, false);

		// The TypedArray must be recycled once read so the framework can reuse it.
		setup_attr.recycle();
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		// Hides any progress still shown for outstanding zone requests; releasing HomeControl and
		// clearing the flag makes the next initialize issue fresh requests.
		dismissProgress();
		if(mHomeCtrlAvailabled){
			mHomeControl.unInit();
			mHomeControl = null;
			mHomeCtrlAvailabled = false;
		}
		if (mSetupControl != null) {
			// Monitoring is stopped before unInit, the reverse of the start order in initialize.
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object param) {

		mSetupRenderer = getRendererInfo();

		DlnaManagerCommon mgr = mDlnaManagerCommon.get();
		if (mgr != null) {
			mSetupControl = mgr.createSetupControl(mOnSetupListener, true);
			// When a DlnaManagerCommon exists but refuses to create a SetupControl, initialize
			// returns before building any rows; when there is no manager at all it continues
			// without a SetupControl.
			if (mSetupControl == null) {
				return;
			}
			if (null != mSetupControl) {
				mSetupControl.startMonitoring();
			}
		}

		// Render "For <Device Name>" below "App Settings" title
		TextView friendlyNameTextview = (TextView) findViewById(R.id.friendly_name_textview);
		View settings_friendly_name_textview_divider = findViewById(R.id.settings_friendly_name_textview_divider);
		View settings_appsettings_common_divider = findViewById(R.id.settings_appsettings_common_divider);

		if (mSetupRenderer != null) {
			// The subtitle and both dividers are shown only when a renderer is selected and are
			// hidden as a set otherwise.
			friendlyNameTextview.setText("For " + mSetupRenderer.getFriendlyName());
			friendlyNameTextview.setVisibility(View.VISIBLE);
			settings_friendly_name_textview_divider.setVisibility(View.VISIBLE);
			settings_appsettings_common_divider.setVisibility(View.VISIBLE);

		} else {
			friendlyNameTextview.setVisibility(View.GONE);
			settings_friendly_name_textview_divider.setVisibility(View.GONE);
			settings_appsettings_common_divider.setVisibility(View.GONE);
		}

		// Rows are appended in display order: amplifier, CD play control, zone controls, max
		// volume, BD remote mode, then beep sound, so getFirstSetupViews returns the earliest row
		// that exists.
		mAppItems = new ArrayList<SetupAppItem>();
		Setup.SetupViews viewid=Setup.SetupViews.VIEW_NONE;
		AppSettingsGroup appSettingsGroup=AppSettingsGroup.Unknown;
		String value=null;

		//-----------------------------------
		// Device Dependent settings
		//-----------------------------------
		if (mSetupRenderer != null) {
			mDeviceDepentContents = (ViewGroup) findViewById(R.id.deviceDepent_contents_veiw);
			// Clearing the container keeps rows from earlier initialize calls from piling up.
			mDeviceDepentContents.removeAllViews();
			appSettingsGroup = AppSettingsGroup.DeviceDepent;

			// CD Play Control
			boolean settings_cd_play_control = false;
			settings_cd_play_control = mSetupRenderer.isAvailableCDPlayControl();
			// When the renderer does not report the capability, one specific model name still gets
			// the row if its CD player control flag is set.
			if( !settings_cd_play_control ){
				String modelName = mSetupRenderer.getModelName();
				if( modelName != null && modelName.equals("NA-11S1") ){
					if( mSetupRenderer.getCDPlayerControl() ){
						settings_cd_play_control = true;
					}
				}
			}

			// Zone Controls
			HashMap<Integer, Integer> hashSettings = SettingControl.getInstance().getZoneSettings(mSetupRenderer);

			boolean settings_zone_control = false;
			// The zone row appears only when the stored zone settings hold at least three entries;
			// zones 2 and 3 are then used only if present as keys.
			if (hashSettings.size() >= 3) {
				settings_zone_control = true;
			}

			// Max Volume (S18)
			boolean settings_max_volume = mSetupRenderer.isAvailableSetMaxVolume();
			String modelName = mSetupRenderer.getModelName();
			// Only model types 3 and 6, unnamed models and the M-CR610/M-CR510 keep the max volume setting
			if (settings_max_volume == true
					&& mSetupRenderer.getModelType() != 3
					&& mSetupRenderer.getModelType() != 6
					&& modelName != null
					&& !modelName.equalsIgnoreCase("M-CR610")
					&& !modelName.equalsIgnoreCase("M-CR510")
					){
				settings_max_volume = false;
			}

			// Amplifier
			boolean settings_amp = mSetupRenderer.isAvailableAmplifier();
			if (settings_amp) {
				// The amplifier row has no value text; it only opens its sub-view.
				value = "";
				viewid = Setup.SetupViews.VIEW_AMP_CONTROL;
				appSettingsGroup = AppSettingsGroup.DeviceDepent;
				SetupAppItem amp_control = new SetupAppItem(getContext().getString(R.string.wd_app_preferences_amp_control), value, viewid, appSettingsGroup);
				mAppItems.add(amp_control);
				mAmpControlValue = createListItemView(amp_control);
			}

			if (settings_cd_play_control) {
				Resources res = mContext.getResources();
				value = "";
				// Any stored value other than CD_PLAY_CONTROL_ON is shown as Off.
				int cdPlayControlSetting = SettingControl.getInstance().getOtherSettings(mSetupRenderer, SettingControl.CD_PLAY_CONTROL);
				// 0:OFF, 1:ON
				if (cdPlayControlSetting == SettingControl.CD_PLAY_CONTROL_ON){
					value = mContext.getResources().getText(R.string.wd_on).toString();
				}else{
					value = res.getText(R.string.wd_off).toString();
				}
				viewid = Setup.SetupViews.VIEW_CD_PLAY_CONTROL;
				appSettingsGroup = AppSettingsGroup.DeviceDepent;
				SetupAppItem cd_play_control = new SetupAppItem(getContext().getString(R.string.wd_cd_player_control), value, viewid, appSettingsGroup);
				mAppItems.add(cd_play_control);
				mCdPlayControlValue = createListItemView(cd_play_control);
			}

			// Zone Controls
			if (settings_zone_control) {

				viewid = Setup.SetupViews.VIEW_ZONE_CONTROLS;
				appSettingsGroup = AppSettingsGroup.DeviceDepent;

				// The row starts with an empty value. Only the zone 2
				// branch below replaces it.
				value = "";
				// The item must be fully configured before createListItemView, because that method
				// picks the one- or two-value layout from isEnabledSecondValue.
				SetupAppItem zone_control = new SetupAppItem(getContext().getString(R.string.wd_app_preferences_zone_control), value, viewid, appSettingsGroup);

				List<Integer> zoneSet = new ArrayList<Integer>();
				// Check Zone 2
				if (hashSettings.containsKey(2))
					zoneSet.add(2);
				// Check Zone 3
				if (hashSettings.containsKey(3))
					zoneSet.add(3);

				// Zone2 zone name
				// Zone3 zone name
				SparseArray<String> zone_names = new SparseArray<String>();
				// Names come from cached zone status; zones without cached status have no entry
				// here and get their real name when onZoneStatusObtained runs.
				for(int zonex: zoneSet) {
					ZoneStatus zone_status = HomeStatusHolder.getZoneStatus(zonex);
					if (zone_status != null) {
						zone_names.put(zonex, zone_status.getName());
					}
				}

				// Add Zone Settings to Zone Name (Zone2,Zone3) and set to List View item value
				for(int zonex: zoneSet) {
					// Combines each name with its stored on/off setting, for example "Zone 2" with
					// DISP_ON becomes "Zone 2: " followed by the On string.
					String zone_name = addZoneSettingToZoneName(zone_names.get(zonex), hashSettings.get(zonex));
					switch(zonex){
					case 2:
						zone_control.setValue(zone_name);
						break;
					case 3:
						// When zone 3 exists the row switches to the plural title and enables the
						// second value line, which holds zone 3 while the first value holds zone
						// 2.
						zone_control.setDispName(getContext().getString(R.string.wd_app_preferences_zone_controls));
						zone_control.setIsEnabledSecondValue(true);
						zone_control.setSecondValue(zone_name);
						break;
					default:
						break;
					}
				}
				// Create Item View
				mAppItems.add(zone_control);
				mZoneControlsValue = createListItemView(zone_control);

				// Send request command for Zone Status Control
				if (!mHomeCtrlAvailabled) {
					// HomeControl is requested only once per pause cycle; the view passes itself
					// so onZoneStatusObtained receives the replies.
					mHomeControl = getHomeControl(this);
					mHomeCtrlAvailabled = true;
					// Clear request counter
					showProgress();
					// The counter is reset before counting, so with zones 2 and 3 present it
					// reaches 2 and the progress indicator stays up until both replies arrive.
					mRequestCount = 0;
					// Count request
					for(int zonex: zoneSet) {
						switch(zonex){
						case 2:
							mHomeControl.requestZoneStatus(2,false);
							mRequestCount++;
							break;
						case 3:
							mHomeControl.requestZoneStatus(3,false);
							mRequestCount++;
							break;
						default:
							break;
						}
					}

				}
			}

			// Max Volume (S18)
			if(settings_max_volume) {
				// The stored max volume is checked against the renderer's list of allowed values
				// below and replaced with the renderer default when it is not in the list.
				int maxVolumeSetting = SettingControl.getInstance().getOtherSettings(mSetupRenderer, SettingControl.MAX_VOLUME);

				// Zone 1 status, when cached, decides the display format; without it
				// mVolumeDisplay keeps its previous value, 0 on a new instance.
				ZoneStatus zone_status = HomeStatusHolder.getZoneStatus(1);
				if( zone_status != null ){
					VolumeStatus volume_status = zone_status.getVolumeStatus();
					if( volume_status != null){
						mVolumeDisplay = volume_status.getDisplay();
						LogUtil.d("Display = "+ mVolumeDisplay );
					}
				}


				value = "";
				viewid = Setup.SetupViews.VIEW_S18_MAX_VOLUME_SETTINGS;
				appSettingsGroup = AppSettingsGroup.DeviceDepent;

				SetupAppItem maxVol_control = new SetupAppItem(getContext().getString(R.string.wd_max_volume), value, viewid, appSettingsGroup);
				mAppItems.add(maxVol_control);
				// The row is created with an empty value and filled by setValue after the
				// formatted text is known.
				mMaxVolumeControlValue = createListItemView(maxVol_control);
				String vol_default;
				int i;
				mMaxVolumeList = mSetupRenderer.getMaxVolumeSettingMap();
				vol_default = mSetupRenderer.getMaxVolumeDefault();
				// Stays 255 when no entry's Relative value matches the renderer's default string.
				int vol_default_value=255;
				// Stops at the first entry whose Value equals the stored setting. Until then, any
				// entry matching the default records its Value as the fallback, with the stored
				// setting used if that entry has no parsable Value.
				for(i=0 ; i < mMaxVolumeList.size(); i++ ){
					DeviceZoneCapability.VolumeParam	vol_param = mMaxVolumeList.get(i);
					if(maxVolumeSetting == vol_param.getIntValue(ElementTag.Value, -1)){
						break;
					}else if(vol_default.equalsIgnoreCase(vol_param.getValue(ElementTag.Relative))){
						vol_default_value = vol_param.getIntValue(ElementTag.Value, maxVolumeSetting);
					}
				}
				// If the current setting has not been exist in the zone setting.
				if(i >= mMaxVolumeList.size()){
					maxVolumeSetting = vol_default_value;
				}

				String volumeValue = String.valueOf(maxVolumeSetting);

				// A setting of 98 is shown as the Off string instead of a number.
				if (volumeValue.equalsIgnoreCase("98")) {
					value = (String) mContext.getResources().getText(R.string.wd_off);
				} else{
					if(mVolumeDisplay==0){
						// In dB mode the value is offset by 80: 85 gives "+5.0 dB", 80 gives "0.0
						// dB" and 70 gives "-10.0 dB"; only positive results get a plus sign.
						int dbValue = Integer.parseInt(volumeValue)-80;
						volumeValue = String.valueOf(dbValue);
						if(dbValue > 0){
							volumeValue = "+" + volumeValue + ".0 dB";
						}else{
							volumeValue = volumeValue + ".0 dB";
						}
					}else if(mVolumeDisplay==1){
						volumeValue = volumeValue + ".0";
					}else{
						volumeValue = "";
					}
					value = volumeValue;
				}

				//set padding right text length
				value = value + "  ";

				mMaxVolumeControlValue.setValue(value);

			}

			// BD Remote Mode (S13)
			boolean hasBDRemoteCode = mSetupRenderer.hasBdRemoteCode();
			if (hasBDRemoteCode) {
				int brandCode = mSetupRenderer.getBrandCode();
				// The BD remote mode row is built only when the renderer has a BD remote code and
				// reports the one brand code checked here.
				if (brandCode == RendererInfo.BRAND_CODE_MARANTZ) {
					value = "";
					int bdRemoteModeSetting = SettingControl.getInstance().getOtherSettings(mSetupRenderer, SettingControl.BD_REMOTE_CODE);
					// 0:BD1, otherwise BD2
					if (bdRemoteModeSetting == SettingControl.BD_REMOTE_CODE_1)
						value = String.valueOf(mContext.getResources().getText(R.string.wd_bd1));
					else
						value = String.valueOf(mContext.getResources().getText(R.string.wd_bd2));
					viewid = Setup.SetupViews.VIEW_S13_BD_REMOTE_MODE;
					appSettingsGroup = AppSettingsGroup.DeviceDepent;
					SetupAppItem bdremote_mode = new SetupAppItem(getContext().getString(R.string.wd_blu_ray_remote_mode), value, viewid, appSettingsGroup);
					mAppItems.add(bdremote_mode);
					mBdRemoteModeValue = createListItemView(bdremote_mode);
				}
			}
		}

		//-----------------------------------
		// Common settings
		//-----------------------------------
		mCommonContents = (ViewGroup) findViewById(R.id.common_contents_veiw);
		// The common group is always built, with or without a renderer, so the beep sound row
		// always exists after initialize finishes.
		mCommonContents.removeAllViews();
		appSettingsGroup = AppSettingsGroup.Common;

		// Beep Sound
		value = "";

		// Only BEEP_SOUND_ON shows as On; any other stored value shows Off.
		int beepSoundSetting = SettingControl.getInstance().getApplicationSettings(SettingControl.APP_BEEP_SOUND);
		// 1:On, otherwise Off
		if (beepSoundSetting == SettingControl.BEEP_SOUND_ON)
			value = String.valueOf(mContext.getResources().getText(R.string.wd_on));
		else
			value =	String.valueOf(mContext.getResources().getText(R.string.wd_off));

		viewid = Setup.SetupViews.VIEW_BEEP_SOUND;
		SetupAppItem beep_sound = new SetupAppItem(getContext().getString(R.string.wd_app_sounds), value, viewid, appSettingsGroup);
		mAppItems.add(beep_sound);
		mBeepSoundValue = createListItemView(beep_sound);
	}

	/**
	 * Create ListItem View
	 * @param appitem
	 * @return instance of setupItemView
	 */
	private SetupItemView createListItemView(SetupAppItem appitem){

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with attachToRoot false so the row can be added to the group container below
		// instead of to this view.
		SetupItemView setupItemView = (SetupItemView)inflater.inflate(R.layout.setup_item_text_one_value_arrow, this, false);

		if (appitem.isEnabledSecondValue()) {
			// For two-value items the one-value view inflated above is discarded and replaced by
			// the two-value layout.
			setupItemView = (SetupItemView)inflater.inflate(R.layout.setup_item_text_two_values_arrow, this, false);
		}

		setupItemView.setText(appitem.getDispName());
		setupItemView.setValue(appitem.getValue());
		if (appitem.isEnabledSecondValue()) {
			setupItemView.setSecondValue(appitem.getSecondValue());
		}
		// Add listener and parameters when a View is clicked
		setupItemView.setOnClickListener(new LocalOnClickListener(appitem));
		AppSettingsGroup appSettingsGroup = appitem.getAppSettingsGroup();
		// Only DeviceDepent and Common items are attached and mapped; an Unknown item is returned
		// but never shown, and getItemView returns null for it.
		switch(appSettingsGroup){
		case DeviceDepent:
			mDeviceDepentContents.addView(setupItemView);
			mItemViewMap.put(appitem,setupItemView);
			break;
		case Common:
			mCommonContents.addView(setupItemView);
			mItemViewMap.put(appitem,setupItemView);
			break;
		}
		return setupItemView;

	}

	/**
	 * Looks up the row view for an item; the map uses the item object itself as the key.
	 */
	private SetupItemView getItemView(SetupAppItem appitem){
		return mItemViewMap.get(appitem);
	}

	/**
	 * Add Zone Settings To Zone Name
	 * @param zone_name
	 * @param zone_setting
	 */
	private String addZoneSettingToZoneName(String zone_name, int zone_setting) {
		// Builds "name: state" text. OFF maps to the Off string, both ON and ON_SELECTED map to
		// the On string, and any other setting leaves the state part empty.
		String ret_string = "";
		String str_on = "";
		String str_off = "";
		// 0:OFF, 1:ON, 2:FIXED
		switch (zone_setting) {
		case SettingControl.DISP_OFF: // OFF
			str_off = mContext.getString(R.string.wd_off);
			ret_string =  zone_name + ": " + str_off;
			break;
		case SettingControl.DISP_ON: // ON
		case SettingControl.DISP_ON_SELECTED: // FIXED
			str_on = mContext.getString(R.string.wd_on);
			ret_string =  zone_name + ": " + str_on;
			break;
		default:
			ret_string =  zone_name + ": " + "";
			break;
		}

		return ret_string;
	}

	/**
	 * Update Zone Name
	 * @param text
	 * @param newZoneName
	 */
	private String updateZoneName(String text, String newZoneName) {
		// Replaces the name part of "name: state" text while keeping the state, so "Zone 2: On"
		// with "Kitchen" becomes "Kitchen: On".
		String result = "";
		int separatorLength = 0;
		String suffix = "";
		if (text.contains(": "))
		{
			separatorLength = ": ".length();
			// The state is taken after the first ": ", so any later separator remains part of the
			// kept state.
			suffix = text.substring(text.indexOf(": ") + separatorLength);
		} else
		{
			// With no separator, separatorLength is still 0, so the whole old text is kept as the
			// state after the new name.
			suffix = text.substring(separatorLength);
		}

		result = newZoneName + ": " + suffix;

		return result;
	}

	/**
	 * Update Zone Controls Value (ZoneName: On/Off)
	 * @param text
	 * @param newZoneValue
	 */
	private static String updateZoneControlsValue(String text, int newZoneValue) {
		// Replaces the state part while keeping the name, so "Kitchen: Off" with DISP_ON becomes
		// "Kitchen: " followed by the On string; static because the static listener calls it.
		String result = "";
		int separatorLength = 0;
		String zoneName = "";
		if (text.contains(": "))
		{
			// The name ends at the last ": ", so a name that itself contains the separator stays
			// intact.
			zoneName = text.substring(0, text.lastIndexOf(": "));
		} else
		{
			// Without a separator this takes an empty substring, so the result starts with ": ".
			zoneName = text.substring(0, separatorLength);
		}

		String str_on = "";
		String str_off = "";

		// 0:OFF, 1:ON, 2:FIXED
		switch (newZoneValue) {
		case SettingControl.DISP_OFF: // OFF
			str_off = mContext.getString(R.string.wd_off);
			result =  zoneName + ": " + str_off;
			break;
		case SettingControl.DISP_ON: // ON
		case SettingControl.DISP_ON_SELECTED: // FIXED
			str_on = mContext.getString(R.string.wd_on);
			result =  zoneName + ": " + str_on;
			break;
		default:
			result =  zoneName + ": " + "";
			break;
		}

		return result;
	}

	/**
	 * OnClick Event for List View item pointer
	 * @param item
	 */
	@Override
	public void onClick(View item) {
		// The click sound plays even when the view is paused and the tap is then ignored.
		SoundEffect.start(SoundEffect.CLICK);

		if (this.isPaused()) {
			return;
		}

		Object index = item.getTag();
		// Branched in VIEW ID
		if (index == null) {
			return;
		}
		// Ignore tags that are not a view ID
		if ((index instanceof Setup.SetupViews) == false) {
			return;
		}

		Setup.SetupViews subView = (Setup.SetupViews) index;
		showNextView(subView);
	}

	/**
	 * Show Right to left Pain of List Item
	 */
	private static RightToLeftPainListener mFromRightPainListener = new RightToLeftPainListener() {
		// Static so InstanceHolder can hand it out without an AppSettings reference; every
		// callback writes to the row views saved by the most recent initialize.
		@Override
		public void onBeepSoundUserChanged(boolean select) {
			LogUtil.IN();
			String message;
			if( select ){
				message = String.valueOf(mContext.getResources().getText(R.string.wd_on));
			}else{
				message = String.valueOf(mContext.getResources().getText(R.string.wd_off));
			}

			mBeepSoundValue.setValue(message);
			mBeepSoundValue.invalidate();
		}

		@Override
		public void onMaxVolumeChanged(String volume) {
			LogUtil.IN();

			// Adds the same two-space padding that initialize uses for this row.
			volume = volume + "  ";
			mMaxVolumeControlValue.setValue(volume);
			mMaxVolumeControlValue.invalidate();
		}

		@Override
		public void onCdControlUserChanged(boolean select) {
			LogUtil.IN();
			String message;
			if( select ){
				message = String.valueOf(mContext.getResources().getText(R.string.wd_on));
			}else{
				message = String.valueOf(mContext.getResources().getText(R.string.wd_off));
			}
			mCdPlayControlValue.setValue(message);
			mCdPlayControlValue.invalidate();
		}

		@Override
		public void onBdRemoteModeUserChanged(int setting) {
			LogUtil.IN();
			String message;
			if( setting == SettingControl.BD_REMOTE_CODE_1 ){
				message = String.valueOf(mContext.getResources().getText(R.string.wd_bd1));
			}else{
				message = String.valueOf(mContext.getResources().getText(R.string.wd_bd2));
			}
			mBdRemoteModeValue.setValue(message);
			mBdRemoteModeValue.invalidate();
		}

		@Override
		public void onZoneControlUserChanged(int zone, int setting) {

			// Zone 2 is held in the first value line and zone 3 in the second, matching how
			// initialize filled the row; other zone numbers change nothing.
			String status = "";
			switch(zone) {
			case 2:
				status = updateZoneControlsValue(mZoneControlsValue.getValue(), setting);
				mZoneControlsValue.setValue(status);
				break;
			case 3:
				status = updateZoneControlsValue(mZoneControlsValue.getSecondValue(), setting);
				mZoneControlsValue.setSecondValue(status);
				break;
			}
		}

	};


	/**
	 * Per-row tap handler holding the SetupAppItem it was created for.
	 */
	private class LocalOnClickListener implements View.OnClickListener {
		private SetupAppItem mItem;

		public LocalOnClickListener(SetupAppItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK); // Starts sounds corresponding to tap
			LogUtil.IN();

			// Branched in VIEW ID
			if (mItem != null) {
				// When the settings screen uses more than one pane, the tapped row is marked
				// checked and every other row is unchecked, so exactly one row shows as selected.
				if (SettingControl.getSettingScreenPain(getContext()) > 1) {
					for (SetupAppItem item : mAppItems) {
						SetupItemView itemView = getItemView(item);
						itemView.setChecked(item == mItem);
					}
				}
				Setup.SetupViews subView = mItem.getSetupViewId();
				// Items with VIEW_NONE are highlighted but open nothing.
				if (subView != Setup.SetupViews.VIEW_NONE) {
					showNextView(subView);
				}
			}
		}
	}

	/**
	 * Item class of monitor layout
	 * getting information for each List Item.
	 */
	private class SetupAppItem {
		/**
		 * Display data for one row: title, first value, optional second value, the sub-view to
		 * open and the group container it belongs to.
		 */
		private String mDispName = "";
		private String mValue = "";
		private boolean mIsEnabledSecondValue = false;
		private String mSecondValue = "";
		private Setup.SetupViews mSetupViewId = Setup.SetupViews.VIEW_NONE;
		private AppSettingsGroup mAppSettingsGroup = AppSettingsGroup.Unknown;

		/**
		 * constructor
		 * @param dispName
		 * @param value
		 * @param setupViewId
		 * @param appSettingsGroup
		 */
		public SetupAppItem(String dispName, String value,
				Setup.SetupViews setupViewId, AppSettingsGroup appSettingsGroup) {
			mDispName = dispName;
			mValue = value;
			mSetupViewId = setupViewId;
			mAppSettingsGroup = appSettingsGroup;
		}

		/**
		 * @return the mDispName
		 */
		public String getDispName() {
			return mDispName;
		}
		/**
		 * @param dispName the mDispName to set
		 */
		public void setDispName(String dispName) {
			mDispName = dispName;
		}
		/**
		 * @return the mValue
		 */
		public String getValue() {
			return mValue;
		}
		/**
		 * @param value the mValue to set
		 */
		public void setValue(String value) {
			mValue = value;
		}
		/**
		 * @return the mIsEnabledSecondValue
		 */
		public boolean isEnabledSecondValue() {
			return mIsEnabledSecondValue;
		}
		/**
		 * @param isEnabledSecondValue the mIsEnabledSecondValue to set
		 */
		public void setIsEnabledSecondValue(boolean isEnabledSecondValue) {
			mIsEnabledSecondValue = isEnabledSecondValue;
		}
		/**
		 * @return the mSecondValue
		 */
		public String getSecondValue() {
			return mSecondValue;
		}
		/**
		 * @param secondValue the mSecondValue to set
		 */
		public void setSecondValue(String secondValue) {
			mSecondValue = secondValue;
		}
		/**
		 * @return the mSetupViewId
		 */
		public Setup.SetupViews getSetupViewId() {
			return mSetupViewId;
		}
		/**
		 * @return the mAppSettingsGroup
		 */
		public AppSettingsGroup getAppSettingsGroup() {
			return mAppSettingsGroup;
		}


	}

	/**
	 * Title Id
	 * @return title_id
	 */
	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public Setup.SetupViews getFirstSetupViews() {
		// Returns VIEW_NONE before initialize has built any rows; otherwise it returns the first
		// row's view id, which is amplifier control when that row exists.
		Setup.SetupViews id = Setup.SetupViews.VIEW_NONE;
		if(mAppItems != null && mAppItems.size() > 0){
			SetupAppItem item = mAppItems.get(0);
			id = item.getSetupViewId();
		}
		return id;
	}

	@Override
	public void showRightPainFirstTime(Setup.SetupViews id) {
		if(mAppItems != null){
			for(SetupAppItem item :mAppItems){
				// Checks every row whose view id matches; rows are never unchecked here, so
				// callers rely on the rows starting out unchecked.
				if(item.getSetupViewId().equals(id)){
					// Execute right pain display
					SetupItemView itemView = getItemView(item);
					if(itemView!=null)
						itemView.setChecked(true);
				}
			}
		}
	}


	/**
	 * interface definition for a callback to be invoked with SetupAppItem.
	 */
	public interface RightToLeftPainListener extends EventListener{
		/**
		 * Callbacks that other panes use to push a changed setting back into this list's row text.
		 */
		public void onBeepSoundUserChanged(boolean select);
		public void onMaxVolumeChanged(String volume);
		public void onCdControlUserChanged(boolean select);
		public void onBdRemoteModeUserChanged(int setting);
		public void onZoneControlUserChanged(int zone, int setting);
	}

	/**
	 * Pass the listener invoked together with SettingCtrl's callback method.
	 */

	public static class InstanceHolder {
		/**
		 * Gives other classes the single static pane listener; it remains usable after this view
		 * is paused because it only touches static fields.
		 */
		public static RightToLeftPainListener getRightToLeftPainListener() {
			return mFromRightPainListener;
		}
	}

	/**
	 * Number of zone status replies still awaited; set in initialize and counted down in
	 * onZoneStatusObtained.
	 */
	private int mRequestCount;

	/**
	 * Notify of updates to the status of the zone.
	 * This is a callback method of the HomeControl class.
	 * @param zone Zone ID
	 * @param newStatus New status of the zone
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus newStatus) {
		// Replies arriving when no requests are outstanding are ignored, so late or extra status
		// updates cannot rewrite the row.
		if( mRequestCount > 0 ){
			mRequestCount--;
			if (mZoneControlsValue != null){

				// Only the name part of the row text is replaced; the on/off part built from
				// stored settings is kept.
				String obtainedName = ZoneStatus.getNonEmptyZoneName(zone, newStatus.getName());
				switch(zone) {
				case 2:
					String zone2name = updateZoneName(mZoneControlsValue.getValue(), obtainedName);
					mZoneControlsValue.setValue(zone2name);
					break;
				case 3:
					String zone3name = updateZoneName(mZoneControlsValue.getSecondValue(), obtainedName);
					mZoneControlsValue.setSecondValue(zone3name);
					break;
				}
			}
			// The progress indicator closes only after the last outstanding reply, for example
			// after the second of two requests for zones 2 and 3.
			if( mRequestCount == 0 ){
				dismissProgress();
			}
		}
	}

	/**
	 * Empty listener passed to createSetupControl; it overrides none of the SetupListener methods.
	 */
	private SetupListener mOnSetupListener = new SetupListener() {
	};
}
