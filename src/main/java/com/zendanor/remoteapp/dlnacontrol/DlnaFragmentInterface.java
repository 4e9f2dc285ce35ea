/*
 * Lets a DLNA fragment receive key presses forwarded from its activity.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.view.KeyEvent;

public interface DlnaFragmentInterface {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
