package com.zendanor.remoteapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private static Home demoHome() {
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
		org.robolectric.Shadows.shadowOf(wifi).setDhcpInfo(new android.net.DhcpInfo());
		wifi.setWifiEnabled(false);
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		assertTrue(String.valueOf(home), home instanceof Home);
		return (Home) home;
	}

	@Test
	public void demoPathOpensHome() {
		demoHome();
	}
}
