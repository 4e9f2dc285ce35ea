/*
 * Describes the status-information element of the device XML: a control flag and names, plus a
 * Commands child whose integer fields say which status queries the device supports. The outer
 * isAvailable methods only forward to the current Commands object, and createSubElement replaces
 * that object when it meets a Commands tag.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class StatusInfo extends AbstractElement {
	/**
	 * Built up front so the forwarding checks have an object to query even when no Commands
	 * element is parsed.
	 */
	Commands mCommands = new Commands();

	protected StatusInfo(ElementTag tag) {
		super(tag);
	}

	
	
	public boolean isControl(){
		// Only an integer value of exactly 1 counts as true; any other value gives false.
		return (getIntValue(ElementTag.Control, 0) == 1 ? true : false);
	}
	
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}
	
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}


	public boolean isAvailableGetInputSignal(){
		return mCommands.isAvailableGetInputSignal();
	}
	public boolean isAvailableGetActiveSpeaker(){
		return mCommands.isAvailableGetActiveSpeaker();
	}
	public boolean isAvailableGetVideoInfo(){
		return mCommands.isAvailableGetVideoInfo();
	}
	public boolean isAvailableGetAudioInfo(){
		return mCommands.isAvailableGetAudioInfo();
	}

	public boolean isAvailableGetAudyssyInfo(){
		return mCommands.isAvailableGetAudyssyInfo();
	}
	public boolean isAvailableGetDiracLiveInfo() {
		return mCommands.isAvailableGetDiracLiveInfo();
	}

	
	/**
	 * Returns false only for Commands, the one tag createSubElement handles; every other tag gets
	 * true.
	 */
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Commands:
			return false;
		default:
			break;
		}
		return true;
	}

	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case Commands:
			mCommands = new Commands();
			return mCommands;
		default:
			break;
		}
		return null;
	}
	
	public class Commands extends AbstractElement {
		protected Commands() {
			super(ElementTag.Commands);
		}

		public boolean isAvailableGetInputSignal(){
			return getIntValue(ElementTag.GetInputSignal, 0) == 1 ? true : false;
		}
		public boolean isAvailableGetActiveSpeaker(){
			return getIntValue(ElementTag.GetActiveSpeaker, 0) == 1 ? true : false;
		}
		public boolean isAvailableGetVideoInfo()	{
			return getIntValue(ElementTag.GetVideoInfo, 0) == 1 ? true : false;
		}
		
		public boolean isAvailableGetAudioInfo()	{
			return getIntValue(ElementTag.GetAudioInfo, 0) == 1 ? true : false;
		}
		
		public boolean isAvailableGetAudyssyInfo() {
			return getIntValue(ElementTag.GetAudyssyInfo, 0) == 1 ? true : false;
		}
		
		public boolean isAvailableGetDiracLiveInfo() {
			return getIntValue(ElementTag.GetDiracLiveInfo, 0) == 1 ? true : false;
		}
		
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}
}
