package com.zendanor.remoteapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {
	private static Setup openSetup(int menuView) {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
		wm.setWifiEnabled(false);
		AppHost.start(null);
		AppHost.top().findViewById(R.id.demo_select_demo).performClick();
		AppHost.idle(500);
		System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(AppHost.top()).peekNextStartedActivity());
		AppHost.settle();
		Activity home = AppHost.click(R.id.button_start_demo);
		assertTrue(String.valueOf(home), home instanceof Home);
		Activity setup = AppHost.click(menuView);
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		return (Setup) setup;
	}

	@Test
	public void audioOpens() {
		openSetup(R.id.audio_layout);
	}
}
