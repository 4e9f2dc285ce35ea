/*
 * Reports the slideshow function's control flag, names and whether the device supports getting and
 * setting it, read from a Functions child that createSubElement rebuilds whenever a Functions
 * element appears.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class Slideshow extends AbstractElement {

	/**
	 * Preset so the availability checks have an object to query before or without a Functions
	 * element.
	 */
	Functions mFunctions = new Functions();
	
	//SlideshowElement
	protected Slideshow(ElementTag tag) {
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
	
	//GetSlideshow
	public boolean isAvailableGetSlideshow(){
		return mFunctions.isAvailableGetSlideshow();
	}
	
	//SetSlideshowInterval
	public boolean isAvailableSetSlideshowInterval(){
		// Reads the SetSlideshow flag of the Functions child.
		return mFunctions.isAvailableSetSlideshow();
	}
	
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag) {
		case Functions:
			return false;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch(tag) {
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
		
		//GetSlideshow
		public boolean isAvailableGetSlideshow(){
			return getIntValue(ElementTag.GetSlideshow, 0) == 1;
		}
		
		//SetSlideshow
		public boolean isAvailableSetSlideshow(){
			return getIntValue(ElementTag.SetSlideshow, 0) == 1;
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
