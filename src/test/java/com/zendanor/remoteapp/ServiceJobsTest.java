/*
 * Checks the background service and app-wide behaviour under Robolectric: the service's
 * notification and foreground state, pausing when the app unbinds, reactions to Wi-Fi loss as time
 * passes, the content provider's index extras, settings kept across a restart, demo slide show
 * status and a Home shortcut button. Time is moved by idling the main looper, and results are read
 * from the shadow NotificationManager, the latest dialogs, the top activity's views and, by
 * reflection, the service's pause field. AppHost starts the app, holds the running service in
 * AppHost.service and gives the activity on top.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	private static Activity start(boolean wifi) throws Exception {
		return AppHost.start(null, wifi);
	}

	/** Start with no Wi-Fi, tap Demo, then Start demo: Home on top. */
	private static Activity demo() throws Exception {
		return AppHost.demo();
	}

	/** The status bar: title and text of each notification shown. */
	private static String statusBar() {
		StringBuilder titles = new StringBuilder();
		// Each notification adds its title, then a space and its text when it has text, then ';';
		// a title "T" with text "x" gives "T x;".
		for (Notification shown : shadowOf(app().getSystemService(NotificationManager.class))
				.getAllNotifications()) {
			CharSequence text = shadowOf(shown).getContentText();
			titles.append(shadowOf(shown).getContentTitle()).append(text == null ? "" : " " + text).append(';');
		}
		return titles.toString();
	}

	/** A connectivity change with Wi-Fi as given, then the time passed. */
	private static void connectivityChange(boolean wifiOn, int seconds) {
		// Wi-Fi changes before the broadcast so the receiver reads the new state.
		wifi().setWifiEnabled(wifiOn);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The clock then moves the given seconds, so delayed handlers due by then run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The service's own pause state (nothing on the screen shows it). */
	private static boolean servicePaused() throws Exception {
		// Read by reflection; renaming the field makes getDeclaredField throw
		// NoSuchFieldException.
		Field paused = DlnaManagerService.class.getDeclaredField("mIsPaused");
		paused.setAccessible(true);
		return paused.getBoolean(AppHost.service);
	}

	@Test
	public void serviceRunsInTheForegroundAndPausesWhenTheAppUnbinds() throws Exception {
		demo();
		assertEquals("Service running in background ...;", statusBar());
		assertFalse(servicePaused());
		// Android tells the service when the app's last client unbinds (the user left Home).
		AppHost.service.onUnbind(new Intent(app(), DlnaManagerService.class));
		// The pause is checked only after 1.5 s on the looper clock and AppHost.idle, so a delayed
		// pause has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		AppHost.idle(300);
		assertTrue(servicePaused());
	}

	@Test
	public void wifiLostFifteenSecondsTakesTheServiceOutOfTheForegroundButNotHomeInDemo() throws Exception {
		demo();
		// After 14 seconds without Wi-Fi the notification is still there; one second more makes 15
		// and removes it.
		connectivityChange(false, 14);
		assertEquals("Service running in background ...;", statusBar());
		connectivityChange(false, 1);
		assertEquals("", statusBar());
		// In demo Home stays on top and no alert dialog is shown.
		assertTrue(AppHost.settle() instanceof Home);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serviceStartedAgainAfterWifiLossReturnsToTheForeground() throws Exception {
		demo();
		connectivityChange(false, 15);
		assertEquals("", statusBar());
		connectivityChange(true, 1);
		// The app is opened again: Startup starts the running service once more.
		AppHost.service.onStartCommand(new Intent(app(), DlnaManagerService.class), 0, 2);
		assertEquals("Service running in background ...;", statusBar());
	}

	@Test
	public void wifiBackWithinFifteenSecondsKeepsTheService() throws Exception {
		start(true);
		// Wi-Fi is lost for 10 s and back before 15, so the service keeps its notification though
		// 20 s pass in all.
		connectivityChange(false, 10);
		connectivityChange(true, 10);
		assertEquals("Service running in background ...;", statusBar());
	}

	/** Start with Wi-Fi but no receiver: after 30 s the device-not-found page; Close opens the list. */
	private static Activity deviceList() throws Exception {
		start(true);
		// Thirty seconds with no receiver found lead to the device-not-found page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AppHost.settle();
		return AppHost.click(R.id.close_button);
	}

	@Test
	public void deviceListSearchShowsTheSearchNotificationForTenSeconds() throws Exception {
		deviceList();
		// The search notification sits beside the service's own one.
		assertTrue(statusBar(), statusBar().contains("Title " + app().getString(R.string.wd_search) + "...;"));
		// After 10.5 s only the service notification is left.
		AppHost.idle(10500);
		assertEquals("Service running in background ...;", statusBar());
	}

	@Test
	public void wifiLostOnASetupPageOffersExit() throws Exception {
		Activity setup = deviceList();
		// Unlike demo, 15 s without Wi-Fi on a setup page brings up an alert offering exit.
		connectivityChange(false, 15);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(setup.getString(R.string.wd_wifi_error_exit), shadowOf(dialog).getMessage().toString());
	}

	private static void content(Uri uri, String title, int kind) {
		ContentValues row = new ContentValues();
		row.put("root_object_id", "0");
		row.put("object_id", title);
		row.put("title", title);
		row.put("sort_title", title.toUpperCase());
		// A kind of 0 leaves search_kind out of the row entirely.
		if (kind > 0) {
			row.put("search_kind", kind);
		}
		app().getContentResolver().insert(uri, row);
	}

	@Test
	public void contentProviderServesTheContentsWithTheirIndex() throws Exception {
		start(false);
		for (String title : new String[] { "beta", "Alpha", "#1 hit", "Blue" }) {
			content(ServerContentProvider.CONTENT_URI, title, 0);
		}
		// index_extras=true asks the provider for the section names and counts in the cursor's
		// extras.
		Cursor titles = app().getContentResolver().query(ServerContentProvider.CONTENT_URI.buildUpon()
				.appendQueryParameter("index_extras", "true").build(), new String[] { "title" },
				"root_object_id=?", new String[] { "0" }, "sort_title ASC");
		titles.moveToFirst();
		assertEquals("Alpha", titles.getString(0));
		titles.moveToLast();
		// Sorted by sort_title, "#1 HIT" comes last though '#' sorts before 'A' in ASCII.
		assertEquals("#1 hit", titles.getString(0));
		assertArrayEquals(new String[] { "A", "B", "#" }, titles.getExtras().getStringArray("extra_section_name"));
		// The sections are A with Alpha, B with beta and Blue, then # with "#1 hit".
		assertArrayEquals(new int[] { 1, 2, 1 }, titles.getExtras().getIntArray("extra_index_count"));

		// Kind 1 is counted under artists and kind 3 under songs: one artist, two songs.
		content(ServerContentProvider.SEARCH_CONTENT_URI, "Artist", 1);
		content(ServerContentProvider.SEARCH_CONTENT_URI, "Song 1", 3);
		content(ServerContentProvider.SEARCH_CONTENT_URI, "Song 2", 3);
		Cursor found = app().getContentResolver().query(ServerContentProvider.SEARCH_CONTENT_URI.buildUpon()
				.appendQueryParameter("index_extras", "true").build(), null, "root_object_id=?",
				new String[] { "0" }, "search_kind ASC");
		assertEquals(3, found.getCount());
		assertArrayEquals(new String[] { app().getString(R.string.wd_artists), app().getString(R.string.wd_songs) },
				found.getExtras().getStringArray("extra_section_name"));
		assertArrayEquals(new int[] { 1, 2 }, found.getExtras().getIntArray("extra_index_count"));
	}

	/** The shown view whose text is the given one, or its clickable parent. */
	private static View find(View view, String text) {
		// Depth-first, so the first shown match in child order wins.
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Climbs to the nearest clickable ancestor so performClick reaches its handler; it
			// stops at the root, whose parent is not a View.
			while (!view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void tap(String text) {
		// Searches the whole window of the activity on top.
		View view = find(AppHost.top().getWindow().getDecorView(), text);
		assertTrue("no " + text, view != null);
		view.performClick();
		AppHost.settle();
	}

	@Test
	public void appSoundsStayOnAcrossARestart() throws Exception {
		demo();
		AppHost.click(R.id.appsetting);
		tap(app().getString(R.string.wd_app_sounds));
		// App sounds start off; one click of app_beep turns them on.
		assertFalse(((CompoundButton) AppHost.top().findViewById(R.id.app_beep)).isChecked());
		AppHost.click(R.id.app_beep);
		// The app started again, so the switch below must come from saved settings.
		demo(); // the app started again, reading the same files
		AppHost.click(R.id.appsetting);
		tap(app().getString(R.string.wd_app_sounds));
		assertTrue(((CompoundButton) AppHost.top().findViewById(R.id.app_beep)).isChecked());
	}

	/** A slide show set on the demo receiver (its options list follows the slide show) is read back as set. */
	@Test
	public void demoSlideShowKeepsWhatIsSet() throws Exception {
		demo();
		// The options dialog is opened so its list follows the slide show while it is set.
		AppHost.click(R.id.static_option);
		AppHost.service.setSlideShow(new ParamStatus("start", "1"));
		AppHost.idle(300);
		assertEquals("1", AppHost.service.getSlideShow(Collections.singletonList("start"), true).getParamStatus("start").getValue());
		// No @After here, so the options dialog is dismissed by the test itself.
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** AirPlay put on Home's first shortcut button (long press, pick) switches the input when the button is tapped. */
	@Test
	public void airPlayShortcutButtonSwitchesTheInput() throws Exception {
		Activity home = demo();
		GridView grid = home.findViewById(R.id.button_grid);
		// The listener is called directly with a null view for position 0, the first shortcut
		// button.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		AppHost.settle();
		AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(R.id.list_popup_list);
		// Picks the entry whose function is AirPlay from the shortcut list.
		for (int i = 0; i < list.getCount(); i++) {
			if ("AirPlay".equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				list.performItemClick(null, i, i);
			}
		}
		AppHost.settle();
		// Tapping button 0 runs the shortcut just set, so the source text changes to AIRPLAY.
		grid.performItemClick(null, 0, 0);
		AppHost.settle();
		assertEquals("AIRPLAY", ((TextView) home.findViewById(R.id.source_select).findViewById(R.id.source_text)).getText().toString());
	}
}
