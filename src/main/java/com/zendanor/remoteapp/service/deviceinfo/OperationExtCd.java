/*
 * Parses an external CD operation. When the closing ExtCdOperation tag arrives it copies Control,
 * DispName and OpeFuncSet into fields, and it hands a nested InputSource to an
 * OperationCdInputSource child. Several methods log their input or result as they run.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.List;

public class OperationExtCd extends AbstractOperation {
	boolean mControl;
	String mFunctionName;
	String mDispName;
	int mOpeFuncSet;
	List<String> mInputSourceDispNameList;
	List<Integer> mInputSourceCmdNoList;
	OperationCdInputSource mInputSource;
	int mNumber;

	/**
	 * The reported function name is the CdOperation name, while getElementTag and
	 * getElementTagString use ExtCdOperation.
	 */
	private static final String FUNCTION_NAME = ElementTag.CdOperation.name();

	public OperationExtCd(int number) {
		super(ElementTag.ExtCdOperation);
		mNumber = number;
	}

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
		LogUtil.d("<J.Doe> tag = " + tag);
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
		LogUtil.d("<J.Doe> tag = " + tag);
		// Fields are set only on the closing ExtCdOperation tag, and a missing Control reads as 0
		// and so as false.
		if (tag == ElementTag.ExtCdOperation) {
			mFunctionName = FUNCTION_NAME;
			mControl = (getIntValue(ElementTag.Control, 0) == 1);
			mDispName = getValue(ElementTag.DispName);
			mOpeFuncSet = getIntValue(ElementTag.OpeFuncSet, 0);
		}
	}

	@Override
	protected void doEndElement(ElementTag tag, int number) {
		LogUtil.d("<J.Doe> tag = " + tag);
		// The numbered form ignores the number and reuses the tag check of the single-argument
		// method.
		doEndElement(tag);
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		LogUtil.d("<J.Doe>");
		return ElementTag.ExtCdOperation;
	}

	@Override
	public String getElementTagString() {
		LogUtil.d("<J.Doe>");
		StringBuilder tag = new StringBuilder();
		tag.append(ElementTag.ExtCdOperation.name());
		// Number 3 gives ExtCdOperation3, and a number of 0 or less leaves the bare name.
		if (mNumber > 0) {
			tag.append(mNumber);
		}
		LogUtil.d("<J.Doe> tag.toString() = " + tag.toString());
		return tag.toString();
	}

	@Override
	public boolean doStartElement(ElementTag tag, int number) {
		return true;
	}

	@Override
	public boolean isControl() {
		LogUtil.d("<J.Doe> mControl = " + mControl);
		return mControl;
	}

	public String getDispName() {
		return mDispName;
	}

	public int getOpeFuncSet() {
		return this.mOpeFuncSet;
	}

	public List<String> getInputSourceDispNameList() {
		// This returns null when no InputSource was parsed.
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

	public int getNumber() {
		LogUtil.d("<J.Doe> mNumber = " + mNumber);
		return this.mNumber;
	}

}
