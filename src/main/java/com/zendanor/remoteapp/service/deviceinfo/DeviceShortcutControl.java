/*
 * Parses a shortcut-control element into entry shortcuts, which are Shortcut tags inside
 * EntryList, and default shortcuts, which are Shortcut tags inside DefaultList. The start and end
 * of each list tag set and clear a flag, and createSubElement reads those flags to choose which
 * class to build. In merge mode, new items go to temporary lists and are applied when this element
 * closes. Entries are matched by function name and defaults by list index. Lookups return the
 * first match or null.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceShortcutControl extends AbstractElement {

	public static class Shortcut extends AbstractElement {
		Shortcut() {
			super(ElementTag.Shortcut);
		}

		public int getCategory() {
			return getIntValue(ElementTag.Category, 0);
		}

		public int getIconId() {
			return getIntValue(ElementTag.IconId, 0);
		}

		public String getDisplayName() {
			return getValue(ElementTag.DispName);
		}

		public String getFuncName() {
			String value = getValue(ElementTag.FuncName);
			// The name PortableIn is reported as AUXA.
			if (value.replace(" ", "").equalsIgnoreCase("PortableIn")) {
				LogUtil.e("PortableIn → AUXA");
				return "AUXA";
			}
			return value;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	public static class DefaultShortcut extends AbstractElement {
		DefaultShortcut() {
			super(ElementTag.Shortcut);
		}

		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}

		public int getListIndex() {
			return getIntValue(ElementTag.No, -1);
		}

		public int getCategory() {
			return getIntValue(ElementTag.Category, 0);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	private List<Shortcut> mEntryList = new ArrayList<Shortcut>();
	private List<DefaultShortcut> mDefaultList = new ArrayList<DefaultShortcut>();
	/**
	 * True between the start and end of an EntryList tag.
	 */
	private boolean isEntryList = false;
	/**
	 * True between the start and end of a DefaultList tag.
	 */
	private boolean isDefaultList = false;
	/**
	 * Hold merge-mode items until the closing tag of this element applies them.
	 */
	private List<Shortcut> mTmpEntryList = new ArrayList<Shortcut>();
	private List<DefaultShortcut> mTmpDefaultList = new ArrayList<DefaultShortcut>();

	DeviceShortcutControl() {
		super(ElementTag.ShortcutControl);
	}

	public boolean isEnableShortcutControl() {
		// Enabled only when Control is exactly 1; absent means 0.
		if (getIntValue(ElementTag.Control, 0) == 1) {
			return true;
		}
		return false;
	}

	public Shortcut getEntryShortcutFromFunction(String func) {
		// Case-insensitive; the first match is returned, so duplicates after it are never found.
		for (Shortcut sc : mEntryList) {
			if (func.equalsIgnoreCase(sc.getFuncName())) {
				return sc;
			}
		}
		return null;
	}

	public DefaultShortcut getDefaultShortcutFromIndex(int listIndex) {
		// Defaults without a No value carry -1, so searching for -1 finds the first of them.
		for (DefaultShortcut sc : mDefaultList) {
			if (listIndex == sc.getListIndex()) {
				return sc;
			}
		}
		return null;
	}

	public List<Shortcut> getShortcutEntryList() {
		return mEntryList;
	}

	public List<DefaultShortcut> getShortcutDefaultList() {
		return mDefaultList;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {

		switch (tag) {
		case Shortcut:
			return false;
		case EntryList:
			isEntryList = true;
			break;
		case DefaultList:
			isDefaultList = true;
			break;
		}

		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch (tag) {
		case Shortcut:
			// DefaultList is checked first, so a Shortcut inside both lists becomes a
			// DefaultShortcut; a Shortcut inside neither yields null.
			if (isDefaultList) {
				DefaultShortcut shortcut = new DefaultShortcut();
				if (!isMergeMode()) {
					mDefaultList.add(shortcut);
				} else {
					mTmpDefaultList.add(shortcut);
				}
				return shortcut;
			} else if (isEntryList) {
				Shortcut shortcut = new Shortcut();
				if (!isMergeMode()) {
					mEntryList.add(shortcut);
				} else {
					mTmpEntryList.add(shortcut);
				}
				return shortcut;
			}
			break;
		}

		return null;
	}

	@Override
	protected void doEndElement(ElementTag tag) {

		switch (tag) {
		case EntryList:
			isEntryList = false;
			break;
		case DefaultList:
			isDefaultList = false;
			break;
		}

		if (tag == this.myTag()) {
			if (isMergeMode()) {
				// Category 0 removes an existing entry; a matching category replaces it.
				for (Shortcut shortcutCur : mTmpEntryList) {
					Shortcut shortcut = getEntryShortcutFromFunction(shortcutCur.getFuncName());
					// An incoming CATEGORY_NOT_USED entry with no existing match is dropped by all
					// three branches.
					if (shortcut != null && shortcutCur.getCategory() == ShortcutInfo.CATEGORY_NOT_USED) {
						mEntryList.remove(shortcut);
					} else if (shortcut != null && shortcut.getCategory() == shortcutCur.getCategory()) {
						mEntryList.remove(shortcut);
						// The replacement goes to the end of the list instead of the old position.
						mEntryList.add(shortcutCur);
					} else if (shortcutCur.getCategory() != ShortcutInfo.CATEGORY_NOT_USED) {
						mEntryList.add(shortcutCur);
					}
				}
				mTmpEntryList.clear();

				for (DefaultShortcut shortcutCur : mTmpDefaultList) {
					// The replaced default moves to the end; e.g. indexes [0, 1, 2] merged with a
					// new 1 give [0, 2, 1'].
					DefaultShortcut shortcut = getDefaultShortcutFromIndex(shortcutCur.getListIndex());
					if (shortcut != null) {
						mDefaultList.remove(shortcut);
						mDefaultList.add(shortcutCur);
					} else {
						mDefaultList.add(shortcutCur);
					}
				}
				mTmpDefaultList.clear();
			}
		}
	}

	@Override
	public void displayMap(String logHeader) {
		super.displayMap(logHeader);
		LogUtil.d(logHeader + "#EntryList num=" + mEntryList.size());
		int num = 0;
		for (Shortcut shortcut : mEntryList) {
			shortcut.displayMap(logHeader + "#EntryList (" + num + ")");
			num++;
		}
		LogUtil.d(logHeader + "#DefaultList num=" + mDefaultList.size());
		num = 0;
		for (DefaultShortcut dshortcut : mDefaultList) {
			dshortcut.displayMap(logHeader + "#DefaultList (" + num + ")");
			num++;
		}
	}

}
