/*
 * Holds a zone's network and USB sources as AbstractNetUsb children and answers lookups on them.
 * createSubElement builds a NetUsbFavorites for the Favorites tag and a NetUsb for any other tag,
 * then appends it to the list. In merge mode it hands back the existing child with that tag name
 * instead. Lookups scan the list front to back and return the first match, or null when nothing
 * matches.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * NetUsb part of a zone: one child per network or USB source (Favorites included), in document
 * order. In merge mode a child with the same tag is updated in place.
 */
public class DeviceZoneNetUsbInfo extends AbstractElement {

	/**
	 * Children in creation order; with merge mode off a repeated tag adds a second entry, and
	 * lookups then only ever find the first one.
	 */
	private List<AbstractNetUsb> mNetUsbList = new ArrayList<AbstractNetUsb>();

	DeviceZoneNetUsbInfo() {
		super(ElementTag.NetUsb);
	}

	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public boolean isAvailableChangeUsbPort() {
		return getIntValue(ElementTag.ChangeUsbPort, 0) == 1;
	}

	public AbstractNetUsb getNetUsbByTag(String tagName) {
		for (AbstractNetUsb netUsb : mNetUsbList) {
			if (netUsb.getElementTagName().equals(tagName)) {
				return netUsb;
			}
		}
		return null;
	}

	public AbstractNetUsb getNetUsb(String funcName) {
		for (AbstractNetUsb netUsb : mNetUsbList) {
			if (netUsb.getFunctionName().equalsIgnoreCase(funcName)) {
				return netUsb;
			}
		}
		return null;
	}

	public boolean isAvailablePbFuncFwd(String funcName) {
		AbstractNetUsb netUsb = getNetUsb(funcName);
		// False when no source matches or when the match is the Favorites child, since only NetUsb
		// carries playback flags.
		return (netUsb instanceof NetUsb) && ((NetUsb) netUsb).isAvailablePbFuncFwd();
	}

	public boolean isAvailablePbFuncRwd(String funcName) {
		AbstractNetUsb netUsb = getNetUsb(funcName);
		return (netUsb instanceof NetUsb) && ((NetUsb) netUsb).isAvailablePbFuncRwd();
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// Each listed source tag answers false and every other tag answers true.
		switch (tag) {
		case Favorites:
		case InternetRadio:
		case MediaServer:
		case Usb:
		case USB:
		case Usb2:
		case USB2:
		case iPod:
		case iPodPlayer:
		case Flickr:
		case Lastfm:
		case Napster:
		case Pandora:
		case Rhapsody:
		case SiriusXM:
		case Spotify:
		case SpotifyConnect:
		case QPlay:
			return false;
		default:
			return true;
		}
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		if (isMergeMode()) {
			AbstractNetUsb found = getNetUsbByTag(tag.name());
			if (found != null) {
				return found;
			}
		}
		AbstractNetUsb netUsb = (tag == ElementTag.Favorites) ? new NetUsbFavorites() : new NetUsb(tag);
		mNetUsbList.add(netUsb);
		return netUsb;
	}
}
