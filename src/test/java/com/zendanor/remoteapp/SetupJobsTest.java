/*
 * Drives the app under Robolectric from the demo Home into each left-menu setup section, and opens
 * setup pages by the text shown on their rows. Each test changes a value there and checks that it
 * shows on the page, on the row after Back, or on the page when it is opened again. The static
 * helpers search the top activity's decor view for a shown TextView with a given label. They tap
 * the nearest clickable ancestor of that TextView, find a page by its View class, and read a row's
 * value from the R.id.value view beside its label. Every helper that acts on the screen calls
 * AppHost.settle() afterwards, so the next lookup sees the result. SetupPagesTest imports
 * openHome, openSetup and back from here.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.setup.AboutApp;
import com.zendanor.remoteapp.setup.AirPlaySetup;
import com.zendanor.remoteapp.setup.AudysseyDynamicEqSetup;
import com.zendanor.remoteapp.setup.AudysseyMultEqSetup;
import com.zendanor.remoteapp.setup.BassSyncSetup;
import com.zendanor.remoteapp.setup.Beep;
import com.zendanor.remoteapp.setup.BluetoothHeadphonesSetup;
import com.zendanor.remoteapp.setup.CdPlayControlSettings;
import com.zendanor.remoteapp.setup.CenterSpreadSetup;
import com.zendanor.remoteapp.setup.CenterWidthSetup;
import com.zendanor.remoteapp.setup.DelayTimeSetup;
import com.zendanor.remoteapp.setup.DialogLevelSetup;
import com.zendanor.remoteapp.setup.FirmwareUpdateSetup;
import com.zendanor.remoteapp.setup.FrontSpeakersSetup;
import com.zendanor.remoteapp.setup.GraphicEqSetup;
import com.zendanor.remoteapp.setup.HdmiAudioOutSetup;
import com.zendanor.remoteapp.setup.HdmiVideoOutSetup;
import com.zendanor.remoteapp.setup.HideSourcesSetup;
import com.zendanor.remoteapp.setup.InputSelectSetup;
import com.zendanor.remoteapp.setup.Legal;
import com.zendanor.remoteapp.setup.NetworkInfoSetup;
import com.zendanor.remoteapp.setup.OthersSetup;
import com.zendanor.remoteapp.setup.OutputModeSetup;
import com.zendanor.remoteapp.setup.OutputSettingsSetup;
import com.zendanor.remoteapp.setup.QuickSelectRenameSetting;
import com.zendanor.remoteapp.setup.RestorerSetup;
import com.zendanor.remoteapp.setup.SetupLockSetup;
import com.zendanor.remoteapp.setup.SlideshowIntervalSettings;
import com.zendanor.remoteapp.setup.SourceRenameSetting;
import com.zendanor.remoteapp.setup.SpotifySetup;
import com.zendanor.remoteapp.setup.SubwooferLevelSetup;
import com.zendanor.remoteapp.setup.SurroundParameterSetup;
import com.zendanor.remoteapp.setup.Titlebar;
import com.zendanor.remoteapp.setup.TransmitterSetup;
import com.zendanor.remoteapp.setup.VideoModeSetup;
import com.zendanor.remoteapp.setup.VolumeLimitSetup;
import com.zendanor.remoteapp.setup.Zone2Setting;
import com.zendanor.remoteapp.setup.Zone2ToneMobile;
import com.zendanor.remoteapp.setup.Zone3Setting;
import com.zendanor.remoteapp.setup.ZoneControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The setup screens reached from Home's left menu on the demo receiver. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {
	/** Start, then Demo: Home on the demo receiver. */
	static Home openHome() {
		return AppHost.demo();
	}

	/** Home's left menu entry: the Setup activity it opens. */
	static Setup openSetup(int menuView) {
		openHome();
		// The activity AppHost.click returns must be a Setup; the failure message is that
		// activity's string form, so a failed open names what was there instead.
		Activity setup = AppHost.click(menuView);
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		return (Setup) setup;
	}

	/** A string of the app. */
	static String s(int id) {
		// Labels come from the app's own resources, so the tests compare with the same text the
		// screens show.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The shown view whose text is the label. */
	static TextView find(View view, String label) {
		// A view that is not VISIBLE ends the search for its whole subtree, so labels under a
		// hidden or gone parent are never matched, even when the child itself is visible.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the label with the CharSequence text as it is and needs a whole
		// match, so the label "A" does not match a view showing "A+B".
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			// The search is depth-first in child order and the first match wins, so where two
			// shown views carry the same text, the earlier one in the tree is returned.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row (or button) that shows the label. */
	static void tap(String label) {
		View view = find(AppHost.top().getWindow().getDecorView(), label);
		assertNotNull("no " + label, view);
		// The match is often a label inside a row, so the loop climbs to the nearest clickable
		// ancestor; if no View up to the root is clickable, the cast of the root's non-View parent
		// throws.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Settling after the click lets the page change the tap caused finish before the caller
		// looks up the next view.
		AppHost.settle();
	}

	/** The open setup page of the given type. */
	static <T extends View> T page(Class<T> type) {
		// Unlike find, pageIn ignores visibility, so a page kept hidden in the window is still
		// returned; the first instance in tree order wins.
		T page = pageIn(AppHost.top().getWindow().getDecorView(), type);
		assertNotNull(type.getSimpleName() + " not open", page);
		return page;
	}

	/**
	 * Returns null when no view of the type is present; topReturnsToTheFirstPage calls it directly
	 * to check that a page is gone.
	 */
	private static <T extends View> T pageIn(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = pageIn(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(View page, int id) {
		// The id must name a TextView under page; the text is trimmed, so " 0.0dB " compares equal
		// to "0.0dB".
		return ((TextView) page.findViewById(id)).getText().toString().trim();
	}

	/** The value shown on the row of a setup list. */
	static String rowValue(String label) {
		View row = find(AppHost.top().getWindow().getDecorView(), label);
		assertNotNull("no " + label, row);
		// The label's direct parent is taken as the row, so this works only where the label and
		// its R.id.value view share one parent.
		return text((View) row.getParent(), R.id.value);
	}

	static void click(View page, int id) {
		// No visibility check is made: the view with the id is clicked wherever it is under page,
		// then the app is settled.
		page.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Picks the list entry with the label, as a tap on it does. */
	static void choose(ListView list, String label) {
		// Each entry is built fresh by getView(i, null, list) rather than taken from the on-screen
		// children, so entries outside the visible part of the list can be picked too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (find(item, label) != null) {
				// performItemClick with the position and the adapter's item id calls the list's
				// item-click listener the same way a tap does.
				list.performItemClick(item, i, list.getAdapter().getItemId(i));
				AppHost.settle();
				return;
			}
		}
		// A label missing from every entry fails the test here rather than returning quietly.
		throw new AssertionError("no " + label);
	}

	/** The label of the checked list entry. */
	static String chosen(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			// Entry views must implement Checkable; the label is read from R.id.name of the first
			// checked entry, and null is returned when none is checked.
			if (((Checkable) item).isChecked()) {
				return ((TextView) item.findViewById(R.id.name)).getText().toString();
			}
		}
		return null;
	}

	static void back() {
		// Activity's default back handling acts on the up event that follows a tracked down event,
		// so both events are sent, then the app is settled.
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
	}

	@Test
	public void dialogLevelStepIsShownOnTheAudioList() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.dialoglevel_title));
		DialogLevelSetup dialogLevel = page(DialogLevelSetup.class);
		// The demo starts at 0.0dB; one plus step shows +0.5dB, with a sign on positive values.
		assertEquals("0.0dB", text(dialogLevel, R.id.DialogLevelSeekValueText));
		click(dialogLevel, R.id.DialogPlusButton);
		assertEquals("+0.5dB", text(dialogLevel, R.id.DialogLevelSeekValueText));
		back();
		// After Back, the Audio list row shows the same +0.5dB, so the step reached the value that
		// the list reads.
		assertEquals("+0.5dB", rowValue(s(R.string.dialoglevel_title)));
	}

	@Test
	public void subwooferLevelStepIsShown() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.subwooferlevel_title));
		SubwooferLevelSetup subwoofer = page(SubwooferLevelSetup.class);
		click(subwoofer, R.id.Subfoofer2PlusButton);
		// Only the end of the text is checked, as it holds more than the value.
		assertTrue(text(subwoofer, R.id.Subwoofer2ValueText).endsWith("+0.5dB"));
	}

	@Test
	public void bassSyncStepIsShown() {
		openSetup(R.id.audio_layout);
		// The demo shows 1 ms; one plus step on the page gives 2 ms on the row after Back.
		assertEquals("1 ms", rowValue(s(R.string.wd_bass_sync)));
		tap(s(R.string.wd_bass_sync));
		BassSyncSetup bassSync = page(BassSyncSetup.class);
		click(bassSync, R.id.plus_button);
		back();
		assertEquals("2 ms", rowValue(s(R.string.wd_bass_sync)));
	}

	@Test
	public void othersShowsTheRemoteKeys() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_remote_control));
		View cursor = page(OthersSetup.class).findViewById(R.id.cursor);
		assertEquals(View.VISIBLE, cursor.getVisibility());
		// A positive height shows that the cursor keys were laid out, not only marked visible.
		assertTrue(cursor.getHeight() > 0);
	}

	@Test
	public void hdmiAudioOutChoiceIsShownOnTheVideoList() {
		openSetup(R.id.video_layout);
		// AVR is the demo's starting value; the chosen TV entry must be checked on the page and
		// then shown on the row.
		assertEquals("AVR", rowValue(s(R.string.wd_hdmi_audio_out)));
		tap(s(R.string.wd_hdmi_audio_out));
		ListView list = page(HdmiAudioOutSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, s(R.string.wd_audio_tv));
		assertEquals(s(R.string.wd_audio_tv), chosen(list));
		back();
		assertEquals(s(R.string.wd_audio_tv), rowValue(s(R.string.wd_hdmi_audio_out)));
	}

	@Test
	public void inputSelectChoiceIsShownOnTheInputsList() {
		openSetup(R.id.inputs_layout);
		tap(s(R.string.wd_input_select));
		ListView list = page(InputSelectSetup.class).findViewById(R.id.ListView);
		// The entry and the row value are both the literal "HDMI", not a string resource.
		choose(list, "HDMI");
		back();
		assertEquals("HDMI", rowValue(s(R.string.wd_input_select)));
	}

	@Test
	public void speakerChoiceIsShownOnTheSpeakersList() {
		openSetup(R.id.speakers_layout);
		// The demo starts at A+B; the entry is picked by its resource label, but the row is
		// compared with the literal "A".
		assertEquals("A+B", rowValue(s(R.string.wd_speaker_a_slash_b)));
		tap(s(R.string.wd_speaker_a_slash_b));
		ListView list = page(FrontSpeakersSetup.class).findViewById(R.id.ListView);
		choose(list, s(R.string.wd_speaker_a));
		back();
		assertEquals("A", rowValue(s(R.string.wd_speaker_a_slash_b)));
	}

	@Test
	public void networkInfoShowsTheConnection() {
		openSetup(R.id.network_layout);
		tap(s(R.string.networkinfo_title));
		NetworkInfoSetup info = page(NetworkInfoSetup.class);
		assertNotNull(find(info, s(R.string.wd_network_connection)));
		// The connection label and the literal "DHCP" must both be shown on the info page.
		assertNotNull(find(info, "DHCP"));
	}

	@Test
	public void airPlaySwitchIsShownOnTheNetworkList() {
		openSetup(R.id.network_layout);
		// The switch on the page turns the row from Off to On after Back.
		assertEquals("Off", rowValue(s(R.string.wd_airplay)));
		tap(s(R.string.wd_airplay));
		click(page(AirPlaySetup.class), R.id.adjust);
		back();
		assertEquals("On", rowValue(s(R.string.wd_airplay)));
	}

	@Test
	public void spotifySwitchIsShownOnTheNetworkList() {
		openSetup(R.id.network_layout);
		tap(s(R.string.wd_spotify_connect));
		click(page(SpotifySetup.class), R.id.adjust);
		back();
		assertEquals("On", rowValue(s(R.string.wd_spotify_connect)));
	}

	@Test
	public void setupLockSwitchTurnsOn() {
		openSetup(R.id.general_layout);
		assertEquals("Off", rowValue(s(R.string.wd_setup_lock)));
		tap(s(R.string.wd_setup_lock));
		SetupLockSetup lock = page(SetupLockSetup.class);
		click(lock, R.id.adjust);
		// The switch's state is read on the page itself, right after the click.
		assertTrue(((Checkable) lock.findViewById(R.id.adjust)).isChecked());
	}

	@Test
	public void aboutShowsTheAppName() {
		openSetup(R.id.about_layout);
		tap(s(R.string.wd_about_this_application));
		assertEquals(s(R.string.app_name_denon_2016_avr_remote), text(page(AboutApp.class), R.id.about_appname));
	}

	@Test
	public void surroundParameterPageChangeIsShownOnItsList() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_surround_parameter));
		ListView list = page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view);
		// Row 4 is read by position and must be the row that Center Spread's switch changes: On
		// before the click, Off after Back.
		assertEquals("On", text(list.getAdapter().getView(4, null, list), R.id.value));
		choose(list, s(R.string.wd_center_spread));
		click(page(CenterSpreadSetup.class), R.id.adjust);
		back();
		// The list is fetched again after Back, so the value comes from the list that is on screen
		// now.
		list = page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view);
		assertEquals("Off", text(list.getAdapter().getView(4, null, list), R.id.value));
		choose(list, s(R.string.wd_center_spread));
		// The reopened Center Spread page shows its switch off, so the page takes its state from
		// the stored value.
		assertFalse(((Checkable) page(CenterSpreadSetup.class).findViewById(R.id.adjust)).isChecked());
	}

	/** Center width left, opened again and stepped up: the page left no longer follows the receiver. */
	@Test
	public void centerWidthPageLeftFollowsNoStatus() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_surround_parameter));
		choose(page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_center_width));
		CenterWidthSetup left = page(CenterWidthSetup.class);
		// The first page's value is kept along with a reference to that page, which stays
		// reachable after Back.
		String shown = text(left, R.id.value);
		back();
		choose(page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_center_width));
		CenterWidthSetup width = page(CenterWidthSetup.class);
		click(width, R.id.plus_button);
		// The freshly opened page must change on plus, while the page left earlier must still show
		// its old value.
		assertNotEquals(shown, text(width, R.id.value));
		assertEquals(shown, text(left, R.id.value));
	}

	/** Two pages down the Audio list the title bar offers top-back; a tap returns to the Audio list. */
	@Test
	public void topBackReturnsToTheFirstPage() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_surround_parameter));
		choose(page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_center_width));
		// Two levels down, the title bar's top-back view must be visible.
		View topBack = AppHost.top().findViewById(R.id.titlebar_top_back);
		assertEquals(View.VISIBLE, topBack.getVisibility());
		topBack.performClick();
		AppHost.settle();
		// pageIn is used instead of page because the Surround Parameter page is expected to be
		// gone.
		assertNull(pageIn(AppHost.top().getWindow().getDecorView(), SurroundParameterSetup.class));
		assertNotNull(find(AppHost.top().getWindow().getDecorView(), s(R.string.wd_surround_parameter)));
		// The same view is hidden again as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, topBack.getVisibility());
	}

	/** Delay time steps by the description's step below 60 ms or above it (the page stood at 0 ms without them). */
	@Test
	public void delayTimeStepIsShownOnTheSurroundParameterList() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_surround_parameter));
		choose(page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_delay_time));
		// One minus step, then Back; row 5 of the list is read by position and must show 290 ms.
		click(page(DelayTimeSetup.class), R.id.minus_button);
		back();
		ListView list = page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view);
		assertEquals("290 ms", text(list.getAdapter().getView(5, null, list), R.id.value));
	}

	@Test
	public void audysseyDynamicEqSwitchIsShownOnTheAudysseyList() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_audyssey));
		// Dynamic EQ starts On in the demo, and the page's switch turns the row Off.
		assertEquals("On", rowValue(s(R.string.wd_dynamic_eq)));
		tap(s(R.string.wd_dynamic_eq));
		click(page(AudysseyDynamicEqSetup.class), R.id.adjust);
		back();
		assertEquals("Off", rowValue(s(R.string.wd_dynamic_eq)));
	}

	/** The screen turned on the MultEQ page: its page is made again before the app's service is bound. */
	@Test
	public void audioListIsShownAfterTheScreenTurnsOnTheMultEqPage() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_audyssey));
		tap(s(R.string.wd_mult_eq));
		page(AudysseyMultEqSetup.class);
		// The top activity is rebuilt while the MultEQ page is open, and the test then expects the
		// Audio list with its Dialog Level row at 0.0dB.
		AppHost.top().recreate();
		AppHost.settle();
		assertEquals("0.0dB", rowValue(s(R.string.dialoglevel_title)));
	}

	@Test
	public void hdmiVideoOutChoiceIsShownOnTheVideoList() {
		openSetup(R.id.video_layout);
		// The row label is the literal "HDMI Video Out", used both to open the page and to read
		// the value.
		tap("HDMI Video Out");
		ListView list = page(HdmiVideoOutSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, s(R.string.wd_videooutput_monitor1));
		back();
		assertEquals(s(R.string.wd_videooutput_monitor1), rowValue("HDMI Video Out"));
	}

	/** Two pages deep and Back twice: General's other rows still open their pages. */
	@Test
	public void ecoModeChoiceIsShown() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_eco));
		tap(s(R.string.ecomode_title));
		// The first shown "Off" in tree order is tapped, so the order of find's search decides
		// which entry is picked.
		tap("Off");
		back();
		assertEquals("Off", rowValue(s(R.string.ecomode_title)));
		back();
		// After two Backs, the General list must still open the Zone3 page.
		tap(s(R.string.wd_zone3_setup));
		page(Zone3Setting.class);
	}

	/** General's view dropped by the pager (two pages on), Setup left and General opened again: no page left behind answers. */
	@Test
	public void slideshowIntervalChoiceIsChecked() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_zone2_setup));
		click(page(Zone2Setting.class), R.id.ToneArrow);
		back();
		back();
		// After the two Backs, General is left through R.id.control and opened again, so any page
		// left behind by the first visit is still in memory.
		AppHost.click(R.id.control);
		AppHost.click(R.id.general_layout);
		tap(s(R.string.wd_slideshow_interval));
		SlideshowIntervalSettings slideshow = page(SlideshowIntervalSettings.class);
		click(slideshow, R.id.choise3);
		// The third choice must be checked and the first unchecked, so the choices are exclusive;
		// after Back, the row shows 10 s.
		assertTrue(((Checkable) slideshow.findViewById(R.id.choise3)).isChecked());
		assertFalse(((Checkable) slideshow.findViewById(R.id.choise1)).isChecked());
		back();
		assertEquals("10 s", rowValue(s(R.string.wd_slideshow_interval)));
		tap(s(R.string.wd_slideshow_interval));
		// The reopened page must check the third choice again.
		assertTrue(((Checkable) page(SlideshowIntervalSettings.class).findViewById(R.id.choise3)).isChecked());
	}

	@Test
	public void volumeLimitIsKeptWhenItsPageOpensAgain() {
		openSetup(R.id.general_layout);
		// The demo limit is 60 on the row.
		assertEquals("60", rowValue(s(R.string.wd_volume_limit)));
		tap(s(R.string.wd_volume_limit));
		SeekBar seekBar = page(VolumeLimitSetup.class).findViewById(R.id.vol_limit_seekbar);
		// Robolectric's shadow hands back the page's listener; start and stop tracking around
		// setProgress play a drag, so the page handles it on release.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(24);
		drag.onStopTrackingTouch(seekBar);
		back();
		// Progress 24 must show as 40 on the row and on the reopened page's label, formatted as
		// "label : 40".
		assertEquals("40", rowValue(s(R.string.wd_volume_limit)));
		tap(s(R.string.wd_volume_limit));
		assertEquals(s(R.string.wd_volume_limit) + " : 40", text(page(VolumeLimitSetup.class), R.id.seekbar_value));
	}

	@Test
	public void appSoundsSwitchIsShownOnAppSettings() {
		openSetup(R.id.appsetting);
		assertEquals("Off", rowValue(s(R.string.wd_app_sounds)));
		tap(s(R.string.wd_app_sounds));
		// The app_beep switch turns App Sounds from Off to On.
		click(page(Beep.class), R.id.app_beep);
		back();
		assertEquals("On", rowValue(s(R.string.wd_app_sounds)));
	}

	@Test
	public void zoneRenameSwitchIsShownOnAppSettings() {
		openSetup(R.id.appsetting);
		tap(s(R.string.wd_app_preferences_zone_controls));
		ListView list = page(ZoneControls.class).findViewById(R.id.ListView);
		// getChildAt(0) takes the attached on-screen row, unlike the fresh views choose builds, so
		// the click reaches the list's real switch.
		list.getChildAt(0).findViewById(R.id.adjust).performClick();
		AppHost.settle();
		back();
		// The row then reads "Zone2: " followed by the Off string.
		assertEquals("Zone2: " + s(R.string.wd_off), rowValue(s(R.string.wd_app_preferences_zone_controls)));
	}

	@Test
	public void legalOpensFromAbout() {
		openSetup(R.id.about_layout);
		tap(s(R.string.wd_legal));
		assertNotNull(find(page(Legal.class), s(R.string.wd_legal_notice)));
		Titlebar title = page(Titlebar.class);
		assertNotNull(find(title, s(R.string.wd_legal)));
		// The title bar must show the Legal title and no longer the About title.
		assertNull(find(title, s(R.string.wd_setup_title_about)));
	}

	@Test
	public void cdPlayerControlSwitchIsShownOnAppSettings() {
		openSetup(R.id.appsetting);
		// getGlobalVisibleRect must report part of the App Sounds label inside the window, so the
		// list is really on screen, not only in the view tree.
		assertTrue(find(AppHost.top().getWindow().getDecorView(), s(R.string.wd_app_sounds)).getGlobalVisibleRect(new Rect()));
		assertEquals("Off", rowValue(s(R.string.wd_cd_player_control)));
		tap(s(R.string.wd_cd_player_control));
		click(page(CdPlayControlSettings.class), R.id.cd_play_control_switch);
		back();
		assertEquals("On", rowValue(s(R.string.wd_cd_player_control)));
	}

	@Test
	public void firmwareCheckAnswersWithADialog() {
		openSetup(R.id.general_layout);
		tap("Firmware Update");
		ListView list = page(FirmwareUpdateSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, s(R.string.wd_fwupdate_check_for_update));
		// The check must open a dialog that is showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bluetoothTransmitterSwitchIsShownOnItsList() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_bluetooth_transmitter));
		ListView list = page(BluetoothHeadphonesSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, s(R.string.wd_bt_transmitter));
		click(page(TransmitterSetup.class), R.id.adjust);
		back();
		list = page(BluetoothHeadphonesSetup.class).findViewById(R.id.setup_func_list_view);
		// Row 0 of the Bluetooth list, read by position, shows the transmitter turned On.
		assertEquals("On", text(list.getAdapter().getView(0, null, list), R.id.value));
	}

	@Test
	public void bluetoothOutputModeChoiceIsShownOnItsList() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_bluetooth_transmitter));
		choose(page(BluetoothHeadphonesSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_output_mode));
		choose(page(OutputModeSetup.class).findViewById(R.id.setup_func_list_view), "BT Only");
		back();
		ListView list = page(BluetoothHeadphonesSetup.class).findViewById(R.id.setup_func_list_view);
		// The entry is picked by the literal "BT Only", while row 1 must show the resource string
		// for it.
		assertEquals(s(R.string.wd_blutooth_only), text(list.getAdapter().getView(1, null, list), R.id.value));
	}

	@Test
	public void outputSettingsVideoModeChoiceIsChecked() {
		openSetup(R.id.video_layout);
		tap(s(R.string.wd_output_settings));
		ListView list = page(OutputSettingsSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, s(R.string.wd_video_mode));
		ListView modes = page(VideoModeSetup.class).findViewById(R.id.setup_func_list_view);
		choose(modes, s(R.string.wd_game_proper));
		assertEquals(s(R.string.wd_game_proper), chosen(modes));
		back();
		choose(page(OutputSettingsSetup.class).findViewById(R.id.setup_func_list_view), s(R.string.wd_video_mode));
		// The reopened Video Mode page must keep Game checked.
		assertEquals(s(R.string.wd_game_proper), chosen(page(VideoModeSetup.class).findViewById(R.id.setup_func_list_view)));
	}

	@Test
	public void graphicEqBandIsKeptWhenTheEqOpensAgain() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_graphic_eq));
		View bar = page(GraphicEqSetup.class).findViewById(R.id.graphic_eq_bar1);
		SeekBar seekBar = bar.findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		// The band is dragged four progress steps up from its current position and must then show
		// 2.0, both after the drag and after the EQ is opened again.
		seekBar.setProgress(seekBar.getProgress() + 4);
		drag.onStopTrackingTouch(seekBar);
		AppHost.settle();
		assertEquals("2.0", text(bar, R.id.value));
		back();
		tap(s(R.string.wd_graphic_eq));
		assertEquals("2.0", text(page(GraphicEqSetup.class).findViewById(R.id.graphic_eq_bar1), R.id.value));
	}

	@Test
	public void restorerChoiceIsShownOnTheAudioList() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_app_restorer));
		// Off is checked at first; after Low is tapped and Back, the row shows Low and the
		// reopened page checks Low.
		assertTrue(((Checkable) page(RestorerSetup.class).findViewById(R.id.check_mark_view_off)).isChecked());
		tap(s(R.string.wd_low));
		back();
		assertEquals(s(R.string.wd_low), rowValue(s(R.string.wd_app_restorer)));
		tap(s(R.string.wd_app_restorer));
		assertTrue(((Checkable) page(RestorerSetup.class).findViewById(R.id.check_mark_view_low)).isChecked());
	}

	@Test
	public void audioDelayStepIsShownOnTheAudioList() {
		openSetup(R.id.audio_layout);
		assertEquals("0 ms", rowValue(s(R.string.wd_app_audiodelay)));
		tap(s(R.string.wd_app_audiodelay));
		// The plus button is found on the top activity by id, as no page class is looked up; the
		// row goes from 0 ms to 1 ms.
		AppHost.top().findViewById(R.id.AudioDelayPlusButton).performClick();
		AppHost.settle();
		back();
		assertEquals("1 ms", rowValue(s(R.string.wd_app_audiodelay)));
	}

	/** ECO's auto standby page lists each zone's times from the description; a pick shows on the ECO page. */
	@Test
	public void ecoAutoStandbyChoiceIsShownOnTheEcoPage() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_eco));
		tap(s(R.string.autostandby_tag_key_cr));
		tap("15" + s(R.string.wd_xx_min));
		back();
		// (?s) lets the dots match line breaks and \b15 +min accepts one or more spaces before
		// "min", so the row may list several zones as long as one shows 15 min.
		assertTrue(rowValue(s(R.string.autostandby_tag_key_cr)).matches("(?s).*\\b15 +min.*"));
	}

	@Test
	public void autoStandbyChoiceIsShownWhenGeneralOpensAgain() {
		openSetup(R.id.general_layout);
		tap(s(R.string.autostandby_tag_key));
		tap("30" + s(R.string.wd_xx_min));
		back();
		back();
		AppHost.click(R.id.general_layout);
		// Here the pattern has no trailing .*, so the row value must end with the 30 min choice.
		assertTrue(rowValue(s(R.string.autostandby_tag_key)).matches("(?s).*\\b30 +min"));
	}

	@Test
	public void setupLockSendsTheSetupMenusToTheLockPage() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_setup_lock));
		click(page(SetupLockSetup.class), R.id.adjust);
		back();
		back();
		// After Back from the Setup Lock page and again from General, Home is on top.
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() instanceof Home);
		AppHost.click(R.id.audio_layout);
		// With the lock on, the Audio entry opens the Setup Lock page with its switch checked.
		assertTrue(((Checkable) page(SetupLockSetup.class).findViewById(R.id.adjust)).isChecked());
	}

	@Test
	public void hiddenSourceStaysHiddenWhenThePageOpensAgain() {
		openSetup(R.id.inputs_layout);
		tap(s(R.string.wd_hide_source));
		ListView list = page(HideSourcesSetup.class).findViewById(R.id.setup_func_list_view);
		// Row 1 is built fresh by position and must be Blu-ray before its switch is clicked.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Blu-ray", text(row, R.id.item_name));
		row.findViewById(R.id.on_off_switch).performClick();
		AppHost.settle();
		back();
		tap(s(R.string.wd_hide_source));
		list = page(HideSourcesSetup.class).findViewById(R.id.setup_func_list_view);
		// The reopened page must show that row's switch unchecked.
		assertFalse(((Checkable) list.getAdapter().getView(1, null, list).findViewById(R.id.on_off_switch)).isChecked());
	}

	@Test
	public void sourceRenameListsTheSourcesAndAnswersWithTheDemoAlert() {
		openSetup(R.id.inputs_layout);
		tap("Rename Sources");
		SourceRenameSetting rename = page(SourceRenameSetting.class);
		assertNotNull(find(rename, "Media Server"));
		click(rename, R.id.setup_item_name_edit);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void zone2BassStepIsShownOnZone2Setup() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_zone2_setup));
		// The Zone 2 cause message, formatted with "2", must not be shown, so the Zone 2 page is
		// open for use.
		assertNull(find(page(Zone2Setting.class), RuntimeEnvironment.getApplication().getString(R.string.wd_zonex_setup_cause_msg, "2")));
		click(page(Zone2Setting.class), R.id.ToneArrow);
		click(page(Zone2ToneMobile.class), R.id.BassPlus);
		back();
		// One bass plus step shows on the Zone2 page as the bass label, a colon and +1dB.
		assertEquals(s(R.string.wd_bass) + ":+1dB", text(page(Zone2Setting.class), R.id.BassValueString));
	}

	@Test
	public void quickSelectRenameListsTheNamesAndAnswersWithTheDemoAlert() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_brand_management_quick_select_rename));
		QuickSelectRenameSetting rename = page(QuickSelectRenameSetting.class);
		// The list must show the literal "Quick Select4", and editing a name must bring up a
		// dialog.
		assertNotNull(find(rename, "Quick Select4"));
		click(rename, R.id.setup_item_name_edit);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void zoneRenameListsTheZoneNamesAndAnswersWithTheDemoAlert() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_setupmenu_zonerename));
		View rename = page(com.zendanor.remoteapp.setup.ZoneRenameSetting.class);
		// The list must show "Main Zone", and editing a name must bring up a dialog.
		assertNotNull(find(rename, "Main Zone"));
		click(rename, R.id.setup_item_name_edit);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Minus at the lowest step (-12.0dB) sends no step below it: the Audio list keeps -12.0dB. */
	@Test
	public void dialogLevelMinusStopsAtTheLowestStep() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.dialoglevel_title));
		DialogLevelSetup dialogLevel = page(DialogLevelSetup.class);
		// The loop runs 25 times; at 0.5dB a step from 0.0dB, 24 presses reach -12.0dB and the
		// last one tests the floor.
		for (int i = 0; i <= 24; i++) {
			click(dialogLevel, R.id.DialogMinusButton);
		}
		back();
		assertEquals("-12.0dB", rowValue(s(R.string.dialoglevel_title)));
	}

	/** The EQ left off and opened again, then turned on: Copy Curve can be tapped again. */
	@Test
	public void graphicEqCopyCurveIsEnabledWhenTheEqTurnsOn() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.wd_graphic_eq));
		click(page(GraphicEqSetup.class), R.id.on_off_switch);
		back();
		tap(s(R.string.wd_graphic_eq));
		GraphicEqSetup eq = page(GraphicEqSetup.class);
		// The switch click left the EQ off, so the reopened page shows Copy Curve disabled;
		// turning the EQ on enables it.
		assertFalse(eq.findViewById(R.id.copy_curve_button).isEnabled());
		click(eq, R.id.on_off_switch);
		assertTrue(eq.findViewById(R.id.copy_curve_button).isEnabled());
	}

	@Test
	public void subwooferMinusAtTheBottomKeepsMinus12dB() {
		openSetup(R.id.audio_layout);
		tap(s(R.string.subwooferlevel_title));
		SubwooferLevelSetup subwoofer = page(SubwooferLevelSetup.class);
		// Twenty-five minus presses must leave the row at -12.0dB, not below.
		for (int i = 0; i < 25; i++) {
			click(subwoofer, R.id.Subfoofer1MinusButton);
		}
		back();
		assertEquals("-12.0dB", rowValue(s(R.string.subwooferlevel_title)));
	}

	@Test
	public void zone2BassBarStaysAtItsLevelWhenDraggedDuringTheTrebleGuard() {
		openSetup(R.id.general_layout);
		tap(s(R.string.wd_zone2_setup));
		click(page(Zone2Setting.class), R.id.ToneArrow);
		Zone2ToneMobile tone = page(Zone2ToneMobile.class);
		// Within the guard's 1/8 s after the treble press, so no settle in between.
		tone.findViewById(R.id.TreblePlus).performClick();
		SeekBar bass = tone.findViewById(R.id.zone2bassBar);
		// During the guard the bass bar must ignore setProgress(15), stay at progress 10 and keep
		// its label at 0dB.
		bass.setProgress(15);
		assertEquals(10, bass.getProgress());
		assertEquals(s(R.string.wd_bass) + ":0dB", text(tone, R.id.zone2basstextBar));
	}
}
