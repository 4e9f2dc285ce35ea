/*
 * Parses a dialog enhancer element into its Control, DispName and FuncName values, a list of
 * selectable values, and a block of command flags. It also maps known display names to Android
 * string resource ids. doStartElement returns false for List and Commands, and createSubElement
 * builds a DialogEnhancerList or a Commands object for each of them. The list in turn creates one
 * DialogEnhancerListValue per Value child. getValueList reads through the list object, so a List
 * element must be parsed before it is called.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogEnhancer extends AbstractElement {

    /** 表示名 Off */
    public static final String DISPNAME_OFF    = "Off";
    /** 表示名 Low */
    public static final String DISPNAME_LOW    = "Low";
    /** 表示名 Medium */
    public static final String DISPNAME_MEDIUM = "Medium";
    /** 表示名 High */
    public static final String DISPNAME_HIGH   = "High";

    /** 不明なStringId */
    public static final int UNKNOWN_STRING_ID = -1;

    /**
     * Built once in the static block; its keys are the four DISPNAME constants.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap;

    static {

        sDispNameLocalizeMap = new HashMap<String, Integer>();

        sDispNameLocalizeMap.put(DISPNAME_HIGH,   R.string.wd_high);
        sDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_lmh_medium);
        sDispNameLocalizeMap.put(DISPNAME_LOW,    R.string.wd_low);
        sDispNameLocalizeMap.put(DISPNAME_OFF,    R.string.wd_off);
    }

    private DialogEnhancerList mList;
    private Commands mCommands;

    protected DialogEnhancer(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    /** ダイアログエンハンサーモードリスト 取得 */
    public List<DialogEnhancerListValue> getValueList() {
        // mList stays null until createSubElement sees a List tag, so this call requires that
        // element to have been parsed.
        return mList.getValueList();
    }

    /** 表示名StringId 取得
     * @param dispName 表示名
     * @return StringId */
    public static int getModeListDispNameStringId(String dispName) {
        // The lookup is exact and case-sensitive: "Medium" gives R.string.wd_lmh_medium, while
        // "medium" gives UNKNOWN_STRING_ID (-1). A null name is not a key either, so it also gives
        // -1.
        if(sDispNameLocalizeMap.containsKey(dispName)) {
            return sDispNameLocalizeMap.get(dispName);
        } else {
            return UNKNOWN_STRING_ID;
        }
    }

    /** 要素開始ハンドラ
     * @param tag タグ情報 */
    @Override
    public boolean doStartElement(ElementTag tag) {

        switch (tag)
        {
            case List:
            case Commands:
                // These are the only tags createSubElement builds a child for; every other tag is
                // read by this element.
                return false;
        }

        return true;
    }

    /** 下位の要素を生成
     * @param tag タグ情報
     * @return 解析対象要素のパーサー */
    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch (tag)
        {
            case List:
                // A later List element replaces the earlier one together with all of its values.
                return mList = new DialogEnhancerList(tag);
            case Commands:
                return mCommands = new Commands(tag);
            default:
                return null;
        }
    }

    /**
     * An inner (non-static) class, so each instance belongs to an enclosing DialogEnhancer; its
     * values accumulate in parse order.
     */
    public class DialogEnhancerList extends AbstractElement {

        private List<DialogEnhancerListValue> mValueList = new ArrayList<DialogEnhancerListValue>();

        protected DialogEnhancerList(ElementTag tag) {
            super(tag);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {

            switch (tag)
            {
                case Value:
                    return false;
            }

            return true;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag)
            {
                case Value:
                    DialogEnhancerListValue value = new DialogEnhancerListValue(tag);
                    // Added before its children are parsed, so getValueList holds one entry per
                    // Value element, in document order.
                    mValueList.add(value);
                    return value;

                default:

                    return null;
            }
        }

        public List<DialogEnhancerListValue> getValueList() {
            return mValueList;
        }
    }

    public class DialogEnhancerListValue extends AbstractElement {

        protected DialogEnhancerListValue(ElementTag tag) {
            super(tag);
        }

        public Integer getCmdNo() {
            return getIntValue(ElementTag.CmdNo, 0);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    public class Commands extends AbstractElement {

        protected Commands(ElementTag tag) {
            super(tag);
        }

        public boolean isAvailableGetDialogEnhancer() {
            // Each flag is true only when its value equals 1.
            return getIntValue(ElementTag.GetDialogEnhancer, 0) == 1;
        }

        public boolean isAvailableSetDialogEnhancer() {
            return getIntValue(ElementTag.SetDialogEnhancer, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
