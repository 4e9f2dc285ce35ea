/*
 * Reports the Cursor element's fixed tag and function name and accepts every child tag. It reads
 * its Control value, on only when 1, and its CursorType, with 0 as the default.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * The Cursor element (cursor pad); its function name is "Cursor".
 */
public class OperationCursor extends AbstractOperation {

	public OperationCursor() {
		super(ElementTag.Cursor);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return ElementTag.Cursor.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Cursor;
	}

	@Override
	public String getElementTagString() {
		return ElementTag.Cursor.name();
	}

	@Override
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public int getCursorType() {
		return getIntValue(ElementTag.CursorType, 0);
	}
}
