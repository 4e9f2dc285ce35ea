/*
 * Reads a bass-sync element: Control, DispName, FuncName and four integer range fields are read
 * through the base class, and a Commands child holds the get and set availability flags.
 * doStartElement names the accepted scalar tags and answers false for every other tag. Commands is
 * the only one of those tags that createSubElement builds a child for. The DispName constant keys
 * sDispNameLocalizeMap to a string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * BassSync
 *
 */
public class BassSync extends AbstractElement {
	public static final String FUNCNAME_BASS_SYNC = "BassSync";
	public static final String DISPNAME_BASS_SYNC = "Bass Sync";
	
    /**
     * Lets a caller turn the DispName constant into a string resource id; any other text looks up
     * to null.
     */
    static public final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	static{
		sDispNameLocalizeMap.put(DISPNAME_BASS_SYNC, R.string.wd_bass_sync);
	}

	
	
    /**
     * Starts non-null so the availability checks can be called before any Commands tag is parsed;
     * each Commands tag replaces it.
     */
    private Commands mCommands = new Commands();

	protected BassSync(ElementTag tag) {
		super(tag);
	}
	/**
	 * @return value of "Control" exist or not 
	 */
	public boolean isControl(){
		return getIntValue(ElementTag.Control,0)==1;
	}
	/**
	 * @return value of "DispName"
	 */
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}
	/**
	 * @return value of "FuncName"
	 */
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}
	/**
	 * @return value of "MinValue"
	 */
	public int getMinValue(){
		// The range getters return int, so callers get numbers directly; each passes 0 as the
		// second argument.
		return getIntValue(ElementTag.MinValue, 0);
	}
	/**
	 * @return value of "MaxValue"
	 */
	public int getMaxValue(){
		return getIntValue(ElementTag.MaxValue, 0);
	}
	/**
	 * @return value of "StepValue"
	 */
	public int getStepValue(){
		return getIntValue(ElementTag.StepValue, 0);
	}
	/**
	 * @return value of "DefaultValue"
	 */
	public int getDefaultValue(){
		return getIntValue(ElementTag.DefaultValue,0);
	}
	public boolean isAvailableGetBassSync(){
		return mCommands.isAvailableGetBassSync();
	}
	public boolean isAvailableSetBassSync(){
		return mCommands.isAvailableSetBassSync();
	}
	@Override
	public boolean doStartElement(ElementTag tag) {
		// Only these seven scalar tags return true; Commands and any unknown tag fall through to
		// false.
		switch(tag){
		case Control:
		case DispName:
		case FuncName:
		case MinValue:
		case MaxValue:
		case StepValue:
		case DefaultValue:
			return true;
		default:
			break;
		}
		return false;
	}
	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		AbstractElement ae = null;
		switch(tag){
		// Only Commands yields a child; any other tag that doStartElement rejected gets null here.
		case Commands:{
			mCommands = new Commands();
			ae = mCommands;
			break;
		}
		}
		return ae;
	}
	/**
	 * "Commands" element, read for "GetBassSync" and "SetBassSync"
	 */
	public class Commands extends AbstractElement{
        protected Commands() {
            super(ElementTag.Commands);
        }

        boolean isAvailableGetBassSync(){
            return getIntValue(ElementTag.GetBassSync,0)==1;
        }

        boolean isAvailableSetBassSync(){
            return getIntValue(ElementTag.SetBassSync,0)==1;
        }
        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

}
