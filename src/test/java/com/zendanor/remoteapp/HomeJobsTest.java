/*
 * Drives Home on the demo receiver the way a user would, through Robolectric. Each test starts
 * from AppHost.demo() and finds views by id. It clicks them with tap or feeds their listeners
 * directly, then calls AppHost.settle before checking selection, visibility or text. Dialogs the
 * app opens are read from ShadowDialog's shown list through latestDialog, which passes over busy
 * spinners, so a step that opens a dialog must settle before latestDialog is read. Each test
 * begins with its own call to demoHome and shares nothing with the others.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home screen jobs on the demo AVR, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/** Start, Demo, Start demo: Home on zone 1 of the demo AVR. */
	private static Home demoHome() {
		return AppHost.demo();
	}

	/** Taps a view (the user's click) and lets the app settle. */
	private static void tap(View view) {
		// performClick returns false when the view has no click listener, so a tap that did
		// nothing fails here, with the view's string as the message.
		assertTrue(String.valueOf(view), view.performClick());
		// Callers read the screen only after this settle, so any state the click posted has landed
		// by then.
		AppHost.settle();
	}

	/**
	 * Searching from the window's decor view covers the whole window, title bar and overlays
	 * included, not just the content view.
	 */
	private static View in(Activity activity, int id) {
		return in(activity.getWindow().getDecorView(), id);
	}

	/**
	 * A missing id fails at the lookup with its resource entry name, instead of surfacing later as
	 * a NullPointerException.
	 */
	private static View in(View root, int id) {
		View view = root.findViewById(id);
		assertTrue("no view " + root.getResources().getResourceEntryName(id), view != null);
		return view;
	}

	/**
	 * The cast means an id that names a view of another type throws ClassCastException.
	 */
	private static String text(View root, int id) {
		return ((TextView) in(root, id)).getText().toString();
	}

	/** The dialog shown last that is still on screen (a busy indicator aside). */
	private static Dialog latestDialog() {
		// Walks from the newest dialog backwards. Dismissed dialogs stay in this list, hence the
		// isShowing check, and a TransparentProgressDialog shown after a popup is skipped so that
		// it cannot hide that popup.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog.isShowing() && !(dialog instanceof TransparentProgressDialog)) {
				return dialog;
			}
		}
		// Also reached when the list is empty.
		throw new AssertionError("no dialog shown");
	}

	/** Drags a volume slider to the given position and lets go. */
	private static void drag(SeekBar slider, int progress) {
		// The listener Robolectric's shadow recorded gets the same start, change and stop sequence
		// a finger produces; the explicit onProgressChanged call passes fromUser as true, as a
		// real drag does.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(slider);
		slider.setProgress(progress);
		listener.onProgressChanged(slider, progress, true);
		listener.onStopTrackingTouch(slider);
		AppHost.settle();
	}

	/** The title bar's power button of the current zone. */
	private static View titlePower(Home home) {
		// The selected state the tests read sits on the first child of the title bar's
		// common_power group, not on the group itself.
		return ((ViewGroup) in(in(home, R.id.common_titlebar), R.id.common_power)).getChildAt(0);
	}

	@Test
	public void zonePowerTurnsTheZoneOffAndOn() {
		Home home = demoHome();
		View power = titlePower(home);
		View powerOff = in(home, R.id.poweroff_screen);
		// Selected means the zone is on, and demo zone 1 starts powered.
		assertTrue(power.isSelected());
		tap(power);
		assertFalse(power.isSelected());
		// Turning the zone off covers Home with the poweroff_screen overlay.
		assertEquals(View.VISIBLE, powerOff.getVisibility());
		tap(power); // the button blinks for a while as the zone wakes
		// Once the zone is back on, the overlay is made invisible rather than gone.
		assertEquals(View.INVISIBLE, powerOff.getVisibility());
	}

	@Test
	public void volumePlusRaisesTheSliderAndShowsTheValue() {
		Home home = demoHome();
		View volume = in(home, R.id.volumecontrol);
		SeekBar slider = (SeekBar) in(volume, R.id.volumecontrol_slider);
		int before = slider.getProgress();
		tap(in(volume, R.id.volumecontrol_plus));
		// Only the direction is checked, not the size of the step.
		assertTrue(before + " -> " + slider.getProgress(), slider.getProgress() > before);
		// the balloon over the slider shows the new value (demo AVR: from "--" up to the floor)
		assertEquals("-79.5", text(latestDialog().getWindow().getDecorView(), R.id.volumecontrol_volume_text));
	}

	@Test
	public void volumeHardwareKeyAndSliderSetTheVolume() {
		Home home = demoHome();
		SeekBar slider = (SeekBar) in(in(home, R.id.volumecontrol), R.id.volumecontrol_slider);
		int before = slider.getProgress();
		// The volume key goes through the activity's dispatchKeyEvent, the same path a real key
		// takes; only ACTION_DOWN is sent.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		AppHost.settle();
		assertTrue(before + " -> " + slider.getProgress(), slider.getProgress() > before);
		drag(slider, 100);
		// the zone overview shows the volume the demo receiver now has, held at its volume limit (60)
		tap(in(in(home, R.id.common_titlebar), R.id.zone_select));
		// Zone 1's row in the overview dialog has a slider of its own, so it reflects what the
		// receiver kept rather than the widget that was dragged.
		View zone1 = in(latestDialog().getWindow().getDecorView(), R.id.zoneinfo_multi_1);
		assertEquals(60, ((SeekBar) in(zone1, R.id.volumecontrol_slider)).getProgress());
	}

	@Test
	public void zoneOverviewSliderSetsZone2Volume() {
		Home home = demoHome();
		View zoneSelect = in(in(home, R.id.common_titlebar), R.id.zone_select);
		tap(zoneSelect);
		Dialog zones = latestDialog();
		SeekBar zone2 = (SeekBar) in(in(zones.getWindow().getDecorView(), R.id.zoneinfo_multi_2), R.id.volumecontrol_slider);
		drag(zone2, 40);
		// Dismissing and reopening makes the overview build its rows again before the second read.
		zones.dismiss();
		tap(zoneSelect);
		SeekBar shown = (SeekBar) in(in(latestDialog().getWindow().getDecorView(), R.id.zoneinfo_multi_2), R.id.volumecontrol_slider);
		assertTrue(shown != zone2); // rebuilt from the zone's status
		assertEquals(40, shown.getProgress());
	}

	@Test
	public void muteTogglesTheMuteButton() {
		Home home = demoHome();
		View mute = in(in(home, R.id.volumecontrol), R.id.mute);
		// The demo zone starts unmuted.
		assertFalse(mute.isSelected());
		tap(mute);
		assertTrue(mute.isSelected());
	}

	@Test
	public void zoneSelectSwitchesToZone2() {
		Home home = demoHome();
		View titlebar = in(home, R.id.common_titlebar);
		assertEquals("Main Zone", text(titlebar, R.id.zone_name));
		tap(in(titlebar, R.id.zone_select));
		View zones = latestDialog().getWindow().getDecorView();
		// The view_zone button in the second row of the overview switches the title bar to that
		// zone.
		tap(in(in(zones, R.id.zoneinfo_multi_2), R.id.view_zone));
		assertEquals("Zone2", text(titlebar, R.id.zone_name));
	}

	@Test
	public void zoneOverviewPowersAllZonesOffAndMutesThem() {
		Home home = demoHome();
		tap(in(in(home, R.id.common_titlebar), R.id.zone_select));
		View zones = latestDialog().getWindow().getDecorView();
		tap(in(zones, R.id.all_zone_mute_on));
		for (int id : new int[] {R.id.zoneinfo_multi_1, R.id.zoneinfo_multi_2, R.id.zoneinfo_multi_3}) {
			// Mute-all selects the mute button in each of the three zone rows.
			assertTrue(in(in(zones, id), R.id.volumecontrol_mute).isSelected());
		}
		tap(in(zones, R.id.all_zone_power_off));
		for (int id : new int[] {R.id.zoneinfo_multi_1, R.id.zoneinfo_multi_2, R.id.zoneinfo_multi_3}) {
			assertEquals(View.VISIBLE, in(in(zones, id), R.id.poweroff_screen).getVisibility());
		}
		// Home shows zone 1, so powering all zones off covers Home with its own poweroff_screen as
		// well.
		assertEquals(View.VISIBLE, in(home, R.id.poweroff_screen).getVisibility());
	}

	@Test
	public void sourceSelectChangesTheInput() {
		Home home = demoHome();
		View source = in(home, R.id.source_select);
		tap(source);
		AdapterView<?> list = (AdapterView<?>) in(latestDialog().getWindow().getDecorView(), R.id.list_popup_list);
		// Pins row 9 as TUNER before clicking it, so a reordered list fails here instead of
		// quietly selecting another input.
		assertEquals("TUNER", ((ShortcutInfo) list.getItemAtPosition(9)).getFunctionName());
		list.performItemClick(null, 9, 9);
		AppHost.settle();
		assertEquals("TUNER", text(source, R.id.source_text));
		// isShown needs the tuner panel and every ancestor to be visible, which proves the control
		// screen switched to the tuner.
		assertTrue(in(in(home, R.id.controlscreen), R.id.tuner_info).isShown());
	}

	@Test
	public void backAsksThenQuitsTheApp() {
		Home home = demoHome();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		AlertDialog confirm = (AlertDialog) latestDialog();
		// quitApplication ends with System.exit(0): catch it instead of losing the test JVM
		SecurityManager system = System.getSecurityManager();
		// This manager allows every permission check and turns only System.exit into a
		// SecurityException that carries the exit status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the positive button posted, up to the exit
			// call.
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if nothing tried to exit; an AssertionError is not a SecurityException,
			// so it passes through the catch.
			throw new AssertionError("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally, so later tests in the same JVM run under the previous manager
			// even when an assertion fails.
			System.setSecurityManager(system);
		}
		// Besides exiting, the confirm path also finished Home.
		assertTrue(home.isFinishing());
	}

	/** Long-presses the first grid cell, picks the named shortcut for it, then taps the cell. */
	private static void runShortcut(Home home, String name) {
		GridView grid = (GridView) in(home, R.id.button_grid);
		// The long-press listener is called directly with a null view; position 0 is the first
		// cell.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		AppHost.settle();
		AdapterView<?> list = (AdapterView<?>) in(latestDialog().getWindow().getDecorView(), R.id.list_popup_list);
		int position = -1;
		// Scanning runs from the end and overwrites position on each match, so the first row with
		// that display name wins; with no match, position stays at -1.
		for (int i = list.getCount() - 1; i >= 0; i--) {
			if (name.equals(((ShortcutInfo) list.getItemAtPosition(i)).getShortcutDispName())) {
				position = i;
			}
		}
		list.performItemClick(null, position, position);
		AppHost.settle();
		// Checks that the cell now holds the picked shortcut before tapping it.
		assertEquals(name, ((ShortcutInfo) grid.getItemAtPosition(0)).getShortcutDispName());
		grid.performItemClick(null, 0, 0);
		AppHost.settle();
	}

	@Test
	public void quickSelectIsRefusedInDemoMode() {
		Home home = demoHome();
		runShortcut(home, "Quick Select1");
		// In demo mode, quick select shows the wd_alert_demo text in a dialog instead of acting.
		assertEquals(home.getString(R.string.wd_alert_demo), text(latestDialog().getWindow().getDecorView(), android.R.id.message));
	}

	@Test
	public void shortcutGridSelectsTheInput() {
		Home home = demoHome();
		GridView grid = (GridView) in(home, R.id.button_grid);
		// performItemClick returns true only when the grid has an item click listener; cell 1
		// switches the input to DVD.
		assertTrue(grid.performItemClick(null, 1, 1));
		AppHost.settle();
		assertEquals("DVD", text(in(home, R.id.source_select), R.id.source_text));
	}
}
