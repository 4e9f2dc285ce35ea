/*
 * Holds one parsed settings element whose Control, FuncName and DispName are read through the base
 * class, plus a List child of Value entries. The outer class builds the List holder in
 * createSubElement. The holder builds and stores each Value in arrival order, and the outer list
 * getters forward to whichever holder was built last. Both getters walk the same stored entries,
 * so their results line up index by index.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyDynamicEq extends AbstractElement{

	/**
	 * Non-null from construction so getValueDispNameList and getValueCmdNoList work, returning
	 * empty lists, even when no List tag appears.
	 */
	DynamicEqValue mDynamicEqValue = new DynamicEqValue();
	
	protected AudysseyDynamicEq(ElementTag tag) {
		super(tag);
	}

	/**
	 * "Control"
	 */
	public boolean isControl(){
		// Only an integer value of exactly 1 yields true; 0, 2 or any other value yields false.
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
		return mDynamicEqValue.getValueDispNameList();
	}
	public List<Integer> getValueCmdNoList(){
		return mDynamicEqValue.getValueCmdNoList();
	}
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag){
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
			// A new holder on every List tag means a second List discards the entries gathered
			// under the first.
			mDynamicEqValue = new DynamicEqValue();
			ae = mDynamicEqValue;
			break;
		}
		}
		return ae;
	}
	/**
	 * List
	 */
	public class DynamicEqValue extends AbstractElement{
		List<Value> mValueList = new ArrayList<Value>();
		protected DynamicEqValue() {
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
				mValueList.add(value);
				ae = value;
				break;
			}
			return ae;
		}
		
		/**
		 * Produces a fresh list on each call, so changing the result does not alter mValueList.
		 */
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
