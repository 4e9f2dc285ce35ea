package com.zendanor.remoteapp.widget;

import android.content.Context;

/**
 * Launcher for Spotify. OpenAppLauncher maps this legacy package name to the current one and shows
 * the Spotify launch and install guides itself, so no dialog texts are needed here.
 */
public class OpenAppLauncherSpotifyConnect extends OpenAppLauncher {
	private static final String APP_PACKAGE_NAME_SPOTIFY = "com.spotify.music.android.ui";

	public OpenAppLauncherSpotifyConnect(Context context) {
		super(context);
		mAppPackageName = APP_PACKAGE_NAME_SPOTIFY;
	}
}
