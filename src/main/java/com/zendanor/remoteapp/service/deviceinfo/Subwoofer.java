/*
 * Models the subwoofer element: a control flag, names, range limits, and a Functions child that
 * reports whether the subwoofer value can be read and written. The outer availability checks
 * forward to whichever Functions object createSubElement last installed.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Subwoofer element of the device XML.
 */
public class Subwoofer extends AbstractElement {

	Functions mFunctions = new Functions();

	protected Subwoofer(ElementTag tag) {
		super(tag);
	}
	
	public boolean isControl(){
		return (getIntValue(ElementTag.Control, 0) == 1 ? true : false);
	}
	
	public String getDispName(){
		return getValue(ElementTag.DispName);

	}
	public String getFuncName(){
		return getValue(ElementTag.FuncName);
	}
	
	/**
	 * Min, max and step come back as the raw strings stored for those tags, with no numeric
	 * parsing here.
	 */
	public String getMinRange()
	{
		return getValue(ElementTag.MinRange);
	}
	
	public String getMaxRange()
	{
		return getValue(ElementTag.MaxRange);
	}
	
	public String getStep()
	{
		return getValue(ElementTag.Step);
	}
	

	public boolean isAvailableGetSubwoofer(){
		return mFunctions.isAvailableGetSubwoofer();
	}

	public boolean isAvailableSetSubwoofer(){
		return mFunctions.isAvailableSetSubwoofer();
	}


	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Functions:
			return false;
		default:
			break;
		}
		return true;
	}

	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case Functions:
			// A second Functions element replaces the first, so the checks read the last one
			// parsed.
			mFunctions = new Functions();
			return mFunctions;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Functions element of the subwoofer.
	 */
	public class Functions extends AbstractElement {
		protected Functions() {
			super(ElementTag.Functions);
		}

		public boolean isAvailableGetSubwoofer(){
			
			return getIntValue(ElementTag.GetSubwoofer, 0) == 1 ? true : false;
		}
		
		public boolean isAvailableSetSubwoofer(){
			return getIntValue(ElementTag.SetSubwoofer, 0) == 1 ? true : false;
		}

		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
