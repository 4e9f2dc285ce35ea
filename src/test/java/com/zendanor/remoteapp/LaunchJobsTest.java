/*
 * Follows the app from launch through Startup and Setup into Home. AppHost starts the first
 * activity with or without Wi-Fi and clicks ids on whichever activity is on top. Five paths are
 * walked end to end: demo, exit, a search that finds no receiver, a URL-scheme launch carrying a
 * UDN, and the menu route back to the device list and its help pages. That search falls through to
 * Setup between 29 and 31 seconds. demoHome and deviceListFromHome build the shared prefixes: the
 * first reaches Home, the second goes on from there to Setup.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
	private static Activity start(boolean wifi) {
		// The boolean goes to AppHost as its Wi-Fi flag. With true, the startup search runs and
		// start_progress shows; with false, the demo choice shows at once.
		return AppHost.start(null, wifi);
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
		// The zone is powered on when Home opens.
		assertTrue(home.findViewById(R.id.common_power).isSelected());
	}

	@Test
	public void exitLeavesTheApp() {
		start(false);
		assertTrue(AppHost.click(R.id.demo_select_exit).isFinishing());
	}

	@Test
	public void searchFindsNoReceiverAndWatchdogOpensDeviceNotFoundWithDemo() {
		Activity startup = start(true);
		assertEquals(View.VISIBLE, startup.findViewById(R.id.start_progress).getVisibility());
		assertEquals(View.INVISIBLE, startup.findViewById(R.id.demo_select).getVisibility());
		// After 29 seconds the app is still on Startup, and two more seconds bring Setup, so the
		// watchdog fires between 29 and 31 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(AppHost.settle() instanceof Startup);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity setup = AppHost.settle();
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		// A text ending with the troubleshoot link string marks the device-not-found page.
		assertTrue(text(setup, R.id.textView_main).endsWith(setup.getString(R.string.wd_troubleshoot_link)));
		AppHost.click(R.id.demo_button);
		assertTrue(String.valueOf(AppHost.top()), AppHost.click(R.id.button_start_demo) instanceof Home);
	}

	@Test
	public void urlSchemeLaunchLooksForTheGivenUdn() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteApp.getUrlRemoteAppUrlScheme()))
				.putExtra("UDN", "uuid:5f9ec1b3-ed59-1900-4530-0005cdabcdef");
		Application app = RuntimeEnvironment.getApplication();
		// Resolving the intent through the package manager finds the activity that handles the URL
		// scheme, and naming it as the component makes the launch explicit.
		intent.setComponent(new ComponentName(app, app.getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name));
		Activity startup = AppHost.start(intent, true);
		assertTrue(startup instanceof Startup);
		// The private field is read by reflection. The expected value lacks the uuid: prefix the
		// extra carried, so Startup drops that prefix when storing it.
		Field expected = Startup.class.getDeclaredField("mExpectedDeviceUDN");
		expected.setAccessible(true);
		assertEquals("5f9ec1b3-ed59-1900-4530-0005cdabcdef", expected.get(startup));
	}

	@Test
	public void deviceListFromHomeMenuFindsNoReceiverAndLeadsToHelp() {
		Activity setup = deviceListFromHome();
		ViewGroup found = setup.findViewById(R.id.setup_control_device_dandm_list);
		assertEquals(0, found.getChildCount());
		// The device list starts empty, with no dialog on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppHost.click(R.id.reload);
		// Reload shows a dialog, yet the list stays empty because no receiver answers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, found.getChildCount());
		AppHost.click(R.id.cnt_find_avr);
		// The find-AVR help text names the phone's model.
		assertTrue(text(setup, R.id.textView1).contains(Build.MODEL));
	}

	@Test
	public void troubleshootingPageLoadsAndShowsFailedLogUpload() {
		Activity setup = deviceListFromHome();
		AppHost.click(R.id.cnt_find_avr);
		// The first clickable span in the help text is the link that opens the troubleshooting
		// page.
		TextView help = setup.findViewById(R.id.textView_main);
		((Spanned) help.getText()).getSpans(0, help.length(), ClickableSpan.class)[0].onClick(help);
		AppHost.settle();
		WebView page = setup.findViewById(R.id.webview_can_not_find_avr);
		String url = shadowOf(page).getLastLoadedUrl();
		// The loaded URL must be the support page's default.aspx, with a query that includes tcn.
		assertTrue(url, url.contains("default.aspx?") && url.contains("&tcn="));
		// the support page's submit link asks for the log upload; with no network it fails
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				url.substring(0, url.indexOf("default.aspx")) + "Submit.aspx?incident=1");
		AppHost.settle();
		// With the upload failed, the page moves on to nosuccess.aspx and the progress bar is
		// gone.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("nosuccess.aspx"));
		assertEquals(View.GONE, setup.findViewById(R.id.progressBar).getVisibility());
	}

	private static Activity demoHome() {
		start(false);
		AppHost.click(R.id.demo_select_demo);
		return AppHost.click(R.id.button_start_demo);
	}

	private static Activity deviceListFromHome() {
		demoHome();
		AppHost.click(R.id.button_menu);
		Activity setup = AppHost.click(R.id.change_avr_layout);
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		return setup;
	}

	/**
	 * Takes either an activity or a view as the root, so one helper reads text from both.
	 */
	private static String text(Object parent, int id) {
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
