package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
	private static Activity start(boolean wifi) {
		return startWith(wifi, null);
	}

	private static Activity startWith(boolean wifi, Intent intent) {
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
		wifiManager.setWifiEnabled(wifi);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO);
		return AppHost.start(intent);
	}

	@Test
	public void demoLeadsFromStartupToHome() {
		Activity startup = start(false);
		assertTrue(startup instanceof Startup);
		assertEquals(View.VISIBLE, startup.findViewById(R.id.demo_select).getVisibility());
		AppHost.click(R.id.demo_select_demo);
		assertTrue(AppHost.top() instanceof Setup);
		Activity home = AppHost.click(R.id.button_start_demo);
		assertTrue(String.valueOf(home), home instanceof Home);
		assertEquals("AV Receiver", text(home, R.id.titlebar_title));
		assertEquals("Main Zone", text(home, R.id.zone_name));
		assertEquals("BLU-RAY", text(home.findViewById(R.id.source_select), R.id.source_text));
	}

	@Test
	public void exitLeavesTheApp() {
		start(false);
		assertTrue(AppHost.click(R.id.demo_select_exit).isFinishing());
	}

	@Test
	public void searchFindsNoReceiverAndWatchdogOpensDeviceNotFound() {
		Activity startup = start(true);
		assertEquals(View.VISIBLE, startup.findViewById(R.id.start_progress).getVisibility());
		assertEquals(View.INVISIBLE, startup.findViewById(R.id.demo_select).getVisibility());
		assertEquals(0, new DlnaManagerCommon(startup, null).getRendererList().length);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		Activity setup = AppHost.settle();
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		assertTrue(text(setup, R.id.textView_main).endsWith(setup.getString(R.string.wd_troubleshoot_link)));
	}

	@Test
	public void urlSchemeLaunchLooksForTheGivenUdn() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteApp.getUrlRemoteAppUrlScheme()))
				.putExtra("UDN", "uuid:5f9ec1b3-ed59-1900-4530-0005cdabcdef");
		Application app = RuntimeEnvironment.getApplication();
		intent.setComponent(new ComponentName(app, app.getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name));
		Activity startup = startWith(true, intent);
		assertTrue(startup instanceof Startup);
		Field expected = Startup.class.getDeclaredField("mExpectedDeviceUDN");
		expected.setAccessible(true);
		assertEquals("5f9ec1b3-ed59-1900-4530-0005cdabcdef", expected.get(startup));
	}

	private static String text(Object parent, int id) {
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
