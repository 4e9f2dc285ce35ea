/*
 * Parses a device's DRC capability: a List section of ListValues entries, and a Functions block
 * whose flags tell whether getting and setting DRC are supported. createSubElement routes the two
 * sections to their holder objects.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class DRCSetup extends AbstractElement {

	public DRCValue mDRCValue;
	public Function mFunction = new Function();

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/**
	 * mDRCValue is assigned only when a List section is parsed, so call this only after one has
	 * been seen.
	 */
	public List<ListValues> getDRCValueList() {
		return mDRCValue.getValueList();
	}

	protected DRCSetup(ElementTag elementTag) {
		super(elementTag);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case List:
		case Functions:
			return false;
		default:
			return true;
		}
	}

	public boolean isGetDRCAvailable() {
		return mFunction.isGetDRCEnabled();
	}

	public boolean isSetDRCAvailable() {
		return mFunction.isSetDRCEnabled();
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case List:
			mDRCValue = new DRCValue();
			return mDRCValue;
		case Functions:
			mFunction = new Function();
			return mFunction;
		}
		return null;
	}

	public class DRCValue extends AbstractElement {

		List<ListValues> mValueList = new ArrayList<ListValues>();

		protected DRCValue() {
			super(ElementTag.List);
		}

		/**
		 * Answers false for every tag, so createSubElement is asked for each child; only Value
		 * gives an element, and every other tag comes back null.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case Value:
				ListValues listValues = new ListValues(tag);
				mValueList.add(listValues);
				return listValues;
			}
			return null;
		}

		public List<ListValues> getValueList() {
			return mValueList;
		}
	}

	public class Function extends AbstractElement {

		protected Function() {
			super(ElementTag.Functions);
		}

		/**
		 * True only when the GetDRC child holds 1; an absent value counts as 0, and SetDRC is read
		 * the same way.
		 */
		public boolean isGetDRCEnabled() {
			return getIntValue(ElementTag.GetDRC, 0) == 1;
		}

		public boolean isSetDRCEnabled() {
			return getIntValue(ElementTag.SetDRC, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

}
