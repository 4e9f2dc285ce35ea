/*
 * Models the Audyssey section of the device info and maps the device's fixed English display names
 * to localized string resources. The instance keeps one child node per sub-function, built by
 * createSubElement when its tag arrives; doStartElement returns false for exactly those eight
 * tags. Each sub-function field stays null until its tag is seen and is replaced by a new node if
 * the tag repeats. The command flags block is preallocated so its availability checks work before
 * parsing. The LFC and reference-level-offset nodes extend AudysseySubFunc, which exposes a choice
 * list's display names and command numbers in matching order.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.content.Context;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Audyssey extends AbstractElement {

    private static final String DISPNAME_AUDYSSEY          = "Audyssey";
    private static final String DISPNAME_MULTEQ            = "MultEQ";
    private static final String DISPNAME_MULTEQ_XT         = "MultEQ XT";
    private static final String DISPNAME_MULTEQ_XT32       = "MultEQ XT32";
    private static final String DISPNAME_DYNAMICEQ         = "Dynamic EQ";
    private static final String DISPNAME_DYNAMICVOLUME     = "Dynamic Volume";
    private static final String DISPNAME_DYNAMICEQSURROUNDBOOST = "Surround Level Compensation";
    private static final String DISPNAME_REFERENCE         = "Reference";
    private static final String DISPNAME_LR_BYPASS         = "L/R Bypass";
    private static final String DISPNAME_FLAT              = "Flat";
    private static final String DISPNAME_OFF               = "Off";
    private static final String DISPNAME_ON                = "On";
    private static final String DISPNAME_LIGHT             = "Light";
    private static final String DISPNAME_MEDIUM            = "Medium";
    private static final String DISPNAME_HEAVY             = "Heavy";
    /**
     * Keys are the exact display strings the device sends, matched case-sensitively; values are
     * string resource ids.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static{
        sDispNameLocalizeMap.put(DISPNAME_AUDYSSEY, R.string.wd_audyssey);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ, R.string.wd_mult_eq);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT, R.string.wd_mult_eq_xt);
        sDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT32, R.string.wd_mult_eq_xt32);
        sDispNameLocalizeMap.put(DISPNAME_DYNAMICEQ, R.string.wd_dynamic_eq);
        sDispNameLocalizeMap.put(DISPNAME_DYNAMICVOLUME, R.string.wd_dynamic_volume);
        sDispNameLocalizeMap.put(DISPNAME_REFERENCE, R.string.wd_reference);
        sDispNameLocalizeMap.put(DISPNAME_LR_BYPASS, R.string.wd_l_slash_r_bypass);
        sDispNameLocalizeMap.put(DISPNAME_FLAT, R.string.wd_flat);
        sDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sDispNameLocalizeMap.put(DISPNAME_LIGHT, R.string.wd_audyssey_setup_light);
        sDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_audyssey_setup_medium);
        sDispNameLocalizeMap.put(DISPNAME_HEAVY, R.string.wd_audyssey_setup_heavy);
        // These three names have no constant and are keyed by literal string.
        sDispNameLocalizeMap.put("Reference Level Offset", R.string.wd_reference_level_offset);
        sDispNameLocalizeMap.put("Audyssey LFC", R.string.wd_audyssey_lfc);
        sDispNameLocalizeMap.put("Containment Amount", R.string.wd_containment_amount);
        sDispNameLocalizeMap.put(DISPNAME_DYNAMICEQSURROUNDBOOST, R.string.wd_dynamiceq_surroundboost);

    }

    /**
     * A known name such as "Flat" resolves to the wd_flat resource text for the context's current
     * configuration. Any name not in the map, including null or a differently cased spelling, is
     * returned unchanged.
     */
    public static String getLocalizedString(Context context, String dispName){
        if(sDispNameLocalizeMap.containsKey(dispName)){
            int id = sDispNameLocalizeMap.get(dispName).intValue();
            return context.getResources().getString(id);
        }else{
            return dispName;
        }
    }

    /**
     * Each stays null until its tag is parsed, so the getters below can return null.
     */
    private AudysseyDynamicEq           mDynamicEq;
    private AudysseyDynamicVolume       mDynamicVolume;
    private AudysseyDynamicEQSurroundBoost mDynamicEQSurroundBoost;
    private AudysseyMultEq              mMultEq;
    private AudysseyAudysseyLfc         mAudysseyLfc;
    private AudysseyReferenceLevelOffset mReferenceLevelOffset;
    private AudysseyContainmentAmount   mContainmentAmount;
    /**
     * Preallocated so the isAvailable checks return false, rather than throw, when no Commands tag
     * was seen.
     */
    Commands mCommands = new Commands();

    protected Audyssey(ElementTag tag) {
        super(tag);
    }

    public boolean isControl()
    {
        // True only when the integer part of Control is 1; a missing tag gives 0.
        return (getIntValue(ElementTag.Control, 0) == 1) ? true : false;
    }

    public String getDispName()
    {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName()
    {
        return getValue(ElementTag.FuncName);
    }

    /**
     * @return mDynamicEq
     */
    public AudysseyDynamicEq getDynamicEq()
    {
        return mDynamicEq;
    }

    /**
     * @return mDynamicVolume
     */
    public AudysseyDynamicVolume getDynamicVolume()
    {
        return mDynamicVolume;
    }

    /**
     * @return mDynamicEQSurroundBoost
     */
    public AudysseyDynamicEQSurroundBoost getDynamicEQSurroundBoost()
    {
        // Filled from the SurroundLevelCompensation tag, not from a tag named after this getter.
        return mDynamicEQSurroundBoost;
    }

    /**
     * @return mMultEq
     */
    public AudysseyMultEq getMultEq()
    {
        return mMultEq;
    }

    /**
     * @return mAudysseyLfc
     */
    public AudysseyAudysseyLfc getAudysseyLfc()
    {
        return mAudysseyLfc;
    }

    /**
     * @return mReferenceLevelOffset
     */
    public AudysseyReferenceLevelOffset getReferenceLevelOffset()
    {
        return mReferenceLevelOffset;
    }

    /**
     * @return mContainmentAmount
     */
    public AudysseyContainmentAmount getContainmentAmount()
    {
        return mContainmentAmount;
    }

    public boolean isAvailableGetAudyssey()
    {
        return mCommands.isAvailableGetAudyssey();
    }

    public boolean isAvailableGetAudysseyEQCurveType()
    {
        return mCommands.isAvailableGetAudysseyEQCurveType();
    }

    public boolean isAvailableSetAudyssey()
    {
        return mCommands.isAvailableSetAudyssey();
    }

    @Override
    public boolean doStartElement(ElementTag tag)
    {
        // Each case returning false here is matched by a case in createSubElement that builds the
        // child node.
        switch(tag)
        {
        case DynamicEq:
        case DynamicVolume:
        case SurroundLevelCompensation:
        case MultEq:
        case RefLevOffset:
        case AudysseyLfc:
        case Commands:
        case ContainmentAmount:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag)
    {
        switch(tag)
        {
        case DynamicEq:
            // A new node replaces any earlier one, so a repeated tag discards the values read
            // before.
            mDynamicEq = new AudysseyDynamicEq(tag);
            return mDynamicEq;
        case DynamicVolume:
            mDynamicVolume = new AudysseyDynamicVolume(tag);
            return mDynamicVolume;
        case SurroundLevelCompensation:
            mDynamicEQSurroundBoost = new AudysseyDynamicEQSurroundBoost(tag);
            return mDynamicEQSurroundBoost;
        case MultEq:
            mMultEq = new AudysseyMultEq(tag);
            return mMultEq;
        case RefLevOffset:
            mReferenceLevelOffset = new AudysseyReferenceLevelOffset(tag);
            return mReferenceLevelOffset;
        case AudysseyLfc:
            mAudysseyLfc = new AudysseyAudysseyLfc(tag);
            return mAudysseyLfc;
        case Commands:
            // Commands is also recreated for each tag, so flags from an earlier block are dropped.
            mCommands = new Commands();
            return mCommands;
        case ContainmentAmount:
            mContainmentAmount = new AudysseyContainmentAmount(tag);
            return mContainmentAmount;
        default:
            return null;
        }
    }

    /**
     * Non-static inner class. Its package-private flags are true only when the GetAudyssey,
     * GetAudysseyEQCurveType or SetAudyssey text reads 1.
     */
    public class Commands extends AbstractElement  {
        protected Commands() {
            super(ElementTag.Commands);
        }

        boolean isAvailableGetAudyssey(){
            return (getIntValue(ElementTag.GetAudyssey, 0) == 1 ) ? true : false;
        }

        boolean isAvailableGetAudysseyEQCurveType()
        {
            return (getIntValue(ElementTag.GetAudysseyEQCurveType, 0) == 1 ) ? true : false;
        }

        boolean isAvailableSetAudyssey()
        {
            return (getIntValue(ElementTag.SetAudyssey, 0) == 1 ) ? true : false;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Uses the shared AudysseySubFunc behaviour unchanged and differs only in the tag it was
     * created with.
     */
    public class AudysseyAudysseyLfc extends AudysseySubFunc {
        AudysseyAudysseyLfc(ElementTag tag) {
            super(tag);
        }
    }

    public class AudysseyReferenceLevelOffset extends AudysseySubFunc {
        AudysseyReferenceLevelOffset(ElementTag tag) {
            super(tag);
        }
    }

    /**
     * A numeric setting described by a range. All four getters default to 0, so a missing range
     * reads as minimum 0, maximum 0 and step 0.
     */
    public class AudysseyContainmentAmount extends AbstractElement {
        AudysseyContainmentAmount(ElementTag tag) {
            super(tag);
        }

        public boolean isControl()
        {
            return (getIntValue(ElementTag.Control, 0) == 1) ? true : false;
        }

        public String getFuncName()
        {
            return getValue(ElementTag.FuncName);
        }

        public String getDispName()
        {
            return getValue(ElementTag.DispName);
        }

        public int getMinValue()
        {
            return getIntValue(ElementTag.MinValue, 0);
        }

        public int getMaxValue()
        {
            return getIntValue(ElementTag.MaxValue, 0);
        }

        /**
         * Like the bounds, the step keeps only its integer part, so "0.5" yields 0.
         */
        public int getStepValue()
        {
            return getIntValue(ElementTag.Step, 0);
        }

        public int getDefaultValue()
        {
            return getIntValue(ElementTag.DefaultValue, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * Base for sub-functions whose choices come as a List child. The list node is built by
     * createSubElement and replaced if List repeats.
     */
    class AudysseySubFunc extends AbstractElement {

        ListValuesList mListValuesList;
        AudysseySubFunc(ElementTag tag) {
            super(tag);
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

        public List<ListValues> getValueList()
        {
            // Returns an empty list instead of null when no List tag was parsed, so the two
            // mapping methods below simply yield empty lists.
            if (mListValuesList==null)
            {
                return new ArrayList<ListValues>();
            }
            else
            {
                return mListValuesList.getValueList();
            }
        }

        public List<String> getValueDispNameList()
        {
            // Mapped in the same order as getValueList, so index i here and in getValueCmdNoList
            // refer to the same choice.
            List<String> valueDispNameList = new ArrayList<String>();
            for(ListValues listValues : getValueList())
            {
                valueDispNameList.add(listValues.getDispName());
            }
            return valueDispNameList;
        }

        public List<Integer> getValueCmdNoList()
        {
            List<Integer> valueCmdNoList = new ArrayList<Integer>();
            for(ListValues listValues : getValueList())
            {
                valueCmdNoList.add(listValues.getCmdNo());
            }
            return valueCmdNoList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch(tag)
            {
            // Only List opens a child node; the text of every other tag stays in this node's map.
            case List:
                return false;
            default:
                return true;
            }
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch(tag)
            {
            case List:
                mListValuesList = new ListValuesList();
                return mListValuesList;
            default:
                return null;
            }
        }
    }
 }
