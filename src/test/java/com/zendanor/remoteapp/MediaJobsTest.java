/*
 * Drives Home's media screens on a 360 x 800 dp phone. The tests cover the demo media server's
 * browse tree, the phone's own songs served by PhoneMusic, the play queue and saved playlists.
 * Each step goes through a helper that clicks and then calls later, which settles, idles the main
 * looper some seconds and settles again, so delayed work has run before the next read. Lists are
 * read by asking each adapter for a fresh row view, so rows off screen count too, while drag works
 * only on rows actually laid out. shownDialog returns the newest dialog even after it has closed,
 * so tests check isShowing where that matters.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTabButton;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A phone of 360 x 800 dp, so a few rows of the lists show under Home's bars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MediaJobsTest {

	/** Start, Demo, then picks the input whose function name is given from Home's source list. */
	private static Activity openSource(String function) {
		AppHost.demo();
		return chooseSource(function);
	}

	/** Picks the input whose function name is given from Home's source list. */
	private static Activity chooseSource(String function) {
		// The source button opens a PopupListDialog, so the newest shown dialog is that popup.
		AppHost.click(R.id.source_select);
		ListView list = ((PopupListDialog) shownDialog()).getListView();
		// Rows are matched on function name, not on visible text, and only the first match is
		// clicked; two seconds of idling let the switch finish.
		for (int i = 0; i < list.getCount(); i++) {
			if (function.equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				list.performItemClick(null, i, i);
				return later(2);
			}
		}
		throw new AssertionError("no source " + function);
	}

	/** Lets the app's delayed work of the next seconds run, then settles. */
	private static Activity later(int seconds) {
		AppHost.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return AppHost.settle();
	}

	/** The dialog shown last (it may have been closed since). */
	private static Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Throws IndexOutOfBoundsException when no dialog has been shown yet.
		return shown.get(shown.size() - 1);
	}

	/** Taps the row of the list view with the given id. */
	private static Activity tapRow(int listId, int position) {
		ListView list = AppHost.top().findViewById(listId);
		// Passing a real row view built by the adapter means listeners that read the clicked view
		// get one; the id also comes from the adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		return later(2);
	}

	/** Taps the source screen's tab of the given type in Home's tab strip. */
	private static Activity tab(ControlScreenTab.TabType type) {
		// The tab strip is the first child of controlscreen_tabs, and buttons are found by tab
		// type, so their order does not matter.
		ControlScreenTab strip = (ControlScreenTab) ((ViewGroup) AppHost.top().findViewById(R.id.controlscreen_tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			ControlScreenTabButton button = (ControlScreenTabButton) strip.getChildAt(i);
			if (button.getTabType() == type) {
				button.performClick();
				return later(2);
			}
		}
		throw new AssertionError("no tab " + type);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(int id) {
		return text(AppHost.top().getWindow().getDecorView(), id);
	}

	/** The title of the media screen's browse frame. */
	private static String browseTitle() {
		// Searching inside dlna_viewpager avoids Home's own titlebar_title, which uses the same
		// id.
		return text(AppHost.top().findViewById(R.id.dlna_viewpager), R.id.titlebar_title);
	}

	/** The text of the first TextView with the given id in the given row of a list. */
	private static String row(int listId, int position) {
		ListView list = AppHost.top().findViewById(listId);
		// The row is built by the adapter, so a row not on screen can be read as well.
		return text(list.getAdapter().getView(position, null, list), R.id.title);
	}

	/** Media Server, the demo server, Music, Album1: the album's songs (row 1 "Add all songs"). */
	private static void openDemoAlbum() {
		openSource("Media Server");
		// Each tapRow idles two seconds, so the next level has loaded before the next tap.
		tapRow(R.id.serverlist, 0);
		tapRow(R.id.contentlist, 1);
		tapRow(R.id.contentlist, 1);
	}

	/** Taps a row of the album and answers the what-to-do dialog with the given button. */
	private static void addFromAlbum(int position, int button) {
		tapRow(R.id.contentlist, position);
		// The button is looked up in the newest shown dialog; three seconds give the queue time to
		// fill.
		shownDialog().findViewById(button).performClick();
		later(3);
	}

	/** Drags the visible row "from" of a sortable list onto the visible row "to": press, hold, move, lift. */
	private static void drag(ListView list, int from, int to) {
		// Coordinates are on screen: the list's screen origin plus a row's top and half its height
		// gives that row's centre. For example, a list at y 200 and a row with top 60 and height
		// 40 give y 280.
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		// from and to are child indexes, so they count only laid-out rows, starting from the first
		// visible one.
		View row = list.getChildAt(from);
		float x = at[0] + row.getWidth() / 2f;
		float y = at[1] + row.getTop() + row.getHeight() / 2f;
		float toY = at[1] + list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		// Press at the source row, start the drag by calling the long-click listener directly,
		// move to the target row, then lift there; event times 0, 10 and 20 keep the three events
		// in order.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, row, from, list.getItemIdAtPosition(from));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
		later(2);
	}

	/** The phone's media library holding one song (Robolectric has no media provider). */
	public static class PhoneMusic extends ContentProvider {
		/**
		 * The cursor always uses the caller's projection. Only paths containing audio/media get
		 * the single song row, and any other query comes back empty.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().contains("audio/media")) {
				Map<String, Object> song = new HashMap<>();
				song.put(MediaStore.Audio.AudioColumns._ID, 7);
				song.put(MediaStore.Audio.AudioColumns.TITLE, "Phone Song");
				song.put(MediaStore.Audio.AudioColumns.ALBUM, "Phone Album");
				song.put(MediaStore.Audio.AudioColumns.ARTIST, "Phone Artist");
				song.put(MediaStore.Audio.AudioColumns.DURATION, 30000);
				song.put(MediaStore.Audio.AudioColumns.DATA, "/sdcard/Music/phone_song.mp3");
				song.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mpeg");
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					// Columns the song map lacks are filled with 0, so every projection gets a
					// complete row.
					row[i] = song.getOrDefault(projection[i], 0);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Only queries are served here; inserts, deletes and updates change nothing.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The titles of the rows of the list with the given id inside the given view. */
	private static List<String> titles(int parentId, int listId) {
		return titles(parentId, listId, R.id.title);
	}

	/**
	 * The list is looked up inside parentId first, because one list id, contentlist, appears both
	 * under dlna_viewpager and under right_screen.
	 */
	private static List<String> titles(int parentId, int listId, int titleId) {
		ListView list = AppHost.top().findViewById(parentId).findViewById(listId);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(titleId);
			// Rows without that TextView, or with empty text in it, are skipped, so row positions
			// used by tapRow can be larger than indexes in this result.
			if (title != null && title.getText().length() > 0) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	private static List<String> queue() {
		return titles(R.id.right_screen, R.id.contentlist);
	}

	private static void click(int parentId, int id) {
		// Throws NullPointerException if either id is missing.
		AppHost.top().findViewById(parentId).findViewById(id).performClick();
		later(2);
	}

	/** Types a name into the shown name dialog and presses its Save button. */
	private static void saveName(String name) {
		AlertDialog dialog = (AlertDialog) shownDialog();
		((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
		// In this dialog, Save sits in the negative button's slot.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		later(3);
	}

	/** Opens the Playlists browse mode from the media screen's browse-mode tab. */
	private static void openPlaylists() {
		tab(ControlScreenTab.TabType.List);
		// Row 1 of the browse-mode popup opens Playlists.
		click(R.id.dlna_viewpager, R.id.dlnatab_button_browsemode);
		((PopupListDialog) shownDialog()).getListView().performItemClick(null, 1, 1);
		later(2);
	}

	/**
	 * Searches depth first, children in index order, and returns the first match, which may be the
	 * view itself; returns null if nothing matches.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void mediaServerPlaysTheAlbumAndSkips() {
		openSource("Media Server");
		assertEquals("Servers", browseTitle());
		tapRow(R.id.serverlist, 0);
		assertEquals("Demo Media Server", browseTitle());
		tapRow(R.id.contentlist, 1);
		tapRow(R.id.contentlist, 1);
		assertEquals("Album1", browseTitle());
		// Song 1 is at row 2, after the Add all songs row at 1.
		assertEquals("Song 1", row(R.id.contentlist, 2));
		// Row 1 with play now queues the whole album and starts playback.
		addFromAlbum(1, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Play);
		View play = AppHost.top().findViewById(R.id.playback_controller_second);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		// The remaining time counts down from the song's length and is shown with a minus sign.
		assertEquals("-00:20", text(R.id.playback_seekbar_maxtime));
		// A selected play button means playback is running.
		assertTrue(play.isSelected());
		// The fourth controller button moves playback on, after which the queue marks row 1 as
		// playing.
		AppHost.top().findViewById(R.id.playback_controller_fourth).performClick();
		later(2);
		tab(ControlScreenTab.TabType.Queue);
		ListView queue = AppHost.top().findViewById(R.id.right_screen).findViewById(R.id.contentlist);
		assertEquals(View.VISIBLE, queue.getAdapter().getView(1, null, queue).findViewById(R.id.playing_icon).getVisibility());
		tab(ControlScreenTab.TabType.Play);
		play = AppHost.top().findViewById(R.id.playback_controller_second);
		// A second press pauses playback and clears the selected state.
		play.performClick();
		later(2);
		assertFalse(play.isSelected());
	}

	@Test
	public void localMusicPlaysThePhonesOwnSong() {
		// Registering PhoneMusic under the media authority sends the app's MediaStore queries to
		// it.
		Robolectric.setupContentProvider(PhoneMusic.class, "media");
		openSource("Local Music");
		assertEquals("LOCAL MUSIC", text(R.id.source_text));
		assertEquals("Local Music", browseTitle());
		assertEquals(Arrays.asList("Albums", "Artists", "Songs"), titles(R.id.dlna_viewpager, R.id.contentlist));
		// titles skips untitled rows, so row 3 is Songs: one untitled row comes before Albums.
		tapRow(R.id.contentlist, 3);
		assertEquals(Arrays.asList("Add all songs", "Phone Song"), titles(R.id.dlna_viewpager, R.id.contentlist));
		addFromAlbum(2, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Play);
		// The -00:30 comes from PhoneMusic's duration of 30000 ms.
		assertEquals("-00:30", text(R.id.playback_seekbar_maxtime));
		assertTrue(AppHost.top().findViewById(R.id.playback_controller_second).isSelected());
	}

	@Test
	public void localMusicSearchFindsThePhonesOwnSong() {
		Robolectric.setupContentProvider(PhoneMusic.class, "media");
		openSource("Local Music");
		EditText search = AppHost.top().findViewById(R.id.dlna_viewpager).findViewById(R.id.search_edit);
		search.setText("Phone");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		later(2);
		// PhoneMusic ignores the selection argument and returns its one song for every audio/media
		// query.
		assertEquals(Arrays.asList("Phone Song"), titles(R.id.dlna_viewpager, R.id.searchlist));
	}

	@Test
	public void queueTakesTheFolderReordersAndDeletes() {
		openDemoAlbum();
		addFromAlbum(1, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		// Adding from row 1 puts all eight songs in the queue.
		assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"), queue());
		click(R.id.right_screen, R.id.dlnatab_button_queueedit);
		// In edit mode, dragging row 0 onto row 1 swaps the first two songs, so row 1 then holds
		// Song 1.
		drag(AppHost.top().findViewById(R.id.right_screen).findViewById(R.id.contentlist), 0, 1);
		click(R.id.right_screen, R.id.left_image);
		tapRow(R.id.contentlist, 1);
		click(R.id.right_screen, R.id.right_image);
		// After left_image, the tap on row 1 and right_image, Song 1 is gone and Song 2 leads.
		assertEquals(Arrays.asList("Song 2", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"), queue());
		// Clearing asks for confirmation, and the positive button empties the queue.
		click(R.id.right_screen, R.id.dlnatab_button_queueclear);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(2);
		assertEquals(Arrays.asList(), queue());
	}

	@Test
	public void queueModeAddToEndAddsWithoutAsking() {
		openDemoAlbum();
		// Row 2 alone, with play now, queues just Song 1.
		addFromAlbum(2, R.id.button_queuemode_playnow);
		// Choosing row 3 of the queue-mode popup makes the next tap on row 3 append Song 2 without
		// asking.
		click(R.id.dlna_viewpager, R.id.dlnatab_button_queuemode);
		((PopupListDialog) shownDialog()).getListView().performItemClick(null, 3, 3);
		later(1);
		tapRow(R.id.contentlist, 3);
		// The newest dialog is not on screen, so the tap left no question open.
		assertFalse(shownDialog().isShowing());
		tab(ControlScreenTab.TabType.Queue);
		assertEquals(Arrays.asList("Song 1", "Song 2"), queue());
	}

	@Test
	public void queueSavedAsPlaylistIsSortedTrimmedSearchedPlayedAndDeleted() {
		openDemoAlbum();
		addFromAlbum(1, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		click(R.id.right_screen, R.id.dlnatab_button_queuesave);
		saveName("Evening");
		openPlaylists();
		assertEquals("Playlists", browseTitle());
		// Rows carrying playlist_title are playlists: Add playlist at row 0 and the saved Evening
		// at row 1.
		assertEquals(Arrays.asList("Add playlist", "Evening"), titles(R.id.dlna_viewpager, R.id.contentlist, R.id.playlist_title));
		tapRow(R.id.contentlist, 1);
		assertEquals("Evening", browseTitle());
		click(R.id.dlna_viewpager, R.id.edit);
		// Dragging row 1, Song 1, onto row 2 swaps it with Song 2, below the Add all songs row.
		drag(AppHost.top().findViewById(R.id.dlna_viewpager).findViewById(R.id.contentlist), 1, 2);
		click(R.id.dlna_viewpager, R.id.right_image);
		assertEquals(Arrays.asList("Add all songs", "Song 2", "Song 1", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"),
				titles(R.id.dlna_viewpager, R.id.contentlist));
		click(R.id.dlna_viewpager, R.id.edit);
		click(R.id.dlna_viewpager, R.id.delete);
		// Row 2 is Song 1; right_image is then pressed twice before Song 1 drops out.
		tapRow(R.id.contentlist, 2);
		click(R.id.dlna_viewpager, R.id.right_image);
		click(R.id.dlna_viewpager, R.id.right_image);
		assertEquals(Arrays.asList("Add all songs", "Song 2", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"),
				titles(R.id.dlna_viewpager, R.id.contentlist));
		EditText search = AppHost.top().findViewById(R.id.search_edit);
		search.setText("Song 3");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		later(2);
		assertEquals(Arrays.asList("Song 3"), titles(R.id.dlna_viewpager, R.id.searchlist));
		// Playing row 1 of the search results puts Song 3 into the queue right after the first
		// row, and that row 1 is marked as playing.
		tapRow(R.id.searchlist, 1);
		AppHost.idle(1000);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		tab(ControlScreenTab.TabType.Queue);
		assertEquals(Arrays.asList("Song 1", "Song 3", "Song 2", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"), queue());
		ListView queue = AppHost.top().findViewById(R.id.right_screen).findViewById(R.id.contentlist);
		assertEquals(View.VISIBLE, queue.getAdapter().getView(1, null, queue).findViewById(R.id.playing_icon).getVisibility());
		tab(ControlScreenTab.TabType.List);
		// From the top of the browse tree, row 1 opens Evening; delete with the positive answer
		// removes the whole playlist and returns to Playlists.
		click(R.id.dlna_viewpager, R.id.dlnatab_button_top);
		tapRow(R.id.contentlist, 1);
		click(R.id.dlna_viewpager, R.id.delete);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(2);
		assertEquals("Playlists", browseTitle());
		assertEquals(Arrays.asList("Add playlist"), titles(R.id.dlna_viewpager, R.id.contentlist, R.id.playlist_title));
	}

	/** A song dropped on the sort screen's title row becomes the playlist's first song. */
	@Test
	public void playlistSongDroppedOnTheTitleRowGoesFirst() {
		openDemoAlbum();
		addFromAlbum(1, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		click(R.id.right_screen, R.id.dlnatab_button_queuesave);
		saveName("Evening");
		openPlaylists();
		tapRow(R.id.contentlist, 1);
		click(R.id.dlna_viewpager, R.id.edit);
		// Row 2 is Song 2, and dropping it on row 0, the title row, moves it ahead of Song 1.
		drag(AppHost.top().findViewById(R.id.dlna_viewpager).findViewById(R.id.contentlist), 2, 0);
		click(R.id.dlna_viewpager, R.id.right_image);
		assertEquals(Arrays.asList("Add all songs", "Song 2", "Song 1", "Song 3", "Song 4", "Song 5", "Song 6", "Song 7", "Song 8"),
				titles(R.id.dlna_viewpager, R.id.contentlist));
	}

	@Test
	public void playlistCreatedFromTheServersSongs() {
		openSource("Media Server");
		openPlaylists();
		// Row 0, Add playlist, asks for the new playlist's name.
		tapRow(R.id.contentlist, 0);
		saveName("Morning");
		// Once named, the browse frame goes back to the server list to pick songs for the new
		// playlist.
		assertEquals("Servers", browseTitle());
		// In this picking mode, the demo server is at row 1 of the server list.
		tapRow(R.id.serverlist, 1);
		assertEquals("Demo Media Server", browseTitle());
		tapRow(R.id.contentlist, 1);
		tapRow(R.id.contentlist, 1);
		// Row 2 is Song 2; right_image ends the picking, leaving the new playlist with only that
		// song.
		tapRow(R.id.contentlist, 2);
		click(R.id.dlna_viewpager, R.id.right_image);
		assertEquals("Morning", browseTitle());
		assertEquals(Arrays.asList("Add all songs", "Song 2"), titles(R.id.dlna_viewpager, R.id.contentlist));
	}

	@Test
	public void queueSavedUnderAnExistingNameReplacesThatPlaylist() {
		openDemoAlbum();
		// Evening is first saved holding Song 1 alone; adding row 3 to the end then makes the
		// queue Song 1 and Song 2.
		addFromAlbum(2, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		click(R.id.right_screen, R.id.dlnatab_button_queuesave);
		saveName("Evening");
		tab(ControlScreenTab.TabType.List);
		addFromAlbum(3, R.id.button_queuemode_addtoend);
		tab(ControlScreenTab.TabType.Queue);
		click(R.id.right_screen, R.id.dlnatab_button_queuesave);
		// button_newplaylist in the save dialog leads on to the name dialog.
		shownDialog().findViewById(R.id.button_newplaylist).performClick();
		later(1);
		saveName("Evening");
		AlertDialog confirm = (AlertDialog) shownDialog();
		// Reusing an existing name asks for confirmation, and the positive answer replaces the old
		// Evening rather than adding a second one.
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(2);
		openPlaylists();
		assertEquals(Arrays.asList("Add playlist", "Evening"), titles(R.id.dlna_viewpager, R.id.contentlist, R.id.playlist_title));
		tapRow(R.id.contentlist, 1);
		assertEquals(Arrays.asList("Add all songs", "Song 1", "Song 2"), titles(R.id.dlna_viewpager, R.id.contentlist));
	}

	@Test
	public void leavingTheMediaServerWithTheQueueOpen() {
		openDemoAlbum();
		addFromAlbum(2, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		// Leaving for TUNER and coming back returns to the same browse level, Album1, rather than
		// to the server list.
		chooseSource("TUNER");
		assertEquals("TUNER", text(R.id.source_text));
		chooseSource("Media Server");
		assertEquals("Album1", browseTitle());
	}

	@Test
	public void newPlaylistWithoutANameIsNotAdded() {
		openDemoAlbum();
		openPlaylists();
		tapRow(R.id.contentlist, 0);
		// An empty name is submitted; no playlist row is added, and the browse frame stays on
		// Playlists.
		saveName("");
		assertEquals("Playlists", browseTitle());
		assertEquals(Arrays.asList("Add playlist"), titles(R.id.dlna_viewpager, R.id.contentlist, R.id.playlist_title));
	}

	@Test
	public void mediaServerSearchFindsTheDemoArtistAndSong() {
		openSource("Media Server");
		tapRow(R.id.serverlist, 0);
		EditText search = AppHost.top().findViewById(R.id.dlna_viewpager).findViewById(R.id.search_edit);
		search.setText("2");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		later(2);
		// Searching the demo server for 2 finds one artist, one song and one photo.
		assertEquals(Arrays.asList("Artist2", "Song 2", "Photo 2"), titles(R.id.dlna_viewpager, R.id.searchlist));
	}
}
