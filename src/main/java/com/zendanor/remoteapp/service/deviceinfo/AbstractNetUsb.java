package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Base of the NetUsb children (one per network or USB source, and Favorites).
 */
public abstract class AbstractNetUsb extends AbstractElement {

	protected AbstractNetUsb(ElementTag tag) {
		super(tag);
	}

	public abstract String getFunctionName();

	public abstract String getElementTagName();

	public abstract ElementTag getElementTag();
}
