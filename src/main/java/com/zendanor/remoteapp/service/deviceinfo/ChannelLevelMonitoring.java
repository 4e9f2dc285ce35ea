/*
 * Holds a device's channel level monitoring capability. Value children are gathered straight into
 * a list in document order, and a Commands child tells whether getting and setting are supported.
 * The parallel list getters and the version methods all read these parsed children.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelLevelMonitoring extends AbstractElement {
	List<Value> mValueList = new ArrayList<Value>();
	Commands mCommands = new Commands();

	protected ChannelLevelMonitoring(ElementTag elementTag) {
		super(elementTag);
	}

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/**
	 * Same order as getListCmdNoList, so matching indexes describe one entry; the list is empty
	 * when no Value was parsed.
	 */
	public List<String> getListDispNameList() {
		List<String> strList = new ArrayList<String>();
		for (Value value : mValueList) {
			strList.add(value.getDispName());
		}
		return strList;
	}

	public List<Integer> getListCmdNoList() {
		List<Integer> intList = new ArrayList<Integer>();
		for (Value value : mValueList) {
			intList.add(value.getCmdNo());
		}
		return intList;
	}

	public boolean isAvailableGetChannelLevelMonitoring() {
		return mCommands.isAvailableGetChannelLevelMonitoring();
	}

	/**
	 * Yields 1 when the get command is available and -1 otherwise; the set variant works the same
	 * way.
	 */
	public int versionGetChannelLevelMonitoring() {
		return mCommands.versionGetChannelLevelMonitoring();
	}

	public boolean isAvailableSetChannelLevelMonitoring() {
		return mCommands.isAvailableSetChannelLevelMonitoring();
	}

	public int versionSetChannelLevelMonitoring() {
		return mCommands.versionSetChannelLevelMonitoring();
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Value:
		case Commands:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		Value value;
		switch (tag) {
		case Value:
			// Unlike Commands, every Value is kept, so repeated Value tags accumulate rather than
			// replace one another.
			value = new Value(tag);
			mValueList.add(value);
			return value;
		case Commands:
			mCommands = new Commands();
			return mCommands;
		}
		return null;
	}

	private class Value extends AbstractElement {
		protected Value(ElementTag elementTag) {
			super(elementTag);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		/**
		 * A missing CmdNo reads as 0.
		 */
		public Integer getCmdNo() {
			return getIntValue(ElementTag.CmdNo, 0);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	private class Commands extends AbstractElement {
		protected Commands() {
			super(ElementTag.Commands);
		}

		public boolean isAvailableGetChannelLevelMonitoring() {
			return getIntValue(ElementTag.GetChannelLevelMonitoring, 0) == 1;
		}

		public boolean isAvailableSetChannelLevelMonitoring() {
			return getIntValue(ElementTag.SetChannelLevelMonitoring, 0) == 1;
		}

		public int versionGetChannelLevelMonitoring() {
			if (isAvailableGetChannelLevelMonitoring()) {
				return 1;
			}
			return -1;
		}

		public int versionSetChannelLevelMonitoring() {
			if (isAvailableSetChannelLevelMonitoring()) {
				return 1;
			}
			return -1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
