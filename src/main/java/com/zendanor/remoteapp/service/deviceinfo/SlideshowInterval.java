/*
 * Describes the slideshow-interval setting: control flag, names, Get/Set availability and the list
 * of selectable interval values. doStartElement answers false for List and Functions, and
 * createSubElement builds a fresh SlideshowIntervalValue or Functions for them. The value list in
 * turn builds one Value per Value child. getValueList turns those children into strings in
 * document order, and sDispNameLocalizeMap maps XML display names to localized resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideshowInterval extends AbstractElement {
    
	//表示名ローカライズ 
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	
	static{
		// 以下はXMLの表示名
		sDispNameLocalizeMap.put("Slideshow Interval", R.string.wd_slideshow_interval_cr);
		sDispNameLocalizeMap.put("Slideshow Time", R.string.wd_slideshow_time);
		sDispNameLocalizeMap.put("Off", R.string.wd_off);
	}

	//各設定値の表示名
	// スライドショー
    public static final String DISPNAME_SLIDESHOW_INTERVAL = "Slideshow Interval";
    // Time
    public static final String DISPNAME_SLIDESHOW_TIME = "Slideshow Time";
    public static final String DISPNAME_SLIDESHOW_INTERVAL_OFF = "Off";
    
    /**
     * Both children start as defaults, so getValueList and the availability checks can be called
     * before or without the matching elements; a parsed element replaces the default.
     */
    SlideshowIntervalValue mSlideshowIntervalValue = new SlideshowIntervalValue();
	Functions mFunctions = new Functions();
	
	protected SlideshowInterval(ElementTag tag) {
		super(tag);
	}
	 
	//Control
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0)==1;
	}

	//DispName
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}

	//FunctionName
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	//ValueList
	public List<String> getValueList() {
		// Returns a new list on each call, built from the current value list.
		return mSlideshowIntervalValue.getValueList();
	}

	//GetSlideshowInterval
	public boolean isAvailableGetSlideshowInterval(){
		return mFunctions.isAvailableGetSlideshowInterval();
	}

	//SetSlideshowInterval
	public boolean isAvailableSetSlideshowInterval(){
		return mFunctions.isAvailableSetSlideshowInterval();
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
	public AbstractElement createSubElement(ElementTag tag) {
		switch(tag) {
		case List:
			// A repeated List or Functions element replaces the earlier child, discarding its
			// values.
			mSlideshowIntervalValue = new SlideshowIntervalValue();
			return mSlideshowIntervalValue;
		case Functions:
			mFunctions = new Functions();
			return mFunctions;
		}
		return null;
	}

	public class Functions extends AbstractElement {
		protected Functions() {
			super(ElementTag.Functions);
		}
		
		//GetSlideshowInterval
		public boolean isAvailableGetSlideshowInterval(){
			return getIntValue(ElementTag.GetSlideshowInterval, 0) == 1;
		}

		//SetSlideshowInterval
		public boolean isAvailableSetSlideshowInterval(){
			return getIntValue(ElementTag.SetSlideshowInterval, 0) == 1;
		}
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	public class SlideshowIntervalValue extends AbstractElement {
		/**
		 * Values are kept in the order their elements were parsed.
		 */
		List<Value> mValueList = new ArrayList<Value>();

		protected SlideshowIntervalValue() {
			super(ElementTag.List);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag) {
			case Value:
				return false;
			}
			return true;
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch(tag) {
			case Value:
				// Each Value element gets its own object, appended to the list.
				Value item = new Value(tag);
				mValueList.add(item);
				return item;			
			}
			return null;
		}
		
		public List<String> getValueList() {
			List<String> valueList = new ArrayList<String>();
			// One string per Value, in parse order; an empty list gives an empty result.
			for (Value item : mValueList) {
				valueList.add(item.getValueStr());
			}
			return valueList;
		}
	}
	
	public class Value extends AbstractElement {
		protected Value(ElementTag tag) {
			super(tag);
		}
		
		public String getValueStr(){
			return getCurrentValue();
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
