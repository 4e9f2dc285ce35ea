/*
 * Holds one parsed settings element: Control, FuncName and DispName are read through the base
 * class, and its List child collects Value entries. createSubElement builds the List holder. That
 * holder builds one Value per Value tag and keeps them in arrival order. The outer getters turn
 * that order into parallel display-name and command-number lists. doStartElement and
 * createSubElement must agree on which tags become child objects, so a change to one needs the
 * same change to the other.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudysseyDynamicEQSurroundBoost extends AbstractElement{

	/**
	 * Starts as an empty holder so the list getters return empty lists before any List tag is
	 * parsed; each List tag replaces it rather than merging into it.
	 */
	DynamicEQSurroundBoost mDynamicEQSurroundBoost = new DynamicEQSurroundBoost();
	
	protected AudysseyDynamicEQSurroundBoost(ElementTag tag) {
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
		return mDynamicEQSurroundBoost.getValueDispNameList();
	}
	/**
	 * Built from the same entries in the same order as getValueDispNameList, so index i in both
	 * lists describes one Value.
	 */
	public List<Integer> getValueCmdNoList(){
		return mDynamicEQSurroundBoost.getValueCmdNoList();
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
			mDynamicEQSurroundBoost = new DynamicEQSurroundBoost();
			ae = mDynamicEQSurroundBoost;
			break;
		}
		}
		return ae;
	}
	/**
	 * List
	 */
	public class DynamicEQSurroundBoost extends AbstractElement{
		List<Value> mValueList = new ArrayList<Value>();
		protected DynamicEQSurroundBoost() {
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
		
		public List<String> getValueDispNameList(){
			List<String> list = new ArrayList<String>();
			for(Value value: mValueList){
				list.add(value.getDispName());
			}
			return list;
		}
		
		/**
		 * Entries (DispName "Off", CmdNo 0) and ("On", 1) give [0, 1] here and ["Off", "On"] from
		 * getValueDispNameList.
		 */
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
