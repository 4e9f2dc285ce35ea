/*
 * Models a zone's Dialog Enhancer setup element: each Mode child tag becomes a ModeInfo appended
 * to mModeList in the order the tags arrive, and the element's own DispName and Control values are
 * read through the inherited accessors. A static table maps the four English level names to
 * Android string resource IDs so that callers can show localized labels for each mode.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ZONE > SETUP > DialogEnhancer LIST
 */
public class DeviceZoneSetupDialogEnhancer extends AbstractElement {

    /**
     * Mode名 / Dialog Enhancer Level高
     */
    public static final String DISPNAME_HIGH = "High";
    
    /**
     * Mode名 / Dialog Enhancer Level中
     */
    public static final String DISPNAME_MEDIUM = "Medium";
    
    /**
     * Mode名 / Dialog Enhancer Level低
     */
    public static final String DISPNAME_LOW = "Low";
    
    /**
     * Mode名 / Dialog Enhancer Levelオフ
     */
    public static final String DISPNAME_OFF = "Off"; 

    /**
     * Keys are the exact DISPNAME_* strings, so lookups are case-sensitive; it is filled once in
     * the static block and only read afterwards.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<>();
    
    /**
     * Returned by getModeListDispNameStringId for names with no entry, and also passed as the
     * second argument when ModeInfo reads its Value as an integer.
     */
    public static final int UNKNOWN_STRING_ID = -1;
    
    static {
        sDispNameLocalizeMap.put(DISPNAME_HIGH,   R.string.wd_high);
        sDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_lmh_medium);
        sDispNameLocalizeMap.put(DISPNAME_LOW,    R.string.wd_low);
        sDispNameLocalizeMap.put(DISPNAME_OFF,    R.string.wd_off);
    };
    
    
    // Mode情報
    private List<ModeInfo> mModeList = new ArrayList<>();

    DeviceZoneSetupDialogEnhancer() {
        super(ElementTag.DialogEnhancer);
    }

    /**
     * Dialog Enhancer子Element開始処理。
     * 
     * @param currentTag 現在のElement Tag
     * @return 子要素を生成する場合は false
     */
    @Override
    public boolean doStartElement(ElementTag currentTag) {

        // Only Mode produces a child; DispName, Control and every other tag return true and create
        // no child here.
        switch (currentTag) {
        // DialogEnhancerの子要素生成のみ
        case Mode:
            return false;
        default:
            // void
        }
        return true;
    }

    /**
     * 子Elementの生成
     * 
     * @param tag サーチ対象のElementTag
     * @return 子要素
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {

        switch (tag) {
        case Mode:
            // Each Mode tag creates a fresh object with no lookup by index, so modes that repeat
            // are kept as separate entries.
            ModeInfo info = new ModeInfo();

            mModeList.add(info);

            return info;

        default:
            // void
            break;
        }

        return null;
    }

    /**
     * Dialog Enhancer名返却。
     * 
     * @return Dialog Enhancer名
     */
    public String getDispName() {

        return getValue(ElementTag.DispName);
    }

    /**
     * Dialog制御の有無返却。
     * 
     * @return true:1 false:0
     */
    public boolean isControl() {
        // Only an integer value of exactly 1 counts as controllable; 0, 2 or any other number
        // gives false.
        return (getIntValue(ElementTag.Control, 0) == 1);
    }

    /**
     * Dialog Enhancerモード情報リスト取得。
     * 
     * @return Dialog Enhancerモード情報リスト
     */
    public List<ModeInfo> getDialogEnhancerModeList() {
        // Returns the internal list itself, not a copy, so changes made by the caller alter this
        // element's modes.
        return mModeList;
    }

    /**
     * Mode情報
     */
    public static class ModeInfo extends AbstractElement {

        ModeInfo() {
            super(ElementTag.Mode);
        }

        public String getName() {
            return getValue(ElementTag.Name);
        }

        public String getValue() {
            return getValue(ElementTag.Value);
        }

        public int getValueInt() {

            return getIntValue(ElementTag.Value, UNKNOWN_STRING_ID);
        }

        /**
         * 
         * Mode子要素の生成はしない
         */
        @Override
        public boolean doStartElement(ElementTag currentTag) {

            // Returns true for every tag, so a Mode never asks for child elements.
            return true;
        }
    }
    
    
    public static int getModeListDispNameStringId(String dispName) {
        // For example "Medium" yields R.string.wd_lmh_medium, while "medium" or an unlisted name
        // yields UNKNOWN_STRING_ID (-1).
        if (sDispNameLocalizeMap.containsKey(dispName)) {
            return sDispNameLocalizeMap.get(dispName);
        } else {
            return UNKNOWN_STRING_ID;
        }
    }
}
