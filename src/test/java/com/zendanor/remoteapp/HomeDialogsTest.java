/*
 * Drives the real app under Robolectric through AppHost, the way a user would. Each test enters
 * demo mode from the app's start, then taps, touches or picks list rows, letting the app settle
 * after every action, and checks what Home's dialogs show. Helpers find views by id and fail
 * naming the missing resource. shown picks the newest dialog still on screen, and shortcut
 * reassigns the first tile of Home's grid to a named function and opens it. Two tests run on a
 * tablet configuration, and the last one talks to a loopback socket instead of the demo receiver.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.CursorDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Home's dialogs on the demo AVR, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
	/** Start, Demo, Start demo: Home on zone 1 of the demo AVR. */
	private static Home demoHome() {
		// AppHost.demo clears the app's process singletons and its service first, so every test
		// starts from a fresh process state.
		return AppHost.demo();
	}

	/** Taps a view the user sees, lets the app settle and the screen draw a frame. */
	private static void tap(View view) {
		// A hidden view fails here rather than taking a click no user could make.
		assertTrue(String.valueOf(view), view.isShown());
		view.performClick();
		AppHost.settle();
		// A further 50 ms on the main looper lets posts delayed just after the click run before
		// the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** A finger on the middle of the view, as its window gets it: the view must be on the screen. */
	private static void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre in window coordinates: a view at 100,200 sized 40 by 20 is touched at
		// 120,210.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		// A view scrolled or laid out past the window's edge fails here instead of missing the
		// touch silently.
		assertTrue(view + " off the window at " + x + "," + y, view.isShown() && view.getWidth() > 0
				&& view.getHeight() > 0 && x < window.getWidth() && y < window.getHeight());
		long now = SystemClock.uptimeMillis();
		// Down and up go to the root at the same point and time, so the hierarchy's own
		// hit-testing picks the target; a view covering it would take the tap.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.settle();
	}

	private static View in(Activity activity, int id) {
		return in(activity.getWindow().getDecorView(), id);
	}

	private static View in(View root, int id) {
		View view = root.findViewById(id);
		// getResourceEntryName turns the id into its resource name for the failure message.
		assertTrue("no view " + root.getResources().getResourceEntryName(id), view != null);
		return view;
	}

	private static View in(Dialog dialog, int id) {
		return in(dialog.getWindow().getDecorView(), id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The dialog shown last that is still showing. */
	private static Dialog shown() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The list can still hold dialogs already dismissed, so it is walked from newest to
		// oldest, skipping those no longer showing.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog shown");
	}

	/** Taps a row of a list or grid the user sees. */
	private static void tapRow(AdapterView<?> list, int position) {
		assertTrue(list.isShown());
		// performItemClick returns true only when an item click listener handled the row; a null
		// view is accepted.
		assertTrue(list.performItemClick(null, position, list.getAdapter().getItemId(position)));
		AppHost.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The demo receiver's alert that a function is not served in demo mode. */
	private static void assertDemoAlert() {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_alert_demo),
				text(in(shown(), android.R.id.message)));
	}

	/**
	 * Long-presses the first shortcut of the grid, picks the named function from the list it
	 * offers, then taps that shortcut: returns the dialog it opens.
	 */
	private static Dialog shortcut(Home home, String name) {
		GridView grid = (GridView) in(home, R.id.button_grid);
		AdapterView.OnItemLongClickListener longPress = grid.getOnItemLongClickListener();
		// The listener is called directly for position 0 with no view; it must return true,
		// meaning it handled the long press.
		assertTrue(longPress.onItemLongClick(grid, null, 0, 0));
		AppHost.settle();
		ListView list = (ListView) in(shown(), R.id.list_popup_list);
		int position = 0;
		// Disabled rows, such as headers, are skipped; the named function must be in the list for
		// the loop to stop.
		while (!list.getAdapter().isEnabled(position)
				|| !name.equals(((ShortcutInfo) list.getAdapter().getItem(position)).getShortcutDispName())) {
			position++;
		}
		tapRow(list, position);
		// Tapping tile 0 now opens the function just assigned to it.
		assertTrue(grid.performItemClick(null, 0, 0));
		AppHost.settle();
		return shown();
	}

	/** The shown text view with the label, under the view. */
	private static TextView label(View view, String label) {
		// A view that is not visible prunes its whole subtree; the search is depth first and
		// returns the first match in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares characters, so styled text still matches.
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = label(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the setup row that shows the label. */
	private static void tapLabel(int label) {
		View view = label(AppHost.top().getWindow().getDecorView(),
				RuntimeEnvironment.getApplication().getString(label));
		assertTrue("no row " + label, view != null);
		// Labels usually sit inside a row, so the walk climbs to the nearest clickable ancestor.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	@Test
	public void soundModeIsNotServedOnTheDemoReceiver() {
		Home home = demoHome();
		tap(in(home, R.id.static_soundmode));
		assertDemoAlert();
	}

	@Test
	public void speakerABSelectsSpeakerA() {
		Dialog speakers = shortcut(demoHome(), "Speaker A/B");
		// In the demo receiver A+B starts selected; the tap must move the selection to A alone.
		assertTrue(in(speakers, R.id.speakerab_aplusb).isSelected());
		tap(in(speakers, R.id.speakerab_a));
		assertTrue(in(speakers, R.id.speakerab_a).isSelected());
		assertFalse(in(speakers, R.id.speakerab_aplusb).isSelected());
	}

	@Test
	public void ecoPopupTurnsEcoOn() {
		Home home = demoHome();
		View eco = in(home, R.id.static_eco);
		assertEquals("ECO: ECO AUTO", text(in(eco, R.id.name)));
		tap(eco);
		tap(in(shown(), R.id.on));
		assertEquals("ECO: ON", text(in(eco, R.id.name)));
	}

	@Test
	public void ecoSetupIsNotServedOnTheDemoReceiver() {
		Home home = demoHome();
		tap(in(home, R.id.static_eco));
		tap(in(shown(), R.id.setupButton));
		assertDemoAlert();
	}

	@Test
	public void toneRaisesTheTreble() {
		Dialog tone = shortcut(demoHome(), "Tone");
		assertEquals("Treble 0dB", text(in(tone, R.id.TrebleValueString)));
		// touch rather than tap, so these controls react through their touch handling, not click
		// listeners.
		touch(in(tone, R.id.ToneArrow));
		touch(in(tone, R.id.TreblePlus));
		assertEquals("Treble +2dB", text(in(tone, R.id.TrebleValueString)));
	}

	@Test
	public void toneControlKeepsTheBassChosen() {
		Home home = demoHome();
		Dialog tone = shortcut(home, "Tone Control");
		SeekBar bass = (SeekBar) in(tone, R.id.tonecontrol_bass);
		assertEquals(12, bass.getMax());
		// Progress 6 is the middle of the 0 to 12 range; 9 below is three steps up.
		assertEquals(6, bass.getProgress());
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bass).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bass);
		// setProgress calls onProgressChanged with fromUser false; the start and stop calls around
		// it make the change look like a finished drag.
		bass.setProgress(9);
		drag.onStopTrackingTouch(bass);
		AppHost.settle();
		tone.onBackPressed();
		AppHost.settle();
		// Reopening from the grid reads the bass back from the app instead of from the closed
		// dialog.
		assertTrue(((GridView) in(home, R.id.button_grid)).performItemClick(null, 0, 0));
		AppHost.settle();
		assertEquals(9, ((SeekBar) in(shown(), R.id.tonecontrol_bass)).getProgress());
		// Setup closing hands the same demo receiver on again: the bass stays
		shown().onBackPressed();
		AppHost.click(R.id.video_layout);
		SetupJobsTest.back();
		// The cast needs Home back on top once setup is left; otherwise it fails.
		assertEquals(9, ((SeekBar) in(shortcut((Home) AppHost.top(), "Tone Control"), R.id.tonecontrol_bass)).getProgress());
	}

	@Test
	public void cursorPadOpensAndCloses() {
		Home home = demoHome();
		tap(in(home, R.id.static_cursor));
		Dialog cursor = shown();
		assertTrue(cursor instanceof CursorDialog);
		assertTrue(in(cursor, R.id.cursor).isShown());
		tap(in(cursor, R.id.list_popup_close));
		assertFalse(cursor.isShowing());
	}

	@Test
	public void systemFavoritesAreNotServedOnTheDemoReceiver() {
		shortcut(demoHome(), "Favorites");
		assertDemoAlert();
	}

	/** Main zone counts down; Cancel (after the button lock) and All zones reach the demo receiver too. */
	@Test
	public void sleepTimerCountsDownFromTheChosenTime() {
		Dialog sleep = shortcut(demoHome(), "Sleep Timer");
		tapRow((ListView) in(sleep, R.id.sleep_timer_chooser_list), 2);
		tap(in(sleep, R.id.sleep_timer_MainZone_button));
		assertTrue(in(sleep, R.id.sleep_timer_cowntdown).isShown());
		assertEquals("30 minutes", text(in(sleep, R.id.sleep_timer_countdown_text)));
		// Waits before the next tap so the countdown's posts run and the buttons take taps again.
		AppHost.idle(300);
		tap(in(sleep, R.id.sleep_timer_cancel_button));
		assertFalse(in(sleep, R.id.sleep_timer_cowntdown).isShown());
		AppHost.idle(300);
		tapRow((ListView) in(sleep, R.id.sleep_timer_chooser_list), 5);
		tap(in(sleep, R.id.sleep_timer_AllZone_button));
		assertEquals("60 minutes", text(in(sleep, R.id.sleep_timer_countdown_text)));
	}

	/** The demo dialog level starts at the description's default, 0 dB. */
	@Test
	public void dialogLevelStepsTheLevelAndTurnsAdjustOff() {
		Dialog level = shortcut(demoHome(), "Dialog Level");
		View data = in(level, R.id.get_data);
		// contains ignores the other lines of the text, while the newline keeps the two lines
		// adjacent and in order.
		assertTrue(text(data), text(data).contains("Adjust : 1\nLevel : 0.0dB"));
		tap(in(in(level, R.id.lv_selectbar_layout), R.id.plus_btn));
		// One plus step adds 0.5 dB: 0.0dB becomes +0.5dB.
		assertTrue(text(data), text(data).contains("Adjust : 1\nLevel : +0.5dB"));
		tap(in(level, R.id.toggle_receive));
		assertTrue(text(data), text(data).contains("Adjust : 0\nLevel : +0.5dB"));
	}

	/** The demo subwoofer starts at the description's default, 0 dB. */
	@Test
	public void subwooferLevelStepsTheLevelAndTurnsAdjustOff() {
		Dialog level = shortcut(demoHome(), "Subwoofer Level");
		View data = in(level, R.id.get_data);
		assertTrue(text(data), text(data).contains("Adjust : 1\nSwf1_Level : 0.0dB\n"));
		tap(in(in(level, R.id.lv_selectbar_layout_1), R.id.plus_btn));
		assertTrue(text(data), text(data).contains("Adjust : 1\nSwf1_Level : +0.5dB\n"));
		tap(in(level, R.id.toggle_receive));
		// Once adjust is off, only the Adjust line is checked.
		assertTrue(text(data), text(data).contains("Adjust : 0\n"));
	}

	@Test
	public void channelLevelPlusRaisesFrontLeft() {
		Dialog level = shortcut(demoHome(), "Channel Level");
		View data = in(level, R.id.get_data);
		assertTrue(text(data), text(data).contains("ChName : FL\nChStatus : 1\nChSPType : 1\nChLevel : 0.0dB"));
		// The first row of selectbars_layout is the FL channel, as the assertion above shows.
		touch(in(((ViewGroup) in(level, R.id.selectbars_layout)).getChildAt(0), R.id.plus_btn));
		assertTrue(text(data), text(data).contains("ChName : FL\nChStatus : 1\nChSPType : 1\nChLevel : +0.5dB"));
	}

	@Test
	public void pictureModeChecksTheChosenMode() {
		Dialog picture = shortcut(demoHome(), "PictureMode");
		GridView modes = (GridView) in(picture, R.id.picture_mode_gridlist);
		// Lets the grid lay out its rows; getChildAt counts only rows on screen, so index and
		// position agree while the grid is unscrolled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(((Checkable) modes.getChildAt(0)).isChecked());
		tapRow(modes, 2);
		assertTrue(((Checkable) modes.getChildAt(2)).isChecked());
		assertFalse(((Checkable) modes.getChildAt(0)).isChecked());
	}

	/**
	 * On a tablet the Audyssey rows of Setup > Audio open their dialogs in place (phones open the
	 * setup pages instead); the choice is sent and the dialog closes.
	 */
	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void audysseyDynamicEqDialogOnATablet() {
		demoHome();
		AppHost.click(R.id.audio_layout);
		tapLabel(R.string.wd_audyssey);
		tapLabel(R.string.wd_dynamic_eq);
		Dialog eq = shown();
		assertEquals("Dynamic EQ", text(in(eq, R.id.name)));
		assertTrue(((Checkable) in(eq, R.id.adjust)).isChecked());
		tap(in(eq, R.id.adjust));
		// One tap both sends the choice and closes the dialog.
		assertFalse(eq.isShowing());
	}

	/** Dynamic volume's pick is kept: the page and the reopened dialog show it. */
	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void audysseyDynamicVolumeKeepsThePickOnATablet() {
		demoHome();
		AppHost.click(R.id.audio_layout);
		tapLabel(R.string.wd_audyssey);
		tapLabel(R.string.wd_dynamic_volume);
		Dialog volume = shown();
		tapRow((ListView) in(volume, R.id.setup_func_list_view), 2);
		assertFalse(volume.isShowing());
		assertTrue(label(AppHost.top().getWindow().getDecorView(),
				RuntimeEnvironment.getApplication().getString(R.string.wd_audyssey_setup_medium)) != null);
		tapLabel(R.string.wd_dynamic_volume);
		// The reopened dialog checks the row that was picked, read back from the app.
		assertTrue(((Checkable) ((ListView) in(shown(), R.id.setup_func_list_view)).getChildAt(2)).isChecked());
	}

	@Test
	public void moreShowsTheReceiverStatus() {
		Home home = demoHome();
		tap(in(home, R.id.static_info));
		ListView more = (ListView) in(shown(), R.id.list_popup_list);
		assertEquals("AVR Info", more.getAdapter().getItem(0));
		tapRow(more, 0);
		Dialog status = shown();
		assertEquals("AVR Info", text(in(in(status, R.id.option_titlebar), R.id.title)));
		assertEquals("FL", text(in(in(status, R.id.avr_info_input_signal_ch_indicator), R.id.b2)));
		// The Output page ends with the audio filter the demo receiver reports.
		tap(in(status, R.id.dot_center));
		ListView output = (ListView) in(in(status, R.id.avr_info_output), R.id.audio_info_listview);
		assertTrue(output.isShown());
		// The last adapter item is a map holding index and status keys.
		Map<?, ?> filter = (Map<?, ?>) output.getAdapter().getItem(output.getAdapter().getCount() - 1);
		assertEquals("FILTER", filter.get("index"));
		assertEquals("Filter 1", filter.get("status"));
		tap(in(in(status, R.id.option_titlebar), R.id.button_right));
		assertFalse(status.isShowing());
	}

	@Test
	public void moreShowsTheTips() {
		Home home = demoHome();
		assertFalse(in(home, R.id.home_help).isShown());
		tap(in(home, R.id.static_info));
		tapRow((ListView) in(shown(), R.id.list_popup_list), 1);
		assertTrue(in(home, R.id.home_help).isShown());
	}

	@Test
	public void moreOpensTheSupportLinkAndNoManualForTheDemo() {
		Home home = demoHome();
		tap(in(home, R.id.static_info));
		ListView more = (ListView) in(shown(), R.id.list_popup_list);
		assertEquals(3, more.getAdapter().getCount()); // info, tips, support: no owner's manual
		tapRow(more, 2);
		// The link intent names no component, so AppHost.settle leaves it unopened; it is read
		// from the application's record of started activities.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://support.brand-one.example", view.getDataString());
	}

	/** The wait for a report ends when the receiver closes the connection. */
	@Test
	public void reportWaitEndsWhenTheReceiverCloses() throws Exception {
		// Port 0 picks a free port, with a backlog of one and loopback only.
		try (ServerSocket receiver = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketController socket = SocketController.sharedInstance();
			socket.setPortNum(receiver.getLocalPort());
			assertTrue(socket.connectTh(receiver.getInetAddress().getHostAddress()));
			// Accepting and closing at once gives the app's socket end of stream.
			receiver.accept().close();
			Thread report = new Thread(() -> socket.recvChReportTh(10));
			report.start();
			// The wait runs on its own thread, so a hang costs at most five seconds instead of
			// blocking the test.
			report.join(5000);
			// Read before close, since closing could itself end the wait and hide a hang.
			boolean waiting = report.isAlive();
			socket.close();
			assertFalse(waiting);
		}
	}
}
