package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A List element: one ListValues per Value tag, in document order.
 */
public class ListValuesList extends AbstractElement {

	private List<ListValues> mValueList = new ArrayList<ListValues>();

	public ListValuesList() {
		super(ElementTag.List);
	}

	/**
	 * For an element that holds its Value entries itself (or inside a List, which then adds no
	 * level of its own).
	 */
	protected ListValuesList(ElementTag tag) {
		super(tag);
	}

	public List<ListValues> getValueList() {
		return mValueList;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return tag != ElementTag.Value;
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		if (tag == ElementTag.Value) {
			ListValues value = new ListValues(tag);
			mValueList.add(value);
			return value;
		}
		return null;
	}
}
