/*
 * Checks the rules the setup tests rest on: Back from a section returns to Home, and unknown menu
 * ids open nothing. It also checks that setup menus stay closed while the main zone is off, and
 * how the web control page handles downloads and links to other sites. It uses openHome, openSetup
 * and back from SetupJobsTest, and drives the WebView through the listener and client held by
 * Robolectric's shadow.
 */
package com.zendanor.remoteapp;

import static com.zendanor.remoteapp.SetupJobsTest.back;
import static com.zendanor.remoteapp.SetupJobsTest.openHome;
import static com.zendanor.remoteapp.SetupJobsTest.openSetup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zendanor.remoteapp.menu.LeftSideMenuView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the setup jobs rest on: leaving setup, menu ids, value limits. */
@RunWith(RobolectricTestRunner.class)
public class SetupPagesTest {
	@Test
	public void backFromASectionReturnsToHome() {
		openSetup(R.id.video_layout);
		back();
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() instanceof Home);
	}

	@Test
	public void menuIdsWithoutASetupTypeOpenNothing() {
		Home home = openHome();
		// Neither -1 nor 42 maps to a setup type, so Home must stay the top activity; the activity
		// returned by settle is the failure message.
		home.onMenuSelected(-1);
		home.onMenuSelected(42);
		assertTrue(String.valueOf(AppHost.settle()), AppHost.top() == home);
	}

	@Test
	public void setupMenusStayClosedWhileTheMainZoneIsOff() {
		Home home = openHome();
		// The power button is the first child of the common_power view in Home's title bar.
		View power = ((ViewGroup) home.findViewById(R.id.common_titlebar).findViewById(R.id.common_power))
				.getChildAt(0);
		power.performClick();
		AppHost.settle();
		// After one click the button is not selected, and the Audio entry leaves Home on top.
		assertFalse(power.isSelected());
		AppHost.click(R.id.audio_layout);
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() == home);
		power.performClick();
		AppHost.settle();
		// Once power is clicked again, the Audio entry must open a Setup; the click's return is
		// used only as the message.
		assertTrue(String.valueOf(AppHost.click(R.id.audio_layout)), AppHost.top() instanceof Setup);
	}

	/** The web control page, opened as its left menu entry opens it (the entry is hidden in demo). */
	private static WebView openWebControl() {
		// The menu callback is called directly, since the entry is hidden in demo.
		openHome().onMenuSelected(LeftSideMenuView.ID_WEBCONTROL);
		return AppHost.settle().findViewById(R.id.wv_webcontrol);
	}

	@Test
	public void webControlDownloadKeepsAQuoteInItsName() {
		WebView web = openWebControl();
		String disposition = "attachment; filename=\"Receiver's settings.avr\"";
		shadowOf(web).getDownloadListener().onDownloadStart("https://receiver.example/backup", "Agent",
				disposition, "application/octet-stream", 0);
		String script = shadowOf(web).getLastEvaluatedJavascript();
		// The evaluated script must carry the disposition as a double-quoted JavaScript string,
		// with its inner quotes escaped and the apostrophe left as it is.
		assertTrue(script, script.contains("\"attachment; filename=\\\"Receiver's settings.avr\\\"\""));
	}

	@Test
	public void webControlOpensOtherSitesOutsideThePage() {
		WebView web = openWebControl();
		final Uri site = Uri.parse("https://www.example.com/manual");
		// An address outside the page, given as a main-frame GET request, must start another
		// activity carrying that URI, and nothing must be loaded into the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
			public Uri getUrl() { return site; }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		});
		assertEquals(site, shadowOf(AppHost.top()).getNextStartedActivity().getData());
		assertNull(shadowOf(web).getLastLoadedUrl());
	}
}
