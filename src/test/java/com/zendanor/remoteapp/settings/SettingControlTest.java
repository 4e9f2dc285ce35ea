/*
 * Each test calls restart() to build a new SettingControl singleton, writes settings through it,
 * then restarts again so the reads come from stored data rather than the first instance's fields.
 * Renderer, button and zone settings are keyed by the shared AVR constant. Playlists and the queue
 * are keyed by the id that addPlaylist returns. setOnDemo switches which playlists and queue are
 * visible. setApplicationSettings must throw IllegalArgumentException for a beep value it doesn't
 * know and leave the stored value as it was.
 */
package com.zendanor.remoteapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.RendererInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** settings.db and the "application" preferences, read back by a new instance after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingControlTest {
	/**
	 * One renderer shared by the tests; button and zone settings are stored and looked up through
	 * it.
	 */
	private static final RendererInfo AVR = new RendererInfo("uuid-avr", "Living room", "AVR-1000", "Maker",
			"AVR-1000", 300, "192.168.0.20", "00:11:22:33:44:55", "http://192.168.0.20/desc.xml", "", "1.0", 1,
			1, true, true, false, 0);

	/** The app (re)started: a new SettingControl and database helper over this app's files. */
	private static SettingControl restart() throws Exception {
		// The singleton field is looked up by its name as a string, so renaming it makes this
		// throw NoSuchFieldException at run time.
		Field instance = SettingControl.class.getDeclaredField("sSettingControl");
		instance.setAccessible(true);
		// A null singleton makes getInstance build a new instance and database helper instead of
		// returning the cached one.
		instance.set(null, null);
		return SettingControl.getInstance(RuntimeEnvironment.getApplication());
	}

	private static ContentInfo song(String title) {
		ContentInfo song = new ContentInfo("id-" + title, title, "Album", "Artist", 180, 1, null, false, 0, "mp3", true);
		song.setServerUdn("uuid-server");
		return song;
	}

	@Test
	public void rendererButtonsAndZonesSurviveARestart() throws Exception {
		SettingControl settings = restart();
		settings.addRenderer(AVR);
		// Four slots, two of them blank; reading back slots 0 and 2 after the restart shows the
		// positions are kept.
		settings.setButtonSettings(AVR, SettingControl.MAINZONE_DISP, new ButtonInfo[] {
				new ButtonInfo("SOURCE", "Source", 1), new ButtonInfo("", "", 0),
				new ButtonInfo("AirPlay", "AirPlay", 4), new ButtonInfo("", "", 0) });
		HashMap<Integer, Integer> zones = new HashMap<>();
		zones.put(SettingControl.HOME_SCREEN, SettingControl.HOME_MULTI);
		settings.setZoneSettings(AVR, zones);

		settings = restart();
		RendererInfo[] used = settings.getUsedRendererList(1);
		// The renderer added before the restart must come first in the used list that the new
		// instance reads.
		assertEquals("Living room", used[0].getFriendlyName());
		ButtonInfo[] buttons = settings.getButtonSettings(AVR, SettingControl.MAINZONE_DISP);
		assertEquals("SOURCE", buttons[0].getFunctionName());
		assertEquals("AirPlay", buttons[2].getFunctionName());
		HashMap<Integer, Integer> read = settings.getZoneSettings(AVR);
		assertEquals(SettingControl.HOME_MULTI, (int) read.get(SettingControl.HOME_SCREEN));
	}

	@Test
	public void playlistsAndQueueSurviveARestart() throws Exception {
		SettingControl settings = restart();
		// The returned id keys both the playlist-name map and the getPlaylist lookup below.
		int playlist = settings.addPlaylist(false, "Evening");
		settings.addContent(false, playlist, new ContentInfo[] { song("One"), song("Two") });
		settings.addQueueContent(false, new ContentInfo[] { song("Three") });

		settings = restart();
		assertEquals("Evening", settings.getPlaylistList(false).get(playlist));
		LinkedHashMap<Integer, ContentInfo> songs = settings.getPlaylist(false, playlist);
		assertEquals(2, songs.size());
		// LinkedHashMap iterates in insertion order, so "One" first shows the read-back order
		// matches the addContent array.
		assertEquals("One", songs.values().iterator().next().getTitle());
		assertEquals("Three", settings.getQueuelist(false).values().iterator().next().getTitle());
	}

	@Test
	public void playlistKeepsTheTrackNumber() throws Exception {
		SettingControl settings = restart();
		int playlist = settings.addPlaylist(false, "Album");
		ContentInfo track = new ContentInfo("id-7", "Seven", "Album", "Artist", 180, 7, null, false, 0, "mp3", true);
		track.setServerUdn("uuid-server");
		settings.addContent(false, playlist, new ContentInfo[] { track });
		// The track number 7 given to the constructor must come back unchanged from a new
		// instance.
		assertEquals(7, restart().getPlaylist(false, playlist).values().iterator().next().getTrackNumber());
	}

	@Test
	public void demoPlaylistsAndQueueStayApartFromTheOthers() throws Exception {
		SettingControl settings = restart();
		// Playlists and queue entries written while demo mode is on must not appear once it is
		// off.
		settings.setOnDemo(true);
		settings.addPlaylist(false, "Demo list");
		settings.addQueueContent(false, new ContentInfo[] { song("Demo song") });
		settings.setOnDemo(false);
		assertTrue(settings.getPlaylistList(false).isEmpty());
		assertTrue(settings.getQueuelist(false).isEmpty());
	}

	@Test
	public void applicationSettingsSurviveARestartAndRefuseAnUnknownBeepValue() throws Exception {
		SettingControl settings = restart();
		settings.setApplicationSettings(SettingControl.APP_BEEP_SOUND, SettingControl.BEEP_SOUND_ON);
		settings.setApplicationSettings(SettingControl.APP_SLIDESHOW_INTERVAL, 8);
		settings = restart();
		assertEquals(SettingControl.BEEP_SOUND_ON, settings.getApplicationSettings(SettingControl.APP_BEEP_SOUND));
		assertEquals(8, settings.getApplicationSettings(SettingControl.APP_SLIDESHOW_INTERVAL));
		// An accepted value 2 reaches the AssertionError, which the IllegalArgumentException catch
		// does not swallow, so the test fails.
		try {
			settings.setApplicationSettings(SettingControl.APP_BEEP_SOUND, 2);
			throw new AssertionError("beep value 2 accepted");
		} catch (IllegalArgumentException expected) {
			// The refused write must leave BEEP_SOUND_ON stored.
			assertEquals(SettingControl.BEEP_SOUND_ON, settings.getApplicationSettings(SettingControl.APP_BEEP_SOUND));
		}
	}
}
