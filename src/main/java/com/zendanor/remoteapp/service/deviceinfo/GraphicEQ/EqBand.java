package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one EQ band element. Its choice values come only from a nested List element, which
 * createSubElement turns into an EqBandList.
 */
public class EqBand extends AbstractElement {

	/**
	 * Stays null until a List child is parsed, and the three list getters below dereference it, so
	 * call them only after parsing has seen a List. A second List replaces the first.
	 */
	EqBandList mEqBandList = null;

	protected EqBand(ElementTag tag) {
		super(tag);
	}

	/**
	 * Returns whether the EQ band is controllable.
	 * 
	 * @return true if the Control value is 1.
	 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * Returns the dispname of the EQ band.
	 * 
	 * @return the dispname of the EQ band.
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/**
	 * Returns the funcname of the EQ band.
	 * 
	 * @return the funcname of the EQ band.
	 */
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	// **********************************************************************
	// AbstractElement
	// **********************************************************************
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		// List is the only tag createSubElement builds an object for, and it alone returns false
		// here. Keep both switches in step when adding a tag.
		case List:
			return false;

		default:
			return true;
		}
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case List:
			return mEqBandList = new EqBandList(tag);

		default:
			return null;
		}
	}

	/*****************************************************************************************************************
	 * EqBandList
	 ****************************************************************************************************************/
	private class EqBandList extends AbstractElement {
		/**
		 * Collects the Value children of the band's List in the order they are parsed.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case Value:
				return false;

			default:
				return true;
			}
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case Value:
				// Every Value is appended, so duplicates are kept and the list order follows the
				// document order.
				ListValues EqBandList = new ListValues(tag);
				mValueList.add(EqBandList);
				return EqBandList;

			default:
				return null;
			}
		}

		List<ListValues> mValueList = new ArrayList<ListValues>();

		protected EqBandList(ElementTag tag) {
			super(tag);
		}

		/**
		 * Get value list.
		 */
		public List<ListValues> getValueList() {
			// Returned without copying, so changes made by callers alter the band's stored list.
			return mValueList;
		}

		/**
		 * Get value dispname list.
		 */
		public List<String> getValueDispNameList() {
			// Holds one entry per Value, in the same order as getValueList, so index i in either
			// list refers to the same Value.
			List<String> dispList = new ArrayList<String>();
			for (ListValues valueList : mValueList) {
				dispList.add(valueList.getDispName());
			}
			return dispList;
		}

		/**
		 * Get value cmdno list.
		 */
		public List<Integer> getValueCmdNoList() {
			List<Integer> cmdnoList = new ArrayList<Integer>();
			for (ListValues valueList : mValueList) {
				cmdnoList.add(valueList.getCmdNo());
			}
			return cmdnoList;
		}
	}

	/**
	 * Get value list.
	 */
	public List<ListValues> getValueList() {
		return mEqBandList.getValueList();
	}

	/**
	 * Get value dispname list.
	 */
	public List<String> getDispNameList() {
		return mEqBandList.getValueDispNameList();
	}

	/**
	 * Get value cmdno list.
	 */
	public List<Integer> getCmdNoList() {
		return mEqBandList.getValueCmdNoList();
	}

}
