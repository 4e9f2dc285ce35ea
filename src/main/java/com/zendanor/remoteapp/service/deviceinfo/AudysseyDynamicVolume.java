/*
 * Holds one parsed settings element: Control, FuncName and DispName are read through the base
 * class, and a List child holds Value entries, each with a DispName and a CmdNo. createSubElement
 * creates the List holder. The holder creates a Value for each Value tag and appends it, and the
 * outer getters expose those entries as two parallel lists. Entry order is the order the Value
 * tags arrive in.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyDynamicVolume extends AbstractElement{

	/**
	 * Replaced on each List tag, so only the most recent List's values are reported.
	 */
	DynamicVolumeValue mDynamicVolumeValue = new DynamicVolumeValue();
	
	protected AudysseyDynamicVolume(ElementTag tag) {
		super(tag);
	}
	/**
	 * "Control"
	 */
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0)==1;
	}
	/**
	 * FuncName
	 */
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}
	/**
	 * DispName
	 */
	public String getDispName(){
		return getValue(ElementTag.DispName);
	}
	/**
	 * List
	 */
	public List<String> getValueDispNameList(){
		return mDynamicVolumeValue.getValueDispNameList();
	}
	public List<Integer> getValueCmdNoList(){
		return mDynamicVolumeValue.getValueCmdNoList();
	}
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag){
		// List is the only tag answered with false here, matching the one case createSubElement
		// builds a child object for.
		case List:
			return false;
		}
		return true;
	}
	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		AbstractElement ae = null;
		switch(tag){
		case List:{
			mDynamicVolumeValue = new DynamicVolumeValue();
			ae = mDynamicVolumeValue;
			break;
		}
		}
		return ae;
	}
	/**
	 * List
	 */
	public class DynamicVolumeValue extends AbstractElement{
		List<Value> mValueList = new ArrayList<Value>();
		protected DynamicVolumeValue() {
			super(ElementTag.List);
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
			case Value:
				Value value = new Value(tag);
				// Appended before being returned, so entries keep the order in which their Value
				// tags arrive and duplicates are kept.
				mValueList.add(value);
				ae = value;
				break;
			}
			return ae;
		}
		
		public List<String> getValueDispNameList(){
			List<String> list = new ArrayList<String>();
			for(Value value: mValueList){
				list.add(value.getDispName());
			}
			return list;
		}
		
		public List<Integer> getValueCmdNoList(){
			List<Integer> list = new ArrayList<Integer>();
			for(Value value: mValueList){
				list.add(value.getCmdNo());
			}
			return list;
		}
	}
	/**
	 * Value
	 *
	 */
	public class Value extends AbstractElement{

		protected Value(ElementTag tag) {
			super(tag);
		}
		
		public Integer getCmdNo(){
			// Passes 0 as the second argument, as isControl does; the result is boxed to Integer
			// for the list getter.
			return getIntValue(ElementTag.CmdNo, 0);
		}
		
		public String getDispName(){
			return getValue(ElementTag.DispName);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
	}
}
