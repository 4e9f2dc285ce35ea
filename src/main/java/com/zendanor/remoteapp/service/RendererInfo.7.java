package com.zendanor.remoteapp.service;

import android.content.Context;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.deviceinfo.AbstractNetUsb;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.LocalMusicShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the shortcut lists built from a device's DeviceInformation. Most lists hold one entry per
 * zone, indexed by zone number, and the methods read indices 0 to mZoneCount - 1.
 */
public class RendererInfo {

	/** Configuration Information */
	private DeviceInformation  mDevInfo;
	/** Shortcut List Pattern */
	private List<ArrayList<ShortcutInfo>> mSetupListPattern = new ArrayList<ArrayList<ShortcutInfo>>();
	/** Zone Count */
	private int mZoneCount;
	/** Shortcut list (Setup) */
	private List<ArrayList<ShortcutInfo>> mShortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
	/** Shortcut list (Operation) */
	private List<ArrayList<ShortcutInfo>> mShortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
	/** Shortcut list (Quick select(Preset)) */
	private List<ArrayList<ShortcutInfo>> mShortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
	/** Shortcut List Source (Source select) */
	private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
	/** Shortcut List SourceShortcut (Source select setup) */
	private List<ArrayList<ShortcutInfo>> mShortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();
	/** Shortcut list. Surround setup */
	private List<ShortcutInfo> mShortcutSurround = new ArrayList<ShortcutInfo>();
	/** Default shortcut list (Setup) */
	private List<ShortcutInfo> mDefaultShortcut = new ArrayList<ShortcutInfo>();
	/** Input Source List */
	private List<List<DeviceInputSource.Source>> mInputSourceList = new ArrayList<List<DeviceInputSource.Source>>();

