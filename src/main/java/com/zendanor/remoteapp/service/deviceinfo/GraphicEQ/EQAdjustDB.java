/*
 * Reads the graphic EQ adjust element's control flag, names and dB limits from its parsed values;
 * each float getter passes 0 as its default, isControl is true only for the value 1, and every
 * child tag is accepted.
 */
package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;

/**
 * The graphic EQ's adjust range in dB: minimum, maximum and step.
 */
class EQAdjustDB extends AbstractElement {

	EQAdjustDB(ElementTag tag) {
		super(tag);
	}

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public float getMinValue() {
		return getFloatValue(ElementTag.MinValue, 0);
	}

	public float getMaxValue() {
		return getFloatValue(ElementTag.MaxValue, 0);
	}

	public float getStepValue() {
		return getFloatValue(ElementTag.StepValue, 0);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}
}
