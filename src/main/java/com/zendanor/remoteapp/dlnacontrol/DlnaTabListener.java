/*
 * Callback for DLNA tab button taps, given the tapped button's id.
 */
package com.zendanor.remoteapp.dlnacontrol;

public interface DlnaTabListener {
	boolean onTapTabButton(int tabButtonId);
}
