/*
 * Models a variable audio output read from a parsed device description. The AudioOut,
 * VariableOutRange and Commands children go to three objects built together with this one:
 * doStartElement returns false for exactly those tags, and createSubElement hands back the
 * matching pre-built field, so repeated elements of one kind feed the same object. Within AudioOut
 * and VariableOutRange, each List start creates a new Value appended to the owner's list, and the
 * paired getters expose each Value's display name and command number in the same order. Control
 * and the function name are set only when the VariableOut element ends.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可变音量
 */
public class OperationValiableOut extends AbstractOperation {
	
	public static final int AUDIOOUT_FIXED = 1;
	public static final int AUDIOOUT_VARIABLE = 2;

	public static final String FUNCNAME_AUDIOOUT = "AudioOut";
	
	private static final String FUNCTION_NAME = ElementTag.VariableOut.name();
	
	/**
	 * Stays 0 when the object is built with the no-argument constructor.
	 */
	int mNumber;
	
	String mFunctionName;
	
	//0=OFF, 1=ON
	boolean mControl;
	
	String mDispName;
	
	AudioOut mAudioOut = new AudioOut();
	VariableOutRange mVariableOutRange = new VariableOutRange();
	Commands mCommands = new Commands();
	
	protected OperationValiableOut() {
		super(ElementTag.VariableOut);
	}

	public OperationValiableOut(int number){
		super(ElementTag.VariableOut);
		mNumber=number;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// False marks the three tags that createSubElement maps to child objects; every other tag
		// stays with this element.
		switch (tag) {
		case AudioOut:
		case VariableOutRange:
		case Commands:
			return false;
			
		default:
			break;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		LogUtil.d("<J.Doe> tag = " + tag);
		switch (tag) {
		case AudioOut:
			// Returns the existing field rather than a new object, so a second AudioOut element
			// appends its values to the same instance.
			return mAudioOut;
		case VariableOutRange:
			return mVariableOutRange;
		case Commands:
			return mCommands;

		default:
			break;
		}
		return null;
	}

	@Override
	protected void doEndElement(ElementTag tag) {
		if(tag==ElementTag.VariableOut){
			mFunctionName = FUNCTION_NAME;
			// Only an exact 1 enables control; the function name is also first set here.
			mControl = (getIntValue(ElementTag.Control, 0)==1);
		}
	}

	@Override
	protected void doEndElement(ElementTag tag, int index) {
		this.doEndElement(tag);
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.VariableOut;
	}

	@Override
	public String getElementTagString() {
		// Unlike the tuner, the instance number is never appended, so every instance reports
		// "VariableOut".
		StringBuilder builder=new StringBuilder(ElementTag.VariableOut.name());
		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
	}

	public int getNumber() {
		return mNumber;
	}

	public AudioOut getAudioOut() {
		return mAudioOut;
	}

	public VariableOutRange getVariableOutRange() {
		return mVariableOutRange;
	}
	
	/**
	 * 该设备是否支持获得可变输出的状态
	 */
	public boolean isAvailableGetAudioOut(){
		// Returns false if Commands is null; otherwise the result is whether GetAudioOut was
		// exactly 1.
		if(mCommands == null){
			return false;
		}
		return mCommands.isAvailableGetAudioOut();
	}

	@Override
	public boolean doStartElement(ElementTag tag, int index) {
		return true;
	}
	
	public static class AudioOut extends AbstractElement{
		
		boolean mControl;
		List<Value> mValueList = new ArrayList<Value>();
		
		AudioOut(){
			super(ElementTag.AudioOut);
		}
		
		public boolean getControl(){
			return mControl;
		}
		
		public List<Value> getValueList(){
			return mValueList;
		}

		/**
		 * Builds a new list on each call; position i matches position i of getCmdNoIntegerList,
		 * since both walk mValueList in order.
		 */
		public List<String> getValueStringList(){
			List<String> valueList = new ArrayList<String>();
			for(Value value : mValueList){
				valueList.add(value.getDispName());
			}
			return valueList;
		}
		
		public List<Integer> getCmdNoIntegerList(){
			List<Integer> cmdNoList= new ArrayList<Integer>();
			for(Value value : mValueList){
				cmdNoList.add(value.getCmdNo());
			}
			return cmdNoList;
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			// List and Functions are reported false; createSubElement below builds an object only
			// for List.
			switch (tag) {
			case List:
			case Functions:
				return false;

			default:
				break;
			}
			return true;
		}

		@Override
		protected void doEndElement(ElementTag tag) {
			if(tag==ElementTag.AudioOut){
				mControl = (getIntValue(ElementTag.Control, 0)==1);
			}
		}
		
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case List:{
				// Each List start appends a fresh Value, so the list follows document order and
				// keeps duplicates.
				Value value = new Value();
				mValueList.add(value);
				return value;
			}
			default:
				break;
			}
			return null;
		}
	};
	
	public static class VariableOutRange extends AbstractElement{
		
		boolean mControl;
		List<Value> mValueList = new ArrayList<Value>();

		VariableOutRange(){
			super(ElementTag.VariableOutRange);
		}
		
		public boolean getControl(){
			return mControl;
		}
		
		public List<Value> getValueList(){
			return mValueList;
		}
		
		public List<String> getValueStringList(){
			List<String> valueList = new ArrayList<String>();
			for(Value value : mValueList){
				valueList.add(value.getDispName());
			}
			return valueList;
		}
		
		public List<Integer> getCmdNoIntegerList(){
			List<Integer> cmdNoList= new ArrayList<Integer>();
			for(Value value : mValueList){
				cmdNoList.add(value.getCmdNo());
			}
			return cmdNoList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case List:
				return false;

			default:
				break;
			}
			return true;
		}
		
		@Override
		protected void doEndElement(ElementTag tag) {
			if(tag==ElementTag.VariableOutRange){
				mControl = (getIntValue(ElementTag.Control, 0)==1);
			}
		}
		
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case List:{
				Value value = new Value();
				mValueList.add(value);
				return value;
			}
			default:
				break;
			}
			return null;
		}

	};
	
	public static class Value extends AbstractElement{
	
		Value(){
			super(ElementTag.Value);
		}
		
		/**
		 * 表示用の文字列
		 */
		public String getDispName(){
			return getValue(ElementTag.DispName);
		}
		
		/**
		 * コマンド番号（無い場合は-1）
		 */
		public int getCmdNo(){
			return getIntValue(ElementTag.CmdNo, -1);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
	}
	
	
	public static class Commands extends AbstractElement{
		
		Commands(){
			super(ElementTag.Commands);
		}
		
		/**
		 * GetAudioOutが該当する場合true
		 * @return
		 */
		public boolean isAvailableGetAudioOut(){
			// Exactly 1 means available; a missing value or any other number means not.
			return (getIntValue(ElementTag.GetAudioOut, 0)==1);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
	
}
