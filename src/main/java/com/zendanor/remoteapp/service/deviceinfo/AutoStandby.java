/*
 * Reads an auto-standby element: a Control flag, FuncName, a Functions child with get and set
 * availability flags, and a List child of per-zone Value entries. createSubElement builds
 * Functions and the List holder, and the holder builds one ZoneValue per Value tag. Each ZoneValue
 * collects the Value texts nested in its own List, using a flag that is set when its List starts
 * and cleared when it ends. The display name is a fixed constant that keys sDispNameLocalizeMap to
 * a string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStandby extends AbstractElement{

	public static final String FUNCNAME_AUTO_STANDBY = "AutoStandby";
	private static final String DISPNAME_AUTO_STANDBY = "Auto Standby";
	
    /**
     * Maps the fixed display name to a string resource id; a lookup with any other text gets null
     * from the HashMap.
     */
    static public final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	static{
		sDispNameLocalizeMap.put(DISPNAME_AUTO_STANDBY, R.string.autostandby_tag_key);
	}
	
	private Functions mFunctions = new Functions();
	/**
	 * Unlike mFunctions this is null until a List tag is parsed, so getZoneValueList requires that
	 * a List was seen first.
	 */
	private ListValues mListValues;
		
	protected AutoStandby(ElementTag tag) {
		super(tag);
	}

	/**
	 * "Control"
	 */
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0)==1;
	}
	/**
	 * Returns the constant rather than a parsed DispName, so it always matches the key in
	 * sDispNameLocalizeMap.
	 */
	public String getDispName(){
		return DISPNAME_AUTO_STANDBY;
	}

	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}
	
	public List<ZoneValue> getZoneValueList(){
		return mListValues.getZoneValueList();
	}

	public boolean isAvailableGetAutoStandby(){
		return mFunctions.isAvailableGetAutoStandby();
	}

	public boolean isAvailableSetAutoStandby(){
		return mFunctions.isAvailableSetAutoStandby();
	}
	
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag){
		case List:
		case Functions:
			return false;
		}
		return true;
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		AbstractElement ae = null;
		switch(tag){
    	case List:{
    		mListValues = new ListValues(tag);
    		ae = mListValues;
    		break;
    	}
		case Functions:{
			mFunctions = new Functions();
			ae = mFunctions;
			break;
		}
		}
		return ae;
	}
	
	private class Functions extends AbstractElement{

		protected Functions() {
			super(ElementTag.Functions);
		}

		boolean isAvailableGetAutoStandby(){
			return getIntValue(ElementTag.GetAutoStandby, 0)==1;
		}
		
		boolean isAvailableSetAutoStandby(){
			return getIntValue(ElementTag.SetAutoStandby, 0)==1;
		}
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
	
	public class ListValues extends AbstractElement{

		private List<ZoneValue> mZoneValueList = new ArrayList<ZoneValue>();
		
		public ListValues(ElementTag tag) {
			super(tag);
		}
		public List<ZoneValue> getZoneValueList(){
			return mZoneValueList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag){
			case Value:
				return false;
			}
			return true;
		}
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			AbstractElement ae = null;
			switch(tag){
			case Value:{
				ZoneValue value = new ZoneValue();
				mZoneValueList.add(value);
				ae = value;
				break;
			}
			}
			return ae;
		}
	}
	public class ZoneValue extends AbstractElement{

		private List<String> mValueList = new ArrayList<String>();
		/**
		 * True only between the start and end of a List inside this zone entry; Value tags that
		 * end while it is false are not collected.
		 */
		private boolean mIsEnableList = false;
		
		public ZoneValue() {
			super(ElementTag.Value);
		}
		public String getZone(){
			return getValue(ElementTag.Zone);
		}
		public List<String> getValueList(){
			return mValueList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag){
			case List:
				mIsEnableList = true;
				return false;
			}
			return true;
		}
		@Override
		protected void doEndElement(ElementTag tag) {
			switch(tag){
			case List:
				mIsEnableList = false;
				return;
			case Value:
				if(mIsEnableList){
					mValueList.add(getValue(tag));
				}
				return;
			}
		}
	}
}
