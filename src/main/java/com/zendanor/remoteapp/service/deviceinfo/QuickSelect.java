/*
 * Holds the Quick Select capabilities parsed from a device description: flag readers over the
 * element's own values, plus a list of numbered entries. Each numbered child is created in
 * createSubElement and collected in parse order. When the QuickSelect element closes, doEndElement
 * copies the entries into a map keyed by function name, so getQuickSelectList is empty until then.
 * In merge mode a repeat pass reuses entries by their 1-based number, and each entry caches its
 * own fields when its element closes.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Quick Selectクラス
 */
public class QuickSelect extends AbstractElement {

	//表示名ローカライズ 
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	
	static{
		// 以下はXMLの表示名
		sDispNameLocalizeMap.put("Quick Select Names", R.string.wd_brand_management_quick_select_rename);
	}
	// 名前変更
	public static final String DISPNAME_QUICKSELECTNAME = "Quick Select Names";
	public static final String FUNCNAME_QUICKSELECTNAME = "QuickSelectName";
	
	
	// クイックセレクト関連
	private List<QuickSelectInfo> mQuickSelectListList = new ArrayList<QuickSelectInfo>();
	/**
	 * Keyed by function name in first-insertion order; a later entry with the same function name
	 * replaces the earlier one's value but keeps its position.
	 */
	private Map<String, QuickSelectInfo> mQuickSelect = new LinkedHashMap<String, QuickSelectInfo>();

	QuickSelect() {
		super(ElementTag.QuickSelect);
	}
	
	//Control
	public boolean isControl(){
		// A missing Control value reads as 0, so the flag is false unless the device sends exactly
		// 1; the boolean readers below follow the same rule.
		return getIntValue(ElementTag.Control, 0)==1;
	}

	public int getMaxQuickSelectNum() {
		// Returns 0 when the device sends no MaxQuickSelect value.
		return getIntValue(ElementTag.MaxQuickSelect, 0);
	}

	public boolean isEnableSetQuickSelectPost() {
		return getIntValue(ElementTag.SetQuickSelect, 0) == 1;
	}

	public boolean isEnableSetQuickSelectMemory() {
		return getIntValue(ElementTag.SetQuickSelectMemory, 0) == 1;
	}

	public boolean isEnableSetQuickSelectName() {
		return getIntValue(ElementTag.SetQuickSelectName, 0) == 1;
	}

	public boolean isEnableGetQuickSelectName() {
		return getIntValue(ElementTag.GetQuickSelectName, 0) == 1;
	}

	public Map<String, QuickSelectInfo> getQuickSelectList() {
		// Returns the live map, not a copy; it stays empty until doEndElement has run for the
		// QuickSelect tag.
		return mQuickSelect;
	}


	@Override
	protected void doEndElement(ElementTag tag) {
		// Runs on each close of the QuickSelect tag; on a merge pass the same entries are put
		// again, and re-putting an entry under an unchanged function name only replaces its value.
		if (tag==ElementTag.QuickSelect) {
			for (QuickSelectInfo info : mQuickSelectListList) {
				mQuickSelect.put(info.getFunctionName(),info);
			}
		}
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag, int index) {
		// Outside merge mode every numbered child becomes a new entry, whatever its index.
		if (!isMergeMode()) {
			QuickSelectInfo item = new QuickSelectInfo();
			mQuickSelectListList.add(item);
			return item;
		}
		// In merge mode, the item already at this (1-based) number is handed back, so a second pass fills
		// existing items instead of appending new ones.
		QuickSelectInfo item = index > 0 && index <= mQuickSelectListList.size() ? mQuickSelectListList.get(index - 1) : null;
		// An index of 0 or past the end falls through to here: with three entries, index 2 returns
		// the second one, while index 4 appends a fourth.
		if (item == null) {
			item = new QuickSelectInfo();
			mQuickSelectListList.add(item);
		}
		return item;
	}
	

    @Override
    public void setMergeMode(boolean isMergeMode){
        // Only entries already collected receive the flag.
        for(QuickSelectInfo info : mQuickSelectListList){
            info.setMergeMode(isMergeMode);
        }
    }

	@Override
	protected boolean doStartElement(ElementTag tag, int no) {
		// Answers false for every numbered tag, matching createSubElement(tag, index), which
		// builds an entry for each.
		return false;
	}

	/**
	 * Quick Selectリスト内の項目
	 *
	 */
	public static class QuickSelectInfo extends AbstractElement {
		private String mName, mFuncName;
		private boolean mShortcutControl;
		private int mNo;
		
		/**
		 * Entries carry the same QuickSelect tag as their parent, which is the tag doEndElement
		 * below checks for.
		 */
		QuickSelectInfo() {
			super(ElementTag.QuickSelect);
		}
		
		/**
		 * 名前を返す。
		 * @return 名前
		 */
		public String getName() {
			return mName;
		}
		public String getDispName(){
			return getValue(ElementTag.DispName);
		}
		/**
		 * 機能名を返す.
		 */
		public String getFunctionName() {
			return mFuncName;
		}
		public boolean getShortcutControl(){
			return mShortcutControl;
		}
		public int getNo() {
			return mNo;
		}
		
		@Override
		protected void doEndElement(ElementTag tag) {
			if (tag==ElementTag.QuickSelect) {
				// The fields are cached only when the entry's element closes; before that the
				// getters give null, false and 0.
				mName = getValue(ElementTag.Name);
				mFuncName = getValue(ElementTag.FuncName);
				mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0)==1;
				mNo = getIntValue(ElementTag.No, 0);
			}
		}
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		@Override
		protected void doEndElement(ElementTag tag, int no) {
			// The numbered close is routed to the same handler, so a numbered entry caches its
			// fields too.
			doEndElement(tag);
		}
		@Override
		public boolean doStartElement(ElementTag tag, int no) {
			return true;
		}
	}
}
