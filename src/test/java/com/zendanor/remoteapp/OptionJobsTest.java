package com.zendanor.remoteapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.views.OptionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {

	/** Start, Demo, then Home's Option button: the options dialog showing OptionMain. */
	private static Dialog openOptions() {
		// TEMP until AppHost/launch handles it
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
		org.robolectric.Shadows.shadowOf(wm).setDhcpInfo(new android.net.DhcpInfo());
		wm.setWifiEnabled(false);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_MEDIA_AUDIO);
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		AppHost.click(R.id.button_start_demo);
		View option = AppHost.top().findViewById(R.id.static_option);
		View area = option.findViewById(R.id.button_area);
		(area != null ? area : option).performClick();
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("PROBE vis=" + option.getVisibility() + " area=" + area + " dialog=" + dialog + " top=" + AppHost.top());
		assertTrue(dialog instanceof OptionsDialog);
		return dialog;
	}

	@Test
	public void probe() {
		Dialog d = openOptions();
		ViewGroup list = d.findViewById(R.id.list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			sb.append(((TextView) row.findViewById(R.id.item_text)).getText()).append(" vis=")
					.append(row.getVisibility()).append(" val=")
					.append(((TextView) row.findViewById(R.id.value)).getText()).append('\n');
		}
		System.out.println("ROWS\n" + sb);
	}
}
