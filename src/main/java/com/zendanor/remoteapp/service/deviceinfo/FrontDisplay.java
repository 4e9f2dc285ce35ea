/*
 * Models a front-display capability block that exposes its Control, DispName and FuncName values.
 * createSubElement builds a Dimmer child, which getDimmer returns. sDispNameLocalizeMap maps the
 * Front Display name to a string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class FrontDisplay extends AbstractElement {

	public static final String FUNCNAME_FRONTDISPLAY = "FrontDisplay";
	public static final String DISPNAME_FRONTDISPLAY = "Front Display";

	// dispName localize map
	public static final Map<String, Integer>	sDispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		sDispNameLocalizeMap.put(DISPNAME_FRONTDISPLAY, R.string.wd_front_display_newline);
	};
	
	protected FrontDisplay(ElementTag tagname) {
		super(tagname);
	}
	public boolean isControl() {
		return(getIntValue(ElementTag.Control, 0) == 1);
	}
	public String getDispName() {
		return	getValue(ElementTag.DispName);
	}
	public String getFuncName() {
		return	getValue(ElementTag.FuncName);
	}
	
	/**
	 * Stays null until a Dimmer element is parsed; a repeated Dimmer replaces it.
	 */
	Dimmer		mDimmer;
	
	@Override
	public boolean doStartElement(ElementTag tagName) {
		switch (tagName) {
			// Of these two tags, only Dimmer gets a child object from createSubElement;
			// ChannelIndicators gets null there.
			case Dimmer:	// fall through
			case ChannelIndicators:
				return false;
			default:
		}
		return	true;
	}

	// called when sub element start
	@Override
	public AbstractElement createSubElement (ElementTag tagName) {
		switch (tagName) {
			case Dimmer:
				mDimmer = new Dimmer(tagName);
				return mDimmer;
			default:
		}
		return null;
	}

	public Dimmer getDimmer() {return mDimmer;}
}
