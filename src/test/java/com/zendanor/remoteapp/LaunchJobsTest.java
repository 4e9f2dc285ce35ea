package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
	private static Activity start(boolean wifi) {
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
		wifiManager.setWifiEnabled(wifi);
		return AppHost.start(null);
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
	}
}
