/*
 * Reports the DockOperation element's fixed tag and function name and reads its values. Control
 * counts as on only when it is 1, DispName comes back as stored, and OpeFuncSet is returned as a
 * raw int with 0 as the default.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * The DockOperation element (iPod dock control).
 */
public class OperationDock extends AbstractOperation {

	public OperationDock() {
		super(ElementTag.DockOperation);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return ElementTag.DockOperation.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.DockOperation;
	}

	@Override
	public String getElementTagString() {
		return ElementTag.DockOperation.name();
	}

	@Override
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public int getOpeFuncSet() {
		return getIntValue(ElementTag.OpeFuncSet, 0);
	}
}
