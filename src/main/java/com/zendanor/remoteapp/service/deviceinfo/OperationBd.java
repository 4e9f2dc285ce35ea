/*
 * Reads one Blu-ray/DVD operation element: its control flag, its display name and its OpeFuncSet.
 * It also keeps the number fixed at construction, which changes only the tag string and not the
 * function name or the tag.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * One BdOperation (Blu-ray/DVD player control), numbered like the CD operations.
 */
public class OperationBd extends AbstractOperation {

	/**
	 * Suffix for the tag string; only values above 0 add it, so a negative number also gives the
	 * plain name.
	 */
	private int mNumber;

	public OperationBd(int number) {
		super(ElementTag.BdOperation);
		mNumber = number;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	protected boolean doStartElement(ElementTag tag, int number) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return ElementTag.BdOperation.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.BdOperation;
	}

	@Override
	public String getElementTagString() {
		// "BdOperation2" for number 2, plain "BdOperation" for 0.
		return mNumber > 0 ? ElementTag.BdOperation.name() + mNumber : ElementTag.BdOperation.name();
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

	public int getNumber() {
		return mNumber;
	}
}
