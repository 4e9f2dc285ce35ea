/*
 * Holds one CD operation parsed from device information. When its closing tag arrives, the
 * element's Control, DispName, OpeFuncSet and ShortcutControl values are copied into fields, and a
 * nested InputSource is parsed by an OperationCdInputSource child. The constructor number tells
 * several CD operations apart in the tag string.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.List;

public class OperationCd extends AbstractOperation {
	boolean mControl;
	String mFunctionName;
	String mDispName;
	int mOpeFuncSet;
	boolean mShortcutControl;
	List<String> mInputSourceDispNameList;
	List<Integer> mInputSourceCmdNoList;
	OperationCdInputSource mInputSource;
	int mNumber;

	private static final String FUNCTION_NAME = ElementTag.CdOperation.name();

	public OperationCd(int number) {
		super(ElementTag.CdOperation);
		mNumber = number;
	}

	/**
	 * doEndElement stores OpeFuncSet without checking it, and a missing value defaults to 0, which
	 * is the value of FUNC_SET_FY10_FY11_AVR.
	 */
	public static final int FUNC_SET_FY10_FY11_AVR = 0;
	public static final int FUNC_SET_FY10_FY11_SYSTEM = 1;
	public static final int FUNC_SET_FY13_AVR_NA11S1 = 2;

    @Override
	public boolean doStartElement(ElementTag tag) {
		LogUtil.IN();
		// This returns false only for InputSource, the one tag that createSubElement builds a
		// child for.
		switch (tag) {
		case InputSource: {
			return false;
		}

		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		LogUtil.IN();
		switch (tag) {
		case InputSource: {
			mInputSource = new OperationCdInputSource(tag);
			return mInputSource;
		}
		}
		return null;
	}

	@Override
	protected void doEndElement(ElementTag tag) {
		// Only the closing CdOperation tag triggers the read, and a missing Control or
		// ShortcutControl defaults to 0 and so reads as false.
		if (tag == ElementTag.CdOperation) {
			mFunctionName = FUNCTION_NAME;
			mControl = (getIntValue(ElementTag.Control, 0) == 1);
			mDispName = getValue(ElementTag.DispName);
			mOpeFuncSet = getIntValue(ElementTag.OpeFuncSet, 0);
			mShortcutControl = (getIntValue(ElementTag.ShortcutControl, 0) == 1);
		}
	}

	@Override
	protected void doEndElement(ElementTag tag, int number) {
		doEndElement(tag);
	}

	@Override
    public String getFunctionName() {
		return mFunctionName;
	}

	@Override
    public ElementTag getElementTag() {
		return ElementTag.CdOperation;
	}

	@Override
    public String getElementTagString() {
		StringBuilder tag = new StringBuilder();
		tag.append(ElementTag.CdOperation.name());
		// A number of 0 or less leaves the bare name, so number 2 gives CdOperation2 and number 0
		// gives CdOperation.
		if (mNumber > 0) {
			tag.append(mNumber);
		}
		return tag.toString();
	}

	@Override
	public boolean doStartElement(ElementTag tag, int number) {
		return true;
	}

	@Override
    public boolean isControl() {
		// Reflects the Control value parsed into mControl.
		return mControl;
	}

	public String getDispName() {
		return mDispName;
	}

	public int getOpeFuncSet() {
		return this.mOpeFuncSet;
	}
	public boolean isShortcutControl() {
        return mShortcutControl;
    }

	public int getNumber() {
		return this.mNumber;
	}

	public List<String> getInputSourceDispNameList() {
		// This returns null, not an empty list, when no InputSource element was parsed.
		if (mInputSource != null) {
			return mInputSource.getValueDispNameList();
		}
		return null;
	}

	public List<Integer> getInputSourceCmdNoList() {
		if (mInputSource != null) {
			return mInputSource.getValueCmdNoList();

		}
		return null;
	}
}