	/**
	 * Split the shortcut function
	 * @param send_success_error_shortcut Value passed on to each created shortcut
	 * @param context Context
	 */
	private void refactShortcutMap(int send_success_error_shortcut, Context context){
		// Builds a fresh source list per zone and swaps it in at the end. mSetupListPattern,
		// mShortcutSource, mShortcutSourceShortcut and mInputSourceList must each hold at least
		// mZoneCount lists, or get(j) throws IndexOutOfBoundsException.
		List<ArrayList<InputSourceShortcutInfo>> tmpShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();

		for (int j = 0; j < mZoneCount; j++) {
			ArrayList<ShortcutInfo> tmpShortcutSetup = mSetupListPattern.get(j);
			ArrayList<InputSourceShortcutInfo> tmpShortcutSrc = mShortcutSource.get(j);
			ArrayList<ShortcutInfo> tmpShortcutSrcShortcut = mShortcutSourceShortcut.get(j);
			List<DeviceInputSource.Source> inputSourceList = mInputSourceList.get(j);
			ArrayList<InputSourceShortcutInfo> tmpSource= new ArrayList<InputSourceShortcutInfo>();
			sourceLoop:
			for (int k = 0; k < inputSourceList.size(); k++) {
				DeviceInputSource.Source src = inputSourceList.get(k);
				LogUtil.d("FuncName : " + src.getFuncName());
				if (src.getFuncName().equalsIgnoreCase("NETWORK")) {
					InputSourceShortcutInfo shortcut = new NetworkShortcutInfo(mDevInfo, 4, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					// Newly created shortcuts are also appended to the zone's setup pattern list,
					// which is changed in place.
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (src.getFuncName().equalsIgnoreCase("SOURCE")) {
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, 4, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (src.getFuncName().equalsIgnoreCase("USB/iPod2")) {
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, 4, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
				} else if (
						src.getFuncName().equalsIgnoreCase("Internet Radio") ||
						src.getFuncName().equalsIgnoreCase("Media Server") ||
						src.getFuncName().equalsIgnoreCase("Flickr") ||
						src.getFuncName().equalsIgnoreCase("Napster") ||
						src.getFuncName().equalsIgnoreCase("Pandora") ||
						src.getFuncName().equalsIgnoreCase("Rhapsody") ||
						src.getFuncName().equalsIgnoreCase("SiriusXM") ||
						src.getFuncName().equalsIgnoreCase("Spotify") ||
						src.getFuncName().equalsIgnoreCase("Last.fm")) {
					// Reuse an existing shortcut if there is one, otherwise create it from the zone's NetUsb settings
					for (int l = 0; l < tmpShortcutSrc.size(); l++) {
						InputSourceShortcutInfo shortcut = tmpShortcutSrc.get(l);
						if (shortcut.getFunctionName().equals(src.getFuncName())) {
							tmpSource.add(shortcut);
							LogUtil.d("->Remake : " + shortcut.getFunctionName());
							// An existing entry is reused only when its function name matches
							// exactly, case included, even though the branch test ignores case. A
							// reused entry is not added to the setup list again.
							continue sourceLoop;
						}
					}
					// With no zone capability, or no NetUsb for this name, the source is dropped
					// from the zone's list.
					DeviceZoneCapability capability = mDevInfo.getDeviceZoneCapability(j);
					if (capability != null) {
						AbstractNetUsb netusb = capability.getNetUsb().getNetUsb(src.getFuncName());
						if (netusb instanceof NetUsb) {
							InputSourceShortcutInfo shortcut = new NetUsbInfo(mDevInfo, 4, src, (NetUsb)netusb, send_success_error_shortcut, j, true);
							tmpSource.add(shortcut);
							tmpShortcutSetup.add(shortcut);
							LogUtil.d("->Find!! : " + src.getDefaultName() + "(" + shortcut.getFunctionName() + ")");
						}
					}
				} else if (src.getFuncName().equalsIgnoreCase("AUX3") ||
						src.getFuncName().equalsIgnoreCase("AUX4") ||
						src.getFuncName().equalsIgnoreCase("AUX5") ||
						src.getFuncName().equalsIgnoreCase("AUX6") ||
						src.getFuncName().equalsIgnoreCase("AUX7")) {
					// AUX3 to AUX7 are always rebuilt, never taken from the previous source list.
					InputSourceShortcutInfo shortcut = new InputSourceShortcutInfo(mDevInfo, 4, src, send_success_error_shortcut, j, true);
					tmpSource.add(shortcut);
					tmpShortcutSetup.add(shortcut);
					LogUtil.d("->Remake!! : " + shortcut.getFunctionName());
				} else {
					// Any other source is kept only if the previous list has an entry with the
					// same function name. Otherwise it is left out of the new list.
					for (int l = 0; l < tmpShortcutSrc.size(); l++) {
						InputSourceShortcutInfo shortcut = tmpShortcutSrc.get(l);
						if (shortcut.getFunctionName().equals(src.getFuncName())) {
							if(RemoteApp.isAVRApp()) {
								// Icons are replaced only in the AVR app. A non-numeric icon id
								// throws NumberFormatException.
								shortcut.replaceIconId(Integer.parseInt(src.getIconId()));
							}
							tmpSource.add(shortcut);
							LogUtil.d("->Remake : " + shortcut.getFunctionName());
							break;
						}
					}
				}
			}
			// Only zone 0 gets a local-music entry. The loop has no break, so the last matching
			// entry in tmpSource is used.
			if (j == 0) {
				InputSourceShortcutInfo usb_shortcut = null;
				Iterator<InputSourceShortcutInfo> it = tmpSource.iterator();
				while (it.hasNext()) {
					InputSourceShortcutInfo shortcut = it.next();
					if (shortcut.getFunctionName().equals(getMediaServerFuncName())) {
						usb_shortcut = shortcut;
					}
				}

				if (usb_shortcut != null) {
					// The cast assumes the media-server entry is a NetUsbInfo. Any other
					// InputSourceShortcutInfo with that function name throws ClassCastException
					// here.
					LocalMusicShortcutInfo shortcut = new LocalMusicShortcutInfo((NetUsbInfo)usb_shortcut,context);
					// The local-music entry goes to the head of both lists. tmpShortcutSrcShortcut
					// is the live list in mShortcutSourceShortcut, so every call inserts one more
					// entry there.
					tmpSource.add(0, shortcut);
					tmpShortcutSrcShortcut.add(0, shortcut);
				}
			}
			tmpShortcutSource.add(tmpSource);
		}
		this.mShortcutSource = tmpShortcutSource;
	}

	/**
	 * Sort the shortcut at a specified order.
	 */
	private void sortShortcutLists() {
		// Sort information
		List<ArrayList<ShortcutInfo>> shortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
		List<ArrayList<ShortcutInfo>> shortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
		List<ArrayList<ShortcutInfo>> shortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
		List<ArrayList<InputSourceShortcutInfo>> shortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
		List<ArrayList<ShortcutInfo>> shortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();

		for (int i=0; i < mZoneCount; i++) {
			ArrayList<ShortcutInfo> tmpSetup = mShortcutSetup.get(i);
			ArrayList<ShortcutInfo> tmpOperation = mShortcutOperation.get(i);
			ArrayList<ShortcutInfo> tmpQuickSelect = mShortcutQuickSelect.get(i);
			ArrayList<InputSourceShortcutInfo> tmpSource = mShortcutSource.get(i);
			ArrayList<ShortcutInfo> tmpSourceShortcut = mShortcutSourceShortcut.get(i);

			ArrayList<ShortcutInfo> newtmpSetup = new ArrayList<ShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpOperation = new ArrayList<ShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpQuickSelect = new ArrayList<ShortcutInfo>();
			ArrayList<InputSourceShortcutInfo> newtmpSource = new ArrayList<InputSourceShortcutInfo>();
			ArrayList<ShortcutInfo> newtmpSourceShortcut = new ArrayList<ShortcutInfo>();

			// Setup Sort
			for (int j=0; j < sort_array_setup.length; j++) {
				// Output order follows sort_array_setup. A shortcut whose display name is not
				// listed is dropped. Only the first match per name is kept, so duplicate display
				// names collapse to one.
				String dispName = sort_array_setup[j];
				Iterator<ShortcutInfo> it = tmpSetup.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSetup.add(shortcut);
						break;
					}
				}
			}

			// Operation sort
			for (int j=0; j < sort_array_operation.length; j++) {
				String dispName = sort_array_operation[j];
				Iterator<ShortcutInfo> it = tmpOperation.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpOperation.add(shortcut);
						break;
					}
				}
			}

			// QuickSelect sort
			for (int j=0; j < sort_array_quicksel.length; j++) {
				String dispName = sort_array_quicksel[j];
				Iterator<ShortcutInfo> it = tmpQuickSelect.iterator();
				while (it.hasNext()) {
					ShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpQuickSelect.add(shortcut);
						break;
					}
				}
			}

