/*
 * Models a firmware-update capability block and the sub-functions inside it. doStartElement
 * declines the AutoUpdate, Update, AllowUpdate and Commands tags, and createSubElement builds a
 * matching child for exactly those four. It stores each child in a field that the getters expose.
 * The isAvailable getters forward to the current Commands child, and sDispNameLocalizeMap lets
 * callers translate known display names into string resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class FirmwareUpdate extends AbstractElement {

	public static final String FUNCNAME_FIRMWARE_UPDATE	= "FirmwareUpdate";
	public static final String FUNCNAME_AUTO_UPDATE		= "AutoUpdate";
	/**
	 * The function name for checking is the bare word Update, while its display name is Check for
	 * Update.
	 */
	public static final String FUNCNAME_CHECK_FOR_UPDATE		= "Update";
	public static final String FUNCNAME_ALLOW_UPDATE	= "AllowUpdate";

	public static final String DISPNAME_FIRMWARE_UPDATE	= "Firmware";
	public static final String DISPNAME_UPDATE	= "Update";
	public static final String DISPNAME_AUTO_UPDATE		= "Auto-Update";
	public static final String DISPNAME_CHECK_FOR_UPDATE = "Check for Update";
	public static final String DISPNAME_ALLOW_UPDATE	= "Allow Update";
	
	// dispName localize map
	public static final Map<String, Integer>	sDispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		// The Firmware and Update display names both translate to the same resource.
		sDispNameLocalizeMap.put(DISPNAME_FIRMWARE_UPDATE, R.string.wd_fwupdate);
		sDispNameLocalizeMap.put(DISPNAME_UPDATE, R.string.wd_fwupdate);
		sDispNameLocalizeMap.put(DISPNAME_CHECK_FOR_UPDATE, R.string.wd_fwupdate_check_for_update);
		sDispNameLocalizeMap.put(DISPNAME_AUTO_UPDATE, R.string.wd_fwupdate_auto_update);
		sDispNameLocalizeMap.put(DISPNAME_ALLOW_UPDATE, R.string.wd_fwupdate_allow_update);
	};
	
	
	public FirmwareUpdate(ElementTag tagname) {
		super(tagname);
		// A default Commands child exists from construction, so the isAvailable getters never
		// dereference null before a Commands element arrives.
		mCommands = new Commands();
	}
	public boolean isControl() {
		return(getIntValue(ElementTag.Control, 0) == 1);
	}
	public String getDispName() {
		return	getValue(ElementTag.DispName);
	}
	public String getFuncName() {
		return	getValue(ElementTag.FuncName);
	}
	
	/**
	 * These three stay null until their element is parsed, and a later element with the same tag
	 * replaces the earlier object.
	 */
	FirmwareUpdateSubFunc	mAutoUpdate;
	FirmwareUpdateSubFunc	mAllowUpdate;
	FirmwareUpdateSubFunc	mUpdate;
	Commands 				mCommands;

	public class Commands extends AbstractElement {
		protected Commands() {
			super(ElementTag.Commands);
		}
		/**
		 * Each flag is true only when its value is exactly 1.
		 */
		public boolean isAvailableGetUpdateInfo() {return(getIntValue(ElementTag.GetUpdateInfo, 0) == 1);}
		public boolean isAvailableGetFirmware() {return(getIntValue(ElementTag.GetFirmware, 0) == 1);}
		public boolean isAvailableSetCheckUpdate() {return(getIntValue(ElementTag.SetCheckUpdate, 0) == 1);}
		public boolean isAvailableSetUpdate() {return(getIntValue(ElementTag.SetUpdate, 0) == 1);}
		public boolean isAvailableSetFirmware() {return(getIntValue(ElementTag.SetFirmware, 0) == 1);}
	
		@Override
		public boolean doStartElement(ElementTag tagName) {
			return true;
		}
	}

	public class FirmwareUpdateSubFunc extends AbstractElement {
		
		protected FirmwareUpdateSubFunc(ElementTag tagname) {
			super(tagname);
		}
		public boolean isControl() {
			return(getIntValue(ElementTag.Control, 0) == 1);
		}
		public String getFuncName() {
			return	getValue(ElementTag.FuncName);
		}
		public String getDispName() {
			return	getValue(ElementTag.DispName);
		}
		
		@Override
		public boolean doStartElement(ElementTag tagName) {
			return true;
		}
	}

	@Override
	public boolean doStartElement(ElementTag tagName) {
		// The tags listed here are exactly those for which createSubElement builds children;
		// adding a tag to one switch without the other leaves the two out of step.
		switch (tagName) {
			case AutoUpdate:	// fall through
			case Update:	// fall through
			case AllowUpdate:	// fall through
			case Commands:
				return false;
			default:
		}
		
		return true;
	}
	
	// called when sub element start
	@Override
	public AbstractElement createSubElement (ElementTag tagName) {
		switch (tagName) {
			case AutoUpdate:
				mAutoUpdate = new FirmwareUpdateSubFunc(tagName);
				return	mAutoUpdate;
			case Update:
				mUpdate = new FirmwareUpdateSubFunc(tagName);
				return	mUpdate;
			case AllowUpdate:
				mAllowUpdate = new FirmwareUpdateSubFunc(tagName);
				return	mAllowUpdate;
			
			case Commands:
				// Replaces the constructor's default Commands, so the parsed element's values now
				// back the isAvailable getters.
				mCommands = new Commands();
				return mCommands;
			
			default:
		}
		// Any other tag gets no child object.
		return	null;
	}
	

	// getter
	public boolean isAvailableSetCheckUpdate() {		return	mCommands.isAvailableSetCheckUpdate();}
	public boolean isAvailableGetUpdateInfo() {		return	mCommands.isAvailableGetUpdateInfo();}
	public boolean isAvailableGetFirmware() {			return	mCommands.isAvailableGetFirmware();}
	public boolean isAvailableSetFirmware() {			return	mCommands.isAvailableSetFirmware();}
	public boolean isAvailableSetUpdate() {			return	mCommands.isAvailableSetUpdate();}
	/**
	 * Each of these three may return null if the matching element has not been parsed.
	 */
	public FirmwareUpdateSubFunc getAutoUpdate() {return	mAutoUpdate;}
	public FirmwareUpdateSubFunc getAllowUpdate() {	return	mAllowUpdate;}
	public FirmwareUpdateSubFunc getUpdate() {		return	mUpdate;}
}
