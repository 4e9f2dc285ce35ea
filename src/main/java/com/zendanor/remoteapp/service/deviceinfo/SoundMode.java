/*
 * Reads the sound-mode function's control flag and names from its own values; createSubElement
 * builds a Functions child whenever a Functions element appears, though that child exposes no
 * accessors.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class SoundMode extends AbstractElement {

	Functions mFunctions = new Functions();
	
	//SoundModeElement
	protected SoundMode(ElementTag tag) {
		super(tag);
	}
	 
	//Control
	public boolean isControl(){
		// A missing Control value reads as 0, so only an explicit 1 gives true.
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
			// A repeated Functions element replaces the earlier object.
			mFunctions = new Functions();
			return mFunctions;
		}
		return null;
	}

	public class Functions extends AbstractElement {
		protected Functions() {
			super(ElementTag.Functions);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
