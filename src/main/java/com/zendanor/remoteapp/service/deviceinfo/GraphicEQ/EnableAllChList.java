package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValuesList;

/**
 * The graphic EQ's EnableAllChList element: its Value entries, in document order.
 */
class EnableAllChList extends ListValuesList {

	EnableAllChList(ElementTag tag) {
		super(tag);
	}
}
