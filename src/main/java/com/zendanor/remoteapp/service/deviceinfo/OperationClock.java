/*
 * Reports the Clock operation's tag and function name as the fixed Clock name and reads its
 * Control value, which counts as on only when it is 1; every child tag is accepted.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * The device-wide Clock operation; its function name is "Clock".
 */
public class OperationClock extends AbstractOperation {

	public OperationClock() {
		super(ElementTag.Clock);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return ElementTag.Clock.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Clock;
	}

	@Override
	public String getElementTagString() {
		return ElementTag.Clock.name();
	}

	@Override
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}
}
