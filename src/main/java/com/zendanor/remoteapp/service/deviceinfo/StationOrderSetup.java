/*
 * Holds the station-order setup element read from device XML: its control flag and names, a
 * Functions child that tells whether the order can be read or written, and a List child that
 * collects the order entries. createSubElement builds the children and stores them in fields, and
 * the query methods read those fields.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class StationOrderSetup extends AbstractElement {
	/**
	 * Built up front so the availability checks have an object to query before any Functions
	 * element is created; a later Functions element replaces it.
	 */
	public Function mFunction = new Function();
	/**
	 * Starts null, so createSubElement must have been called with List before
	 * getStationOrderValueList is used.
	 */
	public StationOrderValue mStationOrderValue;
	
	protected StationOrderSetup(ElementTag tag) {
		super(tag);
	}
	
	public boolean isControl(){
		return (getIntValue(ElementTag.Control, 0) == 1 ? true : false);
	}
	
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}	
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}	

	public boolean isGetStationOrderAvailable() {
		return mFunction.isGetStationOrderEnabled();
	}
	
	public boolean isSetStationOrderAvailable() {
		return mFunction.isSetStationOrderEnabled();
	}
	
	public List<ListValues> getStationOrderValueList()
	{	
		return mStationOrderValue.getValueList();
	}
	
	/**
	 * Returns false exactly for the two tags that createSubElement turns into child objects, and
	 * true for every other tag.
	 */
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case List:
			return false;
		case Functions:
			return false;
		default:
			break;
		}
		return true;
	}

	protected AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case List:
			mStationOrderValue = new StationOrderValue();
			return mStationOrderValue;
		case Functions:
			mFunction = new Function();
			return mFunction;
		default:
			break;
		}
		return null;
	}

	public class Function extends AbstractElement {
		protected Function() {
			super(ElementTag.Functions);
		}
		
		public boolean isGetStationOrderEnabled() {
			return getIntValue(ElementTag.GetStationOrder, 0) == 1 ? true : false;
		}
	
		public boolean isSetStationOrderEnabled() {
			return getIntValue(ElementTag.SetStationOrder, 0) == 1 ? true : false;
		}
		
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
	
	public class StationOrderValue extends AbstractElement{
		
		protected StationOrderValue(){
			super(ElementTag.List);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}

		/**
		 * Each Value tag appends a new entry, so entries keep document order and repeats are kept.
		 */
		List<ListValues> mValueList = new ArrayList<ListValues>();
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch( tag )
			{
			case Value:
				ListValues value = new ListValues(tag);
				mValueList.add(value);
				return value;
			default:
				break;
			}
			return null;
		}
		
		public List<ListValues> getValueList()
		{	
			return mValueList;
		}
	}
}
