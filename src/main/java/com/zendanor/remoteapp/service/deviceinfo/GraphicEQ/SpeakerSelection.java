package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValuesList;

/**
 * The graphic EQ's SpeakerSelection element: its Value entries, in document order.
 */
class SpeakerSelection extends ListValuesList {

	SpeakerSelection(ElementTag tag) {
		super(tag);
	}
}
