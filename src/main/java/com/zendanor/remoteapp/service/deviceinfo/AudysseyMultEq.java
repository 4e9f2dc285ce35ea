/*
 * Holds one parsed settings element whose Control, FuncName and DispName are read through the base
 * class. A List child gathers Value entries. createSubElement makes the List holder, and the
 * holder makes and stores one Value per Value tag. The outer getters forward to the holder and
 * return each entry's display name or command number in stored order, so the two lists correspond
 * by index.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyMultEq extends AbstractElement{

	/**
	 * Starts non-null so the list getters return empty lists before parsing; a later List tag
	 * swaps in a new holder.
	 */
	MultEqValue mMultEqValue = new MultEqValue();
	
	protected AudysseyMultEq(ElementTag tag) {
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
		return mMultEqValue.getValueDispNameList();
	}
	/**
	 * Index i here matches index i of getValueDispNameList, since both walk mValueList in order.
	 */
	public List<Integer> getValueCmdNoList(){
		return mMultEqValue.getValueCmdNoList();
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
			mMultEqValue = new MultEqValue();
			ae = mMultEqValue;
			break;
		}
		}
		return ae;
	}
	/**
	 * List
	 */
	public class MultEqValue extends AbstractElement{
		List<Value> mValueList = new ArrayList<Value>();
		protected MultEqValue() {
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
				// Each Value tag adds a new entry, so two tags with the same command number both
				// appear in the lists.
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
