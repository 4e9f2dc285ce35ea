/*
 * Reads an element with a Control flag and a Functions child. doStartElement answers false only
 * for Functions, the one tag createSubElement turns into a child object. The Functions child adds
 * no accessors of its own here.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class AutoSetupMenuOff extends AbstractElement{

	Functions mFunctions = new Functions();
	
	protected AutoSetupMenuOff(ElementTag tag) {
		super(tag);
	}

	/**
	 * "Control"
	 */
	public boolean isControl(){
		return getIntValue(ElementTag.Control, 0)==1;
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
			// Each Functions tag replaces the previous child object.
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

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
