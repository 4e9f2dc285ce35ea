/*
 * Builds a fixed AIRPLAY shortcut in the source category, with no device information and no
 * control.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

/**
 * The shared AirPlay source shortcut (see ShortcutInfo.getAirPlayShortcut).
 */
public class AirPlayShortcutInfo extends ShortcutInfo {

	public AirPlayShortcutInfo() {
		super(null, CATEGORY_SOURCE, AIRPLAY, AIRPLAY, ICON_ID_000_SOURCE_DEFAULT, CONTROL_NONE, ACTION_INPUT_SOURCE, true);
		// Replaces the ACTION_INPUT_SOURCE action given to super, so selecting AirPlay changes the
		// view.
		setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
	}
}
