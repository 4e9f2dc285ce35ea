package com.zendanor.remoteapp.service;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.AbstractNetUsb;
import com.zendanor.remoteapp.service.deviceinfo.AbstractOperation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceSurroundMode;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneNetUsbInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneOperationInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.FavoriteStation;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.deviceinfo.NetUsbFavorites;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.OperationBd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;
import com.zendanor.remoteapp.service.deviceinfo.OperationDock;
import com.zendanor.remoteapp.service.deviceinfo.OperationFavorite;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.deviceinfo.QuickSelect;
import com.zendanor.remoteapp.service.shortcutinfo.AlarmShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.AmplifierShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.AudioFilterShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.CdOperationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.CursorShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.DialogEnhancerShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.FavoriteStationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.PresetShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.RestorerModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SleepTimerShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SpeakerABShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SurroundModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SystemFavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ToneControlShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.SystemFavoriteInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RendererInfo {

	/**
	 * Every per-zone list below is indexed by zoneNum. It must already hold an inner list for each
	 * zone passed in, or the add calls throw.
	 */
	private List<ArrayList<ShortcutInfo>>				mShortcutSetup				=new ArrayList<ArrayList<ShortcutInfo>>();

	private List<ArrayList<ShortcutInfo>>				mShortcutOperation			=new ArrayList<ArrayList<ShortcutInfo>>();

	/** the list of shortcuts (Quick Select) */
	private List<ArrayList<ShortcutInfo>>				mShortcutQuickSelect		=new ArrayList<ArrayList<ShortcutInfo>>();

	/** the list of shortcuts (Source Select) */
	private List<ArrayList<InputSourceShortcutInfo>>	mShortcutSource				=new ArrayList<ArrayList<InputSourceShortcutInfo>>();
	/**
	 * Holds every input-source shortcut, including non-source fallbacks. mShortcutSource holds
	 * only InputSourceShortcutInfo entries.
	 */
	private List<ArrayList<ShortcutInfo>>				mShortcutSourceShortcut		=new ArrayList<ArrayList<ShortcutInfo>>();

	/** the list of shortcuts (Surround mode) */
	private List<ShortcutInfo>							mShortcutSurround			=new ArrayList<ShortcutInfo>();
	private int mApiVersion;
	/**
	 * Cursor type of the most recently built cursor shortcut. It stays 0 until one is seen.
	 */
	private int	mCursorType										=0;

	/**
	 * Builds a ShortcutInfo for one shortcut of a zone and sorts it into the setup, operation,
	 * quick-select, source or surround lists.
	 */
	private ShortcutInfo createShortcutInfo(DeviceInformation device, DeviceShortcutControl.Shortcut shortcut, int shortcutIndex, int zoneNum) {

		ShortcutInfo info = null;
		DeviceZoneCapability zoneCapability = device.getDeviceZoneCapability(zoneNum);

		// Without zone capability nothing is built or listed, and the caller receives null.
		if (null == zoneCapability) {
			return info;
		}
		DeviceCapability deviceCapability =device.getDeviceCapability();

		int category			=shortcut.getCategory();
		String displayName		=shortcut.getDisplayName();
		String funcName			=shortcut.getFuncName();
		int IconId=shortcut.getIconId();

		switch (category) {

			case 4: // input source
				Map<String, DeviceInputSource.Source> sourceMap=zoneCapability.getInputSource().getSourceMap();

				if((sourceMap!=null)&&(sourceMap.containsKey(funcName))){

					DeviceInputSource.Source source=sourceMap.get(funcName);

					if(source!=null){
						AbstractOperation operation=zoneCapability.getOperation().getOperationByTag(source.getRelatedFunc());
						if (operation != null) {
							ElementTag elementTag =operation.getElementTag();
							if(elementTag ==ElementTag.BdOperation){
								OperationBd op = (OperationBd)operation;
								info = new BdShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
							}else if(elementTag ==ElementTag.CdOperation){
								OperationCd op = (OperationCd)operation;
								info = new CdShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
							}else if(elementTag ==ElementTag.TunerOperation){
								OperationTuner op = (OperationTuner)operation;
								if(op.isControl()){
									info = new TunerShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
							}else if(elementTag ==ElementTag.DockOperation){
								OperationDock op = (OperationDock)operation;
								if(op.isControl()){
									info = new DockShortcutInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
							}
							if (info != null) {
								mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
								mShortcutSourceShortcut.get(zoneNum).add(info);
							}
							// This break skips the shared add further down, so no entry is added
							// twice. When the tag is unmatched or a tuner or dock lacks control,
							// info stays null and the generic fallback at the end is returned
							// without being added to any list.
							break;
						} else {
							// With API version 210 or later on a device that is not an AV
							// receiver, a system favorite defined device-wide is tried before
							// net/USB.
							if ((mApiVersion >= 210) && (!isTypeAvReceiver())) {
								operation = device.getDeviceCapability().getOperation(funcName);
								if (operation != null) {
									if(operation.getElementTag() ==ElementTag.Favorites){
										OperationFavorite op = (OperationFavorite)operation;
										if (op.isControl() && op.getFavoriteCall()) {
										info = new SystemFavoriteInfo(device, shortcut, source, op, shortcutIndex, zoneNum, operation.isControl());
										}
									}
									if (info != null) {
										mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo) info);
										mShortcutSourceShortcut.get(zoneNum).add(info);
										break;
									}
								}
							}

							DeviceZoneNetUsbInfo netUsbInfo =zoneCapability.getNetUsb();
							// This records the zone's net/USB control flag each time a source
							// falls through to the net/USB lookup.
							setNetUsbIsControl(zoneNum, netUsbInfo.isControl());

							// The lookup tries the source's related function tag first, then the
							// shortcut's own function name.
							AbstractNetUsb netUsb=netUsbInfo.getNetUsbByTag(source.getRelatedFunc());
							if (null == netUsb) {
								netUsb=netUsbInfo.getNetUsb(funcName);
							}

							if(netUsb!=null){
								if(netUsb.getElementTag() ==ElementTag.Favorites){
									NetUsbFavorites op = (NetUsbFavorites)netUsb;
									if(op.isControl()){
										info = new FavoritesInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
									}
								}else if(netUsb instanceof NetUsb){
									NetUsb op = (NetUsb)netUsb;
									info = new NetUsbInfo(device, shortcut, source, op, shortcutIndex, zoneNum, op.isControl());
								}
								if (info != null) {
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
									mShortcutSourceShortcut.get(zoneNum).add(info);
								}
								break;
							} else {
								// A related function named "NetUsb" (any case) with no matching
								// net/USB entry still gets a network shortcut with the zone's
								// control flag.
								if (source.getRelatedFunc().equalsIgnoreCase(ElementTag.NetUsb.name())) {
									info = new NetworkShortcutInfo(device, shortcut, source, shortcutIndex, zoneNum, netUsbInfo.isControl());
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
									mShortcutSourceShortcut.get(zoneNum).add(info);
									break;
								} else {
									info = new InputSourceShortcutInfo(device, shortcut, source, shortcutIndex, zoneNum, true);
									// A plain source goes only into mShortcutSource here. The
									// shared add below puts it into mShortcutSourceShortcut once.
									mShortcutSource.get(zoneNum).add((InputSourceShortcutInfo)info);
								}
							}

						}
					}

				} else {
					// funcName is not a known source, so the net/USB entry is looked up by name
					// alone. Any result goes only into mShortcutSourceShortcut, not
					// mShortcutSource.
					DeviceZoneNetUsbInfo netUsbInfo =zoneCapability.getNetUsb();
					setNetUsbIsControl(zoneNum, netUsbInfo.isControl());

					AbstractNetUsb netUsb=netUsbInfo.getNetUsb(funcName);

					if(netUsb!=null){
						if(netUsb.getElementTag() ==ElementTag.Favorites){
							NetUsbFavorites op = (NetUsbFavorites)netUsb;
							if(op.isControl()){
								info = new FavoritesShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, op.isControl());
							}
						}else if(netUsb instanceof NetUsb){
							NetUsb op = (NetUsb)netUsb;
							info = new NetUsbInfo(device, shortcut, op, shortcutIndex, zoneNum, op.isControl());
						}
					}
				}
				// The source path reaches here with null after an unknown source, a null source,
				// or a net/USB entry that has no matching type or lacks control.
				if (null == info) {
					info = new ShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, false);
				}

				if (info != null) {
					mShortcutSourceShortcut.get(zoneNum).add(info);
				}

				break;
			case 2: // operation
				DeviceZoneOperationInfo operationInfo=zoneCapability.getOperation();
				AbstractOperation operation=operationInfo.getOperation(funcName);

				if (operation != null) {

					ElementTag elementTag =operation.getElementTag();

					if(elementTag ==ElementTag.Cursor){
						OperationCursor op=(OperationCursor)operation;
						info = new CursorShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, operation.isControl());

						// Each cursor shortcut overwrites this, so the last one built wins.
						mCursorType = op.getCursorType();
					}else if(elementTag ==ElementTag.AmplifierOperation){
						OperationAmplifier op = (OperationAmplifier)operation;
						info = new AmplifierShortcutInfo(device, shortcut, op, shortcutIndex, zoneNum, operation.isControl());
					}else{
						info = new ShortcutInfo(device,
								shortcut.getCategory(), shortcut.getDisplayName(), shortcut.getFuncName(), shortcut.getIconId(),
								shortcutIndex, zoneNum, operation.isControl());
					}
					mShortcutOperation.get(zoneNum).add(info);

				} else {

					// The operation is not defined for this zone, so the device-wide operation is
					// tried. A favorite without control or favorite-call ability is not listed.
					operation = deviceCapability.getOperation(funcName);
					if (operation != null) {
						if (operation.getElementTag() ==ElementTag.Favorites) {
							OperationFavorite op = (OperationFavorite)operation;
							if (op.isControl() && op.getFavoriteCall()) {
								info = new SystemFavoritesShortcutInfo(device, shortcut, op,
										shortcutIndex, zoneNum, operation.isControl());
							}
						} else {
							info = new ShortcutInfo(device, shortcut.getCategory(), shortcut.getDisplayName(),
									shortcut.getFuncName(), shortcut.getIconId(), shortcutIndex, zoneNum, operation.isControl());
						}
						if (info != null) {
							mShortcutOperation.get(zoneNum).add(info);
						}
					} else {

					FavoriteStation.FavoriteStationInfo favoriteStationInfo=deviceCapability.getFavoriteStation().getFavoriteStationInfo(funcName);
					if (favoriteStationInfo != null) {
						info = new FavoriteStationShortcutInfo(device, shortcut, favoriteStationInfo, shortcutIndex, zoneNum, deviceCapability.isAvailableFavoriteStation());
						mShortcutOperation.get(zoneNum).add(info);
					}

					// The favorite-station, preset and CD checks are independent, so one funcName
					// can add several entries. The method returns whichever was created last. Only
					// the final character is parsed as the index: "Preset3" gives 3. A non-digit
					// ending, as in plain "Preset", is logged and adds nothing.
					if (funcName.contains("Preset")) {
						try {
							int index = Integer.parseInt(funcName.substring(funcName.length()-1));
							info = new PresetShortcutInfo(device, shortcut, index, shortcutIndex, zoneNum, true);
							mShortcutOperation.get(zoneNum).add(info);
						}catch (Exception e) {
							LogUtil.e("Preset index read err = " + funcName);
						}
					}

					if (funcName.equalsIgnoreCase("CD")) {
						OperationCd op = (OperationCd)operationInfo.getCdOperation(ElementTag.CdOperation.toString());
						if (op != null
								&& op.getOpeFuncSet() == 2) {
							info = new CdOperationShortcutInfo(device, shortcut, shortcutIndex, zoneNum, op.isControl());
							mShortcutOperation.get(zoneNum).add(info);
						}
					}

				}
				}
				break;
			case 3: // quick select
				QuickSelect quickSelect =zoneCapability.getOperation().getQuickSelect();
				if(quickSelect!=null){
					boolean control=quickSelect.isControl();
					Map<String, QuickSelect.QuickSelectInfo> quickSelectMap =quickSelect.getQuickSelectList();
					// The quick-select map is assumed non-null whenever quickSelect itself is
					// non-null.
					if (quickSelectMap.containsKey(funcName)) {
						QuickSelect.QuickSelectInfo quickSelectInfo=quickSelectMap.get(funcName);

						if(quickSelectInfo!=null){
							// On a LEGOAVR device the per-entry shortcut control flag is not
							// required.
							if(isLEGOAVR()||quickSelectInfo.getShortcutControl())
							info = new QuickSelectShortcutInfo(device, shortcut, quickSelectInfo, shortcutIndex, zoneNum, control);
						}
					}
				}

				if(info!=null){
					mShortcutQuickSelect.get(zoneNum).add(info);
				}
				break;
			case 5: // surround mode, main zone only
				// Surround shortcuts exist only for zone 0. Other zones get the unlisted generic
				// fallback.
				if (zoneNum == 0){
					DeviceSurroundMode surroundMode=zoneCapability.getSurroundMode();
					if((surroundMode!=null)&&(surroundMode.isAvailableSurroundMode())){
						Map<String, DeviceSurroundMode.ModeInfo> surroundModes=surroundMode.getSurroundModeInfoMap();
						if(surroundModes.containsKey(funcName)){
							DeviceSurroundMode.ModeInfo modeInfo=surroundModes.get(funcName);
							if(modeInfo!=null){
								String iconId = modeInfo.getIconId();
								if (iconId == null || iconId.equalsIgnoreCase("")) {
									IconId = 212;
								}
								String groupName=modeInfo.getGroupName();
								info = new SurroundModeShortcutInfo(device, shortcut, modeInfo.getName(), shortcutIndex, zoneNum, groupName, surroundMode.isAvailableSurroundMode());
							}
						}
					}
					if(null==info){
						// An unknown or unavailable mode still yields a surround shortcut, so
						// every zone 0 surround shortcut lands in mShortcutSurround.
						info = new SurroundModeShortcutInfo(device, displayName, funcName, IconId, shortcutIndex, zoneNum, (surroundMode != null) && surroundMode.isAvailableSurroundMode());
					}
					mShortcutSurround.add(info);
				}
				break;

			case 1: // setup
				if (funcName.equalsIgnoreCase("SleepTimer")) {
					boolean control = deviceCapability.hasSleepTimer();
					info = new SleepTimerShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("TONE CONTROL")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						// Any nonzero value enables control. A missing value reads as 0, meaning
						// no control.
						control = (deviceSetupInfo.getIntValue(ElementTag.ToneControl_Control, 0) == 0) ? false : true;
					}
					info = new ToneControlShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("RESTRestorerORER") || funcName.equalsIgnoreCase("M-DAX")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = (deviceSetupInfo.getIntValue(ElementTag.Restorer_Control, 0) == 0) ? false : true;
					}
					info = new RestorerModeShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("Dialog Enhancer")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isDialogEnhancerControl();
						// Dialog enhancer availability is updated only when the zone has setup
						// info.
						setAvailableDialogEnhancer(control);
					}
					info = new DialogEnhancerShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("Alarm")) {
					boolean control= false;
					DeviceCapability.DeviceSetupInfo deviceSetupInfo=deviceCapability.getDeviceSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isAlarmEnable();
					}
					info = new AlarmShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("AudioFilter")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control = deviceSetupInfo.isAudioFilterControl();
					}
					info = new AudioFilterShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}else if (funcName.equalsIgnoreCase("SpeakerAB")) {
					boolean control= false;
					DeviceZoneSetupInfo deviceSetupInfo=zoneCapability.getSetupInfo();
					if (deviceSetupInfo != null) {
						control =deviceSetupInfo.isAvailableSpeakerABControl();
					}
					info = new SpeakerABShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, control);
				}
				// A setup funcName that matches none of the names above leaves info null. It is
				// then not added to mShortcutSetup.
				if (info != null) {
					mShortcutSetup.get(zoneNum).add(info);
				}
				break;
		}

		// Past the early null return, the method never returns null. This fallback always has
		// control false, and it is added to no list unless the input-source path above already
		// added it.
		if (null == info) {
			info = new ShortcutInfo(device, category, displayName, funcName, IconId, shortcutIndex, zoneNum, false);
		}

		LogUtil.d("instance ="+info.getClass().getSimpleName()+", funcname ="+funcName+", distpname="+displayName);

		return info;
	}

}
