package com.zendanor.remoteapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {
	/** Start, Demo, then the left menu entry on Home: the Setup activity it opens. */
	private static Setup openSetup(int menuView) {
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
		wifiManager.setWifiEnabled(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO);
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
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
