package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Base of the Operation children (tuner, BD, CD, cursor, ...), looked up by function name or tag.
 */
public abstract class AbstractOperation extends AbstractElement {

	protected AbstractOperation(ElementTag tag) {
		super(tag);
	}

	public abstract String getFunctionName();

	public abstract ElementTag getElementTag();

	public abstract String getElementTagString();

	public abstract boolean isControl();
}
