package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.CursorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home's dialogs (shared/JOBS.md 12-22) on the demo AVR, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
	/** Start, Demo, Start demo: Home on zone 1 of the demo AVR. */
	private static Home demoHome() {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		assertTrue(String.valueOf(home), home instanceof Home);
		return (Home) home;
	}

	private static void tap(View view) {
		assertTrue(String.valueOf(view), view.performClick());
		AppHost.settle();
	}

	private static View in(Activity activity, int id) {
		return in(activity.getWindow().getDecorView(), id);
	}

	private static View in(View root, int id) {
		View view = root.findViewById(id);
		assertTrue("no view " + root.getResources().getResourceEntryName(id), view != null);
		return view;
	}

	private static View in(Dialog dialog, int id) {
		return in(dialog.getWindow().getDecorView(), id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog shown", dialog != null && dialog.isShowing());
		return dialog;
	}

	private static void tapRow(ListView list, int position) {
		assertTrue(list.performItemClick(null, position, list.getAdapter().getItemId(position)));
		AppHost.settle();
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
		assertTrue(longPress.onItemLongClick(grid, null, 0, 0));
		AppHost.settle();
		ListView list = (ListView) in(shown(), R.id.list_popup_list);
		int position = 0;
		while (!list.getAdapter().isEnabled(position)
				|| !name.equals(((ShortcutInfo) list.getAdapter().getItem(position)).getShortcutDispName())) {
			position++;
		}
		tapRow(list, position);
		assertTrue(grid.performItemClick(null, 0, 0));
		AppHost.settle();
		return shown();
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
		View speakerA = in(speakers, R.id.speakerab_a);
		assertTrue(in(speakers, R.id.speakerab_aplusb).isSelected());
		tap(speakerA);
		assertTrue(speakerA.isSelected());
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
		tap(in(tone, R.id.TreblePlus));
		assertEquals("Treble +2dB", text(in(tone, R.id.TrebleValueString)));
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

	@Test
	public void sleepTimerCountsDownFromTheChosenTime() {
		Dialog sleep = shortcut(demoHome(), "Sleep Timer");
		tapRow((ListView) in(sleep, R.id.sleep_timer_chooser_list), 2);
		tap(in(sleep, R.id.sleep_timer_MainZone_button));
		assertTrue(in(sleep, R.id.sleep_timer_cowntdown).isShown());
		assertEquals("30 minutes", text(in(sleep, R.id.sleep_timer_countdown_text)));
	}

	@Test
	public void dialogLevelPlusRaisesTheLevel() {
		Dialog level = shortcut(demoHome(), "Dialog Level");
		View data = in(level, R.id.get_data);
		assertTrue(text(data), text(data).contains("Level : -1.0dB"));
		tap(in(level, R.id.plus_btn));
		assertTrue(text(data), text(data).contains("Level : -0.5dB"));
	}

	@Test
	public void subwooferLevelPlusRaisesTheLevel() {
		Dialog level = shortcut(demoHome(), "Subwoofer Level");
		View data = in(level, R.id.get_data);
		String before = text(data);
		tap(in(in(level, R.id.lv_selectbar_layout_1), R.id.plus_btn));
		assertFalse(before, before.equals(text(data)));
	}

	@Test
	public void channelLevelPlusRaisesFrontLeft() {
		Dialog level = shortcut(demoHome(), "Channel Level");
		View data = in(level, R.id.get_data);
		assertTrue(text(data), text(data).contains("ChName : FL\nChStatus : 1\nChSPType : 1\nChLevel : 0.0dB"));
		tap(in(((android.view.ViewGroup) in(level, R.id.selectbars_layout)).getChildAt(0), R.id.plus_btn));
		assertTrue(text(data), text(data).contains("ChName : FL\nChStatus : 1\nChSPType : 1\nChLevel : 0.5dB"));
	}

	@Test
	public void pictureModeChecksTheChosenMode() {
		Dialog picture = shortcut(demoHome(), "PictureMode");
		GridView modes = (GridView) in(picture, R.id.picture_mode_gridlist);
		assertTrue(((Checkable) modes.getChildAt(0)).isChecked());
		assertTrue(modes.performItemClick(modes.getChildAt(2), 2, 0));
		AppHost.settle();
		assertTrue(((Checkable) modes.getChildAt(2)).isChecked());
		assertFalse(((Checkable) modes.getChildAt(0)).isChecked());
	}

	@Test
	public void moreShowsTheReceiverStatus() {
		Home home = demoHome();
		tap(in(home, R.id.static_info));
		ListView more = (ListView) in(shown(), R.id.list_popup_list);
		assertEquals("More AVR info", more.getAdapter().getItem(0));
		tapRow(more, 0);
		assertEquals("More AVR info", text(in(in(shown(), R.id.option_titlebar), R.id.title)));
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
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://support.brand-one.example", view.getDataString());
	}
}
