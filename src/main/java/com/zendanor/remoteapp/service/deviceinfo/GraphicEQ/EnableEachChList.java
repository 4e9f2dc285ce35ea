package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValuesList;

/**
 * The graphic EQ's EnableEachChList element: its Value entries, in document order.
 */
class EnableEachChList extends ListValuesList {

	EnableEachChList(ElementTag tag) {
		super(tag);
	}
}
