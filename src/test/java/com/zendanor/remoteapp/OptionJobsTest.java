package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.views.OptionsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 36-37: Home's Option button, the options list and its pages, on the demo receiver. */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {

	/** Start, Demo, then Home's Option button: the options dialog with its list. */
	private static Dialog openOptions() {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		AppHost.click(R.id.button_start_demo);
		AppHost.click(R.id.static_option);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(dialog), dialog instanceof OptionsDialog && dialog.isShowing());
		return dialog;
	}

	/** The row of the options list labelled with the given string. */
	private static View row(Dialog dialog, int label) {
		ViewGroup list = dialog.findViewById(R.id.list);
		String text = RuntimeEnvironment.getApplication().getString(label);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.contentEquals(((TextView) row.findViewById(R.id.item_text)).getText())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String value(Dialog dialog, int label) {
		View row = row(dialog, label);
		assertEquals(View.VISIBLE, row.getVisibility());
		return ((TextView) row.findViewById(R.id.value)).getText().toString().trim();
	}

	private static void tap(View view) {
		view.performClick();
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
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		AppHost.settle();
	}

	@After
	public void closeOptions() {
		// The Option button keeps its dialog in a static field until the dialog is dismissed.
		Dialog dialog = ShadowDialog.getLatestDialog();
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
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.getVisibility() == View.VISIBLE) {
				shown.append(((TextView) row.findViewById(R.id.item_text)).getText()).append('|');
			}
		}
		StringBuilder offered = new StringBuilder();
		for (int label : new int[] { R.string.wd_clock, R.string.channellevel_title, R.string.tonecontrol_type2_title,
				R.string.wd_speaker_preset, R.string.wd_dirac_live_filter, R.string.wd_sleep_timer, R.string.wd_subwoofer,
				R.string.wd_balance, R.string.wd_bluetooth_transmitter, R.string.wd_channel_level_monitoring }) {
			offered.append(RuntimeEnvironment.getApplication().getString(label)).append('|');
		}
		assertEquals(offered.toString(), shown.toString());
		// The pages served by the demo receiver, with their values.
		View tone = row(dialog, R.string.tonecontrol_type2_title);
		assertEquals("Off", ((TextView) tone.findViewById(R.id.value)).getText().toString());
		assertEquals("1", value(dialog, R.string.wd_speaker_preset));
		assertEquals("Off", value(dialog, R.string.wd_sleep_timer));
		assertEquals("Off", value(dialog, R.string.wd_channel_level_monitoring));
	}

	@Test
	public void subwooferSwitchedOffShowsOff() {
		Dialog dialog = openOptions();
		assertEquals("24", value(dialog, R.string.wd_subwoofer));
		open(dialog, R.string.wd_subwoofer);
		CompoundButton on = dialog.findViewById(R.id.switch_subwoofer);
		assertTrue(on.isChecked());
		tap(on);
		back(dialog);
		assertEquals("Off", value(dialog, R.string.wd_subwoofer));
	}

	@Test
	public void balanceStepsRight() {
		Dialog dialog = openOptions();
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

	@Test
	public void sleepTimerSetTo30Minutes() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_sleep_timer);
		tap(dialog.findViewById(R.id.radiobutton_30));
		tap(dialog.findViewById(R.id.sleep_timer_set_button));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.sleep_timer_cowntdown).getVisibility());
		back(dialog);
		assertEquals("30 minutes", value(dialog, R.string.wd_sleep_timer));
	}

	/** The demo Dirac filter reports slot 1 (its names are blank): Off and three slots, slot 1 checked. */
	@Test
	public void diracLiveFilterShowsTheDemoSlot() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_dirac_live_filter);
		ListView list = dialog.findViewById(R.id.dirac_live_filter_list);
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		assertTrue(((Checkable) list.getChildAt(1)).isChecked());
	}

	@Test
	public void bluetoothTransmitterOutputBtOnly() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_bluetooth_transmitter);
		assertEquals(2, ((ListView) dialog.findViewById(R.id.list_popup_list)).getCount());
		tapItem(dialog, R.id.list_popup_list, 1);
		back(dialog);
		assertEquals("BT Only", value(dialog, R.string.wd_bluetooth_transmitter));
	}

	@Test
	public void channelLevelRaisesFrontLeft() {
		Dialog dialog = openOptions();
		open(dialog, R.string.channellevel_title);
		tapItem(dialog, R.id.channel_list, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(ChLevel.DispNameLocalizeMap.get("Front L")),
				channel(dialog, R.id.ItemName));
		assertEquals("0.0dB", channel(dialog, R.id.ItemValue));
		ListView list = dialog.findViewById(R.id.channel_list);
		tap(list.getChildAt(0).findViewById(R.id.PlusButton));
		back(dialog);
		open(dialog, R.string.channellevel_title);
		assertEquals("+0.5dB", channel(dialog, R.id.ItemValue));
	}

	private static String channel(Dialog dialog, int id) {
		ListView list = dialog.findViewById(R.id.channel_list);
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void backKeyReturnsFromAPageToTheList() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_subwoofer);
		assertNull(dialog.findViewById(R.id.list));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertEquals("24", value(dialog, R.string.wd_subwoofer));
	}

	@Test
	public void sleepTimerCancelTurnsItOff() {
		Dialog dialog = openOptions();
		open(dialog, R.string.wd_sleep_timer);
		tap(dialog.findViewById(R.id.radiobutton_30));
		tap(dialog.findViewById(R.id.sleep_timer_set_button));
		tap(dialog.findViewById(R.id.sleep_timer_cancel_button));
		back(dialog);
		assertEquals("Off", value(dialog, R.string.wd_sleep_timer));
	}
}
