package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValuesList;

/**
 * The graphic EQ's EnableLRChList element: its Value entries, in document order.
 */
class EnableLRChList extends ListValuesList {

	EnableLRChList(ElementTag tag) {
		super(tag);
	}
}
