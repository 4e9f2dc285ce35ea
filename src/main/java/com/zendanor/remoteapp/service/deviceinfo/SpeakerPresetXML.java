/*
 * Describes the speaker preset function: control flag, names, Get/Set availability and the list of
 * presets with their display names and command numbers. doStartElement answers false for List and
 * Functions, and createSubElement builds a new SpeakerPresetValue or Function for them. The value
 * list then creates one ListValues per Value child. The two list helpers walk the preset list and
 * return display names and command numbers in matching order.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeakerPresetXML extends AbstractElement {

    /**
     * Null until a List element is parsed; getSpeakerPresetValueList and the two list helpers need
     * that, since they dereference it directly.
     */
    public SpeakerPresetValue mSpeakerPresetValue;
    
	//表示名ローカライズ 
	private final Map<String, Integer> mDispNameLocalizeMap = new HashMap<String, Integer>();
	
	public static final String DISPNAME_SPEAKER_PRESET_1 = "Preset1";
	public static final String DISPNAME_SPEAKER_PRESET_2 = "Preset2";
    
    public Function mFunction;
    
	protected SpeakerPresetXML(ElementTag tag) {
		super(tag);
		// Unlike the static maps of the other elements, this map is per instance and filled here
		// in the constructor with the two preset names.
		mDispNameLocalizeMap.put(DISPNAME_SPEAKER_PRESET_1, R.string.wd_preset1);
		mDispNameLocalizeMap.put(DISPNAME_SPEAKER_PRESET_2, R.string.wd_preset2);
		// Created here so the availability checks have an object to query before a Functions
		// element replaces it.
		mFunction = new Function();
	}
	
	//Control
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	//FunctionName
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}
	
	//DispName
	public String getDispName() {
	    return getValue(ElementTag.DispName);
	}
	
	//List
	public List<ListValues> getSpeakerPresetValueList() {
	    // Returns the live list held by the value element, not a copy.
	    return mSpeakerPresetValue.getValueList();
	}
	
    //GetSpeakerPreset
	public boolean isGetSpeakerPresetAvailable() {
	    return mFunction.isGetSpeakerPresetEnabled();
	}
	
	//SetSpeakerPreset
	public boolean isSetSpeakerPresetAvailable() {
	    return mFunction.isSetSpeakerPresetEnabled();
	}
	
    public List<String> getListDispNameList() {
        // Names and command numbers come out in list order, so index i of both helpers refers to
        // the same preset.
        List<String> dispNameList = new ArrayList<String>();
        for (ListValues item : getSpeakerPresetValueList()) {
            dispNameList.add(item.getDispName());
        }
        return dispNameList;
    }
	
    public List<Integer> getListCmdNoList() {
        List<Integer> cmdNoList = new ArrayList<Integer>();
        for (ListValues item : getSpeakerPresetValueList()) {
            cmdNoList.add(item.getCmdNo());
        }
        return cmdNoList;
    }
    
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag) {
		case List:
		case Functions:
			return false;
		}
		return true;
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		switch(tag) {
		case List:
	        // A repeated List or Functions element replaces the earlier child and its values.
	        mSpeakerPresetValue = new SpeakerPresetValue();
	        return mSpeakerPresetValue;
        case Functions:
            mFunction = new Function();
            return mFunction;
		}
		return null;
	}
	
	public class SpeakerPresetValue extends AbstractElement {
	    List<ListValues> mValueList = new ArrayList<ListValues>();

        protected SpeakerPresetValue() {
            super(ElementTag.List);
        }
        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch(tag) {
            case Value:
                // Only Value children become entries, appended in parse order; any other tag gets
                // null.
                ListValues v = new ListValues(tag);
                mValueList.add(v);
                return v;           
            }
            return null;
        }
        public List<ListValues> getValueList(){
            return mValueList;
        }
        @Override
        public boolean doStartElement(ElementTag tag) {
            // Answers false for every tag, leaving each child to createSubElement.
            return false;
        }
	    
	}
	
    public class Function extends AbstractElement {
        protected Function() {
            super(ElementTag.Functions);
        }

        //GetSpeakerPreset
        public boolean isGetSpeakerPresetEnabled(){
            // True only for an exact 1; a missing value reads as 0.
            return getIntValue(ElementTag.GetSpeakerPreset, 0) == 1;
        }
        
        //SetSpeakerPreset
        public boolean isSetSpeakerPresetEnabled(){
            return getIntValue(ElementTag.SetSpeakerPreset, 0) == 1;
        }
        
        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
