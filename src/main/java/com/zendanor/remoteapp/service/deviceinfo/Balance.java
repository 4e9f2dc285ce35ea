/*
 * Reads a balance element. Control, DispName, FuncName and the range fields MinRange, MaxRange and
 * Step are read through the base class. A Functions child carries the get and set availability
 * flags. doStartElement answers false only for Functions, which createSubElement builds, and the
 * isAvailable methods forward to the Functions child built last.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Balance
 *
 */
public class Balance extends AbstractElement{

	Functions mFunctions = new Functions();
	protected Balance(ElementTag tag) {
		super(tag);
	}
	/**
	 * "Control"
	 */
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0)==1;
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
	 * @return value of "MinRange"
	 */
	public String getMinRange(){
		// Range fields come back as raw strings, so callers must parse MinRange, MaxRange and Step
		// themselves.
		return getValue(ElementTag.MinRange);
	}
	/**
	 * @return value of "MaxRange"
	 */
	public String getMaxRange(){
		return getValue(ElementTag.MaxRange);
	}
	/**
	 * @return value of "Step"
	 */
	public String getStep(){
		return getValue(ElementTag.Step);
	}
	/**
	 * Each availability flag is true only when its tag reads as the integer 1.
	 */
	public boolean isAvailableGetBalance(){
		return mFunctions.isAvailableGetBalance();
	}
	public boolean isAvailableSetBalance(){
		return mFunctions.isAvailableSetBalance();
	}
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag){
		case Functions:
			return false;
		}
		return true;
	}
	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		AbstractElement ae = null;
		switch(tag){
		case Functions:{
			// Each Functions tag replaces the previous child, so flags from an earlier Functions
			// element are dropped.
			mFunctions = new Functions();
			ae = mFunctions;
			break;
		}
		}
		return ae;
	}
	/**
	 * Functions
	 */
	public class Functions extends AbstractElement{
		protected Functions() {
			super(ElementTag.Functions);
		}
		
		public boolean isAvailableGetBalance(){
			return getIntValue(ElementTag.GetBalance,0)==1;
		}
		public boolean isAvailableSetBalance(){
			return getIntValue(ElementTag.SetBalance,0)==1;
		}
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
