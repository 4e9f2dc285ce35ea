/*
 * Drives the options dialog that Home's Option button opens on the demo receiver, under
 * Robolectric. Most tests open a page by tapping its row in the options list, change one control,
 * go back, and check the text the row then shows; some instead reopen the page and check its
 * controls. Rows are found by their label string, and each helper that acts on a view calls
 * AppHost.settle before the next check reads the dialog. The @After method dismisses whatever
 * dialog was last shown, so each test starts with no options dialog open.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.views.OptionsDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's Option button, the options list and its pages, on the demo receiver. */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {

	/** Start, Demo, then Home's Option button: the options dialog with its list. */
	private static Dialog openOptions() {
		AppHost.demo();
		return optionButton();
	}

	/**
	 * Used by openOptions and by slideShowStarts, which reopens the dialog without starting the
	 * demo again; the assertion message is the dialog's string form, "null" when no dialog was
	 * shown.
	 */
	private static Dialog optionButton() {
		AppHost.click(R.id.static_option);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(dialog), dialog instanceof OptionsDialog && dialog.isShowing());
		return dialog;
	}

	/** The row of the options list labelled with the given string. */
	private static View row(Dialog dialog, int label) {
		// Scans only the direct children of R.id.list, so it works only while the list page is
		// shown; once a page is open the list is gone (backKeyReturnsFromAPageToTheList checks
		// this) and the lookup fails.
		ViewGroup list = dialog.findViewById(R.id.list);
		String text = RuntimeEnvironment.getApplication().getString(label);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.contentEquals(((TextView) row.findViewById(R.id.item_text)).getText())) {
				return row;
			}
		}
		// Names the missing label, so a renamed or dropped row fails with its text rather than
		// with a null view.
		throw new AssertionError("no row " + text);
	}

	private static String value(Dialog dialog, int label) {
		View row = row(dialog, label);
		// A hidden row fails here instead of yielding whatever text it last held.
		assertEquals(View.VISIBLE, row.getVisibility());
		return ((TextView) row.findViewById(R.id.value)).getText().toString().trim();
	}

	private static void tap(View view) {
		view.performClick();
		AppHost.settle();
	}

	/** A finger on the middle of the view, as the dialog's window gets it. */
	private static void touch(View view) {
		// Window coordinates are used because the event goes to the root view, which hit-tests
		// down to the view; performClick would skip that. A view at (10, 200) sized 100 by 40 is
		// touched at (60, 220).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and point, so the pair reads as a tap, not a drag or
		// long press.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.settle();
	}

	/** Taps a row of the list: its page opens in the dialog. */
	private static void open(Dialog dialog, int label) {
		tap(row(dialog, label));
	}

	/** The title bar's back button: the previous page (the options list). */
	private static void back(Dialog dialog) {
		tap(dialog.findViewById(R.id.button_left));
	}

	private static void tapItem(Dialog dialog, int listId, int position) {
		ListView list = dialog.findViewById(listId);
		// Without populateItems the ListView has no child views, and getChildAt would return null.
		shadowOf(list).populateItems();
		// The child at the given index is handed over as the clicked view, with the adapter's id
		// for that position.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		AppHost.settle();
	}

	/** The audio delay buttons take one tap a second (on the app's clock). */
	private static void pastClickDelay() {
		// Moves the main looper's clock two seconds on, past the one-second gap, so the first tap
		// after it is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The text a view of the dialog shows. */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text a row of a list page shows. */
	private static String itemText(Dialog dialog, int listId, int position) {
		ListView list = dialog.findViewById(listId);
		shadowOf(list).populateItems();
		// Reads the mode_name view of the row, which several list pages use for the entry's label.
		return ((TextView) list.getChildAt(position).findViewById(R.id.mode_name)).getText().toString();
	}

	@After
	public void closeOptions() {
		// The Option button keeps its dialog in a static field until the dialog is dismissed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be null when the test never opened one, or already dismissed, as
		// in slideShowStarts.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Test
	public void optionButtonListsWhatTheDemoReceiverOffers() {
		Dialog dialog = openOptions();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_options),
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
		ViewGroup list = dialog.findViewById(R.id.list);
		StringBuilder shown = new StringBuilder();
		// Only visible rows are collected, in list order, each followed by '|', so hidden options
		// are left out.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.getVisibility() == View.VISIBLE) {
				shown.append(((TextView) row.findViewById(R.id.item_text)).getText()).append('|');
			}
		}
		StringBuilder offered = new StringBuilder();
		// Nineteen labels in the order the demo receiver shows them; comparing one joined string
		// checks the order and the count at once.
		for (int label : new int[] { R.string.wd_alarm, R.string.wd_filter, R.string.wd_dimmer, R.string.wd_clock, R.string.wd_dialog_enhancer,
				R.string.channellevel_title, R.string.tonecontrol_type2_title, R.string.wd_slideshow, R.string.videoselect_title,
				R.string.picture_mode_title, R.string.wd_speaker_preset, R.string.wd_dirac_live_filter, R.string.wd_sleep_timer,
				R.string.wd_all_zone_stereo, R.string.wd_subwoofer, R.string.wd_balance, R.string.wd_bluetooth_transmitter,
				R.string.wd_app_audiodelay, R.string.wd_channel_level_monitoring }) {
			offered.append(RuntimeEnvironment.getApplication().getString(label)).append('|');
		}
		assertEquals(offered.toString(), shown.toString());
		// The pages served by the demo receiver, with their values.
		View tone = row(dialog, R.string.tonecontrol_type2_title);
		// Read without value(), so the text is compared untrimmed.
		assertEquals("Off", ((TextView) tone.findViewById(R.id.value)).getText().toString());
		assertEquals("1", value(dialog, R.string.wd_speaker_preset));
		assertEquals("Off", value(dialog, R.string.wd_sleep_timer));
		assertEquals("Off", value(dialog, R.string.wd_channel_level_monitoring));
	}

	/** Touched as a finger does: the switch under the title bar, then the title bar's Back. */
	@Test
	public void subwooferSwitchedOffShowsOff() {
		Dialog dialog = openOptions();
		// The value is read before the page opens, so the Off that follows comes from the switch,
		// not from an initial state.
		assertEquals("24", value(dialog, R.string.wd_subwoofer));
		open(dialog, R.string.wd_subwoofer);
		CompoundButton on = dialog.findViewById(R.id.switch_subwoofer);
		// The switch starts checked, so one touch turns the subwoofer off.
		assertTrue(on.isChecked());
		touch(on);
		touch(dialog.findViewById(R.id.button_left));
		assertEquals("Off", value(dialog, R.string.wd_subwoofer));
	}

	@Test
	public void balanceStepsRight() {
		Dialog dialog = openOptions();
		// Two plus steps take L1 to R1, so each step moves one unit and the centre lies between
		// them.
		assertEquals("L1", value(dialog, R.string.wd_balance));
		open(dialog, R.string.wd_balance);
		tap(dialog.findViewById(R.id.plus_button));
		tap(dialog.findViewById(R.id.plus_button));
		back(dialog);
		assertEquals("R1", value(dialog, R.string.wd_balance));
	}

	@Test
	public void toneAdjustOnShowsBassAndTreble() {
		Dialog dialog = openOptions();
		open(dialog, R.string.tonecontrol_type2_title);
		// Turning tone adjust on makes the row show two values: bass in value and treble in
		// secondvalue.
		tap(dialog.findViewById(R.id.adjust));
		back(dialog);
		View row = row(dialog, R.string.tonecontrol_type2_title);
		assertEquals("Bass: 0.0dB", ((TextView) row.findViewById(R.id.value)).getText().toString());
		assertEquals("Treble: 0.0dB", ((TextView) row.findViewById(R.id.secondvalue)).getText().toString());
	}

	@Test
	public void speakerPresetPicksPreset2() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_speaker_preset);
		// Position 1 is the second preset, which the row shows as "2".
		tapItem(dialog, R.id.speaker_preset_list, 1);
		back(dialog);
		assertEquals("2", value(dialog, R.string.wd_speaker_preset));
	}

	@Test
	public void channelLevelMonitoringSwitchedOn() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_channel_level_monitoring);
		tap(dialog.findViewById(R.id.channel_level_Switch));
		back(dialog);
		assertEquals("On", value(dialog, R.string.wd_channel_level_monitoring));
	}

	/** The page left, opened again and switched on: the page left no longer follows the receiver. */
	@Test
	public void channelLevelMonitoringPageLeftFollowsNoStatus() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_channel_level_monitoring);
		// A reference to the first page's switch, kept after that page is left so it can be
		// checked once a new page has been built.
		CompoundButton left = dialog.findViewById(R.id.channel_level_Switch);
		back(dialog);
		open(dialog, R.string.wd_channel_level_monitoring);
		// The switch is looked up again because reopening the page builds new views.
		tap(dialog.findViewById(R.id.channel_level_Switch));
		assertTrue(((CompoundButton) dialog.findViewById(R.id.channel_level_Switch)).isChecked());
		// The old switch stays unchecked, so the left page no longer follows the receiver.
		assertFalse(left.isChecked());
	}

	@Test
	public void sleepTimerSetTo30Minutes() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_sleep_timer);
		// Choosing 30 minutes alone is not enough: the set button sends it, and the countdown
		// appears only then.
		tap(dialog.findViewById(R.id.radiobutton_30));
		tap(dialog.findViewById(R.id.sleep_timer_set_button));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.sleep_timer_cowntdown).getVisibility());
		back(dialog);
		assertEquals("30 minutes", value(dialog, R.string.wd_sleep_timer));
	}

	/** The demo Dirac filter: Off and the three slots named as the demo receiver names them; slot 2 picked. */
	@Test
	public void diracLiveFilterPicksSlot2() {
		Dialog dialog = openOptions();
		assertEquals("Slot 1", value(dialog, R.string.wd_dirac_live_filter));
		open(dialog, R.string.wd_dirac_live_filter);
		// Index 0 is Off, so index 2 is the second slot.
		tapItem(dialog, R.id.dirac_live_filter_list, 2);
		ListView list = dialog.findViewById(R.id.dirac_live_filter_list);
		shadowOf(list).populateItems();
		// Off plus the three demo slots.
		assertEquals(4, list.getCount());
		assertTrue(((Checkable) list.getChildAt(2)).isChecked());
		back(dialog);
		assertEquals("Slot 2", value(dialog, R.string.wd_dirac_live_filter));
	}

	/** The once alarm switched on: the options row reads Once: On. */
	@Test
	public void alarmOnceSwitchedOn() {
		Dialog dialog = openOptions();
		// The row reads "Once: " followed by the on/off word, all taken from resources so the
		// check holds in any locale.
		String once = RuntimeEnvironment.getApplication().getString(R.string.wd_once) + ": ";
		assertEquals(once + RuntimeEnvironment.getApplication().getString(R.string.wd_off), value(dialog, R.string.wd_alarm));
		open(dialog, R.string.wd_alarm);
		tap(dialog.findViewById(R.id.once_switch));
		back(dialog);
		assertEquals(once + RuntimeEnvironment.getApplication().getString(R.string.wd_on), value(dialog, R.string.wd_alarm));
	}

	@Test
	public void alarmEverydayVolumeUp() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_alarm);
		assertEquals("20.0", text(dialog, R.id.everyday_volume_value));
		// The everyday volume button opens the control with the plus and minus buttons and the
		// seek bar.
		tap(dialog.findViewById(R.id.btn_everyday_volume));
		tap(dialog.findViewById(R.id.plus));
		// 20.0 plus one step gives progress 21.
		assertEquals(21, ((SeekBar) dialog.findViewById(R.id.volume_seekbar)).getProgress());
		back(dialog);
		assertEquals("21.0", text(dialog, R.id.everyday_volume_value));
	}

	/** Minus at volume 0 keeps the alarm volume at 0. */
	@Test
	public void alarmEverydayVolumeStopsAtZero() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_alarm);
		tap(dialog.findViewById(R.id.btn_everyday_volume));
		// The loop runs 21 times, one more than the 20 steps from 20.0 down to 0, so the last
		// minus is tried at zero.
		for (int i = 0; i <= 20; i++) {
			tap(dialog.findViewById(R.id.minus));
		}
		back(dialog);
		assertEquals("0.0", text(dialog, R.id.everyday_volume_value));
	}

	@Test
	public void filterPicksFilter2AndNoiseShaper() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_filter);
		tapItem(dialog, R.id.audiofilter_filter_list, 1);
		tap(dialog.findViewById(R.id.noise_shaper_switch));
		back(dialog);
		// Reopening builds the page again, so the checks below read state the page got back rather
		// than the views just tapped.
		open(dialog, R.string.wd_filter);
		ListView list = dialog.findViewById(R.id.audiofilter_filter_list);
		shadowOf(list).populateItems();
		assertTrue(((Checkable) list.getChildAt(1)).isChecked());
		assertTrue(((CompoundButton) dialog.findViewById(R.id.noise_shaper_switch)).isChecked());
		// The DC filter is checked to stay off, so picking the noise shaper does not switch other
		// filters.
		assertTrue(!((CompoundButton) dialog.findViewById(R.id.dcfilter_switch)).isChecked());
	}

	@Test
	public void dimmerStepsUp() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_dimmer);
		tap(dialog.findViewById(R.id.OptionDimmerButton2));
		back(dialog);
		open(dialog, R.string.wd_dimmer);
		// One tap of OptionDimmerButton2 from the start gives progress 1.
		assertEquals(1, ((SeekBar) dialog.findViewById(R.id.OptionDimmerSeekbar)).getProgress());
	}

	@Test
	public void dialogEnhancerSetToMedium() {
		Dialog dialog = openOptions();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_off), value(dialog, R.string.wd_dialog_enhancer));
		open(dialog, R.string.wd_dialog_enhancer);
		// The label is taken from the page before the tap, so the expected row text comes from the
		// list, not a fixed string.
		String medium = itemText(dialog, R.id.dialog_enhancer_list, 2);
		tapItem(dialog, R.id.dialog_enhancer_list, 2);
		back(dialog);
		assertEquals(medium, value(dialog, R.string.wd_dialog_enhancer));
	}

	/** Start closes the options with the slideshow message; the next time Start is no longer offered. */
	@Test
	public void slideShowStarts() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_slideshow);
		tap(dialog.findViewById(R.id.start_stop_area));
		// The dialog closes on Start and the toast carries the slideshow message.
		assertTrue(!dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_slideshow_msg),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// The demo is not started again; optionButton alone reopens the options.
		dialog = optionButton();
		open(dialog, R.string.wd_slideshow);
		assertEquals(View.GONE, dialog.findViewById(R.id.start_stop_area).getVisibility());
	}

	/** The sleep timer page left, opened again and set: the page left no longer follows the timer. */
	@Test
	public void sleepTimerPageLeftFollowsNoTimer() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_sleep_timer);
		// The first page's countdown view, kept to show that setting the timer from a later page
		// does not reach it.
		View left = dialog.findViewById(R.id.sleep_timer_cowntdown);
		back(dialog);
		open(dialog, R.string.wd_sleep_timer);
		tap(dialog.findViewById(R.id.radiobutton_30));
		tap(dialog.findViewById(R.id.sleep_timer_set_button));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.sleep_timer_cowntdown).getVisibility());
		// GONE on the old view while the new page's countdown is VISIBLE.
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void videoSelectOnWithDvd() {
		Dialog dialog = openOptions();
		assertEquals("Off", value(dialog, R.string.videoselect_title));
		open(dialog, R.string.videoselect_title);
		// The switch must be on before a source is picked; source index 2 is DVD.
		tap(dialog.findViewById(R.id.video_select_switch));
		tapItem(dialog, R.id.videoselect_source_list, 2);
		back(dialog);
		assertEquals("DVD", value(dialog, R.string.videoselect_title));
	}

	@Test
	public void pictureModeSetToMovie() {
		Dialog dialog = openOptions();
		String off = value(dialog, R.string.picture_mode_title);
		open(dialog, R.string.picture_mode_title);
		// Item 0 carries the text the row showed, so the starting mode is the list's first entry.
		assertEquals(off, itemText(dialog, R.id.picture_mode_list, 0));
		String movie = itemText(dialog, R.id.picture_mode_list, 2);
		tapItem(dialog, R.id.picture_mode_list, 2);
		back(dialog);
		assertEquals(movie, value(dialog, R.string.picture_mode_title));
		// A Dirac filter pick hands the renderer on to every manager again: the mode stays
		open(dialog, R.string.wd_dirac_live_filter);
		tapItem(dialog, R.id.dirac_live_filter_list, 2);
		back(dialog);
		assertEquals(movie, value(dialog, R.string.picture_mode_title));
	}

	/** Start needs a ticked zone; zone 2 ticked, Start: all-zone stereo runs (Stop offered, the row reads On). */
	@Test
	public void allZoneStereoStartsForZone2() {
		Dialog dialog = openOptions();
		assertEquals("Off", value(dialog, R.string.wd_all_zone_stereo));
		open(dialog, R.string.wd_all_zone_stereo);
		tap(dialog.findViewById(R.id.start_stop_area));
		// With no zone ticked, Start does nothing and the text still reads Start.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_start_caps), text(dialog, R.id.start_stop_text));
		// Item 0 of the popup list is zone 2.
		tapItem(dialog, R.id.list_popup_list, 0);
		// the ticked zone shows its tick
		View zone2 = ((ListView) dialog.findViewById(R.id.list_popup_list)).getChildAt(0);
		// A width above zero shows the checkmark was laid out, not only that the row is checked.
		assertTrue(((Checkable) zone2).isChecked() && zone2.findViewById(R.id.checkmark).getWidth() > 0);
		tap(dialog.findViewById(R.id.start_stop_area));
		// The button turns to Stop once all-zone stereo runs.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wd_stop_caps),
				((TextView) dialog.findViewById(R.id.start_stop_text)).getText().toString());
		back(dialog);
		assertEquals("On", value(dialog, R.string.wd_all_zone_stereo));
	}

	@Test
	public void audioDelayStepsUp() {
		Dialog dialog = openOptions();
		assertEquals("0msec", value(dialog, R.string.wd_app_audiodelay));
		open(dialog, R.string.wd_app_audiodelay);
		pastClickDelay();
		// The first tap after the wait is taken.
		tap(dialog.findViewById(R.id.AudioDelayPlusButton));
		// a second tap within a second of the first is dropped
		tap(dialog.findViewById(R.id.AudioDelayPlusButton));
		// The page writes "1 ms" while the options row writes "1msec"; the two formats differ.
		assertEquals("1 ms", text(dialog, R.id.AudioDelayValueText));
		back(dialog);
		assertEquals("1msec", value(dialog, R.string.wd_app_audiodelay));
	}

	/** Minus at the bar's minimum sends no delay below it. */
	@Test
	public void audioDelayMinusStopsAtZero() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_app_audiodelay);
		pastClickDelay();
		// Minus from the starting 0msec, at the bar's minimum.
		tap(dialog.findViewById(R.id.AudioDelayMinusButton));
		back(dialog);
		assertEquals("0msec", value(dialog, R.string.wd_app_audiodelay));
	}

	@Test
	public void bluetoothTransmitterOutputBtOnly() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_bluetooth_transmitter);
		// Two outputs are offered; item 1 is BT Only.
		assertEquals(2, ((ListView) dialog.findViewById(R.id.list_popup_list)).getCount());
		tapItem(dialog, R.id.list_popup_list, 1);
		back(dialog);
		assertEquals("BT Only", value(dialog, R.string.wd_bluetooth_transmitter));
	}

	@Test
	public void channelLevelRaisesFrontLeft() {
		Dialog dialog = openOptions();
		open(dialog, R.string.channellevel_title);
		// Opening the channel list this way makes row 0 the Front L channel, whose shown name
		// comes from ChLevel's name map.
		tapItem(dialog, R.id.channel_list, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(ChLevel.DispNameLocalizeMap.get("Front L")),
				channel(dialog, R.id.ItemName));
		assertEquals("0.0dB", channel(dialog, R.id.ItemValue));
		ListView list = dialog.findViewById(R.id.channel_list);
		// The plus button lives inside row 0, so it is found through that row, not through the
		// dialog.
		tap(list.getChildAt(0).findViewById(R.id.PlusButton));
		back(dialog);
		open(dialog, R.string.channellevel_title);
		// One plus step from 0.0dB reads +0.5dB once the page is reopened.
		assertEquals("+0.5dB", channel(dialog, R.id.ItemValue));
	}

	/**
	 * Reads a view of row 0 of the channel list, after populateItems gives the list its child
	 * views.
	 */
	private static String channel(Dialog dialog, int id) {
		ListView list = dialog.findViewById(R.id.channel_list);
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void backKeyReturnsFromAPageToTheList() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_subwoofer);
		// The list view is gone while a page is shown, so this checks the page replaced the list.
		assertNull(dialog.findViewById(R.id.list));
		// Only the key-down event is sent.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		// The subwoofer row is back with its value, so the back key showed the list again.
		assertEquals("24", value(dialog, R.string.wd_subwoofer));
	}
}
