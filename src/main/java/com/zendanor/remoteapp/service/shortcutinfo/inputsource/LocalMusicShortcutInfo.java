package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import android.content.Context;

/**
 * The phone's own music, played like the media server source it is copied from.
 */
public class LocalMusicShortcutInfo extends NetUsbInfo {

	public LocalMusicShortcutInfo(NetUsbInfo mediaServer, Context context) {
		super(mediaServer);
		setFunctionName(LOCAL_MUSIC);
		setShortcutDispName(getExchangedDispName(context, LOCAL_MUSIC));
		setIconId(ICON_ID_214_2_LOCAL_MUSIC);
	}

	@Override
	public String getDefaultName() {
		return LOCAL_MUSIC;
	}
}