			// Source sort
			for (int j=0; j < sort_array_source.length; j++) {
				// Source and SourceShortcut lists are both ordered by sort_array_source.
				String dispName = sort_array_source[j];
				Iterator<InputSourceShortcutInfo> it = tmpSource.iterator();
				while (it.hasNext()) {
					InputSourceShortcutInfo shortcut = it.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSource.add(shortcut);
						break;
					}
				}

				Iterator<ShortcutInfo> itSc = tmpSourceShortcut.iterator();
				while (itSc.hasNext()) {
					ShortcutInfo shortcut = itSc.next();
					if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
						newtmpSourceShortcut.add(shortcut);
						break;
					}
				}
			}

			// judgment size
			if (tmpSetup.size() != newtmpSetup.size()) {
				// A size mismatch means entries were dropped or merged. It is only logged, and the
				// shorter list still replaces the old one.
				LogUtil.e("ShortcutSetup sort failed! " + i);
			}
			if (tmpOperation.size() != newtmpOperation.size()) {
				LogUtil.e("ShortcutOperation sort failed! " + i);
			}
			if (tmpQuickSelect.size() != newtmpQuickSelect.size()) {
				LogUtil.e("ShortcutQuickSelect sort failed! " + i);
			}
			if (tmpSource.size() != newtmpSource.size()) {
				LogUtil.e("ShortcutSource sort failed! " + i);
			}
			if (tmpSourceShortcut.size() != newtmpSourceShortcut.size()) {
				LogUtil.e("ShortcutSourceShortcut sort failed! " + i);
			}

			shortcutSetup.add(newtmpSetup);
			shortcutOperation.add(newtmpOperation);
			shortcutQuickSelect.add(newtmpQuickSelect);
			shortcutSource.add(newtmpSource);
			shortcutSourceShortcut.add(newtmpSourceShortcut);
		}

		// Surround sort
		List<ShortcutInfo> shortcutSurround = mShortcutSurround;

		List<ShortcutInfo> newShortcutSurround = new ArrayList<ShortcutInfo>();
		for (int i=0; i < sort_array_surround.length; i++ ) {
			String dispName = sort_array_surround[i];
			Iterator<ShortcutInfo> it = shortcutSurround.iterator();
			while (it.hasNext()) {
				ShortcutInfo shortcut = it.next();
				if (shortcut.getShortcutDispName().equalsIgnoreCase(dispName)) {
					newShortcutSurround.add(shortcut);
					break;
				}
			}
		}

		// Judgment
		if (shortcutSurround.size() != newShortcutSurround.size()) {
			LogUtil.e("ShortcutSurround sort failed! ");
		}

		// update
		mShortcutSetup = shortcutSetup;
		// The fields are replaced only after every zone is sorted. If a get(i) throws earlier, the
		// old lists stay as they were.
		mShortcutOperation = shortcutOperation;
		mShortcutQuickSelect = shortcutQuickSelect;
		mShortcutSource = shortcutSource;
		mShortcutSourceShortcut = shortcutSourceShortcut;
		mShortcutSurround = newShortcutSurround;
	}

	/**
	 * This method will create a list of the shortcut set.
	 *
	 * @param devInfo		Settings acquired from device.
	 * @param send_success_error_shortcut   Value passed on to each created shortcut
	 * @param zoneNum zone To create a list of shortcut corresponds.
	 */
	private void createShortcutList(DeviceInformation devInfo, int send_success_error_shortcut, int zoneNum) {

		// Initialization
		ensureShortcutBuckets(zoneNum);
		// Get data from the device information
		DeviceZoneCapability zoneInfo =	devInfo.getDeviceZoneCapability(zoneNum);
		// Shortcut list
		if (zoneInfo != null) {
			// If zoneInfo is null, the zone's pattern list is left as it is.
			List<DeviceShortcutControl.Shortcut> shortcutLst = zoneInfo.getShortcutList();
			LogUtil.i("Length of Shortcut List is ... " + shortcutLst.size() + ". ");
			Iterator<DeviceShortcutControl.Shortcut> itSsc = shortcutLst.iterator();
			while (itSsc.hasNext()) {
				DeviceShortcutControl.Shortcut shortcutWk = itSsc.next();
				// Special processing, do not add to the list if the category of the shortcut is 0
				if (shortcutWk.getCategory() != 0) {
					// The entry is added to the list at zoneNum, which
					// ensureShortcutBuckets(zoneNum) is relied on to provide.
					ShortcutInfo shortcutInfoWk = createShortcutInfo(devInfo, shortcutWk, send_success_error_shortcut, zoneNum);
					// Add
					mSetupListPattern.get(zoneNum).add(shortcutInfoWk);
				}
			}
		}
	}

	/**
	 * Setup, make a list of default shortcut.
	 */
	private void createShortcutListDefault() {
		// Configuration Information
		DeviceInformation devInfo = mDevInfo;
		// Defaults are built only for zone 0.
		int zoneNum = 0;
		// Create a default list of shortcut
		DeviceZoneCapability zoneInfo =	devInfo.getDeviceZoneCapability(zoneNum);
		if (zoneInfo != null) {
			// List
			List<ShortcutInfo> slist = mSetupListPattern.get(zoneNum);
			List<DeviceShortcutControl.DefaultShortcut> dsclist = zoneInfo.getShortcutListDefault();
			List<ShortcutInfo> sclist = new ArrayList<ShortcutInfo>(dsclist.size());
			Iterator<DeviceShortcutControl.DefaultShortcut> itDsc = dsclist.iterator();
			while (itDsc.hasNext()) {
				DeviceShortcutControl.DefaultShortcut dsc = itDsc.next();
				String targetFuncName = dsc.getFuncName(); // Function name
				int targetCategory	  = dsc.getCategory(); // Category
				ShortcutInfo isc = null;
				Iterator<ShortcutInfo> itSsc = slist.iterator();
				while (itSsc.hasNext()) {
					ShortcutInfo ssc = itSsc.next();
					// A default matches on function name, ignoring case, together with an equal
					// category.
					if (ssc.getFunctionName().equalsIgnoreCase(targetFuncName)
							&& ssc.getCategory() == targetCategory) {
						isc = ssc;
						break;
					}
				}
				if (isc == null) {
					// A placeholder keeps the slot, so positions line up with the device's default
					// list.
					isc = ShortcutInfo.getNotSelectShortcut();
				}
				sclist.add(isc);
			}
			// mDefaultShortcut is appended to and never cleared here, so repeated calls make it
			// longer. Padding example: 5 defaults get 3 placeholders for 8 in all. With more than
			// 8 defaults, no placeholders are added and the list is longer than 8.
			mDefaultShortcut.addAll(sclist);
			// Pad the default list up to 8 entries
			for (int i = 0; i < (8 - sclist.size()); i++) {
				mDefaultShortcut.add(ShortcutInfo.getNotSelectShortcut());
			}
		}
	}

	/**
	 * Each array sets the display order for its list, matched against display names ignoring case.
	 * Only listed names survive sorting.
	 */
	private final static String[] sort_array_setup;

	private final static String[] sort_array_operation;

	private static final String[] sort_array_quicksel;
	private static final String[] sort_array_source;

	private static final String[] sort_array_surround;
}
