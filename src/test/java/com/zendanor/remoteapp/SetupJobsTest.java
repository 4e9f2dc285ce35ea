package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.setup.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 38-47: the setup screens reached from Home's left menu on the demo receiver. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {
	/** Start, Demo, then the left menu entry on Home: the Setup activity it opens. */
	static Setup openSetup(int menuView) {
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
		wifiManager.setWifiEnabled(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO);
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		assertTrue(String.valueOf(home), home instanceof Home);
		Activity setup = AppHost.click(menuView);
		assertTrue(String.valueOf(setup), setup instanceof Setup);
		return (Setup) setup;
	}

	/** The shown view whose text is the label. */
	static TextView find(View view, String label) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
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
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.settle();
	}

	/** The open setup page of the given type. */
	static <T extends View> T page(Class<T> type) {
		T page = pageIn(AppHost.top().getWindow().getDecorView(), type);
		assertNotNull(type.getSimpleName() + " not open", page);
		return page;
	}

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
		return ((TextView) page.findViewById(id)).getText().toString().trim();
	}

	/** The value shown on the row of a setup list. */
	static String rowValue(String label) {
		View row = find(AppHost.top().getWindow().getDecorView(), label);
		assertNotNull("no " + label, row);
		return text((View) row.getParent(), R.id.value);
	}

	static void click(View page, int id) {
		page.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Picks the list entry with the label, as a tap on it does. */
	static void choose(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (find(item, label) != null) {
				list.performItemClick(item, i, list.getAdapter().getItemId(i));
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	/** The label of the checked list entry. */
	static String chosen(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (((Checkable) item).isChecked()) {
				return ((TextView) item.findViewById(R.id.name)).getText().toString();
			}
		}
		return null;
	}

	static void back() {
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
	}

	@Test
	public void dialogLevelStepIsShownOnTheAudioList() {
		openSetup(R.id.audio_layout);
		assertEquals("-1.0dB", rowValue("Dialog level title"));
		tap("Dialog level title");
		DialogLevelSetup dialogLevel = page(DialogLevelSetup.class);
		click(dialogLevel, R.id.DialogPlusButton);
		assertEquals("-0.5dB", text(dialogLevel, R.id.DialogLevelSeekValueText));
		back();
		assertEquals("-0.5dB", rowValue("Dialog level title"));
	}

	@Test
	public void subwooferLevelStepIsShown() {
		openSetup(R.id.audio_layout);
		tap("Subwoofer level title");
		SubwooferLevelSetup subwoofer = page(SubwooferLevelSetup.class);
		click(subwoofer, R.id.Subfoofer2PlusButton);
		assertTrue(text(subwoofer, R.id.Subwoofer2ValueText).endsWith("-11.5dB"));
	}

	@Test
	public void bassSyncStepIsShown() {
		openSetup(R.id.audio_layout);
		assertEquals("1 ms", rowValue("Bass sync"));
		tap("Bass sync");
		BassSyncSetup bassSync = page(BassSyncSetup.class);
		click(bassSync, R.id.plus_button);
		back();
		assertEquals("2 ms", rowValue("Bass sync"));
	}

	@Test
	public void othersShowsTheRemoteKeys() {
		openSetup(R.id.audio_layout);
		tap("Remote control");
		assertEquals(View.VISIBLE, page(OthersSetup.class).findViewById(R.id.cursor).getVisibility());
	}

	@Test
	public void hdmiAudioOutChoiceIsShownOnTheVideoList() {
		openSetup(R.id.video_layout);
		assertEquals("AVR", rowValue("HDMI audio out"));
		tap("HDMI audio out");
		ListView list = page(HdmiAudioOutSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, "Audio TV");
		assertEquals("Audio TV", chosen(list));
		back();
		assertEquals("Audio TV", rowValue("HDMI audio out"));
	}

	@Test
	public void inputSelectChoiceIsShownOnTheInputsList() {
		openSetup(R.id.inputs_layout);
		tap("Input select");
		ListView list = page(InputSelectSetup.class).findViewById(R.id.ListView);
		choose(list, "HDMI");
		back();
		assertEquals("HDMI", rowValue("Input select"));
	}

	@Test
	public void speakerChoiceIsShownOnTheSpeakersList() {
		openSetup(R.id.speakers_layout);
		assertEquals("A+B", rowValue("Speaker A/B"));
		tap("Speaker A/B");
		ListView list = page(FrontSpeakersSetup.class).findViewById(R.id.ListView);
		choose(list, "Speaker A");
		back();
		assertEquals("A", rowValue("Speaker A/B"));
	}

	@Test
	public void networkInfoShowsTheConnection() {
		openSetup(R.id.network_layout);
		tap("Network info title");
		NetworkInfoSetup info = page(NetworkInfoSetup.class);
		assertNotNull(find(info, "Network connection"));
		assertNotNull(find(info, "DHCP"));
	}

	@Test
	public void airPlaySwitchIsShownOnTheNetworkList() {
		openSetup(R.id.network_layout);
		assertEquals("Off", rowValue("AirPlay"));
		tap("AirPlay");
		click(page(AirPlaySetup.class), R.id.adjust);
		back();
		assertEquals("On", rowValue("AirPlay"));
	}

	@Test
	public void spotifySwitchIsShownOnTheNetworkList() {
		openSetup(R.id.network_layout);
		tap("Spotify connect");
		click(page(SpotifySetup.class), R.id.adjust);
		back();
		assertEquals("On", rowValue("Spotify connect"));
	}

	@Test
	public void setupLockSwitchTurnsOn() {
		openSetup(R.id.general_layout);
		assertEquals("Off", rowValue("Setup lock"));
		tap("Setup lock");
		SetupLockSetup lock = page(SetupLockSetup.class);
		click(lock, R.id.adjust);
		assertTrue(((Checkable) lock.findViewById(R.id.adjust)).isChecked());
	}

	@Test
	public void ecoModeOpens() {
		openSetup(R.id.general_layout);
		tap("ECO");
		assertEquals("ECO auto", rowValue("ECO mode title"));
	}

	@Test
	public void aboutShowsTheAppName() {
		openSetup(R.id.about_layout);
		tap("About this application");
		assertEquals("AVR Remote", text(page(AboutApp.class), R.id.about_appname));
	}

	@Test
	public void surroundParameterPageChangeIsShownOnItsList() {
		openSetup(R.id.audio_layout);
		tap("Surround parameter");
		ListView list = page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, "Center spread");
		click(page(CenterSpreadSetup.class), R.id.adjust);
		back();
		list = page(SurroundParameterSetup.class).findViewById(R.id.setup_func_list_view);
		assertEquals("On", text(list.getAdapter().getView(4, null, list), R.id.value));
	}

	@Test
	public void audysseyDynamicEqSwitchIsShownOnTheAudysseyList() {
		openSetup(R.id.audio_layout);
		tap("Audyssey");
		assertEquals("On", rowValue("Dynamic EQ"));
		tap("Dynamic EQ");
		click(page(AudysseyDynamicEqSetup.class), R.id.adjust);
		back();
		assertEquals("Off", rowValue("Dynamic EQ"));
	}

	@Test
	public void hdmiVideoOutChoiceIsShownOnTheVideoList() {
		openSetup(R.id.video_layout);
		tap("HDMI Video Out");
		ListView list = page(HdmiVideoOutSetup.class).findViewById(R.id.setup_func_list_view);
		choose(list, "Video output monitor1");
		back();
		assertEquals("Video output monitor1", rowValue("HDMI Video Out"));
	}

	@Test
	public void ecoModeChoiceIsShown() {
		openSetup(R.id.general_layout);
		tap("ECO");
		tap("ECO mode title");
		tap("Off");
		back();
		assertEquals("Off", rowValue("ECO mode title"));
	}

	@Test
	public void slideshowIntervalChoiceIsChecked() {
		openSetup(R.id.general_layout);
		tap("Slideshow interval");
		SlideshowIntervalSettings slideshow = page(SlideshowIntervalSettings.class);
		click(slideshow, R.id.choise3);
		assertTrue(((Checkable) slideshow.findViewById(R.id.choise3)).isChecked());
		assertFalse(((Checkable) slideshow.findViewById(R.id.choise1)).isChecked());
	}

	@Test
	public void appSoundsSwitchIsShownOnAppSettings() {
		openSetup(R.id.appsetting);
		assertEquals("Off", rowValue("App sounds"));
		tap("App sounds");
		click(page(Beep.class), R.id.app_beep);
		back();
		assertEquals("On", rowValue("App sounds"));
	}

	@Test
	public void zoneRenameSwitchIsShownOnAppSettings() {
		openSetup(R.id.appsetting);
		tap("App preferences zone controls");
		ListView list = page(ZoneControls.class).findViewById(R.id.ListView);
		list.getChildAt(0).findViewById(R.id.adjust).performClick();
		AppHost.settle();
		back();
		assertEquals("Rename zone2: Off", rowValue("App preferences zone controls"));
	}

	@Test
	public void legalOpensFromAbout() {
		openSetup(R.id.about_layout);
		tap("Legal");
		page(Legal.class);
	}
}
