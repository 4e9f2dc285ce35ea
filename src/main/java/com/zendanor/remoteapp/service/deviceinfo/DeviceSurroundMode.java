/*
 * Parses a surround-mode element whose Group children supply ordered group names and whose Mode
 * children form a list of modes. When the SurroundMode tag ends, the modes are indexed by name in
 * a map. getSurroundModeGroupMap builds a new grouping on each call by matching each mode's group
 * name, ignoring case, against the group list. No merge-mode handling is present here, so repeated
 * parsing appends to the lists.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceSurroundMode extends AbstractElement {

	static class GroupInfo extends AbstractElement {
		GroupInfo() {
			super(ElementTag.Group);
		}

		public String getGroupName() {
			return getValue(ElementTag.GroupName);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	public static class ModeInfo extends AbstractElement {
		ModeInfo() {
			super(ElementTag.Mode);
		}

		public String getName() {
			return getValue(ElementTag.Name);
		}

		public String getGroupName() {
			return getValue(ElementTag.GroupName);
		}

		public String getIconId() {
			return getValue(ElementTag.IconId);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();
	private List<ModeInfo> mSuroundModeList = new ArrayList<ModeInfo>();
	private Map<String, ModeInfo> mSurroundModeInfoMap = new LinkedHashMap<String, ModeInfo>();

	DeviceSurroundMode() {
		super(ElementTag.SurroundMode);
	}

	public boolean isAvailableSurroundMode() {
		// Available only when Control is exactly 1; absent means 0.
		if (getIntValue(ElementTag.Control, 0) == 1) {
			return true;
		}
		return false;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public int getGroupNum() {
		return mGroupList.size();
	}

	public String[] getGroupNameList() {
		List<String> groupNameLst = new ArrayList<String>();

		for (GroupInfo groupInfo : mGroupList) {
			groupNameLst.add(groupInfo.getGroupName());
		}

		return groupNameLst.toArray(new String[0]);
	}

	/**
	 * Walks the list to position num; e.g. groups [A, B] with num 1 give B, while a negative num
	 * or one past the end gives null.
	 */
	public String getGroupName(int num) {
		if (num < getGroupNum()) {
			int number = 0;
			for (GroupInfo groupInfo : mGroupList) {
				if (number == num) {
					return groupInfo.getGroupName();
				}
				number++;
			}
		}
		return null;
	}

	public int getModeMapSize() {
		return mSurroundModeInfoMap.size();
	}

	public Map<String, ModeInfo> getSurroundModeInfoMap() {
		return mSurroundModeInfoMap;
	}

	/**
	 * Keys follow group order and every group gets a list, which may be empty; modes whose group
	 * name matches no group are left out.
	 */
	public LinkedHashMap<String, List<ModeInfo>> getSurroundModeGroupMap() {
		LinkedHashMap<String, List<ModeInfo>> groupMode = new LinkedHashMap<String, List<ModeInfo>>();

		String[] groupName = getGroupNameList();

		List<ModeInfo> modeInfo = mSuroundModeList;

		for (String name : groupName) {
			List<ModeInfo> modeLst = new ArrayList<ModeInfo>();
			for (ModeInfo mode : modeInfo) {
				// With duplicate group names the same key is put twice, and the second identical
				// list replaces the first.
				if (mode.getGroupName().equalsIgnoreCase(name)) {
					modeLst.add(mode);
				}
			}
			groupMode.put(name, modeLst);
		}

		return groupMode;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {

		switch (tag) {
		case Mode:
			return false;
		case Group:
			return false;
		}

		return true;
	}

	@Override
	protected void doEndElement(ElementTag tag) {

		switch (tag) {
		case SurroundMode:
			// Modes sharing a name collapse to the last one in the map, while the list keeps all
			// of them.
			for (ModeInfo moduleInfo : mSuroundModeList) {
				mSurroundModeInfoMap.put(moduleInfo.getName(), moduleInfo);
			}
			break;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch (tag) {
		case Mode:
			ModeInfo mode = new ModeInfo();
			mSuroundModeList.add(mode);
			return mode;
		case Group:
			GroupInfo group = new GroupInfo();
			mGroupList.add(group);
			return group;
		}

		return null;
	}
}
