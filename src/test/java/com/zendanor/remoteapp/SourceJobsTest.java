package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.adapter.TunerPresetStationsEditArrayAdapter;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlBd;
import com.zendanor.remoteapp.views.ControlBdType2;
import com.zendanor.remoteapp.views.ControlCd;
import com.zendanor.remoteapp.views.ControlCdr;
import com.zendanor.remoteapp.views.ControlDock;
import com.zendanor.remoteapp.views.ControlNon;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTabButton;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.NetUsbItem;
import com.zendanor.remoteapp.views.SpotifyConnectInstallGuideDialog;
import com.zendanor.remoteapp.views.TunerAutoPresetCompleteDialog;
import com.zendanor.remoteapp.views.TunerCompleteDialog;
import com.zendanor.remoteapp.views.TunerFreqDirectErrorDialog;
import com.zendanor.remoteapp.views.TunerPresetNameEditDialog;
import com.zendanor.remoteapp.views.TunerResearchStationsDialog;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SourceJobsTest {

	/** Leaves the app after each test, as a user does, so its screens stop their status polls (ControlNon) before the next. */
	@After
	public void leave() {
		if (AppHost.top() != null) {
			AppHost.top().finish();
			AppHost.settle();
		}
	}

	/** Start, then Demo: Home on zone 1 of the demo AVR. */
	private static Activity home() {
		return AppHost.demo();
	}

	/** Picks the input whose function name is given from Home's source list. */
	private static Activity pickSource(String function) {
		AppHost.click(R.id.source_select);
		ListView list = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof PopupListDialog && dialog.isShowing()) {
				list = ((PopupListDialog) dialog).getListView();
			}
		}
		assertNotNull(list);
		for (int i = 0; i < list.getCount(); i++) {
			if (function.equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				list.performItemClick(null, i, i);
				return later(2);
			}
		}
		throw new AssertionError("no source " + function);
	}

	/** The app setting "CD player control" on, as its setup page (setup/CdPlayControlSettings) stores it. */
	private static void cdPlayControlOn() {
		Map<Integer, Integer> values = new HashMap<>();
		values.put(SettingControl.CD_PLAY_CONTROL, SettingControl.CD_PLAY_CONTROL_ON);
		SettingControl.getInstance().setOtherSettings(DemoRenderer.getDemoRendererList(AppHost.top())[0], values);
	}

	private static Activity openSource(String function) {
		home();
		return pickSource(function);
	}

	/** Lets the app's delayed work of the next seconds run (the looper clock), then settles. */
	private static Activity later(int seconds) {
		AppHost.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return AppHost.settle();
	}

	/** Taps the source screen's tab of the given type in Home's tab strip. */
	private static Activity tab(ControlScreenTab.TabType type) {
		ControlScreenTab strip = (ControlScreenTab) ((ViewGroup) AppHost.top().findViewById(R.id.controlscreen_tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			ControlScreenTabButton button = (ControlScreenTabButton) strip.getChildAt(i);
			if (button.getTabType() == type) {
				button.performClick();
				return AppHost.settle();
			}
		}
		throw new AssertionError("no tab " + type);
	}

	private static String text(int id) {
		return ((TextView) AppHost.top().findViewById(id)).getText().toString().trim();
	}

	@Test
	public void tunerTunesThroughTheDemoStations() {
		openSource("TUNER");
		assertEquals("87.50", text(R.id.tunerfreq));
		assertEquals("FM", text(R.id.tunermode));
		tab(ControlScreenTab.TabType.Tune);
		AppHost.click(R.id.button_up);
		assertEquals("89.10", text(R.id.tunerfreq));
		AppHost.click(R.id.button_am);
		assertEquals("AM", text(R.id.tunermode));
		assertEquals("530", text(R.id.tunerfreq));
	}

	@Test
	public void tunerPresetListCallsTheTappedPreset() {
		openSource("TUNER");
		tab(ControlScreenTab.TabType.Browse);
		ListView presets = AppHost.top().findViewById(R.id.preset_list);
		assertEquals(8, presets.getCount());
		presets.performItemClick(null, 2, 2);
		AppHost.settle();
		tab(ControlScreenTab.TabType.Play);
		assertEquals("94.30", text(R.id.tunerfreq));
	}

	/**
	 * Direct tune: Enter with nothing typed answers with the error dialog and tunes nothing; direct
	 * mode chosen again tunes the typed station (FM 98.1).
	 */
	@Test
	public void tunerDirectFrequencyTunesTheTypedStation() {
		openSource("TUNER");
		tab(ControlScreenTab.TabType.Tune);
		directMode();
		directTune();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(error), error instanceof TunerFreqDirectErrorDialog && error.isShowing());
		assertEquals("87.50", text(R.id.tunerfreq));
		error.findViewById(R.id.tuner_freq_direct_error_dialog_button).performClick();
		AppHost.settle();
		directMode();
		directTune(R.id.button_number_9, R.id.button_number_8, R.id.button_number_1);
		assertEquals("98.10", text(R.id.tunerfreq));
		assertFalse(error.isShowing());
	}

	/** Chooses Direct in the tune mode menu. */
	private static void directMode() {
		AppHost.click(R.id.button_tune_mode);
		ViewGroup modes = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < modes.getChildCount(); i++) {
			TextView mode = (TextView) modes.getChildAt(i);
			if (mode.getText().toString().equals(AppHost.top().getString(R.string.wd_tune_mode_direct_tune))) {
				mode.performClick();
			}
		}
		AppHost.settle();
	}

	/** Types the digits on the direct-tune pad and Enter; TunerNomal sends the frequency on a java.util.Timer 3 s after the band. */
	private static void directTune(int... digits) {
		for (int id : digits) {
			AppHost.click(id);
		}
		AppHost.click(R.id.button_enter);
		AppHost.idle(3500);
		later(1);
	}

	@Test
	public void netUsbBrowsesAndPlaysAStation() {
		openSource("Internet Radio");
		ListView list = AppHost.top().findViewById(R.id.netusb_list);
		assertEquals("Station 1", ((NetUsbItem) list.getItemAtPosition(1)).getText());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		AppHost.idle(1500); // the cursor steps go 250 ms apart on a background task
		later(2);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.browse_screen).getVisibility());
	}

	@Test
	public void bluRayShowsItsRemote() {
		openSource("Blu-ray");
		View bd = AppHost.top().findViewById(R.id.control_layout);
		assertTrue(((ViewGroup) bd).getChildAt(0) instanceof ControlBd);
		assertEquals("Blu-ray", ((TextView) bd.findViewById(R.id.titlebar_title)).getText().toString());
	}

	/** CD opens its player remote only while the app setting "CD player control" is on. */
	@Test
	public void cdRemoteFollowsTheCdPlayControlSetting() {
		home();
		pickSource("CD");
		ViewGroup control = AppHost.top().findViewById(R.id.control_layout);
		assertTrue(control.getChildAt(0) instanceof ControlNon);
		cdPlayControlOn();
		pickSource("Blu-ray");
		pickSource("CD");
		assertTrue(control.getChildAt(0) instanceof ControlCd);
		assertEquals("CD", ((TextView) control.findViewById(R.id.titlebar_title)).getText().toString());
	}

	@Test
	public void sourceWithoutRemoteShowsTheStatusInfo() {
		openSource("DVD");
		assertTrue(((ViewGroup) AppHost.top().findViewById(R.id.control_layout)).getChildAt(0) instanceof ControlNon);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.avr_info_input_signal_ch_indicator).getVisibility());
	}

	/** The demo dock answers with the demo notice; OK goes back to Home. */
	@Test
	public void dockShowsTheDemoNoticeThenHome() {
		openSource("DOCK");
		ViewGroup control = AppHost.top().findViewById(R.id.control_layout);
		assertTrue(control.getChildAt(0) instanceof ControlDock);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(AppHost.top().getString(R.string.wd_alert_demo), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertFalse(alert.isShowing());
		assertTrue(EventRelayListener.getHomeViewFlipper().isShowHome());
	}

	@Test
	public void airPlayShowsWhereToOperate() {
		openSource("AirPlay");
		TextView help = AppHost.top().findViewById(R.id.control_layout).findViewById(R.id.control_airplay_souce_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		assertTrue(help.getText().toString().contains("AirPlay"));
	}

	@Test
	public void bluRayType2ShowsItsRemoteWithTabs() {
		openSource("BD");
		ViewGroup control = AppHost.top().findViewById(R.id.control_layout);
		assertTrue(control.getChildAt(0) instanceof ControlBdType2);
		assertEquals("BD", ((TextView) control.findViewById(R.id.titlebar_title)).getText().toString());
		assertEquals(View.VISIBLE, control.findViewById(R.id.bd_basic_control_area).getVisibility());
		tab(ControlScreenTab.TabType.Tenkey);
		assertEquals(View.VISIBLE, control.findViewById(R.id.number_0).getVisibility());
	}

	@Test
	public void cdRecorderSkipsToTheNextTrack() {
		openSource("CDR");
		assertTrue(((ViewGroup) AppHost.top().findViewById(R.id.control_layout)).getChildAt(0) instanceof ControlCdr);
		assertEquals("1 Track", text(R.id.text_songname));
		AppHost.click(R.id.skip_forward);
		assertEquals("2 Track", text(R.id.text_songname));
	}

	/** The demo receiver has no NET/USB search: the search tab answers with the demo notice. */
	@Test
	public void netUsbSearchAnswersWithTheDemoNotice() {
		openSource("Internet Radio");
		AppHost.click(R.id.netusb_tab_search);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(AppHost.top().getString(R.string.wd_alert_demo), shadowOf(alert).getMessage().toString());
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.netusb_searchbox).getVisibility());
	}

	/** Spotify Connect is played from the Spotify app: without it the install guide leads to the store. */
	@Test
	public void spotifyConnectGuidesToTheSpotifyApp() {
		openSource("SpotifyConnect");
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof SpotifyConnectInstallGuideDialog);
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.primary_button).performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().contains("spotify"));
	}

	/** Add to preset stores the station being received (FM 87.50) into the slot whose Add the user taps (03, was 94.30). */
	@Test
	public void tunerAddToPresetStoresTheCurrentStation() {
		openSource("TUNER");
		tab(ControlScreenTab.TabType.Browse);
		AppHost.click(R.id.tuner_add_to_preset_button);
		ListView slots = AppHost.top().findViewById(R.id.preset_list);
		assertEquals(8, slots.getCount());
		View row = slots.getAdapter().getView(2, null, slots);
		assertEquals("03", ((TextView) row.findViewById(R.id.preset_stations_table)).getText().toString());
		assertEquals("94.30MHz", ((TextView) row.findViewById(R.id.preset_stations_name)).getText().toString());
		View add = slots.getChildAt(2).findViewById(R.id.preset_stations_add_area);
		assertTrue(add.isShown() && add.getWidth() > 0);
		add.performClick();
		later(3);
		row = slots.getAdapter().getView(2, null, slots);
		assertEquals("87.50MHz", ((TextView) row.findViewById(R.id.preset_stations_name)).getText().toString());
		AppHost.idle(7000); // the progress closes the add list on a java.util.Timer 7 s after the tap
		ListView presets = AppHost.top().findViewById(R.id.preset_list);
		assertEquals("87.50 MHz", ((TextView) presets.getAdapter().getView(2, null, presets).findViewById(R.id.preset_stations_name)).getText().toString());
	}

	/** Opens the tuner's preset edit list. */
	private static ListView presetEdit() {
		openSource("TUNER");
		tab(ControlScreenTab.TabType.Browse);
		AppHost.click(R.id.tuner_preset_edit_button);
		return AppHost.top().findViewById(R.id.preset_list_edit);
	}

	private static String presetName(ListView presets, int position) {
		return ((TextView) presets.getAdapter().getView(position, null, presets).findViewById(R.id.preset_stations_name)).getText().toString();
	}

	/** Preset rename takes printable ASCII only (another name is refused with the input error); the new name shows in the list, and stays when its row is refreshed. */
	@Test
	public void tunerPresetEditRenamesAPreset() {
		ListView presets = presetEdit();
		assertEquals("87.50MHz", presetName(presets, 0));
		presets.getAdapter().getView(0, null, presets).findViewById(R.id.preset_stations_edit_button).performClick();
		AppHost.settle();
		Dialog rename = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(rename), rename instanceof TunerPresetNameEditDialog);
		EditText name = rename.findViewById(R.id.tuner_preset_name_edit_dialog_edit_name);
		name.setText("\u2605");
		rename.findViewById(R.id.tuner_preset_name_edit_dialog_ok_button).performClick();
		AppHost.settle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppHost.top().getString(R.string.wd_type_error), shadowOf(alert).getMessage().toString());
		alert.dismiss();
		name.setText("Jazz");
		rename.findViewById(R.id.tuner_preset_name_edit_dialog_ok_button).performClick();
		AppHost.settle();
		assertFalse(rename.isShowing());
		presets = AppHost.top().findViewById(R.id.preset_list_edit);
		assertEquals("Jazz", presetName(presets, 0));
		((TunerPresetStationsEditArrayAdapter) presets.getAdapter()).refreshPresetItem("01");
		assertEquals("Jazz", presetName(presets, 0).trim());
	}

	/** The auto preset compatible notice closes when tapped. */
	@Test
	public void tunerCompleteNoticeClosesOnTap() {
		home();
		TunerCompleteDialog notice = new TunerCompleteDialog(AppHost.top(), null, R.style.AnimDialogBgDim);
		notice.show();
		AppHost.settle();
		notice.getWindow().getDecorView().performClick();
		assertFalse(notice.isShowing());
	}

	/**
	 * A skipped preset leaves the preset list; auto preset (asked first) stores the stations it
	 * finds again, reports completion, and the list is whole again.
	 */
	@Test
	public void tunerPresetSkipAndAutoPreset() {
		ListView presets = presetEdit();
		presets.getAdapter().getView(1, null, presets).findViewById(R.id.preset_stations_skip_area).performClick();
		AppHost.idle(500);
		AppHost.click(R.id.tuner_preset_done_button);
		assertEquals(7, ((ListView) AppHost.top().findViewById(R.id.preset_list)).getCount());
		AppHost.click(R.id.tuner_preset_edit_button);
		AppHost.click(R.id.tuner_preset_auto_preset_memory_button);
		Dialog research = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(research), research instanceof TunerResearchStationsDialog && research.isShowing());
		research.findViewById(R.id.tuner_research_stations_dialog_ok_button).performClick();
		AppHost.settle();
		Dialog complete = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(complete), complete instanceof TunerAutoPresetCompleteDialog && complete.isShowing());
		complete.findViewById(R.id.tuner_auto_preset_complete_dialog_ok_button).performClick();
		AppHost.click(R.id.tuner_preset_done_button);
		assertEquals(8, ((ListView) AppHost.top().findViewById(R.id.preset_list)).getCount());
	}

	/**
	 * The Favorites source opens the receiver's favorites list; the tapped favorite plays and shows
	 * in the player; the player's browse button brings the list back, whose back arrow goes up to the
	 * top (select source).
	 */
	@Test
	public void favoritesListsAndPlaysAFavorite() {
		openSource("Favorites");
		ListView list = AppHost.top().findViewById(R.id.netusb_list);
		assertEquals("Jazz Radio", ((NetUsbItem) list.getItemAtPosition(1)).getText());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		AppHost.idle(1500); // the cursor steps go 250 ms apart on a background task
		later(2);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		assertEquals("News 24", nowPlaying(0));
		assertEquals("Demo Artist", nowPlaying(1));
		AppHost.click(R.id.browse_button);
		later(2);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.browse_screen).getVisibility());
		assertNotEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		View back = AppHost.top().findViewById(R.id.left_image);
		assertTrue(back.isShown() && back.getWidth() > 0);
		back.performClick();
		AppHost.idle(500);
		later(2);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.control_netusb_top).getVisibility());
		assertFalse(AppHost.top().findViewById(R.id.browse_screen).isShown());
	}

	/** The CD recorder's play tab still shows repeat and random on after another tab was opened. */
	@Test
	public void cdRecorderKeepsRepeatAndRandomAcrossTabs() {
		openSource("CDR");
		AppHost.click(R.id.repeat);
		AppHost.click(R.id.random);
		later(1);
		tab(ControlScreenTab.TabType.Tenkey);
		tab(ControlScreenTab.TabType.Play);
		View control = AppHost.top().findViewById(R.id.control_layout);
		assertTrue(control.findViewById(R.id.repeat).isActivated());
		assertTrue(control.findViewById(R.id.random).isSelected());
	}

	/** A line of the player's now-playing info (its MarqueeViews draw their text on the canvas). */
	private static String nowPlaying(int line) {
		View view = ((ViewGroup) AppHost.top().findViewById(R.id.playback_content_info)).getChildAt(line);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888));
		view.measure(0, 0);
		view.layout(0, 0, 400, 50);
		view.draw(canvas);
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}

}
