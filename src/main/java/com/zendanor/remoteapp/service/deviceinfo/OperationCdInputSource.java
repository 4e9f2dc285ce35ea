/*
 * Collects the Value entries under a CD operation's InputSource element. A List child becomes an
 * InputSourceValue, whose Value children each hold a display name and a command number, and the
 * two getters flatten these into parallel lists in document order.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperationCdInputSource extends AbstractElement {

	/**
	 * This starts as an empty holder, so the getters return empty lists when no List tag appears;
	 * a later List tag replaces it, so only the last List is kept.
	 */
	InputSourceValue mInputSourceValue = new InputSourceValue();

	protected OperationCdInputSource(ElementTag tag) {
		super(tag);
	}

	public class InputSourceValue extends AbstractElement {

		List<Value> mValueList = new ArrayList<OperationCdInputSource.Value>();

		protected InputSourceValue() {
			super(ElementTag.List);
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case Value: {
				// Each Value tag adds a new entry, so duplicate entries are kept.
				Value value = new Value(tag);
				mValueList.add(value);
				return value;
			}
			}
			return null;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case Value: {
				return false;
			}
			default:
				return true;
			}
		}

		public List<String> getValueDispNameList() {
			List<String> list = new ArrayList<String>();
			// Index i of this list matches index i of getValueCmdNoList, because both walk
			// mValueList in the same order.
			for (Iterator<Value> i = mValueList.iterator(); i.hasNext();) {
				list.add(i.next().getDispName());
			}
			return list;
		}

		public List<Integer> getValueCmdNoList() {
			List<Integer> list = new ArrayList<Integer>();
			for (Iterator<Value> i = mValueList.iterator(); i.hasNext();) {
				list.add(i.next().getCmdNo());
			}
			return list;
		}
	}

	public class Value extends AbstractElement {

		protected Value(ElementTag tag) {
			super(tag);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public Integer getCmdNo() {
			// A missing CmdNo yields 0.
			return getIntValue(ElementTag.CmdNo, 0);
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case List: {
			return mInputSourceValue = new InputSourceValue();
		}
		}
		return null;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case List: {
			return false;
		}
		default:
			return true;
		}
	}

	public List<String> getValueDispNameList() {
		return mInputSourceValue.getValueDispNameList();
	}

	public List<Integer> getValueCmdNoList() {
		return mInputSourceValue.getValueCmdNoList();
	}
}
