package com.zendanor.remoteapp.service.deviceinfo;

/**
 * One Value entry of a List: a display name and the command number sent for it.
 */
public class ListValues extends AbstractElement {

	public ListValues(ElementTag tag) {
		super(tag);
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public Integer getCmdNo() {
		return getIntValue(ElementTag.CmdNo, 0);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}
}
