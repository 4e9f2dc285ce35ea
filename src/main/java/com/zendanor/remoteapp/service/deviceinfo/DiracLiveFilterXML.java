/*
 * Parses a Dirac Live filter element: its Control, FuncName and DispName values, a List of filter
 * Value entries, and a Functions block with Get and Set command flags. doStartElement returns
 * false for List and Functions, and createSubElement builds a DiracLiveFilterValue or a Function
 * for them. The value list then makes one ListValues per Value child. The list holder is null
 * until a List element is parsed, while a Function object exists from construction. So the command
 * flag getters can run at any time, but the list getters need the List element first. A static map
 * turns known display names into Android string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiracLiveFilterXML extends AbstractElement {
    /**
     * These are private keys for the localize map below; only the map itself is public.
     */
    private static final String DISPNAME_DIRAC_LIVE_FILTER = "Dirac Live";
    private static final String DISPNAME_OFF               = "Off";
    private static final String DISPNAME_SLOT_1            = "Slot 1";
    private static final String DISPNAME_SLOT_2            = "Slot 2";
    private static final String DISPNAME_SLOT_3            = "Slot 3";
    
    /** AVR DispName Dirac Live Filter 文字列ID Map*/
    public static final Map<String, Integer> sDiracLiveFilterAvrDispNameLocalizeMap;

    static {
        // Keys are matched as exact strings against display names, such as "Slot 1" with its
        // space.
        sDiracLiveFilterAvrDispNameLocalizeMap = new HashMap<String, Integer>();

        sDiracLiveFilterAvrDispNameLocalizeMap.put(DISPNAME_DIRAC_LIVE_FILTER,   R.string.wd_dirac_live_filter);

        sDiracLiveFilterAvrDispNameLocalizeMap.put(DISPNAME_OFF,                 R.string.wd_off);
        sDiracLiveFilterAvrDispNameLocalizeMap.put(DISPNAME_SLOT_1,              R.string.wd_slot1);
        sDiracLiveFilterAvrDispNameLocalizeMap.put(DISPNAME_SLOT_2,              R.string.wd_slot2);
        sDiracLiveFilterAvrDispNameLocalizeMap.put(DISPNAME_SLOT_3,              R.string.wd_slot3);
    }
    
    /**
     * Null until createSubElement sees a List tag; each later List element replaces it.
     */
    public DiracLiveFilterValue mDiracLiveFilterValue;
    /** Dirac Live Filter機能 情報 */
    public Function  mFunction = new Function();
    
	/** コントロール有効判定 */
	public boolean isControl() {
	    return getIntValue(ElementTag.Control, 0) == 1;
	}
    
	/** 装置名取得 */
	public String getFuncName() {
	    return getValue(ElementTag.FuncName);
	}
	
	/** 表示名取得 */
	public String getDispName() {
	    return getValue(ElementTag.DispName);
	}
	
	/** Dirac Live Filter List タグ データ List 取得 */
	public List<ListValues> getDiracLiveFilterValueList() {
	    // Requires a parsed List element, since mDiracLiveFilterValue starts as null; the two list
	    // getters below depend on this one.
	    return mDiracLiveFilterValue.getValueList();
	}

	protected DiracLiveFilterXML(ElementTag tag) {
		super(tag);
	}
	
    /** Dirac Live Filter機能 Getコマンド 有効判定 */
    public boolean isGetDiracLiveFilterAvailable() {
        return mFunction.isGetDiracLiveFilterEnabled();
    }
    
    /** Dirac Live Filter機能 Setコマンド 有効判定 */
    public boolean isSetDiracLiveFilterAvailable() {
        return mFunction.isSetDiracLiveFilterEnabled();
    }
    
    /** 表示名List 取得 
     * @return リスト表示名称リスト */
    public List<String> getListDispNameList() {
        // Both list getters walk the same values in parse order, so entry i of the names matches
        // entry i of the command numbers.
        final List<String> listDispName = new ArrayList<String>();
        for(ListValues listDispNameValue : getDiracLiveFilterValueList()) {
            listDispName.add(listDispNameValue.getDispName());
        }
        return listDispName;
    }
    
    /** CmdNo 取得 
     * @return CmdNoリスト */
    public List<Integer> getListCmdNoList() {
        final List<Integer> listCmdNo = new ArrayList<Integer>();
        for(ListValues listDispNameValue : getDiracLiveFilterValueList()) {
            listCmdNo.add(listDispNameValue.getCmdNo());
        }
        return listCmdNo;
    }
    
	/** 要素開始ハンドラ
	 * @param tag タグ情報 */
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag)
		{
			case List:
			case Functions:
				return false;
		}
		return true;
	}
	
	/** 下位の要素を生成
     * @param tag タグ情報
     * @return 解析対象要素のパーサー */
    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
            case List:
                mDiracLiveFilterValue = new DiracLiveFilterValue();
                return mDiracLiveFilterValue;
            case Functions:
                // A fresh Function discards the flags from an earlier Functions element.
                mFunction = new Function();
                return mFunction;
            default:
                return null;
        }
    }
    
    public class DiracLiveFilterValue extends AbstractElement {

        List<ListValues> mValueList = new ArrayList<ListValues>();

        protected DiracLiveFilterValue() {
            super(ElementTag.List);
        }
        
        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Value:
                    ListValues value = new ListValues(tag);
                    // Added before its children are parsed, so the list keeps one entry per Value
                    // element in document order.
                    mValueList.add(value);
                    return value;
    
                default:
                    return null;
            }
        }
        
        public List<ListValues> getValueList() {
            return mValueList;
        }
        
        @Override
        public boolean doStartElement(ElementTag tag) {
            // Unlike the other list containers here, this returns false for every tag, not only
            // Value; createSubElement then returns null for any tag but Value.
            return false;
        }
    }
    
    public class Function extends AbstractElement {

        protected Function() {
            super(ElementTag.Functions);
        }

        public boolean isGetDiracLiveFilterEnabled() {
            // Each flag is true only when its value equals 1.
            return getIntValue(ElementTag.GetDiracLive, 0) == 1;
        }

        public boolean isSetDiracLiveFilterEnabled() {
            return getIntValue(ElementTag.SetDiracLive, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
