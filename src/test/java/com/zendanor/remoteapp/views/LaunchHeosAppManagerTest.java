/*
 * Robolectric tests check how LaunchHeosAppManager.launchApp starts the companion app. When the
 * package manager resolves the HEOSCompanion view intent, the test expects that intent to be
 * started carrying only the two known parameters as extras. When nothing resolves, it expects a
 * plain ACTION_VIEW of a download page instead.
 */
package com.zendanor.remoteapp.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launching the companion app: the rules of LaunchHeosAppManager.launchApp. */
@RunWith(RobolectricTestRunner.class)
public class LaunchHeosAppManagerTest {
	@Test
	public void installedCompanionAppOpensWithTheViewAndReceiver() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Intent heos = new Intent(Intent.ACTION_VIEW, Uri.parse("HEOSCompanion://com.dnm.heos.phone"));
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.dnm.heos.phone";
		app.activityInfo.name = "Main";
		// Registering a ResolveInfo for this exact intent makes the companion app look installed
		// to the shadow package manager.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(heos, app);
		Map<String, String> params = new HashMap<>();
		params.put("HEOSLaunchViewKey", "music");
		params.put("AutoSelectIPAddress", "192.168.0.5");
		// This unknown key must not be passed on; the check of exactly 2 extras below proves it
		// was dropped.
		params.put("Other", "dropped");

		new LaunchHeosAppManager(activity).launchApp(params, 1);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(heos.getData(), started.getData());
		assertEquals("music", started.getStringExtra("HEOSLaunchViewKey"));
		assertEquals("192.168.0.5", started.getStringExtra("AutoSelectIPAddress"));
		// Two extras means the manager copied only HEOSLaunchViewKey and AutoSelectIPAddress out
		// of the three entries in the map.
		assertEquals(2, started.getExtras().size());
	}

	@Test
	public void chinaAppIdWithoutTheAppOpensTheBrandDownloadPage() {
		Activity activity = Robolectric.setupActivity(Activity.class);

		// Null params and no resolvable companion intent: the test expects a download page rather
		// than an exception.
		new LaunchHeosAppManager(activity).launchApp(null, 5);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.brand-a.example/zh-cn/downloads/androidapps", started.getDataString());
	}
}
